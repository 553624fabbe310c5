/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.Canvas, part of the small MIDP layer that runs
 * the game on Android (no registry serves one). A Canvas paints into a back buffer of the graphics
 * size that InlogicMidletActivity picked; its Android view shows the buffer scaled to fit and turns
 * touches and keys into MIDP pointer and key events.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import inlogic.android.app.InlogicMidletActivity;

public abstract class Canvas extends Displayable {

	public static final int UP = 1;
	public static final int DOWN = 6;
	public static final int LEFT = 2;
	public static final int RIGHT = 5;
	public static final int FIRE = 8;

	private final Bitmap buffer;
	private final Graphics graphics;
	private final CanvasView view;

	protected Canvas() {
		InlogicMidletActivity activity = InlogicMidletActivity.DEFAULT_ACTIVITY;
		buffer = Bitmap.createBitmap(activity.getGraphicsWidth(), activity.getGraphicsHeight(),
				Bitmap.Config.ARGB_8888);
		graphics = new Graphics(new android.graphics.Canvas(buffer));
		view = new CanvasView(activity);
	}

	View getView() {
		return view;
	}

	protected abstract void paint(Graphics g);

	/** Paints into the back buffer at once, then has the view show it. */
	public final void repaint() {
		if (!bCurrent) {
			return;
		}
		// Runs paint on the caller's thread before returning; MIDP queues it for the event thread.
		synchronized (this) {
			graphics.setClip(0, 0, buffer.getWidth(), buffer.getHeight());
			paint(graphics);
		}
		view.postInvalidate();
	}

	/** The game runs full screen in any case. */
	public void setFullScreenMode(boolean mode) {
	}

	protected void showNotify() {
	}

	protected void hideNotify() {
	}

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	public int getGameAction(int keyCode) {
		switch (keyCode) {
		case -1:
			return UP;
		case -2:
			return DOWN;
		case -3:
			return LEFT;
		case -4:
			return RIGHT;
		case -5:
			return FIRE;
		// Unknown codes give 0 here; MIDP throws IllegalArgumentException for invalid key codes.
		default:
			return 0;
		}
	}

	/** MIDP key code of an Android key, 0 for keys the game does not know. */
	private static int toMidpKeyCode(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			return -5;
		case KeyEvent.KEYCODE_MENU:
			return -6;
		case KeyEvent.KEYCODE_BACK:
			return -7;
		case KeyEvent.KEYCODE_STAR:
			return '*';
		case KeyEvent.KEYCODE_POUND:
			return '#';
		default:
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				return '0' + keyCode - KeyEvent.KEYCODE_0;
			}
			return 0;
		}
	}

	private class CanvasView extends View {

		CanvasView(android.content.Context context) {
			super(context);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		/** The buffer is scaled by the same factor both ways and centred. */
		private float scale() {
			return Math.min(getWidth() / (float) buffer.getWidth(), getHeight() / (float) buffer.getHeight());
		}

		private float offsetX() {
			return (getWidth() - buffer.getWidth() * scale()) / 2;
		}

		private float offsetY() {
			return (getHeight() - buffer.getHeight() * scale()) / 2;
		}

		@Override
		protected void onDraw(android.graphics.Canvas canvas) {
			canvas.translate(offsetX(), offsetY());
			canvas.scale(scale(), scale());
			synchronized (Canvas.this) {
				canvas.drawBitmap(buffer, 0, 0, null);
			}
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			int x = (int) ((event.getX() - offsetX()) / scale());
			int y = (int) ((event.getY() - offsetY()) / scale());
			synchronized (Canvas.this) {
				switch (event.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					pointerPressed(x, y);
					break;
				case MotionEvent.ACTION_MOVE:
					pointerDragged(x, y);
					break;
				case MotionEvent.ACTION_UP:
					pointerReleased(x, y);
					break;
				}
			}
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			int code = toMidpKeyCode(keyCode);
			if (code == 0) {
				return super.onKeyDown(keyCode, event);
			}
			synchronized (Canvas.this) {
				keyPressed(code);
			}
			return true;
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			int code = toMidpKeyCode(keyCode);
			if (code == 0) {
				return super.onKeyUp(keyCode, event);
			}
			synchronized (Canvas.this) {
				keyReleased(code);
			}
			return true;
		}
	}
}
