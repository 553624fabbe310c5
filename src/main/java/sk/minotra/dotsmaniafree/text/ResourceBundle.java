package sk.minotra.dotsmaniafree.text;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * The texts of one language: a UTF-8 asset with one string a line, line i being string i.
 */
public class ResourceBundle {

	private final Vector<String> strings = new Vector<String>();

	public ResourceBundle(MIDlet midlet, String path) {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					midlet.getActivity().getAssets().open(path.substring(1)), "UTF-8"));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					strings.addElement(line);
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getHashedString(int i) {
		return strings.elementAt(i);
	}
}
