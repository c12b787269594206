/*
 * Plays from one game that the first test starts. Later tests depend on earlier ones: b checks the
 * run that a started, and d continues the level that b and c played. The helpers count live
 * monsters, move a monster onto the player, hold keys for some frames, and press X until the state
 * reaches 43. From e_ on, the tests call engine methods directly on the game thread to build
 * levels, bosses, maps and effects without playing through them.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.adverts.Advertising;
import com.galsaria.controller.GameInput;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import java.lang.reflect.Proxy;
import java.util.Random;

import static com.galsaria.gunslugs.GameHarness.*;
import static org.junit.Assert.*;

/** Character select, the start of a game, the levels of every zone type, play and level ends. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayTest {
	static myCanvas game;

	static int count(int type) {
		// Only monsters that are not deleted are counted; a negative type counts every one.
		int n = 0;
		for (Monster m : myCanvas.monsterList) {
			if (!m.deleted && (type < 0 || m.myType == type)) n++;
		}
		return n;
	}

	static void atPlayer(int monster) {
		Monster m = myCanvas.monsterList[monster];
		// The tile position and the fixed-point position are set together; floatX is x << 4, so x
		// = 100 gives 1600.
		m.x = myCanvas.myPlayer.x;
		m.y = myCanvas.myPlayer.y;
		m.floatX = m.x << 4;
		m.floatY = m.y << 4;
	}

	/** Presses X through the missions screen and the intro picture until play runs. */
	static void toGame() throws Exception {
		// This waits for any of the three states seen once a level has loaded, then presses X
		// until the state is 43.
		waitFor("level loaded", () -> game.GameState == 43 || game.GameState == 55 || game.GameState == 59);
		while (call(() -> game.GameState != 43)) {
			press(Input.Keys.X);
		}
	}

	static void hold(int key, int frames) throws Exception {
		// keyDown and keyUp go straight to the processor, so the key counts as held for exactly
		// the given number of frames.
		run(() -> GameInput.myProcessor.keyDown(key));
		frames(frames);
		run(() -> GameInput.myProcessor.keyUp(key));
	}

	@Test
	public void a_selectSkipsLockedCharactersAndXStarts() throws Exception {
		game = start();
		waitForState(myCanvas.INMAINMENU);
		press(Input.Keys.X);
		waitForState(42);
		// LEFT lands on 1 because 0 is locked. RIGHT skips the locked 2 and 3 and lands on 4, and
		// a further RIGHT stays on 4.
		press(Input.Keys.LEFT);
		assertEquals("character 0 is locked", 1, (int) call(() -> game.menuSelected1));
		press(Input.Keys.RIGHT);
		assertEquals("2 and 3 are locked", 4, (int) call(() -> game.menuSelected1));
		press(Input.Keys.RIGHT);
		assertEquals(4, (int) call(() -> game.menuSelected1));
		press(Input.Keys.X);
		waitForState(myCanvas.INANIMATION);
		assertEquals(4, myCanvas.myPlayer.characterID);
	}

	@Test
	public void b_startSetsWorldOrderAndMissionsThenIntroLoadsLevelOne() throws Exception {
		// Slots 1 to 7 of worldOrder are compared, the range copyOfRange(1, 8) returns.
		assertArrayEquals(new int[] {1, 2, 3, 4, 5, 6, 1}, java.util.Arrays.copyOfRange(game.worldOrder, 1, 8));
		for (int slot = 0; slot < 3; slot++) {
			assertTrue(myCanvas.activePlayer.getMission(slot) >= 0);
		}
		press(Input.Keys.X);
		waitForState(43);
		assertEquals(1, game.level);
		assertEquals(1, myCanvas.myWorld.world);
		assertTrue("tutorial layout", myCanvas.myWorld.inTutorial);
		assertTrue(count(-1) > 0);
	}

	@Test
	public void c_playerMovesJumpsShootsAndTakesCoinsAndPickups() throws Exception {
		Player p = myCanvas.myPlayer;
		waitFor("landed", () -> p.onGround && !p.onChute);
		int x = p.x;
		// RIGHT is held for twelve frames. After UP, y gets smaller, because y grows downward.
		hold(Input.Keys.RIGHT, 12);
		assertTrue("moved right", p.x > x);
		int y = call(() -> p.y);
		press(Input.Keys.UP);
		assertTrue("jumped", p.y < y);
		waitFor("landed", () -> p.onGround);

		// X stays held until a live bullet owned by the player exists.
		run(() -> GameInput.myProcessor.keyDown(Input.Keys.X));
		waitFor("a player bullet", () -> {
			for (Bullets b : myCanvas.bulletList) {
				if (!b.deleted && b.bOwner == Bullets.OWNER_PLAYER) return true;
			}
			return false;
		});
		run(() -> GameInput.myProcessor.keyUp(Input.Keys.X));

		int score = p.score;
		// A type 6 monster placed on the player is taken as a coin and adds one to both coins and
		// score. The type 0 monster added with a last argument of 2 gives weapon 2.
		run(() -> atPlayer(myCanvas.monsterAdd(6, 0, 0, 3, 1)));
		waitFor("coin taken", () -> p.coins == 1);
		assertEquals(score + 1, p.score);
		run(() -> atPlayer(myCanvas.monsterAdd(0, 0, 0, 3, 2)));
		waitFor("weapon pickup", () -> p.weapon == 2);
	}

	@Test
	public void d_levelEndLoadsNextLevelAndAfterLevelThreeTheNextWorld() throws Exception {
		// teleport ends the level. After level 3 the world moves on to 2 and the level goes back
		// to 1, and level 3 of zone 1 holds exactly one type 27 monster.
		run(() -> myCanvas.myPlayer.teleport());
		waitFor("level 2", () -> game.level == 2);
		toGame();
		assertEquals("set from level", 2, myCanvas.myWorld.level);
		run(() -> myCanvas.myPlayer.teleport());
		waitFor("level 3", () -> game.level == 3);
		toGame();
		assertEquals(3, myCanvas.myWorld.level);
		assertEquals("zone 1 boss", 1, count(27));
		run(() -> myCanvas.myPlayer.teleport());
		waitFor("world 2 intro", () -> game.GameState == myCanvas.INANIMATION || game.GameState == 55);
		assertEquals(1, game.level);
		toGame();
		assertEquals(2, game.world);
		assertEquals(2, myCanvas.myWorld.world);
		assertEquals(1, myCanvas.myWorld.level);
	}

	@Test
	public void e_everyZoneTypeBuildsItsLevelsAndBossRoom() throws Exception {
		// Every zone from 1 to 6 is loaded at levels 1 and 3 into the current world slot. The 2156
		// map cells are scanned for solid tiles. On level 3 the boss is type 26 + z, so zone 1
		// gives 27 and zone 6 gives 32. At the end the count of managed textures must match the
		// count taken here.
		int textures = call(Texture::getNumManagedTextures);
		for (int zone = 1; zone <= 6; zone++) {
			for (int level = 1; level <= 3; level += 2) {
				int z = zone, l = level;
				call(() -> {
					game.worldOrder[game.world] = z;
					game.level = l;
					game.loadWorld();
					return null;
				});
				String what = "zone " + z + " level " + l;
				assertEquals(what, z, myCanvas.myWorld.world);
				assertEquals(what, l, myCanvas.myWorld.level);
				int solid = 0;
				for (int i = 0; i < 2156; i++) {
					if (myCanvas.myWorld.map[i] >= 1) solid++;
				}
				assertTrue(what + " map", solid > 0);
				assertTrue(what + " monsters", count(-1) > 1);
				if (l == 3) {
					assertEquals(what + " boss", 1, count(26 + z));
				}
			}
		}
		assertEquals("the last level's textures are freed", textures, (int) call(Texture::getNumManagedTextures));
	}

	@Test
	public void f_hellLevelWithNoGroundAtColumn190StillGetsItsCapsule() throws Exception {
		// this seed puts a small platform at columns 180-187 and the next block at 191
		run(() -> {
			// Seed 27 makes the layout repeatable. The capsule must sit at column 186, which is
			// pixel 2976.
			myCanvas.randomGenerator = new Random(27);
			game.loadZoneHell();
		});
		assertEquals(186 * 16, find(10, 1).x);
	}

	@Test
	public void g_withAdvertsLeavingTheMissionsForTheIntroLoadsItsPictureOnce() throws Exception {
		// The advertising proxy answers null to every call. Leaving the missions screen for the
		// intro must load exactly one texture.
		int loaded = call(() -> {
			int before = Texture.getNumManagedTextures();
			game.myAds = (Advertising) Proxy.newProxyInstance(Advertising.class.getClassLoader(),
					new Class[] { Advertising.class }, (p, m, a) -> null);
			myCanvas.activePlayer.resetCurrentMissions();
			game.nextState = myCanvas.INANIMATION;
			game.initMissions();
			game.myAds = null;
			return Texture.getNumManagedTextures() - before;
		});
		assertEquals(myCanvas.INANIMATION, game.GameState);
		assertEquals(1, loaded);
	}

	@Test
	public void h_bossesPushPlayerTwoBackAndTheFaceOpensAfterAnOverkilledPart() throws Exception {
		// Types 27 and 32 are tried, each with player 2 placed 20 pixels right of the boss in
		// state 2. After one update, floatX must equal x << 4, so both positions moved together.
		for (int type : new int[] {27, 32}) {
			Player p2 = call(() -> {
				Monster boss = new Monster();
				boss.init(type, 20, 4, 12, 0, myCanvas.myWorld);
				boss.aiState = 2;
				Player p = new Player(2);
				p.x = boss.x + 20;
				boss.update(myCanvas.myWorld, new Player(1), p, 480);
				return p;
			});
			assertEquals("boss " + type + " moves player 2", p2.x << 4, p2.floatX);
		}
		// Two bullets hit the type 32 boss at two heights, with energies 41 and 40, and afterwards
		// aiState must be 6.
		int state = call(() -> {
			Monster boss = new Monster();
			boss.init(32, 20, 4, 12, 0, myCanvas.myWorld);
			boss.aiState = 2;
			Bullets b = new Bullets();
			b.x = boss.x + 40;
			b.y = boss.y + 56;
			b.energy = 41;
			boss.hitByBullet(b, myCanvas.myWorld, myCanvas.myPlayer);
			b.y = boss.y + 80;
			b.energy = 40;
			boss.hitByBullet(b, myCanvas.myWorld, myCanvas.myPlayer);
			return boss.aiState;
		});
		assertEquals("both parts gone", 6, state);
	}

	@Test
	public void i_theColumnPastTheRightEdgeIsOpen() {
		// The scan above covers 2156 cells, which is 196 * 11. If rows are 196 cells wide, index
		// 196 is the first cell of the next row, and a solid tile there must not show through
		// column 196 of row 0.
		TileMap map = new TileMap();
		map.map[196] = 1;
		assertFalse(map.isSolid(196, 0));
	}

	@Test
	public void j_aTextEffectTakesItsOwnHeightInAReusedSlot() {
		FX fx = new FX();
		// The same FX object is first used for fENTRY and then reused for fRATAT with 3, which
		// must set h to 14.
		fx.init(0, 0, FX.fENTRY, 0);
		fx.init(0, 0, FX.fRATAT, 3);
		assertEquals(14, fx.h);
	}
}
