/*
 * Checks the pause menu and the activity's pause and resume. The tests cover resuming, the
 * overlapping sound and shop areas, restarting to a fresh game, and quitting. They also check that
 * pausing the activity takes a running game to the pause menu and keeps it there on resume, even
 * when the pause happens before anything is set up.
 */
package sk.minotra.dotsmaniafree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static sk.minotra.dotsmaniafree.GameDriver.GAME;
import static sk.minotra.dotsmaniafree.GameDriver.get;

import android.view.KeyEvent;

import org.junit.Test;

import sk.minotra.dotsmaniafree.screen.ScreenMain;

public class PauseTest extends GameTest {

	@Test
	public void pauseResumeRestartAndQuitToMenu() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.startMode(0);

		game.tap(304, 464);
		game.waitForScreen(GAME, ScreenMain.GAME_PAUSE);
		game.tap(280, 464);
		game.waitForScreen(GAME, ScreenMain.GAME_MAIN);

		game.key(KeyEvent.KEYCODE_BACK);
		game.waitForScreen(GAME, ScreenMain.GAME_PAUSE);
		// At this point the sound and shop areas overlap, and the tap must only switch sound off.
		game.tap(160, 298);
		assertFalse("where sound and shop overlap, sound is switched off", Profile.bMusic);
		assertFalse("and the shop is not opened too", (Boolean) get(game.screen(), "bOutAnimation"));
		// A non-zero score makes it visible that the restart resets the score to 0 and the moves
		// to 30.
		game.game().iScore = 7;
		game.tap(160, 208);
		game.waitForScreen(GAME, ScreenMain.GAME_RESET_MESSAGE);
		game.tap(40, 464);
		game.waitForBoard();
		assertEquals("a new game", 0, game.game().iScore);
		assertEquals(30, get(game.game(), "iMoves"));

		game.quitToMenu();
	}

	@Test
	public void pausingTheActivityTakesARunningGameToThePauseMenu() {
		GameDriver game = GameDriver.start().toMainMenu();
		game.startMode(0);

		// Pausing interrupts the canvas and switches the running game to the pause screen at once.
		// After resume the game stays paused until the player acts.
		game.controller.pause();
		assertTrue(X.mainCanvas.isInterrupted());
		assertEquals(ScreenMain.GAME_PAUSE, game.screen().subScreen);
		game.controller.resume();
		assertFalse(X.mainCanvas.isInterrupted());
		game.waitForScreen(GAME, ScreenMain.GAME_PAUSE);
	}

	@Test
	public void pausingBeforeTheFirstUprightPaintThenResumingStartsTheGame() {
		// A turned display holds the game before its first upright paint, so no screen exists when
		// it is paused. The finally block restores the size so toMainMenu can proceed upright.
		MainCanvas.WIDTH_FROM_DC = 480;
		MainCanvas.HEIGHT_FROM_DC = 320;
		GameDriver game;
		try {
			game = GameDriver.start();
			game.run(200);
			assertTrue("held turned, nothing is set up yet", game.screen() == null);
			game.controller.pause();
			game.controller.resume();
		} finally {
			MainCanvas.WIDTH_FROM_DC = MainCanvas.HEIGHT_FROM_DC = 0;
		}
		game.toMainMenu();
	}
}
