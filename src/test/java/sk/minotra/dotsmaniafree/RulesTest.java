/*
 * Tests small rules of helper classes directly: Rectangle bounds, the key table and its actions,
 * profile storage, GFont measuring and anchors, and PreparedText wrapping. It uses the same
 * sandboxing runner but does not extend GameTest, because none of its tests starts the game loop.
 */
package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.TestCanvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import sk.minotra.dotsmaniafree.game.Bonus;
import sk.minotra.dotsmaniafree.graphics.GFont;
import sk.minotra.dotsmaniafree.text.PreparedText;
import sk.minotra.dotsmaniafree.util.Keys;
import sk.minotra.dotsmaniafree.util.Rectangle;

@RunWith(GameTestRunner.class)
public class RulesTest {

	/** The main font of the 320x480 art: 16 pixels high, 'A' 9 wide, 'B' 7, one pixel between. */
	private static GFont mainFont() {
		// Freeing first makes the font come from the 320x480 art even if another size was loaded
		// before.
		Resources.freeAllResources();
		Resources.initGraphicsDirs(320, 480);
		Resources.loadGFont(Resources.GFONT_MAIN_1);
		return Resources.resGFonts[Resources.GFONT_MAIN_1];
	}

	@Test
	public void rectangleBoundsAreHalfOpen() {
		// The arguments are x, y, width and height, so the rectangle covers x 10 to 39 and y 20 to
		// 59. The edges at 40 and 60 are outside.
		Rectangle rect = new Rectangle(10, 20, 30, 40);
		assertTrue(rect.contains(10, 20));
		assertTrue(rect.contains(39, 59));
		assertFalse(rect.contains(40, 30));
		assertFalse(rect.contains(20, 60));
		assertFalse(rect.contains(9, 30));
		// A zero-size rectangle contains nothing, not even its own corner.
		assertFalse("the endless mode's missing left bonus", new Rectangle(0, 0, 0, 0).contains(0, 0));
	}

	@Test
	public void keysTableAndActions() {
		Keys.canvas = TestCanvas.show();
		Keys.resetAllPressedKeysAndActions();
		// The character '2' is stored at table index 9. Indexes past either end of the table read
		// as not pressed instead of failing.
		Keys.keyPressed('2');
		assertTrue(Keys.isKeyPressed(9));
		assertFalse("outside the table", Keys.isKeyPressed(19));
		assertFalse("outside the table", Keys.isKeyPressed(-7));

		// Code -3 sets both action 3 and key index 4. Releasing it clears the action again.
		Keys.keyPressed(-3);
		assertTrue(Keys.isActionPressed(3));
		assertTrue(Keys.isKeyPressed(4));
		Keys.keyReleased(-3);
		assertFalse(Keys.isActionPressed(3));
		// Codes -1, -2, -4 and -5 each generate the action of the same number, but the digit '5'
		// does not generate action 5.
		assertTrue(Keys.isActionGeneratedByKey(1, -1));
		assertTrue(Keys.isActionGeneratedByKey(2, -2));
		assertTrue(Keys.isActionGeneratedByKey(4, -4));
		assertTrue(Keys.isActionGeneratedByKey(5, -5));
		assertFalse(Keys.isActionGeneratedByKey(5, '5'));
		assertTrue(Keys.isFKLeftCode(-6));
		assertTrue(Keys.isFKRightCode(-7));

		Keys.resetAllPressedKeysAndActions();
		assertFalse(Keys.isKeyPressed(9));
	}

	@Test
	public void profileStoresAreReadBackAfterAReset() {
		Robolectric.buildActivity(InlogicMidletActivity.class).create();
		// A freshly created activity has no stores yet, so loading reports a first run.
		Profile.load();
		assertTrue("first run", Profile.bFirstTime);
		Profile.bMusic = false;
		Profile.iTotalScore = 1234;
		Bonus.getInstance().addBonus(Bonus.DELETE_COLOR, 5);
		Profile.save();

		Profile.bMusic = true;
		Profile.iTotalScore = 0;
		// The stock is reset to its defaults before loading, so the 8 read back comes from the
		// store, the earlier stock plus the 5 added.
		Bonus.getInstance().setDefaults();
		Profile.load();
		assertFalse(Profile.bMusic);
		assertFalse(Profile.bFirstTime);
		assertEquals(1234, Profile.iTotalScore);
		assertEquals(8, Bonus.getInstance().getValue(Bonus.DELETE_COLOR));
	}

	@Test
	public void gFontAdvancesAndAnchors() {
		TestCanvas canvas = TestCanvas.show();
		GFont font = mainFont();
		assertEquals(16, font.getHeight());
		// Each character advances by its width plus a one-pixel gap, and the gap after the last
		// character is counted, so "AB" is 18.
		assertEquals(9 + 1 + 7 + 1, font.stringWidth("AB".toCharArray()));
		// The space and the missing 'a' each advance 10, the width of 'A' plus the gap.
		assertEquals("a missing character advances like a space", 2 * (9 + 1), font.stringWidth(" a".toCharArray()));

		char[] text = "AB".toCharArray();
		// Each paint returns a bitmap, and sameAs compares the bitmaps pixel by pixel.
		Bitmap blank = canvas.paint(g -> { });
		Bitmap left = canvas.paint(g -> font.drawString(g, text, 50, 60, GFont.LEFT | GFont.TOP));
		assertFalse(left.sameAs(blank));
		// An anchor of 0 draws the same as LEFT | TOP.
		assertTrue(left.sameAs(canvas.paint(g -> font.drawString(g, text, 50, 60, 0))));
		// A RIGHT anchor at x 68 puts the 18-pixel text back at x 50.
		assertTrue(left.sameAs(canvas.paint(g -> font.drawString(g, text, 50 + 18, 60, GFont.RIGHT | GFont.TOP))));
		// HCENTER at 59 is 50 + 18 / 2, and VCENTER at 68 is 60 + 16 / 2.
		assertTrue(left.sameAs(canvas.paint(g -> font.drawString(g, text, 50 + 9, 60 + 8, GFont.HCENTER | GFont.VCENTER))));
	}

	@Test
	public void preparedTextWrapsAtSpacesAndBreaksAtNewLines() {
		Robolectric.buildActivity(InlogicMidletActivity.class).create();
		GFont font = mainFont();
		PreparedText text = new PreparedText(font);
		text.prepareText("AAA AAA AAA\n\nB", font.stringWidth("AAA AAA".toCharArray()));
		assertEquals(4 * 16, text.getTextHeight());
		assertEquals("AAA AAA", text.getText(0));
		assertEquals("AAA", text.getText(1));
		assertEquals("", text.getText(2));
		assertEquals("B", text.getText(3));
	}
}
