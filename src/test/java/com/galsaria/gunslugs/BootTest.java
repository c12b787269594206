/*
 * Boots the desktop game through GameHarness and checks that it passes INSPLASH3 on its way to
 * INMAINMENU, with the splash effect and the active player profile loaded.
 */
package com.galsaria.gunslugs;

import org.junit.Test;

import static org.junit.Assert.assertNotNull;

public class BootTest {
	@Test
	public void desktopStartGoesThroughSplashAndLogoToMainMenu() throws Exception {
		myCanvas game = GameHarness.start();
		GameHarness.waitForState(myCanvas.INSPLASH3);
		GameHarness.waitForState(myCanvas.INMAINMENU);
		assertNotNull(game.FX_SPLASH);
		assertNotNull(myCanvas.activePlayer);
	}
}
