package com.galsaria.utils;

/**
 * An integer rectangle, set from its corners: width and height are derived from right and bottom.
 */
public class Rect {
    public int left;
    public int top;
    public int width;
    public int height;

    public void set(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.width = right - left;
        this.height = bottom - top;
    }
}
