package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;

/**
 * Game screen: GameLoop runs one frame of play, engineInit prepares the splash screen and profile,
 * and init loads the pools, textures and display mode.
 */
public class myCanvas extends ArcadeCanvas {




	static PlayerProfile	activePlayer;



	static Texture	splash;



	int	splashFrame,
		splashAlpha,
		splashY,
		splashYSpeed;

	boolean	splashDone;


	static Texture[]	sprites;

	/**
	 * Fixed-size pools. Every slot is filled in init, so after init no entry is null.
	 */
	static FX[]	fxList	= new FX[320];
	static Bullets[]	bulletList	= new Bullets[128];
	static Monster[]	monsterList	= new Monster[256];
	static Monster[]	copyMonsterList	= new Monster[256];


	static Player	myPlayer = new Player(1);
	static Player	myPlayer2 = new Player(2);
	static Player tmpPlayer;
	static TileMap	myWorld = new TileMap();


	int		statusBarY,
		statusBarTarget,
		generalInfo,
		popAchievementY,
		popAchievementYTarget,
		
		menuSlide1,
		menuSlide2,
		
		level,			// level in the world the player is currently playing
		world,			// world the player is currently playing
		SecretWorldLoad;

	// chapter title fade state
	int		worldChapterAlpha,
		worldChapterAlphaTarget,
		worldChapterDelay,
		nextState;

	
	


	static int	tx,ty;


	/**
	 * Only the first two values of a row are passed on, as width and height to setDisplayMode.
	 */
	public static final int[][] windowedModes = new int[][]{
		new int[]{1024,640,4,3},
		new int[]{1024,768,4,3},
		new int[]{1080,720,3,2},
		new int[]{1152,720,16,10},
		new int[]{1280,720,16,9},
		new int[]{1280,800,16,10},
		new int[]{9999,9999,16,10},
	};
	/**
	 * Replaced in init by the stored profile value. It must stay within 0..6 to index
	 * windowedModes.
	 */
	public static int		windowedModeID = 1;

	/**
	 * Indexed by world, which the loop keeps in 1..5.
	 */
	int worldOrder[] = new int[16];


	
	Sound	FX_SPLASH;




	Texture hwImage, desktopImage, upsellImage;
	@Override
	public final void GameLoop() {

		doControlls();

		//### periodically spawn bullet type 3 above the screen in worlds 1 and 3
		if (!myWorld.isInDoor && (myWorld.worldAge % 4 == 0) && (myWorld.world < 100)) {
			if (worldOrder[world] == 1) {
				bulletAdd(3, 16, myWorld.worldOffset + getRandom(Render.width), myWorld.worldOffsetY - (11 + getRandom(16)), 0);
			}
			if (worldOrder[world] == 3) {
				bulletAdd(3, 16, myWorld.worldOffset + getRandom(Render.width), myWorld.worldOffsetY - (11 + getRandom(16)), 1);
			}
		}

		//###check if any of the players managed to "continue", or are alive
		myWorld.playersAliveCount = 0;
		if (!myPlayer.Died && !myPlayer.onChute) {
			myWorld.playersAliveCount++;
			myWorld.lastPlayerAlive = 1;
		} else {
			if ((myPlayer.Died) && (myWorld.isCOOP) && (myWorld.world < 100)) {
				// A dead co-op player can continue only while the partner lives, the death counter
				// has run out and action is pressed. The player drops by chute above the partner's
				// column (x >> 4).
				if ((!myPlayer2.Died) && (myPlayer.actionPressed) && (myPlayer.diedCounter == 0)) {
					if (myWorld.isInDoor==false && myPlayer.hasContinue && myWorld.world < 100) {
						myPlayer.Died = false;
						myPlayer.gameReset();
						myPlayer.resetForLevel();
						myPlayer.init(myPlayer2.x >> 4, -3);
						myPlayer.onChute = true;
						myPlayer.hasContinue = false;
					}
				}
			}
		}

		if (myWorld.isCOOP && myPlayer2.Died ==false) {
			myWorld.playersAliveCount++;
			myWorld.lastPlayerAlive = 2;
		} else {

			// The !myPlayer.onChute check stops both players from being revived on the same frame.
			// Both revivals use and clear myPlayer.hasContinue, so one continue is shared.
			if ((myPlayer2.Died) && (!myPlayer.onChute) && (myWorld.isCOOP) && (myWorld.world < 100)) {
				if ((!myPlayer.Died) && (myPlayer2.actionPressed) && (myPlayer2.diedCounter == 0)) {
					if (myWorld.isInDoor==false && myPlayer.hasContinue && myWorld.world < 100) {
						myPlayer2.Died = false;
						myPlayer2.gameReset();
						myPlayer2.resetForLevel();
						myPlayer2.init(myPlayer.x >> 4, -3);
						myPlayer2.onChute = true;
						myPlayer.hasContinue = false;
					}
				}
			}
		}

		// ### setup some variables, UI mostly
		if ((myWorld.playersAliveCount == 0) && (!myPlayer.onChute) && (!myPlayer2.onChute)) {
			statusBarTarget = -64;
		}

		// Chapter title fades in by 12 per frame, then holds for 24 frames, then fades out by 16
		// per frame. The target is set to 0 once reached. For a target of 255, fading in takes 22
		// frames.
		if (worldChapterAlpha < worldChapterAlphaTarget) {
			worldChapterAlpha += 12;
			if (worldChapterAlpha >= worldChapterAlphaTarget) {
				worldChapterAlpha = worldChapterAlphaTarget;
				worldChapterAlphaTarget = 0;
				worldChapterDelay = 24;
			}
		} else {
			if (worldChapterAlpha > worldChapterAlphaTarget) {

				if (worldChapterDelay > 0) {
					worldChapterDelay--;
				} else {
					worldChapterAlpha -= 16;
				}
				if (worldChapterAlpha < worldChapterAlphaTarget) {
					worldChapterAlpha = worldChapterAlphaTarget;
				}
			}
		}


		//#### controlls the top status bar sliding in and out
		if (((!myPlayer2.onChute || myWorld.isCOOP == false || myPlayer2.Died)) && (!myPlayer.onChute) && (generalInfo == 0)) {
			if (statusBarY > statusBarTarget) {
				// Moves half the remaining distance each frame, in either direction.
				statusBarY += (statusBarTarget - statusBarY) >> 1;
			} else {
				if (statusBarY <= statusBarTarget) {
					statusBarY += (statusBarTarget - statusBarY) >> 1;
				}
			}
		}

		//### special drink keeps the slow-motion countdown going
		if (myPlayer.hasSpecialDrink && myWorld.isInDoor==false) {
			// Reset every frame while the drink is active, so the countdown never runs out.
			myWorld.slowMoCountdown = 16;
			myWorld.slowMoFactor = 2;

		}
		if (myWorld.slowMoCountdown > 0) {
			myWorld.slowMoCountdown--;
		} else {
			myWorld.SlowMotion = false;
			myWorld.slowMoFactor = 0;
		}

		// Runs after the countdown check, so a long death overrides that frame's slow-motion
		// reset.
		if (myPlayer.diedCounter > 64 || myPlayer2.diedCounter > 64) {
			myWorld.SlowMotion = true;
			myWorld.slowMoFactor = 3;
		}

		if (myWorld.isInDoor) {
			myWorld.lockScreen = 0;
		}

		// Scrolls 3 px per frame. A player more than 16 px behind the left edge dies.
		if (myWorld.autoScroll) {
			myWorld.worldOffset += 3;
			myWorld.CameraTakeOver = true;
			if (myPlayer.x < myWorld.worldOffset - 16) {
				myPlayer.Died = true;
			}
			if (myWorld.isCOOP && myPlayer2.x < myWorld.worldOffset - 16) {
				myPlayer2.Died = true;
			}
		}
		// ###update camera position/view for the scene
		myWorld.CameraIsView = false;
		if (!myWorld.CameraTakeOver) {
			if (myWorld.playersAliveCount > 1) {
				if (myPlayer2.x > myPlayer.x) {
					// Midpoint of the two players, taken as the smaller value plus half the
					// difference.
					tx = myPlayer.x + ((myPlayer2.x - myPlayer.x) >> 1);
				} else {
					tx = myPlayer2.x + ((myPlayer.x - myPlayer2.x) >> 1);
				}
				if (myPlayer2.y > myPlayer.y) {
					ty = myPlayer.y + ((myPlayer2.y - myPlayer.y) >> 1);
				} else {
					ty = myPlayer2.y + ((myPlayer.y - myPlayer2.y) >> 1);
				}
				if (myWorld.softLock > 0) {
					if ((!myPlayer.onChopper) && (!myPlayer2.onChopper)) {
						// Eases a quarter of the way toward centring the midpoint. softLock caps
						// how far right the camera can go.
						myWorld.worldOffset += ((tx - (Render.width >> 1)) - myWorld.worldOffset) >> 2;
					}
					if (myWorld.worldOffset > myWorld.softLock) {
						myWorld.worldOffset = myWorld.softLock;
					}
				} else {
					if (myWorld.lockScreen < 0) {
						if ((!myPlayer.onChopper) && (!myPlayer2.onChopper)) {
							myWorld.worldOffset += ((tx - (Render.width >> 1)) - myWorld.worldOffset) >> 2;
						}
					} else {
						// Moves toward lockScreen by at most 4 px per frame. For example,
						// lockScreen 100 and offset 0 gives 25, which is clamped to 4.
						tx = (myWorld.lockScreen - myWorld.worldOffset) >> 2;
						if (tx > 4) {
							tx = 4;
						} else {
							if (tx < -4) {
								tx = -4;
							}
						}
						myWorld.worldOffset += tx;
					}
				}
				if (myWorld.worldOffset < 0) {
					myWorld.worldOffset = 0;
				} else {
					// Keeps the view inside 0..3136-Render.width.
					if (myWorld.worldOffset > 3136 - Render.width) {
						myWorld.worldOffset = 3136 - Render.width;
					}
				}
				// ## for vertical scrolling
				if ((!myWorld.lockVertical) && (!myPlayer.onChute) && (!myPlayer2.onChute)) {
					// Follows the higher player 80 px above them, but never lets the lower player
					// fall more than 132 px below the camera top.
					if (myPlayer2.y < myPlayer.y) {
						myWorld.worldOffsetY += ((myPlayer2.y - 80) - myWorld.worldOffsetY) >> 2;
						if (myWorld.worldOffsetY < (myPlayer.y - 132)) {
							myWorld.worldOffsetY = (myPlayer.y - 132);
						}
					} else {
						myWorld.worldOffsetY += ((myPlayer.y - 80) - myWorld.worldOffsetY) >> 2;
						if (myWorld.worldOffsetY < (myPlayer2.y - 132)) {
							myWorld.worldOffsetY = (myPlayer2.y - 132);
						}
					}
				} else {
					myWorld.worldOffsetY = myWorld.lockVerticalValue;
				}
				// worldOffsetY is never positive.
				if (myWorld.worldOffsetY > 0) {
					myWorld.worldOffsetY = 0;
				}

				if (myWorld.worldOffset < (tx - 12) || myWorld.lockScreen > 0 || myWorld.softLock > 0) {
					myWorld.CameraIsView = true;
				}
				// ###update world
				myWorld.update();
			} else {
				if (myWorld.lastPlayerAlive == 1) {
					tmpPlayer = myPlayer;
				} else {
					tmpPlayer = myPlayer2;
				}

				if (myWorld.softLock > 0) {
					if (!tmpPlayer.onChopper) {
						// A single player is framed 112 px from the left edge.
						myWorld.worldOffset += (((tmpPlayer.x - 112)) - myWorld.worldOffset) >> 2;
					}
					if (myWorld.worldOffset > myWorld.softLock) {
						myWorld.worldOffset = myWorld.softLock;
					}
				} else {

					if (myWorld.lockScreen < 0) {
						if (!tmpPlayer.onChopper) {
							myWorld.worldOffset += ((tmpPlayer.x - 112) - myWorld.worldOffset) >> 2;
						}
					} else {
						tx = (myWorld.lockScreen - myWorld.worldOffset) >> 2;
						if (tx > 4) {
							tx = 4;
						} else {
							if (tx < -4) {
								tx = -4;
							}

						}
						myWorld.worldOffset += tx;
					}
				}
				// ### for vertical scrolling
				if ((!myWorld.lockVertical) && (!tmpPlayer.onChute)) {
					myWorld.worldOffsetY += ((tmpPlayer.y - 80) - myWorld.worldOffsetY) >> 2;
				} else {
					myWorld.worldOffsetY = myWorld.lockVerticalValue;
				}
				if (myWorld.worldOffsetY > 0) {
					myWorld.worldOffsetY = 0;
				}

				if (myWorld.worldOffset < (tx - 12) || myWorld.lockScreen > 0 || myWorld.softLock > 0) {
					myWorld.CameraIsView = true;
				}
				// ###update world
				myWorld.update();
				if (myWorld.worldOffset < 0) {
					myWorld.worldOffset = 0;
				} else {
					if (myWorld.worldOffset > 3136 - Render.width) {
						myWorld.worldOffset = 3136 - Render.width;
					}
				}
			}
		} else {
			if (myWorld.worldOffset < 0) {
				myWorld.worldOffset = 0;
			} else {
				if (myWorld.worldOffset > 3136 - Render.width) {
					myWorld.worldOffset = 3136 - Render.width;
				}
			}
		}

		// ### update player data
		myPlayer.update(myWorld, Render.width);
		playPlayerSounds(myPlayer);
		if (myWorld.isCOOP) {
			myPlayer2.update(myWorld, Render.width);

			playPlayerSounds(myPlayer2);
		}



		// ### update world data
		myWorld.lockScreen = -1;
		bulletUpdate();
		monsterUpdate();
		fxUpdate();

		// ### and finally, draw game
		renderScene();
		
		// ### check for achievements
		
		if (myPlayer.atDoor && activePlayer.getHint(1) ==false){
			generalInit(5);
			activePlayer.setHint(1);
		}
		// The else-chain gives at most one score achievement per frame. Scores above 3000 fall
		// through to 43.
		if (myPlayer.score>=2500 && myPlayer.score<=3000) unlockAchievement(44);else
		if (myPlayer.score>=2000) unlockAchievement(43);else
		if (myPlayer.score>=1000) unlockAchievement(42);else
		if (myPlayer.score>=500) unlockAchievement(41);
		
		if (myPlayer.chainKill > 1) unlockAchievement(35);
		if (myPlayer.chainKill > 2) unlockAchievement(46);
		
		if (myPlayer.inCover && myPlayer.onGround) unlockAchievement(57);
		
		// ## detect death for player
		if (myPlayer.Died && myPlayer.diedCounter<=0 && (!myWorld.isCOOP || (myPlayer2.Died && myPlayer2.diedCounter<=0)) ) {
			// Worlds above 100 end back to the normal flow. World 100 takes the normal branch.
			if (myWorld.world>100) {
				endSecretWorld();
			} else {
				if (myPlayer.hasContinue && !myWorld.isCOOP) {
					initContinue();
					myPlayer.hasContinue = false;
				} else {
					if (!myWorld.isCOOP) {
						uploadHighscore();
					} else {
						stopBackground();
						initMenu();
						nextState = 50;
					}
				}
			}
		} else {
			// ## detect end of level for player
			if (myPlayer.transport || myPlayer2.transport) {
				// Progress is recorded only in single-player games and for levels 1..3.
				if (!myWorld.isCOOP && level<4 ) activePlayer.maxLevelReached[myPlayer.characterID][worldOrder[world]] = level;
				myPlayer.resetForLevel();
				myPlayer2.resetForLevel();
				if (myWorld.world>100) {
					if (myWorld.world==101) {
						unlockAchievement(20);
					}
					endSecretWorld();
				} else {
					level++;
					nextState = 52;
					menuSlide1 = 200;
					menuSlide2 = 200;
					// Levels run 1..3. Clearing level 3 moves on a world.
					if (level > 3) {
						level = 1;
						activePlayer.tours[myPlayer.characterID]++;
						// ## special case if beating mission 5: extra achievement for two of the characters
						if (worldOrder[world] == 5) {
							if (myPlayer.characterID==0) {
								unlockAchievement(53);
							} else if (myPlayer.characterID==6) {
								unlockAchievement(52);
							}
						}
						
						world++;
						myPlayer.gameReset();
						myPlayer2.gameReset();
						// Worlds wrap from 5 back to 1. nextState 59 is set only when the world
						// does not wrap.
						if (world > 5) {
							world = 1;
						} else {
							nextState = 59;
						}
					}
					stopBackground();
					initMissions();
				}
			}
		}
		
		// ## if we're entering a building (aka load a new room to play in)
		if ((myPlayer.doorLoadRoom && !myPlayer.Died) || (myPlayer2.doorLoadRoom && !myPlayer2.Died)) {
			loadWorld();
		}

		if (SecretWorldLoad>0) {
			loadSecretWorld(SecretWorldLoad);
		}

		renderUnlockedAchievement();
	}// gameloop




	@Override
	public void engineInit() {
		splash = new Texture(Gdx.files.internal("spl2.png"));
		splashFrame = 0;
		splashDone = false;
		splashAlpha = 0;
		splashY = 0;
		splashYSpeed = -8;
		
		// load STORED player profile
		activePlayer = new PlayerProfile();

		if (isIOS) {
			activePlayer.loadSettings("gunslugs_profile");
		} else {
			activePlayer.loadSettings("gunslugs");
		}

		// if CRC failed, ie, settings loading failed, reset
		if (!activePlayer.CRCcheckPassed) {
			activePlayer.resetSettings();
		}

		// if the player has no keyboard stored, fill in defaults
		for (int i=0;i<=10;i++) {
			if (activePlayer.keyboardSettings[i]<0) {
				activePlayer.keyboardSettings[i] = GUI.keyboardConfigDefault[i];
			}
			GUI.keyboardConfig[i] = activePlayer.keyboardSettings[i];
		}
	
		initSounds();
		GameState = 40;
	}

	public void init() {
		
		activePlayer = new PlayerProfile();

		if (isIOS) {
			activePlayer.loadSettings("gunslugs_profile");
		} else {
			activePlayer.loadSettings("gunslugs");
		}
		if (!activePlayer.CRCcheckPassed) {
			activePlayer.resetSettings();
		}
		
		// Only some slots are loaded. The others stay null and must not be drawn.
		sprites = new Texture[32];
		
		
		for (int i=fxList.length-1; i>=0; i--) {
			fxList[i] = new FX();
		}
		for (int i=monsterList.length-1; i>=0; i--) {
			monsterList[i] = new Monster();
			copyMonsterList[i] = new Monster();
		}

		for (int i=bulletList.length-1; i>=0; i--) {
			bulletList[i] = new Bullets();
		}
		hwImage = new Texture(Gdx.files.internal("uipckeys.png"));
		desktopImage = new Texture(Gdx.files.internal("uidesktop.png"));
		upsellImage = new Texture(Gdx.files.internal("uiupsell.png"));
		sprites[2] = new Texture(Gdx.files.internal("p01.png"));
		sprites[7] = new Texture(Gdx.files.internal("t01.png"));
		sprites[8] = new Texture(Gdx.files.internal("p01b.png"));
		sprites[0] = new Texture(Gdx.files.internal("playerb.png"));
		sprites[1] = new Texture(Gdx.files.internal("fx.png"));
		sprites[3] = new Texture(Gdx.files.internal("a01.png"));
		sprites[4] = new Texture(Gdx.files.internal("b01.png"));
		sprites[5] = new Texture(Gdx.files.internal("m01b.png"));
		sprites[6] = new Texture(Gdx.files.internal("m02b.png"));
		sprites[9] = new Texture(Gdx.files.internal("tripod.png"));
		sprites[11] = new Texture(Gdx.files.internal("m04b.png"));
		sprites[12] = new Texture(Gdx.files.internal("m05b.png"));
		sprites[13] = new Texture(Gdx.files.internal("m06b.png"));
		sprites[14] = new Texture(Gdx.files.internal("playerb.png"));

		sprites[15] = new Texture(Gdx.files.internal("boss1.png"));
		sprites[25] = new Texture(Gdx.files.internal("uiinputsetup.png"));
		sprites[27] = new Texture(Gdx.files.internal("uiachieve.png"));
		sprites[28] = new Texture(Gdx.files.internal("logo.png"));
		sprites[29] = new Texture(Gdx.files.internal("joystick.png"));
		sprites[30] = new Texture(Gdx.files.internal("uigame.png"));

		popAchievementY = -20;
		popAchievementYTarget = -24;

		GUI.initGui("uipcfont.png");
		
		playSound(FX_SPLASH);
		
		worldTicks = 0;
		GameState = 41;

		windowedModeID = activePlayer.storedWindowedModeID;
		// A negative value means no mode was stored. Mode 2 is saved so the next start uses it.
		if (windowedModeID < 0) {
			windowedModeID = 2; // default mode if none was set
			activePlayer.storedWindowedModeID = windowedModeID;
			saveSettings();
		}
		int win[] = windowedModes[windowedModeID];
		setDisplayMode(win[0], win[1], activePlayer.useFullScreen);
	}


}
