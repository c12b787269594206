package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {
	static int tx, ty;

	public final void getMusic(boolean rIn) {
		int r;
		if(rIn == true) {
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
		if(GameState==42) { r=0; }
		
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
	
	
	
	static int []cloudX=new int[6],cloudY=new int[6];
	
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
			toThis[ii]=(int)(number%10);
			number=number/10;
			if(number==0){ 
				ii=-1;
			}else{
				ii--;
			}
		}
	}
	
	static Player myPlayer = new Player(1);
	static Player myPlayer2 = new Player(2);
	static TileMap myWorld= new TileMap();
	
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
	
	float startTouchY, endTouchY;
	static Texture []sprites;
	boolean []characterUnlockAdded=new boolean[16];
	int []worldOrder=new int[16];
	
	static PlayerProfile activePlayer;
	Music myGameMusic;

	int SecretWorldLoad, missionShake, world, level, generalAlpha, generalAlphaTarget, splashY;
	public static int lastTune=-1;
	int nextState, worldChapterAlphaTarget, worldChapterAlpha, worldChapterDelay, continueUseCount, menuSelectedY2, menuSelectedY1;
	int menuSelected1, menuSlide1, menuSlide2, statusBarY, statusBarTarget, lastWorld, menuSelected2, menuSettingsItem, missionAge;
	int []missionY=new int[3],missionX=new int[3],missionAlpha=new int[3];
	

	
	public final void setChapter() {
		worldChapterAlpha=0;
		worldChapterAlphaTarget=255;
		worldChapterDelay=64;
	}
	
	
	public final void initMenu() {
		destroyMap();
		
		// The state must be set before getMusic so the menu tune is chosen.
		GameState=42;
		getMusic(false);
		
		if(GameState!=41) {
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
		
		nextState=42;
		playBackground();
	}
	
	public final void InitPauseMenu() {
		paused=true;
		GameState=53;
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
		GameState=54;
	}
	
	
	public final void initAnimation() {
		GameState = 59;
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
				GameState=52;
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
		if(GameState!=51) {
			if(activePlayer.isAchieved(activePlayer.getMission(0))==false&&
			activePlayer.isAchieved(activePlayer.getMission(1))==false&&
			activePlayer.isAchieved(activePlayer.getMission(2))==false) {
				menuSlide1=200;
				menuSlide2=0;
				
				GameState=nextState;
				if(GameState == 59) {
					initAnimation();
				}
				
				if(nextState == 59 && myAds!=null) {
					myAds.showInterstitial();
					initAnimation();
				}
				
				return;
			}
		}
		
		missionShake=8;
		if(myAds!=null) { myAds.showBanner(); }
		resetMissionBars();
		GameState=55;
	}
	
	public final void initMissionsAll() {
		menuSelected1 = 0;
		menuSelectedY1 = 16;
		menuSelectedY2 = 0;
		
		startTouchY=-1;
		endTouchY = -1;
		
		GameState = 56;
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
		
		GameState = 52;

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
				unlockAchievement(17);
				break;
			case 2:
				unlockAchievement(60);
				break;
			case 3:
				unlockAchievement(15);
				break;
			case 5:
				unlockAchievement(16);
				break;
			case 6:
				unlockAchievement(18);
				break;
		}
		
		if(level==1) {
			initAnimation();
		}else{
			stopBackground();
		}
	
	}
}
