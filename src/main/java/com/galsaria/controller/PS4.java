package com.galsaria.controller;

/**
 * PlayStation 4 pad (DualShock 4, "Wireless Controller") on Windows and Linux. Square, cross,
 * circle and triangle stand in for X, A, B and Y; the D-pad is a hat. On Windows the buttons come
 * in the pad's own order and the triggers are axes 3 and 4, so the right stick is axes 2 and 5.
 * Linux's driver reports the common gamepad order instead (cross, circle, triangle, square) and
 * puts the right stick on axes 3 and 4, between the triggers (2 and 5).
 */
public class PS4 extends ControllerMapping {

	public PS4() {
		if (GameInput.IS_LINUX) {
			BUTTON_A = 0;
			BUTTON_B = 1;
			BUTTON_Y = 2;
			BUTTON_X = 3;
			BUTTON_START = 9;

			AXIS_RX = 3;
			AXIS_RY = 4;
		} else {
			BUTTON_X = 0;
			BUTTON_A = 1;
			BUTTON_B = 2;
			BUTTON_Y = 3;
			BUTTON_START = 9;

			AXIS_RY = 5;
		}
	}
}
