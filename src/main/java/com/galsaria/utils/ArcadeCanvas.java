/*
 * Runs the libGDX application lifecycle for a low-resolution game. create detects the platform and
 * sets up rendering. resize picks an integer-scaled resolution and rebuilds an off-screen frame
 * buffer, and render draws each frame into that buffer before stretching it over the window, so
 * render needs resize to have run first. Game code plugs in through engineInit, GameLoop and
 * LogicLoop, with GameState choosing the loop. Zeroing GameInput.controllersFound makes render
 * retry controller detection at its next one-second tick.
 */
package com.galsaria.utils;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.galsaria.adverts.Advertising;
import com.galsaria.controller.GameInput;
import com.galsaria.controller.MFIController;
import com.galsaria.gunslugs.Render;
import com.galsaria.social.NewsletterPopup;
import com.galsaria.social.Social;

import java.util.Random;

public class ArcadeCanvas implements ApplicationListener {
    /**
     * Only INGAME is tested in the shown code; GameState starts at 0, which matches none, so
     * LogicLoop runs until INGAME is set.
     */
    public static final int ININIT = 40;
    public static final int INSPLASH = 41;
    public static final int INMENU = 42;
    public static final int INGAME = 43;
    public static final int INLOADER = 44;
    final public static boolean IS_MAC = System.getProperty("os.name").toLowerCase().contains("mac");
    final public static boolean IS_WINDOWS = System.getProperty("os.name").toLowerCase().contains("windows");
    final public static boolean IS_LINUX = System.getProperty("os.name").toLowerCase().contains("linux");
    public static boolean isAndroidTV = false;
    public static Random randomGenerator;
    public static Graphics.DisplayMode[] modes;
    public static int displayW;
    public static int displayH;
    public static boolean isFullScreen = false;
    public static int currentModeID = -1;
    public boolean argument_noController = false;
    public boolean isDesktop = false;
    public boolean isAndroid = false;
    public boolean isIOS = false;
    // social stuff
    public Social mySocial = null;
    public Advertising myAds = null;
    public NewsletterPopup myNewsLetter = null;
    // controller stuff
    public MFIController myMFIController = null;
    public boolean paused = false;
    public int GameState = 0;
    public boolean secondPassed = false;
    public int worldTicks = 0;
    public int hideMouse = 0;
    public boolean switchFullScreen = false;
    public boolean switchFullScreenLocked = false;
    // gameloop variables
    long loopStart;
    /**
     * loopPause marks when the one-second tick in render last fired; loopEnd is the previous
     * frame's end time.
     */
    long loopEnd;
    long loopPause;
    public long loopControllerDetect;
    int fpsSleep;
    /**
     * Created and replaced only in resize.
     */
    FrameBuffer m_fbo;
    TextureRegion m_fboRegion = null;
    private static int fallbackModeID;

    @Override
    public void create() {

        displayW = Gdx.graphics.getWidth();
        displayH = Gdx.graphics.getHeight();

        isDesktop = false;
        isAndroid = false;
        isIOS = false;

        // Android and iOS are treated as touch platforms; every other type, web included, sets the
        // desktop flags.
        switch (Gdx.app.getType()) {
            case Android:
                isAndroid = true;
                GameInput.IS_ANDROID = true;

                GameInput.controller1.isTouchscreen();

                break;
            case iOS:
                isIOS = true;
                GameInput.IS_IOS = true;

                GameInput.controller1.isTouchscreen();

                break;
            default:
                // running on desktop or web
                GameInput.isDesktop = true;
                isDesktop = true;
                break;

        }

        Render.initRender();
        // Initial scale comes from height alone: for 1920x1080, 1080/160 = 6, so width becomes
        // 1920/6 = 320, with height fixed at 160 until resize recomputes both.
        Render.width = displayW / (displayH / 160);
        Render.height = 160;

        randomGenerator = new Random();

        engineInit();

        loopPause = System.currentTimeMillis();
        loopControllerDetect = loopPause;

        Gdx.app.getInput().setInputProcessor(GameInput.myProcessor);

    }

    public void engineInit() {

    }

    @Override
    public void dispose() {
        if (mySocial != null) {
            mySocial.disposeSocial();
        }

        Render.batch.dispose();
        if (m_fbo != null) {
            m_fbo.dispose();
        }

        if (myNewsLetter != null) {
            myNewsLetter.handlePopup();
        }

    }

    @Override
    public void resize(int width, int height) {

        ArcadeCanvas.displayW = width;
        ArcadeCanvas.displayH = height;

        Render.fullScreenWidth = width;
        Render.fullScreenHeight = height;

        // Same integer scale, but height absorbs the remainder: 1080 gives 1080/6 = 180, and width
        // 1920/6 = 320. For displayH of 160 or more, height stays within 160..319; below 160 the
        // scale stays 1 and the game draws at the window's own size.
        Render.height = (int) (ArcadeCanvas.displayH / Math.max(1, Math.floor(ArcadeCanvas.displayH / 160)));
        // Divides by the same integer scale the height used: 1920 / (1080/180) = 320.
        Render.width = (int) (ArcadeCanvas.displayW / (ArcadeCanvas.displayH / (ArcadeCanvas.displayH / Math.max(1, Math.floor(ArcadeCanvas.displayH / 160)))));

        if (m_fbo != null) {
            m_fbo.dispose();
        }
        // Texture sides are rounded up to powers of two, so a 320x180 view gets a 512x256 buffer
        // of which only part is used.
        m_fbo = new FrameBuffer(Pixmap.Format.RGB888, PowerOf2(Render.width), PowerOf2(Render.height), false);
        m_fbo.getColorBufferTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        // The region covers the first Render.width columns and the last Render.height rows: a
        // 256-high buffer with height 180 starts at y = 76.
        m_fboRegion = new TextureRegion(m_fbo.getColorBufferTexture(), 0, m_fbo.getHeight() - Render.height, Render.width, Render.height);
        m_fboRegion.flip(false, false);

        // rebuild controllers
        if (GameInput.controllersFound > 0) {
            Controllers.clearListeners();
        }
        // Resetting the count makes render call GameInput.initControllers at its next one-second
        // tick.
        GameInput.controllersFound = 0;
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    /**
     * Smallest power of two not below i, e.g. 180 gives 256 and 320 gives 512; any i of 1 or less
     * gives 1.
     */
    public static int PowerOf2(int i) {
        int PowerOfTwo = 1;
        while (PowerOfTwo < i) {
            PowerOfTwo *= 2;
        }
        return PowerOfTwo;
    }

    /**
     * Empty hooks: render calls GameLoop when GameState is INGAME and LogicLoop otherwise, both
     * while the frame buffer is bound.
     */
    public void GameLoop() {

    }

    public void LogicLoop() {
    }

    public static void setDisplayMode(int width, int height, boolean fullscreen) {

        // Nothing is done when the window already has the requested size and fullscreen state.
        if ((Gdx.app.getGraphics().getWidth() == width) && (Gdx.app.getGraphics().getHeight() == height)
                && (Gdx.app.getGraphics().isFullscreen() == fullscreen)) {
            return;
        }

        if (fullscreen) {
            width = Gdx.app.getGraphics().getDisplayMode().width;
            height = Gdx.app.getGraphics().getDisplayMode().height;
        }

        float ratio = ((float) width / height);
        Graphics.DisplayMode bestMatch = null;
        Graphics.DisplayMode oldMatch = null;
        int bestFrameRate = 0;
        modes = Gdx.app.getGraphics().getDisplayModes();

        if (fullscreen) {
            for (int i = 0; i < modes.length; i++) {
                Graphics.DisplayMode displayMode = modes[i];
                float ratio2 = ((float) displayMode.width / displayMode.height);

                // Qualifying modes are at least as large and as wide in aspect as the target;
                // because the tests use >=, a later mode with equal refresh rate replaces an
                // earlier one.
                if ((displayMode.width >= width) && (displayMode.height >= height) && (ratio2 >= ratio)) {
                    if ((displayMode.refreshRate >= bestFrameRate) && (displayMode.bitsPerPixel >= Gdx.app.getGraphics().getDisplayMode().bitsPerPixel)) {
                        bestMatch = displayMode;
                        bestFrameRate = displayMode.refreshRate;
                        currentModeID = i;
                    }
                } else {
                    // Modes that do not qualify but match the current bit depth and refresh rate
                    // exactly are kept as a fallback; the last such mode in the list wins.
                    if ((displayMode.bitsPerPixel == Gdx.app.getGraphics().getDisplayMode().bitsPerPixel) && (displayMode.refreshRate == Gdx.app.getGraphics().getDisplayMode().refreshRate)) {
                        oldMatch = displayMode;
                        fallbackModeID = i;
                    }

                }

            }

            if (bestMatch != null) {
                Gdx.app.getGraphics().setFullscreenMode(bestMatch);
            } else if (oldMatch != null) {
                Gdx.app.getGraphics().setFullscreenMode(oldMatch);
                currentModeID = fallbackModeID;
            }
        } else {
            Gdx.app.getGraphics().setWindowedMode(width, height);
        }

        isFullScreen = fullscreen;

        if (isFullScreen) {
            // The cursor is centred, e.g. at 960,540 on 1920x1080, and captured only in
            // fullscreen.
            Gdx.input.setCursorPosition(displayW >> 1, displayH >> 1);
            Gdx.input.setCursorCatched(true);
        } else {
            Gdx.input.setCursorPosition(displayW >> 1, displayH >> 1);
            Gdx.input.setCursorCatched(false);
        }

        // rebuild controllers
        GameInput.controllersFound = 0;

    }

    @Override
    public void render() {

        // Alt+Enter toggles fullscreen once per press: the lock stays set while the keys are held
        // and clears on release; leaving fullscreen asks for a 720x480 window.
        if (Gdx.input.isKeyPressed(Input.Keys.ENTER)
                && ((Gdx.input.isKeyPressed(Input.Keys.ALT_LEFT)) || (Gdx.input.isKeyPressed(Input.Keys.ALT_RIGHT)))) {
            if (!switchFullScreenLocked) {
                switchFullScreen = true;
                setDisplayMode(720, 480, !isFullScreen);
                switchFullScreenLocked = true;
            }

        } else {
            switchFullScreen = false;
            switchFullScreenLocked = false;
        }

        // MAIN CANVAS RENDER
        loopStart = System.currentTimeMillis();

        // After incrementing, a count above 1000 wraps to 0, so worldTicks stays within 0..1000.
        worldTicks++;
        if (worldTicks > 1000) {
            worldTicks = 0;
        }

        // Setting the sprite batcher projection
        // matrix to use the frame buffer's dimensions
        Render.camera.setToOrtho(true, m_fbo.getWidth(), m_fbo.getHeight());

        Render.camera.update();

        // Game drawing into the buffer uses additive blending (destination factor GL_ONE); the
        // composite pass below switches back to standard alpha blending.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
        m_fbo.begin();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (GameState == INGAME) {
            GameLoop();
        } else {
            LogicLoop();
        }

        // A non-null globalTexture means the batch is still open from game drawing; it must end
        // before m_fbo.end() so its queued sprites land in the buffer.
        if (Render.globalTexture != null) {
            Render.batch.end();
            Render.globalTexture = null;
        }

        m_fbo.end();

        // now that we know everything is ready, render the "camera" for the actual buffer
        Render.camera.setToOrtho(true, displayW, displayH);
        Render.camera.update();
        Render.batch.setProjectionMatrix(Render.camera.combined);

        Render.batch.begin();
        Render.batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Render.batch.setColor(1, 1, 1, 1);
        // The used part of the buffer is stretched over the whole window, e.g. 320x180 to
        // 1920x1080, with Nearest filtering keeping pixels sharp.
        Render.batch.draw(m_fboRegion, 0, 0, displayW, displayH);

        Render.batch.end();

        // loopEnd still holds the previous frame's end time here, since it is updated only below.
        if (loopEnd - loopPause > 1000) {
            secondPassed = true;
            loopPause = loopEnd;

            if (GameInput.controllersFound == 0) {
                GameInput.initControllers();
            }
        }

        loopEnd = System.currentTimeMillis();
        // A 10 ms frame leaves fpsSleep at 14; a frame of 24 ms or more gives the minimum of 2.
        if ((loopEnd - loopStart) < 24) {
            fpsSleep = 24 - (int) ((loopEnd - loopStart));
        } else {
            fpsSleep = 2;
        }

        // GameInput.hideMouse counts frames down; once it reaches zero, each frame clears the
        // cursor position to -1,-1 and captures the cursor.
        if (GameInput.hideMouse > 0) {
            GameInput.hideMouse--;
        } else {
            GameInput.cursorX = -1;
            GameInput.cursorY = -1;
            Gdx.input.setCursorCatched(true);
        }
        // GET ANY EXTERNAL INFORMATION
        if (mySocial != null) {
            mySocial.processInfo();
        }

        if ((isAndroid) || (isIOS)) {
            try {
                Thread.sleep(fpsSleep);
            } catch (InterruptedException e) {
            }
        }

    }

    /**
     * Returns 0 to maxNumber - 1; needs create to have set randomGenerator, and Random.nextInt
     * rejects a maxNumber of zero or less.
     */
    public static final int getRandom(int maxNumber) {
        return (randomGenerator.nextInt(maxNumber));
    }
}
