package com.galsaria.controller;

/**
 * Xbox 360 pad on Mac OS X (360Controller driver). The D-pad is buttons 0-3, the face buttons
 * come last; the triggers sit between the sticks (axes 2 and 5).
 */
public class XBoxOSX extends ControllerMapping {

	public XBoxOSX() {
		BUTTON_A = 11;
		BUTTON_B = 12;
		BUTTON_X = 13;
		BUTTON_Y = 14;
		BUTTON_LB = 8;
		BUTTON_RB = 9;
		BUTTON_START = 4;

		BUTTON_DPAD_UP = 0;
		BUTTON_DPAD_DOWN = 1;
		BUTTON_DPAD_LEFT = 2;
		BUTTON_DPAD_RIGHT = 3;

		AXIS_RX = 3;
		AXIS_RY = 4;
	}
}
