/*
 * Runs short-lived visual effects: init sets up one effect for a given fType and SubType, and
 * update advances it once per tick against a TileMap until it sets died. Positions and speeds are
 * kept in 1/16-pixel fixed point (floatX, floatY, xSpeed, ySpeed), and x and y hold whole pixels
 * derived from them. animSpeed and animDelay use the same scale, so subtracting 16 per update
 * counts whole ticks. update first runs a shared animation clock that steps animFrame by
 * animFrameA, then a per-type motion and fade step, most of it slowed through the map's
 * slowMoFactor. init must run before update, and it writes only the fields the chosen type needs,
 * so fields such as w, h, tx, ty, aiCountDown and xIncrease keep their earlier values for types
 * that don't set them.
 */
package com.galsaria.gunslugs;

public class FX {
	/**
	 * Effect kinds stored in fType. A kind with no case in update's first switch is ended by that
	 * switch's default branch once its animation clock runs out.
	 */
	public static final int fTWIRL=1;
	public static final int fTWIRLLAND=2;
	public static final int fBIGEXPLODE=3;
	public static final int fSMALLEXPLODE=4;
	public static final int fRATAT=5;
	public static final int fPARTICLE=6;
	public static final int fGUN=7;
	public static final int fSIGNAL=8;
	public static final int fCHECKPOINT=9;
	public static final int fSHELL=10;
	public static final int fZING=11;
	public static final int fSMOKETRAIL=12;
	public static final int fFIREBULB=13;
	public static final int fHUGEEXPLODE=14;
	public static final int fENERGYORB=15;
	public static final int fCIRCLEEXPLODE=16;
	public static final int fDEBRI=17;
	public static final int fENTRY=18;
	public static final int fCOIN=19;
	public static final int fMUSIC=20;
	public static final int fPLUME=21;
	public static final int fVANISH=22;
	public static final int fPLAYERECHO=23;
	public static final int fHELP=24;
	/**
	 * Whole-pixel position. Moving types recompute it from floatX and floatY on each update, and
	 * fHELP overwrites y from the map's view offset.
	 */
	public int x, y;
	/**
	 * Random offsets for fDEBRI SubType 7, and zeroed for fCHECKPOINT. update never reads them.
	 */
	public int tx, ty;
	public int w, h;
	public int fType;
	/**
	 * Ticks between animation steps, multiplied by 16 at the end of init so that animDelay can
	 * drop by 16 >> slowMoFactor per update. For example, 2 becomes 32 and steps every 2 updates,
	 * or every 4 when slowMoFactor is 1.
	 */
	public int animSpeed;
	public int aiCountDown;
	public int aiState;
	public int animFrame;
	/**
	 * Added to animFrame at each animation step. It is negative for fCIRCLEEXPLODE, so that frame
	 * counts down toward the below-zero death check.
	 */
	public int animFrameA;
	public int animDelay;
	public int xSpeed, ySpeed;
	/**
	 * Per-update speed changes already in 1/16-pixel units. Unlike the speeds, init does not shift
	 * them at the end, though fENERGYORB shifts xIncrease itself.
	 */
	public int xIncrease, yIncrease;
	public int alpha;
	public int rotation;
	public boolean visible;
	public int renderPass;
	
	// position in 1/16 pixel units
	public int floatX, floatY;
	
	public int aOffset;
	public int spriteSet;
	
	/**
	 * Set by update when the effect has finished, and cleared by init.
	 */
	public boolean died;
	public int SubType;
	/**
	 * Starts true and is cleared by init. Nothing in this class sets it back.
	 */
	boolean deleted = true;
	
	/**
	 * Resets the shared fields, fills size, frame and speed for the type, then converts to fixed
	 * point. Cases write speeds in whole pixels per update; for example, fENTRY's ySpeed of -1
	 * becomes -16 and moves floatY up one pixel per update.
	 */
	public void init(int _x, int _y, int _fType, int _SubType)   {
		deleted = false;
		spriteSet = 1;
		
		x = _x;
		y = _y;
		fType = _fType;
		SubType = _SubType;
		
		this.ySpeed = 0;
		this.xSpeed = 0;
		animSpeed = 2;
		animFrameA = 0;
		alpha = 255;
		rotation = 0;
		visible = true;
		renderPass = 1;
		
		switch (fType) {
		case fENTRY:
			w = 14;
			h = 9;
			animFrame = 135;
			aOffset = 0;
			animSpeed = 2;
			ySpeed = -1;
			renderPass = 1;
		break;
		// SubTypes 3, 4, 6 and 7 are rewritten to 2, and SubType 5 to 3, so update drives them
		// with the tumbling and swaying debris motions. SubTypes 0 and 1 keep their own motion.
		case fDEBRI:
			switch (SubType) {
			case 0:
				w = 8;
				h = 8;
				animFrame = 64 + (myCanvas.getRandom(4) << 3);
				aOffset = 56;
				xSpeed = myCanvas.getRandom(8) - 4;
				ySpeed = -myCanvas.getRandom(8);
				// This is a random lifetime. update's first switch has no fDEBRI case, so its
				// default branch ends the piece when animDelay runs out, unless a solid cell ends
				// it first.
				animSpeed = myCanvas.getRandom(24) + 8;
			break;
			case 1:
				animFrame = 78;
				if (myCanvas.getRandom(16) < 8) {
					w = 2;
					h = 2;
				} else {
					w = 1;
					h = 1;
				}
				xSpeed = 0;
				ySpeed = myCanvas.getRandom(6) + 1;
				animSpeed = 8;
				aiCountDown = myCanvas.getRandom(24) + 48;
			break;
			// The animSpeed of 99 here never matters, because update pins animDelay to 999 for
			// SubType 2 on every tick, so only a solid cell ends these pieces.
			case 2:	aOffset = 77;
				animFrame = 185;
				w = 71;
				h = 41;
				spriteSet = 12;
				xSpeed = -4;
				ySpeed = -8;
				animSpeed = 99;
				aiCountDown = myCanvas.getRandom(24) + 48;
			break;
			case 3:
				aOffset = 57;
				animFrame = 230;
				w = 26;
				h = 19;
				spriteSet = 12;
				xSpeed = myCanvas.getRandom(8) - 4;
				ySpeed = -8;
				animSpeed = 99;
				aiCountDown = myCanvas.getRandom(24) + 48;
				
				SubType = 2;
			break;
			case 4:
				animFrame = 0;
				aOffset = 0;
				w = 96;
				h = 48;
				spriteSet = 15;
				xSpeed = myCanvas.getRandom(8) - 4;
				ySpeed = -8;
				animSpeed = 99;
				aiCountDown = myCanvas.getRandom(24) + 48;
				
				SubType = 2;
			break;
			case 5:
				w = 4;
				h = 4;
				animFrame = 72 + (myCanvas.getRandom(3) << 3);
				aOffset = 64;
				animSpeed = 99;
				xSpeed = myCanvas.getRandom(8) - 4;
				ySpeed = -(myCanvas.getRandom(4) + 4);
				
				// xIncrease starts opposite the initial drift. update's SubType 3 branch adds it
				// once the piece is falling and keeps flipping its sign against xSpeed, which
				// makes the piece sway.
				if (xSpeed > 0) {
					xIncrease = -8;
				} else {
					xIncrease = 8;
				}
				
				SubType = 3;
			break;
			case 6:
				aOffset = 109;
				animFrame = 126;
				w = 38;
				h = 11;
				spriteSet = 15;
				xSpeed = myCanvas.getRandom(8) - 4;
				ySpeed = -8;
				animSpeed = 99;
				aiCountDown = myCanvas.getRandom(24) + 48;
				
				SubType = 2;
			break;
			case 7:
				// The same random tx and ty move the spawn point and shift animFrame and aOffset,
				// so each fragment's frame values follow its offset.
				tx = myCanvas.getRandom(32);
				ty = myCanvas.getRandom(32);
				
				animFrame = 252 + tx;
				aOffset = 109 + ty;
				w = 10;
				h = 10;
				x += tx;
				y += ty;
				alpha = 128;
				spriteSet = 15;
				
				xSpeed = myCanvas.getRandom(8) - 4;
				ySpeed = -8;
				animSpeed = 99;
				aiCountDown = myCanvas.getRandom(24) + 48;
				
				SubType = 2;
			break;
			}
		break;
		case fTWIRL:
			w = 8;
			h = 8;
			animFrame = 0;
			aOffset = 0;
			// The frame climbs by 8 every 2 updates and dies once it passes 32 (8, 16, 24, 32,
			// 40), which is 10 updates in. That comes before the 16-per-update fade would reach
			// zero at 16 updates.
			animFrameA = 8;
			animSpeed = 2;
		break;
		case fTWIRLLAND:
			w = 8;
			h = 8;
			animFrame = 0;
			// With animSpeed 1 the frame gains 8 on each update and must exceed 88, so this effect
			// lasts 12 updates. It has no fade.
			aOffset = 16;
			animFrameA = 8;
			animSpeed = 1;
		break;
		case fBIGEXPLODE:
			w = 16;
			h = 16;
			animFrame = 0;
			// aOffset and the starting alpha vary in multiples of 16. The frame then stops at 48,
			// and the 32-per-update fade ends the effect after about 8 updates.
			aOffset = 24 + (myCanvas.getRandom(3) << 4);
			animFrameA = 16;
			animSpeed = 2;
			alpha = 255 - (myCanvas.getRandom(5) << 4);
		break;
		case fHUGEEXPLODE:
			w = 32;
			h = 32;
			animFrame = 0;
			aOffset = 144;
			animFrameA = 32;
			animSpeed = 2;
			alpha = 255 - (myCanvas.getRandom(4) << 1);
		break;
		case fCIRCLEEXPLODE:
			w = 16;
			h = 16;
			// The frame counts down from 48 by 16 every 2 updates (32, 16, 0, -16), and the effect
			// ends when the frame drops below zero, 8 updates in.
			animFrame = 48;
			aOffset = 24;
			alpha = 255;
			animFrameA = -16;
			animSpeed = 2;
			alpha = 255 - (myCanvas.getRandom(4) << 4);
			renderPass = 2;
			
		break;
		case fENERGYORB:
			w = 24;
			h = 8;
			animFrame = 111;
			
			// The orb ends when alpha drops below zero, 16 updates in, since 255 minus 16 times 16
			// is -1. The aOffset limit of 48, stepped by 8 every 5 updates, would take at least 30
			// updates.
			aOffset = myCanvas.getRandom(2) << 3;
			animSpeed = 5;
			xSpeed = myCanvas.getRandom(4) - 2;
			
			ySpeed = -2;
			// A 0 from getRandom becomes -1, so the push never starts at zero. The shift below
			// turns it into -16 or 16.
			this.xIncrease = myCanvas.getRandom(2);
			if (xIncrease == 0) {
				xIncrease--;
			}
			animFrameA=8;
			alpha = 255;
			
			xIncrease <<= 4;
			renderPass = 2;
		break;
		case fFIREBULB:
			w = 8;
			h = 8;
			renderPass = 0;
			animFrame = 86;
			aOffset = 8;
			animSpeed = 2;
			// update has no case for this type, so the default branch ends it at its first
			// animation step, 2 updates after init.
			alpha = myCanvas.getRandom(255);
		break;
		case fSIGNAL:
			w = 16;
			h = 16;
			
			animFrame = 64;
			aOffset = 24;
			// aiState counts fade steps. update waits 2 updates, then steps every second update,
			// cutting alpha by 32 each time, and ends the effect when aiState passes 6, which is
			// 13 updates in.
			aiState = 1;
			aiCountDown = 2;
			alpha = 255;
			animSpeed = 99;
			renderPass = 2;
		break;
		case fMUSIC:
			w = 5;
			h = 7;
			animFrame = 96 + (myCanvas.getRandom(2) * 5);
			aOffset = 8;
			
			// The note starts moving 3 pixels per update down or up, with yIncrease pulling
			// against that motion. The 8-per-update fade from 228 ends it after 29 updates.
			if (myCanvas.getRandom(8) < 4) {
				ySpeed = 3;
				yIncrease = -8;
			} else {
				ySpeed = -3;
				yIncrease = 8;
			}
			xSpeed = -4;
			
			alpha = 228;
			animSpeed = 999;
			renderPass = 1;
		break;
		case fPARTICLE:
			w = 2;
			h = 2;
			// SubType sets the horizontal spread: a positive value sends particles rightward only,
			// a negative value leftward only, and zero either way.
			int d = myCanvas.getRandom(4);
			animFrame = 72 + (d << 1);
			aOffset = 2;
			
			ySpeed = -myCanvas.getRandom(8);
			
			if (SubType > 0) {
				xSpeed = myCanvas.getRandom(4);
			} else {
				if (SubType < 0) {
					xSpeed = -myCanvas.getRandom(4);
				} else {
					xSpeed = myCanvas.getRandom(8) - 4;
				}
			}
			// This gives 96 updates of life through update's default branch.
			animSpeed = 96;
		break;
		case fGUN:
			w = 8;
			h = 16;
			animFrame = 72;
			
			aOffset = 5;
			
			// The gun is tossed upward with a random sideways speed. Gravity in update pulls it
			// back, and the default branch ends it after 16 updates.
			xSpeed = myCanvas.getRandom(8) - 4;
			ySpeed = -(myCanvas.getRandom(4) + 2);
			
			animSpeed = 16;
		break;
		case fCHECKPOINT:
			// SubTypes other than 1 to 4 leave w, h, animFrame and aOffset as they were. animSpeed
			// 64 gives 64 updates of life through update's default branch.
			switch (SubType) {
					case 1:
						w = 90;
						h = 14;
						animFrame = 0;
						aOffset = 72;
					break;
					case 2:
						w = 90;
						h = 14;
						animFrame = 0;
						aOffset = 86;
					break;
					case 3:
						w = 70;
						h = 14;
						animFrame = 0;
						aOffset = 100;
					break;
					case 4:
						w = 100;
						h = 14;
						animFrame = 0;
						aOffset = 114;
					break;
				}
				animSpeed = 64;
				renderPass = 3;
				
			tx = 0;
			ty = 0;
			aiCountDown = 0;
		break;
		case fRATAT:
			// The effect holds full alpha for aiCountDown updates (24, or 4 for SubTypes 0 to 2),
			// then fades 16 per update and ends 16 updates later. Unlisted SubTypes keep the
			// previous size and frame.
			animSpeed = 16;
			aiCountDown = 24;
			switch (SubType) {
			case 0:
				w = 29;
				h = 8;
				animFrame = 0;
				aOffset = 8;
				aiCountDown = 4;
			break;
			case 1:
				w = 21;
				h = 7;
				animFrame = 80;
				aOffset = 24;
				aiCountDown = 4;
			break;
			case 2:
				w = 13;
				h = 7;
				animFrame = 30;
				aOffset = 8;
				aiCountDown = 4;
			break;
			
			case 3:
				w = 61;
				h = 14;
				animFrame = 0;
				aOffset = 72;
			break;
			case 4:
				w = 87;
				h = 14;
				animFrame = 149;
				aOffset = 0;
			break;
			case 5:
				w = 87;
				h = 7;
				animFrame = 149;
				aOffset = 15;
			break;
			case 6:
				w = 77;
				h = 14;
				animFrame = 149;
				aOffset = 22;
			break;
			case 10:
				w = 21;
				h = 7;
				animFrame = 135;
				aOffset = 135;
			break;
			case 11:
				w = 47;
				h = 7;
				animFrame = 156;
				aOffset = 135;
			break;
			case 12:
				w = 43;
				h = 7;
				animFrame = 203;
				aOffset = 135;
			break;
			case 13:
				w = 36;
				h = 7;
				animFrame = 116;
				aOffset = 176;
			break;
			case 14:
				w = 61;
				h = 7;
				animFrame = 116;
				aOffset = 183;
			break;
			case 15:
				w = 71;
				h = 7;
				animFrame = 0;
				aOffset = 190;
			break;
			case 16:
				w = 69;
				h = 7;
				animFrame = 73;
				aOffset = 190;
			break;
			case 17:
				w = 71;
				h = 7;
				animFrame = 163;
				aOffset = 190;
			break;
			case 18:
				w = 57;
				h = 7;
				animFrame = 0;
				aOffset = 197;
			break;
			case 19:
				w = 17;
				h = 7;
				animFrame = 58;
				aOffset = 197;
			break;
			case 20:
				w = 27;
				h = 7;
				animFrame = 96;
				aOffset = 197;
			break;
			case 21:
				w = 19;
				h = 7;
				animFrame = 76;
				aOffset = 197;
			break;
			case 22:
				w = 80;
				h = 7;
				animFrame = 125;
				aOffset = 197;
			break;
			case 23:
				w = 15;
				h = 7;
				animFrame = 0;
				aOffset = 204;
			break;
			case 24:
				w = 23;
				h = 7;
				animFrame = 16;
				aOffset = 204;
			break;
			case 25:
				w = 62;
				h = 7;
				animFrame = 40;
				aOffset = 204;
			break;
			case 26:
				w = 51;
				h = 7;
				animFrame = 103;
				aOffset = 204;
			break;
			case 27:
				w = 57;
				h = 7;
				animFrame = 0;
				aOffset = 211;
			break;
			case 28:
				w = 52;
				h = 7;
				animFrame = 58;
				aOffset = 211;
			break;
			case 29:
				w = 79;
				h = 7;
				animFrame = 149;
				aOffset = 65;
			break;
			case 30:
				w = 41;
				h = 7;
				animFrame = 0;
				aOffset = 281;
			break;
			case 31:
				w = 61;
				h = 7;
				animFrame = 42;
				aOffset = 281;
			break;
			case 32:
				w = 39;
				h = 7;
				animFrame = 104;
				aOffset = 281;
			break;
			case 33:
				w = 51;
				h = 7;
				animFrame = 144;
				aOffset = 281;
			break;
			case 34:
				w = 77;
				h = 7;
				animFrame = 155;
				aOffset = 176;
			break;
			case 35:
				w = 39;
				h = 7;
				animFrame = 0;
				aOffset = 288;
			break;
			case 36:
				w = 71;
				h = 7;
				animFrame = 40;
				aOffset = 288;
			break;
			default:
			break;
			}
		break;
		case fZING:	
			// update pins animDelay for this type, so only its 16-per-update fade ends it, after
			// 16 updates.
			animSpeed = 99;
			ySpeed = -4;
			switch (SubType) {
			case 0:
				w = 32;
				h = 14;
				animFrame = 64;
				aOffset = 40;
			break;
			case 1:
				w = 32;
				h = 16;
				animFrame = 0;
				aOffset = 128;
			break;
			}
		break;
		case fHELP:
			w = 32;
			h = 16;
			animFrame = 101;
			
			aOffset = 16;
			// This gives 64 updates of life through update's default branch, while update holds y
			// near the top of the view.
			animSpeed = 64;
		break;
		case fSHELL:
			// SubType multiplies the sideways speed, so its sign picks the direction and zero
			// drops the shell straight.
			if (myCanvas.getRandom(24) < 12) {
				w = 4;
				h = 2;
				animFrame = 80;
				aOffset = 0;
			} else {
				w = 2;
				h = 4;
				animFrame = 84;
				aOffset = 0;
			}
			ySpeed = -myCanvas.getRandom(8);
			xSpeed = SubType * myCanvas.getRandom(4);
			
			animSpeed = 48;
		break;
		case fSMALLEXPLODE:
			w = 8;
			h = 8;
			animFrame = 40;
			// SubType picks aOffset in steps of 8. The frame climbs from 40 by 8 each update and
			// ends the effect after passing 64 (48, 56, 64, 72), 4 updates in.
			aOffset = SubType * 8;
			
			animFrameA = 8;
			alpha = 255;
			animSpeed = 1;
		break;
		case fCOIN:
			w = 8;
			h = 8;
			// Frame 12 gains 8 every 2 updates, and update ends the coin past 36 (20, 28, 36, 44),
			// 8 updates in, while it rises 2 pixels per update.
			animFrame = 12;
			
			animFrameA = 8;
			aOffset = 16;
			animSpeed = 2;
			renderPass = 2;
			ySpeed = -2;
			spriteSet = 3;
		break;
		case fSMOKETRAIL:
			w = 8;
			h = 8;
			int sd = myCanvas.getRandom(2);
			animFrame = 86 + (sd * 8);
			aOffset = 0;
			animSpeed = 8;
			animFrameA = 0;
			// The jitter lands before floatX is derived at the end of init, so it persists. Only
			// SubTypes -1 and 1 drift; others keep zero speed and fade in place over 16 updates.
			x += myCanvas.getRandom(8) - 4;
			
			if ((SubType==(-1)) || (SubType==1)) {
				ySpeed = -2;
				xSpeed = SubType*myCanvas.getRandom(4);
			}
		break;
		case fPLUME:
			// The plume rises at 8 pixels per update and slows by half a pixel per update until it
			// stops after 16 updates; the default branch ends it at 24. Unlisted SubTypes keep the
			// previous size and frame.
			switch (SubType) {
			case 10:
				w = 11;
				h = 7;
				animFrame = 160;
				aOffset = 158;
			break;
			case 15:
				w = 11;
				h = 7;
				animFrame = 172;
				aOffset = 158;
			break;
			case 25:
				w = 22;
				h = 14;
				animFrame = 160;
				aOffset = 144;
			break;
			case 55:
				w = 22;
				h = 14;
				animFrame = 183;
				aOffset = 144;
			break;
			case 100:
				w = 32;
				h = 14;
				animFrame = 206;
				aOffset = 144;
			break;
			case 200:
				w = 32;
				h = 14;
				animFrame = 206;
				aOffset = 159;
			break;
			}
			ySpeed = -8;
			animSpeed = 24;
			animFrameA = 0;
		break;
		case fVANISH:
			w = 1;
			h = 12;
			// SubType becomes the frame directly. With aiCountDown at 0, update starts moving the
			// effect at once.
			animFrame = SubType;
			aOffset = 11;
			ySpeed = -myCanvas.getRandom(8);
			aiCountDown = 0;
			animSpeed = 999;
			spriteSet = 28;
		break;
		case fPLAYERECHO:
			w = 12;
			h = 12;
			// A negative SubType takes the other aOffset, and only SubTypes -1 and 1 use spriteSet
			// 0. update fades the effect by 32 per update, so it ends after 8 updates.
			if (SubType < 0) {
				aOffset = 12;
			} else {
				aOffset = 0;
			}
			animFrame = 0;
			renderPass = 1;
			alpha = 255;
			animSpeed = 999;
			if ((SubType==(-1)) || (SubType==1)) {
				spriteSet = 0;
			} else {
				spriteSet = 14;
			}
		break;
		
		}
		// These are derived after the switch so that offsets added to x and y above (fDEBRI
		// SubType 7, fSMOKETRAIL) carry into the fixed-point position.
		floatX = x << 4;
		floatY = y << 4;
		
		
		// This shift is why the cases write whole pixels and whole ticks. xIncrease and yIncrease
		// are not shifted.
		xSpeed<<=4;
		ySpeed<<=4;
		animSpeed<<=4;
		
		// Starting at the full period puts the first animation step animSpeed ticks away.
		animDelay = animSpeed;
		this.died = false;
	}
	
	
	/**
	 * Advances one tick. Most steps are shifted right by m.slowMoFactor, so factor 1 halves
	 * movement, fades and the animation clock, but aiCountDown and some fades and accelerations
	 * are not shifted and keep full pace.
	 */
	public void update(TileMap m) {
		// animDelay holds ticks times 16, so this removes one tick, or half a tick when
		// slowMoFactor is 1.
		animDelay -= 16 >> m.slowMoFactor;
		if (animDelay <= 0) {
			animDelay = animSpeed;
			animFrame += animFrameA;
			// This switch runs only on an animation step. A type with no case here ends through
			// the default at its first step, so types that must live longer pin animDelay in the
			// second switch.
			switch (fType) {
			case fTWIRL:
				if (animFrame > 32) {
					this.died = true;
				}
			break;
			case fTWIRLLAND:
				if (animFrame > 88) {
					this.died = true;
				}
			break;
			case fBIGEXPLODE:
				if (animFrame > 48) {
					// The frame holds at its last value, and the fade below ends the effect.
					animFrame = 48;
				}
			break;
			case fCIRCLEEXPLODE:
				if (animFrame < 0) {
					this.died = true;
				}
			break;
			case fHUGEEXPLODE:
				if (animFrame > 128) {
					animFrame = 128;
				}
			break;
			case fSMALLEXPLODE:
				if (animFrame > 64) {
					this.died = true;
				}
			break;
			case fCOIN:
				if (animFrame > 12+24) {
					died = true;
				}
			break;
			case fENERGYORB:
				// The orb stays on frame 111 and advances through aOffset instead.
				animFrame = 111;
				aOffset += 8;
				
				if (aOffset > 48) {
					this.died = true;
				}
			break;
			case fENTRY:
				animFrame = 135;
				aOffset += 9;
				
				if (aOffset > 54) {
					this.died = true;
				}
			break;
			default:
				this.died = true;
			break;
			}
		}
		// Per-tick motion and fading, run on every update whether or not an animation step
		// happened.
		switch (fType) {
		case fTWIRL:
			alpha-=16 >> m.slowMoFactor;
			if (alpha <= 0) {
				this.alpha = 0;
				died = true;
			}
			
			
		break;
		case fVANISH:
			// Resetting animDelay after the decrement keeps it above zero, so the default branch
			// above never ends this type.
			animDelay = 999;
			if (aiCountDown > 0) {
				aiCountDown--;
			} else {
				floatY += ySpeed >> m.slowMoFactor;
				if (ySpeed > -96) {
					ySpeed -= 8;
				}
				alpha -= 16;
				if (alpha <= 0) {
					alpha = 0;
					died = true;
				}
			}
			y = floatY >> 4;
		break;
		case fPLAYERECHO:
			animDelay = 999;
			alpha -= 32;
			if (alpha < 0) {
				alpha = 0;
				died = true;
			}
		break;
		case fENERGYORB:
				// xIncrease pushes xSpeed until it passes 16 either way, then reverses at 8, so
				// after the first overshoot xSpeed swings between -24 and 24.
				xSpeed += xIncrease;
				if (xSpeed > 16) {
					xIncrease = -8;
				} else if (xSpeed < -16) {
					xIncrease = 8;
				}
				floatX += xSpeed >> m.slowMoFactor;
				floatY += ySpeed >> m.slowMoFactor;
				x = floatX >> 4;
				y = floatY >> 4;
				
				alpha-=16 >> m.slowMoFactor;
				if (alpha < 0) {
					died = true;
					alpha = 0;
				}
		break;
		case fENTRY:
			floatY += ySpeed >> m.slowMoFactor;
			y = floatY >> 4;
		break;
		case fMUSIC:
			floatY += ySpeed >> m.slowMoFactor;
			ySpeed += yIncrease;
			// Reversing at plus or minus 32 makes ySpeed oscillate, so the note bobs.
			if (ySpeed <= -32) {
				yIncrease = 8;
			} else if (ySpeed >= 32) {
				yIncrease = -8;
			}
			
			floatX += xSpeed >> m.slowMoFactor;
			// xSpeed eases from -64 to -8 in steps of 4, leaving a drift of half a pixel per
			// update leftward.
			if (xSpeed < -8) {
				xSpeed += 4;
			}
			
			y = floatY >> 4;
			x = floatX >> 4;
			
			alpha -= 8;
			if (alpha <= 0) {
				alpha = 0;
				died = true;
			}
			animDelay = 999;
			
		break;
		case fPLUME:
			floatY += ySpeed >> m.slowMoFactor;
			// The rise slows by 8 each update and stops at zero, so the plume never falls back.
			ySpeed += 8;
			if (ySpeed > 0) {
				ySpeed = 0;
			}
			y = floatY >> 4;
		break;
		case fHUGEEXPLODE:
			alpha-=32 >> m.slowMoFactor;
			if (alpha <= 0) {
				alpha = 0;
				died = true;
			}
		break;
		case fCOIN:
			floatY += ySpeed >> m.slowMoFactor;
			y = floatY >> 4;
		break;
		case fBIGEXPLODE:
			alpha-=32 >> m.slowMoFactor;
			if (alpha <= 0) {
				alpha = 0;
				died = true;
			}
		break;
		case fSMALLEXPLODE:
			alpha-=8 >> m.slowMoFactor;
			if (alpha <= 0) {
				alpha = 0;
				died = true;
			}
		break;
		case fSMOKETRAIL:
			// 99 minus the per-update decrement stays above zero, so only the fade ends the smoke,
			// 16 updates in.
			animDelay = 99;
			alpha-=16 >> m.slowMoFactor;
			if (alpha < 0) {
				alpha = 0;
				died = true;
			}
			floatX += xSpeed >> m.slowMoFactor;
			floatY += ySpeed >> m.slowMoFactor;
			x = floatX >> 4;
			y = floatY >> 4;
		break;
		case fZING:
			animDelay = 999;
			if (ySpeed < 0) {
				ySpeed += 16 >> m.slowMoFactor;
			} else {
				ySpeed = 0;
			}
			
			alpha-=16 >> m.slowMoFactor;
			if (alpha <= 0) {
				alpha = 0;
				died = true;
			}
		break;
		case fDEBRI:
			switch (SubType) {
			case 0:
				// Gravity adds 8 per update up to 96, and rotation turns 16 per update in the
				// direction of travel, wrapped into 0 to 359.
				if (ySpeed < 96) {
					ySpeed += 8;
				}
				if (xSpeed < 0) {
					rotation -= 16;
				} else if (xSpeed > 0) {
					rotation += 16;
				}
				if (rotation > 359) {
					rotation -= 360;
				} else if (rotation < 0) {
					rotation += 360;
				}
				
				floatX += xSpeed >> m.slowMoFactor;
				floatY += ySpeed >> m.slowMoFactor;
			break;
			case 1:
				if (this.ySpeed < 96) {
					ySpeed += 8;
				}
				floatY += ySpeed >> m.slowMoFactor;
			break;
			case 2:
				// This branch falls with gravity of 16 per update and ends only at a solid cell,
				// since animDelay is pinned.
				if (this.ySpeed < 96) {
					ySpeed += 16 >> m.slowMoFactor;
				}
				if (this.xSpeed < 0) {
					rotation -= 16;
				} else if (xSpeed > 0) {
					rotation += 16;
				}
				if (rotation > 359) {
					rotation -= 360;
				}
				floatX += xSpeed >> m.slowMoFactor;
				floatY += ySpeed >> m.slowMoFactor;
				animDelay = 999;
			break;
			case 3:
				// Friction of 16 per update draws xSpeed to zero while ySpeed caps at 32. Once
				// falling at 16 or more, small xSpeed values get xIncrease, whose sign flips
				// against xSpeed to make the sway.
				if (ySpeed < 32) {
					ySpeed += 16 >> m.slowMoFactor;
				}
				if (this.xSpeed < 0) {
					xSpeed += 16 >> m.slowMoFactor;
				} else if (xSpeed > 0) {
					xSpeed -= 16 >> m.slowMoFactor;
				}
				if (ySpeed >= 16) {
					if ((xSpeed > -32) && (xSpeed < 32)) {
						xSpeed += xIncrease;
						if (xSpeed > 0) {
							xIncrease = -8;
						} else if (xSpeed < 0) {
							xIncrease = 8;
						}
					}
				}
				
				floatX += xSpeed >> m.slowMoFactor;
				floatY += ySpeed >> m.slowMoFactor;
				
				animDelay = 999;
			break;
			
			}
			// Pixels are shifted again to 16-pixel map cells for the solid test.
			x = floatX >> 4;
			y = floatY >> 4;
			
			if (m.isSolid(x >> 4, y >>4)) {
				died = true;
			}
		break;
		
		case fPARTICLE:
			floatX += xSpeed >> m.slowMoFactor;
			floatY += ySpeed >> m.slowMoFactor;
			
			x = floatX >> 4;
			y = floatY >> 4;
			
			if (ySpeed < 192) {
				ySpeed += 16 >> m.slowMoFactor;
			}
			
			if (m.isSolid(x >> 4, y >>4)) {
				// Landing snaps y to the top of the solid 16-pixel cell and halves xSpeed. The
				// arithmetic shift keeps the sign, so -48 goes -24, -12, -6, -3, -2, -1, and then
				// becomes 0.
				y = (y >> 4) << 4;
				floatY = y << 4;
				if (xSpeed > 1) {
					xSpeed = xSpeed>>1;
				} else if (xSpeed < -1) {
					xSpeed = xSpeed>>1;
				} else {
					xSpeed = 0;
				}
			}
		break;
		case fGUN:
			floatX += xSpeed >> m.slowMoFactor;
			floatY += ySpeed >> m.slowMoFactor;
			
			x = floatX >> 4;
			y = floatY >> 4;
			
			// Gravity adds 16 per update up to 192, or 12 pixels per update. There is no collision
			// test here; the default branch ends the gun.
			if (ySpeed < 192) {
				ySpeed += 16 >> m.slowMoFactor;
			}
		break;
		
		case fSIGNAL:
			if (aiCountDown > 0) {
				aiCountDown--;
			} else {
				// Resetting to 1 puts a fade step on every second update.
				aiCountDown = 1;
				aiState++;
				
				if (aiState > 6) {
					died = true;
				}
				alpha-=32 >> m.slowMoFactor;
				if (alpha < 0) {
					alpha = 0;
					died = true;
				}
			}
		break;
		case fRATAT:
			animDelay = 999;
			if (aiCountDown > 0) {
				aiCountDown--;
			} else {
				alpha-=16 >> m.slowMoFactor;
				if (alpha <= 0) {
					alpha = 0;
					died = true;
				}
			}
		break;
		case fSHELL:
			floatX += xSpeed >> m.slowMoFactor;
			floatY += ySpeed >> m.slowMoFactor;
			
			x = floatX >> 4;
			y = floatY >> 4;
			
			// Gravity is capped at 128 and friction takes 8 per update, and the shell ends as soon
			// as its pixel lies in a solid cell.
			if (ySpeed < 128) {
				ySpeed += 16 >> m.slowMoFactor;
			}
			if (xSpeed < 0) {
				xSpeed += 8 >> m.slowMoFactor;
			} else if (xSpeed > 0) {
				xSpeed -= 8 >> m.slowMoFactor;
			}
			
			if (m.isSolid(x >> 4, y >>4)) {
				died = true;
			}
		break;
		case fHELP:
			// stays pinned just below the top of the view
			y = m.worldOffsetY + 16;
			// floatY is kept equal to y so both positions agree.
			floatY = y << 4;
		break;
		}
	}
}
