package com.galsaria.gunslugs;

/**
 * A new instance starts deleted, and only init clears the flag. Fields that init does not touch
 * for a given type keep whatever they held before.
 */
public class Monster {
	boolean deleted = true;

	int myType, subType;
	int x, y, w, h, xOffset, yOffset;
	boolean visible;
	int alpha;
	int myDirection;
	
	int wasHit;
	
	int energy, maxEnergy;
	boolean died;
	
	int startX, startY;
	int targetX, targetY;
	int rotation;
	int animDelay, animSpeed, animIncrease;
	int fireDelay;
	
	int xSpeed, ySpeed, maxSpeed;
	
	int [] chatOrder = new int[20];
	
	int renderPass;
	
	boolean doHitSound, doShoot, doMoveSound, doExplodeSound, doFallSound, doLandSound;
	
	int aiState;
	int aiCountDown;

	boolean atEdge;
	
	int yIncrease;
	
	int [] myParts = new int[6];
	
	boolean hasPlayer;
	
	int floatX, floatY;
	
	int SpriteSet;
	
	int gotPlayerId;
	
	
	// _x and _y are grid coordinates (shifted to pixels), some types take them as pixel positions
	public void init(int _type, int _x, int _y, int movesSpriteSet, int subType, TileMap tilemap) {
		deleted = false;
		
		// -1 stands for no player attached.
		gotPlayerId = -1;
		
		renderPass = 2;
		
		myType = _type;
		this.subType = subType;
		// Shifting left by 4 multiplies by 16: grid column 3 becomes pixel 48.
		x = _x<<4;
		y = _y<<4;
		startX = x;
		startY = y;
		targetX = x;
		targetY = y;
		rotation = 0;
		xSpeed = 0;
		ySpeed = 0;
		SpriteSet = movesSpriteSet;
		visible = true;
		alpha = 255;
		aiState = 0;
		
		wasHit = 0;
		died = false;
		hasPlayer = false;
		
		doHitSound = false;
		doShoot = false;
		doMoveSound = false;
		doExplodeSound = false;
		doFallSound = false;
		doLandSound = false;
		
		energy = 0;
		maxEnergy = 0;
		
		fireDelay = 0;
		
		switch(myType) {
			case 2:
				w = 12;
				h = 12;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				
				ySpeed = 32;
				energy = myCanvas.getRandom(2) + 1;
				maxSpeed = 32;
			
				// Staggers firing by grid column: column 5 gives (5%16)<<4 = 80.
				fireDelay = ((_x)%16)<<4;
				
				// A negative _x carries a negated pixel position. Java's % keeps the sign, so with
				// _x=-37 the value above would be -80. Recomputing from x=37 gives 80.
				if (_x<0) {
					x = -_x;
					y = -_y;
					fireDelay = ((x)%16)<<4;
				}
				
				aiState = 700;
				
				switch(this.subType) {
					case 2:
						maxSpeed = 24;
						energy = 4;
						aiState = 700;
						break;
					case 3:
						energy = 4;
						aiState = 701;
						visible = false;
						maxSpeed = 16;
						break;
					case 4:
						energy = 3;
						maxSpeed = 40;
						break;
				}
				break;
				
			case 3:
				w = 12;
				h = 12;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				ySpeed = 32;
				energy = myCanvas.getRandom(2) + 1;
				maxSpeed = 32;
				yIncrease = this.subType;
				aiState = 700;
				switch(this.subType) {
					case 10:
						yIncrease = 0;
						aiCountDown = 0;
						chatOrder[0] = 10;
						chatOrder[1] = 11;
						chatOrder[2] = 12;
						// Each chatOrder list ends with a negative entry. Older entries beyond
						// that terminator are not cleared.
						chatOrder[3] = -2;
						break;
					case 11:
						yIncrease = 1;
						aiCountDown = 0;
						chatOrder[0] = 15;
						chatOrder[1] = 16;
						chatOrder[2] = 17;
						chatOrder[3] = -3;
						break;
					case 12:
						aiCountDown = 0;
						yIncrease = 2;
						chatOrder[0] = 18;
						chatOrder[1] = 19;
						chatOrder[2] = 20;
						chatOrder[3] = 21;
						chatOrder[4] = -1;
						break;
					case 13:
						aiCountDown = 0;
						yIncrease = 3;
						chatOrder[0] = 22;
						chatOrder[1] = -1;
						break;
					case 14:
						aiCountDown = 0;
						yIncrease = -1;
						chatOrder[0] = 23;
						chatOrder[1] = 24;
						chatOrder[2] = 25;
						chatOrder[3] = 24;
						chatOrder[4] = 26;
						chatOrder[5] = 24;
						chatOrder[6] = -1;
						visible = false;
						aiState = 1;
						break;
					case 15:
						aiCountDown = 0;
						yIncrease = 4;
						chatOrder[0] = 27;
						chatOrder[1] = 28;
						chatOrder[2] = -1;
						break;
					case 16:
						yIncrease = 5;
						aiCountDown = 0;
						chatOrder[0] = 29;
						chatOrder[1] = -1;
						break;
					case 17:
						yIncrease = 6;
						aiCountDown = 0;
						chatOrder[0] = 31;
						chatOrder[1] = 32;
						chatOrder[2] = 33;
						chatOrder[3] = -1;
						break;
					case 18:
						yIncrease = 7;
						aiCountDown = 0;
						chatOrder[0] = 34;
						chatOrder[1] = -1;
						break;
					case 999:
						aiState = 3;
						aiCountDown = 45;
						visible = false;
						break;
				}
				
				// Subtypes 100-107 take raw pixel coordinates and pick a sprite column 11 pixels
				// apart: subtype 103 gives xOffset 160+33 = 193.
				if (this.subType>=100&&this.subType<=107) {
					xOffset = 160+(((this.subType-100)*11));
					yOffset = 11;
					w = 11;
					h = 12;
					aiCountDown = 64;
					if (this.subType==106) {
						aiCountDown = 2;
					}
					aiState = 800;
					x = _x;
					y = _y;
				}
				
				// Unlike type 2, a negative _x is kept as it is here, not negated.
				if (_x < 0) {
					x = _x;
					y = _y;
				}
				break;
				
			case 4:
				w = 12;
				h = 16;
				xOffset = 25;
				yOffset = 0;
				aiCountDown = 24;
				energy = 0;
				if (this.subType == 999) {
					visible = false;
					aiState = 999;
				}
				break;
				
			case 5:
				w = 48;
				h = 16;
				xOffset = 208;
				yOffset = 0;
				break;
				
			case 6:
				x = _x;
				y = _y;
				w = 8;
				h = 8;
				xOffset = 12;
				yOffset = 16;
				animSpeed = 2;
				// Negative ySpeed launches the object upward. xSpeed is a random offset around
				// zero, scaled by 16.
				ySpeed = -(myCanvas.getRandom(24)+24);
				xSpeed = (myCanvas.getRandom(8)-4)<<4;
				aiCountDown = 96;
				aiState = 0;
				if (this.subType==1) {
					ySpeed = 0;
					aiState = 1;
					// Subtype 1 converts back to pixels, because this type otherwise takes raw
					// pixel input.
					y = _y<<4;
					x = _x<<4;
				}
				break;
				
			case 7:
				w = 80;
				h = 120;
				// Raises the sprite by its full height so its bottom edge lands at the top of the
				// spawn cell.
				y -= 120;
				xOffset = 0;
				yOffset = 0;
				energy = 12;
				break;
				
			case 8:
				w = 34;
				h = 64;
				x += 46;
				y -= 64;
				xOffset = 46;
				yOffset = 56;
				renderPass = 3;
				break;
				
			case 9:
				w = 15;
				h = 12;
				xOffset = 0;
				yOffset = 0;
				yIncrease = -8;
				energy = 2;
				maxSpeed = 40;
				break;
				
			case 10:
				animDelay = 0;
				switch(this.subType) {
					case 0:
						xSpeed = 128;
						ySpeed = 32;
						w = 64;
						h = 32;
						xOffset = 0;
						yOffset = 0;
						aiState = 0;
						visible = false;
						x = _x;
						y = _y;
						energy = 16;
						break;
					case 1:
						xSpeed = 0;
						ySpeed = 0;
						// y is already a multiple of 16 here, so for y=80 the target is 84. The
						// object then starts 48 pixels above its spawn point.
						targetY = ((y>>4)<<4)+4;
						targetX = x;
						w = 64;
						h = 32;
						xOffset = 0;
						yOffset = 54;
						aiState = 10;
						y -= 48;
						visible = false;
						aiCountDown = 64;
						energy = 999;
						break;
					case 2:
						xSpeed = 128;
						ySpeed = 32;
						w = 64;
						h = 32;
						xOffset = 96;
						yOffset = 149;
						aiState = 0;
						visible = false;
						x = _x;
						y = _y;
						energy = 16;
						break;
				}
				break;
				
			case 11:
				w = 16;
				h = 16;
				xOffset = 160;
				yOffset = 149;
				myDirection = 1;
				aiState = 0;
				targetY = y;
				y += 13;
				visible = false;
				energy = 4;
				// Staggers the first shot by subtype: subtype 2 gives 128.
				fireDelay = this.subType<<6;
				break;
				
			case 12:
				w = 16;
				h = 7;
				y += 9;
				xOffset = 64;
				yOffset = 0;
				aiState = 0;
				
				animSpeed = 32;
				break;
				
			case 13:
				// Subtype 0 leaves the case early and keeps energy and aiState from the common
				// reset.
				if (this.subType == 0) {
					w = 32;
					h = 22;
					xOffset = 0;
					yOffset = 32;
					y -= 6;
					break;
				}
				w = 12;
				h = 12;
				xOffset = 0;
				yOffset = 24;
				x += 14;
				y -= 4;
				aiState = 1;
				energy = 8;
				break;
				
			case 14:
				w = 16;
				h = 16;
				xOffset = 16*2;
				yOffset = 38;
				
				aiState = 0;
				aiCountDown = 1;
				atEdge = false;
				
				// This must stay ahead of the general negative check, since -99 would also match
				// it.
				if (this.subType == -99) {
					xOffset = 225;
					yOffset = 118;
					aiState = 20;
					energy = 999;
					break;
				}
				
				if (this.subType<0) {
					w = 22;
					h = 16;
					xOffset = 16*4;
					yOffset = 71;
					aiState = 10;
					energy = 16;
				}
				
				break;
				
			case 15:
				
				renderPass = 0;
				
				startX = _x;
				startY = _y;
				
				switch (this.subType) {
					case 0:
						w = 80;
						h = 69;
						// Lifts the sprite so its bottom sits 17 pixels below the spawn y: h=69
						// raises it by 52.
						y -= h-17;
						
						xOffset = 0;
						yOffset = 0;
						aiState = 0;
						fireDelay = 0;
						break;
					case 1:
						w = 160;
						h = 54;
						y -= h-17;
						
						xOffset = 80;
						yOffset = 0;
						aiState = 0;
						fireDelay = 0;
						break;
					case 2:
						w = 23;
						h = 21;
						x -= 4;
						y -= h-16;
						
						xOffset = 80;
						yOffset = 55;
						aiState = 0;
						fireDelay = 0;
						aiCountDown = 32;
						break;
					case 3:
						w = 80;
						h = 50;
						y -= h-17;
						
						xOffset = 0;
						yOffset = 20;
						aiState = 0;
						fireDelay = 0;
						aiCountDown = 1;
						targetX = 103;
						targetY = 55;
						break;
					case 4:
						w = 80;
						h = 50;
						y -= h-17;
						
						xOffset = 0;
						yOffset = 20;
						aiState = 0;
						fireDelay = 0;
						aiCountDown = 2;
						// Subtype 4 is stored as 3 from here on. Only its countdown and target
						// differ from subtype 3.
						this.subType = 3;
						targetX = 167;
						targetY = 55;
						break;
					case 5:
						w = 80;
						h = 50;
						y -= h-17;
						
						xOffset = 0;
						yOffset = 20;
						aiState = 0;
						fireDelay = 0;
						aiCountDown = 1;
						targetX = 168;
						targetY = 55;
						break;
				}
				break;
				
			case 16:
				if (this.subType != 0 && this.subType != 1) {
					h = 16;
					w = 16;
					xOffset = 32;
					yOffset = 64;
					// startX/startY are borrowed as tile coordinates for the scan. startX is
					// restored to a tile column afterward, so neither field holds pixels for this
					// type.
					startY = y>>4;
					startX = x>>4;
					// scan right for the first solid tile
					while (!tilemap.isSolid(startX, startY) && startX < 196) {
						startX++;
					}
					// Last free column before the solid tile: from tile 3 with solid at 7, targetX
					// is 6. The 196 cap ends the scan when no solid tile exists.
					targetX = startX-1;
					startX = x>>4;
					if (this.subType == 3) {
						aiState = 1;
					} else {
						aiState = 0;
					}
				} else {
					w = 16;
					h = 16;
					xOffset = 32;
					yOffset = 48;
					startY = y>>4;
					startX = x>>4;
					// scan down for the first solid tile
					while (!tilemap.isSolid(startX, startY) && startY < 11) {
						startY++;
					}
					// Last free row above the solid tile. The 11-row cap ends the scan when no
					// solid tile exists.
					targetY = startY-1;
					startY = y>>4;
					if (this.subType == 1) {
						aiState = 1;
					} else {
						aiState = 0;
					}
				}
				aiCountDown = 0;
				visible = false;
				break;
				
			case 17:
				w = 12;
				h = 12;
				xOffset = 80;
				yOffset = 0;
				xSpeed = 0;
				energy = 4;
				aiState = 0;
				if (this.subType == 999) {
					x = _x;
					y = _y;
				}
				break;
				
			case 18:
				w = 32;
				h = 32;
				xOffset = 0;
				yOffset = 86;
				// For this type, startX/startY mirror the sprite-sheet origin.
				startX = 0;
				startY = 86;
				switch(this.subType) {
					case 0:
						energy = 16;
						aiState = 0;
						myDirection = -1;
						fireDelay = 384;
						break;
					case 1:
						energy = 64;
						aiState = 10;
						myDirection = 1;
						x = _x;
						y = _y;
						break;
					case 2:
						startX = 96;
						startY = 118;
						xOffset = 96;
						yOffset = 118;
						energy = 16;
						aiState = 0;
						myDirection = -1;
						fireDelay = 384;
						break;
				}
				aiCountDown = 0;
				break;
				
			case 19:
				w = 14;
				h = 16;
				xOffset = 65;
				yOffset = 54;
				aiState = 0;
				energy = 2;
				if (this.subType == 999) {
					x = _x;
					y = _y;
				}
				break;
				
			case 20:
				w = 47;
				h = 16;
				// Frames are 48 pixels apart while w is 47: subtype 2 reads from x=96.
				xOffset = this.subType*48;
				yOffset = 118;
				y += 16;
				aiState = 0;
				energy = 48;
				
				targetY = y;
				
				renderPass = 1;
				visible = false;
				break;
				
			case 21:
				w = 16;
				h = 16;
				xOffset = 128;
				yOffset = 102;
				aiState = 0;
				energy = 4;
				// The unary minus applies before the shift, so a random value of 2 gives -(3)<<4 =
				// -48.
				xSpeed = -(myCanvas.getRandom(4)+1)<<4;
				ySpeed = -(myCanvas.getRandom(6)+8)<<4;
				
				if (this.subType==1) {
					xSpeed = -48;
					ySpeed = -48;
				}
				
				break;
				
			case 22:
				yOffset = 166;
				// This is the default frame column. Subtypes 6 and up replace it with their own
				// offsets.
				xOffset = this.subType<<4;
				w = 16;
				h = 26;
				y -= 10;
				targetX = -1;
				aiState = 0;
				wasHit = 0;
				switch(this.subType) {
					case 1:
						aiState = 2;
						break;
					case 4:
						aiState = 99;
						break;
					case 5:
						aiState = 10;
						break;
					case 6:
						w = 20;
						h = 31;
						y -= 5;
						xOffset = 0;
						yOffset = 192;
						aiState = 11;
						break;
					case 7:
						w = 64;
						h = 32;
						xOffset = 0;
						yOffset = 224;
						aiState = 12;
						y -= 6;
						break;
					case 8:
						w = 15;
						h = 14;
						xOffset = 39;
						yOffset = 192;
						aiState = 13;
						y -= 4;
						break;
					case 9:
						w = 16;
						h = 19;
						y -= 5;
						xOffset = 54;
						yOffset = 192;
						aiState = 14;
						break;
					case 10:
						w = 20;
						h = 31;
						xOffset = 90;
						yOffset = 192;
						aiState = 15;
						y -= 5;
						break;
					case 11:
						w = 20;
						h = 31;
						xOffset = 110;
						yOffset = 192;
						y -= 5;
						aiState = 16;
						break;
					case 12:
						w = 20;
						h = 31;
						xOffset = 130;
						yOffset = 192;
						y -= 5;
						aiState = 0;
						break;
					case 13:
						w = 19;
						h = 31;
						xOffset = 150;
						yOffset = 192;
						y -= 5;
						aiState = 17;
						break;
					case 14:
						w = 19;
						h = 31;
						xOffset = 169;
						yOffset = 192;
						y -= 5;
						aiState = 0;
						break;
					case 15:
						w = 19;
						h = 32;
						xOffset = 188;
						yOffset = 192;
						y -= 5;
						aiState = 18;
						break;
					case 16:
						w = 19;
						h = 32;
						xOffset = 62;
						yOffset = 224;
						y -= 5;
						aiState = 19;
						break;
					case 17:
						w = 20;
						h = 31;
						xOffset = 82;
						yOffset = 224;
						y -= 5;
						aiState = 0;
						break;
				}
				break;
				
			case 23:
				visible = false;
				aiState = 0;
				aiCountDown = 0;
				break;
				
			case 24:
				aiState = 0;
				aiCountDown = 0;
				
				xOffset = 80;
				yOffset = 38;
				w = 9;
				h = 3;
				break;
				
			case 25:
				w = 10;
				h = 10;
				y += 6;
				xOffset = 160 + myCanvas.getRandom(2)*10;
				yOffset = 165 + myCanvas.getRandom(1)*10;
				aiState = 0;
				aiCountDown = 0;
				energy = 8;
				break;
				
			case 26:
				w = 64;
				h = 48;
				xOffset = 92;
				yOffset = 0;
				aiState = 0;
				aiCountDown = 0;
				energy = 64;
				renderPass = 0;
				
				targetY = y;
				y += 23;
				break;
				
			case 27:
				w = 166;
				h = 108;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				aiCountDown = 0;
				energy = 128;

				y -= 92;
				renderPass = 2;
				break;
				
			case 28:
				w = 128;
				h = 80;
				xOffset = 0;
				yOffset = 48;
				aiState = 0;
				aiCountDown = 0;
				energy = 128;

				targetY = 39;
				y -= 64;
				renderPass = 2;
				break;
				
			case 29:
				w = 128;
				h = 64;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				aiCountDown = 0;
				energy = 128;

				animDelay = 64;
				
				// The object starts at y=-128 and has a target 16 pixels below its spawn y.
				targetY = y+16;
				y = -128;
				renderPass = 2;
				break;	
				
			case 30:
				w = 128;
				h = 112;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				aiCountDown = 0;
				energy = 128;

				y -= 96;
				
				renderPass = 2;
				break;
				
			case 31:
				w = 93;
				h = 86;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				aiCountDown = 0;
				energy = 128;
				myDirection = -1;
				
				int part = 6;
				// Pre-decrement clears indices 5 down to 0.
				while (--part>=0) {
					myParts[part] = 0;
				}
				y = 160;
				
				break;
				
			case 32:
				w = 166;
				h = 109;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				aiCountDown = 0;
				energy = 128;
				myDirection = -1;
				
				myParts[0] = 40;
				myParts[1] = 40;
				
				animIncrease = -1;
				
				// The target puts the bottom of the 109-pixel sprite 16 pixels below the spawn y.
				// The object starts at y=160.
				targetY = 16+y;
				
				targetY -= h;
				
				y = 160;
				break;
				
			// This type takes pixel coordinates directly. Every subtype gets the same upward
			// ySpeed after the switch.
			case 0:
				x = _x;
				y = _y;
				aiCountDown = 256;
				
				switch(this.subType) {
					case 0:
						w = 12;
						h = 9;
						xOffset = 0*12;
						yOffset = 12;
						aiCountDown = 96;
						break;
					case 1:
						w = 13;
						h = 12;
						xOffset = 0*12;
						yOffset = 0*12;
						aiCountDown = 96;
						break;
					case 2:
						w = 12;
						h = 7;
						xOffset = 0*12;
						yOffset = 24;
						break;
					case 3:
						w = 11;
						h = 6;
						xOffset = 24;
						yOffset = 24;
						break;
					case 4:
						w = 10;
						h = 7;
						xOffset = 46;
						yOffset = 24;
						break;
					case 5:
						w = 7;
						h = 5;
						xOffset = 44;
						yOffset = 16;
						break;
					case 6:
						w = 10;
						h = 4;
						xOffset = 0;
						yOffset = 31;
						break;
					case 7:
						w = 11;
						h = 3;
						xOffset = 20;
						yOffset = 31;
						break;
					case 8:
						w = 11;
						h = 6;
						xOffset = 43;
						yOffset = 31;
						break;
				}
				ySpeed = -16;
				
				break;
		}
		// floatX/floatY hold the position in 1/16-pixel units, so x=48 gives floatX=768. This step
		// runs after the switch so that every per-type position tweak is included.
		floatX = x<<4;
		floatY = y<<4;
		
		// This overwrites any animDelay set inside the switch, so the starting delay always equals
		// animSpeed.
		animDelay = animSpeed;
	}

}
