/*
 * Keeps one RMSConnect per record slot, built on demand with the record's name and the shared
 * profile as handler. Freeing a slot nulls it, so the next create builds a new connection.
 */
package sk.minotra.dotsmaniafree;

import sk.minotra.dotsmaniafree.rms.RMSConnect;

public class RMSObjects {

	public static final int RMS_PROFILE = 0;
	public static final int RMS_BONUS = 1;
	public static final int RMS_GAME = 2;
	public static final int TOTAL_RMSS = 3;

	public static RMSConnect[] rmsConnects = new RMSConnect[TOTAL_RMSS];

	public static Profile profile = new Profile();

	public static void createRMSConnect(int RMSType) {
		// An existing connection is reused; an index outside 0 to 2 throws on the array access
		// before the switch.
		if (rmsConnects[RMSType] == null) {
			switch (RMSType) {
			case RMS_PROFILE:
				rmsConnects[RMSType] = new RMSConnect("p.conf",
						RMSObjects.profile);
				break;
			case RMS_BONUS:
				rmsConnects[RMSType] = new RMSConnect("b.conf",
						RMSObjects.profile);				
				break;
			case RMS_GAME:
				rmsConnects[RMSType] = new RMSConnect("g.conf",
						RMSObjects.profile);
				break;
			}
		}
	}

	public static void freeRMSConnect(int RMSType) {
		rmsConnects[RMSType] = null;
		System.gc();
	}
}
