package com.galsaria.controller;

/**
 * PowerA Pro Ex pad on the desktop. It reports the Android gamepad button order (A, B, C, X, Y, Z,
 * L1, R1, L2, R2, select, start); the D-pad is a hat.
 */
public class ProExPowerA extends ControllerMapping {

	public ProExPowerA() {
		BUTTON_A = 0;
		BUTTON_B = 1;
		BUTTON_X = 3;
		BUTTON_Y = 4;
		BUTTON_LB = 6;
		BUTTON_RB = 7;
		BUTTON_START = 11;
	}
}
