package com.galsaria.gunslugs;

import com.badlogic.gdx.controllers.Controllers;
import com.galsaria.controller.GameInput;
import com.galsaria.controller.Gamepad;
import com.galsaria.controller.PS3;
import com.galsaria.controller.PS4OSX;
import com.galsaria.controller.XBoxOSX;
import com.galsaria.gunslugs.TestPads.Pad;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The Mac branches of GameInput.initControllers. GameInput reads the system once, when it loads;
 * this test's own JVM loads it with os.name set to Mac OS X, then sets os.name back before the
 * game (and its native libraries) starts on this machine's real system.
 */
public class MacGamepadTest {
	static {
		String system = System.getProperty("os.name");
		System.setProperty("os.name", "Mac OS X");
		try {
			Class.forName(GameInput.class.getName());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		} finally {
			System.setProperty("os.name", system);
		}
	}

	@BeforeClass
	public static void startWithTestPads() throws Exception {
		assertTrue(GameInput.IS_MAC && !GameInput.IS_LINUX);
		Controllers.preferredManager = TestPads.class.getName();
		GameHarness.start();
		GameHarness.waitForState(myCanvas.INMAINMENU);
	}

	@Test
	public void macPadsReportTheirOwnButtonOrder() throws Exception {
		GameHarness.run(() -> {
			Pad[] pad = TestPads.attach("Xbox 360 Wired Controller", "Wireless Controller");
			GameInput.initControllers();
			Gamepad c1 = GameInput.controller1, c2 = GameInput.controller2;
			assertEquals(XBoxOSX.class, c1.mapping.getClass());
			assertEquals(PS4OSX.class, c2.mapping.getClass());

			// D-pad up, down, left, right are buttons 0-3; A, B, X, Y are 11-14
			pad[0].down(0);
			pad[0].down(11);
			assertTrue(c1.upPressed && c1.BUTTON_DPADUp && c1.BUTTON_A);
			pad[0].up(0);
			pad[0].up(11);
			assertFalse(c1.upPressed || c1.BUTTON_A);
			// square (X) 0, right stick on axes 2 and 5
			pad[1].down(0);
			pad[1].axis(5, -1f);
			assertTrue(c2.BUTTON_X && c2.AXIS_RY == -128);
			pad[1].up(0);
			pad[1].axis(5, 0f);

			// off Linux the PS3 pad reports its raw order: D-pad 4-7, cross (A) 14
			pad = TestPads.attach("PLAYSTATION(R)3 Controller");
			GameInput.initControllers();
			assertEquals(PS3.class, c1.mapping.getClass());
			pad[0].down(4);
			pad[0].down(14);
			assertTrue(c1.upPressed && c1.BUTTON_A);
			pad[0].up(4);
			pad[0].up(14);
		});
	}
}
