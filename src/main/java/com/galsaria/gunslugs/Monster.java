package com.galsaria.gunslugs;

public class Monster {
	/**
	 * Each type value is the one before plus one, so mPICKUP is 0 and mBOSS7 is 32, with the seven
	 * bosses at 26 to 32. Inserting or reordering a constant shifts every value after it.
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
	public static final int DUDEWIDTH = 12;
	public static final int DUDEHEIGHT = 12;
	int SpriteSet;
	boolean allowJump;
	int alpha;
	int animDelay;
	int animIncrease;
	int animSpeed;
	int aiCountDown;
	int aiState;
	int[] chatOrder = new int[20];
	boolean died;
	int energy;
	int gotPlayerId;
	boolean hasPlayer;
	boolean hitWall;
	int h;
	boolean inJump;
	int maxEnergy;
	int maxSpeed;
	int[] myParts = new int[6];
	int myType;
	int myDirection;
	boolean onGround;
	int renderPass;
	/**
	 * A newly constructed instance starts out marked deleted until some code clears this flag.
	 */
	boolean deleted = true;
	int rotation;
	int subType;
	int startX;
	int startY;
	int targetX;
	int targetY;
	boolean visible;
	int w;
	int wasHit;
	int x;
	int y;
	int xIncrease;
	int xOffset;
	int xOffsetAdd;
	int xSpeed;
	int yIncrease;
	int yOffset;
	int ySpeed;
	boolean doShoot;
	int fireDelay;
	int floatX;
	int floatY;
	boolean doHitSound;
	boolean doMoveSound;
	boolean doExplodeSound;
	boolean doFallSound;
	boolean doLandSound;
	boolean atEdge;

	/**
	 * Copies every scalar field of m onto this instance, including the sound flags and deleted.
	 * The arrays chatOrder and myParts are not copied, so this instance keeps its own array
	 * contents. Since all copied fields are primitives, later changes to either object do not
	 * affect the other.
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
}
