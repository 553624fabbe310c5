/*
 * Runs as a command rather than a check. It starts the game, plays the steps from the steps
 * property, and saves a PNG of the screen. Steps are separated by semicolons, each a word followed
 * by numbers: tap x y, drag x1 y1 x2 y2 ..., key NAME, or wait ms. For example: "tap 160 244; wait
 * 500".
 */
package sk.minotra.dotsmaniafree;

import android.graphics.Bitmap;
import android.view.KeyEvent;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The start command (see README.md): runs the game under Robolectric, plays the steps given in
 * -Dsteps and saves what the screen shows to -Dpng.
 */
@RunWith(GameTestRunner.class)
public class StartGame {

	@Test
	public void play() throws Exception {
		GameDriver game = GameDriver.start();
		for (String step : System.getProperty("steps", "").split(";")) {
			String[] words = step.trim().split("\\s+");
			switch (words[0]) {
			// An empty step, from an empty property or a stray semicolon, is skipped.
			case "":
				break;
			case "tap":
				game.tap(number(words, 1), number(words, 2));
				break;
			case "drag":
				int[] points = new int[words.length - 1];
				for (int i = 0; i < points.length; i++) {
					points[i] = number(words, i + 1);
				}
				game.drag(points);
				break;
			case "key":
				// The name is given without its prefix, so "key BACK" becomes KEYCODE_BACK.
				game.key(KeyEvent.keyCodeFromString("KEYCODE_" + words[1]));
				break;
			case "wait":
				game.run(number(words, 1));
				break;
			default:
				throw new IllegalArgumentException("Unknown step: " + step);
			}
		}
		// The last 100 ms run lets the final step's result be painted before the screenshot.
		game.run(100);
		String png = System.getProperty("png", "screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			game.screenshot().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved the screen to " + png);
		// The loop is stopped here because this class does not extend GameTest.
		GameDriver.stopGameLoop();
	}

	private static int number(String[] words, int i) {
		// A missing number throws ArrayIndexOutOfBoundsException and a word that is not a number
		// throws NumberFormatException, and either one ends the run.
		return Integer.parseInt(words[i]);
	}
}
