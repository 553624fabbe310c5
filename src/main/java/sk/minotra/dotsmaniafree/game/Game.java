/*
 * Runs one round of a connect-the-dots puzzle on a grid of coloured dots. It builds a random
 * board, turns key and touch input into a path of same-coloured neighbouring dots, removes that
 * path, refills columns from the top, and animates the falling dots, the intro and the outro. The
 * owner calls initGameVarsOnFirstStart once to size the layout and arrays, then start with a mode,
 * then update with elapsed time and paint with the canvas graphics. Cell positions are packed as
 * column * 10 + row in selectorPos and selectedDots, while board and rectBoard are indexed
 * [row][column], so each lookup splits a packed value with % 10 and / 10. Three modes share the
 * code (a move budget, a countdown and an endless clock), and bonus counts live in the Bonus
 * singleton.
 */
package sk.minotra.dotsmaniafree.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.dotsmaniafree.MainCanvas;
import sk.minotra.dotsmaniafree.Profile;
import sk.minotra.dotsmaniafree.Resources;
import sk.minotra.dotsmaniafree.Sounds;
import sk.minotra.dotsmaniafree.graphics.GFont;
import sk.minotra.dotsmaniafree.screen.ScreenMain;
import sk.minotra.dotsmaniafree.util.Keys;
import sk.minotra.dotsmaniafree.util.RandomNum;
import sk.minotra.dotsmaniafree.util.Rectangle;

/**
 * Input is ignored while any of bFallAnimInProgress, bAminStartBoard or bGameOver is set, so the
 * board can only change between animations.
 */
public class Game {

	public int gameType;

	/**
	 * One screen rectangle per cell, indexed [row][column]; during a fall the y of a rectangle is
	 * lifted and then walked back down, so paint draws each dot at its animated position.
	 */
	private Rectangle[][] rectBoard;
	private Rectangle rectBoardWhole;

	private int iBoardW;
	private int iBoardH;
	private int iCellW;
	private int iCellH;

	private int iBoardX;
	private int iBoardY;

	/**
	 * Dot type per cell, indexed [row][column]; Defs.BYTE_NULL marks a cell emptied by a removal
	 * until orderBoard refills it.
	 */
	private byte[][] board;

	public static final byte SLCTR_ROW = 0;
	public static final byte SLCTR_COL = 1;

	/**
	 * Fixed pool of fall slots, each holding row, column, target y and state; state 1 is active
	 * and 0 is free, and the slot is reused once it is freed.
	 */
	private int[][] fallAnimations;
	private static final int ANIM_ROW = 0;
	private static final int ANIM_COL = 1;
	private static final int ANIM_TARGET_POS = 2;
	private static final int ANIM_STATE = 3;

	private Rectangle rectBonusLeft;
	private Rectangle rectBonusMiddle;
	private Rectangle rectBonusRight;

	private int bonusItemW;
	private int bonusItemH;

	private int bottomH;

	private String strLeftTop;
	private String strRightTop;
	public int iScore;
	private int iMoves;
	public int iTime;

	private int iLeftTopX;
	private int iLeftTopY;

	private int iRightTopX;
	private int iRightTopY;

	private int bonusY;

	private int iLineW;

	private int iTopTextY;

	/**
	 * The bonus ids are negative so that selectorPos < 0 tells a bonus icon from a board cell, and
	 * they are consecutive so moveBonuses can step between neighbouring icons with ++ and --.
	 */
	public static final int BONUS_LEFT = -97;
	public static final int BONUS_MIDDLE = -98;
	public static final int BONUS_RIGHT = -99;

	// column * 10 + row on the board; negative values select a bonus item
	private int selectorPos;

	public boolean bGameOver;

	private boolean bSelected;

	private boolean bCalculateTime;

	private boolean bFallAnimInProgress;
	private boolean bAminStartBoard;

	/**
	 * Vertical slide offsets for the top bar (drawn lifted by this amount) and the bonus row
	 * (drawn lowered by it), run from off-screen to 0 in the intro and back in the outro.
	 */
	int iAnimTopBarOff;
	int iAnimBonusesOff;

	/**
	 * Vertical offset applied to every dot by paintBoard: dots are drawn above their cells during
	 * the intro and below them during the outro, with a full board height meaning fully hidden.
	 */
	private int iAminStartDiff;

	/**
	 * The current path as packed positions in selection order, terminated by Defs.BYTE_NULL;
	 * closing a rectangle stores the cell it returns to a second time.
	 */
	private int[] selectedDots;

	/**
	 * Frame offset added to selected dots, cycling 0, 5, 10, 15, 20 through
	 * updateSelectedAnimation.
	 */
	int selectedAnimStep = 0;

	/**
	 * Shared accelerating step for the intro and outro slides; it grows by one per moving part on
	 * each tick and is reset to an eighth of a cell height between phases.
	 */
	private int defaultStartAnimStep;

	private boolean bDeleteDot;
	private boolean bDeleteColor;

	private ScreenMain mainScreen;

	boolean bQuitAnim;

	/**
	 * True once the path has returned to one of its own dots; this changes the scoring, the colour
	 * sweep in deleteSelectedDots and the frame drawn by paintBoardLines.
	 */
	private boolean bRectangle = false;

	public Game(ScreenMain screen) {
		this.mainScreen = screen;

	}

	public void initGameGraphics() {

	}

	/**
	 * Must run before start, since it allocates board, rectBoard and the animation arrays that
	 * initGameVarsOnRestart fills. The board's left edge sits three cell widths left of the screen
	 * centre (for example WIDTH 240 and a 30 px cell give 120 - 90 = 30), and the top edge is
	 * placed the same way with heights.
	 */
	public void initGameVarsOnFirstStart() {
		iCellW = ScreenMain.sprDots.getWidth();
		iCellH = ScreenMain.sprDots.getHeight();

		iBoardX = (MainCanvas.WIDTH >> 1) - iCellW * 3;
		iBoardW = iCellW * Defs.DEF_COLS;

		iBoardY = (MainCanvas.HEIGHT >> 1) - iCellH * 3;
		iBoardH = iCellH * Defs.DEF_ROWS;

		// The path-length bar grows by one twelfth of the board width per selected entry, so
		// twelve entries span the board; its thickness is a sixteenth of a dot height.
		iBoardLinePartW = iBoardW / 12;
		iBoardLinePartH = ScreenMain.sprDots.getHeight() >> 4;

		iLineW = ScreenMain.sprDots.getWidth() >> 4;

		board = new byte[Defs.DEF_ROWS][Defs.DEF_COLS];
		rectBoard = new Rectangle[Defs.DEF_ROWS][Defs.DEF_COLS];

		rectBoardWhole = new Rectangle(iBoardX, iBoardY, iBoardW, iBoardH);
		bonusItemW = ScreenMain.sprMenuIcons.getWidth();
		bonusItemH = ScreenMain.sprMenuIcons.getHeight();

		// bottomH is the space left under the lower border sprite, and bonusY centres the bonus
		// icons vertically within it.
		bottomH = MainCanvas.HEIGHT
				- (iBoardY + iBoardH + ScreenMain.sprBorder.getHeight());
		bonusY = iBoardY
				+ iBoardH
				+ ScreenMain.sprBorder.getHeight()
				+ ((bottomH - ScreenMain.sprMenuIcons.getHeight()) >> 1);

		// Space above the upper border; the top-bar icons are vertically centred in it, and the
		// left icon sits at half the board's side margin while the right icon mirrors it from the
		// right edge.
		int topH = (iBoardY - ScreenMain.sprBorder.getHeight());

		iLeftTopX = (iBoardX >> 1);
		iLeftTopY = ((topH) >> 1)
				- (ScreenMain.sprGameIcons.getHeight() >> 1);

		iRightTopX = (MainCanvas.WIDTH - ScreenMain.sprGameIcons.getWidth())
				- iLeftTopX;
		iRightTopY = iLeftTopY;

		iTopTextY = iLeftTopY + (ScreenMain.sprBorder.getHeight() >> 1);

		fallAnimations = new int[100][4];

		iAminStartDiff = iCellH * Defs.DEF_ROWS;

		selectedDots = new int[40];

	}

	/**
	 * Rerolls every cell and rebuilds its rectangle at the resting position, then sets the
	 * off-screen offsets that the intro animation slides back to zero. Mode-specific counters,
	 * labels and bonus icon rectangles are chosen from gameType, so gameType must be set first, as
	 * start does.
	 */
	public void initGameVarsOnRestart() {
		Logger.l("RESTART");
		bGameOver = false;
		for (int y = 0; y < Defs.DEF_ROWS; y++)
			for (int x = 0; x < Defs.DEF_COLS; x++) {
				board[y][x] = (byte) RandomNum.getRandomUInt(Defs.TYPE_TOTAL);
				rectBoard[y][x] = new Rectangle(iBoardX + iCellW * x, iBoardY
						+ iCellH * (y), iCellW, iCellH);
			}

		fallAnimations = new int[100][4];

		defaultStartAnimStep = iCellH >> 3;
		iAminStartDiff = iCellH * Defs.DEF_ROWS;

		// The bonus row starts exactly one bonus-row distance below the screen bottom, and the top
		// bar starts lifted by the icons' bottom edge, so both begin out of view.
		iAnimBonusesOff = (MainCanvas.HEIGHT - bonusY);
		iAnimTopBarOff = iRightTopY + ScreenMain.sprGameIcons.getHeight();

		bAminStartBoard = true;
		bQuitAnim = false;

		bSelected = false;
		bCalculateTime = false;
		bFallAnimInProgress = false;

		// Packed 42 is column 4, row 2.
		selectorPos = 42;

		resetSelectedDots();

		switch (gameType) {
		case Defs.MODE_MOVES:
			iScore = 0;
			iMoves = Defs.MOVES_COUNT;
			// iTime is kept in milliseconds (calculateTime divides by 1000 for display); -1 here
			// marks it as unused in moves mode.
			iTime = -1;

			strRightTop = "" + iScore;
			strLeftTop = "" + Defs.MOVES_COUNT;

			rectBonusMiddle = new Rectangle((MainCanvas.WIDTH >> 1)
					- (bonusItemW >> 1), bonusY, bonusItemW, bonusItemH);
			rectBonusLeft = new Rectangle(iBoardX, bonusY, bonusItemW,
					bonusItemH);
			rectBonusRight = new Rectangle(iBoardX + iBoardW - bonusItemW,
					bonusY, bonusItemW, bonusItemH);

			break;
		case Defs.MODE_TIME:
			iScore = 0;
			iMoves = -1;
			iTime = Defs.TIME_COUNT;

			strRightTop = "" + iScore;
			strLeftTop = convertTimeToString(60);

			rectBonusMiddle = new Rectangle((MainCanvas.WIDTH >> 1)
					- (bonusItemW >> 1), bonusY, bonusItemW, bonusItemH);
			rectBonusLeft = new Rectangle(iBoardX, bonusY, bonusItemW,
					bonusItemH);
			rectBonusRight = new Rectangle(iBoardX + iBoardW - bonusItemW,
					bonusY, bonusItemW, bonusItemH);

			break;
		case Defs.MODE_ENDLESS:
			iScore = 0;
			iMoves = -1;
			iTime = 0;

			strRightTop = "" + iScore;
			strLeftTop = convertTimeToString(0);

			// Endless mode has no left bonus; the left rectangle is empty, and the middle and
			// right icons are centred as a pair with a half-icon gap (the middle icon ends at
			// centre - w/4 and the right one starts at centre + w/4).
			rectBonusLeft = new Rectangle(0, 0, 0, 0);
			rectBonusMiddle = new Rectangle((MainCanvas.WIDTH >> 1)
					- (bonusItemW >> 2) - bonusItemW, bonusY, bonusItemW,
					bonusItemH);
			rectBonusRight = new Rectangle((MainCanvas.WIDTH >> 1)
					+ (bonusItemW >> 2), bonusY, bonusItemW, bonusItemH);

			break;
		default:
			break;
		}
	}

	public void start(int gameMode) {
		Logger.l("START");
		gameType = gameMode;
		initGameVarsOnRestart();
	}

	/**
	 * Draw order matters: dots first, then the border sprites over the board edges, the path bar,
	 * the animated selected dots and connectors, the selector outline, and the HUD on top.
	 */
	public void paint(Graphics g) {
		paintBoard(g);
		paintShadows(g);
		paintBoardLines(g);
		paintSelectedDots(g);
		paintSelector(g);
		paintTopBar(g);
		paintBonusItems(g);
		paintControls(g);
		paintMessage(g);

	}

	private void paintMessage(Graphics g) {
		if (bDeleteDot)
			mainScreen.fontSmall.drawString(g, Resources.resTexts[Resources.TEXT_MAIN]
					.getHashedString(Resources.TEXT_MAIN_SELECT_DOT_TOREMOVE).toCharArray(), MainCanvas.WIDTH >> 1,
					iBoardY - ScreenMain.sprBorder.getHeight()
							- mainScreen.fontSmall.getHeight(), GFont.HCENTER | GFont.TOP);
		else if (bDeleteColor)
			mainScreen.fontSmall.drawString(g, Resources.resTexts[Resources.TEXT_MAIN]
					.getHashedString(Resources.TEXT_MAIN_SELECT_COLOR_TOREMOVE).toCharArray(), MainCanvas.WIDTH >> 1,
					iBoardY - ScreenMain.sprBorder.getHeight()
							- mainScreen.fontSmall.getHeight(), GFont.HCENTER | GFont.TOP);

	}

	private int iBoardLinePartH;
	private int iBoardLinePartW;

	private void paintControls(Graphics g) {
		g.drawImage(ScreenMain.imgPause, MainCanvas.WIDTH
				- ScreenMain.imgPause.getWidth(), MainCanvas.HEIGHT
				- ScreenMain.imgPause.getHeight(),
				Graphics.TOP | Graphics.LEFT);

	}

	/**
	 * Draws the border sprite above the board and, rotated 180 degrees, below it; both are
	 * horizontally centred on the screen rather than on the board.
	 */
	private void paintShadows(Graphics g) {

		ScreenMain.sprBorder.setFrame(0);
		ScreenMain.sprBorder.setTransform(Sprite.TRANS_NONE);
		ScreenMain.sprBorder.setPosition((MainCanvas.WIDTH >> 1)
				- (ScreenMain.sprBorder.getWidth() >> 1), iBoardY
				- ScreenMain.sprBorder.getHeight());
		ScreenMain.sprBorder.paint(g);

		ScreenMain.sprBorder.setTransform(Sprite.TRANS_ROT180);
		ScreenMain.sprBorder.setPosition((MainCanvas.WIDTH >> 1)
				- (ScreenMain.sprBorder.getWidth() >> 1), iBoardY + iBoardH);
		ScreenMain.sprBorder.paint(g);

	}

	private void paintBonusItems(Graphics g) {

		int iNumberOff;

		// On screens at least 320 px tall the bonus counts are lowered by half a small-font
		// height.
		if (MainCanvas.HEIGHT < 320) {
			iNumberOff = 0;
		} else {
			iNumberOff = (mainScreen.fontSmall.getHeight() >> 1);
		}

		// Only the moves and time modes have a left bonus (frame 7 adds moves, frame 6 freezes
		// time); each count is right-aligned to the right edge of its icon.
		if (gameType == Defs.MODE_MOVES) {
			mainScreen.fontSmall
					.drawString(g, (Bonus.getInstance().getValue(Bonus.MOVES_ADD) + "")
							.toCharArray(), rectBonusLeft.x + rectBonusLeft.width, rectBonusLeft.y
							+ iNumberOff + (iAnimBonusesOff), Graphics.TOP
							| Graphics.RIGHT);

			ScreenMain.sprMenuIcons.setFrame(7);
			ScreenMain.sprMenuIcons.setPosition(rectBonusLeft.x,
					rectBonusLeft.y + iAnimBonusesOff);
			ScreenMain.sprMenuIcons.paint(g);
		} else if (gameType == Defs.MODE_TIME) {
			mainScreen.fontSmall
					.drawString(g, (Bonus.getInstance().getValue(Bonus.TIME_FREEZE) + "")
							.toCharArray(), rectBonusLeft.x + rectBonusLeft.width, rectBonusLeft.y
							+ iNumberOff + (iAnimBonusesOff), Graphics.TOP
							| Graphics.RIGHT);

			ScreenMain.sprMenuIcons.setFrame(6);
			ScreenMain.sprMenuIcons.setPosition(rectBonusLeft.x,
					rectBonusLeft.y + iAnimBonusesOff);
			ScreenMain.sprMenuIcons.paint(g);
		}

		ScreenMain.sprMenuIcons.setFrame(8);
		ScreenMain.sprMenuIcons.setPosition(rectBonusMiddle.x, rectBonusMiddle.y
				+ iAnimBonusesOff);
		ScreenMain.sprMenuIcons.paint(g);

		mainScreen.fontSmall.drawString(g, (Bonus.getInstance().getValue(Bonus.DELETE_DOT)
				+ "").toCharArray(), rectBonusMiddle.x + rectBonusMiddle.width,
				rectBonusMiddle.y + iNumberOff + (iAnimBonusesOff),
				Graphics.TOP | Graphics.RIGHT);

		ScreenMain.sprMenuIcons.setFrame(5);
		ScreenMain.sprMenuIcons.setPosition(rectBonusRight.x, rectBonusRight.y
				+ iAnimBonusesOff);
		ScreenMain.sprMenuIcons.paint(g);

		mainScreen.fontSmall.drawString(g, (Bonus.getInstance().getValue(Bonus.DELETE_COLOR)
				+ "").toCharArray(), rectBonusRight.x + rectBonusRight.width,
				rectBonusRight.y + iNumberOff + (iAnimBonusesOff),
				Graphics.TOP | Graphics.RIGHT);

	}

	private void paintTopBar(Graphics g) {

		// The left icon shows frame 0 in moves mode and frame 1 for either clock mode; the right
		// icon (frame 2) belongs to the score.
		if (gameType == Defs.MODE_MOVES) {
			ScreenMain.sprGameIcons.setFrame(0);
		} else {
			ScreenMain.sprGameIcons.setFrame(1);
		}

		ScreenMain.sprGameIcons.setPosition(iLeftTopX, iLeftTopY
				- iAnimTopBarOff);
		ScreenMain.sprGameIcons.paint(g);

		ScreenMain.sprGameIcons.setFrame(2);

		ScreenMain.sprGameIcons.setPosition(iRightTopX, iRightTopY
				- iAnimTopBarOff);
		ScreenMain.sprGameIcons.paint(g);

		// The left label starts a quarter icon width after the left icon, and the score is
		// right-aligned a quarter icon width before the right icon.
		mainScreen.fontMain.drawString(g, strLeftTop.toCharArray(), iLeftTopX
				+ ScreenMain.sprGameIcons.getWidth()
				+ (ScreenMain.sprGameIcons.getWidth() >> 2), iTopTextY
				- iAnimTopBarOff, Graphics.TOP | Graphics.LEFT);
		mainScreen.fontMain.drawString(g, strRightTop.toCharArray(), iRightTopX
				- (ScreenMain.sprGameIcons.getWidth() >> 2), iTopTextY
				- iAnimTopBarOff, Graphics.TOP | Graphics.RIGHT);

	}

	/**
	 * While a path is held, draws a bar in the first dot's colour on both border strips. Its width
	 * is iBoardLinePartW * number of entries, centred on the screen, so it grows as the path
	 * lengthens; once a rectangle is closed, a full frame of four bars surrounds the board
	 * instead.
	 */
	private void paintBoardLines(Graphics g) {
		if (!bQuitAnim)
			if (bSelected) {
				int num = getSelectedSize();
				g.setColor(getColorOfDot(board[selectedDots[0] % 10][selectedDots[0] / 10]));
				// The clip spans the board plus one border height on each side, so the bars stay
				// on the border strips; the full-screen clip is restored afterwards.
				g.setClip(iBoardX - (ScreenMain.sprBorder.getHeight()),
						iBoardY - (ScreenMain.sprBorder.getHeight()), iBoardW
								+ (ScreenMain.sprBorder.getHeight() << 1),
						iBoardH + (ScreenMain.sprBorder.getHeight() << 1));
				if (!bRectangle) {
					g
							.fillRect(((MainCanvas.WIDTH >> 1) - (iBoardLinePartW >> 1)
									* num), iBoardY
									- ScreenMain.sprBorder.getHeight(),
									iBoardLinePartW * num, iBoardLinePartH);
					g
							.fillRect((MainCanvas.WIDTH >> 1)
									- (iBoardLinePartW >> 1)
									* num, iBoardY + iBoardH
									+ ScreenMain.sprBorder.getHeight()
									- iBoardLinePartH, iBoardLinePartW * num,
									iBoardLinePartH);
				} else {
					g.fillRect(
							iBoardX - (ScreenMain.sprBorder.getHeight()),
							iBoardY - (ScreenMain.sprBorder.getHeight()),
							iBoardW + (ScreenMain.sprBorder.getHeight() << 1),
							iBoardLinePartH);
					g.fillRect(iBoardX - (ScreenMain.sprBorder.getHeight()),
							iBoardY + iBoardH
									+ (ScreenMain.sprBorder.getHeight())
									- iBoardLinePartH,
							iBoardW + (ScreenMain.sprBorder.getHeight() << 1),
							iBoardLinePartH);
					g.fillRect(iBoardX - (ScreenMain.sprBorder.getHeight()),
							iBoardY - (ScreenMain.sprBorder.getHeight()),
							iBoardLinePartH,
							iBoardH + (ScreenMain.sprBorder.getHeight() << 1));
					g.fillRect(iBoardX + iBoardW
							+ (ScreenMain.sprBorder.getHeight())
							- iBoardLinePartH,
							iBoardY - (ScreenMain.sprBorder.getHeight()),
							iBoardLinePartH,
							iBoardH + (ScreenMain.sprBorder.getHeight() << 1));
				}
				g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
			}
	}

	/**
	 * Sprite frames are grouped by offset: the dot type alone is the normal look, +5 is used while
	 * a delete-dot bonus is armed and +10 while a delete-colour bonus is armed.
	 */
	private void paintBoard(Graphics g) {
		g.setClip(iBoardX, iBoardY, iBoardW, iBoardH);
		for (int y = 0; y < Defs.DEF_ROWS; y++)
			for (int x = 0; x < Defs.DEF_COLS; x++) {
				if (bDeleteDot) {
					ScreenMain.sprDots.setFrame(board[y][x] + 5);
				} else if (bDeleteColor) {
					ScreenMain.sprDots.setFrame(board[y][x] + 10);
				} else
					ScreenMain.sprDots.setFrame(board[y][x]);
				// The same offset is subtracted during the intro and added during the outro, so
				// dots enter from above and leave downward; the board clip hides whatever lies
				// outside the grid.
				if (iAminStartDiff > 0) {
					if (bQuitAnim)
						ScreenMain.sprDots.setPosition(rectBoard[y][x].x,
								rectBoard[y][x].y + iAminStartDiff);
					else
						ScreenMain.sprDots.setPosition(rectBoard[y][x].x,
								rectBoard[y][x].y - iAminStartDiff);
				} else
					ScreenMain.sprDots.setPosition(rectBoard[y][x].x,
							rectBoard[y][x].y);
				ScreenMain.sprDots.paint(g);
			}
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * A negative selectorPos outlines the chosen bonus icon one pixel outside its bounds;
	 * otherwise the cell outline is drawn grey while browsing and near-black while a path is held,
	 * and it is hidden during the intro and outro.
	 */
	private void paintSelector(Graphics g) {
		if (selectorPos < 0) {
			g.setColor(0xa7a9ac);
			if (selectorPos == BONUS_LEFT)
				g.drawRect(rectBonusLeft.x - 1, rectBonusLeft.y - 1,
						rectBonusLeft.width + 2, rectBonusLeft.height + 2);
			else if (selectorPos == BONUS_MIDDLE)
				g.drawRect(rectBonusMiddle.x - 1, rectBonusMiddle.y - 1,
						rectBonusMiddle.width + 2, rectBonusMiddle.height + 2);
			else if (selectorPos == BONUS_RIGHT)
				g.drawRect(rectBonusRight.x - 1, rectBonusRight.y - 1,
						rectBonusRight.width + 2, rectBonusRight.height + 2);
		} else

		if (!bAminStartBoard && !bQuitAnim) {
			if (!bSelected)
				g.setColor(0xa7a9ac);
			else {
				g.setColor(0x111111);
			}
			// Unpacks the selector: / 10 gives the column (x) and % 10 gives the row (y).
			g.drawRect(iBoardX + iCellW * (selectorPos / 10) - 1, iBoardY
					+ iCellH * (selectorPos % 10) - 1, iCellW + 2, iCellH + 2);
		}
	}

	/**
	 * The first loop redraws each path dot with the blinking frame offset. The second draws a
	 * connector from each entry to the next by comparing packed values: -1 means the next dot is
	 * one row up, +1 one row down, +10 one column right and -10 one column left.
	 */
	private void paintSelectedDots(Graphics g) {
		if (!bQuitAnim) {
			for (int i = 0; i < getSelectedSize(); i++) {

				ScreenMain.sprDots.setFrame(board[selectedDots[i] % 10][selectedDots[i] / 10]
						+ selectedAnimStep);
				ScreenMain.sprDots.setPosition(rectBoard[selectedDots[i] % 10][selectedDots[i] / 10].x,
						rectBoard[selectedDots[i] % 10][selectedDots[i] / 10].y);
				ScreenMain.sprDots.paint(g);
			}
			for (int i = 0; i < getSelectedSize(); i++) {

				g
						.setColor(getColorOfDot(board[selectedDots[i] % 10][selectedDots[i] / 10]));

				// The connector always starts at the centre of the upper or left cell of the pair
				// and runs one cell length, so it joins the two centres.
				if (selectedDots[i + 1] != Defs.BYTE_NULL)
					if (selectedDots[i] - 1 == selectedDots[i + 1])
						g.fillRect(
								rectBoard[selectedDots[i + 1] % 10][selectedDots[i + 1] / 10].x
										+ (iCellW >> 1) - (iLineW >> 1),
								rectBoard[selectedDots[i + 1] % 10][selectedDots[i + 1] / 10].y
										+ (iCellH >> 1), iLineW, iCellH);
					else if (selectedDots[i] + 1 == selectedDots[i + 1])
						g.fillRect(
								rectBoard[selectedDots[i] % 10][selectedDots[i]/10].x
										+ (iCellW >> 1) - (iLineW >> 1),
								rectBoard[selectedDots[i] % 10][selectedDots[i] / 10].y
										+ (iCellH >> 1), iLineW, iCellH);
					else if (selectedDots[i] + 10 == selectedDots[i + 1])
						g.fillRect(rectBoard[selectedDots[i] % 10][selectedDots[i] / 10].x
								+ (iCellW >> 1),
								rectBoard[selectedDots[i] % 10][selectedDots[i] / 10].y
										+ (iCellH >> 1) - (iLineW >> 1),
								iCellW, iLineW);
					else if (selectedDots[i] - 10 == selectedDots[i + 1])
						g.fillRect(
								rectBoard[selectedDots[i + 1] % 10][selectedDots[i + 1] / 10].x
										+ (iCellW >> 1),
								rectBoard[selectedDots[i + 1] % 10][selectedDots[i + 1] / 10].y
										+ (iCellH >> 1) - (iLineW >> 1),
								iCellW, iLineW);
			}
		}
	}

	private void resetSelectedDots() {
		for (int i = 0; i < selectedDots.length; i++)
			selectedDots[i] = Defs.BYTE_NULL;
	}

	/**
	 * Maps a dot type to the RGB colour used for the path bar and connectors; unknown types give
	 * black (0).
	 */
	private int getColorOfDot(byte i) {
		int col;
		switch (i) {
		case Defs.TYPE_GREEN:
			col = Defs.COLOR_GREEN;
			break;
		case Defs.TYPE_YELLOW:
			col = Defs.COLOR_YELLOW;
			break;
		case Defs.TYPE_BLUE:
			col = Defs.COLOR_BLUE;
			break;
		case Defs.TYPE_RED:
			col = Defs.COLOR_RED;
			break;
		case Defs.TYPE_CYAN:
			col = Defs.COLOR_CYAN;
			break;
		default:
			col = 0;
			break;
		}
		return col;
	}

	/**
	 * The left bonus adds 5000 ms in time mode or 5 moves in moves mode and spends one charge at
	 * once. The middle and right bonuses only toggle their armed flag, and a charge is spent later
	 * when a cell is hit. With no charges left, any of them switches to the shop menu with menu
	 * music; in endless mode the left id does nothing.
	 */
	private void handleClickOnBonusItem(int item) {
		switch (item) {
		case Game.BONUS_LEFT:
			if (gameType == Defs.MODE_TIME) {
				if (Bonus.getInstance().getValue(Bonus.TIME_FREEZE) > 0) {
					iTime += 5000;
					Bonus.getInstance().subtractBonus(Bonus.TIME_FREEZE, 1);
				} else {
					mainScreen.playMusic(Sounds.MUSIC_MENU, -1);
					mainScreen.nextScreen(mainScreen.SCREEN_MENU, mainScreen.MENU_SHOP, ScreenMain.GAME_MAIN);
				}
			} else if (gameType == Defs.MODE_MOVES) {
				if (Bonus.getInstance().getValue(Bonus.MOVES_ADD) > 0) {
					iMoves += 5;
					strLeftTop = "" + iMoves;
					Bonus.getInstance().subtractBonus(Bonus.MOVES_ADD, 1);
				} else {
					mainScreen.playMusic(Sounds.MUSIC_MENU, -1);
					mainScreen.nextScreen(mainScreen.SCREEN_MENU, mainScreen.MENU_SHOP, ScreenMain.GAME_MAIN);
				}
			}
			break;
		case Game.BONUS_MIDDLE:
			if (Bonus.getInstance().getValue(Bonus.DELETE_DOT) > 0) {
				if (!bDeleteDot)
					bDeleteDot = true;
				else
					bDeleteDot = false;
			} else {
				mainScreen.playMusic(Sounds.MUSIC_MENU, -1);
				mainScreen.nextScreen(mainScreen.SCREEN_MENU, mainScreen.MENU_SHOP, ScreenMain.GAME_MAIN);
			}
			break;
		case Game.BONUS_RIGHT:
			if (Bonus.getInstance().getValue(Bonus.DELETE_COLOR) > 0) {
				if (!bDeleteColor)
					bDeleteColor = true;
				else
					bDeleteColor = false;
			} else {
				mainScreen.playMusic(Sounds.MUSIC_MENU, -1);
				mainScreen.nextScreen(mainScreen.SCREEN_MENU, mainScreen.MENU_SHOP, ScreenMain.GAME_MAIN);
			}
			break;

		}
	}

	/**
	 * Directions move the selector or extend the path, and the fire action either starts a path,
	 * removes a held path of two or more dots, applies an armed delete bonus, or activates the
	 * bonus under the selector.
	 */
	public void keyReleased(int keyCode) {

		if (!bFallAnimInProgress && !bAminStartBoard && !bGameOver) {
			if (Keys.isActionGeneratedByKey(3, keyCode))
				handleKeyDirection(Defs.DIR_LEFT);
			else if (Keys.isActionGeneratedByKey(4, keyCode))
				handleKeyDirection(Defs.DIR_RIGHT);
			else if (Keys.isActionGeneratedByKey(1, keyCode))
				handleKeyDirection(Defs.DIR_UP);
			else if (Keys.isActionGeneratedByKey(2, keyCode))
				handleKeyDirection(Defs.DIR_DOWN);
			else if (Keys.isActionGeneratedByKey(5, keyCode)) {
				// Applying an armed delete bonus returns early, so bSelected is not toggled and no
				// path is started from that press.
				if (selectorPos >= 0) {
					if (!bSelected) {
						if (bDeleteDot) {
							removeDotFromBonus();
							orderBoard();
							return;
						} else if (bDeleteColor) {
							removeColorFromBonus();
							orderBoard();
							return;
						}
						resetSelectedDots();
						addDotToSelected(selectorPos);
					} else {
						// A single-dot path is simply dropped; removing two or more dots also
						// costs a move in moves mode.
						if (getSelectedSize() > 1) {
							deleteSelectedDots();
							orderBoard();
						}
						resetSelectedDots();
					}

					bSelected = !bSelected;
					bRectangle = false;
				} else
					handleClickOnBonusItem(selectorPos);
			}

			// Key 7 and key 17 toggle the delete-dot and delete-colour bonuses, but only when no
			// path is held and a charge remains; key 18 uses the left bonus directly.
			if (Keys.isKeyPressed(7)) {
				if (!bSelected && Bonus.getInstance().getValue(Bonus.DELETE_DOT) > 0) {
					bDeleteDot = !bDeleteDot ? true : false;
				}
			} else if (Keys.isKeyPressed(17)) {
				if (!bSelected && Bonus.getInstance().getValue(Bonus.DELETE_COLOR) > 0) {
					bDeleteColor = !bDeleteColor? true : false;
				}
			} else if (Keys.isKeyPressed(18)) {
				handleClickOnBonusItem(BONUS_LEFT);
			}
		}
	}

	/**
	 * A touch on a cell moves the selector there and starts a new one-dot path, replacing any
	 * earlier path.
	 */
	public void pointerPressed(int x, int y) {
		if (!bFallAnimInProgress && !bAminStartBoard && !bGameOver)
			if (rectBoardWhole.contains(x, y))
				for (int i = 0; i < Defs.DEF_ROWS; i++) {
					for (int j = 0; j < Defs.DEF_COLS; j++) {
						if (rectBoard[i][j].contains(x, y)) {
							selectorPos = i + j * 10;
							bSelected = true;
							resetSelectedDots();
							addDotToSelected(selectorPos);
						}
					}
				}
	}

	/**
	 * Extends the path toward the finger one step at a time. Only a cell in the same row or the
	 * same column as the last path entry counts; diagonal moves are ignored. The step goes through
	 * handleKeyDirection, so it still requires a matching colour and handles backtracking and
	 * rectangle closing. Disabled while a delete bonus is armed.
	 */
	public void pointerDragged(int x, int y) {
		if (!bDeleteColor && !bDeleteDot)
			if (!bFallAnimInProgress && !bAminStartBoard && !bGameOver)
				if (bSelected)
					if (rectBoardWhole.contains(x, y)) {
						// The last path entry, unpacked: % 10 gives its row (stored in lastPosX)
						// and / 10 its column (lastPosY), which is why row i is compared with
						// lastPosX below.
						int lastPosX = selectedDots[getNextSelectedPointer()-1]
								%10;
						int lastPosY = selectedDots[getNextSelectedPointer()-1]
								/10;
						for (int i = 0; i < Defs.DEF_ROWS; i++) {
							for (int j = 0; j < Defs.DEF_COLS; j++) {
								if (rectBoard[i][j].contains(x, y)) {
									if (i != lastPosX && j != lastPosY) {
										return;
									}
									if (i != lastPosX) {
										if (i > lastPosX) {
											handleKeyDirection(Defs.DIR_DOWN);
										} else {
											handleKeyDirection(Defs.DIR_UP);
										}
									} else if (j != lastPosY) {
										if (j > lastPosY) {
											handleKeyDirection(Defs.DIR_RIGHT);
										} else {
											handleKeyDirection(Defs.DIR_LEFT);
										}
									}

								}
							}
						}
					}
	}

	/**
	 * Lifting the finger removes a path of 2 or more dots. A tap outside the bonus icons spends an
	 * armed delete bonus on the current selector cell, when that is a cell. Nothing else is done
	 * while dots fall, during the intro or after game over.
	 */
	public void pointerReleased(int x, int y) {
		if (!bFallAnimInProgress && !bAminStartBoard && !bGameOver) {
			if (getSelectedSize() > 1) {
				deleteSelectedDots();
				orderBoard();
			}
			resetSelectedDots();
			bSelected = false;
			bRectangle = false;
				
		}
		// Checked again because removing a path starts a fall animation through orderBoard, and
		// can end a moves game, so a release that completes a path does not also trigger a bonus.
		if (bFallAnimInProgress || bAminStartBoard || bGameOver)
			return;
		
		if (rectBonusLeft.contains(x,y)){
			handleClickOnBonusItem(Game.BONUS_LEFT);
			mainScreen.playSfx(Sounds.SOUND_BOOST_TIME_MOVES);

		}
		else if (rectBonusMiddle.contains(x,y)){
			handleClickOnBonusItem(Game.BONUS_MIDDLE);
		}
		else if (rectBonusRight.contains(x,y)){
			handleClickOnBonusItem(Game.BONUS_RIGHT);
		}
		else if (!bSelected && selectorPos >= 0) {
			if (bDeleteDot) {
				removeDotFromBonus();
				mainScreen.playSfx(Sounds.SOUND_BOOST_DOT);
				orderBoard();

			} else if (bDeleteColor) {
				removeColorFromBonus();
				mainScreen.playSfx(Sounds.SOUND_BOOST_COLOR);
				orderBoard();
			}
		}
	}

	/**
	 * Refills every column: rows are scanned from the bottom up, and each empty cell pulls the
	 * column down until it holds a dot, so nulls further up are met again and filled on the way.
	 */
	private void orderBoard() {
		for (int i = 0; i < Defs.DEF_COLS; i++)
			for (int j = Defs.DEF_ROWS - 1; j >= 0; j--) {
				if (board[j][i] == Defs.BYTE_NULL) {
					moveDotsDown(j, i);
				}
			}
	}

	/**
	 * Each pass shifts the part of the column above row down by one, queues falls for rows 0 to
	 * row, and spawns a random dot at the top; it repeats while the target cell is still empty,
	 * for example twice when two stacked cells were cleared.
	 */
	private void moveDotsDown(int row, int col) {
		while (board[row][col] == Defs.BYTE_NULL) {
			for (int i = row; i > 0; i--) {
				board[i][col] = board[i - 1][col];
				animateFall(row - i, col, 1);
			}
			animateFall(row, col, 1);
			spawnNewDot(col);
		}

	}

	private void spawnNewDot(int col) {
		Logger.l("spawn new dot");
		board[0][col] = (byte) (RandomNum.getRandomUInt(Defs.TYPE_TOTAL));
		animateFall(0, col, 1);
	}

	/**
	 * Records the rectangle's current y as the target and lifts the rectangle by n cell heights;
	 * updateFallAnim then walks it back. If all 100 slots are busy, the call is dropped and the
	 * rectangle is not lifted.
	 */
	private void animateFall(int row, int col, int n) {
		int index = getNextFreeAnimSlot();
		if (index != -1) {
			fallAnimations[index][ANIM_ROW] = row;
			fallAnimations[index][ANIM_COL] = col;

			fallAnimations[index][ANIM_TARGET_POS] = rectBoard[row][col].y;
			fallAnimations[index][ANIM_STATE] = 1;
			bFallAnimInProgress = true;

			rectBoard[row][col].y -= iCellH * n;
		}
	}

	private int getNextFreeAnimSlot() {
		for (int i = 0; i < fallAnimations.length; i++) {
			if (fallAnimations[i][ANIM_STATE] == 0) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Without a path, this only moves the selector. With a path, it moves only onto a neighbour of
	 * the same type (an off-board neighbour reads as BYTE_NULL and blocks the move). The new cell
	 * is then added, or the last dot is dropped when the move returns to the previous entry, or
	 * the path is closed as a rectangle once by re-adding a visited cell; any other revisit is
	 * undone by restoring oldPos.
	 */
	private void handleKeyDirection(int direction) {
		if (!bSelected)
			moveSelector(direction);
		else
			if (getDotValue(selectorPos) == getNearDotValue(selectorPos,
					direction)) {
				
				int oldPos = selectorPos;
				moveSelector(direction);
				
				if (!isInSelected(selectorPos)) {
					addDotToSelected(selectorPos);
					playConnectionSoundAdd();
				} else if (selectedDots[getNextSelectedPointer() - 2]  == selectorPos) {
					removeDotFromSelected(oldPos);
					playConnectionSoundRemove();
				} else if (!bRectangle) {
					addDotToSelected(selectorPos);
					bRectangle = true;
					mainScreen.playSfx(Sounds.SOUND_CONN_SQUARE);
				} else {
					selectorPos = oldPos;
				}
			}
	}


	/**
	 * The pitch rises with path length: the id is SOUND_CONN2 + size - 1, clamped to the range
	 * SOUND_CONN2 to SOUND_CONN13 (a 2-dot path plays SOUND_CONN2 + 1).
	 */
	private void playConnectionSoundAdd() {
		if (getSelectedSize() > 1) {
			int soundId = Sounds.SOUND_CONN2 + getSelectedSize() - 1;
			if (soundId < Sounds.SOUND_CONN2) {
				soundId = Sounds.SOUND_CONN2;
			}
			if (soundId > Sounds.SOUND_CONN13) {
				soundId = Sounds.SOUND_CONN13;
			}
			mainScreen.playSfx(soundId);
		}
	}

	/**
	 * Called after the removal, so the sound matches the shortened path; an empty path plays
	 * nothing.
	 */
	private void playConnectionSoundRemove() {
		if (getSelectedSize() > 0) {
			int soundId = Sounds.SOUND_CONN2 + getSelectedSize() - 1;
			if (soundId < Sounds.SOUND_CONN2) {
				soundId = Sounds.SOUND_CONN2;
			}
			if (soundId > Sounds.SOUND_CONN13) {
				soundId = Sounds.SOUND_CONN13;
			}
			mainScreen.playSfx(soundId);
		}
	}

	/**
	 * The colour is read before any cell is cleared, since the rectangle sweep below needs it.
	 * Game over is only flagged here; the cells are still cleared and the outro runs from update.
	 */
	private void deleteSelectedDots() {
		byte color = board[selectedDots[0] % 10][selectedDots[0] / 10];
		addScore(getSelectedSize(), (!bRectangle));

		if (gameType == Defs.MODE_MOVES) {
			iMoves--;
			strLeftTop = iMoves + "";
			if (iMoves == 0)
				gameOver();
		}
		for (int i = 0; i < selectedDots.length; i++)
			if (selectedDots[i] != Defs.BYTE_NULL) {
				board[selectedDots[i] % 10][selectedDots[i] / 10] = Defs.BYTE_NULL;
			}
		if (bRectangle) {
			// a closed rectangle also removes every dot of the same color
			for (int i = 0; i < Defs.DEF_ROWS; i++) {
				for (int j = 0; j < Defs.DEF_COLS; j++) {
					if (board[i][j] == color) {
						board[i][j] = Defs.BYTE_NULL;
					}
				}
			}
		}
	}

	/**
	 * Counts entries up to the first BYTE_NULL, so a rectangle path counts its repeated closing
	 * cell once more.
	 */
	private int getSelectedSize() {
		int i = 0;
		while (i < selectedDots.length && selectedDots[i] != Defs.BYTE_NULL) {
			i++;
		}
		return i;
	}

	/**
	 * Handles the selector while it is on the bonus row, or stepping onto or off it. Left and
	 * right cycle through the icons (only middle and right in endless mode) and are locked while a
	 * delete bonus is armed. Up returns to the bottom row in column 0, 2 or 4; down from the bonus
	 * row wraps to the top row of those columns.
	 */
	private void moveBonuses(int direction) {
		switch (direction) {

		case Defs.DIR_LEFT:
			if (!bDeleteColor && !bDeleteDot)
				if (gameType != Defs.MODE_ENDLESS) {
					if (selectorPos < BONUS_LEFT)
						selectorPos++;
					else {
						selectorPos = BONUS_RIGHT;
					}
				} else {
					if (selectorPos == BONUS_MIDDLE)
						selectorPos = BONUS_RIGHT;
					else {
						selectorPos = BONUS_MIDDLE;
					}
				}
			break;
		case Defs.DIR_RIGHT:
			if (!bDeleteColor && !bDeleteDot) {
				if (selectorPos > BONUS_RIGHT) {
					selectorPos--;
				} else {
					if (gameType != Defs.MODE_ENDLESS) {
						selectorPos = BONUS_LEFT;
					} else {
						selectorPos = BONUS_MIDDLE;
					}
				}
			}
			break;
		case Defs.DIR_UP:
			if (selectorPos == BONUS_LEFT)
				selectorPos = 5;
			else if (selectorPos == BONUS_MIDDLE)
				selectorPos = 25;
			else if (selectorPos == BONUS_RIGHT)
				selectorPos = 45;
			break;
		case Defs.DIR_DOWN:
			// From the bottom row of the board, columns 0-1 lead to the left icon, 2-3 to the
			// middle and 4-5 to the right (in endless mode, columns 0-2 to the middle). An armed
			// bonus jumps to its own icon instead.
			if (selectorPos >= 0) {
				if (!bDeleteColor && !bDeleteDot) {
					if (gameType != Defs.MODE_ENDLESS) {
						if (selectorPos < 20)
							selectorPos = BONUS_LEFT;
						else if (selectorPos < 40)
							selectorPos = BONUS_MIDDLE;
						else if (selectorPos < 60)
							selectorPos = BONUS_RIGHT;
					} else {
						if (selectorPos < 30)
							selectorPos = BONUS_MIDDLE;
						else if (selectorPos < 60)
							selectorPos = BONUS_RIGHT;
					}
				} else {
					if (bDeleteColor)
						selectorPos = BONUS_RIGHT;
					else if (bDeleteDot)
						selectorPos = BONUS_MIDDLE;

				}
			} else if (selectorPos == BONUS_LEFT)
				selectorPos = 0;
			else if (selectorPos == BONUS_MIDDLE)
				selectorPos = 20;
			else if (selectorPos == BONUS_RIGHT)
				selectorPos = 40;
			break;

		}
	}

	/**
	 * Moves the packed selector with wraparound: left from column 0 adds 50, right from column 5
	 * keeps only the row, and up from row 0 jumps to the last row of the same column (40 becomes
	 * 40 + DEF_ROWS - 1). Down past row 5, or any move on the bonus row, is delegated to
	 * moveBonuses.
	 */
	public void moveSelector(int direction) {
		switch (direction) {

		case Defs.DIR_LEFT:
			if (selectorPos >= 0) {
				if (selectorPos > 9)
					selectorPos -= 10;
				else
					selectorPos += 50;
			} else
				moveBonuses(Defs.DIR_LEFT);
			break;

		case Defs.DIR_RIGHT:
			if (selectorPos >= 0) {
				if (selectorPos < 50)
					selectorPos += 10;
				else
					selectorPos %= 10;
			} else
				moveBonuses(Defs.DIR_RIGHT);
			break;
		case Defs.DIR_UP:
			if (selectorPos >= 0) {
				if (selectorPos % 10 > 0) {
					selectorPos--;
				} else {
					selectorPos = selectorPos / 10 * 10 + Defs.DEF_ROWS - 1;
				}
			} else
				moveBonuses(Defs.DIR_UP);
			break;

		case Defs.DIR_DOWN:
			if (selectorPos % 10 < 5 && selectorPos >= 0)
				selectorPos++;
			else
				moveBonuses(Defs.DIR_DOWN);
			break;
		}
		Logger.l("slctr pos: " + selectorPos);
	}

	/**
	 * The blink animation restarts from frame offset 0 whenever a new path begins.
	 */
	private void addDotToSelected(int selectedPos) {
		if (getSelectedSize() == 0)
			selectedAnimStep = 0;
		selectedDots[getNextSelectedPointer()] = selectedPos;
	}

	/**
	 * Clears only the selector cell; no score or move is counted, and the caller refills the
	 * board.
	 */
	private void removeDotFromBonus() {
		board[selectorPos % 10][selectorPos / 10] = Defs.BYTE_NULL;
		bDeleteDot = false;
		Bonus.getInstance().subtractBonus(Bonus.DELETE_DOT, 1);
		return;
	}

	/**
	 * Clears every cell holding the selector's type, refills the board, then disarms the bonus and
	 * spends a charge; like the dot bonus, it adds no score.
	 */
	private void removeColorFromBonus() {
		int color = board[selectorPos % 10][selectorPos / 10];
		for (int i = 0; i < Defs.DEF_COLS; i++) {
			for (int j = 0; j < Defs.DEF_ROWS; j++) {
				if (board[j][i] == color) {
					board[j][i] = Defs.BYTE_NULL;
				}
			}
		}
		orderBoard();
		bDeleteColor = false;
		Bonus.getInstance().subtractBonus(Bonus.DELETE_COLOR, 1);
		return;
	}

	/**
	 * Searches from the end, so when a cell appears twice the closing entry is removed first; the
	 * rectangle flag is then recomputed from whether any duplicate remains.
	 */
	private void removeDotFromSelected(int slctrPos) {
		int i = selectedDots.length - 1;
		while (i >= 0)
			if (selectedDots[i] == slctrPos) {
				selectedDots[i] = Defs.BYTE_NULL;
				bRectangle = checkDublicates();
				break;
			} else
				i--;
	}

	/**
	 * True when any non-null packed position occurs twice in the path, which is exactly the
	 * closed-rectangle case.
	 */
	public boolean checkDublicates() {
		for (int i = 0; i < selectedDots.length; i++) {

			for (int j = 0; j < selectedDots.length; j++) {
				if (selectedDots[i] == selectedDots[j] && i != j
						&& selectedDots[i] != Defs.BYTE_NULL) {
					return true;
				}
			}
		}
		return false;
	}

	private int getSelectedDotIndex(int slctrPos) {
		for (int i = 0; i < selectedDots.length; i++) {
			if (selectedDots[i] == slctrPos) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Index of the first free entry, or 0 when all 40 entries are used.
	 */
	private int getNextSelectedPointer() {
		for (int i = 0; i < selectedDots.length; i++) {
			if (selectedDots[i] == Defs.BYTE_NULL) {
				return i;
			}
		}
		return 0;
	}

	private byte getDotValue(int slctrPos) {
		return board[slctrPos % 10][slctrPos / 10];
	}

	private boolean isInSelected(int slctrPos) {

		for (int i = 0; i < selectedDots.length; i++) {
			if (selectedDots[i] == slctrPos) {
				return true;
			}
		}
		return false;
	}

	/**
	 * A plain path scores one point per dot. A rectangle first discounts its repeated closing
	 * entry, then scores 10 for four dots plus 4 for each dot beyond four: a 2x2 square (5
	 * entries) gives 10, and a loop of 6 distinct dots (7 entries) gives 10 + 2 * 4 = 18.
	 */
	private void addScore(int size, boolean bNormal) {
		Logger.l("count " + size);
		if (bNormal)
			iScore += size;
		else {
			size -= 1;
			if (size == 4)
				iScore += 10;
			else
				iScore +=10+ (size-4)*4;
		}
		strRightTop = iScore + "";
	}

	/**
	 * Reads from the selectorPos field rather than the argument; a neighbour outside the board
	 * yields BYTE_NULL.
	 */
	private int getNearDotValue(int slctrPos, int direction) {
		byte value = Defs.BYTE_NULL;
		switch (direction) {

		case Defs.DIR_LEFT:
			int row = selectorPos % 10;
			int col = selectorPos / 10 - 1;
			if (col >= 0)
				value = board[row][col];
			break;
		case Defs.DIR_RIGHT:
			row = selectorPos % 10;
			col = selectorPos / 10 + 1;
			if (col < Defs.DEF_COLS)
				value = board[row][col];
			break;
		case Defs.DIR_UP:
			row = selectorPos % 10 - 1;
			col = selectorPos / 10;
			if (row >= 0)
				value = board[row][col];
			break;

		case Defs.DIR_DOWN:
			row = selectorPos % 10 + 1;
			col = selectorPos / 10;
			if (row < Defs.DEF_ROWS)
				value = board[row][col];
			break;
		}
		return value;
	}

	/**
	 * Starts the outro; the result screen is shown by gameOverToScreen only after
	 * updateEndBoardAnim finishes.
	 */
	private void gameOver() {
		bGameOver = true;
		bQuitAnim = true;
		defaultStartAnimStep = iCellH >> 3;
		return;
	}

	/**
	 * Adds this round's score to the saved total, then plays the game-over music and switches to
	 * the game-over screen.
	 */
	private void gameOverToScreen() {
		changeTotalScoreAndSave(iScore);
		
			mainScreen.playMusic(Sounds.MUSIC_GAMEOVER, 1);
			mainScreen.nextScreen(mainScreen.SCREEN_GAME, ScreenMain.GAME_OVER, ScreenMain.GAME_MAIN);
	}

	/**
	 * Order per tick: the intro slide, falling dots, the mode clock, the selected-dot blink and
	 * the outro slide. l is elapsed time in milliseconds, which calculateTime adds to or subtracts
	 * from iTime.
	 */
	public void update(long l) {
		updateStartBoardAnim(l);
		updateFallAnim(l);
		updateTopBarValues(l);
		updateSelectedAnimation(l);
		updateEndBoardAnim(l);
	}

	long lCounter = 0;

	/**
	 * Advances the blink once per 100 ms of accumulated time while a path exists: 0, 5, 10, 15,
	 * 20, then back to 0.
	 */
	private void updateSelectedAnimation(long l) {

		if (getSelectedSize() > 0) {
			lCounter += l;
			if (lCounter >= 100) {
				if (selectedAnimStep < 20)
					selectedAnimStep += 5;
				else
					selectedAnimStep -= 20;
				lCounter = 0;
			}
		}
	}

	/**
	 * The bonus row and the top bar slide in together with an accelerating step, for example 4, 5,
	 * 6 px for a 32 px cell. Once the top bar reaches 0, the step resets and the dots drop into
	 * place; when they land, the intro flag clears and the clock starts.
	 */
	private void updateStartBoardAnim(long l) {
		if (bAminStartBoard) {
			if (iAnimBonusesOff > 0) {
				iAnimBonusesOff -= defaultStartAnimStep;
				defaultStartAnimStep++;
				if (iAnimBonusesOff < 0)
					iAnimBonusesOff = 0;
			}
			if (iAnimTopBarOff > 0) {
				iAnimTopBarOff -= defaultStartAnimStep;
				defaultStartAnimStep++;
				if (iAnimTopBarOff < 0) {
					iAnimTopBarOff = 0;
					defaultStartAnimStep = iCellH >> 3;
				}
			} else {
				if (iAminStartDiff > 0) {

					iAminStartDiff -= defaultStartAnimStep;
					defaultStartAnimStep++;
					if (iAminStartDiff <= 0)
						iAminStartDiff = 0;

				} else {
					iAminStartDiff = 0;
					bAminStartBoard = false;
					bCalculateTime = true;
				}
			}
		}
	}

	/**
	 * Mirrors the intro: the bonus row slides off the bottom and the top bar off the top, then the
	 * dots sink by a full board height. Clearing bQuitAnim before gameOverToScreen ensures the
	 * screen change happens once.
	 */
	private void updateEndBoardAnim(long l) {
		if (bQuitAnim) {
			if (iAnimBonusesOff < (MainCanvas.HEIGHT - bonusY)) {
				iAnimBonusesOff += defaultStartAnimStep;
				defaultStartAnimStep++;
				if (iAnimBonusesOff > (MainCanvas.HEIGHT - bonusY))
					iAnimBonusesOff = (MainCanvas.HEIGHT - bonusY);
			}
			if (iAnimTopBarOff < iTopTextY + ScreenMain.sprGameIcons.getHeight()) {
				iAnimTopBarOff += defaultStartAnimStep;
				defaultStartAnimStep++;
				if (iAnimTopBarOff > iTopTextY
						+ ScreenMain.sprGameIcons.getHeight()) {
					iAnimTopBarOff = iTopTextY
							+ ScreenMain.sprGameIcons.getHeight();
					defaultStartAnimStep = iCellH >> 3;
				}
			} else {
				if (iAminStartDiff < iCellH * Defs.DEF_ROWS) {

					iAminStartDiff += defaultStartAnimStep;
					defaultStartAnimStep++;
					if (iAminStartDiff >= iCellH * Defs.DEF_ROWS)
						iAminStartDiff = iCellH * Defs.DEF_ROWS;

				} else {
					bQuitAnim = false;
					gameOverToScreen();

				}
			}
		}
	}

	/**
	 * Recomputes bFallAnimInProgress each tick from the active slots. An active rectangle moves
	 * down a quarter cell per tick while above its target; on the first tick it is no longer above
	 * it, it is snapped to the target and its slot is freed.
	 */
	private void updateFallAnim(long l) {
		bFallAnimInProgress = false;
		for (int i = 0; i < fallAnimations.length; i++) {
			if (fallAnimations[i][ANIM_STATE] == 1) {
				bFallAnimInProgress = true;
				if (rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y < fallAnimations[i][ANIM_TARGET_POS]) {
					if (rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y >= fallAnimations[i][ANIM_TARGET_POS]) {
						rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y = fallAnimations[i][ANIM_TARGET_POS];
						fallAnimations[i][ANIM_STATE] = 0;
						Logger.l("nastavujem MULU +-+-+-++++++++++++");
					} else
						rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y += iCellH >> 2;
				} else {
					rectBoard[fallAnimations[i][ANIM_ROW]][fallAnimations[i][ANIM_COL]].y = fallAnimations[i][ANIM_TARGET_POS];
					fallAnimations[i][ANIM_STATE] = 0;
				}

			}
		}
	}

	/**
	 * Formats whole seconds as mm:ss with zero padding: 75 gives 01:15, 9 gives 00:09 and 600
	 * gives 10:00; minutes of 100 or more are printed in full.
	 */
	public String convertTimeToString(int totalSeconds) {

		int minutes, seconds;
		minutes = totalSeconds / 60;
		seconds = totalSeconds % 60;

		String retStr = "";
		if (minutes > 0) {

			if (minutes < 10)
				retStr += "0" + minutes + ":";
			else
				retStr += minutes + ":";

			if (seconds < 10)
				retStr += "0" + seconds;
			else
				retStr += seconds;
		} else {
			if (seconds < 10)
				retStr += "00:0" + seconds;

			else
				retStr += "00:" + seconds;
		}
		return retStr;

	}

	/**
	 * Runs only after the intro has set bCalculateTime. Time mode counts down and ends the game at
	 * zero or below; endless mode counts up without a limit.
	 */
	private void calculateTime(long lDt) {
		if (bCalculateTime)
			if (gameType == Defs.MODE_TIME) {
				iTime = (int) (iTime - lDt);
				strLeftTop = convertTimeToString(iTime / 1000);
				if (iTime <= 0) {
					bCalculateTime = false;
					gameOver();
				}
			} else if (gameType == Defs.MODE_ENDLESS) {
				iTime = (int) (iTime + lDt);
				strLeftTop = convertTimeToString(iTime / 1000);
			}
	}

	private void updateTopBarValues(long l) {
		if (gameType != Defs.MODE_MOVES)
			calculateTime(l);
	}

	/**
	 * Loads the profile before adding, so the score is added to the total last saved, then writes
	 * it back.
	 */
	public void changeTotalScoreAndSave(int iValue) {
		Profile.load();
		
		Profile.iTotalScore += iValue;
		Profile.save();
	}
}
