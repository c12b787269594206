/*
 * Desktop entry point: opens an LWJGL3 window titled with myCanvas.PROFILEID and runs a new
 * myCanvas in it; the Lwjgl3Application constructor runs the game loop and returns only when the
 * window closes.
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(myCanvas.PROFILEID);
        new Lwjgl3Application(new myCanvas(), config);
    }
}
