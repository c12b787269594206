package com.galsaria.controller;

/**
 * Xbox 360 pad through the wireless receiver on Linux (xpad driver). As the wired pad, but the
 * D-pad is reported as four buttons after the others as well as a hat.
 */
public class XBoxLinuxAlt extends ControllerMapping {

	public XBoxLinuxAlt() {
		BUTTON_A = 0;
		BUTTON_B = 1;
		BUTTON_X = 2;
		BUTTON_Y = 3;
		BUTTON_START = 7;

		BUTTON_DPAD_LEFT = 11;
		BUTTON_DPAD_RIGHT = 12;
		BUTTON_DPAD_UP = 13;
		BUTTON_DPAD_DOWN = 14;

		AXIS_RX = 3;
		AXIS_RY = 4;
	}
}
