/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.Display, part of the small MIDP layer that runs
 * the game on Android (no registry serves one). The current Displayable's view fills the
 * activity's root layout.
 */
package javax.microedition.lcdui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

public class Display {

	/** Id of the root layout that InlogicMidletActivity sets as its content. */
	private static final int ROOT_LAYOUT_ID = 790615;

	private final MIDlet midlet;

	private Display(MIDlet midlet) {
		this.midlet = midlet;
	}

	public static Display getDisplay(MIDlet midlet) {
		// A new Display on each call; MIDP returns one Display per MIDlet.
		return new Display(midlet);
	}

	public void setCurrent(final Displayable displayable) {
		final Activity activity = midlet.getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				View view = displayable.getView();
				((ViewGroup) activity.findViewById(ROOT_LAYOUT_ID)).addView(view,
						new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
				view.requestFocus();
				displayable.bCurrent = true;
				if (displayable instanceof Canvas) {
					((Canvas) displayable).showNotify();
				}
			}
		});
	}
}
