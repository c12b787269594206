/*
 * Calls GUI's menu widgets directly on the render thread, with a GUIListener proxy that records
 * the name of each callback, and checks which callback each simulated input makes. The frame
 * helper swaps in a fresh Gamepad as controller1, sets GUI's selection statics and the input,
 * draws the widget, ends any batch still open, then puts the real pad back and clears the cursor
 * and touch position before the game's own frame runs. Every position is relative to x, derived
 * from the screen width, and to y, fixed at 60.
 */
package com.galsaria.gunslugs;

import com.galsaria.controller.GameInput;
import com.galsaria.controller.Gamepad;
import org.junit.BeforeClass;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.function.Consumer;

import static com.galsaria.gunslugs.GameHarness.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * GUI's callback widgets, which no screen of the game uses: each is drawn for one frame on the
 * render thread with a simulated X press, mouse click or touch on controller1.
 */
public class GuiWidgetTest {
	/**
	 * Only y starts at 60; x is set in boot once Render.width is known.
	 */
	static int x, y = 60;

	@BeforeClass
	public static void boot() throws Exception {
		start();
		waitForState(myCanvas.INMAINMENU);
		// the arrows of the progress and selector rows line up for this x
		x = (Render.width >> 1) - 80;
	}

	/** Draws the widget as the first of a frame and returns the names of the callbacks it made. */
	static String frame(int selected, Consumer<Gamepad> input, Consumer<GUIListener> widget) throws Exception {
		return call(() -> {
			StringBuilder calls = new StringBuilder();
			// Each invoked method name is appended, so two callbacks read as one joined string and
			// none as an empty one.
			GUIListener listener = (GUIListener) Proxy.newProxyInstance(GUIListener.class.getClassLoader(),
					new Class[] { GUIListener.class }, (p, m, a) -> {
						calls.append(m.getName());
						return null;
					});
			Gamepad game = GameInput.controller1;
			// The game's controller1 is set aside for a blank Gamepad, so nothing the player holds
			// reaches the widget and locks the widget sets stay off the real pad.
			GameInput.controller1 = new Gamepad();
			// 0 makes the drawn widget the selected one, so X and the arrows act on it; -1 leaves
			// it unselected, so only a click or touch can reach it.
			GUI.menuSelectedItem = selected;
			GUI.menuSelectedItem2 = 0;
			GUI.buttonHover = -1;
			input.accept(GameInput.controller1);
			widget.accept(listener);
			// When a texture is still set, the batch is still begun, so it is ended here and the
			// texture cleared before the game's own frame draws.
			if (Render.globalTexture != null) {
				Render.batch.end();
				Render.globalTexture = null;
			}
			GameInput.controller1 = game;
			// Cursor and touch go back to -1 and touchReleased to true, so this frame's pointer
			// never reaches later frames.
			GameInput.cursorX = GameInput.cursorY = GameInput.touchX = GameInput.touchY = -1;
			GameInput.touchReleased = true;
			return calls.toString();
		});
	}

	static Consumer<Gamepad> click(int cx, int cy) {
		return pad -> {
			// A click is a pad in mouse mode with X held and the cursor at the point.
			pad.isMouse();
			pad.BUTTON_X = true;
			GameInput.cursorX = cx;
			GameInput.cursorY = cy;
		};
	}

	static Consumer<Gamepad> touch(int tx, int ty) {
		return pad -> {
			// A touch is a pad in touchscreen mode with the touch point set and touchReleased
			// true.
			pad.isTouchscreen();
			GameInput.touchX = tx;
			GameInput.touchY = ty;
			GameInput.touchReleased = true;
		};
	}

	/**
	 * A new Gamepad is in keyboard mode, so this is X held on the keyboard.
	 */
	static final Consumer<Gamepad> X = pad -> pad.BUTTON_X = true;

	@Test
	public void buttonAndThinOptionAreSelectedByXClickAndTouch() throws Exception {
		Consumer<GUIListener> button = l -> GUI.renderMenuButton("play", x, y, l);
		Consumer<GUIListener> thin = l -> GUI.renderMenuOptionThin(null, "sound", x, y, l);
		for (Consumer<GUIListener> widget : java.util.List.of(button, thin)) {
			assertEquals("onSelected", frame(0, X, widget));
			assertEquals("onSelected", frame(-1, click(x + 10, y + 5), widget));
			assertEquals("onSelected", frame(-1, touch(x + 10, y + 5), widget));
			// For both widgets, X while selected and a click or touch 10 across and 5 down select
			// it, while a click 30 below misses.
			assertEquals("", frame(-1, click(x + 10, y + 30), widget));
		}
	}

	@Test
	public void thinOptionOnATouchscreenWaitsForATapOnIt() throws Exception {
		Consumer<GUIListener> thin = l -> GUI.renderMenuOptionThin(null, "sound", x, y, l);
		// Being selected is not enough on a touchscreen; only a touch on the option selects it.
		assertEquals("", frame(0, Gamepad::isTouchscreen, thin));
		assertEquals("onSelected", frame(0, touch(x + 10, y + 5), thin));
	}

	@Test
	public void textBackFromColourThreeUsesTheNarrowGlyphs() throws Exception {
		int[] glyph = new int[2];
		frame(0, pad -> { }, l -> {
			GUI.renderText("^3A^0B", 0, x, y, 160, 1, 0);
			// Render.src is read right after renderText, so it still holds the source rectangle of
			// the last glyph drawn.
			glyph[0] = Render.src.left;
			glyph[1] = Render.src.width;
		});
		// B of the 6-pixel-spaced row, 5 wide
		assertArrayEquals(new int[] { 6, 5 }, glyph);
	}

	@Test
	public void progressAndSelectorStepWithArrowKeysAndClicksOnTheArrows() throws Exception {
		GUI.menuSelectionTitle = "on";
		Consumer<GUIListener> progress = l -> GUI.renderMenuOptionProgress("volume", x, y, 5, 10, l);
		Consumer<GUIListener> selector = l -> GUI.renderMenuOptionSelector("mode", x, y, l);
		for (Consumer<GUIListener> widget : java.util.List.of(progress, selector)) {
			assertEquals("onPrevious", frame(0, pad -> pad.leftPressed = true, widget));
			assertEquals("onNext", frame(0, pad -> pad.rightPressed = true, widget));
			// Clicks at x + 80 and x + 150 land on the left and right arrows of either widget.
			assertEquals("onPrevious", frame(-1, click(x + 80, y + 5), widget));
			assertEquals("onNext", frame(-1, click(x + 150, y + 5), widget));
		}
		// A touch on the arrows steps the progress bar the same way a click does.
		assertEquals("onPrevious", frame(-1, touch(x + 80, y + 5), progress));
		assertEquals("onNext", frame(-1, touch(x + 150, y + 5), progress));
		// the progress bar stops at 0 and at its total
		assertEquals("", frame(0, pad -> pad.leftPressed = true, l -> GUI.renderMenuOptionProgress("volume", x, y, 0, 10, l)));
	}

	@Test
	public void dialogCallsTheButtonChosenByXClickTouchOrBack() throws Exception {
		// The button positions come from the screen centre: the left button starts 25 right of dx,
		// the right one 25 right of the centre, and both are 35 below y.
		int dx = (Render.width >> 1) - 79, left = dx + 25, right = (Render.width >> 1) + 25, by = y + 35;
		Consumer<GUIListener> dialog = l -> GUI.renderDialog("quit?", dx, y, "yes", "", "no", l);
		// the left button is highlighted once the dialog has been shown without X held
		Consumer<Gamepad> shown = pad -> GUI.buttonHover = 0;
		assertEquals("onButtonLeft", frame(0, shown.andThen(X), dialog));
		// Right held in the same frame moves the highlight to the right button before X is read.
		assertEquals("onButtonRight", frame(0, shown.andThen(X).andThen(pad -> pad.rightPressed = true), dialog));
		assertEquals("onButtonLeft", frame(0, shown.andThen(touch(left + 5, by + 5)), dialog));
		// A click on the right button picks it without any hover set.
		assertEquals("onButtonRight", frame(0, click(right + 5, by + 5), dialog));
		// Back alone picks the right button.
		assertEquals("onButtonRight", frame(0, pad -> pad.backPressed = true, dialog));
	}

	@Test
	public void dialogStepsOncePerHeldArrowAndGamepadAConfirms() throws Exception {
		int dx = (Render.width >> 1) - 79;
		Consumer<GUIListener> dialog = l -> GUI.renderDialog("quit?", dx, y, "yes", "", "no", l);
		Consumer<Gamepad> shown = pad -> GUI.buttonHover = 0;
		assertEquals("onButtonLeft", frame(0, shown.andThen(pad -> {
			// A gamepad's A confirms the highlighted button just as X does.
			pad.isGamepad();
			pad.BUTTON_A = true;
		}), dialog));
		// right held over two frames moves one button, so X then confirms the middle one
		assertEquals("onButtonMid", frame(0, shown.andThen(pad -> pad.rightPressed = true), l -> {
			// Three renderDialog calls in one harness frame act as three widget frames, because
			// the held flags stay on controller1 between them.
			GUI.renderDialog("quit?", dx, y, "yes", "maybe", "no", l);
			GUI.renderDialog("quit?", dx, y, "yes", "maybe", "no", l);
			GameInput.controller1.BUTTON_X = true;
			GUI.renderDialog("quit?", dx, y, "yes", "maybe", "no", l);
		}));
	}
}
