package com.galsaria.controller;

/**
 * Wired Xbox 360 pad on Linux (xpad driver). The D-pad is a hat, the triggers sit between the
 * sticks (axes 2 and 5).
 */
public class XBoxLinux extends ControllerMapping {

	public XBoxLinux() {
		BUTTON_A = 0;
		BUTTON_B = 1;
		BUTTON_X = 2;
		BUTTON_Y = 3;
		BUTTON_START = 7;

		AXIS_RX = 3;
		AXIS_RY = 4;
	}
}
