/*
 * Runs the game loop and screen stack: a worker thread updates every screen in activeScreens at
 * least FPS ms apart, paint draws them bottom to top, and input goes only to the top screen. Until
 * the first upright paint sets up resources and pushes ScreenMain, the loop only requests
 * repaints. Screen swaps set paintPaused and wait on paintIn so that a paint in progress finishes
 * before a screen is removed. When the clip and the parsed size disagree on orientation, the
 * canvas is blacked out and updates and input stop.
 */
package sk.minotra.dotsmaniafree;

import android.view.Gravity;
import android.view.View;

import com.software.shell.fab.InGameButton;

import inlogic.android.app.InlogicMidletActivity;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

import sk.minotra.ads.BannerAdJellyBomb;
import sk.minotra.ads.FullScreenAd;
import sk.minotra.dotsmaniafree.fx.SoundManager;
import sk.minotra.dotsmaniafree.screen.IScreen;
import sk.minotra.dotsmaniafree.screen.ScreenMain;
import sk.minotra.dotsmaniafree.util.Keys;

public class MainCanvas extends GameCanvas implements Runnable {

	public static FullScreenAd fullad;
	public static BannerAdJellyBomb badd;
	public static InGameButton inGameButton;
	public static int callResumeCounter=0;
	public static int lastPointerPressedX=0;
	public static int lastPointerPressedY=0;
	
	public static SoundManager soundManager;

	/**
	 * Used as the minimum gap in milliseconds between update steps in run, not as a frame count:
	 * 40 ms allows at most 25 updates a second.
	 */
	public static final int FPS = 40;

	/**
	 * Every screen is updated and painted from index 0 upward, so later screens draw over earlier
	 * ones, while input reaches only the last element.
	 */
	private Vector activeScreens;

	private static Thread mainThread;

	public static int WIDTH;

	public static int HEIGHT;

	public static int WIDTH_FROM_DC = 0;

	public static int HEIGHT_FROM_DC = 0;

	private boolean interuptionIn;

	/**
	 * True only while paint draws the stack; screen swaps set paintPaused and then busy-wait on
	 * this flag.
	 */
	private boolean paintIn;

	public long lLastRun;

	private boolean bScreenSizeAdjusted;

	/**
	 * True while the last paint saw the clip in the other orientation from the parsed size; key
	 * and pointer events are dropped while it is set.
	 */
	private boolean handsetTiled;

	public boolean paintPaused;

	static {
		WIDTH = 0;
		HEIGHT = 0;
		WIDTH_FROM_DC = 0;
		HEIGHT_FROM_DC = 0;
		// Parsed as width, an 'x', then height, so a value of 480x800 would give 480 and 800; if
		// parsing throws, the warning is printed and all four sizes stay 0, and then paint never
		// treats the device as turned.
		String fullCanvasSize = "%InlogicFullScreenSize%";
		try {
			WIDTH = WIDTH_FROM_DC = Integer
					.valueOf(fullCanvasSize.substring(0,
							fullCanvasSize.indexOf("x")));
			HEIGHT = HEIGHT_FROM_DC = Integer
					.valueOf(fullCanvasSize.substring(fullCanvasSize
							.indexOf("x") + 1));
		} catch (Exception ex) {
			System.out.println(Thread.currentThread()
					+ ": WARNING! InlogicFullScreenSize is not set! (screen autodetect)");
		}
	}

	public MainCanvas() {
		super(false);
		activeScreens = new Vector();
		initCanvas();
		Keys.canvas = this;
		
		handsetTiled = false;
		
		soundManager = new SoundManager();
		
		
		soundManager.LoadPlayList(Sounds.GAME_MUSIC_FILES);
		soundManager.LoadSfxList(Sounds.GAME_SOUND_FILES);

		
		badd = new BannerAdJellyBomb(InlogicMidletActivity.DEFAULT_ACTIVITY, InlogicMidletActivity.DEFAULT_ACTIVITY, "YOUR_BANNER_AD_UNIT_ID",
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, R.drawable.close, new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						badd.closeAd();
					}
				});		
		fullad = new FullScreenAd(
				InlogicMidletActivity.DEFAULT_ACTIVITY,
				InlogicMidletActivity.DEFAULT_ACTIVITY,
				"YOUR_INTERSTITIAL_AD_UNIT_ID"
				);

		inGameButton = new InGameButton(InlogicMidletActivity.DEFAULT_ACTIVITY, R.drawable.fbicon);
	}

	public void startGame() {
		// Replacing mainThread makes any earlier loop thread, such as the one initCanvas started,
		// exit at its while test, so only the newest thread keeps updating.
		mainThread = new Thread(this);
		mainThread.start();
	}

	public void pausePaint()
	{
		paintPaused = true;
	}
	
	private void initCanvas() {
		super.setFullScreenMode(true);
		mainThread = new Thread(this);
		mainThread.start();

		interuptionIn = false;
		paintIn = false;
		paintPaused = false;
		bScreenSizeAdjusted = false;
		lLastRun = 0;
	}

	public void changeLastActiveScreen(final IScreen newScreen) {
		// Does nothing for a null screen or an empty stack; otherwise painting is paused and a
		// running paint is waited out, so no screen is removed mid-draw.
		if (newScreen != null && activeScreens.size() != 0) {
			Keys.resetAllPressedKeysAndActions();
			paintPaused = true;
			while (paintIn) {
				System.out.println("wait");
			}
			((IScreen) (activeScreens.lastElement())).afterHide();
			activeScreens
					.removeElement(((IScreen) (activeScreens.lastElement())));

			System.gc();

			newScreen.beforeShow();
			activeScreens.addElement(newScreen);
			// Restarting the clock keeps the new screen's first update from receiving the time the
			// swap took.
			lLastRun = System.currentTimeMillis();
			paintPaused = false;
		}
	}

	public void addActiveScreen(final IScreen screen) {
		if (screen != null) {
			Keys.resetAllPressedKeysAndActions();
			screen.beforeShow();
			activeScreens.addElement(screen);
		}
	}

	public void removeLastActiveScreen() {

		if (activeScreens.size() != 0) {
			Keys.resetAllPressedKeysAndActions();
			paintPaused = true;
			while (paintIn) {
				System.out.println("wait");
			}
			((IScreen) (activeScreens.lastElement())).afterHide();
			activeScreens
					.removeElement(((IScreen) (activeScreens.lastElement())));
			System.gc();
			paintPaused = false;
		}
	}

	/**
	 * The interuptionIn flag makes repeated hide calls run only once; before the first paint the
	 * stack is empty and no screen is told.
	 */
	public void hideNotify() {
		if (!interuptionIn) {
			interuptionIn = true;
			soundManager.Stop();
			if (activeScreens.size() > 0)
				((IScreen) (activeScreens.lastElement())).beforeInteruption();

		}
	}

	public void showNotify() {
		if (interuptionIn) {
			interuptionIn = false;
			if (activeScreens.size() > 0)
				((IScreen) (activeScreens.lastElement())).afterInteruption();

			repaint();
		}
	}

	public boolean isInterrupted() {
		return interuptionIn;
	}

	public void setInterrupted(boolean val) {
		interuptionIn = false;
	}

	public void run() {
		lLastRun = System.currentTimeMillis();
		while (Thread.currentThread() == mainThread) {
			Thread.yield();
			long lCurrent = System.currentTimeMillis();
			// The elapsed time handed to update is at least FPS ms; with lLastRun at 1000 and
			// lCurrent at 1043, the screens get 43.
			if (lCurrent - lLastRun >= FPS) {
				if (!bScreenSizeAdjusted) {
					repaint();
					lLastRun = lCurrent;
					continue;
				}
				// While the device is held in the wrong orientation, screens are frozen and
				// lLastRun is advanced, so the time held turned is not counted.
				if (handsetTiled) {
					repaint();
					lLastRun = lCurrent;
					continue;
				}
				try {
					// lCurrent is read before this sleep, so the 10 ms are counted in the next
					// step's elapsed time.
					Thread.sleep(10);
				} catch (Exception e) {
				}

				// The size is read on each step, since input may remove a screen meanwhile.
				for (int i = 0; i < activeScreens.size(); i++) {
					((IScreen) (activeScreens.elementAt(i))).update(lCurrent
							- lLastRun);
				}

				// A screen swap during update may set lLastRun to a later time; this test keeps it
				// from moving back.
				if (lCurrent > lLastRun) {
					lLastRun = lCurrent;
				}
			}
		}
	}

	public void paint(Graphics g) {
		if (!paintPaused) {
			HEIGHT = g.getClipHeight();
			WIDTH = g.getClipWidth();

			// Turned when the two sizes disagree on which side is longer: parsed 480x800 against a
			// clip of 800x480 counts as turned.
			if ((WIDTH_FROM_DC < HEIGHT_FROM_DC && WIDTH > HEIGHT)
					|| (WIDTH_FROM_DC > HEIGHT_FROM_DC && WIDTH < HEIGHT)) {
				handsetTiled = true;
				paintRotate(g);
				// After the black fill the sizes are swapped, so WIDTH and HEIGHT keep the parsed
				// orientation.
				int h = HEIGHT;
				HEIGHT = WIDTH;
				WIDTH = h;

			} else {
				handsetTiled = false;
				if (!bScreenSizeAdjusted) {
					// Runs once, on the first upright paint, with the clip size, before the first
					// screen is pushed.
					Resources.initGraphicsDirs(WIDTH, HEIGHT);
					bScreenSizeAdjusted = true;
					addActiveScreen(new ScreenMain(this));
				}

				if (activeScreens.size() > 0) {
					paintIn = true;
					
					// erases screen
					g.setColor(0);
					g.fillRect(0, 0, WIDTH, HEIGHT);
					g.setColor(Resources.COLOR_WHITE);

					g.setClip(0, 0, WIDTH, HEIGHT);

					int activeScreensCount = activeScreens.size();
					for (int i = 0; i < activeScreensCount; i++) {
						((IScreen) (activeScreens.elementAt(i)))
								.paint(g);
					}
					paintIn = false;

				}
			}
		}
	}

	private void paintRotate(Graphics g) {
		g.setClip(0, 0, WIDTH, HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, WIDTH, HEIGHT);
	}

	public void keyPressed(int keyCode) {
		if (!handsetTiled) {
			// Keys records the press before the top screen handles it; onKeyReleased tells the
			// screen first and Keys afterwards.
			Keys.keyPressed(keyCode);
			if (activeScreens.size() > 0) {
				((IScreen) (activeScreens.lastElement()))
						.keyPressed(keyCode);
			}
		}
	}

	private void onKeyReleased(int keyCode) {
		if (activeScreens.size() > 0) {
			((IScreen) (activeScreens.lastElement())).keyReleased(
					keyCode);
		}
		Keys.keyReleased(keyCode);
	}

	public void keyReleased(int keyCode) {

		if (!handsetTiled) {

			onKeyReleased(keyCode);

		}

	}

	public void pointerPressed(int x, int y) {
		if (!handsetTiled) {
			// A touch after an interruption resumes the game through showNotify before the touch
			// is passed on.
			if (interuptionIn) {
				showNotify();
			}
			lastPointerPressedX = x;
			lastPointerPressedY= y;
			
			if (activeScreens.size() > 0) {
				((IScreen) (activeScreens.lastElement())).pointerPressed(
						x, y);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		if (!handsetTiled) {
			if (activeScreens.size() > 0) {
				((IScreen) (activeScreens.lastElement()))
						.pointerDragged(x, y);
			}
		}
	}

	public void pointerReleased(int x, int y) {
		if (!handsetTiled) {
			if (activeScreens.size() > 0) {
				((IScreen) (activeScreens.lastElement())).pointerReleased(
						x, y);
			}
		}
	}
}
