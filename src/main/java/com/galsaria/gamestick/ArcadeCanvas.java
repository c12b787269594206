/*
 * Hosts a game's drawing surface and gathers all player input into shared fields that game code
 * reads each frame. A subclass overrides ConfigChanged, LogicLoop and GameLoop; the game thread
 * made in surfaceCreated locks the canvas into theCanvas and calls GameLoop while GameState is
 * INGAME and LogicLoop otherwise, at about 30 frames a second. Key events map through
 * controlOptions into player 1 or player 2 Pressed/Locked flags by device id, and touches go to a
 * single- or multi-touch handler that writes the static touch fields. Controller service callbacks
 * are queued to a Handler that sets the same flags and stick values. setParentActivity must be
 * called before the surface is created, since startThreads binds that service through the parent
 * activity.
 */
package com.galsaria.gamestick;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;

import com.bda.controller.Controller;
import com.greenthrottle.gcs.api.ControllerEvent.CommonCodes;
import com.greenthrottle.unifier.ControllerPlayer;
import com.greenthrottle.unifier.GreenThrottleService;
import com.galsaria.gunslugs.Startup;

import java.util.Random;

public class ArcadeCanvas extends SurfaceView implements SurfaceHolder.Callback {

	public static final boolean isGooglePlayLicence = false;
	public static final boolean isOuya = false;
	public static final boolean isRedSamurai = false;

	// player 1 controls
	public boolean upPressed;
	/**
	 * Each control has a Pressed and a Locked flag. A key down or controller press sets only the
	 * Pressed flag; a key up or controller release clears both, so a Locked flag set by game code
	 * stays set until that key is released.
	 */
	public boolean upLocked;
	public boolean downPressed;
	public boolean downLocked;
	public boolean leftPressed;
	public boolean leftLocked;
	public boolean rightPressed;
	public boolean rightLocked;
	public boolean actionButton1;
	public boolean actionButton1Locked;
	public boolean actionButton2;
	public boolean actionButton2Locked;
	public boolean startPressed;
	public boolean startLocked;
	public boolean backPressed;
	public boolean backLocked;
	public boolean optionButton;
	public boolean optionButtonLocked;
	public boolean menuPressed;
	public boolean menuLocked;

	// player 2 controls
	public boolean pl2_upPressed;
	public boolean pl2_upLocked;
	public boolean pl2_downPressed;
	public boolean pl2_downLocked;
	public boolean pl2_leftPressed;
	public boolean pl2_leftLocked;
	public boolean pl2_rightPressed;
	public boolean pl2_rightLocked;
	public boolean pl2_actionButton1;
	public boolean pl2_actionButton1Locked;
	public boolean pl2_actionButton2;
	public boolean pl2_actionButton2Locked;
	public boolean pl2_startPressed;
	public boolean pl2_startLocked;
	public boolean pl2_backPressed;
	public boolean pl2_backLocked;
	public boolean pl2_menuPressed;
	public boolean pl2_menuLocked;


	/**
	 * Written by the controller service's analog callback: the plain pair holds the LEFT_ANALOG
	 * stick, and the pair ending in 2 holds any other analog code that arrives.
	 */
	public float pl1_stickX;
	public float pl1_stickY;
	public float pl1_stickX2;
	public float pl1_stickY2;
	
	public float pl2_stickX;
	public float pl2_stickY;
	public float pl2_stickX2;
	public float pl2_stickY2;
	
	
	public static boolean isDemo = false;

	public boolean twoPlayerController = false;


	public boolean isXperiaPlay = false;
	public boolean isMoga = false;
	public boolean isMogaPro = false;
	public boolean isGamestick = true;
	public boolean isAnalog = false;

	/**
	 * Both start at -1; the game loop puts autoForceScheme back to -1 whenever five seconds pass
	 * without a key event.
	 */
	public int forceScheme = -1;
	public int autoForceScheme = -1;


	public static final int CONTROL_DPAD = 0;
	public static final int CONTROL_HWKEYBOARD = 1;
	public static final int CONTROL_XPERIAPLAY = 2;
	public static final int CONTROL_WIIMOTE = 3;
	public static final int CONTROL_ICADE = 4;
	public static final int CONTROL_CUSTOM = 5;

	/**
	 * Set true when the controller service reports a connected controller and false on a
	 * disconnect.
	 */
	public static boolean isGreenThrottle=false;	// controller input
	

	public MainThread gameThread;
	public MultiTouchThread multiTouchThread;
	public TouchThread touchThread;

	private SurfaceHolder mSurfaceHolder;

	/**
	 * Set to null at the start of each frame, then to the canvas the game thread locked, so the
	 * per-frame hooks find it here; it stays null when lockCanvas yields none.
	 */
	public static Canvas theCanvas = null;


	/**
	 * Written by surfaceChanged just before ConfigChanged runs, so ConfigChanged sees the new
	 * size.
	 */
	public static int displayW, displayH;

	public static boolean hasMultiTouch;

	public static boolean touchFlinged, touchScrolled, touchReleased;
	public static int touchID, touchDuration;
	public static float touchX, touchY, touchDistanceX, touchDistanceY;

	/**
	 * Touch slots indexed by pointer id, with -1 meaning no pointer in that slot; single-touch
	 * mode uses only slot 0.
	 */
	public static int[] mTouchX = new int[24];
	public static int[] mTouchY = new int[24];
	public static int[] mTouchID = new int[24];

	public static boolean touched;
	public static int worldTicks;

	/**
	 * Set by the game loop once more than 1000 ms have passed since loopPause; nothing in this
	 * class clears it.
	 */
	public boolean secondPassed;		// 1 second has passed during playloop
	public long loopPause;				// used to keep track of seconds..
	private long loopStart, loopEnd;

	/**
	 * Picks the per-frame hook: INGAME runs GameLoop, and every other value, including the ININIT
	 * set by the constructor, runs LogicLoop.
	 */
	public int GameState;

	public final static int ININIT = 40;
	public final static int INSPLASH = 41;
	public final static int INMENU = 42;
	public final static int INGAME = 43;
	public final static int INLOADER = 44;

	public static Paint myPaint;
	public Resources res = getResources();


	// Left, Right, Up, Down, Fire1, Fire2, Back, Menu, Start
	// row 0: keys that set the pressed state, row 1: keys that release it

	public static final int [][] controlOptions = {
		// Moga / Joypad
		{21,22,19,20,99,96, 4,108,108},	// pressed
		{21,22,19,20,99,96, 4,108,108},		// released

		{-1,-1,-1,-1,-1,-1,-1,-1,-1},
		{-1,-1,-1,-1,-1,-1,-1,-1,-1}
	};

	// 2 wiimotes keys
	public static final int [][] twoWiiMotes = {
		{21,22,19,20,8,9,41,44,44},
		{21,22,19,20,8,9,41,44,44},
		{38,43,37,39,55,56,69,81,81},
		{38,43,37,39,55,56,69,81,81},
		{21,22,19,20,100,101,4,109,108},
		{21,22,19,20,100,101,4,109,108},
		{29,32,51,47,96,97,4,109,108},
		{29,32,51,47,96,97,4,109,108}
	};

	public static final int [][] redSamuraiStick = {
		{21,22,19,20,10,8,4,66,66},
		{21,22,19,20,10,8,4,66,66},

		{30,41,49,42,45,43,4,66,66},
		{30,41,49,42,45,43,4,66,66}
	};

	public static final int [][] redSamuraiDPad = {
		{29,32,51,47,10,8,4,66,66},
		{29,32,51,47,10,8,4,66,66},

		{34,36,48,35,45,43,4,66,66},
		{34,36,48,35,45,43,4,66,66}
	};



	public Controller mController = null;
	public boolean lowBattery = false;
	public boolean hadConnection = false;
	public boolean lostConnection = false;

	private Startup myActivity;
	public GestureDetector gestureDetector;

	/**
	 * Registers this view as its own surface callback so the threads start and stop with the
	 * surface; the Paint and Random it creates are static, so each new canvas replaces those of
	 * the last.
	 */
	public ArcadeCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);

		// adding the callback (this) to the surface holder to intercept events
		getHolder().addCallback(this);

		backLocked=false;
		backPressed=false;

		myPaint = new Paint();

		GameState = ININIT;

		randomGenerator = new Random();

		// Set only from the device name containing R800; nothing here clears it.
		if((Build.DEVICE.contains("R800"))) { isXperiaPlay=true; }

		// route touches to whichever touch thread is active (single or multi)
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touches go to whichever of the two touch threads surfaceCreated made; before the
				// surface exists both are null and the event is reported unhandled.
				if (touchThread!=null) return touchThread.onTouchEvent(event); else{
					if (multiTouchThread!=null) return multiTouchThread.onTouchEvent(event);
				}
				return false;
			}
		});

		//	register a key handler
		setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				return onKeyEvent(keyCode, keyEvent);
			}
		});


		// Puts every touch field into its idle state before any event arrives.
		resetTouch();

		// important for getting input
		setFocusable(true);
		setFocusableInTouchMode(true);
	}


	/*	TOUCH FUNCTIONS
	 */
	public static final void resetTouch() {
		// A coordinate of -1 marks no current touch, and touchReleased starts true as if a finger
		// had just lifted.
		touchX=-1;
		touchY=-1;
		touched=false;
		touchReleased=true;

		for (int a=(mTouchX.length-1);a>=0;a--) {
			mTouchX[a]=-1;
			mTouchY[a]=-1;
			mTouchID[a]=-1;
		}

		touchScrolled=false;
		touchFlinged=false;
		touchDistanceX=0;
		touchDistanceY=0;

	}

	public static Random randomGenerator;

	public static final int getRandom(int maxNumber) {
		// Returns 0..maxNumber-1. maxNumber must be positive, and the generator exists only once a
		// canvas has been constructed.
		return randomGenerator.nextInt(maxNumber);
	}

	public MainThread getThread() {
		return this.gameThread;
	}

	/*
	 *	on Trackball events
	 */
	public boolean trackLeft, trackRight,trackUp, trackDown;

	/**
	 * Turns one trackball movement into a single direction flag, with the previous direction
	 * cleared first; returns false only when the event carries no movement.
	 */
	public boolean onTrackballEvent(MotionEvent event) {
		boolean hit = true;

		float difX = event.getX();
		float difY = event.getY();

		// actionButton1 is reset on every trackball event and set only on ACTION_DOWN, so this
		// overrides whatever a key left in that flag.
		actionButton1=false;
		if ((event.getAction()==MotionEvent.ACTION_DOWN)) actionButton1=true;

		// Only the larger axis is kept; on a tie X is zeroed so the vertical direction wins.
		// Example: dx 0.5, dy -0.2 sets trackRight; dx 0.3, dy -0.3 sets trackUp.
		if (Math.abs(difX)>Math.abs(difY)) difY=0; else difX=0;
		trackRight = false;trackLeft = false;trackUp = false;	trackDown = false;

		if (difX>0){
			trackRight = true;
		} else if (difX<0) {
			trackLeft = true;
		} else if (difY>0) {
			trackDown = true;
		} else if (difY<0) {
			trackUp = true;
		} else {
			hit = false;
		}

		return hit;
	}

	/*Notification that something is about to be done
	 * with the bundle data.
	 */
	public Bundle saveState(Bundle map) {
		return map;
	}

	/**
	 * Notification that the bundle has been restored with the application data.
	 */
	public void restoreState(Bundle map) {
	}

	public boolean isVertical() {
			Display display = ((WindowManager) myActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Compares the display rotation with Surface.ROTATION_90; which screen shape that
			// means depends on the device's natural orientation.
			return (display.getOrientation() == Surface.ROTATION_90);
	}


	public void setVertical() {
		myActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}


	public void setHorizontal() {
		myActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}



	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		displayW=width;
		displayH=height;
		ConfigChanged();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		// Build.VERSION.SDK is the API level as a string; ECLAIR is level 5, the first level with
		// per-pointer MotionEvent methods.
		if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ECLAIR) {
			hasMultiTouch=false;		// Build.VERSION_CODES.ECLAIR
		} else {
			hasMultiTouch=true;
		}

		// Fresh threads are made on every surface creation, because stopThreads drops the old ones
		// and a Java Thread can be started only once.
		gameThread = new MainThread(holder);

		if (hasMultiTouch) {
			multiTouchThread = new MultiTouchThread();
		} else {
			touchThread = new TouchThread();
		}

		startThreads();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stopThreads();
	}


	public final void startThreads() {
		gameThread.isRunning = true;
		// The isAlive check keeps start from being called on a running thread, which would throw
		// IllegalThreadStateException.
		if (!gameThread.isAlive()) {
			gameThread.start();
		}

		if (hasMultiTouch) {
			multiTouchThread.isRunning = true;
			if (!multiTouchThread.isAlive()) {
				multiTouchThread.start();
			}

		} else {

			touchThread.isRunning=true;
			if (!touchThread.isAlive()) {
				touchThread.start();
			}
		}

		// green Throttle start.
		// The service is bound once, through the parent activity, so setParentActivity must
		// already have been called; a recreated surface keeps that binding.
		if (gts==null) {
			gts=new JavaTestGTS();
			gts.BindService(getParentActivity());
		}

	}


	/**
	 * Clears every running flag first so each loop ends at its next check, then joins the threads,
	 * retrying any join cut short by an interrupt. The fields are then nulled so the next
	 * surfaceCreated builds new threads.
	 */
	public final void stopThreads() {

		if (touchThread!=null) touchThread.isRunning=false;
		if (multiTouchThread!=null) multiTouchThread.isRunning=false;

		gameThread.isRunning = false;

		boolean retry = true;
		while (retry) {

			try {
				if (gameThread!=null) gameThread.join();
				if (touchThread!=null) touchThread.join();
				if (multiTouchThread!=null) multiTouchThread.join();

				retry = false;
			} catch (InterruptedException e) {
			}
		}

		while (retry) {
			try {
				gameThread.join();
				retry = false;
			} catch (InterruptedException e) {
			}
		}

		multiTouchThread=null;
		touchThread=null;
		gameThread=null;

	}

	// passed from Keyboard Action Listener

	private int firstDevice=-1;
	private long lastEvent;

	/**
	 * Returns true for every ACTION_DOWN and ACTION_UP, even codes not in the table, so the
	 * listener consumes them. Both player branches read the same rows of controlOptions; only the
	 * device id picks which flag set changes.
	 */
	boolean onKeyEvent(int keyCode, KeyEvent msg) {
		boolean doReturn=false;

		// Feeds the game loop's five-second idle check.
		lastEvent=System.currentTimeMillis();

		// the first device that sends a key controls player 1
		if (firstDevice<0) { firstDevice=msg.getDeviceId();}

		if (msg.getAction()==KeyEvent.ACTION_DOWN) {
			doReturn=true;
			Log.d("opdebug"," ++ pressed code:"+msg.getKeyCode()+"  device:"+msg.getDeviceId());

			// The checks are not chained, so a code listed in more than one column sets every
			// matching flag; direction and fire presses also set keyBoardOut, while back, menu and
			// start do not.
			if (msg.getDeviceId()==firstDevice) {
				// player 1

				if (keyCode == this.controlOptions[0][0]) {
					leftPressed=true;
					keyBoardOut=true;
				}

				if (keyCode == this.controlOptions[0][1]) {
					rightPressed=true;
					keyBoardOut=true;
				}
				if (keyCode == this.controlOptions[0][2]) {
					upPressed=true;
					keyBoardOut=true;
				}
				if (keyCode == this.controlOptions[0][3]) {
					downPressed=true;
					keyBoardOut=true;
				}
				if (keyCode == this.controlOptions[0][4]) {
					actionButton1=true;
					keyBoardOut=true;
				}
				if (keyCode == this.controlOptions[0][5]) {
					actionButton2=true;
					keyBoardOut=true;
				}
				if (keyCode == this.controlOptions[0][6]) {
					backPressed=true;
				}
				if (keyCode == this.controlOptions[0][7]) {
					menuPressed=true;
				}
				if (keyCode == this.controlOptions[0][8]) {
					startPressed=true;
				}

			}


			if (msg.getDeviceId()!=firstDevice) {
				// player 2...
				if (keyCode == controlOptions[0][0]) {
					pl2_leftPressed=true;
					keyBoardOut=true;
				}
				if (keyCode == controlOptions[0][1]) {
					pl2_rightPressed=true;
					keyBoardOut=true;
				}
				if (keyCode == controlOptions[0][2]) {
					pl2_upPressed=true;
					keyBoardOut=true;
				}
				if (keyCode == controlOptions[0][3]) {
					pl2_downPressed=true;
					keyBoardOut=true;
				}
				if (keyCode == controlOptions[0][4]) {
					pl2_actionButton1=true;
					keyBoardOut=true;
				}
				if (keyCode == controlOptions[0][5]) {
					pl2_actionButton2=true;
					keyBoardOut=true;
				}

				if (keyCode == controlOptions[0][6]) {
					pl2_backPressed=true;
				}
				if (keyCode == controlOptions[0][7]) {
					pl2_menuPressed=true;
				}
				if (keyCode == controlOptions[0][8]) {
					pl2_startPressed=true;
				}

			}


		} else if (msg.getAction()==KeyEvent.ACTION_UP) {
			doReturn=true;
			Log.d("opdebug","  -- release code:"+msg.getKeyCode()+"  device:"+msg.getDeviceId());

			// Release reads row 1 of the table, so a key can be mapped to release a control
			// without pressing it.
			if (msg.getDeviceId()==firstDevice) {

			if (keyCode == controlOptions[1][0]) {
				leftPressed=false;
				leftLocked=false;
			}
			if (keyCode == controlOptions[1][1]) {
				rightPressed=false;
				rightLocked=false;
			}
			if (keyCode == controlOptions[1][2]) {
				upPressed=false;
				upLocked=false;
			}
			if (keyCode == controlOptions[1][3]) {
				downPressed=false;
				downLocked=false;
			}
			if (keyCode == controlOptions[1][4]) {
				actionButton1=false;
				actionButton1Locked=false;
			}
			if (keyCode == controlOptions[1][5]) {
				actionButton2=false;
				actionButton2Locked=false;
			}
			if (keyCode == controlOptions[1][6]) {
				backPressed=false;
				backLocked=false;
			}
			if (keyCode == controlOptions[1][7]) {
				menuPressed=false;
				menuLocked=false;
			}
			if (keyCode == controlOptions[1][8]) {
				startPressed=false;
				startLocked=false;
			}

			}

			if (msg.getDeviceId()!=firstDevice) {
				// player 2 !
				if (keyCode == controlOptions[1][0]) {
					pl2_leftPressed=false;
					pl2_leftLocked=false;
				}
				if (keyCode == controlOptions[1][1]) {
					pl2_rightPressed=false;
					pl2_rightLocked=false;
				}
				if (keyCode == controlOptions[1][2]) {
					pl2_upPressed=false;
					pl2_upLocked=false;
				}
				if (keyCode == controlOptions[1][3]) {
					pl2_downPressed=false;
					pl2_downLocked=false;
				}
				if (keyCode == controlOptions[1][4]) {
					pl2_actionButton1=false;
					pl2_actionButton1Locked=false;
				}
				if (keyCode == controlOptions[1][5]) {
					pl2_actionButton2=false;
					pl2_actionButton2Locked=false;
				}
				if (keyCode == controlOptions[1][6]) {
					pl2_backPressed=false;
					pl2_backLocked=false;
				}
				if (keyCode == controlOptions[1][7]) {
					pl2_menuPressed=false;
					pl2_menuLocked=false;
				}
				if (keyCode == controlOptions[1][8]) {
					pl2_startPressed=false;
					pl2_startLocked=false;
				}
			}

		}
		return doReturn;
	}



	/**
	 * Called from surfaceChanged on each size or format change, after displayW and displayH are
	 * updated.
	 */
	public void ConfigChanged() {
		// to override
	}

	public void init() {
		// to override
	}

	/**
	 * Called once per frame by the game thread for every state except INGAME, inside the holder
	 * lock while theCanvas is held.
	 */
	public void LogicLoop() {
		// to override
	}

	public void SplashLoop() {
		// to override
	}

	/**
	 * Called once per frame by the game thread while GameState is INGAME.
	 */
	public void GameLoop() {
		// to override
	}

	public void onDestroy() {
	}

	public void buyGame() {
	}

	public void quit() {
		// Reports RESULT_OK to the caller and closes the parent activity, which setParentActivity
		// must have set.
		myActivity.setResult(Activity.RESULT_OK);
		myActivity.finish();
	}


	/*
	 * 	handles paint thread
	 */

	class MainThread extends Thread {

		/**
		 * Volatile so that the false written by stopThreads on another thread is seen by this
		 * loop.
		 */
		public volatile boolean isRunning = false;

		public MainThread(SurfaceHolder surfaceHolder) {
			// Stores the holder in the outer field, where the loop locks and posts the canvas.
			mSurfaceHolder = surfaceHolder;
		}

		@Override
		public void run() {
			// Starting the second counter here means the first secondPassed comes after a full
			// second of looping.
			loopPause=System.currentTimeMillis();
			
			while (isRunning) {
				loopStart=System.currentTimeMillis();

				worldTicks++;
				// After the increment, 1001 wraps to 0, so the count stays within 0 to 1000.
				if (worldTicks>1000) worldTicks=0;

				theCanvas=null;
				try {
					// The finally block posts only a canvas that was really locked, and still runs
					// if a hook throws, so the surface is not left locked.
					theCanvas = mSurfaceHolder.lockCanvas(null);

					// The per-frame hook runs while holding the holder's lock.
					synchronized (mSurfaceHolder) {
						switch (GameState) {
						case INGAME:
							GameLoop();
							break;
						default:
							LogicLoop();	
						}

					}

				} finally {
					if (theCanvas!=null){
						mSurfaceHolder.unlockCanvasAndPost(theCanvas);
					}
				}

				loopEnd=System.currentTimeMillis();

				if ((loopEnd-loopPause)>1000) {	// one second gone
					secondPassed=true;					
					loopPause=loopEnd;
				}
				
				
				
				// lastEvent starts at 0, so this holds on every frame until the first key event
				// arrives.
				if (System.currentTimeMillis()-lastEvent>5000) {
					autoForceScheme=-1;
					keyBoardOut=true;
				}
				
				// sleep for the rest of a ~30fps frame
				int fpsSleep = 2;

				final int desFPS = 30;
				final int desFPS2 = 1000/desFPS;

				// desFPS2 is 1000/30 = 33 ms by integer division. A 12 ms frame sleeps 21 ms; a
				// frame of 33 ms or more keeps the 2 ms minimum sleep.
				if ((loopEnd-loopStart)<desFPS2) {
					fpsSleep = desFPS2-(int)((loopEnd-loopStart));
				} 

				try {
					sleep(fpsSleep); 
				} catch (InterruptedException e) {}
			}
		}
	}


	public boolean keyBoardOut;
	public boolean paused;


	/*
	 * 	handles TOUCH events SINGLE TOUCH
	 */


	class TouchThread extends Thread {

		public volatile boolean isRunning = false;

		public TouchThread () {

		}

		@Override
		public void run() {

			// The loop only idles until isRunning is cleared; touch work happens in onTouchEvent
			// on the caller's thread.
			while(isRunning==true) {
				try {
					sleep(64);

				} catch (InterruptedException e) {}

			}


		}

		/**
		 * Called directly from the view's touch listener, so it runs on the thread that delivers
		 * touch events; sleep here is the static Thread.sleep and pauses that calling thread for
		 * 40 ms.
		 */
		boolean onTouchEvent(MotionEvent event) {
			boolean hit = true;

			// Down and move both write the one touch into slot 0 as well as touchX and touchY.
			if ((event.getAction() == MotionEvent.ACTION_DOWN)||(event.getAction() == MotionEvent.ACTION_MOVE)) {

				touchX=event.getX();
				touchY=event.getY();

				mTouchX[0]=(int)touchX;
				mTouchY[0]=(int)touchY;

				touched=true;
				try {
					sleep(40);
				} catch (InterruptedException e) {}

			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				touched=false;
				touchReleased=true;

				touchX=-1;
				touchY=-1;

				mTouchX[0]=(int)touchX;
				mTouchY[0]=(int)touchY;

				try {
					sleep(40);
				} catch (InterruptedException e) {}

			} else {
				// Any other action is left unhandled and returns false.
				hit = false;

				try {
					sleep(40);
				} catch (InterruptedException e) {}
			}

			return hit;
		}


	}

	/*
	 * 	handles TOUCH events
	 */

	class MultiTouchThread extends Thread {

		public volatile boolean isRunning = false;

		public MultiTouchThread () {

		}

		@Override
		public void run() {

			// Idles like the single-touch thread; events are handled in onTouchEvent on the
			// caller's thread.
			while(isRunning==true) {
				try {
					sleep(64);
				} catch (InterruptedException e) {}

			}

		}

		boolean onTouchEvent(MotionEvent event) {
			final int action = event.getAction();
			int id=0;

			// the pointer index sits in the ACTION_POINTER_ID bits of the action

			if ((action & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_DOWN){

				// The pointer index sits in the ACTION_POINTER_ID bits, shifted down by
				// ACTION_POINTER_ID_SHIFT; for a plain ACTION_DOWN those bits are 0, giving index
				// 0. getPointerId turns the index into the stable id used as the slot number.
				id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				final float x = event.getX(id);
				final float y = event.getY(id);

				touched=true;
				touchX=x;
				touchY=y;

				if (id!= -1) {
					int ptid=event.getPointerId(id);
					mTouchX[ptid]=(int)x;
					mTouchY[ptid]=(int)y;

				}
			}


			if ((action & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_MOVE) {
				// MOVE events carry no index in these bits, so id is 0 and only the first
				// pointer's position and slot are refreshed.
				id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

				if (id!= -1) {
					final float x = event.getX(id);
					final float y = event.getY(id);

					touched=true;
					touchX=(int)x;
					touchY=(int)y;	
					int ptid=event.getPointerId(id);
					mTouchX[ptid]=(int)x;
					mTouchY[ptid]=(int)y;
				}
			}

			// A cancelled gesture is cleared the same way as a lift.
			if ((action & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_CANCEL) {
				id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

				touchReleased=true;
				touched=false;

				touchX=-1;
				touchY=-1;
				if (id!= -1) {
					int ptid=event.getPointerId(id);
					mTouchX[ptid]=-1;
					mTouchY[ptid]=-1;					
				}
			}


			if ((action & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_POINTER_DOWN) {
				// Example: a second finger landing gives an action whose index bits hold 1, so its
				// position is read with getX(1) and stored under that pointer's id.
				id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				if (id!=-1) {
					touchX=(int)event.getX(id);
					touchY=(int)event.getY(id);

					int ptid=event.getPointerId(id);
					mTouchX[ptid]=(int)event.getX(id);
					mTouchY[ptid]=(int)event.getY(id);


					touched=true;
				}
			}

			if ((action & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_POINTER_UP) {
				// A lifted secondary finger clears touchX and touchY and its slot, but leaves
				// touched set because other fingers remain; the last finger's ACTION_UP clears
				// touched.
				touchX=-1;
				touchY=-1;
				id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;
				
				if (id!=-1) {
					// a secondary pointer was released
					int ptid=event.getPointerId(id);
					mTouchX[ptid]=-1;
					mTouchY[ptid]=-1;					
				}
			}

			if ((action & MotionEvent.ACTION_MASK)==MotionEvent.ACTION_UP){
				id = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> MotionEvent.ACTION_POINTER_ID_SHIFT;

				touchReleased=true;
				touched=false;

				touchX=-1;
				touchY=-1;

				if (id!= -1) {
					int ptid=event.getPointerId(id);
					mTouchX[ptid]=-1;
					mTouchY[ptid]=-1;					
				}
			}

			try {
				sleep(40);
			} catch (InterruptedException e) {}


			// Every event is reported handled, whatever its action.
			return true;
		}
	}

   /**
    * Created once in startThreads and kept across surface recreation, so the service is bound only
    * once.
    */
   private JavaTestGTS gts = null;
	// Green Throttle controller service; callbacks are passed to the handler
        class JavaTestGTS extends GreenThrottleService {
           private GTSHandler m_handler = null;

           public JavaTestGTS()
           {
                 // A Handler made without a Looper binds to the creating thread's looper; since
                 // this runs from startThreads in surfaceCreated, every do* method runs on the
                 // thread that called surfaceCreated.
                 m_handler = new GTSHandler();
           }

            /**
             * Packs the callback data into a message, so the flag changes happen in doButtonAction
             * on the handler's thread.
             */
            protected void ButtonAction(ControllerPlayer player, CommonCodes code, boolean pressed)
           {
                 Message msg = m_handler.obtainMessage(GTSHandler.HANDLER_BUTTON);
                 GButton b = new GButton();
                 b.player      = player;
                 b.code            = code;
                 b.pressed     = pressed;
                 msg.obj = b;
                 m_handler.sendMessage(msg);
           }
           protected void doButtonAction(GButton b) {
             int playerId =b.player.getPlayerNumber();
             // keyBoardOut is set for any player's button, but only player 1's flags change. A
             // drives actionButton2 and X drives actionButton1; B and BACK both drive backPressed,
             // so releasing either clears it while the other is still held.
             keyBoardOut=true;

			     if (playerId==1) {
		   if(b.code==CommonCodes.DPAD_LEFT) { if(b.pressed) {leftPressed=true;} else {leftPressed=false;leftLocked=false;}}
		   if(b.code==CommonCodes.DPAD_RIGHT) { if(b.pressed) {rightPressed=true;} else {rightPressed=false;rightLocked=false;}}
		   if(b.code==CommonCodes.DPAD_UP) { if(b.pressed) {upPressed=true;} else {upPressed=false;upLocked=false;}}
		   if(b.code==CommonCodes.DPAD_DOWN) { if(b.pressed) {downPressed=true;} else {downPressed=false;downLocked=false;}}

		   if(b.code==CommonCodes.A_BUTTON) { if(b.pressed) {actionButton2=true;} else {actionButton2=false;actionButton2Locked=false;}}
		   if(b.code==CommonCodes.B_BUTTON) { if(b.pressed) {backPressed=true;} else {backPressed=false;backLocked=false;}}
		   if(b.code==CommonCodes.X_BUTTON) { if(b.pressed) {actionButton1=true;} else {actionButton1=false;actionButton1Locked=false;}}
		   if(b.code==CommonCodes.BACK_BUTTON) { if(b.pressed) {backPressed=true;} else {backPressed=false;backLocked=false;}}
				  
			     }

		   
           }

           protected void AnalogEvent(ControllerPlayer player, CommonCodes code, float x, float y) {
                 Message msg = m_handler.obtainMessage(GTSHandler.HANDLER_ANALOG);
                 GAnalog b = new GAnalog();
                 b.player      = player;
                 b.code            = code;
                 b.x            = x;
                 b.y               = y;
                 msg.obj = b;
                 m_handler.sendMessage(msg);              
           }

           protected void doAnalogEvent(GAnalog b) {
             int playerId =b.player.getPlayerNumber();
			 // isAnalog is set for any player number, but only players 1 and 2 store positions;
			 // any code other than LEFT_ANALOG goes to the second pair.
			 isAnalog=true;			 	
			 
		   if (playerId==1) {
			   if(b.code==CommonCodes.LEFT_ANALOG) {
				   pl1_stickX=b.x;
				   pl1_stickY=b.y;
				   					  
			   }else {	
					pl1_stickX2=b.x;
					pl1_stickY2=b.y;					  
			   }		
		   }
		   
		   if (playerId==2) {
			   if(b.code==CommonCodes.LEFT_ANALOG) {
				   pl2_stickX=b.x;
				   pl2_stickY=b.y;		  
			   } else {
					pl2_stickX2=b.x;
					pl2_stickY2=b.y;			   
			   }
		   }		   
						          
           }

            protected void ControllerAction(ControllerPlayer player, boolean connected) {
                 Message msg = m_handler.obtainMessage(GTSHandler.HANDLER_CONTROLLER);
                 GController b = new GController();
                 b.player      = player;
                 b.connected   = connected;
                 msg.obj = b;
                 m_handler.sendMessage(msg);

           }
           protected void doControllerAction(GController b)
           {
             b.player.getPlayerNumber();
             // A disconnect turns off controller mode, keyboard output and analog input together.
             if(b.connected){
            	 isGreenThrottle=true;
            	 keyBoardOut=true;
             }else{
            	isGreenThrottle=false;
            	keyBoardOut=false; 
            	isAnalog=false;
             }         
           }

         
            protected void ServiceStatus(boolean isConnected)
           {
                 // The boolean is boxed into msg.obj and unboxed again when the handler passes it
                 // to doServiceStatus.
                 m_handler.sendMessage(m_handler.obtainMessage(GTSHandler.HANDLER_SERVICE, Boolean.valueOf(isConnected)));
           }

          protected void doServiceStatus(boolean isConnected)
           {
           }
           /**
            * GButton, GAnalog and GController carry one callback's data in msg.obj from the
            * service callback to the handler.
            */
           class GButton {
             public ControllerPlayer player;
             public CommonCodes code;
             public boolean pressed;

           };

            class GAnalog{
                 public ControllerPlayer player;
                 public CommonCodes code;
                 public float x;
                 public float y;
           };
            class GController {
                 public ControllerPlayer player;
                 public boolean connected;
           };
            class GTSHandler extends Handler {
                 public static final int HANDLER_BUTTON = 0;
                 public static final int HANDLER_ANALOG = 1;
                 public static final int HANDLER_CONTROLLER = 2;
                 public static final int HANDLER_SERVICE = 3;

                 @Override
                    public void handleMessage(Message msg)
                    {
                          // Each message kind goes to its do* method; any other what value is
                          // ignored.
                          switch (msg.what) {

                                case HANDLER_BUTTON:
                                      doButtonAction((GButton)msg.obj);
                                      break;
                                case HANDLER_ANALOG:
                                      doAnalogEvent((GAnalog) msg.obj);
                                      break;
                                case HANDLER_CONTROLLER:
                                      doControllerAction((GController) msg.obj);
                                        break;
                                case HANDLER_SERVICE:
                                      doServiceStatus((Boolean)msg.obj);
                                      break;
                          }
                    }
           };
    };


    public Activity getParentActivity() {
        return myActivity;
    }

    public void setParentActivity(Activity activity) {
        // Casts to Startup, so an activity of another type throws ClassCastException here.
        myActivity = (Startup)activity;
    }

    /**
     * Overrides the view's asset lookup with the parent activity's assets, so setParentActivity
     * must come first.
     */
    public AssetManager getAssets() {
        return myActivity.getAssets();
    }
}
