package com.galsaria.controller;

/**
 * PlayStation 4 pad (DualShock 4, "Wireless Controller") on Windows and Linux. Square, cross,
 * circle and triangle stand in for X, A, B and Y; the D-pad is a hat; the triggers are axes 3 and
 * 4, so the right stick is axes 2 and 5.
 */
public class PS4 extends ControllerMapping {

	public PS4() {
		BUTTON_X = 0;
		BUTTON_A = 1;
		BUTTON_B = 2;
		BUTTON_Y = 3;
		BUTTON_START = 9;

		AXIS_RY = 5;
	}
}
