/*
 * Drives GameInput through the TestPads controller manager: each test attaches named pads, calls
 * initControllers again, then presses buttons, moves the hat or the axes, and reads back
 * controller1 and controller2. Every test body except the co-op one runs inside a single
 * GameHarness.run on the render thread, so no game frame runs between an event and the assertion
 * on its effect. The co-op test instead lets frames pass between its presses, because the menus
 * react only while frames run. Static flags flipped here (controllersAllowUnknown, IS_ANDROID) are
 * put back before the body ends.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.galsaria.controller.ControllerMapping;
import com.galsaria.controller.GSGamePadAndroid;
import com.galsaria.controller.GameInput;
import com.galsaria.controller.Gamepad;
import com.galsaria.controller.PS3;
import com.galsaria.controller.PS4;
import com.galsaria.controller.ProExPowerA;
import com.galsaria.controller.XBoxLinux;
import com.galsaria.controller.XBoxLinuxAlt;
import com.galsaria.gunslugs.TestPads.Pad;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * Gamepads on Linux (this machine's system): pads that the test attaches through gdx-controllers
 * are found by the game's GameInput.initControllers, and their events reach controller1 and
 * controller2 with the button and axis codes that each pad reports on Linux.
 */
public class GamepadTest {
	/**
	 * Set once in startWithTestPads; only the co-op test reads GameState from it.
	 */
	static myCanvas game;

	@BeforeClass
	public static void startWithTestPads() throws Exception {
		// Set before the game boots, so that Controllers builds its manager from TestPads and not
		// from the desktop backend.
		Controllers.preferredManager = TestPads.class.getName();
		game = GameHarness.start();
		// The tests start from the main menu, which the co-op test needs as its first screen.
		GameHarness.waitForState(myCanvas.INMAINMENU);
	}

	/** The mapping that initControllers gives the one attached pad, or null if it takes none. */
	static ControllerMapping mappingFor(String name) {
		// Only the first pad is used; the attach leaves this pad as the only one, so a count of 0
		// below means that initControllers refused it.
		Pad pad = TestPads.attach(name)[0];
		GameInput.initControllers();
		// A refused pad leaves controller1 unassigned (hashcode -1) and gets no listener, so its
		// events reach neither player.
		if (GameInput.controllersFound == 0) {
			assertEquals(-1, GameInput.controller1.hashcode);
			assertEquals(0, pad.listeners.size);
			return null;
		}
		// An accepted pad is identified by its hashCode and keeps the name it reported.
		assertEquals(pad.hashCode(), GameInput.controller1.hashcode);
		assertEquals(name, GameInput.controller1.name);
		return GameInput.controller1.mapping;
	}

	@Test
	public void picksTheMappingByNameAndSystem() throws Exception {
		// The whole check is one render-thread task, so no frame can see the static flags while
		// this body has them flipped.
		GameHarness.run(() -> {
			assertEquals(XBoxLinux.class, mappingFor("Microsoft X-Box 360 pad").getClass());
			// Two different names both map to XBoxLinux, so the match is not one class per exact
			// name.
			assertEquals(XBoxLinux.class, mappingFor("Logitech Gamepad F310").getClass());
			assertEquals(XBoxLinuxAlt.class, mappingFor("Xbox 360 Wireless Receiver").getClass());
			assertEquals(PS3.class, mappingFor("Sony PLAYSTATION(R)3 Controller").getClass());
			assertEquals(PS4.class, mappingFor("Sony Interactive Entertainment Wireless Controller").getClass());
			assertEquals(ProExPowerA.class, mappingFor("Pro Ex").getClass());
			// unknown pads, and the case-sensitive names, fall back to the plain layout
			assertEquals(ControllerMapping.class, mappingFor("USB Gamepad").getClass());
			assertEquals(ControllerMapping.class, mappingFor("wireless controller").getClass());
			// A non-gamepad name and the empty name are refused even while unknown pads are
			// allowed.
			assertNull(mappingFor("Logitech Extreme 3D Flight"));
			assertNull(mappingFor(""));

			// With unknown pads disallowed the fallback name is refused as well; the flag is
			// static, so it is put back at once.
			GameInput.controllersAllowUnknown = false;
			assertNull(mappingFor("USB Gamepad"));
			GameInput.controllersAllowUnknown = true;

			// the Android start sets IS_ANDROID: every named pad gets the Android key codes
			GameInput.IS_ANDROID = true;
			// Even a name that maps to XBoxLinux on the desktop takes GSGamePadAndroid here.
			assertEquals(GSGamePadAndroid.class, mappingFor("Microsoft X-Box 360 pad").getClass());
			// The empty name stays refused on Android.
			assertNull(mappingFor(""));
			// Reset at once, or every later mapping in this JVM would use Android key codes.
			GameInput.IS_ANDROID = false;
		});
	}

	@Test
	public void buttonsOfTheFirstPadGoToController1AndOfTheNextToController2() throws Exception {
		GameHarness.run(() -> {
			// The first name is refused, so the second pad becomes controller1 and the third
			// controller2: a refused pad takes no player slot.
			Pad[] pad = TestPads.attach("Logitech Extreme 3D Flight", "Xbox 360 Wireless Receiver",
					"Sony Interactive Entertainment Wireless Controller");
			GameInput.initControllers();
			Gamepad c1 = GameInput.controller1, c2 = GameInput.controller2;
			assertEquals(2, GameInput.controllersFound);
			assertEquals(pad[1].hashCode(), c1.hashcode);
			assertEquals(pad[2].hashCode(), c2.hashcode);
			// Starts controller1 as keyboard, so the next assertion shows that a pad press
			// switches its input kind to gamepad.
			c1.isKeyboard();

			// receiver: A 0, B 1, X 2, Y 3, start 7, D-pad left/right/up/down 11-14
			pad[1].down(2);
			// Code 2 is X on the receiver mapping; the press sets only controller1's flag.
			assertTrue(c1.BUTTON_X && c1.isGamepad && !c2.BUTTON_X);
			c1.BUTTON_Xlocked = true; // as the game does once it acted on the press
			pad[1].up(2);
			// The release clears both the held flag and its lock, so the game can act on the next
			// press.
			assertFalse(c1.BUTTON_X || c1.BUTTON_Xlocked);
			pad[1].down(1);
			// B doubles as back, so both flags rise together, and the release below clears back
			// and its lock too.
			assertTrue(c1.BUTTON_B && c1.backPressed);
			c1.backLocked = true;
			pad[1].up(1);
			assertFalse(c1.BUTTON_B || c1.backPressed || c1.backLocked);
			pad[1].down(0);
			pad[1].down(3);
			pad[1].down(7);
			// Start (code 7 on this pad) sets BUTTON_SPECIAL2, and the three held buttons are
			// tracked independently.
			assertTrue(c1.BUTTON_A && c1.BUTTON_Y && c1.BUTTON_SPECIAL2);
			pad[1].up(0);
			pad[1].up(3);
			pad[1].up(7);
			assertFalse(c1.BUTTON_A || c1.BUTTON_Y || c1.BUTTON_SPECIAL2);
			pad[1].down(13);
			pad[1].down(12);
			// Codes 13 and 12 are up and right on the receiver; each sets its direction flag and
			// its D-pad flag, and both can be held at once.
			assertTrue(c1.upPressed && c1.BUTTON_DPADUp && c1.rightPressed && c1.BUTTON_DPADRight);
			c1.upLocked = true;
			pad[1].up(13);
			pad[1].up(12);
			// Only upLocked was set, and the release clears it along with up, while right drops on
			// its own release.
			assertFalse(c1.upPressed || c1.upLocked || c1.BUTTON_DPADUp || c1.rightPressed);

			// the pad on Linux: cross 0, circle 1, triangle 2, square 3 (X)
			pad[2].down(3);
			// Events of the second pad reach only controller2.
			assertTrue(c2.BUTTON_X && !c1.BUTTON_X);
			pad[2].up(3);
			pad[2].down(0);
			pad[2].down(1);
			// Cross and circle map to A and B, and B again raises back, on controller2 alone.
			assertTrue(c2.BUTTON_A && c2.BUTTON_B && c2.backPressed && !c1.BUTTON_A && !c1.backPressed);
			pad[2].up(0);
			pad[2].up(1);
			assertFalse(c2.BUTTON_X || c2.BUTTON_A || c2.BUTTON_B || c2.backPressed);
			pad[2].down(9);
			// Start is code 9 on this mapping, where the receiver used 7; either sets
			// BUTTON_SPECIAL2.
			assertTrue(c2.BUTTON_SPECIAL2 && !c1.BUTTON_SPECIAL2);
			pad[2].up(9);
			assertFalse(c2.BUTTON_SPECIAL2);
		});
	}

	@Test
	public void povAndSticksWithDeadZoneThresholdAndReversedAxes() throws Exception {
		GameHarness.run(() -> {
			Pad[] pad = TestPads.attach("Microsoft X-Box 360 pad", "Sony Interactive Entertainment Wireless Controller");
			GameInput.initControllers();
			Gamepad c1 = GameInput.controller1, c2 = GameInput.controller2;

			pad[0].pov(PovDirection.north);
			// One hat event sets the direction, the POV flag and the D-pad button flag at once.
			assertTrue(c1.upPressed && c1.DPAD_UP && c1.BUTTON_DPADUp && !c2.upPressed);
			c1.upLocked = true;
			pad[0].pov(PovDirection.east);
			// Moving the hat from north to east drops up and its lock in the same event, so a hat
			// move counts as a release of the old direction.
			assertTrue(c1.rightPressed && c1.DPAD_RIGHT && !c1.upPressed && !c1.upLocked && !c1.DPAD_UP);
			pad[0].pov(PovDirection.center);
			// center clears every direction of that pad.
			assertFalse(c1.rightPressed || c1.DPAD_RIGHT || c1.BUTTON_DPADRight);
			pad[1].pov(PovDirection.south);
			// The second pad's hat reaches controller2 only.
			assertTrue(c2.downPressed && c2.DPAD_DOWN && !c1.downPressed);
			pad[1].pov(PovDirection.center);
			assertFalse(c2.downPressed || c2.DPAD_DOWN);

			// left stick: -1..1 scaled to 128, 0 within 25, a direction past 64
			pad[0].axis(0, 0.195f);
			// 0.195 × 128 = 24.96, which becomes 24, inside the dead zone, so 0 is stored.
			assertEquals(0, c1.AXIS_LX);
			pad[0].axis(0, -0.2f);
			// -0.2 × 128 = -25.6 becomes -25 (toward zero), which is outside the dead zone and
			// kept, but not past 64, so no direction is held.
			assertEquals(-25, c1.AXIS_LX);
			assertFalse(c1.leftPressed);
			pad[0].axis(0, -0.6f);
			// -0.6 × 128 = -76.8 becomes -76, past -64, so left is held.
			assertEquals(-76, c1.AXIS_LX);
			assertTrue(c1.leftPressed && !c1.rightPressed);
			c1.leftLocked = true;
			pad[0].axis(0, 0.5f);
			// 0.5 × 128 is exactly 64, not past the threshold: left and its lock are released and
			// right is not yet held.
			assertEquals(64, c1.AXIS_LX);
			assertFalse(c1.leftPressed || c1.leftLocked || c1.rightPressed);
			pad[0].axis(0, 0.6f);
			// 0.6 gives 76, which crosses the threshold to the right.
			assertTrue(c1.rightPressed);
			pad[0].axis(1, -0.6f);
			// Axis 1 works the same way for up and down, with negative values meaning up.
			assertTrue(c1.upPressed && !c1.downPressed && c1.AXIS_LY == -76);
			pad[0].axis(1, 0.6f);
			assertTrue(c1.downPressed && !c1.upPressed);
			// right stick on axes 3 and 4 on Linux; 2 and 5 are the triggers
			pad[0].axis(2, 1f);
			pad[0].axis(3, 0.6f);
			pad[0].axis(4, -1f);
			assertEquals(76, c1.AXIS_RX);
			// -1 × 128 = -128, the bottom of the range.
			assertEquals(-128, c1.AXIS_RY);
			pad[1].axis(3, -0.6f);
			pad[1].axis(4, 0.6f);
			pad[1].axis(5, 1f);
			assertEquals(-76, c2.AXIS_RX);
			// The second pad's mapping also puts its right stick on axes 3 and 4; axis 5 at full
			// leaves AXIS_RY at 76, so it is not read as the stick.
			assertEquals(76, c2.AXIS_RY);
			// Events of the second pad leave controller1's value untouched.
			assertEquals(76, c1.AXIS_RX);

			// a reversed axis flips the stored value; the directions follow the stick itself
			c1.mapping.reverseYAxis = true;
			c1.mapping.reverseXAxis = true;
			pad[0].axis(1, -0.6f);
			pad[0].axis(3, 0.6f);
			// -0.6 on the reversed Y axis stores 76 while up is still held, and 0.6 on the
			// reversed right X stores -76.
			assertTrue(c1.AXIS_LY == 76 && c1.upPressed && c1.AXIS_RX == -76);

			for (int axis = 0; axis < 6; axis++) {
				pad[0].axis(axis, 0f);
				pad[1].axis(axis, 0f);
			}
			// Zeroing all six axes of both pads releases every direction.
			assertFalse(c1.leftPressed || c1.rightPressed || c1.upPressed || c1.downPressed);
		});
	}

	@Test
	public void xOnTheSecondPadJoinsCoopOnCharacterSelect() throws Exception {
		// The pads are attached on the render thread but handed back, because frames must run
		// between the presses below.
		Pad[] pad = GameHarness.call(() -> {
			Pad[] made = TestPads.attach("Microsoft X-Box 360 pad", "Sony Interactive Entertainment Wireless Controller");
			GameInput.initControllers();
			return made;
		});
		// The presses must start from the main menu.
		GameHarness.waitForState(myCanvas.INMAINMENU);
		GameHarness.run(() -> pad[0].down(2));
		// Code 2 is X on the first pad's mapping; pressing it on the main menu leads to state 42.
		GameHarness.waitForState(42);
		GameHarness.run(() -> pad[0].up(2));
		GameHarness.frames(3);
		// After the release and a few frames, one player alone has not turned co-op on.
		assertFalse(GameHarness.call(() -> myCanvas.myWorld.isCOOP));

		GameHarness.run(() -> pad[1].down(3));
		// X on the second pad (code 3 on its Linux mapping) turns co-op on.
		GameHarness.waitFor("co-op", () -> myCanvas.myWorld.isCOOP);
		GameHarness.run(() -> pad[1].up(3));
		GameHarness.frames(3);
		// The second player's press leaves the game in state 42 with menuReady2 still false.
		assertEquals(42, game.GameState);
		assertFalse(game.menuReady2);
	}
}
