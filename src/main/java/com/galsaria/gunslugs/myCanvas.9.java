package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {
	static Player myPlayer = new Player(1);
	static PlayerProfile activePlayer;
	
    static boolean foundFirst;

	static Texture[] sprites;
	static int tx, ty;
	
    int popAchievementID,popAchievementY, popAchievementYTarget;
	
	Music myGameMusic;

    Sound FX_SPLASH, FX_JUMP, FX_LAND, FX_DIE, FX_PLOP, FX_SHOOT, FX_SHOOT2, FX_SHOOT3, FX_SHOOT4, FX_ROCKETSHOOT, FX_EXPLODE, FX_CHYMLOCK, FX_CHOPPER, FX_CLICK, FX_PICKUP, FX_BOUNCE, FX_BIGSHOOT, FX_FLAME, FX_COIN,
    		FX_BIGSHOOT2, FX_ACHIEVE, FX_EXPLODE2,FX_DRILL,FX_WORM,FX_LASER,FX_FLAME2,FX_COIN2, FX_FLAME3, FX_CLANG,FX_STEAM, FX_CHICK;
    
    int[] scoreboard = new int[6];
    int popAchievementDelay=0;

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
			unlockAchievement(32);
		}
		
		if (myPlayer.weapon==4) {
			unlockAchievement(22);
		}
		
		if (myPlayer.weapon==9) {
			unlockAchievement(61);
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
	
}
