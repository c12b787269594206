package com.galsaria.controller;

/**
 * Xbox 360 / Xbox One pad on Windows (XInput). The D-pad is a hat, sticks are axes 0-3.
 */
public class XBox extends ControllerMapping {

	public XBox() {
		BUTTON_A = 0;
		BUTTON_B = 1;
		BUTTON_X = 2;
		BUTTON_Y = 3;
		BUTTON_START = 7;
	}
}
