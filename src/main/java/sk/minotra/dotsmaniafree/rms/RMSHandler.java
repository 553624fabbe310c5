package sk.minotra.dotsmaniafree.rms;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Reads and writes the content of the record stores, told apart by their names.
 */
public interface RMSHandler {

	void load(DataInputStream dis, String RMSName) throws IOException;

	void save(DataOutputStream dos, String RMSName) throws IOException;

	void setDefault(DataOutputStream dos, String RMSName) throws IOException;
}
