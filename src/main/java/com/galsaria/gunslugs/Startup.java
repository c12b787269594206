package com.galsaria.gunslugs;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.controllers.ControllerManagerStub;
import com.badlogic.gdx.controllers.Controllers;

/**
 * The Android start (the launcher activity in AndroidManifest.xml): runs the game with Google
 * Play as its social layer.
 */
public class Startup extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// There is no gdx-controllers-android, and Controllers would stop the game looking for it:
		// libGDX's empty manager instead, so pads find no controller.
		Controllers.preferredManager = ControllerManagerStub.class.getName();
		myCanvas game = new myCanvas();
		game.mySocial = new GooglePlay(this);
		initialize(game, new AndroidApplicationConfiguration());
		// Back goes to the game's own Back handling (pause, menus) instead of closing the activity.
		Gdx.input.setCatchBackKey(true);
	}
}
