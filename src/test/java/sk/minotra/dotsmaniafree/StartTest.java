/*
 * Checks the first start: the intro ends in a painted main menu and the three store files are
 * created. A second test checks that removing a screen while the loop thread is inside an update
 * does not stop the loop. It hands control between the test thread and the loop thread with two
 * latches.
 */
package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertTrue;
import static sk.minotra.dotsmaniafree.GameDriver.MENU;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_MAIN;

import android.graphics.Bitmap;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.lcdui.Graphics;

import org.junit.Test;

import sk.minotra.dotsmaniafree.screen.IScreen;

public class StartTest extends GameTest {

	@Test
	public void introEndsInPaintedMainMenuAndFirstRunCreatesTheStores() {
		GameDriver game = GameDriver.start();
		game.waitForScreen(MENU, MENU_MAIN);
		game.run(100);

		Bitmap buffer = game.backBuffer();
		assertTrue("title painted", hasColour(buffer, 0x3559CC));
		assertTrue("soft key painted", hasColour(buffer, 0x8E0000));
		// These three stores must exist once the first run reaches the menu.
		for (String store : new String[] { "p.conf", "b.conf", "g.conf" }) {
			assertTrue(store, game.activity.getFileStreamPath(store).exists());
		}
	}

	@Test
	public void aScreenRemovedDuringAnUpdateLeavesTheLoopRunning() throws InterruptedException {
		GameDriver game = GameDriver.start().toMainMenu();
		AtomicBoolean armed = new AtomicBoolean();
		CountDownLatch updating = new CountDownLatch(1);
		CountDownLatch removed = new CountDownLatch(1);
		AtomicInteger updates = new AtomicInteger();
		X.mainCanvas.addActiveScreen(new Screen() {
			@Override
			public void update(long l) {
				updates.incrementAndGet();
				if (armed.get()) {
					updating.countDown();
					try {
						removed.await();
					} catch (InterruptedException e) {
						throw new AssertionError(e);
					}
				}
			}
		});
		// A second, empty screen goes on top, so removeLastActiveScreen below takes that one off
		// while the loop thread is held inside the first screen's update. This changes the active
		// list in the middle of the loop's pass over it.
		X.mainCanvas.addActiveScreen(new Screen());
		armed.set(true);
		// The 5-second limit makes a loop that never reaches the armed update fail instead of
		// hanging.
		assertTrue(updating.await(5, TimeUnit.SECONDS));
		X.mainCanvas.removeLastActiveScreen();
		removed.countDown();
		// The count is taken after the loop is released. A higher count 300 ms later shows that
		// the loop went on running.
		int seen = updates.get();
		game.run(300);
		assertTrue("still updating", updates.get() > seen);
	}

	/** A screen that does nothing. */
	private static class Screen implements IScreen {
		public void update(long l) {
		}

		public void paint(Graphics g) {
		}

		public void keyPressed(int keyCode) {
		}

		public void keyReleased(int keyCode) {
		}

		public void pointerPressed(int x, int y) {
		}

		public void pointerDragged(int x, int y) {
		}

		public void pointerReleased(int x, int y) {
		}

		public void beforeShow() {
		}

		public void afterHide() {
		}

		public void beforeInteruption() {
		}

		public void afterInteruption() {
		}
	}

	/**
	 * Scans every pixel with the alpha byte masked off and stops at the first match. It returns
	 * false only when no pixel has the colour.
	 */
	private static boolean hasColour(Bitmap bitmap, int rgb) {
		for (int y = 0; y < bitmap.getHeight(); y++) {
			for (int x = 0; x < bitmap.getWidth(); x++) {
				if ((bitmap.getPixel(x, y) & 0xFFFFFF) == rgb) {
					return true;
				}
			}
		}
		return false;
	}
}
