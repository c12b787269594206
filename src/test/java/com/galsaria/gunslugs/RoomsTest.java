/*
 * Integration tests of rooms, run in name order so that each test picks up where the last left
 * off: the first starts a game at world 1, and the later ones begin inside its door room. bump()
 * fills a machine's price with coins, places one type-22 monster on the player's tile and sets the
 * player moving up so the frame loop registers the hit.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Input;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import static com.galsaria.gunslugs.GameHarness.*;
import static org.junit.Assert.*;

/** Door rooms, vending machines, the jukebox and the secret worlds with their reward rooms. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RoomsTest {
	/**
	 * Assigned only by the first test; the warp test reads its state fields.
	 */
	static myCanvas game;
	static Player p = myCanvas.myPlayer;

	/** Puts a machine where the player stands and lets the player jump up into it. */
	static void bump(int subType, int coins) throws Exception {
		// The jump has to start from the floor, not from mid-air or the chute.
		waitFor("on ground", () -> p.onGround && !p.onChute);
		Monster m = call(() -> {
			for (Monster old : myCanvas.monsterList) {
				// Deleting earlier machines leaves one type-22 monster for the player to hit.
				if (old.myType == 22) old.deleted = true;
			}
			p.coins = coins;
			// Shifting right by 4 turns pixel coordinates into 16-pixel tile coordinates.
			return myCanvas.monsterList[myCanvas.monsterAdd(22, p.x >> 4, p.y >> 4, 12, subType)];
		});
		// the jukebox counts down an animDelay that its reused slot may still hold
		waitFor("machine ready", () -> subType != 10 || m.animDelay == 0);
		run(() -> {
			p.x = m.x;
			// floatX holds x times 16 and must match it, or the next frame snaps the player back.
			p.floatX = p.x << 4;
			p.ySpeed = -120;
		});
		frames(3);
	}

	@Test
	public void a_doorBuildsARoomAndLeavingRestoresTheLevel() throws Exception {
		game = start();
		waitForState(myCanvas.INMAINMENU);
		run(() -> {
			myCanvas.activePlayer.showTutorial = false;
			game.initGame(1, -1);
		});
		press(Input.Keys.X);
		waitForState(43);
		waitFor("on ground", () -> p.onGround && !p.onChute);
		int[] outdoor = call(() -> {
			p.doorLoadRoom = true;
			// The outdoor map is copied before the room replaces it, so it can be compared after
			// leaving.
			return myCanvas.myWorld.map.clone();
		});
		int doorX = p.x;
		frames(2);
		assertTrue(myCanvas.myWorld.isInDoor);
		Monster exit = find(15, 2);
		assertNotNull("room exit", exit);
		run(() -> {
			p.x = exit.x + 4;
			p.floatX = p.x << 4;
		});
		waitFor("at the exit", () -> p.atDoor);
		press(Input.Keys.UP);
		waitFor("back outside", () -> !myCanvas.myWorld.isInDoor);
		// Only the outdoor map's length is compared, since the map array may be longer.
		assertArrayEquals(outdoor, java.util.Arrays.copyOf(myCanvas.myWorld.map, outdoor.length));
		assertEquals(doorX >> 4, p.x >> 4);
	}

	@Test
	public void b_vendingMachinesSellAtTheirPricesAndTheJukeboxPlaysTheNextTune() throws Exception {
		run(() -> p.doorLoadRoom = true);
		waitFor("in a room", () -> myCanvas.myWorld.isInDoor);
		// With 24 coins the 25-coin drink is refused and the coins stay at 24.
		bump(8, 24);
		assertFalse("drink needs 25 coins", p.hasSpecialDrink);
		assertEquals(24, p.coins);
		bump(8, 25);
		assertTrue(p.hasSpecialDrink);
		assertEquals(0, p.coins);
		bump(9, 50);
		assertTrue(p.hasArmor);
		assertEquals(0, p.coins);
		bump(6, 100);
		assertTrue(p.hasContinue);
		assertEquals(0, p.coins);
		int tune = myCanvas.lastTune;
		// The jukebox takes 1 of the 5 coins, leaving 4, and its tune index wraps modulo 6.
		bump(10, 5);
		assertEquals((tune + 1) % 6, myCanvas.lastTune);
		assertEquals(4, p.coins);
	}

	@Test
	public void c_secretWorldsReturnToTheirRewardRooms() throws Exception {
		bump(1, 25);
		assertEquals("Kong", 101, myCanvas.myWorld.world);
		run(() -> p.teleport());
		frames(2);
		assertEquals(1, myCanvas.myWorld.world);
		assertTrue("reward room", myCanvas.myWorld.isInDoor);
		assertNotNull("reward", find(3, 999));

		bump(11, 25);
		assertEquals("Train", 103, myCanvas.myWorld.world);
		assertTrue(myCanvas.myWorld.autoScroll);
		// Dying on the train sends the player back to the reward room with no life lost.
		run(() -> p.initDie());
		waitFor("back from the train", () -> myCanvas.myWorld.world == 1);
		assertFalse(p.Died);
		assertTrue(myCanvas.myWorld.isInDoor);

		bump(13, 50);
		assertEquals("GB", 104, myCanvas.myWorld.world);
		assertTrue(myCanvas.myWorld.isPlatformer);
		run(() -> p.teleport());
		frames(2);
		assertEquals(1, myCanvas.myWorld.world);

		bump(16, 50);
		assertEquals("Sketch", 106, myCanvas.myWorld.world);
		run(() -> p.teleport());
		frames(2);
		assertEquals(1, myCanvas.myWorld.world);
		assertNotNull("reward", find(3, 999));
	}

	@Test
	public void d_warpGoesToAnotherWorldThroughItsPicture() throws Exception {
		// The warp machine starts an animation and picks a world other than 1 while staying on
		// level 1.
		bump(15, 50);
		assertEquals(myCanvas.INANIMATION, game.GameState);
		assertEquals(1, game.level);
		assertNotEquals(1, game.world);
		press(Input.Keys.X);
		waitForState(43);
		assertEquals(game.worldOrder[game.world], myCanvas.myWorld.world);
		assertFalse(myCanvas.myWorld.isInDoor);
	}
}
