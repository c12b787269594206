package com.galsaria.gunslugs;

public class Monster {
    int x,  y;
    int w,  h;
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

	int[] myParts = new int[6];


// Applies a bullet to this monster; returns true when the bullet counts as a hit.
public final boolean hitByBullet(Bullets b, TileMap tilemap, Player player){

    // Bullet type 16 counts as a hit on every monster kind before any per-type check, and it deals
    // no damage and starts no death sequence.
    if (b.myType==16) return true;

    // aiState 900 and above is the dying state for most kinds. The per-type gates stop further
    // hits from landing once it is reached.
    switch(myType){
        case 2:
            // Once dying, this kind no longer stops bullets. Until then every hit returns true,
            // even when energy is still positive.
            if (aiState>=900) return false;

            if (b.myType==6) return false;

            energy-=b.energy;

            if (energy<=0) {
                doExplodeSound=true;

                // The corpse is knocked the way the bullet travels: a leftward bullet gives xSpeed
                // -32. The death frame in xOffset depends on both the bullet's direction and the
                // facing.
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
                        myCanvas.fxAdd(x+16,b.y,6,1);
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
                        myCanvas.fxAdd(x,b.y,6,-1);
                    }
                }

                myCanvas.fxAdd(x,y,3,0);
                myCanvas.fxAdd(x-8,y-16,11,1);
                myCanvas.monsterAdd(6,x,y,3,0);
                ySpeed=-32;
                yIncrease=-24;
                // The move sound only plays when the kill comes from the idle state 0.
                if (aiState==0) doMoveSound=true;
                aiState=900;

                // Score is only given when bOwner is 0 or 1.
                if (b.bOwner==0||b.bOwner==1) player.addScore(5);
            }

            return true;
        case 7:
            // only the rear part, the top, or a melee hit does damage
            if ((aiState<900)&&(b.myType!=6)&&((b.x>=x+w-32)||(b.y<=y+24)||(b.myType==4))){
                energy-=b.energy;
                // wasHit is set on every damaging hit, not only on the kill.
                wasHit=4;
                if (energy<=0) {
                    doExplodeSound=true;
                    aiCountDown=3;
                    int c=5;
                    while(--c>=0) {
                        myCanvas.monsterAdd(6,x+myCanvas.getRandom(w),y+myCanvas.getRandom(h),3,0);
                    }
                    ySpeed=-32;
                    aiState=900;
                    player.addScore(25);
                    myCanvas.fxAdd(x+(w>>1)-11,y+h,21,25);
                    // A chain is only added when the killing blow is a type 4 bullet.
                    if (b.myType==4) player.addChain();
                }
                return true;
            }
            return false;
        case 9:
            if ((aiState<900)&&(b.myType!=6)){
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
                            myCanvas.fxAdd(x+16,b.y,6,1);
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
                            myCanvas.fxAdd(x,b.y,6,-1);
                        }
                    }

                    myCanvas.fxAdd(x,y,3,0);
                    myCanvas.monsterAdd(6,x,y,3,0);
                    myCanvas.monsterAdd(6,x,y,3,0);

                    ySpeed=-32;
                    yIncrease=-24;

                    aiState=900;
                    player.addScore(10);
                    myCanvas.fxAdd(x+(w>>1)-5,y+h,21,10);
                }
                return true;
            }

            return false;
        case 10:
            // Only states 1 to 9 take damage, so idle (0) and dying (900) bullets pass through.
            if ((aiState>=1)&&(aiState<=9)){
                energy-=b.energy;
                if (energy<=0) {
                    doExplodeSound=true;
                    aiState=900;
                    aiCountDown=48;
                    ySpeed=0;
                    player.addScore(55);
                    myCanvas.fxAdd(x+(w>>1)-11,y+h,21,55);
                    if (b.myType==4) player.addChain();
                }
                return true;
            }
            return false;
        case 11:
            if (b.myType==6) return false;
            if ((b.bOwner!=0)&&(b.bOwner!=1)&&(b.bOwner!=3)) return false;
            // Each hit removes exactly one energy, whatever b.energy is, and only from owners 0, 1
            // or 3.
            energy--;
            myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),17,0);
            myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),17,0);
            myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),3,0);
            if (energy<=0) {
                aiState=900;
                player.addScore(5);
            }
            return true;
        case 12:
            // only melee hits do damage
            if (b.myType!=4) return false;
            energy-=b.energy;
            if (energy<=0) {
                energy=0;
                // Running out of energy here does not kill. It switches to state 2 with a 128
                // countdown and clamps energy at 0.
                aiState=2;
                aiCountDown=128;
                doMoveSound=true;
                if (b.myType==4) player.addChain();
            }
            return true;
        case 13:
            // State 0 is immune as well as the dying states.
            if ((aiState!=0)&&(aiState<900)&&(b.myType!=6)){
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
                            myCanvas.fxAdd(x+16,b.y,6,1);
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
                            myCanvas.fxAdd(x,b.y,6,-1);
                        }
                    }

                    myCanvas.fxAdd(x,y,3,0);
                    myCanvas.monsterAdd(6,x,y,3,0);
                    myCanvas.monsterAdd(6,x,y,3,0);
                    myCanvas.fxAdd(x-8,y-16,11,1);

                    ySpeed=-32;
                    yIncrease=-24;

                    aiState=900;
                }
                return true;
            }
            return false;
        case 14:
            if (b.myType==6) return false;
            // the player's shots pass over when shooting high from cover
            if ((b.y<(y+6))&&(player.inCover)&&((b.bOwner==0)||(b.bOwner==1))) return false;
            // subType -99 or lower absorbs every bullet without any effect.
            if (subType<=-99) return true;
            // Negative subTypes lose one energy per player hit. Bullets from other owners are
            // absorbed without damage.
            if (subType<0){
                if ((b.bOwner!=0)&&(b.bOwner!=1)) return true;
                energy--;
                myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),17,0);
                myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),17,0);
                if (energy<=0) {
                    aiState=900;
                }
            }else{
                if ((b.bOwner!=0)&&(b.bOwner!=1)) return true;
                // aiCountDown counts player hits. Once it reaches 0 it stays there, so every
                // further hit advances xOffset by one 16-pixel frame. Starting from 0, the fifth
                // step (80) passes 64 and ends it.
                aiCountDown--;
                if (aiCountDown<=0){
                    xOffset+=16;
                    aiCountDown=0;
                    myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),17,0);
                    myCanvas.fxAdd(x+myCanvas.getRandom(8),y+myCanvas.getRandom(8),17,0);
                    if (xOffset>64) aiState=900;
                }
            }
            return true;
        case 15:
            // Only subType 0 reacts, only to bullet type 17, and only while aiState is at most
            // 800.
            if ((subType==0)&&(aiState<=800)&&(b.myType==17)){
                aiState=900;
                return true;
            }
            return false;
        case 16:
            // The inner if is the only body of this one. A type 6 bullet toggles aiState between 0
            // and 1, and the 8-tick countdown keeps one bullet from toggling it again right away.
            if (aiCountDown<=0)
            if (b.myType==6){
                aiState=1-aiState;
                aiCountDown=8;
            }
            // This break falls through to the final return false, so this kind never counts as
            // hit.
            break;
        case 17:
            energy-=b.energy;
            // Here the push goes against the bullet's travel: a leftward bullet gives xSpeed +32.
            // There is no aiState gate, so hits keep landing after energy reaches 0.
            if (b.xSpeed<0)xSpeed=32;
            else xSpeed=-32;
            aiState=1;
            if (energy<=0) {
                energy=0;
                aiCountDown=8;
                aiState=2;
                myCanvas.fxAdd(x,y,3,0);
                if (b.myType==4)player.addChain();
            }
            return true;
        case 18:
            if (aiState>=10) return false;

                    energy-=b.energy;
                    if (energy<=0) {
                        energy=0;
                        aiCountDown=8;
                        if (aiState<10){
                            aiState=900;

                                player.addScore(50);

                            myCanvas.fxAdd(x+(w>>1)-5,y+h,21,15);
                        }
                        myCanvas.fxAdd(x,y,3,0);
                        if (b.myType==4) player.addChain();
                    }
                    return true;
        case 19:
            if ((b.myType!=6)&&(aiState<=0)) {
                // Hits on the top two pixels only count from type 4 bullets.
                if ((b.y<y+2)&&(b.myType!=4)) return false;
                energy--;
                if (energy<=0) {
                    // x>>4 and y>>4 give 16-pixel tile coordinates, e.g. x=37 is column 2.
                    // Clearing that tile removes the block from the map.
                    tilemap.setTile(x>>4,y>>4,0);

                    aiState=1;
                    doMoveSound=true;
                    doExplodeSound=true;

                    // (r-1)<<5 turns r = 0, 1 or 2 into an xSpeed of -32, 0 or 32.
                    xSpeed=(myCanvas.getRandom(3)-1)<<5;
                    ySpeed=-160;

                    myCanvas.fxAdd(x-8,y+myCanvas.getRandom(h),14,0);

                    if (b.myType==4) player.addChain();
                }
                return true;
            }
            return false;
        case 20:
            // Only owners 0 and 1 can hit this kind.
            if (b.bOwner>1) return false;
            // The vertical overlap reaches 128 pixels below y, whatever h is.
            if (((b.x<=x+w)&&(b.x+b.w>=x)&&(b.y<=y+128)&&(b.y+b.h>=y))&&(b.myType!=6)&&(aiState<900)){
                // The bullet is consumed, and damage is a flat 8 no matter what b.energy is.
                b.died=true;
                energy-=8;
                if (energy<=0) {

                    aiState=900;
                    aiCountDown=64;
                    doExplodeSound=true;
                    myCanvas.fxAdd(x-8,y+myCanvas.getRandom(h),14,0);
                    player.addScore(200);

                    if (b.myType==4) player.addChain();
                }
                return true;
            }
            return false;
        case 21:
            if (b.myType==6) return false;
            energy-=b.energy;
            if (energy<=0) {
                doExplodeSound=true;
                myCanvas.fxAdd(x,y,3,0);
                myCanvas.monsterAdd(6,x,y,3,0);
                died=true;
                // This kind ends in state 999 with died set. It has no aiState gate, so it keeps
                // taking hits afterwards.
                aiState=999;
                player.addScore(10);
                myCanvas.fxAdd(x+(w>>1)-5,y+h,21,10);
            }
            return true;
        case 25:
            // Bullets in the 128-pixel band that miss the torso return false and pass on.
            if ((b.y<=y+128)&&(b.y+b.h>=y)&&(b.myType!=6)&&(aiState<900)) {
                    //  hits torso!
                    if ((b.x<=x+w)&&(b.x+b.w>=x)&&(b.y<=y+h)&&(b.y+b.h>=y)){
                        energy--;
                        myCanvas.fxAdd(x+myCanvas.getRandom(12)-2,y+myCanvas.getRandom(12)-4,17,5);
                        // The first torso hit while idle makes it jump away from the bullet. A
                        // bullet left of x sends it right.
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
                            myCanvas.fxAdd(x+myCanvas.getRandom(12)-2,y+myCanvas.getRandom(12)-4,17,5);
                            }
                        }
                        return true;
                    }
                    return false;
            }
            return false;
        case 26:
            if ((aiState<900)&&(b.myType!=6)){
                energy-=b.energy;
                if (energy<=0) {
                    doExplodeSound=true;
                    int c=5;
                    while(--c>=0) {
                        myCanvas.monsterAdd(6,x+myCanvas.getRandom(w),y+myCanvas.getRandom(h),3,0);
                    }
                    ySpeed=-32;
                    aiState=900;
                    aiCountDown=3;
                    player.addScore(100);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,21,100);
                }
                return true;
            }
            return false;
        case 27:
            if ((aiState<900)&&(b.myType!=6)){
                // The lower left corner, from y+92 down and up to x+30, is immune.
                if ((b.y>=y+92)&&(b.x<=(x+30))){
                    return false;
                }
                energy-=b.energy;
                // One extra energy is lost on hits where worldAge is a multiple of 5.
                if (tilemap.worldAge%5==0) energy--;
                wasHit=1;
                if (energy<=0) {
                    energy=0;
                    doExplodeSound=true;
                    int c=5;
                    while(--c>=0) {
                        myCanvas.monsterAdd(6,x+myCanvas.getRandom(w),y+myCanvas.getRandom(h),3,0);
                    }
                    myCanvas.fxAdd(x+72,y+33,17,2);

                    aiState=900;
                    aiCountDown=3;
                    player.addScore(200);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,21,200);
                }
                return true;
            }
            return false;
        case 28:
            // Only the top right area takes damage, and only while targetY is at most 16.
            if ((aiState<900)&&(b.myType!=6)&&(b.y<=y+26)&&(b.x>=x+44)&&(targetY<=16)){
                int oldEnergy=energy;
                wasHit=1;
                energy=oldEnergy-b.energy;
                if ((energy<64)&&(tilemap.worldAge%5==0)) energy--;
                myCanvas.fxAdd(x+44,y,3,0);
                // dropping below 64 energy blows off the first part
                if ((oldEnergy>=64)&&(energy<64)) {
                    myCanvas.fxAdd(x+43,y,17,3);
                    myCanvas.fxAdd(x+43+myCanvas.getRandom(16),y,14,0);
                    doExplodeSound=true;
                }
                if (energy<=0) {
                    energy=0;
                    doExplodeSound=true;
                    int c=5;
                    while(--c>=0) {
                        myCanvas.monsterAdd(6,x+myCanvas.getRandom(w),y+myCanvas.getRandom(h),3,0);
                    }
                    aiState=900;
                    aiCountDown=3;
                    player.addScore(200);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,21,200);
                }
                return true;
            }
            return false;
        case 29:
            // Only hits at or above y+44 count.
            if ((aiState<900)&&(b.myType!=6)&&(b.y<=(y+44))){
                energy-=b.energy;
                // A type 4 bullet is consumed, shakes the world and sets state 7 with a 256
                // countdown. A kill in the same hit still overrides this with 900, because the
                // kill check comes after.
                if (b.myType==4) {
                    myCanvas.fxAdd(x+myCanvas.getRandom(w)-16,y+32,14,0);
                    b.died=true;
                    tilemap.worldShake=16;
                    doExplodeSound=true;
                    wasHit=b.energy;
                    for (int c=12; --c>=0; ) myCanvas.fxAdd(x+myCanvas.getRandom(w)-8,y+myCanvas.getRandom(h),17,0);
                    aiCountDown=256;
                    aiState=7;
                }else{
                    myCanvas.fxAdd(x+myCanvas.getRandom(w),y+32,3,0);
                }
                if (energy<=0) {
                    energy=0;
                    for (int c=5; --c>=0; ) myCanvas.monsterAdd(6, x+myCanvas.getRandom(w), y+myCanvas.getRandom(h), 3, 0);
                    aiState=900;
                    player.addScore(200);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,21,200);
                }
                return true;
            }
            return false;
        case 30:
            // only the lower body can be hit, and only while in state 4
            if ((aiState==4)&&(b.y>=y+55)&&!((b.y>(y+102))||(b.x<x+18))){
                energy-=b.energy;
                myCanvas.fxAdd(x+myCanvas.getRandom(w),y+55+myCanvas.getRandom(32),3,0);
                wasHit=1;
                if (energy<=0) {
                    energy=0;
                    for (int c=5; --c>=0; ) myCanvas.monsterAdd(6, x+myCanvas.getRandom(w), y+myCanvas.getRandom(h), 3, 0);
                    aiState=900;
                    player.addScore(200);
                    myCanvas.fxAdd(x+(w>>1)-16,y+h,21,200);
                }
                return true;
            }
            return false;
        case 31:
            // This compares against a fixed 80, not against y.
            if (b.y<80) return false;
            // three parts on the left side
            int leftX=x-64;
            if ((b.x>=leftX)&&(b.x<leftX+64)) {
                // The columns are 13 pixels wide and checked nearest first. A bullet in the first
                // column falls through to part 1 or 2 when part 0 is not active. A part only takes
                // hits while its counter is 2 to 7, and each hit raises it by one, so at 8 it
                // stops. Hits between +39 and +64 miss.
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
            // The right strip runs from x+80 to x+143, leaving a gap between the two strips.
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
        case 32:
            // While aiState is below 6, only the two body parts can be hit. Their myParts values
            // drain alongside energy, and state 6 follows once the other part's counter is 0.
            if (aiState<6){
                    //bottom body
                    if ((b.y>y+72)&&(b.y<(y+98))&&(myParts[0]>0)){
                        wasHit=2;
                        animIncrease=0;
                        energy-=b.energy;
                        myCanvas.fxAdd(x+myCanvas.getRandom(16),y+82,3,0);
                        myParts[0]-=b.energy;
                        if (myParts[0]<=0) {
                            myCanvas.fxAdd(x,y+82,17,6);
                            myCanvas.fxAdd(x+myCanvas.getRandom(16),y+82,14,0);
                            doExplodeSound=true;
                            aiCountDown=24;
                            if (myParts[1]==0) {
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
                        myCanvas.fxAdd(x+26+myCanvas.getRandom(16),y+51,3,0);
                        if (myParts[1]<=0) {
                            myCanvas.fxAdd(x+26,y+51,17,6);
                            myCanvas.fxAdd(x+26+myCanvas.getRandom(16),y+51,14,0);
                            doExplodeSound=true;
                            aiCountDown=24;
                            if (myParts[0]==0) {
                                aiState=6;

                            }
                        }
                        return true;
                    }

                return false;
            }
            // In state 6 only the face takes hits, and energy falling below 8 moves it to state 7.
            if (aiState<7){
                // face
                if ((b.y>=y+23)&&(b.y<=(y+64))&&(b.x>=x+64)) {
                    int oldEnergy=energy;
                    wasHit=2;
                    energy=oldEnergy-b.energy;
                    myCanvas.fxAdd(x+64+myCanvas.getRandom(40),y+23+myCanvas.getRandom(40),3,0);

                    if ((oldEnergy>=8)&&(energy<8)) {
                        for (int c=4; --c>=0; ) myCanvas.fxAdd(x+64,y+23,17,7);
                        myCanvas.fxAdd(x+70+myCanvas.getRandom(16),y+32,14,0);
                        doExplodeSound=true;
                        aiState=7;
                        aiCountDown=24;
                    }
                    return true;
                }
                return false;
            }
            // From state 7 on, any bullet damages without a position check until energy runs out.
            if (aiState>6){
                    energy-=b.energy;
                    myCanvas.fxAdd(x+64+myCanvas.getRandom(40),y+23+myCanvas.getRandom(40),3,0);

                    if (energy<=0) {
                        myCanvas.fxAdd(x+70+myCanvas.getRandom(16),y+32,14,0);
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

    // This line is only reached through the break in case 16.
    return false;
}
}
