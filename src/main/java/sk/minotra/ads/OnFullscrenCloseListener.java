package sk.minotra.ads;

/**
 * Told when a full-screen ad of FullScreenAd has been closed.
 */
public interface OnFullscrenCloseListener {

	void doThisOnClose();
}
