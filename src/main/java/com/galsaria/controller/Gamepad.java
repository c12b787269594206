package com.galsaria.controller;

/**
 * Input state of one player. GameInput fills it from the keyboard, mouse, touchscreen or a
 * gamepad, and the game reads it. A held flag (BUTTON_X, leftPressed, ...) is true while the input
 * is down; its lock is set by the game once it has acted on the press, and cleared on release.
 */
public class Gamepad {
	// the attached pad: hashcode -1 and no mapping mean no pad is assigned
	public int hashcode = -1;
	public String name;
	public ControllerMapping mapping;

	/**
	 * The kind of input used last. Exactly one is true; a new Gamepad starts as keyboard, and
	 * Android and iOS switch controller1 to touchscreen at startup.
	 */
	public boolean isTouchscreen = false;
	public boolean isGamepad = false;
	public boolean isKeyboard = true;
	public boolean isMouse = false;

	// directions
	public boolean leftPressed, leftLocked;
	public boolean rightPressed, rightLocked;
	public boolean upPressed, upLocked;
	public boolean downPressed, downLocked;
	public boolean backPressed, backLocked;

	// buttons
	public boolean BUTTON_X, BUTTON_Xlocked;
	public boolean BUTTON_A, BUTTON_Alocked;
	public boolean BUTTON_B, BUTTON_Blocked;
	public boolean BUTTON_Y, BUTTON_Ylocked;
	public boolean BUTTON_LB, BUTTON_LBlocked;
	public boolean BUTTON_RB, BUTTON_RBlocked;
	public boolean BUTTON_SPECIAL1, BUTTON_SPECIAL1locked;
	public boolean BUTTON_SPECIAL2, BUTTON_SPECIAL2locked;

	// D-pad, whether it reports buttons or a POV hat
	public boolean BUTTON_DPADUp, BUTTON_DPADUpLocked;
	public boolean BUTTON_DPADDown, BUTTON_DPADDownLocked;
	public boolean BUTTON_DPADLeft, BUTTON_DPADLeftLocked;
	public boolean BUTTON_DPADRight, BUTTON_DPADRightLocked;

	// directions currently held on the POV hat
	public boolean DPAD_UP, DPAD_DOWN, DPAD_LEFT, DPAD_RIGHT;

	// analog sticks, -128..128 with 0 inside the dead zone
	public int AXIS_LX, AXIS_LY, AXIS_RX, AXIS_RY;

	// keyboard weapon keys
	public boolean switchWeaponOne, switchWeaponOneLocked;
	public boolean switchWeaponTwo, switchWeaponTwoLocked;
	public boolean switchWeaponThree, switchWeaponThreeLocked;
	public boolean switchWeaponFour, switchWeaponFourLocked;

	// mouse wheel, the direction of the last scroll
	public boolean scrollWheelUp, scrollWheelDown;

	public Gamepad() {
	}

	/**
	 * These mark the kind of input in use: its flag becomes true and the other three false.
	 */
	public void isTouchscreen() {
		isTouchscreen = true;
		isGamepad = false;
		isKeyboard = false;
		isMouse = false;
	}

	public void isGamepad() {
		isTouchscreen = false;
		isGamepad = true;
		isKeyboard = false;
		isMouse = false;
	}

	public void isKeyboard() {
		isTouchscreen = false;
		isGamepad = false;
		isKeyboard = true;
		isMouse = false;
	}

	public void isMouse() {
		isTouchscreen = false;
		isGamepad = false;
		isKeyboard = false;
		isMouse = true;
	}
}
