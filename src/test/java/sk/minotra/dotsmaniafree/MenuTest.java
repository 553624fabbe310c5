/*
 * Exercises the main menu by tapping fixed screen points. The tests cover scrolling the
 * instructions, the about text, the sound switch and the value it stores, and the exit prompt with
 * its yes answer.
 */
package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.dotsmaniafree.GameDriver.MENU;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_ABOUT;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_INSTRUCTIONS;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_MAIN;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_QUIT;
import static sk.minotra.dotsmaniafree.GameDriver.get;

import org.junit.Test;

public class MenuTest extends GameTest {

	@Test
	public void instructionsScrollWithADrag() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.tap(160, 244);
		game.waitForScreen(MENU, MENU_INSTRUCTIONS);
		// The scroll limit must be above 0, or the drag below would have nothing to move.
		assertTrue("the text is longer than its box", (Integer) get(game.screen(), "iInstructionsMaxShiftY") > 0);

		// The drag goes upward from y 400 through 300 to 250, and the 300 ms run gives the screen
		// updates in which to apply the shift.
		game.drag(160, 400, 160, 300, 160, 250);
		game.run(300);
		assertTrue("scrolled", (Integer) get(game.screen(), "iInstructionsShiftY") > 0);

		game.tap(280, 464);
		game.waitForScreen(MENU, MENU_MAIN);
	}

	@Test
	public void aboutShowsNameAndVersionFromTheManifest() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.tap(160, 280);
		game.waitForScreen(MENU, MENU_ABOUT);
		String[] lines = (String[]) get(game.screen(), "strTextPom");
		assertEquals("DOTS", lines[0]);
		assertEquals("VERSIÓN 1.0.0", lines[1]);
	}

	@Test
	public void soundOffThenOnIsKeptInTheProfile() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.tap(160, 316);
		assertFalse(Profile.bMusic);
		// Setting the field back to true before loading proves that the false value read
		// afterwards came from the store.
		Profile.bMusic = true;
		Profile.load();
		assertFalse("stored", Profile.bMusic);
		assertEquals("SONIDO NO", ((String[]) get(game.screen(), "strTextMenu"))[3]);

		game.tap(160, 316);
		// The same check in reverse: the field is forced false, so a true value after loading must
		// have been stored by the second tap.
		Profile.bMusic = false;
		Profile.load();
		assertTrue("stored", Profile.bMusic);
	}

	@Test
	public void exitAsksFirstAndYesFinishesTheActivity() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.tap(280, 464);
		game.waitForScreen(MENU, MENU_QUIT);
		assertFalse(game.activity.isFinishing());

		game.tap(40, 464);
		game.idle();
		assertTrue(game.activity.isFinishing());
	}
}
