package com.galsaria.gunslugs;
import com.badlogic.gdx.audio.Sound;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {

	static Player myPlayer 							= new Player(1);
	static Player myPlayer2							= new Player(2);
	
	static PlayerProfile activePlayer;
	
	static TileMap myWorld 							= new TileMap();

	Sound FX_ACHIEVE;
	boolean gaveContinueOption;
	
	int world, level, nextState;
	
	int[] worldOrder 				= new int[16];
	
	int menuSlide1, menuSlide2;
	
	int popAchievementID, popAchievementYTarget;
	int popAchievementDelay			= 0;
	
	/**
	 * Per-session flags, indexed by achievement ID, for achievements already uploaded.
	 */
	boolean[] tempachievements 			= new boolean[128];
	
	/**
	 * Per-run flags, indexed by character ID, recording that the unlock room was already placed.
	 */
	boolean[] characterUnlockAdded 				= new boolean[16];
	
	/**
	 * Shared scratch coordinates, overwritten by every room builder.
	 */
	static int tx,ty,ty2;
	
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
		int g = Render.width >> 1 >> 4;
		
		// With a 480-pixel-wide screen, g is 15: the room below spans columns 10 to 20 and rows 2
		// to 6.
		destroyMap();
		myWorld.reinit();
		myWorld.isInDoor=true;
		myWorld.lockVertical=true;
		myWorld.lockVerticalValue = 0;
		myWorld.worldParallaxType = 0;
		// Fills everything with solid tiles, then carves out the room. Row 7 stays solid as the
		// floor, which is why everyone spawns at row 6.
		myWorld.put(0, 0, 14*14, 11, 1);
		myWorld.cut(g-5, 2, 11, 5);

		int z = roomNum;
		
		if (z<0) {
			z=getRandom(13) + 1;
			
			// The shop door is forced at most once per run, because room 900 sets
			// gaveContinueOption. Co-op needs 50 coins for it, solo needs 100.
			if (myWorld.isCOOP) {
				if (myPlayer.hasContinue==false) {
					if (myPlayer.coins>=50) {
						// force shop door
						if (!gaveContinueOption) { z=900; }
					}
				}	
			} else {
				if (myPlayer.hasContinue==false) {
					if (myPlayer.coins>=100) {
						// force shop door
						if (!gaveContinueOption) { z=900; }
					}
				}		
			}			
		}
		
		// This can replace a forced shop door. z = 1 has no case of its own, so it uses the
		// default staircase room.
		if (activePlayer.showTutorial && worldOrder[world]==1) {
			// world 1 with tutorial shows the first room
			if (!myWorld.isCOOP) { z = 1; }
		}
		
		// Room 7 becomes 8 when music is off. It then still faces the 25-coin check for room 8
		// below.
		if (z==7) {
			if (activePlayer.useMusic==false) {
				z++;
			}
		}
		
		if (z==8) {
			if (myPlayer.coins<25) {
				z = getRandom(6)+1;
			}
		}
		
		if (z==9) {
			if (myPlayer.coins<50) {	
				z = getRandom(6)+1;
			}
		}		
		
		// Room 12 needs a value of at least 3 in maxLevelReached for the current character.
		if (z==12) {
			if (activePlayer.maxLevelReached[myPlayer.characterID][2]<3) {
				z = getRandom(6)+1;
			}
		}			

		// This check runs last, so it overrides every choice above, including the shop and
		// tutorial rooms. characterUnlockAdded[3], set in the z == 0 branch, limits it to once per
		// run.
		if (myWorld.isCOOP==false) {
			if (worldOrder[world]==2 && level==1) {
				if (activePlayer.didUnlockCharacter(3)==false) {
					if (characterUnlockAdded[3]==false) {
						z=0;
					}
				}
			}
		}
		
		// A roomNum of 0 passed in directly also builds this room.
		if (z==0) {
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
			
			monsterAdd(15, g, 6, 13, 2);
			characterUnlockAdded[3] = true;
			monsterAdd(14, g+4, 4, 12, -4);
			
		} else {
		
			switch(z) {
				case 99: {
						int leftX = g-4;
						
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
						monsterAdd(15, leftX, 6, 13, 2);
						monsterAdd(22, leftX+4, 6, 12, 5);
						
					break;
				}
		
				// Marks the continue offer as given so later random rooms stop forcing this door.
				case 900: {
						// door to shop
						int rightX = g+6;
						int leftX = g-4;
						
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
						
						monsterAdd(15, leftX, 6, 13, 2);
						
						monsterAdd(3, leftX+2, 6, 6, 12);
						monsterAdd(22, rightX-1, 6, 12, 6);
						gaveContinueOption=true;					
	
						unlockAchievement(19);
		
					break;
				}
				
				case 2:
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
						
						monsterAdd(15, g, 6, 13, 2);
						monsterAdd(3, g+4, 6, 6, 10);
						
						unlockAchievement(55);
						
					break;

				case 3: {
						int rightX = g+6;
						int leftX = g-4;
						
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
						monsterAdd(15, leftX, 6, 13, 2);
						monsterAdd(22, leftX+4, 6, 12, 0);
						monsterAdd(22, leftX+6, 6, 12, 1);
						monsterAdd(22, rightX-1, 6, 12, 2);
					break;
				}
					
				case 4: {
						int leftX = g-2;
						int rightX = g+4;
						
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
						monsterAdd(15, rightX, 6, 13, 2);
						monsterAdd(14, leftX, 6, 12, 2);							
					break;
				}
					
				case 5:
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
						
						monsterAdd(15, g, 6, 13, 2);
						
						// Two 2-tile platforms at rows 5 and 3, each starting somewhere from g-4
						// to g-4 plus getRandom(5). Each platform gets one type-0 monster per
						// tile, placed one row above it.
						tx = g-4;
						ty = 5;
					
						tx += getRandom(5); 
						myWorld.put(tx, ty, 2,1,1);
						// For this type, positions are passed in pixels, tile shifted left by 4
						// (tile times 16). A coin flip picks the last argument, 1 or 0.
						if (getRandom(64)<32) { monsterAdd(0, tx << 4, (ty-1)<<4, 3, 1); } else { monsterAdd(0, tx << 4, (ty-1)<<4, 3, 0); }
						if (getRandom(64)<32) { monsterAdd(0, (tx+1) << 4, (ty-1)<<4, 3, 1);  } else { monsterAdd(0, (tx+1) << 4, (ty-1)<<4, 3, 0); }
					
						tx = g-4;
						ty = 3;
					
						tx += getRandom(5); 
						myWorld.put(tx, ty, 2,1,1);
						if (getRandom(64)<32) { monsterAdd(0, tx << 4, (ty-1)<<4, 3, 1); }  else {  monsterAdd(0, tx << 4, (ty-1)<<4, 3, 0); }						
						if (getRandom(64)<32) { monsterAdd(0, (tx+1) << 4, (ty-1)<<4, 3, 1);  } else { monsterAdd(0, (tx+1) << 4, (ty-1)<<4, 3, 0); }
						
					break;

				case 6:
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
						
						monsterAdd(15, g, 6, 13, 2);						

						monsterAdd(3, g+2, 6, 6, 11);
						monsterAdd(14, g+3, 6, 12, 2);
						monsterAdd(14, g-3, 6, 12, 2);				

					break;
					
				case 7: {
						int rightX = g+4;
						int leftX = g-4;
						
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
						monsterAdd(15, leftX, 6, 13, 2);						
						monsterAdd(22, rightX, 6, 12, 10);
						
						// Pixel x from the screen centre minus 60, plus getRandom(80); pixel y
						// from 60 plus getRandom(24).
						fxAdd(((Render.width >> 1)-60)+getRandom(80), 60+getRandom(24), 5, 6);
						
						unlockAchievement(56);						
					break;					
				}

				case 8: {
						int leftX = g-4;
						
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
						
						monsterAdd(15, leftX, 6, 13, 2);
						
						int midX = g-1;
						monsterAdd(22, midX, 6, 12, 7);
						monsterAdd(22, midX+2, 6, 12, 8);
						monsterAdd(3, g+3, 6, 6, 13);
						monsterAdd(3, midX, 6, 6, 14);						
					break;
				}
			
				case 9: {
						int rightX = g+6;
						int leftX = g-4;
						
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
						monsterAdd(15, leftX, 6, 13, 2);						
						
						monsterAdd(3, leftX+2, 6, 6, 15);
						monsterAdd(22, rightX-1, 6, 12, 9);
					break;
				}

				case 10: {
						int leftX = g-4;
						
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
						monsterAdd(15, leftX, 6, 13, 2);						
						monsterAdd(22, leftX+4, 6, 12, 11);
						monsterAdd(3, leftX+3, 6, 6, 16);
					break;
				}
					
				case 11: {
						int leftX = g-4;
						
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
						monsterAdd(15, leftX, 6, 13, 2);						
						monsterAdd(22, leftX+4, 6, 12, 13);
						monsterAdd(3, leftX+3, 6, 6, 17);
					break;
				}

				
				case 12: {
						int rightX = g+4;
						int leftX = g-4;
						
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
						monsterAdd(15, rightX, 6, 13, 2);						
						monsterAdd(22, leftX+4, 6, 12, 15);
						monsterAdd(3, leftX+3, 6, 6, 18);						
					break;
				}

					
				case 13: {
						int rightX = g+4;
						int leftX = g-4;
						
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
						monsterAdd(15, rightX, 6, 13, 2);						
						monsterAdd(22, leftX+4, 6, 12, 16);
						fxAdd(((Render.width >> 1)-60)+getRandom(80), 60+getRandom(24), 5, 35);
					break;	
				}
					
				case 300: {
						int rightX = g+6;
						int leftX = g-4;
						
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
						monsterAdd(15, leftX, 6, 13, 2);						
						
						monsterAdd(22, leftX+4, 6, 12, 0);
						monsterAdd(22, leftX+6, 6, 12, 3);
						monsterAdd(22, rightX-1, 6, 12, 2);
					break;						
				}
					
				case 301: {
						int leftX = g-4;
						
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
						monsterAdd(15, leftX, 6, 13, 2);
					break;						
				}

				case 302: {
						int leftX = g-4;
						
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
						
						monsterAdd(15, leftX, 6, 13, 2);						
						monsterAdd(22, leftX+4, 6, 12, 12);
						monsterAdd(3, leftX+3, 6, 6, 16);
					break;				
				}
					
				case 303: {
						int leftX = g-4;
						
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
						
						monsterAdd(15, leftX, 6, 13, 2);						
						monsterAdd(22, leftX+4, 6, 12, 14);
						monsterAdd(3, leftX+3, 6, 6, 17);						
					break;		
				}

				case 304: {
						int rightX = g+4;
						int leftX = g-4;
						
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
						monsterAdd(15, rightX, 6, 13, 2);						
						monsterAdd(22, leftX+4, 6, 12, 17);	
					break;	
				}
										
				default: {
						int rightX = g+6;
						int leftX = g-4;
						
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
						monsterAdd(15, leftX, 6, 13, 2);						
						// staircase of monsters, one taller column per step
						tx = leftX+7;
						ty2 = 6;
						// With rightX = g+6, the columns run from g+3 to g+5 with heights 1, 2 and
						// 3, giving six monsters ending at row 6.
						while (tx < rightX) {
							for (ty = ty2; ty < 7; ty++) {
								monsterAdd(14, tx, ty, 12, 2);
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
		myWorld.worldParallaxType = 0;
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
		
		monsterAdd(15, g, 6, 13, 2);
		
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
			
			nextState = 50;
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
