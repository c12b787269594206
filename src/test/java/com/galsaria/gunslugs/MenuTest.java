/*
 * Drives the menus with key presses on one game that is booted once, and the tests run in name
 * order. Most of them leave the game on the main menu for the next test, and z_ quits the game, so
 * it must come last. Music and sound state are read on the game thread through call and run.
 * Window changes arrive over later frames, so the display tests poll with waitFor instead of
 * asserting at once.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.LifecycleListener;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.galsaria.controller.GameInput;
import com.galsaria.utils.ArcadeCanvas;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.galsaria.gunslugs.GameHarness.*;
import static org.junit.Assert.*;

/** Main menu, settings rows, pause and music, played with keys from the desktop start. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class MenuTest {
	static myCanvas game;

	@BeforeClass
	public static void boot() throws Exception {
		game = start();
		waitForState(myCanvas.INMAINMENU);
	}

	static boolean musicPlaying() throws Exception {
		// Music state is read on the game thread through call, not on the test thread.
		return call(() -> game.myGameMusic.isPlaying());
	}

	/** From the main menu, opens settings and moves the cursor down to the row. */
	static void openSettingsRow(int row) throws Exception {
		press(Keys.O);
		assertEquals(myCanvas.INSETTINGS, game.GameState);
		// Counting from -1 gives row+1 DOWN presses, so row 2 takes three.
		for (int i = -1; i < row; i++) {
			press(Keys.DOWN);
		}
		assertEquals(row, game.menuSettingsItem);
	}

	@Test
	public void a_cloudClipIsTheSameAreaOfTheFrameBuffer() throws Exception {
		// The frame buffer height is the render height rounded by PowerOf2, and the camera is set
		// to that size with y pointing down.
		int high = ArcadeCanvas.PowerOf2(Render.height);
		Rectangle clip = call(() -> {
			// the camera as the menu draws into the frame buffer
			Render.camera.setToOrtho(true, ArcadeCanvas.PowerOf2(Render.width), high);
			Render.camera.update();
			Render.clipRect(10, 20, 30, 40);
			Rectangle pushed = new Rectangle(ScissorStack.peekScissors());
			Render.endClip();
			return pushed;
		});
		// clipRect takes a top-left corner in the y-down camera, but the scissor counts from the
		// bottom of the buffer, so y becomes high - (20 + 40). With high = 256 that is 196.
		assertEquals(new Rectangle(10, high - 60, 30, 40), clip);
	}

	@Test
	public void a_menuPlaysTuneOneAndNewTunesNeverRepeat() throws Exception {
		assertTrue(musicPlaying());
		// The tune's file name is read from the private field "file" in the music object's
		// superclass.
		Field file = game.myGameMusic.getClass().getSuperclass().getDeclaredField("file");
		file.setAccessible(true);
		assertEquals("tune1.ogg", call(() -> file.get(game.myGameMusic).toString()).replaceAll(".*/", ""));

		// Thirty tunes are picked on the game thread. Then initMenu runs and the state is set
		// back, so later tests find the main menu.
		List<Integer> tunes = call(() -> {
			List<Integer> picked = new ArrayList<>();
			for (int i = 0; i < 30; i++) {
				game.getMusic(false);
				picked.add(myCanvas.lastTune);
			}
			game.initMenu();
			game.GameState = myCanvas.INMAINMENU;
			return picked;
		});
		// No tune is picked twice in a row, and the thirty picks hold at least three different
		// tunes.
		for (int i = 1; i < tunes.size(); i++) {
			assertNotEquals(tunes.get(i - 1), tunes.get(i));
		}
		assertTrue(tunes.stream().distinct().count() > 2);
	}

	@Test
	public void b_mainMenuXGoesToCharacterSelectAndOToSettings() throws Exception {
		press(Keys.X);
		assertEquals(myCanvas.INMENU, game.GameState);
		press(Keys.ESCAPE);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
		press(Keys.O);
		assertEquals(myCanvas.INSETTINGS, game.GameState);
		press(Keys.ESCAPE);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
	}

	@Test
	public void c_settingsMissionsRowFetchesNewMissions() throws Exception {
		// Clearing the current missions leaves empty slots for the missions screen to fill.
		run(() -> myCanvas.activePlayer.resetCurrentMissions());
		openSettingsRow(0);
		press(Keys.X);
		assertEquals(myCanvas.INMISSIONS, game.GameState);
		assertTrue(myCanvas.activePlayer.getMission(0) >= 0);
		press(Keys.X);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
	}

	@Test
	public void d_audioRowCyclesMusicSfxOffAndSaves() throws Exception {
		List<String> sounds = new ArrayList<>();
		// The proxy records the name of every Sound method called on it and answers 0L, so any
		// attempt to play shows up in the list.
		Sound probe = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[] { Sound.class },
				(p, m, a) -> {
					sounds.add(m.getName());
					return 0L;
				});
		openSettingsRow(1);

		// Each X is one step of the cycle: music off, then sound effects off too, then both back
		// on. The profile is saved after each step.
		press(Keys.X);
		assertFalse(myCanvas.activePlayer.useMusic);
		assertTrue(myCanvas.activePlayer.useSFX);
		assertFalse(musicPlaying());
		assertEquals("false", ProfileTest.saved().getProperty("usemusic"));

		press(Keys.X);
		assertFalse(myCanvas.activePlayer.useSFX);
		assertEquals("false", ProfileTest.saved().getProperty("usesfx"));
		// With both off, playSound must not touch the probe, and playBackground must not start the
		// music.
		run(() -> {
			game.playSound(probe);
			game.playBackground();
		});
		assertTrue(sounds.isEmpty());
		assertFalse(musicPlaying());

		press(Keys.X);
		assertTrue(myCanvas.activePlayer.useMusic && myCanvas.activePlayer.useSFX);
		assertTrue(musicPlaying());
		assertEquals("true", ProfileTest.saved().getProperty("usemusic"));
		press(Keys.ESCAPE);
	}

	@Test
	public void e_displayRowSetsWindowedAndFullscreenModes() throws Exception {
		openSettingsRow(2);
		// Two LEFT presses reach windowed mode 0 (1024x640). Six RIGHT presses then reach
		// fullscreen at index 6, and three LEFT presses land back on mode 3 (1152x720).
		press(Keys.LEFT);
		press(Keys.LEFT);
		press(Keys.X);
		waitFor("1024x640 window", () -> !Gdx.graphics.isFullscreen() && Gdx.graphics.getWidth() == 1024);
		assertEquals("0", ProfileTest.saved().getProperty("storedWindowedModeID"));
		assertEquals("false", ProfileTest.saved().getProperty("useFullScreen"));

		for (int i = 0; i < 6; i++) {
			press(Keys.RIGHT);
		}
		press(Keys.X);
		waitFor("fullscreen", () -> Gdx.graphics.isFullscreen());
		assertEquals("true", ProfileTest.saved().getProperty("useFullScreen"));

		// a mode chosen but not confirmed is applied on leaving
		press(Keys.LEFT);
		press(Keys.LEFT);
		press(Keys.LEFT);
		press(Keys.ESCAPE);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
		waitFor("1152x720 window", () -> !Gdx.graphics.isFullscreen() && Gdx.graphics.getWidth() == 1152);
		assertEquals("3", ProfileTest.saved().getProperty("storedWindowedModeID"));
	}

	@Test
	public void ea_windowUnder160PixelsHighKeepsTheGameRunning() throws Exception {
		// Below 160 pixels high the render size follows the window, so a 640x120 window renders at
		// 640x120. Back at 1152x720 the render height is 180.
		run(() -> Gdx.graphics.setWindowedMode(640, 120));
		waitFor("120 high window", () -> Gdx.graphics.getHeight() == 120 && Render.height == 120);
		frames(3);
		assertEquals(640, Render.width);
		run(() -> Gdx.graphics.setWindowedMode(1152, 720));
		waitFor("1152x720 window", () -> Render.height == 180);
	}

	static void startLevel() throws Exception {
		// X opens character select, and the second X starts the intro. Twenty frames let the intro
		// run before X skips into play.
		press(Keys.X);
		press(Keys.X);
		assertEquals(myCanvas.INANIMATION, game.GameState);
		frames(20);
		press(Keys.X);
		waitForState(myCanvas.INGAME);
	}

	@Test
	public void f_pauseResumesWithXAndQuitsWithOOrEsc() throws Exception {
		startLevel();
		// Pausing stops the music, and X resumes both play and music.
		press(Keys.ESCAPE);
		assertEquals(myCanvas.INPAUSE, game.GameState);
		assertFalse(musicPlaying());
		press(Keys.X);
		assertEquals(myCanvas.INGAME, game.GameState);
		assertTrue(musicPlaying());

		// Escape pauses, and O quits to the main menu. A second Escape does the same.
		press(Keys.ESCAPE);
		press(Keys.O);
		assertEquals(myCanvas.INMAINMENU, game.GameState);

		startLevel();
		press(Keys.ESCAPE);
		press(Keys.ESCAPE);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
	}

	@Test
	public void g_settingsOpenedFromTheGameReachTheReturnRow() throws Exception {
		// This sets up the settings screen as if it had been opened from pause. Four DOWN presses
		// from row 0 reach row 4, and X there ends on the main menu.
		run(() -> {
			myCanvas.activePlayer.resetCurrentMissions();
			game.nextState = myCanvas.INPAUSE;
			game.menuSettingsItem = 0;
			game.GameState = myCanvas.INSETTINGS;
		});
		for (int i = 0; i < 4; i++) {
			press(Keys.DOWN);
		}
		press(Keys.X);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
	}

	@Test
	public void h_backKeyOnATouchscreenReturnsToTheMainMenuWithoutQuitting() throws Exception {
		run(() -> {
			GameInput.controller1.isTouchscreen();
			game.nextState = myCanvas.INMAINMENU;
			game.initMissionsAll();
		});
		// BACK returns to the main menu without quitting, both from the missions screen and from
		// character select.
		press(Keys.BACK);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
		press(Keys.X);
		assertEquals(myCanvas.INMENU, game.GameState);
		press(Keys.BACK);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
	}

	@Test
	public void z_escOnMainMenuQuits() throws Exception {
		// The latch opens when the app is disposed, which proves the game shut down; the test
		// waits up to 30 seconds for it.
		CountDownLatch disposed = new CountDownLatch(1);
		run(() -> Gdx.app.addLifecycleListener(new LifecycleListener() {
			public void pause() { }

			public void resume() { }

			public void dispose() {
				disposed.countDown();
			}
		}));
		// no frames follow the exit, so the key is only pressed
		run(() -> GameInput.myProcessor.keyDown(Keys.ESCAPE));
		assertTrue(disposed.await(30, TimeUnit.SECONDS));
	}
}
