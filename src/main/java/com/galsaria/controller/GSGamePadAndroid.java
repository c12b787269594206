package com.galsaria.controller;

/**
 * Any gamepad on Android (the GameStick pad among them). Buttons arrive as Android key codes
 * (KeyEvent.KEYCODE_BUTTON_*, KEYCODE_DPAD_*), axes as their index among the pad's joystick
 * axes: X, Y, then the right stick on Z and RZ. A D-pad that reports a hat arrives as POV.
 */
public class GSGamePadAndroid extends ControllerMapping {

	public GSGamePadAndroid() {
		BUTTON_A = 96;
		BUTTON_B = 97;
		BUTTON_X = 99;
		BUTTON_Y = 100;
		BUTTON_LB = 102;
		BUTTON_RB = 103;
		BUTTON_START = 108;

		BUTTON_DPAD_UP = 19;
		BUTTON_DPAD_DOWN = 20;
		BUTTON_DPAD_LEFT = 21;
		BUTTON_DPAD_RIGHT = 22;
	}
}
