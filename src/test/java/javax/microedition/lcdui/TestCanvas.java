package javax.microedition.lcdui;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;

import inlogic.android.app.InlogicMidletActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.microedition.midlet.MIDlet;

import org.robolectric.Robolectric;

import sk.minotra.dotsmaniafree.GameDriver;

/** A canvas that paints what a test gives it and notes the events it gets. */
public class TestCanvas extends Canvas {

	public final List<String> events = new ArrayList<String>();
	private Consumer<Graphics> painter;

	/** Creates the activity, without starting the game, and makes a new TestCanvas current. */
	public static TestCanvas show() {
		Robolectric.buildActivity(InlogicMidletActivity.class).create().start().visible();
		TestCanvas canvas = new TestCanvas();
		Display.getDisplay(MIDlet.DEFAULT_MIDLET).setCurrent(canvas);
		shadowOf(Looper.getMainLooper()).idle();
		return canvas;
	}

	/** Paints a white buffer, then what the painter draws, and returns a copy of the buffer. */
	public Bitmap paint(Consumer<Graphics> painter) {
		this.painter = painter;
		repaint();
		return ((Bitmap) GameDriver.get(this, "buffer")).copy(Bitmap.Config.ARGB_8888, false);
	}

	@Override
	protected void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
		if (painter != null) {
			painter.accept(g);
		}
	}

	@Override
	protected void keyReleased(int keyCode) {
		events.add("released " + keyCode);
	}

	@Override
	protected void pointerPressed(int x, int y) {
		events.add("pressed " + x + " " + y);
	}
}
