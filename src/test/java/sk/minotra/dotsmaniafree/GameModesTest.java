/*
 * Plays each of the three game modes through GameDriver and checks the score, the moves left, the
 * clock text and the end of the game, and then checks that a closed loop clears a colour. Each
 * test starts the game from the beginning. Mode 0 counts moves down from 30, mode 1 counts time
 * down from one minute, and mode 2 counts time up. Private fields of Game are read and forced by
 * name with the driver's get and set.
 */
package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static sk.minotra.dotsmaniafree.GameDriver.GAME;
import static sk.minotra.dotsmaniafree.GameDriver.get;
import static sk.minotra.dotsmaniafree.GameDriver.set;
import static sk.minotra.dotsmaniafree.GameDriver.x;
import static sk.minotra.dotsmaniafree.GameDriver.y;

import org.junit.Test;

import sk.minotra.dotsmaniafree.game.Game;
import sk.minotra.dotsmaniafree.screen.ScreenMain;

public class GameModesTest extends GameTest {

	/** Joins the two left dots of the top row, which are made one colour. */
	private static void joinPair(GameDriver game) {
		// Waiting for falls first matters because a drag made while dots are still falling is
		// ignored, as the moves test shows.
		game.waitForFalls();
		byte[][] board = game.plainBoard();
		// The first index is the row and the second is the column, so [0][1] is the dot right of
		// [0][0], which matches the drag from x(0),y(0) to x(1),y(0).
		board[0][1] = board[0][0];
		game.drag(x(0), y(0), x(1), y(0));
	}

	/** Starts the game, picks a mode, which shows its tutorial the first time, and passes it. */
	private static GameDriver passTutorial(int mode) {
		GameDriver game = GameDriver.start().toMainMenu();
		game.pickMode(mode);
		game.waitForScreen(GAME, ScreenMain.GAME_TUTORIAL);
		game.tap(40, 464);
		return game;
	}

	@Test
	public void movesModeShowsTutorialThenAPairScoresAndTheLastMoveEndsTheGame() {
		GameDriver game = passTutorial(0);
		game.waitForBoard();
		Game g = game.game();

		joinPair(game);
		// One pair of two dots scores 2 and takes the move count from 30 to 29.
		assertEquals(2, g.iScore);
		assertEquals(29, get(g, "iMoves"));
		byte[][] board = (byte[][]) get(g, "board");
		// The board is edited right after the first join, while the cleared dots are still
		// falling, so this drag must not score.
		board[5][4] = board[5][3];
		game.drag(x(3), y(5), x(4), y(5));
		assertEquals("no move while dots fall", 2, g.iScore);

		set(g, "iMoves", 1);
		joinPair(game);
		game.waitForScreen(GAME, ScreenMain.GAME_OVER);
		assertEquals(4, Profile.iTotalScore);
	}

	@Test
	public void timeModeCountsDownFromOneMinuteAndEndsAtZero() {
		GameDriver game = passTutorial(1);
		game.waitFor("the game", () -> game.isAt(GAME, ScreenMain.GAME_MAIN));
		assertEquals("01:00", get(game.game(), "strLeftTop"));

		game.waitForBoard();
		// After 1.2 seconds, iTime (in milliseconds) is below 59000, so the label reads 00:5
		// followed by one more digit.
		game.run(1200);
		Game g = game.game();
		assertTrue(g.iTime < 59000);
		assertEquals("00:5", ((String) get(g, "strLeftTop")).substring(0, 4));

		// A 480x320 display makes the canvas treat the handset as held turned. The finally block
		// puts both back to 0 even if the wait fails, so the turned size cannot leak into later
		// steps.
		MainCanvas.WIDTH_FROM_DC = 480;
		MainCanvas.HEIGHT_FROM_DC = 320;
		int before;
		try {
			game.waitFor("the wrong orientation", () -> (Boolean) get(X.mainCanvas, "handsetTiled"));
			before = g.iTime;
			game.run(1500);
		} finally {
			MainCanvas.WIDTH_FROM_DC = MainCanvas.HEIGHT_FROM_DC = 0;
		}
		game.run(300);
		// The 1.5 seconds spent turned would have taken iTime at least 1500 lower. Allowing under
		// 1000 lost covers only the 300 ms run once upright.
		assertTrue("the time held turned is not counted", g.iTime > before - 1000);

		// With 300 ms left, the countdown reaches zero almost at once, and the label must stop at
		// 00:00 rather than go below it.
		g.iTime = 300;
		game.waitForScreen(GAME, ScreenMain.GAME_OVER);
		assertEquals("00:00", get(g, "strLeftTop"));
	}

	@Test
	public void endlessModeCountsUpAndQuittingKeepsTheScore() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.startMode(2);
		joinPair(game);
		game.run(1200);
		Game g = game.game();
		// The endless clock counts up, so after 1.2 seconds it is at least 1000 ms and the label
		// is between 00:01 and 00:09.
		assertTrue(g.iTime >= 1000);
		assertTrue(((String) get(g, "strLeftTop")).matches("00:0[1-9]"));

		game.quitToMenu();
		// Quitting in the middle of a game still adds the pair's 2 points to the profile total.
		assertEquals(2, Profile.iTotalScore);
	}

	@Test
	public void closedLoopClearsItsWholeColour() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.startMode(0);
		byte[][] board = game.plainBoard();
		// The four dots of a 2x2 square and one dot far away at [5][5] all get colour 0. The dot
		// above [5][5] is kept so the test can check that it fell into the cleared place.
		board[0][0] = board[0][1] = board[1][0] = board[1][1] = 0;
		board[5][5] = 0;
		byte above = board[4][5];

		// The drag goes round the square and back to its start, which closes the loop. A score of
		// 10 is 2 per dot for the four loop dots and the lone one.
		game.drag(x(0), y(0), x(1), y(0), x(1), y(1), x(0), y(1), x(0), y(0));
		assertEquals(10, game.game().iScore);
		assertEquals("the lone dot of the colour went too", above, board[5][5]);
	}
}
