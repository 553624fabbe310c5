package sk.minotra.dotsmaniafree.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A screen on MainCanvas's stack: every screen is updated and painted, only the top one gets input.
 */
public interface IScreen {

	void update(long lTick);

	void paint(Graphics g);

	void keyPressed(int keyCode);

	void keyReleased(int keyCode);

	void pointerPressed(int x, int y);

	void pointerDragged(int x, int y);

	void pointerReleased(int x, int y);

	void beforeShow();

	void afterHide();

	void beforeInteruption();

	void afterInteruption();
}
