/*
 * Static drawing helpers shared across the game, built on one camera, one SpriteBatch and one
 * ShapeRenderer; initRender must run before any other call. Texture draws keep the batch open
 * between calls, and globalTexture records that state. A different texture ends and restarts the
 * batch, while shape drawing, clipping and fills end it and set globalTexture to null, so the next
 * texture draw begins it again. Colour is kept as 0 to 255 integers and divided by 255 when handed
 * to the batch, the shape renderer or the clear colour.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.galsaria.utils.Rect;

public class Render {
    public static OrthographicCamera camera;
    public static ShapeRenderer shapeRenderer;
    /**
     * Shared rectangles read by the one-argument drawBitmap; callers fill them before calling.
     */
    public static Rect dest = new Rect();
    public static Rect src = new Rect();
    public static SpriteBatch batch;
    /**
     * Texture the batch is currently drawing, or null when the batch is ended; every method that
     * ends the batch resets it.
     */
    public static Texture globalTexture = null;
    /**
     * Current colour channels, 0 to 255, set by setARGB and setAlpha.
     */
    public static int globalRed, globalGreen, globalBlue, globalAlpha;

    public static int fullScreenWidth;
    public static int fullScreenHeight;
    /**
     * Logical drawing size, which drawPaint uses to cover the whole screen.
     */
    public static int height;
    public static int width;

    /**
     * Must precede every other method, since the draw methods dereference batch, camera and
     * shapeRenderer.
     */
    public static final void initRender() {
        camera = new OrthographicCamera();
        batch = new SpriteBatch();
        batch.setBlendFunction(GL20.GL_ONE, -1);
        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setProjectionMatrix(Render.camera.combined);
    }

    public static final void drawBitmap(Texture what) {
        // Restarting the batch only when the texture changes lets a run of draws from one texture
        // share one batch; the projection and alpha blending are set again on each begin.
        if (what != globalTexture) {
            if (globalTexture != null) {
                batch.end();
            }
            batch.begin();
            batch.setProjectionMatrix(camera.combined);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            globalTexture = what;
        }
        // Only alpha is applied to textures, so a globalAlpha of 128 draws at 128/255, about 0.5
        // opacity; the stored red, green and blue do not tint.
        batch.setColor(1.0f, 1.0f, 1.0f, ((float) globalAlpha) / 255f);
        // Draws the src region of the texture into dest, flipped vertically.
        batch.draw(what, dest.left, dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
    }

    /**
     * Same as the one-argument form, but with caller-given rectangles instead of the shared dest
     * and src.
     */
    public static final void drawBitmap(Texture what, Rect source, Rect dest) {
        if (what != globalTexture) {
            if (globalTexture != null) {
                batch.end();
            }
            batch.begin();
            batch.setProjectionMatrix(camera.combined);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            globalTexture = what;
        }
        batch.setColor(1.0f, 1.0f, 1.0f, ((float) globalAlpha) / 255f);
        batch.draw(what, dest.left, dest.top, dest.width, dest.height, source.left, source.top, source.width, source.height, false, true);
    }



    public static final void drawBitmapRotated(Texture what, Rect src, Rect dest, float rotation) {
        if (what != globalTexture) {
            if (globalTexture != null) {
                batch.end();
            }
            batch.begin();
            batch.setProjectionMatrix(camera.combined);
            batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
            globalTexture = what;
        }
        batch.setColor(1.0f, 1.0f, 1.0f, ((float) globalAlpha) / 255f);
        // Rotates by the given degrees about the centre of dest, found with integer shifts, so a
        // width of 33 puts the origin at 16.
        batch.draw(what, dest.left, dest.top, dest.width >> 1, dest.height >> 1, dest.width, dest.height, 1f, 1f, rotation, src.left, src.top, src.width, src.height, false, true);
    }


    public static final void clipRect(int x, int y, int w, int h) {
        // Ends any open batch first, because sprites still queued in the batch would otherwise be
        // flushed after the scissor is applied and be clipped too.
        if ((globalTexture != null) && (batch.isDrawing())) {
            batch.end();
            globalTexture = null;
        }
        // The bounds are in world units; the camera's viewport is the buffer being drawn, so the
        // projection gives that buffer's pixels, with y flipped to count from its bottom.
        Rectangle bounds = new Rectangle(x, y, w, h);
        Rectangle scissors = new Rectangle();

        ScissorStack.calculateScissors(Render.camera, 0, 0, Render.camera.viewportWidth, Render.camera.viewportHeight, batch.getTransformMatrix(), bounds, scissors);

        // Each clipRect must be paired with an endClip, which pops this entry; ScissorStack
        // intersects a nested clip with the one below it.
        ScissorStack.pushScissors(scissors);
    }

    public static final void endClip() {
        if ((globalTexture != null) && (batch.isDrawing())) {
            batch.end();
            globalTexture = null;
        }

        // Popping the last entry turns the scissor test off again.
        ScissorStack.popScissors();
    }

    /**
     * Sets one colour for three consumers at once: the stored globals (used by drawRect, fillRect
     * and texture alpha), the GL clear colour and the shape renderer's colour. For example, 255,
     * 255, 0, 0 gives opaque red.
     */
    public static final void setARGB(int a, int r, int g, int b) {
        globalAlpha = a;
        globalRed = r;
        globalGreen = g;
        globalBlue = b;

        Gdx.gl.glClearColor(((float) r) / 255f, ((float) g) / 255f, ((float) b) / 255f, ((float) a) / 255f);

        Render.shapeRenderer.setColor(((float) r) / 255f, ((float) g) / 255f, ((float) b) / 255f, ((float) a) / 255f);
    }

    /**
     * Changes only alpha and keeps the stored red, green and blue for the shape colour; the clear
     * colour becomes white with that alpha.
     */
    public static final void setAlpha(int a) {
        globalAlpha = a;
        Gdx.gl.glClearColor(1f, 1f, 1f, ((float) a) / 255f);
        Render.shapeRenderer.setColor(((float) globalRed) / 255f, ((float) globalGreen) / 255f, ((float) globalBlue) / 255f, ((float) a) / 255f);
    }

    /**
     * Fills from 0,0 to width,height with the given colour without changing the stored globals,
     * though the shape renderer keeps that colour afterwards.
     */
    public static final void drawPaint(int a, int r, int g, int b) {
        if (globalTexture != null) {
            batch.end();
            globalTexture = null;
        }
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        Render.shapeRenderer.setProjectionMatrix(Render.camera.combined);
        Render.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Render.shapeRenderer.setColor(((float) r) / 255f, ((float) g) / 255f, ((float) b) / 255f, ((float) a) / 255f);
        Render.shapeRenderer.rect(0, 0, width, height);
        Render.shapeRenderer.end();
    }

    public static final void drawRect(int x, int y, int w, int h) {
        if (globalTexture != null) {
            batch.end();
            globalTexture = null;
        }
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // The separate alpha factors ONE, ONE add the source alpha to the destination alpha
        // instead of blending it.
        Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
        Render.shapeRenderer.setProjectionMatrix(Render.camera.combined);
        Render.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        Render.shapeRenderer.setColor(((float) globalRed) / 255f, ((float) globalGreen) / 255f, ((float) globalBlue) / 255f, ((float) globalAlpha) / 255f);
        Render.shapeRenderer.rect(x, y, w, h);
        Render.shapeRenderer.end();
    }

    public static final void fillRect(int x, int y, int w, int h) {
        if (globalTexture != null) {
            batch.end();
            globalTexture = null;
        }
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Same blending as drawRect, so filled shapes and outlines combine with the target in the
        // same way.
        Gdx.gl.glBlendFuncSeparate(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA, GL20.GL_ONE, GL20.GL_ONE);
        Render.shapeRenderer.setProjectionMatrix(Render.camera.combined);
        Render.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        Render.shapeRenderer.setColor(((float) globalRed) / 255f, ((float) globalGreen) / 255f, ((float) globalBlue) / 255f, ((float) globalAlpha) / 255f);
        Render.shapeRenderer.rect(x, y, w, h);
        Render.shapeRenderer.end();
    }
}
