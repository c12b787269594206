package com.galsaria.gunslugs;

/**
 * Positions and speeds are fixed point with 4 fraction bits, so floatY 320 gives y 20. Tiles are
 * 16 pixels, so a further >>4 gives the tile index.
 */
public class Monster {
	int x, y, floatX, floatY, xSpeed, ySpeed, maxSpeed;
	boolean onGround, doLandSound;
	int w,h;
	int energy;
	boolean atEdge;
	boolean hitWall;
	boolean died;
	
	public void checkOffWorld(TileMap my_map, int levelWidth) {
		// Marked died once more than 64 pixels outside worldOffset to worldOffset+levelWidth.
		if (x<my_map.worldOffset-64 || x > my_map.worldOffset+levelWidth+64 ) {
			died=true;
		}
	}
	
	public void doGravity(TileMap my_map) {
		onGround=false;
		
		// Both the speed and the gravity step shrink with slowMoFactor. At a factor of 4 or more,
		// 8>>factor is 0 and gravity stops adding.
		floatY+=(ySpeed>>my_map.slowMoFactor);
		// Falling speed stops growing at about 240, i.e. 15 pixels per tick at normal speed.
		if (ySpeed<16*15) {
			ySpeed+=(8>>my_map.slowMoFactor);
		}
		y=(floatY>>4);
		
		// still above the top of the screen
		if (h+y<0) {
			return;
		}
		// Past y 160 the monster is parked one tile lower and marked died.
		if (y>(10*16)) {
			y=(10*16)+16;
			floatY=y<<4;
			died=true;
		}
		
		if (ySpeed<0) {
			int tileX=(x+(w>>1))>>4;
			int tileY=y>>4;
			if (my_map.isSolidBelow(tileX, tileY)) {
				y=(tileY<<4)+16;
				floatY=(y<<4);
			}
		} else {
			int tileX=(x+(w>>1))>>4;
			int tileY=(y+h)>>4;
			if (my_map.isSolid(tileX, tileY)) {
				y=(tileY<<4)-h;
				floatY=(y<<4);
				// Landings faster than 64 spawn an effect instead of setting the landing sound.
				if (ySpeed>64) {
					myCanvas.fxAdd(x+4, y+4, 2, 0);
				} else if (ySpeed>8) {
					doLandSound=true;
				}
				ySpeed=0;
				onGround=true;
			}
		}
		
	}

	
	public final void doHorizontal(TileMap my_map, Player p) {
		// move horizontally
		hitWall=false;
		atEdge=false;
		
		floatX+=(xSpeed>>my_map.slowMoFactor);
		x=(floatX>>4);

		if (xSpeed<0) {
			int blocked=0;
			int turnAroundMinDistance=48;
			int tileX=x>>4;
			int tileY1=(y+2)>>4;
			int tileY2=(y+h-2)>>4;
			if (onGround) {
				// check if we're at the edge of ground
				if (!my_map.isSolid(tileX, tileY1)) {
					if (!my_map.isSolid(tileX-1, tileY1+1)) {
						atEdge=true;
					}
				}
			}

			if (tileX==0 || my_map.isSolidBelow(tileX, tileY1) || my_map.isSolidBelow(tileX, tileY2)) {
				// i hit a wall
				x=(tileX<<4)+16;
				floatX=(x<<4);
				hitWall=true;
			}
			if (onGround) {
				// look for solid ground anywhere below
				tileY1=(y+2)>>4;
				// Scans this column from the row at y+2 down to row 10; finding no solid tile
				// means the step leads to a drop.
				while(tileX>0 && tileY1<11 && blocked==0) {
					if (my_map.isSolid(tileX, tileY1)) {
						blocked=1;
					}
					tileY1++;
				}
	
				if (blocked==0) {
					// no wall, no blocking and we can be sure we will fall
					// but, first check if the player is closeby. If he is we might jump towards him
					if (energy>0) {
						if (onGround && (p.x>x-turnAroundMinDistance) && (p.onGround) && (p.y>=y) && h<18) {
							// jump towards the player
							myCanvas.fxAdd(x+4, y+4, 2, 0);
							ySpeed=-64;
							xSpeed=-(maxSpeed);
							onGround=false;
							return;
							
						}

						// A monster with energy refuses the drop: it snaps back and sets both
						// hitWall and atEdge.
						x=(tileX<<4)+16;
						floatX=(x<<4);
						hitWall=true;
						atEdge=true;
					}
				}
			}
				
			
		} else {
			int blocked=0;
			int turnAroundMinDistance=64;
			int tileYlocal=(y+2)>>4;
			int tileX1=(x+16)>>4;     // dont check on edge, only on the "legs"
			int tileX2=(x+w-2)>>4;
			int tileY2=(y+h-2)>>4;

			if (onGround) {
				// check if we're at the edge of ground
				if (!my_map.isSolid(tileX2, tileYlocal)) {
					if (!my_map.isSolid(tileX2+1, tileYlocal+1)) {
						atEdge=true;
					}
				}
			}

			if (tileX1==195 || my_map.isSolidBelow(tileX1, tileYlocal) || my_map.isSolidBelow(tileX1, tileY2) || my_map.isSolidBelow(tileX2, tileYlocal) || my_map.isSolidBelow(tileX2, tileY2)) {
				// i hit a wall
				hitWall=true;
				x=(tileX1<<4)-16;
				floatX=(x<<4);
			}
			if (onGround) {
				// look for solid ground anywhere below
				tileYlocal=(y+2)>>4;
				while(tileX1<195 && tileYlocal<11 && blocked==0) {
					if (my_map.isSolid(tileX1, tileYlocal)) {
						blocked=1;
					}
					tileYlocal++;
				}
	
				if (blocked==0) {
					// no wall, no blocking and we can be sure we will fall
					// but, first check if the player is closeby. If he is we might jump towards him
					if (energy>0) {
						if (onGround && (p.x<x+turnAroundMinDistance) && (p.onGround) && (p.y>=y) && h<18) {
							// jump towards the player
							myCanvas.fxAdd(x+4, y+4, 2, 0);
							ySpeed=-64;
							xSpeed=(maxSpeed);
							onGround=false;
							return;
							
						}

						x=(tileX1<<4)-16;
						floatX=(x<<4);
						hitWall=true;
						atEdge=true;
					}
				}
			}
		}
	}

	
	public boolean checkHitPlayer(int my_px, int my_py) {
		// The player is a 12 by 12 box, and touching edges count as a hit.
		if ((my_px+12)>=x && my_px<=(x+w)) {
			if ((my_py+12)>=y && my_py<=(y+h)) {
				return true;
			}
		}
		return false;
	}
	
}
