package sk.minotra.dotsmaniafree.util;

import javax.microedition.lcdui.Canvas;

/**
 * Keeps which keys and game actions are held down. Keys are asked for by their index in KEY_CODES,
 * for example 9 for '2' and 12 for '5'. Actions are 1 up, 2 down, 3 left, 4 right and 5 fire.
 */
public class Keys {

	public static Canvas canvas;

	/** Left and right soft keys, the d-pad with its centre, then '0' to '9', '*' and '#'. */
	private static final int[] KEY_CODES = { -6, -7, -1, -2, -3, -4, -5, '0', '1', '2', '3', '4', '5',
			'6', '7', '8', '9', '*', '#' };

	private static final boolean[] keysPressed = new boolean[KEY_CODES.length];

	/** Slot 0 stands for keys that give no action. */
	private static final boolean[] actionsPressed = new boolean[6];

	public static void keyPressed(int keyCode) {
		setKey(keyCode, true);
	}

	public static void keyReleased(int keyCode) {
		setKey(keyCode, false);
	}

	private static void setKey(int keyCode, boolean pressed) {
		for (int i = 0; i < KEY_CODES.length; i++) {
			if (KEY_CODES[i] == keyCode) {
				keysPressed[i] = pressed;
			}
		}
		actionsPressed[getAction(keyCode)] = pressed;
	}

	private static int getAction(int keyCode) {
		switch (canvas.getGameAction(keyCode)) {
		case Canvas.UP:
			return 1;
		case Canvas.DOWN:
			return 2;
		case Canvas.LEFT:
			return 3;
		case Canvas.RIGHT:
			return 4;
		case Canvas.FIRE:
			return 5;
		default:
			return 0;
		}
	}

	/** An index outside the key table is never pressed. */
	public static boolean isKeyPressed(int index) {
		return index >= 0 && index < KEY_CODES.length && keysPressed[index];
	}

	public static boolean isActionPressed(int action) {
		return actionsPressed[action];
	}

	public static boolean isActionGeneratedByKey(int action, int keyCode) {
		return getAction(keyCode) == action;
	}

	public static boolean isFKLeftCode(int keyCode) {
		return keyCode == -6;
	}

	public static boolean isFKRightCode(int keyCode) {
		return keyCode == -7;
	}

	public static void resetAllPressedKeysAndActions() {
		for (int i = 0; i < keysPressed.length; i++) {
			keysPressed[i] = false;
		}
		for (int i = 0; i < actionsPressed.length; i++) {
			actionsPressed[i] = false;
		}
	}
}
