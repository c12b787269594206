/*
 * Turns raw libGDX input into flag state on two shared Gamepad objects, controller1 and
 * controller2, which the rest of the game reads. initControllers chooses a button mapping for each
 * attached pad from its name and platform. It binds the first usable pad to controller1 and later
 * ones to controller2, keyed by hashCode. It then attaches a listener that sets flags on press and
 * clears them, with their locked companions, on release. myProcessor sends keyboard, touch, mouse
 * and scroll events to controller1 only, scaling window pixels to render coordinates, and
 * processMouse keeps a caught cursor inside the window. All state is static, so pad events are
 * attributed only after initControllers has stored the hashcodes they are compared against.
 */
package com.galsaria.controller;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.galsaria.gunslugs.GUI;
import com.galsaria.gunslugs.Render;

public class GameInput {
	/**
	 * Read once from the os.name property at class load; for example "Mac OS X" lowercases to a
	 * string containing "mac". These flags choose the OS-specific Xbox and PS4 mappings in
	 * initControllers.
	 */
	public static final boolean IS_MAC = (System.getProperty("os.name").toLowerCase().contains("mac"));
	public static final boolean IS_WINDOWS = (System.getProperty("os.name").toLowerCase().contains("windows"));
	public static final boolean IS_LINUX = (System.getProperty("os.name").toLowerCase().contains("linux"));

	/**
	 * Not detected here and false by default. IS_ANDROID has to be set before initControllers
	 * runs, because it makes every named pad use the Android mapping and enables the first-use
	 * swap of controller1 and controller2.
	 */
	public static boolean IS_ANDROID = false;
	public static boolean IS_IOS = false;

	/**
	 * When true, touch and drag events also act as mouse input: the left, right and middle buttons
	 * become X, Y and A presses and the cursor is updated.
	 */
	public static boolean isDesktop = false;
	/**
	 * Keycode of the most recent key press, or -1 after any key release, mapped or not. keyUp also
	 * clears lastKeyLocked; nothing in this class sets it to true.
	 */
	public static int lastKeyCode;
	public static boolean lastKeyLocked = false;
	
	/**
	 * When false, a pad whose name matches no known family is still logged but left unbound and
	 * uncounted.
	 */
	public static boolean controllersAllowUnknown = true;

	/**
	 * Holds -1 until the first pad has been identified. It becomes 1 on the first controller1
	 * event in buttonUp or povMoved, or through the Android swap. Once it is 1 the swap can no
	 * longer happen.
	 */
	private static int firstdevice;
	
	/**
	 * controller1 also receives all keyboard, touch and mouse input. A hashcode below zero marks
	 * controller1 as unassigned, which is how initControllers picks the slot for each pad.
	 */
	public static Gamepad controller1 = new Gamepad();
	public static Gamepad controller2 = new Gamepad();
	/**
	 * Counts every usable pad found, so it can exceed two even though only two Gamepad slots
	 * exist.
	 */
	public static int controllersFound = 0;

	// touchscreen
	public static int joystick1X;
	public static int joystick1Y;
	public static int joystick1CenterX;
	public static int joystick1CenterY;
	public static int joystick1TouchID;
	public static boolean touchReleased = true;
	/**
	 * Last touch point in render coordinates, set to -1 on release. mTouchX and mTouchY keep one
	 * point per pointer index from 0 to 4, and each slot is reset to -1 when that pointer lifts.
	 */
	public static float touchX = -1, touchY = -1;
	public static int[] mTouchX = new int[6];
	public static int[] mTouchY = new int[6];

	// mouse
	public static int hideMouse = 0;
	/**
	 * Cursor position in render coordinates, offset by -4 and kept at 1 or more by processMouse.
	 * It stays -1 until a mouse position first lands inside the window bounds.
	 */
	public static float cursorX = -1, cursorY = -1;

	/**
	 * Scans the currently attached pads and rebinds controller1 from scratch. Only
	 * controller1.hashcode is reset, so controller2's fields are left as they were before the
	 * scan.
	 */
	public static final void initControllers() {
		controllersFound = 0;
		controller1.hashcode = -1;
		firstdevice = -1;
		String controllerName;
		ControllerMapping thisMapping = null;

		// check attached controllers
		for (Controller controller : Controllers.getControllers()) {
			// Reset for each pad so that a pad matching nothing stays unbound instead of
			// inheriting the previous pad's mapping.
			controllerName = "";
			thisMapping = null;

			// A pad with an empty name gets no mapping and is skipped entirely.
			if (controller.getName().length() != 0) {
				controllerName = controller.getName();

				// On Android the name is not examined: every named pad gets the same mapping.
				if (IS_ANDROID) {
					thisMapping = new GSGamePadAndroid();
				} else {

					// Name tests run in a fixed order and the first match wins, so "Xbox Wireless
					// Controller" takes this branch and never reaches the PS4 test below. The Xbox
					// and "playstation" tests ignore case, while the "Wireless Controller" and
					// "Pro Ex" tests are case-sensitive.
					if (controllerName.toLowerCase().contains("xbox") || controllerName.toLowerCase().contains("x-box")||controllerName.toLowerCase().contains("gamepad f")) {

						if (IS_MAC) {
							thisMapping = new XBoxOSX();
						} else if (IS_LINUX) {
							// Only on Linux does a wireless receiver get its own mapping; on Mac
							// and other systems one Xbox mapping covers every matching name.
							if (controllerName.toLowerCase().contains("wireless receiver")){
								thisMapping = new XBoxLinuxAlt();
							}else{
								thisMapping = new XBoxLinux();
							}
							
	
						} else {
							thisMapping = new XBox();
						}
						
					} else {

						if (controllerName.toLowerCase().contains("playstation")) {
							thisMapping = new PS3();
						} else {

							if (controller.getName().contains("Wireless Controller")) {
								if (IS_MAC) {
									thisMapping = new PS4OSX();
								} else {
									thisMapping = new PS4();
								}
							} else {

								if (controller.getName().contains("Pro Ex")) {
									thisMapping = new ProExPowerA();
								} else {
									// A name containing "flight" in any case leaves thisMapping
									// null, so the stick is neither bound, counted nor given a
									// listener.
									if (controller.getName().toLowerCase().contains("flight")) {
										// flight sticks are ignored
									} else {
										// Every unrecognised name is logged with its hash, whether
										// or not it is then bound with the generic mapping.
										Gdx.app.log("opdebug","Unknown controller: " + controller.getName() + " hash:"+controller.hashCode());
										if (controllersAllowUnknown) {
											thisMapping = new ControllerMapping();
										}
									}
								}
							}
						}
					}
				}
			}

			// The first usable pad fills controller1, and each later one overwrites controller2.
			// With three pads, the last one scanned holds the second slot.
			if (thisMapping != null) {
				// it's one we can use!

				if (controller1.hashcode < 0) {
					controller1.hashcode = controller.hashCode();
					controller1.mapping = thisMapping;
					controller1.name = controller.getName();
				} else {
					controller2.hashcode = controller.hashCode();
					controller2.mapping = thisMapping;
					controller2.name = controller.getName();
				}
				// Each bound pad gets its own listener, which chooses the Gamepad to update by
				// comparing the event's controller hashCode with controller1.hashcode. In
				// buttonDown, buttonUp and axisMoved any other hash goes to controller2 without
				// checking controller2.hashcode; povMoved does check it.
				controllersFound++;

				/**
				 * what happens when you push a button, move stick, etc..
				 */
				controller.addListener(new ControllerListener() {

					// Connection changes are ignored, so a pad attached after this scan gets no
					// listener and no slot from this code.
					@Override
					public void disconnected(Controller oldcontroller) {

					}

					@Override
					public void connected(Controller newcontroller) {

					}

					// Sets the mapped flag and returns true at the first matching code; codes
					// matching nothing return false. controller1 is switched to gamepad mode on
					// any press from either pad, before the hash check.
					@Override
					public boolean buttonDown(Controller controller, int buttonCode) {
						if (controller != null && controller1 != null) {
							controller1.isGamepad();
							if (controller.hashCode() == controller1.hashcode) {
								if (controller1.mapping != null) {

									if (buttonCode == controller1.mapping.BUTTON_X) {
										controller1.BUTTON_X = true;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_A) {
										controller1.BUTTON_A = true;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_B) {
										// B doubles as back, setting backPressed alongside
										// BUTTON_B, as the keyboard cancel key does.
										controller1.BUTTON_B = true;
										controller1.backPressed = true;
										return true;
	
									} else if (buttonCode == controller1.mapping.BUTTON_START) {
										// Start is reported as BUTTON_SPECIAL2, while the keyboard
										// options key sets BUTTON_SPECIAL1, so the two stay
										// separate flags.
										controller1.BUTTON_SPECIAL2 = true;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_Y) {
										controller1.BUTTON_Y = true;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_LB) {
										controller1.BUTTON_LB = true;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_RB) {
										controller1.BUTTON_RB = true;
										return true;
	
									} else if (buttonCode == controller1.mapping.BUTTON_DPAD_UP) {
										// D-pad buttons set the generic direction flag shared with
										// the stick and keyboard, plus a flag that only the D-pad
										// sets.
										controller1.upPressed = true;
										controller1.BUTTON_DPADUp = true;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_DPAD_DOWN) {
										controller1.downPressed = true;
										controller1.BUTTON_DPADDown = true;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_DPAD_RIGHT) {
										controller1.rightPressed = true;
										controller1.BUTTON_DPADRight = true;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_DPAD_LEFT) {
										controller1.leftPressed = true;
										controller1.BUTTON_DPADLeft = true;
										return true;
									}
								}
							} else {
								// Events from any pad other than controller1 land here, and this
								// branch mirrors the controller1 mapping table button for button.
								if (controller2.mapping != null) {
									if (buttonCode == controller2.mapping.BUTTON_X) {
										controller2.BUTTON_X = true;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_A) {
										controller2.BUTTON_A = true;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_B) {
										controller2.BUTTON_B = true;
										controller2.backPressed = true;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_START) {
										controller2.BUTTON_SPECIAL2 = true;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_Y) {
										controller2.BUTTON_Y = true;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_LB) {
										controller2.BUTTON_LB = true;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_RB) {
										controller2.BUTTON_RB = true;
										return true;
	
									} else if (buttonCode == controller2.mapping.BUTTON_DPAD_UP) {
										controller2.upPressed = true;
										controller2.BUTTON_DPADUp = true;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_DPAD_DOWN) {
										controller2.downPressed = true;
										controller2.BUTTON_DPADDown = true;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_DPAD_RIGHT) {
										controller2.rightPressed = true;
										controller2.BUTTON_DPADRight = true;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_DPAD_LEFT) {
										controller2.leftPressed = true;
										controller2.BUTTON_DPADLeft = true;
										return true;
									}
								}
							}
						}
						return false;
					}

					// Release clears both the pressed flag and its locked companion; nothing in
					// this class ever sets a locked flag to true. The first release seen from
					// controller1 sets firstdevice, which rules out the later Android swap.
					@Override
					public boolean buttonUp(Controller controller, int buttonCode) {

						if (controller != null && controller1 != null) {
							if (controller.hashCode() == controller1.hashcode) {
								if (controller1.mapping != null) {

									if (firstdevice < 0) {
										firstdevice = 1;
									}

									if (buttonCode == controller1.mapping.BUTTON_X) {
										controller1.BUTTON_X = false;
										controller1.BUTTON_Xlocked = false;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_A) {
										controller1.BUTTON_A = false;
										controller1.BUTTON_Alocked = false;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_B) {
										// Releasing B also clears back and its lock, mirroring
										// buttonDown.
										controller1.BUTTON_B = false;
										controller1.BUTTON_Blocked = false;
										controller1.backPressed = false;
										controller1.backLocked = false;
										return true;

									} else if (buttonCode == controller1.mapping.BUTTON_Y) {
										controller1.BUTTON_Y = false;
										controller1.BUTTON_Ylocked = false;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_LB) {
										controller1.BUTTON_LB = false;
										controller1.BUTTON_LBlocked = false;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_RB) {
										controller1.BUTTON_RB = false;
										controller1.BUTTON_RBlocked = false;
										return true;

									} else if (buttonCode == controller1.mapping.BUTTON_START) {
										controller1.BUTTON_SPECIAL2 = false;
										controller1.BUTTON_SPECIAL2locked = false;
										return true;

									} else if (buttonCode == controller1.mapping.BUTTON_DPAD_UP) {
										controller1.upPressed = false;
										controller1.upLocked = false;
										controller1.BUTTON_DPADUp = false;
										controller1.BUTTON_DPADUpLocked = false;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_DPAD_DOWN) {
										controller1.downPressed = false;
										controller1.downLocked = false;
										controller1.BUTTON_DPADDown = false;
										controller1.BUTTON_DPADDownLocked = false;
										return true;
									} else if (buttonCode == controller1.mapping.BUTTON_DPAD_RIGHT) {
										controller1.rightPressed = false;
										controller1.rightLocked = false;
										controller1.BUTTON_DPADRight = false;
										controller1.BUTTON_DPADRightLocked = false;
										return true;

									} else if (buttonCode == controller1.mapping.BUTTON_DPAD_LEFT) {
										controller1.leftPressed = false;
										controller1.leftLocked = false;
										controller1.BUTTON_DPADLeft = false;
										controller1.BUTTON_DPADLeftLocked = false;
										return true;
									}
								}
							} else {
								if (controller2.mapping != null) {
									if (buttonCode == controller2.mapping.BUTTON_X) {
										controller2.BUTTON_X = false;
										controller2.BUTTON_Xlocked = false;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_A) {
										controller2.BUTTON_A = false;
										controller2.BUTTON_Alocked = false;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_Y) {
										controller2.BUTTON_Y = false;
										controller2.BUTTON_Ylocked = false;
										return true;
	
									} else if (buttonCode == controller2.mapping.BUTTON_START) {
										controller2.BUTTON_SPECIAL2 = false;
										controller2.BUTTON_SPECIAL2locked = false;
										return true;
	
									} else if (buttonCode == controller2.mapping.BUTTON_B) {
										controller2.BUTTON_B = false;
										controller2.BUTTON_Blocked = false;
										controller2.backPressed = false;
										controller2.backLocked = false;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_LB) {
										controller2.BUTTON_LB = false;
										controller2.BUTTON_LBlocked = false;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_RB) {
										controller2.BUTTON_RB = false;
										controller2.BUTTON_RBlocked = false;
										return true;
	
									} else if (buttonCode == controller2.mapping.BUTTON_DPAD_UP) {
										controller2.upPressed = false;
										controller2.upLocked = false;
										controller2.BUTTON_DPADUp = false;
										controller2.BUTTON_DPADUpLocked = false;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_DPAD_DOWN) {
										controller2.downPressed = false;
										controller2.downLocked = false;
										controller2.BUTTON_DPADDown = false;
										controller2.BUTTON_DPADDownLocked = false;
										return true;
									} else if (buttonCode == controller2.mapping.BUTTON_DPAD_RIGHT) {
										controller2.rightPressed = false;
										controller2.rightLocked = false;
										controller2.BUTTON_DPADRight = false;
										controller2.BUTTON_DPADRightLocked = false;
										return true;
	
									} else if (buttonCode == controller2.mapping.BUTTON_DPAD_LEFT) {
										controller2.leftPressed = false;
										controller2.leftLocked = false;
										controller2.BUTTON_DPADLeft = false;
										controller2.BUTTON_DPADLeftLocked = false;
										return true;
									}

									// Reached only when the released code matched none of the
									// mapped buttons above, since every match returns first. On
									// Android, if controller2 is heard from before controller1,
									// the two Gamepad references are swapped. Because hashcode and
									// mapping live on the Gamepad, the pad the player used first
									// then answers as controller1.
									if (firstdevice < 0) {
										if (GameInput.IS_ANDROID) {
											// make sure controller 1 is what the player is using first. swap
											Gamepad tmp = controller1;
											controller1 = controller2;
											controller2 = tmp;
											firstdevice = 1;
										}
									}
								}
							}
						}

						return false;
					}

					@Override
					public boolean ySliderMoved(Controller controller, int sliderCode, boolean value) {
						return false;
					}

					@Override
					public boolean xSliderMoved(Controller controller, int sliderCode, boolean value) {
						return false;
					}

					// For each of the four mapped directions, the flags are set on a match. They
					// are cleared, with their locks, only if that direction was set before. Moving
					// from up to right clears up and sets right in one event, and a direction
					// matching none of the four clears every one that was held. The method returns
					// false in every case.
					@Override
					public boolean povMoved(Controller controller, int povCode, PovDirection direction) {

						if (controller != null && controller1 != null) {
							if (controller.hashCode() == controller1.hashcode) {
								if (controller1.mapping != null) {
									if (firstdevice < 0) {
										firstdevice = 1;
									}

									if (direction == controller1.mapping.DPAD_UP) {

										controller1.upPressed = true;
										controller1.DPAD_UP = true;
										controller1.BUTTON_DPADUp = true;
									} else {
										if (controller1.DPAD_UP) {
											controller1.DPAD_UP = false;

											controller1.upPressed = false;
											controller1.upLocked = false;

											controller1.BUTTON_DPADUp = false;
											controller1.BUTTON_DPADUpLocked = false;
										}
									}

									if (direction == controller1.mapping.DPAD_DOWN) {
										controller1.DPAD_DOWN = true;

										controller1.downPressed = true;
										controller1.BUTTON_DPADDown = true;
									} else {
										if (controller1.DPAD_DOWN) {
											controller1.DPAD_DOWN = false;

											controller1.downPressed = false;
											controller1.downLocked = false;
											controller1.BUTTON_DPADDown = false;
											controller1.BUTTON_DPADDownLocked = false;
										}
									}

									if (direction == controller1.mapping.DPAD_RIGHT) {
										controller1.DPAD_RIGHT = true;

										controller1.rightPressed = true;
										controller1.BUTTON_DPADRight = true;
									} else {
										if (controller1.DPAD_RIGHT) {
											controller1.DPAD_RIGHT = false;

											controller1.rightPressed = false;
											controller1.rightLocked = false;
											controller1.BUTTON_DPADRight = false;
											controller1.BUTTON_DPADRightLocked = false;
										}
									}

									if (direction == controller1.mapping.DPAD_LEFT) {
										controller1.DPAD_LEFT = true;

										controller1.leftPressed = true;
										controller1.BUTTON_DPADLeft = true;
									} else {
										if (controller1.DPAD_LEFT) {
											controller1.DPAD_LEFT = false;

											controller1.leftPressed = false;
											controller1.leftLocked = false;
											controller1.BUTTON_DPADLeft = false;
											controller1.BUTTON_DPADLeftLocked = false;
										}
									}
								}
							}
						} else {
							return false;
						}

						// The controller2 check runs even after the controller1 block has handled
						// the event, but it is guarded by its own hashCode comparison.
						if (controller2 == null) {
							return false;
						}

						if (controller.hashCode() == controller2.hashcode) {
							if (controller2.mapping != null) {

								if (direction == controller2.mapping.DPAD_UP) {
									controller2.upPressed = true;
									controller2.DPAD_UP = true;
									controller2.BUTTON_DPADUp = true;
								} else {
									if (controller2.DPAD_UP) {
										controller2.DPAD_UP = false;

										controller2.upPressed = false;
										controller2.upLocked = false;
										controller2.BUTTON_DPADUp = false;
										controller2.BUTTON_DPADUpLocked = false;
									}
								}

								if (direction == controller2.mapping.DPAD_DOWN) {
									controller2.DPAD_DOWN = true;

									controller2.downPressed = true;
									controller2.BUTTON_DPADDown = true;
								} else {
									if (controller2.DPAD_DOWN) {
										controller2.DPAD_DOWN = false;

										controller2.downPressed = false;
										controller2.downLocked = false;
										controller2.BUTTON_DPADDown = false;
										controller2.BUTTON_DPADDownLocked = false;
									}
								}

								if (direction == controller2.mapping.DPAD_RIGHT) {
									controller2.DPAD_RIGHT = true;

									controller2.rightPressed = true;
									controller2.BUTTON_DPADRight = true;
								} else {
									if (controller2.DPAD_RIGHT) {
										controller2.DPAD_RIGHT = false;

										controller2.rightPressed = false;
										controller2.rightLocked = false;
										controller2.BUTTON_DPADRight = false;
										controller2.BUTTON_DPADRightLocked = false;
									}
								}

								if (direction == controller2.mapping.DPAD_LEFT) {
									controller2.DPAD_LEFT = true;

									controller2.leftPressed = true;
									controller2.BUTTON_DPADLeft = true;
								} else {
									if (controller2.DPAD_LEFT) {
										controller2.DPAD_LEFT = false;

										controller2.leftPressed = false;
										controller2.leftLocked = false;
										controller2.BUTTON_DPADLeft = false;
										controller2.BUTTON_DPADLeftLocked = false;
									}

								}
								// Same first-use swap as in buttonUp: on Android, the first POV
								// event from controller2 before controller1 has produced one makes
								// that pad controller1.
								if (firstdevice < 0) {
									if (GameInput.IS_ANDROID) {
										// make sure controller 1 is what the player is using first. swap
										Gamepad tmp = controller1;
										controller1 = controller2;
										controller2 = tmp;
										firstdevice = 1;
									}
								}
							}
						}

						return false;
					}

					/**
					 * analog sticks, scaled to -128..128 with a dead zone
					 */

					@Override
					public boolean axisMoved(Controller controller, int axisCode, float val) {
						if (controller != null && controller1 != null) {

							// Example: 0.15 becomes 19.2, inside the dead zone, so the axis reads
							// 0. 0.4 becomes 51.2 and stores 51 with no direction flag. 0.6
							// becomes 76.8, past 64, which also sets rightPressed on the left X
							// axis or downPressed on the left Y axis.
							val *= 128;
							if (controller.hashCode() == controller1.hashcode) {
								if (controller1.mapping != null) {

									if (axisCode == controller1.mapping.AXIS_LX) {

										// The dead zone is the open interval from -25 to 25; only
										// values outside it count as gamepad use through
										// isGamepad.
										if (val > -25 && val < 25) {
											controller1.AXIS_LX = 0;
										} else {

											controller1.AXIS_LX = (int) val;
											controller1.isGamepad();
										}
										// The sign flip happens after the dead zone and the int
										// cast, and only to the stored axis. The digital flags
										// below read the unflipped val, so reverseXAxis does not
										// swap leftPressed and rightPressed.
										if (controller1.mapping.reverseXAxis) {
											controller1.AXIS_LX = -controller1.AXIS_LX;
										}

										// Left/right
										if (val < -64) {
											controller1.leftPressed = true;
										} else {
											controller1.leftPressed = false;
											controller1.leftLocked = false;
										}
										if (val > 64) {
											controller1.rightPressed = true;
										} else {
											controller1.rightPressed = false;
											controller1.rightLocked = false;
										}

										return true;
									} else if (axisCode == controller1.mapping.AXIS_LY) {

										if (val > -25 && val < 25) {
											controller1.AXIS_LY = 0;
										} else {

											controller1.AXIS_LY = (int) val;
											controller1.isGamepad();
										}
										if (controller1.mapping.reverseYAxis) {
											controller1.AXIS_LY = -controller1.AXIS_LY;
										}

										// up/down
										if (val < -64) {
											controller1.upPressed = true;
										} else {
											controller1.upPressed = false;
											controller1.upLocked = false;
										}
										if (val > 64) {
											controller1.downPressed = true;
										} else {
											controller1.downPressed = false;
											controller1.downLocked = false;
										}

										return true;

									} else if (axisCode == controller1.mapping.AXIS_RX) {

										// Right stick values are only stored; no digital direction
										// flags come from them.
										if (val > -25 && val < 25) {
											controller1.AXIS_RX = 0;
										} else {

											controller1.AXIS_RX = (int) val;
											controller1.isGamepad();
										}

										if (controller1.mapping.reverseXAxis) {
											controller1.AXIS_RX = -controller1.AXIS_RX;
										}

										return true;

									} else if (axisCode == controller1.mapping.AXIS_RY) {
										if (val > -25 && val < 25) {
											controller1.AXIS_RY = 0;
										} else {

											controller1.AXIS_RY = (int) val;
											controller1.isGamepad();
										}

										if (controller1.mapping.reverseYAxis) {
											controller1.AXIS_RY = -controller1.AXIS_RY;
										}

										return true;
									}

								}
							} else {
								// Mirrors the controller1 branch for the second pad, using the
								// same dead zone, reversal and 64 thresholds.
								if (controller2.mapping != null) {

									if (axisCode == controller2.mapping.AXIS_LX) {

										if (val > -25 && val < 25) {
											controller2.AXIS_LX = 0;
										} else {

											controller2.AXIS_LX = (int) val;
											controller2.isGamepad();
										}
										if (controller2.mapping.reverseXAxis) {
											controller2.AXIS_LX = -controller2.AXIS_LX;
										}

										// Left/right
										if (val < -64) {
											controller2.leftPressed = true;
										} else {
											controller2.leftPressed = false;
											controller2.leftLocked = false;
										}
										if (val > 64) {
											controller2.rightPressed = true;
										} else {
											controller2.rightPressed = false;
											controller2.rightLocked = false;
										}

										return true;
									} else if (axisCode == controller2.mapping.AXIS_LY) {

										if (val > -25 && val < 25) {
											controller2.AXIS_LY = 0;
										} else {

											controller2.AXIS_LY = (int) val;
											controller2.isGamepad();
										}
										if (controller2.mapping.reverseYAxis) {
											controller2.AXIS_LY = -controller2.AXIS_LY;
										}

										// up/down
										if (val < -64) {
											controller2.upPressed = true;
										} else {
											controller2.upPressed = false;
											controller2.upLocked = false;
										}
										if (val > 64) {
											controller2.downPressed = true;
										} else {
											controller2.downPressed = false;
											controller2.downLocked = false;
										}

										return true;

									} else if (axisCode == controller2.mapping.AXIS_RX) {

										if (val > -25 && val < 25) {
											controller2.AXIS_RX = 0;
										} else {

											controller2.AXIS_RX = (int) val;
										}

										if (controller2.mapping.reverseXAxis) {
											controller2.AXIS_RX = -controller2.AXIS_RX;
										}

										return true;

									} else if (axisCode == controller2.mapping.AXIS_RY) {
										if (val > -25 && val < 25) {
											controller2.AXIS_RY = 0;
										} else {

											controller2.AXIS_RY = (int) val;
										}

										if (controller2.mapping.reverseYAxis) {
											controller2.AXIS_RY = -controller2.AXIS_RY;
										}

										return true;
									}
								}
							}
						}
						return false;
					}

					@Override
					public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 worldAcceleration) {
						return false;
					}
				});
			}
		}
	}

	/**
	 * Keyboard, touch, mouse and scroll handler whose events all drive controller1. It has effect
	 * only once libGDX is given it as an input processor.
	 */
	public static InputProcessor myProcessor = new InputProcessor() {

		// Keys are compared against the configurable GUI.keyboardConfig table in a fixed order,
		// and the first match wins. A key bound to two actions therefore releases only the earlier
		// one, and the fixed BACK key is tested last. Returns true when any binding matched.
		@Override
		public boolean keyUp(int keycode) {
			boolean retval = false;
			lastKeyCode = -1;
			lastKeyLocked = false;

			if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_left]) {
				controller1.isKeyboard();
				controller1.leftPressed = false;
				controller1.leftLocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_right]) {
				controller1.isKeyboard();
				controller1.rightPressed = false;
				controller1.rightLocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_up]) {
				controller1.isKeyboard();
				controller1.upPressed = false;
				controller1.upLocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_down]) {
				controller1.isKeyboard();
				controller1.downPressed = false;
				controller1.downLocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_select]) {
				// The select, map and options keys do not call isKeyboard, unlike the four
				// direction keys.
				controller1.BUTTON_X = false;
				controller1.BUTTON_Xlocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_cancel]) {
				controller1.backPressed = false;
				controller1.backLocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_map]) {
				controller1.BUTTON_Y = false;
				controller1.BUTTON_Ylocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_options]) {
				controller1.BUTTON_SPECIAL1 = false;
				controller1.BUTTON_SPECIAL1locked = false;
				retval = true;
			
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_weapon1]) {
				controller1.switchWeaponOne = false;
				controller1.switchWeaponOneLocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_weapon2]) {
				controller1.switchWeaponTwo = false;
				controller1.switchWeaponTwoLocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_weapon3]) {
				controller1.switchWeaponThree = false;
				controller1.switchWeaponThreeLocked = false;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_weapon4]) {
				controller1.switchWeaponFour = false;
				controller1.switchWeaponFourLocked = false;
				retval = true;

			} else if (keycode == Input.Keys.BACK) {
				controller1.backPressed = false;
				controller1.backLocked = false;
				retval = true;
			}

			return retval;
		}

		// Press side of keyUp: it sets the same flags in the same first-match order but leaves the
		// locked flags untouched. lastKeyCode records every key, mapped or not.
		@Override
		public boolean keyDown(int keycode) {
			boolean retval = false;
			lastKeyCode = keycode;

			if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_left]) {
				controller1.isKeyboard();
				controller1.leftPressed = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_right]) {
				controller1.isKeyboard();
				controller1.rightPressed = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_up]) {
				controller1.isKeyboard();
				controller1.upPressed = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_down]) {
				controller1.isKeyboard();
				controller1.downPressed = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_select]) {
				controller1.BUTTON_X = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_cancel]) {
				controller1.backPressed = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_map]) {
				controller1.BUTTON_Y = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_options]) {
				controller1.BUTTON_SPECIAL1 = true;
				retval = true;
			
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_weapon1]) {
				controller1.switchWeaponOne = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_weapon2]) {
				controller1.switchWeaponTwo = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_weapon3]) {
				controller1.switchWeaponThree = true;
				retval = true;
			} else if (keycode == GUI.keyboardConfig[GUI.keyboardConfig_weapon4]) {
				controller1.switchWeaponFour = true;
				retval = true;

			} else if (keycode == Input.Keys.BACK) {
				controller1.backPressed = true;
				retval = true;
			}

			return retval;
		}

		@Override
		public boolean keyTyped(char character) {
			return false;
		}

		// Every touch first marks controller1 as touch input; on desktop isMouse follows, so a
		// mouse click ends in mouse mode. Returns false so other processors still see the event.
		@Override
		public boolean touchDown(int screenX, int screenY, int pointer, int button) {

			controller1.isTouchscreen();

			// Only pointers 0 to 4 are tracked. The scale maps window pixels to render pixels:
			// with fullScreenWidth 1920 and Render.width 480, screenX 960 gives 480/100 *
			// (100/1920 * 960) = 240.
			if (pointer < 5) {

				touchX = Render.width / 100f * ((100f / Render.fullScreenWidth) * screenX);
				touchY = Render.height / 100f * ((100f / Render.fullScreenHeight) * screenY);

				mTouchX[pointer] = (int) touchX;
				mTouchY[pointer] = (int) touchY;
			}

			if (isDesktop) {

				controller1.isMouse();

				// The left, right and middle buttons stand in for X, Y and A. They are separate
				// tests rather than else-if, though libGDX reports one button per event.
				if (button == Input.Buttons.LEFT) {
					controller1.BUTTON_X = true;

				}

				if (button == Input.Buttons.RIGHT) {
					controller1.BUTTON_Y = true;

				}

				if (button == Input.Buttons.MIDDLE) {
					controller1.BUTTON_A = true;

				}

				// hideMouse is reset to 999 on each mouse action here and in touchUp, touchDragged
				// and mouseMoved.
				hideMouse = 999;
				processMouse(screenX, screenY);
			}

			return false;
		}

		@Override
		public boolean touchUp(int screenX, int screenY, int pointer, int button) {
			touchReleased = true;

			// Lifting any tracked pointer sets touchX and touchY to -1 along with that pointer's
			// slot.
			if (pointer < 5) {
				mTouchX[pointer] = -1;
				mTouchY[pointer] = -1;

				touchX = -1;
				touchY = -1;
			}

			if (isDesktop) {
				controller1.isMouse();
				hideMouse = 999;

				// Releases clear the locked flags too, matching the gamepad button handlers.
				if (button == Input.Buttons.LEFT) {
					controller1.BUTTON_X = false;
					controller1.BUTTON_Xlocked = false;

				}

				if (button == Input.Buttons.RIGHT) {
					controller1.BUTTON_Y = false;
					controller1.BUTTON_Ylocked = false;

				}

				if (button == Input.Buttons.MIDDLE) {
					controller1.BUTTON_A = false;
					controller1.BUTTON_Alocked = false;

				}
			}

			return false;
		}

		// Dragging updates the same touch slots as touchDown but sets no buttons; on desktop it
		// also moves the cursor.
		@Override
		public boolean touchDragged(int screenX, int screenY, int pointer) {

			controller1.isTouchscreen();

			if (pointer < 5) {

				touchX = Render.width / 100f * ((100f / Render.fullScreenWidth) * screenX);
				touchY = Render.height / 100f * ((100f / Render.fullScreenHeight) * screenY);

				mTouchX[pointer] = (int) touchX;
				mTouchY[pointer] = (int) touchY;
			}

			if (isDesktop) {
				controller1.isMouse();
				hideMouse = 999;
				processMouse(screenX, screenY);
			}

			return false;
		}

		@Override
		public boolean mouseMoved(int screenX, int screenY) {
			controller1.isMouse();
			// Any mouse motion catches the cursor, so processMouse then clamps it and moves the
			// system cursor back inside the window.
			Gdx.input.setCursorCatched(true);
			hideMouse = 999;
			processMouse(screenX, screenY);
			return false;
		}

		// The flags are recomputed on every scroll event: negative amountY means up, positive
		// means down, and zero leaves both false. They stay set until the next scroll event.
		@Override
		public boolean scrolled(float amountX, float amountY) {
			controller1.isMouse();

			controller1.scrollWheelUp = false;
			controller1.scrollWheelDown = false;

			if (amountY < 0) {
				controller1.scrollWheelUp = true;
			} else if (amountY > 0) {
				controller1.scrollWheelDown = true;
			}

			return false;
		}

	};

	/**
	 * Converts a window pixel position to the render-space cursor. When the cursor is caught, the
	 * position is first clamped to 1..width-2 and 1..height-2 and written back, so the pointer
	 * cannot reach the window edge.
	 */
	private static final void processMouse(int x, int y) {

		if (Gdx.input.isCursorCatched()) {
			// keep the caught cursor inside the screen

			if (x < 1) {
				x = 1;
			}
			if (y < 1) {
				y = 1;
			}
			if (x > Render.fullScreenWidth - 2) {
				x = Render.fullScreenWidth - 2;
			}
			if (y > Render.fullScreenHeight - 2) {
				y = Render.fullScreenHeight - 2;
			}

			Gdx.input.setCursorPosition(x, y);
		}

		// Without a caught cursor, a position on the outermost pixel ring or outside the window
		// leaves cursorX and cursorY unchanged.
		if (x >= 1 && y >= 1 && x <= Render.fullScreenWidth - 2 && y <= Render.fullScreenHeight - 2) {

			// Example with fullScreenWidth 1920 and Render.width 480: x 1918 scales to 479.5,
			// truncates to 479 and drops by 4 to 475. x 8 gives 2 - 4 = -2, which the check below
			// raises to 1.
			cursorX = (int) (Render.width / 100f * ((100f / Render.fullScreenWidth) * x)) - 4;
			cursorY = (int) (Render.height / 100f * ((100f / Render.fullScreenHeight) * y)) - 4;

			if (cursorX < 1) {
				cursorX = 1;
			}
			if (cursorY < 1) {
				cursorY = 1;
			}
		}
	}
}
