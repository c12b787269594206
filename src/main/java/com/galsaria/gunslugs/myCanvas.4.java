package com.galsaria.gunslugs;
import com.badlogic.gdx.audio.Sound;
import com.galsaria.utils.ArcadeCanvas;

/**
 * Game canvas that owns the fixed monster, bullet and effect pools. Slots are reused through their
 * deleted flag and never freed.
 */
public class myCanvas extends ArcadeCanvas {
    Sound FX_CHOPPER;
    Sound FX_CHYMLOCK;
    Sound FX_BOUNCE;
    Sound FX_SHOOT;
    Sound FX_LASER;
    Sound FX_EXPLODE;
    Sound FX_EXPLODE2;
    Sound FX_LAND;
    Sound FX_DIE;
    Sound FX_STEAM;
    Sound FX_FLAME;
    Sound FX_FLAME3;
    Sound FX_BIGSHOOT;
    Sound FX_BIGSHOOT2;
    Sound FX_DRILL;
    Sound FX_CLICK;
    Sound FX_CHICK;
    Sound FX_WORM;
    Sound FX_COIN2;

    /**
     * Static scratch values shared by every method here. monsterUpdate overwrites tx several times
     * per monster, so no value survives from one step to the next.
     */
    static int tx;
    static int ty;

    /**
     * Every slot must hold an object before destroyMap or monsterUpdate runs, since both read each
     * entry without a null check.
     */
    static FX[] fxList = new FX[320];
    static Bullets[] bulletList = new Bullets[128];
    static Monster[] monsterList = new Monster[256];

    static Player myPlayer = new Player(1);
    static Player myPlayer2 = new Player(2);
    static TileMap myWorld = new TileMap();
    int SecretWorldLoad;
    int level;
    int world;
    /**
     * Indexed by character id. A flag set here stops the same character being added to the team
     * twice.
     */
    boolean[] characterUnlockAdded = new boolean[16];
    /**
     * Indexed by world. The mapped value, not world itself, picks the world-specific rules below
     * (3 adds character 5, 5 is the hell fort).
     */
    int[] worldOrder = new int[16];
    static PlayerProfile activePlayer;

    // ================================================================================
    // destroyMap()
    // ================================================================================
    public final void destroyMap() {
        // Marking every slot deleted empties all three pools without reallocating them, so
        // monsterAdd can hand the slots out again after myWorld.reinit().
        int i;
        for (i = fxList.length - 1; i >= 0; i--) {
            fxList[i].deleted = true;
        }
        for (i = monsterList.length - 1; i >= 0; i--) {
            monsterList[i].deleted = true;
        }
        for (i = bulletList.length - 1; i >= 0; i--) {
            bulletList[i].deleted = true;
        }
        myWorld.reinit();
        System.gc();
    } // -----------------------------------------------------------------------------------------



    // true when no living monster occupies the given tile
    public final boolean isMonsterFree(int xx, int yy) {
        boolean isFree;
        int i;

        isFree = true;
        for (i = 0; i < monsterList.length; i++) {
            if (!monsterList[i].deleted && !monsterList[i].died) {
                // Pixel positions are shifted down by 4 to give 16-pixel tiles, e.g. x = 37 gives
                // tile 2. Monsters that have died but are not yet deleted do not block a tile.
                if ((monsterList[i].x >> 4) == xx && (monsterList[i].y >> 4) == yy) {
                    isFree = false;
                }
            }
        }

        return isFree;
    }// -----------------------------------------------------------------------------------------



    /**
     * Takes the lowest deleted slot and returns its index, or -1 when all 256 are in use. During
     * monsterUpdate, a spawn into a slot above the current index is updated in the same frame; one
     * below it waits until the next frame.
     */
    public static final int monsterAdd(int m, int x, int y, int a1, int a2) {
        int i = 0;
        while (i < monsterList.length && !monsterList[i].deleted) {
            i++;
        }
        if (i < monsterList.length) {
            monsterList[i].init(m, x, y, a1, a2, myWorld);
            return i;
        }
        return -1;
    }// -----------------------------------------------------------------------------------------



    public void monsterUpdate() {
        int i;
        // reset active chymlocks in this level
        myWorld.worldActiveChyms = 0;
        for (i = 0; i < monsterList.length; i++) {
            if (!monsterList[i].deleted && !monsterList[i].died) {
                if (monsterList[i].myType == 4 && monsterList[i].aiState < 2) {
                    myWorld.worldActiveChyms++;
                }
            }
        }


        for (i = 0; i < monsterList.length; i++) {
            if (!monsterList[i].deleted) {
                // Event flags are only consumed while unpaused. The death handling further down
                // still runs while paused.
                if (!paused) {
                    monsterList[i].update(myWorld, myPlayer, myPlayer2, Render.width);
                    if (monsterList[i].doFallSound) {
                        monsterList[i].doFallSound = false;
                        if (monsterList[i].myType == 18) {
                            unlockAchievement(23);
                        } else if (monsterList[i].myType == 10) {
                            if (monsterList[i].subType == 2) {
                                // Both coordinates are passed negated, with the offsets 12 and 14
                                // added before negation. Monster.init decides how the sign is
                                // read.
                                monsterAdd(2, -(monsterList[i].x + 12), -(monsterList[i].y + 14), 5, 5);
                            } else {
                                monsterAdd(2, -(monsterList[i].x + 12), -(monsterList[i].y + 14), 5, getRandom(2));
                            }
                        }
                    }
                    if (monsterList[i].doHitSound) {
                        monsterList[i].doHitSound = false;
                        if (monsterList[i].myType == 6) {
                            // coin
                            playSound(FX_COIN2);

                            // Each threshold is tested separately on every coin pickup. At 180
                            // coins all five unlock calls run each time.
                            if (myPlayer.coins >= 175) {
                                unlockAchievement(47);
                            }
                            if (myPlayer.coins >= 150) {
                                unlockAchievement(40);
                            }
                            if (myPlayer.coins >= 125) {
                                unlockAchievement(39);
                            }
                            if (myPlayer.coins >= 100) {
                                unlockAchievement(38);
                            }
                            if (myPlayer.coins >= 75) {
                                unlockAchievement(37);
                            }

                        } else if (monsterList[i].myType == 10) {
                            if (monsterList[i].aiState == 10) {
                                generalInit(3);
                            } else {
                                generalInit(2);
                            }
                        } else if (monsterList[i].myType == 4) {
                            playSound(FX_CHYMLOCK);
                            // At this point the count holds the first-pass total plus whatever the
                            // second pass has added for lower slots.
                            if (myWorld.worldActiveChyms == 1) {
                                generalInit(6);
                            }
                            unlockAchievement(28);
                        } else if (monsterList[i].myType == 3) {
                            playSound(FX_CHYMLOCK);
                        }
                    }
                    if (monsterList[i].doMoveSound) {
                        monsterList[i].doMoveSound = false;
                        if (monsterList[i].myType == 10 || monsterList[i].myType == 29) {
                            // mothership chopper sound
                            playSound(FX_CHOPPER);
                        } else if (monsterList[i].myType == 11) {
                            // mechball bounce
                            playSound(FX_BOUNCE);
                        } else if (monsterList[i].myType == 12) {
                            // gun turret click
                            playSound(FX_CLICK);
                        } else if (monsterList[i].myType == 27) {
                            // drill
                            playSound(FX_DRILL);
                        } else if (monsterList[i].myType == 28) {
                            // explosion
                            playSound(FX_EXPLODE);
                        } else if (monsterList[i].myType == 31) {
                            // drill
                            playSound(FX_DRILL);
                        } else if (monsterList[i].myType == 32) {
                            // drill
                            playSound(FX_DRILL);
                        } else if (monsterList[i].myType == 19) {
                            // This type fires a bullet on its move event instead of playing a
                            // sound.
                            bulletAdd(3, 4, monsterList[i].x + 8, monsterList[i].y, 0);
                        } else if (monsterList[i].myType == 20) {
                            // worm
                            playSound(FX_WORM);
                        } else if (monsterList[i].myType == 2 && level != 3) {
                            unlockAchievement(31);
                        } else if (monsterList[i].myType == 21) {
                            // flying skulls sound
                            playSound(FX_FLAME);
                        } else if (monsterList[i].myType == 22) {
                            // vending machine
                            stopBackground();
                            // The background track is stopped, refetched and restarted in that
                            // order on each move event, and one coin is spent per event.
                            getMusic(true);
                            playBackground();
                            myPlayer.coins--;
                        } else if (monsterList[i].myType == 25) {
                            // boss chicken monstrosity roar
                            playSound(FX_CHICK);
                        }
                    }
                    if (monsterList[i].doExplodeSound) {
                        monsterList[i].doExplodeSound = false;
                        // Both explosion sounds are picked with the same odds: getRandom(8) below
                        // 4 plays the first, otherwise the second.
                        if (monsterList[i].myType == 7 || monsterList[i].myType == 14 || monsterList[i].myType == 15 || monsterList[i].myType == 11 || monsterList[i].myType == 19 || monsterList[i].myType == 12 || monsterList[i].myType == 17 || (monsterList[i].myType >= 26 && monsterList[i].myType <= 30)) {
                            if (getRandom(8) < 4) {
                                playSound(FX_EXPLODE);
                            } else {
                                playSound(FX_EXPLODE2);
                            }
                        } else if (monsterList[i].myType == 10 && monsterList[i].aiState == 11) {
                            // Unlocks the achievement for the finished level and every lower
                            // index, e.g. world 2, level 3 gives index 5, then 4, 3, 2, 1 and 0.
                            // This assumes three levels per world.
                            unlockAchievement(((world - 1) * 3) + (level - 1));
                            tx = ((world - 1) * 3) + (level - 1);
                            while (tx > 0) {
                                tx--;
                                unlockAchievement(tx);
                            }

                            // Finishing the tutorial level turns the tutorial off in the profile
                            // and saves it at once.
                            if (myWorld.inTutorial) {
                                myWorld.inTutorial = false;
                                activePlayer.showTutorial = false;
                                unlockAchievement(58);
                                saveSettings();
                            }
                        } else {
                            playSound(FX_DIE);
                        }
                    }
                    if (monsterList[i].doShoot) {
                        monsterList[i].doShoot = false;
                        if (monsterList[i].myType == 2) {
                            switch (monsterList[i].subType) {
                                case 2: {
                                    playSound(FX_FLAME);
                                    break;
                                }
                                case 3: {
                                    playSound(FX_FLAME);
                                    break;
                                }
                                case 5: {
                                    playSound(FX_FLAME3);
                                    break;
                                }
                                case 4: {
                                    playSound(FX_LASER);
                                    break;
                                }
                            }
                        } else if (monsterList[i].myType == 11) {
                            // mechball shoot
                            playSound(FX_LASER);
                        } else if (monsterList[i].myType == 7) {
                            playSound(FX_BIGSHOOT2);
                        } else if (monsterList[i].myType == 20) {
                            if (!activePlayer.getHint(3)) {
                                generalInit(8);
                                activePlayer.setHint(3);
                            }
                            playSound(FX_EXPLODE2);
                        } else if (monsterList[i].myType == 24 || monsterList[i].myType == 32) {
                            playSound(FX_STEAM);
                        } else if (monsterList[i].myType == 26 || monsterList[i].myType == 27 || monsterList[i].myType == 31) {
                            playSound(FX_BIGSHOOT);
                        } else if (monsterList[i].myType == 28) {
                            playSound(FX_FLAME);
                        } else if (monsterList[i].myType == 30) {
                            playSound(FX_WORM);
                        } else if (monsterList[i].myType == 18) {
                            if (monsterList[i].subType == 2) {
                                playSound(FX_FLAME);
                            } else {
                                playSound(FX_EXPLODE);
                            }
                        } else {
                            // fire (a bullet)
                            playSound(FX_SHOOT);
                        }
                    }
                    if (monsterList[i].doLandSound) {
                        monsterList[i].doLandSound = false;
                        if (monsterList[i].myType == 17) {
                            playSound(FX_BOUNCE);
                        } else if (monsterList[i].myType == 31) {
                            playSound(FX_WORM);
                        } else if (monsterList[i].myType == 22) {
                            // vending machine fall
                            generalInit(11);
                        } else if (monsterList[i].myType != 18) {
                            // land thud sound
                            playSound(FX_LAND);
                        }
                    }
                }
                // Death side effects run exactly once, because the slot is marked deleted before
                // any of them.
                if (monsterList[i].died) {
                    monsterList[i].deleted = true;
                    if (monsterList[i].myType == 14) {
                        if (monsterList[i].subType < 0) {
                            generalInit(10);
                            // A negative subType encodes a character: -(subType + 1), so subType
                            // -6 unlocks character 5. The last spawn argument becomes -subType +
                            // 99, i.e. 105.
                            activePlayer.unlockCharacter(-(monsterList[i].subType + 1));
                            saveSettings();
                            monsterAdd(3, monsterList[i].x + 7, monsterList[i].y + 4, 28, -monsterList[i].subType + 99);
                        } else if (monsterList[i].subType > 0) {
                            // A positive subType s drops pickup s - 1. Zero rolls getRandom(80):
                            // below 26 drops pickup 1, 26 to 69 drops pickup 0, and 70 or more
                            // drops nothing.
                            monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, monsterList[i].subType - 1);
                        } else {
                            tx = getRandom(80);
                            if (tx < 26) {
                                monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 1);
                            } else if (tx < 70) {
                                monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 0);
                            }
                        }
                    }
                    if (monsterList[i].myType == 2) {
                        // vehicle dies
                        if (!myWorld.isPlatformer) {
                            // is player driving? keep count of how many times it happened!
                            if (myPlayer.inTank) {
                                myPlayer.driveCount++;
                                if (myPlayer.driveCount >= 5) {
                                    unlockAchievement(24);
                                }
                                if (myPlayer.driveCount >= 10) {
                                    unlockAchievement(25);
                                }
                            }

                            // This chain is exclusive, so only the highest tier reached is
                            // requested per death, e.g. a killCount of 30 calls 33 only. The coin
                            // tiers work differently and all fire.
                            if (myPlayer.killCount >= 50) {
                                unlockAchievement(45);
                            } else if (myPlayer.killCount >= 20) {
                                unlockAchievement(33);
                            } else if (myPlayer.killCount >= 10) {
                                unlockAchievement(21);
                            }
                            if (myPlayer.grenadeKillCount >= 10) {
                                unlockAchievement(34);
                            }
                            // on destroy, have a chance to spawn a pickup

                            tx = getRandom(72);
                            ty = monsterList[i].subType;
                            if (tx < 32) {

                                // subTypes 2, 3, 4 and 5 map to pickups 5, 2, 3 and 6. Any other
                                // subType drops pickup 7 when getRandom(100) is below 14 outside
                                // the tutorial, and pickup 1 otherwise.
                                switch (ty) {
                                    case 2: {
                                        monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 5);
                                        // Hint 2 is shown only the first time a special pickup
                                        // drops, because setHint stops getHint from passing again.
                                        if (!activePlayer.getHint(2)) {
                                            generalInit(7);
                                            activePlayer.setHint(2);
                                        }
                                        break;
                                    }
                                    case 3: {
                                        monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 2);
                                        if (!activePlayer.getHint(2)) {
                                            generalInit(7);
                                            activePlayer.setHint(2);
                                        }
                                        break;
                                    }
                                    case 4: {
                                        monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 3);
                                        if (!activePlayer.getHint(2)) {
                                            generalInit(7);
                                            activePlayer.setHint(2);
                                        }
                                        break;
                                    }
                                    case 5: {
                                        monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 6);
                                        if (!activePlayer.getHint(2)) {
                                            generalInit(7);
                                            activePlayer.setHint(2);
                                        }
                                        break;
                                    }
                                    default: {
                                        if (getRandom(100) < 14 && !myWorld.inTutorial) {
                                            monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 7);
                                            if (!activePlayer.getHint(2)) {
                                                generalInit(7);
                                                activePlayer.setHint(2);
                                            }
                                        } else {
                                            monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 1);
                                        }
                                        break;
                                    }
                                }
                            } else if (tx < 40) {
                                // small chance to spawn
                                if (level == 3 || world == 5 || world == 1) {
                                    monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 0);
                                }
                            }
                        }
                    }

                    if (monsterList[i].myType == 9) {
                        tx = getRandom(72);
                        // In world 3, level 1, the drop is forced until character 5 has been
                        // unlocked or already added this run.
                        if (tx < 32 || (myWorld.level == 1 && myWorld.world == 3 && (!activePlayer.didUnlockCharacter(5) && !characterUnlockAdded[5]))) {
                            monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 4);
                            if (!activePlayer.getHint(2)) {
                                generalInit(7);
                                activePlayer.setHint(2);
                            }
                            if (!myWorld.isCOOP && worldOrder[world] == 3) {
                                // add character 5 to the team
                                if (myPlayer.characterID != 5 && !activePlayer.didUnlockCharacter(5) && !characterUnlockAdded[5]) {
                                    tx = (monsterList[i].x >> 4);
                                    // The rescue spawn takes a tile x (pixel x shifted by 4), not
                                    // a pixel x. The subType -6 below decodes to character 5 when
                                    // that monster dies.
                                    monsterAdd(5, tx, -12, 7, 0);
                                    monsterAdd(14, tx + 1, -13, 12, -6);
                                    playSound(FX_DIE);
                                    fxAdd(monsterList[i].x, 0, 24, 0);
                                    characterUnlockAdded[5] = true;
                                }
                            }
                        }
                    }
                    if (monsterList[i].myType == 12 || monsterList[i].myType == 17) {
                        bulletAdd(3, 4, monsterList[i].x + 6, monsterList[i].y, 0);
                    }
                    if (monsterList[i].myType == 18) {
                        // aiState 901 respawns the same type at the same spot instead of counting
                        // a hell fort kill.
                        if (monsterList[i].aiState == 901) {
                            monsterAdd(18, monsterList[i].x, monsterList[i].y, 12, 1);
                        } else {
                            if (worldOrder[world] == 5) {
                                // hell fort tank
                                myPlayer.hellTankCount++;
                                if (myPlayer.hellTankCount >= 5) {
                                    unlockAchievement(51);
                                }
                            }
                        }
                    }

                    if (monsterList[i].myType == 20 && (monsterList[i].aiState >= 900)) {
                        // worms
                        myPlayer.wormCount++;
                        // Checked right after the increment, so this unlocks on the first worm
                        // kill.
                        if (myPlayer.wormCount >= 1) {
                            unlockAchievement(48);
                        }
                    }

                    if (monsterList[i].myType == 22) {

                        // vending machine
                        if (monsterList[i].aiState == 2) {
                            // Coins are deducted here with no balance check. SecretWorldLoad
                            // records which purchase was made, from 1 to 6.
                            SecretWorldLoad = 1;
                            myPlayer.coins -= 25;
                        }
                        if (monsterList[i].aiState == 10) {
                            SecretWorldLoad = 2;
                        }
                        if (monsterList[i].aiState == 11) {
                            // continue 
                            playSound(FX_CHYMLOCK);
                            // A continue costs 50 coins in co-op and 100 solo, while armour below
                            // costs the reverse.
                            if (myWorld.isCOOP) {
                                myPlayer.coins -= 50;
                            } else {
                                myPlayer.coins -= 100;
                            }
                            myPlayer.hasContinue = true;
                        }
                        if (monsterList[i].aiState == 13) {
                            // boost/soda drink
                            playSound(FX_CHYMLOCK);
                            myPlayer.coins -= 25;
                            myPlayer.hasSpecialDrink = true;
                            // Both players get the effect even in a solo game. Counters are 128
                            // for the drink and 256 for armour.
                            myPlayer.specialDrinkCounter = 128;
                            myPlayer2.hasSpecialDrink = true;
                            myPlayer2.specialDrinkCounter = 128;
                            unlockAchievement(54);
                        }
                        if (monsterList[i].aiState == 14) {
                            // armor
                            playSound(FX_CHYMLOCK);
                            myPlayer.hasArmor = true;
                            myPlayer.armorCounter = 256;
                            myPlayer2.hasArmor = true;
                            myPlayer2.armorCounter = 256;
                            if (!myWorld.isCOOP) {
                                myPlayer.coins -= 50;
                            } else {
                                myPlayer.coins -= 100;
                            }
                        }
                        if (monsterList[i].aiState == 16) {
                            SecretWorldLoad = 3;
                            myPlayer.coins -= 25;

                        }
                        if (monsterList[i].aiState == 17) {
                            myPlayer.coins -= 50;
                            SecretWorldLoad = 4;


                        }
                        if (monsterList[i].aiState == 18) {
                            myPlayer.coins -= 50;
                            SecretWorldLoad = 5;

                        }
                        if (monsterList[i].aiState == 19) {
                            myPlayer.coins -= 50;
                            SecretWorldLoad = 6;

                        }
                    }
                    if (monsterList[i].myType == 23) {
                        // A type 23 monster passes its own subType straight to generalInit when it
                        // dies.
                        generalInit(monsterList[i].subType);
                    }
                    if (monsterList[i].myType == 11 && monsterList[i].aiState >= 900) {
                        // mechballs
                        myPlayer.mechBallCount++;
                        if (myPlayer.mechBallCount >= 8) {
                            unlockAchievement(36);
                        }
                    }
                    if (monsterList[i].myType == 10 && monsterList[i].aiState >= 900) {
                        // motherships
                        myPlayer.crashCount++;
                        if (myPlayer.crashCount >= 1) {
                            unlockAchievement(26);
                        }
                    }
                    if (monsterList[i].myType == 21 && monsterList[i].aiState >= 900) {
                        // shooting skull flies
                        unlockAchievement(49);
                        myPlayer.skullCount++;
                        if (myPlayer.skullCount >= 5) {
                            unlockAchievement(50);
                        }
                    }
                    if (monsterList[i].myType == 25 && monsterList[i].aiState >= 900) {
                        // chickezilla
                        tx = getRandom(72);
                        if (tx < 32) {
                            monsterAdd(0, monsterList[i].x, monsterList[i].y, 3, 8);
                            if (!activePlayer.getHint(2)) {
                                generalInit(7);
                                activePlayer.setHint(2);
                            }
                        }
                    }
                } else if (monsterList[i].myType == 4) {
                    // chymlocks
                    if (monsterList[i].aiState < 2) {
                        myWorld.worldActiveChyms++;
                    }
                }
            }
        }
    }// -----------------------------------------------------------------------------------------



}
