/*
 * Covers a single run played from the first test onward, in name order. Hints, tutorial state,
 * unlocks, deaths, continues and missions are set up by writing fields on the game thread and then
 * waiting for the game to react. The saved profile is checked by loading a new PlayerProfile from
 * the "gunslugs" preferences, so it reflects what was written, not what is held in memory.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Input;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.galsaria.gunslugs.GameHarness.*;
import static org.junit.Assert.*;

/** Hints and the tutorial, character unlock, death, continue, high score, missions and achievements. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ProgressTest {
	static myCanvas game;
	static Player p = myCanvas.myPlayer;

	static PlayerProfile saved() throws Exception {
		// A new profile loads the stored settings on the game thread, apart from activePlayer.
		return call(() -> {
			PlayerProfile profile = new PlayerProfile();
			profile.loadSettings("gunslugs");
			return profile;
		});
	}

	@Test
	public void a_doorHintShowsOnceAndTheTutorialEndsWhenTheMothershipComes() throws Exception {
		game = start();
		waitForState(myCanvas.INMAINMENU);
		run(() -> game.initGame(1, -1));
		press(Input.Keys.X);
		waitForState(43);
		assertTrue(myCanvas.myWorld.inTutorial);

		// doorLoadRoom takes the player into a room. Placing the player 4 pixels inside the exit
		// shows hint 1 with generalInfo 5.
		run(() -> p.doorLoadRoom = true);
		waitFor("in a room", () -> myCanvas.myWorld.isInDoor);
		Monster exit = find(15, 2);
		run(() -> {
			p.x = exit.x + 4;
			p.floatX = p.x << 4;
		});
		waitFor("door hint", () -> myCanvas.activePlayer.getHint(1));
		assertEquals(5, game.generalInfo);
		// After generalInfo is cleared and five more frames pass at the door, it stays 0, so the
		// hint shows only once.
		run(() -> game.generalInfo = 0);
		frames(5);
		assertTrue(p.atDoor);
		assertEquals("shown once", 0, game.generalInfo);
		press(Input.Keys.UP);
		waitFor("back outside", () -> !myCanvas.myWorld.isInDoor);

		run(() -> {
			// Every type 4 monster is marked dead, and the player is placed two tiles right of the
			// type 10 monster. The tutorial then ends, and both its end and hint 1 are saved.
			for (Monster m : myCanvas.monsterList) {
				if (m.myType == 4) m.died = true;
			}
			Monster chopper = find(10, 1);
			p.init((chopper.x >> 4) + 2, 0);
		});
		waitFor("tutorial over", () -> !myCanvas.activePlayer.showTutorial);
		assertFalse(myCanvas.myWorld.inTutorial);
		PlayerProfile profile = saved();
		assertFalse(profile.showTutorial);
		assertTrue(profile.getHint(1));
	}

	@Test
	public void b_rescuedCharacterIsSavedAndSelectable() throws Exception {
		assertFalse(myCanvas.activePlayer.didUnlockCharacter(3));
		// A type 14 monster added beside the player and marked dead rescues character 3. That sets
		// generalInfo to 10 and makes RIGHT on character select stop at 3.
		run(() -> myCanvas.monsterList[myCanvas.monsterAdd(14, p.x >> 4, 2, 12, -4)].died = true);
		waitFor("rescued", () -> myCanvas.activePlayer.didUnlockCharacter(3));
		assertTrue(saved().didUnlockCharacter(3));
		assertEquals(10, game.generalInfo);
		run(() -> game.initMenu());
		press(Input.Keys.RIGHT);
		assertEquals(3, (int) call(() -> game.menuSelected1));
		press(Input.Keys.LEFT);
		run(() -> game.initGame(1, -1));
		press(Input.Keys.X);
		waitForState(43);
	}

	@Test
	public void c_continueRespawnsThePlayerWithoutCoins() throws Exception {
		run(() -> {
			// With a continue and seven coins, a death leads to INCONTINUE. X there returns to
			// play with the player alive and coins at 0.
			p.hasContinue = true;
			p.coins = 7;
			p.initDie();
		});
		waitForState(myCanvas.INCONTINUE);
		press(Input.Keys.X);
		assertEquals(43, game.GameState);
		assertFalse(p.Died);
		assertEquals(0, p.coins);
	}

	@Test
	public void d_countdownEndsTheRunAndABeatenHighScoreIsShownAndSaved() throws Exception {
		run(() -> {
			p.hasContinue = true;
			p.score = 1234;
			p.initDie();
		});
		waitForState(myCanvas.INCONTINUE);
		// With continueUseCount set to 1, the game moves on to INDIED, where the score of 1234
		// becomes the high score and is saved once that screen ends.
		run(() -> game.continueUseCount = 1);
		waitForState(myCanvas.INDIED);
		assertEquals(1234, myCanvas.activePlayer.highScore);
		waitFor("died screen over", () -> game.GameState != myCanvas.INDIED);
		assertEquals(1234, saved().highScore);
	}

	@Test
	public void e_deathWithoutHighScoreGoesBackToTheMenu() throws Exception {
		// A fresh run that dies with no score goes back toward the main menu and keeps the earlier
		// high score of 1234.
		run(() -> game.initGame(1, -1));
		press(Input.Keys.X);
		waitForState(43);
		run(() -> p.initDie());
		waitFor("menu", () -> game.GameState == myCanvas.INMAINMENU || game.GameState == myCanvas.INMISSIONS);
		assertEquals(myCanvas.INMAINMENU, game.nextState);
		assertEquals(1234, myCanvas.activePlayer.highScore);
	}

	@Test
	public void f_activeMissionAchievementPopsUpAndTheMissionsScreenRefillsIt() throws Exception {
		PlayerProfile profile = myCanvas.activePlayer;
		int mission = profile.getMission(0);
		int achievement = profile.getMissionAchieveID(0);
		// Counting down from 62 finds an achievement that is neither a current mission nor already
		// earned. Unlocking it on the main menu does nothing, while the mission's own achievement
		// is set and pops up.
		int free = 62;
		while (game.isCurrentMission(free) || profile.getAchievementByID(free)) free--;
		int other = free;
		run(() -> {
			game.GameState = myCanvas.INMAINMENU;
			game.unlockAchievement(other);
			game.unlockAchievement(achievement);
		});
		assertFalse("not a mission", profile.getAchievementByID(other));
		assertTrue(profile.getAchievementByID(achievement));
		assertEquals(2, game.popAchievementYTarget);
		run(() -> {
			// The missions screen then refills all three slots with missions other than the one
			// just done.
			game.nextState = myCanvas.INMAINMENU;
			game.initMissions();
		});
		assertEquals(myCanvas.INMISSIONS, game.GameState);
		waitFor("refilled", () -> profile.getMission(0) != mission && profile.getMission(1) != mission
				&& profile.getMission(2) != mission);
		press(Input.Keys.X);
		assertEquals(myCanvas.INMAINMENU, game.GameState);
	}
}
