/*
 * Keeps one player character's state and moves, damages, arms and draws it each frame. Position is
 * held twice: x and y in pixels, and floatX and floatY at 16 times that, so speeds are in
 * sixteenths of a pixel per tick. The constructor, gameReset and init must run first. Then, each
 * frame, update reads the input flags, applies gravity, collides with the TileMap, clamps to the
 * camera and calls shoot when the cooldown allows. Paint draws the result. die, initDie, setWeapon
 * and the add methods change the shared fields between updates, and the do*Sound flags are set to
 * true here and set back to false only in init.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.galsaria.utils.Rect;

public class Player {
	/**
	 * Shared by every Player and rebuilt before each draw in Paint, so they carry nothing from one
	 * call to the next.
	 */
	static Rect dest = new Rect();
	static Rect src = new Rect();
	int id, characterID;
	/**
	 * Any code that writes x or y must also set floatX or floatY to the pixel value shifted left
	 * by 4. If it doesn't, the next update recomputes the pixel value from the old fixed-point
	 * value and the player snaps back.
	 */
	int x, floatX;
	int y, floatY;
	/**
	 * In sixteenths of a pixel per tick. The cap of 64 is 4 px per tick.
	 */
	int xSpeed;
	int maxSpeed = 64;
	int ySpeed;
	/**
	 * Extra downward pull added while falling below 96, set to 8 on landing. While dead it is the
	 * bounce speed: initDie sets it to -64, and each bounce raises it by 16 until it reaches 0.
	 */
	int yIncrease;
	int ammo, maxAmmo;
	int lives, maxLives;
	int weapon;
	/**
	 * -1 is left and 1 is right. MirrorFrame picks sprite-sheet row 0 for right and row 12 for
	 * left.
	 */
	int myDirection;
	/**
	 * Source x offset into the sprite sheet, in steps of 12 px: 0 and 12 idle, 24 running, 36
	 * rising, 48 falling, 60 and 72 dead.
	 */
	int Frame;
	int MirrorFrame;
	int SpriteSet;
	int FrameStep;
	int FrameDelay;
	/**
	 * While above 0, die ignores hits and Paint hides the player whenever the counter mod 4 is 2
	 * or 3.
	 */
	int invincableCounter;
	/**
	 * Sends update into the same falling-only path as Died, and is cleared once diedCounter
	 * reaches 0.
	 */
	boolean Dropped;
	boolean Died;
	int diedCounter;
	boolean doLandSound,doDieSound,doHitSound,doShootSound,doJumpSound,doGrabSound;
	boolean blockPlayerMovement;
	boolean transport;
	boolean atDoor;
	boolean onGround;
	boolean onElevator;
	boolean onChute;
	boolean rightPressed;
	boolean leftPressed;
	boolean jumpPressed;
	boolean jumpReleased;
	boolean inDoor;
	boolean doorLoadRoom;
	boolean inTank;
	boolean actionPressed;
	boolean actionReleased;
	/**
	 * Firing cooldown, lowered by 16 >> slowMoFactor per update. Example: 64 with factor 0 allows
	 * the next shot after 4 updates, or after 8 with factor 1.
	 */
	int actionDelay;
	int actionBlocked;
	/**
	 * init sets it to 8, so input is ignored for the first 8 updates after spawning.
	 */
	int noMoveCount;
	/**
	 * setOnGround sets it to 2, so a jump still works for a short time after walking off a ledge.
	 */
	int onGroundCountdown;
	int armorCounter;
	int specialDrinkCounter;
	boolean hasArmor;
	boolean hasSpecialDrink;
	int hitCounter;
	/**
	 * Door fade. The alpha drops from 255 to 0 in steps of 32, which takes 8 updates. Then the
	 * player moves to the door target, and the alpha climbs back to 255.
	 */
	int doorAlpha, doorAlphaTarget;
	/**
	 * If both target coordinates are negative, the fade raises doorLoadRoom instead of moving the
	 * player.
	 */
	int doorTargetID;
	int doorTargetX, doorTargetY;
	int openMouth;
	int crashCount, killCount;
	/**
	 * addChain counts a kill and restarts a 128-update window. update resets chainKill once the
	 * window has run out.
	 */
	int chainDelay, chainKill;
	int mechBallCount;
	int grenadeKillCount;
	int wormCount;
	int coverKillCount;
	int level;
	boolean inCover;
	boolean showBeacon, isBeacon;
	int beacon;
	boolean onChopper;
	
	int score = 0;
	int coins = 0;
	int distance = 0;

	boolean hasContinue;

	/**
	 * Popup animation values that setInfo resets. Nothing in this class advances them.
	 */
	int stInfoID;
	int stFaceY, stFaceYSpeed;
	int stFaceDelay,stBoxYSpeed,stBoxY;
	int stAlpha;
	
	int driveCount;
	int skullCount;
	
	int hellTankCount;
	
	/**
	 * Weapon ids. shoot treats every id above i_GUN as using up ammo, and switches back to the gun
	 * when it runs out.
	 */
	public static final int i_GUN = 1;
	public static final int i_FLAMETHROWER = 2;
	public static final int i_ELECTRO = 3;
	public static final int i_JETPACK = 4;
	public static final int i_TANK = 5;
	public static final int i_GRENADES = 6;
	public static final int i_SKULLGUN = 7;
	public static final int i_DOUBLEGUN = 8;
	public static final int i_CHICKENGUN = 9;
	
	/**
	 * The hitbox is 12 x 12 px. The collision probes in update and the draw sizes in Paint are
	 * offsets from x and y.
	 */
	public static final int PL_HEIGHT = 12;
	public static final int PL_WIDTH = 12;

	/**
	 * Only sets ids. Until gameReset and init run, lives, ammo and position are 0, and weapon 0
	 * matches no case in shoot, setWeapon or Paint.
	 */
	public Player(int pID) {
		id = pID;
		characterID = -1;
	}
	
	public void gameReset() {
		maxLives = 256;
		maxAmmo = 128;
		weapon = i_GUN;
		inDoor = false;
		atDoor = false;
		doorLoadRoom = false;
		// Every new game starts under the chute. That caps the fall speed at 32 and draws the
		// chute until setOnGround clears it.
		onChute = true;
		lives = maxLives;
		ammo = maxAmmo;
		hasArmor = false;
		Died = false;
		diedCounter = 0;
		hasSpecialDrink = false;
		skullCount = 0;
		hellTankCount = 0;
	}
	
	/**
	 * Clears the per-level tallies only. Score, coins, lives, weapon and ammo carry over.
	 */
	public void resetForLevel() {
		killCount = 0;
		mechBallCount = 0;
		grenadeKillCount = 0;
		coverKillCount = 0;
		crashCount = 0;
		chainKill = 0;
		chainDelay = 0;
		driveCount = 0;
		wormCount = 0;
		specialDrinkCounter = 0;
	}
	
	public void init(int px, int py) {
		// Converts tile coordinates to pixels, then to fixed point. Example: px = 3 gives x = 48
		// and floatX = 768.
		x = px << 4;
		y = py << 4;
		floatX = x << 4;
		floatY = y << 4;
		xSpeed = 1;
		ySpeed = 0;
		yIncrease = 0;
		onGround = true;
		onElevator = false;
		onGroundCountdown = 0;
		Frame = 0;
		FrameDelay = 0;

		// Both branches face right. The mirrored row chosen for x past 240 lasts only until the
		// next update, which resets MirrorFrame from myDirection.
		if (x>240) {
			MirrorFrame = 12;
			myDirection = 1;
		} else {
			MirrorFrame = 0;
			myDirection = 1;
		}
		
		invincableCounter = 0;
		hitCounter = 0;
		resetMovement();

		actionReleased = true;
		actionBlocked = 0;
		doLandSound = false;
		doHitSound = false;
		doDieSound = false;
		doShootSound = false;
		doJumpSound = false;
		doGrabSound = false;
		blockPlayerMovement = false;
		transport = false;
		// Holds input back for 8 updates, as update counts this down before it reads the input
		// flags.
		noMoveCount = 8;
		actionDelay = 0;
		
		Dropped = false;
		
		inDoor = false;
		atDoor = false;
		inTank = false;
		
		openMouth = 0;
		doorAlpha = 255;
		doorAlphaTarget = 255;
		doorLoadRoom = false;
		
		// addBeacon counts up from -1, so the first call gives 0.
		beacon = -1;
		showBeacon = false;
		isBeacon = false;
		
		onChopper = false;
		
		setInfo(-1);
	}

	/**
	 * Restarts the popup animation. The face starts at 32 and the box at 48, both moving -4 per
	 * step, with a delay of 48 and full alpha. init passes -1.
	 */
	public final void setInfo(int infoID) {
		stInfoID = infoID;
		stFaceY = 32;
		stFaceDelay = 48;
		stFaceYSpeed = -4;
		stBoxY = 48;
		stBoxYSpeed = -4;
		stAlpha = 255;
	}
	
	/**
	 * Applies one bullet hit. Hits are ignored while invincible or already dead. A particle is
	 * sent in the bullet's direction. Armor takes the whole hit, and damage beyond what the armor
	 * had is not carried over to lives. Example: armorCounter 10 and energy 30 leave the armor at
	 * 0, take it off, and leave lives unchanged.
	 */
	public void die(Bullets b) {
		if (invincableCounter>0 || Died) return;
		if (b.xSpeed<0) {
			myCanvas.fxAdd(x + myCanvas.getRandom(16), y + myCanvas.getRandom(16)-8, FX.fPARTICLE, -1);
		} else {
			myCanvas.fxAdd(x + myCanvas.getRandom(16), y + myCanvas.getRandom(16)-8, FX.fPARTICLE, 1);
		}
		if (armorCounter>0) {
			armorCounter -= b.energy;
			if (armorCounter<=0) {
				armorCounter = 0;
				myCanvas.fxAdd(this.x, this.y+4, FX.fDEBRI, 0);
				myCanvas.fxAdd(this.x+8, this.y, FX.fDEBRI, 0);
				hasArmor = false;
			}
		} else {
			lives -= b.energy;
		}
		doHitSound = true;
		
		// This must run before the lives < 0 check. The tank acts as a spare life bar: it restores
		// full lives, ends the tank and falls back to the gun.
		if (lives<1 && inTank) {
			lives = maxLives;
			inTank = false;
			setWeapon(i_GUN);
		}
		
		// Death needs lives below 0, so a hit that lands exactly on 0 leaves the player alive.
		// Example: lives 5 and energy 5 give 0 and no death.
		if (lives<0) {
			lives = 0;
			initDie();
			
			for(int p=0;p<10;p++) {
				if (b.xSpeed<0) {
					myCanvas.fxAdd(x + myCanvas.getRandom(16), y + myCanvas.getRandom(16)-8, FX.fPARTICLE, -1);
				} else {
					myCanvas.fxAdd(x + myCanvas.getRandom(16), y + myCanvas.getRandom(16)-8, FX.fPARTICLE, 1);
				}
			}

			// Knockback always follows the bullet's travel at 64, or 4 px per tick. The dead frame
			// is 60 when the bullet comes at the player's face and 72 when it hits from behind. A
			// bullet with zero speed pushes right when the player faces right, and left otherwise.
			if (myDirection>0) {
				if (b.xSpeed<0) {
					Frame = 60;
					xSpeed = -64;
				} else {
					Frame = 72;
					xSpeed = 64;
				}
			} else {
				if (b.xSpeed>0) {
					Frame = 60;
					xSpeed = 64;
				} else {
					Frame = 72;
					xSpeed = -64;
				}
			}
		}
	}
	
	/**
	 * The dead pose without any knockback.
	 */
	public void setDieFrame() {
		Frame = 72;
		xSpeed = 0;
	}
	
	/**
	 * The Died guard keeps the first diedCounter when this is called again. The player is launched
	 * up at 112 (7 px per tick), and yIncrease holds the first bounce speed used by update's death
	 * branch.
	 */
	public void initDie() {
		if (Died) return;
		Died = true;
		diedCounter = 96;
		doDieSound = true;
		yIncrease = -64;
		ySpeed = -112;
		hasSpecialDrink = false;
	}
	
	public void teleport() {
		// Within this class, only init clears transport. While it is set, update ignores movement
		// and jump input.
		if (transport) return;
		transport = true;
	}

	/**
	 * Setting jumpReleased to true lets the next jump press act at once instead of waiting for a
	 * release.
	 */
	public void resetMovement() {
		leftPressed = false;
		rightPressed = false;
		jumpPressed = false;
		actionPressed = false;
		jumpReleased = true;
	}
	
	public final void addScore(int score) {
		this.score += score;
	}
	
	public final void addCoin(int coin) {
		this.coins += coin;
	}
	
	/**
	 * Refills ammo for the new weapon. With maxAmmo 128, the half share is 64 and the quarter
	 * share is 32. The info popup only shows when switching from a different weapon, and never for
	 * the gun.
	 */
	public final void setWeapon(int val) {
		// An id with no case here leaves ammo unchanged but is still stored as the weapon.
		switch (val) {
		case i_SKULLGUN:
			ammo = maxAmmo>>1;
			if (weapon!=i_SKULLGUN) {
				setInfo(5);
			}
			break;
		case i_GUN:
			ammo = maxAmmo;
			break;
		case i_JETPACK:
			ammo = maxAmmo;
			if (weapon!=i_JETPACK) {
				setInfo(3);
			}
			break;
		case i_ELECTRO:
			ammo = maxAmmo;
			if (weapon!=i_ELECTRO) {
				setInfo(2);
			}
			break;
		case i_GRENADES:
			ammo = maxAmmo>>2;
			if (weapon!=i_GRENADES) {
				setInfo(4);
			}
			break;
		case i_FLAMETHROWER:
			// A fixed 96, whatever maxAmmo is.
			ammo = 96;
			if (weapon!=i_FLAMETHROWER) {
				setInfo(1);
			}
			break;
		case i_DOUBLEGUN:
			ammo = maxAmmo;
			if (weapon!=i_DOUBLEGUN) {
				setInfo(6);
			}
			break;
		case i_TANK:
			ammo = maxAmmo;
			if (weapon!=i_TANK) {
				setInfo(9);
			}
			break;
		case i_CHICKENGUN:
			ammo = maxAmmo>>2;
			if (weapon!=i_CHICKENGUN) {
				setInfo(7);
			}
			break;
		}
		// Assigned after the switch so that the != tests above compare against the previous
		// weapon.
		weapon = val;
	}
	
	/**
	 * Fires one shot of the current weapon. Shots per full load: electro 128/16 = 8, flamethrower
	 * 96/2 = 48, jetpack and double gun 128/4 = 32. Gun and chicken gun shots also push back against the
	 * facing and give a small hop when grounded.
	 */
	public final void shoot(TileMap tmap) {
		// In cover, bullets spawn 8 px higher.
		int coverOffset = 0;
		if (inCover) {
			coverOffset = -8;
		}
		// Paint draws the mouth overlay for the next 8 updates.
		openMouth = 8;
		switch (weapon) {
		case i_SKULLGUN:
			if (myDirection<0) {
				// Spawns just outside the 12 px hitbox: 8 px to the left, or 12 px to the right.
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bTRIPLEFLAME, x - 8, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
			} else {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bTRIPLEFLAME, x + 12, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
			}
			ammo--;
			if (ammo<0) {
				ammo = 0;
			}
			doShootSound = true;
			actionDelay = 64;
			break;
		case i_CHICKENGUN:
			if (myDirection<0) {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bEGGS, x, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
				myCanvas.fxAdd(this.x-4, this.y + 8, FX.fSMALLEXPLODE, 1);
				// Recoil pushes 8 against the facing. The -4 hop is only added while on the
				// ground.
				xSpeed += 8;
				if (onGround) {
					ySpeed = ySpeed - 4;
				}
				onGround = false;
			} else {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bEGGS, x + 12, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
				myCanvas.fxAdd(this.x+12, this.y + 8, FX.fSMALLEXPLODE, 1);
				xSpeed -= 8;
				if (onGround) {
					ySpeed = ySpeed - 4;
				}
				onGround = false;
			}
			myCanvas.fxAdd(this.x + myCanvas.getRandom(12)-2, this.y + myCanvas.getRandom(12)-4, FX.fDEBRI, 5);
			doShootSound = true;
			// Not clamped at 0. The check after the switch swaps back to the gun once ammo reaches
			// 0.
			ammo--;
			actionDelay = 64;
			break;
		case i_FLAMETHROWER:
			if (myDirection<0) {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bFLAME, x - 8, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
			} else {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bFLAME, x + 12, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
			}
			// The sound plays only on every 6th world tick, because the flamethrower refires every 32 delay
			// units.
			if (tmap.worldAge%6==0) {
				doShootSound = true;
			}
			ammo = ammo - 2;
			if (ammo<0) {
				ammo = 0;
			}
			actionDelay = 32;
			break;
		case i_DOUBLEGUN:
			// Fires both ways at once with fixed directions 2 and -2, whatever the facing.
			myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bBULLET, x, y + 4 + myCanvas.getRandom(3) + coverOffset, 2);
			myCanvas.fxAdd(this.x-4, this.y + 8, FX.fSMALLEXPLODE, 1);

			myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bBULLET, x + 12, y + 4 + myCanvas.getRandom(3) + coverOffset, -2);
			myCanvas.fxAdd(this.x+12, this.y + 8, FX.fSMALLEXPLODE, 1);
			if (onGround) {
				ySpeed = ySpeed - 4;
			}
			onGround = false;
			
			myCanvas.fxAdd(this.x + myCanvas.getRandom(12), this.y + 8, FX.fSHELL, -myDirection);
			myCanvas.fxAdd(this.x + myCanvas.getRandom(12), this.y + 8, FX.fSHELL, -myDirection);
			doShootSound = true;
			ammo = ammo - 4;
			actionDelay = 80;
			break;
		// Both directions spawn the rocket at x. The recoil sets xSpeed to 8 against the facing
		// rather than adding to it. With myDirection 0 nothing is fired, but ammo still goes down.
		case i_GRENADES:
			if (myDirection<0) {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bROCKET, x, y + 8, myDirection);
				myCanvas.fxAdd(this.x-4, this.y + 8, FX.fSMALLEXPLODE, 1);
				if (onGround) {
					ySpeed = -16;
				}
				onGround = false;
				
				xSpeed = 8;
			}
			if (myDirection>0) {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bROCKET, x, y + 8, myDirection);
				myCanvas.fxAdd(this.x-4, this.y + 8, FX.fSMALLEXPLODE, 1);
				if (onGround) {
					ySpeed = -16;
				}
				onGround = false;
				
				xSpeed = -8;
			}
			doShootSound = true;
			ammo--;
			actionDelay = 64;
			break;
		case i_JETPACK:
			// Drops the shot below the player, plays no sound, and does not clamp ammo.
			myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bDROPPER, x+4, y+10, myDirection);
			ammo = ammo - 4;
			actionDelay = 64;
			break;
		case i_GUN:
			if (myDirection<0) {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bBULLET, x, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
				myCanvas.fxAdd(this.x-4, this.y + 8, FX.fSMALLEXPLODE, 1);
				xSpeed += 8;
				if (onGround) {
					ySpeed = ySpeed - 4;
				}
				onGround = false;
			} else {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bBULLET, x + 12, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
				myCanvas.fxAdd(this.x+12, this.y + 8, FX.fSMALLEXPLODE, 1);
				xSpeed -= 8;
				if (onGround) {
					ySpeed = ySpeed - 4;
				}
				onGround = false;
			}
			myCanvas.fxAdd(this.x + myCanvas.getRandom(12), this.y + 8, FX.fSHELL, -myDirection);
			doShootSound = true;
			ammo--;
			actionDelay = 64;
			break;
		case i_ELECTRO:
			if (myDirection<0) {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bELECTRO, x - 8, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
			} else {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bELECTRO, x + 12, y + 4 + myCanvas.getRandom(3) + coverOffset, myDirection);
			}
			ammo = ammo - 16;
			if (ammo<0) {
				ammo = 0;
			}
			doShootSound = true;
			actionDelay = 128;
			break;
		// Uses no ammo, so the tank is never lost by firing. die ends it when lives run out. With
		// myDirection 0 nothing is fired.
		case i_TANK:
			if (myDirection<0) {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bTRILASER, x+1, y-13, -2);
				ySpeed = -4;
				myCanvas.fxAdd(this.x + 1, this.y + 10, FX.fBIGEXPLODE, 1);
				doShootSound = true;
				actionDelay = 128;
			} else if (myDirection>0) {
				myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bTRILASER, x+8, y-13, 2);
				ySpeed = -4;
				myCanvas.fxAdd(this.x + 30, this.y + 10, FX.fBIGEXPLODE, 1);
				doShootSound = true;
				actionDelay = 128;
			}
			break;
		}
		
		// Weapon 1 is excluded, so an empty gun stays equipped. It then stops firing,
		// because update only calls shoot with ammo > 0 (airborne jetpack aside).
		if (ammo<=0 && weapon>i_GUN) {
			setWeapon(i_GUN);
		}
	}
	
	public final void regenerate() {
		// Restores full lives. Armor is left as it is.
		lives = maxLives;
	}
	
	public final void addLife(int life) {
		// Clamped only at the top. A negative value can take lives below 0 without calling
		// initDie.
		lives += life;
		if (lives>maxLives) {
			lives = maxLives;
		}
	}
	
	public final void addAmmo(int ammo) {
		// Ammo pickups do nothing while the chicken gun is held.
		if (weapon==i_CHICKENGUN) {
			return;
		}
		// Capped at maxAmmo, so a refill never goes past a full load.
		this.ammo += ammo;
		if (this.ammo>maxAmmo) {
			this.ammo = maxAmmo;
		}
	}
	
	public final void addBeacon() {
		beacon++;
	}
	
	/**
	 * Example: two kills within 128 updates give chainKill 2. If no kill comes before chainDelay
	 * reaches 0, update sets chainKill back to 0.
	 */
	public final void addChain() {
		chainKill++;
		chainDelay = 128;
	}
	
	/**
	 * One tick, in this order: counters, the dead or dropped fall (which returns), the door fade
	 * (which returns), the special-drink speed, input, animation, vertical move and collision,
	 * horizontal move and camera clamps, walls and cover, firing, then clearing the one-tick
	 * flags. The input flags must be set before this call.
	 */
	public void update(TileMap tmap, int viewWidth) {
		int savedSlowmo;
		
		if (chainDelay>0) {
			chainDelay--;
		} else {
			chainKill = 0;
		}
		
		// One unit per 8 px of x.
		distance = this.x>>3;
		
		// inCover still holds the previous tick's value here, because it is cleared just below.
		// The cover kill tally survives only while cover continues.
		if (!inCover) {
			coverKillCount = 0;
		}
		showBeacon = false;
		isBeacon = false;
		inCover = false;
		
		if (openMouth>0) {
			openMouth--;
		}
		// The dead or dropped body only falls, slides and bounces. Input, doors and firing are
		// skipped.
		if (Died || Dropped) {
			if (Died && tmap.worldAge%6 == 0) {
				if (xSpeed<-32 || xSpeed>32) {
					if (xSpeed>0) {
						myCanvas.fxAdd(this.x + myCanvas.getRandom(16), this.y + myCanvas.getRandom(16)-8, FX.fPARTICLE, -1);
					} else {
						myCanvas.fxAdd(this.x + myCanvas.getRandom(16), this.y + myCanvas.getRandom(16)-8, FX.fPARTICLE, 1);
					}
				}
			}
			// Each level of slowMoFactor halves the step. Example: ySpeed 64 with factor 1 moves
			// floatY by 32, which is 2 px.
			floatY += (ySpeed >> tmap.slowMoFactor);
			y = floatY >> 4;

			// Once y is past 148, the sideways slide stops.
			if (y>148) {
				xSpeed = 0;
			}
			
			floatX += (xSpeed >> tmap.slowMoFactor);
			x = floatX >> 4;
			
			// Gravity stops once yIncrease reaches 0, which leaves the body at rest.
			if (ySpeed<240 && yIncrease!=0) {
				ySpeed += (16 >> tmap.slowMoFactor);
			}
			
			if (ySpeed>0) {
				// A single probe under the centre, 3 px below the feet. On a hit, the feet snap to
				// 9 px above the solid tile's top.
				int x1 = (x + 6) >> 4;
				int y1 = (y + PL_HEIGHT + 3) >> 4;
				if (tmap.isSolid(x1, y1)) {
					y = (y1<<4) - PL_HEIGHT + 3;
					floatY = (y<<4);
					doLandSound = true;
					if (xSpeed>0) {
						xSpeed -= (16>>tmap.slowMoFactor);
						if (xSpeed<0) {
							xSpeed = 0;
						}
					} else if (xSpeed<0) {
						xSpeed += (16>>tmap.slowMoFactor);
						if (xSpeed>0) {
							xSpeed = 0;
						}
					}
					// The bounces decay: yIncrease goes -64, -48, -32, -16, 0, and each landing
					// launches with the new value, so the fourth landing stops the bounce.
					if (Died) {
						if (yIncrease<0) {
							yIncrease += 16;
						}
						ySpeed = yIncrease;
					}
				}
			}
			
			// Died stays true, and only Dropped is cleared when the counter runs out.
			if (diedCounter>0) {
				diedCounter--;
			} else {
				Dropped = false;
			}
			return;
		}
		
		if (invincableCounter>0) {
			invincableCounter--;
		}

		// The tank ends on entering a door. Example of the fade-out: 255, 223, ... 31, then -1,
		// clamped to 0.
		if (inDoor) {
			inTank = false;
			if (doorAlpha>doorAlphaTarget) {
				doorAlpha -= 32;
				if (doorAlpha<=doorAlphaTarget) {
					doorAlpha = doorAlphaTarget;
					doorAlphaTarget = 255;
					if (doorTargetY>=0 || doorTargetX>=0) {
						x = doorTargetX;
						y = doorTargetY;
						floatX = (x<<4);
						floatY = (y<<4);
					} else {
						// Setting the alpha to 256, one above the new 255 target, keeps the
						// fade-out branch running on the next tick instead of the fade-in.
						doorLoadRoom = true;
						doorAlpha = doorAlphaTarget + 1;
					}
				}
			} else if (doorAlpha<doorAlphaTarget) {
				doorAlpha += 32;
				if (doorAlpha>=doorAlphaTarget) {
					doorAlpha = doorAlphaTarget;
					inDoor = false;
				}
			}
			return;
		}
		
		// Read after the early returns and written back at the end, so the special drink's change
		// lasts only for the player's own update.
		savedSlowmo = tmap.slowMoFactor;
		
		// While the drink lasts, the player moves at the full rate whatever the world's slowdown.
		// The counter drops once every third world tick, so 30 lasts about 90 ticks.
		if (hasSpecialDrink && !tmap.isInDoor) {
			tmap.slowMoFactor = 0;
			
			if (specialDrinkCounter>0 && tmap.worldAge%3==0) {
				specialDrinkCounter--;
				
				if (specialDrinkCounter == 0) {
					hasSpecialDrink = false;
				}
			}
			
			if (tmap.worldAge%2==0) {
				myCanvas.fxAdd(this.x, this.y, FX.fPLAYERECHO, myDirection*id);
			}
		}

		if (noMoveCount>0) {
			noMoveCount--;
		}
		
		// Input is ignored during transport, while movement is blocked, and while noMoveCount is
		// running.
		if (!transport && !blockPlayerMovement && noMoveCount==0) {
			if (leftPressed) {
				// Turning zeroes the speed first, so reversing is instant. Speeding up by 8 per
				// tick reaches the 64 cap in 8 ticks.
				if (xSpeed>0) {
					xSpeed = 0;
				}
				xSpeed -= 8;
				if (xSpeed<-maxSpeed) {
					xSpeed = -maxSpeed;
				}
				myDirection = -1;
			} else if (rightPressed) {
				if (xSpeed<0) {
					xSpeed = 0;
				}
				xSpeed += 8;
				if (xSpeed>maxSpeed) {
					xSpeed = maxSpeed;
				}
				myDirection = 1;
			} else {
				// With no direction held, the player stops at once.
				xSpeed = 0;
			}
			
			// with weapon 4, holding action lifts the player like a jump
			if (weapon == i_JETPACK && actionPressed) {
				jumpPressed = true;
			}

			// jumpReleased makes a held button jump only once. The jetpack instead acts as a hover
			// that keeps lifting, by 16 per tick down to -64, for as long as the button is held.
			if (jumpPressed && jumpReleased) {
				inTank = false;
				if (weapon == i_JETPACK) {
					if (ySpeed > -64) {
						ySpeed = ySpeed - (16 >> tmap.slowMoFactor);
					}
					if (ammo%2==0) {
						myCanvas.fxAdd(this.x + 10, this.y + 5, FX.fSMOKETRAIL,0);
						myCanvas.fxAdd(this.x, this.y + 5, FX.fSMOKETRAIL,0);
						myCanvas.fxAdd(this.x, this.y + 5, FX.fFIREBULB,0);
						myCanvas.fxAdd(this.x + 10, this.y + 5, FX.fFIREBULB,0);
					}
					
					jumpReleased = true;
				} else {
					// At a door, the jump press starts the door fade instead of jumping.
					if (onGroundCountdown>0 || onGround) {
						jumpReleased = false;
						if (atDoor) {
							inTank = false;
							inDoor = true;
							doorAlpha = 255;
							doorAlphaTarget = 0;
							atDoor = false;
						} else {
							if (ySpeed>24) {
								myCanvas.fxAdd(this.x + 4, this.y + 4, FX.fTWIRLLAND,0);
							}
							// -120 is 7.5 px per tick upward.
							ySpeed = -120;
							doJumpSound = true;
							onGroundCountdown = 0;
							onGround = false;
						}
					}
				}
			} else if (!jumpPressed) {
				jumpReleased = true;
			}
		}
		
		// Cleared every tick, so the next tick's jump enters a door only if atDoor is set again
		// before that update.
		atDoor = false;
		if (myDirection>0) {
			MirrorFrame = 0;
		} else if (myDirection<0) {
			MirrorFrame = 12;
		}

		// While FrameStep is above 0, the current frame is held.
		if (FrameStep>0) {
			FrameStep--;
		} else {
			if (ySpeed<0) {
				Frame = 36;
			} else if (ySpeed>16 && !onElevator) {
				Frame = 48;
			} else if (!onGround) {
				Frame = 0;
			} else if (xSpeed!=0) {
				// Coming from another pose, for example 36 after a jump, the run restarts at 12
				// with a delay of 4. After 5 ticks it shows 24, and 5 ticks later it picks 0 or 12
				// at random.
				if (FrameDelay>4 || Frame>24) {
					FrameDelay = 4;
					Frame = 12;
				}
				if (FrameDelay>0) {
					FrameDelay--;
				} else {
					if (Frame<24) {
						Frame = 24;
					} else if (myCanvas.getRandom(8)<4) {
						Frame = 0;
					} else {
						Frame = 12;
					}
					FrameDelay = 4;
				}
			} else {
				// While standing, frame 0 is picked with a chance of 8 in 96, and frame 12
				// otherwise.
				if (myCanvas.getRandom(96)<8) {
					Frame = 0;
				} else {
					Frame = 12;
				}
			}
		}
		
		// The move uses the speed from before this tick's gravity is added below.
		floatY += (ySpeed >> tmap.slowMoFactor);
		if (onGroundCountdown>0) {
			onGroundCountdown--;
		}

		// Fall speed caps are 32 under the chute, 96 with the jetpack when not hovering, and 240 (15
		// px per tick) otherwise.
		if (onChute) {
			if (ySpeed<32) {
				ySpeed += 16;
			}
		} else if (weapon==i_JETPACK)  {
			if (!jumpPressed) {
				if (ySpeed<96) {
					ySpeed += 8;
				}
			}
		} else {
			if (ySpeed<240) {
				ySpeed += 8;
			}
		}
		
		y = floatY >> 4;
		
		// Faster than 6 px per tick upward, a twirl effect is spawned on even y rows, except with
		// the jetpack.
		if (ySpeed<-96) {
			if (y%2==0 && weapon!=i_JETPACK) {
				myCanvas.fxAdd(this.x + 4, (y + 16), FX.fTWIRL,0);
			}
		}
		
		// This is only reached while alive, as the dead path returns earlier. The shorter 48 count
		// replaces initDie's 96. y is parked at 320 only for the rest of this update, while floatY
		// keeps the fall position for the death branch.
		if (y>148) {
			if (!Died) {
				initDie();
				floatY = (y<<4);
				ySpeed = 0;
				xSpeed = 0;
				diedCounter = 48;
			}
			y = 320;
		}
		
		if (ySpeed>=0) {
			// Probes under both feet, 1 px in from each side. Example: y = 37 gives row (37 + 12)
			// >> 4 = 3, and a solid tile there snaps y to 48 - 12 = 36.
			int x1 = ((x + 1) >> 4);
			int x2 = ((x + PL_WIDTH - 1) >> 4);
			int y1 = ((y + PL_HEIGHT) >> 4);
			
			if (y1>=0 && y1<TileMap.MAPHEIGHT && x1 >= 0 && x1<TileMap.MAPWIDTH) {
				if (tmap.isSolid(x1, y1) || tmap.isSolid(x2, y1)) {
					yIncrease = 8;
					y = (y1<<4) - PL_HEIGHT;
					floatY = (y<<4);
					setOnGround();
					ySpeed = 0;
				} else {
					// While onElevator is set, this tick neither clears onGround nor adds
					// yIncrease.
					if (!onElevator) {
						onGround = false;
						if (ySpeed<96) {
							ySpeed += yIncrease;
						}
					}
				}
			} else {
				if (!onElevator) {
					onGround = false;
					if (ySpeed<96) {
						ySpeed += yIncrease;
					}
				}
			}
		} else {
			// While rising, the head row is tested with isSolidBelow. A hit puts y at that row's
			// top plus 14 and stops the rise.
			int x1 = ((x + 1) >> 4);
			int x2 = ((x + PL_WIDTH - 1) >> 4);
			int y1 = (y >> 4);
			
			if (y1>=0 && y1<=31 && x1 >= 0 && x2<=TileMap.MAPWIDTH) {
				if (tmap.isSolidBelow(x1, y1) || tmap.isSolidBelow(x2, y1)) {
					y = (y1<<4) + PL_HEIGHT + 2;
					floatY = (y<<4);
					ySpeed = 0;
				} else {
					if (!onElevator) {
						onGround = false;
						if (ySpeed<96) {
							ySpeed += yIncrease;
						}
					}
				}
			} else if (x2>TileMap.MAPWIDTH) {
				y = (y1<<4) + PL_HEIGHT + 1;
				floatY = (y<<4);
				setOnGround();
				ySpeed = 0;
			} else {
				if (!onElevator) {
					onGround = false;
					if (ySpeed<96) {
						ySpeed  += yIncrease;
					}
				}
			}
		}
		
		// The horizontal move comes after vertical collision, so walls are tested at the new
		// height.
		floatX += (xSpeed >> tmap.slowMoFactor);
		x = floatX >> 4;
			
		// The world limits are 0 and 3120 px.
		if (x<0) {
			x = 0;
			floatX = x<<4;
			xSpeed = 0;
		}

		if (x>=3120) {
			x = 3120;
			floatX = x<<4;
			xSpeed = 0;
		}
		
		// Keeps the player inside the view, 12 px from each edge. Example: worldOffset 100 and
		// viewWidth 240 keep x between 112 and 328. Only one right-side limit applies per tick, in
		// the order shown.
		if (tmap.CameraIsView) {
			if (x<tmap.lockScreen) {
				x = tmap.lockScreen;
				floatX = x<<4;
				xSpeed = 0;
			}
			if (x < tmap.worldOffset + 12) {
				x = tmap.worldOffset + 12;
				floatX = x<<4;
				xSpeed = 0;
			} else if (x > tmap.worldOffset + viewWidth - 12) {
				x = tmap.worldOffset + viewWidth - 12;
				floatX = x<<4;
				xSpeed = 0;
			} else if (tmap.lockScreen>=0 && x > tmap.lockScreen + viewWidth - 12) {
				x = tmap.lockScreen + viewWidth - 12;
				floatX = x<<4;
				xSpeed = 0;
			} else if (tmap.softLock>0 && x > tmap.softLock + viewWidth - 12) {
				x = tmap.softLock + viewWidth - 12;
				floatX = x<<4;
				xSpeed = 0;
			}
		}
		
		// Walls are probed at rows y + 2 and y + 10, and only on the side being faced.
		int y1 = ((y + 2) >> 4);
		int y2 = ((y + PL_HEIGHT - 2) >> 4);
		if (myDirection<0) {
			int x1 = (x >> 4);
			
			if (tmap.isSolidBelow(x1, y1) || tmap.isSolidBelow(x1, y2)) {
				// Puts x on the right edge of the wall tile. Example: x = 37 against solid tile 2
				// gives 32 + 12 + 4 = 48.
				x = (x1<<4) + PL_WIDTH + 4;
				xSpeed = 0;
				floatX = (x<<4);
				// Pressing into a wall whose tile above is free counts as cover. It is used next
				// by shoot and Paint.
				if (leftPressed && !tmap.isSolidBelow(x1, y1-1)) {
					inCover = true;
				}
			}
		} else if (myDirection>0) {
			int x1 = ((x + PL_WIDTH) >> 4);
			
			if (tmap.isSolidBelow(x1, y1) || tmap.isSolidBelow(x1, y2)) {
				x = (x1<<4) - PL_WIDTH;
				xSpeed = 0;
				floatX = (x<<4);
				if (rightPressed && !tmap.isSolidBelow(x1, y1-1)) {
					inCover = true;
				}
			}
		}
		
		if (actionDelay>0) {
			actionDelay = actionDelay - (16 >> tmap.slowMoFactor);
		} else {
			// The jetpack fires by itself while airborne and not under the chute, even when ammo
			// is 0.
			if ((ammo>0 && actionPressed) || (weapon == i_JETPACK && !onGround && !onChute)) {
				// Clearing actionPressed means one press fires one shot. actionBlocked only ever
				// counts up here.
				actionPressed = false;
				actionBlocked = actionBlocked + 1;
				shoot(tmap);
			}
		}
		
		// These hold for a single update, so they must be set again before each call.
		onElevator = false;
		blockPlayerMovement = false;
		tmap.slowMoFactor = savedSlowmo;
		
	}
	
	/**
	 * The landing sound and effect play only when coming down from the air, not on an elevator,
	 * and faster than 24. Every call ends the chute and restarts the 2-tick jump grace.
	 */
	public void setOnGround() {
		if (!onGround) {
			if (!onElevator) {
				if (ySpeed>24) {
					doLandSound = true;
					myCanvas.fxAdd(this.x + 4, this.y + 4, FX.fTWIRLLAND,0);
				}
			}
		}
		onChute = false;
		onGround = true;
		onGroundCountdown = 2;
	}
	
	/**
	 * Opens and closes its own batch, so it must not be called while the renderer is already
	 * drawing, as libGDX throws in that case. In the last 16 counts of death, the player is hidden
	 * on alternate pairs of counts.
	 */
	public void Paint(Texture SpriteSet, TileMap tmap, SpriteBatch renderer) {
		if (Died && diedCounter<16) {
			if ((diedCounter%4)<2) {
				return;
			}
		}
		renderer.begin();
		renderer.setColor(1.0f,1.0f,1.0f,1.0f);
		if ((invincableCounter%4)<2) {
			// The tank pose is drawn 19 px higher, always with the mouth overlay, and at full
			// alpha.
			if (inTank) {
				int xloc = this.x - tmap.worldOffset;
				int yloc = this.y - tmap.worldOffsetY - 7;
				
				dest.set(xloc,yloc-12,xloc+12,yloc);
				src.set(Frame,MirrorFrame,Frame+12,MirrorFrame+12);
				renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
				
				if (myDirection<0) {
					dest.set(xloc+2,yloc-6,xloc+8,yloc-4);
				} else {
					dest.set(xloc+4,yloc-6,xloc+10,yloc-4);
				}
				src.set(73,24,79,26);
				renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
			} else {
				int xloc = this.x - tmap.worldOffset;
				int yloc = this.y - tmap.worldOffsetY;
				
				// The door fade dims the body and everything drawn after it.
				renderer.setColor(1.0f,1.0f,1.0f,(float) doorAlpha/255.0f);
				
				dest.set(xloc,yloc,xloc+12,yloc+12);
				src.set(Frame,MirrorFrame,Frame+12,MirrorFrame+12);
				renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
				
				if (openMouth>0) {
					if (myDirection<0) {
						dest.set(xloc+2,yloc+6,xloc+8,yloc+8);
					} else {
						dest.set(xloc+4,yloc+6,xloc+10,yloc+8);
					}
					src.set(73,24,79,26);
					renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
				}
				if (!Died) {
					if (hasArmor) {
						if (myDirection>0) {
							dest.set(xloc,yloc+6,xloc+11,yloc+12);
							src.set(37, 53, 48, 59);
							renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
						} else {
							dest.set(xloc+1,yloc+6,xloc+12,yloc+12);
							src.set(48, 53, 59, 59);
							renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
						}
					}
					
					// The running frame bobs the weapon down 1 px. This shift is not undone, so
					// the chute is also drawn 1 px lower.
					if (Frame==24) {
						yloc = yloc + 1;
					}
					
					// Each case moves xloc and yloc to the grip, draws, then moves them back, so
					// the chute below starts from the body position. In cover the weapon is raised
					// 2 px instead of being lowered 6 to 8 px.
					switch (weapon) {
						case i_SKULLGUN:
							if (myDirection<0) {
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 7;
								}
								xloc = xloc + 1;
								dest.set(xloc,yloc,xloc+10,yloc+4);
								src.set(47,41,57,45);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								xloc = xloc - 1;
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 7;
								}
							} else {
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 7;
								}
								xloc = xloc + 1;
								dest.set(xloc,yloc,xloc+10,yloc+4);
								src.set(37,41,47,45);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								xloc = xloc - 1;
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 7;
								}
							}
							break;
						case i_ELECTRO:
							if (myDirection<0) {
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 6;
								}
								dest.set(xloc,yloc,xloc+11,yloc+6);
								src.set(48,28,59,34);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 6;
								}
							} else {
								xloc = xloc + 1;
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 6;
								}
								dest.set(xloc,yloc,xloc+11,yloc+6);
								src.set(37,28,48,34);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 6;
								}
								xloc = xloc - 1;
							}
							break;
						case i_FLAMETHROWER:
							if (myDirection<0) {
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 8;
								}
								dest.set(xloc,yloc,xloc+10,yloc+4);
								src.set(48,24,58,28);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 8;
								}
							} else {
								xloc = xloc + 2;
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 8;
								}
								dest.set(xloc,yloc,xloc+10,yloc+4);
								src.set(37,24,47,28);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 8;
								}
								xloc = xloc - 2;
							}
							break;
						case i_JETPACK:
							if (myDirection<0) {
								xloc = xloc + 9;
								yloc = yloc + 6;
								dest.set(xloc,yloc,xloc+7,yloc+7);
								src.set(66,24,73,31);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								xloc = xloc - 9;
								yloc = yloc - 6;
							} else {
								xloc = xloc - 3;
								yloc = yloc + 6;
								dest.set(xloc,yloc,xloc+7,yloc+7);
								src.set(59,24,66,31);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								xloc = xloc + 3;
								yloc = yloc - 6;
							}
							break;
						case i_GRENADES:
							if (myDirection<0) {
								dest.set(xloc+3,yloc+3,xloc+11,yloc+11);
								src.set(45,34,53,42);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
							} else {
								dest.set(xloc+1,yloc+3,xloc+9,yloc+11);
								src.set(37,34,45,41);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
							}
							break;
						case i_GUN:
							if (myDirection<0) {
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 8;
								}
								dest.set(xloc,yloc,xloc+9,yloc+3);
								src.set(9,24,18,27);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 8;
								}
							} else {
								xloc = xloc+3;
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 8;
								}
								dest.set(xloc,yloc,xloc+9,yloc+3);
								src.set(0,24,9,27);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 8;
								}
								xloc = xloc-3;
							}
							break;
						case i_CHICKENGUN:
							if (myDirection<0) {
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 7;
								}
								xloc++;
								dest.set(xloc,yloc,xloc+11,yloc+6);
								src.set(65,34,76,40);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								xloc--;
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 7;
								}
							} else {
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 7;
								}
								xloc++;
								dest.set(xloc,yloc,xloc+11,yloc+6);
								src.set(54,34,65,40);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								xloc--;
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 7;
								}
							}
							break;
						case i_DOUBLEGUN:
							// Two barrels are drawn, one on each side of the body, to match the
							// two-way shot.
							if (myDirection>0) {
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 8;
								}
								dest.set(xloc+12,yloc,xloc+17,yloc+3);
								src.set(0,24,5,27);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								dest.set(xloc-2,yloc,xloc+3,yloc+3);
								src.set(13,24,18,27);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 8;
								}
							} else {
								if (inCover) {
									yloc-=2;
								} else {
									yloc = yloc + 8;
								}
								dest.set(xloc+10,yloc,xloc+15,yloc+3);
								src.set(0,24,5,27);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								dest.set(xloc-2,yloc,xloc+3,yloc+3);
								src.set(13,24,18,27);
								renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
								if (inCover) {
									yloc+=2;
								} else {
									yloc = yloc - 8;
								}
							}
							break;
					}
				}
				// The chute is 37 x 32 px and drawn above the player. While moving, it tilts about
				// its bottom centre by -(xSpeed >> 3) degrees. Example: xSpeed 64 gives -8.
				if (onChute) {
					xloc = xloc - 13;
					yloc = yloc - 30;
					dest.set(xloc,yloc,xloc+37, yloc+32);
					src.set(0,27,37,59);
					if (xSpeed!=0) {
						TextureRegion tr = new TextureRegion(SpriteSet,src.left, src.top, src.width, src.height);
						
						// Flipped vertically to match the other draws, which all pass true for the
						// vertical flip.
						tr.flip(false, true);
						renderer.draw(tr, dest.left,dest.top, 19,32, dest.width, dest.height, 1, 1, -(xSpeed>>3));
					} else {
						renderer.draw(SpriteSet,dest.left,dest.top, dest.width, dest.height, src.left, src.top, src.width, src.height, false, true);
					}
				}
			}
		}
		renderer.end();
		
	}
}
