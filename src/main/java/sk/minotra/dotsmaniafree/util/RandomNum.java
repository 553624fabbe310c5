package sk.minotra.dotsmaniafree.util;

import java.util.Random;

public class RandomNum {

	private static final Random random = new Random();

	/**
	 * A random number from 0 to n - 1.
	 */
	public static int getRandomUInt(int n) {
		return random.nextInt(n);
	}
}
