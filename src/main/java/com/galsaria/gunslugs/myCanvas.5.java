package com.galsaria.gunslugs;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {
	static Texture[] sprites;

	static int tx;
	static int ty;
	static int ty2;
	
	static FX[] fxList = new FX[320];
	static Monster[] monsterList = new Monster[256];
	
	static TileMap myWorld = new TileMap();
	
	public void monsterRender(int pass) {
		int i = 0;
		while (i<monsterList.length) { 
			if (!monsterList[i].deleted && monsterList[i].renderPass == pass && monsterList[i].visible) {
				tx = monsterList[i].x - myWorld.worldOffset;
				ty = monsterList[i].y - myWorld.worldOffsetY;
				
				Render.setAlpha(monsterList[i].alpha);

				if (monsterList[i].myType == 15) {
					tx -= myWorld.shakeR;
					ty -= myWorld.shakeR;
				}
				
				if (monsterList[i].myType == 18 && monsterList[i].aiState<10) {
					if (monsterList[i].myDirection<0) {
						Render.src.set(64,21,64+12,29);
						Render.dest.set(tx+6,ty+1,tx+18,ty+9);
					} else {
						Render.src.set(64,29,64+12,37);
						Render.dest.set(tx+16,ty+1,tx+28,ty+9);
					}
					Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);
				}	
				
				if (monsterList[i].myType == 14 && monsterList[i].subType<0) {					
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
				

				if (monsterList[i].myType == 31 && pass==0) {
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
				if (monsterList[i].myType != 31 || pass==0) {
					Render.src.set(monsterList[i].xOffset,monsterList[i].yOffset, monsterList[i].xOffset+monsterList[i].w, monsterList[i].yOffset+monsterList[i].h);
					Render.dest.set(tx,ty,tx+monsterList[i].w, ty+monsterList[i].h);
					
					if (monsterList[i].rotation != 0) {
						Render.drawBitmapRotated(sprites[monsterList[i].SpriteSet], Render.src, Render.dest, monsterList[i].rotation);
					} else {
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);						
					}
				}
				
				if (monsterList[i].myType == 15) {
					if (monsterList[i].subType == 3 || monsterList[i].subType == 5) { 
						tx+=9;
						ty-=11;
						Render.src.set(monsterList[i].targetX,monsterList[i].targetY, monsterList[i].targetX+64, monsterList[i].targetY+24);
						Render.dest.set(tx,ty,tx+64, ty+24);
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);
					}
				}

				if (monsterList[i].myType == 15 && monsterList[i].subType == 1) {
					if (monsterList[i].aiState == 3) {
						Render.dest.set(tx+63,ty+33,tx+63+23, ty+33+21);
						Render.src.set(0,69+13,23, 69+13+21);
						Render.drawBitmap(sprites[monsterList[i].SpriteSet], Render.src, Render.dest);													
					}
				}

				if (monsterList[i].myType == 20 && monsterList[i].aiState > 1) {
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
				
				if (monsterList[i].myType == 26) {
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
				
				if (monsterList[i].myType == 27 && monsterList[i].visible) {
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
				
				if (monsterList[i].myType == 28) {
					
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
				
				if (monsterList[i].myType == 31) {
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

				if (monsterList[i].myType == 32) {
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
					if (fxList[i].fType == 17) fxAdd(fxList[i].x, fxList[i].y, 12, 0); 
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

				if (fxList[i].fType == 9) {
					// Centred on the screen and placed by raw y with no world offset. For example,
					// width 320 and w 64 give tx 128.
					tx = (Render.width>>1) - (fxList[i].w>>1);
					ty = fxList[i].y;
				}

				Render.setAlpha(fxList[i].alpha);
				if (fxList[i].fType == 8) {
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
	
}
