/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.Displayable, part of the small MIDP layer that
 * runs the game on Android (no registry serves one). A Displayable is shown through an Android View.
 */
package javax.microedition.lcdui;

import android.view.View;

public abstract class Displayable {

	/** Set by Display.setCurrent; nothing is painted before. */
	volatile boolean bCurrent;

	abstract View getView();
}
