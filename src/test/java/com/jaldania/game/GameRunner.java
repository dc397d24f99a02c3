package com.jaldania.game;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jaldania.desktop.DesktopLauncher;

/**
 * Runs the real MyGame in an LWJGL3 window (under Xvfb on CI) with the desktop start's services, and
 * runs checks on its render thread. One game per test JVM: surefire forks a JVM per test class.
 */
public final class GameRunner {

	private GameRunner() {
	}

	/** Starts the game with fresh save data and waits until create() has run. */
	public static void start() throws Exception {
		for (String f : new String[] { "s", "d", "e" })
			new java.io.File(f).delete();
		DesktopLauncher.setServices();
		CountDownLatch created = new CountDownLatch(1);
		Thread thread = new Thread(() -> {
			Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
			config.setWindowedMode(1138, 640);
			// A phone draws at most 60 frames a second; Fade moves nothing on frames under 8 ms.
			config.setForegroundFPS(60);
			new Lwjgl3Application(new MyGame() {
				@Override
				public void create() {
					super.create();
					created.countDown();
				}
			}, config);
		}, "game");
		thread.setDaemon(true);
		thread.start();
		if (!created.await(60, TimeUnit.SECONDS))
			throw new AssertionError("the game did not start");
	}

	/** Runs c on the render thread and returns its result. */
	public static <T> T onRender(Callable<T> c) throws Exception {
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Throwable> error = new AtomicReference<>();
		CountDownLatch done = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				result.set(c.call());
			} catch (Exception | AssertionError e) {
				error.set(e);
			} finally {
				done.countDown();
			}
		});
		if (!done.await(60, TimeUnit.SECONDS))
			throw new AssertionError("the render thread did not answer");
		if (error.get() instanceof AssertionError)
			throw (AssertionError) error.get();
		if (error.get() != null)
			throw (Exception) error.get();
		return result.get();
	}

	/** Lets the game run for about the given time. */
	public static void run(float seconds) throws Exception {
		Thread.sleep((long) (seconds * 1000));
		onRender(() -> null);
	}

	/** Waits until the condition holds on the render thread. */
	public static void waitFor(Callable<Boolean> condition, float seconds) throws Exception {
		long end = System.currentTimeMillis() + (long) (seconds * 1000);
		while (!onRender(condition)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}

	/** Presses (down) or releases the actor at its middle through the stage, as a finger would; call on the render thread. */
	public static void press(Actor actor, boolean down) {
		Stage stage = actor.getStage();
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		stage.stageToScreenCoordinates(p);
		if (down)
			stage.touchDown((int) p.x, (int) p.y, 0, 0);
		else
			stage.touchUp((int) p.x, (int) p.y, 0, 0);
	}

	/** Taps the middle of the actor through the stage, as a finger would; call on the render thread. */
	public static void tap(Actor actor) {
		press(actor, true);
		press(actor, false);
	}

	/** Lets opening animations end, then taps the item on the render thread. */
	public static void tap(Callable<Actor> item) throws Exception {
		run(0.5f);
		onRender(() -> {
			tap(item.call());
			return null;
		});
	}
}
