package com.galsaria.controller;

import com.badlogic.gdx.controllers.PovDirection;

/**
 * The button and axis codes one kind of pad reports, and the POV directions of its D-pad. This
 * base class is the fallback for an unknown pad: the common DirectInput / plain HID layout
 * (buttons 1-4 are X, A, B, Y; start is button 10; the D-pad is a hat; the right stick is Z/Rz).
 * A code of -1 is never reported, so that input is not read from buttons.
 */
public class ControllerMapping {
	// button codes
	public int BUTTON_X = 0;
	public int BUTTON_A = 1;
	public int BUTTON_B = 2;
	public int BUTTON_Y = 3;
	public int BUTTON_LB = 4;
	public int BUTTON_RB = 5;
	public int BUTTON_START = 9;

	// D-pad as buttons, for pads without a hat
	public int BUTTON_DPAD_UP = -1;
	public int BUTTON_DPAD_DOWN = -1;
	public int BUTTON_DPAD_LEFT = -1;
	public int BUTTON_DPAD_RIGHT = -1;

	// D-pad as a POV hat
	public PovDirection DPAD_UP = PovDirection.north;
	public PovDirection DPAD_DOWN = PovDirection.south;
	public PovDirection DPAD_LEFT = PovDirection.west;
	public PovDirection DPAD_RIGHT = PovDirection.east;

	// axis codes; -1 is left/up and 1 is right/down unless reversed
	public int AXIS_LX = 0;
	public int AXIS_LY = 1;
	public int AXIS_RX = 2;
	public int AXIS_RY = 3;

	public boolean reverseXAxis = false;
	public boolean reverseYAxis = false;

	public ControllerMapping() {
	}
}
