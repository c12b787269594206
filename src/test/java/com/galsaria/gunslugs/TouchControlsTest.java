package com.galsaria.gunslugs;

import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.galsaria.controller.GameInput;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.galsaria.gunslugs.GameHarness.*;
import static org.junit.Assert.*;

/** The touch layout editor (state 57) and the on-screen sticks in play, touched through GameInput. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TouchControlsTest {
	static myCanvas game;

	@BeforeClass
	public static void boot() throws Exception {
		game = start();
		waitForState(myCanvas.INMAINMENU);
	}

	/** The window pixel of a render pixel, as a finger on the screen gives it. */
	static int sx(float x) {
		return (int) (x * Render.fullScreenWidth / Render.width);
	}

	static int sy(float y) {
		return (int) (y * Render.fullScreenHeight / Render.height);
	}

	static void tap(float x, float y) throws Exception {
		run(() -> GameInput.myProcessor.touchDown(sx(x), sy(y), 0, Buttons.LEFT));
		frames(2);
		run(() -> GameInput.myProcessor.touchUp(sx(x), sy(y), 0, Buttons.LEFT));
		frames(2);
	}

	/** Grabs the stick in its middle and drags the finger so its corner should end at x, y. */
	static void drag(int stick, int x, int y) throws Exception {
		PlayerProfile p = myCanvas.activePlayer;
		int fromX = p.stickX[stick] + 15, fromY = p.stickY[stick] + 15;
		run(() -> GameInput.myProcessor.touchDown(sx(fromX), sy(fromY), 0, Buttons.LEFT));
		frames(2);
		run(() -> GameInput.myProcessor.touchDragged(sx(x + 15), sy(y + 15), 0));
		frames(2);
		run(() -> GameInput.myProcessor.touchUp(sx(x + 15), sy(y + 15), 0, Buttons.LEFT));
		frames(2);
		assertEquals(x, p.stickX[stick], 1);
		assertEquals(y, p.stickY[stick], 1);
	}

	@Test
	public void a_dragResetAndDoneSaveTheStickLayout() throws Exception {
		press(Keys.O);
		assertEquals(myCanvas.INSETTINGS, game.GameState);
		// the settings row that opens the editor is drawn on phones and tablets only
		run(() -> {
			game.menuSelected1 = -1;
			game.GameState = myCanvas.INCONTROLS;
		});
		PlayerProfile p = myCanvas.activePlayer;
		int w = Render.width, h = Render.height;
		drag(0, 20, 8);

		tap(w >> 1, 52 + 8);
		assertEquals(4, p.stickX[0]);
		assertEquals(h - 36, p.stickY[0]);
		assertEquals(w - 84, p.stickX[3]);

		drag(3, w - 40, 8);
		int x = p.stickX[3], y = p.stickY[3];
		tap(w >> 1, 72 + 8);
		assertEquals(myCanvas.INSETTINGS, game.GameState);
		PlayerProfile saved = call(() -> {
			PlayerProfile s = new PlayerProfile();
			s.loadSettings("gunslugs");
			return s;
		});
		assertTrue(saved.CRCcheckPassed);
		assertEquals(x, saved.stickX[3]);
		assertEquals(y, saved.stickY[3]);
		assertEquals(4, saved.stickX[0]);
		press(Keys.ESCAPE);
	}

	@Test
	public void b_touchingTheRightStickInPlayMovesThePlayer() throws Exception {
		press(Keys.X);
		waitForState(42);
		press(Keys.X);
		waitFor("level loaded", () -> game.GameState == 43 || game.GameState == 55 || game.GameState == 59);
		while (call(() -> game.GameState != 43)) {
			press(Keys.X);
		}
		Player player = myCanvas.myPlayer;
		waitFor("landed", () -> player.onGround && !player.onChute);
		int x = player.x;
		// the same 40 pixel box is hit by a finger on a phone and by the mouse here
		int tx = sx(myCanvas.activePlayer.stickX[1] + 15), ty = sy(myCanvas.activePlayer.stickY[1] + 15);
		run(() -> GameInput.myProcessor.touchDown(tx, ty, 0, Buttons.LEFT));
		frames(12);
		assertTrue(call(() -> player.rightPressed));
		run(() -> GameInput.myProcessor.touchUp(tx, ty, 0, Buttons.LEFT));
		assertTrue("moved right", player.x > x);
	}
}
