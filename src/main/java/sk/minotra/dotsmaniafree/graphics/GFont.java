package sk.minotra.dotsmaniafree.graphics;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font. The image holds the glyphs left to right in the order of chars, glyph i being
 * widths[i] pixels wide and as tall as the image. A character that is not in chars, such as a
 * space, only moves the pen by spaceWidth.
 */
public class GFont {

	// anchor bits of drawString
	public static final int LEFT = 4;
	public static final int RIGHT = 8;
	public static final int TOP = 16;
	public static final int VCENTER = 32;
	public static final int HCENTER = 64;

	private final Image image;
	private final char[] chars;
	private final short[] widths;
	private final int[] offsets;
	private final short spacing;
	private final short spaceWidth;

	public GFont(Image image, char[] chars, short[] widths, short spacing, short spaceWidth) {
		this.image = image;
		this.chars = chars;
		this.widths = widths;
		this.spacing = spacing;
		this.spaceWidth = spaceWidth;
		offsets = new int[chars.length];
		for (int i = 1; i < chars.length; i++) {
			offsets[i] = offsets[i - 1] + widths[i - 1];
		}
	}

	private int indexOf(char c) {
		for (int i = 0; i < chars.length; i++) {
			if (chars[i] == c) {
				return i;
			}
		}
		return -1;
	}

	/** How far a glyph moves the pen; -1 stands for a character that is not in the font. */
	private int advance(int glyph) {
		return (glyph < 0 ? spaceWidth : widths[glyph]) + spacing;
	}

	public int getHeight() {
		return image.getHeight();
	}

	public int stringWidth(char[] text) {
		int width = 0;
		for (int i = 0; i < text.length; i++) {
			width += advance(indexOf(text[i]));
		}
		return width;
	}

	/**
	 * Without a horizontal bit the text starts at x, without a vertical bit its top is at y.
	 */
	public void drawString(Graphics g, char[] text, int x, int y, int anchor) {
		if ((anchor & HCENTER) != 0) {
			x -= stringWidth(text) >> 1;
		} else if ((anchor & RIGHT) != 0) {
			x -= stringWidth(text);
		}
		if ((anchor & VCENTER) != 0) {
			y -= getHeight() >> 1;
		}
		for (int i = 0; i < text.length; i++) {
			int glyph = indexOf(text[i]);
			if (glyph >= 0) {
				g.drawRegion(image, offsets[glyph], 0, widths[glyph], getHeight(), 0, x, y,
						Graphics.TOP | Graphics.LEFT);
			}
			x += advance(glyph);
		}
	}
}
