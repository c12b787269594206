package com.galsaria.controller;

/**
 * PlayStation 3 pad (Sixaxis / DualShock 3) on Mac OS X and Linux, in its raw USB order. The
 * D-pad is buttons 4-7; square, cross, circle and triangle stand in for X, A, B and Y.
 */
public class PS3 extends ControllerMapping {

	public PS3() {
		BUTTON_X = 15;
		BUTTON_A = 14;
		BUTTON_B = 13;
		BUTTON_Y = 12;
		BUTTON_LB = 10;
		BUTTON_RB = 11;
		BUTTON_START = 3;

		BUTTON_DPAD_UP = 4;
		BUTTON_DPAD_RIGHT = 5;
		BUTTON_DPAD_DOWN = 6;
		BUTTON_DPAD_LEFT = 7;
	}
}
