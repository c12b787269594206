/*
 * Holds a 196-by-11 tile level as two parallel int arrays: map stores each cell's collision code
 * and tilemap the graphic index drawn for it, both indexed x + y * 196. A level is filled either
 * by setData from numeric strings, or by put, cut and setTile edits followed by generate, which
 * picks edge and corner graphics from each cell's solid neighbours. The generateZone methods then
 * write extra tile values 17 to 22 into tilemap at positions chosen with myCanvas.getRandom,
 * reading the values 14 to 16 that generate writes. The isSolid family answers collision queries
 * against map; update advances worldAge and the shake countdown, and paint draws the visible cells
 * offset by worldOffset, worldOffsetY and shakeR. reinit clears the grid and view state, and
 * copyWorld copies another map's grid and some of its settings.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.galsaria.utils.Rect;

public class TileMap {
    /**
     * The array sizes and the edge bounds (195, 10) are literals, so changing these constants does
     * not resize the map.
     */
    public static final int MAPHEIGHT = 11;
    public static final int MAPWIDTH = 196;
    /**
     * Collision codes stored in map: isSolid accepts every code from cTILE up, isSolidBullet only
     * cTILE, and isSolidBelow cTILE and cNOBULLETBLOCK but not cDOWNTILE.
     */
    public static final int cDOWNTILE = 3;
    public static final int cEMPTY = 0;
    public static final int cNOBULLETBLOCK = 2;
    public static final int cTILE = 1;
    public static final int pFULL = 2;
    public static final int pNOPARALLAX = 0;
    public static final int pSIMPLE = 1;
    boolean CameraIsView;
    boolean CameraTakeOver;
    boolean SlowMotion;
    boolean autoScroll;
    int doorX;
    int doorY;
    boolean inTutorial;
    boolean isCOOP;
    boolean isInDoor;
    boolean isPlatformer;
    int lastPlayerAlive;
    int level;
    /**
     * reinit sets lockScreen and softLock to -1; nothing else in this class reads or writes them.
     */
    int lockScreen;
    boolean lockVertical;
    int lockVerticalValue;
    int oldPlayer2X;
    int oldPlayer2Y;
    int oldPlayerX;
    int oldPlayerY;
    int playersAliveCount;
    int shakeR;
    int slowMoCountdown;
    int slowMoFactor;
    int softLock;
    int world;
    int worldActiveChyms;
    int worldAge;
    int worldOffset;
    int worldOffsetY;
    int worldParallaxType;
    /**
     * worldShake is a countdown in update calls: each update lowers it by one, and shakeR is
     * derived from what remains.
     */
    int worldShake;
    /**
     * Both arrays hold 12 rows of 196 (2364 cells), while only 11 rows (2156) are map data. The
     * spare row keeps the isSolid checks in bounds, since they accept y up to 11: 195 + 11 * 196 =
     * 2351 < 2364.
     */
    int[] map = new int[2364];
    /**
     * Graphic index per cell: 0 draws nothing, 1 to 16 come from the first band of the tile sheet
     * and 17 and above from the second, as paint selects them.
     */
    int[] tilemap = new int[2364];
    int sourceX = 0;
    int sourceY = 0;
    /**
     * Reused for every drawn tile instead of being allocated per tile.
     */
    private Rect dest = new Rect();
    private Rect src = new Rect();

    /**
     * Copies grid cells and a chosen set of fields; level, world, worldAge, worldShake, lockScreen
     * and the slow-motion fields keep this object's own values.
     */
    public final void copyWorld(TileMap Original) {
        // Counting down from 2156 copies cells 2155 to 0, so the spare row is not copied.
        int aa = 2156;
        while (true) {
            int aa2 = aa - 1;
            if (aa2 >= 0) {
                this.map[aa2] = Original.map[aa2];
                this.tilemap[aa2] = Original.tilemap[aa2];
                aa = aa2;
            } else {
                this.worldOffset = Original.worldOffset;
                this.worldOffsetY = Original.worldOffsetY;
                this.oldPlayerX = Original.oldPlayerX;
                this.oldPlayerY = Original.oldPlayerY;
                this.oldPlayer2X = Original.oldPlayer2X;
                this.oldPlayer2Y = Original.oldPlayer2Y;
                this.doorX = Original.doorX;
                this.doorY = Original.doorY;
                this.isCOOP = Original.isCOOP;
                this.inTutorial = Original.inTutorial;
                this.autoScroll = Original.autoScroll;
                this.isPlatformer = Original.isPlatformer;
                this.lockVertical = Original.lockVertical;
                this.worldParallaxType = Original.worldParallaxType;
                this.playersAliveCount = Original.playersAliveCount;
                return;
            }
        }
    }

    /**
     * Clears the 2156 map cells and resets camera, shake and slow-motion state; level, world,
     * isCOOP, door and player positions are left unchanged.
     */
    public final void reinit() {
        int aa = 2156;
        while (true) {
            aa--;
            if (aa < 0) {
                break;
            }
            this.map[aa] = cEMPTY;
            this.tilemap[aa] = 0;
        }
        this.inTutorial = false;
        this.SlowMotion = false;
        this.slowMoFactor = 0;
        this.slowMoCountdown = 0;
        this.worldOffset = 0;
        this.worldOffsetY = 0;
        this.worldShake = 0;
        this.lockScreen = -1;
        this.softLock = -1;
        this.shakeR = 0;
        this.CameraTakeOver = false;
        this.CameraIsView = true;
        this.isPlatformer = false;
        this.autoScroll = false;
        this.worldAge = 0;
    }

    /**
     * No bounds check: an x outside 0 to 195 spills into the next or previous row, for example
     * (196, 0) writes cell (0, 1), and an index outside 0 to 2363 throws
     * ArrayIndexOutOfBoundsException.
     */
    public final void setEmpty(int X, int Y) {
        setTile(X, Y, cEMPTY);
        this.tilemap[X + (Y * MAPWIDTH)] = 0;
    }

    /**
     * Marks the cell as solid in map and gives it graphic 21, which paint draws from the second
     * band of the sheet.
     */
    public final void setDoor(int X, int Y) {
        setTile(X, Y, cTILE);
        this.tilemap[X + (Y * MAPWIDTH)] = 21;
    }

    /**
     * Same unchecked x + Y * 196 indexing as setEmpty; getTile reads map, not tilemap.
     */
    public final void setTile(int X, int Y, int value) {
        this.map[X + (Y * MAPWIDTH)] = value;
    }

    public final int getTile(int X, int Y) {
        return this.map[X + (Y * MAPWIDTH)];
    }

    /**
     * sData must hold at least 2156 numeric strings in row-major order; Integer.parseInt throws
     * NumberFormatException on any other entry.
     */
    public final void setData(String[] sData) {
        for (int x = 0; x < MAPWIDTH; x++) {
            for (int y = 0; y < MAPHEIGHT; y++) {
                this.tilemap[(y * MAPWIDTH) + x] = Integer.parseInt(sData[(y * MAPWIDTH) + x]);
                // Only graphics 1 to 16 make a cell cTILE. Cells with 0 or 17 and above keep
                // whatever map already held, so calling reinit first leaves them cEMPTY.
                if (this.tilemap[(y * MAPWIDTH) + x] > 0 && this.tilemap[(y * MAPWIDTH) + x] < 17) {
                    this.map[(y * MAPWIDTH) + x] = cTILE;
                }
            }
        }
    }

    /**
     * The loop bounds end a loop at its first out-of-range coordinate, so a negative start clears
     * nothing: cut(-1, 0, 3, 3) fails x >= 0 at once, while cut(194, 0, 5, 1) clears only columns
     * 194 and 195. put bounds its loops the same way.
     */
    public final void cut(int sx, int sy, int w, int h) {
        for (int x = sx; x < sx + w && x >= 0 && x < MAPWIDTH; x++) {
            for (int y = sy; y < sy + h && y >= 0 && y < MAPHEIGHT; y++) {
                this.map[x + (y * MAPWIDTH)] = cEMPTY;
            }
        }
    }

    public final void put(int sx, int sy, int w, int h, int tile) {
        for (int x = sx; x < sx + w && x >= 0 && x < MAPWIDTH; x++) {
            for (int y = sy; y < sy + h && y >= 0 && y < MAPHEIGHT; y++) {
                this.map[x + (y * MAPWIDTH)] = tile;
            }
        }
    }

    /**
     * Cells left of, above or right of the grid count as not solid, so generate treats the map
     * border as open space.
     */
    public final boolean isSolid(int x, int y) {
        return x >= 0 && y >= 0 && x < MAPWIDTH && y <= MAPHEIGHT && this.map[x + (y * MAPWIDTH)] >= cTILE;
    }

    /**
     * Only cTILE stops bullets; cNOBULLETBLOCK and cDOWNTILE cells do not.
     */
    public final boolean isSolidBullet(int x, int y) {
        return x >= 0 && y >= 0 && x < MAPWIDTH && y <= MAPHEIGHT && this.map[x + (y * MAPWIDTH)] == cTILE && this.map[x + (y * MAPWIDTH)] != cNOBULLETBLOCK;
    }

    /**
     * Accepts cTILE and cNOBULLETBLOCK only, so the cDOWNTILE cells that generate creates for
     * one-row strips fail this test.
     */
    public final boolean isSolidBelow(int x, int y) {
        return x >= 0 && y >= 0 && x < MAPWIDTH && y <= MAPHEIGHT && this.map[x + (y * MAPWIDTH)] >= cTILE && this.map[x + (y * MAPWIDTH)] < cDOWNTILE;
    }

    /**
     * Unlike the other checks this does no bounds test and accepts any nonzero code.
     */
    public final boolean isSolidShown(int x, int y) {
        return this.map[x + (y * MAPWIDTH)] > cEMPTY;
    }

    /**
     * y stops at 10 so the cell at y + 1 stays inside the spare row; both the cell and the one
     * below it must be cTILE or cNOBULLETBLOCK.
     */
    public final boolean isDoubleSolid(int x, int y) {
        return x >= 0 && y >= 0 && x < MAPWIDTH && y <= 10 && this.map[(y * MAPWIDTH) + x] >= cTILE && this.map[(y * MAPWIDTH) + x] < cDOWNTILE && this.map[x + ((y + 1) * MAPWIDTH)] >= cTILE && this.map[x + ((y + 1) * MAPWIDTH)] < cDOWNTILE;
    }

    // picks the tile graphic of each solid cell from its solid neighbours
    public final void generate() {
        for (int x = 0; x < MAPWIDTH; x++) {
            for (int y = 0; y < MAPHEIGHT; y++) {
                if (this.map[(y * MAPWIDTH) + x] == cEMPTY) {
                    this.tilemap[(y * MAPWIDTH) + x] = 0;
                } else if (!isSolid(x - 1, y) || !isSolid(x, y - 1) || !isSolid(x + 1, y) || !isSolid(x, y + 1)) {
                    // A cell with nothing solid above or below becomes cDOWNTILE with graphic 14
                    // if open on the left, 15 if solid on both sides, otherwise 16.
                    if (!isSolid(x, y - 1) && !isSolid(x, y + 1)) {
                        this.map[(y * MAPWIDTH) + x] = cDOWNTILE;
                        if (!isSolid(x - 1, y)) {
                            this.tilemap[(y * MAPWIDTH) + x] = 14;
                        } else if (isSolid(x - 1, y) && isSolid(x + 1, y)) {
                            this.tilemap[(y * MAPWIDTH) + x] = 15;
                        } else {
                            this.tilemap[(y * MAPWIDTH) + x] = 16;
                        }
                    } else if (x <= 0 || isSolid(x, y - 1) || isSolid(x - 1, y) || !isSolid(x + 1, y) || !isSolid(x, y + 1)) {
                        if (x >= 195 || isSolid(x, y - 1) || isSolid(x + 1, y) || !isSolid(x - 1, y) || !isSolid(x, y + 1) || !isSolid(x - 1, y + 1)) {
                            if (x >= 195 || isSolid(x - 1, y) || isSolid(x, y + 1) || !isSolid(x, y - 1) || !isSolid(x + 1, y) || !isSolid(x + 1, y - 1)) {
                                if (isSolid(x + 1, y) || isSolid(x, y + 1) || !isSolid(x, y - 1) || !isSolid(x - 1, y)) {
                                    if (x <= 0 || isSolid(x - 1, y) || !isSolid(x + 1, y) || !isSolid(x, y - 1) || !isSolid(x, y + 1)) {
                                        if (x >= 195 || !isSolid(x - 1, y) || isSolid(x + 1, y) || !isSolid(x, y - 1) || !isSolid(x, y + 1)) {
                                            // For example, a cell at y > 0 and 0 < x < 195 with
                                            // solid cells left, right and below but open above
                                            // passes every earlier check and gets graphic 2 here.
                                            if ((x != 0 && !isSolid(x - 1, y)) || (x != 195 && !isSolid(x + 1, y)) || y <= 0 || isSolid(x, y - 1)) {
                                                if (y >= 10 || !isSolid(x - 1, y) || !isSolid(x + 1, y) || isSolid(x, y + 1)) {
                                                    this.tilemap[(y * MAPWIDTH) + x] = 5;
                                                } else {
                                                    this.tilemap[(y * MAPWIDTH) + x] = 8;
                                                }
                                            } else {
                                                this.tilemap[(y * MAPWIDTH) + x] = 2;
                                            }
                                        } else {
                                            this.tilemap[(y * MAPWIDTH) + x] = 6;
                                        }
                                    } else {
                                        this.tilemap[(y * MAPWIDTH) + x] = 4;
                                    }
                                } else {
                                    this.tilemap[(y * MAPWIDTH) + x] = 9;
                                }
                            } else {
                                this.tilemap[(y * MAPWIDTH) + x] = 7;
                            }
                        } else {
                            this.tilemap[(y * MAPWIDTH) + x] = 3;
                        }
                    } else {
                        this.tilemap[(y * MAPWIDTH) + x] = 1;
                    }
                } else {
                    // Enclosed cells default to 5 and switch to 10, 11, 12 or 13 for the first
                    // open diagonal found, checked up-left, up-right, down-left, down-right.
                    this.tilemap[(y * MAPWIDTH) + x] = 5;
                    if (!isSolid(x - 1, y - 1)) {
                        this.tilemap[(y * MAPWIDTH) + x] = 10;
                    } else if (!isSolid(x + 1, y - 1)) {
                        this.tilemap[(y * MAPWIDTH) + x] = 11;
                    } else if (!isSolid(x - 1, y + 1)) {
                        this.tilemap[(y * MAPWIDTH) + x] = 12;
                    } else if (x < 195 && !isSolid(x + 1, y + 1)) {
                        this.tilemap[(y * MAPWIDTH) + x] = 13;
                    }
                }
            }
        }
        // Index 1960 is 0 + 10 * 196, the cell at column 0 on row 10, which is forced to graphic 5
        // regardless of the checks above.
        this.tilemap[1960] = 5;
    }

    /**
     * Must run after generate or setData, since it looks for graphics 14 and 16 in rows 0 to 8 of
     * each column.
     */
    public final void generateZoneOne() {
        for (int x = 0; x < MAPWIDTH; x++) {
            boolean found2 = false;
            for (int y = 0; y < 9 && !found2; y++) {
                // Only the first 14 or 16 found in each column counts; 17 is then written downward
                // until the first solid cell, and only if some solid cell exists below.
                if (this.tilemap[(y * MAPWIDTH) + x] == 14 || this.tilemap[(y * MAPWIDTH) + x] == 16) {
                    found2 = true;
                    boolean solid = false;
                    for (int i = y + 1; i < MAPHEIGHT && !solid; i++) {
                        if (isSolid(x, i)) {
                            solid = true;
                        }
                    }
                    if (solid) {
                        // isSolid runs before the i2 < MAPHEIGHT test; at i2 = 11 it still reads inside
                        // the array because of the spare row.
                        for (int i2 = y + 1; !isSolid(x, i2) && i2 < MAPHEIGHT; i2++) {
                            this.tilemap[(i2 * MAPWIDTH) + x] = 17;
                        }
                    }
                }
            }
        }
        // Random columns start below 24 and step by getRandom(56) + 2, so the walk ends once col
        // reaches 196.
        int col = myCanvas.getRandom(24);
        while (col < MAPWIDTH) {
            boolean abandone = false;
            for (int y2 = 0; y2 < 9 && !abandone; y2++) {
                // A column is skipped if any of rows 0 to 8 already holds a value above 13, so
                // strip graphics and earlier 17 columns block a new one.
                if (this.tilemap[(y2 * MAPWIDTH) + col] > 13) {
                    abandone = true;
                }
            }
            if (!abandone) {
                int y3 = myCanvas.getRandom(4) + 1;
                if (!isSolid(col, y3)) {
                    this.tilemap[(y3 * MAPWIDTH) + col] = 18;
                }
                int y4 = y3 + 1;
                // abandone is set after one pass, so this loop body runs at most once; 17 is
                // written from just below the 18 down to the first solid cell.
                while (y4 < MAPHEIGHT && !abandone) {
                    while (!isSolid(col, y4) && y4 < MAPHEIGHT) {
                        this.tilemap[(y4 * MAPWIDTH) + col] = 17;
                        y4++;
                    }
                    abandone = true;
                }
            }
            col += myCanvas.getRandom(56) + 2;
        }
        if (this.level != 3) {
            int col2 = myCanvas.getRandom(24);
            while (col2 < MAPWIDTH) {
                // Scans upward from row 10 while cells are solid, stopping at the first open cell
                // or at row 0, giving the base row passed to setFence.
                int y5 = 10;
                boolean done = false;
                while (y5 > 0 && !done) {
                    if (isSolid(col2, y5)) {
                        y5--;
                    } else {
                        done = true;
                    }
                }
                int w = myCanvas.getRandom(3) + 3;
                // The next fence column is at least w further on plus getRandom(56), which keeps
                // consecutive fences from starting inside one another.
                setFence(col2, y5, w, myCanvas.getRandom(2) + 2);
                col2 += myCanvas.getRandom(56) + w;
            }
        }
    }

    public final void generateZoneTwo() {
        int x = 0;
        while (x < MAPWIDTH) {
            boolean found = false;
            for (int y = 0; y < 9 && !found; y++) {
                if (this.tilemap[(y * MAPWIDTH) + x] == 15) {
                    found = true;
                    // Fills 17 below each 15 while the cell or the one under it is open, so it
                    // passes through single solid cells and stops only above two stacked solid
                    // cells.
                    for (int ypos = y + 1; ypos < MAPHEIGHT && (!isSolid(x, ypos) || !isSolid(x, ypos + 1)); ypos++) {
                        this.tilemap[(ypos * MAPWIDTH) + x] = 17;
                    }
                }
            }
            x++;
        }
        // The same random 18-and-17 pass as in generateZoneOne, except that the row bound is
        // checked before isSolid here.
        int col = myCanvas.getRandom(24);
        while (col < MAPWIDTH) {
            boolean abandone = false;
            for (int y2 = 0; y2 < 9 && !abandone; y2++) {
                if (this.tilemap[(y2 * MAPWIDTH) + col] > 13) {
                    abandone = true;
                }
            }
            if (!abandone) {
                int y3 = myCanvas.getRandom(4) + 1;
                if (!isSolid(col, y3)) {
                    this.tilemap[(y3 * MAPWIDTH) + col] = 18;
                }
                int y4 = y3 + 1;
                while (y4 < MAPHEIGHT && !abandone) {
                    while (y4 < MAPHEIGHT && !isSolid(col, y4)) {
                        this.tilemap[(y4 * MAPWIDTH) + col] = 17;
                        y4++;
                    }
                    abandone = true;
                }
            }
            col += myCanvas.getRandom(56) + 2;
        }
    }

    public final void generateZoneThree() {
        int col2 = myCanvas.getRandom(24);
        while (col2 < MAPWIDTH) {
            boolean abandone = false;
            for (int y = 0; y < 9 && !abandone; y++) {
                // The threshold is 15 here, so columns holding 14 or 15 can still take a new
                // column; the step of getRandom(24) + 2 places them more densely than in
                // generateZoneOne.
                if (this.tilemap[(y * MAPWIDTH) + col2] > 15) {
                    abandone = true;
                }
            }
            if (!abandone) {
                int y2 = myCanvas.getRandom(4) + 1;
                if (!isSolid(col2, y2)) {
                    this.tilemap[(y2 * MAPWIDTH) + col2] = 18;
                }
                int y3 = y2 + 1;
                while (y3 < MAPHEIGHT && !abandone) {
                    while (!isSolid(col2, y3) && y3 < MAPHEIGHT) {
                        this.tilemap[(y3 * MAPWIDTH) + col2] = 17;
                        y3++;
                    }
                    abandone = true;
                }
            }
            col2 += myCanvas.getRandom(24) + 2;
        }
        for (int x2 = 0; x2 < MAPWIDTH; x2++) {
            boolean found = false;
            for (int y4 = 0; y4 < 9 && !found; y4++) {
                if (this.tilemap[(y4 * MAPWIDTH) + x2] == 15) {
                    found = true;
                    for (int ypos = y4 + 1; ypos < MAPHEIGHT && !isSolid(x2, ypos); ypos++) {
                        this.tilemap[(ypos * MAPWIDTH) + x2] = 17;
                    }
                }
            }
        }
        // two-tile decorations placed one row above the first double-wide solid ground
        int col3 = myCanvas.getRandom(24);
        // Stopping at 194 keeps col3 + 1 inside the row.
        while (col3 < 194) {
            boolean abandone = false;
            for (int y5 = 0; y5 < 9 && !abandone; y5++) {
                if (isSolid(col3, y5) && isSolid(col3 + 1, y5)) {
                    abandone = true;
                    // The pair goes one row above the first row where both columns are solid; if
                    // that row is 0, y5 becomes -1 and nothing is placed. abandone is already
                    // true, so the loop ends even though y5 was changed.
                    y5 -= 1;
                    if (y5 < 0 || y5 >= MAPHEIGHT) {
                        continue;
                    } else {
                        // Even columns get the 19 and 20 pair and odd columns the 21 and 22 pair;
                        // for example col3 = 10 writes 19 and 20, col3 = 11 writes 21 and 22.
                        if (col3 % 2 == 0) {
                            this.tilemap[col3 + (y5 * MAPWIDTH)] = 19;
                            this.tilemap[col3 + (y5 * MAPWIDTH) + 1] = 20;
                        } else {
                            this.tilemap[col3 + (y5 * MAPWIDTH)] = 21;
                            this.tilemap[col3 + (y5 * MAPWIDTH) + 1] = 22;
                        }
                    }
                }
            }
            col3 += myCanvas.getRandom(56) + 2;
        }
    }

    /**
     * Runs the same random pass as generateZoneThree, then drops 17 below a 15 whose left
     * neighbour is 14 or right neighbour is 16.
     */
    public final void generateZoneKong() {
        int col = myCanvas.getRandom(24);
        while (col < MAPWIDTH) {
            boolean abandone = false;
            for (int y = 0; y < 9 && !abandone; y++) {
                if (this.tilemap[(y * MAPWIDTH) + col] > 15) {
                    abandone = true;
                }
            }
            if (!abandone) {
                int y2 = myCanvas.getRandom(4) + 1;
                if (!isSolid(col, y2)) {
                    this.tilemap[(y2 * MAPWIDTH) + col] = 18;
                }
                int y3 = y2 + 1;
                while (y3 < MAPHEIGHT && !abandone) {
                    while (!isSolid(col, y3) && y3 < MAPHEIGHT) {
                        this.tilemap[(y3 * MAPWIDTH) + col] = 17;
                        y3++;
                    }
                    abandone = true;
                }
            }
            col += myCanvas.getRandom(24) + 2;
        }
        // Columns run from 1 to 194 so the checks of col2 - 1 and col2 + 1 stay in the same row.
        int col2 = 1;
        while (col2 < 195) {
            boolean found = false;
            for (int y4 = 0; y4 < 9 && !found; y4++) {
                if (this.tilemap[(y4 * MAPWIDTH) + col2] == 15 && (this.tilemap[(y4 * MAPWIDTH) + col2 - 1] == 14 || this.tilemap[(y4 * MAPWIDTH) + col2 + 1] == 16)) {
                    found = true;
                    for (int ypos = y4 + 1; ypos < MAPHEIGHT && !isSolid(col2, ypos); ypos++) {
                        this.tilemap[(ypos * MAPWIDTH) + col2] = 17;
                    }
                }
            }
            col2++;
        }
    }

    /**
     * Checks _w columns rightward from _x and _h rows upward from _y; for example (5, 8, 2, 3)
     * tests columns 5 to 6 on rows 6 to 8. Cells outside the grid count as empty, and the scan
     * does not stop at the first solid cell.
     */
    public final boolean isAreaEmpty(int _x, int _y, int _w, int _h) {
        boolean ret = true;
        for (int x = _w - 1; x >= 0; x--) {
            for (int y = _h - 1; y >= 0; y--) {
                if (isSolid(_x + x, _y - y)) {
                    ret = false;
                }
            }
        }
        return ret;
    }

    /**
     * Handles columns x + width - 1 down to x; columns at 195 or beyond are skipped.
     */
    public final void setFence(int x, int y, int width, int height) {
        while (true) {
            width--;
            if (width >= 0) {
                int placey = y - height;
                int beginy = placey;
                // Each column is filled from y - height down to row 9, not only to row y, writing
                // 19 in the first row and 20 below it, and solid cells are left alone. A start row
                // below 0 leaves the whole column untouched; for example setFence(20, 7, 3, 2)
                // fills rows 5 to 9 of columns 20 to 22.
                while (x + width < 195 && placey >= 0 && placey < 10) {
                    if (!isSolid(x + width, placey)) {
                        if (placey == beginy) {
                            this.tilemap[(x + width) + (placey * MAPWIDTH)] = 19;
                        } else {
                            this.tilemap[(x + width) + (placey * MAPWIDTH)] = 20;
                        }
                    }
                    placey++;
                }
            } else {
                return;
            }
        }
    }

    public final void update() {
        this.worldAge++;
        if (this.worldShake > 0) {
            this.worldShake = this.worldShake - 1;
        }
        // shakeR is reset on every call, so it is nonzero only while worldShake is still positive
        // after the decrement; a worldShake of 1 drops to 0 and yields no shake.
        this.shakeR = 0;
        if (this.worldShake > 0) {
            if (this.worldShake > 12) {
                this.shakeR = myCanvas.getRandom(4) - 2;
                return;
            }
            // Values 7 to 12 use the same getRandom(4) - 2 as values above 12; values 1 to 6 use
            // getRandom(2) - 1.
            if (this.worldShake > 6) {
                this.shakeR = myCanvas.getRandom(4) - 2;
            } else {
                this.shakeR = myCanvas.getRandom(2) - 1;
            }
        }
    }

    public final void preRender() {
    }

    public final void paintPre() {
        this.worldOffset -= this.shakeR;
        this.worldOffsetY -= this.shakeR;
        this.worldOffset += this.shakeR;
        this.worldOffsetY += this.shakeR;
    }

    public final void paint(Texture spr, SpriteBatch spriteBatch, int viewWidth, int viewHeight) {
        // Opens and closes its own batch, so it must not be called between another begin and end
        // on the same SpriteBatch, which libGDX rejects with an IllegalStateException.
        spriteBatch.begin();
        spriteBatch.setColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Each cell is 16 pixels; a column or row is drawn only if its screen position lies
        // between -16 and the view size, and shakeR is added to both axes.
        int xx = (0 - this.worldOffset) + this.shakeR;
        for (int x = 0; x < MAPWIDTH; x++) {
            if (xx > -16 && xx < viewWidth) {
                int yy = (0 - this.worldOffsetY) + this.shakeR;
                for (int y = 0; y < MAPHEIGHT; y++) {
                    if (yy > -16 && yy < viewHeight) {
                        // Graphic values are 1-based, so 0 gives tt = -1 and is not drawn.
                        int tt = this.tilemap[(y * MAPWIDTH) + x] - 1;
                        if (tt > 15) {
                            int tt2 = tt - 16;
                            this.dest.set(xx, yy, xx + 16, yy + 16);
                            // Values 17 and above come from the second band, y 16 to 32: value 18
                            // gives tt = 17, tt2 = 1 and source x 16 to 32.
                            this.src.set(tt2 << 4, 16, (tt2 << 4) + 16, 32);
                            spriteBatch.draw(spr, this.dest.left, this.dest.top, this.dest.width, this.dest.height, this.src.left, this.src.top, this.src.width, this.src.height, false, true);
                        } else if (tt >= 0) {
                            this.dest.set(xx, yy, xx + 16, yy + 16);
                            // Values 1 to 16 come from the first band, y 0 to 16, at x (value - 1)
                            // * 16; both bands are drawn with flipY set.
                            this.src.set(tt << 4, 0, (tt << 4) + 16, 16);
                            spriteBatch.draw(spr, this.dest.left, this.dest.top, this.dest.width, this.dest.height, this.src.left, this.src.top, this.src.width, this.src.height, false, true);
                        }
                    }
                    yy += 16;
                }
            }
            xx += 16;
        }
        spriteBatch.end();
    }
}
