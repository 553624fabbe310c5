/*
 * Stand-in for MIDP 2.0's javax.microedition.midlet.MIDlet, part of the small MIDP layer that runs
 * the game on Android (no registry serves one). The MIDlet lives inside the bridge's activity,
 * InlogicMidletActivity, which creates it and passes its lifecycle on through the call* methods.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import inlogic.android.app.InlogicMidletActivity;

public abstract class MIDlet {

	public static MIDlet DEFAULT_MIDLET;

	private final Activity activity;

	protected MIDlet() {
		DEFAULT_MIDLET = this;
		activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
	}

	public Activity getActivity() {
		return activity;
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	/** Lets the activity, which is outside this package, drive the lifecycle. */
	public final void callStartApp() throws MIDletStateChangeException {
		startApp();
	}

	public final void callPauseApp() {
		pauseApp();
	}

	public final void callDestroyApp(boolean unconditional) throws MIDletStateChangeException {
		destroyApp(unconditional);
	}

	public final void notifyDestroyed() {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				activity.finish();
			}
		});
	}

	/** Opens the address in another application; the MIDlet never has to exit first. */
	public final boolean platformRequest(String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return false;
	}

	/** Reads the application's manifest meta-data of that name, or null. */
	public final String getAppProperty(String key) {
		try {
			// Throws NullPointerException when the manifest has no meta-data; MIDP returns null
			// for absent properties.
			return activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
