package com.galsaria.gunslugs;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galsaria.controller.GameInput;
import com.galsaria.utils.Rect;

/**
 * Game canvas whose LogicLoop dispatches on GameState each frame. Every state both draws its
 * screen and handles its input in the same pass.
 * <p>
 * Game screen: GameLoop runs one frame of play, engineInit prepares the splash screen and profile,
 * and init loads the pools, textures and display mode.
 * <p>
 * Game canvas that owns the fixed monster, bullet and effect pools. Slots are reused through their
 * deleted flag and never freed.
 */
public class myCanvas extends ArcadeCanvas {

	/**
	 * Compile-time constants, so branches on them can be dropped from the build.
	 */
	static final boolean isMacAppStoreBuild = false;
	private static final boolean isDemo = false;

	static int tx2;

	Texture hwImage, powerAImage, ouyaImage, xperiaImage, upsellImage, desktopImage;

	// status bar
	int statusBarTarget, statusBarY;

	/**
	 * State ids run consecutively from 48 to 64; a new state needs an unused value so checks stay
	 * distinct.
	 */
	public static final int INSPLASH3 =48;
	public static final int INSTARTSCREEN=49;

	public static final int INMAINMENU =50;
	public static final int INSETTINGS =51;
	public static final int INITMAP =52;
	public static final int INPAUSE =53;
	public static final int INCONTINUE =54;
	public static final int INMISSIONS =55; // mission-select screen
	public static final int INALLMISSIONS =56;
	public static final int INCONTROLS =57;
	public static final int INCONTROLKEYS=58;
	public static final int INANIMATION=59;
	public static final int INDIED =60;
	public static final int INUPSELL =61;
	public static final int INJOYSTICK =62;
	public static final int INPCSETUP =63;

	public static final int INCONTROLLERSETUPPCSET 		= 64;

	int startWorld;
	int continueUseCount=0;

	static Texture splash;
	boolean splashDone;
	int level;

	float scaler;

	Music myGameMusic;

	// sounds
	Sound FX_JUMP,FX_CLANG,FX_CHYMLOCK,FX_LAND,FX_COIN,FX_SHOOT,FX_SHOOT2,FX_SHOOT3,FX_SHOOT4,FX_CLICK,FX_BIGSHOOT, FX_BIGSHOOT2, FX_EXPLODE,FX_CHICK,FX_BOUNCE,FX_EXPLODE2,FX_PLOP,FX_FLAME,FX_FLAME2, FX_FLAME3,FX_CHOPPER, FX_SPLASH, FX_WORM, FX_ACHIEVE,FX_DIE, FX_PICKUP, FX_LASER, FX_COIN2,FX_DRILL,FX_ROCKETSHOOT,FX_STEAM;

	public static int lastTune =-1;

	boolean done;

	static PlayerProfile activePlayer;
	static final String PROFILEID="gunslugs";

	int[] scoreboard = new int[6], timeboard = new int[2], digitsboard = new int[3];
	int joystickSettings=0;

	static Texture[] sprites;
	static int[] cloudX = new int[6], cloudY = new int[6];

	// actual static global game devices
	static Player myPlayer2 = new Player(2);
	static TileMap myWorld = new TileMap();
	static Bullets[] bulletList = new Bullets[128];
	/**
	 * The copy array has the same length as monsterList, so a full copy always fits.
	 */
	static Monster[] monsterList = new Monster[256], copyMonsterList = new Monster[256];
	TileMap copyWorld = new TileMap();

	// the player that the camera follows while only one is alive
	static Player followedPlayer;
	/**
	 * These three arrays run in parallel, so one index refers to the same entry in each.
	 */
	int[] missionY = new int[3], missionX = new int[3], missionAlpha = new int[3];

	int lastWorld;
	int generalDelay, generalAlphaTarget, generalAlpha, generalInfo;
	int missionAge;
	int missionShake;

	static boolean isTrailerCheat;
	static boolean foundFirst;

	int menuDelay1, menuDelay2;
	int menuSlide1, menuSlide2;
	int menuSelected1, menuSelected2, menuSelectedY1, menuSelectedY2, menuPlaneBlackX1, menuPlaneBlackX2, menuAlpha1, menuAlpha2;
	boolean menuReady1, menuReady2, menuSelectedSideBySide;
	int menuSettingsItem;

	float	startTouchY, endTouchY;

	int popAchievementID;
	int popAchievementY;
	int popAchievementYTarget;
	int popAchievementDelay=0;

    /**
     * Each row is width and height for setDisplayMode, followed by two more values. The last row
     * is used as fullscreen, and that is decided by its index, not by its values.
     */
    public static final int[][] windowedModes = {{1024, 640,4,3},
            {1024, 768,4,3},
            {1080, 720,3,2},
            {1152, 720,16,10},
            {1280, 720,16,9},
            {1280, 800, 16,10},
            {9999, 9999,16,10}};
    /**
     * Index into windowedModes. The settings screen keeps it between 0 and windowedModes.length-1.
     */
    public static int windowedModeID = 1;
    /**
     * splashY also serves as scratch for a saved menu choice, a mission id and an achievement id
     * in the menu states, besides the splash bounce offset.
     */
    int splashY, splashYSpeed, splashFrame, nextState, splashAlpha;

    /**
     * Runs once per frame. Each case renders its screen and may change GameState, and the new
     * state takes effect on the next frame.
     */
    @Override
    public final void LogicLoop() {

        switch (GameState) {
            case ININIT:
                init();
                break;


            case INSPLASH:
                // splash screen
                Render.drawPaint(255,255,255,255);
                Render.setAlpha(splashAlpha);
                if ((!splashDone) || (splashAlpha < 255)) {
                    // The splash fades in by 32 per frame and reaches 255 on the eighth frame,
                    // where 256 is clamped.
                    splashAlpha += 32;
                    if (splashAlpha > 255) {
                        splashAlpha = 255;
                    }
                }
                if (!splashDone) {
                    // The frame offset steps 16 pixels per frame through the strip. The == 96 test
                    // relies on it starting at a multiple of 16 below 96, and it ends the
                    // animation after six steps.
                    splashFrame += 16;
                    if (splashFrame == 96) {
                        splashFrame = 0;
                        splashDone = true;
                    }
                }

                // bounce the logo down into place
                if (splashYSpeed < 6) {
                    splashYSpeed++;
                }
                splashY += splashYSpeed;
                if (splashY >= 0) {
                    splashY = 0;
                    // Landing reverses and halves the speed, so a fall at speed 6 bounces up at 3.
                    // With speed 1 the bounce becomes 0 and the logo settles.
                    splashYSpeed = -(splashYSpeed >> 1);
                }

                tx = (Render.width >> 1) - 32;
                ty = (Render.height >> 1) - 48 + splashY;
                Render.dest.set(tx, ty, tx + 64, ty + 64);
                Render.src.set(splashFrame, 0, splashFrame + 16, 16);
                Render.drawBitmap(splash, Render.src, Render.dest);

                tx = (Render.width >> 1) - 61;
                ty = (Render.height >> 1) + 30;
                Render.dest.set(tx, ty, tx + 122, ty + 26);
                Render.src.set(0, 16, 122, 42);
                Render.drawBitmap(splash, Render.src, Render.dest);

                // The menu opens only after both 48 ticks and the frame animation have finished.
                // Social login and controller setup run once on that frame.
                if ((worldTicks > 48) && (splashDone)) {
                    if (mySocial != null) {
                        mySocial.initSocial();
                        mySocial.loginSocial();
                    }
                    GameInput.initControllers();
                    if ((isIOS) && (myMFIController != null)) {
                        myMFIController.linkController(GameInput.controller1);
                    }
                    // -999 in both first coordinates marks a layout that was never placed. Only
                    // then are the touch sticks laid out for the current screen size.
                    if ((activePlayer.stickX[0] == -999) && (activePlayer.stickY[0] == -999)) {
                        activePlayer.resetControls(Render.width, Render.height);
                    }
                    initMenu();
                    menuSlide1 = 200;
                    menuSlide2 = 0;
                    // These values seed state 48: the logo starts zoomed to 2.5x and the white
                    // splash starts fully opaque over the menu.
                    scaler = 2.5f;
                    splashAlpha = 255;
                    worldTicks = 0;
                    GameState = INSPLASH3;
                }
                break;


            case INMENU:
                // character select, with optional co-op player

                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSpeaker();

                if (!menuReady1) {
                    if (GameInput.controller1.leftPressed && !GameInput.controller1.leftLocked) {
                        if (menuSelected1 > 0) {
                            // The direction lock is only set when a move was possible, so holding
                            // the stick at the edge does not consume the press.
                            GameInput.controller1.leftLocked = true;

                            // splashY is reused as scratch here to remember the choice before the
                            // scan.
                            splashY = menuSelected1;
                            done = false;
                            // The scan walks left past locked characters and, in co-op, past
                            // player 2's pick. If no valid slot is found, the previous choice
                            // saved in splashY is restored.
                            while ((menuSelected1 > 0) && (!done)) {
                                menuSelected1--;
                                done = true;
                                if (!activePlayer.didUnlockCharacter(menuSelected1)){
                                    done = false;
                                }
                                if ((menuSelected1 == menuSelected2) && (myWorld.isCOOP)) {
                                    done = false;
                                }
                            }
                            if (done) {
                                menuSelectedY1 = 50;
                                menuAlpha1 = 255;
                                menuDelay1 = 64;
                                playSound(FX_COIN);
                            } else {
                                menuSelected1 = splashY;
                            }
                        }
                    }
                    if (GameInput.controller1.rightPressed && !GameInput.controller1.rightLocked) {
                        if (menuSelected1 < 6) {
                            GameInput.controller1.rightLocked = true;

                            splashY = menuSelected1;
                            done = false;
                            // Rightward scan. It has the same rules as the left scan and restores
                            // the old choice if it runs off the end.
                            while ((menuSelected1 <= 6) && (!done)) {
                                menuSelected1++;
                                done = true;
                                if (!activePlayer.didUnlockCharacter(menuSelected1)){
                                    done = false;
                                }
                                if ((menuSelected1 == menuSelected2) && (myWorld.isCOOP)) {
                                    done = false;
                                }
                            }

                            if (done) {
                                menuSelectedY1 = 50;
                                menuAlpha1 = 255;
                                menuDelay1 = 64;
                                playSound(FX_COIN);
                            } else {
                                menuSelected1 = splashY;
                            }
                        }
                    }
                }

                // Pressing X on the second controller joins co-op. The pick for player 2 defaults
                // to that player's last character, or to 4 if none was set.
                if ((!myWorld.isCOOP) && (GameInput.controller2.BUTTON_X) && (!GameInput.controller2.BUTTON_Xlocked)) {
                    GameInput.controller2.BUTTON_Xlocked = true;
                    myWorld.isCOOP = true;
                    playSound(FX_COIN);

                    if (menuSelected2 < 0) menuSelected2 = myPlayer2.characterID;
                    if (menuSelected2 < 0) menuSelected2 = 4;
                }
                // In co-op, X on either controller only toggles that player's ready flag. The flag
                // stops that player's left/right input.
                if ((myWorld.isCOOP) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked)) {
                    menuReady1 = !menuReady1;
                    GameInput.controller1.BUTTON_Xlocked = true;
                }
                if ((myWorld.isCOOP) && (!menuReady2)) {
                    if (GameInput.controller2.leftPressed && !GameInput.controller2.leftLocked) {
                        if (menuSelected2 > 0) {
                            GameInput.controller2.leftLocked = true;

                            splashY = menuSelected2;
                            done = false;
                            while ((menuSelected2 > 0) && (!done)) {
                                menuSelected2--;
                                done = true;
                                if (!activePlayer.didUnlockCharacter(menuSelected2)){
                                    done = false;
                                }
                                if (menuSelected2 == menuSelected1) {
                                    done = false;
                                }
                            }
                            if (done) {
                                menuSelectedY2 = 50;
                                menuAlpha2 = 255;
                                menuDelay2 = 64;
                                playSound(FX_COIN);
                            } else {
                                menuSelected2 = splashY;
                            }
                        }
                    }
                    if (GameInput.controller2.rightPressed && !GameInput.controller2.rightLocked) {
                        if (menuSelected2 < 6) {
                            GameInput.controller2.rightLocked = true;

                            splashY = menuSelected2;
                            done = false;
                            while ((menuSelected2 <= 6) && (!done)) {
                                menuSelected2++;
                                done = true;
                                if (!activePlayer.didUnlockCharacter(menuSelected2)){
                                    done = false;
                                }
                                if (menuSelected2 == menuSelected1) {
                                    done = false;
                                }
                            }
                            if (done) {
                                menuSelectedY2 = 50;
                                menuAlpha2 = 255;
                                menuDelay2 = 64;
                                playSound(FX_COIN);
                            } else {
                                menuSelected2 = splashY;
                            }
                        }
                    }
                }
                if ((myWorld.isCOOP) && (GameInput.controller2.BUTTON_X) && (!GameInput.controller2.BUTTON_Xlocked)) {
                    menuReady2 = !menuReady2;
                    GameInput.controller2.BUTTON_Xlocked = true;
                }


                tx = (Render.width >> 1) - 132;
                ty = 50;
                // -1 and Render.width mean no spotlight for that player. The loop below overwrites
                // them with the left edge of each 32-wide spotlight.
                menuPlaneBlackX1 = -1;
                menuPlaneBlackX2 = Render.width;

                tx += 31;
                ty += 52;
                // Eight portraits are drawn, starting 101 pixels left of centre with 20 pixels
                // between them.
                for (int character = 0; character<8; character++) {
                    Render.setAlpha(255);

                    if (character != menuSelected1) {
                        if (GameInput.touchReleased) {
                            // A tap selects a portrait from 10 pixels left of it to 12 pixels
                            // right of it, anywhere from y 50 down to just below the portrait.
                            // Locked characters ignore the tap.
                            if ((GameInput.touchX >= tx-10) && (GameInput.touchX <= tx+12) && (GameInput.touchY <= ty + 24) && (GameInput.touchY >= 50)) {
                                GameInput.touchReleased = false;
                                if (activePlayer.didUnlockCharacter(character)) {
                                    menuSelected1 = character;
                                    menuSelectedY1 = 50;
                                    menuAlpha1 = 255;
                                    menuDelay1 = 64;
                                    playSound(FX_COIN);
                                }
                            }
                        }
                    }

                    Render.dest.set(tx, ty, tx + 11, ty + 12);
                    if (!activePlayer.didUnlockCharacter(character)) {
                        Render.src.set(160 + (11 * character), 114, 171 + (11 * character), 126);
                    } else if (getRandom(80) > 72) {
                        Render.src.set(160 + (11 * character), 23, 171 + (11 * character), 35);
                    } else {
                        Render.src.set(160 + (11 * character), 11, 171 + (11 * character), 23);
                    }
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);

                    if (menuSelected1 == character) {
                        Render.setAlpha(menuAlpha1);
                        if (menuDelay1 > 0) {
                            menuDelay1--;
                        }

                        if (menuSelectedY1 > 21) {
                            // The portrait eases toward y 21 by half the gap, but with integer
                            // halving it rests at 22. From 50 it goes 36, 29, 25, 23, 22, then
                            // stays, because (22-21)>>1 is 0.
                            menuSelectedY1 -= (menuSelectedY1-21)>>1;
                        }
                        renderSoldier(character, 6, menuSelectedY1);

                        menuSelectedSideBySide = false;

                        menuPlaneBlackX1 = tx-10;
                        Render.setAlpha(128);
                        if (myWorld.isCOOP) {
                            // These pairs are neighbours in the same half of the row (3 and 4 sit
                            // across the gap). For them one 54-wide spotlight covers both
                            // soldiers, and the second spotlight is skipped.
                            if (
                                    ((menuSelected1 == 0) && (menuSelected2 == 1)) ||
                                    ((menuSelected1 == 1) && (menuSelected2 == 2)) ||
                                    ((menuSelected1 == 2) && (menuSelected2 == 3)) ||
                                    ((menuSelected1 == 4) && (menuSelected2 == 5)) ||
                                    ((menuSelected1 == 5) && (menuSelected2 == 6))
                                    ) {

                                menuSelectedSideBySide = true;

                                Render.dest.set(tx -10, 50, tx + 44, 124);
                                Render.src.set(326, 35, 380, 109);
                                Render.drawBitmap(sprites[28], Render.src, Render.dest);
                            } else if (
                                    ((menuSelected1 == 1) && (menuSelected2 == 0)) ||
                                            ((menuSelected1 == 2) && (menuSelected2 == 1)) ||
                                            ((menuSelected1 == 3) && (menuSelected2 == 2)) ||
                                            ((menuSelected1 == 5) && (menuSelected2 == 4)) ||
                                            ((menuSelected1 == 6) && (menuSelected2 == 5))
                                    ) {
                                menuSelectedSideBySide = true;

                                // When player 1 stands right of player 2, the shared spotlight
                                // starts one slot (20 pixels) further left than in the case above.
                                Render.dest.set(tx-30, 50, tx + 24, 124);
                                Render.src.set(326, 35, 380, 109);
                                Render.drawBitmap(sprites[28], Render.src, Render.dest);
                            } else {
                                menuSelectedSideBySide = false;

                                Render.dest.set(tx - 10, 50, tx + 22, 124);
                                Render.src.set(294, 35, 326, 109);
                                Render.drawBitmap(sprites[28], Render.src, Render.dest);
                            }
                        } else {
                            menuSelectedSideBySide = false;
                            Render.dest.set(tx - 10, 50, tx + 22, 124);
                            Render.src.set(294, 35, 326, 109);
                            Render.drawBitmap(sprites[28], Render.src, Render.dest);
                        }
                        Render.setAlpha(255);
                    }
                    if ((menuSelected2 == character) && (myWorld.isCOOP)) {
                        Render.setAlpha(menuAlpha2);
                        if (menuDelay2 > 0) {
                            menuDelay2--;
                        }

                        if (menuSelectedY2 > 21) {
                            menuSelectedY2 -= (menuSelectedY2-21)>>1;
                        }
                        renderSoldier(character, Render.width-106, menuSelectedY2);
                        menuPlaneBlackX2 = tx-10;
                        Render.setAlpha(128);

                        if (!menuSelectedSideBySide) {
                            Render.dest.set(tx - 10, 50, tx + 22, 124);
                            Render.src.set(294, 35, 326, 109);
                            Render.drawBitmap(sprites[28], Render.src, Render.dest);
                            Render.setAlpha(255);
                        }
                    }

                    if (((menuReady1) && (menuSelected1 == character)) || ((menuReady2) && (menuSelected2 == character))){
                        Render.dest.set(tx-6, ty+2, tx+17, ty+9);
                        Render.src.set(61,159,84,166);
                        Render.drawBitmap(sprites[30],Render.src,Render.dest);
                    }

                    // After the fourth portrait the step is 79 instead of 20. This leaves a gap
                    // around centre for the emblem and clouds drawn below. Positions relative to
                    // centre are -101, -81, -61, -41, then 38, 58, 78, 98.
                    if (character == 3) {
                        tx += 79;
                    } else {
                        tx += 20;
                    }
                }

                // darken everything except the selected soldiers
                if ((menuPlaneBlackX1 < menuPlaneBlackX2) && (menuPlaneBlackX1 >= 0)) tx = menuPlaneBlackX1;
                else tx = menuPlaneBlackX2;
                // The black overlay covers everything left of the first spotlight, between the two
                // spotlights and right of the last. The side-by-side case uses 54 as the spotlight
                // width instead of 32.
                if (tx > 0) {
                    Render.setARGB(128,0,0,0);
                    Render.fillRect(0,50, tx,74);
                    if ((menuPlaneBlackX2 > tx) && (!menuSelectedSideBySide)) {
                        Render.fillRect(tx + 32, 50, menuPlaneBlackX2 - (tx + 32), 74);
                        if (menuPlaneBlackX2 < Render.width) {
                            Render.fillRect(menuPlaneBlackX2 + 32, 50, Render.width - (menuPlaneBlackX2 + 32), 74);
                        }
                    } else if ((menuPlaneBlackX1 > tx) && (!menuSelectedSideBySide)) {
                        Render.fillRect(tx + 32, 50, menuPlaneBlackX1 - (tx + 32), 74);
                        if (menuPlaneBlackX1 < Render.width) {
                            Render.fillRect(menuPlaneBlackX1 + 32, 50, Render.width - (menuPlaneBlackX1 + 32), 74);
                        }
                    } else if (menuSelectedSideBySide) {
                        Render.fillRect(tx + 54, 50, Render.width - (tx + 54), 74);
                    } else {
                        Render.fillRect(tx  + 32, 50, Render.width - (tx + 32), 74);
                    }
                    Render.setAlpha(255);
                }


                tx = (Render.width>>1)-132+117;
                ty = 85;
                Render.dest.set(tx, ty, tx+28, ty+27);
                Render.src.set(117,71,145,98);
                Render.drawBitmap(sprites[28],Render.src,Render.dest);



                tx = (Render.width >> 1) - 132;
                ty = 50;
                Render.clipRect(tx + 117, ty + 36, 28,27);
                // The clouds are clipped to the 28x27 emblem window. Cloud i drifts i+1 pixels per
                // frame and wraps to a random spot right of centre once it passes 60 pixels left
                // of centre.
                int cloud = 3;
                while (--cloud >= 0) {
                    Render.dest.set(cloudX[cloud], ty + 28 + cloudY[cloud], cloudX[cloud] + 24, ty + 28 + cloudY[cloud] + 9);
                    Render.src.set(119, 12, 142, 21);
                    Render.drawBitmap(sprites[28],Render.src,Render.dest);
                    cloudX[cloud]-=cloud+1;
                    if (cloudX[cloud] < ((Render.width>>1)-60)) {
                        cloudX[cloud] = (Render.width>>1)+40+getRandom(32);
                        cloudY[cloud] = getRandom(32);
                    }
                }
                Render.endClip();

                fxUpdate();
                fxRender(1);





                // The blinking prompt shows while player 1 has no pick, or while a co-op player 2
                // has no pick and not both are ready.
                if ((menuSelected1 == -1) || ((myWorld.isCOOP) && (menuSelected2 == -1)&& ((!menuReady1) || (!menuReady2)))) {
                    // worldTicks % 32 < 16 blinks the sprite: 16 frames on, 16 frames off.
                    if (worldTicks % 32 < 16) {
                        tx = (Render.width >> 1) - 54;
                        ty = 88;
                        Render.dest.set(tx, ty, tx + 109, ty + 14);
                        Render.src.set(125, 56, 234, 70);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    }
                } else {
                    if ((!myWorld.isCOOP) || ((menuReady1) && (menuReady2))) {
                        tx = (Render.width >> 1) - 15;
                        ty = 58;
                        if (worldTicks % 32 < 16) {
                            Render.dest.set(tx, ty, tx + 31, ty + 19);
                            Render.src.set(285, 0, 316, 19);
                            Render.drawBitmap(sprites[28], Render.src, Render.dest);
                        }
                    }
                    // In co-op, controller 1's X has already been locked by the ready toggle
                    // above, so the game starts here only once both players are ready. In single
                    // player, X or a tap on the prompt starts it.
                    if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX <= tx + 32) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty + 48)) ||
                            ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked)) ||
                            ((menuReady1) && (menuReady2))) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        } else {
                            GameInput.touchReleased = false;
                        }
                        playSound(FX_COIN);
                        menuReady1 = false;
                        menuReady2 = false;
                        initGame(menuSelected1, menuSelected2);
                    }

                    if (worldTicks % 18 == 0) {
                        fxAdd((Render.width>>1) - 7, 108, FX.fENTRY, 0);
                    }
                }

                // The join hint is only shown when a second controller is present and co-op has
                // not started.
                if ((GameInput.controllersFound > 1) && (!myWorld.isCOOP)) {
                    tx = Render.width - 48;
                    ty = 8;
                    Render.dest.set(tx, ty, tx + 32, ty + 15);
                    Render.src.set(51, 99, 83, 114);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);
                }


                renderMenuOptions();
                break;


            case INSPLASH3:
                Render.setAlpha(255);
                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSoldiersNonactive();
                renderMenuOptions();
                if (splashAlpha > 0) {
                    Render.setAlpha(splashAlpha);
                    Render.drawPaint(splashAlpha,255,255,255);

                    tx = (Render.width >> 1) - 36;
                    ty = (Render.height >> 1) - 48 + splashY;
                    Render.dest.set(tx, ty, tx + 72, ty + 72);
                    Render.src.set(splashFrame, 0, splashFrame + 16, 16);
                    Render.drawBitmap(splash, Render.src, Render.dest);

                    tx = (Render.width >> 1) - 61;
                    ty = (Render.height >> 1) + 30;
                    Render.dest.set(tx, ty, tx + 122, ty + 26);
                    Render.src.set(0, 16, 122, 42);
                    Render.drawBitmap(splash, Render.src, Render.dest);
                }
                fxUpdate();
                fxRender(1);
                fxRender(2);

                tx = (Render.width >> 1) - 69;
                ty = 8;
                Render.dest.set(tx, ty, tx + 138, ty + 49);

                // logo zooms in from a larger scale
                if (scaler > 1) {
                    // A scaled draw needs the batch directly. A batch left open by drawBitmap is
                    // ended first, and globalTexture is cleared to record that it was ended.
                    if (Render.globalTexture != null) {
                        Render.batch.end();
                        Render.globalTexture = null;
                    }
                    // A new region is built each frame while the zoom runs. It is flipped
                    // vertically before it goes to the batch.
                    TextureRegion reg = new TextureRegion(sprites[28], 0, 144, 138, 49);
                    reg.flip(false, true);
                    Render.batch.begin();
                    // The origin (72,24) is near the middle of the 138x49 logo, so the scale grows
                    // and shrinks around its centre rather than its corner.
                    Render.batch.draw(reg, Render.dest.left, Render.dest.top, 72, 24, Render.dest.width, Render.dest.height, scaler, scaler, 0);
                    Render.batch.end();
                } else {
                    Render.src.set(0, 144, 138, 193);
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);
                }


                if (scaler > 1) {
                    // At 0.4 per frame from 2.5, the scale goes 2.1, 1.7, 1.3. The next step falls
                    // under 1.2, so it snaps to 1 on the fourth frame with the clang and screen
                    // shake.
                    scaler -= 0.4f;
                    if (scaler < 1.2f) {
                        scaler = 1;
                        playSound(FX_CLANG);
                        myWorld.worldShake = 16;
                        // worldTicks restarts at the clang, so the 24-tick wait below counts from
                        // the landing, not from the splash.
                        worldTicks = 0;
                    }
                } else {
                    scaler = 1;
                    // Once the logo has landed, the white splash layer fades out by 48 per frame.
                    // Sparks are added only on frames where some alpha remains.
                    splashAlpha -= 48;
                    if (splashAlpha < 0) {
                        splashAlpha = 0;
                    } else {
                        fxAdd(getRandom(Render.width - 32), getRandom(Render.height - 32), FX.fHUGEEXPLODE, 0);
                        fxAdd(getRandom(Render.width - 32), getRandom(Render.height - 32), FX.fCIRCLEEXPLODE, 0);
                    }
                    if (worldTicks > 24) {
                        // The splash texture is disposed here. States 41 and 48 draw it, so they
                        // must not run again after this point.
                        destroyMap();
                        splash.dispose();

                        // The first settings row is pre-selected for controller users and row 0
                        // otherwise. The same rule is repeated wherever the menu is re-entered.
                        if (GameInput.controllersFound > 0) {
                            menuSettingsItem = 1;
                        } else {
                            menuSettingsItem = 0;
                        }
                        GameState = INMAINMENU;
                    }
                }
                break;


            case INSTARTSCREEN:

                Render.setARGB(255,0,0,0);
                Render.drawPaint(255,0,0,0);
                renderBackgroundStart();

                tx = (Render.width >> 1) - 69;
                ty = 16;
                Render.dest.set(tx, ty, tx+138, ty+49);
                Render.src.set(0,144,138,193);
                Render.drawBitmap(sprites[28],Render.src,Render.dest);

                tx = (Render.width >> 1) - 58;
                ty = Render.height - 16;
                Render.dest.set(tx, ty, tx+117, ty+11);
                Render.src.set(119,0,236,11);
                Render.drawBitmap(sprites[28],Render.src,Render.dest);

                tx = (Render.width >> 1) - 17;
                ty = Render.height >> 1;
                if (worldTicks % 32 < 16) {
                    Render.dest.set(tx, ty, tx + 34, ty + 7);
                    Render.src.set(294, 137, 328, 144);
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);
                }


                if (
                        ((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX > 16) && (GameInput.touchY > 16) && (GameInput.touchX < Render.width-16) && (GameInput.touchY < Render.height-16)) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked))
                        ) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    if (GameInput.controllersFound > 0) {
                        menuSettingsItem = 1;
                    } else {
                        menuSettingsItem = 0;
                    }
                    menuSlide1 = 200;
                    menuSlide2 = 0;

                    GameState = INMAINMENU;
                }
                break;


            case INMAINMENU:
                Render.drawPaint(255,0,0,0);
                renderBackground();

                renderSpeaker();

                renderSoldiersNonactive();

                if ((!GameInput.controller1.isTouchscreen) && (!GameInput.controller1.isGamepad)) {
                    if (worldTicks % 48 > 24) {
                        tx = (Render.width>>1)-44;
                        ty = (Render.height>>1)+10;
                        Render.dest.set(tx, ty, tx+88, ty+5);
                        Render.src.set(0,89,88,94);
                        Render.drawBitmap(sprites[25],Render.src,Render.dest);
                    }
                }

                renderMenuOptions();
                if ((GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                    GameInput.controller1.backLocked = true;
                    Gdx.app.exit();
                }
                break;


            case INSETTINGS:
                // settings screen

                if (nextState != INPAUSE) {
                    Render.drawPaint(255, 0, 0, 0);
                    renderBackground();
                    renderSoldiersNonactive();
                } else {
                    Render.drawPaint(255,74,79,75);
                }

                if ((GameInput.controller1.upPressed) && (!GameInput.controller1.upLocked)) {
                    if (menuSettingsItem > 0) {
                        GameInput.controller1.upLocked = true;
                        menuSettingsItem--;
                        playSound(FX_PLOP);
                    }
                }
                if ((GameInput.controller1.downPressed) && (!GameInput.controller1.downLocked)) {
                    GameInput.controller1.downLocked = true;
                    // Phones and tablets (not Android TV) have five rows, 0 to 4. Desktop has
                    // four, 0 to 3, and the return row 4 when opened from the game. The down lock
                    // is set even when the cursor cannot move.
                    if ((((isAndroid) || (isIOS)) && (!isAndroidTV) && (menuSettingsItem < 4))
                            || ((isDesktop) && (menuSettingsItem < (nextState == INPAUSE ? 4 : 3)))) {
                        menuSettingsItem++;
                        playSound(FX_PLOP);
                    }
                }

                ty = 24;
                tx = (Render.width >> 1)-54;
                Render.dest.set(tx, ty, tx+108, ty+17);
                if (menuSettingsItem == 0) {
                    Render.src.set(0, 194, 108, 211);
                } else {
                    Render.src.set(0, 128, 108, 145);
                }
                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                Render.src.set(0, 159, 41, 166);
                Render.dest.set(tx + 54 - 20, ty + 5, (tx + 54) + 21, ty+5 + 7);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchX <= tx+108) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty+16)) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 0))) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    playSound(FX_PLOP);
                    // From the main menu new missions are fetched before showing them. From the
                    // game the current ones are only shown.
                    if (nextState != INPAUSE) {
                        fetchMissions(-1);
                        initMissions();
                    } else {
                        initMissions();
                    }
                }

                ty += 24;
                Render.dest.set(tx, ty, tx+108, ty+17);
                if (menuSettingsItem == 1) {
                    Render.src.set(0, 194, 108, 211);
                } else {
                    Render.src.set(0, 128, 108, 145);
                }
                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                if (activePlayer.useMusic) {
                    Render.src.set(0, 211, 53, 218);
                    Render.dest.set(tx + 54 - 26, ty + 5, (tx + 54) + 27, ty+5 + 7);
                } else {
                    if (activePlayer.useSFX) {
                        Render.src.set(0, 218, 51, 225);
                        Render.dest.set(tx + 54 - 25, ty + 5, (tx + 54) + 26, ty+5 + 7);
                    } else {
                        Render.src.set(0, 225, 29, 232);
                        Render.dest.set(tx + 54 - 15, ty + 5, (tx + 54) + 14, ty+5 + 7);
                    }
                }
                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchX <= tx+108) && (GameInput.touchY <= ty+17)) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 1))) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    playSound(FX_PLOP);
                    // cycle music+sfx -> sfx only -> silent
                    if (activePlayer.useMusic) {
                        // Music is only stopped or started when settings were opened from the main
                        // menu.
                        if (nextState == INMAINMENU) {
                            stopBackground();
                        }
                        activePlayer.useMusic = false;
                        playSound(FX_ACHIEVE);
                    } else {
                        if (activePlayer.useSFX) {
                            activePlayer.useSFX = false;
                            playSound(FX_ACHIEVE);
                        } else {
                            activePlayer.useSFX = true;
                            activePlayer.useMusic = true;
                            playSound(FX_ACHIEVE);
                            if (nextState == INMAINMENU) {
                                playBackground();
                            }
                        }
                    }
                    // Every audio change is saved at once.
                    saveSettings();
                }


                // fullscreen options
                if ((!isAndroid) && (!isIOS)) {
                    ty += 24;
                    Render.dest.set(tx, ty, tx+108, ty+17);
                    if (menuSettingsItem == 2) {
                        Render.src.set(0, 194, 108, 211);
                    } else {
                        Render.src.set(0, 128, 108, 145);
                    }
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);


                    if (windowedModeID == windowedModes.length-1) {
                        GUI.renderText("< fullscreen >",0,tx + 4, ty + 4, Render.width, 1, 0);
                    } else {
                        GUI.renderText("< " + windowedModes[windowedModeID][0] + "x" + windowedModes[windowedModeID][1] + " >",0,tx + 4, ty +4, Render.width,1,0);
                    }
                    if (menuSettingsItem == 2) {
                        if ((GameInput.controller1.leftPressed) && (!GameInput.controller1.leftLocked)) {
                            if (windowedModeID > 0) {
                                GameInput.controller1.leftLocked = true;
                                playSound(FX_PLOP);
                                windowedModeID--;
                            }
                        }
                        if ((GameInput.controller1.rightPressed) && (!GameInput.controller1.rightLocked)) {
                            if (windowedModeID < windowedModes.length-1) {
                                GameInput.controller1.rightLocked = true;
                                playSound(FX_PLOP);
                                windowedModeID++;
                            }
                        }
                    }
                    if ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 2)) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        playSound(FX_PLOP);
                        // The display mode is applied and saved only when the chosen mode differs
                        // from the stored one. Left/right alone only move the pending choice.
                        if (activePlayer.storedWindowedModeID != windowedModeID) {
                            activePlayer.storedWindowedModeID = windowedModeID;
                            if (windowedModeID == windowedModes.length - 1) {
                                activePlayer.useFullScreen = true;
                            } else {
                                activePlayer.useFullScreen = false;
                            }
                            saveSettings();
                            setDisplayMode(windowedModes[windowedModeID][0], windowedModes[windowedModeID][1], activePlayer.useFullScreen);
                        }
                    }

                }

                // controller setup
                if (((isAndroid) && (!isAndroidTV)) || (isIOS)){
                    ty += 24;
                    Render.dest.set(tx, ty, tx + 108, ty + 17);
                    if (menuSettingsItem == 2) {
                        Render.src.set(0, 194, 108, 211);
                    } else {
                        Render.src.set(0, 128, 108, 145);
                    }
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    if (GameInput.controllersFound > 0) {
                        Render.src.set(86, 166, 119, 173);
                        Render.dest.set(tx + 54 - 16, ty + 5, (tx + 54) + 17, ty + 5 + 7);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    } else {
                        Render.src.set(86, 166, 119, 173);
                        Render.dest.set(tx + 54 - 16, ty + 5, (tx + 54) + 17, ty + 5 + 7);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    }
                    if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchX <= tx + 108) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty + 16)) ||
                            ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 2))) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        } else {
                            GameInput.touchReleased = false;
                        }
                        playSound(FX_PLOP);
                        menuSelected1 = -1;
                        GameState = INCONTROLS;
                    }
                } else {
                    ty += 24;
                    Render.dest.set(tx, ty, tx+108, ty+17);
                    if (menuSettingsItem == 3) {
                        Render.src.set(0, 194, 108, 211);
                    } else {
                        Render.src.set(0, 128, 108, 145);
                    }
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);

                    GUI.renderText("keyboard setup",0,tx + 4, ty + 4, Render.width, 1, 0);


                    if ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 3)) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        playSound(FX_PLOP);
                        GameState = INPCSETUP;
                    }

                }

                if (((isAndroid) || (isIOS)) && (mySocial != null) && (mySocial.isConnected())) {
                    ty+=24;
                    if (!mySocial.isLoggedIn()) {
                        Render.dest.set(tx,ty,tx+108,ty+17);
                        if (menuSettingsItem == 4) {
                            Render.src.set(111,211,219,228);
                        } else {
                            Render.src.set(111,194, 219, 211);
                        }
                        Render.drawBitmap(sprites[30]);


                        Render.src.set(122,166,154,173);
                        Render.dest.set(tx + 54 - 16, ty + 5, (tx + 54) + 16, ty + 5 + 7);
                        Render.drawBitmap(sprites[30]);

                        if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchX <= tx + 108) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty + 16)) ||
                                ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 4))) {
                            if (GameInput.controller1.BUTTON_X) {
                                GameInput.controller1.BUTTON_Xlocked = true;
                            } else {
                                GameInput.touchReleased = false;
                            }
                            playSound(FX_PLOP);
                            mySocial.loginSocial();
                        }
                    } else {
                        Render.dest.set(tx,ty,tx+108,ty+17);
                        if (menuSettingsItem == 4) {
                            Render.src.set(0,194, 108, 211);
                        } else {
                            Render.src.set(0,128, 108, 145);
                        }
                        Render.drawBitmap(sprites[30]);


                        Render.src.set(30,225,79,232);
                        Render.dest.set(tx + 54 - 36, ty + 5, (tx + 54) + 13, ty + 5 + 7);
                        Render.drawBitmap(sprites[30]);

                        if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchX <= tx + 108) && (GameInput.touchY >= ty) && (GameInput.touchY <= ty + 16)) ||
                                ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == 4))) {
                            if (GameInput.controller1.BUTTON_X) {
                                GameInput.controller1.BUTTON_Xlocked = true;
                            } else {
                                GameInput.touchReleased = false;
                            }
                            playSound(FX_PLOP);
                            mySocial.showLeaderboards();
                        }
                    }
                }

                // The extra return row appears only when settings were reached from the game.
                if ((nextState == INPAUSE)) {
                    ty+=32;
                    Render.dest.set(tx,ty,tx+108,ty+17);
                    if (menuSettingsItem == (isDesktop ? 4 : 3)) {
                        Render.src.set(0, 194, 108, 211);
                    } else {
                        Render.src.set(0, 128, 108, 145);
                    }
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);


                    Render.src.set(42,159,59,166);
                    Render.dest.set(tx + 54 - 8, ty + 5, (tx + 54) + 9, ty + 5 + 7);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);

                    if ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) && (menuSettingsItem == (isDesktop ? 4 : 3))) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        playSound(FX_PLOP);

                        initMenu();

                        nextState = INMAINMENU;
                        initMissions();
                    }
                }

                renderMenuOptions();

                // leaving the settings: apply a changed display mode
                if (GameState != INSETTINGS) {
                    // If the screen was left this frame with a different mode chosen, the mode is
                    // applied on the way out, so a pending choice is not lost.
                    if (activePlayer.storedWindowedModeID != windowedModeID) {
                        activePlayer.storedWindowedModeID = windowedModeID;
                        if (windowedModeID == windowedModes.length-1) {
                            activePlayer.useFullScreen = true;
                        } else {
                            activePlayer.useFullScreen = false;
                        }
                        saveSettings();
                        setDisplayMode(windowedModes[windowedModeID][0], windowedModes[windowedModeID][1], activePlayer.useFullScreen);
                    }
                }

                break;

            case INITMAP:
                if (myAds != null) {
                    myAds.hideBanner();
                }
                paused = false;
                statusBarY = -80;
                statusBarTarget = 0;
                loadWorld();
                // lastWorld records the world just loaded. The chapter is only set for worlds
                // above 0.
                lastWorld = world;
                if (lastWorld > 0) {
                    setChapter();
                }

                // In the tutorial generalInfo keeps its value. Otherwise world order 1 level 1 and
                // any level 3 each get an info panel, and other levels clear it.
                if (!myWorld.inTutorial) {
                    if ((worldOrder[world] == 1) && (level == 1)) {
                        generalInit(1);
                    } else if (level == 3) {
                        generalInit(4);
                    } else {
                        generalInfo = 0;
                    }
                }
                // Settings are saved before the level starts, so progress up to this point is
                // kept.
                saveSettings();
                playBackground();
                GameState = INGAME;
                break;


            case INPAUSE:
                // missions overview on top of the scene

                renderScene();

                Render.drawPaint(160,0,0,0);

                // This overlay only uses rows 1 and 2, so an item left over from another screen is
                // reset first. Left at row 1 or below forces 1.
                if (menuSettingsItem > 2) {
                    if (GameInput.controllersFound > 0) {
                        menuSettingsItem = 1;
                    } else {
                        menuSettingsItem = 0;
                    }
                }
                if ((GameInput.controller1.leftPressed) && (!GameInput.controller1.leftLocked)) {
                    GameInput.controller1.leftLocked = true;
                    if (menuSettingsItem > 1) {
                        playSound(FX_PLOP);
                        menuSettingsItem--;
                    } else {
                        menuSettingsItem = 1;
                    }
                }

                if ((GameInput.controller1.rightPressed) && (!GameInput.controller1.rightLocked)) {
                    GameInput.controller1.rightLocked = true;
                    if (menuSettingsItem < 2) {
                        playSound(FX_PLOP);
                        menuSettingsItem++;
                    }
                }
                if (!myWorld.isCOOP) {

                    tx = (Render.width >> 1) - 54;
                    ty = 25;
                    Render.dest.set(tx, ty, tx + 108, ty + 17);
                    Render.src.set(0, 128, 108, 145);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);

                    tx = (Render.width >> 1) - 41;
                    Render.dest.set(tx, ty + 1, tx + 82, ty + 15);
                    Render.src.set(0, 180, 82, 194);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);


                    tx = (Render.width >> 1) - 54;
                    done = false;

                    ty = 52;
                    // getMission returns -1 for an empty slot. Only filled slots get a row, each
                    // 18 pixels under the last.
                    for (int slot = 0; slot < 3; slot++) {
                        splashY = activePlayer.getMission(slot);
                        if (splashY != -1) {
                            done = true;

                            tx = (Render.width >> 1) - 54;
                            Render.dest.set(tx, ty, tx + 108, ty + 17);
                            Render.src.set(0, 128, 108, 145);
                            Render.drawBitmap(sprites[30], Render.src, Render.dest);

                            if (!activePlayer.isAchieved(splashY)) {
                                Render.dest.set(tx + 4, ty + 4, tx + 14, ty + 14);
                                Render.src.set(66, 145, 76, 155);
                                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                            } else {
                                Render.dest.set(tx + 4, ty + 4, tx + 14, ty + 14);
                                Render.src.set(76, 145, 86, 155);
                                Render.drawBitmap(sprites[30], Render.src, Render.dest);
                            }


                            renderAchievement(tx + 20, ty + 6, splashY);
                            ty += 18;
                        }
                    }
                    // If no slot holds a mission, a single placeholder row is drawn at the first
                    // row position.
                    if (!done) {
                        Render.dest.set(tx, ty, tx + 108, ty + 17);
                        Render.src.set(0, 128, 108, 145);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);

                        renderAchievement(tx + 20, ty + 6, -888);
                    }
                }

                renderMenuOptions();


                // Back leaves the game overview for the main menu.
                if ((GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                    GameInput.controller1.backLocked = true;
                    initMenu();
                    GameState = INMAINMENU;
                    menuSlide1 = 200;
                    menuSlide2 = 0;
                }

                break;


            case INCONTINUE:
                // continue screen

                renderScene();
                tx = (Render.width >> 1) - 37;
                ty = (Render.height >> 1) - 14;
                Render.dest.set(tx,ty,tx+74,ty+14);
                Render.src.set(34,114,108,128);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);

                tx = (Render.width >> 1) - 6;
                ty += 16;
                Render.dest.set(tx,ty,tx+12,ty+14);
                // The remaining count picks a 12-pixel digit from the number strip, so it has to
                // stay within the digits the strip holds.
                Render.src.set(continueUseCount*12,11,(continueUseCount*12)+12,25);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);

                tx = (Render.width >> 1) - 15;
                ty += 16;
                Render.dest.set(tx,ty,tx+30,ty+30);
                Render.src.set(60,0,90,30);
                Render.drawBitmap(sprites[29],Render.src,Render.dest);

                tx += 9;
                ty +=8;
                Render.dest.set(tx,ty,tx+12,ty+14);
                Render.src.set(80,46,92,60);
                Render.drawBitmap(sprites[30],Render.src,Render.dest);


                if ((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) &&
                        (GameInput.touchX >= tx-16) && (GameInput.touchY >= ty-16) && (GameInput.touchX <= tx+48) && (GameInput.touchY <= ty+48) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked)) ||
                        ((GameInput.controller1.BUTTON_A) && (!GameInput.controller1.BUTTON_Alocked))) {

                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else if (GameInput.controller1.BUTTON_A) {
                        GameInput.controller1.BUTTON_Alocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    playSound(FX_ACHIEVE);

                    myPlayer.Died = false;
                    myPlayer.gameReset();
                    myPlayer.resetForLevel();
                    // The player respawns in the tile column of the current x (x >> 4 divides by
                    // 16) and 3 tiles above the top, on a parachute. Coins are cleared.
                    myPlayer.init(myPlayer.x >> 4, -3);
                    myPlayer.onChute = true;
                    myPlayer.coins = 0;

                    paused = false;
                    GameState = INGAME;
                }
                // The count drops once per second. At 0 the run ends, the score is uploaded and
                // the menu is rebuilt.
                if (secondPassed) {
                    continueUseCount--;
                    secondPassed = false;
                    if (continueUseCount == 0) {
                        stopBackground();

                        initMenu();
                        menuSlide1 = 200;
                        menuSlide2 = 0;
                        nextState = INMAINMENU;

                        uploadHighscore();

                        // If one of the calls above moved the game to state 60, the missions
                        // screen is not started over it.
                        if (GameState != INDIED) {
                            initMissions();
                        }
                    }
                }

                // Back gives up the continue at once but does not upload the score.
                if ((GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                    GameInput.controller1.backLocked = true;
                    stopBackground();
                    initMenu();
                    initMissions();
                    menuSlide1 = 200;
                    menuSlide2 = 0;
                    nextState = INMAINMENU;
                }


                break;


            case INMISSIONS:
                // mission update
                Render.drawPaint(255,0,0,0);
                missionAge++;

                renderBackground();

                Render.drawPaint(200,0,0,0);
                tx = (Render.width>>1) - 54;
                ty = 25;
                Render.dest.set(tx, ty, tx+108, ty+17);
                Render.src.set(0, 128, 108, 145);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);

                tx = (Render.width >> 1) - 41;
                Render.dest.set(tx, ty + 1, tx + 82, ty + 15);
                Render.src.set(0, 180, 82, 194);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);


                tx = (Render.width >> 1) - 54;
                ty = 52;
                done = false;
                for (int slot = 0; slot < 3; slot++) {
                    Render.setAlpha(missionAlpha[slot]);
                    if (activePlayer.getMission(slot) >= 0) {
                        done = true;

                        // Rows ease up by half the remaining distance and snap once they are
                        // within 4 pixels. For example, 200 toward 52 goes 200, 126, 89, 71, 62,
                        // 57, 55, then snaps to 52.
                        if (missionY[slot] > ty) {
                            missionY[slot] -= (missionY[slot]-ty)>>1;
                            if (missionY[slot] <= ty+4) {
                                missionY[slot] = ty;
                            }
                        }

                        // ty now takes the row's animated position, and ty += 18 follows from it.
                        // Each row's target is therefore 18 below where the row above actually is
                        // this frame, so the rows stack even while they move.
                        tx = missionX[slot];
                        ty = missionY[slot];

                        Render.dest.set(tx, ty, tx + 108, ty + 17);
                        Render.src.set(0, 128, 108, 145);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);

                        splashY = activePlayer.getMission(slot);

                        if (!activePlayer.isAchieved(splashY)) {
                            Render.dest.set(tx+4, ty+4, tx+14, ty+14);
                            Render.src.set(66, 145, 76, 155);
                            Render.drawBitmap(sprites[30],Render.src,Render.dest);
                        } else if (missionAge < slot * 8 + 8) {
                            Render.dest.set(tx+4, ty+4, tx+14, ty+14);
                            Render.src.set(66, 145, 76, 155);
                            Render.drawBitmap(sprites[30],Render.src,Render.dest);
                        } else {
                            if (missionAge == slot*8+8) {
                                playSound(FX_CHYMLOCK);
                            }
                            Render.dest.set(tx+4, ty+4, tx+14, ty+14);
                            Render.src.set(76, 145, 86, 155);
                            Render.drawBitmap(sprites[30],Render.src,Render.dest);
                        }

                        renderAchievement(tx + 20, ty + 6, splashY);

                        // Missions are only replaced when this screen was not opened from the
                        // in-game overview (nextState 53).
                        if (nextState != INPAUSE) {
                            // completed missions fade out and get replaced
                            if (activePlayer.isAchieved(splashY) && ((missionAge > slot * 8 + 64))) {
                                tx = (Render.width>>1) - 52;
                                // This moves the row left by the gap between tx and the current x,
                                // so the gap doubles each frame. It starts 2 pixels from rest,
                                // then the steps are 2, 4, 8 and so on.
                                missionX[slot] -= tx - missionX[slot];

                                // At 24 per frame the alpha goes from 255 to clamped 0 in 11
                                // frames.
                                missionAlpha[slot] -= 24;
                                if (missionAlpha[slot] < 0) {
                                    missionAlpha[slot] = 0;

                                    // A finished row stays at alpha 0 until missionAge passes 96.
                                    // Only then does its slot get a new mission, which enters from
                                    // below at y = slot*100+200.
                                    if (missionAge > 96) {
                                        activePlayer.setMission(slot, -1);
                                        fetchMissions(slot);

                                        missionY[slot] = slot * 100 + 200;
                                        missionX[slot] = (Render.width >> 1) - 54;
                                        missionAlpha[slot] = 255;

                                    }

                                }
                            } else {
                                // An empty or negative slot is refilled only after frame 96, the
                                // same delay used for completed missions.
                                if ((splashY < 0) && (missionAge > 96)) {
                                    activePlayer.setMission(slot, -1);
                                    fetchMissions(slot);

                                    missionY[slot] = slot * 100 + 200;
                                    missionX[slot] = (Render.width >> 1) - 54;
                                    missionAlpha[slot] = 255;
                                }
                            }
                        }

                        Render.setAlpha(255);
                        ty += 18;
                    }

                }
                if (!done) {
                    Render.dest.set(tx, ty, tx+108, ty+17);
                    Render.src.set(0, 128, 108, 145);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    renderAchievement(tx + 20, ty + 6, -888);
                }

                // These two compare-swaps order the slots by mission id, but they make only one
                // pass. This runs every frame, so an order like 3,1,2 becomes 1,3,2 on this frame
                // and 1,2,3 on the next.
                if (activePlayer.getMission(2) < activePlayer.getMission(1)) {
                    swapMissions(2,1);
                }
                if (activePlayer.getMission(1) < activePlayer.getMission(0)) {
                    swapMissions(1,0);
                }

                // This parses as (nextState not 52 and not 59) or missionAge > 96. Before a level
                // start or the intro panel, no input is accepted until the list has had 96 frames
                // to animate.
                if ((nextState != INITMAP) && (nextState != INANIMATION) || (missionAge>96)) {
                    renderMenuOptions();


                    if ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked)) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                        if (myAds != null) {
                            myAds.hideBanner();
                        }
                        playSound(FX_COIN);
                        menuSlide1 = 200;
                        menuSlide2 = 0;
                        GameState = nextState;
                        if (GameState == INANIMATION) {
                            initAnimation();
                        }
                    }
                    // Back only works when this screen leads to character select. Other targets
                    // need X.
                    if ((nextState == INMENU) && (GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                        GameInput.controller1.backLocked = true;
                        playSound(FX_COIN);
                        menuSlide1 = 200;
                        menuSlide2 = 0;
                        GameState = nextState;
                        if (myAds != null) {
                            myAds.hideBanner();
                        }
                    }
                }
                break;


            case INALLMISSIONS:
                // achievement screen
                Render.drawPaint(255,74,79,75);
                missionAge++;


                tx = (Render.width>>1) - 54;
                ty = 2;
                Render.dest.set(tx, ty, tx+108, ty+17);
                Render.src.set(0, 128, 108, 145);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);

                tx = (Render.width >> 1) - 41;
                Render.dest.set(tx, ty + 1, tx + 82, ty + 15);
                Render.src.set(0, 180, 82, 194);
                Render.drawBitmap(sprites[30], Render.src, Render.dest);


                // completed count / total
                setDigits(activePlayer.completedCount, scoreboard);
                // Only the last three of the six digits are shown. Leading zeros are skipped but
                // the units digit is always drawn, so 7 shows as "7" and 42 as "42".
                tx = Render.width - 34;
                ty = 2;
                foundFirst = false;
                for (int digit = 3; digit<6; digit++) {
                    if ((foundFirst) || (scoreboard[digit] != 0) || (digit == 5)) {
                        foundFirst = true;
                        Render.src.set((scoreboard[digit] * 6) + 54, 0, (scoreboard[digit] * 6) + 54 + 6, 7);
                        Render.dest.set(tx, ty, tx + 6, ty + 7);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                        tx += 7;
                    }
                }
                Render.src.set(94,25,98,32);
                Render.dest.set(tx, ty, tx+4, ty+7);
                Render.drawBitmap(sprites[30],Render.src,Render.dest);
                tx += 6;

                // 63 is the total drawn after the slash, and the list below stops before id 63.
                setDigits(63, scoreboard);
                foundFirst = false;
                for (int digit = 3; digit<6; digit++) {
                    if ((foundFirst) || (scoreboard[digit] != 0) || (digit == 5)) {
                        foundFirst = true;
                        Render.src.set((scoreboard[digit] * 6) + 54, 0, (scoreboard[digit] * 6) + 54 + 6, 7);
                        Render.dest.set(tx, ty, tx + 6, ty + 7);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                        tx += 7;
                    }
                }


                tx = (Render.width>>1) - 54;
                splashY = menuSelected1;
                ty = 24;
                // The list starts at the achievement id kept in menuSelected1 and adds rows until
                // it nears the bottom edge or runs past the last id.
                while ((ty < Render.height - 32) && (splashY < 63)) {

                    Render.dest.set(tx, ty, tx + 108, ty + 17);
                    Render.src.set(0, 128, 108, 145);
                    Render.drawBitmap(sprites[30], Render.src, Render.dest);

                    if (!activePlayer.isAchieved(splashY)) {
                        Render.dest.set(tx + 4, ty + 4, tx + 14, ty + 14);
                        Render.src.set(66, 145, 76, 155);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    } else {
                        Render.dest.set(tx + 4, ty + 4, tx + 14, ty + 14);
                        Render.src.set(76, 145, 86, 155);
                        Render.drawBitmap(sprites[30], Render.src, Render.dest);
                    }

                    renderAchievement(tx + 20, ty + 6, splashY);
                    ty += 18;
                    splashY++;
                }

                Render.setAlpha(255);
                tx = (Render.width >> 1)-32;
                ty = Render.height - 12;
                Render.dest.set(tx, ty, tx + 64, ty + 12);
                Render.src.set(316,0,380,12);
                Render.drawBitmap(sprites[28], Render.src, Render.dest);

                // The footer is tiled outward in 64-pixel pieces from the centre piece until both
                // screen edges are covered.
                while (tx > 0) {
                    tx -= 64;
                    Render.dest.set(tx, ty, tx+64,ty+12);
                    Render.src.set(316,12,380,24);
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);
                }
                tx = (Render.width>>1)+32;

                while (tx < Render.width) {
                    Render.dest.set(tx, ty, tx+64,ty+12);
                    Render.src.set(316,12,380,24);
                    Render.drawBitmap(sprites[28], Render.src, Render.dest);
                    tx += 64;
                }



                // A tap on the bottom 16 pixels, 80 pixels in from each side, or back, returns to
                // nextState.
                if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX > 80) && (GameInput.touchY > Render.height-16) && (GameInput.touchY <= Render.height) && (GameInput.touchX <= Render.width-80)) ||
                        (GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked)) {
                    if (GameInput.controller1.backPressed) {
                        GameInput.controller1.backLocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    playSound(FX_PLOP);

                    GameState = nextState;

                    playSound(FX_PLOP);
                    if (GameInput.controllersFound > 0) {
                        menuSettingsItem = 1;
                    } else {
                        menuSettingsItem = 0;
                    }
                }

                break;



            case INCONTROLS:
                // touch setup
                Render.drawPaint(255,0,0,0);

                renderBackground();
                renderSoldiersNonactive();


                // drag the selected stick along with the finger
                if (menuSelected1 >= 0) {
                    // Lifting the finger ends the drag. While dragging, the stick keeps the grab
                    // offset stored in menuSelectedY1/Y2, so it does not jump to the finger.
                    if (GameInput.touchReleased == true) {
                        menuSelected1 = -1;
                    } else {
                        activePlayer.stickX[menuSelected1] = (int) GameInput.touchX + menuSelectedY1;
                        activePlayer.stickY[menuSelected1] = (int) GameInput.touchY + menuSelectedY2;
                    }
                }

                int stick = 4;

                while (--stick >= 0) {
                    tx = activePlayer.stickX[stick];
                    ty = activePlayer.stickY[stick];
                    // A new drag can only begin when none is active. The 30x30 hit box is tested
                    // from stick 3 down to 0, and the offset from the finger to the stick corner
                    // is stored.
                    if ((menuSelected1 < 0) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchX <= tx+30) && (GameInput.touchY <= ty+30)) {
                        menuSelected1 = stick;
                        GameInput.touchReleased = false;
                        menuSelectedY1 = tx - (int)GameInput.touchX;
                        menuSelectedY2 = ty - (int)GameInput.touchY;
                    }
                    switch (stick) {
                        case 0:
                            Render.setAlpha(120);
                            Render.dest.set(tx, ty, tx+30,ty+30);
                            Render.src.set(0,0,30,30);
                            Render.drawBitmap(sprites[29]);

                            Render.setAlpha(255);
                            Render.dest.set(tx+8, ty+8, tx+18, ty+22);
                            Render.src.set(84,60,94,74);
                            Render.drawBitmap(sprites[30]);

                            break;
                        case 1:
                            Render.setAlpha(120);
                            Render.dest.set(tx, ty, tx+30,ty+30);
                            Render.src.set(30,0,60,30);
                            Render.drawBitmap(sprites[29]);

                            Render.setAlpha(255);
                            Render.dest.set(tx+12, ty+8, tx+22, ty+22);
                            Render.src.set(94,60,104,74);
                            Render.drawBitmap(sprites[30]);

                            break;
                        case 2:
                            Render.setAlpha(120);
                            Render.dest.set(tx, ty, tx+30,ty+30);
                            Render.src.set(60,0,90,30);
                            Render.drawBitmap(sprites[29]);

                            Render.setAlpha(255);
                            Render.dest.set(tx+8, ty+10, tx+22, ty+20);
                            Render.src.set(104,60,118,70);
                            Render.drawBitmap(sprites[30]);

                            break;
                        case 3:
                            Render.setAlpha(120);
                            Render.dest.set(tx, ty, tx+30,ty+30);
                            Render.src.set(60,0,90,30);
                            Render.drawBitmap(sprites[29]);

                            Render.setAlpha(255);
                            Render.dest.set(tx+8, ty+8, tx+22, ty+22);
                            Render.src.set(104,70,118,84);
                            Render.drawBitmap(sprites[30]);

                            break;
                    }

                }



                ty = 32;
                tx = (Render.width >> 1) - 60;
                Render.dest.set(tx, ty, tx+121, ty+14);
                Render.src.set(125,41,246,55);
                Render.drawBitmap(sprites[30]);




                ty += 20;
                tx = (Render.width >> 1) - 54;
                Render.dest.set(tx, ty, tx+108, ty+17);
                Render.src.set(0, 128, 108, 145);
                Render.drawBitmap(sprites[30]);


                Render.src.set(54,211,75,218);
                Render.dest.set(tx + 54 - 10, ty + 5, (tx + 54) + 11, ty + 5 + 7);
                Render.drawBitmap(sprites[30]);

                // Resets the sticks to the default layout for the current screen size.
                if ((GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchX <= tx+108) && (GameInput.touchY <= ty+17)) {
                    GameInput.touchReleased = false;
                    playSound(FX_PLOP);

                    activePlayer.resetControls(Render.width, Render.height);
                }


                ty += 20;
                Render.dest.set(tx, ty, tx+108, ty+17);
                Render.src.set(0, 128, 108, 145);
                Render.drawBitmap(sprites[30]);


                Render.src.set(76,211,93,218);
                Render.dest.set(tx + 54 - 8, ty + 5, (tx + 54) + 9, ty + 5 + 7);
                Render.drawBitmap(sprites[30]);

                if ((GameInput.touchReleased) && (GameInput.touchX >= tx) && (GameInput.touchY >= ty) && (GameInput.touchX <= tx+108) && (GameInput.touchY <= ty+17)) {
                    GameInput.touchReleased = false;
                    playSound(FX_PLOP);

                    // Leaving clears the drag and settings selection and saves the stick layout.
                    menuSettingsItem = -1;
                    menuSelected1 = -1;

                    GameState = INSETTINGS;
                    if (myAds != null) {
                        myAds.hideBanner();
                    }
                    saveSettings();
                }


                break;

            case INCONTROLKEYS:
                Render.drawPaint(255,0,0,0);

                renderBackground();
                renderSoldiersNonactive();

                tx = (Render.width>>1) - 120;
                ty = (Render.height>>1) - 60;
                Render.dest.set(tx, ty, tx+240,ty+100);
                Render.src.set(0,24,240,124);
                Render.drawBitmap(hwImage,Render.src,Render.dest);


                renderMenuOptions();
                break;


            case INANIMATION:
                Render.drawPaint(255,0,0,0);

                tx = (Render.width>>1) - 74;
                ty = statusBarY;
                Render.dest.set(tx, ty, tx+148,ty+75);
                Render.src.set(0,0,148,75);
                Render.drawBitmap(sprites[26],Render.src,Render.dest);

                if (statusBarY < statusBarTarget) {
                    // The panel eases toward its target by a quarter of the gap and snaps within 4
                    // pixels. From -80 it goes -60, -45, -34, -26, -20, -15, -12, -9, -7, -6, -5,
                    // -4, then snaps to 0. The snap also seeds generalDelay with 1.
                    statusBarY += (statusBarTarget-statusBarY)>>2;
                    if (statusBarY >= (statusBarTarget-4)) {
                        statusBarY = statusBarTarget;
                        generalDelay = 1;
                    }
                } else if (statusBarY > statusBarTarget) {
                    // Leaving, the panel moves up by generalDelay pixels, which doubles each frame
                    // (1, 2, 4, 8 ...), so it speeds up off screen.
                    statusBarY -= generalDelay;
                    generalDelay = generalDelay << 1;
                }

                if (generalAlpha < generalAlphaTarget) {
                    generalAlpha += 8;
                    if (generalAlpha >= generalAlphaTarget) {
                        generalAlpha = generalAlphaTarget;
                    }
                } else if (generalAlpha  > generalAlphaTarget) {
                    // The level only starts (state 52) when the fade-out reaches its target.
                    // Lowering generalAlphaTarget below generalAlpha is what triggers the exit.
                    generalAlpha -= 8;
                    if (generalAlpha <= generalAlphaTarget) {
                        generalAlpha = generalAlphaTarget;
                        stopBackground();
                        GameState = INITMAP;
                        if (myAds != null) {
                            myAds.hideBanner();
                        }
                    }
                }

                Render.setAlpha(generalAlpha);

                tx = (Render.width>>1) - 64;
                ty = 74;
                Render.dest.set(tx, ty, tx+128,ty+53);
                Render.src.set(0,75,128,128);
                Render.drawBitmap(sprites[26],Render.src,Render.dest);

                Render.setAlpha(255);



                tx = (Render.width)-16;
                ty = Render.height - 30;
                Render.dest.set(tx, ty, tx+10, ty+14);
                Render.src.set(94,60,104,74);
                Render.drawBitmap(sprites[30],Render.src,Render.dest);


                if (((GameInput.touchReleased) && (GameInput.touchX >= tx-16) && (GameInput.touchY >=ty-8) && (GameInput.touchX <= tx+48) && (GameInput.touchY <= ty+22)) ||
                        ((GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked))) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.touchReleased = false;
                    }
                    playSound(FX_PLOP);
                    // Both targets are set together: the panel slides away while the text fades,
                    // and the fade finishing is what changes state.
                    generalAlphaTarget = 0;
                    statusBarTarget = -200;
                }
                break;

            case INDIED:
                // final score display, then back to the menu
                if (((myWorld.worldAge % 4) == 0) &&(!myWorld.isInDoor) && (myWorld.world < 100)) {
                    // Every 4th world frame, outdoors, and only while world is below 100,
                    // worldOrder values 1 and 3 keep spawning bullet type 3 above the view. The
                    // last argument differs between the two.
                    if (worldOrder[world] == 1) {
                        bulletAdd(Bullets.OWNER_ANYONE, Bullets.bRAINDROP, myWorld.worldOffset + getRandom(Render.width), myWorld.worldOffsetY - (11+getRandom(16)), 0);
                    }
                    if (worldOrder[world] == 3) {
                        bulletAdd(Bullets.OWNER_ANYONE, Bullets.bRAINDROP, myWorld.worldOffset + getRandom(Render.width), myWorld.worldOffsetY - (11+getRandom(16)), 1);
                    }
                }
                // Slow motion and the screen lock are forced off every frame, so the background
                // keeps running at normal speed behind the score.
                myWorld.SlowMotion = false;
                myWorld.slowMoFactor = 0;
                myWorld.lockScreen = -1;
                bulletUpdate();
                monsterUpdate();
                fxUpdate();
                renderScene();

                // The black band fades in by 8 per frame up to generalAlphaTarget. It then holds
                // for generalDelay frames before the target drops to 0.
                if (generalAlpha <= generalAlphaTarget) {
                    generalAlpha += 8;
                    if (generalAlpha >= generalAlphaTarget) {
                        generalAlpha = generalAlphaTarget;
                        if (generalDelay > 0) {
                            generalDelay--;
                        } else {
                            generalAlphaTarget = 0;
                        }
                    }
                } else if (generalAlpha > generalAlphaTarget) {
                    // Fading out is three times faster (24 per frame). When it reaches the target,
                    // the game returns to the main menu through the missions screen.
                    generalAlpha -= 24;
                    if (generalAlpha <= generalAlphaTarget) {
                        generalAlpha = 0;
                        stopBackground();
                        initMenu();
                        menuSlide1 = 200;
                        menuSlide2 = 200;
                        nextState = INMAINMENU;
                        initMissions();
                    }
                }


                ty = (Render.height>>1)-20;
                Render.setARGB(generalAlpha,0,0,0);
                Render.fillRect(0, ty,Render.width,32);
                Render.setAlpha(255);

                ty+=8;
                tx = (Render.width>>1) - 34;
                Render.dest.set(tx, ty, tx+67, ty+7);
                Render.src.set(0,232,67,239);
                Render.drawBitmap(sprites[30],Render.src,Render.dest);


                setDigits(myPlayer.score, scoreboard);
                // statusBarY is reused here as the index of the first scoreboard digit to show.
                // The row is centred by shifting left 6 pixels per digit. With a first index of 3,
                // three digits take 36 pixels starting 18 left of centre.
                tx = (Render.width>>1)-((6-statusBarY)*6);
                ty += 8;
                // The digits run from the first shown index to the units in scoreboard[5], each 12
                // pixels wide in the sprite strip.
                for (int digit = statusBarY; digit<6; digit++) {
                    Render.src.set(scoreboard[digit]*12,11,(scoreboard[digit]*12)+12,25);
                    Render.dest.set(tx,ty,tx+12,ty+14);
                    Render.drawBitmap(sprites[30],Render.src,Render.dest);

                    tx += 12;
                }

                break;


            case INUPSELL:
                // upsell screen

                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSpeaker();

                tx = 0;
                ty = 0;
                Render.dest.set(tx, ty, tx+394,ty+204);
                Render.src.set(0,0,394,204);
                Render.drawBitmap(upsellImage,Render.src,Render.dest);


                // As in the game overview, only items 1 and 2 exist here, so a larger leftover
                // value is reset first.
                if (menuSettingsItem > 2) {
                    if (GameInput.controllersFound > 0) {
                        menuSettingsItem = 1;
                    } else {
                        menuSettingsItem = 0;
                    }
                }
                if ((GameInput.controller1.leftPressed) && (!GameInput.controller1.leftLocked)) {
                    GameInput.controller1.leftLocked = true;
                    if (menuSettingsItem > 1) {
                        playSound(FX_PLOP);
                        menuSettingsItem--;
                    } else {
                        menuSettingsItem = 1;
                    }
                }
                if ((GameInput.controller1.rightPressed) && (!GameInput.controller1.rightLocked)) {
                    GameInput.controller1.rightLocked = true;
                    if (menuSettingsItem < 2) {
                        playSound(FX_PLOP);
                        menuSettingsItem++;
                    }
                }
                renderMenuOptions();
                break;


            case INPCSETUP:
                // keyboard setup
                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSoldiersNonactive();


                ty = 16;
                tx = (Render.width >> 1) - 50;
                Render.dest.set(tx, ty-4, tx+100, ty+16);
                Render.src.set(0,206,100,226);
                Render.drawBitmap(sprites[4]);

                GUI.renderText("keyboard setup", 0,-1, ty + 3, Render.width, 0,0);

                if ((!GameInput.controller1.isTouchscreen) && (!GameInput.controller1.isMouse)) {
                    if (GameInput.controller1.isGamepad) {
                        GUI.renderText("~d ~2:select", 0,16, Render.height-24, 160, 0,0);
                        GUI.renderText("~1:back", 0,Render.width-48, Render.height-24, 64, 0,0);
                    } else {
                        if (GameInput.controller1.isKeyboard) {
                            GUI.renderText("~d ~4:select", 0,16, Render.height-24, 160, 0,0);
                            GUI.renderText("~6:back", 0,Render.width-58, Render.height-24, 64, 0,0);
                        }
                    }
                } else {
                    tx = Render.width-36;
                    ty = Render.height-24;

                    if ((GameInput.cursorX >= tx-2) && (GameInput.cursorX <= tx+34) && (GameInput.cursorY >= ty - 8) && (GameInput.cursorY <= ty + 18)) {
                        Render.setAlpha(200);
                    } else {
                        Render.setAlpha(64);
                    }
                    if (((GameInput.controller1.isTouchscreen) && (GameInput.touchReleased) && (GameInput.touchX >= tx-8) && (GameInput.touchX <= tx+36) && (GameInput.touchY >= ty-8) && (GameInput.touchY <= ty+18)) ||
                            ((GameInput.controller1.isMouse) && (!GameInput.controller1.BUTTON_Xlocked) && (GameInput.cursorX >= tx-2) && (GameInput.cursorX <= tx+34) && (GameInput.cursorY >= ty - 8) && (GameInput.cursorY <= ty + 18) && GameInput.controller1.BUTTON_X)) {
                        if (GameInput.controller1.isTouchscreen) {
                            GameInput.touchReleased = false;
                        } else {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        if (paused) {
                            InitPauseMenu();
                        } else {
                            initMenu();
                        }
                    }

                    Render.dest.set(tx, ty, tx+29, ty+9);
                    Render.src.set(378,132,407,141);
                    Render.drawBitmap(sprites[4]);

                    Render.setAlpha(200);
                    GUI.renderText("back", 0,tx+3, ty+1, 29, 0,0);
                    Render.setAlpha(255);
                }




                GUI.menuSelectedItem2 = 0;
                tx = (Render.width >> 1) - 80;
                ty = 48;
                // Six entries in two columns of four. After the fourth entry the position jumps to
                // the right column at the top.
                for (int row=0; row<6; row++) {
                    GUI.renderMenuOptionInputSetup(tx, ty, row);
                    if (((GameInput.controller1.isMouse) && (GameInput.cursorX >= tx) && (GameInput.cursorX <= tx+75) && (GameInput.cursorY >= ty) && (GameInput.cursorY <= ty + 10))) {
                        // With a mouse, hovering an entry selects it, and moving off the selected
                        // entry clears the selection to -1.
                        if (GUI.menuSelectedItem != GUI.menuSelectedItem2) {
                            GUI.menuSelectedItem = GUI.menuSelectedItem2;
                        }
                    } else {
                        if ((GameInput.controller1.isMouse) && (GUI.menuSelectedItem == GUI.menuSelectedItem2)) {
                            GUI.menuSelectedItem = -1;
                        }
                    }



                    // Any touch on the selected entry opens capture. Otherwise a gamepad needs A,
                    // and other inputs need X.
                    if ((GUI.menuSelectedItem == GUI.menuSelectedItem2) && ((GameInput.controller1.isGamepad) && (GameInput.controller1.BUTTON_A) && (!GameInput.controller1.BUTTON_Alocked) || (!GameInput.controller1.isGamepad) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) ||
                    (GameInput.controller1.isMouse) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) ||
                    (GameInput.controller1.isTouchscreen))) {
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        } else {
                            GameInput.controller1.BUTTON_Alocked = true;
                        }
                        // lastKeyLocked keeps the key press that opened this entry from being
                        // taken as the new binding in state 64.
                        GameInput.lastKeyLocked = true;
                        GameState = INCONTROLLERSETUPPCSET;
                        // Returning here skips everything after the switch for this frame,
                        // including renderUnlockedAchievement, so state 64 starts on the next
                        // frame with the button already locked.
                        return;
                    }
                    GUI.menuSelectedItem2++;

                    ty += 12;
                    // The left column holds entries 0 to 3. Index 3 moves drawing to the right
                    // column.
                    if (row == 3) {
                        tx = (Render.width >> 1) +10;
                        ty = 48;
                    }
                }
                // last entry resets to the default keys
                GUI.renderMenuOptionInputSetup(tx, ty, -1);
                if (((GameInput.controller1.isMouse) && (GameInput.cursorX >= tx) && (GameInput.cursorX <= tx+75) && (GameInput.cursorY >= ty) && (GameInput.cursorY <= ty + 10))) {
                    if (GUI.menuSelectedItem != GUI.menuSelectedItem2) {
                        GUI.menuSelectedItem = GUI.menuSelectedItem2;
                    }
                } else {
                    if ((GameInput.controller1.isMouse) && (GUI.menuSelectedItem == GUI.menuSelectedItem2)) {
                        GUI.menuSelectedItem = -1;
                    }
                }
                if ((GUI.menuSelectedItem == GUI.menuSelectedItem2) && ((GameInput.controller1.isGamepad) && (GameInput.controller1.BUTTON_A) && (!GameInput.controller1.BUTTON_Alocked) || (!GameInput.controller1.isGamepad) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) ||
                (GameInput.controller1.isMouse) && (GameInput.controller1.BUTTON_X) && (!GameInput.controller1.BUTTON_Xlocked) ||
                (GameInput.controller1.isTouchscreen))) {
                    if (GameInput.controller1.BUTTON_X) {
                        GameInput.controller1.BUTTON_Xlocked = true;
                    } else {
                        GameInput.controller1.BUTTON_Alocked = true;
                    }
                    // Defaults are copied for all 11 slots, 0 to 10, into both the profile and the
                    // live GUI config.
                    for (int key = 0; key<=10; key++) {
                        activePlayer.keyboardSettings[key] = GUI.keyboardConfigDefault[key];
                        GUI.keyboardConfig[key] = GUI.keyboardConfigDefault[key];
                    }
                    return;
                }
                // menuSelectedItem2 now counts every entry drawn, including the reset row, so down
                // stops at the last one.
                GUI.menuSelectedItem2++;




                if ((GameInput.controller1.upPressed) && (!GameInput.controller1.upLocked)) {
                    if (GUI.menuSelectedItem > 0) {
                        GameInput.controller1.upLocked = true;
                        GUI.menuSelectedItem--;
                    }
                }

                if ((GameInput.controller1.downPressed) && (!GameInput.controller1.downLocked)) {
                    if (GUI.menuSelectedItem < GUI.menuSelectedItem2-1) {
                        GameInput.controller1.downLocked = true;
                        GUI.menuSelectedItem++;
                    }
                }
                // Left and right jump 4 entries between the two columns.
                if ((GameInput.controller1.leftPressed) && (!GameInput.controller1.leftLocked)) {
                    if (GUI.menuSelectedItem > 3) {
                        GameInput.controller1.leftLocked = true;
                        GUI.menuSelectedItem -= 4;
                    }
                }
                if ((GameInput.controller1.rightPressed) && (!GameInput.controller1.rightLocked)) {
                    if (GUI.menuSelectedItem < 4) {
                        GameInput.controller1.rightLocked = true;
                        GUI.menuSelectedItem += 4;
                    }
                }

                if (((GameInput.controller1.backPressed) && (!GameInput.controller1.backLocked))) {
                    GameInput.controller1.backLocked = true;

                    // Back copies the live config into the profile and saves it before returning
                    // to settings.
                    for (int key = 0; key<=10; key++) {
                        activePlayer.keyboardSettings[key] = GUI.keyboardConfig[key];
                    }

                    // Touch and mouse users return with nothing selected. Others start at row 0.
                    GUI.menuSelectedItem = 0;
                    if (GameInput.controller1.isTouchscreen) {
                        GUI.menuSelectedItem = -1;
                    } else if (GameInput.controller1.isMouse) {
                        GUI.menuSelectedItem = -1;
                    }

                    saveSettings();
                    GameState = INSETTINGS;
                }

                break;


            case INCONTROLLERSETUPPCSET:
                // press key
                Render.drawPaint(255,0,0,0);
                renderBackground();
                renderSoldiersNonactive();


                ty = 16;
                tx = (Render.width >> 1) - 50;
                Render.dest.set(tx, ty-4, tx+100, ty+16);
                Render.src.set(0,206,100,226);
                Render.drawBitmap(sprites[4]);

                GUI.renderText("keyboard setup", 0,-1, ty + 3, Render.width, 0,0);



                tx = (Render.width >> 1) - 79;
                ty = 64;
                Render.dest.set(tx, ty, tx+158,ty+48);
                Render.src.set(361, 291, 519, 339);
                Render.drawBitmap(sprites[4]);

                tx += 2;
                ty += 18;
                GUI.renderText("press key for:" + GUI.keyboardConfigNames[GUI.menuSelectedItem], 0,-1, ty, 154, 3,2);


                // A key is taken only when lastKeyLocked is clear and lastKeyCode is not -1. The
                // key codes listed here are never accepted as bindings.
                if ((!GameInput.lastKeyLocked) && (GameInput.lastKeyCode != -1) && (GameInput.lastKeyCode != 72) && (GameInput.lastKeyCode != 59) && (GameInput.lastKeyCode != 60) && (GameInput.lastKeyCode != 129) && (GameInput.lastKeyCode != 130) && (GameInput.lastKeyCode != 57) && (GameInput.lastKeyCode != 58) && (GameInput.lastKeyCode != 67)) {
                    // The name libGDX gives the key code is the filter here, not the code itself.
                    // Only its first character is tested.
                    char keyChar = Input.Keys.toString(GameInput.lastKeyCode).charAt(0);
                    // The first character must be a digit or ':', an upper-case letter, a space, a
                    // tab, an escape or a carriage return. Any other key is ignored, and the
                    // screen keeps waiting.
                    if (((keyChar >= '0') && (keyChar <= ':')) || ((keyChar >= 'A') && (keyChar <= 'Z')) || (keyChar == ' ') || (keyChar == '\t') || (keyChar == '\u001b') || (keyChar == ' ') || (keyChar == '\r')) {
                        GUI.keyboardConfig[GUI.menuSelectedItem] = GameInput.lastKeyCode;
                        // Locking back and X here means a new binding that lands on either button
                        // does not also leave or re-enter keyboard setup on the next frame.
                        if (GameInput.controller1.backPressed) {
                            GameInput.controller1.backLocked = true;
                        }
                        if (GameInput.controller1.BUTTON_X) {
                            GameInput.controller1.BUTTON_Xlocked = true;
                        }
                        GameState = INPCSETUP;
                    }
                }
                break;

            default:
                break;
        }

        // Achievement pop-ups are drawn over whichever screen ran this frame.
        renderUnlockedAchievement();
    }

	int		// level in the world the player is currently playing
		world,			// world the player is currently playing
		SecretWorldLoad;

	// chapter title fade state
	int		worldChapterAlpha,
		worldChapterAlphaTarget,
		worldChapterDelay;
	@Override
	public final void GameLoop() {

		doControlls();

		//### periodically spawn bullet type 3 above the screen in worlds 1 and 3
		if (!myWorld.isInDoor && (myWorld.worldAge % 4 == 0) && (myWorld.world < 100)) {
			if (worldOrder[world] == 1) {
				bulletAdd(Bullets.OWNER_ANYONE, Bullets.bRAINDROP, myWorld.worldOffset + getRandom(Render.width), myWorld.worldOffsetY - (11 + getRandom(16)), 0);
			}
			if (worldOrder[world] == 3) {
				bulletAdd(Bullets.OWNER_ANYONE, Bullets.bRAINDROP, myWorld.worldOffset + getRandom(Render.width), myWorld.worldOffsetY - (11 + getRandom(16)), 1);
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
					followedPlayer = myPlayer;
				} else {
					followedPlayer = myPlayer2;
				}

				if (myWorld.softLock > 0) {
					if (!followedPlayer.onChopper) {
						// A single player is framed 112 px from the left edge.
						myWorld.worldOffset += (((followedPlayer.x - 112)) - myWorld.worldOffset) >> 2;
					}
					if (myWorld.worldOffset > myWorld.softLock) {
						myWorld.worldOffset = myWorld.softLock;
					}
				} else {

					if (myWorld.lockScreen < 0) {
						if (!followedPlayer.onChopper) {
							myWorld.worldOffset += ((followedPlayer.x - 112) - myWorld.worldOffset) >> 2;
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
				if ((!myWorld.lockVertical) && (!followedPlayer.onChute)) {
					myWorld.worldOffsetY += ((followedPlayer.y - 80) - myWorld.worldOffsetY) >> 2;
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
		
		if (myPlayer.atDoor && activePlayer.getHint(PlayerProfile.HINT_ENTERBUILDINGS) ==false){
			generalInit(5);
			activePlayer.setHint(PlayerProfile.HINT_ENTERBUILDINGS);
		}
		// The else-chain gives at most one score achievement per frame. Scores above 3000 fall
		// through to 43.
		if (myPlayer.score>=2500 && myPlayer.score<=3000) unlockAchievement(PlayerProfile.A_SCORE2500PTS);else
		if (myPlayer.score>=2000) unlockAchievement(PlayerProfile.A_SCORE2000PTS);else
		if (myPlayer.score>=1000) unlockAchievement(PlayerProfile.A_SCORE1000PTS);else
		if (myPlayer.score>=500) unlockAchievement(PlayerProfile.A_SCORE500PTS);
		
		if (myPlayer.chainKill > 1) unlockAchievement(PlayerProfile.A_CHAINEXPLODE2);
		if (myPlayer.chainKill > 2) unlockAchievement(PlayerProfile.A_CHAINEXPLODE3);
		
		if (myPlayer.inCover && myPlayer.onGround) unlockAchievement(PlayerProfile.A_TAKECOVER);
		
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
						nextState = INMAINMENU;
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
						unlockAchievement(PlayerProfile.A_BANANAS);
					}
					endSecretWorld();
				} else {
					level++;
					nextState = INITMAP;
					menuSlide1 = 200;
					menuSlide2 = 200;
					// Levels run 1..3. Clearing level 3 moves on a world.
					if (level > 3) {
						level = 1;
						activePlayer.tours[myPlayer.characterID]++;
						// ## special case if beating mission 5: extra achievement for two of the characters
						if (worldOrder[world] == 5) {
							if (myPlayer.characterID==0) {
								unlockAchievement(PlayerProfile.A_BACOMPLETEHELL);
							} else if (myPlayer.characterID==6) {
								unlockAchievement(PlayerProfile.A_COMPLETEHELL);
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
							nextState = INANIMATION;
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
		GameState = ININIT;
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
		GameState = INSPLASH;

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

    /**
     * Static scratch values shared by every method here. monsterUpdate overwrites tx several times
     * per monster, so no value survives from one step to the next.
     */
    static int tx;

    /**
     * Every slot must hold an object before destroyMap or monsterUpdate runs, since both read each
     * entry without a null check.
     */
    static FX[] fxList = new FX[320];
    /**
     * Indexed by world. The mapped value, not world itself, picks the world-specific rules below
     * (3 adds character 5, 5 is the hell fort).
     */
    int[] worldOrder = new int[16];

    // ================================================================================
    // destroyMap()
    // ================================================================================
    public final void destroyMap() {
        // Marking every slot deleted empties all three pools without reallocating them, so
        // monsterAdd can hand the slots out again after myWorld.reinit().
        int i;
        for (i = fxList.length - 1; i >= 0; i--) {
            fxList[i].deleted = true;
        }
        for (i = monsterList.length - 1; i >= 0; i--) {
            monsterList[i].deleted = true;
        }
        for (i = bulletList.length - 1; i >= 0; i--) {
            bulletList[i].deleted = true;
        }
        myWorld.reinit();
        System.gc();
    } // -----------------------------------------------------------------------------------------

    // true when no living monster occupies the given tile
    public final boolean isMonsterFree(int xx, int yy) {
        boolean isFree;
        int i;

        isFree = true;
        for (i = 0; i < monsterList.length; i++) {
            if (!monsterList[i].deleted && !monsterList[i].died) {
                // Pixel positions are shifted down by 4 to give 16-pixel tiles, e.g. x = 37 gives
                // tile 2. Monsters that have died but are not yet deleted do not block a tile.
                if ((monsterList[i].x >> 4) == xx && (monsterList[i].y >> 4) == yy) {
                    isFree = false;
                }
            }
        }

        return isFree;
    }// -----------------------------------------------------------------------------------------

    /**
     * Takes the lowest deleted slot and returns its index, or -1 when all 256 are in use. During
     * monsterUpdate, a spawn into a slot above the current index is updated in the same frame; one
     * below it waits until the next frame.
     */
    public static final int monsterAdd(int m, int x, int y, int spriteSet, int subType) {
        int i = 0;
        while (i < monsterList.length && !monsterList[i].deleted) {
            i++;
        }
        if (i < monsterList.length) {
            monsterList[i].init(m, x, y, spriteSet, subType, myWorld);
            return i;
        }
        return -1;
    }// -----------------------------------------------------------------------------------------

    public void monsterUpdate() {
        int i;
        // reset active chymlocks in this level
        myWorld.worldActiveChyms = 0;
        for (i = 0; i < monsterList.length; i++) {
            if (!monsterList[i].deleted && !monsterList[i].died) {
                if (monsterList[i].myType == Monster.mCHYM && monsterList[i].aiState < 2) {
                    myWorld.worldActiveChyms++;
                }
            }
        }


        for (i = 0; i < monsterList.length; i++) {
            if (!monsterList[i].deleted) {
                // Event flags are only consumed while unpaused. The death handling further down
                // still runs while paused.
                if (!paused) {
                    monsterList[i].update(myWorld, myPlayer, myPlayer2, Render.width);
                    if (monsterList[i].doFallSound) {
                        monsterList[i].doFallSound = false;
                        if (monsterList[i].myType == Monster.mTANK) {
                            unlockAchievement(PlayerProfile.A_DRIVETANK);
                        } else if (monsterList[i].myType == Monster.mDROPSHIP) {
                            if (monsterList[i].subType == 2) {
                                // Both coordinates are passed negated, with the offsets 12 and 14
                                // added before negation. Monster.init decides how the sign is
                                // read.
                                monsterAdd(Monster.mSOLDIER, -(monsterList[i].x + 12), -(monsterList[i].y + 14), 5, 5);
                            } else {
                                monsterAdd(Monster.mSOLDIER, -(monsterList[i].x + 12), -(monsterList[i].y + 14), 5, getRandom(2));
                            }
                        }
                    }
                    if (monsterList[i].doHitSound) {
                        monsterList[i].doHitSound = false;
                        if (monsterList[i].myType == Monster.mCOIN) {
                            // coin
                            playSound(FX_COIN2);

                            // Each threshold is tested separately on every coin pickup. At 180
                            // coins all five unlock calls run each time.
                            if (myPlayer.coins >= 175) {
                                unlockAchievement(PlayerProfile.A_COLLECT175COINS);
                            }
                            if (myPlayer.coins >= 150) {
                                unlockAchievement(PlayerProfile.A_COLLECT150COINS);
                            }
                            if (myPlayer.coins >= 125) {
                                unlockAchievement(PlayerProfile.A_COLLECT125COINS);
                            }
                            if (myPlayer.coins >= 100) {
                                unlockAchievement(PlayerProfile.A_COLLECT100COINS);
                            }
                            if (myPlayer.coins >= 75) {
                                unlockAchievement(PlayerProfile.A_COLLECT75COINS);
                            }

                        } else if (monsterList[i].myType == Monster.mDROPSHIP) {
                            if (monsterList[i].aiState == 10) {
                                generalInit(3);
                            } else {
                                generalInit(2);
                            }
                        } else if (monsterList[i].myType == Monster.mCHYM) {
                            playSound(FX_CHYMLOCK);
                            // At this point the count holds the first-pass total plus whatever the
                            // second pass has added for lower slots.
                            if (myWorld.worldActiveChyms == 1) {
                                generalInit(6);
                            }
                            unlockAchievement(PlayerProfile.A_ACTIVATEBEACON);
                        } else if (monsterList[i].myType == Monster.mAVATAR) {
                            playSound(FX_CHYMLOCK);
                        }
                    }
                    if (monsterList[i].doMoveSound) {
                        monsterList[i].doMoveSound = false;
                        if (monsterList[i].myType == Monster.mDROPSHIP || monsterList[i].myType == Monster.mBOSS4) {
                            // mothership chopper sound
                            playSound(FX_CHOPPER);
                        } else if (monsterList[i].myType == Monster.mBALLUP) {
                            // mechball bounce
                            playSound(FX_BOUNCE);
                        } else if (monsterList[i].myType == Monster.mMINE) {
                            // gun turret click
                            playSound(FX_CLICK);
                        } else if (monsterList[i].myType == Monster.mBOSS2) {
                            // drill
                            playSound(FX_DRILL);
                        } else if (monsterList[i].myType == Monster.mBOSS3) {
                            // explosion
                            playSound(FX_EXPLODE);
                        } else if (monsterList[i].myType == Monster.mBOSS6) {
                            // drill
                            playSound(FX_DRILL);
                        } else if (monsterList[i].myType == Monster.mBOSS7) {
                            // drill
                            playSound(FX_DRILL);
                        } else if (monsterList[i].myType == Monster.mDRUM) {
                            // This type fires a bullet on its move event instead of playing a
                            // sound.
                            bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, monsterList[i].x + 8, monsterList[i].y, 0);
                        } else if (monsterList[i].myType == Monster.mWORM) {
                            // worm
                            playSound(FX_WORM);
                        } else if (monsterList[i].myType == Monster.mSOLDIER && level != 3) {
                            unlockAchievement(PlayerProfile.A_AIRKILLDUDE);
                        } else if (monsterList[i].myType == Monster.mFIREBALL) {
                            // flying skulls sound
                            playSound(FX_FLAME);
                        } else if (monsterList[i].myType == Monster.mARCADE) {
                            // vending machine
                            stopBackground();
                            // The background track is stopped, refetched and restarted in that
                            // order on each move event, and one coin is spent per event.
                            getMusic(true);
                            playBackground();
                            myPlayer.coins--;
                        } else if (monsterList[i].myType == Monster.mCHICKEN) {
                            // boss chicken monstrosity roar
                            playSound(FX_CHICK);
                        }
                    }
                    if (monsterList[i].doExplodeSound) {
                        monsterList[i].doExplodeSound = false;
                        // Both explosion sounds are picked with the same odds: getRandom(8) below
                        // 4 plays the first, otherwise the second.
                        if (monsterList[i].myType == Monster.mTRIPOD || monsterList[i].myType == Monster.mCRATE || monsterList[i].myType == Monster.mBUILDING || monsterList[i].myType == Monster.mBALLUP || monsterList[i].myType == Monster.mDRUM || monsterList[i].myType == Monster.mMINE || monsterList[i].myType == Monster.mBOUNCER || (monsterList[i].myType >= Monster.mBOSS1 && monsterList[i].myType <= Monster.mBOSS5)) {
                            if (getRandom(8) < 4) {
                                playSound(FX_EXPLODE);
                            } else {
                                playSound(FX_EXPLODE2);
                            }
                        } else if (monsterList[i].myType == Monster.mDROPSHIP && monsterList[i].aiState == 11) {
                            // Unlocks the achievement for the finished level and every lower
                            // index, e.g. world 2, level 3 gives index 5, then 4, 3, 2, 1 and 0.
                            // This assumes three levels per world.
                            unlockAchievement(((world - 1) * 3) + (level - 1));
                            tx = ((world - 1) * 3) + (level - 1);
                            while (tx > 0) {
                                tx--;
                                unlockAchievement(tx);
                            }

                            // Finishing the tutorial level turns the tutorial off in the profile
                            // and saves it at once.
                            if (myWorld.inTutorial) {
                                myWorld.inTutorial = false;
                                activePlayer.showTutorial = false;
                                unlockAchievement(PlayerProfile.A_BOOTCAMP);
                                saveSettings();
                            }
                        } else {
                            playSound(FX_DIE);
                        }
                    }
                    if (monsterList[i].doShoot) {
                        monsterList[i].doShoot = false;
                        if (monsterList[i].myType == Monster.mSOLDIER) {
                            switch (monsterList[i].subType) {
                                case 2: {
                                    playSound(FX_FLAME);
                                    break;
                                }
                                case 3: {
                                    playSound(FX_FLAME);
                                    break;
                                }
                                case 5: {
                                    playSound(FX_FLAME3);
                                    break;
                                }
                                case 4: {
                                    playSound(FX_LASER);
                                    break;
                                }
                            }
                        } else if (monsterList[i].myType == Monster.mBALLUP) {
                            // mechball shoot
                            playSound(FX_LASER);
                        } else if (monsterList[i].myType == Monster.mTRIPOD) {
                            playSound(FX_BIGSHOOT2);
                        } else if (monsterList[i].myType == Monster.mWORM) {
                            if (!activePlayer.getHint(PlayerProfile.HINT_TREMOR)) {
                                generalInit(8);
                                activePlayer.setHint(PlayerProfile.HINT_TREMOR);
                            }
                            playSound(FX_EXPLODE2);
                        } else if (monsterList[i].myType == Monster.mSTEAMPIPE || monsterList[i].myType == Monster.mBOSS7) {
                            playSound(FX_STEAM);
                        } else if (monsterList[i].myType == Monster.mBOSS1 || monsterList[i].myType == Monster.mBOSS2 || monsterList[i].myType == Monster.mBOSS6) {
                            playSound(FX_BIGSHOOT);
                        } else if (monsterList[i].myType == Monster.mBOSS3) {
                            playSound(FX_FLAME);
                        } else if (monsterList[i].myType == Monster.mBOSS5) {
                            playSound(FX_WORM);
                        } else if (monsterList[i].myType == Monster.mTANK) {
                            if (monsterList[i].subType == 2) {
                                playSound(FX_FLAME);
                            } else {
                                playSound(FX_EXPLODE);
                            }
                        } else {
                            // fire (a bullet)
                            playSound(FX_SHOOT);
                        }
                    }
                    if (monsterList[i].doLandSound) {
                        monsterList[i].doLandSound = false;
                        if (monsterList[i].myType == Monster.mBOUNCER) {
                            playSound(FX_BOUNCE);
                        } else if (monsterList[i].myType == Monster.mBOSS6) {
                            playSound(FX_WORM);
                        } else if (monsterList[i].myType == Monster.mARCADE) {
                            // vending machine fall
                            generalInit(11);
                        } else if (monsterList[i].myType != Monster.mTANK) {
                            // land thud sound
                            playSound(FX_LAND);
                        }
                    }
                }
                // Death side effects run exactly once, because the slot is marked deleted before
                // any of them.
                if (monsterList[i].died) {
                    monsterList[i].deleted = true;
                    if (monsterList[i].myType == Monster.mCRATE) {
                        if (monsterList[i].subType < 0) {
                            generalInit(10);
                            // A negative subType encodes a character: -(subType + 1), so subType
                            // -6 unlocks character 5. The last spawn argument becomes -subType +
                            // 99, i.e. 105.
                            activePlayer.unlockCharacter(-(monsterList[i].subType + 1));
                            saveSettings();
                            monsterAdd(Monster.mAVATAR, monsterList[i].x + 7, monsterList[i].y + 4, 28, -monsterList[i].subType + 99);
                        } else if (monsterList[i].subType > 0) {
                            // A positive subType s drops pickup s - 1. Zero rolls getRandom(80):
                            // below 26 drops pickup 1, 26 to 69 drops pickup 0, and 70 or more
                            // drops nothing.
                            monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, monsterList[i].subType - 1);
                        } else {
                            tx = getRandom(80);
                            if (tx < 26) {
                                monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 1);
                            } else if (tx < 70) {
                                monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 0);
                            }
                        }
                    }
                    if (monsterList[i].myType == Monster.mSOLDIER) {
                        // vehicle dies
                        if (!myWorld.isPlatformer) {
                            // is player driving? keep count of how many times it happened!
                            if (myPlayer.inTank) {
                                myPlayer.driveCount++;
                                if (myPlayer.driveCount >= 5) {
                                    unlockAchievement(PlayerProfile.A_DRIVEFIVEDUDES);
                                }
                                if (myPlayer.driveCount >= 10) {
                                    unlockAchievement(PlayerProfile.A_DRIVETENDUDES);
                                }
                            }

                            // This chain is exclusive, so only the highest tier reached is
                            // requested per death, e.g. a killCount of 30 calls 33 only. The coin
                            // tiers work differently and all fire.
                            if (myPlayer.killCount >= 50) {
                                unlockAchievement(PlayerProfile.A_KILL50GUYS);
                            } else if (myPlayer.killCount >= 20) {
                                unlockAchievement(PlayerProfile.A_KILL20GUYS);
                            } else if (myPlayer.killCount >= 10) {
                                unlockAchievement(PlayerProfile.A_KILL10GUYS);
                            }
                            if (myPlayer.grenadeKillCount >= 10) {
                                unlockAchievement(PlayerProfile.A_KILL10GRENADES);
                            }
                            // on destroy, have a chance to spawn a pickup

                            tx = getRandom(72);
                            ty = monsterList[i].subType;
                            if (tx < 32) {

                                // subTypes 2, 3, 4 and 5 map to pickups 5, 2, 3 and 6. Any other
                                // subType drops pickup 7 when getRandom(100) is below 14 outside
                                // the tutorial, and pickup 1 otherwise.
                                switch (ty) {
                                    case 2: {
                                        monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 5);
                                        // Hint 2 is shown only the first time a special pickup
                                        // drops, because setHint stops getHint from passing again.
                                        if (!activePlayer.getHint(PlayerProfile.HINT_DROPPEDWEAPONS)) {
                                            generalInit(7);
                                            activePlayer.setHint(PlayerProfile.HINT_DROPPEDWEAPONS);
                                        }
                                        break;
                                    }
                                    case 3: {
                                        monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 2);
                                        if (!activePlayer.getHint(PlayerProfile.HINT_DROPPEDWEAPONS)) {
                                            generalInit(7);
                                            activePlayer.setHint(PlayerProfile.HINT_DROPPEDWEAPONS);
                                        }
                                        break;
                                    }
                                    case 4: {
                                        monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 3);
                                        if (!activePlayer.getHint(PlayerProfile.HINT_DROPPEDWEAPONS)) {
                                            generalInit(7);
                                            activePlayer.setHint(PlayerProfile.HINT_DROPPEDWEAPONS);
                                        }
                                        break;
                                    }
                                    case 5: {
                                        monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 6);
                                        if (!activePlayer.getHint(PlayerProfile.HINT_DROPPEDWEAPONS)) {
                                            generalInit(7);
                                            activePlayer.setHint(PlayerProfile.HINT_DROPPEDWEAPONS);
                                        }
                                        break;
                                    }
                                    default: {
                                        if (getRandom(100) < 14 && !myWorld.inTutorial) {
                                            monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 7);
                                            if (!activePlayer.getHint(PlayerProfile.HINT_DROPPEDWEAPONS)) {
                                                generalInit(7);
                                                activePlayer.setHint(PlayerProfile.HINT_DROPPEDWEAPONS);
                                            }
                                        } else {
                                            monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 1);
                                        }
                                        break;
                                    }
                                }
                            } else if (tx < 40) {
                                // small chance to spawn
                                if (level == 3 || world == 5 || world == 1) {
                                    monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 0);
                                }
                            }
                        }
                    }

                    if (monsterList[i].myType == Monster.mJETPACK) {
                        tx = getRandom(72);
                        // In world 3, level 1, the drop is forced until character 5 has been
                        // unlocked or already added this run.
                        if (tx < 32 || (myWorld.level == 1 && myWorld.world == 3 && (!activePlayer.didUnlockCharacter(5) && !characterUnlockAdded[5]))) {
                            monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 4);
                            if (!activePlayer.getHint(PlayerProfile.HINT_DROPPEDWEAPONS)) {
                                generalInit(7);
                                activePlayer.setHint(PlayerProfile.HINT_DROPPEDWEAPONS);
                            }
                            if (!myWorld.isCOOP && worldOrder[world] == 3) {
                                // add character 5 to the team
                                if (myPlayer.characterID != 5 && !activePlayer.didUnlockCharacter(5) && !characterUnlockAdded[5]) {
                                    tx = (monsterList[i].x >> 4);
                                    // The rescue spawn takes a tile x (pixel x shifted by 4), not
                                    // a pixel x. The subType -6 below decodes to character 5 when
                                    // that monster dies.
                                    monsterAdd(Monster.mPLATFORM, tx, -12, 7, 0);
                                    monsterAdd(Monster.mCRATE, tx + 1, -13, 12, -6);
                                    playSound(FX_DIE);
                                    fxAdd(monsterList[i].x, 0, FX.fHELP, 0);
                                    characterUnlockAdded[5] = true;
                                }
                            }
                        }
                    }
                    if (monsterList[i].myType == Monster.mMINE || monsterList[i].myType == Monster.mBOUNCER) {
                        bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, monsterList[i].x + 6, monsterList[i].y, 0);
                    }
                    if (monsterList[i].myType == Monster.mTANK) {
                        // aiState 901 respawns the same type at the same spot instead of counting
                        // a hell fort kill.
                        if (monsterList[i].aiState == 901) {
                            monsterAdd(Monster.mTANK, monsterList[i].x, monsterList[i].y, 12, 1);
                        } else {
                            if (worldOrder[world] == 5) {
                                // hell fort tank
                                myPlayer.hellTankCount++;
                                if (myPlayer.hellTankCount >= 5) {
                                    unlockAchievement(PlayerProfile.A_DESTROY5HELLTANKS);
                                }
                            }
                        }
                    }

                    if (monsterList[i].myType == Monster.mWORM && (monsterList[i].aiState >= 900)) {
                        // worms
                        myPlayer.wormCount++;
                        // Checked right after the increment, so this unlocks on the first worm
                        // kill.
                        if (myPlayer.wormCount >= 1) {
                            unlockAchievement(PlayerProfile.A_BLOWUPDEATHWORM);
                        }
                    }

                    if (monsterList[i].myType == Monster.mARCADE) {

                        // vending machine
                        if (monsterList[i].aiState == 2) {
                            // Coins are deducted here with no balance check. SecretWorldLoad
                            // records which purchase was made, from 1 to 6.
                            SecretWorldLoad = 1;
                            myPlayer.coins -= 25;
                        }
                        if (monsterList[i].aiState == 10) {
                            SecretWorldLoad = 2;
                        }
                        if (monsterList[i].aiState == 11) {
                            // continue 
                            playSound(FX_CHYMLOCK);
                            // A continue costs 50 coins in co-op and 100 solo, while armour below
                            // costs the reverse.
                            if (myWorld.isCOOP) {
                                myPlayer.coins -= 50;
                            } else {
                                myPlayer.coins -= 100;
                            }
                            myPlayer.hasContinue = true;
                        }
                        if (monsterList[i].aiState == 13) {
                            // boost/soda drink
                            playSound(FX_CHYMLOCK);
                            myPlayer.coins -= 25;
                            myPlayer.hasSpecialDrink = true;
                            // Both players get the effect even in a solo game. Counters are 128
                            // for the drink and 256 for armour.
                            myPlayer.specialDrinkCounter = 128;
                            myPlayer2.hasSpecialDrink = true;
                            myPlayer2.specialDrinkCounter = 128;
                            unlockAchievement(PlayerProfile.A_GRABENERGYDRINK);
                        }
                        if (monsterList[i].aiState == 14) {
                            // armor
                            playSound(FX_CHYMLOCK);
                            myPlayer.hasArmor = true;
                            myPlayer.armorCounter = 256;
                            myPlayer2.hasArmor = true;
                            myPlayer2.armorCounter = 256;
                            if (!myWorld.isCOOP) {
                                myPlayer.coins -= 50;
                            } else {
                                myPlayer.coins -= 100;
                            }
                        }
                        if (monsterList[i].aiState == 16) {
                            SecretWorldLoad = 3;
                            myPlayer.coins -= 25;

                        }
                        if (monsterList[i].aiState == 17) {
                            myPlayer.coins -= 50;
                            SecretWorldLoad = 4;


                        }
                        if (monsterList[i].aiState == 18) {
                            myPlayer.coins -= 50;
                            SecretWorldLoad = 5;

                        }
                        if (monsterList[i].aiState == 19) {
                            myPlayer.coins -= 50;
                            SecretWorldLoad = 6;

                        }
                    }
                    if (monsterList[i].myType == Monster.mGENERAL) {
                        // A type 23 monster passes its own subType straight to generalInit when it
                        // dies.
                        generalInit(monsterList[i].subType);
                    }
                    if (monsterList[i].myType == Monster.mBALLUP && monsterList[i].aiState >= 900) {
                        // mechballs
                        myPlayer.mechBallCount++;
                        if (myPlayer.mechBallCount >= 8) {
                            unlockAchievement(PlayerProfile.A_KILLFOURMECHBALLS);
                        }
                    }
                    if (monsterList[i].myType == Monster.mDROPSHIP && monsterList[i].aiState >= 900) {
                        // motherships
                        myPlayer.crashCount++;
                        if (myPlayer.crashCount >= 1) {
                            unlockAchievement(PlayerProfile.A_MAKECHOPPERCRASH);
                        }
                    }
                    if (monsterList[i].myType == Monster.mFIREBALL && monsterList[i].aiState >= 900) {
                        // shooting skull flies
                        unlockAchievement(PlayerProfile.A_KILLFIRESKULL);
                        myPlayer.skullCount++;
                        if (myPlayer.skullCount >= 5) {
                            unlockAchievement(PlayerProfile.A_KILL5SKULLS);
                        }
                    }
                    if (monsterList[i].myType == Monster.mCHICKEN && monsterList[i].aiState >= 900) {
                        // chickezilla
                        tx = getRandom(72);
                        if (tx < 32) {
                            monsterAdd(Monster.mPICKUP, monsterList[i].x, monsterList[i].y, 3, 8);
                            if (!activePlayer.getHint(PlayerProfile.HINT_DROPPEDWEAPONS)) {
                                generalInit(7);
                                activePlayer.setHint(PlayerProfile.HINT_DROPPEDWEAPONS);
                            }
                        }
                    }
                } else if (monsterList[i].myType == Monster.mCHYM) {
                    // chymlocks
                    if (monsterList[i].aiState < 2) {
                        myWorld.worldActiveChyms++;
                    }
                }
            }
        }
    }// -----------------------------------------------------------------------------------------

	public void monsterRender(int pass) {
		int i = 0;
		while (i<monsterList.length) { 
			if (!monsterList[i].deleted && monsterList[i].renderPass == pass && monsterList[i].visible) {
				tx = monsterList[i].x - myWorld.worldOffset;
				ty = monsterList[i].y - myWorld.worldOffsetY;
				
				Render.setAlpha(monsterList[i].alpha);

				if (monsterList[i].myType == Monster.mBUILDING) {
					tx -= myWorld.shakeR;
					ty -= myWorld.shakeR;
				}
				
				if (monsterList[i].myType == Monster.mTANK && monsterList[i].aiState<10) {
					if (monsterList[i].myDirection<0) {
						Render.src.set(64,21,64+12,29);
						Render.dest.set(tx+6,ty+1,tx+18,ty+9);
					} else {
						Render.src.set(64,29,64+12,37);
						Render.dest.set(tx+16,ty+1,tx+28,ty+9);
					}
					Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);
				}	
				
				if (monsterList[i].myType == Monster.mCRATE && monsterList[i].subType<0) {					
					// subType is negative, so each step moves the source 11 pixels right. For
					// example, -1 gives x 160 to 171 and -7 gives 226 to 237.
					Render.src.set(149-(11*monsterList[i].subType), 11, 149+11-(11*monsterList[i].subType), 23);
					Render.dest.set(tx+6,ty+4,tx+17, ty+16);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);

					if (monsterList[i].subType == -7) {
						// repeat upward until the top of the screen
						while (ty > 0 ) {
							ty-=16;
							Render.dest.set(tx+7,ty,tx+14, ty+16);							
							Render.src.set(78,54,85,70);
							Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);
						}
						// The loop above used up ty, so it is put back for the body sprite.
						ty = monsterList[i].y - myWorld.worldOffsetY;
					}
				}
				

				if (monsterList[i].myType == Monster.mBOSS6 && pass==0) {
					Render.src.set(68, 86+monsterList[i].yOffset, 68+45, 86+29+monsterList[i].yOffset);
					// Tiles a 29-pixel column downward from 58 below the monster until the row
					// reaches 160. For example, ty 40 draws at 98, 127 and 156.
					ty+=58;
					while (ty<160) {
						Render.dest.set(tx+24, ty,tx+69, ty+29);
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);
						ty+=29;					
					}
					ty = monsterList[i].y - myWorld.worldOffsetY;
				}
				if (monsterList[i].myType != Monster.mBOSS6 || pass==0) {
					Render.src.set(monsterList[i].xOffset,monsterList[i].yOffset, monsterList[i].xOffset+monsterList[i].w, monsterList[i].yOffset+monsterList[i].h);
					Render.dest.set(tx,ty,tx+monsterList[i].w, ty+monsterList[i].h);
					
					if (monsterList[i].rotation != 0) {
						Render.drawBitmapRotated(sprites[monsterList[i].SpriteSet], Render.src, Render.dest, monsterList[i].rotation);
					} else {
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);						
					}
				}
				
				if (monsterList[i].myType == Monster.mBUILDING) {
					if (monsterList[i].subType == 3 || monsterList[i].subType == 5) { 
						tx+=9;
						ty-=11;
						Render.src.set(monsterList[i].targetX,monsterList[i].targetY, monsterList[i].targetX+64, monsterList[i].targetY+24);
						Render.dest.set(tx,ty,tx+64, ty+24);
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);
					}
				}

				if (monsterList[i].myType == Monster.mBUILDING && monsterList[i].subType == 1) {
					if (monsterList[i].aiState == 3) {
						Render.dest.set(tx+63,ty+33,tx+63+23, ty+33+21);
						Render.src.set(0,69+13,23, 69+13+21);
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);													
					}
				}

				if (monsterList[i].myType == Monster.mWORM && monsterList[i].aiState > 1) {
					ty+=16;
					int segments = 6;		
					// Draws at most 6 middle segments. The end piece below is always drawn, even
					// when no segment fits.
					while (ty<monsterList[i].targetY-myWorld.worldOffsetY && segments>0) {
						Render.dest.set(tx, ty,tx+47, ty+16);
						Render.src.set(monsterList[i].xOffset,134, monsterList[i].xOffset+47, 134+16);
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);					
						segments--;
						ty+=16;
					}
					Render.dest.set(tx, ty,tx+47, ty+16);
					Render.src.set(monsterList[i].xOffset,150, monsterList[i].xOffset+47, 150+16);
					Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);									
				}
				
				if (monsterList[i].myType == Monster.mBOSS1) {
					if (monsterList[i].aiState > 3 && monsterList[i].aiCountDown>16) {
						tx+=32;
						ty+=14;
						Render.dest.set(tx,ty,tx+27,ty+36);
						Render.src.set(151,48,178,84);				
					} else {
						Render.dest.set(tx,ty,tx+59,ty+27);
						Render.src.set(92,48,151,75);					
					}
					Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);				
				}
				
				if (monsterList[i].myType == Monster.mBOSS2 && monsterList[i].visible) {
					if (monsterList[i].yOffset == 108) {
						// With yOffset 108, the pieces shift by -1, +1 and -1 in turn, because ty
						// changes by -1, +2 and -2.
						ty--;
					}

					if (monsterList[i].aiState < 900) {
						Render.dest.set(tx+72,ty+33,tx+72+71,ty+33+41);
						Render.src.set(185,77,256,118);						
						Render.drawBitmap(sprites[12], Render.src, Render.dest);				
					}

					
					if (monsterList[i].aiState == 5) {
						Render.dest.set(tx+50,ty+70+3,tx+50+27,ty+70+3+36);
						Render.src.set(151,48,178,84);									
					} else {
						Render.dest.set(tx+18,ty+63,tx+18+59,ty+63+27);
						Render.src.set(92,48,151,75);		
					}
					Render.drawBitmap(sprites[12], Render.src, Render.dest);				


					if (monsterList[i].yOffset == 108) {
						ty+=2;
					}
					

					if (monsterList[i].aiState == 7) {
						Render.dest.set(tx+110,ty+70+3,tx+110+27,ty+70+3+36);
						Render.src.set(151,48,178,84);									
					} else {
						Render.dest.set(tx+78,ty+61,tx+78+59,ty+61+27);
						Render.src.set(92,48,151,75);								
					}
					Render.drawBitmap(sprites[12], Render.src, Render.dest);				
					

					if (monsterList[i].yOffset == 108) {
						ty-=2;
					}
					
					Render.dest.set(tx+105,ty+44,tx+105+59,ty+44+27);
					Render.src.set(92,48,151,75);										
					Render.drawBitmap(sprites[12], Render.src, Render.dest);				
				}
				
				if (monsterList[i].myType == Monster.mBOSS3) {
					
					if (monsterList[i].energy > 64) {
						Render.dest.set(tx+43,ty,tx+43+26,ty+19);						
						// Frames step every 16 energy points: above 112, above 96, above 80, and
						// 65 to 80. Nothing is drawn at 64 or below.
						if (monsterList[i].energy > 112) Render.src.set(230,0,256,19);
						else if (monsterList[i].energy > 96) Render.src.set(230,19,256,38);
						else if (monsterList[i].energy > 80) Render.src.set(230,38,256,57);
						else Render.src.set(230,57,256,76);

						Render.drawBitmap(sprites[12], Render.src, Render.dest);				
					}
					
					if (monsterList[i].aiState < 901) {
						ty-=48;
						ty+=monsterList[i].targetY;
						Render.dest.set(tx,ty,tx+95,ty+48);
						Render.src.set(monsterList[i].xOffset,0,monsterList[i].xOffset+95,48);				
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);												
					}
				}
				
				if (monsterList[i].myType == Monster.mBOSS6) {
					if (pass==2) {
						// Fingers sit at a fixed screen row of 116, not at the monster's y. They
						// are drawn at x offsets -64, -51, -38, +90, +103 and +116 from the
						// monster, with rows 116, 115 and 117 in each group of three.
						ty=116;
						tx-=64;
						renderFinger(monsterList[i], 0, tx, ty);

						tx+=13;
						ty-=1;
						renderFinger(monsterList[i], 1, tx, ty);
						
						tx+=13;
						ty+=2;
						renderFinger(monsterList[i], 2, tx, ty);

						tx+=128;
						ty=116;
						renderFinger(monsterList[i], 3, tx, ty);
						
						tx+=13;
						ty-=1;
						renderFinger(monsterList[i], 4, tx, ty);
						
						tx+=13;
						ty+=2;
						renderFinger(monsterList[i], 5, tx, ty);

						// Type 31 alternates render passes: a draw in any other pass moves it to
						// pass 2, and the pass-2 draw moves it back to 0. Its body is drawn only
						// in pass 0 and its fingers only in pass 2.
						monsterList[i].renderPass = 0;
					} else {
						if (monsterList[i].energy > 48) {
							if (monsterList[i].myDirection<0) { 
								Render.dest.set(tx+59,ty+1,tx+93,ty+34);
								Render.src.set(00,86+monsterList[i].yOffset,00+34,86+33+monsterList[i].yOffset);									
								Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);
							} else {
								Render.dest.set(tx+1, ty+1,tx+35,ty+34);
								Render.src.set(34,86+monsterList[i].yOffset,68,86+33+monsterList[i].yOffset);									
								Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);											
							}
						}
						
						monsterList[i].renderPass = 2;
					}
				}

				if (monsterList[i].myType == Monster.mBOSS7) {
					if (monsterList[i].myParts[0] > 0) {
						Render.dest.set(tx, ty+82,tx+39,ty+82+11);
						if (monsterList[i].animIncrease == 0) {
							Render.src.set(126,120,164,131);						
						} else {
							Render.src.set(126,109,164,120);
						}
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);						
					}	

					if (monsterList[i].myParts[1] > 0) {
						Render.dest.set(tx+26, ty+51,tx+26+39,ty+51+11);
						if (monsterList[i].animIncrease == 1) {
							Render.src.set(126,120,164,131);						
						} else {
							Render.src.set(126,109,164,120);
						}
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);						
					}		

					// Cleared after it is read, so a highlight lasts only for the frame in which
					// it was set.
					monsterList[i].animIncrease = -1;
					if (monsterList[i].energy >= 8) {
						Render.dest.set(tx+64,ty+23,tx+64+43,ty+23+42);
						if (monsterList[i].wasHit > 0 && monsterList[i].aiState >= 6) {
							Render.src.set(210,109,210+43, 109+42);
						} else {
							Render.setAlpha(128);
							Render.src.set(166,109,166+43,109+42);
						}
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);
						Render.setAlpha(255);						
					}
				}
				
			}
			i++;
		}
		// Stops the last monster's alpha from carrying over into later drawing.
		Render.setAlpha(255);
	}

	public final void renderFinger(Monster myM, int index, int tx, int ty) {
		// A finger value of 0 draws nothing. Values 2 to 7 draw at ty, while 1 or anything above 7
		// draws 17 pixels higher. Indices 0 to 2 use the left-hand source columns and 3 to 5 the
		// right-hand ones.
		if (myM.getFinger(index) == 0) return;
		
		if (index<3) {
			if (myM.getFinger(index)!=1 && myM.getFinger(index)<=7) {
				Render.dest.set(tx,ty+0,tx+18, ty+30);
				Render.src.set(113,86+myM.yOffset,113+18,86+30+myM.yOffset);									
			} else {
				Render.dest.set(tx,ty-17,tx+18, ty+13);
				Render.src.set(149,86+myM.yOffset,149+18,86+30+myM.yOffset);									
			}
		} else {
			if (myM.getFinger(index)!=1 && myM.getFinger(index)<=7) {
				Render.dest.set(tx,ty+0,tx+18, ty+30);
				Render.src.set(132,86+myM.yOffset,132+18,86+30+myM.yOffset);									
		
			} else {
				Render.dest.set(tx,ty-17,tx+18, ty+13);
				Render.src.set(167,86+myM.yOffset,167+18,86+30+myM.yOffset);									
			}
		}	
		Render.drawBitmap(sprites[myM.SpriteSet], Render.src, Render.dest);					
	}

	/**
	 * Takes the first slot marked deleted. Every slot must already hold an FX object. When all 320
	 * slots are busy the effect is dropped without notice.
	 */
	public static void fxAdd(int x, int y, int type, int sub) {
		int f = 0;
		while (f<fxList.length) {
			if (fxList[f].deleted == true) break;
			f++;
		}
		
		if (f<fxList.length) {
			fxList[f].init(x, y, type, sub);
		}
	}

	public void fxUpdate() {	
		int i = 0;
		while (i<fxList.length) {	
			if (!fxList[i].deleted) {				
				if (!paused) fxList[i].update(myWorld);
				
				if (fxList[i].died) {
					// The slot is freed before fxAdd so that fxAdd can reuse this same slot. If it
					// were freed afterwards, the new effect would be discarded at once.
					fxList[i].deleted = true;
					// Type 17 leaves a type 12 effect at the same spot. If fxAdd picks a slot at
					// or before i, that effect is not updated until the next call.
					if (fxList[i].fType == FX.fDEBRI) fxAdd(fxList[i].x, fxList[i].y, FX.fSMOKETRAIL, 0); 
				}
			}
			i++;
		}
	}

	public void fxRender(int pass) {
		int i = 0;
		while (i<fxList.length) {
			if (!fxList[i].deleted && fxList[i].renderPass==pass) {
				tx = fxList[i].x - myWorld.worldOffset;
				ty = fxList[i].y - myWorld.worldOffsetY;

				if (fxList[i].fType == FX.fCHECKPOINT) {
					// Centred on the screen and placed by raw y with no world offset. For example,
					// width 320 and w 64 give tx 128.
					tx = (Render.width>>1) - (fxList[i].w>>1);
					ty = fxList[i].y;
				}

				Render.setAlpha(fxList[i].alpha);
				if (fxList[i].fType == FX.fSIGNAL) {
					// The rectangle reaches w*aiState out on each side of tx. For example, w 8 and
					// aiState 2 give 32 pixels. With aiState 0 the rectangle has no size.
					Render.dest.set(tx-(fxList[i].w*fxList[i].aiState),ty-(fxList[i].h*fxList[i].aiState),tx+(fxList[i].w*fxList[i].aiState),ty+(fxList[i].h*fxList[i].aiState));
					Render.src.set(fxList[i].animFrame,fxList[i].aOffset,fxList[i].animFrame + fxList[i].w,fxList[i].aOffset + fxList[i].h);				
					Render.drawBitmap(sprites[fxList[i].spriteSet], Render.src, Render.dest);										
				} else {
					Render.dest.set(tx,ty,tx+fxList[i].w, ty+fxList[i].h);
					Render.src.set(fxList[i].animFrame,fxList[i].aOffset, fxList[i].animFrame + fxList[i].w,fxList[i].aOffset + fxList[i].h);				
					if (fxList[i].rotation != 0) {
						Render.drawBitmapRotated(sprites[fxList[i].spriteSet], Render.src, Render.dest, fxList[i].rotation);						
					} else {
						Render.drawBitmap(sprites[fxList[i].spriteSet], Render.src, Render.dest);										
					}
				}
			}
			i++;
		}
		Render.setAlpha(255);
	}

	public static void bulletAdd(int oid, int bt, int bx, int by, int dx) {
		int index = 0;
		// find the first free (deleted) slot
		while (index < bulletList.length)
			if (bulletList[index].deleted)
				break;
			else
				index++;
		// The 128 limit matches the pool size; when every slot is in use, the new bullet is
		// silently dropped. Every slot must already hold an object, because the search reads each
		// entry's deleted flag.
		if (index < 128) {
			bulletList[index].init(oid, bx, by, bt, dx);
		}
	}

	public void bulletUpdate() {
		for (int bi = 0; bi < bulletList.length; bi++) {
			if (bulletList[bi].deleted == false) {

				if (paused == false) {
					bulletList[bi].update(myPlayer, myPlayer2, myWorld, Render.width);

					if (bulletList[bi].doMoveSound) {
						bulletList[bi].doMoveSound = false;
					}
					for (int mi = 0; mi < monsterList.length; mi++)
						if (!monsterList[mi].deleted) {
							if (!monsterList[mi].died && bulletList[bi].collidesWith(monsterList[mi])) {
								if (monsterList[mi].hitByBullet(bulletList[bi], myWorld, myPlayer)) {
									bulletList[bi].killCount++;
									// Type 4 bullets keep flying through monsters: they skip the
									// hit effect, hitMonster and cover kills, and only add to
									// killCount.
									if (bulletList[bi].myType != Bullets.bEXPLOSION) {
										if (bulletList[bi].myType != Bullets.bRAINDROP) {
											fxAdd(bulletList[bi].x, bulletList[bi].y, FX.fCIRCLEEXPLODE, 0);
										}
										bulletList[bi].hitMonster(monsterList[mi]);

										// Counted per hit while in cover and never reset here, so
										// five such hits in total unlock achievement 29.
										if (myPlayer.inCover) {
											myPlayer.coverKillCount++;
											if (myPlayer.coverKillCount >= 5) {
												unlockAchievement(PlayerProfile.A_COVERSHOOT5);
											}
										}

									}
								}
							}
						}

					// tracking missile splitting off three smaller missiles
					if (bulletList[bi].myType == Bullets.bTRIPLEFLAME && bulletList[bi].aiState == 700) {
						if (bulletList[bi].xSpeed < 0) {
							bulletAdd(bulletList[bi].bOwner, Bullets.bTRIPLEFLAMEMINI, bulletList[bi].x,
									bulletList[bi].y, -1);
							bulletAdd(bulletList[bi].bOwner, Bullets.bTRIPLEFLAMEMINI, bulletList[bi].x,
									bulletList[bi].y, -2);
							bulletAdd(bulletList[bi].bOwner, Bullets.bTRIPLEFLAMEMINI, bulletList[bi].x,
									bulletList[bi].y, -3);
						} else {
							bulletAdd(bulletList[bi].bOwner, Bullets.bTRIPLEFLAMEMINI, bulletList[bi].x,
									bulletList[bi].y, 1);
							bulletAdd(bulletList[bi].bOwner, Bullets.bTRIPLEFLAMEMINI, bulletList[bi].x,
									bulletList[bi].y, 2);
							bulletAdd(bulletList[bi].bOwner, Bullets.bTRIPLEFLAMEMINI, bulletList[bi].x,
									bulletList[bi].y, 3);
						}
					}

				}

				// This check is outside the paused block, so a bullet already marked died is still
				// freed while paused.
				if (bulletList[bi].died) {
					bulletList[bi].deleted = true;

					if (bulletList[bi].myType == Bullets.bEXPLOSION) {
						// Four or more kills unlock both 27 and 30.
						if (bulletList[bi].killCount >= 4)
							unlockAchievement(PlayerProfile.A_BLOWUP4DUDES);
						if (bulletList[bi].killCount >= 2)
							unlockAchievement(PlayerProfile.A_BLOWUP2DUDES);
					}

					if (bulletList[bi].myType == Bullets.bROCKET) {
						int energy = bulletList[bi].energy;
					}

					if (bulletList[bi].myType == Bullets.bEGGS) {
						fxAdd(bulletList[bi].x, bulletList[bi].y, FX.fSMALLEXPLODE, 0);
					}

				} else {
					if (bulletList[bi].myType == Bullets.bEXPLOSION) {
						// A live type 4 bullet overwrites the world shake with its energy on every
						// frame.
						myWorld.worldShake = bulletList[bi].energy;
					}
				}
			}
		}
	}

	public void bulletRender() {

		for (int i = 0; i < bulletList.length; i++) {
			if (!bulletList[i].deleted) {
				if (bulletList[i].visible) {
					tx = (bulletList[i].x - myWorld.worldOffset);
					ty = (bulletList[i].y - myWorld.worldOffsetY);

					Render.setAlpha(bulletList[i].alpha); 
					Render.dest.set(tx, ty, tx + bulletList[i].w, ty + bulletList[i].h);
					Render.src.set(bulletList[i].xOffset, bulletList[i].yOffset, bulletList[i].xOffset + bulletList[i].w,
							bulletList[i].yOffset + bulletList[i].h);
					Render.drawBitmap(sprites[bulletList[i].SpriteSet], Render.src, Render.dest);
				}
			}
		}
		// Restores full opacity so later draws are not faded by the last bullet's alpha.
		Render.setAlpha(255);
	}

	public final void renderBackgroundStart() {
		myWorld.update();

		// Parallax at a sixth of scroll speed. For offset 900, 900/6 = 150 and 150 % 120 = 30, so
		// tiling starts at -30.
		tx = -(myWorld.worldOffset / 6) % 120;
		ty = 0;
		Render.src.set(0, 0, 120, 96);
		while (tx < Render.width) {
			Render.dest.set(tx, ty, tx + 120, ty + 96);
			Render.drawBitmap(sprites[2], Render.src, Render.dest);
			tx += 120;
		}
		// scrolling tile strip
		tx = -(myWorld.worldOffset >> 2) % 512;
		ty = 16;
		
		// Each 512-pixel span of the strip picks an 80-pixel row band. For offset 2100: 2100>>2 =
		// 525, 525>>9 = 1, so s = 80. The s += 80 moves each later tile down one band.
		int s = ((myWorld.worldOffset >> 2) >> 9) * 80;
		
		while (tx < Render.width) {
			Render.dest.set(tx, ty, tx + 512, ty + 80);
			Render.src.set(0, s, 512, s += 80);
			Render.drawBitmap(sprites[8], Render.src, Render.dest);
			tx += 512;
		}
		// SOIL BG
		tx = -(myWorld.worldOffset >> 1) % 120;
		ty = 0;
		Render.src.set(0, 96, 120, 160);
		while (tx < Render.width) {
			Render.dest.set(tx, 96 + ty, tx + 120, 96 + ty + 64);
			Render.drawBitmap(sprites[2], Render.src, Render.dest);
			tx += 120;
		}
		// soil related
		tx = 0 + myWorld.shakeR;
		ty = Render.height - 32 - myWorld.shakeR;
		while (tx < Render.width) {
			Render.dest.set(tx, ty, tx + 16, ty + 16);
			Render.src.set(16, 0, 32, 16);
			Render.drawBitmap(sprites[7], Render.src, Render.dest);

			Render.src.set(16 * 4, 0, 16 * 5, 16);
			Render.dest.set(tx, ty + 16, tx + 16, ty + 16 * 2);
			Render.drawBitmap(sprites[7], Render.src, Render.dest);

			// Reuses the source rectangle of the second row.
			Render.dest.set(tx, ty + 32, tx + 16, ty + 16 * 3);
			Render.drawBitmap(sprites[7], Render.src, Render.dest);

			tx += 16;
		}
		tx = (Render.width >> 1) - 80;
		ty = Render.height - 32 - 55;
		Render.dest.set(tx, ty, tx + 80 * 2, ty + 55);
		Render.src.set(80, 0, 80 * 3, 55);
		Render.drawBitmap(sprites[13], Render.src, Render.dest);
	}

	public final void renderBackground() {
		tx = (Render.width >> 1) - 132;
		ty = 50;
		Render.dest.set(tx, ty, tx + 285, ty + 74);
		Render.src.set(0, 35, 285, 35 + 74);
		Render.drawBitmap(sprites[28], Render.src, Render.dest);

		// add extra left/right window thingies till the edge of the screen
		while (tx > 0) {
			tx -= 23;
			Render.dest.set(tx, ty, tx + 23, ty + 74);
			Render.src.set(0, 35, 23, 35 + 74);
			Render.drawBitmap(sprites[28], Render.src, Render.dest);
		}
		tx = (Render.width >> 1) - 142 + 285;
		while (tx < Render.width) {
			Render.dest.set(tx, ty, tx + 23, ty + 74);
			Render.src.set(0, 35, 23, 35 + 74);
			Render.drawBitmap(sprites[28], Render.src, Render.dest);
			tx += 23;
		}
	}

	public final void renderSpeaker() {
		tx = (Render.width >> 1) + 102;
		ty = 63;
		Render.dest.set(tx, ty, tx + 16, ty + 16);
		Render.src.set(143, 11, 159, 27);
		Render.drawBitmap(sprites[28], Render.src, Render.dest);

		if (activePlayer.useMusic) {
			if (worldTicks % 8 == 0) {
				if (getRandom(16) > 6) {
					fxAdd(tx, ty, FX.fMUSIC, 0);
				}
			}
		}
	}

	public final void renderSoldiersNonactive() {
		tx = (Render.width >> 1) - 132 + 117;
		ty = 85;
		Render.dest.set(tx, ty, tx + 28, ty + 27);
		Render.src.set(117, 71, 145, 98);
		Render.drawBitmap(sprites[28], Render.src, Render.dest);

		tx = (Render.width >> 1) - 132;
		ty = 50;
		// The clip matches the 28x27 window drawn above at y 85, so the clouds show only inside
		// it.
		Render.clipRect(tx + 117, ty + 35, 28, 27);

		int cloudCount = 3;

		while (--cloudCount >= 0) {
			Render.dest.set(cloudX[cloudCount], ty + 28 + cloudY[cloudCount], cloudX[cloudCount] + 24,
					ty + 28 + cloudY[cloudCount] + 9);
			Render.src.set(119, 12, 119 + 24 - 1, 12 + 9);
			Render.drawBitmap(sprites[28], Render.src, Render.dest);			
			
			// Cloud i drifts i+1 pixels per frame, so the three clouds move at different speeds.
			// Only entries 0 to 2 of the six are used.
			cloudX[cloudCount] -= cloudCount + 1;
			if (cloudX[cloudCount] < (Render.width >> 1) - 60) {
				cloudX[cloudCount] = (Render.width >> 1) + 40 + getRandom(32);
				cloudY[cloudCount] = getRandom(32);
			}
		}

		Render.endClip();

		tx = (Render.width >> 1) - 132;
		ty = 50;

		menuPlaneBlackX1 = -1;
		menuPlaneBlackX2 = Render.width;

		tx += 31;
		ty += 52;

		int soldierCount = 0;
		while (soldierCount < 8) {
			Render.setAlpha(255);
			Render.dest.set(tx, ty, tx + 11, ty + 12);
			// Locked soldiers use the row at y 114. Unlocked soldiers now and then show the frame
			// 12 pixels lower.
			if (!activePlayer.didUnlockCharacter(soldierCount)) {
				Render.src.set((11 * soldierCount) + 160, 114, (soldierCount * 11) + 171, 114 + 12);
			} else {
				if (getRandom(80) > 72) {
					Render.src.set((soldierCount * 11) + 160, 11 + 12, (soldierCount * 11) + 171, 11 + 12 + 12);
				} else {
					Render.src.set((soldierCount * 11) + 160, 11, (soldierCount * 11) + 171, 11 + 12);
				}
			}
			Render.drawBitmap(sprites[28], Render.src, Render.dest);

			soldierCount++;
			// wider gap after the fourth soldier
			if (soldierCount == 4) {
				tx += 79;
			} else {
				tx += 11 + 9;
			}
		}

		Render.drawPaint(128, 0, 0, 0);

		Render.setAlpha(255);
		
		// Effects are drawn after the overlay so they appear on top of it.
		fxUpdate();
		fxRender(1);
	}

	static int nextCloud=0;

	public final void renderMenuOptions() {
		// The title graphic is hidden in states 53 and 61.
		if (GameState!=INPAUSE && GameState!=INUPSELL) {
			tx=(Render.width>>1)-69;
			ty=8-menuSlide1;
			Render.dest.set(tx,ty,tx+138,ty+49);
			Render.src.set(0,144,138,193);		Render.drawBitmap(myCanvas.sprites[28],Render.src,Render.dest);
		}


		if (GameState==INMENU && activePlayer.highScore>0){
			Render.setAlpha(menuSlide1);
			tx=(Render.width>>1)-25;
			ty=(Render.height>>1)-52;

			Render.dest.set(tx,ty, tx+51, ty+7 );
			Render.src.set(14,232,65,239);		Render.drawBitmap(sprites[30],Render.src,Render.dest);
			setDigits(activePlayer.highScore,scoreboard);

			tx=(Render.width>>1);
			ty+=8;
			foundFirst=false;
			// draw the digits centered, skipping leading zeros
			for (int j=0 ; j<6; j++) {

				// Leading zeros are skipped, but the last position always draws, so at least one
				// digit shows.
				if (foundFirst || scoreboard[j]!=0 || j==5) {
					if (!foundFirst) {
						// Shifts left by half the width of the digits that will show, counted at 6
						// px each. For a score of 1234 the first nonzero digit is at j=2, so 4
						// digits shift tx left by (4*6)>>1 = 12.
						tx=tx-(((6-j)*6)>>1);
					}
					foundFirst=true;
					// Digit glyphs are 6 px wide from x=54 in sprites[30]. Digit 3 reads x 72..78.
					Render.src.set(54+scoreboard[j]*6,0,54+scoreboard[j]*6+6,7);
					Render.dest.set(tx,ty,tx+6,ty+7);
					Render.drawBitmap(sprites[30],Render.src,Render.dest);
					tx+=7;
				}

			}
			Render.setAlpha(255);
		}


		tx=26-menuSlide1;
		// On a touchscreen, once a choice is made in state 42, the play button stays put instead
		// of sliding with menuSlide1.
		if (GameState==INMENU && menuSelected1>=0 && GameInput.controller1.isTouchscreen) tx=26;
		ty=Render.height-24;

		// achievements button
		if ((isAndroid || isIOS) && GameState==INMISSIONS && nextState!=INITMAP && mySocial!=null && mySocial.isConnected()) {
			tx=0;
			ty=Render.height-24;
			if (GameInput.controller1.isGamepad)
				GUI.renderText("~2:achievements",0, 16, Render.height-24,160,0,0);
			else
				GUI.renderText("achievements",0, 16, Render.height-24,160,0,0);
			if ((GameInput.touchReleased && GameInput.touchX>=tx-26 && GameInput.touchY>=ty && GameInput.touchX<=tx+120 && GameInput.touchY<=ty+14)
					|| (GameInput.controller1.BUTTON_X && !GameInput.controller1.BUTTON_Xlocked)) {
				// Locking the button or clearing touchReleased uses up this press, so the same tap
				// or button can't also trigger a later check in this frame or the next.
				if (GameInput.controller1.BUTTON_X) {
					GameInput.controller1.BUTTON_Xlocked=true;
				} else {
					GameInput.touchReleased=false;
				}
				playSound(FX_PLOP);
				mySocial.showAchievements();
			}
		}

		if (GameState==INMAINMENU || GameState==INUPSELL || GameState==INPAUSE) {
			if (GameInput.controller1.isGamepad)
				GUI.renderText("~2:play",0, 16, Render.height-24,160,0,0);
			else if (GameInput.controller1.isTouchscreen)
				GUI.renderText("play",0, 16, Render.height-24,160,0,0);
			else
				GUI.renderText("~4:play",0, 16, Render.height-24,160,0,0);

			if ((GameInput.controller1.isTouchscreen && GameInput.touchReleased && GameInput.touchX>=tx-26 && GameInput.touchY>=ty && GameInput.touchX<=tx+120 && GameInput.touchY<=ty+14)
					||(GameInput.controller1.BUTTON_X && !GameInput.controller1.BUTTON_Xlocked) ) {
				if (GameInput.controller1.BUTTON_X) {
					GameInput.controller1.BUTTON_Xlocked=true;
				} else {
					GameInput.touchReleased=false;
				}
				playSound(FX_PLOP);



				if (GameState==INUPSELL) {
					// Leaves state 42 set before the app exits.
					Gdx.net.openURI("http://studio.example/game");
					menuSlide2=200;
					menuReady1=false;
					menuReady2=false;
					GameState=INMENU;

					Gdx.app.exit();
				} else
				if (GameState==INPAUSE) {
					this.paused=false;
					GameState=INGAME;
					playBackground();
					if (myAds!=null) myAds.hideBanner();
				} else
				if (GameState==INMENU && menuSelected1>=0) {
					playSound(FX_COIN);
					menuReady1=false;
					menuReady2=false;

					initGame(menuSelected1,menuSelected2);
				} else {
					menuSlide2=200;
					menuReady1=false;
					menuReady2=false;
					menuSelected1=1;
					menuSelectedY1=50;
					menuAlpha1=255;
					menuDelay1=64;
					// Co-op is switched off whenever fewer than two controllers are present.
					if (GameInput.controllersFound<2) {
						myWorld.isCOOP=false;
					}
					GameState=INMENU;
				}
			}
		}

		if (GameState==INUPSELL) {
			Render.dest.set(tx,ty,tx+72,ty+14);
			Render.src.set(0,7,72,21);		Render.drawBitmap(desktopImage,Render.src,Render.dest);
		} else
		if (GameState==INPAUSE) {
			if (GameInput.controller1.isGamepad)
				GUI.renderText("~1:quit",0, Render.width-48, Render.height-24,64,0,0);
			else
			if (GameInput.controller1.isTouchscreen)
				GUI.renderText("quit",0,  Render.width-48, Render.height-24,64,0,0);
			else
				GUI.renderText("~6:quit",0,  Render.width-58, Render.height-24,64,0,0);
		} else
		if (GameState==INMAINMENU) {
			if (GameInput.controller1.isGamepad)
				GUI.renderText("~0:options",0, Render.width-48, Render.height-24,64,0,0);
			else
			if (GameInput.controller1.isTouchscreen)
				GUI.renderText("options",0,  Render.width-48, Render.height-24,64,0,0);
			else
				GUI.renderText("o:options",0,  Render.width-58, Render.height-24,64,0,0);
		}

		tx=Render.width-64;
		ty=Render.height-28;

		if ((GameState==INMAINMENU || GameState==INPAUSE || GameState==INUPSELL) &&
			(
				(GameInput.controller1.isTouchscreen && GameInput.touchReleased && GameInput.touchX>=tx-26 && GameInput.touchY>=ty && GameInput.touchX<=tx+64 && GameInput.touchY<=ty+24)
				||(GameInput.controller1.isGamepad && GameInput.controller1.BUTTON_A && !GameInput.controller1.BUTTON_Alocked) ||
				(!GameInput.controller1.isGamepad && GameInput.controller1.BUTTON_SPECIAL1 && !GameInput.controller1.BUTTON_SPECIAL1locked)

			)
				) {
			if (GameInput.controller1.BUTTON_A) {
				GameInput.controller1.BUTTON_Alocked=true;
			} else
			if (GameInput.controller1.BUTTON_SPECIAL1) {
				GameInput.controller1.BUTTON_SPECIAL1locked=true;
			} else {
				GameInput.touchReleased=false;
			}
			playSound(FX_PLOP);
			if (nextState==INMAINMENU && myAds!=null)		myAds.showBanner();

			if (GameState==INUPSELL) {
				// menuSettingsItem starts at 0 when a controller is found and at -1 when none is.
				if (GameInput.controllersFound>0) {
					menuSettingsItem=0;
				} else {
					menuSettingsItem=-1;
				}
				menuSlide1=200;
				menuSlide2=0;
				if (myAds!=null) myAds.showBanner();

				GameState=INMAINMENU;

			} else
			if (GameState==INPAUSE) {
				initMenu();
				GameState=INMAINMENU;
				menuSlide1=200;
				menuSlide2=0;
			} else {
				if (GameInput.controllersFound>0) {
					menuSettingsItem=0;
				} else {
					menuSettingsItem=-1;
				}
				menuSlide2=200;
				nextState=INMAINMENU;
				GameState=INSETTINGS;
				if (myAds!=null)	myAds.hideBanner();
			}
		}
		if (GameState!=INMAINMENU && GameState!=INPAUSE && GameState!=INUPSELL) {
			if (GameState==INMISSIONS) {
				if (nextState==INMAINMENU) {
					if (GameInput.controller1.isGamepad)
						GUI.renderText("~1:back",0, Render.width-48, Render.height-24,64,0,0);
					else
					if (GameInput.controller1.isTouchscreen)
						GUI.renderText("back",0,  Render.width-48, Render.height-24,64,0,0);
					else
						GUI.renderText("~6:back",0,  Render.width-58, Render.height-24,64,0,0);
				} else {
					if (GameInput.controller1.isGamepad)
						GUI.renderText("~2:select",0, Render.width-48, Render.height-24,64,0,0);
					else
					if (!GameInput.controller1.isTouchscreen)
						GUI.renderText("~4:select",0, Render.width-58, Render.height-24,64,0,0);
					else
					if (GameInput.controller1.isTouchscreen)
						GUI.renderText("play",0, Render.width-58, Render.height-24,64,0,0);
				}
			} else {
				if (GameState!=INMAINMENU) {
					if (GameInput.controller1.isGamepad)
						GUI.renderText("~d ~2:select",0, 16, Render.height-24,160,0,0);
					else
					if (!GameInput.controller1.isTouchscreen)
						GUI.renderText("~4:select",0, 16, Render.height-24,160,0,0);
				}
				
				if (GameInput.controller1.isGamepad)
					GUI.renderText("~1:back",0, Render.width-48, Render.height-24,64,0,0);
				else
				if (GameInput.controller1.isTouchscreen)
					GUI.renderText("back",0,  Render.width-48, Render.height-24,64,0,0);
				else
					GUI.renderText("~6:back",0,  Render.width-58, Render.height-24,64,0,0);
			}

			tx=Render.width-48;
			ty=Render.height-24;
			if (
					(GameInput.controller1.isTouchscreen && GameInput.touchReleased && GameInput.touchX>=tx-16 && GameInput.touchX<=tx+48 && GameInput.touchY>=ty-8 && GameInput.touchY<=ty+16)
					||
					(GameInput.controller1.backPressed && !GameInput.controller1.backLocked)
				){
				if (GameInput.controller1.backPressed)
					GameInput.controller1.backLocked=true;
				else
					GameInput.touchReleased=false;

				playSound(FX_PLOP);

				if (nextState==INMAINMENU && myAds!=null)		myAds.showBanner();

				// Back returns to state 53 when that is nextState. From 42 it returns to 50, and
				// from anywhere else it goes to nextState, starting the animation when that is 59.
				if (nextState==INPAUSE) {
					GameState=INPAUSE;
				} else {
					if (GameState==INMENU) {
						menuSlide1=200;
						menuSlide2=0;
						if (myAds!=null) myAds.showBanner();
						GameState=INMAINMENU;
					} else {
						menuSlide1=200;
						menuSlide2=0;
						GameState=nextState;
						if (nextState==INANIMATION) initAnimation();
					}
				}

			}
		}

		// ease menuSlide1 towards menuSlide2
		if (menuSlide1>menuSlide2) {
			// Halves menuSlide1 each frame and snaps once within 2 of the target. From 200 toward
			// 0 it goes 200, 100, 50, 25, 13, 7, 4, 2, then 0.
			menuSlide1=menuSlide1-(menuSlide1>>1);
			if (menuSlide1<=(menuSlide2+2)) {
				menuSlide1=menuSlide2;
			}
		} else if (menuSlide1<menuSlide2) {
			// The step grows as the gap closes. From 0 toward 200 it goes 1, 2, 4, 7 and keeps
			// speeding up until it snaps within 2.
			menuSlide1=menuSlide1+1+((200-(menuSlide2-menuSlide1))>>1);
			if (menuSlide1>=(menuSlide2-2)) {
				menuSlide1=menuSlide2;
			}
		}
	}

	public final void renderScene() {
		Render.drawPaint(0xFF,0,0,0);
		int lastOffset=0;
		int thisOffset=0;
		switch (myWorld.worldParallaxType) {
			case TileMap.pNOPARALLAX:
				tx=-(myWorld.worldOffset%120);
				ty=0;
				Render.src.set(0,0,120,160);
				while (tx<Render.width) {
					Render.dest.set(tx,ty, tx+120,ty+160);
					Render.drawBitmap(sprites[2],Render.src,Render.dest);
					tx+=120;
				}
			break;
			case TileMap.pSIMPLE:
				tx=0;
				ty=0;
				Render.src.set(0,0,120,160);
				while (tx<Render.width) {
					Render.dest.set(tx,ty, tx+120,ty+160);
					Render.drawBitmap(sprites[2],Render.src,Render.dest);
					tx+=120;
				}


				// The middle layer scrolls at half the world speed. The back layer in case 2 moves
				// at one sixth.
				tx=-(myWorld.worldOffset>>1)%120;
				ty=0;
				Render.src.set(120,0,240,96);
				while (tx<Render.width) {
					Render.dest.set(tx,ty, tx+120,ty+96);
					Render.drawBitmap(sprites[2],Render.src,Render.dest);
					tx+=120;
				}


			break;
			case TileMap.pFULL:
				//three layers of scrolling bg
				tx=-(myWorld.worldOffset/6)%120;
				ty=0;

				Render.src.set(0,0,120,96);
				while (tx<Render.width) {
					Render.dest.set(tx,ty, tx+120,ty+96);
					Render.drawBitmap(sprites[2],Render.src,Render.dest);

					tx+=120;
				}

				tx=-((myWorld.worldOffset>>2)%512);
				ty=16;
				// Each 512 px strip picks its own 80 px row of sprites[8], set by how many strips
				// have scrolled past. With worldOffset 4096: 4096>>2 = 1024, 1024>>9 = 2, so the
				// row starts at y=160.
				lastOffset=(myWorld.worldOffset>>2)>>9;
				lastOffset=lastOffset*80;
				while (tx<Render.width) {
					Render.dest.set(tx,ty, tx+512,ty+80);
					Render.src.set(0,lastOffset,512,lastOffset+80);
					Render.drawBitmap(sprites[8],Render.src,Render.dest);
					lastOffset+=80;
					tx+=512;
				}

				tx=-(myWorld.worldOffset>>1)%120;
				ty=0;
				Render.src.set(0,96,120,160);
				while (tx<Render.width) {
					Render.dest.set(tx,ty+96, tx+120,ty+160);
					Render.drawBitmap(sprites[2],Render.src,Render.dest);
					tx+=120;
				}
			break;
		}
		fxRender(0);
		monsterRender(0);
		monsterRender(1);
		

		// The tilemap is 196 columns by 11 rows of 16 px tiles, stored row by row as j*196+i.
		// Tiles more than 16 px off screen are skipped.
		thisOffset=0-myWorld.worldOffset+myWorld.shakeR;
		for (int i=0; i<TileMap.MAPWIDTH; i++){
			if (thisOffset>-16 && thisOffset<Render.width) {
				lastOffset=0-myWorld.worldOffsetY+myWorld.shakeR;

				for (int j=0; j<TileMap.MAPHEIGHT; j++){
					if (lastOffset> -16 && lastOffset<Render.height) {
						// Stored values are one-based, so 0 gives t=-1 and nothing is drawn.
						// Values 17 to 32 come from the second 16 px row of sprites[7].
						int t=myWorld.tilemap[j*TileMap.MAPWIDTH+i]-1;

						if (t>15){
							t-=16;
							Render.dest.set(thisOffset,lastOffset, thisOffset+16,lastOffset+16);
							Render.src.set(t<<4,16,(t<<4)+16,32);
							Render.drawBitmap(sprites[7],Render.src,Render.dest);
						} else
						if (t>=0){
							Render.dest.set(thisOffset,lastOffset, thisOffset+16,lastOffset+16);
							Render.src.set(t<<4,0,(t<<4)+16,16);
							Render.drawBitmap(sprites[7],Render.src,Render.dest);
						}
					}
					lastOffset+=16;
				}
			}
			thisOffset+=16;
		}


		monsterRender(2);

		// Ends Render's open batch and clears its texture record before the players draw through
		// Render.batch themselves.
		if (Render.globalTexture!=null) {
			Render.batch.end();
			Render.globalTexture=null;
		}

		
		myPlayer.Paint(sprites[0], myWorld, Render.batch);
		if (myWorld.isCOOP) {
			myPlayer2.Paint(sprites[14], myWorld, Render.batch);
		}


		bulletRender();
		fxRender(1);
		fxRender(2);
		fxRender(3);
		monsterRender(3);
		if (worldOrder[world]==5 &&  myWorld.isInDoor==false && world<100) {
			
			// Clouds scroll at twice the world speed in 64 px pieces, six at most.
			tx=-(myWorld.worldOffset<<1)%64;
			ty=(Render.height-32)-(myWorld.worldOffsetY>>1);
			nextCloud=0;
			while (tx<Render.width && nextCloud<6) {
				Render.src.set(120,cloudY[nextCloud], 184,cloudY[nextCloud]+32);
				Render.dest.set(tx,ty, tx+64,ty+32);
				Render.drawBitmap(sprites[2],Render.src,Render.dest);
				if (!this.paused) {
					// Every fourth worldAge tick each cloud moves to its next 32 px frame, cycling
					// through y = 0, 32, 64, 96.
					if (myWorld.worldAge%4==0) {
						cloudY[nextCloud]+=32; if (cloudY[nextCloud]>96) cloudY[nextCloud]=0;
					}
				}
				nextCloud++;
				tx+=64;
			}


		}

		// State 60 draws the scene without the status bar.
		if (GameState!=INDIED ) renderStatusBar();

	}

	float percent;

	/**
	 * Draws the whole HUD for one frame. It also advances the popup fade (generalAlpha,
	 * generalDelay, generalInfo), so calling it more or less often per frame changes the popup
	 * timing. tx, ty, percent and the shared Render.src/Render.dest rectangles are scratch values,
	 * so every draw sets both rectangles just before it runs.
	 */
	public final void renderStatusBar() {
		// health
		if (myPlayer.Died && myWorld.isCOOP) {
			// Continue and credits prompts only appear while myWorld.world is below 100.
			if (myPlayer.hasContinue && myWorld.world<100) {
				// render CONTINUE graphic, if time is right
				if ((worldTicks%24) < 12) {
					tx = 18;
					ty = statusBarY+8;
					Render.dest.set(tx,ty, tx+32,ty+15); Render.src.set(51,99,83,114);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
				}
			} else if (myWorld.world<100) {
				// show credits needed
				tx = 16;
				ty = statusBarY+8;
				renderCreditsNeeded(tx,ty);
			}
		} else {
			tx = 2;
			ty = statusBarY+2;
			if (myPlayer.hasArmor) {
				// Full display above 24. At 24 or below the icon and bar flash with the 24-tick
				// blink.
				if ((myPlayer.armorCounter>24) || ((worldTicks%24) < 12) ) {
					Render.dest.set(tx,ty,tx+8,ty+6); Render.src.set(39,0,47,6);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					// bar
					ty = statusBarY+11;
					Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					ty += 3;
					// current colorbar
					percent = myPlayer.armorCounter * 0.09375f;
					Render.dest.set(tx,ty,tx+(int)percent,ty+4); Render.src.set(72,7,96,11);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					ty += 3;
					// bar
					Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
				}
			} else {
				if ((myPlayer.lives>24) || ((worldTicks%24) < 12) ) {
					Render.dest.set(tx,ty,tx+8,ty+7); Render.src.set(24,0,32,7);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);

					// bar
					ty = statusBarY+11;
					Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					ty += 3;
					// current colorbar
					percent = (24.0f/myPlayer.maxLives*myPlayer.lives );
					Render.dest.set(tx,ty,tx+(int)percent,ty+4); Render.src.set(0,3,24,7);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					ty += 3;
					// bar
					Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
				}
			}


			// The ammo block is shown only when a weapon is held. The weapon icon stays steady and
			// only the bar blinks when ammo is low.
			if (myPlayer.weapon>0) {
				tx = 34;
				ty = statusBarY+2;

				Render.dest.set(tx,ty,tx+7,ty+7); Render.src.set(32,0,39,7);
				Render.drawBitmap(sprites[30], Render.src, Render.dest);
				if ((myPlayer.ammo>24) || ((worldTicks%24) < 12) ) {
					ty = statusBarY+11;
					Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					ty += 3;
					// current colorbar
					percent = (24.0f/myPlayer.maxAmmo*myPlayer.ammo );
					Render.dest.set(tx,ty,tx+(int)percent,ty+4); Render.src.set(0,7,24,11);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					ty += 3;
					Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
				}

			}


			// special drink
			if (myPlayer.hasSpecialDrink) {
				tx = 68;
				if ((myPlayer.specialDrinkCounter>24) || ((worldTicks%24) < 12) ) {
					ty = statusBarY+11;
					Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					ty += 3;
					// current colorbar
					percent = (myPlayer.specialDrinkCounter*0.1875f);
					Render.dest.set(tx,ty,tx+(int)percent,ty+4); Render.src.set(48,7,72,11);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					ty += 3;
					// bar
					Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
				}
			}


			// In single player the continue icon sits at the top right. In co-op it is drawn at
			// the bottom left instead.
			if (myPlayer.hasContinue && !myWorld.isCOOP) {
				tx = Render.width-20;
				ty = statusBarY+11;
				Render.dest.set(tx,ty,tx+18,ty+13); Render.src.set(84,99,102,112);
				Render.drawBitmap(sprites[30], Render.src, Render.dest);
			}
		}

		// Player 2's block mirrors player 1's on the right edge, so icons and bars are
		// right-aligned.
		if (myWorld.isCOOP) {
			// show 2nd player status

			if (!myPlayer2.Died) {

				// health
				tx = Render.width-26;
				ty = statusBarY+2;
				if (myPlayer2.hasArmor) {
					if ((myPlayer2.armorCounter>24) || ((worldTicks%24) < 12) ) {
						Render.dest.set(tx,ty,tx+8,ty+6); Render.src.set(39,0,47,6);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						// bar
						ty = statusBarY+11;
						Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						ty += 3;
						// current colorbar
						percent = myPlayer2.armorCounter * 0.09375f;
						Render.dest.set(tx,ty,tx+(int)percent,ty+4); Render.src.set(72,7,96,11);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						ty += 3;
						// bar
						Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
					}
				} else {
					// Player 2's health and ammo start blinking at 16 or below, not at 24 as for
					// player 1.
					if ((myPlayer2.lives>16) || ((worldTicks%24) < 12) ) {
						// The heart is shifted 16 px into the 24 px slot so it lines up with the
						// right end of the bar.
						Render.dest.set(tx+16,ty,tx+24,ty+7); Render.src.set(24,0,32,7);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);

						// bar
						ty = statusBarY+11;
						Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						ty += 3;
						// current colorbar, filled from the right
						percent = (24.0f/myPlayer2.maxLives*myPlayer2.lives );
						// Fills from the right: the left edge is tx+24-percent and the right edge
						// stays fixed at tx+24.
						Render.dest.set(tx+24-(int)percent,ty,(tx+24),ty+4); Render.src.set(0,3,24,7);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						ty += 3;
						// bar
						Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
					}
				}

				if (myPlayer2.weapon>0) {
					tx = Render.width-60;
					ty = statusBarY+2;
					// The 7 px weapon icon is placed at tx+17, so it ends at the right edge of the
					// 24 px slot.
					Render.dest.set(tx+(24-7),ty,tx+24,ty+7); Render.src.set(32,0,39,7);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					if ((myPlayer2.ammo>16) || ((worldTicks%24) < 12) ) {
						// bar
						ty = statusBarY+11;
						Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						ty += 3;
						// current colorbar
						percent = (24.0f/myPlayer2.maxAmmo*myPlayer2.ammo );
						Render.dest.set(tx+24-(int)percent,ty,(tx+24),ty+4); Render.src.set(0,7,24,11);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						ty += 3;
						Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
					}

				}


				// special drink
				if (myPlayer2.hasSpecialDrink) {
					tx = (Render.width)-90;
					if ((myPlayer2.specialDrinkCounter>24) || ((worldTicks%24) < 12) ) {
						ty = statusBarY+11;
						Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						ty += 3;
						// current colorbar
						percent = (myPlayer2.specialDrinkCounter*0.1875f);
						Render.dest.set(tx,ty,tx+(int)percent,ty+4); Render.src.set(48,7,72,11);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						ty += 3;
						// bar
						Render.dest.set(tx,ty,tx+24,ty+3); Render.src.set(0,0,24,3);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
					}
				}
			} else if (myPlayer.hasContinue && myWorld.world<100) {
				if ((worldTicks%24) < 12) {
					tx = Render.width-48;
					ty = statusBarY+8;

					Render.dest.set(tx,ty,tx+32,ty+15); Render.src.set(51,99,83,114);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
				}
			} else if (myWorld.world<100) {
				tx = Render.width-60;
				ty = statusBarY+8;
				renderCreditsNeeded(tx,ty);
			}
		}

		if (!myWorld.isCOOP) {
			// coin icon
			tx = 2;
			ty = statusBarY+22;

			Render.dest.set(tx,ty,tx+7,ty+7); Render.src.set(117,0,124,7);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);

			// coins
			setDigits(myPlayer.coins, scoreboard);

			tx += 8;
			foundFirst = false;
			// Leading zero slots are skipped until the first nonzero one. Slot 5 is always drawn,
			// so zero coins still shows a single "0".
			for (int t = 2; t < 6; t++) {
				if (foundFirst || (scoreboard[t]!=0) || (t==5)) {
					foundFirst = true;
					// Small digit glyphs are 6 px wide starting at x=54, e.g. digit 3 is taken
					// from 72..78. The 7 px advance leaves a 1 px gap.
					Render.src.set((scoreboard[t]*6)+54,0,(scoreboard[t]*6)+60,7);
					Render.dest.set(tx,ty,tx+6,ty+7);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					tx += 7;
				}

			}

		} else {
			if (myPlayer.hasContinue) {
				tx = 1;
				ty = Render.height-14;
				Render.dest.set(tx,ty,tx+18,ty+13); Render.src.set(84,99,102,112);
				Render.drawBitmap(sprites[30], Render.src, Render.dest);
			}


			// Co-op shows the shared coin count centered, with the large 12x14 digits.
			tx = (Render.width >> 1) - 25;
			ty = statusBarY+4;

			Render.dest.set(tx,ty,tx+13,ty+14); Render.src.set(92,32,105,46);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);

			// coins
			setDigits(myPlayer.coins, scoreboard);
			tx += 12+2;
			foundFirst = false;
			for (int t = 2; t < 6; t++) {
				if (foundFirst || (scoreboard[t]!=0) || (t==5)) {
					foundFirst = true;
					// Large digit glyphs sit in a row at y 11..25, 12 px apart, e.g. digit 4 is
					// taken from 48..60.
					Render.src.set(scoreboard[t]*12,11,12+scoreboard[t]*12,25);
					Render.dest.set(tx,ty,tx+12,ty+14);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					tx += 12;
				}

			}

		}
		// player 1 info popup
		if (myPlayer.stInfoID>0) renderInfoBox(myPlayer, false);

		// player 2 info popup
		if (myPlayer2.stInfoID>0) renderInfoBox(myPlayer2, true);




		// A beacon value of -1 means no beacon. The bar is 32 px wide, so the 24 px source slice
		// is stretched.
		if ((myPlayer.beacon>-1) && myPlayer.showBeacon) {
			tx = (Render.width >> 1) - 16;

			// The beacon bar sits lower in co-op, below the taller co-op status row.
			if (myWorld.isCOOP) ty = 19; else ty = 13;

			Render.dest.set(tx,ty,tx+32,ty+3); Render.src.set(0,0,24,3); // bar
			Render.drawBitmap(sprites[30], Render.src, Render.dest);

			ty += 3;

			// current colorbar
			percent = (myPlayer.beacon * 0.5f);
			Render.dest.set(tx,ty,tx+(int)percent,ty+4); Render.src.set(24,7,48,11);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);

			ty += 3;
			Render.dest.set(tx,ty,tx+32,ty+3); Render.src.set(0,0,24,3); // bar
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			if (myPlayer.isBeacon) {
				tx = (Render.width >> 1) - 20;
				ty -= 7;
				Render.dest.set(tx,ty,tx+9,ty+10); Render.src.set(115,50,124,60);
				Render.drawBitmap(sprites[30], Render.src, Render.dest);
			}
		}


		if (!myWorld.isCOOP) {
			// score, all six digits
			setDigits(myPlayer.score, scoreboard);
			tx = (Render.width >> 1)-18;
			ty = statusBarY+2;
			// The score always shows all six slots, leading zeros included, advancing 6 px with no
			// gap.
			for (int t = 0; t < 6; t++) {
				Render.src.set((scoreboard[t]*6)+54,0,(scoreboard[t]*6)+60,7);
				Render.dest.set(tx,ty,tx+6,ty+7);
				Render.drawBitmap(sprites[30], Render.src, Render.dest);
				tx += 6;
			}
		}

		// The chapter banner and the general popup are exclusive. While worldChapterAlpha is above
		// 0 the popup is not drawn and its fade does not advance.
		if (worldChapterAlpha > 0) {
			Render.setAlpha(worldChapterAlpha);

			tx = (Render.width >> 1) - 23;
			ty = 24;
			Render.dest.set(tx, ty, tx + 29, ty + 7);
			Render.src.set(0,25,29,32);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			tx += 34;

			Render.dest.set(tx, ty, tx + 6, ty + 7);
			// world and level index the 6 px digit strip, so each must be a single digit 0..9 to
			// pick a valid glyph.
			Render.src.set((world*6)+54, 0, (world*6)+60, 7);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			tx += 6;

			Render.dest.set(tx, ty+4, tx + 3, ty + 7);
			Render.src.set(114, 4, 117, 7);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			tx += 3;

			Render.dest.set(tx, ty, tx + 6, ty + 7);
			Render.src.set((level*6)+54, 0, (level*6)+60, 7);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			ty += 8;

			// nice bar
			tx = (Render.width >> 1)-50;
			Render.src.set(0,0,20,3);
			// Tiles the 20 px slice from center-50 to center+50: five segments, 100 px in all.
			while (tx<(Render.width >> 1)+50) {
				Render.dest.set(tx,ty, tx + 20,ty+3);
				Render.drawBitmap(sprites[30], Render.src, Render.dest);
				tx += 20;
			}
			// and now TITLES
			ty += 4;

			if (myWorld.inTutorial) {
				tx = (Render.width >> 1) - 33;

				Render.dest.set(tx, ty, tx + 66, ty + 14);
				Render.src.set(0, 239, 66, 253);
			} else {
				// worldOrder maps the world to its title graphic. worldOrder has 16 entries, so
				// world must stay below 16, and only entries 1..6 select a title.
				switch(worldOrder[world]) {
					case 1:
						tx = (Render.width >> 1) - 40;
						Render.dest.set(tx, ty, tx + 80, ty + 14);
						Render.src.set(0, 46, 80, 60);
						break;
					case 2:
						tx = (Render.width >> 1) - 39;
						Render.dest.set(tx, ty, tx + 77, ty + 14);
						Render.src.set(0, 32, 77, 46);
						break;
					case 3:
						tx = (Render.width >> 1) - 29;
						Render.dest.set(tx, ty, tx + 58, ty + 14);
						Render.src.set(0, 85, 58, 99);
						break;
					case 4:
						tx = (Render.width >> 1) - 21;
						Render.dest.set(tx, ty, tx + 42, ty + 14);
						Render.src.set(60, 85, 102, 99);
						break;
					case 5:
						tx = (Render.width >> 1) - 17;
						Render.dest.set(tx, ty, tx + 34, ty + 14);
						Render.src.set(0, 113, 34, 127);
						break;
					case 6:
						tx = (Render.width >> 1) - 43;
						Render.dest.set(tx, ty, tx + 86, ty + 14);
						Render.src.set(111, 114, 197, 128);
						break;
				}
			}
			Render.drawBitmap(sprites[30], Render.src, Render.dest);

			Render.setAlpha(255);

		} else {
			if (generalInfo!=0) {
				// Fade state machine. The popup fades in by 8 per frame up to generalAlphaTarget,
				// then holds there while generalDelay counts down. Once the delay reaches 0 the
				// target drops to 0, it fades out by 8, and it clears itself. E.g. a target of 200
				// takes 25 frames to reach.
				if (generalAlpha <= generalAlphaTarget) {
					// The sound plays once, on the first fade-in frame, and only for positive
					// generalInfo. Achievements (negative values) get no sound here.
					if ((generalAlpha == 0) && (generalInfo > 0)) {
						playSound(FX_ACHIEVE);
					}
					generalAlpha += 8;
					if (generalAlpha >= generalAlphaTarget) {
						generalAlpha = generalAlphaTarget;
						generalDelay--;
						if (generalDelay <= 0) {
							generalAlphaTarget = 0;
						}
					}
				} else if (generalAlpha > generalAlphaTarget) {
					generalAlpha -= 8;
					// Reaching the target ends the popup: alpha and generalInfo are both zeroed,
					// so the next frame skips this block.
					if (generalAlpha <= generalAlphaTarget) {
						generalAlpha = 0;
						generalInfo = 0;
					}
				}

				Render.setARGB(generalAlpha,0,0,0);
				Render.fillRect(0,18,Render.width,32);

				// Text alpha runs 76 above the backdrop alpha and is capped at 255, so the text is
				// readable while the black band is still faint.
				tx = 76+generalAlpha;
				if (tx>255) tx = 255;
				Render.setAlpha(tx);

				// A negative generalInfo encodes an achievement index as -(generalInfo+1): -1
				// gives 0, -5 gives 4.
				if (generalInfo<0) {
					// achievement!
					tx = (Render.width >> 1)-87;
					ty = 26;
					Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);

					tx += 16;
					Render.dest.set(tx,ty,tx+79,ty+7); Render.src.set(135,128,214,135);
					Render.drawBitmap(sprites[1], Render.src, Render.dest);

					ty += 8;

					renderAchievement(tx,ty,-(generalInfo+1));
				} else {
					// Values 1..17 pick a fixed message strip from sprites[1]. Any other positive
					// value draws only the backdrop band.
					switch (generalInfo) {
						case 17:
							tx = (Render.width >> 1)-46;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+75,ty+7); Render.src.set(0,274,75,281);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 16:
							tx = (Render.width >> 1)-95;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+171,ty+7); Render.src.set(0,267,171,274);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 15:
							tx = (Render.width >> 1)-95;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+153,ty+14); Render.src.set(0,253,153,267);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 14:
							tx = (Render.width >> 1)-43;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+67,ty+7); Render.src.set(0,246,67,253);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 13:
							tx = (Render.width >> 1)-95;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+173,ty+14); Render.src.set(0,232,173,246);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 12:
							tx = (Render.width >> 1)-64;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+115,ty+14); Render.src.set(0,218,115,232);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 11:
							tx = (Render.width >> 1)-66;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+91,ty+7); Render.src.set(112,211,203,218);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 10:
							tx = (Render.width >> 1)-66;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+115,ty+14); Render.src.set(0,176,115,190);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 9:
							tx = (Render.width >> 1)-26;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+37,ty+7); Render.src.set(103,93,140,100);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 8:
							tx = (Render.width >> 1)-22;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+30,ty+7); Render.src.set(72,93,102,100);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 7:
							tx = (Render.width >> 1)-70;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+126,ty+14); Render.src.set(92,114,218,128);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 6:
							tx = (Render.width >> 1)-67;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+121,ty+14); Render.src.set(72,79,193,93);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 5:
							tx = (Render.width >> 1)-54;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+97,ty+7); Render.src.set(72,72,169,79);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 4:
							tx = (Render.width >> 1)-59;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+103,ty+14); Render.src.set(32,128,135,142);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 3:
							tx = (Render.width >> 1)-60;
							ty = 26;
							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+86,ty+7); Render.src.set(0,121,86,128);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);

							ty += 7;
							Render.dest.set(tx,ty,tx+104,ty+7); Render.src.set(0,100,104,107);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 2:
							tx = (Render.width >> 1)-53;
							ty = 26;

							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+91,ty+7); Render.src.set(0,114,91,121);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						case 1:
							tx = (Render.width >> 1)-87;
							ty = 26;

							Render.dest.set(tx,ty,tx+15,ty+16); Render.src.set(103,114,118,130);
							Render.drawBitmap(sprites[28], Render.src, Render.dest);

							tx += 16;
							Render.dest.set(tx,ty,tx+169,ty+14); Render.src.set(0,100,169,114);
							Render.drawBitmap(sprites[1], Render.src, Render.dest);
							break;
						default:
							break;
					}
				}
				Render.setAlpha(255);
			}
		}


		// On-screen touch controls are drawn only for a touchscreen controller, outside co-op, in
		// GameState 43.
		if (GameInput.controller1.isTouchscreen && !myWorld.isCOOP && (GameState==INGAME)) {
			// render touch objects at most its subtle way....
			for (int t = 4; --t>=0; ) {
				tx = activePlayer.stickX[t];
				ty = activePlayer.stickY[t];


				switch(t) {
					case 0: // left
						Render.setAlpha(120);
						Render.dest.set(tx,ty,tx+30,ty+30); Render.src.set(0,0,30,30);
						Render.drawBitmap(sprites[29], Render.src, Render.dest);
						Render.setAlpha(255);

						Render.dest.set(tx+8,ty+8,tx+18,ty+22); Render.src.set(84,60,94,74);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						break;
					case 1: // right
						Render.setAlpha(120);
						Render.dest.set(tx,ty,tx+30,ty+30); Render.src.set(30,0,60,30);
						Render.drawBitmap(sprites[29], Render.src, Render.dest);
						Render.setAlpha(255);

						Render.dest.set(tx+12,ty+8,tx+22,ty+22); Render.src.set(94,60,104,74);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						break;
					case 2: // jump
						Render.setAlpha(120);
						Render.dest.set(tx,ty,tx+30,ty+30); Render.src.set(60,0,90,30);
						Render.drawBitmap(sprites[29], Render.src, Render.dest);
						Render.setAlpha(255);

						Render.dest.set(tx+8,ty+10,tx+22,ty+20); Render.src.set(104,60,118,70);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						break;
					case 3: // fire
						Render.setAlpha(120);
						Render.dest.set(tx,ty,tx+30,ty+30); Render.src.set(60,0,90,30);
						Render.drawBitmap(sprites[29], Render.src, Render.dest);
						Render.setAlpha(255);

						Render.dest.set(tx+8,ty+8,tx+22,ty+22); Render.src.set(104,70,118,84);
						Render.drawBitmap(sprites[30], Render.src, Render.dest);
						break;

					default:
						break;
				}

			}
			// second set of controls, at half screen height
			if (myWorld.isCOOP) {
				for (int t = 4; --t>=0; ) {
					tx = activePlayer.stickX[t];
					ty = (Render.height >> 1);

					switch(t) {
						case 0: // left
							Render.setAlpha(120);

							Render.dest.set(tx,ty,tx+30,ty+30); Render.src.set(0,0,30,30);
							Render.drawBitmap(sprites[29], Render.src, Render.dest);
							Render.setAlpha(255);

							Render.dest.set(tx+10,ty+7,tx+20,ty+21); Render.src.set(84,60,94,74);
							Render.drawBitmap(sprites[30], Render.src, Render.dest);
							break;
						case 1: // right
							Render.setAlpha(120);
							Render.dest.set(tx,ty,tx+30,ty+30); Render.src.set(30,0,60,30);
							Render.drawBitmap(sprites[29], Render.src, Render.dest);
							Render.setAlpha(255);

							Render.dest.set(tx+10,ty+7,tx+20,ty+21); Render.src.set(94,60,104,74);
							Render.drawBitmap(sprites[30], Render.src, Render.dest);
							break;
						case 2: // jump
							Render.setAlpha(120);
							Render.dest.set(tx,ty,tx+30,ty+30); Render.src.set(60,0,90,30);
							Render.drawBitmap(sprites[29], Render.src, Render.dest);
							Render.setAlpha(255);

							Render.dest.set(tx+10,ty+10,tx+20,ty+20); Render.src.set(104,60,118,70);
							Render.drawBitmap(sprites[30], Render.src, Render.dest);
							break;
						case 3: // fire
							Render.setAlpha(120);
							Render.dest.set(tx,ty,tx+30,ty+30); Render.src.set(60,0,90,30);
							Render.drawBitmap(sprites[29], Render.src, Render.dest);
							Render.setAlpha(255);

							Render.dest.set(tx+7,ty+7,tx+21,ty+21); Render.src.set(104,70,118,84);
							Render.drawBitmap(sprites[30], Render.src, Render.dest);
							break;

						default:
							break;
					}

				}
			}

			// exit game button
			Render.setAlpha(120);
			// The exit button is drawn at alpha 120 and sits 30 px above the bottom edge,
			// centered.
			tx = (Render.width >> 1)-6;
			ty = Render.height-30;
			Render.dest.set(tx,ty,tx+14,ty+14); Render.src.set(90,14,104,28);
			Render.drawBitmap(sprites[29], Render.src, Render.dest);
			Render.setAlpha(255);
		}
		Render.setAlpha(255);

		// markers for players above the top of the screen
		if (myWorld.isCOOP) {
			// In co-op a player scrolled above the view gets a 14 px marker at the top edge,
			// centered on their screen x by the -7 offset.
			if (!myPlayer.Died && ((myPlayer.y-myWorld.worldOffsetY)<0)) {
				tx = myPlayer.x-myWorld.worldOffset;
				tx -= 7;
				ty = 1;
				Render.dest.set(tx,ty,tx+14,ty+9);
				Render.src.set(135,62,149,71);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
			}
			if (!myPlayer2.Died && ((myPlayer2.y-myWorld.worldOffsetY)<0)) {
				tx = myPlayer2.x-myWorld.worldOffset;
				tx -= 7;
				ty = 1;
				Render.dest.set(tx,ty,tx+14,ty+9);
				Render.src.set(135,62,149,71);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
			}
		}
		Render.setAlpha(255);
	}

	/**
	 * Slides the achievement panel toward popAchievementYTarget by half the gap each frame, holds
	 * it there for popAchievementDelay frames, then sends it back to -32.
	 */
	public final void renderUnlockedAchievement() {
		if (popAchievementY<popAchievementYTarget) {
			// Halving never closes the last pixel from below: from -32 toward 10 the Y runs -11,
			// -1, 4, 7, 8, 9 and then stays at 9. That is why the hold starts once within 2 of the
			// target.
			popAchievementY=popAchievementY+((popAchievementYTarget-popAchievementY)>>1);
			if (popAchievementY>popAchievementYTarget-2) {
				if (this.popAchievementDelay>0) {
					this.popAchievementDelay--;
				} else {
					popAchievementYTarget=-32;
				}
			}
		} else
		if (popAchievementY>popAchievementYTarget) {
			popAchievementY=popAchievementY-((popAchievementY-popAchievementYTarget)>>1);
			// Snaps to the target on the way out, because halving alone would stall one pixel
			// away.
			if (popAchievementY<popAchievementYTarget+2) popAchievementY=popAchievementYTarget;
		}

		
		// The panel is drawn only while Y differs from the target, so reaching -32 hides it. While
		// it rests one pixel short of its target, it stays drawn.
		if (popAchievementY!=popAchievementYTarget) {
			tx=(Render.width>>1)-54;
			ty=popAchievementY;
			Render.dest.set(tx, ty, tx+108, ty+17);
			Render.src.set(0, 128, 108, 145);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			
			// A negative ID skips the icon, and isAchieved chooses which of the two icons is
			// shown.
			if (popAchievementID>=0) {
				if (!activePlayer.isAchieved(popAchievementID)) {
					Render.dest.set(tx+4, ty+4, tx+14, ty+14);
					Render.src.set(66, 145, 76, 155);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);				
				} else {
					Render.dest.set(tx+4, ty+4, tx+14, ty+14);
					Render.src.set(76, 145, 86, 155);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);	
				}
			}
			
			renderAchievement(tx+20, ty+6, popAchievementID);
		}
		
	}

	public final void renderInfoBox(Player p, boolean rightSide) {
		
		if (p.stBoxY==48) {
			playSound(FX_COIN);
		}
		
		if (myPlayer.weapon>1) {
			unlockAchievement(PlayerProfile.A_GRABNEWWEAPON);
		}
		
		if (myPlayer.weapon==4) {
			unlockAchievement(PlayerProfile.A_TAKEJETPACKRIDE);
		}
		
		if (myPlayer.weapon==9) {
			unlockAchievement(PlayerProfile.A_EASTERBUNNY);
		}
		
		// Negative Y is above the resting place. The speed grows by 1 per frame up to 4 and snaps
		// to 0 once it reaches or passes 0 while moving down.
		p.stBoxY+=p.stBoxYSpeed;
		if (p.stBoxY<2 && p.stBoxYSpeed<4) p.stBoxYSpeed++;
		if (p.stBoxY>=0 && p.stBoxYSpeed>=0) {
			p.stBoxYSpeed=0;
			p.stBoxY=0;		
		}
		
		p.stFaceY+=p.stFaceYSpeed;
		if (p.stFaceY<2 && p.stFaceYSpeed<4) p.stFaceYSpeed++;
		if (p.stFaceY>=0 && p.stFaceYSpeed>=0) {
			p.stFaceYSpeed=0;
			p.stFaceY=0;		

			// The fade starts only after the face has landed and stFaceDelay has run out. At 16
			// per frame, an alpha of 255 hits 0 on the 16th frame, which clears stInfoID.
			if (p.stFaceDelay>0) p.stFaceDelay--; else {
				p.stAlpha=p.stAlpha-16;
				if (p.stAlpha<=0) {
					p.stAlpha=0;
					p.stInfoID=-1;
				}
			}
		}
		
		Render.setAlpha(p.stAlpha);

		if (rightSide) {
			tx=Render.width-96;
		} else {
			tx=12;
		}
		
		ty=22+p.stBoxY;
		Render.dest.set(tx, ty, tx+84, ty+25);
		Render.src.set(0, 60, 84, 85);
		Render.drawBitmap(sprites[30], Render.src, Render.dest);

		// IDs up to 8 get the header label and push the text 9 pixels down. ID 9 skips the header
		// and uses its own offset.
		if (p.stInfoID<=8) {
			if (rightSide) {
				tx+=4;
			} else {
				tx+=13;
			}
			ty+=5;
			Render.dest.set(tx,ty,tx+19,ty+7);
			Render.src.set(51,72,70,79);
			
			Render.drawBitmap(sprites[1], Render.src, Render.dest);
			ty+=9;
		}
		
		switch (p.stInfoID) {
			case 1: 
				Render.dest.set(tx,ty,tx+50,ty+7);
				Render.src.set(0,72,50,79);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
				break;
			case 2: 
				Render.dest.set(tx,ty,tx+42,ty+7);
				Render.src.set(0,79,42,86);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
				break;							
			case 3: 
				Render.dest.set(tx,ty,tx+29,ty+7);
				Render.src.set(42,79,71,86);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
				break;	
			case 4: 
				Render.dest.set(tx,ty,tx+33,ty+7);
				Render.src.set(0,93,33,100);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
				break;											
			case 5: 
				Render.dest.set(tx,ty,tx+35,ty+7);
				Render.src.set(34,93,69,100);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
				break;					
			case 6: 
				Render.dest.set(tx,ty,tx+27,ty+7);
				Render.src.set(142,93,169,100);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
				break;								
			case 7: 
				Render.dest.set(tx,ty,tx+43,ty+7);
				Render.src.set(170,100,213,107);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
				break;					
			case 9: 
				tx+=10;
				ty+=5;
				Render.dest.set(tx,ty,tx+71,ty+7);
				Render.src.set(0,86,71,93);
				Render.drawBitmap(sprites[1], Render.src, Render.dest);
				break;										
		}
		if (rightSide) {
			tx=Render.width-23;
		} else {
			tx=2;
		}
		
		// draw face!
		ty=24+p.stFaceY;
		Render.dest.set(tx, ty, tx+19, ty+18);
		Render.src.set(105, 32, 124, 50);
		Render.drawBitmap(sprites[30], Render.src, Render.dest);				
		
		tx=tx+4;
		ty=ty+3;
		Render.dest.set(tx, ty, tx+11, ty+12);
		// Face frames are 11 pixels wide, one per characterID. ID 2 reads x 182 to 193.
		Render.src.set(160+(p.characterID*11), 11, 171+(p.characterID*11), 23);
		Render.drawBitmap(sprites[28], Render.src, Render.dest);
		
		// Restores full opacity so later draws are not faded by stAlpha.
		Render.setAlpha(255);
	}

	/**
	 * ID 7 draws nothing. The dx position against half the screen width picks which side the box
	 * goes on.
	 */
	public final void renderSoldier(int id, int dx, int y) {
		if (id==7) return;
		int faceX;
		int textX;

		if (dx<Render.width>>1) {
			faceX=2;
			Render.dest.set(15, y-7, 99, y+18);
			Render.src.set(0, 60, 84, 85);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			textX=dx+17;
		} else {
			faceX=Render.width-19;
			Render.dest.set(faceX-77, y-7, faceX+7, y+18);
			Render.src.set(0, 60, 84, 85);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			textX=faceX-72;
		}
		
		// A locked soldier gets only a single label, with no face, name, tours or levels.
		if (!activePlayer.didUnlockCharacter(id)) {
			Render.dest.set(textX, y, textX+23, y+5);
			Render.src.set(142, 130, 165, 135);
			Render.drawBitmap(sprites[28], Render.src, Render.dest);
		} else {
			// draw face!
			Render.dest.set(faceX, y-4, faceX+19, y+14);
			Render.src.set(105, 32, 124, 50);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);				
			faceX+=4;
			Render.dest.set(faceX, y, faceX+11, y+12);
			Render.src.set(160+(id*11), 11, 171+(id*11), 23);
			Render.drawBitmap(sprites[28], Render.src, Render.dest);

			
			// draw soldier name
			int labelY=y-2;
			switch (id) {
				case 0:
					Render.dest.set(textX, labelY, textX+63, labelY+5);
					Render.src.set(0, 109, 63, 114);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);
					break;
				case 1:
					Render.dest.set(textX, labelY, textX+48, labelY+5);
					Render.src.set(64, 109, 112, 114);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);
					break;
				case 2:
					Render.dest.set(textX, labelY, textX+52, labelY+5);
					Render.src.set(167, 130, 219, 135);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);
					break;
				case 3:
					Render.dest.set(textX, labelY, textX+32, labelY+5);
					Render.src.set(113, 109, 145, 114);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);
					break;
				case 4:
					Render.dest.set(textX, labelY, textX+32, labelY+5);
					Render.src.set(145, 109, 177, 114);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);
					break;
				case 5:
					Render.dest.set(textX, labelY, textX+48, labelY+5);
					Render.src.set(178, 109, 226, 114);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);
					break;
				case 6:
					Render.dest.set(textX, labelY, textX+19, labelY+5);
					Render.src.set(227, 109, 246, 114);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);
					break;
			}
			labelY=labelY+6;
			
			// draw tour count
			int tx=textX;
			Render.dest.set(textX, labelY, textX+21, labelY+5);
			Render.src.set(248, 109, 269, 114);
			Render.drawBitmap(sprites[28], Render.src, Render.dest);
			setDigits(activePlayer.tours[id], scoreboard);
			
			// Leading zero digits of the 6-digit scoreboard are skipped, but the last digit always
			// draws, so a count of 0 shows "0".
			foundFirst=false;
			textX+=22;
			for (int a=0;a<6;a++) {
				if (foundFirst || scoreboard[a]!=0 || a==5) {
					foundFirst=true;
					Render.dest.set(textX, labelY, textX+3, labelY+5);
					// Digit glyphs are 3 pixels wide, so digit d starts at 29+3d, and each one
					// advances 4 pixels on screen.
					Render.src.set(29+(scoreboard[a]*3), 25, 32+(scoreboard[a]*3), 30);
					Render.drawBitmap(sprites[30], Render.src, Render.dest);
					textX=textX+4;
				}
			}
			
			// draw levels
			for (int a=1;a<16;a++) {
				if (activePlayer.maxLevelReached[id][a]>0) {
					Render.dest.set(tx, labelY+6, tx+3, labelY+7+6);
					Render.src.set(282+(activePlayer.maxLevelReached[id][a]*3), 28+(a*7), 282+(activePlayer.maxLevelReached[id][a]*3)+3, 28+(a*7)+7);
					Render.drawBitmap(sprites[28], Render.src, Render.dest);
					tx=tx+4;
				}
			}
			
		}
	}

	public final void renderCreditsNeeded(int x, int y) {
		Render.dest.set(x,y,x+33,y+14);
		Render.src.set(0,99,33,113);
		Render.drawBitmap(sprites[30], Render.src, Render.dest);
	}

	private void initSounds() {
		 FX_SPLASH = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxsplash.mp3"));
	     FX_JUMP = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxjump.mp3"));
	     FX_LAND = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxland.mp3"));
	     FX_DIE = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxdie.mp3"));
	     FX_PLOP = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxplop.mp3"));
	     FX_SHOOT = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxshoot.mp3"));
	     FX_SHOOT2 = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxshoot1.mp3"));
	     FX_SHOOT3 = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxshoot2.mp3"));
	     FX_SHOOT4 = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxshoot3.mp3"));
	     FX_ROCKETSHOOT = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxrocketshoot.mp3"));
	     FX_EXPLODE = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxexplode.mp3"));
	     FX_EXPLODE2 = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxexplode2.mp3"));
	     FX_CHYMLOCK = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxchymlock.mp3"));
	     FX_CHOPPER = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxchop.mp3"));
	     FX_CLICK = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxclick.mp3"));
	     FX_PICKUP = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxpickup.mp3"));
	     FX_BOUNCE = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxbounce.mp3"));
	     FX_BIGSHOOT = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxbigshoot.mp3"));
	     FX_FLAME = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxflame.mp3"));
	     FX_COIN = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxcoin.mp3"));
	     FX_BIGSHOOT2 = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxbigshoot2.mp3"));
	     FX_ACHIEVE = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxachieve.mp3"));
	     FX_DRILL = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxdrill.mp3"));
	     FX_WORM = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxworm.mp3"));
	     FX_LASER = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxlaser.mp3"));
	     FX_FLAME2 = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxflame2.mp3"));	     
	     FX_COIN2 = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxcoin2.mp3"));
	     FX_FLAME3 = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxflame3.mp3"));
	     FX_CLANG = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxclang.mp3"));
	     FX_STEAM = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxsteam.mp3"));
	     FX_CHICK = Gdx.audio.newSound(Gdx.files.internal("audio/"+"fxchick.mp3"));
	}

	public final void playPlayerSounds(Player p) {
		if (p.doJumpSound) {
			p.doJumpSound = false;
			playSound(FX_JUMP);
		} 
		if (p.doLandSound) {
			p.doLandSound = false;
			playSound(FX_LAND);
		} 
		if (p.doShootSound) {
			p.doShootSound = false;
			// Weapons without their own case share the random shoot sounds.
			switch (p.weapon) {
				case 6 : playSound(FX_ROCKETSHOOT); break;
				case 2 :
					playSound(FX_FLAME);
					break;
				case 3:
					playSound(FX_LASER);
					break;
				case 7:
					playSound(FX_FLAME3);
					break;
				default : playShoot(); break;
			}
		}
		if (p.doGrabSound) {
			p.doGrabSound = false;
			playSound(FX_PICKUP);
		}
	}

	public void playShoot() {
		// Any value other than 0 to 2 plays nothing.
		switch (getRandom(3)) {
			case 0 : playSound(FX_SHOOT2); break;
			case 1 : playSound(FX_SHOOT3); break;
			case 2 : playSound(FX_SHOOT4); break;
		}  
	}

	public void playSound(Sound s) {
		// activePlayer must be set before any sound plays.
		if (activePlayer.useSFX) s.play(1f);
	}

	public void stopAllSounds() {
		if (myGameMusic!=null) myGameMusic.stop();
	}

	public void playBackground() {
		// myGameMusic must be loaded whenever useMusic is on.
		if (activePlayer.useMusic) {
			myGameMusic.setLooping(true);
			myGameMusic.play();
			myGameMusic.setVolume(0.5f);
		}
	}

	public void stopBackground() {
		// Nothing is stopped while useMusic is off. stopAllSounds stops regardless of that flag.
		if (activePlayer.useMusic) {
			if (myGameMusic!=null && myGameMusic.isPlaying()) myGameMusic.stop();
		}
	}

	public final void getMusic(boolean nextInOrder) {
		int r;
		if(nextInOrder == true) {
			r = myCanvas.lastTune;
			r++;
			if(r>5) { r=0; }
		}else{
			r=myCanvas.lastTune;
			// lastTune starts at -1, so the first pick always passes; after that the same tune
			// never plays twice in a row.
			while(r==myCanvas.lastTune) { r = getRandom(6); }
		}
		
		// The menu state always plays tune 0, whatever was picked.
		if(GameState==INMENU) { r=0; }
		
		// The previous track is released before its reference is replaced.
		if(myGameMusic!=null) { myGameMusic.dispose(); }
		
		// iOS loads mp3 files and every other platform ogg; r of 0, or any value outside 1 to 5,
		// falls to tune1.
		if(isIOS==true) {
			switch(r) {
				case 1:
					myGameMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/tune2.mp3"));
					break;
				case 2:
					myGameMusic= Gdx.audio.newMusic(Gdx.files.internal("audio/tune3.mp3"));
					break;
				case 3:
					myGameMusic= Gdx.audio.newMusic(Gdx.files.internal("audio/tune4.mp3"));
					break;
				case 4:
					myGameMusic= Gdx.audio.newMusic(Gdx.files.internal("audio/tune5.mp3"));
					break;
				case 5:
					myGameMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/tune6.mp3"));
					break;
				default:
					myGameMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/tune1.mp3"));
					break;
			}
		}else{
			switch(r) {
				case 1:
					myGameMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/tune2.ogg"));
					break;
				case 2:
					myGameMusic= Gdx.audio.newMusic(Gdx.files.internal("audio/tune3.ogg"));
					break;
				case 3:
					myGameMusic= Gdx.audio.newMusic(Gdx.files.internal("audio/tune4.ogg"));
					break;
				case 4:
					myGameMusic= Gdx.audio.newMusic(Gdx.files.internal("audio/tune5.ogg"));
					break;
				case 5:
					myGameMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/tune6.ogg"));
					break;
				default:
					myGameMusic = Gdx.audio.newMusic(Gdx.files.internal("audio/tune1.ogg"));
					break;
			}
		}

		myCanvas.lastTune = r;
	}

	public void setDigits(int number, int []toThis){
		int ii=0;
		for(int i=0;i<toThis.length;i++){
			toThis[i]=0;
		}
		
		// Digits fill from the right and stop once the number runs out, so leading slots stay 0.
		// 407 in five slots gives 0,0,4,0,7, and digits beyond the array length are dropped, so
		// 123456 in three slots gives 4,5,6.
		ii=toThis.length-1;
		while(ii>=0){
			toThis[ii]=number%10;
			number=number/10;
			if(number==0){ 
				ii=-1;
			}else{
				ii--;
			}
		}
	}

	public final void doControlls() {
		// When both players are blocked the press flags keep their values from the previous frame.
		if(myPlayer.blockPlayerMovement==true && myPlayer2.blockPlayerMovement==true) { return; }
		myPlayer.leftPressed=false;
		myPlayer.rightPressed=false;
		myPlayer.jumpPressed=false;
		myPlayer.actionPressed=false;

		myPlayer2.leftPressed=false;
		myPlayer2.rightPressed=false;
		myPlayer2.jumpPressed=false;
		myPlayer2.actionPressed=false;
		
		// pause handling
		if(GameInput.controller1.isTouchscreen == true) {
			tx = Render.width / 2 - 6;
			ty = Render.height-30;
			// The hit area is a 22 pixel square starting 4 pixels left of and above tx,ty.
			// Clearing touchReleased stops one release being handled twice.
			if (GameInput.touchReleased == true && GameInput.touchX >= tx - 4 && GameInput.touchX <= tx + 18 && GameInput.touchY >= ty - 4 && GameInput.touchY <= ty + 18) {
				GameInput.touchReleased = false;
				InitPauseMenu();
			}
		}
		
		int c=0;
		
		c=4;
		// Buttons 3 down to 0 are action, jump, right and left. Every touch point is tested so
		// several can be held together. Only player 1 takes touch input.
		while(--c>=0) {
			tx=activePlayer.stickX[c];
			ty=activePlayer.stickY[c];
			// Each 40 pixel hit box starts 4 pixels up and left of the stick position, clamped at
			// the screen edge.
			tx-=4;
			ty-=4;
			
			if(ty<0) { ty=0; }
			if(tx<0) { tx=0; }
			
			int c2=GameInput.mTouchX.length;
			while(--c2>=0) {
				float y = GameInput.mTouchY[c2];
				float x = GameInput.mTouchX[c2];
				
				if (x >= tx && x <= tx + 40 && y >= ty && y <= ty + 40) {
					switch(c) {
						case 0:
							myPlayer.leftPressed = true;
							break;
						case 1:
							myPlayer.rightPressed = true;
							break;
						case 2:
							myPlayer.jumpPressed = true;
							break;
						case 3:
							myPlayer.actionPressed = true;
							break;
					}
					GameInput.touchReleased = false;
				}
			}
			
		}
		
		if (GameInput.controller1.backPressed == true && GameInput.controller1.backLocked==false) {
			// The lock keeps a held back button from reopening the pause menu each frame.
			GameInput.controller1.backLocked=true;
			InitPauseMenu();
		}
		
		if(GameInput.controller1.leftPressed==true) { myPlayer.leftPressed=true; GameInput.controller1.leftLocked=true; }
		if(GameInput.controller1.rightPressed==true) { myPlayer.rightPressed=true; GameInput.controller1.rightLocked=true; }
		// && binds tighter than ||, so this reads as keyboard up, or gamepad A.
		if(GameInput.controller1.upPressed == true && GameInput.controller1.isKeyboard==true || GameInput.controller1.BUTTON_A==true && GameInput.controller1.isGamepad==true) {
			myPlayer.jumpPressed=true;
		}
		
		if(GameInput.controller1.BUTTON_X==true) { GameInput.controller1.BUTTON_Xlocked=true; myPlayer.actionPressed=true; }

		if(GameInput.controller2.leftPressed==true) { myPlayer2.leftPressed=true; GameInput.controller2.leftLocked=true; }
		if(GameInput.controller2.rightPressed==true) { myPlayer2.rightPressed=true; GameInput.controller2.rightLocked=true; }
		// Only A is locked for player 2; up from any device also counts as jump.
		if(GameInput.controller2.upPressed == true || GameInput.controller2.BUTTON_A==true) { if(GameInput.controller2.BUTTON_A==true){GameInput.controller2.BUTTON_Alocked=true; }
			myPlayer2.jumpPressed=true;
		}
		
		if(GameInput.controller2.BUTTON_X==true) { GameInput.controller2.BUTTON_Xlocked=true; myPlayer2.actionPressed=true; }
		
	}

	public final void setChapter() {
		worldChapterAlpha=0;
		worldChapterAlphaTarget=255;
		worldChapterDelay=64;
	}

	public final void initMenu() {
		destroyMap();
		
		// The state must be set before getMusic so the menu tune is chosen.
		GameState=INMENU;
		getMusic(false);
		
		if(GameState!=INSPLASH) {
			if(myAds!=null) { myAds.showBanner(); myAds.showInterstitial(); }
		}

		menuSlide1=200;
		menuSlide2=0;
		
		// Clouds are placed only once the screen width is known; only the first three of the six
		// are set here.
		if(Render.width>0) {
			int c=3;
			while(--c>=0) {
				cloudX[c]=getRandom(Render.width);
				cloudY[c]=getRandom(40);
			}
		}
		
		menuSelected1=myPlayer.characterID;
		menuSelected2=myPlayer2.characterID;
		menuSelected1=1;
		menuSelected2=-1;

		if(GameInput.controllersFound > 0) {
			menuSettingsItem=1;
		}else{
			menuSettingsItem=0;
		}		
		
		paused=false;
		saveSettings();
		
		if(GameInput.controllersFound < 2) {
			myWorld.isCOOP = false;
		}
		
		nextState=INMENU;
		playBackground();
	}

	public final void InitPauseMenu() {
		paused=true;
		GameState=INPAUSE;
		menuSettingsItem=0;
		if(myAds!=null) { myAds.showBanner(); myAds.showInterstitial(); }

		if(GameInput.controllersFound > 0) {
			menuSettingsItem=1;
		}

		menuSlide1=200;
		menuSlide2=0;

		stopBackground();
	}

	public final void initContinue() {
		paused=true;
		continueUseCount=9;
		GameState=INCONTINUE;
	}

	public final void initAnimation() {
		GameState = INANIMATION;
		if(myAds!=null) { myAds.showBanner(); }

		
		statusBarY = -200;
		statusBarTarget = 4;
		generalAlpha = 0;
		generalAlphaTarget=255;

		// worldOrder values 1 to 6 load that world's intro picture; any other value skips the
		// intro, stops the music and goes straight to state 52.
		switch(worldOrder[world]) {
			case 1:
				sprites[26] = new Texture(Gdx.files.internal("anim01.png"));
				break;
			case 2:
				sprites[26] = new Texture(Gdx.files.internal("anim02.png"));
				break;
			case 3:
				sprites[26] = new Texture(Gdx.files.internal("anim03.png"));
				break;
			case 4:
				sprites[26] = new Texture(Gdx.files.internal("anim04.png"));
				break;
			case 5:
				sprites[26] = new Texture(Gdx.files.internal("anim05.png"));
				break;
			case 6:
				sprites[26] = new Texture(Gdx.files.internal("anim06.png"));
				break;
			default:
				stopBackground();
				GameState=INITMAP;
				if(myAds!=null) { myAds.hideBanner(); }
				break;
		}	
	}

	/**
	 * splashY is reused as the temporary, so its earlier value is lost. Bar position and alpha
	 * move with the mission so each bar keeps its look.
	 */
	public final void swapMissions(int m1, int m2) {
		splashY = myCanvas.activePlayer.getMission(m1);
		int h = missionY[m1];
		int w = missionX[m1];
		int a = missionAlpha[m1];

		myCanvas.activePlayer.setMission(m1,myCanvas.activePlayer.getMission(m2));
		missionY[m1] = missionY[m2];
		missionX[m1] = missionX[m2];
		missionAlpha[m1] = missionAlpha[m2];
		
		myCanvas.activePlayer.setMission(m2,splashY);
		missionY[m2] = h;
		missionX[m2] = w;
		missionAlpha[m2] = a;
	}

	public final void renderAchievement(int x, int y, int achievement) {
		if(achievement == -888) {
			Render.dest.set(x+6, y, x+6+51, y+7);
			Render.src.set(170, 85, 221, 85+7);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			return;
		}

		if(achievement == -99) {
			Render.dest.set(x+6, y, x+6+55, y+7);
			Render.src.set(131, 0, 186, 7);
			Render.drawBitmap(sprites[30], Render.src, Render.dest);
			return;
		}
		
		if(activePlayer.getAchievement(achievement) < 0) { return; }
		
		int c;
		// Values below 15 show as a one-based count: the value plus one is drawn from a digit
		// strip where glyph n sits at x 54+n*6.
		if(activePlayer.getAchievement(achievement) < 15) {
			// digit in front
			c=1+activePlayer.getAchievement(achievement);
			// Two-digit counts draw a 1 (x 60) first and move x right by 6; value 11 gives 12,
			// drawn as 1 and then the glyph at x 66.
			if(c > 9) {
				Render.dest.set(x, y, x+6, y+7);
				Render.src.set(0+60, 0, 60+6, 7);
				Render.drawBitmap(sprites[30], Render.src, Render.dest);
				
				// second digit; the following parts shift right by one digit
				Render.dest.set(x+=6, y, x+6, y+7);
				Render.src.set(54+(c-10)*6, 0, 54+(c-10)*6+6, 7);
				Render.drawBitmap(sprites[30], Render.src, Render.dest);
				
			}else{
				Render.dest.set(x, y, x+6, y+7);
				Render.src.set(54+(c)*6, 0, 54+(c)*6+6, 7);
				Render.drawBitmap(sprites[30], Render.src, Render.dest);
			}
			
			
			Render.dest.set(x+6, y, x+6+33, y+7);
			Render.src.set(34, 0, 34+33, 7);
			Render.drawBitmap(sprites[27], Render.src, Render.dest);
			
			Render.dest.set(x+6+35, y, x+6+35+37, y+7);
			Render.src.set(90, 42+0, 90+37, 42+7);
			Render.drawBitmap(sprites[27], Render.src, Render.dest);
		}else{
			if(achievement<0) { return; }
			c=activePlayer.getAchievement(achievement);
			// Rows are 7 pixels high; values of 50 and up index the column at x 128 from row 0,
			// lower ones the column at x 0 from row 1, so value 20 reads y 42.
			if(c>=50) {
				// big achievements
				Render.dest.set(x, y, x+88, y+7);
				Render.src.set(128, (c-50)*7, 128+88, (c-50)*7+7);
				Render.drawBitmap(sprites[27], Render.src, Render.dest);
			}else{
				//normal achievements
				Render.dest.set(x, y, x+88, y+7);
				Render.src.set(0, (c-14)*7, 88, (c-14)*7+7);
				Render.drawBitmap(sprites[27], Render.src, Render.dest);
			}
		}

	}

	public final void fetchMissions(int specificMission) {
		int slot;
		// A negative value clears all three slots and refills from slot 0; otherwise only the
		// given slot is refilled.
		if(specificMission < 0) {
			// clear all
			activePlayer.setMission(0, -1);
			activePlayer.setMission(1, -1);
			activePlayer.setMission(2, -1);
			slot=0;
		}else{
			slot=specificMission;
		}
		
		boolean hadEarlyMission=false;
		boolean hadChallenge=false;
		// At most one early mission (below 15) and one challenge (15 to 18) may be active; these
		// flags carry that over from missions already held.
		if((activePlayer.getMission(0)>=0&&activePlayer.getMissionAchieveID(0)<15) ||
		activePlayer.getMission(1)>=0&&activePlayer.getMissionAchieveID(1)<15 ||
		activePlayer.getMission(2)>=0&&activePlayer.getMissionAchieveID(2)<15) { hadEarlyMission=true; }
			
		if((activePlayer.getMissionAchieveID(0)>=15&&activePlayer.getMissionAchieveID(0)<=18) ||
		activePlayer.getMissionAchieveID(1)>=15&&activePlayer.getMissionAchieveID(1)<=18 ||
		activePlayer.getMissionAchieveID(2)>=15&&activePlayer.getMissionAchieveID(2)<=18) { hadChallenge=true; }
		
		boolean done=false;
		// Ids are scanned from 0 up to 62, so the lowest open id fills each slot first; a slot
		// stays -1 when nothing passes the filters.
		for(int c=0;c<63 && slot<3 && done==false;c++) {
			// check if this achievement is done
			if(activePlayer.isAchieved(c)==true) { continue; }
			
			// prevent double missions
			if(c==activePlayer.getMission(0)||c==activePlayer.getMission(1)||c==activePlayer.getMission(2)) { continue; }
			
			// only one early mission at a time
			if(hadEarlyMission==true && activePlayer.getAchievement(c) < 15) { continue; }
			
			// don't add challenges if one has already been added
			if(hadChallenge==true && activePlayer.getAchievement(c) >= 15 && activePlayer.getAchievement(c) <= 18) { continue; }

			activePlayer.setMission(slot,c);
			if(activePlayer.getAchievement(c) < 15) { hadEarlyMission = true; }
			if(activePlayer.getAchievement(c) >= 15 && activePlayer.getAchievement(c) <= 18) { hadChallenge = true; }
			
			slot++;
			// a specific slot only gets one new mission
			if(specificMission >= 0) { done=true; }
		}
	}

	public final void resetMissionBars() {
		missionY[0]=200;
		missionY[1]=300;
		missionY[2]=400;
		// This centres a 108 pixel wide bar; a 320 pixel screen gives x 106. The bars start 100
		// pixels apart.
		missionX[0]=(Render.width>>1)-54;
		missionX[1]=(Render.width>>1)-54;
		missionX[2]=(Render.width>>1)-54;
		missionAlpha[0]=255;
		missionAlpha[1]=255;
		missionAlpha[2]=255;
		missionAge=0;
	}

	public final boolean isCurrentMission(int achievementID) {
		if(activePlayer.getMissionAchieveID(0) == achievementID) { return true; }
		if(activePlayer.getMissionAchieveID(1) == achievementID) { return true; }
		if(activePlayer.getMissionAchieveID(2) == achievementID) { return true; }
		return false;
	}

	public final void initMissions() {
		// Coming from any state but 51, the mission screen is skipped while none of the three
		// missions is achieved, and play moves on to nextState.
		if(GameState!=INSETTINGS) {
			if(activePlayer.isAchieved(activePlayer.getMission(0))==false&&
			activePlayer.isAchieved(activePlayer.getMission(1))==false&&
			activePlayer.isAchieved(activePlayer.getMission(2))==false) {
				menuSlide1=200;
				menuSlide2=0;
				
				GameState=nextState;
				if(GameState == INANIMATION) {
					initAnimation();
				}
				
				if(nextState == INANIMATION && myAds!=null) {
					myAds.showInterstitial();
				}
				
				return;
			}
		}
		
		missionShake=8;
		if(myAds!=null) { myAds.showBanner(); }
		resetMissionBars();
		GameState=INMISSIONS;
	}

	public final void initMissionsAll() {
		menuSelected1 = 0;
		menuSelectedY1 = 16;
		menuSelectedY2 = 0;
		
		startTouchY=-1;
		endTouchY = -1;
		
		GameState = INALLMISSIONS;
	}

	public final void initGame(int characterid, int character2id) {
		// sprites[0] must be loaded before this call; it is released so the chosen character's
		// sheet can replace it.
		sprites[0].dispose();

		int c=16;
		while(--c>=0) {
			characterUnlockAdded[c]=false;
		}
		
		SecretWorldLoad=-1;
		lastWorld=-1;
		
		world=1;
		level = 1;
		myWorld.level=level;
		myWorld.isInDoor=false;
		
		continueUseCount = 0;
		myPlayer.score=0;
		myPlayer.coins=0;

		myPlayer.hasContinue = false;

		myPlayer.gameReset();
		myPlayer2.gameReset();
		
		GameState = INITMAP;

		myPlayer.characterID = characterid;
		myPlayer2.characterID = character2id;
		
		switch(myPlayer.characterID) {
			case 0:
				sprites[0] = new Texture(Gdx.files.internal("playerba.png"));
				break;
			case 1:
				sprites[0] = new Texture(Gdx.files.internal("playerb.png"));
				break;
			case 2:
				sprites[0] = new Texture(Gdx.files.internal("playerps.png"));
				break;
			case 3:
				sprites[0] = new Texture(Gdx.files.internal("playersr.png"));
				break;
			case 4:
				sprites[0] = new Texture(Gdx.files.internal("playergc.png"));
				break;
			case 5:
				sprites[0] = new Texture(Gdx.files.internal("playerwm.png"));
				break;
			case 6:
				sprites[0] = new Texture(Gdx.files.internal("players.png"));
				break;
		}

		switch(myPlayer2.characterID) {
			case 0:
				sprites[14] = new Texture(Gdx.files.internal("playerba.png"));
				break;
			case 1:
				sprites[14] = new Texture(Gdx.files.internal("playerb.png"));
				break;
			case 2:
				sprites[14] = new Texture(Gdx.files.internal("playerps.png"));
				break;
			case 3:
				sprites[14] = new Texture(Gdx.files.internal("playersr.png"));
				break;
			case 4:
				sprites[14] = new Texture(Gdx.files.internal("playergc.png"));
				break;
			case 5:
				sprites[14] = new Texture(Gdx.files.internal("playerwm.png"));
				break;
			case 6:
				sprites[14] = new Texture(Gdx.files.internal("players.png"));
				break;
		}
			
			
		// Each of these characters starts in its own world; co-op always starts in world 1.
		if(characterid == 0) { world=4; }	
		if(characterid == 2) { world=6; }
		if(characterid == 3) { world=2; }
		if(characterid == 5) { world=3; }
		if(characterid == 6) { world=5; }
		
		if(myCanvas.myWorld.isCOOP==true) { world=1; }

		// worldOrder[1..15] lists the world for each step, starting at the character's world and
		// wrapping past 6 to 1, or to 2 for character 2 so world 1 never comes up; character 3
		// gives 2,3,4,5,6,1,2 and so on. Index 0 is not written.
		for(c=1;c<16;c++) {
			worldOrder[c] = world;
			world++;
			if(world > 6 && characterid == 2) { world = 2; }
			if(world > 6) { world = 1; }
		}
		
		// From here on world is a step index into worldOrder, not a world number, so it restarts
		// at 1.
		world=1;
		fetchMissions(-1);
		
		// Starting with one of these characters unlocks its achievement.
		switch(myPlayer.characterID) {
			case 0:
				unlockAchievement(PlayerProfile.A_RESQUEBA);
				break;
			case 2:
				unlockAchievement(PlayerProfile.A_RESQUESONYA);
				break;
			case 3:
				unlockAchievement(PlayerProfile.A_RESQUESLY);
				break;
			case 5:
				unlockAchievement(PlayerProfile.A_RESQUEWILLIS);
				break;
			case 6:
				unlockAchievement(PlayerProfile.A_RESQUESARGE);
				break;
		}
		
		if(level==1) {
			initAnimation();
		}else{
			stopBackground();
		}
	
	}

	// ads
	boolean gaveContinueOption;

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
		GameState = INDIED;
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
		if (sprites[7]!=null) sprites[7].dispose();
		sprites[7] = null;
		if (sprites[2]!=null) sprites[2].dispose();
		sprites[2] = null;
		if (sprites[8]!=null) sprites[8].dispose();
		sprites[8] = null;
		if (sprites[15]!=null) sprites[15].dispose();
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

			myWorld.level = level;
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
				myWorld.worldParallaxType = TileMap.pFULL;
	
				switch (worldOrder[world]) {
					case 5: 
						myWorld.put(0, 6, TileMap.MAPWIDTH, 1, 1);
						break;
					default: 
						myWorld.put(0, 6, TileMap.MAPWIDTH, 5, 1);
						break;
				}

				myPlayer.init(3, -3);
				myPlayer2.init(2, -4);
				switch (worldOrder[world]) {
					case 1:
						monsterAdd(Monster.mBOSS2, 32, 5, 15, 0);
						break;
						
					case 2:
						myWorld.put(27, 4, 3, 1, 1);
						myWorld.put(30, 2, 1, 1, 1);
						monsterAdd(Monster.mBOSS3, 32, 5, 15, 0);
						break;
	
					case 3:
						monsterAdd(Monster.mBOSS4, 24, 5, 15, 0);
						break;
	
					case 4:
						myWorld.put(27, 4, 3, 1, 1);
						myWorld.put(24, 2, 3, 1, 1);
						monsterAdd(Monster.mBOSS5, 32, 5, 15, 0);
						break;
	
					case 5:
						tx=24;
						myWorld.put(tx-7, 2, 3, 1, 1);
						myWorld.put(tx-6, 4, 3, 1, 1);
						myWorld.put(tx+4, 4, 3, 1, 1);
						myWorld.put(tx+5, 2, 3, 1, 1);
						myWorld.put(tx-1, 6, 2, 1, 0);
						monsterAdd(Monster.mBOSS6, tx-3, 0, 15, 0);
						break;
	
					case 6:
						myWorld.put(17, 4, 3, 1, 1);
						monsterAdd(Monster.mBOSS7, 22, 5, 15, 0);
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
						monsterAdd(Monster.mSOLDIER, tx, ty, 5, getRandom(2));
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
							monsterAdd(Monster.mCRATE, tx, ty, 12, 2);
							myWorld.setTile(tx, ty, 1);
	
							if (getRandom(80)<16) {
								monsterAdd(Monster.mCRATE, tx, ty-1, 12, 1);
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
				while (!myWorld.isSolid(42, groundY) && groundY<TileMap.MAPHEIGHT) {
					groundY++;
				}
				groundY--;
				if (!myWorld.isSolid(43, groundY+1)) {
					monsterAdd(Monster.mDROPSHIP, 41, groundY-1, 12, 1);
				} else {
					monsterAdd(Monster.mDROPSHIP, 41, groundY-1, 12, 1);
				}
	
				monsterAdd(Monster.mCHYM, 47, 5, 3, 999);
	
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
			unlockAchievement(PlayerProfile.A_CHOOCHOO);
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
			GameState = INANIMATION;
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
			unlockAchievement(PlayerProfile.A_SKETCH);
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
					fxAdd(myPlayer.x-32, myPlayer.y-40, FX.fRATAT, 13);
					monsterAdd(Monster.mAVATAR, myPlayer.x>>4, myPlayer.y>>4, 12, 999);
				} else {
					fxAdd(myPlayer.x-32, myPlayer.y-40, FX.fRATAT, 14);
				}
				break;

			case 102:
				loadZoneRoom(301);
				break;

			case 103:
				loadZoneRoom(302);
				if (found) {
					fxAdd(myPlayer.x-32, myPlayer.y-40, FX.fRATAT, 13);
					monsterAdd(Monster.mAVATAR, myPlayer.x>>4, myPlayer.y>>4, 12, 999);
				} else {
					fxAdd(myPlayer.x-32, myPlayer.y-40, FX.fRATAT, 30);
				}
				break;
				
				case 104:
					loadZoneRoom(303);
					break;
					
				case 106:
					loadZoneRoom(304);
					if (found) {
						fxAdd(myPlayer.x-32, myPlayer.y-40, FX.fRATAT, 13);
						monsterAdd(Monster.mAVATAR, myPlayer.x>>4, myPlayer.y>>4, 12, 999);
					} else {
						fxAdd(myPlayer.x-32, myPlayer.y-40, FX.fRATAT, 36);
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
		myWorld.worldParallaxType = TileMap.pSIMPLE;

		myWorld.put(0, 6, TileMap.MAPWIDTH, 5, 1);

		myWorld.put(0, 0, TileMap.MAPWIDTH, 2, 1);
		myWorld.put(0, 0, 2, 11, 1);
		myWorld.put(194, 0, 2, 11, 1);

		myWorld.put(8, 0, 3, 4, 1);
		
		monsterAdd(Monster.mDOOR, 9, 5-1, 12, 1);


		myWorld.put(24, 0, 3, 4, 1);
		
		
		monsterAdd(Monster.mDOOR, 25, 5-1, 12, 1);

		monsterAdd(Monster.mAVATAR, 6, 5, 6, 10);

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
		while (tx<TileMap.MAPWIDTH) {
			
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
				
				monsterAdd(Monster.mCRATE, tx, ty, 12, 0);
				myWorld.setTile(tx, ty, 1);
			}
			tx += 1+getRandom(16);
		}

		tx = 26+getRandom(16);
		while (tx<TileMap.MAPWIDTH) {
			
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
				
				monsterAdd(Monster.mAVATAR, tx, ty, 6, getRandom(3));
			}
			tx += 1+getRandom(16);
		}
	}

	/**
	 *
	 * Player DATA and Objects
	 *
	 */
	static Player myPlayer = new Player(1);
	/**
	 * Each entry is set once its unlock pickup has been placed, so the pickup is added at most
	 * once; loadZone never clears these flags.
	 */
	boolean[] characterUnlockAdded = new boolean[16];

	/**
	 * Builds a zone column by column up to column 196: reset map and inventories, lay floor
	 * segments with props, call generate(), then scatter extra enemies along the surface. The
	 * static tx and ty are reused as scratch by every pass.
	 */
	public final void loadZone() {
		
		int randomcactus = 24;
		if(worldOrder[world] == 2) {
			randomcactus = 80;
		}
		
		// The values 2000, 32, 24 and 80 are the first columns where a canyon, turret or cactus
		// may appear. 2000 is past the last column 196, so canyons only occur in zone types 3 and
		// 5.
		int canyonAt = 2000;
		if(worldOrder[world] == 3) {
			canyonAt = 20 + getRandom(48);
		}
		int turretAt = 32;
		if(worldOrder[world] == 4) {
			turretAt = 4;
		}
		if (worldOrder[world] == 5) {
			canyonAt = 8;
		}
		
		int floorX;
		int lastY;
		int firstWidth;
		int lastSpike;
		boolean isSpace;
		boolean floorFree;
		
		int lastPillar = 4;
		int lastBird = 20;
		int lastGroup = 16;
		int randomTower = 20;
		int lastCoin = 0;
		int lastCrate = 32;
		int lastHoverTurret = 32;
		destroyMap();
		myWorld.reinit();
		myWorld.isInDoor = false;
		myWorld.lockVertical = false;
		myWorld.lockVerticalValue = 0;
		myWorld.worldParallaxType = TileMap.pFULL; //intro level bg
		
		// The tutorial layout only appears in single-player runs of zone type 1 with showTutorial
		// on.
		if ( (activePlayer.showTutorial) && (worldOrder[world] == 1) && (!myWorld.isCOOP)) {
			myWorld.inTutorial = true;
			activePlayer.didHints[PlayerProfile.HINT_ENTERBUILDINGS] = false;// show all the tutorial hints
			//show intro flow
			myWorld.put(0,6,16,5,1); // standing on pile of boxes
			monsterAdd(Monster.mGENERAL, 6,5,12,14);//and a goodie sitting ON the rocks, labeled 'stand this way"

			myWorld.put(16,4,10,7,1); //on the bridge
			monsterAdd(Monster.mCRATE, 22,3,12,0);// slug
			monsterAdd(Monster.mCRATE, 22,2,12,0);// slug
			monsterAdd(Monster.mCRATE, 23,3,12,0);// they got buddies
			monsterAdd(Monster.mGENERAL, 18,3,12,13);//and a goodie sitting at end of bridge, labeled 'jump! and shoot"

			myWorld.put(26,6,12,5,1); //crate for rambo
			monsterAdd(Monster.mMINE, 32,5,12,0);//and a little slug
			monsterAdd(Monster.mGENERAL, 26,5,12,12);//and a goodie sitting ON the crate, labeled 'barrel, massive damage"

			myWorld.put(38,5,12,6,1); // destroy these with bazooka
			monsterAdd(Monster.mCRATE, 41,4,12,-99); // and a message!
			monsterAdd(Monster.mGENERAL, 40,4,12,15);//and a goodie sitting ON the barrels, labeled 'big hole, shoot to destroy"
			monsterAdd(Monster.mSOLDIER, 45,4,5,0+getRandom(2)); // flying rascals
			monsterAdd(Monster.mSOLDIER, 47,4,5,0+getRandom(2));
			myWorld.put(50,4,16,7,1); // pile of boxes
			monsterAdd(Monster.mBUILDING, 58,3,13,0); // spikes
			monsterAdd(Monster.mCHYM, 60,0,3,0);//slug with miniboss grenade
			monsterAdd(Monster.mGENERAL, 49,3,12,16); // and a goodie sitting on them, labeled "large ammo, use bazooka if down/up"
			floorX=66;
			monsterAdd(Monster.mGENERAL, 66,3,12,17); // and a goodie sitting on them, labeled "air strikes! enemies nearby?"

			// big plate
			lastY=4;
			firstWidth=16;
			lastSpike=82;
		} else {
			unlockAchievement(PlayerProfile.A_BOOTCAMP);
			lastY=6;
			floorX=0;
			firstWidth=8;
			lastSpike=32;
		}

		// The floor is filled from lastY down to row 10, with height 11-lastY. For example,
		// lastY=6 gives rows 6 to 10.
		myWorld.put(floorX, lastY, firstWidth, 11-lastY, 1);
		floorX+=firstWidth;
		// Weapon inventories are rebuilt for every new zone.
		myPlayer.init(3, -3);// set up NEW weapon inventory
		myPlayer2.init(2, -4);// set up NEW weapon inventory

		while (floorX<=TileMap.MAPWIDTH) {
			int floorWidth;
			int coinSpan;

			// Segments starting at column 188 or later are always 8 wide.
			if (floorX>=188){
				floorWidth=8;
			}else{
				floorWidth=3+getRandom(24);// randomize width of floor platforms

				// Stretches or shrinks the last segment so it ends exactly at 196. For example,
				// floorX=180 and floorWidth=10 reaches 190, so floorWidth becomes 16.
				if (floorX+floorWidth>=188){
					floorWidth=TileMap.MAPWIDTH-floorX; // make sure to not go across screen
				}
			}

			// A canyon needs 18 free columns before 188. It also needs lastY>3 so the highest
			// step, at lastY-4, stays at row 0 or below. No floor is laid under it.
			if (canyonAt<floorX && floorX+18<188 && lastY>3) {
				myWorld.put(floorX+2,lastY-2,3,1,1);
				myWorld.put(floorX+7,lastY-4,3,1,1);
				myWorld.put(floorX+12,lastY-3,3,1,1);
				floorWidth=18;
				// The next canyon starts at least 28 columns past this one's start.
				canyonAt = (floorX+12+16) + (getRandom(96)); // 96 = random max from 0
				isSpace = true;
				floorFree = false;
			} else {
				// move the floor height up or down a bit
				if (worldOrder[world] == 5) {
					lastY += getRandom(3)-1;
				} else if (lastY<5) {
					lastY++;
					lastY += getRandom(2);
				} else if (getRandom(6)<3 || lastY>6) {
					lastY -= getRandom(2)+1;
				} else {
					lastY++;
					lastY += getRandom(2);
				}
				// Clamps the floor height to rows 3 through 6 whatever the random drift was.
				if (lastY<3) {
					lastY = 3+getRandom(4);
				}
				if (lastY>6) {
					lastY = 6;
				}
				// Zone type 5 floors are one-tile ledges instead of filled ground.
				if (worldOrder[world] == 5) {
					myWorld.put(floorX,lastY,floorWidth,1,1);
				} else {
					myWorld.put(floorX,lastY,floorWidth,11-lastY,1);
				}
				isSpace = false;
				floorFree = true;
			}

			// Lays spikes with a slug above them, then blocks further spikes for 32 columns.
			if ((!isSpace) && (floorWidth>4) && (lastSpike<floorX)) {
				int tx2 = floorX + (floorWidth>>1)-2;

				if (tx2>188){
					tx2=floorX+1;
				}

				if (tx2<180){
					monsterAdd(Monster.mBUILDING,tx2,lastY-1,13,0);
					tx2+=2;
					monsterAdd(Monster.mCHYM,tx2,lastY-4,3,0);
					floorFree = false;
				}
				lastSpike=floorX+32;
			}

			if ((floorFree) && (floorWidth>12) && (lastCrate<floorX)) {
				int tx2 = floorX + (floorWidth>>1)-5;
				if (tx2<183){
					monsterAdd(Monster.mBUILDING, tx2,lastY-1,13,1);
				}
				lastCrate=floorX+48;
			}

			if ((!isSpace) && (worldOrder[world]>1 || level>1) && worldOrder[world]<4 && floorWidth>16 && turretAt < floorX && lastY>4 && floorX<188) {
				monsterAdd(Monster.mTRIPOD, floorX+floorWidth-6,lastY,9,0);
				turretAt=floorX+16;
				floorFree = false;
			}
			
			if ((!isSpace) && worldOrder[world]>3 && floorWidth>8 && turretAt < floorX && lastY>4 && floorX<188) {
				if (worldOrder[world]==5) {
					monsterAdd(Monster.mWORM, floorX+floorWidth-6,lastY,12,1);
				}else {
					monsterAdd(Monster.mWORM, floorX+floorWidth-6,lastY,12,0);
				}
				
				// Zone types 4 and up space turrets by the segment width plus 16, unlike the flat
				// 16 above.
				turretAt=floorX+floorWidth+16;

				if ( (!myWorld.isCOOP) && ((worldOrder[world]==4) && (level==1))) {
					if ( (!activePlayer.didUnlockCharacter(0)) && (characterUnlockAdded[0] == false)) {
						characterUnlockAdded[0] = true;
						monsterAdd(Monster.mCRATE, floorX+floorWidth-6,lastY-1,12,-1);
					}
				}
			}

			if (!isSpace) {
				if ((worldOrder[world]>1 && worldOrder[world]<5) && (randomcactus < floorX) && (floorWidth>16) && (floorX < 188)) {
					monsterAdd(Monster.mTANK, floorX + (floorWidth>>1),lastY-2,12,0);
					if (worldOrder[world] == 2) {
						randomcactus = 164;
					} else {
						randomcactus=floorX + 24+ getRandom(8);
					}
				}
			}
			if ((floorFree) && lastY>3 && lastCoin<floorX && floorWidth>3) {
				coinSpan = 2 + getRandom(3);
				if ((coinSpan<=floorWidth-2)) {
					int coinCenter=floorX+(floorWidth>>1);
					int tx2 = coinCenter - (coinSpan>>1);

					if (tx2<186) {
						tx = tx2;
						myWorld.put(tx,lastY-2,3,1,1);
						if ( ( (worldOrder[world]>1) || (level>1)) && (floorX>lastHoverTurret) ) {
							monsterAdd(Monster.mSOLDIER, coinCenter,lastY-4,5,2);
							lastHoverTurret = floorX+12+getRandom(12);
						}else if (worldOrder[world]>2) {
							monsterAdd(Monster.mSOLDIER, coinCenter,lastY-4,5,4);
						}

						if (worldOrder[world] == 2 || worldOrder[world] == 4) {
							if (myWorld.isAreaEmpty(tx-4, lastY-4,3,1) && getRandom(72)<16 && lastCoin<(tx-5))  {
								myWorld.put(tx-4,lastY-4,3,1,1);
								if ((lastY-5)>0) {
									monsterAdd(Monster.mSOLDIER, tx-3,lastY-5,5,2);
								}
							} else if (myWorld.isAreaEmpty(tx+4, lastY-4,3,1)) {
								myWorld.put(tx+4,lastY-4,3,1,1);
								if ((lastY-5)>0) {
									monsterAdd(Monster.mSOLDIER, tx+5,lastY-5,5,2);
								}
								// After a side platform, the coin gap is raised to at least 9
								// columns so the next coin clears it.
								if (coinSpan<9) {
									coinSpan=9;
								}
							}
						}

						lastCoin=floorX+coinSpan;// moves us past this coin
					}
				}
			}
			if (floorFree && (floorX>lastGroup)) {
			if (floorX+floorWidth<188) {
			int groupX;
			int ty2 = lastY-1;
			switch (worldOrder[world]) {
			case 1:
				if (level==1) {
					monsterAdd(Monster.mMINE, floorX+getRandom(floorWidth), lastY-1, 12,0);//slugs
					lastGroup = floorX + floorWidth*4;
				}else {
					monsterAdd(Monster.mMINE, floorX+getRandom(floorWidth), lastY-1, 12,0);//slugs
					lastGroup = floorX + (floorWidth<<1);
				}
				break;
			case 3:
				lastGroup = floorX + getRandom(floorWidth);
				monsterAdd(Monster.mBALLUP, lastGroup, ty2, 12, 1);
				monsterAdd(Monster.mBALLUP, lastGroup, ty2, 12, 2);
				monsterAdd(Monster.mBALLUP, lastGroup, ty2, 12, 3);
				break;
			case 4:
				groupX = floorX + getRandom(floorWidth);
				if (getRandom(24)<12) {
					monsterAdd(Monster.mBALLUP, groupX, ty2, 12, 1);
					monsterAdd(Monster.mBALLUP, groupX, ty2, 12, 2);
					monsterAdd(Monster.mBALLUP, groupX, ty2, 12, 3);
				}else {
					monsterAdd(Monster.mMINE, floorX+getRandom(floorWidth), lastY-1, 12,0);//slugs
				}
				lastGroup = floorX + floorWidth;
				break;
				default:
					monsterAdd(Monster.mMINE, floorX+getRandom(floorWidth), lastY-1, 12,0);//slugs
					lastGroup = floorX + floorWidth;
					break;
			
			} // EOF SWITCH WORLD
			} // EOF check against edge of screen
			} // EOF lastGroup
			
			if (worldOrder[world]>2 && floorX>randomTower) {
					monsterAdd(Monster.mJETPACK, floorX,getRandom(3),11,0); // towers at height 0/1/2 randomly
				randomTower=floorX+15;
				}

			if ( (!myWorld.isCOOP) && ((activePlayer.tours[1] >= 3) && (activePlayer.maxLevelReached[1][2] >= 3) && (worldOrder[world]==1) && (level == 2)) ) {
				if ( (!activePlayer.didUnlockCharacter(2)) && (characterUnlockAdded[2] == false)) {
					characterUnlockAdded[2] = true;
					monsterAdd(Monster.mCRATE, floorX+floorWidth-6, lastY-1, 12, -3);
				}
			}

			
			if ( (worldOrder[world]>1) && ((level>1) || (worldOrder[world]>2)) && (floorFree) && (floorX>lastBird && floorX<180)) {
				int birdOffset = getRandom(floorWidth);
				monsterAdd(Monster.mBOUNCER, floorX+birdOffset, lastY-1, 12, 0);

				if (worldOrder[world]>2) {
					lastBird=floorX+birdOffset + 4 + getRandom(4);
				}else {
					lastBird=floorX+birdOffset + 8 + getRandom(8);
				}
			}


			if ( (!isSpace) && (floorX>lastPillar && floorX<164) ) {
				// Finds the first solid row at this column. If rows 0 to 9 are empty, ty ends at
				// 10, and it falls back to 0 when that row is empty too.
				for (ty=0; ty<10; ty++) {
					if (myWorld.isSolid(floorX,ty)) {
						break;
					}
				}
				if (!myWorld.isSolid(floorX,ty)) {
					ty = 0;
				}
				// Pillars take pixel coordinates: a 16-pixel tile size, lifted 6 tiles. For
				// example, floorX=40 gives x=640.
				monsterAdd(Monster.mDROPSHIP, floorX<<4,(ty<<4)-96, 12, 0);
				if (level==1) {
					lastPillar+=26;
				}else {
					lastPillar+=15;
				}
			}
				
			
			floorX+=floorWidth;
			
			// Zone type 5 leaves a one-column gap between ledges.
			if (worldOrder[world] == 5) {
				floorX+=1;
			}

			
		}//eof while x<196

		int ty2;
		// Climbs column 188 from row 6 while solid, so ty2+1 is the top solid row of the last
		// stretch.
		for(ty2=6; myWorld.isSolid(188,ty2); ty2--) { //get top side of last trench
		}

		if (!myWorld.isSolid(189,ty2+1)) {
			monsterAdd(Monster.mDROPSHIP, 187,ty2-1,12,1);
		}else {
			monsterAdd(Monster.mDROPSHIP, 187,ty2-1,12,1);
		}
		
		// Must run after all put calls so the generated tiles reflect the finished layout.
		myWorld.generate();
		if (worldOrder[world]==4) {
			myWorld.generateZoneTwo();
		}else {
			myWorld.generateZoneOne();
		}

		
		tx=12+getRandom(16);
		if (myWorld.inTutorial) {
		tx+=54;
		}
		while (tx<TileMap.MAPWIDTH) {
			// Scans up from row 10 to the first empty row. When ty reaches 0, nothing is placed.
			for (ty=10;ty>0;ty--) {
				if (!myWorld.isSolid(tx, ty)) {
					break;
				}
			}
			
			if (ty>0) {
				monsterAdd(Monster.mSOLDIER, tx, ty, 5, 0+getRandom(2));
			}
			tx += 1+getRandom(8);
		}

		if (worldOrder[world]==2) {
			tx=14+getRandom(16);
			while (tx<TileMap.MAPWIDTH) {
				for (ty=10;ty>0;ty--) {
					if (!myWorld.isSolid(tx, ty)) {
						break;
					}
				}
				
				if (ty>0) {
					monsterAdd(Monster.mSOLDIER, tx, ty+1, 5, 3);
				}
				tx += 20+getRandom(6);
			}
		}
		
		//add some Sluggers
		tx=8+getRandom(16);
		if (myWorld.inTutorial) {
			tx+=54;
		}
		while (tx<TileMap.MAPWIDTH) {
			for (ty=10;ty>0;ty--) {
				if (!myWorld.isSolid(tx, ty)) {
					break;
				}
			}
			if (isMonsterFree(tx, ty)) {
				if (myWorld.isSolid(tx-1, ty+2) || myWorld.isSolid(tx-1, ty+1)) {
					monsterAdd(Monster.mCRATE, tx , ty, 12, 0);
					myWorld.setTile(tx, ty, 1);
				}
			}
			if (worldOrder[world]>=5) {
				tx += 4+getRandom(12);
			}else {
				tx += 1+getRandom(8);
			}
		}
		
		if ( ((!myWorld.inTutorial) && (worldOrder[world]<3)) || (worldOrder[world] == 4) || (worldOrder[world] == 6) ) {
			tx=8+getRandom(96);
			while (tx<TileMap.MAPWIDTH) {
				for (ty=10;ty>0;ty--) {
					if (!myWorld.isSolid(tx, ty)) {
						break;
					}
				}
				if (isMonsterFree(tx, ty)) {
				monsterAdd(Monster.mCHICKEN, tx , ty, 12, 0);
				}
				tx += 2+getRandom(64);
			}
		}

		if (worldOrder[world]>1) {
			tx=6+getRandom(24);
			while (tx<TileMap.MAPWIDTH) {
				for (ty=10;ty>0;ty--) {
					if (!myWorld.isSolid(tx, ty)) {
						break;
					}
				}
				if ((isMonsterFree(tx, ty)) && (isMonsterFree(tx, ty+1)) && (!myWorld.isSolid(tx,ty-1)) && (!myWorld.isSolid(tx,ty-2))) {
					monsterAdd(Monster.mDRUM, tx , ty, 12, 0);
					myWorld.setTile(tx, ty, 1);
				}
				switch (worldOrder[world]) {
				case 2:
					tx += 4+getRandom(60);
					break;
				case 3:
					tx += 4+getRandom(20);
					break;
				case 4:
					tx += 4+getRandom(32);
					break;
					default:
					tx += 4+getRandom(20);
					break;
				}
				
			}
			}
	}

    // zone creators
    public final void loadZoneHell() {
        int		startY = 6;
        int		monsterGap = 32;

        int		lastMoster_Walker = 0;
        int		lastMoster_Swarm = 20;
        int		lastMoster_Biter = monsterGap;
        int		lastMoster_Flyer = monsterGap;
        int		lastMoster_Guard = monsterGap;
        int		lastMoster_Plant = 16;
        int		lastMoster_Capsule = 4;
        int		lastMoster_Shooter = 0;
        int		lastMoster_Turret = 20;
        int		newPlat;


        destroyMap();
        myWorld.reinit();
        myWorld.isInDoor = false;
        myWorld.lockVertical = false;
        myWorld.worldParallaxType = TileMap.pFULL;

        myWorld.put(0,startY,8,1,1);

        myPlayer.init(3, -3);
        myPlayer2.init(2, -4);

        int x;
        int y;
        int width;
        int blockAdd;
        boolean spawnx;

        int topLoc=8;

        // Each pass lays one segment starting at x and advances by its width; segments from column
        // 180 on are 16 wide, so the last one can run past 196.
        for (x = 9; x <= TileMap.MAPWIDTH; x += width) {
            if (x >= 180) {
                width = 16;
            } else {
                // Before 180 the width is random, then cut so the segment ends exactly at column
                // 196 if it would reach 180.
                width = (3 + getRandom(24));
                if (x + width >= 180) {
                    width = TileMap.MAPWIDTH - x;
                }
            }

            boolean	doBlock = false;
            spawnx = true;

            // every now and then a small platform instead of a full block
            if (topLoc < x) {
                // A small platform is only placed while startY is above 3 and there is still room
                // before 188. topLoc then holds off the next one by at least 28 columns.
                if (topLoc + 16 < 188 && startY > 3) {
                    if (startY < 5) {
                        startY++;
                        startY += getRandom(2);
                    } else { 
                        if ((getRandom(6) < 3) || (startY > 6)) {
                            startY-=(1+getRandom(2));
                        } else {
                            startY++;
                            startY += getRandom(2);
                        }
                    }
                    // Rows outside 3..6 are re-rolled or pinned so the ground row stays between 3
                    // and 6. Below 3 it is re-rolled into 3..6 rather than set to 3.
                    if (startY < 3) {
                        startY = 3+getRandom(4);
                    }
                    if (startY > 6) {
                        startY = 6;
                    }

                    myWorld.put(x,startY,8,1,1);
                    topLoc = x + 12 + 16 + getRandom(12);

                    // Forcing width to 10 moves the loop past the 8-wide platform, with the extra
                    // step at the end of the loop leaving a gap.
                    width = 10;
                    doBlock=true;
                    spawnx = false;
                }
            }

            if (!doBlock) {
                // Full blocks drift at most one row per segment before the 3..6 clamp.
                startY += getRandom(3)-1;
                if (startY < 3) {
                    startY = 3+getRandom(4);
                }
                if (startY > 6) {
                    startY = 6;
                }


                myWorld.put(x,startY,width,1,1);
            }

            if (!doBlock && (width > 4) && (lastMoster_Guard < x)) {
                y = (width >> 1) + x - 2;
				if (y > 188) {
					y = x + 1;
				}

				if (y < 180) {
					monsterAdd(Monster.mBUILDING, y, startY - 1, 13, 0);
					y += 2;
					monsterAdd(Monster.mCHYM, y, startY - 4, 3, 0);
					spawnx = false;
				}
				// The guard cooldown moves forward even when nothing was placed past column 180.
				lastMoster_Guard = x + monsterGap;
			}

            if (spawnx && (width > 12) && (lastMoster_Biter < x)) {
                y = (width >> 1) + x - 5;
                if (y < 183) {
                    monsterAdd(Monster.mBUILDING, y, startY - 1, 13, 1);
                }
                lastMoster_Biter = x + (monsterGap+(monsterGap/2));
            }

            if (!doBlock && (width > 16) && (lastMoster_Flyer < x) && (startY > 4) && (x < 188) ) {
                monsterAdd(Monster.mTRIPOD, (x + width) - 6, startY, 9, 0);
                spawnx = false;
                lastMoster_Flyer = x + (monsterGap>>1);
            }

            if (!doBlock && (width > 4) && (lastMoster_Flyer < x) && (x < 188) ) {
                y = (x + width);
                monsterAdd(Monster.mWORM, y-6, 5, 12,1);
                lastMoster_Flyer = y + 12;
            }

            if (!doBlock && (lastMoster_Shooter < x) && (width > 16) && (x < 188)) {
                monsterAdd(Monster.mTANK, (width >> 1) + x, startY - 2, 12,2);
                lastMoster_Shooter = x + 8 + getRandom(8);
            }

            if (spawnx && (startY > 3) && (lastMoster_Walker < x) && (width > 3)) {
                blockAdd = (2 + getRandom(3));
                if (blockAdd <= (width - 2)) {
                    y = (width >> 1) + x - (blockAdd >> 1);
                    if (y < 186) {
                        tx = y;
                        myWorld.put(tx, (startY - 2), 3, 1, 1);
                        // extra platform to the left, or else to the right
                        if (myWorld.isAreaEmpty(tx-4,startY-4,3,1) && (getRandom(72) < 16) && (lastMoster_Walker < tx-5)) {
                            myWorld.put(tx-4,startY-4, 3,1,1);
                        } else if (myWorld.isAreaEmpty(tx+4,startY-4,3,1)) {
                            myWorld.put(tx+4,startY-4, 3,1,1);

                            // Outside co-op this monster is added at most once per map, and only
                            // while character 6 is still locked. The flag stops a second copy on
                            // later segments.
                            if (!myWorld.isCOOP && (!activePlayer.didUnlockCharacter(6) && !characterUnlockAdded[6])) {
                                monsterAdd(Monster.mCRATE, tx+8, startY-5, 12,-7);
                                characterUnlockAdded[6] = true;
                            }

                            // After a right-hand platform the walker cooldown is raised to at
                            // least 9 columns.
                            if (blockAdd < 9) {
                                blockAdd = 9;
                            }
                        }
                        lastMoster_Walker =  x + blockAdd;
                    }
                }
            }

            if (spawnx && (x > lastMoster_Plant)) {
                blockAdd = x + width;
                if (blockAdd < 188) {
                    monsterAdd(Monster.mMINE, getRandom(width) + x, startY - 1, 12,0);
                    lastMoster_Plant=blockAdd;
                }
            }

            if (x > lastMoster_Turret) {
                monsterAdd(Monster.mJETPACK, x, getRandom(3), 11, 0);
                lastMoster_Turret = x + 15;
            }

            // swarm
            if (spawnx && (x > lastMoster_Swarm) && (x < 180)) {
                y = getRandom(width);
                monsterAdd(Monster.mBOUNCER, x + y, startY - 1, 12,0);
                lastMoster_Swarm = x + y + (4+getRandom(4));
            }

            if (!doBlock && (x > lastMoster_Capsule) && (x < 164)) {
                ty = 0;
                // Scans down column x for the first solid row, up to row 10. If none is found, ty
                // falls back to 0.
                while ((ty < 10) && !myWorld.isSolid(x, ty)) {
                    ty++;
                }
                if (!myWorld.isSolid(x, ty)) {
                    ty = 0;
                }
                // Capsule coordinates are in pixels (16 per tile) and start 96 pixels above the
                // ground. For example x=20, ty=5 gives (320, -16).
                monsterAdd(Monster.mDROPSHIP, x * 16, (ty * 16) - 96, 12,2);
                // This cooldown grows by 14 from its own value, not from x.
                lastMoster_Capsule += 14;
            }

            // the next platform starts one tile further on
            width++;
        }

        // find a spot near the right end of the world
        int spotX = 190;
        int spotY = 0;
        newPlat = 0;
        // Moves left from column 190 while a column is solid down to row 9 or has no solid tile
        // under its open top. It stops at a column with open space above a solid tile found
        // before row 10.
        while (newPlat == 0) {
            spotY = 0;
            while (myWorld.isSolid(spotX, spotY) && (spotY < TileMap.MAPHEIGHT)) {
                spotY++;
            }
            if (spotY < 9) {
                while (!myWorld.isSolid(spotX, spotY) && (spotY < TileMap.MAPHEIGHT)) {
                    spotY++;
                }
                if (spotY < 10) {
                    newPlat = 1;
                } else {
                    spotX--;
                }
            } else {
                spotX--;
            }
        }
        if (spotX >= TileMap.MAPWIDTH) {
            spotX = 182;
        }
        // The capsule is placed two rows above the ground row found.
        monsterAdd(Monster.mDROPSHIP, spotX - 1, spotY - 2, 12,1);

        // The scans below read the tiles as they are after generation.
        myWorld.generate();
		myWorld.generateZoneThree();

        tx = 4 + getRandom(16);
        while (tx < TileMap.MAPWIDTH) {
            ty = 0;
            // ty ends on the first solid tile from the top. Columns with no solid tile above row
            // 11 are skipped.
            while ((ty < TileMap.MAPHEIGHT) && !myWorld.isSolid(tx, ty)) {
                ty++;
            }
            if (ty < TileMap.MAPHEIGHT) {
                 monsterAdd(Monster.mSOLDIER, tx , ty , 5, 5 );
            }
            tx += (1 + getRandom(8));
        }

		tx = 16 + getRandom(16);
		while (tx < TileMap.MAPWIDTH) {
			ty = 10;
			monsterAdd(Monster.mFIREBALL,tx,ty,12,0);
			tx+=(4+getRandom(12));
		}

        tx = 8 + getRandom(16);
        while (tx < TileMap.MAPWIDTH) {
            ty = 0;
            while ((ty < TileMap.MAPHEIGHT) && !myWorld.isSolid(tx, ty)) {
                ty++;
            }
            // ty > 0 keeps ty - 1 on the map. The ground tile under the monster is then
            // overwritten with tile 1.
            if (ty < TileMap.MAPHEIGHT && ty > 0) {
                monsterAdd(Monster.mCRATE, tx, ty - 1, 12, 0);
                myWorld.setTile(tx, ty, 1);
            }
            tx += (4 + getRandom(12));
        }
    }

    public final void loadZoneMarine() {
        int		startY=6;
        int		monsterGap = 32;

        int		lastMoster_Walker = 0;
        int		lastMoster_Swarm = 20;
        int		lastMoster_Biter = monsterGap;
        int		lastMoster_Flyer = 4;
        int		lastMoster_Guard = monsterGap;
        int		lastMoster_Plant = monsterGap>>1;
        int		lastMoster_Capsule = 4;
        int		lastMoster_Shooter = 24;
        int		lastMoster_Grenader = monsterGap;
        int		lastMoster_Monkey = 0;

        destroyMap();
        myWorld.reinit();
        myWorld.isInDoor = false;
        myWorld.lockVertical = false;
        myWorld.worldParallaxType = TileMap.pFULL;

        // The start block is 5 rows deep, filling rows 6 to 10.
        myWorld.put(0,startY,8,5,1);

        myPlayer.init(3, -3);
        myPlayer2.init(2, -4);

        int x;
        int y;
        int width;
        int blockAdd;


				for (x = 8; x <= TileMap.MAPWIDTH; x += width) {
            if (x >= 188) {
                width = 8;
            } else {
                width = ((3 + getRandom(24)));
                if (x + width >= 188) {
                    width = TileMap.MAPWIDTH - x;
                }
            }

            // World type 5 uses a plain random walk with one-row platforms. Other types use a
            // biased walk with platforms filled down to row 10.
            if ( worldOrder[world]==5) {

                blockAdd = getRandom(3)-1;
                startY+=blockAdd;


            } else {

                if ((startY < 5)) {
                    startY++;
                    blockAdd = getRandom(2);
                    startY += blockAdd;
                } else { 
                    if ((getRandom(6) < 3) || (startY > 6)) {
                        startY -= (1 + getRandom(2));
                } else {
                        startY++;
                        blockAdd = getRandom(2);
                        startY += blockAdd;
                    }
                }

            }
            if (startY < 3) {
                startY = 3 + getRandom(4);
            }
            if (startY > 6) {
                startY = 6;
            }
            if (worldOrder[world]==5) {
                myWorld.put(x, startY, width, 1, 1);
            } else {
                // The height 11 - startY reaches row 10. For example startY=4 gives 7 rows, 4 to
                // 10.
                myWorld.put(x, startY, width, 11-startY, 1);

            }

            boolean	spawnx = true;


            if ((width > 4) && (lastMoster_Guard < x)) {
                y = (width >> 1) + x - 2;
				if (y > 188) {
					y = x + 1;
				}

                if (y < 180) {
					monsterAdd(Monster.mBUILDING, y, startY - 1, 13, 0);
					y += 2;
					monsterAdd(Monster.mCHYM, y, startY - 4, 3, 0);
					spawnx = false;
				}
                lastMoster_Guard = x + monsterGap;
            }

            if (spawnx && (width > 12) && (lastMoster_Biter < x)) {
                y = (width >> 1) + x - 5;
                if (y < 183) {
                    monsterAdd(Monster.mBUILDING, y, startY - 1, 13, 1);
                }
                lastMoster_Biter = x + (monsterGap+(monsterGap/2));
            }

            // Flyers appear only after level 1 or in worlds with order 2 or 3.
            if (((worldOrder[world]>1) || (level>1)) && (worldOrder[world]<4) && (width > 16) && (lastMoster_Flyer < x) && (startY > 4) && (x < 188) ) {
                monsterAdd(Monster.mTRIPOD, (x + width) - 6, startY, 9, 0);
                lastMoster_Flyer = x + (monsterGap>>1);
                spawnx = false;
            }

            if ((lastMoster_Shooter < x) && (width > 16) && (x < 188)) {
                monsterAdd(Monster.mTANK, (width >> 1) + x, startY - 2, 12,0);
                lastMoster_Shooter = x + 24 + getRandom(8);
            }

            if (spawnx && (startY > 3) && (lastMoster_Walker < x) && (width > 3)) {
                blockAdd = (2 + getRandom(3));
                if (blockAdd <= (width - 2)) {
                    int center = (width >> 1) + x;
                    y = center - (blockAdd >> 1);
                    if (y < 186) {
                        tx = y;
                        myWorld.put(tx, (startY - 2), 3, 1, 1);
                        // Once the grenader cooldown has passed, a walker gets mode 2 and resets
                        // the cooldown. Otherwise it gets mode 4.
                        if (x>lastMoster_Grenader) {
                            monsterAdd(Monster.mSOLDIER, center, startY - 4, 5,2);
                            lastMoster_Grenader = x + 12 + getRandom(12);
                        }else{
                            monsterAdd(Monster.mSOLDIER, center, startY - 4, 5,4);
                        }
                        lastMoster_Walker = x + blockAdd;
                    }
                }
            }

            if (spawnx && (x > lastMoster_Plant)) {
                blockAdd = x + width;
                if (blockAdd < 188) {
                    monsterAdd(Monster.mMINE, getRandom(width) + x, startY - 1, 12,0);
                    lastMoster_Plant = blockAdd + getRandom(16);

                }
            }

            // swarm
            if (spawnx && (x > lastMoster_Swarm) && (x < 180)) {
                y = getRandom(width);
                monsterAdd(Monster.mBOUNCER, x + y, startY - 1, 12,0);
                // Worlds with order above 2 use the shorter swarm spacing.
                lastMoster_Swarm = x + y + (worldOrder[world]>2?(4+getRandom(4)):(8+getRandom(8)));
            }

            // lil suicide monkeys
            if (spawnx && (x > lastMoster_Monkey) && (x < 180)) {
                y = getRandom(width);
                monsterAdd(Monster.mSTEAMPIPE, x + y, startY , 12,0);
                lastMoster_Monkey = x + y + (16+getRandom(8));
            }

            if ((x > lastMoster_Capsule) && (x < 164)) {
                ty = 0;
                while ((ty < 10) && !myWorld.isSolid(x, ty)) {
                    ty++;
                }
                if (!myWorld.isSolid(x, ty)) {
                    ty = 0;
                }
                monsterAdd(Monster.mDROPSHIP, x * 16, (ty * 16) - 96, 12,0);
                // Level 1 spaces capsules 26 columns apart, later levels 15.
                lastMoster_Capsule += (level==1?26:(15));
            }

            // leave a one tile gap between platforms
            if (worldOrder[world]==5) {
                x++;
            }
        }


        startY=6;
        // Climbs up from row 6 at column 188 to the first open row above the ground.
        while (myWorld.isSolid(188,startY)) {
            startY--;
        }
        if (!myWorld.isSolid(189,startY+1)) {
            monsterAdd(Monster.mDROPSHIP, 187, startY - 1, 12,1);
        } else {
            monsterAdd(Monster.mDROPSHIP, 187, startY - 1, 12,1);
        }


        myWorld.generate();

        if (worldOrder[world]==4) {
			myWorld.generateZoneTwo();
		} else {
			myWorld.generateZoneOne();
		}

        tx=12 + getRandom(16);
        // The tutorial keeps the first 54 columns free of these monsters.
        if (myWorld.inTutorial) { 
			tx += 54;
		}
        while (tx < TileMap.MAPWIDTH)  {
            ty = 10;
			// Scans up from the bottom row to the first open tile above the ground. The result is
			// 0 if the column is solid all the way.
			while ((ty>0) && myWorld.isSolid(tx, ty)) {
				ty--;
			}

            if (ty>0) {
                monsterAdd(Monster.mSOLDIER, tx, ty, 5, getRandom(2) );
        }

        tx += ( 1+getRandom(8) );
    }

        tx = 8+getRandom(96);
        while (tx < TileMap.MAPWIDTH)  {
            ty = 10;
            while ((ty>0) && myWorld.isSolid(tx, ty)) {
				ty--;
			}

			if (isMonsterFree(tx,ty)) {
				monsterAdd(Monster.mCHICKEN,tx,ty,12,0);
			}

			tx += 2+getRandom(64);
	}

        tx = 8+getRandom(16);
        if (myWorld.inTutorial) {
			tx += 54;
		}

        while (tx < TileMap.MAPWIDTH)  {
            ty = 10;
			while ((ty>0) && myWorld.isSolid(tx, ty)) {
				ty--;
			}

			if (isMonsterFree(tx,ty)) {
				if (myWorld.isSolid(tx-1,ty+2)||myWorld.isSolid(tx-1,ty+1)) {	// only where there is ground next to it
					monsterAdd(Monster.mCRATE,tx,ty,12,0);
					myWorld.setTile(tx,ty,1);
				}
			}

			if (worldOrder[world]>=5) {
				tx += 4+getRandom(12);
			} else {
				tx += 1+getRandom(8);
			}
    }

		// This pass runs only for worlds with order above 1.
		if (worldOrder[world]>1) {
			tx=6 + getRandom(24);

			while (tx<TileMap.MAPWIDTH) {
				ty = 10;
				while ((ty > 0) && myWorld.isSolid(tx, ty)) {
					ty--;
				}

				if (isMonsterFree(tx,ty)) {
					if (isMonsterFree(tx ,ty+1)) {
						// Needs two open rows above the spot as well as free monster space at it
						// and below it.
						if ((!myWorld.isSolid(tx ,ty-1))&&(!myWorld.isSolid(tx , ty-2))) {
							monsterAdd(Monster.mDRUM, tx, ty, 12, 0);
							myWorld.setTile(tx,ty,1);
						}
					}
				}

				tx+=4+(getRandom(20));
			}
		}
    }

	public final void loadZoneKong()
	{
		int i;
		int j;
		int n;
		int walkWidth=0;
		int walkHeight=6;
		int lastHole=8;
		int lastSpike=4;
		int lastMonster=0;
		int lastBridge=0;
		boolean isGround;
		
		destroyMap();
		
		myWorld.reinit();
		myWorld.isInDoor=false;
		myWorld.lockVertical=false;
		myWorld.worldParallaxType=TileMap.pNOPARALLAX;
		myWorld.put(0, 6, 8, 1, 1);
		
		myPlayer.init(3, -3);
		myPlayer2.init(2, -4);
		
		
		for (i=9; i <= TileMap.MAPWIDTH; )	// world width
		{
			// pick a random width
			walkWidth=8;
			if (i < 188)
			{
				walkWidth=3+getRandom(24);
				// Near the end the block is stretched or cut to finish at 196, e.g. i=180 with a
				// roll of 20 becomes 16, covering 180 to 195.
				if (i+walkWidth >= 188) walkWidth=TileMap.MAPWIDTH-i;
			}
			
			// CREATE A HOLE?
			if ( (lastHole < i) && (lastHole+16 < 188) && (walkHeight > 3) )
			{
				// make new hole, followed by a short block at a new height
				if (walkHeight < 5)
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				} else
				if (getRandom(6) < 3 || walkHeight > 6)
				{
					walkHeight-=(1 + getRandom(2));
				} else
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				}
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				myWorld.put(i, walkHeight, 8, 1, 1);
				// The next hole comes at least 29 columns later, so holes can't bunch up.
				lastHole=i+12+16+getRandom(12);
				// The hole block is 8 wide but the cursor moves 11, which leaves 3 empty columns
				// after it.
				walkWidth=10;
				isGround=false;
			} else
			{
				// normal ground
				walkHeight+=(getRandom(3)-1);
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				myWorld.put(i, walkHeight, walkWidth, 1, 1);
				isGround=true;

			}

			// only if normal ground has been created, there can be a bridge AND a platform
			if (isGround && (walkHeight > 3) && (lastBridge < i) && (walkWidth > 3) )
			{
				j=1+getRandom(2);
				if ( j <= walkWidth-2)
				{
					n=(walkWidth>>1)+i-(j>>1);
					// Keeps the 3-wide platform, and the one placed 4 to its right, short of
					// column 196.
					if (n < 186)
					{
						tx=n;
						myWorld.put(tx, walkHeight-2, 3, 1, 1);
						if ((myWorld.isAreaEmpty(tx-4, walkHeight-4, 3, 1)) && (getRandom(72) < 16) && (lastBridge < tx-5) )
						{
							myWorld.put(tx-4, walkHeight-4, 3, 1, 1);
						} else
						if (myWorld.isAreaEmpty(tx+4, walkHeight-4, 3, 1))
						{
							myWorld.put(tx+4, walkHeight-4, 3, 1, 1);
							// A platform on the right pushes the next bridge at least 9 columns
							// past i, so it can't overlap this one.
							if (j < 9) j=9;
						}
						lastBridge=i+j;												
					}
				}
			}
			
			
			// Add a monster or two
			if (isGround && (i > lastMonster) && ((i+walkWidth) < 188))
			{
				// One walker per ground block at most, and none in a block reaching 188 or beyond.
				lastMonster=(i+walkWidth);		
				monsterAdd(Monster.mMINE, i+getRandom(walkWidth), walkHeight-1, 12, 0);
			} 
			
			if (isGround && (i > lastSpike) && (i < 180))
			{
				j=getRandom(walkWidth);
				monsterAdd(Monster.mBOUNCER, j+i, walkHeight-1, 12, 0);
				lastSpike=i+j+4+getRandom(4);
			}
			
			
			// move to next block
			i+=1+walkWidth;
		}

		// ADD a boss somewhere at the end?
		i=0;
		j=188;
		while  ( ((i==0) || (i==TileMap.MAPHEIGHT)) && (j < TileMap.MAPWIDTH) )
		{			
			while ((myWorld.isSolid(j, i) == false) && (i < TileMap.MAPHEIGHT)) i++;
			j++;
		}
		// Walk left from 176 until a column has a solid tile below an empty top row; ty-1 is the
		// free cell above it, where the boss goes.
		tx=176;
		done=false;
		while (!done)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			// ty==11 means no solid tile in the column, ty==0 means the top row is solid with no
			// room above.
			if ((ty > 0) && (ty < TileMap.MAPHEIGHT) )
			{
				monsterAdd(Monster.mARCADE, tx, ty-1, 12, 4);
				done=true;
			} else tx--;
		}
		
		myWorld.generate();
		
		myWorld.generateZoneKong();		
		
		// some more flies?
		tx=16+getRandom(4);
		
		while (tx < TileMap.MAPWIDTH)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			monsterAdd(Monster.mFIREBALL, tx, ty-1, 12, 1);
			tx+=6+getRandom(8);
		}


		
		// terugspawn flies?
		tx=6+getRandom(24);
		while (tx < TileMap.MAPWIDTH)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty > 0) && (ty < TileMap.MAPHEIGHT) )
			{
				ty--;
				// Needs the spawn cell and the one below free of monsters, and two clear rows
				// above, before a tile is set under the spawn.
				if (isMonsterFree(tx, ty) && isMonsterFree(tx, ty+1) && (myWorld.isSolid(tx, ty-1)==false) && (myWorld.isSolid(tx, ty-2)==false))
				{
					monsterAdd(Monster.mDRUM, tx, ty, 12, 0);
					myWorld.setTile(tx, ty, 1);
				}
			}			
			tx+=4+getRandom(16);
		}
		
				
		// FLY SWATTER
		tx=8+getRandom(16);
		while (tx < TileMap.MAPWIDTH)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			// Same bounds as the boss scan, so only columns with ground and headroom get one.
			if ((ty < TileMap.MAPHEIGHT) && (ty > 0))
			{
				monsterAdd(Monster.mCRATE, tx, ty-1, 12, 0);
				myWorld.setTile(tx, ty, 1);
			}			
			tx+=16+getRandom(22);
		}
		

		
	}

	public final void loadZoneSketch()
	{
		int i;
		int j;
		int n;
		int walkWidth=0;
		int walkHeight=6;
		int lastHole=8;
		int lastSpike=4;
		int lastMonster=0;
		int lastBridge=0;
		boolean isGround;
		
		destroyMap();
		
		myWorld.reinit();
		myWorld.isInDoor=false;
		myWorld.lockVertical=false;
		myWorld.worldParallaxType=TileMap.pNOPARALLAX;
		myWorld.put(0, 6, 8, 1, 1);
		
		myPlayer.init(3, -3);
		myPlayer2.init(2, -4);
		
		
		for (i=9; i <= TileMap.MAPWIDTH; )	// world width
		{
			// pick a random width
			walkWidth=8;
			if (i < 188)
			{
				walkWidth=3+getRandom(24);
				if (i+walkWidth >= 188) walkWidth=TileMap.MAPWIDTH-i;
			}
			
			// CREATE A HOLE?
			if ( (lastHole < i) && (lastHole+16 < 188) && (walkHeight > 3) )
			{
				// make new hole, followed by a short block at a new height
				if (walkHeight < 5)
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				} else
				if (getRandom(6) < 3 || walkHeight > 6)
				{
					walkHeight-=(1 + getRandom(2));
				} else
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				}
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				myWorld.put(i, walkHeight, 8, 1, 1);
				lastHole=i+12+16+getRandom(12);
				walkWidth=10;
				isGround=false;
			} else
			{
				// normal ground
				walkHeight+=(getRandom(3)-1);
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				myWorld.put(i, walkHeight, walkWidth, 1, 1);
				isGround=true;

			}

			// only if normal ground has been created, there can be a bridge AND a platform
			if (isGround && (walkHeight > 3) && (lastBridge < i) && (walkWidth > 3) )
			{
				j=1+getRandom(2);
				if ( j <= walkWidth-2)
				{
					n=(walkWidth>>1)+i-(j>>1);
					if (n < 186)
					{
						tx=n;
						myWorld.put(tx, walkHeight-2, 3, 1, 1);
						if ((myWorld.isAreaEmpty(tx-4, walkHeight-4, 3, 1)) && (getRandom(72) < 16) && (lastBridge < tx-5) )
						{
							myWorld.put(tx-4, walkHeight-4, 3, 1, 1);
						} else
						if (myWorld.isAreaEmpty(tx+4, walkHeight-4, 3, 1))
						{
							myWorld.put(tx+4, walkHeight-4, 3, 1, 1);
							if (j < 9) j=9;
						}
						lastBridge=i+j;												
					}
				}
			}
			
			
			// Add a monster or two
			if (isGround && (i > lastMonster) && ((i+walkWidth) < 188))
			{
				lastMonster=(i+walkWidth);		
				monsterAdd(Monster.mMINE, i+getRandom(walkWidth), walkHeight-1, 12, 0);
			} 
			
			if (isGround && (i > lastSpike) && (i < 180))
			{
				j=getRandom(walkWidth);
				monsterAdd(Monster.mBOUNCER, j+i, walkHeight-1, 12, 0);
				lastSpike=i+j+4+getRandom(4);
			}
			
			
			// move to next block
			i+=1+walkWidth;
		}

		// ADD a boss somewhere at the end?
		i=0;
		j=188;
		while  ( ((i==0) || (i==TileMap.MAPHEIGHT)) && (j < TileMap.MAPWIDTH) )
		{			
			while ((myWorld.isSolid(j, i) == false) && (i < TileMap.MAPHEIGHT)) i++;
			j++;
		}
		tx=176;
		done=false;
		while (!done)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty > 0) && (ty < TileMap.MAPHEIGHT) )
			{
				monsterAdd(Monster.mARCADE, tx, ty-1, 12, 4);
				done=true;
			} else tx--;
		}
		
		myWorld.generate();
		
		myWorld.generateZoneKong();		
		
		// some more monsters on the ground
		tx=16+getRandom(4);
		
		while (tx < TileMap.MAPWIDTH)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			monsterAdd(Monster.mJETPACK, tx, ty-1, 11, 0);			
			tx+=6+getRandom(8);
		}


		
		// terugspawn flies?
		tx=6+getRandom(24);
		while (tx < TileMap.MAPWIDTH)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty > 0) && (ty < TileMap.MAPHEIGHT) )
			{
				ty--;
				if (isMonsterFree(tx, ty) && isMonsterFree(tx, ty+1) && (myWorld.isSolid(tx, ty-1)==false) && (myWorld.isSolid(tx, ty-2)==false))
				{
					monsterAdd(Monster.mDRUM, tx, ty, 12, 0);
					myWorld.setTile(tx, ty, 1);
				}
			}
			tx+=4+getRandom(16);
		}
		
				
		// FLY SWATTER
		tx=8+getRandom(16);
		while (tx < TileMap.MAPWIDTH)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty < TileMap.MAPHEIGHT) && (ty > 0))
			{
				monsterAdd(Monster.mCRATE, tx, ty-1, 12, 0);
				myWorld.setTile(tx, ty, 1);
			}			
			tx+=16+getRandom(22);
		}
	}

	public final void loadZonePlatform()
	{
		int i;
		int j;
		int k;
		int n;
		int walkWidth=0;
		int walkHeight=6;
		int lastHole=24;
		int lastBridge=0;
		boolean isGround;
		
		
		destroyMap();
		
		myWorld.reinit();
		myWorld.isInDoor=false;
		myWorld.lockVertical=false;
		myWorld.worldParallaxType=TileMap.pFULL;
		myWorld.put(0, 6, 8, 5, 1);
		
		myPlayer.init(3, -3);
		myPlayer2.init(2, -4);
		
		
		for (i=9; i <= TileMap.MAPWIDTH; )	// world width
		{
			// pick a random width
			walkWidth=8;
			if (i < 188)
			{
				walkWidth=3+getRandom(24);
				if (i+walkWidth >= 188) walkWidth=TileMap.MAPWIDTH-i;
			}
			
			// Gap sections start only after lastHole and only while the 18-column span ends before
			// 188; the three 3-wide platforms sit at offsets 2, 7 and 12, and walkWidth=18 puts
			// the next ground right after the span.
			if ( (lastHole < i) && (i+18 < 188) && (walkHeight > 3) )
			{
				// gap with three floating platforms
				myWorld.put(i+2, walkHeight-2,  3, 1, 1);
				myWorld.put(i+7, walkHeight-4,  3, 1, 1);
				myWorld.put(i+12, walkHeight-3,  3, 1, 1);
				lastHole=i+12+16+getRandom(96);
				walkWidth=18;
				isGround=false;								
			} else
			{
				// When worldOrder[world] is 5 the ground steps gently; otherwise every ground
				// block jumps up or down.
				if (worldOrder[world] == 5)
				{
					walkHeight+=(getRandom(3)-1);
				} else
				if (walkHeight < 5)
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				} else
				if (getRandom(6) < 3 || walkHeight > 6)
				{
					walkHeight-=(1 + getRandom(2));
				} else
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				}
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				// The height argument is 11-walkHeight, so top plus height is always 11: a top at
				// 4 gives 7 rows, 4 through 10.
				myWorld.put(i, walkHeight, walkWidth, 11-walkHeight, 1);
				
				if (walkWidth > 3)
				{
					// Four pickups centred on the block: walkWidth 10 at i=20 gives n=23 and
					// columns 23 to 26.
					n=(walkWidth>>1)+i-2;
					k=4;
					while (--k >= 0) 
						monsterAdd(Monster.mCOIN, n+k, walkHeight-1, 3, 1);
				}
				isGround=true;

			}

			// only if normal ground has been created, there can be a bridge AND a platform
			if (isGround && (walkHeight > 3) && (lastBridge < i) && (walkWidth > 3) )
			{
				// Bridges here are 2 to 4 long, so the walkWidth-2 check rejects them on blocks of
				// 4 or less.
				j=2+getRandom(3);
				if ( j <= walkWidth-2)
				{
					n=(walkWidth>>1)+i-(j>>1);
					if (n < 186)
					{
						tx=n;
						myWorld.put(tx, walkHeight-2, 3, 1, 1);
						monsterAdd(Monster.mCOIN, tx, walkHeight-3, 3, 1);
						monsterAdd(Monster.mCOIN, tx+1, walkHeight-3, 3, 1);
						monsterAdd(Monster.mCOIN, tx+2, walkHeight-3, 3, 1);
						
						monsterAdd(Monster.mSOLDIER, tx+((j>>1)), walkHeight-4, 5, getRandom(2));
						if ((myWorld.isAreaEmpty(tx-4, walkHeight-4, 3, 1)) && (getRandom(72) < 16) && (lastBridge < tx-5) )
						{
							myWorld.put(tx-4, walkHeight-4, 3, 1, 1);
							monsterAdd(Monster.mCOIN, tx-4, walkHeight-5, 3, 1);
							monsterAdd(Monster.mCOIN, tx-3, walkHeight-5, 3, 1);
							monsterAdd(Monster.mCOIN, tx-2, walkHeight-5, 3, 1);
							// walkHeight is above 3 here, so walkHeight-5 can be -1 or 0; the
							// guard keeps this monster off those rows.
							if (walkHeight-5 > 0) monsterAdd(Monster.mSOLDIER, tx-3, walkHeight-5, 5, getRandom(2));
						} else
						if (myWorld.isAreaEmpty(tx+4, walkHeight-4, 3, 1))
						{
							myWorld.put(tx+4, walkHeight-4, 3, 1, 1);
							monsterAdd(Monster.mCOIN, tx+4, walkHeight-5, 3, 1);
							monsterAdd(Monster.mCOIN, tx+5, walkHeight-5, 3, 1);
							monsterAdd(Monster.mCOIN, tx+6, walkHeight-5, 3, 1);
							if (walkHeight-5 > 0) monsterAdd(Monster.mSOLDIER, tx+5, walkHeight-5, 5, getRandom(2));
							if (j < 9) j=9;
						}
						lastBridge=i+j;												
					}
				}
			}
			
			// move to next block
			i+=walkWidth;
		}
		
		// ADD a boss somewhere at the end?
		i=0;
		j=188;
		while  ( ((i==0) || (i==TileMap.MAPHEIGHT)) && (j < TileMap.MAPWIDTH) )
		{			
			while ((myWorld.isSolid(j, i) == false) && (i < TileMap.MAPHEIGHT)) i++;
			j++;
		}
		tx=176;
		done=false;
		while (!done)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty > 0) && (ty < TileMap.MAPHEIGHT) )
			{
				monsterAdd(Monster.mARCADE, tx, ty-1, 12, 4);
				done=true;
			} else tx--;
		}
		
		
		myWorld.generate();
		myPlayer.weapon=0;
		
		// Flyers start between 4 and 19 and repeat every 4 to 9 columns, one cell above the first
		// solid tile.
		tx=4+getRandom(16);
		
		while (tx < TileMap.MAPWIDTH)
		{
			ty=0;
			while ((ty < TileMap.MAPHEIGHT) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			monsterAdd(Monster.mSOLDIER, tx, ty-1, 5, getRandom(3));			
			tx+=4+getRandom(6);
		}
		
	}

    public final void loadZoneTrain() {
        destroyMap();
        myWorld.reinit();
        myWorld.isInDoor = false;
        myWorld.lockVertical = false;
        myWorld.worldParallaxType = TileMap.pFULL;
        myWorld.autoScroll = true;
        myPlayer.init(6, -1);
        myPlayer2.init(5, -2);
        int tx3 = 0;
        int xx;
        int nextBomb = 32;
        int nextWalker = 2;
        int nextFlyer = 16;
        int nextTurret = 0;
        while (tx3 <= TileMap.MAPWIDTH) {
            if (tx3 >= 188) {
                xx = 8;
            } else {
                xx = getRandom(16) + 8;
                // The last segment is stretched to end at column 196: from tx3 180, any xx of 8 or
                // more becomes 16.
                if (tx3 + xx >= 188) {
                    xx = TileMap.MAPWIDTH - tx3;
                }
            }

            myWorld.put(tx3, 4, xx, 5, 1);
            int mx2 = tx3 + xx;
            if (nextTurret < mx2) {
                monsterAdd(Monster.mMINE, getRandom(xx) + tx3, 3, 12, 0);
                nextTurret = getRandom(16) + mx2;
            }

            if (nextFlyer < mx2) {
                getRandom(xx);
                monsterAdd(Monster.mJETPACK, tx3, getRandom(3), 11, 0);
                nextFlyer = getRandom(16) + mx2;
            }
            if (nextWalker < mx2) {
                int walkerX = getRandom(xx) + tx3;
                monsterAdd(Monster.mCRATE, walkerX, 3, 12, 0);
                nextWalker = walkerX + (getRandom(10) + 1);
            }
            if (nextBomb < tx3) {
                getRandom(xx);
                ty = -2;
                // These are pixel coordinates, 16 per tile: with ty at -2 the y is -32 - 96 =
                // -128.
                monsterAdd(Monster.mDROPSHIP, tx3 << 4, (ty << 4) - 96, 12, 0);
                nextBomb = mx2 + getRandom(16);
            }

            // one tile gap between segments
            tx3 += xx + 1;
        }
        int groundTest = 0;
        int testX = 188;
        while ((groundTest == 0 || groundTest == TileMap.MAPHEIGHT) && testX < TileMap.MAPWIDTH) {
            while (!myWorld.isSolid(testX, groundTest) && groundTest < TileMap.MAPHEIGHT) {
                groundTest++;
            }
            testX++;
        }

        tx = 182;
        done = false;
        // Walks left from column 182 past gap columns, where ty reaches 11, until a column has
        // solid tiles in rows 1 to 10. It never ends if no such column exists.
        while (!done) {
            ty = 0;
            while (ty < TileMap.MAPHEIGHT && !myWorld.isSolid(tx, ty)) {
                ty++;
            }
            if (ty > 0 && ty < TileMap.MAPHEIGHT) {
                monsterAdd(Monster.mARCADE, tx, ty - 1, 12, 4);
                done = true;
            } else {
                tx--;
            }
        }

        myWorld.generate();
        tx = getRandom(16);
        tx += 4;
        while (tx < TileMap.MAPWIDTH) {
            ty = 0;
            while (ty < TileMap.MAPHEIGHT && !myWorld.isSolid(tx, ty)) {
                ty++;
            }
            // In a gap column ty reaches 11, so this monster lands on row 10.
            monsterAdd(Monster.mSOLDIER, tx, ty - 1, 5, getRandom(3));

            // Columns are 4 to 9 apart.
            tx += 4 + getRandom(6);
        }
    }

    public final void loadZoneGB() {
        // The first platform group cannot start before column 81.
        int nextPlatforms = getRandom(64) + 80;
        destroyMap();
        myWorld.reinit();
        myWorld.isInDoor = false;
        myWorld.lockVertical = false;
        myWorld.worldParallaxType = TileMap.pNOPARALLAX;

        int ty2 = 8;
        myWorld.put(0, ty2, 8, 11 - ty2, 1);
        myWorld.isPlatformer = true;
        myPlayer.init(3, 7);
        myPlayer2.init(2, 7);
        myPlayer.weapon = 0;
        myPlayer2.weapon = 0;

        boolean noHide = false;
        int tx3 = 8;
        int width;
        int nextTrees = 0;
        while (tx3 <= TileMap.MAPWIDTH) {
            if (tx3 >= 180) {
                width = 16;
            } else {
                width = getRandom(8) + 3;
                // The last segment is stretched to end at column 196, e.g. tx3 175 gives width 21.
                if (tx3 + width >= 180) {
                    width = TileMap.MAPWIDTH - tx3;
                }
            }
            // Needs ty2 above 5 and 18 columns ending before 180. These 18 columns get no ground,
            // only three 3-wide platforms 2, 4 and 3 rows above the current ty2.
            if (nextPlatforms < tx3 && tx3 + 18 < 180 && ty2 > 5) {
                // three floating platforms over a gap
                myWorld.put(tx3 + 2, ty2 - 2, 3, 1, 1);
                myWorld.put(tx3 + 7, ty2 - 4, 3, 1, 1);
                int platformX = tx3 + 12;
                myWorld.put(platformX, ty2 - 3, 3, 1, 1);
                nextPlatforms = platformX + 16 + getRandom(96);
                width = 18;
                noHide = false;
            } else {
                int step;
                // Keeps ty2 within 3 to 8. Below 5 it only grows and above 6 it only shrinks. At 5
                // or 6, a roll of 0 to 2 out of 6 lowers it by one or two, otherwise it grows by
                // one or two.
                if (ty2 < 5) {
                    ty2++;
                    step = getRandom(2);
                    ty2 += step;
                } else {
                    if (getRandom(6) < 3 || ty2 > 6) {
                        step = getRandom(2) + 1;
                        ty2 -= step;
                    } else {
                        ty2++;
                        step = getRandom(2);
                        ty2 += step;
                    }
                }
                if (ty2 < 3) {
                    ty2 = getRandom(4) + 3;
                }
                if (ty2 > 8) ty2 = 8;
                myWorld.put(tx3, ty2, width, 11 - ty2, 1);
                if (width > 3) {
                    // Centres four type-6 monsters on the segment: width 10 at tx3 20 gives rowX
                    // 23, with monsters at 26, 25, 24 and 23.
                    int rowX = (width >> 1) + tx3 - 2;
                    int count = 4;
                    while (--count >= 0) {
                        monsterAdd(Monster.mCOIN, rowX + count, ty2 - 1, 3, 1);
                    }
                }
                noHide = true;
            }
            // noHide is set only after a ground segment, so trees never follow a platform group.
            if (noHide && ty2 > 5) {
                if (nextTrees < tx3 && width > 3) {
                    int treeWidth = getRandom(3) + 2;
                    if (treeWidth <= width - 2) {
                        int treeX = (width >> 1) + tx3 - (treeWidth >> 1);
                        if (treeX < 186) {
                            tx = treeX;
                            myWorld.put(tx, ty2 - 2, 3, 1, 1);
                            monsterAdd(Monster.mCOIN, tx, ty2 - 3, 3, 1);
                            monsterAdd(Monster.mCOIN, tx + 1, ty2 - 3, 3, 1);
                            monsterAdd(Monster.mCOIN, tx + 2, ty2 - 3, 3, 1);
                            if (myWorld.isAreaEmpty(tx - 4, ty2 - 4, 3, 1) && getRandom(72) < 16 && nextTrees < tx - 5) {
                                myWorld.put(tx - 4, ty2 - 4, 3, 1, 1);
                                monsterAdd(Monster.mCOIN, tx - 4, ty2 - 5, 3, 1);
                                monsterAdd(Monster.mCOIN, tx - 3, ty2 - 5, 3, 1);
                                monsterAdd(Monster.mCOIN, tx - 2, ty2 - 5, 3, 1);
                            } else if (myWorld.isAreaEmpty(tx + 4, ty2 - 4, 3, 1) && getRandom(72) < 16) {
                                myWorld.put(tx + 4, ty2 - 4, 3, 1, 1);
                                monsterAdd(Monster.mCOIN, tx + 4, ty2 - 5, 3, 1);
                                monsterAdd(Monster.mCOIN, tx + 5, ty2 - 5, 3, 1);
                                monsterAdd(Monster.mCOIN, tx + 6, ty2 - 5, 3, 1);
                                // Widening to 9 pushes nextTrees further along, so the next tree
                                // starts later after an extra platform on the right.
                                if (treeWidth < 9) {
                                    treeWidth = 9;
                                }
                            }

                            nextTrees = treeWidth + tx3;
                        }
                    }
                }
                noHide = false;
            }

            tx3 += width;
        }

        tx = 16;
        while (tx < TileMap.MAPWIDTH) {
            ty = 0;
            while (ty < TileMap.MAPHEIGHT && !myWorld.isSolid(tx, ty)) ty++;
            monsterAdd(Monster.mSOLDIER, tx, ty - 1, 5, getRandom(2));
            tx += 2 + getRandom(2);
        }

        int groundTest = 0;
        int testX = 180;
        while ((groundTest == 0 || groundTest == TileMap.MAPHEIGHT) && testX < TileMap.MAPWIDTH) {
            while (!myWorld.isSolid(testX, groundTest) && groundTest < TileMap.MAPHEIGHT) groundTest++;
            testX++;
        }

        tx = 176;
        done = false;
        // ty always ends between 1 and 10, so the branch below always succeeds and the marker goes
        // in column 176 on the first pass. Scanning up from row 10 stops at the first open row, so
        // platforms higher up are ignored.
        while (!done) {
            ty = 10;
            while (ty > 1 && myWorld.isSolid(tx, ty)) ty--;
            if (ty > 0 && ty < TileMap.MAPHEIGHT) {
                monsterAdd(Monster.mARCADE, tx, ty, 12, 4);
                done = true;
            } else {
                tx--;
            }
        }

        myWorld.generate();
        myWorld.generateZoneOne();
    }

	/**
	 * Per-session flags, indexed by achievement ID, for achievements already uploaded.
	 */
	boolean[] tempachievements 			= new boolean[128];

	/**
	 * Shared scratch coordinates, overwritten by every room builder.
	 */
	static int ty,ty2;

	/**
	 * Rebuilds the single-screen indoor room for roomNum. A negative roomNum picks a random room,
	 * which the rules below may replace. The order of those rules matters because each later check
	 * sees the result of the earlier ones.
	 */
	public final void loadZoneRoom(int roomNum) {
		boolean p1died, p2died;
		// The Died flags are read before the map is torn down. For a dead player, Died is set
		// again after init and the player is parked at -100,-100, so a dead player stays dead in
		// the new room.
		p1died = myPlayer.Died;
		p2died = myPlayer2.Died;		
		
		// centre of the screen in tiles
		int centerTile = Render.width >> 1 >> 4;
		
		// With a 480-pixel-wide screen, centerTile is 15: the room below spans columns 10 to 20 and rows 2
		// to 6.
		destroyMap();
		myWorld.reinit();
		myWorld.isInDoor=true;
		myWorld.lockVertical=true;
		myWorld.lockVerticalValue = 0;
		myWorld.worldParallaxType = TileMap.pNOPARALLAX;
		// Fills everything with solid tiles, then carves out the room. Row 7 stays solid as the
		// floor, which is why everyone spawns at row 6.
		myWorld.put(0, 0, 14*14, 11, 1);
		myWorld.cut(centerTile-5, 2, 11, 5);

		int room = roomNum;
		
		if (room<0) {
			room=getRandom(13) + 1;
			
			// The shop door is forced at most once per run, because room 900 sets
			// gaveContinueOption. Co-op needs 50 coins for it, solo needs 100.
			if (myWorld.isCOOP) {
				if (myPlayer.hasContinue==false) {
					if (myPlayer.coins>=50) {
						// force shop door
						if (!gaveContinueOption) { room=900; }
					}
				}	
			} else {
				if (myPlayer.hasContinue==false) {
					if (myPlayer.coins>=100) {
						// force shop door
						if (!gaveContinueOption) { room=900; }
					}
				}		
			}			
		}
		
		// This can replace a forced shop door. room = 1 has no case of its own, so it uses the
		// default staircase room.
		if (activePlayer.showTutorial && worldOrder[world]==1) {
			// world 1 with tutorial shows the first room
			if (!myWorld.isCOOP) { room = 1; }
		}
		
		// Room 7 becomes 8 when music is off. It then still faces the 25-coin check for room 8
		// below.
		if (room==7) {
			if (activePlayer.useMusic==false) {
				room++;
			}
		}
		
		if (room==8) {
			if (myPlayer.coins<25) {
				room = getRandom(6)+1;
			}
		}
		
		if (room==9) {
			if (myPlayer.coins<50) {	
				room = getRandom(6)+1;
			}
		}		
		
		// Room 12 needs a value of at least 3 in maxLevelReached for the current character.
		if (room==12) {
			if (activePlayer.maxLevelReached[myPlayer.characterID][2]<3) {
				room = getRandom(6)+1;
			}
		}			

		// This check runs last, so it overrides every choice above, including the shop and
		// tutorial rooms. characterUnlockAdded[3], set in the room == 0 branch, limits it to once per
		// run.
		if (myWorld.isCOOP==false) {
			if (worldOrder[world]==2 && level==1) {
				if (activePlayer.didUnlockCharacter(3)==false) {
					if (characterUnlockAdded[3]==false) {
						room=0;
					}
				}
			}
		}
		
		// A roomNum of 0 passed in directly also builds this room.
		if (room==0) {
			if (p1died) {
				myPlayer.init( -100, -100);
				myPlayer.Died = true;
			} else {
				myPlayer.init( centerTile, 6);
			}
			
			if (p2died) {
				myPlayer2.init( -100, -100);
				myPlayer2.Died = true;
			} else {
				myPlayer2.init( centerTile, 6);
			}						
			
			monsterAdd(Monster.mBUILDING, centerTile, 6, 13, 2);
			characterUnlockAdded[3] = true;
			monsterAdd(Monster.mCRATE, centerTile+4, 4, 12, -4);
			
		} else {
		
			switch(room) {
				case 99: {
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 5);
						
					break;
				}
		
				// Marks the continue offer as given so later random rooms stop forcing this door.
				case 900: {
						// door to shop
						int rightX = centerTile+6;
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}
						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);
						
						monsterAdd(Monster.mAVATAR, leftX+2, 6, 6, 12);
						monsterAdd(Monster.mARCADE, rightX-1, 6, 12, 6);
						gaveContinueOption=true;					
	
						unlockAchievement(PlayerProfile.A_VOODOOTASTIC);
		
					break;
				}
				
				case 2:
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( centerTile, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( centerTile, 6);
						}						
						
						monsterAdd(Monster.mBUILDING, centerTile, 6, 13, 2);
						monsterAdd(Monster.mAVATAR, centerTile+4, 6, 6, 10);
						
						unlockAchievement(PlayerProfile.A_PEACHY);
						
					break;

				case 3: {
						int rightX = centerTile+6;
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 0);
						monsterAdd(Monster.mARCADE, leftX+6, 6, 12, 1);
						monsterAdd(Monster.mARCADE, rightX-1, 6, 12, 2);
					break;
				}
					
				case 4: {
						int leftX = centerTile-2;
						int rightX = centerTile+4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( rightX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( rightX, 6);
						}						
						monsterAdd(Monster.mBUILDING, rightX, 6, 13, 2);
						monsterAdd(Monster.mCRATE, leftX, 6, 12, 2);							
					break;
				}
					
				case 5:
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( centerTile, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( centerTile, 6);
						}						
						
						monsterAdd(Monster.mBUILDING, centerTile, 6, 13, 2);
						
						// Two 2-tile platforms at rows 5 and 3, each starting somewhere from g-4
						// to g-4 plus getRandom(5). Each platform gets one type-0 monster per
						// tile, placed one row above it.
						tx = centerTile-4;
						ty = 5;
					
						tx += getRandom(5); 
						myWorld.put(tx, ty, 2,1,1);
						// For this type, positions are passed in pixels, tile shifted left by 4
						// (tile times 16). A coin flip picks the last argument, 1 or 0.
						if (getRandom(64)<32) { monsterAdd(Monster.mPICKUP, tx << 4, (ty-1)<<4, 3, 1); } else { monsterAdd(Monster.mPICKUP, tx << 4, (ty-1)<<4, 3, 0); }
						if (getRandom(64)<32) { monsterAdd(Monster.mPICKUP, (tx+1) << 4, (ty-1)<<4, 3, 1);  } else { monsterAdd(Monster.mPICKUP, (tx+1) << 4, (ty-1)<<4, 3, 0); }
					
						tx = centerTile-4;
						ty = 3;
					
						tx += getRandom(5); 
						myWorld.put(tx, ty, 2,1,1);
						if (getRandom(64)<32) { monsterAdd(Monster.mPICKUP, tx << 4, (ty-1)<<4, 3, 1); }  else {  monsterAdd(Monster.mPICKUP, tx << 4, (ty-1)<<4, 3, 0); }						
						if (getRandom(64)<32) { monsterAdd(Monster.mPICKUP, (tx+1) << 4, (ty-1)<<4, 3, 1);  } else { monsterAdd(Monster.mPICKUP, (tx+1) << 4, (ty-1)<<4, 3, 0); }
						
					break;

				case 6:
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( centerTile, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( centerTile, 6);
						}						
						
						monsterAdd(Monster.mBUILDING, centerTile, 6, 13, 2);						

						monsterAdd(Monster.mAVATAR, centerTile+2, 6, 6, 11);
						monsterAdd(Monster.mCRATE, centerTile+3, 6, 12, 2);
						monsterAdd(Monster.mCRATE, centerTile-3, 6, 12, 2);				

					break;
					
				case 7: {
						int rightX = centerTile+4;
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);						
						monsterAdd(Monster.mARCADE, rightX, 6, 12, 10);
						
						// Pixel x from the screen centre minus 60, plus getRandom(80); pixel y
						// from 60 plus getRandom(24).
						fxAdd(((Render.width >> 1)-60)+getRandom(80), 60+getRandom(24), FX.fRATAT, 6);
						
						unlockAchievement(PlayerProfile.A_DJDROPBEAT);						
					break;					
				}

				case 8: {
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}						
						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);
						
						int midX = centerTile-1;
						monsterAdd(Monster.mARCADE, midX, 6, 12, 7);
						monsterAdd(Monster.mARCADE, midX+2, 6, 12, 8);
						monsterAdd(Monster.mAVATAR, centerTile+3, 6, 6, 13);
						monsterAdd(Monster.mAVATAR, midX, 6, 6, 14);						
					break;
				}
			
				case 9: {
						int rightX = centerTile+6;
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);						
						
						monsterAdd(Monster.mAVATAR, leftX+2, 6, 6, 15);
						monsterAdd(Monster.mARCADE, rightX-1, 6, 12, 9);
					break;
				}

				case 10: {
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}												
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);						
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 11);
						monsterAdd(Monster.mAVATAR, leftX+3, 6, 6, 16);
					break;
				}
					
				case 11: {
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}												
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);						
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 13);
						monsterAdd(Monster.mAVATAR, leftX+3, 6, 6, 17);
					break;
				}

				
				case 12: {
						int rightX = centerTile+4;
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( rightX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( rightX, 6);
						}						
						monsterAdd(Monster.mBUILDING, rightX, 6, 13, 2);						
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 15);
						monsterAdd(Monster.mAVATAR, leftX+3, 6, 6, 18);						
					break;
				}

					
				case 13: {
						int rightX = centerTile+4;
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( rightX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( rightX, 6);
						}						
						monsterAdd(Monster.mBUILDING, rightX, 6, 13, 2);						
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 16);
						fxAdd(((Render.width >> 1)-60)+getRandom(80), 60+getRandom(24), FX.fRATAT, 35);
					break;	
				}
					
				case 300: {
						int rightX = centerTile+6;
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX+6, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX+6, 6);
						}						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);						
						
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 0);
						monsterAdd(Monster.mARCADE, leftX+6, 6, 12, 3);
						monsterAdd(Monster.mARCADE, rightX-1, 6, 12, 2);
					break;						
				}
					
				case 301: {
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX+6, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX+6, 6);
						}						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);
					break;						
				}

				case 302: {
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}						
						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);						
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 12);
						monsterAdd(Monster.mAVATAR, leftX+3, 6, 6, 16);
					break;				
				}
					
				case 303: {
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}						
						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);						
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 14);
						monsterAdd(Monster.mAVATAR, leftX+3, 6, 6, 17);						
					break;		
				}

				case 304: {
						int rightX = centerTile+4;
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( rightX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( rightX, 6);
						}						
						monsterAdd(Monster.mBUILDING, rightX, 6, 13, 2);						
						monsterAdd(Monster.mARCADE, leftX+4, 6, 12, 17);	
					break;	
				}
										
				default: {
						int rightX = centerTile+6;
						int leftX = centerTile-4;
						
						if (p1died) {
							myPlayer.init( -100, -100);
							myPlayer.Died = true;
						} else {
							myPlayer.init( leftX, 6);
						}
						
						if (p2died) {
							myPlayer2.init( -100, -100);
							myPlayer2.Died = true;
						} else {
							myPlayer2.init( leftX, 6);
						}						
						monsterAdd(Monster.mBUILDING, leftX, 6, 13, 2);						
						// staircase of monsters, one taller column per step
						tx = leftX+7;
						ty2 = 6;
						// With rightX = g+6, the columns run from g+3 to g+5 with heights 1, 2 and
						// 3, giving six monsters ending at row 6.
						while (tx < rightX) {
							for (ty = ty2; ty < 7; ty++) {
								monsterAdd(Monster.mCRATE, tx, ty, 12, 2);
							}
							ty2--;
							tx++;
						}				
						
					break;				
				}
					
			} 
		}
		
		// The view resets to the left edge and locks there. generate() must run last, after every
		// put and cut.
		myWorld.worldOffset =0;
		myWorld.worldOffsetY =0;
		myWorld.lockScreen = myWorld.worldOffset;
		myWorld.generate();
	}

	/**
	 * Shop room: same carved room as loadZoneRoom, with three 2-tile platforms at row 5. The ones
	 * at g and g+2 touch, making one 4-tile ledge.
	 */
	public final void loadShopRoom() {
		boolean p1died, p2died;
		p1died = myPlayer.Died;
		p2died = myPlayer2.Died;		
		
		// centre of the screen in tiles
		int g = Render.width >> 1 >> 4;
		
		destroyMap();
		myWorld.reinit();
		myWorld.isInDoor=true;
		myWorld.lockVertical=true;
		myWorld.lockVerticalValue = 0;
		myWorld.worldParallaxType = TileMap.pNOPARALLAX;
		myWorld.put(0, 0, 14*14, 11, 1);
		myWorld.cut(g-5, 2, 11, 5);
		
		tx = g-4; ty = 5;
		myWorld.put(tx, ty, 2,1,1);
		
		tx = g; ty = 5;
		myWorld.put(tx, ty, 2,1,1);
		
		tx = g + 2; ty = 5;
		myWorld.put(tx, ty, 2,1,1);
		
		if (p1died) {
			myPlayer.init( -100, -100);
			myPlayer.Died = true;
		} else {
			myPlayer.init( g, 6);
		}
		
		if (p2died) {
			myPlayer2.init( -100, -100);
			myPlayer2.Died = true;
		} else {
			myPlayer2.init( g, 6);
		}						
		
		monsterAdd(Monster.mBUILDING, g, 6, 13, 2);
		
		myWorld.worldOffset =0;
		myWorld.worldOffsetY =0;
		myWorld.lockScreen = myWorld.worldOffset;
		myWorld.generate();		
	}

	/**
	 * Only a beaten high score leads to initDied() and an online upload. Otherwise the game
	 * returns straight to the menu with state 50.
	 */
	public final void uploadHighscore() {
		if (myPlayer.score > activePlayer.highScore) {
			initDied();
			activePlayer.highScore = myPlayer.score;
			
			if (mySocial!=null) {
				if (mySocial.isConnected()) {
					// The upload is tried once, only while connected. The local highScore is
					// updated either way.
					mySocial.uploadScore("Highscores", myPlayer.score, true);
				}
			}
		} else {
			stopBackground();
			initMenu();
			
			nextState = INMAINMENU;
			menuSlide1 = 200;
			menuSlide2 = 200;
			initMissions();					
		}			
	}

	public final void unlockAchievement(int achiveID) {

		// already earned: upload it again until one upload goes through;
		// otherwise award it when one of the three active missions uses it
		if (myWorld.isCOOP) { return; }
		// Negative IDs are ignored. Valid IDs must stay below 128, the size of tempachievements.
		if (achiveID >=0) {
			// tempachievements lasts for the session and stops an already earned achievement from
			// being uploaded again once one upload went through.
			if (tempachievements[achiveID]==false) {
				
				// A newly earned achievement is uploaded without setting tempachievements. The
				// next call for the same ID therefore takes this branch and uploads it again
				// before the flag is set.
				if (activePlayer.getAchievementByID(achiveID)==true) {
					if (mySocial!=null) {
						if (mySocial.isConnected()) {
							mySocial.uploadAchievement(achiveID);
							tempachievements[achiveID] = true;
						}
					}
				} else {
					// check if an active mission has this achievement 
					if ((activePlayer.getMissionAchieveID(0) == achiveID) || (activePlayer.getMissionAchieveID(1) == achiveID) || (activePlayer.getMissionAchieveID(2) == achiveID)) {
						// If several active missions share the ID, the highest mission slot
						// decides the popup.
						if (activePlayer.getMissionAchieveID(0) == achiveID) { popAchievementID = activePlayer.getMission(0); }
						if (activePlayer.getMissionAchieveID(1) == achiveID) { popAchievementID = activePlayer.getMission(1); }
						if (activePlayer.getMissionAchieveID(2) == achiveID) { popAchievementID = activePlayer.getMission(2); }
						
						activePlayer.setAchieved(achiveID);
						
						if (mySocial!=null) {
							if (mySocial.isConnected()) {
								mySocial.uploadAchievement(achiveID);
							}
						}
																	
						// If a popup is already showing, the achievement is still saved and
						// uploaded, but with no popup or sound.
						if (popAchievementYTarget <0) {
							// only start new popup on hidden state
							popAchievementYTarget = 2;
							popAchievementDelay = 64;
							playSound(FX_ACHIEVE);
						}					
					} 
				}
			}
		}
	}

	/**
	 * The profile name differs on iOS. Changing either string stops the game from loading existing
	 * saves.
	 */
	public final void saveSettings() {
		if (isIOS) {
			activePlayer.saveSettings("gunslugs_profile");
		} else {
			activePlayer.saveSettings("gunslugs");
		}
	}
}
