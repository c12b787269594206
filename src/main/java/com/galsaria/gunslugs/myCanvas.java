package com.galsaria.gunslugs;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {

	/**
	 * Compile-time constants, so branches on them can be dropped from the build.
	 */
	static final boolean isMacAppStoreBuild = false;
	private static final boolean isDemo = false;
	
	static int ty,tx,tx2,ty2;
	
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
	
	/**
	 * Each row holds a width, a height and an aspect pair, e.g. 1280x720 with 16:9.
	 */
	public static final int[][] windowedModes = 
		{
		{1024,640,4,3},
		{1024,768,4,3},
		{1080,720,3,2},
		{1152,720,16,10},
		{1280,720,16,9},
		{1280,800,16,10},
		{9999,9999,16,10}
		};
	
	/**
	 * Indexes a row of windowedModes, so it must stay within 0..6; the default 1 picks 1024x768.
	 */
	public static int windowedModeID=1;
	
	static Texture splash;
	boolean splashDone;
	int world, level,splashFrame, splashY, splashYSpeed;
	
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
	
	boolean[] characterUnlockAdded = new boolean[16];
	
	static Texture[] sprites;
	static int nextCloud;
	static int[] cloudX = new int[6], cloudY = new int[6];

	// actual static global game devices
	static Player myPlayer = new Player(1), myPlayer2 = new Player(2);
	static TileMap myWorld = new TileMap();
	int SecretWorldLoad;

	/**
	 * Fixed pool sizes cap how many effects, bullets and monsters exist at once; every slot starts
	 * as null.
	 */
	static FX[] fxList = new FX[320];
	static Bullets[] bulletList = new Bullets[128];
	/**
	 * The copy array has the same length as monsterList, so a full copy always fits.
	 */
	static Monster[] monsterList = new Monster[256], copyMonsterList = new Monster[256];
	TileMap copyWorld = new TileMap();
	
	// temporary player
	static Player tmpPlayer;
	
	int[] worldOrder = new int[16];
	/**
	 * These three arrays run in parallel, so one index refers to the same entry in each.
	 */
	int[] missionY = new int[3], missionX = new int[3], missionAlpha = new int[3];
	
	int lastWorld;
	int generalDelay, generalAlphaTarget, generalAlpha, generalInfo;
	int worldChapterDelay, worldChapterAlphaTarget, worldChapterAlpha;
	int missionAge;
	int missionShake;
	
	static boolean isTrailerCheat;
	static boolean foundFirst;
	boolean[] tempachievements = new boolean[128];
	
	int nextState;
	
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
	
}
