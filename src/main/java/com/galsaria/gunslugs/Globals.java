/*
 * Writes a message to the libGDX application log under the tag "debug".
 */
package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;

public class Globals {
	public static void debug(String message) {
		Gdx.app.log("debug", message);
	}
}
