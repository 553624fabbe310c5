package sk.minotra.dotsmaniafree.text;

import java.util.Vector;

import sk.minotra.dotsmaniafree.graphics.GFont;

/**
 * Text broken into lines for a font: at each '\n', and at spaces so that no line is wider than the
 * given width. A single word wider than that keeps a line of its own.
 */
public class PreparedText {

	private final GFont font;
	private final Vector<String> lines = new Vector<String>();

	public PreparedText(GFont font) {
		this.font = font;
	}

	public void prepareText(String text, int maxWidth) {
		lines.removeAllElements();
		String[] paragraphs = text.split("\n", -1);
		for (int p = 0; p < paragraphs.length; p++) {
			String line = "";
			String[] words = paragraphs[p].split(" ");
			for (int w = 0; w < words.length; w++) {
				String longer = line.length() == 0 ? words[w] : line + " " + words[w];
				if (line.length() > 0 && font.stringWidth(longer.toCharArray()) > maxWidth) {
					lines.addElement(line);
					line = words[w];
				} else {
					line = longer;
				}
			}
			lines.addElement(line);
		}
	}

	public int getTextHeight() {
		return lines.size() * font.getHeight();
	}

	public String getText(int line) {
		return lines.elementAt(line);
	}
}
