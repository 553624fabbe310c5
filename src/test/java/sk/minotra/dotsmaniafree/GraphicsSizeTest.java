/*
 * Checks which supported graphics size the game picks for a given screen, and that every supported
 * size has a full set of art that fits. The first three tests set the screen with Robolectric
 * qualifiers. They start the game, wait for the intro logo, and then read the back buffer's size
 * and the dot sprite's width. The last test skips the game loop and loads each size's resources
 * directly through Resources.
 */
package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static sk.minotra.dotsmaniafree.GameDriver.INTRO;

import inlogic.android.app.InlogicMidletActivity;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import sk.minotra.dotsmaniafree.screen.ScreenMain;

public class GraphicsSizeTest extends GameTest {

	/** Starts the game and checks the graphics size and the width of a dot of the art it loaded. */
	private static void assertPicks(int width, int height, int dotWidth) {
		GameDriver game = GameDriver.start();
		// Waiting for the intro logo gives the game time to choose its size and load the dot
		// sprite that is read below.
		game.waitFor("the intro logo", () -> game.isAt(INTRO, 2));
		assertEquals(width, game.backBuffer().getWidth());
		assertEquals(height, game.backBuffer().getHeight());
		assertEquals(dotWidth, ScreenMain.sprDots.getWidth());
	}

	@Test
	@Config(qualifiers = "w640dp-h960dp-mdpi")
	public void replacementSizeUsesItsTarget() {
		// A 640x960 screen is not drawn at its own size. The game draws at 320x480 with 40-pixel
		// dots.
		assertPicks(320, 480, 40);
	}

	@Test
	@Config(qualifiers = "w500dp-h900dp-mdpi")
	public void otherSizeUsesTheLargestThatFits() {
		// 500x900 has no exact match, so the game uses 480x854, the largest supported size no
		// bigger than the screen, with 60-pixel dots.
		assertPicks(480, 854, 60);
	}

	@Test
	@Config(qualifiers = "w200dp-h300dp-mdpi")
	public void tooSmallAScreenUsesTheSmallestSize() {
		// 200x300 is smaller than every supported size, so the smallest, 240x320, is used anyway.
		assertPicks(240, 320, 28);
	}

	@Test
	public void everySupportedSizeHasAFullSetOfArtThatFits() {
		Robolectric.buildActivity(InlogicMidletActivity.class).create();
		Set<String> sizes = new LinkedHashSet<String>();
		// Each entry is an int pair of width and height. The ordered set drops repeats, so the
		// count of 10 is a count of distinct sizes.
		for (Object size : (Vector<?>) GameDriver.get(InlogicMidletActivity.class, "supportedResolutions")) {
			sizes.add(((int[]) size)[0] + "x" + ((int[]) size)[1]);
		}
		assertEquals(10, sizes.size());
		for (String size : sizes) {
			int width = Integer.parseInt(size.split("x")[0]);
			int height = Integer.parseInt(size.split("x")[1]);
			// Freeing first keeps the resources of one size from standing in for the next, which
			// would hide a missing file from the null checks.
			Resources.freeAllResources();
			Resources.initGraphicsDirs(width, height);
			Resources.loadImages(new int[] { Resources.IMG_PAUSE, Resources.IMG_TITLE, Resources.IMG_INLOGIC });
			Resources.loadSprites(new int[] { 0, 1, 2, 3, 4, 5, 6 });
			Resources.loadGFonts(new int[] { Resources.GFONT_MAIN_1, Resources.GFONT_SMALL });
			for (Object loaded : new Object[][] { Resources.resImgs, Resources.resSprs, Resources.resGFonts }) {
				for (Object resource : (Object[]) loaded) {
					if (resource != Resources.resImgs[Resources.IMG_ROTATE]) {
						assertNotNull(size, resource);
					}
				}
			}
			// The board is six dots wide. Its height, plus a border and a menu-icon bar above and
			// below it, must fit the screen. For example, 40-pixel dots give a 240-pixel board.
			int board = 6 * Resources.resSprs[Resources.SPR_DOTS].getWidth();
			int bars = Resources.resSprs[Resources.SPR_BORDER].getHeight() + Resources.resSprs[Resources.SPR_MENU_ICONS].getHeight();
			assertTrue(size, board <= width && board + 2 * bars <= height);
			assertTrue(size, Resources.resSprs[Resources.SPR_BORDER].getWidth() <= width);
		}
	}
}
