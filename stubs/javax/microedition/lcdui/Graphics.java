/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.Graphics, part of the small MIDP layer that runs
 * the game on Android (no registry serves one). It draws on an android.graphics.Canvas.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Rect;

import javax.microedition.lcdui.game.Sprite;

public class Graphics {

	public static final int HCENTER = 1;
	public static final int VCENTER = 2;
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int BOTTOM = 32;

	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final Rect src = new Rect();
	private final Rect dst = new Rect();
	private int clipWidth;
	private int clipHeight;

	Graphics(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		setClip(0, 0, canvas.getWidth(), canvas.getHeight());
	}

	public void setColor(int rgb) {
		paint.setColor(0xff000000 | rgb);
	}

	public void fillRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.FILL);
		canvas.drawRect(x, y, x + width, y + height, paint);
	}

	/** Outlines the rectangle, which covers width + 1 by height + 1 pixels as in MIDP. */
	public void drawRect(int x, int y, int width, int height) {
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(x + 0.5f, y + 0.5f, x + width + 0.5f, y + height + 0.5f, paint);
	}

	/** Replaces the clip. */
	public void setClip(int x, int y, int width, int height) {
		canvas.restoreToCount(1);
		canvas.save();
		canvas.clipRect(x, y, x + width, y + height);
		clipWidth = width;
		clipHeight = height;
	}

	public int getClipWidth() {
		return clipWidth;
	}

	public int getClipHeight() {
		return clipHeight;
	}

	public void drawImage(Image img, int x, int y, int anchor) {
		drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), Sprite.TRANS_NONE, x, y, anchor);
	}

	/** Draws part of an image, untransformed or turned by 180 degrees. */
	public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform,
			int xDest, int yDest, int anchor) {
		// Invalid anchors are not rejected here, unlike MIDP, which throws
		// IllegalArgumentException.
		if ((anchor & HCENTER) != 0) {
			xDest -= width / 2;
		} else if ((anchor & RIGHT) != 0) {
			xDest -= width;
		}
		if ((anchor & VCENTER) != 0) {
			yDest -= height / 2;
		} else if ((anchor & BOTTOM) != 0) {
			yDest -= height;
		}
		src.set(xSrc, ySrc, xSrc + width, ySrc + height);
		dst.set(xDest, yDest, xDest + width, yDest + height);
		canvas.save();
		// Other transforms draw unturned; MIDP applies all eight.
		if (transform == Sprite.TRANS_ROT180) {
			canvas.rotate(180, xDest + width / 2f, yDest + height / 2f);
		}
		canvas.drawBitmap(img.bitmap, src, dst, null);
		canvas.restore();
	}
}
