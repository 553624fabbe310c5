package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertTrue;
import static sk.minotra.dotsmaniafree.GameDriver.MENU;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_MAIN;

import android.graphics.Bitmap;

import org.junit.Test;

public class StartTest extends GameTest {

	@Test
	public void introEndsInPaintedMainMenuAndFirstRunCreatesTheStores() {
		GameDriver game = GameDriver.start();
		game.waitForScreen(MENU, MENU_MAIN);
		game.run(100);

		Bitmap buffer = game.backBuffer();
		assertTrue("title painted", hasColour(buffer, 0x3559CC));
		assertTrue("soft key painted", hasColour(buffer, 0x8E0000));
		for (String store : new String[] { "p.conf", "b.conf", "g.conf" }) {
			assertTrue(store, game.activity.getFileStreamPath(store).exists());
		}
	}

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
