package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galsaria.controller.GameInput;
import com.galsaria.utils.ArcadeCanvas;

/**
 * Game canvas whose LogicLoop dispatches on GameState each frame. Every state both draws its
 * screen and handles its input in the same pass.
 */
public class myCanvas extends ArcadeCanvas {

    static PlayerProfile activePlayer;

    static boolean foundFirst;

    Sound FX_COIN;
    Sound FX_ACHIEVE;
    Sound FX_PLOP;
    Sound FX_CLANG;
    Sound FX_CHYMLOCK;

    static Texture splash;
    static Texture[] sprites;

    int world;
    int level;

    int lastWorld;
    int continueUseCount;

    /**
     * Shared scratch coordinates reused by every state. A value is only meaningful right after the
     * block that set it.
     */
    static int tx;
    static int tx2;
    static int ty;
    static int ty2;

    /**
     * Each row is width and height for setDisplayMode, followed by two more values. The last row
     * is used as fullscreen, and that is decided by its index, not by its values.
     */
    public static final int[][] windowedModes = {{1024, 640,4,3},
            {1024, 768,4,3},
            {1080, 720,3,2},
            {1152, 720,16,10},
            {1280, 720,16,9},
            {1280, 800, 16,10},
            {9999, 9999,16,10}};
    /**
     * Index into windowedModes. The settings screen keeps it between 0 and windowedModes.length-1.
     */
    public static int windowedModeID = 1;

    static int[] cloudX = new int[6];
    static int[] cloudY = new int[6];

    static Player myPlayer = new Player(1);
    static Player myPlayer2 = new Player(2);

    int[] scoreboard = new int[6];
    float scaler;
    boolean done;
    /**
     * splashY also serves as scratch for a saved menu choice, a mission id and an achievement id
     * in the menu states, besides the splash bounce offset.
     */
    int splashY, splashYSpeed, splashFrame, nextState, splashAlpha;
    boolean splashDone;

    int statusBarY, statusBarTarget;

    int generalAlpha, generalDelay, generalAlphaTarget;
    int menuSlide1, menuSlide2;

    int menuAlpha1, menuAlpha2, menuDelay1, menuDelay2;
    int menuSelected1, menuSelected2;
    int menuSelectedY1, menuSelectedY2;
    boolean menuReady1, menuReady2;
    boolean menuSelectedSideBySide;

    int menuPlaneBlackX1, menuPlaneBlackX2;

    Texture hwImage;
    Texture upsellImage;

    int missionAge;
    int[] missionY = new int[3];
    int[] missionX = new int[3];
    int[] missionAlpha = new int[3];

    int generalInfo;
    int menuSettingsItem;

    static TileMap myWorld = new TileMap();
    int[] worldOrder = new int[16];


    /**
     * Runs once per frame. Each case renders its screen and may change GameState, and the new
     * state takes effect on the next frame.
     */
    @Override
    public final void LogicLoop() {

        switch (GameState) {
            case 40:
                init();
                break;


            case 41:
                // splash screen
                Render.drawPaint(255,255,255,255);
                Render.setAlpha(splashAlpha);
                if ((!splashDone) || (splashAlpha < 255)) {
                    // The splash fades in by 32 per frame and reaches 255 on the eighth frame,
                    // where 256 is clamped.
                    splashAlpha += 32;
                    if (splashAlpha > 255) {
                        splashAlpha = 255;
                    }
                }
                if (!splashDone) {
                    // The frame offset steps 16 pixels per frame through the strip. The == 96 test
                    // relies on it starting at a multiple of 16 below 96, and it ends the
                    // animation after six steps.
                    splashFrame += 16;
                    if (splashFrame == 96) {
                        splashFrame = 0;
                        splashDone = true;
                    }
                }

                // bounce the logo down into place
                if (splashYSpeed < 6) {
                    splashYSpeed++;
                }
                splashY += splashYSpeed;
                if (splashY >= 0) {
                    splashY = 0;
                    // Landing reverses and halves the speed, so a fall at speed 6 bounces up at 3.
                    // With speed 1 the bounce becomes 0 and the logo settles.
                    splashYSpeed = -(splashYSpeed >> 1);
                }

                tx = (Render.width >> 1) - 32;
                ty = (Render.height >> 1) - 48 + splashY;
                Render.dest.set(tx, ty, tx + 64, ty + 64);
                Render.src.set(splashFrame, 0, splashFrame + 16, 16);
                Render.drawBitmap(splash, Render.src, Render.dest);

                tx = (Render.width >> 1) - 61;
                ty = (Render.height >> 1) + 30;
                Render.dest.set(tx, ty, tx + 122, ty + 26);
                Render.src.set(0, 16, 122, 42);
                Render.drawBitmap(splash, Render.src, Render.dest);

                // The menu opens only after both 48 ticks and the frame animation have finished.
                // Social login and controller setup run once on that frame.
                if ((worldTicks > 48) && (splashDone)) {
                    if (mySocial != null) {
                        mySocial.initSocial();
                        mySocial.loginSocial();
                    }
                    GameInput.initControllers();
                    if ((isIOS) && (myMFIController != null)) {
                        myMFIController.linkController(GameInput.controller1);
                    }
                    // -999 in both first coordinates marks a layout that was never placed. Only
                    // then are the touch sticks laid out for the current screen size.
                    if ((activePlayer.stickX[0] == -999) && (activePlayer.stickY[0] == -999)) {
                        activePlayer.resetControls(Render.width, Render.height);
                    }
                    initMenu();
                    menuSlide1 = 200;
                    menuSlide2 = 0;
                    // These values seed state 48: the logo starts zoomed to 2.5x and the white
                    // splash starts fully opaque over the menu.
                    scaler = 2.5f;
                    splashAlpha = 255;
                    worldTicks = 0;
                    GameState = 48;
                }
                break;


            case 42:
                // character select, with optional co-op player

                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSpeaker();

                if (!menuReady1) {
                    if (GameInput.controller1.leftPressed && !GameInput.controller1.leftLocked) {
                        if (menuSelected1 > 0) {
                            // The direction lock is only set when a move was possible, so holding
                            // the stick at the edge does not consume the press.
                            GameInput.controller1.leftLocked = true;

                            // splashY is reused as scratch here to remember the choice before the
                            // scan.
                            splashY = menuSelected1;
                            done = false;
                            // The scan walks left past locked characters and, in co-op, past
                            // player 2's pick. If no valid slot is found, the previous choice
                            // saved in splashY is restored.
                            while ((menuSelected1 > 0) && (!done)) {
                                menuSelected1--;
                                done = true;
                                if (!activePlayer.didUnlockCharacter(menuSelected1)){
                                    done = false;
                                }
                                if ((menuSelected1 == menuSelected2) && (myWorld.isCOOP)) {
                                    done = false;
                                }
                            }
                            if (done) {
                                menuSelectedY1 = 50;
                                menuAlpha1 = 255;
                                menuDelay1 = 64;
                                playSound(FX_COIN);
                            } else {
                                menuSelected1 = splashY;
                            }
                        }
                    }
                    if (GameInput.controller1.rightPressed && !GameInput.controller1.rightLocked) {
                        if (menuSelected1 < 6) {
                            GameInput.controller1.rightLocked = true;

                            splashY = menuSelected1;
                            done = false;
                            // Rightward scan. It has the same rules as the left scan and restores
                            // the old choice if it runs off the end.
                            while ((menuSelected1 <= 6) && (!done)) {
                                menuSelected1++;
                                done = true;
                                if (!activePlayer.didUnlockCharacter(menuSelected1)){
                                    done = false;
                                }
                                if ((menuSelected1 == menuSelected2) && (myWorld.isCOOP)) {
                                    done = false;
                                }
                            }

                            if (done) {
                                menuSelectedY1 = 50;
                                menuAlpha1 = 255;
                                menuDelay1 = 64;
                                playSound(FX_COIN);
                            } else {
                                menuSelected1 = splashY;
                            }
                        }
                    }
                }

                // Pressing X on the second controller joins co-op. The pick for player 2 defaults
                // to that player's last character, or to 4 if none was set.
                if ((!myWorld.isCOOP) && (GameInput.controller2.BUTTON_X) && (!GameInput.controller2.BUTTON_Xlocked)) {
                    GameInput.controller2.BUTTON_Xlocked = true;
                    myWorld.isCOOP = true;
                    playSound(FX_COIN);

                    if (menuSelected2 < 0) menuSelected2 = myPlayer2.characterID;
                    if (menuSelected2 < 0) menuSelected2 = 4;
                }
                // In co-op, X on either controller only toggles that player's ready flag. The flag
                // stops that player's left/right input.
                if ((myWorld.isCOOP) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked)) {
                    menuReady1 = !menuReady1;
                    GameInput.controller1.BUTTON_Xlocked = true;
                }
                if ((myWorld.isCOOP) && (!menuReady2)) {
                    if (GameInput.controller2.leftPressed && !GameInput.controller2.leftLocked) {
                        if (menuSelected2 > 0) {
                            GameInput.controller2.leftLocked = true;

                            splashY = menuSelected2;
                            done = false;
                            while ((menuSelected2 > 0) && (!done)) {
                                menuSelected2--;
                                done = true;
                                if (!activePlayer.didUnlockCharacter(menuSelected2)){
                                    done = false;
                                }
                                if (menuSelected2 == menuSelected1) {
                                    done = false;
                                }
                            }
                            if (done) {
                                menuSelectedY2 = 50;
                                menuAlpha2 = 255;
                                menuDelay2 = 64;
                                playSound(FX_COIN);
                            } else {
                                menuSelected2 = splashY;
                            }
                        }
                    }
                    if (GameInput.controller2.rightPressed && !GameInput.controller2.rightLocked) {
                        if (menuSelected2 < 6) {
                            GameInput.controller2.rightLocked = true;

                            splashY = menuSelected2;
                            done = false;
                            while ((menuSelected2 <= 6) && (!done)) {
                                menuSelected2++;
                                done = true;
                                if (!activePlayer.didUnlockCharacter(menuSelected2)){
                                    done = false;
                                }
                                if (menuSelected2 == menuSelected1) {
                                    done = false;
                                }
                            }
                            if (done) {
                                menuSelectedY2 = 50;
                                menuAlpha2 = 255;
                                menuDelay2 = 64;
                                playSound(FX_COIN);
                            } else {
                                menuSelected2 = splashY;
                            }
                        }
                    }
                }
                if ((myWorld.isCOOP) && (GameInput.controller2.BUTTON_X) && (!GameInput.controller2.BUTTON_Xlocked)) {
                    menuReady2 = !menuReady2;
                    GameInput.controller2.BUTTON_Xlocked = true;
                }


                tx = (Render.width >> 1) - 132;
                ty = 50;
                // -1 and Render.width mean no spotlight for that player. The loop below overwrites
                // them with the left edge of each 32-wide spotlight.
                menuPlaneBlackX1 = -1;
                menuPlaneBlackX2 = Render.width;

                tx += 31;
                ty += 52;
                // Eight portraits are drawn, starting 101 pixels left of centre with 20 pixels
                // between them.
                for (int done2 = 0; done2<8; done2++) {
                    Render.setAlpha(255);

                    if (done2 != menuSelected1) {
                        if (GameInput.touchReleased) {
                            // A tap selects a portrait from 10 pixels left of it to 12 pixels
                            // right of it, anywhere from y 50 down to just below the portrait.
                            // Locked characters ignore the tap.
                            if ((GameInput.touchX >= tx-10) && (GameInput.touchX <= tx+12) && (GameInput.touchY <= ty + 24) && (GameInput.touchY >= 50)) {
                                GameInput.touchReleased = false;
                                if (activePlayer.didUnlockCharacter(done2)) {
                                    menuSelected1 = done2;
                                    menuSelectedY1 = 50;
                                    menuAlpha1 = 255;
                                    menuDelay1 = 64;
                                    playSound(FX_COIN);
                                }
                            }
                        }
                    }

                    Render.dest.set(tx, ty, tx + 11, ty + 12);
                    if (!activePlayer.didUnlockCharacter(done2)) {
                        Render.src.set(160 + (11 * done2), 114, 171 + (11 * done2), 126);
                    } else if (getRandom(80) > 72) {
                        Render.src.set(160 + (11 * done2), 23, 171 + (11 * done2), 35);
                    } else {
                        Render.src.set(160 + (11 * done2), 11, 171 + (11 * done2), 23);
                    }
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);

                    if (menuSelected1 == done2) {
                        Render.setAlpha(menuAlpha1);
                        if (menuDelay1 > 0) {
                            menuDelay1--;
                        }

                        if (menuSelectedY1 > 21) {
                            // The portrait eases toward y 21 by half the gap, but with integer
                            // halving it rests at 22. From 50 it goes 36, 29, 25, 23, 22, then
                            // stays, because (22-21)>>1 is 0.
                            menuSelectedY1 -= (menuSelectedY1-21)>>1;
                        }
                        renderSoldier(done2, 6, menuSelectedY1);

                        menuSelectedSideBySide = false;

                        menuPlaneBlackX1 = tx-10;
                        Render.setAlpha(128);
                        if (myWorld.isCOOP) {
                            // These pairs are neighbours in the same half of the row (3 and 4 sit
                            // across the gap). For them one 54-wide spotlight covers both
                            // soldiers, and the second spotlight is skipped.
                            if (
                                    ((menuSelected1 == 0) && (menuSelected2 == 1)) ||
                                    ((menuSelected1 == 1) && (menuSelected2 == 2)) ||
                                    ((menuSelected1 == 2) && (menuSelected2 == 3)) ||
                                    ((menuSelected1 == 4) && (menuSelected2 == 5)) ||
                                    ((menuSelected1 == 5) && (menuSelected2 == 6))
                                    ) {

                                menuSelectedSideBySide = true;

                                Render.dest.set(tx -10, 50, tx + 44, 124);
                                Render.src.set(326, 35, 380, 109);
                                Render.drawBitmap(sprites[28], Render.src, Render.dest);
                            } else if (
                                    ((menuSelected1 == 1) && (menuSelected2 == 0)) ||
                                            ((menuSelected1 == 2) && (menuSelected2 == 1)) ||
                                            ((menuSelected1 == 3) && (menuSelected2 == 2)) ||
                                            ((menuSelected1 == 5) && (menuSelected2 == 4)) ||
                                            ((menuSelected1 == 6) && (menuSelected2 == 5))
                                    ) {
                                menuSelectedSideBySide = true;

                                // When player 1 stands right of player 2, the shared spotlight
                                // starts one slot (20 pixels) further left than in the case above.
                                Render.dest.set(tx-30, 50, tx + 24, 124);
                                Render.src.set(326, 35, 380, 109);
                                Render.drawBitmap(sprites[28], Render.src, Render.dest);
                            } else {
                                menuSelectedSideBySide = false;

                                Render.dest.set(tx - 10, 50, tx + 22, 124);
                                Render.src.set(294, 35, 326, 109);
                                Render.drawBitmap(sprites[28], Render.src, Render.dest);
                            }
                        } else {
                            menuSelectedSideBySide = false;
                            Render.dest.set(tx - 10, 50, tx + 22, 124);
                            Render.src.set(294, 35, 326, 109);
                            Render.drawBitmap(sprites[28], Render.src, Render.dest);
                        }
                        Render.setAlpha(255);
                    }
                    if ((menuSelected2 == done2) && (myWorld.isCOOP)) {
                        Render.setAlpha(menuAlpha2);
                        if (menuDelay2 > 0) {
                            menuDelay2--;
                        }

                        if (menuSelectedY2 > 21) {
                            menuSelectedY2 -= (menuSelectedY2-21)>>1;
                        }
                        renderSoldier(done2, Render.width-106, menuSelectedY2);
                        menuPlaneBlackX2 = tx-10;
                        Render.setAlpha(128);

                        if (!menuSelectedSideBySide) {
                            Render.dest.set(tx - 10, 50, tx + 22, 124);
                            Render.src.set(294, 35, 326, 109);
                            Render.drawBitmap(sprites[28], Render.src, Render.dest);
                            Render.setAlpha(255);
                        }
                    }

                    if (((menuReady1) && (menuSelected1 == done2)) || ((menuReady2) && (menuSelected2 == done2))){
                        Render.dest.set(tx-6, ty+2, tx+17, ty+9);
                        Render.src.set(61,159,84,166);
                        Render.drawBitmap(sprites[30],Render.src,Render.dest);
                    }

                    // After the fourth portrait the step is 79 instead of 20. This leaves a gap
                    // around centre for the emblem and clouds drawn below. Positions relative to
                    // centre are -101, -81, -61, -41, then 38, 58, 78, 98.
                    if (done2 == 3) {
                        tx += 79;
                    } else {
                        tx += 20;
                    }
                }

                // darken everything except the selected soldiers
                if ((menuPlaneBlackX1 < menuPlaneBlackX2) && (menuPlaneBlackX1 >= 0)) tx = menuPlaneBlackX1;
                else tx = menuPlaneBlackX2;
                // The black overlay covers everything left of the first spotlight, between the two
                // spotlights and right of the last. The side-by-side case uses 54 as the spotlight
                // width instead of 32.
                if (tx > 0) {
                    Render.setARGB(128,0,0,0);
                    Render.fillRect(0,50, tx,74);
                    if ((menuPlaneBlackX2 > tx) && (!menuSelectedSideBySide)) {
                        Render.fillRect(tx + 32, 50, menuPlaneBlackX2 - (tx + 32), 74);
                        if (menuPlaneBlackX2 < Render.width) {
                            Render.fillRect(menuPlaneBlackX2 + 32, 50, Render.width - (menuPlaneBlackX2 + 32), 74);
                        }
                    } else if ((menuPlaneBlackX1 > tx) && (!menuSelectedSideBySide)) {
                        Render.fillRect(tx + 32, 50, menuPlaneBlackX1 - (tx + 32), 74);
                        if (menuPlaneBlackX1 < Render.width) {
                            Render.fillRect(menuPlaneBlackX1 + 32, 50, Render.width - (menuPlaneBlackX1 + 32), 74);
                        }
                    } else if (menuSelectedSideBySide) {
                        Render.fillRect(tx + 54, 50, Render.width - (tx + 54), 74);
                    } else {
                        Render.fillRect(tx  + 32, 50, Render.width - (tx + 32), 74);
                    }
                    Render.setAlpha(255);
                }


                tx = (Render.width>>1)-132+117;
                ty = 85;
                Render.dest.set(tx, ty, tx+28, ty+27);
                Render.src.set(117,71,145,98);
                Render.drawBitmap(sprites[28],Render.src,Render.dest);



                tx = (Render.width >> 1) - 132;
                ty = 50;
                Render.clipRect(tx + 117, ty + 36, 28,27);
                // The clouds are clipped to the 28x27 emblem window. Cloud i drifts i+1 pixels per
                // frame and wraps to a random spot right of centre once it passes 60 pixels left
                // of centre.
                int cloud = 3;
                while (--cloud >= 0) {
                    Render.dest.set(cloudX[cloud], ty + 28 + cloudY[cloud], cloudX[cloud] + 24, ty + 28 + cloudY[cloud] + 9);
                    Render.src.set(119, 12, 142, 21);
                    Render.drawBitmap(sprites[28],Render.src,Render.dest);
                    cloudX[cloud]-=cloud+1;
                    if (cloudX[cloud] < ((Render.width>>1)-60)) {
                        cloudX[cloud] = (Render.width>>1)+40+getRandom(32);
                        cloudY[cloud] = getRandom(32);
                    }
                }
                Render.endClip();

                fxUpdate();
                fxRender(1);





                // The blinking prompt shows while player 1 has no pick, or while a co-op player 2
                // has no pick and not both are ready.
                if ((menuSelected1 == -1) || ((myWorld.isCOOP) && (menuSelected2 == -1)&& ((!menuReady1) || (!menuReady2)))) {
                    // worldTicks % 32 < 16 blinks the sprite: 16 frames on, 16 frames off.
                    if (worldTicks % 32 < 16) {
                        tx = (Render.width >> 1) - 54;
                        ty = 88;
                        Render.dest.set(tx, ty, tx + 109, ty + 14);
                        Render.src.set(125, 56, 234, 70);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    }
                } else {
                    if ((!myWorld.isCOOP) || ((menuReady1) && (menuReady2))) {
                        tx = (Render.width >> 1) - 15;
                        ty = 58;
                        if (worldTicks % 32 < 16) {
                            Render.dest.set(tx, ty, tx + 31, ty + 19);
                            Render.src.set(285, 0, 316, 19);
                            Render.drawBitmap(sprites[28], Render.src, Render.dest);
                        }
                    }
                    // In co-op, controller 1's X has already been locked by the ready toggle
                    // above, so the game starts here only once both players are ready. In single
                    // player, X or a tap on the prompt starts it.
                    if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX <= tx + 32) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty + 48)) ||
                            ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked)) ||
                            ((menuReady1) && (menuReady2))) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        } else {
                            GameInput.touchReleased = false;
                        }
                        playSound(FX_COIN);
                        menuReady1 = false;
                        menuReady2 = false;
                        initGame(menuSelected1, menuSelected2);
                    }

                    if (worldTicks % 18 == 0) {
                        fxAdd((Render.width>>1) - 7, 108, 18, 0);
                    }
                }

                // The join hint is only shown when a second controller is present and co-op has
                // not started.
                if ((GameInput.controllersFound > 1) && (!myWorld.isCOOP)) {
                    tx = Render.width - 48;
                    ty = 8;
                    Render.dest.set(tx, ty, tx + 32, ty + 15);
                    Render.src.set(51, 99, 83, 114);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);
                }


                renderMenuOptions();
                break;


            case 48:
                Render.setAlpha(255);
                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSoldiersNonactive();
                renderMenuOptions();
                if (splashAlpha > 0) {
                    Render.setAlpha(splashAlpha);
                    Render.drawPaint(splashAlpha,255,255,255);

                    tx = (Render.width >> 1) - 36;
                    ty = (Render.height >> 1) - 48 + splashY;
                    Render.dest.set(tx, ty, tx + 72, ty + 72);
                    Render.src.set(splashFrame, 0, splashFrame + 16, 16);
                    Render.drawBitmap(splash, Render.src, Render.dest);

                    tx = (Render.width >> 1) - 61;
                    ty = (Render.height >> 1) + 30;
                    Render.dest.set(tx, ty, tx + 122, ty + 26);
                    Render.src.set(0, 16, 122, 42);
                    Render.drawBitmap(splash, Render.src, Render.dest);
                }
                fxUpdate();
                fxRender(1);
                fxRender(2);

                tx = (Render.width >> 1) - 69;
                ty = 8;
                Render.dest.set(tx, ty, tx + 138, ty + 49);

                // logo zooms in from a larger scale
                if (scaler > 1) {
                    // A scaled draw needs the batch directly. A batch left open by drawBitmap is
                    // ended first, and globalTexture is cleared to record that it was ended.
                    if (Render.globalTexture != null) {
                        Render.batch.end();
                        Render.globalTexture = null;
                    }
                    // A new region is built each frame while the zoom runs. It is flipped
                    // vertically before it goes to the batch.
                    TextureRegion reg = new TextureRegion(sprites[28], 0, 144, 138, 49);
                    reg.flip(false, true);
                    Render.batch.begin();
                    // The origin (72,24) is near the middle of the 138x49 logo, so the scale grows
                    // and shrinks around its centre rather than its corner.
                    Render.batch.draw(reg, Render.dest.left, Render.dest.top, 72, 24, Render.dest.width, Render.dest.height, scaler, scaler, 0);
                    Render.batch.end();
                } else {
                    Render.src.set(0, 144, 138, 193);
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);
                }


                if (scaler > 1) {
                    // At 0.4 per frame from 2.5, the scale goes 2.1, 1.7, 1.3. The next step falls
                    // under 1.2, so it snaps to 1 on the fourth frame with the clang and screen
                    // shake.
                    scaler -= 0.4f;
                    if (scaler < 1.2f) {
                        scaler = 1;
                        playSound(FX_CLANG);
                        myWorld.worldShake = 16;
                        // worldTicks restarts at the clang, so the 24-tick wait below counts from
                        // the landing, not from the splash.
                        worldTicks = 0;
                    }
                } else {
                    scaler = 1;
                    // Once the logo has landed, the white splash layer fades out by 48 per frame.
                    // Sparks are added only on frames where some alpha remains.
                    splashAlpha -= 48;
                    if (splashAlpha < 0) {
                        splashAlpha = 0;
                    } else {
                        fxAdd(getRandom(Render.width - 32), getRandom(Render.height - 32), 14, 0);
                        fxAdd(getRandom(Render.width - 32), getRandom(Render.height - 32), 16, 0);
                    }
                    if (worldTicks > 24) {
                        // The splash texture is disposed here. States 41 and 48 draw it, so they
                        // must not run again after this point.
                        destroyMap();
                        splash.dispose();

                        // The first settings row is pre-selected for controller users and row 0
                        // otherwise. The same rule is repeated wherever the menu is re-entered.
                        if (GameInput.controllersFound > 0) {
                            menuSettingsItem = 1;
                        } else {
                            menuSettingsItem = 0;
                        }
                        GameState = 50;
                    }
                }
                break;


            case 49:

                Render.setARGB(255,0,0,0);
                Render.drawPaint(255,0,0,0);
                renderBackgroundStart();

                tx = (Render.width >> 1) - 69;
                ty = 16;
                Render.dest.set(tx, ty, tx+138, ty+49);
                Render.src.set(0,144,138,193);
                Render.drawBitmap(sprites[28],Render.src,Render.dest);

                tx = (Render.width >> 1) - 58;
                ty = Render.height - 16;
                Render.dest.set(tx, ty, tx+117, ty+11);
                Render.src.set(119,0,236,11);
                Render.drawBitmap(sprites[28],Render.src,Render.dest);

                tx = (Render.width >> 1) - 17;
                ty = Render.height >> 1;
                if (worldTicks % 32 < 16) {
                    Render.dest.set(tx, ty, tx + 34, ty + 7);
                    Render.src.set(294, 137, 328, 144);
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);
                }


                if (
                        ((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX > 16) && (GameInput.touchY > 16) && (GameInput.touchX < Render.width-16) && (GameInput.touchY < Render.height-16)) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked))
                        ) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    if (GameInput.controllersFound > 0) {
                        menuSettingsItem = 1;
                    } else {
                        menuSettingsItem = 0;
                    }
                    menuSlide1 = 200;
                    menuSlide2 = 0;

                    GameState = 50;
                }
                break;


            case 50:
                Render.drawPaint(255,0,0,0);
                renderBackground();

                renderSpeaker();

                renderSoldiersNonactive();

                if ((!GameInput.controller1.isTouchscreen) && (!GameInput.controller1.isGamepad)) {
                    if (worldTicks % 48 > 24) {
                        tx = (Render.width>>1)-44;
                        ty = (Render.height>>1)+10;
                        Render.dest.set(tx, ty, tx+88, ty+5);
                        Render.src.set(0,89,88,94);
                        Render.drawBitmap(sprites[25],Render.src,Render.dest);
                    }
                }

                renderMenuOptions();
                if ((GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                    GameInput.controller1.backLocked = true;
                    Gdx.app.exit();
                }
                break;


            case 51:
                // settings screen

                if (nextState != 53) {
                    Render.drawPaint(255, 0, 0, 0);
                    renderBackground();
                    renderSoldiersNonactive();
                } else {
                    Render.drawPaint(255,74,79,75);
                }

                if ((GameInput.controller1.upPressed) && (!GameInput.controller1.upLocked)) {
                    if (menuSettingsItem > 0) {
                        GameInput.controller1.upLocked = true;
                        menuSettingsItem--;
                        playSound(FX_PLOP);
                    }
                }
                if ((GameInput.controller1.downPressed) && (!GameInput.controller1.downLocked)) {
                    GameInput.controller1.downLocked = true;
                    // Phones and tablets (not Android TV) have five rows, 0 to 4. Desktop has
                    // four, 0 to 3. The down lock is set even when the cursor cannot move.
                    if ((((isAndroid) || (isIOS)) && (!isAndroidTV) && (menuSettingsItem < 4))
                            || ((isDesktop) && (menuSettingsItem < 3))) {
                        menuSettingsItem++;
                        playSound(FX_PLOP);
                    }
                }

                ty = 24;
                tx = (Render.width >> 1)-54;
                Render.dest.set(tx, ty, tx+108, ty+17);
                if (menuSettingsItem == 0) {
                    Render.src.set(0, 194, 108, 211);
                } else {
                    Render.src.set(0, 128, 108, 145);
                }
                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                Render.src.set(0, 159, 41, 166);
                Render.dest.set(tx + 54 - 20, ty + 5, (tx + 54) + 21, ty+5 + 7);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchX <= tx+108) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty+16)) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 0))) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    playSound(FX_PLOP);
                    // From the main menu new missions are fetched before showing them. From the
                    // game the current ones are only shown.
                    if (nextState != 53) {
                        fetchMissions(-1);
                        initMissions();
                    } else {
                        initMissions();
                    }
                }

                ty += 24;
                Render.dest.set(tx, ty, tx+108, ty+17);
                if (menuSettingsItem == 1) {
                    Render.src.set(0, 194, 108, 211);
                } else {
                    Render.src.set(0, 128, 108, 145);
                }
                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                if (activePlayer.useMusic) {
                    Render.src.set(0, 211, 53, 218);
                    Render.dest.set(tx + 54 - 26, ty + 5, (tx + 54) + 27, ty+5 + 7);
                } else {
                    if (activePlayer.useSFX) {
                        Render.src.set(0, 218, 51, 225);
                        Render.dest.set(tx + 54 - 25, ty + 5, (tx + 54) + 26, ty+5 + 7);
                    } else {
                        Render.src.set(0, 225, 29, 232);
                        Render.dest.set(tx + 54 - 15, ty + 5, (tx + 54) + 14, ty+5 + 7);
                    }
                }
                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchX <= tx+108) && (GameInput.touchY <= ty+17)) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 1))) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    playSound(FX_PLOP);
                    // cycle music+sfx -> sfx only -> silent
                    if (activePlayer.useMusic) {
                        // Music is only stopped or started when settings were opened from the main
                        // menu.
                        if (nextState == 50) {
                            stopBackground();
                        }
                        activePlayer.useMusic = false;
                        playSound(FX_ACHIEVE);
                    } else {
                        if (activePlayer.useSFX) {
                            activePlayer.useSFX = false;
                            playSound(FX_ACHIEVE);
                        } else {
                            activePlayer.useSFX = true;
                            activePlayer.useMusic = true;
                            playSound(FX_ACHIEVE);
                            if (nextState == 50) {
                                playBackground();
                            }
                        }
                    }
                    // Every audio change is saved at once.
                    saveSettings();
                }


                // fullscreen options
                if ((!isAndroid) && (!isIOS)) {
                    ty += 24;
                    Render.dest.set(tx, ty, tx+108, ty+17);
                    if (menuSettingsItem == 2) {
                        Render.src.set(0, 194, 108, 211);
                    } else {
                        Render.src.set(0, 128, 108, 145);
                    }
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);


                    if (windowedModeID == windowedModes.length-1) {
                        GUI.renderText("< fullscreen >",0,tx + 4, ty + 4, Render.width, 1, 0);
                    } else {
                        GUI.renderText("< " + windowedModes[windowedModeID][0] + "x" + windowedModes[windowedModeID][1] + " >",0,tx + 4, ty +4, Render.width,1,0);
                    }
                    if (menuSettingsItem == 2) {
                        if ((GameInput.controller1.leftPressed) && (!GameInput.controller1.leftLocked)) {
                            if (windowedModeID > 0) {
                                GameInput.controller1.leftLocked = true;
                                playSound(FX_PLOP);
                                windowedModeID--;
                            }
                        }
                        if ((GameInput.controller1.rightPressed) && (!GameInput.controller1.rightLocked)) {
                            if (windowedModeID < windowedModes.length-1) {
                                GameInput.controller1.rightLocked = true;
                                playSound(FX_PLOP);
                                windowedModeID++;
                            }
                        }
                    }
                    if ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 2)) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        playSound(FX_PLOP);
                        // The display mode is applied and saved only when the chosen mode differs
                        // from the stored one. Left/right alone only move the pending choice.
                        if (activePlayer.storedWindowedModeID != windowedModeID) {
                            activePlayer.storedWindowedModeID = windowedModeID;
                            if (windowedModeID == windowedModes.length - 1) {
                                activePlayer.useFullScreen = true;
                            } else {
                                activePlayer.useFullScreen = false;
                            }
                            saveSettings();
                            setDisplayMode(windowedModes[windowedModeID][0], windowedModes[windowedModeID][1], activePlayer.useFullScreen);
                        }
                    }

                }

                // controller setup
                if (((isAndroid) && (!isAndroidTV)) || (isIOS)){
                    ty += 24;
                    Render.dest.set(tx, ty, tx + 108, ty + 17);
                    if (menuSettingsItem == 1) {
                        Render.src.set(0, 194, 108, 211);
                    } else {
                        Render.src.set(0, 128, 108, 145);
                    }
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    if (GameInput.controllersFound > 0) {
                        Render.src.set(86, 166, 119, 173);
                        Render.dest.set(tx + 54 - 16, ty + 5, (tx + 54) + 17, ty + 5 + 7);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    } else {
                        Render.src.set(86, 166, 119, 173);
                        Render.dest.set(tx + 54 - 16, ty + 5, (tx + 54) + 17, ty + 5 + 7);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    }
                    if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchX <= tx + 108) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty + 16)) ||
                            ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 1))) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        } else {
                            GameInput.touchReleased = false;
                        }
                        playSound(FX_PLOP);
                        menuSelected1 = -1;
                        GameState = 57;
                    }
                } else {
                    ty += 24;
                    Render.dest.set(tx, ty, tx+108, ty+17);
                    if (menuSettingsItem == 3) {
                        Render.src.set(0, 194, 108, 211);
                    } else {
                        Render.src.set(0, 128, 108, 145);
                    }
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);

                    GUI.renderText("keyboard setup",0,tx + 4, ty + 4, Render.width, 1, 0);


                    if ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 3)) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        playSound(FX_PLOP);
                        GameState = 63;
                    }

                }

                if (((isAndroid) || (isIOS)) && (mySocial != null) && (mySocial.isConnected())) {
                    ty+=24;
                    if (!mySocial.isLoggedIn()) {
                        Render.dest.set(tx,ty,tx+108,ty+17);
                        if (menuSettingsItem == 4) {
                            Render.src.set(111,211,219,228);
                        } else {
                            Render.src.set(111,194, 219, 211);
                        }
                        Render.drawBitmap(sprites[30]);


                        Render.src.set(122,166,154,173);
                        Render.dest.set(tx + 54 - 16, ty + 5, (tx + 54) + 16, ty + 5 + 7);
                        Render.drawBitmap(sprites[30]);

                        if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchX <= tx + 108) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty + 16)) ||
                                ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 1))) {
                            if (GameInput.controller1.BUTTON_X) {
                                GameInput.controller1.BUTTON_Xlocked = true;
                            } else {
                                GameInput.touchReleased = false;
                            }
                            playSound(FX_PLOP);
                            mySocial.loginSocial();
                        }
                    } else {
                        Render.dest.set(tx,ty,tx+108,ty+17);
                        if (menuSettingsItem == 4) {
                            Render.src.set(0,194, 108, 211);
                        } else {
                            Render.src.set(0,128, 108, 145);
                        }
                        Render.drawBitmap(sprites[30]);


                        Render.src.set(30,225,79,232);
                        Render.dest.set(tx + 54 - 36, ty + 5, (tx + 54) + 13, ty + 5 + 7);
                        Render.drawBitmap(sprites[30]);

                        if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchX <= tx + 108) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty + 16)) ||
                                ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 1))) {
                            if (GameInput.controller1.BUTTON_X) {
                                GameInput.controller1.BUTTON_Xlocked = true;
                            } else {
                                GameInput.touchReleased = false;
                            }
                            playSound(FX_PLOP);
                            mySocial.showLeaderboards();
                        }
                    }
                }

                // The extra return row appears only when settings were reached from the game.
                if ((nextState == 53)) {
                    ty+=32;
                    Render.dest.set(tx,ty,tx+108,ty+17);
                    if (menuSettingsItem == 3) {
                        Render.src.set(0, 194, 108, 211);
                    } else {
                        Render.src.set(0, 128, 108, 145);
                    }
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);


                    Render.src.set(42,159,59,166);
                    Render.dest.set(tx + 54 - 8, ty + 5, (tx + 54) + 9, ty + 5 + 7);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);

                    if ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 3)) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        playSound(FX_PLOP);

                        initMenu();

                        nextState = 50;
                        initMissions();
                    }
                }

                renderMenuOptions();

                // leaving the settings: apply a changed display mode
                if (GameState != 51) {
                    // If the screen was left this frame with a different mode chosen, the mode is
                    // applied on the way out, so a pending choice is not lost.
                    if (activePlayer.storedWindowedModeID != windowedModeID) {
                        activePlayer.storedWindowedModeID = windowedModeID;
                        if (windowedModeID == windowedModes.length-1) {
                            activePlayer.useFullScreen = true;
                        } else {
                            activePlayer.useFullScreen = false;
                        }
                        saveSettings();
                        setDisplayMode(windowedModes[windowedModeID][0], windowedModes[windowedModeID][1], activePlayer.useFullScreen);
                    }
                }

                break;

            case 52:
                if (myAds != null) {
                    myAds.hideBanner();
                }
                paused = false;
                statusBarY = -80;
                statusBarTarget = 0;
                loadWorld();
                // lastWorld records the world just loaded. The chapter is only set for worlds
                // above 0.
                lastWorld = world;
                if (lastWorld > 0) {
                    setChapter();
                }

                // In the tutorial generalInfo keeps its value. Otherwise world order 1 level 1 and
                // any level 3 each get an info panel, and other levels clear it.
                if (!myWorld.inTutorial) {
                    if ((worldOrder[world] == 1) && (level == 1)) {
                        generalInit(1);
                    } else if (level == 3) {
                        generalInit(4);
                    } else {
                        generalInfo = 0;
                    }
                }
                // Settings are saved before the level starts, so progress up to this point is
                // kept.
                saveSettings();
                playBackground();
                GameState = 43;
                break;


            case 53:
                // missions overview on top of the scene

                renderScene();

                Render.drawPaint(160,0,0,0);

                // This overlay only uses rows 1 and 2, so an item left over from another screen is
                // reset first. Left at row 1 or below forces 1.
                if (menuSettingsItem > 2) {
                    if (GameInput.controllersFound > 0) {
                        menuSettingsItem = 1;
                    } else {
                        menuSettingsItem = 0;
                    }
                }
                if ((GameInput.controller1.leftPressed) && (!GameInput.controller1.leftLocked)) {
                    GameInput.controller1.leftLocked = true;
                    if (menuSettingsItem > 1) {
                        playSound(FX_PLOP);
                        menuSettingsItem--;
                    } else {
                        menuSettingsItem = 1;
                    }
                }

                if ((GameInput.controller1.rightPressed) && (!GameInput.controller1.rightLocked)) {
                    GameInput.controller1.rightLocked = true;
                    if (menuSettingsItem < 2) {
                        playSound(FX_PLOP);
                        menuSettingsItem++;
                    }
                }
                if (!myWorld.isCOOP) {

                    tx = (Render.width >> 1) - 54;
                    ty = 25;
                    Render.dest.set(tx, ty, tx + 108, ty + 17);
                    Render.src.set(0, 128, 108, 145);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);

                    tx = (Render.width >> 1) - 41;
                    Render.dest.set(tx, ty + 1, tx + 82, ty + 15);
                    Render.src.set(0, 180, 82, 194);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);


                    tx = (Render.width >> 1) - 54;
                    done = false;

                    ty = 52;
                    // getMission returns -1 for an empty slot. Only filled slots get a row, each
                    // 18 pixels under the last.
                    for (int done2 = 0; done2 < 3; done2++) {
                        splashY = activePlayer.getMission(done2);
                        if (splashY != -1) {
                            done = true;

                            tx = (Render.width >> 1) - 54;
                            Render.dest.set(tx, ty, tx + 108, ty + 17);
                            Render.src.set(0, 128, 108, 145);
                            Render.drawBitmap(sprites[30], Render.src, Render.dest);

                            if (!activePlayer.isAchieved(splashY)) {
                                Render.dest.set(tx + 4, ty + 4, tx + 14, ty + 14);
                                Render.src.set(66, 145, 76, 155);
                                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                            } else {
                                Render.dest.set(tx + 4, ty + 4, tx + 14, ty + 14);
                                Render.src.set(76, 145, 86, 155);
                                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                            }


                            renderAchievement(tx + 20, ty + 6, splashY);
                            ty += 18;
                        }
                    }
                    // If no slot holds a mission, a single placeholder row is drawn at the first
                    // row position.
                    if (!done) {
                        Render.dest.set(tx, ty, tx + 108, ty + 17);
                        Render.src.set(0, 128, 108, 145);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);

                        renderAchievement(tx + 20, ty + 6, -888);
                    }
                }

                renderMenuOptions();


                // Back leaves the game overview for the main menu.
                if ((GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                    GameInput.controller1.backLocked = true;
                    initMenu();
                    GameState = 50;
                    menuSlide1 = 200;
                    menuSlide2 = 0;
                }

                break;


            case 54:
                // continue screen

                renderScene();
                tx = (Render.width >> 1) - 37;
                ty = (Render.height >> 1) - 14;
                Render.dest.set(tx,ty,tx+74,ty+14);
                Render.src.set(34,114,108,128);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);

                tx = (Render.width >> 1) - 6;
                ty += 16;
                Render.dest.set(tx,ty,tx+12,ty+14);
                // The remaining count picks a 12-pixel digit from the number strip, so it has to
                // stay within the digits the strip holds.
                Render.src.set(continueUseCount*12,11,(continueUseCount*12)+12,25);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);

                tx = (Render.width >> 1) - 15;
                ty += 16;
                Render.dest.set(tx,ty,tx+30,ty+30);
                Render.src.set(60,0,90,30);
                Render.drawBitmap(sprites[29],Render.src,Render.dest);

                tx += 9;
                ty +=8;
                Render.dest.set(tx,ty,tx+12,ty+14);
                Render.src.set(80,46,92,60);
                Render.drawBitmap(sprites[30],Render.src,Render.dest);


                if ((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) &&
                        (GameInput.touchX >= tx-16) && (GameInput.touchY >= ty-16) && (GameInput.touchX <= tx+48) && (GameInput.touchY <= ty+48) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked)) ||
                        ((GameInput.controller1.BUTTON_A) && (!GameInput.controller1.BUTTON_Alocked))) {

                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else if (GameInput.controller1.BUTTON_A) {
                        GameInput.controller1.BUTTON_Alocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    playSound(FX_ACHIEVE);

                    myPlayer.Died = false;
                    myPlayer.gameReset();
                    myPlayer.resetForLevel();
                    // The player respawns in the tile column of the current x (x >> 4 divides by
                    // 16) and 3 tiles above the top, on a parachute. Coins are cleared.
                    myPlayer.init(myPlayer.x >> 4, -3);
                    myPlayer.onChute = true;
                    myPlayer.coins = 0;

                    paused = false;
                    GameState = 43;
                }
                // The count drops once per second. At 0 the run ends, the score is uploaded and
                // the menu is rebuilt.
                if (secondPassed) {
                    continueUseCount--;
                    secondPassed = false;
                    if (continueUseCount == 0) {
                        stopBackground();

                        initMenu();
                        menuSlide1 = 200;
                        menuSlide2 = 0;
                        nextState = 50;

                        uploadHighscore();

                        // If one of the calls above moved the game to state 60, the missions
                        // screen is not started over it.
                        if (GameState != 60) {
                            initMissions();
                        }
                    }
                }

                // Back gives up the continue at once but does not upload the score.
                if ((GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                    GameInput.controller1.backLocked = true;
                    stopBackground();
                    initMenu();
                    initMissions();
                    menuSlide1 = 200;
                    menuSlide2 = 0;
                    nextState = 50;
                }


                break;


            case 55:
                // mission update
                Render.drawPaint(255,0,0,0);
                missionAge++;

                renderBackground();

                Render.drawPaint(200,0,0,0);
                tx = (Render.width>>1) - 54;
                ty = 25;
                Render.dest.set(tx, ty, tx+108, ty+17);
                Render.src.set(0, 128, 108, 145);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);

                tx = (Render.width >> 1) - 41;
                Render.dest.set(tx, ty + 1, tx + 82, ty + 15);
                Render.src.set(0, 180, 82, 194);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);


                tx = (Render.width >> 1) - 54;
                ty = 52;
                done = false;
                for (int done2 = 0; done2 < 3; done2++) {
                    Render.setAlpha(missionAlpha[done2]);
                    if (activePlayer.getMission(done2) >= 0) {
                        done = true;

                        // Rows ease up by half the remaining distance and snap once they are
                        // within 4 pixels. For example, 200 toward 52 goes 200, 126, 89, 71, 62,
                        // 57, 55, then snaps to 52.
                        if (missionY[done2] > ty) {
                            missionY[done2] -= (missionY[done2]-ty)>>1;
                            if (missionY[done2] <= ty+4) {
                                missionY[done2] = ty;
                            }
                        }

                        // ty now takes the row's animated position, and ty += 18 follows from it.
                        // Each row's target is therefore 18 below where the row above actually is
                        // this frame, so the rows stack even while they move.
                        tx = missionX[done2];
                        ty = missionY[done2];

                        Render.dest.set(tx, ty, tx + 108, ty + 17);
                        Render.src.set(0, 128, 108, 145);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);

                        splashY = activePlayer.getMission(done2);

                        if (!activePlayer.isAchieved(splashY)) {
                            Render.dest.set(tx+4, ty+4, tx+14, ty+14);
                            Render.src.set(66, 145, 76, 155);
                            Render.drawBitmap(sprites[30],Render.src,Render.dest);
                        } else if (missionAge < done2 * 8 + 8) {
                            Render.dest.set(tx+4, ty+4, tx+14, ty+14);
                            Render.src.set(66, 145, 76, 155);
                            Render.drawBitmap(sprites[30],Render.src,Render.dest);
                        } else {
                            if (missionAge == done2*8+8) {
                                playSound(FX_CHYMLOCK);
                            }
                            Render.dest.set(tx+4, ty+4, tx+14, ty+14);
                            Render.src.set(76, 145, 86, 155);
                            Render.drawBitmap(sprites[30],Render.src,Render.dest);
                        }

                        renderAchievement(tx + 20, ty + 6, splashY);

                        // Missions are only replaced when this screen was not opened from the
                        // in-game overview (nextState 53).
                        if (nextState != 53) {
                            // completed missions fade out and get replaced
                            if (activePlayer.isAchieved(splashY) && ((missionAge > done2 * 8 + 64))) {
                                tx = (Render.width>>1) - 52;
                                // This moves the row left by the gap between tx and the current x,
                                // so the gap doubles each frame. It starts 2 pixels from rest,
                                // then the steps are 2, 4, 8 and so on.
                                missionX[done2] -= tx - missionX[done2];

                                // At 24 per frame the alpha goes from 255 to clamped 0 in 11
                                // frames.
                                missionAlpha[done2] -= 24;
                                if (missionAlpha[done2] < 0) {
                                    missionAlpha[done2] = 0;

                                    // A finished row stays at alpha 0 until missionAge passes 96.
                                    // Only then does its slot get a new mission, which enters from
                                    // below at y = done2*100+200.
                                    if (missionAge > 96) {
                                        activePlayer.setMission(done2, -1);
                                        fetchMissions(done2);

                                        missionY[done2] = done2 * 100 + 200;
                                        missionX[done2] = (Render.width >> 1) - 54;
                                        missionAlpha[done2] = 255;

                                    }

                                }
                            } else {
                                // An empty or negative slot is refilled only after frame 96, the
                                // same delay used for completed missions.
                                if ((splashY < 0) && (missionAge > 96)) {
                                    activePlayer.setMission(done2, -1);
                                    fetchMissions(done2);

                                    missionY[done2] = done2 * 100 + 200;
                                    missionX[done2] = (Render.width >> 1) - 54;
                                    missionAlpha[done2] = 255;
                                }
                            }
                        }

                        Render.setAlpha(255);
                        ty += 18;
                    }

                }
                if (!done) {
                    Render.dest.set(tx, ty, tx+108, ty+17);
                    Render.src.set(0, 128, 108, 145);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    renderAchievement(tx + 20, ty + 6, -888);
                }

                // These two compare-swaps order the slots by mission id, but they make only one
                // pass. This runs every frame, so an order like 3,1,2 becomes 1,3,2 on this frame
                // and 1,2,3 on the next.
                if (activePlayer.getMission(2) < activePlayer.getMission(1)) {
                    swapMissions(2,1);
                }
                if (activePlayer.getMission(1) < activePlayer.getMission(0)) {
                    swapMissions(1,0);
                }

                // This parses as (nextState not 52 and not 59) or missionAge > 96. Before a level
                // start or the intro panel, no input is accepted until the list has had 96 frames
                // to animate.
                if ((nextState != 52) && (nextState != 59) || (missionAge>96)) {
                    renderMenuOptions();


                    if ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked)) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                        if (myAds != null) {
                            myAds.hideBanner();
                        }
                        playSound(FX_COIN);
                        menuSlide1 = 200;
                        menuSlide2 = 0;
                        GameState = nextState;
                        if (GameState == 59) {
                            initAnimation();
                        }
                    }
                    // Back only works when this screen leads to character select. Other targets
                    // need X.
                    if ((nextState == 42) && (GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                        GameInput.controller1.backLocked = true;
                        playSound(FX_COIN);
                        menuSlide1 = 200;
                        menuSlide2 = 0;
                        GameState = nextState;
                        if (myAds != null) {
                            myAds.hideBanner();
                        }
                    }
                }
                break;


            case 56:
                // achievement screen
                Render.drawPaint(255,74,79,75);
                missionAge++;


                tx = (Render.width>>1) - 54;
                ty = 2;
                Render.dest.set(tx, ty, tx+108, ty+17);
                Render.src.set(0, 128, 108, 145);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);

                tx = (Render.width >> 1) - 41;
                Render.dest.set(tx, ty + 1, tx + 82, ty + 15);
                Render.src.set(0, 180, 82, 194);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);


                // completed count / total
                setDigits(activePlayer.completedCount, scoreboard);
                // Only the last three of the six digits are shown. Leading zeros are skipped but
                // the units digit is always drawn, so 7 shows as "7" and 42 as "42".
                tx = Render.width - 34;
                ty = 2;
                foundFirst = false;
                for (int done2 = 3; done2<6; done2++) {
                    if ((foundFirst) || (scoreboard[done2] != 0) || (done2 == 5)) {
                        foundFirst = true;
                        Render.src.set((scoreboard[done2] * 6) + 54, 0, (scoreboard[done2] * 6) + 54 + 6, 7);
                        Render.dest.set(tx, ty, tx + 6, ty + 7);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                        tx += 7;
                    }
                }
                Render.src.set(94,25,98,32);
                Render.dest.set(tx, ty, tx+4, ty+7);
                Render.drawBitmap(sprites[30],Render.src,Render.dest);
                tx += 6;

                // 63 is the total drawn after the slash, and the list below stops before id 63.
                setDigits(63, scoreboard);
                foundFirst = false;
                for (int done2 = 3; done2<6; done2++) {
                    if ((foundFirst) || (scoreboard[done2] != 0) || (done2 == 5)) {
                        foundFirst = true;
                        Render.src.set((scoreboard[done2] * 6) + 54, 0, (scoreboard[done2] * 6) + 54 + 6, 7);
                        Render.dest.set(tx, ty, tx + 6, ty + 7);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                        tx += 7;
                    }
                }


                tx = (Render.width>>1) - 54;
                splashY = menuSelected1;
                ty = 24;
                // The list starts at the achievement id kept in menuSelected1 and adds rows until
                // it nears the bottom edge or runs past the last id.
                while ((ty < Render.height - 32) && (splashY < 63)) {

                    Render.dest.set(tx, ty, tx + 108, ty + 17);
                    Render.src.set(0, 128, 108, 145);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);

                    if (!activePlayer.isAchieved(splashY)) {
                        Render.dest.set(tx + 4, ty + 4, tx + 14, ty + 14);
                        Render.src.set(66, 145, 76, 155);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    } else {
                        Render.dest.set(tx + 4, ty + 4, tx + 14, ty + 14);
                        Render.src.set(76, 145, 86, 155);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    }

                    renderAchievement(tx + 20, ty + 6, splashY);
                    ty += 18;
                    splashY++;
                }

                Render.setAlpha(255);
                tx = (Render.width >> 1)-32;
                ty = Render.height - 12;
                Render.dest.set(tx, ty, tx + 64, ty + 12);
                Render.src.set(316,0,380,12);
                Render.drawBitmap(sprites[28], Render.src, Render.dest);

                // The footer is tiled outward in 64-pixel pieces from the centre piece until both
                // screen edges are covered.
                while (tx > 0) {
                    tx -= 64;
                    Render.dest.set(tx, ty, tx+64,ty+12);
                    Render.src.set(316,12,380,24);
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);
                }
                tx = (Render.width>>1)+32;

                while (tx < Render.width) {
                    Render.dest.set(tx, ty, tx+64,ty+12);
                    Render.src.set(316,12,380,24);
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);
                    tx += 64;
                }



                // A tap on the bottom 16 pixels, 80 pixels in from each side, or back, returns to
                // nextState.
                if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX > 80) && (GameInput.touchY > Render.height-16) && (GameInput.touchY <= Render.height) && (GameInput.touchX <= Render.width-80)) ||
                        (GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                    if (GameInput.controller1.isTouchscreen) {
                        GameInput.touchReleased = false;
                    } else {
                        GameInput.controller1.backLocked = true;
                    }
                    playSound(FX_PLOP);

                    GameState = nextState;

                    playSound(FX_PLOP);
                    if (GameInput.controllersFound > 0) {
                        menuSettingsItem = 1;
                    } else {
                        menuSettingsItem = 0;
                    }
                }

                break;



            case 57:
                // touch setup
                Render.drawPaint(255,0,0,0);

                renderBackground();
                renderSoldiersNonactive();


                // drag the selected stick along with the finger
                if (menuSelected1 >= 0) {
                    // Lifting the finger ends the drag. While dragging, the stick keeps the grab
                    // offset stored in menuSelectedY1/Y2, so it does not jump to the finger.
                    if (GameInput.touchReleased == true) {
                        menuSelected1 = -1;
                    } else {
                        activePlayer.stickX[menuSelected1] = (int) GameInput.touchX + menuSelectedY1;
                        activePlayer.stickY[menuSelected1] = (int) GameInput.touchY + menuSelectedY2;
                    }
                }

                int stick = 4;

                while (--stick >= 0) {
                    tx = activePlayer.stickX[stick];
                    ty = activePlayer.stickY[stick];
                    // A new drag can only begin when none is active. The 30x30 hit box is tested
                    // from stick 3 down to 0, and the offset from the finger to the stick corner
                    // is stored.
                    if ((menuSelected1 < 0) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchX <= tx+30) && (GameInput.touchY <= ty+30)) {
                        menuSelected1 = stick;
                        GameInput.touchReleased = false;
                        menuSelectedY1 = tx - (int)GameInput.touchX;
                        menuSelectedY2 = ty - (int)GameInput.touchY;
                    }
                    switch (stick) {
                        case 0:
                            Render.setAlpha(120);
                            Render.dest.set(tx, ty, tx+30,ty+30);
                            Render.src.set(0,0,30,30);
                            Render.drawBitmap(sprites[29]);

                            Render.setAlpha(255);
                            Render.dest.set(tx+8, ty+8, tx+18, ty+22);
                            Render.src.set(84,60,94,74);
                            Render.drawBitmap(sprites[30]);

                            break;
                        case 1:
                            Render.setAlpha(120);
                            Render.dest.set(tx, ty, tx+30,ty+30);
                            Render.src.set(30,0,60,30);
                            Render.drawBitmap(sprites[29]);

                            Render.setAlpha(255);
                            Render.dest.set(tx+12, ty+8, tx+22, ty+22);
                            Render.src.set(94,60,104,74);
                            Render.drawBitmap(sprites[30]);

                            break;
                        case 2:
                            Render.setAlpha(120);
                            Render.dest.set(tx, ty, tx+30,ty+30);
                            Render.src.set(60,0,90,30);
                            Render.drawBitmap(sprites[29]);

                            Render.setAlpha(255);
                            Render.dest.set(tx+8, ty+10, tx+22, ty+20);
                            Render.src.set(104,60,118,70);
                            Render.drawBitmap(sprites[30]);

                            break;
                        case 3:
                            Render.setAlpha(120);
                            Render.dest.set(tx, ty, tx+30,ty+30);
                            Render.src.set(60,0,90,30);
                            Render.drawBitmap(sprites[29]);

                            Render.setAlpha(255);
                            Render.dest.set(tx+8, ty+8, tx+22, ty+22);
                            Render.src.set(104,70,118,84);
                            Render.drawBitmap(sprites[30]);

                            break;
                    }

                }



                ty = 32;
                tx = (Render.width >> 1) - 60;
                Render.dest.set(tx, ty, tx+121, ty+14);
                Render.src.set(125,41,246,55);
                Render.drawBitmap(sprites[30]);




                ty += 20;
                tx = (Render.width >> 1) - 54;
                Render.dest.set(tx, ty, tx+108, ty+17);
                Render.src.set(0, 128, 108, 145);
                Render.drawBitmap(sprites[30]);


                Render.src.set(54,211,75,218);
                Render.dest.set(tx + 54 - 10, ty + 5, (tx + 54) + 11, ty + 5 + 7);
                Render.drawBitmap(sprites[30]);

                // Resets the sticks to the default layout for the current screen size.
                if ((GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchX <= tx+108) && (GameInput.touchY <= ty+17)) {
                    GameInput.touchReleased = false;
                    playSound(FX_PLOP);

                    activePlayer.resetControls(Render.width, Render.height);
                }


                ty += 20;
                Render.dest.set(tx, ty, tx+108, ty+17);
                Render.src.set(0, 128, 108, 145);
                Render.drawBitmap(sprites[30]);


                Render.src.set(76,211,93,218);
                Render.dest.set(tx + 54 - 8, ty + 5, (tx + 54) + 9, ty + 5 + 7);
                Render.drawBitmap(sprites[30]);

                if ((GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchX <= tx+108) && (GameInput.touchY <= ty+17)) {
                    GameInput.touchReleased = false;
                    playSound(FX_PLOP);

                    // Leaving clears the drag and settings selection and saves the stick layout.
                    menuSettingsItem = -1;
                    menuSelected1 = -1;

                    GameState = 51;
                    if (myAds != null) {
                        myAds.hideBanner();
                    }
                    saveSettings();
                }


                break;

            case 58:
                Render.drawPaint(255,0,0,0);

                renderBackground();
                renderSoldiersNonactive();

                tx = (Render.width>>1) - 120;
                ty = (Render.height>>1) - 60;
                Render.dest.set(tx, ty, tx+240,ty+100);
                Render.src.set(0,24,240,124);
                Render.drawBitmap(hwImage,Render.src,Render.dest);


                renderMenuOptions();
                break;


            case 59:
                Render.drawPaint(255,0,0,0);

                tx = (Render.width>>1) - 74;
                ty = statusBarY;
                Render.dest.set(tx, ty, tx+148,ty+75);
                Render.src.set(0,0,148,75);
                Render.drawBitmap(sprites[26],Render.src,Render.dest);

                if (statusBarY < statusBarTarget) {
                    // The panel eases toward its target by a quarter of the gap and snaps within 4
                    // pixels. From -80 it goes -60, -45, -34, -26, -20, -15, -12, -9, -7, -6, -5,
                    // -4, then snaps to 0. The snap also seeds generalDelay with 1.
                    statusBarY += (statusBarTarget-statusBarY)>>2;
                    if (statusBarY >= (statusBarTarget-4)) {
                        statusBarY = statusBarTarget;
                        generalDelay = 1;
                    }
                } else if (statusBarY > statusBarTarget) {
                    // Leaving, the panel moves up by generalDelay pixels, which doubles each frame
                    // (1, 2, 4, 8 ...), so it speeds up off screen.
                    statusBarY -= generalDelay;
                    generalDelay = generalDelay << 1;
                }

                if (generalAlpha < generalAlphaTarget) {
                    generalAlpha += 8;
                    if (generalAlpha >= generalAlphaTarget) {
                        generalAlpha = generalAlphaTarget;
                    }
                } else if (generalAlpha  > generalAlphaTarget) {
                    // The level only starts (state 52) when the fade-out reaches its target.
                    // Lowering generalAlphaTarget below generalAlpha is what triggers the exit.
                    generalAlpha -= 8;
                    if (generalAlpha <= generalAlphaTarget) {
                        generalAlpha = generalAlphaTarget;
                        stopBackground();
                        GameState = 52;
                        if (myAds != null) {
                            myAds.hideBanner();
                        }
                    }
                }

                Render.setAlpha(generalAlpha);

                tx = (Render.width>>1) - 64;
                ty = 74;
                Render.dest.set(tx, ty, tx+128,ty+53);
                Render.src.set(0,75,128,128);
                Render.drawBitmap(sprites[26],Render.src,Render.dest);

                Render.setAlpha(255);



                tx = (Render.width)-16;
                ty = Render.height - 30;
                Render.dest.set(tx, ty, tx+10, ty+14);
                Render.src.set(94,60,104,74);
                Render.drawBitmap(sprites[30],Render.src,Render.dest);


                if (((GameInput.touchReleased) && (GameInput.touchX >= tx-16) && (GameInput.touchY >=ty-8) && (GameInput.touchX <= tx+48) && (GameInput.touchY <= ty+22)) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked))) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    playSound(FX_PLOP);
                    // Both targets are set together: the panel slides away while the text fades,
                    // and the fade finishing is what changes state.
                    generalAlphaTarget = 0;
                    statusBarTarget = -200;
                }
                break;

            case 60:
                // final score display, then back to the menu
                if (((myWorld.worldAge % 4) == 0) &&(!myWorld.isInDoor) && (myWorld.world < 100)) {
                    // Every 4th world frame, outdoors, and only while world is below 100,
                    // worldOrder values 1 and 3 keep spawning bullet type 3 above the view. The
                    // last argument differs between the two.
                    if (worldOrder[world] == 1) {
                        bulletAdd(3, 16, myWorld.worldOffset + getRandom(Render.width), myWorld.worldOffsetY - (11+getRandom(16)), 0);
                    }
                    if (worldOrder[world] == 3) {
                        bulletAdd(3, 16, myWorld.worldOffset + getRandom(Render.width), myWorld.worldOffsetY - (11+getRandom(16)), 1);
                    }
                }
                // Slow motion and the screen lock are forced off every frame, so the background
                // keeps running at normal speed behind the score.
                myWorld.SlowMotion = false;
                myWorld.slowMoFactor = 0;
                myWorld.lockScreen = -1;
                bulletUpdate();
                monsterUpdate();
                fxUpdate();
                renderScene();

                // The black band fades in by 8 per frame up to generalAlphaTarget. It then holds
                // for generalDelay frames before the target drops to 0.
                if (generalAlpha <= generalAlphaTarget) {
                    generalAlpha += 8;
                    if (generalAlpha >= generalAlphaTarget) {
                        generalAlpha = generalAlphaTarget;
                        if (generalDelay > 0) {
                            generalDelay--;
                        } else {
                            generalAlphaTarget = 0;
                        }
                    }
                } else if (generalAlpha > generalAlphaTarget) {
                    // Fading out is three times faster (24 per frame). When it reaches the target,
                    // the game returns to the main menu through the missions screen.
                    generalAlpha -= 24;
                    if (generalAlpha <= generalAlphaTarget) {
                        generalAlpha = 0;
                        stopBackground();
                        initMenu();
                        menuSlide1 = 200;
                        menuSlide2 = 200;
                        nextState = 50;
                        initMissions();
                    }
                }


                ty = (Render.height>>1)-20;
                Render.setARGB(generalAlpha,0,0,0);
                Render.fillRect(0, ty,Render.width,32);
                Render.setAlpha(255);

                ty+=8;
                tx = (Render.width>>1) - 34;
                Render.dest.set(tx, ty, tx+67, ty+7);
                Render.src.set(0,232,67,239);
                Render.drawBitmap(sprites[30],Render.src,Render.dest);


                setDigits(myPlayer.score, scoreboard);
                // statusBarY is reused here as the index of the first scoreboard digit to show.
                // The row is centred by shifting left 6 pixels per digit. With a first index of 3,
                // three digits take 36 pixels starting 18 left of centre.
                tx = (Render.width>>1)-((6-statusBarY)*6);
                ty += 8;
                // The digits run from the first shown index to the units in scoreboard[5], each 12
                // pixels wide in the sprite strip.
                for (int done2 = statusBarY; done2<6; done2++) {
                    Render.src.set(scoreboard[done2]*12,11,(scoreboard[done2]*12)+12,25);
                    Render.dest.set(tx,ty,tx+12,ty+14);
                    Render.drawBitmap(sprites[30],Render.src,Render.dest);

                    tx += 12;
                }

                break;


            case 61:
                // upsell screen

                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSpeaker();

                tx = 0;
                ty = 0;
                Render.dest.set(tx, ty, tx+394,ty+204);
                Render.src.set(0,0,394,204);
                Render.drawBitmap(upsellImage,Render.src,Render.dest);


                // As in the game overview, only items 1 and 2 exist here, so a larger leftover
                // value is reset first.
                if (menuSettingsItem > 2) {
                    if (GameInput.controllersFound > 0) {
                        menuSettingsItem = 1;
                    } else {
                        menuSettingsItem = 0;
                    }
                }
                if ((GameInput.controller1.leftPressed) && (!GameInput.controller1.leftLocked)) {
                    GameInput.controller1.leftLocked = true;
                    if (menuSettingsItem > 1) {
                        playSound(FX_PLOP);
                        menuSettingsItem--;
                    } else {
                        menuSettingsItem = 1;
                    }
                }
                if ((GameInput.controller1.rightPressed) && (!GameInput.controller1.rightLocked)) {
                    GameInput.controller1.rightLocked = true;
                    if (menuSettingsItem < 2) {
                        playSound(FX_PLOP);
                        menuSettingsItem++;
                    }
                }
                renderMenuOptions();
                break;


            case 63:
                // keyboard setup
                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSoldiersNonactive();


                ty = 16;
                tx = (Render.width >> 1) - 50;
                Render.dest.set(tx, ty-4, tx+100, ty+16);
                Render.src.set(0,206,100,226);
                Render.drawBitmap(sprites[4]);

                GUI.renderText("keyboard setup", 0,-1, ty + 3, Render.width, 0,0);

                if ((!GameInput.controller1.isTouchscreen) && (!GameInput.controller1.isMouse)) {
                    if (GameInput.controller1.isGamepad) {
                        GUI.renderText("~d ~2:select", 0,16, Render.height-24, 160, 0,0);
                        GUI.renderText("~1:back", 0,Render.width-48, Render.height-24, 64, 0,0);
                    } else {
                        if (GameInput.controller1.isKeyboard) {
                            GUI.renderText("~d ~4:select", 0,16, Render.height-24, 160, 0,0);
                            GUI.renderText("~6:back", 0,Render.width-58, Render.height-24, 64, 0,0);
                        }
                    }
                } else {
                    tx = Render.width-36;
                    ty = Render.height-24;

                    if ((GameInput.cursorX >= tx-2) && (GameInput.cursorX <= tx+34) && (GameInput.cursorY >= ty - 8) && (GameInput.cursorY <= ty + 18)) {
                        Render.setAlpha(200);
                    } else {
                        Render.setAlpha(64);
                    }
                    if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx-8) && (GameInput.touchX <= tx+36) && (GameInput.touchY >= ty-8) && (GameInput.touchY <= ty+18)) ||
                            ((GameInput.controller1.isMouse) && (!GameInput.controller1.BUTTON_Xlocked) && (GameInput.cursorX >= tx-2) && (GameInput.cursorX <= tx+34) && (GameInput.cursorY >= ty - 8) && (GameInput.cursorY <= ty + 18) && GameInput.controller1.BUTTON_X)) {
                        if (GameInput.controller1.isTouchscreen) {
                            GameInput.touchReleased = false;
                        } else {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        if (paused) {
                            InitPauseMenu();
                        } else {
                            initMenu();
                        }
                    }

                    Render.dest.set(tx, ty, tx+29, ty+9);
                    Render.src.set(378,132,407,141);
                    Render.drawBitmap(sprites[4]);

                    Render.setAlpha(200);
                    GUI.renderText("back", 0,tx+3, ty+1, 29, 0,0);
                    Render.setAlpha(255);
                }




                GUI.menuSelectedItem2 = 0;
                tx = (Render.width >> 1) - 80;
                ty = 48;
                // Six entries in two columns of four. After the fourth entry the position jumps to
                // the right column at the top.
                for (int done2=0; done2<6; done2++) {
                    GUI.renderMenuOptionInputSetup(tx, ty, done2);
                    if (((GameInput.controller1.isMouse) && (GameInput.cursorX >= tx) && (GameInput.cursorX <= tx+75) && (GameInput.cursorY >= ty) && (GameInput.cursorY <= ty + 10))) {
                        // With a mouse, hovering an entry selects it, and moving off the selected
                        // entry clears the selection to -1.
                        if (GUI.menuSelectedItem != GUI.menuSelectedItem2) {
                            GUI.menuSelectedItem = GUI.menuSelectedItem2;
                        }
                    } else {
                        if ((GameInput.controller1.isMouse) && (GUI.menuSelectedItem == GUI.menuSelectedItem2)) {
                            GUI.menuSelectedItem = -1;
                        }
                    }



                    // Any touch on the selected entry opens capture. Otherwise a gamepad needs A,
                    // and other inputs need X.
                    if ((GUI.menuSelectedItem == GUI.menuSelectedItem2) && ((GameInput.controller1.isGamepad) && (GameInput.controller1.BUTTON_A) && (!GameInput.controller1.BUTTON_Alocked) || (!GameInput.controller1.isGamepad) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) ||
                    (GameInput.controller1.isMouse) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) ||
                    (GameInput.controller1.isTouchscreen))) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        } else {
                            GameInput.controller1.BUTTON_Alocked = true;
                        }
                        // lastKeyLocked keeps the key press that opened this entry from being
                        // taken as the new binding in state 64.
                        GameInput.lastKeyLocked = true;
                        GameState = 64;
                        // Returning here skips everything after the switch for this frame,
                        // including renderUnlockedAchievement, so state 64 starts on the next
                        // frame with the button already locked.
                        return;
                    }
                    GUI.menuSelectedItem2++;

                    ty += 12;
                    // The left column holds entries 0 to 3. Index 3 moves drawing to the right
                    // column.
                    if (done2 == 3) {
                        tx = (Render.width >> 1) +10;
                        ty = 48;
                    }
                }
                // last entry resets to the default keys
                GUI.renderMenuOptionInputSetup(tx, ty, -1);
                if (((GameInput.controller1.isMouse) && (GameInput.cursorX >= tx) && (GameInput.cursorX <= tx+75) && (GameInput.cursorY >= ty) && (GameInput.cursorY <= ty + 10))) {
                    if (GUI.menuSelectedItem != GUI.menuSelectedItem2) {
                        GUI.menuSelectedItem = GUI.menuSelectedItem2;
                    }
                } else {
                    if ((GameInput.controller1.isMouse) && (GUI.menuSelectedItem == GUI.menuSelectedItem2)) {
                        GUI.menuSelectedItem = -1;
                    }
                }
                if ((GUI.menuSelectedItem == GUI.menuSelectedItem2) && ((GameInput.controller1.isGamepad) && (GameInput.controller1.BUTTON_A) && (!GameInput.controller1.BUTTON_Alocked) || (!GameInput.controller1.isGamepad) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) ||
                (GameInput.controller1.isMouse) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) ||
                (GameInput.controller1.isTouchscreen))) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.controller1.BUTTON_Alocked = true;
                    }
                    // Defaults are copied for all 11 slots, 0 to 10, into both the profile and the
                    // live GUI config.
                    for (int done2 = 0; done2<=10; done2++) {
                        activePlayer.keyboardSettings[done2] = GUI.keyboardConfigDefault[done2];
                        GUI.keyboardConfig[done2] = GUI.keyboardConfigDefault[done2];
                    }
                    return;
                }
                // menuSelectedItem2 now counts every entry drawn, including the reset row, so down
                // stops at the last one.
                GUI.menuSelectedItem2++;




                if ((GameInput.controller1.upPressed) && (!GameInput.controller1.upLocked)) {
                    if (GUI.menuSelectedItem > 0) {
                        GameInput.controller1.upLocked = true;
                        GUI.menuSelectedItem--;
                    }
                }

                if ((GameInput.controller1.downPressed) && (!GameInput.controller1.downLocked)) {
                    if (GUI.menuSelectedItem < GUI.menuSelectedItem2-1) {
                        GameInput.controller1.downLocked = true;
                        GUI.menuSelectedItem++;
                    }
                }
                // Left and right jump 4 entries between the two columns.
                if ((GameInput.controller1.leftPressed) && (!GameInput.controller1.leftLocked)) {
                    if (GUI.menuSelectedItem > 3) {
                        GameInput.controller1.leftLocked = true;
                        GUI.menuSelectedItem -= 4;
                    }
                }
                if ((GameInput.controller1.rightPressed) && (!GameInput.controller1.rightLocked)) {
                    if (GUI.menuSelectedItem < 4) {
                        GameInput.controller1.rightLocked = true;
                        GUI.menuSelectedItem += 4;
                    }
                }

                if (((GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked))) {
                    GameInput.controller1.backLocked = true;

                    // Back copies the live config into the profile and saves it before returning
                    // to settings.
                    for (int done2 = 0; done2<=10; done2++) {
                        activePlayer.keyboardSettings[done2] = GUI.keyboardConfig[done2];
                    }

                    // Touch and mouse users return with nothing selected. Others start at row 0.
                    GUI.menuSelectedItem = 0;
                    if (GameInput.controller1.isTouchscreen) {
                        GUI.menuSelectedItem = -1;
                    } else if (GameInput.controller1.isMouse) {
                        GUI.menuSelectedItem = -1;
                    }

                    saveSettings();
                    GameState = 51;
                }

                break;


            case 64:
                // press key
                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSoldiersNonactive();


                ty = 16;
                tx = (Render.width >> 1) - 50;
                Render.dest.set(tx, ty-4, tx+100, ty+16);
                Render.src.set(0,206,100,226);
                Render.drawBitmap(sprites[4]);

                GUI.renderText("keyboard setup", 0,-1, ty + 3, Render.width, 0,0);



                tx = (Render.width >> 1) - 79;
                ty = 64;
                Render.dest.set(tx, ty, tx+158,ty+48);
                Render.src.set(361, 291, 519, 339);
                Render.drawBitmap(sprites[4]);

                tx += 2;
                ty += 18;
                GUI.renderText("press key for:" + GUI.keyboardConfigNames[GUI.menuSelectedItem], 0,-1, ty, 154, 3,2);


                // A key is taken only when lastKeyLocked is clear and lastKeyCode is not -1. The
                // key codes listed here are never accepted as bindings.
                if ((!GameInput.lastKeyLocked) && (GameInput.lastKeyCode != -1) && (GameInput.lastKeyCode != 72) && (GameInput.lastKeyCode != 59) && (GameInput.lastKeyCode != 60) && (GameInput.lastKeyCode != 129) && (GameInput.lastKeyCode != 130) && (GameInput.lastKeyCode != 57) && (GameInput.lastKeyCode != 58) && (GameInput.lastKeyCode != 67)) {
                    // The name libGDX gives the key code is the filter here, not the code itself.
                    // Only its first character is tested.
                    char keyChar = Input.Keys.toString(GameInput.lastKeyCode).charAt(0);
                    // The first character must be a digit or ':', an upper-case letter, a space, a
                    // tab, an escape or a carriage return. Any other key is ignored, and the
                    // screen keeps waiting.
                    if (((keyChar >= '0') && (keyChar <= ':')) || ((keyChar >= 'A') && (keyChar <= 'Z')) || (keyChar == ' ') || (keyChar == '\t') || (keyChar == '\u001b') || (keyChar == ' ') || (keyChar == '\r')) {
                        GUI.keyboardConfig[GUI.menuSelectedItem] = GameInput.lastKeyCode;
                        // Locking back and X here means a new binding that lands on either button
                        // does not also leave or re-enter keyboard setup on the next frame.
                        if (GameInput.controller1.backPressed) {
                            GameInput.controller1.backLocked = true;
                        }
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        GameState = 63;
                    }
                }
                break;

            default:
                break;
        }

        // Achievement pop-ups are drawn over whichever screen ran this frame.
        renderUnlockedAchievement();
    }
}
