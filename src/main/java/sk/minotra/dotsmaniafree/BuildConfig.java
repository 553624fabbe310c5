package sk.minotra.dotsmaniafree;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
