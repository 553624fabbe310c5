package sk.minotra.dotsmaniafree.rms;

import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.midlet.MIDlet;

/**
 * One stored record under a name, kept as a private file of the activity. The handler gives and
 * takes its content.
 */
public class RMSConnect {

	private final String name;
	private final RMSHandler handler;

	public RMSConnect(String name, RMSHandler handler) {
		this.name = name;
		this.handler = handler;
	}

	private static Context getContext() {
		return MIDlet.DEFAULT_MIDLET.getActivity();
	}

	public boolean isExist() {
		return getContext().getFileStreamPath(name).exists();
	}

	/** Stores the handler's default content. */
	public void create() {
		write(false);
	}

	/** Stores the handler's current content. */
	public void save() {
		write(true);
	}

	private void write(boolean current) {
		try {
			DataOutputStream dos = new DataOutputStream(getContext().openFileOutput(name, Context.MODE_PRIVATE));
			try {
				if (current) {
					handler.save(dos, name);
				} else {
					handler.setDefault(dos, name);
				}
			} finally {
				dos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Hands the stored content to the handler. */
	public void load() {
		try {
			DataInputStream dis = new DataInputStream(getContext().openFileInput(name));
			try {
				handler.load(dis, name);
			} finally {
				dis.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
