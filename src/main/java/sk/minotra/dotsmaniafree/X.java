/*
 * Starts the game as a MIDlet: the constructor registers the resolutions the game supports, and
 * startApp builds and shows MainCanvas on the first call and resumes it on later ones. pauseApp
 * forwards to hideNotify, so sound stops and the top screen is told. quitApp and requestLink stop
 * sound, call the empty destroyApp and end the MIDlet.
 */
package sk.minotra.dotsmaniafree;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * The main MIDlet class.
 */
public class X extends MIDlet {

	public static final boolean BUILD_NOOK = false;
	
	public static X singleton = null;
	public static MainCanvas mainCanvas = null;

	/** Default constructor. */
	public X() {
		singleton = this;
		InlogicMidletActivity.addSupportedResolution(240, 320);
		InlogicMidletActivity.addSupportedResolution(320, 480);
		InlogicMidletActivity.addSupportedResolution(360, 480);
		InlogicMidletActivity.addSupportedResolution(480, 640);
		InlogicMidletActivity.addSupportedResolution(480, 800);
		InlogicMidletActivity.addSupportedResolution(480, 854);
		InlogicMidletActivity.addSupportedResolution(540, 960);
		InlogicMidletActivity.addSupportedResolution(600, 1024);
		InlogicMidletActivity.addSupportedResolution(720, 1280);
		InlogicMidletActivity.addSupportedResolution(800, 1280);
		// Each replacement call pairs a first size with one of the ten supported sizes registered
		// above, e.g. 640x960 with 320x480.
		InlogicMidletActivity.addReplacementResolution(576, 1024, 540, 960);
		InlogicMidletActivity.addReplacementResolution(640, 960, 320, 480);
		InlogicMidletActivity.addReplacementResolution(640, 1024, 480, 800);
		InlogicMidletActivity.addReplacementResolution(640, 1136, 480, 854);
		InlogicMidletActivity.addReplacementResolution(720, 960, 360, 480);
		InlogicMidletActivity.addReplacementResolution(720, 1152, 480, 800);
		InlogicMidletActivity.addReplacementResolution(768, 1152, 320, 480);
		InlogicMidletActivity.addReplacementResolution(768, 1280, 480, 800);
		InlogicMidletActivity.addReplacementResolution(768, 1366, 480, 854);
		InlogicMidletActivity.addReplacementResolution(800, 1232, 480, 800);
		InlogicMidletActivity.addReplacementResolution(864, 1152, 480, 640);
		InlogicMidletActivity.addReplacementResolution(864, 1280, 480, 640);
		InlogicMidletActivity.addReplacementResolution(900, 1600, 720, 1280);
		InlogicMidletActivity.addReplacementResolution(960, 1280, 480, 640);
		InlogicMidletActivity.addReplacementResolution(1024, 1280, 240, 320);
		InlogicMidletActivity.addReplacementResolution(1050, 1680, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1080, 1776, 480, 800);
		InlogicMidletActivity.addReplacementResolution(1152, 2048, 480, 854);
		InlogicMidletActivity.addReplacementResolution(1440, 2560, 720, 1280);
		InlogicMidletActivity.addReplacementResolution(900, 1356, 800, 1280);
		InlogicMidletActivity.addReplacementResolution(1280, 1836, 800, 1280);
	}

	/**
	 * Called when starting or continuing the midlet.
	 */
	@Override
	protected void startApp() throws MIDletStateChangeException {
		if (mainCanvas==null) {
			// game has just started, we don't require resume
			mainCanvas = new MainCanvas();
			Display.getDisplay(this).setCurrent(mainCanvas);
			// The canvas is made current before startGame, whose new thread replaces the loop
			// thread the constructor already started.
			mainCanvas.startGame();
		}
		else {
			// game was paused, we need to resume by showNotify() stuff
			mainCanvas.showNotify();
		}
	}

	@Override
	protected void pauseApp() {
		// try to interrupt the game or disable music etc.
		if (mainCanvas!=null) {
			mainCanvas.hideNotify();
		}
	}

	@Override
	public void destroyApp(boolean b) {
	}

	public void requestLink(String address){
		MainCanvas.soundManager.Stop();
		singleton.destroyApp(true);
		// A failing platformRequest is ignored, and the MIDlet is ended either way.
		try {
			this.platformRequest(address);
		} catch (Exception e) {
		}
		singleton.notifyDestroyed();
	}
	public static void quitApp() {
		MainCanvas.soundManager.Stop();
		singleton.destroyApp(true);
		singleton.notifyDestroyed();
	}
}
