package com.galsaria.gunslugs;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas {
    static int tx;
    static int ty;
    static Player myPlayer = new Player(1);
    static Player myPlayer2 = new Player(2);
    static TileMap myWorld = new TileMap();
    boolean done;

    public final void loadZoneTrain() {
        destroyMap();
        myWorld.reinit();
        myWorld.isInDoor = false;
        myWorld.lockVertical = false;
        myWorld.worldParallaxType = 2;
        myWorld.autoScroll = true;
        myPlayer.init(6, -1);
        myPlayer2.init(5, -2);
        int tx3 = 0;
        int xx;
        int nextBomb = 32;
        int nextWalker = 2;
        int nextFlyer = 16;
        int nextTurret = 0;
        while (tx3 <= 196) {
            if (tx3 >= 188) {
                xx = 8;
            } else {
                xx = getRandom(16) + 8;
                // The last segment is stretched to end at column 196: from tx3 180, any xx of 8 or
                // more becomes 16.
                if (tx3 + xx >= 188) {
                    xx = 196 - tx3;
                }
            }

            myWorld.put(tx3, 4, xx, 5, 1);
            int mx2 = tx3 + xx;
            if (nextTurret < mx2) {
                monsterAdd(12, getRandom(xx) + tx3, 3, 12, 0);
                nextTurret = getRandom(16) + mx2;
            }

            if (nextFlyer < mx2) {
                getRandom(xx);
                monsterAdd(9, tx3, getRandom(3), 11, 0);
                nextFlyer = getRandom(16) + mx2;
            }
            if (nextWalker < mx2) {
                int walkerX = getRandom(xx) + tx3;
                monsterAdd(14, walkerX, 3, 12, 0);
                nextWalker = walkerX + (getRandom(10) + 1);
            }
            if (nextBomb < tx3) {
                getRandom(xx);
                ty = -2;
                // These are pixel coordinates, 16 per tile: with ty at -2 the y is -32 - 96 =
                // -128.
                monsterAdd(10, tx3 << 4, (ty << 4) - 96, 12, 0);
                nextBomb = mx2 + getRandom(16);
            }

            // one tile gap between segments
            tx3 += xx + 1;
        }
        int groundTest = 0;
        int testX = 188;
        while ((groundTest == 0 || groundTest == 11) && testX < 196) {
            while (!myWorld.isSolid(testX, groundTest) && groundTest < 11) {
                groundTest++;
            }
            testX++;
        }

        tx = 182;
        done = false;
        // Walks left from column 182 past gap columns, where ty reaches 11, until a column has
        // solid tiles in rows 1 to 10. It never ends if no such column exists.
        while (!done) {
            ty = 0;
            while (ty < 11 && !myWorld.isSolid(tx, ty)) {
                ty++;
            }
            if (ty > 0 && ty < 11) {
                monsterAdd(22, tx, ty - 1, 12, 4);
                done = true;
            } else {
                tx--;
            }
        }

        myWorld.generate();
        tx = getRandom(16);
        tx += 4;
        while (tx < 196) {
            ty = 0;
            while (ty < 11 && !myWorld.isSolid(tx, ty)) {
                ty++;
            }
            // In a gap column ty reaches 11, so this monster lands on row 10.
            monsterAdd(2, tx, ty - 1, 5, getRandom(3));

            // Columns are 4 to 9 apart.
            tx += 4 + getRandom(6);
        }
    }

    public final void loadZoneGB() {
        // The first platform group cannot start before column 81.
        int nextPlatforms = getRandom(64) + 80;
        destroyMap();
        myWorld.reinit();
        myWorld.isInDoor = false;
        myWorld.lockVertical = false;
        myWorld.worldParallaxType = 0;

        int ty2 = 8;
        myWorld.put(0, ty2, 8, 11 - ty2, 1);
        myWorld.isPlatformer = true;
        myPlayer.init(3, 7);
        myPlayer2.init(2, 7);
        myPlayer.weapon = 0;
        myPlayer2.weapon = 0;

        boolean noHide = false;
        int tx3 = 8;
        int width;
        int nextTrees = 0;
        while (tx3 <= 196) {
            if (tx3 >= 180) {
                width = 16;
            } else {
                width = getRandom(8) + 3;
                // The last segment is stretched to end at column 196, e.g. tx3 175 gives width 21.
                if (tx3 + width >= 180) {
                    width = 196 - tx3;
                }
            }
            // Needs ty2 above 5 and 18 columns ending before 180. These 18 columns get no ground,
            // only three 3-wide platforms 2, 4 and 3 rows above the current ty2.
            if (nextPlatforms < tx3 && tx3 + 18 < 180 && ty2 > 5) {
                // three floating platforms over a gap
                myWorld.put(tx3 + 2, ty2 - 2, 3, 1, 1);
                myWorld.put(tx3 + 7, ty2 - 4, 3, 1, 1);
                int platformX = tx3 + 12;
                myWorld.put(platformX, ty2 - 3, 3, 1, 1);
                nextPlatforms = platformX + 16 + getRandom(96);
                width = 18;
                noHide = false;
            } else {
                int step;
                // Keeps ty2 within 3 to 8. Below 5 it only grows and above 6 it only shrinks. At 5
                // or 6, a roll of 0 to 2 out of 6 lowers it by one or two, otherwise it grows by
                // one or two.
                if (ty2 < 5) {
                    ty2++;
                    step = getRandom(2);
                    ty2 += step;
                } else {
                    int roll = getRandom(6);
                    if (roll < 3 || ty2 > 6) {
                        step = getRandom(2) + 1;
                        ty2 -= step;
                    } else {
                        ty2++;
                        step = getRandom(2);
                        ty2 += step;
                    }
                }
                if (ty2 < 3) {
                    ty2 = getRandom(4) + 3;
                }
                if (ty2 > 8) ty2 = 8;
                myWorld.put(tx3, ty2, width, 11 - ty2, 1);
                if (width > 3) {
                    // Centres four type-6 monsters on the segment: width 10 at tx3 20 gives rowX
                    // 23, with monsters at 26, 25, 24 and 23.
                    int rowX = (width >> 1) + tx3 - 2;
                    int count = 4;
                    while (--count >= 0) {
                        monsterAdd(6, rowX + count, ty2 - 1, 3, 1);
                    }
                }
                noHide = true;
            }
            // noHide is set only after a ground segment, so trees never follow a platform group.
            if (noHide && ty2 > 5) {
                if (nextTrees < tx3 && width > 3) {
                    int treeWidth = getRandom(3) + 2;
                    if (treeWidth <= width - 2) {
                        int treeX = (width >> 1) + tx3 - (treeWidth >> 1);
                        if (treeX < 186) {
                            tx = treeX;
                            myWorld.put(tx, ty2 - 2, 3, 1, 1);
                            monsterAdd(6, tx, ty2 - 3, 3, 1);
                            monsterAdd(6, tx + 1, ty2 - 3, 3, 1);
                            monsterAdd(6, tx + 2, ty2 - 3, 3, 1);
                            if (myWorld.isAreaEmpty(tx - 4, ty2 - 4, 3, 1) && getRandom(72) < 16 && nextTrees < tx - 5) {
                                myWorld.put(tx - 4, ty2 - 4, 3, 1, 1);
                                monsterAdd(6, tx - 4, ty2 - 5, 3, 1);
                                monsterAdd(6, tx - 3, ty2 - 5, 3, 1);
                                monsterAdd(6, tx - 2, ty2 - 5, 3, 1);
                            } else if (myWorld.isAreaEmpty(tx + 4, ty2 - 4, 3, 1) && getRandom(72) < 16) {
                                myWorld.put(tx + 4, ty2 - 4, 3, 1, 1);
                                monsterAdd(6, tx + 4, ty2 - 5, 3, 1);
                                monsterAdd(6, tx + 5, ty2 - 5, 3, 1);
                                monsterAdd(6, tx + 6, ty2 - 5, 3, 1);
                                // Widening to 9 pushes nextTrees further along, so the next tree
                                // starts later after an extra platform on the right.
                                if (treeWidth < 9) {
                                    treeWidth = 9;
                                }
                            }

                            nextTrees = treeWidth + tx3;
                        }
                    }
                }
                noHide = false;
            }

            tx3 += width;
        }

        tx = 16;
        while (tx < 196) {
            ty = 0;
            while (ty < 11 && !myWorld.isSolid(tx, ty)) ty++;
            monsterAdd(2, tx, ty - 1, 5, getRandom(2));
            tx += 2 + getRandom(2);
        }

        int groundTest = 0;
        int testX = 180;
        while ((groundTest == 0 || groundTest == 11) && testX < 196) {
            while (!myWorld.isSolid(testX, groundTest) && groundTest < 11) groundTest++;
            testX++;
        }

        tx = 176;
        done = false;
        // ty always ends between 1 and 10, so the branch below always succeeds and the marker goes
        // in column 176 on the first pass. Scanning up from row 10 stops at the first open row, so
        // platforms higher up are ignored.
        while (!done) {
            ty = 10;
            while (ty > 1 && myWorld.isSolid(tx, ty)) ty--;
            if (ty > 0 && ty < 11) {
                monsterAdd(22, tx, ty, 12, 4);
                done = true;
            } else {
                tx--;
            }
        }

        myWorld.generate();
        myWorld.generateZoneOne();
    }

}
