package com.galsaria.gunslugs;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {

    static Player	myPlayer = new Player(1);
    static Player	myPlayer2 = new Player(2);
    static TileMap	myWorld = new TileMap();

    static PlayerProfile activePlayer;
    static int		tx;
    static int		ty;

	int				level;
	int				world;
    boolean[]		characterUnlockAdded = new boolean[16];

    int[]			worldOrder = new int[16];


    // zone creators
    public final void loadZoneHell() {
        int		startY = 6;
        int		monsterGap = 32;

        int		lastMoster_Walker = 0;
        int		lastMoster_Swarm = 20;
        int		lastMoster_Biter = monsterGap;
        int		lastMoster_Flyer = monsterGap;
        int		lastMoster_Guard = monsterGap;
        int		lastMoster_Plant = 16;
        int		lastMoster_Capsule = 4;
        int		lastMoster_Shooter = 0;
        int		lastMoster_Turret = 20;
        int		newPlat;


        destroyMap();
        myWorld.reinit();
        myWorld.isInDoor = false;
        myWorld.lockVertical = false;
        myWorld.worldParallaxType = 2;

        myWorld.put(0,startY,8,1,1);

        myPlayer.init(3, -3);
        myPlayer2.init(2, -4);

        int x;
        int y;
        int width;
        int blockAdd;
        boolean spawnx;

        int topLoc=8;

        // Each pass lays one segment starting at x and advances by its width; segments from column
        // 180 on are 16 wide, so the last one can run past 196.
        for (x = 9; x <= 196; x += width) {
            if (x >= 180) {
                width = 16;
            } else {
                // Before 180 the width is random, then cut so the segment ends exactly at column
                // 196 if it would reach 180.
                width = (3 + getRandom(24));
                if (x + width >= 180) {
                    width = 196 - x;
                }
            }

            boolean	doBlock = false;
            spawnx = true;

            // every now and then a small platform instead of a full block
            if (topLoc < x) {
                // A small platform is only placed while startY is above 3 and there is still room
                // before 188. topLoc then holds off the next one by at least 28 columns.
                if (topLoc + 16 < 188 && startY > 3) {
                    if (startY < 5) {
                        startY++;
                        startY += getRandom(2);
                    } else { 
                        if ((getRandom(6) < 3) || (startY > 6)) {
                            startY-=(1+getRandom(2));
                        } else {
                            startY++;
                            startY += getRandom(2);
                        }
                    }
                    // Rows outside 3..6 are re-rolled or pinned so the ground row stays between 3
                    // and 6. Below 3 it is re-rolled into 3..6 rather than set to 3.
                    if (startY < 3) {
                        startY = 3+getRandom(4);
                    }
                    if (startY > 6) {
                        startY = 6;
                    }

                    myWorld.put(x,startY,8,1,1);
                    topLoc = x + 12 + 16 + getRandom(12);

                    // Forcing width to 10 moves the loop past the 8-wide platform, with the extra
                    // step at the end of the loop leaving a gap.
                    width = 10;
                    doBlock=true;
                    spawnx = false;
                }
            }

            if (!doBlock) {
                // Full blocks drift at most one row per segment before the 3..6 clamp.
                startY += getRandom(3)-1;
                if (startY < 3) {
                    startY = 3+getRandom(4);
                }
                if (startY > 6) {
                    startY = 6;
                }


                myWorld.put(x,startY,width,1,1);
            }

            if (!doBlock && (width > 4) && (lastMoster_Guard < x)) {
                y = (width >> 1) + x - 2;
				if (y > 188) {
					y = x + 1;
				}

				if (y < 180) {
					monsterAdd(15, y, startY - 1, 13, 0);
					y += 2;
					monsterAdd(4, y, startY - 4, 3, 0);
					spawnx = false;
				}
				// The guard cooldown moves forward even when nothing was placed past column 180.
				lastMoster_Guard = x + monsterGap;
			}

            if (spawnx && (width > 12) && (lastMoster_Biter < x)) {
                y = (width >> 1) + x - 5;
                if (y < 183) {
                    monsterAdd(15, y, startY - 1, 13, 1);
                }
                lastMoster_Biter = x + (monsterGap+(monsterGap/2));
            }

            if (!doBlock && (width > 16) && (lastMoster_Flyer < x) && (startY > 4) && (x < 188) ) {
                monsterAdd(7, (x + width) - 6, startY, 9, 0);
                spawnx = false;
                lastMoster_Flyer = x + (monsterGap>>1);
            }

            if (!doBlock && (width > 4) && (lastMoster_Flyer < x) && (x < 188) ) {
                y = (x + width);
                monsterAdd(20, y-6, 5, 12,1);
                lastMoster_Flyer = y + 12;
            }

            if (!doBlock && (lastMoster_Shooter < x) && (width > 16) && (x < 188)) {
                monsterAdd(18, (width >> 1) + x, startY - 2, 12,2);
                lastMoster_Shooter = x + 8 + getRandom(8);
            }

            if (spawnx && (startY > 3) && (lastMoster_Walker < x) && (width > 3)) {
                blockAdd = (2 + getRandom(3));
                if (blockAdd <= (width - 2)) {
                    y = (width >> 1) + x - (blockAdd >> 1);
                    if (y < 186) {
                        tx = y;
                        myWorld.put(tx, (startY - 2), 3, 1, 1);
                        // extra platform to the left, or else to the right
                        if (myWorld.isAreaEmpty(tx-4,startY-4,3,1) && (getRandom(72) < 16) && (lastMoster_Walker < tx-5)) {
                            myWorld.put(tx-4,startY-4, 3,1,1);
                        } else if (myWorld.isAreaEmpty(tx+4,startY-4,3,1)) {
                            myWorld.put(tx+4,startY-4, 3,1,1);

                            // Outside co-op this monster is added at most once per map, and only
                            // while character 6 is still locked. The flag stops a second copy on
                            // later segments.
                            if (!myWorld.isCOOP && (!activePlayer.didUnlockCharacter(6) && !characterUnlockAdded[6])) {
                                monsterAdd(14, tx+8, startY-5, 12,-7);
                                characterUnlockAdded[6] = true;
                            }

                            // After a right-hand platform the walker cooldown is raised to at
                            // least 9 columns.
                            if (blockAdd < 9) {
                                blockAdd = 9;
                            }
                        }
                        lastMoster_Walker =  x + blockAdd;
                    }
                }
            }

            if (spawnx && (x > lastMoster_Plant)) {
                blockAdd = x + width;
                if (blockAdd < 188) {
                    monsterAdd(12, getRandom(width) + x, startY - 1, 12,0);
                    lastMoster_Plant=blockAdd;
                }
            }

            if (x > lastMoster_Turret) {
                monsterAdd(9, x, getRandom(3), 11, 0);
                lastMoster_Turret = x + 15;
            }

            // swarm
            if (spawnx && (x > lastMoster_Swarm) && (x < 180)) {
                y = getRandom(width);
                monsterAdd(17, x + y, startY - 1, 12,0);
                lastMoster_Swarm = y + (4+getRandom(4));
            }

            if (!doBlock && (x > lastMoster_Capsule) && (x < 164)) {
                ty = 0;
                // Scans down column x for the first solid row, up to row 10. If none is found, ty
                // falls back to 0.
                while ((ty < 10) && !myWorld.isSolid(x, ty)) {
                    ty++;
                }
                if (!myWorld.isSolid(x, ty)) {
                    ty = 0;
                }
                // Capsule coordinates are in pixels (16 per tile) and start 96 pixels above the
                // ground. For example x=20, ty=5 gives (320, -16).
                monsterAdd(10, x * 16, (ty * 16) - 96, 12,2);
                // This cooldown grows by 14 from its own value, not from x.
                lastMoster_Capsule += 14;
            }

            // the next platform starts one tile further on
            width++;
        }

        // find a spot near the right end of the world
        int spotX = 190;
        int spotY = 0;
        newPlat = 0;
        // Moves left from column 190 only while a column is solid down to row 9. It stops at a
        // column with open space above a solid tile found before row 10.
        while (newPlat == 0) {
            spotY = 0;
            while (myWorld.isSolid(spotX, spotY) && (spotY < 11)) {
                spotY++;
            }
            if (spotY < 9) {
                while (!myWorld.isSolid(spotX, spotY) && (spotY < 11)) {
                    spotY++;
                }
                if (spotY < 10) {
                    newPlat = 1;
                }
            } else {
                spotX--;
            }
        }
        if (spotX >= 196) {
            spotX = 182;
        }
        // The capsule is placed two rows above the ground row found.
        monsterAdd(10, spotX - 1, spotY - 2, 12,1);

        // The scans below read the tiles as they are after generation.
        myWorld.generate();
		myWorld.generateZoneThree();

        tx = 4 + getRandom(16);
        while (tx < 196) {
            ty = 0;
            // ty ends on the first solid tile from the top. Columns with no solid tile above row
            // 11 are skipped.
            while ((ty < 11) && !myWorld.isSolid(tx, ty)) {
                ty++;
            }
            if (ty < 11) {
                 monsterAdd(2, tx , ty , 5, 5 );
            }
            tx += (1 + getRandom(8));
        }

		tx = 16 + getRandom(16);
		while (tx < 196) {
			ty = 10;
			monsterAdd(21,tx,ty,12,0);
			tx+=(4+getRandom(12));
		}

        tx = 8 + getRandom(16);
        while (tx < 196) {
            ty = 0;
            while ((ty < 11) && !myWorld.isSolid(tx, ty)) {
                ty++;
            }
            // ty > 0 keeps ty - 1 on the map. The ground tile under the monster is then
            // overwritten with tile 1.
            if (ty < 11 && ty > 0) {
                monsterAdd(14, tx, ty - 1, 12, 0);
                myWorld.setTile(tx, ty, 1);
            }
            tx += (4 + getRandom(12));
        }
    }


    public final void loadZoneMarine() {
        int		startY=6;
        int		monsterGap = 32;

        int		lastMoster_Walker = 0;
        int		lastMoster_Swarm = 20;
        int		lastMoster_Biter = monsterGap;
        int		lastMoster_Flyer = 4;
        int		lastMoster_Guard = monsterGap;
        int		lastMoster_Plant = monsterGap>>1;
        int		lastMoster_Capsule = 4;
        int		lastMoster_Shooter = 24;
        int		lastMoster_Grenader = monsterGap;
        int		lastMoster_Monkey = 0;

        destroyMap();
        myWorld.reinit();
        myWorld.isInDoor = false;
        myWorld.lockVertical = false;
        myWorld.worldParallaxType = 2;

        // The start block is 5 rows deep, filling rows 6 to 10.
        myWorld.put(0,startY,8,5,1);

        myPlayer.init(3, -3);
        myPlayer2.init(2, -4);

        int x;
        int y;
        int width;
        int blockAdd;


				for (x = 8; x <= 196; x += width) {
            if (x >= 188) {
                width = 8;
            } else {
                width = ((3 + getRandom(24)));
                if (x + width >= 188) {
                    width = 196 - x;
                }
            }

            // World type 5 uses a plain random walk with one-row platforms. Other types use a
            // biased walk with platforms filled down to row 10.
            if ( worldOrder[world]==5) {

                blockAdd = getRandom(3)-1;
                startY+=blockAdd;


            } else {

                if ((startY < 5)) {
                    startY++;
                    blockAdd = getRandom(2);
                    startY += blockAdd;
                } else { 
                    if ((getRandom(6) < 3) || (startY > 6)) {
                        startY -= (1 + getRandom(2));
                } else {
                        startY++;
                        blockAdd = getRandom(2);
                        startY += blockAdd;
                    }
                }

            }
            if (startY < 3) {
                startY = 3 + getRandom(4);
            }
            if (startY > 6) {
                startY = 6;
            }
            if (worldOrder[world]==5) {
                myWorld.put(x, startY, width, 1, 1);
            } else {
                // The height 11 - startY reaches row 10. For example startY=4 gives 7 rows, 4 to
                // 10.
                myWorld.put(x, startY, width, 11-startY, 1);

            }

            boolean	spawnx = true;


            if ((width > 4) && (lastMoster_Guard < x)) {
                y = (width >> 1) + x - 2;
				if (y > 188) {
					y = x + 1;
				}

                if (y < 180) {
					monsterAdd(15, y, startY - 1, 13, 0);
					y += 2;
					monsterAdd(4, y, startY - 4, 3, 0);
					spawnx = false;
				}
                lastMoster_Guard = x + monsterGap;
            }

            if (spawnx && (width > 12) && (lastMoster_Biter < x)) {
                y = (width >> 1) + x - 5;
                if (y < 183) {
                    monsterAdd(15, y, startY - 1, 13, 1);
                }
                lastMoster_Biter = x + (monsterGap+(monsterGap/2));
            }

            // Flyers appear only after level 1 or in worlds with order 2 or 3.
            if (((worldOrder[world]>1) || (level>1)) && (worldOrder[world]<4) && (width > 16) && (lastMoster_Flyer < x) && (startY > 4) && (x < 188) ) {
                monsterAdd(7, (x + width) - 6, startY, 9, 0);
                lastMoster_Flyer = x + (monsterGap>>1);
                spawnx = false;
            }

            if ((lastMoster_Shooter < x) && (width > 16) && (x < 188)) {
                monsterAdd(18, (width >> 1) + x, startY - 2, 12,0);
                lastMoster_Shooter = x + 24 + getRandom(8);
            }

            if (spawnx && (startY > 3) && (lastMoster_Walker < x) && (width > 3)) {
                blockAdd = (2 + getRandom(3));
                if (blockAdd <= (width - 2)) {
                    int center = (width >> 1) + x;
                    y = center - (blockAdd >> 1);
                    if (y < 186) {
                        tx = y;
                        myWorld.put(tx, (startY - 2), 3, 1, 1);
                        // Once the grenader cooldown has passed, a walker gets mode 2 and resets
                        // the cooldown. Otherwise it gets mode 4.
                        if (x>lastMoster_Grenader) {
                            monsterAdd(2, center, startY - 4, 5,2);
                            lastMoster_Grenader = x + 12 + getRandom(12);
                        }else{
                            monsterAdd(2, center, startY - 4, 5,4);
                        }
                        lastMoster_Walker = x + blockAdd;
                    }
                }
            }

            if (spawnx && (x > lastMoster_Plant)) {
                blockAdd = x + width;
                if (blockAdd < 188) {
                    monsterAdd(12, getRandom(width) + x, startY - 1, 12,0);
                    lastMoster_Plant = blockAdd + getRandom(16);

                }
            }

            // swarm
            if (spawnx && (x > lastMoster_Swarm) && (x < 180)) {
                y = getRandom(width);
                monsterAdd(17, x + y, startY - 1, 12,0);
                // Worlds with order above 2 use the shorter swarm spacing.
                lastMoster_Swarm = y + (worldOrder[world]>2?(4+getRandom(4)):(8+getRandom(8)));
            }

            // lil suicide monkeys
            if (spawnx && (x > lastMoster_Monkey) && (x < 180)) {
                y = getRandom(width);
                monsterAdd(24, x + y, startY , 12,0);
                lastMoster_Monkey = y + (16+getRandom(8));
            }

            if ((x > lastMoster_Capsule) && (x < 164)) {
                ty = 0;
                while ((ty < 10) && !myWorld.isSolid(x, ty)) {
                    ty++;
                }
                if (!myWorld.isSolid(x, ty)) {
                    ty = 0;
                }
                monsterAdd(10, x * 16, (ty * 16) - 96, 12,0);
                // Level 1 spaces capsules 26 columns apart, later levels 15.
                lastMoster_Capsule += (level==1?26:(15));
            }

            // leave a one tile gap between platforms
            if (worldOrder[world]==5) {
                x++;
            }
        }


        startY=6;
        // Climbs up from row 6 at column 188 to the first open row above the ground.
        while (myWorld.isSolid(188,startY)) {
            startY--;
        }
        if (!myWorld.isSolid(189,startY+1)) {
            monsterAdd(10, 187, startY - 1, 12,1);
        } else {
            monsterAdd(10, 187, startY - 1, 12,1);
        }


        myWorld.generate();

        if (worldOrder[world]==4) {
			myWorld.generateZoneTwo();
		} else {
			myWorld.generateZoneOne();
		}

        tx=12 + getRandom(16);
        // The tutorial keeps the first 54 columns free of these monsters.
        if (myWorld.inTutorial) { 
			tx += 54;
		}
        while (tx < 196)  {
            ty = 10;
			// Scans up from the bottom row to the first open tile above the ground. The result is
			// 0 if the column is solid all the way.
			while ((ty>0) && myWorld.isSolid(tx, ty)) {
				ty--;
			}

            if (ty>0) {
                monsterAdd(2, tx, ty, 5, getRandom(2) );
        }

        tx += ( 1+getRandom(8) );
    }

        tx = 8+getRandom(96);
        while (tx < 196)  {
            ty = 10;
            while ((ty>0) && myWorld.isSolid(tx, ty)) {
				ty--;
			}

			if (isMonsterFree(tx,ty)) {
				monsterAdd(25,tx,ty,12,0);
			}

			tx += 2+getRandom(64);
	}

        tx = 8+getRandom(16);
        if (myWorld.inTutorial) {
			tx += 54;
		}

        while (tx < 196)  {
            ty = 10;
			while ((ty>0) && myWorld.isSolid(tx, ty)) {
				ty--;
			}

			if (isMonsterFree(tx,ty)) {
				if (myWorld.isSolid(tx-1,ty+2)||myWorld.isSolid(tx-1,ty+1)) {	// only where there is ground next to it
					monsterAdd(14,tx,ty,12,0);
					myWorld.setTile(tx,ty,1);
				}
			}

			if (worldOrder[world]>=5) {
				tx += 4+getRandom(12);
			} else {
				tx += 1+getRandom(8);
			}
    }

		// This pass runs only for worlds with order above 1.
		if (worldOrder[world]>1) {
			tx=6 + getRandom(24);

			while (tx<196) {
				ty = 10;
				while ((ty > 0) && myWorld.isSolid(tx, ty)) {
					ty--;
				}

				if (isMonsterFree(tx,ty)) {
					if (isMonsterFree(tx ,ty+1)) {
						// Needs two open rows above the spot as well as free monster space at it
						// and below it.
						if ((!myWorld.isSolid(tx ,ty-1))&&(!myWorld.isSolid(tx , ty-2))) {
							monsterAdd(19, tx, ty, 12, 0);
							myWorld.setTile(tx,ty,1);
						}
					}
				}

				tx+=4+(getRandom(20));
			}
		}
    }




}
