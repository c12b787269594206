/*
 * Checks that the profile kept in the "gunslugs" preferences lasts across a restart. The tests
 * change fields on the game thread and save, then call engineInit to load the profile the way a
 * fresh start does. The results are read both from the loaded fields and from the raw file on
 * disk. Test b edits a stored value behind the checksum and expects the whole profile to reset to
 * its defaults.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Preferences;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import static com.galsaria.gunslugs.GameHarness.*;
import static org.junit.Assert.*;

/** The profile kept in the "gunslugs" preferences across a restart of the game. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProfileTest {
	static myCanvas game;

	@BeforeClass
	public static void boot() throws Exception {
		game = start();
		waitForState(myCanvas.INMAINMENU);
	}

	/** The profile as stored on disk. */
	static Properties saved() throws IOException {
		Properties p = new Properties();
		// The desktop backend keeps preferences as an XML properties file under the user's home,
		// so reading that file shows only what was flushed to disk.
		try (InputStream in = new FileInputStream(System.getProperty("user.home") + "/.prefs/gunslugs")) {
			p.loadFromXML(in);
		}
		return p;
	}

	/** Starts the game over in its window as create() does: profile load, splash, menu. */
	static PlayerProfile restart() throws Exception {
		// engineInit runs on the game thread, and the game is done loading once it reaches the
		// main menu.
		run(() -> game.engineInit());
		waitForState(myCanvas.INMAINMENU);
		return myCanvas.activePlayer;
	}

	@Test
	public void a_everySettingUnlockAndAchievementSurvivesARestart() throws Exception {
		// At least one value of each kind of setting is changed before a single save: flags,
		// numbers, arrays, hints, unlocks, achievements and key bindings.
		run(() -> {
			PlayerProfile p = myCanvas.activePlayer;
			p.useMusic = false;
			p.useSFX = false;
			p.useArcadeMode = true;
			p.lastWhatsNew = 3;
			p.controlScheme = 2;
			p.showTutorial = false;
			p.highScore = 1234;
			p.useFullScreen = false;
			p.storedWindowedModeID = 0;
			p.stickX[2] = 77;
			p.stickY[2] = 66;
			p.keyboardSettings[4] = Keys.Z;
			p.maxLevelReached[3][2] = 2;
			p.maxLevelReached[3][0] = 1;
			p.controller1[5] = 7;
			p.controller2[5] = 8;
			p.tours[3] = 4;
			p.setHint(PlayerProfile.HINT_TREMOR);
			p.unlockCharacter(0);
			p.setAchieved(PlayerProfile.A_BANANAS);
			game.saveSettings();
		});
		PlayerProfile p = restart();

		assertTrue(p.CRCcheckPassed);
		assertFalse(p.useMusic || p.useSFX);
		assertTrue(p.useArcadeMode);
		assertEquals(3, p.lastWhatsNew);
		assertEquals(2, p.controlScheme);
		assertFalse(p.showTutorial);
		assertEquals(1234, p.highScore);
		assertEquals(77, p.stickX[2]);
		assertEquals(66, p.stickY[2]);
		assertEquals(2, p.maxLevelReached[3][2]);
		assertEquals(1, p.maxLevelReached[3][0]);
		assertEquals(7, p.controller1[5]);
		assertEquals(8, p.controller2[5]);
		assertEquals(4, p.tours[3]);
		assertTrue(p.getHint(PlayerProfile.HINT_TREMOR));
		assertTrue(p.didUnlockCharacter(0));
		assertTrue(p.getAchievementByID(PlayerProfile.A_BANANAS));
		assertEquals(Keys.Z, GUI.keyboardConfig[4]);
		assertEquals(0, myCanvas.windowedModeID);
		// The stored windowed mode 0 brings back a 1024-wide window after the load.
		waitFor("saved 1024x640 window", () -> !Gdx.graphics.isFullscreen() && Gdx.graphics.getWidth() == 1024);
	}

	@Test
	public void b_tamperedValueResetsTheProfile() throws Exception {
		// highScore is changed in the preferences after the save without its checksum being
		// updated. The restart must bring back defaults and write them to disk again.
		run(() -> {
			// the check only runs on a checksum of zero or more, which this score gives
			myCanvas.activePlayer.highScore = 5000;
			game.saveSettings();
			Preferences prefs = Gdx.app.getPreferences("gunslugs");
			prefs.putInteger("highScore", 5001);
			prefs.flush();
		});
		PlayerProfile p = restart();

		assertEquals(0, p.highScore);
		assertFalse(p.didUnlockCharacter(0));
		assertFalse(p.getAchievementByID(PlayerProfile.A_BANANAS));
		assertTrue(p.useMusic && p.showTutorial);
		assertEquals("0", saved().getProperty("highScore"));
		assertEquals("false", saved().getProperty("achievement" + PlayerProfile.A_BANANAS));
	}
}
