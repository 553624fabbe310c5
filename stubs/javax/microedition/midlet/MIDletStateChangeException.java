/*
 * Stand-in for MIDP 2.0's javax.microedition.midlet.MIDletStateChangeException, part of the small
 * MIDP layer that runs the game on Android (no registry serves one).
 */
package javax.microedition.midlet;

public class MIDletStateChangeException extends Exception {

	public MIDletStateChangeException() {
	}

	public MIDletStateChangeException(String message) {
		super(message);
	}
}
