package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {

	int[] scoreboard = new int[6];
	int statusBarY;
	int statusBarTarget;


	int level;
	int[] worldOrder = new int[16];
	int world;

	// ads
	boolean gaveContinueOption;

	static Texture[] sprites;

	static Player myPlayer = new Player(1);
	static Player myPlayer2 = new Player(2);

	static TileMap myWorld = new TileMap();
	TileMap copyWorld = new TileMap();

	static Monster[] monsterList = new Monster[256];
	static Monster[] copyMonsterList = new Monster[256];


	int SecretWorldLoad;

	
	int generalInfo, generalAlpha, generalAlphaTarget, generalDelay;

	static int[] cloudY = new int[6];

	static int tx;
	static int ty;

	/**
	 * Starts a fade toward alpha 180 that generalDelay keeps on screen for 60 ticks.
	 */
	public final void generalInit(int info) {
		generalInfo = info;
		generalAlpha = 0;
		generalAlphaTarget = 180;
		generalDelay = 60;
	}

	/**
	 * Enters the died state (GameState 60) with a longer 96-tick delay than generalInit.
	 */
	public final void initDied() {
		GameState = 60;
		generalAlpha = 0;
		generalAlphaTarget = 180;
		generalDelay = 96;
		generalInfo = 0;
		foundFirst = false;
		statusBarY = 0;
		// statusBarY becomes the index of the first non-zero scoreboard entry. If all six are zero
		// it falls back to 5. foundFirst must be cleared first or nothing is picked.
		for (int n=0; n<6; n++) {
			if ((!foundFirst && scoreboard[n]!=0) || (!foundFirst && n==5)) {
				foundFirst = true;
				statusBarY = n;
			}
		}
		if (myAds!=null) {
			myAds.showBanner();
			myAds.showInterstitial();
		}
	}

	public final void freeWorld() {
		sprites[7] = null;
		sprites[2] = null;
		sprites[8] = null;
		sprites[15] = null;
	}

	public final void loadWorld() {
		freeWorld();
		 	
    	// The door branch is decided before the switch. The same test is repeated below, so both
    	// must stay identical or textures and room state will disagree.
    	if (!myWorld.isInDoor && (myPlayer.doorLoadRoom || myPlayer2.doorLoadRoom)) {
	        sprites[2] = new Texture(Gdx.files.internal("p02.png"));
	        sprites[7] = new Texture(Gdx.files.internal("t02.png"));
	        sprites[8] = new Texture(Gdx.files.internal("p01b.png"));
		} else {
	    	gaveContinueOption = false;
			switch (worldOrder[world]) {
				case 1:
					sprites[2] = new Texture(Gdx.files.internal("p01.png"));
					sprites[7] = new Texture(Gdx.files.internal("t01.png"));
					sprites[8] = new Texture(Gdx.files.internal("p01b.png"));
					sprites[15] = new Texture(Gdx.files.internal("boss1.png"));
					break;
				case 2:
					sprites[2] = new Texture(Gdx.files.internal("p04.png"));
					sprites[7] = new Texture(Gdx.files.internal("t04.png"));
					sprites[8] = new Texture(Gdx.files.internal("p04b.png"));
					sprites[15] = new Texture(Gdx.files.internal("boss2.png"));
					break;
				case 3:
					sprites[2] = new Texture(Gdx.files.internal("p05.png"));
					sprites[7] = new Texture(Gdx.files.internal("t05.png"));
					sprites[8] = new Texture(Gdx.files.internal("p05b.png"));
					sprites[15] = new Texture(Gdx.files.internal("boss3.png"));
					break;
				case 4:
					sprites[2] = new Texture(Gdx.files.internal("p06.png"));
					sprites[7] = new Texture(Gdx.files.internal("t06.png"));
					sprites[8] = new Texture(Gdx.files.internal("p06b.png"));
					sprites[15] = new Texture(Gdx.files.internal("boss4.png"));
					break;
				case 5:
					sprites[2] = new Texture(Gdx.files.internal("p07.png"));
					sprites[7] = new Texture(Gdx.files.internal("t07.png"));
					sprites[8] = new Texture(Gdx.files.internal("p07b.png"));
					sprites[15] = new Texture(Gdx.files.internal("boss5.png"));
					ty=0;
					// Runs n from 5 down to 0, so cloudY becomes [32,0,96,64,32,0]. ty wraps to 0
					// once it passes 96.
					for (int n=6;--n>=0;) {
						cloudY[n] = ty;
						ty+=32;
						if (ty>96) { ty = 0; }
					}
					nextCloud = 0;
					break;
				case 6:
					sprites[2] = new Texture(Gdx.files.internal("p10.png"));
					sprites[7] = new Texture(Gdx.files.internal("t10.png"));
					sprites[8] = new Texture(Gdx.files.internal("p10b.png"));
					sprites[15] = new Texture(Gdx.files.internal("boss6.png"));
					break;
				case 7:
					sprites[2] = new Texture(Gdx.files.internal("p03.png"));
					sprites[7] = new Texture(Gdx.files.internal("t01.png"));
					sprites[8] = new Texture(Gdx.files.internal("p01b.png"));
					sprites[15] = new Texture(Gdx.files.internal("boss1.png"));
					break;
			}
		}

		// Entering a door: the outdoor map, door spot, player positions and monsters are saved so
		// the return trip can restore them.
		if (!myWorld.isInDoor && (myPlayer.doorLoadRoom || myPlayer2.doorLoadRoom)) {
			if (myAds!=null) { myAds.showBanner(); }
			copyWorld.copyWorld(myWorld);

			// save our last door position
			if (myPlayer.doorLoadRoom) {
				copyWorld.doorX = myPlayer.x;
				copyWorld.doorY = myPlayer.y;
			} else {
				copyWorld.doorX = myPlayer2.x;
				copyWorld.doorY = myPlayer2.y;
			}

			// where were we before we got through this door?
			copyWorld.oldPlayerX = myPlayer.x;
			copyWorld.oldPlayerY = myPlayer.y;
			copyWorld.oldPlayer2X = myPlayer2.x;
			copyWorld.oldPlayer2Y = myPlayer2.y;

			// copy monsters, to keep their position
			for (int n=0;n<monsterList.length-1;n++) {
				copyMonsterList[n].copy(monsterList[n]);
			}

			if (myPlayer.doorTargetID == 5) {
				loadShopRoom();
			} else {
				loadZoneRoom(-1);
			}
			myPlayer.doorLoadRoom = false;
			myPlayer2.doorLoadRoom = false;
		} else {
			// Returning from a door room restores the saved outdoor world instead of generating a
			// new one.
			if (myWorld.isInDoor) {
				if (myAds!=null) { myAds.hideBanner(); }
	
				myWorld.copyWorld(copyWorld);
				// put players where they were
				if (myPlayer.Died) {
					// Positions are in pixels and >>4 turns them into 16-pixel tile columns, e.g.
					// x=200 becomes tile 12. Died is set again after init so a dead player comes
					// back still dead.
					myPlayer.init(myWorld.oldPlayerX >> 4, myWorld.oldPlayerY >> 4);
					myPlayer.Died = true;
					myPlayer.setDieFrame();
				} else {
					myPlayer.init(myWorld.doorX >> 4, myWorld.doorY >> 4);
				}
				if (myWorld.isCOOP) {
					if (myPlayer2.Died) {
						myPlayer2.init(myWorld.oldPlayer2X >> 4, myWorld.oldPlayer2Y >> 4);
						myPlayer2.Died = true;
						myPlayer2.setDieFrame();
					} else {
						myPlayer2.init(myWorld.doorX >> 4, myWorld.doorY >> 4);
					}
				} else {
					// put us in the middle and hope for the best
					myWorld.worldOffset = myPlayer.x-128;
				}
				myWorld.isInDoor = false;
				myPlayer.doorLoadRoom = false;
				myPlayer2.doorLoadRoom = false;
				
				for (int n=0;n<monsterList.length-1;n++) {
					monsterList[n].copy(copyMonsterList[n]);
				}
				myWorld.world = worldOrder[world];
				// This early return skips the final myWorld.world assignment, which is why it is
				// done just above.
				return;
			}

			// Level 3 of each world is the boss room; all other levels use the zone loaders below.
			if (level == 3) {
	
				// BOSS
				getMusic(false);
				destroyMap();
	
				// generate a room for our boss
				myWorld.reinit();
				myWorld.isInDoor = false;
				// Every boss world except 3 keeps the camera locked vertically at -32.
				if (worldOrder[world]!=3) {
					myWorld.lockVertical = true;
					myWorld.lockVerticalValue = -32;
				}
				myWorld.worldParallaxType = 2;
	
				switch (worldOrder[world]) {
					case 5: 
						myWorld.put(0, 6, 196, 1, 1);
						break;
					default: 
						myWorld.put(0, 6, 196, 5, 1);
						break;
				}

				myPlayer.init(3, -3);
				myPlayer2.init(2, -4);
				switch (worldOrder[world]) {
					case 1:
						monsterAdd(27, 32, 5, 15, 0);
						break;
						
					case 2:
						myWorld.put(27, 4, 3, 1, 1);
						myWorld.put(30, 2, 1, 1, 1);
						monsterAdd(28, 32, 5, 15, 0);
						break;
	
					case 3:
						monsterAdd(29, 24, 5, 15, 0);
						break;
	
					case 4:
						myWorld.put(27, 4, 3, 1, 1);
						myWorld.put(24, 2, 3, 1, 1);
						monsterAdd(30, 32, 5, 15, 0);
						break;
	
					case 5:
						tx=24;
						myWorld.put(tx-7, 2, 3, 1, 1);
						myWorld.put(tx-6, 4, 3, 1, 1);
						myWorld.put(tx+4, 4, 3, 1, 1);
						myWorld.put(tx+5, 2, 3, 1, 1);
						myWorld.put(tx-1, 6, 2, 1, 0);
						monsterAdd(31, tx-3, 0, 15, 0);
						break;
	
					case 6:
						myWorld.put(17, 4, 3, 1, 1);
						monsterAdd(32, 22, 5, 15, 0);
						break;
				}
				
				// The platforms and the boss are placed before generate(), so the generated tiles
				// account for them.
				myWorld.generate();
	
				// different tiles and styles
				switch (worldOrder[world]) {
				case 4:
					myWorld.generateZoneTwo();
					break;
				case 5:
					myWorld.generateZoneThree();
					break;
				default:
					myWorld.generateZoneOne();
					break;
				}
	
	
				// basic placement of zone, put some enemies
				tx = 4+getRandom(16);
				while (tx<26) {
					
					ty = 10;
					// Put on ground level
					while (ty>0 && myWorld.isSolid(tx, ty)) {
						ty--;
					}
					if (ty>0) {
						monsterAdd(2, tx, ty, 5, getRandom(2));
					}
					tx += 1+getRandom(8);
				}
	
				tx = 1+getRandom(16);
				while (tx<20) {
					ty = 0;
					// Scans down from the top to the first solid tile, then steps back one row to
					// the free tile resting on it.
					while (ty<10 && !myWorld.isSolid(tx, ty)) {
						ty++;
					}
					ty--;
					
					if ( tx<30 || tx > 36) {
						
							if (isMonsterFree(tx, ty)) {
							monsterAdd(14, tx, ty, 12, 2);
							myWorld.setTile(tx, ty, 1);
	
							if (getRandom(80)<16) {
								monsterAdd(14, tx, ty-1, 12, 1);
								myWorld.setTile(tx, ty-1, 1);
							}
						
						}
						
						
					}
					tx += 1+getRandom(12);
				}
	
				// find solid ground above secret
				int groundY = 0;
				// Finds the first solid row in column 42, capped at row 11, and then the empty row
				// just above it.
				while (!myWorld.isSolid(42, groundY) && groundY<11) {
					groundY++;
				}
				groundY--;
				if (!myWorld.isSolid(43, groundY+1)) {
					monsterAdd(10, 41, groundY-1, 12, 1);
				} else {
					monsterAdd(10, 41, groundY-1, 12, 1);
				}
	
				monsterAdd(4, 47, 5, 3, 999);
	
				if (!myPlayer.Died) { 
					myPlayer.onChute = true;
				}
				if (!myPlayer2.Died) { 
					myPlayer2.onChute = true;
				}
				
			} else {
				getMusic(false);
				if (!myPlayer.Died) { myPlayer.onChute = true; }
				if (!myPlayer2.Died) { myPlayer2.onChute = true; }
				if (worldOrder[world] >= 1 && worldOrder[world] <= 4) {
					loadZone();
				}
				if (worldOrder[world] == 5) {
					loadZoneHell();
				}
				if (worldOrder[world] == 6) {
					loadZoneMarine();
				}
			}
		}
		myWorld.world = worldOrder[world];
	}

	/**
	 * Loads a secret world and tags the map as 100+wNum, so that endSecretWorld can pick the
	 * matching return room.
	 */
	public final void loadSecretWorld(int wNum) {
		freeWorld();	
		SecretWorldLoad = -1;
		if (myAds !=null) { myAds.hideBanner(); }
		switch (wNum) {
		case 1:
	        sprites[2] = new Texture(Gdx.files.internal("p100.png"));
			sprites[7] = new Texture(Gdx.files.internal("t100.png"));
			sprites[8] = new Texture(Gdx.files.internal("p01b.png"));
			sprites[15] = new Texture(Gdx.files.internal("boss1.png"));
			loadZoneKong();
			break;
			
		case 2:
	        sprites[2] = new Texture(Gdx.files.internal("p101.png"));
			sprites[7] = new Texture(Gdx.files.internal("t101.png"));
			sprites[8] = new Texture(Gdx.files.internal("p101b.png"));
			sprites[15] = new Texture(Gdx.files.internal("boss1.png"));
			loadZonePlatform();
			break;

		case 3:
	        sprites[2] = new Texture(Gdx.files.internal("p102.png"));
			sprites[7] = new Texture(Gdx.files.internal("t102.png"));
			sprites[8] = new Texture(Gdx.files.internal("p102b.png"));
			sprites[15] = new Texture(Gdx.files.internal("boss1.png"));
			loadZoneTrain();
			unlockAchievement(59);
			break;

		case 4:
		    sprites[2] = new Texture(Gdx.files.internal("p08.png"));
			sprites[7] = new Texture(Gdx.files.internal("t08.png"));
			sprites[8] = new Texture(Gdx.files.internal("p01b.png"));
			sprites[15] = new Texture(Gdx.files.internal("boss1.png"));
			loadZoneGB();
			break;
			
		case 5:
			// jump to a different random world
			int oldWorld = world;
			world += 1+getRandom(6);
			while (world>6) { world-=6; }
			if (world==oldWorld) { world++; }
			while (world>6) { world-=6; }
			level = 1;
			myPlayer.gameReset(); myPlayer2.gameReset();
			
			myWorld.isInDoor = false;
			GameState = 59;
			statusBarY = -200;
			statusBarTarget = 4;
			generalAlpha = 0;
			generalAlphaTarget = 255;
			sprites[26] = new Texture(Gdx.files.internal("anim99.png"));
			// Returns before onChute and the 100+wNum tag are set, so no world tag 105 ever
			// reaches endSecretWorld.
			return;
					
		case 6:
			// sketch madness
		    sprites[2] = new Texture(Gdx.files.internal("p103.png"));
			sprites[7] = new Texture(Gdx.files.internal("t103.png"));
			sprites[8] = new Texture(Gdx.files.internal("p01b.png"));
			sprites[15] = new Texture(Gdx.files.internal("boss1.png"));
			loadZoneSketch();
			unlockAchievement(62);
			break;
		}
		if (!myPlayer.Died) { 
			myPlayer.onChute = true;
		}
		if (!myPlayer2.Died) { 
			myPlayer2.onChute = true;
		}
		myWorld.world = 100+wNum;
	}

	static int nextCloud;
	static boolean foundFirst;

	public final void endSecretWorld() {
		// found is true when any living player made it out; player 2 only counts in co-op.
		boolean found = !myPlayer.Died;
		if (myWorld.isCOOP && !myPlayer2.Died) { found = true; }
				
		if (myAds!=null) { myAds.showBanner(); }
		freeWorld();
        sprites[2] = new Texture(Gdx.files.internal("p02.png"));
		sprites[7] = new Texture(Gdx.files.internal("t02.png"));
		sprites[8] = new Texture(Gdx.files.internal("p01b.png"));

		// Player 1 is always revived. The column is kept, and row -3 starts the player above the
		// room.
		myPlayer.Died = false;
		myPlayer.gameReset();
		myPlayer.init(myPlayer.x >> 4, -3);
		myPlayer.onChute = false;
		if (myWorld.isCOOP) {
			myPlayer2.gameReset();
			myPlayer2.init(myPlayer2.x >> 4, -3);
			myPlayer2.onChute = false;
		}
				
		// Tags 102 and 104 only load the return room and give no reward or message.
		switch (myWorld.world) {
			case 101:
				loadZoneRoom(300);
				if (found) {
					fxAdd(myPlayer.x-32, myPlayer.y-40, 5, 13);
					monsterAdd(3, myPlayer.x>>4, myPlayer.y>>4, 12, 999);
				} else {
					fxAdd(myPlayer.x-32, myPlayer.y-40, 5, 14);
				}
				break;

			case 102:
				loadZoneRoom(301);
				break;

			case 103:
				loadZoneRoom(302);
				if (found) {
					fxAdd(myPlayer.x-32, myPlayer.y-40, 5, 13);
					monsterAdd(3, myPlayer.x>>4, myPlayer.y>>4, 12, 999);
				} else {
					fxAdd(myPlayer.x-32, myPlayer.y-40, 5, 30);
				}
				break;
				
				case 104:
					loadZoneRoom(303);
					break;
					
				case 106:
					loadZoneRoom(304);
					if (found) {
						fxAdd(myPlayer.x-32, myPlayer.y-40, 5, 13);
						monsterAdd(3, myPlayer.x>>4, myPlayer.y>>4, 12, 999);
					} else {
						fxAdd(myPlayer.x-32, myPlayer.y-40, 5, 36);
					}
					break;
			}
			statusBarTarget = 0;
			myWorld.world = worldOrder[world];
	}
			
	/**
	 * Builds a walled underground strip 196 tiles wide with the camera locked at 0. The top rows
	 * and the edge columns are filled.
	 */
	public final void loadUnderground() {

		destroyMap();	
	
		myWorld.reinit();
		myWorld.isInDoor = false;
		myWorld.lockVertical = true;
		myWorld.lockVerticalValue = 0;
		myWorld.worldParallaxType = 1;

		myWorld.put(0, 6, 196, 5, 1);

		myWorld.put(0, 0, 196, 2, 1);
		myWorld.put(0, 0, 2, 11, 1);
		myWorld.put(194, 0, 2, 11, 1);

		myWorld.put(8, 0, 3, 4, 1);
		
		monsterAdd(16, 9, 5-1, 12, 1);


		myWorld.put(24, 0, 3, 4, 1);
		
		
		monsterAdd(16, 25, 5-1, 12, 1);

		monsterAdd(3, 6, 5, 6, 10);

		// Adds ceiling pillars from column 24, each 16 to 27 columns after the last, stopping
		// before column 186.
		for (int i=24;i<186;i+=16+getRandom(12)) {
			myWorld.put(i, 0, 3, 4, 1);
		}

		myPlayer.init(3, 5);
		myPlayer2.init(2, 4);

		// different tiles and styles
		myWorld.generate();
		

		// basic placement of zone, put some enemies
		tx = 8+getRandom(16);
		while (tx<196) {
			
			ty = 10;
			// Put on ground level
			while (ty>0 && myWorld.isSolid(tx, ty)) {
				ty--;
			}

			boolean free = false;
			
			if (isMonsterFree(tx, ty)) {
				free = true;
			}

			// A spot only counts as free when the two tiles above the ground cell are also open.
			if (myWorld.isSolid(tx, ty-1)) {
				
				free = false;
			}

			if (myWorld.isSolid(tx, ty-2)) {
				free = false;
			}

			if (free) {
				
				monsterAdd(14, tx, ty, 12, 0);
				myWorld.setTile(tx, ty, 1);
			}
			tx += 1+getRandom(16);
		}

		tx = 26+getRandom(16);
		while (tx<196) {
			
			ty = 10;
			// Put on ground level
			while (ty>0 && myWorld.isSolid(tx, ty)) {
				ty--;
			}

			boolean free = false;
			
			if (isMonsterFree(tx, ty)) {
				free = true;
			}

			if (myWorld.isSolid(tx, ty-1)) {
				
				free = false;
			}

			if (myWorld.isSolid(tx, ty-2)) {
				free = false;
			}

			if (free) {
				
				monsterAdd(3, tx, ty, 6, getRandom(3));
			}
			tx += 1+getRandom(16);
		}
	}
}
