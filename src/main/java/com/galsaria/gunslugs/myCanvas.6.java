package com.galsaria.gunslugs;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.utils.ArcadeCanvas;
import com.galsaria.utils.Rect;

public class myCanvas extends ArcadeCanvas {
 
	static Bullets[]		bulletList			= new Bullets[128];
	static PlayerProfile	activePlayer;
	static Monster[]		monsterList			= new Monster[256];
	static Player			myPlayer			= new Player(1);
	static Player			myPlayer2			= new Player(2);
	static TileMap			myWorld				= new TileMap();
	static Texture[]		sprites;
 

	static int cloudX[] = new int[6];
	static int cloudY[] = new int[6];

  
	int menuPlaneBlackX1;
	int menuPlaneBlackX2;
	static int tx, tx2;
	static int ty, ty2;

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
									if (bulletList[bi].myType != 4) {
										if (bulletList[bi].myType != 16) {
											fxAdd(bulletList[bi].x, bulletList[bi].y, 16, 0);
										}
										bulletList[bi].hitMonster(monsterList[mi]);

										// Counted per hit while in cover and never reset here, so
										// five such hits in total unlock achievement 29.
										if (myPlayer.inCover) {
											myPlayer.coverKillCount++;
											if (myPlayer.coverKillCount >= 5) {
												unlockAchievement(29);
											}
										}

									}
								}
							}
						}

					// tracking missile splitting off three smaller missiles
					if (bulletList[bi].myType == 11 && bulletList[bi].aiState == 700) {
						if (bulletList[bi].xSpeed < 0) {
							bulletAdd(bulletList[bi].bOwner, 12, bulletList[bi].x,
									bulletList[bi].y, -1);
							bulletAdd(bulletList[bi].bOwner, 12, bulletList[bi].x,
									bulletList[bi].y, -2);
							bulletAdd(bulletList[bi].bOwner, 12, bulletList[bi].x,
									bulletList[bi].y, -3);
						} else {
							bulletAdd(bulletList[bi].bOwner, 12, bulletList[bi].x,
									bulletList[bi].y, 1);
							bulletAdd(bulletList[bi].bOwner, 12, bulletList[bi].x,
									bulletList[bi].y, 2);
							bulletAdd(bulletList[bi].bOwner, 12, bulletList[bi].x,
									bulletList[bi].y, 3);
						}
					}

				}

				// This check is outside the paused block, so a bullet already marked died is still
				// freed while paused.
				if (bulletList[bi].died) {
					bulletList[bi].deleted = true;

					if (bulletList[bi].myType == 4) {
						// Four or more kills unlock both 27 and 30.
						if (bulletList[bi].killCount >= 4)
							unlockAchievement(27);
						if (bulletList[bi].killCount >= 2)
							unlockAchievement(30);
					}

					if (bulletList[bi].myType == 3) {
						int energy = bulletList[bi].energy;
					}

					if (bulletList[bi].myType == 19) {
						fxAdd(bulletList[bi].x, bulletList[bi].y, 4, 0);
					}

				} else {
					if (bulletList[bi].myType == 4) {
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
					fxAdd(tx, ty, 20, 0);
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
}
