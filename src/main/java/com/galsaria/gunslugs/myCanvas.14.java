package com.galsaria.gunslugs;
import com.galsaria.utils.ArcadeCanvas;

public class myCanvas extends ArcadeCanvas
{
	static int tx;
	static int ty;
	static Player myPlayer=new Player(1);
	static Player myPlayer2=new Player(2);
	static TileMap myWorld=new TileMap();
	boolean done;
	int world;
	int[] worldOrder=new int[16];

	
	public final void loadZoneKong()
	{
		int i;
		int j;
		int n;
		int walkWidth=0;
		int walkHeight=6;
		int lastHole=8;
		int lastSpike=4;
		int lastMonster=0;
		int lastBridge=0;
		boolean isGround;
		
		destroyMap();
		
		myWorld.reinit();
		myWorld.isInDoor=false;
		myWorld.lockVertical=false;
		myWorld.worldParallaxType=0;
		myWorld.put(0, 6, 8, 1, 1);
		
		myPlayer.init(3, -3);
		myPlayer2.init(2, -4);
		
		
		for (i=9; i <= 196; )	// world width
		{
			// pick a random width
			walkWidth=8;
			if (i < 188)
			{
				walkWidth=3+getRandom(24);
				// Near the end the block is stretched or cut to finish at 196, e.g. i=180 with a
				// roll of 20 becomes 16, covering 180 to 195.
				if (i+walkWidth >= 188) walkWidth=196-i;
			}
			
			// CREATE A HOLE?
			if ( (lastHole < i) && (lastHole+16 < 188) && (walkHeight > 3) )
			{
				// make new hole, followed by a short block at a new height
				if (walkHeight < 5)
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				} else
				if (getRandom(6) < 3 || walkHeight > 6)
				{
					walkHeight-=(1 + getRandom(2));
				} else
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				}
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				myWorld.put(i, walkHeight, 8, 1, 1);
				// The next hole comes at least 29 columns later, so holes can't bunch up.
				lastHole=i+12+16+getRandom(12);
				// The hole block is 8 wide but the cursor moves 11, which leaves 3 empty columns
				// after it.
				walkWidth=10;
				isGround=false;
			} else
			{
				// normal ground
				walkHeight+=(getRandom(3)-1);
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				myWorld.put(i, walkHeight, walkWidth, 1, 1);
				isGround=true;

			}

			// only if normal ground has been created, there can be a bridge AND a platform
			if (isGround && (walkHeight > 3) && (lastBridge < i) && (walkWidth > 3) )
			{
				j=1+getRandom(2);
				if ( j <= walkWidth-2)
				{
					n=(walkWidth>>1)+i-(j>>1);
					// Keeps the 3-wide platform, and the one placed 4 to its right, short of
					// column 196.
					if (n < 186)
					{
						tx=n;
						myWorld.put(tx, walkHeight-2, 3, 1, 1);
						if ((myWorld.isAreaEmpty(tx-4, walkHeight-4, 3, 1)) && (getRandom(72) < 16) && (lastBridge < tx-5) )
						{
							myWorld.put(tx-4, walkHeight-4, 3, 1, 1);
						} else
						if (myWorld.isAreaEmpty(tx+4, walkHeight-4, 3, 1))
						{
							myWorld.put(tx+4, walkHeight-4, 3, 1, 1);
							// A platform on the right pushes the next bridge at least 9 columns
							// past i, so it can't overlap this one.
							if (j < 9) j=9;
						}
						lastBridge=i+j;												
					}
				}
			}
			
			
			// Add a monster or two
			if (isGround && (i > lastMonster) && ((i+walkWidth) < 188))
			{
				// One walker per ground block at most, and none in a block reaching 188 or beyond.
				lastMonster=(i+walkWidth);		
				monsterAdd(12, i+getRandom(walkWidth), walkHeight-1, 12, 0);
			} 
			
			if (isGround && (i > lastSpike) && (i < 180))
			{
				j=getRandom(walkWidth);
				monsterAdd(17, j+i, walkHeight-1, 12, 0);
				lastSpike=j+4+getRandom(4);
			}
			
			
			// move to next block
			i+=1+walkWidth;
		}

		// ADD a boss somewhere at the end?
		i=0;
		j=188;
		while  ( ((i==0) || (i==11)) && (j < 196) )
		{			
			while ((myWorld.isSolid(j, i) == false) && (i < 11)) i++;
			j++;
		}
		// Walk left from 176 until a column has a solid tile below an empty top row; ty-1 is the
		// free cell above it, where the boss goes.
		tx=176;
		done=false;
		while (!done)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			// ty==11 means no solid tile in the column, ty==0 means the top row is solid with no
			// room above.
			if ((ty > 0) && (ty < 11) )
			{
				monsterAdd(22, tx, ty-1, 12, 4);
				done=true;
			} else tx--;
		}
		
		myWorld.generate();
		
		myWorld.generateZoneKong();		
		
		// some more flies?
		tx=16+getRandom(4);
		
		while (tx < 196)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			monsterAdd(21, tx, ty-1, 12, 1);
			tx+=6+getRandom(8);
		}


		
		// terugspawn flies?
		tx=6+getRandom(24);
		while (tx < 196)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty > 0) && (ty < 11) )
			{
				ty--;
				// Needs the spawn cell and the one below free of monsters, and two clear rows
				// above, before a tile is set under the spawn.
				if (isMonsterFree(tx, ty) && isMonsterFree(tx, ty+1) && (myWorld.isSolid(tx, ty-1)==false) && (myWorld.isSolid(tx, ty-2)==false))
				{
					monsterAdd(19, tx, ty, 12, 0);
					myWorld.setTile(tx, ty, 1);
				}
			}			
			tx+=4+getRandom(16);
		}
		
				
		// FLY SWATTER
		tx=8+getRandom(16);
		while (tx < 196)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			// Same bounds as the boss scan, so only columns with ground and headroom get one.
			if ((ty < 11) && (ty > 0))
			{
				monsterAdd(14, tx, ty-1, 12, 0);
				myWorld.setTile(tx, ty, 1);
			}			
			tx+=16+getRandom(22);
		}
		

		
	}

	public final void loadZoneSketch()
	{
		int i;
		int j;
		int n;
		int walkWidth=0;
		int walkHeight=6;
		int lastHole=8;
		int lastSpike=4;
		int lastMonster=0;
		int lastBridge=0;
		boolean isGround;
		
		destroyMap();
		
		myWorld.reinit();
		myWorld.isInDoor=false;
		myWorld.lockVertical=false;
		myWorld.worldParallaxType=0;
		myWorld.put(0, 6, 8, 1, 1);
		
		myPlayer.init(3, -3);
		myPlayer2.init(2, -4);
		
		
		for (i=9; i <= 196; )	// world width
		{
			// pick a random width
			walkWidth=8;
			if (i < 188)
			{
				walkWidth=3+getRandom(24);
				if (i+walkWidth >= 188) walkWidth=196-i;
			}
			
			// CREATE A HOLE?
			if ( (lastHole < i) && (lastHole+16 < 188) && (walkHeight > 3) )
			{
				// make new hole, followed by a short block at a new height
				if (walkHeight < 5)
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				} else
				if (getRandom(6) < 3 || walkHeight > 6)
				{
					walkHeight-=(1 + getRandom(2));
				} else
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				}
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				myWorld.put(i, walkHeight, 8, 1, 1);
				lastHole=i+12+16+getRandom(12);
				walkWidth=10;
				isGround=false;
			} else
			{
				// normal ground
				walkHeight+=(getRandom(3)-1);
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				myWorld.put(i, walkHeight, walkWidth, 1, 1);
				isGround=true;

			}

			// only if normal ground has been created, there can be a bridge AND a platform
			if (isGround && (walkHeight > 3) && (lastBridge < i) && (walkWidth > 3) )
			{
				j=1+getRandom(2);
				if ( j <= walkWidth-2)
				{
					n=(walkWidth>>1)+i-(j>>1);
					if (n < 186)
					{
						tx=n;
						myWorld.put(tx, walkHeight-2, 3, 1, 1);
						if ((myWorld.isAreaEmpty(tx-4, walkHeight-4, 3, 1)) && (getRandom(72) < 16) && (lastBridge < tx-5) )
						{
							myWorld.put(tx-4, walkHeight-4, 3, 1, 1);
						} else
						if (myWorld.isAreaEmpty(tx+4, walkHeight-4, 3, 1))
						{
							myWorld.put(tx+4, walkHeight-4, 3, 1, 1);
							if (j < 9) j=9;
						}
						lastBridge=i+j;												
					}
				}
			}
			
			
			// Add a monster or two
			if (isGround && (i > lastMonster) && ((i+walkWidth) < 188))
			{
				lastMonster=(i+walkWidth);		
				monsterAdd(12, i+getRandom(walkWidth), walkHeight-1, 12, 0);
			} 
			
			if (isGround && (i > lastSpike) && (i < 180))
			{
				j=getRandom(walkWidth);
				monsterAdd(17, j+i, walkHeight-1, 12, 0);
				lastSpike=j+4+getRandom(4);
			}
			
			
			// move to next block
			i+=1+walkWidth;
		}

		// ADD a boss somewhere at the end?
		i=0;
		j=188;
		while  ( ((i==0) || (i==11)) && (j < 196) )
		{			
			while ((myWorld.isSolid(j, i) == false) && (i < 11)) i++;
			j++;
		}
		tx=176;
		done=false;
		while (!done)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty > 0) && (ty < 11) )
			{
				monsterAdd(22, tx, ty-1, 12, 4);
				done=true;
			} else tx--;
		}
		
		myWorld.generate();
		
		myWorld.generateZoneKong();		
		
		// some more monsters on the ground
		tx=16+getRandom(4);
		
		while (tx < 196)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			monsterAdd(9, tx, ty-1, 11, 0);			
			tx+=6+getRandom(8);
		}


		
		// terugspawn flies?
		tx=6+getRandom(24);
		while (tx < 196)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty > 0) && (ty < 11) )
			{
				ty--;
				if (isMonsterFree(tx, ty) && isMonsterFree(tx, ty+1) && (myWorld.isSolid(tx, ty-1)==false) && (myWorld.isSolid(tx, ty-2)==false))
				{
					monsterAdd(19, tx, ty, 12, 0);
					myWorld.setTile(tx, ty, 1);
				}
			}
			tx+=4+getRandom(16);
		}
		
				
		// FLY SWATTER
		tx=8+getRandom(16);
		while (tx < 196)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty < 11) && (ty > 0))
			{
				monsterAdd(14, tx, ty-1, 12, 0);
				myWorld.setTile(tx, ty, 1);
			}			
			tx+=16+getRandom(22);
		}
	}
	
	public final void loadZonePlatform()
	{
		int i;
		int j;
		int k;
		int n;
		int walkWidth=0;
		int walkHeight=6;
		int lastHole=24;
		int lastBridge=0;
		boolean isGround;
		
		
		destroyMap();
		
		myWorld.reinit();
		myWorld.isInDoor=false;
		myWorld.lockVertical=false;
		myWorld.worldParallaxType=2;
		myWorld.put(0, 6, 8, 5, 1);
		
		myPlayer.init(3, -3);
		myPlayer2.init(2, -4);
		
		
		for (i=9; i <= 196; )	// world width
		{
			// pick a random width
			walkWidth=8;
			if (i < 188)
			{
				walkWidth=3+getRandom(24);
				if (i+walkWidth >= 188) walkWidth=196-i;
			}
			
			// Gap sections start only after lastHole and only while the 18-column span ends before
			// 188; the three 3-wide platforms sit at offsets 2, 7 and 12, and walkWidth=18 puts
			// the next ground right after the span.
			if ( (lastHole < i) && (i+18 < 188) && (walkHeight > 3) )
			{
				// gap with three floating platforms
				myWorld.put(i+2, walkHeight-2,  3, 1, 1);
				myWorld.put(i+7, walkHeight-4,  3, 1, 1);
				myWorld.put(i+12, walkHeight-3,  3, 1, 1);
				lastHole=i+12+16+getRandom(96);
				walkWidth=18;
				isGround=false;								
			} else
			{
				// When worldOrder[world] is 5 the ground steps gently; otherwise every ground
				// block jumps up or down.
				if (worldOrder[world] == 5)
				{
					walkHeight+=(getRandom(3)-1);
				} else
				if (walkHeight < 5)
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				} else
				if (getRandom(6) < 3 || walkHeight > 6)
				{
					walkHeight-=(1 + getRandom(2));
				} else
				{
					walkHeight++;
					walkHeight+=getRandom(2);
				}
				if (walkHeight < 3) walkHeight=3+getRandom(4);
				if (walkHeight > 6) walkHeight=6;
				// The height argument is 11-walkHeight, so top plus height is always 11: a top at
				// 4 gives 7 rows, 4 through 10.
				myWorld.put(i, walkHeight, walkWidth, 11-walkHeight, 1);
				
				if (walkWidth > 3)
				{
					// Four pickups centred on the block: walkWidth 10 at i=20 gives n=23 and
					// columns 23 to 26.
					n=(walkWidth>>1)+i-2;
					k=4;
					while (--k >= 0) 
						monsterAdd(6, n+k, walkHeight-1, 3, 1);
				}
				isGround=true;

			}

			// only if normal ground has been created, there can be a bridge AND a platform
			if (isGround && (walkHeight > 3) && (lastBridge < i) && (walkWidth > 3) )
			{
				// Bridges here are 2 to 4 long, so the walkWidth-2 check rejects them on blocks of
				// 4 or less.
				j=2+getRandom(3);
				if ( j <= walkWidth-2)
				{
					n=(walkWidth>>1)+i-(j>>1);
					if (n < 186)
					{
						tx=n;
						myWorld.put(tx, walkHeight-2, 3, 1, 1);
						monsterAdd(6, tx, walkHeight-3, 3, 1);
						monsterAdd(6, tx+1, walkHeight-3, 3, 1);
						monsterAdd(6, tx+2, walkHeight-3, 3, 1);
						
						monsterAdd(2, tx+((j>>1)), walkHeight-4, 5, getRandom(2));
						if ((myWorld.isAreaEmpty(tx-4, walkHeight-4, 3, 1)) && (getRandom(72) < 16) && (lastBridge < tx-5) )
						{
							myWorld.put(tx-4, walkHeight-4, 3, 1, 1);
							monsterAdd(6, tx-4, walkHeight-5, 3, 1);
							monsterAdd(6, tx-3, walkHeight-5, 3, 1);
							monsterAdd(6, tx-2, walkHeight-5, 3, 1);
							// walkHeight is above 3 here, so walkHeight-5 can be -1 or 0; the
							// guard keeps this monster off those rows.
							if (walkHeight-5 > 0) monsterAdd(2, tx-3, walkHeight-5, 5, getRandom(2));
						} else
						if (myWorld.isAreaEmpty(tx+4, walkHeight-4, 3, 1))
						{
							myWorld.put(tx+4, walkHeight-4, 3, 1, 1);
							monsterAdd(6, tx+4, walkHeight-5, 3, 1);
							monsterAdd(6, tx+5, walkHeight-5, 3, 1);
							monsterAdd(6, tx+6, walkHeight-5, 3, 1);
							if (walkHeight-5 > 0) monsterAdd(2, tx+5, walkHeight-5, 5, getRandom(2));
							if (j < 9) j=9;
						}
						lastBridge=i+j;												
					}
				}
			}
			
			// move to next block
			i+=walkWidth;
		}
		
		// ADD a boss somewhere at the end?
		i=0;
		j=188;
		while  ( ((i==0) || (i==11)) && (j < 196) )
		{			
			while ((myWorld.isSolid(j, i) == false) && (i < 11)) i++;
			j++;
		}
		tx=176;
		done=false;
		while (!done)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			if ((ty > 0) && (ty < 11) )
			{
				monsterAdd(22, tx, ty-1, 12, 4);
				done=true;
			} else tx--;
		}
		
		
		myWorld.generate();
		myPlayer.weapon=0;
		
		// Flyers start between 4 and 19 and repeat every 4 to 9 columns, one cell above the first
		// solid tile.
		tx=4+getRandom(16);
		
		while (tx < 196)
		{
			ty=0;
			while ((ty < 11) && (myWorld.isSolid(tx, ty) == false) ) ty++;
			monsterAdd(2, tx, ty-1, 5, getRandom(3));			
			tx+=4+getRandom(6);
		}
		
	}
	

}
