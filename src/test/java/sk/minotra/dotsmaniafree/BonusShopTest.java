package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.dotsmaniafree.GameDriver.MENU;
import static sk.minotra.dotsmaniafree.GameDriver.MENU_SHOP;
import static sk.minotra.dotsmaniafree.GameDriver.get;
import static sk.minotra.dotsmaniafree.GameDriver.set;
import static sk.minotra.dotsmaniafree.GameDriver.x;
import static sk.minotra.dotsmaniafree.GameDriver.y;

import org.junit.Test;

import sk.minotra.dotsmaniafree.game.Bonus;
import sk.minotra.dotsmaniafree.game.Game;

public class BonusShopTest extends GameTest {

	@Test
	public void movesModeBonusesEachUseOneFromTheStock() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.startMode(0);
		Game g = game.game();

		game.tap(64, 424);
		assertEquals(35, get(g, "iMoves"));
		assertEquals(6, Bonus.getInstance().getValue(Bonus.MOVES_ADD));

		byte[][] board = game.plainBoard();
		byte above = board[4][0];
		game.tap(160, 424);
		game.tap(x(0), y(5));
		assertEquals("the dot above fell in", above, board[5][0]);
		assertEquals(9, Bonus.getInstance().getValue(Bonus.DELETE_DOT));

		game.waitForFalls();
		board = game.plainBoard();
		game.tap(256, 424);
		game.tap(x(0), y(5));
		assertEquals(2, Bonus.getInstance().getValue(Bonus.DELETE_COLOR));
		for (int row = 3; row < 6; row++) {
			assertEquals("only the other colour is left at the bottom", 1, board[row][0]);
		}
	}

	@Test
	public void timeBonusAddsFiveSecondsAndWithNoneLeftTheShopOpens() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.startMode(1);
		Game g = game.game();

		int before = g.iTime;
		game.tap(64, 424);
		assertTrue(g.iTime > before + 4000);
		assertEquals(4, Bonus.getInstance().getValue(Bonus.TIME_FREEZE));

		Bonus.getInstance().subtractBonus(Bonus.TIME_FREEZE, 4);
		game.tap(64, 424);
		game.waitForScreen(MENU, MENU_SHOP);
	}

	@Test
	public void shopSellsForCupsAndRefusesWhenTooFew() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.pickMode(3);
		game.waitForScreen(MENU, MENU_SHOP);
		Profile.iTotalScore = 600;
		Profile.save();

		game.tap(160, 188);
		assertEquals(100, Profile.iTotalScore);
		assertEquals(12, Bonus.getInstance().getValue(Bonus.MOVES_ADD));
		assertFalse((Boolean) get(game.screen(), "bPaintShopError"));

		game.tap(160, 188);
		assertTrue("message shown", (Boolean) get(game.screen(), "bPaintShopError"));
		assertEquals(100, Profile.iTotalScore);
		assertEquals(12, Bonus.getInstance().getValue(Bonus.MOVES_ADD));

		Profile.iTotalScore = 1000;
		Profile.save();
		int time = Bonus.getInstance().getValue(Bonus.TIME_FREEZE);
		game.tap(160, 208);
		assertEquals("where two rows overlap, one is bought", 500, Profile.iTotalScore);
		assertEquals(17, Bonus.getInstance().getValue(Bonus.MOVES_ADD));
		assertEquals(time, Bonus.getInstance().getValue(Bonus.TIME_FREEZE));
	}

	@Test
	public void bonusesAreNotSpentOnceTheGameIsOver() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.startMode(0);
		set(game.game(), "iMoves", 1);
		byte[][] board = game.plainBoard();
		board[0][1] = board[0][0];
		game.drag(x(0), y(0), x(1), y(0));
		int moves = Bonus.getInstance().getValue(Bonus.MOVES_ADD);
		game.tap(64, 424);
		assertEquals(moves, Bonus.getInstance().getValue(Bonus.MOVES_ADD));
	}
}
