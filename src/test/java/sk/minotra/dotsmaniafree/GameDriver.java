package sk.minotra.dotsmaniafree;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import inlogic.android.app.InlogicMidletActivity;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import sk.minotra.dotsmaniafree.game.Game;
import sk.minotra.dotsmaniafree.screen.ScreenMain;

/**
 * Runs the game as Android starts it, lets it run in real time and plays input to it. Taps are in
 * canvas coordinates, which on the 320x480 screen are the screen's.
 */
public class GameDriver {

	// ScreenMain's screens and menu sub-screens
	public static final int INTRO = 0;
	public static final int MENU = 1;
	public static final int GAME = 2;
	public static final int MENU_MAIN = 0;
	public static final int MENU_INSTRUCTIONS = 1;
	public static final int MENU_ABOUT = 2;
	public static final int MENU_QUIT = 3;
	public static final int MENU_SELECT_GAMETYPE = 4;
	public static final int MENU_SHOP = 5;

	public final ActivityController<InlogicMidletActivity> controller;
	public final InlogicMidletActivity activity;

	private GameDriver(ActivityController<InlogicMidletActivity> controller) {
		this.controller = controller;
		this.activity = controller.get();
	}

	/** Starts the activity after clearing what the game keeps in static fields. */
	public static GameDriver start() {
		stopGameLoop();
		X.mainCanvas = null;
		Profile.bMusic = true;
		Profile.bFirstTime = true;
		Profile.iTotalScore = 0;
		Resources.freeAllResources();
		return new GameDriver(Robolectric.buildActivity(InlogicMidletActivity.class).setup());
	}

	/** Ends the loop thread of the last MainCanvas. */
	public static void stopGameLoop() {
		set(MainCanvas.class, "mainThread", null);
	}

	/** A field of the object, or a static field when the target is a class. */
	private static Field field(Object target, String name) {
		Class<?> start = target instanceof Class ? (Class<?>) target : target.getClass();
		for (Class<?> c = start; c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new AssertionError("no field " + name);
	}

	public static Object get(Object target, String name) {
		try {
			return field(target, name).get(target instanceof Class ? null : target);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	public static void set(Object target, String name, Object value) {
		try {
			field(target, name).set(target instanceof Class ? null : target, value);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	/** Sleeps in real time; Robolectric's SystemClock.sleep only moves its clock. */
	private static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the game run for that long. */
	public void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			idle();
			pause(5);
		} while (System.currentTimeMillis() < end);
		idle();
	}

	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			idle();
			pause(5);
		}
		idle();
	}

	public ScreenMain screen() {
		Vector<?> screens = (Vector<?>) get(X.mainCanvas, "activeScreens");
		return screens.isEmpty() ? null : (ScreenMain) screens.lastElement();
	}

	public Game game() {
		return (Game) get(screen(), "game");
	}

	/** True on that screen and sub-screen once nothing slides. */
	public boolean isAt(int screen, int subScreen) {
		ScreenMain s = screen();
		return s != null && (Integer) get(s, "screen") == screen && s.subScreen == subScreen
				&& !(Boolean) get(s, "bInAnimation") && !(Boolean) get(s, "bOutAnimation");
	}

	/** Waits until the game stays on that screen, past a switch that is still setting its slide up. */
	public void waitForScreen(int screen, int subScreen) {
		waitFor("screen " + screen + "/" + subScreen, () -> isAt(screen, subScreen) && stillAt(screen, subScreen));
	}

	private boolean stillAt(int screen, int subScreen) {
		pause(50);
		return isAt(screen, subScreen);
	}

	/** From the main menu to the game modes, and there the item: 0 moves, 1 time, 2 endless, 3 shop. */
	public void pickMode(int item) {
		tap(160, 208);
		waitForScreen(MENU, MENU_SELECT_GAMETYPE);
		tap(160, 176 + 36 * item);
	}

	/** Starts a game from the main menu: 0 moves, 1 time, 2 endless. The tutorial is passed. */
	public void startMode(int mode) {
		pickMode(mode);
		waitFor("the tutorial or the game", () -> isAt(GAME, ScreenMain.GAME_MAIN)
				|| isAt(GAME, ScreenMain.GAME_TUTORIAL) && stillAt(GAME, ScreenMain.GAME_TUTORIAL));
		if (isAt(GAME, ScreenMain.GAME_TUTORIAL)) {
			tap(40, 464);
		}
		waitForBoard();
	}

	/** From a running game through the pause menu and the question to the main menu. */
	public void quitToMenu() {
		tap(304, 464);
		waitForScreen(GAME, ScreenMain.GAME_PAUSE);
		tap(40, 464);
		waitForScreen(GAME, ScreenMain.GAME_QUIT_MESSAGE);
		tap(40, 464);
		waitForScreen(MENU, MENU_MAIN);
	}

	/** Waits until the board takes input. */
	public void waitForBoard() {
		waitFor("the board", () -> isAt(GAME, ScreenMain.GAME_MAIN) && !(Boolean) get(game(), "bAminStartBoard"));
	}

	/** Waits until no dot is falling. */
	public void waitForFalls() {
		waitFor("the dots to fall", () -> {
			if ((Boolean) get(game(), "bFallAnimInProgress")) {
				return false;
			}
			for (int[] fall : (int[][]) get(game(), "fallAnimations")) {
				if (fall[3] != 0) {
					return false;
				}
			}
			return true;
		});
	}

	/** Colours the board 1 to 4 so that no neighbours match; colour 0 is left unused. */
	public byte[][] plainBoard() {
		byte[][] board = (byte[][]) get(game(), "board");
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 6; col++) {
				board[row][col] = (byte) ((2 * row + col) % 4 + 1);
			}
		}
		return board;
	}

	/** Screen x of a board column's centre. */
	public static int x(int col) {
		return 60 + 40 * col;
	}

	/** Screen y of a board row's centre. */
	public static int y(int row) {
		return 140 + 40 * row;
	}

	/** Cuts the intro short and waits for the main menu. */
	public GameDriver toMainMenu() {
		waitFor("the intro logo", () -> isAt(INTRO, 2));
		tap(160, 240);
		waitForScreen(MENU, MENU_MAIN);
		return this;
	}

	private void touch(int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		activity.dispatchTouchEvent(event);
		event.recycle();
		idle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Presses at the first point, moves through the others and lets go at the last. */
	public void drag(int... xy) {
		touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i < xy.length; i += 2) {
			touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
	}

	public void key(int keyCode) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	/** What the screen shows: the game's window, then the visible windows over it at their places. */
	public Bitmap screenshot() {
		idle();
		View decor = activity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		decor.draw(canvas);
		Rect frame = new Rect(0, 0, screen.getWidth(), screen.getHeight());
		Rect place = new Rect();
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
			if (view != decor && view.getVisibility() == View.VISIBLE) {
				WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
				Gravity.apply(params.gravity, view.getWidth(), view.getHeight(), frame, params.x, params.y, place);
				canvas.save();
				canvas.translate(place.left, place.top);
				view.draw(canvas);
				canvas.restore();
			}
		}
		return screen;
	}

	/** A copy of the canvas's back buffer, taken between two paints. */
	public Bitmap backBuffer() {
		synchronized (X.mainCanvas) {
			return ((Bitmap) get(X.mainCanvas, "buffer")).copy(Bitmap.Config.ARGB_8888, false);
		}
	}
}
