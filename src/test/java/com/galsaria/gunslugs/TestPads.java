package com.galsaria.gunslugs;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * The controller manager of a test: gdx-controllers creates it for the game when
 * Controllers.preferredManager names it before the game starts, and the game's
 * Controllers.getControllers() then returns the pads that the test put in {@link #pads}.
 */
public class TestPads implements ControllerManager {
	static final Array<Controller> pads = new Array<>();
	private final Array<ControllerListener> listeners = new Array<>();

	public Array<Controller> getControllers() {
		return pads;
	}

	public void addListener(ControllerListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ControllerListener listener) {
		listeners.removeValue(listener, true);
	}

	public Array<ControllerListener> getListeners() {
		return listeners;
	}

	public void clearListeners() {
		listeners.clear();
	}

	/** Puts these pads in as the attached ones. */
	static Pad[] attach(String... names) {
		pads.clear();
		Pad[] made = new Pad[names.length];
		for (int i = 0; i < names.length; i++) {
			made[i] = new Pad(names[i]);
			pads.add(made[i]);
		}
		return made;
	}

	/** A pad that hands events to its listeners as gdx-controllers-lwjgl3 does: the first that
	 * reports the event handled stops it. */
	static class Pad implements Controller {
		final String name;
		final Array<ControllerListener> listeners = new Array<>();

		Pad(String name) {
			this.name = name;
		}

		void down(int button) {
			for (ControllerListener l : listeners) if (l.buttonDown(this, button)) break;
		}

		void up(int button) {
			for (ControllerListener l : listeners) if (l.buttonUp(this, button)) break;
		}

		void pov(PovDirection direction) {
			for (ControllerListener l : listeners) if (l.povMoved(this, 0, direction)) break;
		}

		void axis(int axis, float value) {
			for (ControllerListener l : listeners) if (l.axisMoved(this, axis, value)) break;
		}

		public String getName() {
			return name;
		}

		public void addListener(ControllerListener listener) {
			listeners.add(listener);
		}

		public void removeListener(ControllerListener listener) {
			listeners.removeValue(listener, true);
		}

		public boolean getButton(int buttonCode) {
			return false;
		}

		public float getAxis(int axisCode) {
			return 0;
		}

		public PovDirection getPov(int povCode) {
			return PovDirection.center;
		}

		public boolean getSliderX(int sliderCode) {
			return false;
		}

		public boolean getSliderY(int sliderCode) {
			return false;
		}

		public Vector3 getAccelerometer(int accelerometerCode) {
			return Vector3.Zero;
		}

		public void setAccelerometerSensitivity(float sensitivity) {
		}
	}
}
