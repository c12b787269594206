package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {

	int menuSelected1,menuSelected2;
	int menuSettingsItem;

	static int[] cloudY=new int[6];

	static int nextCloud=0;

	static PlayerProfile activePlayer;
	static boolean foundFirst;

	static Texture[] sprites;
	static int tx;
	static int ty;

	boolean menuReady1,menuReady2;

	static Player myPlayer=new Player(1);
	static Player myPlayer2=new Player(2);
	static TileMap myWorld=new TileMap();


	Sound FX_PLOP;
	Sound FX_COIN;

	Texture desktopImage;
	
	int[] worldOrder=new int[16];
	int world;
	int[] scoreboard=new int[6];

	int menuDelay1;
	int menuSelectedY1;
	int menuAlpha1;
	int menuSlide1;
	int menuSlide2;
	int nextState;




	public final void renderMenuOptions() {
		// The title graphic is hidden in states 53 and 61.
		if (GameState!=53 && GameState!=61) {
			tx=(Render.width>>1)-69;
			ty=8-menuSlide1;
			Render.dest.set(tx,ty,tx+138,ty+49);
			Render.src.set(0,144,138,193);		Render.drawBitmap(myCanvas.sprites[28],Render.src,Render.dest);
		}


		if (GameState==42 && activePlayer.highScore>0){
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
		if (GameState==42 && menuSelected1>=0 && GameInput.controller1.isTouchscreen) tx=26;
		ty=Render.height-24;

		// achievements button
		if ((isAndroid || isIOS) && GameState==55 && nextState!=52 && mySocial!=null && mySocial.isConnected()) {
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

		if (GameState==50 || GameState==61 || GameState==53) {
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



				if (GameState==61) {
					// Leaves state 42 set before the app exits.
					Gdx.net.openURI("http://studio.example/game");
					menuSlide2=200;
					menuReady1=false;
					menuReady2=false;
					GameState=42;

					Gdx.app.exit();
				} else
				if (GameState==53) {
					this.paused=false;
					GameState=43;
					playBackground();
					if (myAds!=null) myAds.hideBanner();
				} else
				if (GameState==42 && menuSelected1>=0) {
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
					GameState=42;
				}
			}
		}

		if (GameState==61) {
			Render.dest.set(tx,ty,tx+72,ty+14);
			Render.src.set(0,7,72,21);		Render.drawBitmap(desktopImage,Render.src,Render.dest);
		} else
		if (GameState==53) {
			if (GameInput.controller1.isGamepad)
				GUI.renderText("~1:quit",0, Render.width-48, Render.height-24,64,0,0);
			else
			if (GameInput.controller1.isTouchscreen)
				GUI.renderText("quit",0,  Render.width-48, Render.height-24,64,0,0);
			else
				GUI.renderText("~6:quit",0,  Render.width-58, Render.height-24,64,0,0);
		} else
		if (GameState==50) {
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

		if ((GameState==50 || GameState==53 || GameState==61) &&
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
			if (nextState==50 && myAds!=null)		myAds.showBanner();

			if (GameState==61) {
				// menuSettingsItem starts at 0 when a controller is found and at -1 when none is.
				if (GameInput.controllersFound>0) {
					menuSettingsItem=0;
				} else {
					menuSettingsItem=-1;
				}
				menuSlide1=200;
				menuSlide2=0;
				if (myAds!=null) myAds.showBanner();

				GameState=50;

			} else
			if (GameState==53) {
				initMenu();
				GameState=50;
				menuSlide1=200;
				menuSlide2=0;
			} else {
				if (GameInput.controllersFound>0) {
					menuSettingsItem=0;
				} else {
					menuSettingsItem=-1;
				}
				menuSlide2=200;
				nextState=50;
				GameState=51;
				if (myAds!=null)	myAds.hideBanner();
			}
		}
		if (GameState!=50 && GameState!=53 && GameState!=61) {
			if (GameState==55) {
				if (nextState==50) {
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
				if (GameState!=50) {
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
				if (GameInput.controller1.isTouchscreen)
					GameInput.touchReleased=false;
				else
					GameInput.controller1.backLocked=true;

				playSound(FX_PLOP);

				if (nextState==50 && myAds!=null)		myAds.showBanner();

				// Back returns to state 53 when that is nextState. From 42 it returns to 50, and
				// from anywhere else it goes to nextState, starting the animation when that is 59.
				if (nextState==53) {
					GameState=53;
				} else {
					if (GameState==42) {
						menuSlide1=200;
						menuSlide2=0;
						if (myAds!=null) myAds.showBanner();
						GameState=50;
					} else {
						menuSlide1=200;
						menuSlide2=0;
						GameState=nextState;
						if (nextState==59) initAnimation();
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
			case 0:
				tx=-(myWorld.worldOffset%120);
				ty=0;
				Render.src.set(0,0,120,160);
				while (tx<Render.width) {
					Render.dest.set(tx,ty, tx+120,ty+160);
					Render.drawBitmap(sprites[2],Render.src,Render.dest);
					tx+=120;
				}
			break;
			case 1:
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
			case 2:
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
		for (int i=0; i<196; i++){
			if (thisOffset>-16 && thisOffset<Render.width) {
				lastOffset=0-myWorld.worldOffsetY+myWorld.shakeR;

				for (int j=0; j<11; j++){
					if (lastOffset> -16 && lastOffset<Render.height) {
						// Stored values are one-based, so 0 gives t=-1 and nothing is drawn.
						// Values 17 to 32 come from the second 16 px row of sprites[7].
						int t=myWorld.tilemap[j*196+i]-1;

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
		if (GameState!=60 ) renderStatusBar();

	}

}
