package com.galsaria.gunslugs;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {
	
	/**
	 * 
	 * Player DATA and Objects
	 * 
	 */
	static Player myPlayer = new Player(1);
	static Player myPlayer2 = new Player(2);
	
	static TileMap myWorld = new TileMap();

	static PlayerProfile activePlayer;
	/**
	 * Each entry is set once its unlock pickup has been placed, so the pickup is added at most
	 * once; loadZone never clears these flags.
	 */
	boolean[] characterUnlockAdded = new boolean[16];
	
	int world;
	int level;
	/**
	 * Maps the world index to a zone type from 1 to 6, and that type decides which features
	 * loadZone places.
	 */
	int worldOrder[] = new int[16];
	
	static int tx;
	static int ty;

	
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
		myWorld.worldParallaxType = 2; //intro level bg
		
		// The tutorial layout only appears in single-player runs of zone type 1 with showTutorial
		// on.
		if ( (activePlayer.showTutorial) && (worldOrder[world] == 1) && (!myWorld.isCOOP)) {
			myWorld.inTutorial = true;
			activePlayer.didHints[1] = false;// show all the tutorial hints
			//show intro flow
			myWorld.put(0,6,16,5,1); // standing on pile of boxes
			monsterAdd(23, 6,5,12,14);//and a goodie sitting ON the rocks, labeled 'stand this way"

			myWorld.put(16,4,10,7,1); //on the bridge
			monsterAdd(14, 22,3,12,0);// slug
			monsterAdd(14, 22,2,12,0);// slug
			monsterAdd(14, 23,3,12,0);// they got buddies
			monsterAdd(23, 18,3,12,13);//and a goodie sitting at end of bridge, labeled 'jump! and shoot"

			myWorld.put(26,6,12,5,1); //crate for rambo
			monsterAdd(12, 32,5,12,0);//and a little slug
			monsterAdd(23, 26,5,12,12);//and a goodie sitting ON the crate, labeled 'barrel, massive damage"

			myWorld.put(38,5,12,6,1); // destroy these with bazooka
			monsterAdd(14, 41,4,12,-99); // and a message!
			monsterAdd(23, 40,4,12,15);//and a goodie sitting ON the barrels, labeled 'big hole, shoot to destroy"
			monsterAdd(2, 45,4,5,0+getRandom(2)); // flying rascals
			monsterAdd(2, 47,4,5,0+getRandom(2));
			myWorld.put(50,4,16,7,1); // pile of boxes
			monsterAdd(15, 58,3,13,0); // spikes
			monsterAdd(4, 60,0,3,0);//slug with miniboss grenade
			monsterAdd(23, 49,3,12,16); // and a goodie sitting on them, labeled "large ammo, use bazooka if down/up"
			floorX=66;
			monsterAdd(23, 66,3,12,17); // and a goodie sitting on them, labeled "air strikes! enemies nearby?"

			// big plate
			lastY=4;
			firstWidth=16;
			lastSpike=82;
		} else {
			unlockAchievement(58);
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

		while (floorX<=196) {
			int helper;
			int helper2;

			// Segments starting at column 188 or later are always 8 wide.
			if (floorX>=188){
				helper=8;
			}else{
				helper=3+getRandom(24);// randomize width of floor platforms

				// Stretches or shrinks the last segment so it ends exactly at 196. For example,
				// floorX=180 and helper=10 reaches 190, so helper becomes 16.
				if (floorX+helper>=188){
					helper=196-floorX; // make sure to not go across screen
				}
			}

			// A canyon needs 18 free columns before 188. It also needs lastY>3 so the highest
			// step, at lastY-4, stays at row 0 or below. No floor is laid under it.
			if (canyonAt<floorX && floorX+18<188 && lastY>3) {
				myWorld.put(floorX+2,lastY-2,3,1,1);
				myWorld.put(floorX+7,lastY-4,3,1,1);
				myWorld.put(floorX+12,lastY-3,3,1,1);
				helper=18;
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
					myWorld.put(floorX,lastY,helper,1,1);
				} else {
					myWorld.put(floorX,lastY,helper,11-lastY,1);
				}
				isSpace = false;
				floorFree = true;
			}

			// Lays spikes with a slug above them, then blocks further spikes for 32 columns.
			if ((!isSpace) && (helper>4) && (lastSpike<floorX)) {
				int tx2 = floorX + (helper>>1)-2;

				if (tx2>188){
					tx2=floorX+1;
				}

				if (tx2<180){
					monsterAdd(15,tx2,lastY-1,13,0);
					tx2+=2;
					monsterAdd(4,tx2,lastY-4,3,0);
					floorFree = false;
				}
				lastSpike=floorX+32;
			}

			if ((floorFree) && (helper>12) && (lastCrate<floorX)) {
				int tx2 = floorX + (helper>>1)-5;
				if (tx2<183){
					monsterAdd(15, tx2,lastY-1,13,1);
				}
				lastCrate=floorX+48;
			}

			if ((!isSpace) && (worldOrder[world]>1 || level>1) && worldOrder[world]<4 && helper>16 && turretAt < floorX && lastY>4 && floorX<188) {
				monsterAdd(7, floorX+helper-6,lastY,9,0);
				turretAt=floorX+16;
				floorFree = false;
			}
			
			if ((!isSpace) && worldOrder[world]>3 && helper>8 && turretAt < floorX && lastY>4 && floorX<188) {
				if (worldOrder[world]==5) {
					monsterAdd(20, floorX+helper-6,lastY,12,1);
				}else {
					monsterAdd(20, floorX+helper-6,lastY,12,0);
				}
				
				// Zone types 4 and up space turrets by the segment width plus 16, unlike the flat
				// 16 above.
				turretAt=floorX+helper+16;

				if ( (!myWorld.isCOOP) && ((worldOrder[world]==4) && (level==1))) {
					if ( (!activePlayer.didUnlockCharacter(0)) && (characterUnlockAdded[0] == false)) {
						characterUnlockAdded[0] = true;
						monsterAdd(14, floorX+helper-6,lastY-1,12,-1);
					}
				}
			}

			if (!isSpace) {
				if ((worldOrder[world]>1 && worldOrder[world]<5) && (randomcactus < floorX) && (helper>16) && (floorX < 188)) {
					int cactusat=floorX + (helper>>1)+0;
					monsterAdd(18, cactusat,lastY-2,12,0);
					if (worldOrder[world] == 2) {
						randomcactus = 164;
					} else {
						randomcactus=floorX + 24+ getRandom(8);
					}
				}
			}
			if ((floorFree) && lastY>3 && lastCoin<floorX && helper>3) {
				helper2 = 2 + getRandom(3);
				if ((helper2<=helper-2)) {
					int coinCenter=floorX+(helper>>1);
					int addX = (helper2>>1);
					int tx2 = coinCenter - addX;

					if (tx2<186) {
						tx = tx2;
						myWorld.put(tx,lastY-2,3,1,1);
						if ( ( (worldOrder[world]>1) || (level>1)) && (floorX>lastHoverTurret) ) {
							monsterAdd(2, coinCenter,lastY-4,5,2);
							lastHoverTurret = floorX+12+getRandom(12);
						}else if (worldOrder[world]>2) {
							monsterAdd(2, coinCenter,lastY-4,5,4);
						}

						if (worldOrder[world] == 2 || worldOrder[world] == 4) {
							if (myWorld.isAreaEmpty(tx-4, lastY-4,3,1) && getRandom(72)<16 && lastCoin<(tx-5))  {
								myWorld.put(tx-4,lastY-4,3,1,1);
								if ((lastY-5)>0) {
									monsterAdd(2, tx-3,lastY-5,5,2);
								}
							} else if (myWorld.isAreaEmpty(tx+4, lastY-4,3,1)) {
								myWorld.put(tx+4,lastY-4,3,1,1);
								if ((lastY-5)>0) {
									monsterAdd(2, tx+5,lastY-5,5,2);
								}
								// After a side platform, the coin gap is raised to at least 9
								// columns so the next coin clears it.
								if (helper2<9) {
									helper2=9;
								}
							}
						}

						lastCoin=floorX+helper2;// moves us past this coin
					}
				}
			}
			if (floorFree && (floorX>lastGroup)) {
			if (floorX+helper<188) {
			int groupX;
			int ty2 = lastY-1;
			switch (worldOrder[world]) {
			case 1:
				if (level==1) {
					monsterAdd(12, floorX+getRandom(helper), lastY-1, 12,0);//slugs
					lastGroup = floorX + helper*4;
				}else {
					monsterAdd(12, floorX+getRandom(helper), lastY-1, 12,0);//slugs
					lastGroup = floorX + (helper<<1);
				}
				break;
			case 3:
				lastGroup = floorX + getRandom(helper);
				monsterAdd(11, lastGroup, ty2, 12, 1);
				monsterAdd(11, lastGroup, ty2, 12, 2);
				monsterAdd(11, lastGroup, ty2, 12, 3);
				break;
			case 4:
				groupX = floorX + getRandom(helper);
				if (getRandom(24)<12) {
					monsterAdd(11, groupX, ty2, 12, 1);
					monsterAdd(11, groupX, ty2, 12, 2);
					monsterAdd(11, groupX, ty2, 12, 3);
				}else {
					monsterAdd(12, floorX+getRandom(helper), lastY-1, 12,0);//slugs
				}
				lastGroup = floorX + helper;
				break;
				default:
					monsterAdd(12, floorX+getRandom(helper), lastY-1, 12,0);//slugs
					lastGroup = floorX + helper;
					break;
			
			} // EOF SWITCH WORLD
			} // EOF check against edge of screen
			} // EOF lastGroup
			
			if (worldOrder[world]>2 && floorX>randomTower) {
					monsterAdd(9, floorX,getRandom(3),11,0); // towers at height 0/1/2 randomly
				randomTower=floorX+15;
				}

			if ( (!myWorld.isCOOP) && ((activePlayer.tours[1] >= 3) && (activePlayer.maxLevelReached[1][2] >= 3) && (worldOrder[world]==1) && (level == 2)) ) {
				if ( (!activePlayer.didUnlockCharacter(2)) && (characterUnlockAdded[2] == false)) {
					characterUnlockAdded[2] = true;
					monsterAdd(14, floorX+helper-6, lastY-1, 12, -3);
				}
			}

			
			if ( (worldOrder[world]>1) && ((level>1) || (worldOrder[world]>2)) && (floorFree) && (floorX>lastBird && floorX<180)) {
				int birdOffset = getRandom(helper);
				monsterAdd(17, floorX+birdOffset, lastY-1, 12, 0);

				if (worldOrder[world]>2) {
					lastBird=birdOffset + 4 + getRandom(4);
				}else {
					lastBird=birdOffset + 8 + getRandom(8);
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
				monsterAdd(10, floorX<<4,(ty<<4)-96, 12, 0);
				if (level==1) {
					lastPillar+=26;
				}else {
					lastPillar+=15;
				}
			}
				
			
			floorX+=helper;
			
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
			monsterAdd(10, 187,ty2-1,12,1);
		}else {
			monsterAdd(10, 187,ty2-1,12,1);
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
		while (tx<196) {
			// Scans up from row 10 to the first empty row. When ty reaches 0, nothing is placed.
			for (ty=10;ty>0;ty--) {
				if (!myWorld.isSolid(tx, ty)) {
					break;
				}
			}
			
			if (ty>0) {
				monsterAdd(2, tx, ty, 5, 0+getRandom(2));
			}
			tx += 1+getRandom(8);
		}

		if (worldOrder[world]==2) {
			tx=14+getRandom(16);
			while (tx<196) {
				for (ty=10;ty>0;ty--) {
					if (!myWorld.isSolid(tx, ty)) {
						break;
					}
				}
				
				if (ty>0) {
					monsterAdd(2, tx, ty+1, 5, 3);
				}
				tx += 20+getRandom(6);
			}
		}
		
		//add some Sluggers
		tx=8+getRandom(16);
		if (myWorld.inTutorial) {
			tx+=54;
		}
		while (tx<196) {
			for (ty=10;ty>0;ty--) {
				if (!myWorld.isSolid(tx, ty)) {
					break;
				}
			}
			if (isMonsterFree(tx, ty)) {
				if (myWorld.isSolid(tx-1, ty+2) || myWorld.isSolid(tx-1, ty+1)) {
					monsterAdd(14, tx , ty, 12, 0);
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
			while (tx<196) {
				for (ty=10;ty>0;ty--) {
					if (!myWorld.isSolid(tx, ty)) {
						break;
					}
				}
				if (isMonsterFree(tx, ty)) {
				monsterAdd(25, tx , ty, 12, 0);
				}
				tx += 2+getRandom(64);
			}
		}

		if (worldOrder[world]>1) {
			tx=6+getRandom(24);
			while (tx<196) {
				for (ty=10;ty>0;ty--) {
					if (!myWorld.isSolid(tx, ty)) {
						break;
					}
				}
				if ((isMonsterFree(tx, ty)) && (isMonsterFree(tx, ty+1)) && (!myWorld.isSolid(tx,ty-1)) && (!myWorld.isSolid(tx,ty-2))) {
					monsterAdd(19, tx , ty, 12, 0);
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


}
