package com.galsaria.gunslugs;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.galsaria.controller.GameInput;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {

	static TileMap myWorld = new TileMap();
	static int tx, tx2, ty, ty2;
	static Player myPlayer = new Player(1), myPlayer2 = new Player(2);

	static PlayerProfile activePlayer;

	int statusBarY;

	static boolean foundFirst;

	static Texture sprites[];

	float percent;

	int[] scoreboard = new int[6];
	int world, level;

	int[] worldOrder = new int[16];

	int worldChapterAlpha;
	int generalDelay;
	int generalInfo, generalAlpha, generalAlphaTarget;

	Sound FX_ACHIEVE;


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
					percent = (float)(myPlayer.armorCounter) * 0.09375f;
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
					percent = (24.0f/(float)(myPlayer.maxLives)*(float)(myPlayer.lives) );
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
					percent = (24.0f/(float)(myPlayer.maxAmmo)*(float)(myPlayer.ammo) );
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
						percent = (float)(myPlayer2.armorCounter) * 0.09375f;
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
						percent = (24.0f/(float)(myPlayer2.maxLives)*(float)(myPlayer2.lives) );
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
						percent = (24.0f/(float)(myPlayer2.maxAmmo)*(float)(myPlayer2.ammo) );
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
			percent = ((float)(myPlayer.beacon) * 0.5f);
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
		if (GameInput.controller1.isTouchscreen && !myWorld.isCOOP && (GameState==43)) {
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

}
