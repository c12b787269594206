/*
 * Runs every non-player object of the game through one mutable class. init resets an instance for
 * a type and subtype, choosing its box, frame position, energy and first aiState. update then
 * advances that type's state machine by one tick against the tile map and the players. hitByBullet
 * applies one bullet, usually lowering energy and moving the machine into a dying stage numbered
 * 900 or above. Movement goes through the shared doGravity and doHorizontal, which integrate
 * floatX and floatY, resolve against solid tiles and leave onGround, hitWall and atEdge for the
 * calling branch. Results leave as the died flag and the do...Sound and doShoot requests, which
 * this class raises but does not act on.
 */
package com.galsaria.gunslugs;

/**
 * A new instance starts deleted, and only init clears the flag. Fields that init does not touch
 * for a given type keep whatever they held before.
 * <p>
 * One game object. Its behaviour is chosen by myType and, inside a type, by aiState. Positions are
 * kept twice, x/y in pixels and floatX/floatY in sixteenths of a pixel; floatX 1000 is x 62 with
 * 8/16 left over. Speeds use the same sixteenths per tick.
 * <p>
 * Positions and speeds are fixed point with 4 fraction bits, so floatY 320 gives y 20. Tiles are
 * 16 pixels, so a further >>4 gives the tile index.
 */
public class Monster {

	/**
	 * Type ids stored in myType, numbered from 0 with each one more than the last, so mBOSS7 is
	 * 32. init, update and hitByBullet each switch on these. A value outside the list gets only
	 * the shared reset in init, does nothing in update, and is rejected by hitByBullet unless the
	 * bullet is a bRAINDROP.
	 */
	public static final int mPICKUP = 0;
	public static final int mZOMBIE = mPICKUP + 1;
	public static final int mSOLDIER = mZOMBIE + 1;
	public static final int mAVATAR = mSOLDIER + 1;
	public static final int mCHYM = mAVATAR + 1;
	public static final int mPLATFORM = mCHYM + 1;
	public static final int mCOIN = mPLATFORM + 1;
	public static final int mTRIPOD = mCOIN + 1;
	public static final int mTRIPODLEG = mTRIPOD + 1;
	public static final int mJETPACK = mTRIPODLEG + 1;
	public static final int mDROPSHIP = mJETPACK + 1;
	public static final int mBALLUP = mDROPSHIP + 1;
	public static final int mMINE = mBALLUP + 1;
	public static final int mGUNNER = mMINE + 1;
	public static final int mCRATE = mGUNNER + 1;
	public static final int mBUILDING = mCRATE + 1;
	public static final int mDOOR = mBUILDING + 1;
	public static final int mBOUNCER = mDOOR + 1;
	public static final int mTANK = mBOUNCER + 1;
	public static final int mDRUM = mTANK + 1;
	public static final int mWORM = mDRUM + 1;
	public static final int mFIREBALL = mWORM + 1;
	public static final int mARCADE = mFIREBALL + 1;
	public static final int mGENERAL = mARCADE + 1;
	public static final int mSTEAMPIPE = mGENERAL + 1;
	public static final int mCHICKEN = mSTEAMPIPE + 1;
	public static final int mBOSS1 = mCHICKEN + 1;
	public static final int mBOSS2 = mBOSS1 + 1;
	public static final int mBOSS3 = mBOSS2 + 1;
	public static final int mBOSS4 = mBOSS3 + 1;
	public static final int mBOSS5 = mBOSS4 + 1;
	public static final int mBOSS6 = mBOSS5 + 1;
	public static final int mBOSS7 = mBOSS6 + 1;
	/**
	 * 12 by 12 is the box init gives soldiers, avatars and the small gunner subtypes.
	 */
	public static final int DUDEWIDTH = 12;
	public static final int DUDEHEIGHT = 12;
	/**
	 * Set from init's spriteSet argument. The only read in update passes it as the last argument
	 * of the bBOSSSPIKE bullet in the first boss's spike phase.
	 */
	int SpriteSet;
	boolean allowJump;
	int alpha;
	/**
	 * A tick counter whose meaning depends on the type. Most branches count it down by 16 >>
	 * slowMoFactor and change a frame when it runs out, the dropship counts it up to time its
	 * bobbing, and the fourth boss uses it as its flame timer. init finishes by setting it to
	 * animSpeed.
	 */
	int animDelay;
	/**
	 * Reload value that the mine's blink reads back into animDelay. Coins set it to 2, mines to
	 * 32, and other types keep whatever an earlier use left.
	 */
	int animSpeed;
	/**
	 * Which player this object is tied to: -1 for none (init's value), 1 for myPlayer, 2 for
	 * myPlayer2. In co-op update aims at that player instead of the nearer one, and the transport
	 * dropship and the rideable tank write it when a player gets on.
	 */
	int gotPlayerId;
	boolean hasPlayer;
	/**
	 * Set by doHorizontal when this tick's move was pushed back from a solid tile or the map edge,
	 * and cleared at the start of every doHorizontal call, so it reflects only the latest call.
	 */
	boolean hitWall;
	int h;
	boolean inJump;
	int maxEnergy;
	/**
	 * Top walking speed in sixteenths of a pixel per tick, used by the soldier chase clamp and by
	 * doHorizontal's jump toward a player. Soldiers get 32 (2 pixels per tick), subtype 2 gets 24
	 * and subtype 4 gets 40.
	 */
	int maxSpeed;
	/**
	 * True after doGravity has set this object onto a solid tile in the same call. doGravity
	 * clears it on entry, so a type that stops calling doGravity keeps the last value.
	 */
	boolean onGround;
	/**
	 * A layer number from 0 to 3 picked per type: buildings and several bosses use 0, the worm 1,
	 * most objects 2, and the tripod leg and an occupied tank 3. This class writes it but does not
	 * read it.
	 */
	int renderPass;
	/**
	 * copy carries this flag as well, so copying a live monster onto a spare instance makes the
	 * spare live too.
	 */
	boolean deleted = true;
	/**
	 * An angle with several uses. The tripod and first boss wind it from 356 down to a floor of
	 * 300, the drum spins it in steps of 16 and wraps it above 360, a collapsing building tilts to
	 * -45, and the dropship and fourth boss derive it from xSpeed. init zeroes it.
	 */
	int rotation;
	/**
	 * The spawn position in pixels for most types, but init reuses the pair. Doors keep tile
	 * indices for their wall span, buildings keep the raw grid arguments for their tile row, and
	 * tanks keep the frame origin that the tread animation alternates around.
	 */
	int startX;
	int startY;
	/**
	 * A per-type goal or memory value: the transport dropship's stop column, a door's last tile
	 * column, a boss's screen lock position, building frame data, and -1 on arcade objects meaning
	 * no screen lock computed yet.
	 */
	int targetX;
	/**
	 * Cleared by init for objects that start hidden, and flipped by the blink code near the end of
	 * a lifetime or death fade.
	 */
	boolean visible;
	int w;
	int x;
	int y;
	/**
	 * The jetpack's horizontal acceleration, ±8 per tick, and the fourth boss's goal floatX in
	 * sixteenths while it slides across the screen.
	 */
	int xIncrease;
	int xOffsetAdd;
	/**
	 * Request for a shot sound. Several branches set it only while the monster is within the
	 * visible range, so off-screen shots stay silent.
	 */
	boolean doShoot;
	/**
	 * Countdown before the next shot or marker effect, lowered by 16 >> slowMoFactor per tick in
	 * most branches. A value of 256 therefore lasts 16 ticks at normal speed and 128 ticks at
	 * slowMoFactor 3.
	 */
	int fireDelay;
	/**
	 * When a branch moves an object it changes floatX or floatY and then recomputes x = floatX >>
	 * 4. A branch that writes x or y directly and keeps integrating afterwards also needs floatX =
	 * x << 4, as the clamps in the jetpack, dropship and boss code do, or the next step snaps the
	 * position back.
	 */
	int floatX;
	int floatY;
	/**
	 * Request for a hit or pickup sound. It is set by coin collection, by the beacon completing,
	 * by the avatar's refill entry and by several waiting counters reaching zero.
	 */
	boolean doHitSound;
	/**
	 * Sound request that the dropship also uses as a found-ground flag in its descent scan: it
	 * clears the flag before the scan and sets it when a solid tile turns up below.
	 */
	boolean doFallSound;
	/**
	 * Set by doGravity on landings faster than 8 and at most 64 sixteenths per tick, and directly
	 * by bounce and arcade branches. The bouncer clears it again while off screen.
	 */
	boolean doLandSound;
	/**
	 * Set by doHorizontal when the object stands at a ledge or was stopped at a drop. The crate
	 * reuses it to remember that it marked the tile below and must clear that tile next tick.
	 */
	boolean atEdge;

	/**
	 * Copies every scalar field of m into this object, including deleted and all flags, but not
	 * the chatOrder and myParts arrays. Each instance keeps its own array contents, so a copied
	 * avatar or boss keeps this object's old chat list and part counters.
	 */
	public void copy(Monster m) {
		this.floatX = m.floatX;
		this.floatY = m.floatY;
		this.w = m.w;
		this.h = m.h;
		this.x = m.x;
		this.y = m.y;
		this.targetX = m.targetX;
		this.targetY = m.targetY;
		this.startX = m.startX;
		this.startY = m.startY;
		this.rotation = m.rotation;
		this.onGround = m.onGround;
		this.hitWall = m.hitWall;
		this.atEdge = m.atEdge;
		this.inJump = m.inJump;
		this.allowJump = m.allowJump;
		this.ySpeed = m.ySpeed;
		this.xSpeed = m.xSpeed;
		this.xIncrease = m.xIncrease;
		this.yIncrease = m.yIncrease;
		this.maxSpeed = m.maxSpeed;
		this.myDirection = m.myDirection;
		this.fireDelay = m.fireDelay;
		this.SpriteSet = m.SpriteSet;
		this.xOffset = m.xOffset;
		this.yOffset = m.yOffset;
		this.xOffsetAdd = m.xOffsetAdd;
		this.animDelay = m.animDelay;
		this.animIncrease = m.animIncrease;
		this.animSpeed = m.animSpeed;
		this.visible = m.visible;
		this.wasHit = m.wasHit;
		this.alpha = m.alpha;
		this.renderPass = m.renderPass;
		this.myType = m.myType;
		this.subType = m.subType;
		this.energy = m.energy;
		this.maxEnergy = m.maxEnergy;
		this.aiState = m.aiState;
		this.aiCountDown = m.aiCountDown;
		this.died = m.died;
		this.hasPlayer = m.hasPlayer;
		this.doShoot = m.doShoot;

		this.doHitSound = m.doHitSound;
		this.doMoveSound = m.doMoveSound;
		this.doExplodeSound = m.doExplodeSound;
		this.doFallSound = m.doFallSound;
		this.doLandSound = m.doLandSound;
		this.gotPlayerId = m.gotPlayerId;
		this.deleted = m.deleted;
	}

	// _x and _y are grid coordinates (shifted to pixels), some types take them as pixel positions
	public void init(int _type, int _x, int _y, int spriteSet, int subType, TileMap tilemap) {
		// Makes the instance live. Everything after this is the reset that all types share before
		// the per-type switch overrides parts of it.
		deleted = false;
		
		// -1 lets update choose the nearer player in co-op until a dropship or tank claims one.
		gotPlayerId = -1;
		
		// Default layer, overridden below by buildings, the tripod leg, the worm and the first
		// boss.
		renderPass = 2;
		
		myType = _type;
		this.subType = subType;
		// Converts grid arguments to pixels, for example _x 10 gives x 160. Coins, pickups,
		// several dropship and tank subtypes and a few others overwrite this with the raw
		// arguments as pixel positions.
		x = _x<<4;
		y = _y<<4;
		startX = x;
		startY = y;
		targetX = x;
		targetY = y;
		rotation = 0;
		xSpeed = 0;
		ySpeed = 0;
		SpriteSet = spriteSet;
		visible = true;
		alpha = 255;
		// State 0 is the start state for most types, and several cases below replace it.
		aiState = 0;
		
		// wasHit is both a hit-flash counter and, for arcade objects, a once-only flag for the
		// refusal sound.
		wasHit = 0;
		died = false;
		hasPlayer = false;
		
		doHitSound = false;
		doShoot = false;
		doMoveSound = false;
		doExplodeSound = false;
		doFallSound = false;
		doLandSound = false;
		
		// Energy defaults to 0. doHorizontal stops at a drop or jumps toward a player only when
		// energy is above 0, so zero-energy walkers are not held at ledges.
		energy = 0;
		maxEnergy = 0;
		
		// With fireDelay 0 the first shot is ready on the first tick unless the type sets a delay.
		fireDelay = 0;
		
		switch(myType) {
			case mSOLDIER:
				w = 12;
				h = 12;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				
				// Soldiers start falling at 32, i.e. 2 pixels per tick, and state 700 set below
				// holds them until they come on screen.
				ySpeed = 32;
				energy = myCanvas.getRandom(2) + 1;
				maxSpeed = 32;
			
				// Staggers the first shot by spawn column. _x 21 gives 21 % 16 = 5 and fireDelay
				// 80, which is five ticks at 16 per tick, so neighbouring soldiers don't fire
				// together.
				fireDelay = ((_x)%16)<<4;
				
				// A negative _x marks pixel coordinates passed negated. They are flipped back
				// without the shift, and the delay is recomputed because Java's % returns a
				// negative remainder for a negative _x.
				if (_x<0) {
					x = -_x;
					y = -_y;
					fireDelay = ((x)%16)<<4;
				}
				
				// State 700 keeps the soldier still until it enters the screen window checked in
				// update, then hands over to state 0.
				aiState = 700;
				
				// Subtype 2 is slower, tougher and fires rockets. Subtype 3 hides in state 701
				// until the target has passed. Subtype 4 is faster. Subtypes 3 to 5 also change
				// the weapon chosen in update's firing switch.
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
				
			// Avatars reuse the soldier's walking and frame logic in update but talk instead of
			// fighting. yIncrease is reused as the sprite row, so subtypes 10 to 18 map to rows 0
			// to 7 or -1.
			case mAVATAR:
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
						// chatOrder lists values that update's state 2 hands to fxAdd one by one.
						// A negative entry ends the list: -1 ends normally, -2 ends with a coin
						// shower and -3 refills both players.
						chatOrder[0] = 10;
						chatOrder[1] = 11;
						chatOrder[2] = 12;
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
					// Entries 19, 20 and 21 in this list get the shorter 320 delay in update; all
					// other entries get 576.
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
					// yIncrease -1 makes update skip walking in state 1, so this avatar stands
					// still. It starts hidden and already in state 1.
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
					// 999 is a coin spout. State 3 spawns a coin every tick while counting 45
					// down, and update removes it on the tick the count ends, 46 coins in all.
					case 999:
						aiState = 3;
						aiCountDown = 45;
						visible = false;
						break;
				}
				
				// Subtypes 100 to 107 are placed at the raw pixel arguments and pick frame columns
				// 11 pixels apart, e.g. 103 gives 160 + 33 = 193. State 800 waits aiCountDown
				// ticks (64, or 2 for subtype 106) and then dissolves them column by column.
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
				
				// With a negative _x the raw negative arguments are kept as the position, without
				// the sign flip the soldier case applies.
				if (_x < 0) {
					x = _x;
					y = _y;
				}
				break;
				
			// The beacon starts in state 0 with a 24-tick signal timer. energy counts contact
			// ticks in update and reaches 16 at completion.
			case mCHYM:
				w = 12;
				h = 16;
				xOffset = 25;
				yOffset = 0;
				aiCountDown = 24;
				energy = 0;
				// Subtype 999 is an invisible marker that holds the camera's softLock once it is
				// on screen.
				if (this.subType == 999) {
					visible = false;
					aiState = 999;
				}
				break;
				
			case mPLATFORM:
				// A 48 by 16 platform with no movement of its own; update only lands players on
				// its top edge.
				w = 48;
				h = 16;
				xOffset = 208;
				yOffset = 0;
				break;
				
			case mCOIN:
				// Coins take raw pixel positions, since they are spawned at other objects' pixel
				// positions. They burst upward at -(getRandom(24) + 24) with a random sideways
				// speed, and free coins disappear after 96 ticks.
				x = _x;
				y = _y;
				w = 8;
				h = 8;
				xOffset = 12;
				yOffset = 16;
				animSpeed = 2;
				ySpeed = -(myCanvas.getRandom(24)+24);
				xSpeed = (myCanvas.getRandom(8)-4)<<4;
				aiCountDown = 96;
				aiState = 0;
				// Subtype 1 coins sit still at a grid position. State 1 skips gravity and the
				// lifetime count in update, so they stay until collected.
				if (this.subType==1) {
					ySpeed = 0;
					aiState = 1;
					y = _y<<4;
					x = _x<<4;
				}
				break;
				
			// y -= 120 stands the 80 by 120 box on the spawn row: for _y 8 the top is 128 - 120 =
			// 8 and the bottom edge is 128.
			case mTRIPOD:
				w = 80;
				h = 120;
				y -= 120;
				xOffset = 0;
				yOffset = 0;
				energy = 12;
				break;
				
			// The leg box sits 46 pixels right of and 64 pixels above the grid position, and layer
			// 3 sets it apart from the default layer.
			case mTRIPODLEG:
				w = 34;
				h = 64;
				x += 46;
				y -= 64;
				xOffset = 46;
				yOffset = 56;
				renderPass = 3;
				break;
				
			// yIncrease -8 is the starting vertical acceleration. update flips it between +8 and
			// -8 each tick to hold the jetpack 16 pixels above the target.
			case mJETPACK:
				w = 15;
				h = 12;
				xOffset = 0;
				yOffset = 0;
				yIncrease = -8;
				energy = 2;
				maxSpeed = 40;
				break;
				
			case mDROPSHIP:
				animDelay = 0;
				switch(this.subType) {
					// Subtypes 0 and 2 fly across from the left. They start hidden at raw pixel
					// coordinates in state 0 and differ only in frame position.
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
					// Subtype 1 is the transport ship. It waits in state 10 with 999 energy, which
					// hitByBullet never lowers because it ignores dropships outside states 1 to 9.
					case 1:
						xSpeed = 0;
						ySpeed = 0;
						// targetY is the tile top plus 4 and the ship starts 48 pixels higher: _y
						// 6 gives y 96, targetY 100 and a starting y of 48.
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
				
			// The pop-up turret starts hidden 13 pixels below targetY, which keeps the spawn
			// height so update can raise the turret from it.
			case mBALLUP:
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
				// A larger subType gives a longer first delay: subType 2 gives 2 << 6 = 128, eight
				// ticks at normal speed once the turret is active.
				fireDelay = this.subType<<6;
				break;
				
			// y += 9 puts the 7-pixel mine on the floor of its tile, since 9 + 7 = 16.
			case mMINE:
				w = 16;
				h = 7;
				y += 9;
				xOffset = 64;
				yOffset = 0;
				aiState = 0;
				
				animSpeed = 32;
				break;
				
			// Subtype 0 is a 32 by 22 static piece left in state 0, which hitByBullet ignores and
			// update doesn't animate. Other subtypes are 12 by 12 gunners with 8 energy in state
			// 1.
			case mGUNNER:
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
				
			// Ordinary crates break by frame. Each player shot in hitByBullet moves xOffset 16
			// further, 32 to 48 to 64 to 80, and the third shot passes 64 and starts state 900.
			case mCRATE:
				w = 16;
				h = 16;
				xOffset = 16*2;
				yOffset = 38;
				
				aiState = 0;
				aiCountDown = 1;
				atEdge = false;
				
				// Subtype -99 is an indestructible block. hitByBullet returns true without damage
				// for subTypes of -99 and below, and state 20 only lets it fall.
				if (this.subType == -99) {
					xOffset = 225;
					yOffset = 118;
					aiState = 20;
					energy = 999;
					break;
				}
				
				// Other negative subtypes are two-tile crates with 16 energy in state 10, which
				// keeps both tiles marked in the map.
				if (this.subType<0) {
					w = 22;
					h = 16;
					xOffset = 16*4;
					yOffset = 71;
					aiState = 10;
					energy = 16;
				}
				
				break;
				
			// Buildings keep the raw grid arguments in startX and startY, which update uses to
			// place its tile row two rows above the spawn row.
			case mBUILDING:
				
				renderPass = 0;
				
				startX = _x;
				startY = _y;
				
				switch (this.subType) {
					case 0:
						w = 80;
						h = 69;
						// Raises the building so its bottom sits 17 pixels below the spawn tile's
						// top: with _y 8 and h 69, y becomes 128 - 52 = 76 and the bottom 145.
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
					// Subtype 2 is shifted 4 pixels left and waits 32 ticks in state 0 before its
					// doorway starts working.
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
						// Subtype 4 is stored as 3 after setup, so from here on it differs from
						// subtype 3 only in aiCountDown and targetX.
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
				
			// Subtypes 0 and 1 are vertical walls spanning down from the spawn tile, the rest
			// horizontal walls spanning right. Subtypes 1 and 3 start closed, because state 1
			// makes update call switchWall(true).
			case mDOOR:
				if (this.subType != 0 && this.subType != 1) {
					h = 16;
					w = 16;
					xOffset = 32;
					yOffset = 64;
					startY = y>>4;
					startX = x>>4;
					// scan right for the first solid tile
					while (!tilemap.isSolid(startX, startY) && startX < TileMap.MAPWIDTH) {
						startX++;
					}
					// targetX is the last free column before the solid tile found by the scan:
					// spawn column 5 with the first solid at 9 gives a span of columns 5 to 8.
					// startX is then reset to the spawn column for switchWall.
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
					while (!tilemap.isSolid(startX, startY) && startY < TileMap.MAPHEIGHT) {
						startY++;
					}
					// Same as the horizontal case, on rows: spawn row 3 with solid row 7 gives
					// targetY 6 and a span of rows 3 to 6.
					targetY = startY-1;
					startY = y>>4;
					if (this.subType == 1) {
						aiState = 1;
					} else {
						aiState = 0;
					}
				}
				// aiCountDown 0 lets the first bSWITCH bullet toggle the door at once; the door
				// object itself stays hidden.
				aiCountDown = 0;
				visible = false;
				break;
				
			// The bouncing mine starts with 4 energy, which update halves into its frame row, and
			// xSpeed 0 until a hit pushes it.
			case mBOUNCER:
				w = 12;
				h = 12;
				xOffset = 80;
				yOffset = 0;
				xSpeed = 0;
				energy = 4;
				aiState = 0;
				// Subtype 999 is the kind the fourth boss spawns at a pixel position.
				if (this.subType == 999) {
					x = _x;
					y = _y;
				}
				break;
				
			// startX and startY hold the tank's frame origin, 0,86 for subtypes 0 and 1 and 96,118
			// for subtype 2, which update alternates around to animate the treads.
			case mTANK:
				w = 32;
				h = 32;
				xOffset = 0;
				yOffset = 86;
				startX = 0;
				startY = 86;
				switch(this.subType) {
					case 0:
						energy = 16;
						aiState = 0;
						myDirection = -1;
						fireDelay = 384;
						break;
					// Subtype 1 is an empty tank a player can ride, placed at raw pixel
					// coordinates with 64 energy in state 10.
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
				
			// Drums mark their tile in the map while grounded and are launched after two ordinary
			// hits.
			case mDRUM:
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
				
			// Worms pick their frame column from subType in steps of 48 and hide one tile below
			// the spawn row; targetY keeps that lowered y.
			case mWORM:
				w = 47;
				h = 16;
				xOffset = this.subType*48;
				yOffset = 118;
				y += 16;
				aiState = 0;
				energy = 48;
				
				targetY = y;
				
				renderPass = 1;
				visible = false;
				break;
				
			// Fireballs launch left and up at random speeds, e.g. getRandom(4) returning 2 gives
			// xSpeed -48. Subtype 1 uses a fixed -48,-48 and bounces along the ground instead.
			case mFIREBALL:
				w = 16;
				h = 16;
				xOffset = 128;
				yOffset = 102;
				aiState = 0;
				energy = 4;
				xSpeed = -(myCanvas.getRandom(4)+1)<<4;
				ySpeed = -(myCanvas.getRandom(6)+8)<<4;
				
				if (this.subType==1) {
					xSpeed = -48;
					ySpeed = -48;
				}
				
				break;
				
			// Arcade objects share one 16 by 26 layout with a frame column of subType * 16 and are
			// raised 10 pixels. targetX -1 is the marker that state 99 has not yet locked the
			// screen.
			case mARCADE:
				yOffset = 166;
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
				
			// The marker is hidden and has no box; update removes it when myPlayer reaches it.
			case mGENERAL:
				visible = false;
				aiState = 0;
				aiCountDown = 0;
				break;
				
			// A 9 by 3 pipe that update toggles between quiet and steaming.
			case mSTEAMPIPE:
				aiState = 0;
				aiCountDown = 0;
				
				xOffset = 80;
				yOffset = 38;
				w = 9;
				h = 3;
				break;
				
			// y += 6 puts the 10-pixel chicken on the floor of its tile, and the random terms vary
			// its starting frame.
			case mCHICKEN:
				w = 10;
				h = 10;
				y += 6;
				xOffset = 160 + myCanvas.getRandom(2)*10;
				yOffset = 165 + myCanvas.getRandom(1)*10;
				aiState = 0;
				aiCountDown = 0;
				energy = 8;
				break;
				
			// targetY remembers the spawn height and the boss starts 23 pixels lower. State 1
			// raises floatY by 4 sixteenths per tick, so rising the 23 pixels takes 92 ticks.
			case mBOSS1:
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
				
			// Raised 92 so the 108-pixel body ends at the bottom of the spawn tile.
			case mBOSS2:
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
				
			// targetY here is not a position but how far the upper part is lowered, 39 at the
			// start. update lowers it toward 0, and hitByBullet accepts hits only while it is 16
			// or less.
			case mBOSS3:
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
				
			case mBOSS4:
				w = 128;
				h = 64;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				aiCountDown = 0;
				energy = 128;

				animDelay = 64;
				
				targetY = y+16;
				y = -128;
				renderPass = 2;
				break;	
				
			case mBOSS5:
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
				
			// The countdown loop starting at 6 clears indices 5 down to 0, retracting all six
			// platforms; y 160 starts the boss below the play area.
			case mBOSS6:
				w = 93;
				h = 86;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				aiCountDown = 0;
				energy = 128;
				myDirection = -1;
				
				int part = 6;
				while (--part>=0) {
					myParts[part] = 0;
				}
				y = 160;
				
				break;
				
			case mBOSS7:
				w = 166;
				h = 109;
				xOffset = 0;
				yOffset = 0;
				aiState = 0;
				aiCountDown = 0;
				energy = 128;
				myDirection = -1;
				
				// The two body parts start with 40 points each, drained by hits in hitByBullet.
				myParts[0] = 40;
				myParts[1] = 40;
				
				animIncrease = -1;
				
				// targetY is 16 below the spawn top minus the height, e.g. y 128 gives 128 + 16 -
				// 109 = 35; state 1 in update compares floatY against it.
				targetY = 16+y;
				
				targetY -= h;
				
				y = 160;
				break;
				
			// Pickups use raw pixel coordinates and live 256 ticks, or 96 for subtypes 0 and 1;
			// the frame sizes differ per subtype.
			case mPICKUP:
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
				// A small upward hop of one pixel per tick before gravity takes over.
				ySpeed = -16;
				
				break;
		}
		// Syncs the fixed-point position after all per-type changes to x and y, so none of the
		// cases above needs to touch floatX or floatY.
		floatX = x<<4;
		floatY = y<<4;
		
		// Starts the animation timer from animSpeed; types that don't set animSpeed above get the
		// value an earlier use left.
		animDelay = animSpeed;
	}
    /**
     * Chat list for avatars, up to 20 entries read in order by update. init fills only the entries
     * a subtype needs and leaves the rest as they were.
     */
    int[] chatOrder = new int[20];
    /**
     * Six per-part counters. The sixth boss keeps one per side platform, the seventh boss uses the
     * first two as body-part hit points, and getFinger reads them.
     */
    int[] myParts = new int[6];

    /**
     * Advances this object by one tick. It picks a target player, tests whether that player
     * overlaps the box, then runs the branch for myType. Most branches read and write myMap's
     * scroll, shake and slow-motion fields and call into myPlayer and myPlayer2, and both players
     * are dereferenced by several branches even outside co-op, so neither may be null.
     */
    public void update(TileMap myMap, Player myPlayer, Player myPlayer2, int screenW) {
        Player target;
        // In co-op a claimed player stays the target. Otherwise the nearer one by |dy| + 2|dx| is
        // chosen: player 1 at dx 30, dy 0 scores 60, player 2 at dx 10, dy 30 scores 50, so player
        // 2 is the target.
        if (myMap.isCOOP) {
            switch (this.gotPlayerId) {
                case 1:
                    target = myPlayer;
                    break;
                case 2:
                    target = myPlayer2;
                    break;
                default:
                    // pick the closer player, horizontal distance counts double
                    target = Math.abs(myPlayer2.y - this.y) + (Math.abs(myPlayer2.x - this.x) << 1) < Math.abs(myPlayer.y - this.y) + (Math.abs(myPlayer.x - this.x) << 1) ? myPlayer2 : myPlayer;
                    // Touching wins over distance: a live player overlapping the box becomes the
                    // target, with player 1 checked first.
                    if (checkHitPlayer(myPlayer.x, myPlayer.y) && !myPlayer.Died) {
                        target = myPlayer;
                    } else if (checkHitPlayer(myPlayer2.x, myPlayer2.y) && !myPlayer2.Died) {
                        target = myPlayer2;
                    }
                    break;
            }
        } else {
            // Outside co-op the target is always myPlayer, even when myPlayer2 is present.
            target = myPlayer;
        }
        // hitByPlayer stays false for a dead target, so a dead player collects and triggers
        // nothing through it.
        boolean hitByPlayer = false;
        if (!target.Died) {
            hitByPlayer = checkHitPlayer(target.x, target.y);
        }
        switch (this.myType) {
            case mPICKUP:
                // Pickups fall before the grab test, which uses the overlap computed above at last
                // tick's position.
                doGravity(myMap);
                // A player in a tank can't collect, and givePickup applies the effect to the
                // target rather than always to myPlayer.
                if (hitByPlayer && !target.inTank) {
                    this.died = true;
                    givePickup(target);
                }
                // On every fourth value of aiCountDown the frame toggles between two columns per
                // subtype, e.g. subtype 3 swaps 24 and 35; subtypes 0 and 1 keep one frame.
                if (this.aiCountDown % 4 == 0) {
                    switch (this.subType) {
                        case 2:
                            if (this.xOffset == 0) {
                                this.xOffset = 12;
                            } else {
                                this.xOffset = 0;
                            }
                            break;
                        case 3:
                            if (this.xOffset == 35) {
                                this.xOffset = 24;
                            } else {
                                this.xOffset = 35;
                            }
                            break;
                        case 4:
                            if (this.xOffset == 46) {
                                this.xOffset = 56;
                            } else {
                                this.xOffset = 46;
                            }
                            break;
                        case 5:
                            if (this.xOffset == 44) {
                                this.xOffset = 51;
                            } else {
                                this.xOffset = 44;
                            }
                            break;
                        case 6:
                            if (this.xOffset == 0) {
                                this.xOffset = 10;
                            } else {
                                this.xOffset = 0;
                            }
                            break;
                        case 7:
                            if (this.xOffset == 20) {
                                this.xOffset = 31;
                            } else {
                                this.xOffset = 20;
                            }
                            break;
                        case 8:
                            if (this.xOffset == 43) {
                                this.xOffset = 54;
                            } else {
                                this.xOffset = 43;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Blinks during the last 16 ticks: visible when aiCountDown is a multiple of 4, so
                // 16 and 12 show while 15, 14 and 13 hide.
                if (this.aiCountDown <= 16 && this.aiCountDown % 4 != 0) {
                    this.visible = false;
                } else {
                    this.visible = true;
                }
                // The lifetime pauses while the map is in a door, and the pickup is removed only
                // once the count is already 0 at the start of a tick.
                if (this.aiCountDown > 0) {
                    if (!myMap.isInDoor) {
                        this.aiCountDown--;
                    }
                } else {
                    this.died = true;
                }
                break;
            case mSOLDIER:
                // A tank rolling over a soldier crushes it at once; the 5 points go to myPlayer
                // whichever player drives.
                if (hitByPlayer && target.inTank) {
                    for (int cnt = 0; cnt < 4; cnt++) {
                        myCanvas.fxAdd(this.x, this.y, FX.fPARTICLE, 1);
                    }
                    myPlayer.addScore(5);
                    this.died = true;
                    return;
                }
                // In platformer mode touching a soldier is a fight: the stomp test below kills the
                // soldier, any other contact kills the target.
                if (hitByPlayer && myMap.isPlatformer) {
                    // stomped from above
                    if (target.y + Player.PL_HEIGHT >= this.y && target.y < this.y && !target.onGround) {
                        this.died = true;
                        // The target is set on top of the soldier, in both pixel and fixed-point
                        // y, and bounced up at 64.
                        target.y = this.y - Player.PL_HEIGHT;
                        target.floatY = target.y << 4;
                        target.ySpeed = -64;
                        return;
                    }
                    // lives 0 plus initDie kills the target outright; the frame and push below
                    // depend on its facing and on the soldier's movement.
                    target.lives = 0;
                    target.initDie();
                    // Frame 60 goes with a push opposite to the target's facing and frame 72 with
                    // a push along it. Facing right, a soldier moving left throws the target left
                    // at -64 with frame 60.
                    if (target.myDirection > 0) {
                        if (this.xSpeed < 0) {
                            target.Frame = 60;
                            target.xSpeed = -64;
                        } else {
                            target.Frame = 72;
                            target.xSpeed = 64;
                        }
                    } else if (this.xSpeed > 0) {
                        target.Frame = 60;
                        target.xSpeed = 64;
                    } else {
                        target.Frame = 72;
                        target.xSpeed = -64;
                    }
                } else {
                    // Soldier states: 0 falls into place, 1 wanders, 2 chases and shoots, 700 and
                    // 701 wait off screen or hidden, 900 tumbles after death and 999 fades out.
                    switch (this.aiState) {
                        case 0:
                            doGravity(myMap);
                            // Falls until grounded or until the tile two rows below its top is
                            // solid, then starts chasing in state 2.
                            if (this.onGround || myMap.isSolid(this.x >> 4, (this.y >> 4) + 2)) {
                                this.aiState = 2;
                            }
                            this.myDirection = -1;
                            break;
                        case 1:
                            doGravity(myMap);
                            // Notices the target within 96 pixels either side and from 8 above to
                            // 32 below its top, and switches to the chase.
                            if (target.x > this.x - 96 && target.x < this.x + 96 && target.y > this.y - 8 && target.y < this.y + 32) {
                                this.aiState = 2;
                            } else if (this.aiCountDown > 0) {
                                // Counts the wander timer by 16 >> slowMoFactor: 16 at normal
                                // speed, 2 at slowMoFactor 3.
                                this.aiCountDown -= 16 >> myMap.slowMoFactor;
                                // When standing still the soldier may turn around on multiples of
                                // 96 if getRandom(24) is below 8; otherwise it walks and reverses
                                // on walls while alive.
                                if (this.xSpeed == 0 && this.aiCountDown % 96 == 0 && myCanvas.getRandom(24) < 8) {
                                    this.myDirection = -this.myDirection;
                                } else {
                                    doHorizontal(myMap, target);
                                    if (this.hitWall && this.energy > 0) {
                                        this.xSpeed = -this.xSpeed;
                                    }
                                }
                            } else {
                                // Picks the next wander. r of 20 to 39 walks left and 40 or more
                                // walks right for (getRandom(48) + 16) << 4, e.g. getRandom
                                // returning 20 gives 576, 36 ticks. A low r or an already moving
                                // soldier stands still for 768, 48 ticks.
                                int r = myCanvas.getRandom(60);
                                if (r >= 20 && this.xSpeed == 0) {
                                    if (r < 40) {
                                        this.xSpeed = -16;
                                        this.aiCountDown = (myCanvas.getRandom(48) + 16) << 4;
                                    } else {
                                        this.xSpeed = 16;
                                        this.aiCountDown = (myCanvas.getRandom(48) + 16) << 4;
                                    }
                                } else {
                                    this.xSpeed = 0;
                                    this.aiCountDown = 768;
                                }
                            }
                            if (this.xSpeed < 0) {
                                this.myDirection = -1;
                            } else if (this.xSpeed > 0) {
                                this.myDirection = 1;
                            }
                            break;
                        case 2:
                            doGravity(myMap);
                            // Chases with 8 per tick acceleration outside a 24-pixel dead zone. A
                            // reversal first zeroes the opposite speed, so a turn starts from 0
                            // and reaches maxSpeed 32 in four ticks.
                            if (target.x < this.x - 24) {
                                if (this.xSpeed > 0) {
                                    this.xSpeed = 0;
                                }
                                this.xSpeed -= 8;
                                this.myDirection = -1;
                                if (this.xSpeed <= (-this.maxSpeed)) {
                                    this.xSpeed = -this.maxSpeed;
                                }
                            } else if (target.x > this.x + 24) {
                                if (this.xSpeed < 0) {
                                    this.xSpeed = 0;
                                }
                                this.xSpeed += 8;
                                this.myDirection = 1;
                                if (this.xSpeed >= this.maxSpeed) {
                                    this.xSpeed = this.maxSpeed;
                                }
                            }
                            doHorizontal(myMap, target);
                            // A wall hit while grounded makes the soldier hop with a twirl effect,
                            // -64 for subtype 2 and -96 for the others, unless the target has
                            // exactly its x. Soldiers in the air outside platformer mode just
                            // stop.
                            if (this.hitWall && !this.atEdge) {
                                if (this.onGround && target.x > this.x) {
                                    myCanvas.fxAdd(this.x + 4, this.y + 4, FX.fTWIRLLAND, 0);
                                    if (this.subType == 2) {
                                        this.ySpeed = -64;
                                    } else {
                                        this.ySpeed = -96;
                                    }
                                } else if (this.onGround && target.x < this.x) {
                                    myCanvas.fxAdd(this.x + 4, this.y + 4, FX.fTWIRLLAND, 0);
                                    if (this.subType == 2) {
                                        this.ySpeed = -64;
                                    } else {
                                        this.ySpeed = -96;
                                    }
                                } else if (!myMap.isPlatformer) {
                                    this.xSpeed = 0;
                                }
                            }
                            // Subtype 2 reverses at a ledge at full speed and steps one move back
                            // so it doesn't start the next tick over the drop.
                            if (this.subType == 2 && this.atEdge) {
                                if (this.xSpeed < 0) {
                                    this.xSpeed = this.maxSpeed;
                                    this.floatX += this.xSpeed;
                                } else {
                                    this.xSpeed = -this.maxSpeed;
                                    this.floatX += this.xSpeed;
                                }
                            }
                            if (this.fireDelay > 0) {
                                this.fireDelay -= 16 >> myMap.slowMoFactor;
                            }
                            // Every reload value here is a multiple of 16, so stepping down by 16,
                            // 8, 4, 2 or 1 lands exactly on 0 and this test fires. Soldiers never
                            // shoot in platformer mode.
                            if (this.fireDelay == 0 && !myMap.isPlatformer) {
                                switch (this.subType) {
                                    case 2:
                                        // The rocket soldier fires only when facing the target and
                                        // the target is within 240 pixels across and from 48 above
                                        // to 64 below. Recoil nudges it away from the shot, and it
                                        // hops if grounded.
                                        if (target.x > this.x - 240 && target.x < this.x + 240 && target.y > this.y - 48 && target.y < this.y + 64) {
                                            if (this.myDirection < 0 && target.x < this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bROCKET, this.x, this.y, this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 256;
                                                if (this.onGround) {
                                                    this.ySpeed = -16;
                                                }
                                                this.xSpeed = 8;
                                                this.doShoot = true;
                                            }
                                            if (this.myDirection > 0 && target.x > this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bROCKET, this.x, this.y, this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 256;
                                                if (this.onGround) {
                                                    this.ySpeed = -16;
                                                }
                                                this.xSpeed = -8;
                                                this.doShoot = true;
                                            }
                                        }
                                        break;
                                    case 3:
                                        // Flamers need the target roughly level, from 16 above to
                                        // 24 below. They refire every 64, four ticks, but request
                                        // the sound only on every 24th world tick.
                                        if (target.y + 16 > this.y && target.y < this.y + 24) {
                                            if (this.myDirection < 0 && target.x < this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bFLAME, this.x - 8, this.y + myCanvas.getRandom(3), this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 64;
                                                if (myMap.worldAge % 24 == 0) {
                                                    this.doShoot = true;
                                                }
                                            }
                                            if (this.myDirection > 0 && target.x > this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bFLAME, this.x + 12, this.y + myCanvas.getRandom(3), this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 64;
                                                if (myMap.worldAge % 24 == 0) {
                                                    this.doShoot = true;
                                                }
                                            }
                                        }
                                        break;
                                    case 4:
                                        // Electro soldiers allow a deeper band, down to 48 below,
                                        // and refire every 192, twelve ticks.
                                        if (target.y + 16 > this.y && target.y < this.y + 48) {
                                            if (this.myDirection < 0 && target.x < this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bELECTRO, this.x - 8, this.y + 4 + myCanvas.getRandom(3), this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 192;
                                                this.doShoot = true;
                                            }
                                            if (this.myDirection > 0 && target.x > this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bELECTRO, this.x + 12, this.y + 4 + myCanvas.getRandom(3), this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 192;
                                                this.doShoot = true;
                                            }
                                        }
                                        break;
                                    case 5:
                                        // Triple-flame soldiers use the same band and reload as
                                        // the electro ones.
                                        if (target.y + 16 > this.y && target.y < this.y + 48) {
                                            if (this.myDirection < 0 && target.x < this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bTRIPLEFLAME, this.x - 8, this.y + 4 + myCanvas.getRandom(3), this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 192;
                                                this.doShoot = true;
                                            }
                                            if (this.myDirection > 0 && target.x > this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bTRIPLEFLAME, this.x + 12, this.y + 4 + myCanvas.getRandom(3), this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 192;
                                                this.doShoot = true;
                                            }
                                        }
                                        break;
                                    default:
                                        // Plain soldiers fire bullets every 256, sixteen ticks,
                                        // with a tiny hop and an 8 recoil away from the shot, and
                                        // raise no shot sound.
                                        if (target.y + 16 > this.y && target.y < this.y + 24) {
                                            if (this.myDirection < 0 && target.x < this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBULLET, this.x, this.y + 6 + myCanvas.getRandom(2), this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 256;
                                                if (this.onGround) {
                                                    this.ySpeed = -6;
                                                }
                                                this.xSpeed += 8;
                                            }
                                            if (this.myDirection > 0 && target.x > this.x) {
                                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBULLET, this.x, this.y + 6 + myCanvas.getRandom(2), this.myDirection);
                                                myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                                                this.fireDelay = 256;
                                                if (this.onGround) {
                                                    this.ySpeed = -6;
                                                }
                                                this.xSpeed -= 8;
                                            }
                                        }
                                        break;
                                }
                            }
                            break;
                        // Dormant until x is between 16 pixels left of the screen and 32 past its
                        // right edge.
                        case 700:
                            if (this.x < myMap.worldOffset + screenW + 32 && this.x > myMap.worldOffset - 16) {
                                this.aiState = 0;
                            }
                            break;
                        case 701:
                            // The hidden soldier waits until the target is more than 32 pixels to
                            // its right, then jumps out facing right with a burst of smoke.
                            if (target.x > this.x + 32) {
                                this.aiState = 0;
                                this.ySpeed = -72;
                                this.myDirection = 1;
                                this.visible = true;
                                for (int cnt = 0; cnt < 4; cnt++) {
                                    myCanvas.fxAdd(this.x + myCanvas.getRandom(8), this.y - myCanvas.getRandom(4), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                                }
                            }
                            break;
                        case 900:
                            // Death tumble: hitByBullet set yIncrease to -24, and each landing
                            // adds 18 and bounces with that speed. -24 becomes -6 for one small
                            // bounce, then 12 ends it at 0 and starts the 32-tick fade.
                            doGravity(myMap);
                            if (this.onGround) {
                                this.yIncrease += 18;
                                if (this.yIncrease >= 0) {
                                    this.yIncrease = 0;
                                    this.aiState = 999;
                                    this.aiCountDown = 32;
                                    // The kill is counted for myPlayer, and counted again as a
                                    // grenade kill while its weapon is 6.
                                    myPlayer.killCount++;
                                    if (myPlayer.weapon == 6) {
                                        myPlayer.grenadeKillCount++;
                                    }
                                }
                                this.ySpeed = this.yIncrease;
                            }
                            doHorizontal(myMap, target);
                            if (this.hitWall) {
                                this.xSpeed = -this.xSpeed;
                            }
                            break;
                        case 999:
                            if (this.aiCountDown > 0) {
                                this.aiCountDown--;
                            } else {
                                this.died = true;
                            }
                            // Same blink as the pickup: visible on multiples of 4 during the last
                            // 16 ticks.
                            if (this.aiCountDown <= 16 && this.aiCountDown % 4 != 0) {
                                this.visible = false;
                            } else {
                                this.visible = true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                // States below 900 animate, and subtype 5 also leaves a flame bullet every third
                // world tick.
                if (this.aiState < 900) {
                    if (this.subType == 5 && myMap.worldAge % 3 == 0) {
                        myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bFLAME, this.x, this.y, 0);
                    }
                    // The sprite row is subType * 24, plus 12 when facing left, e.g. subtype 2
                    // facing left is row 60.
                    if (this.myDirection < 0) {
                        this.yOffset = this.subType * 24 + 12;
                    } else if (this.myDirection > 0) {
                        this.yOffset = this.subType * 24;
                    }
                    // Frame choice: while animDelay runs nothing changes. Otherwise rising shows
                    // 36, falling faster than 16 shows 48, other time in the air shows 0, walking
                    // cycles through 12, 24 and a random 0 or 12, and standing mostly shows 12.
                    if (this.animDelay > 0) {
                        this.animDelay -= 16 >> myMap.slowMoFactor;
                    } else if (this.ySpeed < 0) {
                        this.xOffset = 36;
                    } else if (this.ySpeed > 16) {
                        this.xOffset = 48;
                    } else if (!this.onGround) {
                        this.xOffset = 0;
                    } else if (this.xSpeed != 0) {
                        // Entering a walk from another frame resets to 12 with a 64 timer; at
                        // normal speed each walk frame then holds for five ticks before the next
                        // change.
                        if (this.animDelay > 64 || this.xOffset > 24) {
                            this.animDelay = 64;
                            this.xOffset = 12;
                        }
                        if (this.animDelay > 0) {
                            this.animDelay--;
                        } else {
                            if (this.xOffset < 24) {
                                this.xOffset = 24;
                            } else if (myCanvas.getRandom(8) < 4) {
                                this.xOffset = 0;
                            } else {
                                this.xOffset = 12;
                            }
                            this.animDelay = 64;
                        }
                    } else if (myCanvas.getRandom(96) < 8) {
                        this.xOffset = 0;
                    } else {
                        this.xOffset = 12;
                    }
                }
                // Off-world removal applies only to active soldiers; dormant ones in states 700
                // and 701 and dying ones are left alone.
                if (this.aiState < 700) {
                    checkOffWorld(myMap, screenW);
                }
                break;
            case mAVATAR:
                // Avatar states: 0 falls into place, 1 wanders and waits to be touched, 2 talks, 3
                // showers coins, 700 waits off screen, 800 vanishes, and 900 and 999 tumble and
                // fade.
                switch (this.aiState) {
                    case 0:
                        doGravity(myMap);
                        if (this.onGround || myMap.isSolid(this.x >> 4, (this.y >> 4) + 2)) {
                            this.aiState = 1;
                        }
                        this.myDirection = -1;
                        break;
                    case 1:
                        // yIncrease below 0, which init gives subtype 14, keeps the avatar in
                        // place; the others wander like soldiers.
                        if (this.yIncrease >= 0) {
                            doGravity(myMap);
                            if (this.aiCountDown > 0) {
                                this.aiCountDown -= 16 >> myMap.slowMoFactor;
                                if (this.xSpeed == 0 && this.aiCountDown % 96 == 0 && myCanvas.getRandom(24) < 8) {
                                    this.myDirection = -this.myDirection;
                                } else {
                                    doHorizontal(myMap, target);
                                    if (this.hitWall) {
                                        this.xSpeed = -this.xSpeed;
                                    }
                                }
                            } else {
                                int r = myCanvas.getRandom(60);
                                if (r >= 20 && this.xSpeed == 0) {
                                    if (r < 40) {
                                        this.xSpeed = -16;
                                        this.aiCountDown = (myCanvas.getRandom(48) + 16) << 4;
                                    } else {
                                        this.xSpeed = 16;
                                        this.aiCountDown = (myCanvas.getRandom(48) + 16) << 4;
                                    }
                                } else {
                                    this.xSpeed = 0;
                                    this.aiCountDown = 768;
                                }
                            }
                            if (this.xSpeed < 0) {
                                this.myDirection = -1;
                            } else if (this.xSpeed > 0) {
                                this.myDirection = 1;
                            }
                        }
                        if (this.fireDelay > 0) {
                            this.fireDelay -= 16 >> myMap.slowMoFactor;
                        }
                        // Touching the avatar while fireDelay is 0 starts its chat if chatOrder[0]
                        // is positive. After the chat chatOrder[0] is -1, so later touches only
                        // show a short fRATAT with value 2 and wait 128.
                        if (this.fireDelay == 0 && hitByPlayer) {
                            if (this.chatOrder[0] > 0) {
                                this.aiState = 2;
                                this.aiCountDown = 0;
                            } else {
                                if (this.myDirection > 0) {
                                    myCanvas.fxAdd(this.x - myCanvas.getRandom(16), this.y - (myCanvas.getRandom(12) + 12), FX.fRATAT, 2);
                                } else {
                                    myCanvas.fxAdd(this.x + myCanvas.getRandom(16), this.y - (myCanvas.getRandom(12) + 12), FX.fRATAT, 2);
                                }
                                this.fireDelay = 128;
                            }
                        }
                        break;
                    case 2:
                        doGravity(myMap);
                        // While talking it stands still under gravity and turns to face the target
                        // beyond 6 pixels; aiCountDown is the index into chatOrder.
                        this.xSpeed = 0;
                        if (target.x < this.x - 6) {
                            this.myDirection = -1;
                        } else if (target.x > this.x + 6) {
                            this.myDirection = 1;
                        }
                        if (this.fireDelay > 0) {
                            this.fireDelay -= 16 >> myMap.slowMoFactor;
                            // While the current entry is 2 the bubble repeats each time fireDelay
                            // passes a multiple of 256 above 16.
                            if (this.chatOrder[this.aiCountDown] == 2) {
                                if (this.fireDelay % 256 == 0 && this.fireDelay > 16) {
                                    if (this.myDirection > 0) {
                                        myCanvas.fxAdd(this.x - myCanvas.getRandom(16), this.y - (myCanvas.getRandom(12) + 12), FX.fRATAT, 2);
                                    } else {
                                        myCanvas.fxAdd(this.x + myCanvas.getRandom(16), this.y - (myCanvas.getRandom(12) + 12), FX.fRATAT, 2);
                                    }
                                }
                            }
                        } else {
                            // When the wait ends the current entry is shown, the wait is set and
                            // the index advances. The first entry shows on the tick the chat
                            // starts, because fireDelay was 0.
                            if (this.myDirection > 0) {
                                myCanvas.fxAdd(this.x - myCanvas.getRandom(16), this.y - (myCanvas.getRandom(12) + 12), FX.fRATAT, this.chatOrder[this.aiCountDown]);
                            } else {
                                myCanvas.fxAdd(this.x + myCanvas.getRandom(16), this.y - (myCanvas.getRandom(12) + 12), FX.fRATAT, this.chatOrder[this.aiCountDown]);
                            }
                            // 576 is 36 ticks at normal speed; entries 19 to 21 use 320, 20 ticks.
                            this.fireDelay = 576;
                            if (this.chatOrder[this.aiCountDown] > 18 && this.chatOrder[this.aiCountDown] < 22) {
                                this.fireDelay = 320;
                            }
                            this.aiCountDown++;
                            // The entry after the one just shown is checked for a terminator.
                            // Subtype 10's list 10, 11, 12, -2 shows three lines and then a
                            // 16-tick coin shower in state 3.
                            if (this.chatOrder[this.aiCountDown] == -2) {
                                this.aiState = 3;
                                this.aiCountDown = 15;
                                this.chatOrder[0] = -1;
                            }
                            // -3 refills lives and ammo of both players to their maximums and ends
                            // the chat.
                            if (this.chatOrder[this.aiCountDown] == -3) {
                                myPlayer.lives = myPlayer.maxLives;
                                myPlayer.ammo = myPlayer.maxAmmo;
                                myPlayer2.lives = myPlayer2.maxLives;
                                myPlayer2.ammo = myPlayer2.maxAmmo;
                                this.doHitSound = true;
                                this.chatOrder[0] = -1;
                                this.aiState = 1;
                            }
                            // -1 ends the chat and releases a bSWITCH bullet at the avatar, the
                            // bullet type hitByBullet lets toggle doors.
                            if (this.chatOrder[this.aiCountDown] == -1) {
                                this.chatOrder[0] = -1;
                                this.aiState = 1;
                                myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bSWITCH, this.x, this.y, 0);
                            }
                        }
                        break;
                    case 3:
                        // Coin shower: one coin per tick until the countdown ends, then back to
                        // wandering; subtype 999 is removed instead.
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.aiState = 1;
                            if (this.subType == 999) {
                                this.died = true;
                            }
                        }
                        myCanvas.monsterAdd(mCOIN, this.x, this.y - 10, 3, 0);
                        break;
                    case 700:
                        if (this.x < myMap.worldOffset + screenW + 32 && this.x > myMap.worldOffset - 16) {
                            this.aiState = 0;
                        }
                        break;
                    // Waits out aiCountDown, then emits one fVANISH per pixel column, passing the
                    // frame column xOffset + cnt, and is removed.
                    case 800:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            for (int cnt = this.w - 1; cnt >= 0; cnt--) {
                                myCanvas.fxAdd(this.x + cnt, this.y, FX.fVANISH, this.xOffset + cnt);
                            }
                            this.died = true;
                        }
                        break;
                    case 900:
                        doGravity(myMap);
                        if (this.onGround) {
                            this.yIncrease += 18;
                            if (this.yIncrease >= 0) {
                                this.yIncrease = 0;
                                this.aiState = 999;
                                this.aiCountDown = 32;
                            }
                            this.ySpeed = this.yIncrease;
                        }
                        doHorizontal(myMap, target);
                        if (this.hitWall) {
                            this.xSpeed = -this.xSpeed;
                        }
                        break;
                    case 999:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.died = true;
                        }
                        if (this.aiCountDown <= 16 && this.aiCountDown % 4 != 0) {
                            this.visible = false;
                        } else {
                            this.visible = true;
                        }
                        break;
                    default:
                        break;
                }
                // Same frame logic as the soldier, but with yIncrease as the row and skipped from
                // state 800 on.
                if (this.aiState < 800) {
                    if (this.myDirection < 0) {
                        this.yOffset = this.yIncrease * 24 + 12;
                    } else if (this.myDirection > 0) {
                        this.yOffset = this.yIncrease * 24;
                    }
                    if (this.animDelay > 0) {
                        this.animDelay -= 16 >> myMap.slowMoFactor;
                    } else if (this.ySpeed < 0) {
                        this.xOffset = 36;
                    } else if (this.ySpeed > 16) {
                        this.xOffset = 48;
                    } else if (!this.onGround) {
                        this.xOffset = 0;
                    } else if (this.xSpeed != 0) {
                        if (this.animDelay > 64 || this.xOffset > 24) {
                            this.animDelay = 64;
                            this.xOffset = 12;
                        }
                        if (this.animDelay > 0) {
                            this.animDelay--;
                        } else {
                            if (this.xOffset < 24) {
                                this.xOffset = 24;
                            } else if (myCanvas.getRandom(8) < 4) {
                                this.xOffset = 0;
                            } else {
                                this.xOffset = 12;
                            }
                            this.animDelay = 64;
                        }
                    } else if (myCanvas.getRandom(96) < 8) {
                        this.xOffset = 0;
                    } else {
                        this.xOffset = 12;
                    }
                }
                break;
            case mCHYM:
                // Beacon: state 0 signals every 25 ticks, 24 of countdown plus the reload tick,
                // and the first touch moves it to state 1.
                switch (this.aiState) {
                    case 0:
                        this.xOffset = 25;
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            myCanvas.fxAdd(this.x + 8, this.y - 3, FX.fSIGNAL, 0);
                            this.aiCountDown = 24;
                        }
                        if (hitByPlayer) {
                            this.aiState = 1;
                        }
                        break;
                    case 1:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            myCanvas.fxAdd(this.x + 8, this.y - 3, FX.fSIGNAL, 0);
                            this.aiCountDown = 24;
                        }
                        // Each tick of contact in state 1 adds one energy and shows energy << 2 on
                        // myPlayer's beacon, e.g. 10 shows 40; 16 contact ticks complete it.
                        if (hitByPlayer) {
                            this.energy++;
                            myPlayer.beacon = this.energy << 2;
                            myPlayer.showBeacon = true;
                            myPlayer.isBeacon = true;
                            // On completion the bar is hidden with -1 and a bBUILDINGDESTROY
                            // bullet is released here, the type hitByBullet accepts for bringing
                            // down subtype 0 buildings; five coins drop and the beacon is removed.
                            if (this.energy >= 16) {
                                this.energy = 16;
                                myPlayer.beacon = -1;
                                this.aiState = 2;
                                this.xOffset = 13;
                                this.doHitSound = true;
                                myCanvas.fxAdd(this.x + myCanvas.getRandom(32) - 16, this.y - 12, FX.fZING, 0);
                                myCanvas.bulletAdd(Bullets.OWNER_PLAYER, Bullets.bBUILDINGDESTROY, this.x, this.y, 0);
                                for (int cnt = 0; cnt < 2; cnt++) {
                                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y - myCanvas.getRandom(this.h), FX.fDEBRI, 0);
                                }
                                for (int cnt = 0; cnt < 5; cnt++) {
                                    myCanvas.monsterAdd(mCOIN, this.x, this.y, 3, 0);
                                }
                                this.died = true;
                            }
                        }
                        break;
                    case 2:
                        this.xOffset = 13;
                        break;
                    case 999:
                        // The marker holds softLock 80 pixels left of itself each tick once it is
                        // left of the screen's right edge.
                        if (this.x < myMap.worldOffset + screenW) {
                            myMap.softLock = this.x - 80;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case mPLATFORM:
                // Lands a player who overlaps the platform and is not rising: the player is set on
                // the top edge in both y values with ySpeed 0. The right edge ends 4 pixels short
                // of x + w.
                if (myPlayer.x <= (this.x + this.w) - 4 && myPlayer.x + Player.PL_WIDTH >= this.x && myPlayer.y < this.y + this.h && myPlayer.y + Player.PL_HEIGHT >= this.y && myPlayer.ySpeed >= 0) {
                    myPlayer.y = this.y - Player.PL_HEIGHT;
                    myPlayer.floatY = myPlayer.y << 4;
                    myPlayer.setOnGround();
                    myPlayer.ySpeed = 0;
                }
                // The second player is checked the same way, in co-op or not.
                if (myPlayer2.x <= (this.x + this.w) - 4 && myPlayer2.x + Player.PL_WIDTH >= this.x && myPlayer2.y < this.y + this.h && myPlayer2.y + Player.PL_HEIGHT >= this.y && myPlayer2.ySpeed >= 0) {
                    myPlayer2.y = this.y - Player.PL_HEIGHT;
                    myPlayer2.floatY = myPlayer2.y << 4;
                    myPlayer2.setOnGround();
                    myPlayer2.ySpeed = 0;
                }
                break;
            case mCOIN:
                // Spin: every 32 units the frame moves 8 right through 12, 20, 28 and 36, and 44
                // wraps back to 12.
                if (this.animDelay > 0) {
                    this.animDelay -= 16 >> myMap.slowMoFactor;
                } else {
                    this.animDelay = 32;
                    this.xOffset += 8;
                    if (this.xOffset > 36) {
                        this.xOffset = 12;
                    }
                }
                if (this.aiState == 0) {
                    doGravity(myMap);
                    doHorizontal(myMap, target);
                    // Sideways speed decays by 2 per tick to 0, so 48 stops after 24 ticks.
                    if (this.xSpeed < 0) {
                        this.xSpeed += 2;
                        if (this.xSpeed >= 0) {
                            this.xSpeed = 0;
                        }
                    } else if (this.xSpeed > 0) {
                        this.xSpeed -= 2;
                        if (this.xSpeed <= 0) {
                            this.xSpeed = 0;
                        }
                    }
                    // Only free coins in state 0 age; a placed coin in state 1 keeps aiCountDown
                    // 96 and never blinks.
                    if (this.aiCountDown > 0) {
                        this.aiCountDown--;
                    } else {
                        this.died = true;
                    }
                }
                // Coins blink in pairs during the last 16 ticks: hidden when aiCountDown % 4 is 2
                // or 3.
                if (this.aiCountDown <= 16 && this.aiCountDown % 4 >= 2) {
                    this.visible = false;
                } else {
                    this.visible = true;
                }
                // A coin can be collected only once it is no longer rising, so a freshly burst
                // coin leaves the spot first; score and coin go to myPlayer.
                if (hitByPlayer && this.ySpeed >= 0) {
                    this.died = true;
                    this.doHitSound = true;
                    myPlayer.addScore(1);
                    myPlayer.addCoin(1);
                }
                break;
            case mTRIPOD:
                switch (this.aiState) {
                    case 0:
                        // wasHit, set to 4 by hitByBullet, shows the hit frame for four ticks.
                        if (this.wasHit > 0) {
                            this.wasHit--;
                            this.xOffset = 80;
                        } else {
                            this.xOffset = 0;
                        }
                        // Within 200 pixels across the tripod fires a bTRILASER to the left every
                        // 11 ticks, 10 of reload plus the firing tick; the break leaves the switch
                        // while waiting.
                        if (target.x > this.x - 200 && target.x < this.x + 200) {
                            if (this.fireDelay > 0) {
                                this.fireDelay -= 16 >> myMap.slowMoFactor;
                                break;
                            }
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bTRILASER, this.x + 12, this.y + 38, -1);
                            myCanvas.fxAdd(this.x + 12, this.y + 38, FX.fSMALLEXPLODE, 1);
                            // The shot sound is requested only within 32 pixels left of the screen
                            // and 16 past its right edge.
                            if (this.x >= myMap.worldOffset - 32 && this.x < myMap.worldOffset + screenW + 16) {
                                this.doShoot = true;
                            }
                            this.fireDelay = 160;
                        }
                        break;
                    case 900:
                        // Collapse: each tick shakes, slows time and cuts h by 8, while explosion
                        // heights step with aiCountDown << 3 as 24, 16, 8. With aiCountDown 3 from
                        // hitByBullet, h goes 120, 112, 104, 96 and is then set to 52 for the
                        // fall.
                        myMap.worldShake = 16;
                        myCanvas.fxAdd(this.x + 8 + myCanvas.getRandom(8), this.y + 55 + (this.aiCountDown << 3), FX.fBIGEXPLODE, 0);
                        myCanvas.fxAdd(this.x + 8 + myCanvas.getRandom(8), this.y + 55 + (this.aiCountDown << 3), FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(this.x + 55 + myCanvas.getRandom(8), this.y + 48 + (this.aiCountDown << 3), FX.fBIGEXPLODE, 0);
                        myCanvas.fxAdd(this.x + 55 + myCanvas.getRandom(8), this.y + 48 + (this.aiCountDown << 3), FX.fSMALLEXPLODE, 0);
                        if (this.aiCountDown % 6 == 0) {
                            this.doExplodeSound = true;
                        }
                        myMap.SlowMotion = true;
                        myMap.slowMoFactor = 3;
                        myMap.slowMoCountdown = 8;
                        this.aiCountDown--;
                        this.h -= 8;
                        // On the last tick the wreck starts falling with one bounce left, and a
                        // bEXPLOSION owned by anyone goes off at its centre.
                        if (this.aiCountDown == 0) {
                            this.aiState = 901;
                            this.h = 52;
                            this.aiCountDown = 1;
                            this.ySpeed = 64;
                            myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, this.x + (this.w >> 1), this.y + (this.h >> 1), 0);
                            for (int cnt = 0; cnt < 4; cnt++) {
                                myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, (this.y + 48) + myCanvas.getRandom(this.h - 48), FX.fDEBRI, 0);
                            }
                        }
                        break;
                    case 901:
                        myMap.worldShake = 16;
                        // Tilts from 0 to 356 and then down by 4 per tick to 300, where it stays;
                        // the explosion kind follows rotation modulo 12 and 6.
                        this.rotation -= 4;
                        if (this.rotation < 0) {
                            this.rotation += 360;
                        } else if (this.rotation < 300) {
                            this.rotation = 300;
                        }
                        if (this.rotation % 12 == 0) {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fSMALLEXPLODE, 0);
                        } else if (this.rotation % 6 == 0) {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fCIRCLEEXPLODE, 0);
                        } else {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fBIGEXPLODE, 0);
                        }
                        if (this.aiCountDown % 6 == 0) {
                            this.doExplodeSound = true;
                        }
                        doGravity(myMap);
                        // Each landing throws an explosion; the first bounces at -24 and uses up
                        // aiCountDown, the second moves to 902.
                        if (this.onGround) {
                            if (this.aiCountDown == 0) {
                                this.aiState = 902;
                                this.aiCountDown = 12;
                            } else {
                                this.ySpeed = -24;
                                this.aiCountDown--;
                            }
                            myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, this.x + (this.w >> 1), this.y, 0);
                            for (int cnt = 0; cnt < 4; cnt++) {
                                myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h - 48), FX.fDEBRI, 0);
                            }
                        }
                        break;
                    case 902:
                        myMap.worldShake = 16;
                        // Final 12 ticks: hidden, shaking and exploding, then removed; x and y are
                        // resynced from the floats so the effects use the last integrated
                        // position.
                        this.visible = false;
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.died = true;
                        }
                        this.y = this.floatY >> 4;
                        this.x = this.floatX >> 4;
                        if (this.aiCountDown % 2 == 0) {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fHUGEEXPLODE, 0);
                        } else {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fBIGEXPLODE, 0);
                        }
                        if (myMap.worldAge % 4 == 0) {
                            this.doExplodeSound = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case mJETPACK:
                switch (this.aiState) {
                    case 0:
                        // Wakes once on screen with a count of 16 bombs to drop before leaving.
                        if (this.x < myMap.worldOffset + screenW + 16 && this.x > myMap.worldOffset - 16) {
                            this.aiState = 1;
                            this.aiCountDown = 16;
                        }
                        break;
                    case 1:
                        // Seeks a height 16 above the target with ±8 acceleration, capped at ±36
                        // per tick.
                        if (this.y < target.y - 16) {
                            this.yIncrease = 8;
                        } else if (this.y > target.y - 16) {
                            this.yIncrease = -8;
                        }
                        this.ySpeed += this.yIncrease >> myMap.slowMoFactor;
                        if (this.ySpeed < -36) {
                            this.ySpeed = -36;
                        } else if (this.ySpeed > 36) {
                            this.ySpeed = 36;
                        }
                        // Chases horizontally outside a 24-pixel dead zone until the bomb count
                        // hits 0, then always accelerates left. Inside the dead zone the last
                        // acceleration stays, so it overshoots and swings.
                        if (this.aiCountDown == 0) {
                            this.xIncrease = -8;
                        } else if (this.x < target.x - 24) {
                            this.xIncrease = 8;
                        } else if (this.x > target.x + 24) {
                            this.xIncrease = -8;
                        }
                        this.xSpeed += this.xIncrease;
                        if (this.xSpeed < -48) {
                            this.xSpeed = -48;
                        } else if (this.xSpeed > 48) {
                            this.xSpeed = 48;
                        }
                        // Moves directly rather than through doGravity and doHorizontal, so walls
                        // and floors don't stop it.
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.floatX += this.xSpeed >> myMap.slowMoFactor;
                        this.x = this.floatX >> 4;
                        this.y = this.floatY >> 4;
                        // At the top of the screen it is pushed back down at 16 with a downward
                        // acceleration reset to -8.
                        if (this.y < 0) {
                            this.y = 0;
                            this.floatY = this.y << 4;
                            this.ySpeed = 16;
                            this.yIncrease = -8;
                        }
                        if (this.xSpeed < 0) {
                            this.myDirection = -1;
                        } else {
                            this.myDirection = 1;
                        }
                        // Removed once 32 pixels behind the left edge of the screen.
                        if (this.x < myMap.worldOffset - 32) {
                            this.died = true;
                        }
                        myCanvas.fxAdd(this.x + 10, this.y + 5, FX.fSMOKETRAIL, 0);
                        myCanvas.fxAdd(this.x, this.y + 5, FX.fSMOKETRAIL, 0);
                        myCanvas.fxAdd(this.x, this.y + 5, FX.fFIREBULB, 0);
                        myCanvas.fxAdd(this.x + 10, this.y + 5, FX.fFIREBULB, 0);
                        // A bDROPPER bomb every five ticks at normal speed, each lowering the
                        // count, so 16 bombs take about 80 ticks.
                        if (this.fireDelay > 0) {
                            this.fireDelay -= 16 >> myMap.slowMoFactor;
                        } else {
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bDROPPER, this.x + 4, this.y + 10, this.myDirection);
                            this.fireDelay = 64;
                            if (this.aiCountDown > 0) {
                                this.aiCountDown--;
                            }
                        }
                        break;
                    case 900:
                        doGravity(myMap);
                        if (this.onGround) {
                            this.yIncrease += 18;
                            if (this.yIncrease >= 0) {
                                this.yIncrease = 0;
                                this.aiState = 999;
                                this.aiCountDown = 32;
                            }
                            this.ySpeed = this.yIncrease;
                        }
                        doHorizontal(myMap, target);
                        if (this.hitWall) {
                            this.xSpeed = -this.xSpeed;
                        }
                        break;
                    case 999:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.died = true;
                        }
                        if (this.aiCountDown <= 16 && this.aiCountDown % 4 != 0) {
                            this.visible = false;
                        } else {
                            this.visible = true;
                        }
                        break;
                    default:
                        break;
                }
                // Jetpacks that are not dying face by row and flicker between two frame columns.
                if (this.aiState < 900) {
                    if (this.myDirection < 0) {
                        this.yOffset = 12;
                    } else if (this.myDirection > 0) {
                        this.yOffset = 0;
                    }
                    if (this.animDelay > 0) {
                        this.animDelay -= 16 >> myMap.slowMoFactor;
                    } else if (myCanvas.getRandom(96) < 8) {
                        this.xOffset = 0;
                    } else {
                        this.xOffset = 15;
                    }
                }
                break;
            case mDROPSHIP:
                switch (this.aiState) {
                    case 0:
                        // Waits until the screen has scrolled 64 pixels past it, then flies in
                        // from behind.
                        if (this.x < myMap.worldOffset - 64) {
                            this.aiState = 1;
                            this.visible = true;
                        }
                        break;
                    case 1:
                        // Cruises at 128, 8 pixels per tick; the downward 32 loses 4 per tick
                        // while y is above 0, levelling out after eight ticks.
                        this.floatX += this.xSpeed >> myMap.slowMoFactor;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.x = this.floatX >> 4;
                        this.y = this.floatY >> 4;
                        if (this.ySpeed > 0 && this.y > 0) {
                            this.ySpeed -= 4;
                        }
                        if (this.x > myMap.worldOffset + 176) {
                            // look for solid ground below before descending
                            this.doFallSound = false;
                            // Scans its column from its own row down for a tile that has solid
                            // below; only a hit moves the ship to braking.
                            int tileX = this.x >> 4;
                            for (int tileY = this.y >> 4; tileY < TileMap.MAPHEIGHT && !this.doFallSound; tileY++) {
                                if (myMap.isSolidBelow(tileX, tileY)) {
                                    this.doFallSound = true;
                                }
                            }
                            if (this.doFallSound) {
                                this.aiState = 2;
                            }
                        }
                        break;
                    case 2:
                        // Brakes 12 per tick: 128 reaches 0 on the eleventh tick, then the ship
                        // hovers for 256, sixteen ticks, in state 3.
                        this.xSpeed -= 12;
                        if (this.xSpeed <= 0) {
                            this.xSpeed = 0;
                            this.aiState = 3;
                            this.aiCountDown = 256;
                        }
                        this.floatX += this.xSpeed >> myMap.slowMoFactor;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.x = this.floatX >> 4;
                        this.y = this.floatY >> 4;
                        // A sound request whenever x lands on a tile boundary while braking.
                        if (this.x % 16 == 0) {
                            this.doFallSound = true;
                        }
                        break;
                    case 3:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                            // A sound every 128 of the hover count, at 128 and at 0 at normal
                            // speed.
                            if (this.aiCountDown % 128 == 0) {
                                this.doFallSound = true;
                            }
                            if (this.aiCountDown <= 0) {
                                this.aiState = 4;
                            }
                        }
                        break;
                    case 4:
                        // Leaves right accelerating 24 per tick to 128 while climbing faster by 4
                        // each tick, and is removed 32 pixels past the screen.
                        if (this.xSpeed < 128) {
                            this.xSpeed += 24;
                        }
                        this.ySpeed -= 4;
                        this.floatX += this.xSpeed >> myMap.slowMoFactor;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.x = this.floatX >> 4;
                        this.y = this.floatY >> 4;
                        if (this.x > myMap.worldOffset + screenW + 32) {
                            this.died = true;
                        }
                        break;
                    case 900:
                        // Shot down: falls with ySpeed rising by 16 >> slowMoFactor up to 64 and
                        // drifts right up to 112; the position adds the full speeds even during
                        // slow motion.
                        if (this.ySpeed < 64) {
                            this.ySpeed += 16 >> myMap.slowMoFactor;
                        }
                        if (this.xSpeed < 112) {
                            this.xSpeed += 32 >> myMap.slowMoFactor;
                        }
                        this.floatY += this.ySpeed;
                        this.floatX += this.xSpeed;
                        this.x = this.floatX >> 4;
                        this.y = this.floatY >> 4;
                        if (myMap.worldAge % 64 > 32) {
                            myCanvas.fxAdd(this.x + myCanvas.getRandom(40), this.y + myCanvas.getRandom(20), FX.fSMOKETRAIL, 0);
                            myCanvas.fxAdd(this.x + myCanvas.getRandom(40), this.y + myCanvas.getRandom(20), FX.fSMALLEXPLODE, 0);
                        } else {
                            myCanvas.fxAdd(this.x + myCanvas.getRandom(40), this.y + myCanvas.getRandom(20), FX.fBIGEXPLODE, 0);
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            myMap.SlowMotion = true;
                            myMap.slowMoFactor = 3;
                            myMap.slowMoCountdown = 4;
                            myMap.CameraTakeOver = true;
                            myMap.worldOffset = this.x - 128;
                            if (myMap.worldOffset > 3136 - screenW) {
                                myMap.worldOffset = 3136 - screenW;
                            }
                        }
                        if (myMap.isSolid((this.x + (this.w >> 1)) >> 4, (this.y + this.h) >> 4) || this.y > 160) {
                            this.aiState = 901;
                            this.aiCountDown = 12;
                            myMap.CameraTakeOver = false;
                            for (int cnt = 0; cnt < 4; cnt++) {
                                myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fDEBRI, 0);
                            }
                            myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, this.x + (this.w >> 1), this.y + (this.h >> 1), 0);
                        }
                        break;
                    case 901:
                        myMap.worldShake = 16;
                        this.visible = false;
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.died = true;
                            for (int cnt = 0; cnt < 5; cnt++) {
                                myCanvas.monsterAdd(mCOIN, this.x + myCanvas.getRandom(this.w), this.y - myCanvas.getRandom(this.h), 3, 0);
                            }
                        }
                        this.y = this.floatY >> 4;
                        this.x = this.floatX >> 4;
                        if (this.aiCountDown % 2 == 0) {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fHUGEEXPLODE, 0);
                        } else {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fBIGEXPLODE, 0);
                        }
                        if (myMap.worldAge % 4 == 0) {
                            this.doExplodeSound = true;
                        }
                        break;
                    case 10:
                        if (this.x < myMap.worldOffset - 96 || this.x > myMap.worldOffset + screenW + 64) {
                            return;
                        }
                        if (target.x > this.x) {
                            if (myMap.worldActiveChyms > 0) {
                                if (this.aiCountDown > 0) {
                                    this.aiCountDown--;
                                    if (this.aiCountDown == 0) {
                                        this.doHitSound = true;
                                    }
                                }
                            } else {
                                this.aiState = 11;
                                this.x = myMap.worldOffset - 48;
                                this.floatX = this.x << 4;
                                this.xSpeed = 128;
                                this.ySpeed = 32;
                                this.visible = true;
                                this.doExplodeSound = true;
                            }
                        }
                        break;
                    case 11:
                        this.floatX += this.xSpeed >> myMap.slowMoFactor;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.x = this.floatX >> 4;
                        this.y = this.floatY >> 4;
                        if (this.x >= this.targetX) {
                            this.xSpeed = 0;
                            this.targetX = this.x;
                        }
                        if (this.y >= this.targetY) {
                            this.y = this.targetY;
                            this.floatY = this.y << 4;
                            this.ySpeed = 0;
                        }
                        if (this.xSpeed == 0 && this.ySpeed == 0) {
                            this.aiState = 12;
                            this.fireDelay = 80;
                            this.aiCountDown = 128;
                        }
                        break;
                    case 12:
                        if (this.fireDelay > 0) {
                            this.fireDelay -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.fireDelay = 288;
                            myCanvas.fxAdd(this.x + 27, this.y + 20, FX.fENTRY, 0);
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            if (this.aiCountDown == 0) {
                                this.doHitSound = true;
                            }
                        }
                        if (this.gotPlayerId == 1 || !myPlayer.Died && myPlayer.x >= this.x + 22 && myPlayer.x + 16 <= this.x + 64 && myPlayer.y >= this.y + 8 && myPlayer.y + 16 < this.y + 32 && myPlayer.ySpeed < 0) {
                            myPlayer.x = this.x + 28;
                            myPlayer.y = (this.y + this.h) - 21;
                            myPlayer.myDirection = -1;
                            myPlayer.blockPlayerMovement = true;
                            myPlayer.onChopper = true;
                            myPlayer.hasSpecialDrink = false;
                            if (!myPlayer2.Died && myMap.isCOOP) {
                                if (this.gotPlayerId != -1 && this.gotPlayerId != 1) {
                                    this.aiState = 13;
                                } else {
                                    this.gotPlayerId = 1;
                                }
                            } else {
                                this.aiState = 13;
                            }
                        }
                        if (this.gotPlayerId == 2 || !myPlayer2.Died && myPlayer2.x >= this.x + 22 && myPlayer2.x + 16 <= this.x + 64 && myPlayer2.y >= this.y + 8 && myPlayer2.y + 16 < this.y + 32 && myPlayer2.ySpeed < 0) {
                            myPlayer2.x = this.x + 28;
                            myPlayer2.y = (this.y + this.h) - 21;
                            myPlayer2.myDirection = -1;
                            myPlayer2.blockPlayerMovement = true;
                            myPlayer2.onChopper = true;
                            myPlayer2.hasSpecialDrink = false;
                            if (myPlayer.Died) {
                                this.aiState = 13;
                            } else if (this.gotPlayerId != -1 && this.gotPlayerId != 2) {
                                this.aiState = 13;
                            } else {
                                this.gotPlayerId = 2;
                            }
                        }
                        break;
                    case 13:
                        if (this.xSpeed < 128) {
                            this.xSpeed += 24;
                        }
                        this.ySpeed -= 4;
                        this.floatX += this.xSpeed >> myMap.slowMoFactor;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.x = this.floatX >> 4;
                        this.y = this.floatY >> 4;
                        if (this.y < -32) {
                            this.y = -32;
                            this.floatY = this.y << 4;
                        }
                        if (this.x > myMap.worldOffset + screenW + 32) {
                            this.died = true;
                            myPlayer.transport = true;
                        }
                        if (!myPlayer.Died) {
                            myPlayer.x = this.x + 28;
                            myPlayer.y = (this.y + this.h) - 21;
                            myPlayer.onGround = true;
                            myPlayer.ySpeed = 0;
                            myPlayer.xSpeed = 0;
                            myPlayer.myDirection = -1;
                            myPlayer.onChopper = true;
                        }
                        if (!myPlayer2.Died) {
                            myPlayer2.x = this.x + 28;
                            myPlayer2.y = (this.y + this.h) - 21;
                            myPlayer2.onGround = true;
                            myPlayer2.ySpeed = 0;
                            myPlayer2.xSpeed = 0;
                            myPlayer2.myDirection = -1;
                            myPlayer2.onChopper = true;
                        }
                        break;
                    default:
                        break;
                }
                if (this.aiState > 0 && this.aiState != 10) {
                    this.rotation = this.xSpeed >> 3;
                    this.animDelay += 16 >> myMap.slowMoFactor;
                    if (this.animDelay >= 32 >> myMap.slowMoFactor) {
                        if (this.h == 32) {
                            this.h = 30;
                            this.yOffset += 2;
                            this.y += 2;
                        } else {
                            this.h = 32;
                            this.yOffset -= 2;
                            this.y -= 2;
                            if (this.visible && this.x > myMap.worldOffset - 96 && this.x < myMap.worldOffset + screenW + 64) {
                                this.doMoveSound = true;
                            }
                        }
                        this.floatY = this.y << 4;
                        this.animDelay = 0;
                    }
                    // dust where the ground is close below
                    int tileX = (this.x >> 4) + 2;
                    int tileY = (this.y >> 4) + 1;
                    boolean dustDone = false;
                    for (int row = 0; row < 3; row++) {
                        if (!dustDone && myMap.isSolid(tileX, tileY) && myMap.isSolid(tileX, tileY + 1)) {
                            myCanvas.fxAdd((myCanvas.getRandom(4) + tileX - 2) << 4, (tileY << 4) - myCanvas.getRandom(8), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                            dustDone = true;
                        }
                        tileY++;
                    }
                }
                break;
            case mBALLUP:
                switch (this.aiState) {
                    case 0:
                        if (target.x > this.x - 96 && target.x < this.x + 96) {
                            this.aiState = 1;
                            this.ySpeed = -((this.subType + 2) << 4);
                            this.aiCountDown = 4;
                            this.doMoveSound = true;
                        }
                        break;
                    case 1:
                        if (this.y < this.targetY) {
                            this.visible = true;
                        }
                        this.floatY += this.ySpeed;
                        this.y = this.floatY >> 4;
                        if (this.y <= this.targetY - (this.subType << 4)) {
                            this.aiState = 2;
                        }
                        break;
                    case 2:
                        if (this.y >> 4 > 0) {
                            myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cEMPTY);
                        }
                        this.onGround = false;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        if (this.ySpeed < 240) {
                            this.ySpeed += 16 >> myMap.slowMoFactor;
                        }
                        this.y = this.floatY >> 4;
                        if (this.y > 160) {
                            this.y = 176;
                            this.floatY = this.y << 4;
                            this.died = true;
                        }
                        if (this.y > 0) {
                            int tileX = (this.x + (this.w >> 1)) >> 4;
                            int tileY = (this.y + this.h) >> 4;
                            if (myMap.isDoubleSolid(tileX, tileY)) {
                                this.y = (tileY << 4) - this.h;
                                this.floatY = this.y << 4;
                                if (this.ySpeed > 64) {
                                    myCanvas.fxAdd(this.x + 4, this.y + 4, FX.fTWIRLLAND, 0);
                                } else if (this.ySpeed > 48) {
                                    this.doLandSound = true;
                                }
                                this.ySpeed = 0;
                                this.onGround = true;
                            }
                        }
                        if (this.y >> 4 > 0) {
                            myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cNOBULLETBLOCK);
                        }
                        // turn the turret one step towards the target
                        if (target.y < this.y - 10) {
                            if (target.x < this.x + 8) {
                                if (this.myDirection > 3) {
                                    this.myDirection--;
                                } else if (this.myDirection < 3) {
                                    this.myDirection++;
                                }
                            } else if (target.x > this.x + 8) {
                                if (this.myDirection > 4) {
                                    this.myDirection--;
                                } else if (this.myDirection < 4) {
                                    this.myDirection++;
                                }
                            }
                        } else if (target.y > this.y + 10) {
                            if (target.x < this.x + 8) {
                                if (this.myDirection > 1) {
                                    this.myDirection--;
                                }
                            } else if (target.x > this.x + 8) {
                                if (this.myDirection < 6) {
                                    this.myDirection++;
                                }
                            }
                        } else if (target.x < this.x + 8) {
                            if (this.myDirection < 2) {
                                this.myDirection++;
                            } else if (this.myDirection > 2) {
                                this.myDirection--;
                            }
                        } else {
                            if (this.myDirection < 5) {
                                this.myDirection++;
                            } else if (this.myDirection > 5) {
                                this.myDirection--;
                            }
                        }
                        this.xOffset = (this.myDirection << 4) + 144;
                        if (this.fireDelay > 0) {
                            this.fireDelay -= 16 >> myMap.slowMoFactor;
                            break;
                        }
                        myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bTRILASERSMALL, this.x + 8, this.y + 8, this.myDirection);
                        myCanvas.fxAdd(this.x, this.y + 14, FX.fSMALLEXPLODE, 1);
                        this.doShoot = true;
                        this.fireDelay = (myCanvas.getRandom(48) + 24) << 3;
                        break;
                    case 900:
                        if (this.y >= 0) {
                            myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cEMPTY);
                            if (this.subType < 0) {
                                myMap.setTile((this.x >> 4) + 1, this.y >> 4, TileMap.cEMPTY);
                            }
                        }
                        this.died = true;
                        this.doExplodeSound = true;
                        myCanvas.fxAdd(this.x - 8, this.y - 16, FX.fHUGEEXPLODE, 1);
                        break;
                    default:
                        break;
                }
                break;
            case mMINE:
                switch (this.aiState) {
                    case 0:
                        if (this.animDelay > 0) {
                            this.animDelay -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.animDelay = this.animSpeed;
                            if (this.yOffset == 0) {
                                this.yOffset = 7;
                            } else {
                                this.yOffset = 0;
                            }
                        }
                        if (hitByPlayer) {
                            this.aiState = 1;
                            this.yOffset = 14;
                            myCanvas.fxAdd(this.x - 2, this.y - 38, FX.fRATAT, 1);
                            this.doMoveSound = true;
                        }
                        break;
                    case 1:
                        if (!hitByPlayer) {
                            this.aiState = 2;
                            this.aiCountDown = 128;
                            this.doMoveSound = true;
                        }
                        break;
                    case 2:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                            break;
                        }
                        this.doExplodeSound = true;
                        this.died = true;
                        myPlayer.addChain();
                        break;
                    default:
                        break;
                }
                break;
            case mGUNNER:
                switch (this.aiState) {
                    case 1:
                        this.yOffset = 36;
                        break;
                    case 900:
                        doGravity(myMap);
                        if (this.onGround) {
                            this.yIncrease += 18;
                            if (this.yIncrease >= 0) {
                                this.yIncrease = 0;
                                this.aiState = 999;
                                this.aiCountDown = 32;
                            }
                            this.ySpeed = this.yIncrease;
                        }
                        doHorizontal(myMap, myPlayer);
                        if (this.hitWall) {
                            this.xSpeed = -this.xSpeed;
                        }
                        break;
                    case 999:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.died = true;
                        }
                        if (this.aiCountDown <= 16 && this.aiCountDown % 4 != 0) {
                            this.visible = false;
                        } else {
                            this.visible = true;
                        }
                        break;
                    default:
                        break;
                }
                if (this.aiState > 0 && this.aiState < 900) {
                    if (myCanvas.getRandom(96) < 8) {
                        this.xOffset = 0;
                    } else {
                        this.xOffset = 12;
                    }
                }
                break;
            case mCRATE:
                if (hitByPlayer && target.inTank) {
                    this.aiCountDown = 0;
                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w - 8), this.y + myCanvas.getRandom(8), FX.fDEBRI, 0);
                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w - 8), this.y + myCanvas.getRandom(8), FX.fDEBRI, 0);
                    this.aiState = 900;
                    myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cNOBULLETBLOCK);
                }
                switch (this.aiState) {
                    case 0:
                        myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cEMPTY);
                        if (this.atEdge) {
                            myMap.setTile(this.x >> 4, (this.y >> 4) + 1, TileMap.cEMPTY);
                            this.atEdge = false;
                        }
                        doGravity(myMap);
                        myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cNOBULLETBLOCK);
                        if (!myMap.isSolid(this.x >> 4, ((this.y + 8) >> 4) + 1) && this.onGround) {
                            myMap.setTile(this.x >> 4, ((this.y + 8) >> 4) + 1, TileMap.cNOBULLETBLOCK);
                            this.atEdge = true;
                        }
                        break;
                    case 10:
                        if (this.y >= 0) {
                            myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cEMPTY);
                            myMap.setTile((this.x >> 4) + 1, this.y >> 4, TileMap.cEMPTY);
                            if (this.subType != -7) {
                                doGravity(myMap);
                            }
                            myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cNOBULLETBLOCK);
                            myMap.setTile((this.x >> 4) + 1, this.y >> 4, TileMap.cNOBULLETBLOCK);
                        }
                        break;
                    case 20:
                        myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cEMPTY);
                        doGravity(myMap);
                        myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cNOBULLETBLOCK);
                        break;
                    case 900:
                        if (this.y >= 0) {
                            myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cEMPTY);
                            if (this.subType < 0) {
                                myMap.setTile((this.x >> 4) + 1, this.y >> 4, TileMap.cEMPTY);
                            }
                        }
                        this.died = true;
                        break;
                    default:
                        break;
                }
                break;
            case mBUILDING:
                switch (this.subType) {
                    case 0:
                        switch (this.aiState) {
                            case 0:
                                myMap.put(this.startX, this.startY - 2, 5, 1, TileMap.cDOWNTILE);
                                if (this.fireDelay > 0) {
                                    this.fireDelay -= 16 >> myMap.slowMoFactor;
                                } else {
                                    this.fireDelay = 288;
                                    myCanvas.fxAdd(this.x + 33, this.y + 43, FX.fENTRY, 0);
                                }
                                if (!myPlayer.atDoor && myPlayer.x >= this.x + 21 && myPlayer.x + 8 <= this.x + 56 && myPlayer.y + 16 >= this.y + 48 && myPlayer.y <= this.y + this.h) {
                                    myPlayer.atDoor = true;
                                    myPlayer.doorTargetX = this.x + 30;
                                    myPlayer.doorTargetY = (this.y + 20) - 12;
                                    myPlayer.doorTargetID = this.subType;
                                }
                                if (!myPlayer2.atDoor && myPlayer2.x >= this.x + 21 && myPlayer2.x + 8 <= this.x + 56 && myPlayer2.y + 16 >= this.y + 48 && myPlayer2.y <= this.y + this.h) {
                                    myPlayer2.atDoor = true;
                                    myPlayer2.doorTargetX = this.x + 30;
                                    myPlayer2.doorTargetY = (this.y + 20) - 12;
                                    myPlayer.doorTargetID = this.subType;
                                }
                                break;
                            case 900:
                                myMap.put(this.startX, this.startY - 2, 5, 1, TileMap.cEMPTY);
                                myMap.worldShake = 16;
                                this.aiState = 901;
                                this.aiCountDown = 24;
                                this.ySpeed = 1;
                                break;
                            case 901:
                                if (this.aiCountDown % 2 == 0) {
                                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMALLEXPLODE, 0);
                                }
                                if (myMap.worldAge % 4 == 0) {
                                    this.doExplodeSound = true;
                                }
                                if (this.aiCountDown > 0) {
                                    this.aiCountDown--;
                                } else {
                                    this.aiState = 902;
                                    this.aiCountDown = 0;
                                    this.targetY = (this.y + this.h) - 16;
                                }
                                myMap.worldShake = 16;
                                if (this.aiCountDown > 12) {
                                    myMap.SlowMotion = true;
                                    myMap.slowMoFactor = 3;
                                    myMap.slowMoCountdown = 8;
                                }
                                break;
                            case 902:
                                myMap.worldShake = 16;
                                myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.targetY - myCanvas.getRandom(8), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                                if (this.aiCountDown % 3 == 0) {
                                    this.rotation--;
                                    if (this.rotation < -45) {
                                        this.rotation = -45;
                                    }
                                    if (this.aiCountDown % 6 == 0) {
                                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.targetY - myCanvas.getRandom(64), FX.fHUGEEXPLODE, 0);
                                    }
                                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.targetY + myCanvas.getRandom(this.h - 16), FX.fSMALLEXPLODE, 0);
                                    if (this.ySpeed < 6) {
                                        this.ySpeed++;
                                    }
                                }
                                if (myMap.worldAge % 4 == 0) {
                                    this.doExplodeSound = true;
                                }
                                this.aiCountDown++;
                                this.y += this.ySpeed;
                                if (this.y > this.targetY) {
                                    this.died = true;
                                    for (int cnt = 0; cnt < 4; cnt++) {
                                        myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.targetY - myCanvas.getRandom(48), FX.fDEBRI, 0);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1:
                        switch (this.aiState) {
                            case 0:
                                this.aiState = 1;
                                break;
                            case 1:
                                if (this.fireDelay > 0) {
                                    this.fireDelay -= 16 >> myMap.slowMoFactor;
                                } else {
                                    this.fireDelay = 288;
                                    myCanvas.fxAdd(this.x + 68, this.y + 29, FX.fENTRY, 0);
                                }
                                if (myPlayer.x >= this.x + 60 && myPlayer.x + 8 <= this.x + 92 && myPlayer.y + 16 >= this.y + 32 && myPlayer.y <= this.y + this.h) {
                                    if (!myPlayer.atDoor) {
                                        myPlayer.atDoor = true;
                                        myPlayer.doorTargetX = -1;
                                        myPlayer.doorTargetY = -1;
                                        myPlayer.doorTargetID = this.subType;
                                    } else if (myPlayer.inDoor) {
                                        this.aiState = 2;
                                        this.aiCountDown = 16;
                                    }
                                }
                                if (myPlayer2.x >= this.x + 60 && myPlayer2.x + 8 <= this.x + 92 && myPlayer2.y + 16 >= this.y + 32 && myPlayer2.y <= this.y + this.h) {
                                    if (!myPlayer2.atDoor) {
                                        myPlayer2.atDoor = true;
                                        myPlayer2.doorTargetX = -1;
                                        myPlayer2.doorTargetY = -1;
                                        myPlayer.doorTargetID = this.subType;
                                    } else if (myPlayer2.inDoor) {
                                        this.aiState = 2;
                                        this.aiCountDown = 16;
                                    }
                                }
                                break;
                            case 2:
                                if (this.aiCountDown > 0) {
                                    this.aiCountDown--;
                                    break;
                                }
                                this.aiState = 3;
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch (this.aiState) {
                            case 0:
                                if (this.aiCountDown > 0) {
                                    this.aiCountDown--;
                                    break;
                                }
                                this.aiState = 1;
                                break;
                            case 1:
                                if (myPlayer.x >= this.x - 4 && myPlayer.x + 8 <= this.x + 22 && myPlayer.y + 16 >= this.y && myPlayer.y <= this.y + this.h) {
                                    if (!myPlayer.atDoor) {
                                        myPlayer.atDoor = true;
                                        myPlayer.doorTargetX = -1;
                                        myPlayer.doorTargetY = -1;
                                        myPlayer.doorTargetID = this.subType;
                                    } else if (myPlayer.inDoor) {
                                        this.aiState = 2;
                                    }
                                }
                                if (myPlayer2.x >= this.x - 4 && myPlayer2.x + 8 <= this.x + 22 && myPlayer2.y + 16 >= this.y && myPlayer2.y <= this.y + this.h) {
                                    if (!myPlayer2.atDoor) {
                                        myPlayer2.atDoor = true;
                                        myPlayer2.doorTargetX = -1;
                                        myPlayer2.doorTargetY = -1;
                                        myPlayer.doorTargetID = this.subType;
                                    } else if (myPlayer2.inDoor) {
                                        this.aiState = 2;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    case 5:
                        switch (this.aiState) {
                            case 0:
                                this.aiState = 1;
                                break;
                            case 1:
                                if (this.fireDelay > 0) {
                                    this.fireDelay -= 16 >> myMap.slowMoFactor;
                                } else {
                                    this.fireDelay = 288;
                                    myCanvas.fxAdd(this.x + 33, this.y + 29, FX.fENTRY, 0);
                                }
                                if (myPlayer.x >= this.x + 30 && myPlayer.x + 8 <= this.x + 50 && myPlayer.y + 16 >= this.y + 48 && myPlayer.y <= this.y + this.h) {
                                    if (!myPlayer.atDoor) {
                                        myPlayer.atDoor = true;
                                        myPlayer.doorTargetX = -1;
                                        myPlayer.doorTargetY = -1;
                                        myPlayer.doorTargetID = this.subType;
                                    } else if (myPlayer.inDoor) {
                                        this.aiState = 2;
                                    }
                                }
                                if (myPlayer2.x >= this.x + 30 && myPlayer2.x + 8 <= this.x + 50 && myPlayer2.y + 16 >= this.y + 48 && myPlayer2.y <= this.y + this.h) {
                                    if (!myPlayer2.atDoor) {
                                        myPlayer2.atDoor = true;
                                        myPlayer2.doorTargetX = -1;
                                        myPlayer2.doorTargetY = -1;
                                        myPlayer.doorTargetID = this.subType;
                                    } else if (myPlayer2.inDoor) {
                                        this.aiState = 2;
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case mDOOR:
                if (this.aiCountDown > 0) {
                    this.aiCountDown--;
                }
                switch (this.aiState) {
                    case 0:
                        switchWall(false, myMap);
                        break;
                    case 1:
                        switchWall(true, myMap);
                        break;
                    default:
                        break;
                }
                break;
            case mBOUNCER:
                doGravity(myMap);
                if (this.onGround) {
                    if (this.subType == 999 && this.aiState != 1) {
                        this.aiState = 1;
                    }
                    if (this.x < myMap.worldOffset - 16 || this.x > myMap.worldOffset + screenW) {
                        this.doLandSound = false;
                    }
                    this.ySpeed = -48;
                    if (this.aiState == 1) {
                        this.energy -= 2;
                        if (this.energy <= 0) {
                            this.energy = 0;
                            this.aiCountDown = 8;
                            this.aiState = 2;
                            this.doExplodeSound = true;
                            myCanvas.fxAdd(this.x, this.y, FX.fBIGEXPLODE, 0);
                        }
                    }
                }
                this.yOffset = (this.energy >> 1) * 12;
                if (checkHitPlayer(target.x, target.y + 6)) {
                    this.doExplodeSound = true;
                    this.died = true;
                }
                if (checkHitPlayer(target.x, target.y + 6)) {
                    this.doExplodeSound = true;
                    this.died = true;
                }
                doHorizontal(myMap, myPlayer);
                if (this.aiState == 2) {
                    if (this.aiCountDown > 0) {
                        this.aiCountDown--;
                        break;
                    }
                    this.doExplodeSound = true;
                    this.died = true;
                }
                break;
            case mTANK:
                switch (this.aiState) {
                    case 0:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.aiCountDown = 32;
                            if (this.myDirection < 0) {
                                if (this.xOffset == this.startX) {
                                    this.xOffset = this.startX + 32;
                                } else {
                                    this.xOffset = this.startX;
                                }
                            } else if (this.xOffset == this.startX + 64) {
                                this.xOffset = this.startX + 96;
                            } else {
                                this.xOffset = this.startX + 64;
                            }
                        }
                        doGravity(myMap);
                        if (this.myDirection < 0) {
                            if (target.x < this.x - 32 && target.x > this.x - 128 && this.xSpeed > -48) {
                                this.xSpeed -= 16;
                            } else if (target.x > this.x - 32 && target.x < this.x + 128 && this.xSpeed < 48) {
                                this.xSpeed += 16;
                            } else if (this.xSpeed < 0) {
                                this.xSpeed += 16;
                                if (this.xSpeed >= 0) {
                                    this.xSpeed = 0;
                                }
                            } else if (this.xSpeed > 0) {
                                this.xSpeed -= 16;
                                if (this.xSpeed <= 0) {
                                    this.xSpeed = 0;
                                }
                            }
                            if (target.x > this.x + 48) {
                                this.myDirection = 1;
                            }
                        } else {
                            if (target.x > this.x + 48 && this.xSpeed < 48) {
                                this.xSpeed += 16;
                            } else if (target.x < this.x - 48 && this.xSpeed > -48) {
                                this.xSpeed -= 16;
                            } else if (this.xSpeed < 0) {
                                this.xSpeed += 16;
                                if (this.xSpeed >= 0) {
                                    this.xSpeed = 0;
                                }
                            } else if (this.xSpeed > 0) {
                                this.xSpeed -= 16;
                                if (this.xSpeed <= 0) {
                                    this.xSpeed = 0;
                                }
                            }
                            if (target.x < this.x - 24) {
                                this.myDirection = -1;
                            }
                        }
                        this.x = this.floatX >> 4;
                        doHorizontal(myMap, myPlayer);
                        if (this.fireDelay > 0) {
                            this.fireDelay -= 16 >> myMap.slowMoFactor;
                            break;
                        }
                        if (this.subType == 2) {
                            if (target.y + 16 > this.y && target.y < this.y + 48) {
                                if (this.myDirection < 0 && target.x < this.x && target.x > this.x - 80) {
                                    myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bFLAME, this.x - 8, (this.y + 20) + myCanvas.getRandom(3), this.myDirection);
                                    myCanvas.fxAdd(this.x - 4, this.y + 20, FX.fSMALLEXPLODE, 1);
                                    this.fireDelay = 32;
                                    if (this.x > myMap.worldOffset - 16 && this.x < myMap.worldOffset + screenW) {
                                        this.doShoot = true;
                                    }
                                }
                                if (this.myDirection > 0 && target.x > this.x && target.x < this.x + 100) {
                                    myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bFLAME, this.x + 28, (this.y + 20) + myCanvas.getRandom(3), this.myDirection);
                                    myCanvas.fxAdd(this.x + 20, this.y + 20, FX.fSMALLEXPLODE, 1);
                                    this.fireDelay = 32;
                                    if (this.x > myMap.worldOffset - 16 && this.x < myMap.worldOffset + screenW) {
                                        this.doShoot = true;
                                    }
                                }
                            }
                            break;
                        }
                        if (this.myDirection < 0 && target.x < this.x) {
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bTRILASER, this.x + 1, this.y + 10, -2);
                            myCanvas.fxAdd(this.x + 1, this.y + 10, FX.fBIGEXPLODE, 1);
                            this.ySpeed = -4;
                            if (this.x > myMap.worldOffset - 16 && this.x < myMap.worldOffset + screenW) {
                                this.doShoot = true;
                            }
                            this.fireDelay = 256;
                            break;
                        }
                        if (this.myDirection > 0 && target.x > this.x) {
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bTRILASER, this.x + 30, this.y + 10, 2);
                            myCanvas.fxAdd(this.x + 30, this.y + 10, FX.fBIGEXPLODE, 1);
                            this.ySpeed = -4;
                            if (this.x > myMap.worldOffset - 16 && this.x < myMap.worldOffset + screenW) {
                                this.doShoot = true;
                            }
                            this.fireDelay = 256;
                        }
                        break;
                    case 10:
                        if (this.fireDelay > 0) {
                            this.fireDelay -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.fireDelay = 288;
                            myCanvas.fxAdd(this.x + 10, this.y + 16, FX.fENTRY, 0);
                        }
                        doGravity(myMap);
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        // a player jumping up into the tank takes it over
                        if (!myPlayer.Died && myPlayer.x >= this.x && myPlayer.x + 16 <= this.x + 32 && myPlayer.y >= this.y && myPlayer.y + 16 < this.y + 32 && myPlayer.ySpeed < 0) {
                            this.aiState = 11;
                            this.renderPass = 3;
                            myPlayer.setWeapon(5);
                            myPlayer.inTank = true;
                            myPlayer.x = this.x + 15;
                            myPlayer.ySpeed = 0;
                            this.gotPlayerId = 1;
                            this.doFallSound = true;
                            break;
                        }
                        if (!myPlayer2.Died && myPlayer2.x >= this.x && myPlayer2.x + 16 <= this.x + 32 && myPlayer2.y >= this.y && myPlayer2.y + 16 < this.y + 32 && myPlayer2.ySpeed < 0) {
                            this.aiState = 11;
                            this.renderPass = 3;
                            myPlayer2.setWeapon(5);
                            myPlayer2.inTank = true;
                            myPlayer2.x = this.x + 15;
                            myPlayer2.ySpeed = 0;
                            this.gotPlayerId = 2;
                            this.doFallSound = true;
                        }
                        break;
                    case 11:
                        if (!target.inTank) {
                            target.inTank = false;
                            this.renderPass = 2;
                            if (target.weapon == 1) {
                                this.aiState = 900;
                                break;
                            }
                            this.gotPlayerId = -1;
                            this.aiState = 10;
                            this.aiCountDown = 80;
                            target.setWeapon(1);
                            break;
                        }
                        if (target.myDirection < 0) {
                            this.y = target.y - 20;
                            this.x = target.x - 6;
                            this.myDirection = -1;
                        } else {
                            this.y = target.y - 20;
                            this.x = target.x - 15;
                            this.myDirection = 1;
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                            break;
                        }
                        this.aiCountDown = 32;
                        if (this.myDirection < 0) {
                            if (this.xOffset == 0) {
                                this.xOffset = 32;
                            } else {
                                this.xOffset = 0;
                            }
                        } else if (this.xOffset == 64) {
                            this.xOffset = 96;
                        } else {
                            this.xOffset = 64;
                        }
                        break;
                    case 900:
                        myMap.worldShake = 16;
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(32), this.y + (this.aiCountDown << 2), FX.fBIGEXPLODE, 0);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(32), this.y + (this.aiCountDown << 2), FX.fSMALLEXPLODE, 0);
                        if (myMap.worldAge % 4 == 0) {
                            this.doExplodeSound = true;
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.died = true;
                        if (this.gotPlayerId < 0 && this.startX == 0) {
                            this.aiState = 901;
                        }
                        myCanvas.fxAdd(this.x, this.y + 8, FX.fHUGEEXPLODE, 0);
                        for (int cnt = 0; cnt < 4; cnt++) {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + 16 + myCanvas.getRandom(32), FX.fDEBRI, 0);
                        }
                        break;
                    default:
                        break;
                }
                break;
            case mDRUM:
                if (hitByPlayer && target.inTank) {
                    this.aiState = 1;
                    myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cEMPTY);
                    this.aiState = 1;
                    this.doMoveSound = true;
                    this.doExplodeSound = true;
                    this.xSpeed = (myCanvas.getRandom(3) - 1) << 5;
                    this.ySpeed = -160;
                    myCanvas.fxAdd(this.x - 8, this.y + myCanvas.getRandom(this.h), FX.fHUGEEXPLODE, 0);
                }
                switch (this.aiState) {
                    case 0:
                        if (this.onGround) {
                            myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cEMPTY);
                        }
                        doGravity(myMap);
                        if (this.onGround) {
                            myMap.setTile(this.x >> 4, this.y >> 4, TileMap.cNOBULLETBLOCK);
                        }
                        break;
                    case 1:
                        doHorizontal(myMap, myPlayer);
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.y = this.floatY >> 4;
                        this.rotation += 16 >> myMap.slowMoFactor;
                        if (this.rotation > 360) {
                            this.rotation -= 360;
                        }
                        if (this.ySpeed < 64) {
                            this.ySpeed += 16 >> myMap.slowMoFactor;
                            break;
                        }
                        this.doExplodeSound = true;
                        this.doMoveSound = true;
                        myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fHUGEEXPLODE, 0);
                        this.died = true;
                        break;
                    default:
                        break;
                }
                break;
            case mWORM:
                switch (this.aiState) {
                    case 0:
                        if (myPlayer.x > this.x - 48 && myPlayer.x < this.x + 48) {
                            this.aiState = 1;
                            this.aiCountDown = 32;
                            this.doShoot = true;
                        }
                        break;
                    case 1:
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(32), this.y - myCanvas.getRandom(8), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(32), this.y - myCanvas.getRandom(8), FX.fDEBRI, 0);
                        myMap.worldShake = 16;
                        if (myMap.worldAge % 4 == 0) {
                            this.doShoot = true;
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.aiState = 2;
                        this.ySpeed = -64;
                        this.aiCountDown = 6;
                        this.visible = true;
                        this.doMoveSound = true;
                        myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, this.x + (this.w >> 1), this.y, 0);
                        myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, this.x + (this.w >> 1), this.y + 48, 0);
                        break;
                    case 2:
                        this.floatY += this.ySpeed;
                        this.y = this.floatY >> 4;
                        this.x = this.floatX >> 4;
                        if (this.ySpeed > -112) {
                            this.ySpeed -= 16;
                        }
                        myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, this.x + (this.w >> 1), this.y, 2);
                        myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, this.x + (this.w >> 1), this.y + 32, 2);
                        myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, this.x + (this.w >> 1), this.y + 70, 2);
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bEXPLOSION, this.x + (this.w >> 1), this.y + myCanvas.getRandom(96), 1);
                            this.aiCountDown = 6;
                        }
                        if (this.y < myMap.worldOffsetY - 128) {
                            this.died = true;
                        }
                        break;
                    case 900:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.died = true;
                        }
                        if (myMap.worldAge % 4 == 0) {
                            this.doExplodeSound = true;
                        }
                        myCanvas.fxAdd(this.x, this.y + myCanvas.getRandom(this.h), FX.fBIGEXPLODE, 1);
                        break;
                    default:
                        break;
                }
                break;
            case mFIREBALL:
                if (this.aiState == 0 && this.x < myMap.worldOffset + screenW + 32 && this.x > myMap.worldOffset - 16) {
                    if (this.subType == 1) {
                        this.aiState = 5;
                    } else {
                        this.aiState = 1;
                    }
                    this.doMoveSound = true;
                }
                switch (this.aiState) {
                    case 1:
                        this.floatX += this.xSpeed >> myMap.slowMoFactor;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        if (this.animDelay > 0) {
                            this.animDelay -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.animDelay = 32;
                            this.xOffset += 16;
                            if (this.xOffset > 160) {
                                this.xOffset = 128;
                            }
                        }
                        this.ySpeed += 8;
                        this.y = this.floatY >> 4;
                        this.x = this.floatX >> 4;
                        if (this.y > 160) {
                            this.died = true;
                        }
                        if (myMap.worldAge % 3 == 0) {
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bFLAME, this.x + 8, this.y + 4, 0);
                        }
                        break;
                    case 5:
                        doGravity(myMap);
                        if (this.onGround) {
                            if (this.x > myMap.worldOffset - 16 && this.x < myMap.worldOffset + screenW) {
                                this.doLandSound = true;
                            }
                            this.ySpeed = -48;
                        }
                        if (myMap.worldAge % 3 == 0) {
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bFLAME, this.x + 8, this.y + 4, 0);
                        }
                        doHorizontal(myMap, target);
                        break;
                    default:
                        break;
                }
                if (hitByPlayer) {
                    this.died = true;
                    this.aiState = 999;
                    myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bEXPLOSION, this.x, this.y, 0);
                }
                break;
            case mARCADE: {
                // a player jumping up into the box from below
                boolean playerBumps = myPlayer.ySpeed < 0 && myPlayer.x >= this.x && myPlayer.x + 8 <= this.x + 16 && myPlayer.y + 16 >= this.y && myPlayer.y <= this.y + this.h;
                boolean player2Bumps = myPlayer2.ySpeed < 0 && myPlayer2.x >= this.x && myPlayer2.x + 8 <= this.x + 16 && myPlayer2.y + 16 >= this.y && myPlayer2.y <= this.y + this.h;
                switch (this.aiState) {
                    case 2:
                        if (myPlayer.coins >= 25) {
                            if (this.fireDelay > 0) {
                                this.fireDelay -= 16 >> myMap.slowMoFactor;
                            } else {
                                this.fireDelay = 288;
                                myCanvas.fxAdd(this.x, this.y + 4, FX.fENTRY, 0);
                            }
                            if (playerBumps) {
                                this.died = true;
                            }
                            if (player2Bumps) {
                                this.died = true;
                            }
                        } else if (this.wasHit == 0) {
                            if (playerBumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                            if (player2Bumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                        }
                        break;
                    case 10:
                        if (myPlayer.x >= this.x && myPlayer.x + 8 <= this.x + 16 && myPlayer.onGround && myPlayer.y + 12 >= this.y - 2) {
                            this.died = true;
                        }
                        if (myPlayer2.x >= this.x && myPlayer2.x + 8 <= this.x + 16 && myPlayer2.onGround && myPlayer2.y + 12 >= this.y - 2) {
                            this.died = true;
                        }
                        break;
                    case 11:
                        if (myMap.isCOOP) {
                            this.xOffset = 20;
                        }
                        if (this.fireDelay > 0) {
                            this.fireDelay -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.fireDelay = 288;
                            myCanvas.fxAdd(this.x, this.y + 4, FX.fENTRY, 0);
                        }
                        if (playerBumps) {
                            this.died = true;
                        }
                        if (player2Bumps) {
                            this.died = true;
                        }
                        break;
                    case 13:
                        if (myPlayer.coins >= 25) {
                            if (this.fireDelay > 0) {
                                this.fireDelay -= 16 >> myMap.slowMoFactor;
                            } else {
                                this.fireDelay = 288;
                                myCanvas.fxAdd(this.x, this.y + 16, FX.fENTRY, 0);
                            }
                            if (playerBumps) {
                                this.died = true;
                            }
                            if (player2Bumps) {
                                this.died = true;
                            }
                        } else if (this.wasHit == 0) {
                            if (playerBumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                            if (player2Bumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                        }
                        break;
                    case 14:
                        if (myMap.isCOOP) {
                            this.xOffset = 70;
                            this.w = 20;
                        }
                        if (!myMap.isCOOP && myPlayer.coins >= 50 || myMap.isCOOP && myPlayer.coins >= 100) {
                            if (this.fireDelay > 0) {
                                this.fireDelay -= 16 >> myMap.slowMoFactor;
                            } else {
                                this.fireDelay = 288;
                                myCanvas.fxAdd(this.x, this.y + 4, FX.fENTRY, 0);
                            }
                            if (playerBumps) {
                                this.died = true;
                            }
                            if (player2Bumps) {
                                this.died = true;
                            }
                        } else if (this.wasHit == 0) {
                            if (playerBumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                            if (player2Bumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                        }
                        break;
                    case 15:
                        if (this.animDelay > 0) {
                            this.animDelay--;
                        } else if (myPlayer.coins > 0) {
                            if (this.fireDelay > 0) {
                                this.fireDelay -= 16 >> myMap.slowMoFactor;
                            } else {
                                this.fireDelay = 288;
                                myCanvas.fxAdd(this.x, this.y + 4, FX.fENTRY, 0);
                            }
                            if (playerBumps) {
                                this.doMoveSound = true;
                                this.animDelay = 96;
                            }
                            if (player2Bumps) {
                                this.doMoveSound = true;
                                this.animDelay = 32;
                            }
                        }
                        if (myMap.worldAge % 4 == 0) {
                            myCanvas.fxAdd(this.x, this.y, FX.fMUSIC, 0);
                        }
                        break;
                    case 16:
                        if (myPlayer.coins >= 25) {
                            if (this.fireDelay > 0) {
                                this.fireDelay -= 16 >> myMap.slowMoFactor;
                            } else {
                                this.fireDelay = 288;
                                myCanvas.fxAdd(this.x, this.y + 4, FX.fENTRY, 0);
                            }
                            if (playerBumps) {
                                this.died = true;
                            }
                            if (player2Bumps) {
                                this.died = true;
                            }
                        } else if (this.wasHit == 0) {
                            if (playerBumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                            if (player2Bumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                        }
                        break;
                    case 17:
                    case 18:
                    case 19:
                        if (myPlayer.coins >= 50) {
                            if (this.fireDelay > 0) {
                                this.fireDelay -= 16 >> myMap.slowMoFactor;
                            } else {
                                this.fireDelay = 288;
                                myCanvas.fxAdd(this.x, this.y + 4, FX.fENTRY, 0);
                            }
                            if (playerBumps) {
                                this.died = true;
                            }
                            if (player2Bumps) {
                                this.died = true;
                            }
                        } else if (this.wasHit == 0) {
                            if (playerBumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                            if (player2Bumps) {
                                this.doLandSound = true;
                                this.wasHit++;
                            }
                        }
                        break;
                    case 99:
                        if (this.targetX < 0 && this.x < myMap.worldOffset + screenW) {
                            this.targetX = this.x + 64 - screenW;
                            if (this.targetX < 0) {
                                this.targetX = 0;
                            }
                            myMap.lockScreen = this.targetX;
                        }
                        if (this.targetX >= 0) {
                            myMap.lockScreen = this.targetX;
                        }
                        if (myPlayer.x > this.x + 16 || myPlayer2.x > this.x + 16) {
                            myPlayer.transport = true;
                            myPlayer2.transport = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            }
            case mGENERAL:
                if (myPlayer.x + 16 >= this.x) {
                    this.died = true;
                }
                break;
            case mSTEAMPIPE:
                if (this.aiCountDown > 0) {
                    this.aiCountDown--;
                } else {
                    this.aiCountDown = 48;
                    this.aiState = 1 - this.aiState;
                    if (this.aiState == 1 && this.x > myMap.worldOffset - 16 && this.x < myMap.worldOffset + screenW) {
                        this.doShoot = true;
                    }
                }
                if (this.aiState == 1 && this.aiCountDown % 3 == 0) {
                    myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bSTEAM, this.x + 2, this.y - 4, 0);
                }
                break;
            case mCHICKEN:
                doGravity(myMap);
                if (!this.onGround && this.aiState == 0) {
                    this.aiState = 1;
                    this.aiCountDown = 0;
                }
                switch (this.aiState) {
                    case 0:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else if (this.xOffset == 160) {
                            this.xOffset = 170;
                            this.aiCountDown = myCanvas.getRandom(28) + 4;
                        } else {
                            this.xOffset = 160;
                            this.aiCountDown = 8;
                        }
                        break;
                    case 1:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.aiCountDown = 8;
                            if (this.xOffset == 170) {
                                this.xOffset = 180;
                            } else {
                                this.xOffset = 170;
                            }
                        }
                        if (this.onGround) {
                            this.xOffset = 170;
                            this.aiState = 0;
                            this.aiCountDown = 0;
                        }
                        break;
                    case 2:
                        if (this.aiCountDown % 8 == 0) {
                            if (this.xOffset == 170) {
                                this.xOffset = 180;
                            } else {
                                this.xOffset = 170;
                            }
                        }
                        if (myMap.worldAge % 8 == 0) {
                            this.doMoveSound = true;
                        }
                        doHorizontal(myMap, target);
                        if (this.hitWall && !this.atEdge) {
                            if (this.onGround && target.x > this.x) {
                                this.ySpeed = -48;
                            } else if (this.onGround && target.x < this.x) {
                                this.ySpeed = -48;
                            } else if (!myMap.isPlatformer) {
                                this.xSpeed = 0;
                            }
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else if (this.onGround) {
                            this.aiState = 0;
                            this.aiCountDown = 0;
                        }
                        break;
                    default:
                        break;
                }
                break;
            case mBOSS1:
                if (this.aiState > 0 && this.aiState < 902) {
                    myMap.lockScreen = this.x - 176;
                    myPlayer.beacon = this.energy;
                    myPlayer.showBeacon = true;
                }
                switch (this.aiState) {
                    case 0:
                        myMap.put(this.x >> 4, this.y >> 4, 4, 3, TileMap.cTILE);
                        if (this.x < myMap.worldOffset + screenW) {
                            this.aiState = 1;
                            this.aiCountDown = 0;
                        }
                        break;
                    case 1:
                        this.floatY -= 4;
                        myMap.worldShake = 16;
                        this.y = this.floatY >> 4;
                        myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, (this.y + 16) + myCanvas.getRandom(this.h), FX.fDEBRI, 0);
                        if (myMap.worldAge % 16 == 0) {
                            this.doExplodeSound = true;
                        }
                        if (this.y <= this.targetY) {
                            this.floatY = this.targetY << 4;
                            this.y = this.floatY >> 4;
                            this.aiState = 2;
                            this.aiCountDown = 80;
                            this.fireDelay = 12;
                        }
                        break;
                    case 2:
                        if (this.fireDelay > 18) {
                            this.xOffset = 156;
                        } else {
                            this.xOffset = 92;
                        }
                        if (this.fireDelay > 0) {
                            this.fireDelay--;
                        } else {
                            this.fireDelay = 26;
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bTRILASER, this.x + 4, this.y + 13, -99);
                            myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                            this.doShoot = true;
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.aiState = 3;
                        this.aiCountDown = 64;
                        this.fireDelay = 4;
                        break;
                    case 3:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.aiState = 4;
                        this.aiCountDown = 8;
                        this.fireDelay = 4;
                        break;
                    case 4:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.fireDelay--;
                        if (this.fireDelay == 0) {
                            this.aiState = 2;
                            this.aiCountDown = 80;
                            this.fireDelay = 12;
                            break;
                        }
                        this.aiCountDown = 32;
                        this.xOffset = 92;
                        for (int cnt = 0; cnt < 4; cnt++) {
                            myCanvas.fxAdd((this.x + 32) + myCanvas.getRandom(16), (this.y + 32) + myCanvas.getRandom(16), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                            myCanvas.fxAdd((this.x + 32) + myCanvas.getRandom(16), (this.y + 32) + myCanvas.getRandom(16), FX.fCIRCLEEXPLODE, 0);
                            myCanvas.fxAdd(myPlayer.x + myCanvas.getRandom(16), (this.y + 32) + myCanvas.getRandom(16), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                            myCanvas.fxAdd(myPlayer.x + myCanvas.getRandom(16), (this.y + 32) + myCanvas.getRandom(16), FX.fCIRCLEEXPLODE, 0);
                        }
                        myMap.worldShake = 16;
                        if (myMap.worldAge % 4 == 0) {
                            this.doExplodeSound = true;
                        }
                        myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBOSSSPIKE, myPlayer.x, this.y + 48, this.SpriteSet);
                        break;
                    case 900:
                        myMap.put(this.x >> 4, this.y >> 4, 4, 3, TileMap.cEMPTY);
                        myMap.worldShake = 16;
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(64), this.y + 25 + (this.aiCountDown << 1), FX.fBIGEXPLODE, 0);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(64), this.y + 25 + (this.aiCountDown << 1), FX.fSMALLEXPLODE, 0);
                        if (myMap.worldAge % 4 == 0) {
                            this.doExplodeSound = true;
                        }
                        this.aiCountDown--;
                        if (this.aiCountDown == 0) {
                            this.aiState = 901;
                            this.h = 35;
                            this.aiCountDown = 1;
                            this.ySpeed = 64;
                            for (int cnt = 0; cnt < 4; cnt++) {
                                myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + 16 + myCanvas.getRandom(32), FX.fDEBRI, 0);
                            }
                        }
                        break;
                    case 901:
                        myMap.worldShake = 16;
                        this.rotation -= 4;
                        if (this.rotation < 0) {
                            this.rotation += 360;
                        } else if (this.rotation < 300) {
                            this.rotation = 300;
                        }
                        if (this.rotation % 12 == 0) {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fSMALLEXPLODE, 0);
                        } else if (this.rotation % 6 == 0) {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fCIRCLEEXPLODE, 0);
                        } else {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fBIGEXPLODE, 0);
                        }
                        if (myMap.worldAge % 4 == 0) {
                            this.doExplodeSound = true;
                        }
                        doGravity(myMap);
                        if (this.onGround) {
                            if (this.aiCountDown == 0) {
                                this.aiState = 902;
                                this.aiCountDown = 12;
                            } else {
                                this.ySpeed = -24;
                                this.aiCountDown--;
                            }
                            for (int cnt = 0; cnt < 4; cnt++) {
                                myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(32), FX.fDEBRI, 0);
                            }
                        }
                        break;
                    case 902:
                        myMap.worldShake = 16;
                        this.visible = false;
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.died = true;
                        }
                        this.y = this.floatY >> 4;
                        this.x = this.floatX >> 4;
                        if (this.aiCountDown % 2 == 0) {
                            myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fHUGEEXPLODE, 0);
                            this.doExplodeSound = true;
                            break;
                        }
                        myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fBIGEXPLODE, 0);
                        break;
                    default:
                        break;
                }
                break;
            case mBOSS2:
                if (this.wasHit > 0) {
                    this.xOffset = 166;
                    this.wasHit--;
                } else {
                    this.xOffset = 0;
                }
                if (this.aiState > 0 && this.aiState < 900) {
                    myMap.lockScreen = this.targetX;
                    myMap.worldShake = 16;
                    if (myMap.worldAge % 4 == 0) {
                        this.doMoveSound = true;
                    }
                    myPlayer.beacon = this.energy >> 1;
                    myPlayer.showBeacon = true;
                }
                switch (this.aiState) {
                    case 0:
                        if (this.x < myMap.worldOffset + screenW) {
                            this.aiState = 1;
                            this.aiCountDown = 0;
                            this.targetX = this.x - screenW;
                            this.x = myMap.worldOffset + screenW + 16;
                            this.floatX = this.x << 4;
                        }
                        break;
                    case 1:
                        this.floatX -= 24;
                        this.x = this.floatX >> 4;
                        if (this.x <= myMap.worldOffset + 80) {
                            this.x = myMap.worldOffset + 80;
                            this.floatX = this.x << 4;
                            this.aiState = 2;
                            this.aiCountDown = 16;
                        }
                        break;
                    case 2:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.aiState = 3;
                        this.aiCountDown = 3;
                        this.fireDelay = 8;
                        this.xSpeed = 0;
                        break;
                    case 3:
                        this.floatX += this.xSpeed >> myMap.slowMoFactor;
                        this.x = this.floatX >> 4;
                        if (this.fireDelay > 0) {
                            this.fireDelay--;
                            break;
                        }
                        this.fireDelay = 24;
                        myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bTRILASER, this.x + 72, this.y + 52, -99);
                        myCanvas.fxAdd(this.x - 4, this.y + 8, FX.fSMALLEXPLODE, 1);
                        this.xSpeed = 16;
                        this.doShoot = true;
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.aiState = 4;
                        break;
                    case 4:
                        this.floatX -= 16;
                        this.x = this.floatX >> 4;
                        if (this.x <= myMap.worldOffset + 80) {
                            this.x = myMap.worldOffset + 80;
                            this.floatX = this.x << 4;
                            this.aiState = 5;
                            this.aiCountDown = 32;
                            for (int cnt = 0; cnt < 4; cnt++) {
                                myCanvas.fxAdd((this.x + 32) + myCanvas.getRandom(16), (this.y + 92) + myCanvas.getRandom(16), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                                myCanvas.fxAdd((this.x + 32) + myCanvas.getRandom(16), (this.y + 92) + myCanvas.getRandom(16), FX.fCIRCLEEXPLODE, 0);
                                myCanvas.fxAdd(myPlayer.x + myCanvas.getRandom(16), (this.y + 92) + myCanvas.getRandom(16), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                                myCanvas.fxAdd(myPlayer.x + myCanvas.getRandom(16), (this.y + 92) + myCanvas.getRandom(16), FX.fCIRCLEEXPLODE, 0);
                            }
                            myMap.worldShake = 16;
                            this.doExplodeSound = true;
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBOSSSPIKE, myPlayer.x, this.y + 108, 12);
                        }
                        break;
                    case 5:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.aiCountDown = 32;
                        this.aiState = 6;
                        break;
                    case 6:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.aiState = 7;
                        this.aiCountDown = 32;
                        for (int cnt = 0; cnt < 4; cnt++) {
                            myCanvas.fxAdd((this.x + 32) + myCanvas.getRandom(16), (this.y + 92) + myCanvas.getRandom(16), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                            myCanvas.fxAdd((this.x + 32) + myCanvas.getRandom(16), (this.y + 92) + myCanvas.getRandom(16), FX.fCIRCLEEXPLODE, 0);
                            myCanvas.fxAdd(myPlayer.x + myCanvas.getRandom(16), (this.y + 92) + myCanvas.getRandom(16), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                            myCanvas.fxAdd(myPlayer.x + myCanvas.getRandom(16), (this.y + 92) + myCanvas.getRandom(16), FX.fCIRCLEEXPLODE, 0);
                        }
                        myMap.worldShake = 16;
                        this.doExplodeSound = true;
                        myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBOSSSPIKE, myPlayer.x, this.y + 108, 12);
                        break;
                    case 7:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.aiCountDown = 32;
                        this.aiState = 8;
                        break;
                    case 8:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            break;
                        }
                        this.floatX += 32;
                        this.x = this.floatX >> 4;
                        if (this.x > myMap.worldOffset + screenW + 64) {
                            this.aiState = 1;
                        }
                        if (myMap.worldAge % 16 == 0) {
                            myCanvas.monsterAdd(mSOLDIER, (this.x + 4) >> 4, (this.y + 78) >> 4, 5, myCanvas.getRandom(2));
                        }
                        break;
                    case 900:
                        myCanvas.fxAdd(this.x + 8 + myCanvas.getRandom(48), this.y + 55 + (this.aiCountDown << 3), FX.fBIGEXPLODE, 0);
                        myCanvas.fxAdd(this.x + 8 + myCanvas.getRandom(48), this.y + 55 + (this.aiCountDown << 3), FX.fSMALLEXPLODE, 0);
                        this.aiState = 901;
                        this.aiCountDown = 16;
                        break;
                    case 901:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            myCanvas.fxAdd(this.x + 8 + myCanvas.getRandom(this.w), this.y + 55 + (this.aiCountDown << 3), FX.fSMALLEXPLODE, 0);
                            myCanvas.fxAdd(this.x + 8 + myCanvas.getRandom(this.w), this.y + 55 + (this.aiCountDown << 3), FX.fHUGEEXPLODE, 0);
                            if (myMap.worldAge % 4 == 0) {
                                this.doExplodeSound = true;
                            }
                            break;
                        }
                        this.aiState = 902;
                        this.aiCountDown = 24;
                        this.visible = false;
                        break;
                    case 902:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            for (int cnt = 0; cnt < 4; cnt++) {
                                myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fDEBRI, 0);
                            }
                            if (myMap.worldAge % 4 == 0) {
                                this.doExplodeSound = true;
                            }
                            break;
                        }
                        this.died = true;
                        break;
                    default:
                        break;
                }
                if (this.energy < 16) {
                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                } else if (this.energy < 64 && myMap.worldAge % 8 == 0) {
                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                }
                if (this.animDelay > 0) {
                    this.animDelay -= 16 >> myMap.slowMoFactor;
                } else {
                    this.animDelay = 48;
                    if (this.yOffset == 0) {
                        this.yOffset = 108;
                    } else {
                        this.yOffset = 0;
                    }
                }
                if (this.aiState < 900) {
                    // push the players back out of the boss
                    if (myPlayer.x + 12 > this.x) {
                        myPlayer.x = this.x - 14;
                        myPlayer.floatX = myPlayer.x << 4;
                        if (myPlayer.xSpeed > -24) {
                            myPlayer.xSpeed = -24;
                        }
                    }
                    if (myPlayer2.x + 12 > this.x) {
                        myPlayer2.x = this.x - 14;
                        myPlayer2.floatX = myPlayer2.x << 4;
                        if (myPlayer2.xSpeed > -24) {
                            myPlayer2.xSpeed = -24;
                        }
                    }
                }
                break;
            case mBOSS3:
                if (this.wasHit > 0) {
                    this.xOffset = 128;
                    this.wasHit--;
                } else {
                    this.xOffset = 0;
                }
                if (this.aiState > 0 && this.aiState < 902) {
                    myMap.lockScreen = this.targetX;
                    myPlayer.beacon = this.energy >> 1;
                    myPlayer.showBeacon = true;
                }
                switch (this.aiState) {
                    case 0:
                        if (this.x < myMap.worldOffset + screenW - 80) {
                            this.aiState = 1;
                            this.aiCountDown = 48;
                            this.targetX = this.x - 112;
                            myMap.put(this.x >> 4, (this.y - 39) >> 4, 4, 4, TileMap.cTILE);
                        }
                        break;
                    case 1:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.aiState = 2;
                        }
                        break;
                    case 2:
                        if (myMap.worldAge % 4 == 0) {
                            this.doMoveSound = true;
                        }
                        myMap.worldShake = 16;
                        this.targetY--;
                        if (this.targetY <= 0) {
                            this.targetY = 0;
                            this.aiState = 3;
                            this.aiCountDown = 768;
                            this.fireDelay = 16;
                        }
                        break;
                    case 3:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.doShoot = true;
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGFLAME, this.x - 10, this.y - 16 + this.targetY, -this.fireDelay);
                            this.aiCountDown = 32;
                            this.fireDelay--;
                            if (this.fireDelay <= 0) {
                                this.aiState = 4;
                                this.aiCountDown = 1024;
                            }
                        }
                        break;
                    case 4:
                        if (myMap.worldAge % 16 == 0) {
                            if (myCanvas.getRandom(16) < 8) {
                                myCanvas.monsterAdd(mSOLDIER, myMap.worldOffset >> 4, (this.y + 64) >> 4, 5, myCanvas.getRandom(2));
                            } else {
                                myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + screenW) >> 4, (this.y + 64) >> 4, 5, myCanvas.getRandom(2));
                            }
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            if (this.energy < 64 && this.targetY <= 0) {
                                this.aiState = 5;
                            } else if (this.energy < 64) {
                                this.aiState = 2;
                            } else {
                                this.aiState = 3;
                            }
                            this.aiCountDown = 768;
                            this.fireDelay = 16;
                        }
                        break;
                    case 5:
                        if (myMap.worldAge % 4 == 0) {
                            this.doMoveSound = true;
                        }
                        myMap.worldShake = 16;
                        this.targetY++;
                        if (this.targetY >= 39) {
                            this.targetY = 39;
                            this.aiState = 3;
                            this.aiCountDown = 768;
                            this.fireDelay = 16;
                        }
                        break;
                    case 900:
                        myMap.worldShake = 16;
                        this.aiState = 901;
                        this.aiCountDown = 256;
                        this.fireDelay = 16;
                        myCanvas.fxAdd(this.x, (this.y - 48) + this.targetY, FX.fDEBRI, 4);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(16), (this.y - 48) + this.targetY, FX.fHUGEEXPLODE, 0);
                        this.doExplodeSound = true;
                        if (myMap.worldAge % 8 < 4) {
                            myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), (this.y - 48) + this.targetY, FX.fSMALLEXPLODE, 0);
                        } else {
                            myCanvas.fxAdd(this.x + 8 + myCanvas.getRandom(48), (this.y - 48) + this.targetY, FX.fBIGEXPLODE, 0);
                            this.doExplodeSound = true;
                        }
                        break;
                    case 901:
                        if (this.aiCountDown > 192) {
                            myMap.SlowMotion = true;
                            myMap.slowMoFactor = 3;
                            myMap.slowMoCountdown = 4;
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            // sink into the ground piece by piece
                            this.doExplodeSound = true;
                            this.aiCountDown = 16;
                            this.y += 8;
                            this.h -= 8;
                            this.yOffset += 8;
                            myCanvas.fxAdd(this.x + 3 + myCanvas.getRandom(59), this.y + myCanvas.getRandom(this.h), FX.fDEBRI, 0);
                            myCanvas.fxAdd(this.x + 33 + myCanvas.getRandom(59), this.y, FX.fSMALLEXPLODE, 0);
                            myCanvas.fxAdd(this.x + 33 + myCanvas.getRandom(59), this.y, FX.fHUGEEXPLODE, 0);
                            if (this.h <= 8) {
                                this.h = 8;
                                this.aiState = 904;
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (this.aiState < 900) {
                    if (this.energy < 16) {
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                    } else if (this.energy < 64 && myMap.worldAge % 8 == 0) {
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                    }
                    if (myPlayer.x + 12 > this.x + 26) {
                        myPlayer.x = (this.x + 26) - 14;
                        if (myPlayer.xSpeed > -24) {
                            myPlayer.xSpeed = -24;
                        }
                    }
                    if (myPlayer2.x + 12 > this.x + 26) {
                        myPlayer2.x = (this.x + 26) - 14;
                        if (myPlayer2.xSpeed > -24) {
                            myPlayer2.xSpeed = -24;
                        }
                    }
                }
                break;
            case mBOSS4:
                if (this.aiState > 0 && this.aiState < 902) {
                    myMap.lockScreen = this.targetX;
                    if (myMap.worldAge % 4 == 0) {
                        this.doMoveSound = true;
                    }
                    myPlayer.beacon = this.energy >> 1;
                    myPlayer.showBeacon = true;
                }
                switch (this.aiState) {
                    case 0:
                        if (this.x < myMap.worldOffset + screenW - 80) {
                            this.targetX = this.x - 112;
                            this.x = (this.targetX + (screenW >> 1)) - 64;
                            this.floatX = this.x << 4;
                            this.aiState = 1;
                            this.aiCountDown = 48;
                            this.xSpeed = 0;
                        }
                        break;
                    case 1:
                        this.ySpeed = 16;
                        this.floatY += this.ySpeed;
                        this.y = this.floatY >> 4;
                        if (this.y > this.targetY - 64) {
                            this.y = this.targetY - 64;
                            this.floatY = this.y << 4;
                            this.ySpeed = 0;
                            this.aiCountDown = 256;
                            this.aiState = 2;
                        }
                        break;
                    case 2:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                            break;
                        }
                        this.ySpeed = -16;
                        this.floatY += this.ySpeed;
                        this.y = this.floatY >> 4;
                        if (this.y <= -32) {
                            this.y = -32;
                            this.floatY = this.y << 4;
                            this.ySpeed = 0;
                            this.aiState = 3;
                            this.xSpeed = 0;
                            this.xIncrease = myMap.worldOffset << 4;
                        }
                        break;
                    case 3: {
                        if (this.floatX <= this.xIncrease + 32) {
                            this.xSpeed += 8;
                            if (this.xSpeed > 0) {
                                this.xSpeed = 0;
                            }
                        } else if (this.xSpeed > -32) {
                            this.xSpeed -= 8;
                        }
                        int speed = this.xSpeed;
                        this.floatX += speed;
                        if (this.floatX <= this.xIncrease + 32 && speed == 0) {
                            this.floatX = this.xIncrease;
                            this.aiState = 4;
                            this.xSpeed = 0;
                            this.xIncrease = (myMap.worldOffset + screenW - 128) << 4;
                            this.aiCountDown = 64;
                        }
                        this.x = this.floatX >> 4;
                        break;
                    }
                    case 4:
                        if (this.xSpeed < 16) {
                            this.xSpeed += 8;
                        }
                        this.floatX += this.xSpeed;
                        this.x = this.floatX >> 4;
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            myCanvas.monsterAdd(mBOUNCER, this.x + 56, this.y + 16, 12, 999);
                            this.aiCountDown = 512;
                        }
                        if (myMap.worldAge % 16 == 0) {
                            if (myCanvas.getRandom(16) < 8) {
                                myCanvas.monsterAdd(mSOLDIER, myMap.worldOffset >> 4, (this.y + 64) >> 4, 5, myCanvas.getRandom(2));
                            } else {
                                myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + screenW) >> 4, (this.y + 64) >> 4, 5, myCanvas.getRandom(2));
                            }
                        }
                        if (this.floatX >= this.xIncrease) {
                            this.floatX = this.xIncrease;
                            this.aiState = 5;
                            this.xSpeed = 0;
                            this.ySpeed = 0;
                        }
                        break;
                    case 5:
                        this.ySpeed -= 16;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.y = this.floatY >> 4;
                        if (this.y <= -256) {
                            this.x = myCanvas.getRandom(screenW - 128) + myMap.worldOffset;
                            this.x = (this.targetX + (screenW >> 1)) - 64;
                            this.aiState = 6;
                            this.aiCountDown = 3;
                            this.ySpeed = 16;
                        }
                        break;
                    case 6:
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        if (this.ySpeed < 128) {
                            this.ySpeed += 16;
                        }
                        this.y = this.floatY >> 4;
                        if (this.y >= this.targetY - 64) {
                            this.y = this.targetY - 64;
                            this.floatY = this.y << 4;
                            this.ySpeed = -32;
                            this.aiCountDown--;
                            if (this.aiCountDown == 0) {
                                this.aiCountDown = 384;
                                this.aiState = 7;
                                myCanvas.monsterAdd(mDRUM, this.x + 56, this.y + 16, 12, 999);
                            }
                        }
                        break;
                    case 7:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                            break;
                        }
                        this.aiState = 8;
                        this.aiCountDown = 256;
                        break;
                    case 8:
                        this.ySpeed -= 16;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.y = this.floatY >> 4;
                        if (this.y <= -128) {
                            this.x = myCanvas.getRandom(screenW - 128) + myMap.worldOffset;
                            this.x = (this.targetX + (screenW >> 1)) - 64;
                            this.aiState = 1;
                            this.aiCountDown = 3;
                            this.ySpeed = 16;
                        }
                        if (myMap.worldAge % 16 == 0) {
                            if (myCanvas.getRandom(16) < 8) {
                                myCanvas.monsterAdd(mSOLDIER, myMap.worldOffset >> 4, (this.y + 64) >> 4, 5, myCanvas.getRandom(2));
                            } else {
                                myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + screenW) >> 4, (this.y + 64) >> 4, 5, myCanvas.getRandom(2));
                            }
                        }
                        break;
                    case 900:
                        if (this.xSpeed < 48) {
                            this.xSpeed += 16;
                        }
                        this.floatX += this.xSpeed;
                        doGravity(myMap);
                        if (myMap.worldAge % 3 == 0) {
                            this.doExplodeSound = true;
                        }
                        if (this.onGround) {
                            this.aiState = 901;
                            this.aiCountDown = 16;
                            this.visible = false;
                            for (int cnt = 0; cnt < 12; cnt++) {
                                myCanvas.fxAdd((this.x + myCanvas.getRandom(this.w)) - 8, this.y + myCanvas.getRandom(this.h), FX.fDEBRI, 0);
                            }
                        }
                        break;
                    case 901:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.died = true;
                        }
                        if (myMap.worldAge % 3 == 0) {
                            this.doExplodeSound = true;
                        }
                        myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGFLAME, this.x + myCanvas.getRandom(this.w), this.y, 0);
                        myCanvas.fxAdd((this.x + 3) + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fDEBRI, 0);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), (this.y + myCanvas.getRandom(this.h)) - 16, FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), (this.y + myCanvas.getRandom(this.h)) - 8, FX.fHUGEEXPLODE, 0);
                        break;
                    default:
                        break;
                }
                if (this.animDelay > 0) {
                    this.animDelay -= 16 >> myMap.slowMoFactor;
                } else {
                    myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGFLAME, this.x + myCanvas.getRandom(16), this.y + 48, 999);
                    myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGFLAME, this.x + 93 + myCanvas.getRandom(16), this.y + 48, 999);
                    this.animDelay = 64;
                }
                this.rotation = this.xSpeed >> 2;
                if (this.wasHit > 0) {
                    // shake when hit
                    this.rotation += myCanvas.getRandom(this.wasHit) - (this.wasHit >> 1);
                    this.wasHit--;
                }
                if (this.y <= 16) {
                    break;
                }
                {
                    int tileX = (this.x >> 4) + 2;
                    int tileY = this.targetY >> 4;
                    myCanvas.fxAdd((tileX + myCanvas.getRandom(8) - 2) << 4, (tileY << 4) - myCanvas.getRandom(8), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                }
                break;
            case mBOSS5:
                if (this.aiState > 0 && this.aiState < 900) {
                    myMap.lockScreen = this.targetX;
                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), (this.y + this.h) - myCanvas.getRandom(8), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), (this.y + this.h) - myCanvas.getRandom(8), FX.fDEBRI, 0);
                    myPlayer.beacon = this.energy >> 1;
                    myPlayer.showBeacon = true;
                }
                switch (this.aiState) {
                    case 0:
                        if (this.x < myMap.worldOffset + screenW) {
                            this.targetX = (this.x - screenW) + this.w;
                            this.aiState = 1;
                            this.aiCountDown = 768;
                        }
                        break;
                    case 1:
                        if (this.animDelay > 0) {
                            this.animDelay -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.animDelay = 48;
                            if (this.xOffset == 0) {
                                this.xOffset = 128;
                            } else {
                                this.xOffset = 0;
                            }
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.aiState = 2;
                            this.aiCountDown = 256;
                        }
                        break;
                    case 2:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.aiState = 3;
                            this.aiCountDown = 256;
                            this.xOffset = 0;
                            this.yOffset = 112;
                            this.doShoot = true;
                            myCanvas.bulletAdd(Bullets.OWNER_ANYONE, Bullets.bMEGAWORM, this.x, this.y + 55, 0);
                        }
                        break;
                    case 3:
                        if (this.wasHit > 0) {
                            this.xOffset = 128;
                            this.wasHit--;
                        } else {
                            this.xOffset = 0;
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.aiState = 4;
                            this.aiCountDown = 768;
                        }
                        break;
                    case 4:
                        if (myMap.worldAge % 8 == 0) {
                            myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + screenW) >> 4, (this.y + 64) >> 4, 5, myCanvas.getRandom(2));
                        }
                        if (this.wasHit > 0) {
                            this.xOffset = 128;
                            this.wasHit--;
                        } else {
                            this.xOffset = 0;
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.wasHit = 0;
                            this.aiState = 1;
                            this.aiCountDown = 512;
                            this.xOffset = 0;
                            this.yOffset = 0;
                        }
                        break;
                    case 900:
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fBIGEXPLODE, 0);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMALLEXPLODE, 0);
                        this.aiState = 901;
                        this.aiCountDown = 16;
                        break;
                    case 901:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMALLEXPLODE, 0);
                            myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fHUGEEXPLODE, 0);
                            if (myMap.worldAge % 4 == 0) {
                                this.doExplodeSound = true;
                            }
                            break;
                        }
                        this.aiState = 902;
                        this.aiCountDown = 24;
                        this.visible = false;
                        break;
                    case 902:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                            for (int cnt = 0; cnt < 4; cnt++) {
                                myCanvas.fxAdd((this.x + myCanvas.getRandom(64)) - 8, this.y + myCanvas.getRandom(this.h), FX.fDEBRI, 0);
                            }
                            if (myMap.worldAge % 4 == 0) {
                                this.doExplodeSound = true;
                            }
                            break;
                        }
                        this.died = true;
                        break;
                    default:
                        break;
                }
                if (this.energy < 16) {
                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                } else if (this.energy < 64 && myMap.worldAge % 8 == 0) {
                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                }
                if (myPlayer.x + 12 > this.x) {
                    myPlayer.x = this.x - 14;
                    if (myPlayer.xSpeed > -24) {
                        myPlayer.xSpeed = -24;
                    }
                }
                if (myPlayer2.x + 12 > this.x) {
                    myPlayer2.x = this.x - 14;
                    if (myPlayer2.xSpeed > -24) {
                        myPlayer2.xSpeed = -24;
                    }
                }
                break;
            case mBOSS6: {
                this.renderPass = 0;
                if (this.aiState > 0 && this.aiState < 902) {
                    myMap.lockScreen = this.targetX;
                    myPlayer.beacon = this.energy >> 1;
                    myPlayer.showBeacon = true;
                }
                switch (this.aiState) {
                    case 0:
                        if (this.x < myMap.worldOffset + screenW) {
                            this.targetX = (this.w >> 1) + this.x - (screenW >> 1);
                            this.floatX = this.x << 4;
                            this.ySpeed = -96;
                            this.targetY = -256;
                            this.aiState = 1;
                            this.aiCountDown = 768;
                            this.xSpeed = 0;
                            this.doLandSound = true;
                        }
                        break;
                    case 1:
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        if (this.floatY <= this.targetY && this.ySpeed < 96) {
                            this.ySpeed += 16;
                        }
                        this.y = this.floatY >> 4;
                        if (this.floatY >= this.targetY && this.ySpeed >= 0) {
                            this.aiState = 2;
                            this.ySpeed = -96;
                            this.aiCountDown = 0;
                        }
                        break;
                    case 2:
                        // extend the platforms pair by pair
                        this.aiCountDown++;
                        if (this.aiCountDown > 22) {
                            this.myParts[0] = 2;
                            this.myParts[5] = 2;
                            myMap.worldShake = 2;
                            this.doMoveSound = true;
                        } else if (this.aiCountDown > 20) {
                            this.myParts[0] = 1;
                            this.myParts[5] = 1;
                        } else if (this.aiCountDown > 18) {
                            this.myParts[1] = 2;
                            this.myParts[4] = 2;
                            myMap.worldShake = 2;
                            this.doMoveSound = true;
                        } else if (this.aiCountDown > 16) {
                            this.myParts[1] = 1;
                            this.myParts[4] = 1;
                        } else if (this.aiCountDown > 10) {
                            this.myParts[2] = 2;
                            this.myParts[3] = 2;
                            myMap.worldShake = 2;
                            this.doMoveSound = true;
                        } else if (this.aiCountDown > 8) {
                            this.myParts[2] = 1;
                            this.myParts[3] = 1;
                        }
                        if (this.aiCountDown > 32) {
                            this.aiState = 3;
                            this.aiCountDown = 1280;
                            myMap.worldShake = 16;
                        }
                        break;
                    case 3:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            if (target.x < this.x + 45) {
                                this.myDirection = -1;
                            } else {
                                this.myDirection = 1;
                            }
                            this.aiCountDown = 2048;
                            myMap.worldShake = 16;
                        }
                        if (myMap.worldAge % 80 == 0) {
                            myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + myCanvas.getRandom(screenW)) >> 4, (myMap.worldOffsetY - 32) >> 4, 5, 5);
                        }
                        if (this.aiCountDown > 1024 && this.aiCountDown % 16 == 0) {
                            if (this.myDirection > 0) {
                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGFLAMESKULL, this.x + 76, this.y + 46, this.myDirection << 3);
                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGFLAMESKULL, this.x + 59, this.y + 40, this.myDirection << 3);
                                this.doShoot = true;
                            } else {
                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGFLAMESKULL, this.x + 3, this.y + 43, this.myDirection << 3);
                                myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bBIGFLAMESKULL, this.x + 22, this.y + 46, this.myDirection << 3);
                                this.doShoot = true;
                            }
                        }
                        if (myMap.worldAge % 200 == 0) {
                            for (int part = 5; part >= 0; part--) {
                                if (this.myParts[part] > 2) {
                                    this.myParts[part]--;
                                    if (this.myParts[part] == 2) {
                                        this.doMoveSound = true;
                                    }
                                }
                            }
                        }
                        if (this.myParts[0] > 7 && this.myParts[1] > 7 && this.myParts[2] > 7 && this.myParts[3] > 7 && this.myParts[4] > 7 && this.myParts[5] > 7) {
                            this.aiState = 4;
                            this.ySpeed = -64;
                            for (int part = 5; part >= 0; part--) {
                                this.myParts[part] = 0;
                            }
                            this.energy -= 44;
                            if (this.energy <= 0) {
                                this.energy = 0;
                                myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), (this.y + 55) + myCanvas.getRandom(32), FX.fBIGEXPLODE, 0);
                                for (int cnt = 0; cnt < 5; cnt++) {
                                    myCanvas.monsterAdd(mCOIN, this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), 3, 0);
                                }
                                this.ySpeed = -128;
                                this.aiState = 900;
                            }
                        }
                        break;
                    case 4:
                        myMap.worldShake = 16;
                        this.doMoveSound = true;
                        if (myMap.worldAge % 8 == 0) {
                            myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + myCanvas.getRandom(screenW)) >> 4, (myMap.worldOffsetY - 32) >> 4, 5, 5);
                        }
                        if (this.ySpeed < 128) {
                            this.ySpeed += 8;
                        }
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.y = this.floatY >> 4;
                        if (this.y > 160) {
                            this.aiState = 5;
                            this.aiCountDown = 384;
                            this.targetY += 512;
                        }
                        break;
                    case 5:
                        if (myMap.worldAge % 8 == 0) {
                            if (myCanvas.getRandom(16) < 8) {
                                myCanvas.monsterAdd(mSOLDIER, myMap.worldOffset >> 4, (this.y + 64) >> 4, 5, 5);
                            } else {
                                myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + screenW) >> 4, (this.y + 64) >> 4, 5, 5);
                            }
                        }
                        if (this.aiCountDown > 0) {
                            this.aiCountDown -= 16 >> myMap.slowMoFactor;
                        } else {
                            this.ySpeed = -96;
                            this.aiState = 1;
                            this.aiCountDown = 768;
                            this.doLandSound = true;
                        }
                        break;
                    case 900:
                        this.doMoveSound = true;
                        myMap.worldShake = 48;
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fBIGEXPLODE, 0);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fHUGEEXPLODE, 0);
                        if (this.ySpeed < 80) {
                            this.ySpeed += 8;
                        }
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        this.y = this.floatY >> 4;
                        if (this.y > 160) {
                            this.aiState = 901;
                            this.aiCountDown = 16;
                            this.died = true;
                            myPlayer.addScore(200);
                            myCanvas.fxAdd((this.x + (this.w >> 1)) - 16, this.y + this.h, FX.fPLUME, 200);
                        }
                        break;
                    default:
                        break;
                }
                // platform tiles on both sides of the boss
                int leftTile = (this.x - 48) >> 4;
                myMap.setTile(leftTile, 5, TileMap.cEMPTY);
                myMap.setTile(leftTile + 1, 5, TileMap.cEMPTY);
                myMap.setTile(leftTile + 2, 5, TileMap.cEMPTY);
                if (this.myParts[0] > 1 && this.myParts[0] < 8) {
                    myMap.setTile(leftTile, 5, TileMap.cNOBULLETBLOCK);
                }
                if (this.myParts[1] > 1 && this.myParts[1] < 8) {
                    myMap.setTile(leftTile + 1, 5, TileMap.cNOBULLETBLOCK);
                }
                if (this.myParts[2] > 1 && this.myParts[2] < 8) {
                    myMap.setTile(leftTile + 2, 5, TileMap.cNOBULLETBLOCK);
                }
                int rightTile = (this.x + 96) >> 4;
                myMap.setTile(rightTile, 5, TileMap.cEMPTY);
                myMap.setTile(rightTile + 1, 5, TileMap.cEMPTY);
                myMap.setTile(rightTile + 2, 5, TileMap.cEMPTY);
                if (this.myParts[3] > 1 && this.myParts[3] < 8) {
                    myMap.setTile(rightTile, 5, TileMap.cNOBULLETBLOCK);
                }
                if (this.myParts[4] > 1 && this.myParts[4] < 8) {
                    myMap.setTile(rightTile + 1, 5, TileMap.cNOBULLETBLOCK);
                }
                if (this.myParts[5] > 1 && this.myParts[5] < 8) {
                    myMap.setTile(rightTile + 2, 5, TileMap.cNOBULLETBLOCK);
                }
                if (this.myDirection > 0) {
                    this.xOffset = 93;
                } else {
                    this.xOffset = 0;
                }
                if (this.wasHit > 0) {
                    this.wasHit--;
                    this.yOffset = 128;
                } else {
                    this.yOffset = 0;
                }
                break;
            }
            case mBOSS7:
                this.renderPass = 0;
                if (this.wasHit > 0) {
                    this.wasHit--;
                }
                if (this.aiState > 0 && this.aiState < 900) {
                    myMap.lockScreen = this.targetX;
                    myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), ((this.targetY >> 4) + this.h) - (myCanvas.getRandom(8) + 16), FX.fSMOKETRAIL, myCanvas.getRandom(3) - 1);
                    myPlayer.beacon = this.energy >> 1;
                    myPlayer.showBeacon = true;
                }
                if (this.aiState > 1 && this.aiState < 900) {
                    this.floatY += this.ySpeed >> myMap.slowMoFactor;
                    if (this.floatY < this.targetY - 16 && this.ySpeed < 16) {
                        this.ySpeed += 8;
                    } else if (this.floatY > this.targetY + 16 && this.ySpeed > -16) {
                        this.ySpeed -= 8;
                    }
                    this.y = this.floatY >> 4;
                }
                switch (this.aiState) {
                    case 0:
                        if (this.x < (myMap.worldOffset + screenW) - this.w) {
                            this.targetX = (this.x - screenW) + this.w;
                            this.ySpeed = -48;
                            this.aiState = 1;
                            this.aiCountDown = 768;
                            this.xSpeed = 0;
                            this.doLandSound = true;
                        }
                        break;
                    case 1:
                        myMap.worldShake = 48;
                        this.floatY += this.ySpeed >> myMap.slowMoFactor;
                        if (this.floatY <= this.targetY && this.ySpeed < 96) {
                            this.ySpeed += 16;
                        }
                        if (myMap.worldAge % 4 == 0) {
                            this.doMoveSound = true;
                        }
                        this.y = this.floatY >> 4;
                        if (this.floatY >= this.targetY && this.ySpeed >= 0) {
                            this.aiState = 2;
                            this.fireDelay = 4;
                            this.ySpeed = 0;
                            this.aiCountDown = 0;
                        }
                        break;
                    case 2:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.aiCountDown = 48;
                            if (this.myParts[0] > 0) {
                                this.aiState = 3;
                            } else {
                                this.aiState = 5;
                            }
                            this.doShoot = true;
                        }
                        if (myMap.worldAge % 32 == 0) {
                            myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + screenW) >> 4, (this.y + 78) >> 4, 5, myCanvas.getRandom(2));
                        }
                        break;
                    case 3:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.aiCountDown = 96;
                            if (this.myParts[1] > 0) {
                                this.aiState = 4;
                            } else {
                                this.aiState = 2;
                            }
                        }
                        if (this.aiCountDown % 3 == 0) {
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bSTEAM, this.x, this.y + 82, 1);
                        }
                        break;
                    case 4:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.aiCountDown = 48;
                            if (this.myParts[1] > 0) {
                                this.aiState = 5;
                            } else {
                                this.aiState = 3;
                            }
                            this.doShoot = true;
                        }
                        if (myMap.worldAge % 32 == 0) {
                            myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + screenW) >> 4, (this.y + 78) >> 4, 5, myCanvas.getRandom(2));
                        }
                        break;
                    case 5:
                        if (this.aiCountDown > 0) {
                            this.aiCountDown--;
                        } else {
                            this.aiCountDown = 96;
                            if (this.myParts[0] > 0) {
                                this.aiState = 2;
                            } else {
                                this.aiState = 4;
                            }
                        }
                        if (this.aiCountDown % 3 == 0) {
                            myCanvas.bulletAdd(Bullets.OWNER_MONSTER, Bullets.bSTEAM, this.x + 26, this.y + 51, 1);
                        }
                        break;
                    case 6:
                        if (myMap.worldAge % 24 == 0) {
                            myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + screenW) >> 4, (this.y + 78) >> 4, 5, myCanvas.getRandom(2));
                        }
                        break;
                    case 7:
                        if (this.wasHit > 0) {
                            this.xOffset = 166;
                        } else {
                            this.xOffset = 0;
                        }
                        if (myMap.worldAge % 24 == 0) {
                            myCanvas.monsterAdd(mSOLDIER, (myMap.worldOffset + screenW) >> 4, (this.y + 78) >> 4, 5, myCanvas.getRandom(2));
                        }
                        break;
                    case 900:
                        if (myMap.worldAge % 24 == 0) {
                            this.rotation++;
                            if (this.rotation > 60) {
                                this.rotation = 60;
                            }
                        }
                        if (this.ySpeed < 48) {
                            this.ySpeed += 8;
                        }
                        if (myMap.worldAge % 8 == 0) {
                            this.doExplodeSound = true;
                        }
                        myMap.worldShake = 48;
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fBIGEXPLODE, 0);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fSMALLEXPLODE, 0);
                        myCanvas.fxAdd(this.x + myCanvas.getRandom(this.w), this.y + myCanvas.getRandom(this.h), FX.fHUGEEXPLODE, 0);
                        this.floatY += this.ySpeed;
                        this.y = this.floatY >> 4;
                        if (this.y > 160) {
                            myPlayer.addScore(200);
                            myCanvas.fxAdd((this.x + (this.w >> 1)) - 16, this.y + this.h, FX.fPLUME, 200);
                            this.died = true;
                        }
                        break;
                    default:
                        break;
                }
                if (this.aiState > 0 && this.aiState < 900) {
                    if (myPlayer.x + 12 > this.x + 16) {
                        myPlayer.x = (this.x + 16) - 12;
                        myPlayer.floatX = myPlayer.x << 4;
                        if (myPlayer.xSpeed > -24) {
                            myPlayer.xSpeed = -24;
                        }
                    }
                    if (myPlayer2.x + 12 > this.x + 16) {
                        myPlayer2.x = (this.x + 16) - 12;
                        myPlayer2.floatX = myPlayer2.x << 4;
                        if (myPlayer2.xSpeed > -24) {
                            myPlayer2.xSpeed = -24;
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

	public void checkOffWorld(TileMap my_map, int screenW) {
		// Marked died once more than 64 pixels outside worldOffset to worldOffset+screenW.
		if (x<my_map.worldOffset-64 || x > my_map.worldOffset+screenW+64 ) {
			died=true;
		}
	}

	public void doGravity(TileMap my_map) {
		onGround=false;
		
		floatY+=(ySpeed>>my_map.slowMoFactor);
		if (ySpeed<16*15) {
			ySpeed+=(8>>my_map.slowMoFactor);
		}
		y=(floatY>>4);
		
		// still above the top of the screen
		if (h+y<0) {
			return;
		}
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
				if (ySpeed>64) {
					myCanvas.fxAdd(x+4, y+4, FX.fTWIRLLAND, 0);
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
				while(tileX>0 && tileY1<TileMap.MAPHEIGHT && blocked==0) {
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
							myCanvas.fxAdd(x+4, y+4, FX.fTWIRLLAND, 0);
							ySpeed=-64;
							xSpeed=-(maxSpeed);
							onGround=false;
							return;
							
						}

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
				while(tileX1<195 && tileYlocal<TileMap.MAPHEIGHT && blocked==0) {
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
							myCanvas.fxAdd(x+4, y+4, FX.fTWIRLLAND, 0);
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
		if ((my_px+Player.PL_WIDTH)>=x && my_px<=(x+w)) {
			if ((my_py+Player.PL_HEIGHT)>=y && my_py<=(y+h)) {
				return true;
			}
		}
		return false;
	}
	int myType = 0;
	int myDirection = 0;
	int energy = 0;
	int aiState = 0;
	int aiCountDown = 0;
	int xOffset = 0;
	int yOffset = 0;
	int xSpeed = 0;
	int ySpeed = 0;
	int subType = 0;
	int yIncrease = 0;
	int animIncrease = 0;
	int wasHit = 0;
	int targetY = 0;
	boolean doExplodeSound = false;
	boolean doMoveSound = false;
	boolean died = false;

// Applies a bullet to this monster; returns true when the bullet counts as a hit.
public final boolean hitByBullet(Bullets b, TileMap tilemap, Player player){

    if (b.myType==Bullets.bRAINDROP) return true;

    switch(myType){
        case mSOLDIER:
            if (aiState>=900) return false;

            if (b.myType==Bullets.bSWITCH) return false;

            energy-=b.energy;

            if (energy<=0) {
                doExplodeSound=true;

                if (b.xSpeed<0) {
                    if (myDirection<0){
                        xOffset=72;
                    }
                    else {
                        xOffset=60;
                    }
                    xSpeed=-32;
                    int c=4;
                    while(--c>=0) {
                        myCanvas.fxAdd(x+16,b.y,FX.fPARTICLE,1);
                    }
                }else{
                    if (myDirection<0){
                        xOffset=60;
                    }
                    else {
                        xOffset=72;
                    }
                    xSpeed=32;
                    int c=4;
                    while(--c>=0) {
                        myCanvas.fxAdd(x,b.y,FX.fPARTICLE,-1);
                    }
                }

                myCanvas.fxAdd(x,y,FX.fBIGEXPLODE,0);
                myCanvas.fxAdd(x-8,y-16,FX.fZING,1);
                myCanvas.monsterAdd(mCOIN,x,y,3,0);
                ySpeed=-32;
                yIncrease=-24;
                if (aiState==0) doMoveSound=true;
                aiState=900;

                if (b.bOwner==Bullets.OWNER_PLAYER||b.bOwner==Bullets.OWNER_PLAYER2) player.addScore(5);
            }

            return true;
        case mTRIPOD:
            // only the rear part, the top, or a melee hit does damage
            if ((aiState<900)&&(b.myType!=Bullets.bSWITCH)&&((b.x>=x+w-32)||(b.y<=y+24)||(b.myType==Bullets.bEXPLOSION))){
                energy-=b.energy;
                wasHit=4;
                if (energy<=0) {
                    doExplodeSound=true;
                    aiCountDown=3;
                    int c=5;
                    while(--c>=0) {
                        myCanvas.monsterAdd(mCOIN,x+myCanvas.getRandom(w),y+myCanvas.getRandom(h),3,0);
                    }
                    ySpeed=-32;
                    aiState=900;
                    player.addScore(25);
                    myCanvas.fxAdd(x+(w>>1)-11,y+h,FX.fPLUME,25);
                    if (b.myType==Bullets.bEXPLOSION) player.addChain();
                }
                return true;
            }
            return false;
        case mJETPACK:
            if ((aiState<900)&&(b.myType!=Bullets.bSWITCH)){
                energy-=b.energy;

                if (energy<=0) {
                    doExplodeSound=true;

                    if (b.xSpeed<0) {
                        if (myDirection<0){
                            xOffset=45;
                        }
                        else {
                            xOffset=30;
                        }
                        xSpeed=-32;
                        int c=4;
                        while(--c>=0) {
                            myCanvas.fxAdd(x+16,b.y,FX.fPARTICLE,1);
                        }
                    }else{
                        if (myDirection<0){
                            xOffset=30;
                        }
                        else {
                            xOffset=45;
                        }
                        xSpeed=32;
                        int c=4;
                        while(--c>=0) {
                            myCanvas.fxAdd(x,b.y,FX.fPARTICLE,-1);
                        }
                    }

                    myCanvas.fxAdd(x,y,FX.fBIGEXPLODE,0);
                    myCanvas.monsterAdd(mCOIN,x,y,3,0);
                    myCanvas.monsterAdd(mCOIN,x,y,3,0);

                    ySpeed=-32;
                    yIncrease=-24;

                    aiState=900;
                    player.addScore(10);
                    myCanvas.fxAdd(x+(w>>1)-5,y+h,FX.fPLUME,10);
                }
                return true;
            }

            return false;
        case mDROPSHIP:
            if ((aiState>=1)&&(aiState<=9)){
                energy-=b.energy;
                if (energy<=0) {
                    doExplodeSound=true;
                    aiState=900;
                    aiCountDown=48;
                    ySpeed=0;
                    player.addScore(55);
                    myCanvas.fxAdd(x+(w>>1)-11,y+h,FX.fPLUME,55);
                    if (b.myType==Bullets.bEXPLOSION) player.addChain();
                }
                return true;
            }
            return false;
        case mBALLUP:
            if (b.myType==Bullets.bSWITCH) return false;
            if ((b.bOwner!=Bullets.OWNER_PLAYER)&&(b.bOwner!=Bullets.OWNER_PLAYER2)&&(b.bOwner!=Bullets.OWNER_ANYONE)) return false;
            energy--;
            myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),FX.fDEBRI,0);
            myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),FX.fDEBRI,0);
            myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),FX.fBIGEXPLODE,0);
            if (energy<=0) {
                aiState=900;
                player.addScore(5);
            }
            return true;
        case mMINE:
            // only melee hits do damage
            if (b.myType!=Bullets.bEXPLOSION) return false;
            energy-=b.energy;
            if (energy<=0) {
                energy=0;
                aiState=2;
                aiCountDown=128;
                doMoveSound=true;
                if (b.myType==Bullets.bEXPLOSION) player.addChain();
            }
            return true;
        case mGUNNER:
            if ((aiState!=0)&&(aiState<900)&&(b.myType!=Bullets.bSWITCH)){
                energy-=b.energy;

                if (energy<=0) {
                    doExplodeSound=true;

                    if (b.xSpeed<0) {
                        if (myDirection<0){
                            xOffset=36;
                        }
                        else {
                            xOffset=24;
                        }
                        xSpeed=-32;
                        int c=4;
                        while(--c>=0) {
                            myCanvas.fxAdd(x+16,b.y,FX.fPARTICLE,1);
                        }
                    }else{
                        if (myDirection<0){
                            xOffset=24;
                        }
                        else {
                            xOffset=36;
                        }
                        xSpeed=32;
                        int c=4;
                        while(--c>=0) {
                            myCanvas.fxAdd(x,b.y,FX.fPARTICLE,-1);
                        }
                    }

                    myCanvas.fxAdd(x,y,FX.fBIGEXPLODE,0);
                    myCanvas.monsterAdd(mCOIN,x,y,3,0);
                    myCanvas.monsterAdd(mCOIN,x,y,3,0);
                    myCanvas.fxAdd(x-8,y-16,FX.fZING,1);

                    ySpeed=-32;
                    yIncrease=-24;

                    aiState=900;
                }
                return true;
            }
            return false;
        case mCRATE:
            if (b.myType==Bullets.bSWITCH) return false;
            // the player's shots pass over when shooting high from cover
            if ((b.y<(y+6))&&(player.inCover)&&((b.bOwner==Bullets.OWNER_PLAYER)||(b.bOwner==Bullets.OWNER_PLAYER2))) return false;
            if (subType<=-99) return true;
            if (subType<0){
                if ((b.bOwner!=Bullets.OWNER_PLAYER)&&(b.bOwner!=Bullets.OWNER_PLAYER2)) return true;
                energy--;
                myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),FX.fDEBRI,0);
                myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),FX.fDEBRI,0);
                if (energy<=0) {
                    aiState=900;
                }
            }else{
                if ((b.bOwner!=Bullets.OWNER_PLAYER)&&(b.bOwner!=Bullets.OWNER_PLAYER2)) return true;
                aiCountDown--;
                if (aiCountDown<=0){
                    xOffset+=16;
                    aiCountDown=0;
                    myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),FX.fDEBRI,0);
                    myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),FX.fDEBRI,0);
                    if (xOffset>64) aiState=900;
                }
            }
            return true;
        case mBUILDING:
            if ((subType==0)&&(aiState<=800)&&(b.myType==Bullets.bBUILDINGDESTROY)){
                aiState=900;
                return true;
            }
            return false;
        case mDOOR:
            if (aiCountDown<=0)
            if (b.myType==Bullets.bSWITCH){
                aiState=1-aiState;
                aiCountDown=8;
            }
            break;
        case mBOUNCER:
            energy-=b.energy;
            if (b.xSpeed<0)xSpeed=32;
            else xSpeed=-32;
            aiState=1;
            if (energy<=0) {
                energy=0;
                aiCountDown=8;
                aiState=2;
                myCanvas.fxAdd(x,y,FX.fBIGEXPLODE,0);
                if (b.myType==Bullets.bEXPLOSION)player.addChain();
            }
            return true;
        case mTANK:
            if (aiState>=10) return false;

                    energy-=b.energy;
                    if (energy<=0) {
                        energy=0;
                        aiCountDown=8;
                        if (aiState<10){
                            aiState=900;

                                player.addScore(15);

                            myCanvas.fxAdd(x+(w>>1)-5,y+h,FX.fPLUME,15);
                        }
                        myCanvas.fxAdd(x,y,FX.fBIGEXPLODE,0);
                        if (b.myType==Bullets.bEXPLOSION) player.addChain();
                    }
                    return true;
        case mDRUM:
            if ((b.myType!=Bullets.bSWITCH)&&(aiState<=0)) {
                if ((b.y<y+2)&&(b.myType!=Bullets.bEXPLOSION)) return false;
                energy--;
                if (energy<=0) {
                    tilemap.setTile(x>>4,y>>4,TileMap.cEMPTY);

                    aiState=1;
                    doMoveSound=true;
                    doExplodeSound=true;

                    xSpeed=(myCanvas.getRandom(3)-1)<<5;
                    ySpeed=-160;

                    myCanvas.fxAdd(x-8,y+myCanvas.getRandom(h),FX.fHUGEEXPLODE,0);

                    if (b.myType==Bullets.bEXPLOSION) player.addChain();
                }
                return true;
            }
            return false;
        case mWORM:
            if (b.bOwner>Bullets.OWNER_PLAYER2) return false;
            if (((b.x<=x+w)&&(b.x+b.w>=x)&&(b.y<=y+128)&&(b.y+b.h>=y))&&(b.myType!=Bullets.bSWITCH)&&(aiState<900)){
                b.died=true;
                energy-=8;
                if (energy<=0) {

                    aiState=900;
                    aiCountDown=64;
                    doExplodeSound=true;
                    myCanvas.fxAdd(x-8,y+myCanvas.getRandom(h),FX.fHUGEEXPLODE,0);
                    player.addScore(200);

                    if (b.myType==Bullets.bEXPLOSION) player.addChain();
                }
                return true;
            }
            return false;
        case mFIREBALL:
            if (b.myType==Bullets.bSWITCH) return false;
            energy-=b.energy;
            if (energy<=0) {
                doExplodeSound=true;
                myCanvas.fxAdd(x,y,FX.fBIGEXPLODE,0);
                myCanvas.monsterAdd(mCOIN,x,y,3,0);
                died=true;
                aiState=999;
                player.addScore(10);
                myCanvas.fxAdd(x+(w>>1)-5,y+h,FX.fPLUME,10);
            }
            return true;
        case mCHICKEN:
            if ((b.y<=y+128)&&(b.y+b.h>=y)&&(b.myType!=Bullets.bSWITCH)&&(aiState<900)) {
                    //  hits torso!
                    if ((b.x<=x+w)&&(b.x+b.w>=x)&&(b.y<=y+h)&&(b.y+b.h>=y)){
                        energy--;
                        myCanvas.fxAdd(x+myCanvas.getRandom(12)-2,y+myCanvas.getRandom(12)-4,FX.fDEBRI,5);
                        if (aiState==0){
                            aiState=2;
                            aiCountDown=myCanvas.getRandom(64)+48;
                            ySpeed=-48;
                            if (b.x<x) {
                            myDirection=1;
                            xSpeed=32;
                            yOffset=165;
                            }else{
                                myDirection=-1;
                                xSpeed=-32;
                                yOffset=175;
                            }
                        }
                        if (energy<=0) {
                            died=true;
                            aiState=900;
                            for (int c=4; --c>=0; ){
                            myCanvas.fxAdd(x+myCanvas.getRandom(12)-2,y+myCanvas.getRandom(12)-4,FX.fDEBRI,5);
                            }
                        }
                        return true;
                    }
                    return false;
            }
            return false;
        case mBOSS1:
            if ((aiState<900)&&(b.myType!=Bullets.bSWITCH)){
                energy-=b.energy;
                if (energy<=0) {
                    doExplodeSound=true;
                    int c=5;
                    while(--c>=0) {
                        myCanvas.monsterAdd(mCOIN,x+myCanvas.getRandom(w),y+myCanvas.getRandom(h),3,0);
                    }
                    ySpeed=-32;
                    aiState=900;
                    aiCountDown=3;
                    player.addScore(100);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,FX.fPLUME,100);
                }
                return true;
            }
            return false;
        case mBOSS2:
            if ((aiState<900)&&(b.myType!=Bullets.bSWITCH)){
                if ((b.y>=y+92)&&(b.x<=(x+30))){
                    return false;
                }
                energy-=b.energy;
                if (tilemap.worldAge%5==0) energy--;
                wasHit=1;
                if (energy<=0) {
                    energy=0;
                    doExplodeSound=true;
                    int c=5;
                    while(--c>=0) {
                        myCanvas.monsterAdd(mCOIN,x+myCanvas.getRandom(w),y+myCanvas.getRandom(h),3,0);
                    }
                    myCanvas.fxAdd(x+72,y+33,FX.fDEBRI,2);

                    aiState=900;
                    aiCountDown=3;
                    player.addScore(200);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,FX.fPLUME,200);
                }
                return true;
            }
            return false;
        case mBOSS3:
            if ((aiState<900)&&(b.myType!=Bullets.bSWITCH)&&(b.y<=y+26)&&(b.x>=x+44)&&(targetY<=16)){
                int oldEnergy=energy;
                wasHit=1;
                energy=oldEnergy-b.energy;
                if ((energy<64)&&(tilemap.worldAge%5==0)) energy--;
                myCanvas.fxAdd(x+44,y,FX.fBIGEXPLODE,0);
                // dropping below 64 energy blows off the first part
                if ((oldEnergy>=64)&&(energy<64)) {
                    myCanvas.fxAdd(x+43,y,FX.fDEBRI,3);
                    myCanvas.fxAdd(x+43+myCanvas.getRandom(16),y,FX.fHUGEEXPLODE,0);
                    doExplodeSound=true;
                }
                if (energy<=0) {
                    energy=0;
                    doExplodeSound=true;
                    int c=5;
                    while(--c>=0) {
                        myCanvas.monsterAdd(mCOIN,x+myCanvas.getRandom(w),y+myCanvas.getRandom(h),3,0);
                    }
                    aiState=900;
                    aiCountDown=3;
                    player.addScore(200);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,FX.fPLUME,200);
                }
                return true;
            }
            return false;
        case mBOSS4:
            if ((aiState<900)&&(b.myType!=Bullets.bSWITCH)&&(b.y<=(y+44))){
                energy-=b.energy;
                if (b.myType==Bullets.bEXPLOSION) {
                    myCanvas.fxAdd(x+myCanvas.getRandom(w)-16,y+32,FX.fHUGEEXPLODE,0);
                    b.died=true;
                    tilemap.worldShake=16;
                    doExplodeSound=true;
                    wasHit=b.energy;
                    for (int c=12; --c>=0; ) myCanvas.fxAdd(x+myCanvas.getRandom(w)-8,y+myCanvas.getRandom(h),FX.fDEBRI,0);
                    aiCountDown=256;
                    aiState=7;
                }else{
                    myCanvas.fxAdd(x+myCanvas.getRandom(w),y+32,FX.fBIGEXPLODE,0);
                }
                if (energy<=0) {
                    energy=0;
                    for (int c=5; --c>=0; ) myCanvas.monsterAdd(mCOIN, x+myCanvas.getRandom(w), y+myCanvas.getRandom(h), 3, 0);
                    aiState=900;
                    player.addScore(200);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,FX.fPLUME,200);
                }
                return true;
            }
            return false;
        case mBOSS5:
            // only the lower body can be hit, and only while in state 4
            if ((aiState==4)&&(b.y>=y+55)&&!((b.y>(y+102))||(b.x<x+18))){
                energy-=b.energy;
                myCanvas.fxAdd(x+myCanvas.getRandom(w),y+55+myCanvas.getRandom(32),FX.fBIGEXPLODE,0);
                wasHit=1;
                if (energy<=0) {
                    energy=0;
                    for (int c=5; --c>=0; ) myCanvas.monsterAdd(mCOIN, x+myCanvas.getRandom(w), y+myCanvas.getRandom(h), 3, 0);
                    aiState=900;
                    player.addScore(200);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,FX.fPLUME,200);
                }
                return true;
            }
            return false;
        case mBOSS6:
            if (b.y<80) return false;
            // three parts on the left side
            int leftX=x-64;
            if ((b.x>=leftX)&&(b.x<leftX+64)) {
                if ((b.x<=leftX+13)&&(myParts[0]>1)&&(myParts[0]<8)) {
                    myParts[0]++;
                    wasHit=1;
                    return true;
                }
                if ((b.x<=leftX+26)&&(myParts[1]>1)&&(myParts[1]<8)) {
                    myParts[1]++;
                    wasHit=1;
                    return true;
                }
                if ((b.x<=leftX+39)&&(myParts[2]>1)&&(myParts[2]<8)) {
                    myParts[2]++;
                    wasHit=1;
                    return true;
                }
            }
            // three parts on the right side
            int rightX=x+80;
            if ((b.x>=rightX)&&(b.x<rightX+64)) {
                if ((b.x<=rightX+13)&&(myParts[3]>1)&&(myParts[3]<8)) {
                    myParts[3]++;
                    wasHit=1;
                    return true;
                }
                if ((b.x<=rightX+26)&&(myParts[4]>1)&&(myParts[4]<8)) {
                    myParts[4]++;
                    wasHit=1;
                    return true;
                }
                if ((b.x<=rightX+39)&&(myParts[5]>1)&&(myParts[5]<8)) {
                    myParts[5]++;
                    wasHit=1;
                    return true;
                }
            }
            return false;
        case mBOSS7:
            // While aiState is below 6, only the two body parts can be hit. Their myParts values
            // drain alongside energy, and state 6 follows once the other part's counter is 0 or
            // below.
            if (aiState<6){
                    //bottom body
                    if ((b.y>y+72)&&(b.y<(y+98))&&(myParts[0]>0)){
                        wasHit=2;
                        animIncrease=0;
                        energy-=b.energy;
                        myCanvas.fxAdd(x+myCanvas.getRandom(16),y+82,FX.fBIGEXPLODE,0);
                        myParts[0]-=b.energy;
                        if (myParts[0]<=0) {
                            myCanvas.fxAdd(x,y+82,FX.fDEBRI,6);
                            myCanvas.fxAdd(x+myCanvas.getRandom(16),y+82,FX.fHUGEEXPLODE,0);
                            doExplodeSound=true;
                            aiCountDown=24;
                            if (myParts[1]<=0) {
                                aiState=6;
                            }
                        }
                        return true;
                    }
                    if ((b.y>y+51)&&(b.y<(y+62))&&(b.x>x+29)&&(myParts[1]>0))
                    {
                        wasHit=2;
                        animIncrease=1;
                        energy-=b.energy;
                        myParts[1]-=b.energy;
                        myCanvas.fxAdd(x+26+myCanvas.getRandom(16),y+51,FX.fBIGEXPLODE,0);
                        if (myParts[1]<=0) {
                            myCanvas.fxAdd(x+26,y+51,FX.fDEBRI,6);
                            myCanvas.fxAdd(x+26+myCanvas.getRandom(16),y+51,FX.fHUGEEXPLODE,0);
                            doExplodeSound=true;
                            aiCountDown=24;
                            if (myParts[0]<=0) {
                                aiState=6;

                            }
                        }
                        return true;
                    }

                return false;
            }
            if (aiState<7){
                // face
                if ((b.y>=y+23)&&(b.y<=(y+64))&&(b.x>=x+64)) {
                    int oldEnergy=energy;
                    wasHit=2;
                    energy=oldEnergy-b.energy;
                    myCanvas.fxAdd(x+64+myCanvas.getRandom(40),y+23+myCanvas.getRandom(40),FX.fBIGEXPLODE,0);

                    if ((oldEnergy>=8)&&(energy<8)) {
                        for (int c=4; --c>=0; ) myCanvas.fxAdd(x+64,y+23,FX.fDEBRI,7);
                        myCanvas.fxAdd(x+70+myCanvas.getRandom(16),y+32,FX.fHUGEEXPLODE,0);
                        doExplodeSound=true;
                        aiState=7;
                        aiCountDown=24;
                    }
                    return true;
                }
                return false;
            }
            if (aiState>6){
                    energy-=b.energy;
                    myCanvas.fxAdd(x+64+myCanvas.getRandom(40),y+23+myCanvas.getRandom(40),FX.fBIGEXPLODE,0);

                    if (energy<=0) {
                        myCanvas.fxAdd(x+70+myCanvas.getRandom(16),y+32,FX.fHUGEEXPLODE,0);
                        doExplodeSound=true;
                        aiState=900;
                        aiCountDown=24;
                    }
                    return true;
            }
            return false;
        default:
            return false;
    }

    return false;
}

    // Turns the wall's tiles into doors when closing, or clears them otherwise.
    // Subtypes below 2 run vertically, the others horizontally.
    public final void switchWall(boolean close, TileMap tileMap) {
        int i;
        if (close) {
            if (this.subType < 2) {
                for (i = this.startY; i <= this.targetY; i++) {
                    tileMap.setDoor(this.x >> 4, i);
                }
                return;
            }
            for (i = this.startX; i <= this.targetX; i++) {
                tileMap.setDoor(i, this.y >> 4);
            }
            return;
        }
        int pos;
        if (this.subType < 2) {
            for (pos = this.startY; pos <= this.targetY; pos++) {
                tileMap.setEmpty(this.x >> 4, pos);
            }
            return;
        }
        for (pos = this.startX; pos <= this.targetX; pos++) {
            tileMap.setEmpty(pos, this.y >> 4);
        }
    }

    public final void givePickup(Player player) {
        switch (this.subType) {
            case 0:
                player.addLife(32);
                player.doGrabSound = true;
                return;
            case 1:
                player.addAmmo(24);
                player.doGrabSound = true;
                return;
            case 2:
                player.setWeapon(2);
                player.doGrabSound = true;
                return;
            case 3:
                player.setWeapon(3);
                player.doGrabSound = true;
                return;
            case 4:
                player.setWeapon(4);
                player.doGrabSound = true;
                return;
            case 5:
                player.setWeapon(6);
                player.doGrabSound = true;
                return;
            case 6:
                player.setWeapon(7);
                player.doGrabSound = true;
                return;
            case 7:
                player.setWeapon(8);
                player.doGrabSound = true;
                return;
            case 8:
                player.setWeapon(9);
                player.doGrabSound = true;
                return;
            default:
                return;
        }
    }

    public final int getFinger(int i) {
        return this.myParts[i];
    }
}
