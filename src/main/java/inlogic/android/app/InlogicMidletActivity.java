package inlogic.android.app;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Hosts the MIDlet named by the manifest meta-data "MIDlet-1" and passes the activity's lifecycle
 * on to it. The graphics size is picked from the sizes the MIDlet registers.
 */
public class InlogicMidletActivity extends Activity {

	public static InlogicMidletActivity DEFAULT_ACTIVITY;

	/** Looked up by the ads code as the root of the content. */
	private static final int ROOT_LAYOUT_ID = 790615;

	/** Entries of width and height. */
	private static final Vector<int[]> supportedResolutions = new Vector<int[]>();

	/** Entries of screen width and height, then the width and height of the supported size to use. */
	private static final Vector<int[]> replacementResolutions = new Vector<int[]>();

	public boolean bScreenLocked = false;

	private MIDlet midlet;

	private int graphicsWidth;
	private int graphicsHeight;

	public static void addSupportedResolution(int width, int height) {
		supportedResolutions.addElement(new int[] { width, height });
	}

	public static void addReplacementResolution(int width, int height, int toWidth, int toHeight) {
		replacementResolutions.addElement(new int[] { width, height, toWidth, toHeight });
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DEFAULT_ACTIVITY = this;

		RelativeLayout root = new RelativeLayout(this);
		root.setId(ROOT_LAYOUT_ID);
		setContentView(root);

		try {
			String midletClass = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("MIDlet-1");
			midlet = (MIDlet) Class.forName(midletClass).newInstance();
		} catch (Exception e) {
			throw new RuntimeException("Cannot create the MIDlet", e);
		}

		pickGraphicsSize();
	}

	/**
	 * A supported size equal to the screen; else the replacement given for the screen; else the
	 * largest supported size inside the screen; else the smallest supported size.
	 */
	private void pickGraphicsSize() {
		int width = getScreenWidth();
		int height = getScreenHeight();
		int[] size = null;
		for (int[] supported : supportedResolutions) {
			if (supported[0] == width && supported[1] == height) {
				size = supported;
			}
		}
		if (size == null) {
			for (int[] replacement : replacementResolutions) {
				if (replacement[0] == width && replacement[1] == height) {
					size = new int[] { replacement[2], replacement[3] };
				}
			}
		}
		if (size == null) {
			for (int[] supported : supportedResolutions) {
				if (supported[0] <= width && supported[1] <= height
						&& (size == null || supported[0] * supported[1] > size[0] * size[1])) {
					size = supported;
				}
			}
		}
		if (size == null) {
			for (int[] supported : supportedResolutions) {
				if (size == null || supported[0] * supported[1] < size[0] * size[1]) {
					size = supported;
				}
			}
		}
		graphicsWidth = size[0];
		graphicsHeight = size[1];
	}

	public int getGraphicsWidth() {
		return graphicsWidth;
	}

	public int getGraphicsHeight() {
		return graphicsHeight;
	}

	private DisplayMetrics getRealMetrics() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		return metrics;
	}

	/** Width of the screen in pixels, held upright. */
	public int getScreenWidth() {
		DisplayMetrics metrics = getRealMetrics();
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	/** Height of the screen in pixels, held upright. */
	public int getScreenHeight() {
		DisplayMetrics metrics = getRealMetrics();
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	private void readScreenLocked() {
		bScreenLocked = ((KeyguardManager) getSystemService(KEYGUARD_SERVICE)).isKeyguardLocked();
	}

	@Override
	protected void onResume() {
		super.onResume();
		readScreenLocked();
		try {
			midlet.callStartApp();
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		readScreenLocked();
		midlet.callPauseApp();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			readScreenLocked();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			midlet.callDestroyApp(true);
		} catch (MIDletStateChangeException e) {
			e.printStackTrace();
		}
	}
}
