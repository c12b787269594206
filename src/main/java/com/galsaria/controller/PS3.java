package com.galsaria.controller;

/**
 * PlayStation 3 pad (Sixaxis / DualShock 3). Square, cross, circle and triangle stand in for X, A,
 * B and Y. On Mac OS X it reports its raw USB order, with the D-pad as buttons 4-7. Linux's driver
 * reports the common gamepad order instead (cross, circle, triangle, square), the D-pad as buttons
 * 13-16 after the others, and the right stick on axes 3 and 4, between the triggers (2 and 5).
 */
public class PS3 extends ControllerMapping {

	public PS3() {
		if (GameInput.IS_LINUX) {
			BUTTON_A = 0;
			BUTTON_B = 1;
			BUTTON_Y = 2;
			BUTTON_X = 3;
			BUTTON_START = 9;

			BUTTON_DPAD_UP = 13;
			BUTTON_DPAD_DOWN = 14;
			BUTTON_DPAD_LEFT = 15;
			BUTTON_DPAD_RIGHT = 16;

			AXIS_RX = 3;
			AXIS_RY = 4;
		} else {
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
}
