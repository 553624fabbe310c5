/*
 * Stand-in for MIDP 2.0's javax.microedition.lcdui.Image, part of the small MIDP layer that runs
 * the game on Android (no registry serves one). Images are decoded from the application's assets.
 */
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.midlet.MIDlet;

public class Image {

	private static Bitmap.Config config = Bitmap.Config.ARGB_8888;

	final Bitmap bitmap;

	private Image(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/** The preferred config of the images decoded from now on. */
	public static void setImageConfig(Bitmap.Config imageConfig) {
		config = imageConfig;
	}

	/** Decodes the asset at path, less its leading '/'. */
	public static Image createImage(String path) throws IOException {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = config;
		InputStream in = MIDlet.DEFAULT_MIDLET.getActivity().getAssets()
				.open(path.startsWith("/") ? path.substring(1) : path);
		try {
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			if (bitmap == null) {
				throw new IOException("Not an image: " + path);
			}
			return new Image(bitmap);
		} finally {
			in.close();
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}
}
