/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.game.Sprite, part of the small MIDP layer that
 * runs the game on Android (no registry serves one). Frames are cut from the image row by row.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_ROT180 = 3;

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private int frame;
	private int transform;
	private int x;
	private int y;

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
	}

	public void setFrame(int frame) {
		// Out-of-range frames are not rejected; MIDP throws IndexOutOfBoundsException.
		this.frame = frame;
	}

	public void setTransform(int transform) {
		this.transform = transform;
	}

	/** Places the sprite's upper-left corner. */
	public void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getWidth() {
		return frameWidth;
	}

	public int getHeight() {
		return frameHeight;
	}

	public void paint(Graphics g) {
		int columns = image.getWidth() / frameWidth;
		g.drawRegion(image, frame % columns * frameWidth, frame / columns * frameHeight, frameWidth,
				frameHeight, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
