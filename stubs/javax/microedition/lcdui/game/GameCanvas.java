/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.game.GameCanvas, part of the small MIDP layer
 * that runs the game on Android (no registry serves one).
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Canvas;

public abstract class GameCanvas extends Canvas {

	/**
	 * The flag is ignored; MIDP suppresses game-key events when it is true.
	 */
	protected GameCanvas(boolean suppressKeyEvents) {
	}
}
