/*
 * Plays the keyboard setup screen through the running game, using key presses from GameHarness,
 * mouse events sent straight to GameInput.myProcessor, and real system keys from java.awt.Robot
 * for Alt+Enter. The tests share one game that is booted once, and they run in name order, so each
 * one starts where the last one left off. For example, test b opens setup with Z because test a
 * bound select to Z. Saved values are checked through ProfileTest.saved(), which reads the
 * preferences file from disk.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Input.Keys;
import com.galsaria.controller.GameInput;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.awt.Robot;
import java.awt.event.KeyEvent;

import static com.galsaria.gunslugs.GameHarness.*;
import static org.junit.Assert.*;

/** Keyboard setup (settings row 3), the mouse in it, and Alt+Enter. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class KeyboardMouseTest {
	static myCanvas game;

	@BeforeClass
	public static void boot() throws Exception {
		game = start();
		waitForState(myCanvas.INMAINMENU);
	}

	/**
	 * O opens settings with the cursor above row 0, since MenuTest.openSettingsRow also counts
	 * from -1, so four DOWN presses land on row 3. selectKey must be whatever key select is bound
	 * to at that moment.
	 */
	static void openKeyboardSetup(int selectKey) throws Exception {
		press(Keys.O);
		for (int i = 0; i < 4; i++) {
			press(Keys.DOWN);
		}
		press(selectKey);
		assertEquals(myCanvas.INPCSETUP, game.GameState);
	}

	@Test
	public void a_reboundKeyActsAtOnceAndIsSavedOnEsc() throws Exception {
		openKeyboardSetup(Keys.X);
		// RIGHT moves into the key list at the select entry. X starts key capture, and the next
		// key, Z, becomes the select key at once.
		press(Keys.RIGHT);
		assertEquals(GUI.keyboardConfig_select, GUI.menuSelectedItem);
		press(Keys.X);
		assertEquals(myCanvas.INCONTROLLERSETUPPCSET, game.GameState);
		press(Keys.Z);
		assertEquals(myCanvas.INPCSETUP, game.GameState);
		assertEquals(Keys.Z, GUI.keyboardConfig[GUI.keyboardConfig_select]);

		// Escape leaves setup and writes slot 4 of the key table to the profile.
		press(Keys.ESCAPE);
		assertEquals(myCanvas.INSETTINGS, game.GameState);
		assertEquals(String.valueOf(Keys.Z), ProfileTest.saved().getProperty("keyboardSettings4"));
		press(Keys.ESCAPE);
		// X no longer selects, so the main menu stays put, while Z now opens character select.
		press(Keys.X);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
		press(Keys.Z);
		assertEquals(myCanvas.INMENU, game.GameState);
		press(Keys.ESCAPE);
	}

	@Test
	public void b_resetDefaultRestoresTheDefaultKeys() throws Exception {
		openKeyboardSetup(Keys.Z);
		// RIGHT and then two DOWN presses reach the entry that resets the keys.
		press(Keys.RIGHT);
		press(Keys.DOWN);
		press(Keys.DOWN);
		press(Keys.Z);
		assertArrayEquals(GUI.keyboardConfigDefault, GUI.keyboardConfig);
		// Z was select while held, so its release is not seen: one press of X releases select
		press(Keys.X);
		press(Keys.ESCAPE);
		// After the reset, select is X again, and the stored slot shows it.
		assertEquals(String.valueOf(Keys.X), ProfileTest.saved().getProperty("keyboardSettings4"));
		press(Keys.ESCAPE);
	}

	@Test
	public void c_mouseHoverHighlightsWhileItRestsAndAClickSelects() throws Exception {
		openKeyboardSetup(Keys.X);
		// the middle of entry 1 ("right"), from render pixels to window pixels
		int x = (int) (((Render.width >> 1) - 50 + 4) * (float) Render.fullScreenWidth / Render.width);
		int y = (int) ((64 + 4) * (float) Render.fullScreenHeight / Render.height);
		run(() -> GameInput.myProcessor.mouseMoved(x, y));
		frames(10);
		assertEquals(1, GUI.menuSelectedItem);

		run(() -> GameInput.myProcessor.touchDown(x, y, 0, Buttons.LEFT));
		frames(3);
		run(() -> GameInput.myProcessor.touchUp(x, y, 0, Buttons.LEFT));
		assertEquals(myCanvas.INCONTROLLERSETUPPCSET, game.GameState);

		// once the mouse rests, the cursor is hidden
		run(() -> GameInput.hideMouse = 2);
		frames(3);
		assertEquals(-1f, GameInput.cursorX, 0);
		assertTrue(call(() -> Gdx.input.isCursorCatched()));

		// the key capture ignores the first key after a click, then takes the next
		press(Keys.RIGHT);
		press(Keys.RIGHT);
		press(Keys.ESCAPE);
		press(Keys.ESCAPE);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
	}

	@Test
	public void d_altEnterTogglesFullscreen() throws Exception {
		boolean fullscreen = call(() -> Gdx.graphics.isFullscreen());
		Robot robot = new Robot();
		for (int i = 0; i < 2; i++) {
			// On pass 0 the expected mode is the opposite of the start mode; on pass 1 it is the
			// start mode again, and a return to a window must also bring the width back to 720.
			boolean expected = fullscreen ^ (i == 0);
			// held until the mode changes, then released for a frame
			robot.keyPress(KeyEvent.VK_ALT);
			robot.keyPress(KeyEvent.VK_ENTER);
			waitFor("fullscreen " + expected, () -> Gdx.graphics.isFullscreen() == expected
					&& (expected || Gdx.graphics.getWidth() == 720));
			robot.keyRelease(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_ALT);
			// This waits until the game no longer sees Enter held, so the next pass gives a fresh
			// press.
			waitFor("keys up", () -> !Gdx.input.isKeyPressed(Keys.ENTER));
			frames(1);
		}
		// After both toggles the stored flag reads true.
		assertEquals("true", ProfileTest.saved().getProperty("useFullScreen"));
	}
}
