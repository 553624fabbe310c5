package sk.minotra.dotsmaniafree;

import org.junit.After;
import org.junit.runner.RunWith;

/** Runs under Robolectric and ends the game's loop thread after each test. */
@RunWith(GameTestRunner.class)
public abstract class GameTest {

	@After
	public void stopGame() {
		// Each test starts its own game, so a running loop must not outlive it.
		GameDriver.stopGameLoop();
	}
}
