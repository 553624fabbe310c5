/*
 * Drives the menus and the game with Android key events. The tests check that the menu keys move
 * between menus, that the d-pad moves the selector on the board and the centre key joins dots, and
 * that the delete bonuses respect their stock.
 */
package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static sk.minotra.dotsmaniafree.GameDriver.MENU;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_MAIN;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_SELECT_GAMETYPE;
import static sk.minotra.dotsmaniafree.GameDriver.get;

import android.view.KeyEvent;

import org.junit.Test;

import sk.minotra.dotsmaniafree.game.Bonus;
import sk.minotra.dotsmaniafree.game.Game;

public class KeypadTest extends GameTest {

	@Test
	public void softKeysDriveTheMenus() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.key(KeyEvent.KEYCODE_DPAD_DOWN);
		// Down moves the highlight from item 0 to item 1. Up brings it back, so MENU then picks
		// the first item, which opens the game type menu.
		assertEquals(1, game.screen().iSelectedMenuItem);
		game.key(KeyEvent.KEYCODE_DPAD_UP);
		game.key(KeyEvent.KEYCODE_MENU);
		game.waitForScreen(MENU, MENU_SELECT_GAMETYPE);
		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForScreen(MENU, MENU_MAIN);
	}

	@Test
	public void dpadMovesTheSelectorAndCentreJoinsDots() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.startMode(0);
		byte[][] board = game.plainBoard();
		// The dot at row 3, column 4 gets the colour of the dot above it, so selecting both with
		// the d-pad makes a pair.
		board[3][4] = board[2][4];

		game.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("column 5, row 2", 52, get(game.game(), "selectorPos"));
		// The 100 ms run lets the game paint the selector outline into the back buffer before the
		// pixel is read.
		game.run(100);
		assertEquals("its outline is drawn", 0xA7A9AC, game.backBuffer().getPixel(239, 220) & 0xFFFFFF);
		// Left goes back to column 4, row 2, and centre picks that dot. Down moves to row 3, and
		// the second centre joins the pair for 2 points.
		game.key(KeyEvent.KEYCODE_DPAD_LEFT);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		game.key(KeyEvent.KEYCODE_DPAD_DOWN);
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(2, game.game().iScore);
	}

	@Test
	public void deleteBonusesArmOnlyWithStockAndSpendOnlyOnACell() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.startMode(0);
		Bonus stock = Bonus.getInstance();
		// Subtracting the whole stock leaves no delete-dot bonuses, so key 0 must not arm one.
		stock.subtractBonus(Bonus.DELETE_DOT, stock.getValue(Bonus.DELETE_DOT));
		game.key(KeyEvent.KEYCODE_0);
		assertFalse("none left", (Boolean) get(game.game(), "bDeleteDot"));

		// Four presses of down take the selector off the board and onto the right-hand bonus icon.
		for (int i = 0; i < 4; i++) {
			game.key(KeyEvent.KEYCODE_DPAD_DOWN);
		}
		assertEquals(Game.BONUS_RIGHT, get(game.game(), "selectorPos"));
		game.key(KeyEvent.KEYCODE_DPAD_CENTER);
		int colours = stock.getValue(Bonus.DELETE_COLOR);
		// A tap off the board, while the selector is on the icon, must not spend a delete-colour
		// bonus.
		game.tap(160, 40);
		assertEquals("a tap off the board, with the selector on the icon", colours, stock.getValue(Bonus.DELETE_COLOR));
	}
}
