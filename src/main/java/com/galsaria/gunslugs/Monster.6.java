package com.galsaria.gunslugs;

public class Monster {
    int startX;
    int startY;
    int subType;
    int targetX;
    int targetY;
    int x;
    int y;
    int[] myParts = new int[6];

    // Turns the wall's tiles into doors when closing, or clears them otherwise.
    // Subtypes below 2 run vertically, the others horizontally.
    public final void switchWall(boolean close, TileMap tileMap) {
        int i;
        if (close) {
            if (this.subType < 2) {
                for (i = this.startY; i <= this.targetY; i++) {
                    // x >> 4 turns the pixel position into a tile column (x / 16 for non-negative
                    // x, so 40 gives 2). startY and targetY are used directly as tile rows, and
                    // both ends are included.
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
        // Horizontal walls follow the same rule: columns startX to targetX inclusive, on tile row
        // y >> 4.
        for (pos = this.startX; pos <= this.targetX; pos++) {
            tileMap.setEmpty(pos, this.y >> 4);
        }
    }

    public final void givePickup(Player player) {
        // Subtypes 2 to 8 give weapons 2, 3, 4, 6, 7, 8 and 9, so weapon 5 is never granted here.
        // Any other subtype gives nothing and leaves doGrabSound unset.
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

    /**
     * i must be 0 to 5, the length of myParts. Other values throw ArrayIndexOutOfBoundsException.
     */
    public final int getFinger(int i) {
        return this.myParts[i];
    }
}
