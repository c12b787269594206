/*
 * Holds the state and per-update behaviour of one shot or damage area. Its kind comes from the
 * type constants, and its owner decides whether it can hurt the players. init sets size, sprite
 * offsets, speed, energy and lifetime for the given type and subtype, then seeds the fixed-point
 * position. update is then called once per game update with both players, the tile map and the
 * view width. It moves the shot, tests tiles through collideCheck, hurts overlapping players and
 * sets died when the shot should end. collidesWith and hitMonster are the monster side: the first
 * tests overlap, the second decides whether a monster hit ends the shot.
 */
package com.galsaria.gunslugs;

public class Bullets {
    /**
     * Values for myType that init and update switch on. A value outside this list keeps the
     * defaults set at the top of init, and update then does nothing for it beyond the on-screen
     * check and the cover countdown.
     */
    public static final int bBULLET = 1;
    public static final int bTRILASER = 2;
    public static final int bROCKET = 3;
    public static final int bEXPLOSION = 4;
    public static final int bDROPPER = 5;
    public static final int bSWITCH = 6;
    public static final int bFLAME = 7;
    public static final int bBOSSSPIKE = 8;
    public static final int bELECTRO = 9;
    public static final int bBIGFLAME = 10;
    public static final int bTRIPLEFLAME = 11;
    public static final int bTRIPLEFLAMEMINI = 12;
    public static final int bTRILASERSMALL = 13;
    public static final int bMEGAWORM = 14;
    public static final int bBIGFLAMESKULL = 15;
    public static final int bRAINDROP = 16;
    public static final int bBUILDINGDESTROY = 17;
    public static final int bSTEAM = 18;
    public static final int bEGGS = 19;

    /**
     * The owner values are ordered. Anything up to OWNER_PLAYER2 is treated as a player shot, and
     * only owners above it are tested against the players in update.
     */
    public static final int OWNER_PLAYER = 0;
    public static final int OWNER_PLAYER2 = 1;
    public static final int OWNER_MONSTER = 2;
    public static final int OWNER_ANYONE = 3;


    /**
     * energy is set per type in init. bSWITCH uses it as its lifetime counter in update, and
     * bROCKET sets it to 999 when it ends after a bounce. SpriteSet is 4 for most types, while
     * bBOSSSPIKE takes it from the subtype.
     */
    int bOwner, myType, subType, energy, SpriteSet;
    int x, y, w, h;
    /**
     * Offsets of the current frame inside the sprite sheet. Several types animate by stepping
     * xOffset and end once it passes a limit.
     */
    int xOffset, yOffset;
    int xSpeed, ySpeed;
    /**
     * Per-type acceleration or oscillation step. bROCKET instead keeps its current bounce strength
     * here, bTRIPLEFLAME the step of its vertical wave, and bRAINDROP subtype 1 the step of its
     * sideways sway.
     */
    int xSpeedInc, ySpeedInc;
    /**
     * Position in fixed point with 4 fractional bits, so floatX is x << 4. Speeds add to these
     * values, which means a speed of 16 moves one pixel per update when slowMoFactor is 0, and x
     * and y are re-derived by shifting right by 4.
     */
    int floatX, floatY;
    /**
     * Lifetime counter for most types, decremented each update until the shot dies. bELECTRO
     * instead uses it as the number of monster hits it can take, and bEGGS reloads it to 256 each
     * time it lands.
     */
    int aiCountDown;
    int aiState;
    /**
     * coverCountdown limits how long a shot fired from cover ignores walls in collideCheck.
     */
    int coverCountdown, killCount;
    int animDelay;
    boolean doMoveSound;
    boolean died;
    /**
     * Starts true, so a Bullets object counts as deleted until init has been called on it.
     */
    boolean deleted = true;
    int alpha;

    /**
     * False for bEXPLOSION, bSWITCH and bBUILDINGDESTROY, which act only as invisible damage
     * areas.
     */
    boolean visible;

    /**
     * Resets every field that is shared across types, then fills the type-specific size, speed,
     * frame and lifetime. For several types the sign of _subType gives the horizontal direction,
     * and init may rewrite subType as it does so.
     */
    public final void init(int _owner, int _x, int _y, int _type, int _subType) {
        deleted = false;
        died = false;
        SpriteSet = 4;
        bOwner = _owner;
        x = _x;
        y = _y;
        // Both speeds are cleared before the switch. A type that sets only one axis therefore
        // keeps 0 on the other, as with bSTEAM subtype 0 or bTRIPLEFLAMEMINI with a subtype
        // outside ±1 to ±3.
        xSpeed = 0;
        ySpeed = 0;
        energy = 1;
        myType = _type;
        subType = _subType;
        visible = true;
        alpha = 255;
        // update decrements this before collideCheck runs, so a shot fired from cover passes walls
        // in its first three on-screen updates (4 to 3, 2, 1) and is tested against tiles from the
        // fourth.
        coverCountdown = 4;
        killCount = 0;
        doMoveSound = false;
        switch (myType) {
            // Straight horizontal shot at 96/16, that is 6 pixels per update. For example, subtype
            // -3 gives xSpeed -96, subType becomes 3 and xOffset 6 selects the left-facing frame.
            case bBULLET:
                aiCountDown = 32;
                w = 6;
                h = 4;
                if (subType < 0) {
                    xSpeed = -96;
                    subType = -subType;
                    xOffset = 6;
                } else {
                    xSpeed = 96;
                    xOffset = 0;
                }
                yOffset = 0;
                // Monster bullets deal 2 energy and use a separate pair of frames, at 96 facing
                // left and 102 facing right.
                if (bOwner == OWNER_MONSTER) {
                    energy = 2;
                    if (xSpeed < 0) {
                        xOffset = 96;
                    } else {
                        xOffset = 102;
                    }
                } else {
                    energy = 1;
                }
                SpriteSet = 4;
                break;

            // The default lob moves left and down (xSpeed -64, ySpeed 128), with 48 energy for
            // monsters and 16 otherwise. Subtype -99 becomes the bouncing subtype 1 with energy
            // 12. Subtype ±2 gives a faster, flatter shot of ±164 sideways and 64 down. Every
            // other subtype ends up as 0.
            case bTRILASER:
                w = 10;
                h = 10;
                xSpeed = -64;
                ySpeed = 128;
                xOffset = 0;
                yOffset = 4;
                if (bOwner == OWNER_MONSTER) {
                    energy = 48;
                } else {
                    energy = 16;
                }

                aiCountDown = 80;
                SpriteSet = 4;

                if (subType == -99) {
                    subType = 1;
                    energy = 12;
                } else if (subType == -2 || subType == 2) {
                    ySpeed = 64;
                    if (subType < 0) {
                        xSpeed = -164;
                    } else {
                        xSpeed = 164;
                    }
                    subType = 0;
                } else {
                    subType = 0;
                }
                break;
            // Direction comes from the sign of subType, and the upward launch speed is 64 plus a
            // random amount.
            case bROCKET:
                if (subType < 0) {
                    xSpeed = -96;

                } else {
                    xSpeed = 96;
                }
                ySpeed = -(64 + myCanvas.getRandom(64));
                // ySpeedInc remembers the launch speed and serves as the bounce strength that
                // update weakens on each landing.
                ySpeedInc = ySpeed;
                if (bOwner <= OWNER_PLAYER2) {
                    energy = 3;
                } else {
                    energy = 8;
                }
                aiCountDown = 80;
                SpriteSet = 4;
                break;

            // The 64x64 box is centred on the given point. Subtypes 1 and 2 narrow it to 48 and
            // add 32 back, so its left edge is the original x.
            case bEXPLOSION:
                w = 64;
                h = 64;
                y -= 32;
                x -= 32;
                if (subType == 1 || subType == 2) {
                    w = 48;
                    x = x + 32;
                }
                aiCountDown = 48;
                energy = 32;
                visible = false;
                break;

            // Lobbed bomb. Its horizontal speed is subType times 96, and update decays it while
            // adding gravity.
            case bDROPPER:
                w = 6;
                h = 6;
                xSpeed = subType * 96;
                ySpeed = 16;
                aiCountDown = 80;
                SpriteSet = 4;
                energy = 4;
                break;

            // Invisible 160x160 area centred on the spawn point. With energy 1 it lasts two
            // updates, because update counts energy down to 0 and then sets died.
            case bSWITCH:
                w = 160;
                h = 160;
                x = x - 80;
                y = y - 80;
                aiCountDown = 48;
                energy = 1;
                visible = false;
                break;

            // Flame puff that drifts at subType times 64 and is drawn with partial transparency.
            // update advances its frame every 64 units of aiCountDown.
            case bFLAME:
                w = 8;
                h = 7;
                xOffset = 0;
                yOffset = 25;
                aiCountDown = 96;
                xSpeed = subType * 64;
                ySpeed = 0;
                SpriteSet = 4;
                alpha = 160;
                energy = 1;
                break;

            // The spike starts with height 0 (the 25 above is overwritten), and update grows it
            // back to 25 while moving y upward. SpriteSet comes straight from the subtype.
            case bBOSSSPIKE:

                w = 8;
                h = 25;
                xOffset = 178;
                yOffset = 48;
                h = 0;
                aiState = 0;
                SpriteSet = subType;
                energy = 8;
                break;

            // xOffset picks one of four 6-pixel frames from 24 to 42. aiCountDown 4 is the
            // monster-hit budget checked in hitMonster, and animDelay times the frame changes.
            case bELECTRO:
                w = 6;
                h = 6;
                xOffset = 24 + (myCanvas.getRandom(4) * 6);
                yOffset = 0;
                xSpeed = subType * 32;
                ySpeed = 0;
                if (bOwner <= OWNER_PLAYER2) {
                    energy = 2;
                } else {
                    energy = 1;
                }
                aiCountDown = 4;
                animDelay = 32;
                break;

            // Subtype 999 spawns a flame that starts in aiState 2 with no speed, so it sinks
            // straight down. Any other subtype gives xSpeed = subType * 16 and falls in aiState 0
            // until it lands.
            case bBIGFLAME:
                w = 16;
                h = 16;
                xOffset = 0;
                yOffset = 48;
                SpriteSet = 4;
                alpha = 200;
                energy = 4;
                aiCountDown = 16;
                ySpeedInc = 0;
                aiState = 0;
                if (subType == 999) {
                    xSpeed = 0;
                    ySpeed = 0;
                    aiState = 2;
                } else {
                    xSpeed = subType << 4;
                    ySpeed = 0;
                }
                break;

            // Fireball with a horizontal start of subType * 16 and an upward start of -32.
            // ySpeedInc drives the vertical wave that update keeps between roughly -16 and 16.
            case bTRIPLEFLAME:
                w = 8;
                h = 8;
                xOffset = 24;
                yOffset = 6;
                aiState = 0;
                aiCountDown = 192;
                xSpeed = subType * 16;
                ySpeed = -32;
                ySpeedInc = 8;
                SpriteSet = 4;
                energy = 2;
                break;

            // The sign of subType gives the side at 80, and its magnitude 1, 2 or 3 picks up,
            // level or down at 48. For example, -3 gives xSpeed -80 and ySpeed 48.
            case bTRIPLEFLAMEMINI:
                w = 4;
                h = 4;
                xOffset = 32;
                yOffset = 6;
                energy = 1;
                SpriteSet = 4;
                aiCountDown = 192;
                if (subType < 0) {
                    xSpeed = -80;
                    switch (subType) {
                        case -1:
                            ySpeed = -48;
                            break;
                        case -2:
                            ySpeed = 0;
                            break;
                        case -3:
                            ySpeed = 48;
                            break;
                    }
                } else {
                    xSpeed = 80;
                    switch (subType) {
                        case 1:
                            ySpeed = -48;
                            break;
                        case 2:
                            ySpeed = 0;
                            break;
                        case 3:
                            ySpeed = 48;
                            break;
                    }
                }
                break;

            // Subtype 0 to 6 selects both the 6-pixel frame (xOffset 42 + subType * 6) and the
            // direction. Subtypes 1 to 3 fire left and 4 to 6 fire right. Subtype 0 keeps both
            // speeds at 0, and 1, 3 and 6 shift the start point to line up with the diagonal
            // frame.
            case bTRILASERSMALL:
                w = 6;
                h = 6;
                xOffset = 42 + (subType * 6);
                yOffset = 0;
                switch (subType) {
                    case 0:

                        break;
                    case 1:
                        xSpeed = -128;
                        ySpeed = 128;
                        x -= 8;
                        y += 4;
                        break;
                    case 2:
                        xSpeed = -128;
                        ySpeed = 0;
                        y -= 2;
                        break;
                    case 3:
                        xSpeed = -128;
                        ySpeed = -128;
                        y -= 8;
                        x -= 8;
                        break;
                    case 4:
                        xSpeed = 128;
                        ySpeed = -128;
                        break;
                    case 5:
                        xSpeed = 128;
                        ySpeed = 0;
                        y -= 2;
                        break;
                    case 6:
                        y += 4;
                        x += 8;
                        xSpeed = 128;
                        ySpeed = 128;
                        break;
                }

                energy = 12;
                aiCountDown = 80;
                SpriteSet = 4;
                break;

            // Large 48x48 body moving left at 224/16, that is 14 pixels per update. It lasts 32
            // updates and is never ended by a monster hit.
            case bMEGAWORM:
                w = 48;
                h = 48;
                xOffset = 0;
                yOffset = 64;
                xSpeed = -224;
                ySpeed = 0;
                SpriteSet = 4;
                energy = 80;
                aiCountDown = 32;
                break;

            // Moves diagonally downward. Horizontal speed is subType * 16 with its sign, and
            // vertical speed is the same magnitude downward. For example, -2 gives xSpeed -32 and
            // ySpeed 32.
            case bBIGFLAMESKULL:
                w = 16;
                h = 16;
                xOffset = 0;
                yOffset = 48;
                SpriteSet = 4;
                energy = 2;
                aiCountDown = 16;
                ySpeedInc = 0;
                aiState = 0;

                xSpeed = subType << 4;
                ySpeed = Math.abs(subType) << 4;
                break;

            // Subtype 0 is a falling streak and subtype 1 a swaying droplet. Other subtypes leave
            // size and speed at their defaults.
            case bRAINDROP:
                switch (subType) {
                    case 0:
                        w = 4;
                        h = myCanvas.getRandom(4);
                        xOffset = 36;
                        yOffset = myCanvas.getRandom(8) + 6;
                        // Clips the streak so that yOffset + h never exceeds 17. For example,
                        // yOffset 14 with h 3 gives h 3, which is 17 - 14.
                        if (yOffset + h > 17) {
                            h = 17 - yOffset;
                        }
                        // subType briefly holds a random pick r: xSpeed is 4r - 32 and ySpeed is
                        // 16r + 64, so r = 2 gives -24 and 96. It is then set back to 0 so update
                        // takes the streak branch.
                        subType = myCanvas.getRandom(3);
                        xSpeed = (subType << 2) - 32;
                        ySpeed = (subType << 4) + 64;
                        subType = 0;
                        break;

                    case 1:
                        w = 1 + myCanvas.getRandom(2);
                        h = w;
                        xOffset = 43;
                        yOffset = 3;
                        xSpeed = (myCanvas.getRandom(3) << 4);
                        ySpeed = (1 + myCanvas.getRandom(3)) << 4;

                        // The sway starts back toward the other side: a positive start speed gets
                        // a step of -16, and zero gets +16.
                        if (xSpeed > 0) {
                            xSpeedInc = -16;
                        } else {
                            xSpeedInc = 16;
                        }
                        break;

                }

                break;

            // Invisible 48x48 damage area shifted 16 up and left from the spawn point, lasting 12
            // units of aiCountDown.
            case bBUILDINGDESTROY:
                w = 48;
                h = 48;
                y -= 16;
                x -= 16;
                aiCountDown = 12;
                energy = 32;
                visible = false;
                break;

            case bSTEAM:
                // Small random horizontal jitter so that repeated puffs do not stack exactly.
                x += myCanvas.getRandom(4) - 2;
                switch (subType) {
                    // Subtype 0 rises, subtype 1 drifts left and subtype 2 drifts left and down.
                    // Each picks one of six frames in its own row.
                    case 0:
                        ySpeed = -32;
                        xOffset = 48 + (myCanvas.getRandom(6) * 6);
                        yOffset = 6;
                        w = 6;
                        h = 6;
                        break;

                    case 1:
                        xSpeed = -48;
                        xOffset = 48 + (myCanvas.getRandom(6) * 12);
                        yOffset = 18;
                        w = 12;
                        h = 12;
                        break;

                    case 2:
                        xSpeed = -48;
                        ySpeed = 32;
                        xOffset = 48 + (myCanvas.getRandom(6) * 12);
                        yOffset = 18;
                        w = 12;
                        h = 12;
                        break;
                }
                energy = 4;
                aiCountDown = 12;
                alpha = 200;

                break;

            // Egg thrown upward with a random launch of (r + 2) * 32 and a sideways speed of
            // subType * 96. It starts falling in aiState 0.
            case bEGGS:
                w = 6;
                h = 6;
                xOffset = 48 + (myCanvas.getRandom(6) * 6);
                yOffset = 12;
                energy = 3;
                xSpeed = subType * 96;
                ySpeed = -((myCanvas.getRandom(3) + 2) << 5);
                aiState = 0;
                break;

        }
        // Seeded after the switch so that the position adjustments made by the type cases carry
        // into the fixed-point values.
        floatX = x << 4;
        floatY = y << 4;
    }

    /**
     * Runs one update for this shot. It works out player hits first, then does type-specific
     * movement only while the shot is inside the visible window; otherwise it just sets died. _w
     * is the view width added to the map's worldOffset for that window.
     */
    public void update(Player _player, Player _player2, TileMap _map, int _w) {
        boolean hitPlayer = false, hitPlayer2 = false;
        int savedSlowmo = _map.slowMoFactor;
        // Only owners above OWNER_PLAYER2 can hit a player, and only one that is alive, not
        // invincible and not in transport. The player's box runs from x + 2 to x + 14 and from y +
        // 2 to y + 14, and it is tested against the shot's w by h box.
        if (bOwner > OWNER_PLAYER2 && !_player.Died && _player.invincableCounter == 0 && !_player.transport && ((_player.x + 14 >= x) && (_player.x + 2 < (x + w)) && (_player.y + 14 > y) && (_player.y + 2 < (y + h)))) {
            hitPlayer = true;
        }
        if (bOwner > OWNER_PLAYER2 && !_player2.Died && _player2.invincableCounter == 0 && !_player2.transport && ((_player2.x + 14 >= x) && (_player2.x + 2 < (x + w)) && (_player2.y + 14 > y) && (_player2.y + 2 < (y + h)))) {
            hitPlayer2 = true;
        }

        // The window spans from one shot width left of worldOffset to _w pixels right of it, and
        // up to y 160. A shot outside it is ended in the else branch.
        if (x >= _map.worldOffset - w && x <= _map.worldOffset + _w && y <= 160) {
            // A player shot moves at full speed while the first player has the special drink. To
            // do this, slowMoFactor is set to 0 here and restored from savedSlowmo at the end of
            // the branch, so the map value only changes for this one update.
            if (_player.hasSpecialDrink && bOwner <= OWNER_PLAYER2) {
                _map.slowMoFactor = 0;
            }
            if (coverCountdown > 0) {
                coverCountdown--;
            }
            switch (myType) {
                // Each slowMoFactor step halves the speed through the right shift: with factor 1,
                // xSpeed 96 moves floatX by 48, which is 3 pixels.
                case bBULLET:
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    y = floatY >> 4;
                    collideCheck(_map, _player, _player2);

                    // Lasts 32 updates, then bursts in a small explosion.
                    if (aiCountDown > 0) {
                        aiCountDown--;
                    } else {
                        died = true;
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }

                    if (xSpeed == 0) {
                        died = true;
                    }

                    // Hitting a player ends the bullet with a small blast plus a larger one offset
                    // left and at a random height.
                    if (hitPlayer) {
                        _player.die(this);

                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);

                        died = true;
                    }
                    if (hitPlayer2) {
                        _player2.die(this);

                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);

                        died = true;
                    }
                    break;

                case bTRILASER:
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    y = floatY >> 4;
                    collideCheck(_map, _player, _player2);
                    // The bouncing subtype cancels the wall hit reported by collideCheck. It kicks
                    // upward at -64 and lifts 12 pixels clear of the tile top that collideCheck
                    // snapped it to, resyncing floatY afterwards.
                    if (subType == 1 && died) {
                        died = false;
                        ySpeed = -64;
                        y -= 12;
                        floatY = y << 4;
                    }

                    // Gravity of 16 per update, halved under slow motion, until ySpeed reaches
                    // 128.
                    if (ySpeed < 128) {
                        ySpeed = ySpeed + (16 >> _map.slowMoFactor);
                    }

                    if (aiCountDown > 0) {
                        aiCountDown--;
                    } else {
                        died = true;
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }

                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                        died = true;
                    }
                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                        died = true;
                    }
                    break;

                case bROCKET:
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    // Gravity is added after the move, so a new speed takes effect from the next
                    // update.
                    if (ySpeed < 128) {
                        ySpeed = ySpeed + (16 >> _map.slowMoFactor);
                    }
                    x = floatX >> 4;
                    y = floatY >> 4;

                    collideCheck(_map, _player, _player2);

                    // A tile hit from collideCheck becomes a bounce. Each landing adds 16 to
                    // ySpeedInc, capped at 0, and uses that as the new upward speed. For example,
                    // a start of -100 gives bounces of -84, -68, and so on down to -4. The next
                    // landing caps at 0, so ySpeed == 0 ends the rocket with energy 999.
                    if (died) {
                        doMoveSound = true;
                        died = false;
                        ySpeedInc = ySpeedInc + 16;
                        if (ySpeedInc > 0) {
                            ySpeedInc = 0;
                        }
                        ySpeed = ySpeedInc;
                        y -= 12;
                        floatY = y << 4;

                        if (energy == 0 || xSpeed == 0 || ySpeed == 0) {
                            died = true;
                            energy = 999;
                        }
                        // After a bounce, the rocket also ends if the tile beside its centre
                        // column in the travel direction is solid.
                        if (xSpeed < 0) {
                            if (_map.isSolidBullet(((x + (w >> 1)) >> 4) - 1, y >> 4)) {
                                died = true;
                                energy = 999;
                            }
                        } else if (xSpeed > 0) {
                            if (_map.isSolidBullet(((x + (w >> 1)) >> 4) + 1, y >> 4)) {
                                died = true;
                                energy = 999;
                            }
                        }
                    }
                    myCanvas.fxAdd(x, y, FX.fSMOKETRAIL, 0);


                    // The frame follows the flight direction. Climbing or falling faster than 8
                    // uses the diagonal frames when moving sideways faster than 16, and the
                    // vertical frames otherwise. Near-level flight uses the left or right
                    // horizontal frame.
                    if (ySpeed < -8) {
                        if (xSpeed < -16) {
                            xOffset = 12;
                            yOffset = 0;
                            w = 6;
                            h = 6;
                        } else if (xSpeed > 16) {
                            xOffset = 18;
                            yOffset = 0;
                            w = 6;
                            h = 6;
                        } else {
                            xOffset = 12;
                            yOffset = 12;
                            w = 4;
                            h = 6;
                        }
                    } else if (ySpeed > 8) {
                        if (xSpeed < -16) {
                            xOffset = 12;
                            yOffset = 6;
                            w = 6;
                            h = 6;
                        } else if (xSpeed > 16) {
                            xOffset = 18;
                            yOffset = 6;
                            w = 6;
                            h = 6;
                        } else {
                            xOffset = 16;
                            yOffset = 12;
                            w = 4;
                            h = 6;
                        }
                    } else {

                        if (xSpeed < 0) {
                            xOffset = 6;
                            yOffset = 0;
                            w = 6;
                            h = 4;
                        } else {
                            xOffset = 0;
                            yOffset = 0;
                            w = 6;
                            h = 4;
                        }
                    }


                    if (aiCountDown > 0) {
                        aiCountDown--;
                    } else {
                        died = true;
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }
                    if (bOwner > OWNER_PLAYER2) {
                        if (hitPlayer) {
                            _player.die(this);
                            myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                            myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                            died = true;
                        }
                        if (hitPlayer2) {
                            _player2.die(this);
                            myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                            myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                            died = true;
                        }
                    }
                    break;

                // The area hurts players on every update without ending itself. Each update it
                // shrinks 4 pixels in both directions while moving 2 pixels to stay centred, so
                // width 64 reaches 0 after 16 updates and width 48 after 12.
                case bEXPLOSION:
                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                    }
                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                    }
                    // Subtypes 0 and 1 scatter a random blast inside the current box, switching
                    // from big to circle blasts once w falls to 40 or below. Subtype 2 shrinks
                    // with no effects.
                    if (subType == 0 || subType == 1) {
                        if (w > 40) {
                            myCanvas.fxAdd(x + myCanvas.getRandom(w), y + myCanvas.getRandom(h), FX.fBIGEXPLODE, 0);
                        } else if (w > 20) {
                            myCanvas.fxAdd(x + myCanvas.getRandom(w), y + myCanvas.getRandom(h), FX.fCIRCLEEXPLODE, 0);
                        } else {
                            myCanvas.fxAdd(x + myCanvas.getRandom(w), y + myCanvas.getRandom(h), FX.fCIRCLEEXPLODE, 0);
                        }
                    }
                    w -= 4;
                    x += 2;
                    h -= 4;
                    y += 2;


                    if (w <= 0) {
                        died = true;
                    }
                    break;

                // Horizontal speed decays by 8 toward 0 without crossing it, while fall speed
                // grows by 8 up to 96. From 16 it takes 10 updates to reach 96.
                case bDROPPER:
                    if (xSpeed > 0) {
                        xSpeed = xSpeed - 8;
                        if (xSpeed < 0) {
                            xSpeed = 0;
                        }
                    } else if (xSpeed < 0) {
                        xSpeed = xSpeed + 8;
                        if (xSpeed > 0) {
                            xSpeed = 0;
                        }
                    }

                    if (ySpeed < 96) {
                        ySpeed = ySpeed + 8;
                    }
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    y = floatY >> 4;


                    collideCheck(_map, _player, _player2);


                    // A smoke puff only on every eighth world tick.
                    if (_map.worldAge % 8 == 0) {
                        myCanvas.fxAdd(x, y, FX.fSMOKETRAIL, 0);
                    }

                    // The frame is chosen from the horizontal speed, with near-vertical motion
                    // below 16 using the narrower 4-pixel frame.
                    if (xSpeed < -16) {
                        xOffset = 12;
                        yOffset = 6;
                        w = 6;
                        h = 6;
                    } else if (xSpeed > 16) {
                        xOffset = 18;
                        yOffset = 6;
                        w = 6;
                        h = 6;
                    } else {
                        xOffset = 16;
                        yOffset = 12;
                        w = 4;
                        h = 6;
                    }

                    if (aiCountDown > 0) {
                        aiCountDown--;
                    } else {
                        died = true;
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }

                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);

                        died = true;
                    }
                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                        died = true;
                    }

                    break;

                // Counts its energy down and then ends, with no movement or player damage here.
                case bSWITCH:
                    if (energy > 0) {
                        energy--;
                    } else {
                        died = true;
                    }
                    break;

                // aiCountDown falls by 16 per update (less under slow motion), so a 96 start
                // advances the frame after 6 updates and later steps come every 4. Each step moves
                // xOffset by 8, and the flame ends once it passes 24, on the fourth step. From
                // xOffset 24 on it also rises 16 faster per step and slows sideways by 8.
                case bFLAME:
                    if (aiCountDown > 0) {
                        aiCountDown = aiCountDown - (16 >> _map.slowMoFactor);
                    } else {
                        xOffset = xOffset + 8;
                        if (xOffset > 24) {
                            died = true;
                        }
                        aiCountDown = 64;
                        if (xOffset > 16) {
                            ySpeed = ySpeed - 16;
                        }
                        if (xSpeed < 0) {
                            xSpeed = xSpeed + 8;
                        } else {
                            xSpeed = xSpeed - 8;
                        }
                    }
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    y = floatY >> 4;

                    collideCheck(_map, _player, _player2);

                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }

                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }
                    break;

                // The spike rises 5 pixels per update until it is 25 tall, which takes 5 updates.
                // It damages players only while held in aiState 1, for about 5 updates from
                // aiCountDown 4, then sinks by 5 per update and ends at height 0.
                case bBOSSSPIKE:

                    switch (aiState) {
                        case 0:

                            if (h < 25) {
                                h = h + 5;
                                y = y - 5;
                            } else {
                                aiState = 1;
                                aiCountDown = 4;
                            }
                            break;

                        case 1:
                            if (hitPlayer) {
                                _player.die(this);
                                myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                            }
                            if (hitPlayer2) {
                                _player2.die(this);
                                myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                            }

                            if (aiCountDown > 0) {
                                aiCountDown--;
                            } else {
                                aiState = 2;
                            }
                            break;

                        case 2:

                            if (h > 0) {
                                h = h - 5;
                                y = y + 5;
                            } else {
                                died = true;
                            }
                            break;
                    }
                    break;

                // The frame cycles 24, 30, 36, 42 and back to 24 every 32 units of animDelay.
                case bELECTRO:
                    if (animDelay > 0) {
                        animDelay = animDelay - (16 >> _map.slowMoFactor);
                    } else {
                        animDelay = 32;
                        xOffset = xOffset + 6;
                        if (xOffset > 42) {
                            xOffset = 24;
                        }

                        if (ySpeed < 64) {
                            ySpeed += (16 >> _map.slowMoFactor);
                        }
                    }

                    // Accelerates by 8 per update until its magnitude reaches at least 120. From
                    // 32 it takes 11 updates to reach 120.
                    if (xSpeed > 0 && xSpeed < 120) {
                        xSpeed = xSpeed + 8;
                    } else if (xSpeed < 0 && xSpeed > -120) {
                        xSpeed = xSpeed - 8;
                    }
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);

                    x = floatX >> 4;
                    // Checks walls directly at its centre column and top row instead of calling
                    // collideCheck, so cover and map-edge rules do not apply to it.
                    if (_map.isSolid((x + (w >> 1)) >> 4, y >> 4)) {
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        died = true;
                    }

                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }
                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }
                    break;

                // Sideways speed drains by 16 per update toward 0. In aiState 0 and 2 gravity of
                // 16, capped at 96, moves the flame down.
                case bBIGFLAME:

                    if (xSpeed < 0) {
                        xSpeed = xSpeed + (16 >> _map.slowMoFactor);
                    }
                    if (xSpeed > 0) {
                        xSpeed = xSpeed - (16 >> _map.slowMoFactor);
                    }
                    if (aiState == 0 || aiState == 2) {
                        ySpeed = ySpeed + 16;
                        if (ySpeed > 96) {
                            ySpeed = 96;
                        }
                        floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    }

                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    y = floatY >> 4;

                    // The probe tile is under the flame's bottom edge at x + 8.
                    int tileX = (x + 8) >> 4;
                    int tileY = (y + h) >> 4;
                    // A landing in aiState 0 snaps the flame's bottom to the top of the solid tile
                    // and stops it in aiState 1. From then on the burning branch runs every
                    // update.
                    if (aiState > 0 || _map.isSolid(tileX, tileY)) {
                        if (aiState < 2) {
                            y = (tileY << 4) - h;
                            floatY = y << 4;
                            aiState = 1;
                            ySpeed = 0;
                            xSpeed = 0;
                        } else {

                            ySpeed = 32;

                            if (_map.isSolid(tileX, tileY)) {
                                y = (tileY << 4) - h;
                                floatY = y << 4;
                                aiState = 1;
                                ySpeed = 0;

                            }

                        }

                        // While burning, xOffset advances by 16 every 16 units of animDelay, and
                        // the flame ends once it passes 96: from 0 that is the seventh step, at
                        // 112.
                        if (animDelay > 0) {
                            animDelay = animDelay - (16 >> _map.slowMoFactor);
                        } else {
                            animDelay = 16;
                            xOffset = xOffset + 16;
                            if (xOffset > 96) {
                                died = true;
                            }
                        }
                    }
                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }
                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }
                    break;

                case bTRIPLEFLAME:
                    // Sideways speed grows by 8 until its magnitude reaches at least 96.
                    if (xSpeed < 0 && xSpeed > -96) {
                        xSpeed = xSpeed - 8;
                    } else if (xSpeed > 0 && xSpeed < 96) {
                        xSpeed = xSpeed + 8;
                    }
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    y = floatY >> 4;

                    // ySpeedInc flips sign once ySpeed goes past ±16, so the vertical speed swings
                    // back and forth and the flame weaves.
                    ySpeed += ySpeedInc;
                    if (ySpeed > 16) {
                        ySpeedInc = -8;
                    } else if (ySpeed < -16) {
                        ySpeedInc = 8;
                    }
                    collideCheck(_map, _player, _player2);

                    // A 192 start with 16 taken per update gives 12 updates at normal speed, and
                    // twice as many at slow-motion factor 1.
                    aiCountDown = aiCountDown - (16 >> _map.slowMoFactor);

                    if (aiCountDown <= 0) {
                        died = true;
                        aiState = 700;
                    }

                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }

                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }

                    break;

                case bTRIPLEFLAMEMINI:
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    y = floatY >> 4;
                    collideCheck(_map, _player, _player2);

                    // Same time-based lifetime as bTRIPLEFLAME: 192 in steps of 16.
                    aiCountDown = aiCountDown - (16 >> _map.slowMoFactor);

                    if (aiCountDown <= 0) {
                        died = true;
                        aiState = 700;
                    }

                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }

                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }

                    break;

                case bTRILASERSMALL:
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    y = floatY >> 4;
                    collideCheck(_map, _player, _player2);
                    // Lasts 80 updates unless a wall or player ends it first.
                    if (aiCountDown > 0) {
                        aiCountDown--;
                    } else {
                        died = true;
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }

                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                        died = true;
                    }
                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                        died = true;
                    }
                    break;

                // Moves only horizontally and never calls collideCheck. Player hits here do not
                // end it, so it lives out its 32 updates.
                case bMEGAWORM:
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    if (aiCountDown > 0) {
                        aiCountDown--;
                    } else {
                        died = true;
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }
                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                    }
                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(x - 8, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                    }
                    break;


                // Flies diagonally until y reaches 88. There it is pinned and plays its burn
                // frames, 16 pixels of xOffset every 16 units of animDelay, ending once xOffset
                // passes 96.
                case bBIGFLAMESKULL:

                    floatY = floatY + (ySpeed >> _map.slowMoFactor);
                    floatX = floatX + (xSpeed >> _map.slowMoFactor);
                    x = floatX >> 4;
                    y = floatY >> 4;

                    if (y >= 88) {
                        y = 88;
                        floatY = y << 4;
                        if (animDelay > 0) {
                            animDelay = animDelay - (16 >> _map.slowMoFactor);
                        } else {
                            animDelay = 16;
                            xOffset = xOffset + 16;
                            if (xOffset > 96) {
                                died = true;
                            }
                        }
                    }


                    if (hitPlayer) {
                        _player.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }
                    if (hitPlayer2) {
                        _player2.die(this);
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                    }
                    break;

                // Rain moves by its raw speeds, ignoring slowMoFactor, and ends on touching a tile
                // (through collideCheck) or a player.
                case bRAINDROP:
                    switch (subType) {
                        case 0:
                            floatX = floatX + xSpeed;
                            floatY = floatY + ySpeed;
                            x = floatX >> 4;
                            y = floatY >> 4;

                            collideCheck(_map, _player, _player2);

                            if (hitPlayer || hitPlayer2) {
                                died = true;
                            }
                            break;
                        case 1:
                            floatX = floatX + xSpeed;
                            floatY = floatY + ySpeed;
                            x = floatX >> 4;
                            y = floatY >> 4;

                            collideCheck(_map, _player, _player2);

                            if (hitPlayer || hitPlayer2) {
                                died = true;
                            }

                            // Sway: xSpeed changes by xSpeedInc each update, and the step reverses
                            // once the speed goes past 32 either way.
                            xSpeed = xSpeed + xSpeedInc;
                            if (xSpeed > 32) {
                                xSpeedInc = -16;
                            } else if (xSpeed < -32) {
                                xSpeedInc = 16;
                            }
                            break;
                    }
                    break;

                // Fades out and ends when alpha reaches 0. Subtypes 1 and 2 lose 4 per update, so
                // 200 lasts 50 updates; subtype 0 fades faster by a random extra amount.
                case bSTEAM:
                    if (subType == 0) {
                        alpha = alpha - (4 + myCanvas.getRandom(12));
                    } else {
                        alpha = alpha - 4;
                    }
                    if (alpha <= 0) {
                        alpha = 0;
                        died = true;
                    }

                    floatX = floatX + xSpeed;
                    x = floatX >> 4;

                    floatY += ySpeed;
                    // Rising steam slows by 2 per update until its speed is no longer below -8.
                    // From -32 that takes 12 updates, ending at -8.
                    if (ySpeed < -8) {
                        ySpeed += 2;
                    }

                    y = floatY >> 4;
                    if (hitPlayer) {
                        _player.die(this);
                    }
                    if (hitPlayer2) {
                        _player2.die(this);
                    }
                    break;

                // aiState 0 is flight with tile collision on each axis. aiState 1 is resting, with
                // a countdown to its burst.
                case bEGGS:
                    switch (aiState) {
                        case 0:
                            // Gravity of 16 (halved under slow motion) until the fall speed
                            // reaches 48. The vertical move uses the raw speed.
                            if (ySpeed < 48) {
                                ySpeed = ySpeed + (16 >> _map.slowMoFactor);
                            }

                            floatY = floatY + ySpeed;
                            y = floatY >> 4;

                            int bottomY;
                            int tX = (x + 3) >> 4;
                            // When falling, the probe is the row under y + 6, and a hit puts y at
                            // 5 above that row's top. When rising, the probe is the row at y, and
                            // a hit puts y at 15 below that row's top. Either case lands the egg.
                            if (ySpeed > 0) {
                                bottomY = (y + 6) >> 4;
                                if (_map.isSolid(tX, bottomY)) {
                                    aiState = 1;
                                    y = (bottomY << 4) - 5;
                                    floatY = y << 4;

                                }
                            } else {
                                bottomY = (y) >> 4;
                                if (_map.isSolid(tX, bottomY)) {
                                    aiState = 1;
                                    y = (bottomY << 4) + 15;
                                    floatY = y << 4;

                                }
                            }

                            // The frame rolls forward or backward through 48 to 78 in 6-pixel
                            // steps, depending on the sideways direction.
                            if (xSpeed > 0) {
                                xOffset += 6;
                                if (xOffset > 78) {
                                    xOffset = 48;
                                }
                            } else {
                                xOffset -= 6;
                                if (xOffset < 48) {
                                    xOffset = 78;
                                }
                            }
                            floatX = floatX + xSpeed;
                            x = floatX >> 4;
                            int tY = (y + 3) >> 4;
                            int sideX;

                            // The horizontal move is tested separately at the row through y + 3,
                            // and a side wall snaps x just clear of the tile in the same way as
                            // the vertical test.
                            if (xSpeed > 0) {
                                sideX = (x + 6) >> 4;

                                if (_map.isSolid(sideX, tY)) {
                                    aiState = 1;
                                    x = (sideX << 4) - 5;
                                    floatX = x << 4;
                                }
                            } else {
                                sideX = (x) >> 4;
                                if (_map.isSolid(sideX, tY)) {
                                    aiState = 1;
                                    x = (sideX << 4) + 15;
                                    floatX = x << 4;
                                }
                            }
                            // Each landing restarts the resting time at 256.
                            if (aiState == 1) {
                                died = false;
                                aiState = 1;
                                aiCountDown = 256;
                            }

                            break;
                        case 1:
                            // If the tile below the egg is no longer solid, the egg falls again
                            // through aiState 0. Landing again then reloads the 256 countdown.
                            if (!_map.isSolid(x >> 4, ((y + 2) >> 4) + 1)) {
                                aiState = 0;
                            }
                            if (aiCountDown > 0) {
                                aiCountDown--;
                            } else {
                                died = true;
                                myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                            }

                            break;
                    }
                    break;

            }
            // Puts back the slow-motion factor that may have been forced to 0 above.
            _map.slowMoFactor = savedSlowmo;
        } else {
            died = true;
        }
    }

    /**
     * Ends the shot at the map's side edges or on a solid tile, and snaps it onto the tile it hit.
     * Callers read died right after it: bTRILASER subtype 1 and bROCKET turn it into a bounce.
     */
    public final void collideCheck(TileMap _map, Player _player, Player _player2) {
        // Outside the vertical band 0 to 176 the shot is not tested against tiles here, and died
        // is cleared rather than set.
        if (y < 0 || y > 176) {
            died = false;
        } else {
            if (x > 3136 || x < 0) {
                died = true;
            } else if (bOwner == OWNER_PLAYER && _player.inCover && coverCountdown != 0) {
                // shots fired from cover pass through walls for a few frames
            } else if (bOwner == OWNER_PLAYER2 && _player2.inCover && coverCountdown != 0) {
                // shots fired from cover pass through walls for a few frames
            } else {
                // The probe tile is the column under the shot's horizontal centre and the row
                // containing its top edge.
                int tileX = ((x + (w >> 1)) >> 4);
                int tileY = (y) >> 4;
                if (_map.isSolidBullet(tileX, tileY)) {
                    if (myType != bRAINDROP) {
                        myCanvas.fxAdd(x, y, FX.fSMALLEXPLODE, 0);
                        if (xSpeed < 0) {
                            myCanvas.fxAdd(x, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                        } else {
                            myCanvas.fxAdd(x, y + myCanvas.getRandom(16) - 8, FX.fBIGEXPLODE, 0);
                        }
                    }
                    died = true;
                    // The shot's bottom edge is placed on the top of the hit tile, and floatY is
                    // resynced so the next move starts from there.
                    y = (tileY << 4) - h;
                    floatY = y << 4;
                }
            }
        }
    }

    /**
     * Decides how a monster hit affects this shot. Eggs pass through crates untouched, and most
     * other shots end. bELECTRO spends one of its 4 hits and survives while any are left, so it
     * passes through three monsters and ends on the fourth. bMEGAWORM never ends from a monster
     * hit.
     */
    public final void hitMonster(Monster _mon) {
        if (myType == bEGGS && _mon.myType == Monster.mCRATE) {
            // ignore
        } else {

            died = true;
            if (myType == bELECTRO) {
                aiCountDown--;
                if (aiCountDown > 0) {
                    died = false;
                }
            }
            if (myType == bMEGAWORM) {
                died = false;
            }
        }
    }

    /**
     * Only player shots, OWNER_ANYONE shots, or any shot tested against a crate are checked.
     * Against boss 6, worm and chicken monsters it reports a hit without any overlap test. For
     * every other monster it uses an inclusive box overlap, so boxes that only touch at an edge
     * still count.
     */
    public final boolean collidesWith(Monster _m) {
        if (bOwner == Bullets.OWNER_ANYONE || (bOwner <= OWNER_PLAYER2) || (_m.myType == Monster.mCRATE)) {


            int bulletBottom = y + h;
            int bulletRight = x + w;

            if (_m.myType == Monster.mBOSS6 || _m.myType == Monster.mWORM) {
                return true;
            } else if (_m.myType == Monster.mCHICKEN) {
                return true;
            }
            if (_m.x <= bulletRight && (_m.x + _m.w) >= x &&
                    _m.y <= bulletBottom && (_m.y + _m.h) >= y) {
                return true;
            }
        }


        return false;
    }
}
