package com.galsaria.gunslugs;

import com.badlogic.gdx.Gdx;
import com.galsaria.controller.GameInput;

import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Starts the game once per test JVM as the desktop start does (in a window under Xvfb), with the
 * profile kept in a new home folder, and runs test code on the game's render thread.
 */
final class GameHarness {
	static myCanvas game;

	static synchronized myCanvas start() throws Exception {
		if (game == null) {
			System.setProperty("user.home", Files.createTempDirectory("home").toString());
			Thread thread = new Thread(() -> DesktopLauncher.main(new String[0]), "game");
			thread.setDaemon(true);
			thread.start();
			long end = System.currentTimeMillis() + 60000;
			while (Gdx.app == null) {
				assertTrue("game started", System.currentTimeMillis() < end);
				Thread.sleep(20);
			}
			game = call(() -> (myCanvas) Gdx.app.getApplicationListener());
		}
		return game;
	}

	/** Runs the code on the render thread between two frames and returns its result. */
	static <T> T call(Callable<T> code) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(code.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(30, TimeUnit.SECONDS);
	}

	static void run(Runnable code) throws Exception {
		call(() -> {
			code.run();
			return null;
		});
	}

	/** Lets the given number of frames pass. */
	static void frames(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			run(() -> { });
		}
	}

	/** Waits, checking once a frame, until the condition holds. */
	static void waitFor(String what, BooleanSupplier condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!call(condition::getAsBoolean)) {
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
		}
	}

	static void waitForState(int state) throws Exception {
		waitFor("GameState " + state, () -> game.GameState == state);
	}

	/** The live monster of that type and subtype, or null. */
	static Monster find(int type, int subType) {
		for (Monster m : myCanvas.monsterList) {
			if (!m.deleted && m.myType == type && m.subType == subType) return m;
		}
		return null;
	}

	/** Presses and releases a key through the game's input processor, as the window does. */
	static void press(int keycode) throws Exception {
		run(() -> GameInput.myProcessor.keyDown(keycode));
		frames(3);
		run(() -> GameInput.myProcessor.keyUp(keycode));
		frames(2);
	}
}
