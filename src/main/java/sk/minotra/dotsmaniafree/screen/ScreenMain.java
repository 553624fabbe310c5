/*
 * Runs the menus, prompts and overlays around gameplay: intro logo, language and music prompts,
 * main menu, instructions, about, quit, game-type list, shop, pause, confirmations, tutorial and
 * game-over. It does this as a two-level state machine keyed by screen and subScreen, and it
 * forwards ticks, painting and input to a Game instance while the state is GAME_MAIN. The host
 * calls update each tick, paint on repaint, and the key and pointer callbacks. Input usually calls
 * startAnimation to record a target state. updateAnimations slides shared offsets each tick and,
 * once they reach their limits, calls nextScreen or play. nextScreen sets the new state, starts
 * the matching in-animation and refreshes the strings through setTexts, so the paint methods only
 * read fields prepared there.
 */
package sk.minotra.dotsmaniafree.screen;

import android.graphics.Bitmap;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

import sk.minotra.dotsmaniafree.MainCanvas;
import sk.minotra.dotsmaniafree.Profile;
import sk.minotra.dotsmaniafree.Resources;
import sk.minotra.dotsmaniafree.Sounds;
import sk.minotra.dotsmaniafree.X;
import sk.minotra.dotsmaniafree.fx.SoundManager;
import sk.minotra.dotsmaniafree.game.Bonus;
import sk.minotra.dotsmaniafree.game.Defs;
import sk.minotra.dotsmaniafree.game.Game;
import sk.minotra.dotsmaniafree.graphics.GFont;
import sk.minotra.dotsmaniafree.text.PreparedText;
import sk.minotra.dotsmaniafree.util.Keys;
import sk.minotra.dotsmaniafree.util.Rectangle;

/**
 * Layout rectangles, fonts and sprites are built in stages: initGraphics, then initIntro, then
 * init. No menu can be painted or animated before init has run, because the offsets and item
 * rectangles are created there.
 */
public class ScreenMain implements IScreen {
	// menu types
	public final byte SCREEN_INTRO = 0;
	/**
	 * The screen field holds one of these three codes, and subScreen holds a code from the
	 * matching group below. Each group restarts at 0, so the value 2 means INTRO_LOGO_INLOGIC,
	 * MENU_ABOUT or GAME_PAUSE depending on screen. prevScreen mixes codes from every group.
	 */
	public final byte SCREEN_MENU = 1;
	public final byte SCREEN_GAME = 2;

	// intro states
	public final byte INTRO_INIT_GRAPHICS = 0;
	/**
	 * update runs the two loading states once each, and each advances itself through nextScreen.
	 * The logo state waits out DELAY_TIME before calling init.
	 */
	public final byte INTRO_INIT = 1;
	public final byte INTRO_LOGO_INLOGIC = 2;
	public final byte INTRO_LANGUAGE = 3;
	public final byte INTRO_ENABLE_MUSIC = 4;

	// menu states
	public final byte MENU_MAIN = 0;
	/**
	 * The menu states that show lists (MENU_MAIN, MENU_SELECT_GAMETYPE, MENU_SHOP) reset
	 * iSelectedMenuItem when entered. MENU_INSTRUCTIONS, MENU_ABOUT and MENU_QUIT only slide in
	 * the top bar and soft keys.
	 */
	public final byte MENU_INSTRUCTIONS = 1;
	public final byte MENU_ABOUT = 2;
	public final byte MENU_QUIT = 3;
	public final byte MENU_SELECT_GAMETYPE = 4;
	public final byte MENU_SHOP = 5;

	// menu items
	final byte ID_MENU_PLAY = 0;
	/**
	 * Row indexes for the main menu. They index strTextMenu, rectMenuItems and menuItemsFrames,
	 * and ID_MENU_ITEMS_TOTAL becomes iMenuItemsTotal in initTexts.
	 */
	final byte ID_MENU_INSTRUCTIONS = 1;
	final byte ID_MENU_ABOUT = 2;
	final byte ID_MENU_SOUND = 3;
	final byte ID_MENU_ITEMS_TOTAL = 4;

	/**
	 * Pause rows use the same strTextMenu array as the other lists. setTexts rewrites the entries
	 * for the state being entered, so each list shows what it last wrote.
	 */
	final byte ID_PAUSE_RESTART = 0;
	final byte ID_PAUSE_INSTRUCTIONS = 1;
	final byte ID_PAUSE_SOUND = 2;
	final byte ID_PAUSE_SHOP = 3;
	byte ID_PAUSE_ITEMS_TOTAL = 4;

	/**
	 * Rows of the game-type list. Picking one of the first three either opens the tutorial for
	 * that mode or starts the game; picking the fourth opens the shop.
	 */
	final byte ID_SELECT_MOVES = 0;
	final byte ID_SELECT_TIME = 1;
	final byte ID_SELECT_ENDLESS = 2;
	final byte ID_SELECT_SHOP = 3;
	final byte ID_SELECT_TOTAL = 4;	
	
	/**
	 * Shop rows. Each index picks the Bonus type, the Defs price string and the label drawn by
	 * paintShopItem, and the same index picks what a purchase adds.
	 */
	final byte ID_SHOP_MOVES = 0;
	final byte ID_SHOP_TIME = 1;
	final byte ID_SHOP_DOTS = 2;
	final byte ID_SHOP_COLOR = 3;
	final byte ID_SHOP_TOTAL = 4;	
	
	// images
	public static Image imgTitle;
	/**
	 * The three images come from initGraphics. imgPause also defines the bottom-right tap area
	 * checked by isMenuPausePressed.
	 */
	public static Image imgInlogic;
	public static Image imgPause;

	// sprites
	public static Sprite sprLanguage;
	/**
	 * Sprites are loaded together in initGraphics and shared by every paint method. Methods
	 * reposition and re-frame them before each draw, so no method can rely on a sprite's previous
	 * position or frame. sprLanguage is freed and set to null at the end of init.
	 */
	public static Sprite sprBorder;
	public static Sprite sprDots;
	public static Sprite sprArrows;
	public static Sprite sprFkIcons;
	public static Sprite sprMenuIcons;
	public static Sprite sprGameIcons;

	// logic types
	public static final byte GAME_MAIN = 0;
	/**
	 * Sub-states of SCREEN_GAME. Only GAME_MAIN passes update, paint, key releases and pointer
	 * events on to game; the others are overlays drawn and handled here.
	 */
	public static final byte GAME_OVER = 1;
	public static final byte GAME_PAUSE = 2;
	public static final byte GAME_RESET_MESSAGE = 3;
	public static final byte GAME_QUIT_MESSAGE = 4;
	public static final byte GAME_TUTORIAL = 5;

	// tutorial is shown before the first game of each type
	public static boolean bTutorialEndless;
	/**
	 * init sets all three flags to true. Picking a mode from the game-type list clears its flag
	 * before the tutorial opens, so the tutorial shows once per mode after each init.
	 */
	public static boolean bTutorialMoves;
	public static boolean bTutorialTime;

	/**
	 * Milliseconds the intro logo stays up. update subtracts the tick length from delay, and any
	 * key or pointer release during the logo cuts what remains to 100.
	 */
	private static final int DELAY_TIME = 3000;

	private static String[] langCodes = new String[] { "en", "de", "fr", "es", "pt" };

	/**
	 * Sizes rectLanguages and bounds the flag paint and tap loops. It must match the length of
	 * LANGUAGES and the five rectangles built in initIntro.
	 */
	private static final int MAX_LANGUAGES = 5;

	// sprite frames of the language flags
	private static final int[] LANGUAGES = { 0, 1, 2, 3, 4 };

	// scene
	private int screen;

	// subscene
	public int subScreen;

	// previous scene
	int prevScreen;

	// fonts
	public GFont fontMain;
	/**
	 * fontMain and fontSmall are taken from Resources in initGraphics. Nearly all layout sizes are
	 * derived from their heights.
	 */
	public GFont fontSmall;

	/**
	 * Centred box for one-message screens, sized in initIntro. setTitleCenter changes its height
	 * per wrapped line, and its width sets the wrap width.
	 */
	private Rectangle rectTitleCenter;

	// menu items
	private int iMenuItemsTotal;
	/**
	 * Row count of the main menu, copied from ID_MENU_ITEMS_TOTAL by initTexts. It must be set
	 * before init, which sizes rectMenuItems and menuItemsFrames from it.
	 */
	private int iSelectedLanguage;
	/**
	 * Highlighted row in whichever list is showing. nextScreen resets it to 0 for list screens,
	 * changeSelectedMenuItem wraps it, and tap handlers set it to the tapped row.
	 */
	public int iSelectedMenuItem;
	private int iShiftDirection;
	private int iShiftStep;
	/**
	 * Horizontal offset added to the highlighted menu or shop row, applied only while no slide
	 * animation runs. initIntro sets it to 0.
	 */
	public int iShiftX;

	/**
	 * Animation offsets measured from each element's rest position. 0 means at rest, and the
	 * values init assigns mean fully out of view. In-animations shrink them to 0 and
	 * out-animations grow them back to those limits.
	 */
	int iFkAnimOffY;
	int iMenuAnimOffX;
	int iMenuAnimLogoOffY;
	/**
	 * At most one of these is meant to be set at a time. While either is true, keyReleased and
	 * pointerReleased ignore input, and menu rows drop the highlight shift.
	 */
	private boolean bInAnimation;
	private boolean bOutAnimation;

	/**
	 * Top-bar offset, hidden at the height of sprMenuIcons. The shop offsets that follow work the
	 * same way: item icons slide horizontally by iShopItemOff, and prices and cups slide by
	 * iShopPriceOff.
	 */
	int iTopBarAnimOffY;
	int iShopItemOff;
	int iShopPriceOff;
	/**
	 * X of the cup icon in shop rows, computed once in init. It leaves room for a three-digit
	 * price between the cup and the item icon.
	 */
	int iShopItemCupX;

	/**
	 * Built in init from the sprite and title heights. Touch handlers test these same rectangles,
	 * so what is drawn and what can be tapped stay aligned.
	 */
	Rectangle rectMenuItems[]; // rectangles of active menu items
	Rectangle rectTopBar;
	Rectangle rectPauseItems[]; // rectangles of active menu items
	Rectangle rectSelectGameItems[]; // rectangles of active menu items
	Rectangle rectShopItems[]; // rectangles of active menu items
	/**
	 * sprMenuIcons frame for each row, indexed like the rows themselves and filled in init.
	 */
	int menuItemsFrames[];
	int pauseItemsFrames[];
	int selectGameItemsFrames[];
	int shopItemsFrames[];

	/**
	 * Target of the running out-animation as stored by startAnimation: main screen, subscreen and
	 * previous code. updateAnimations passes them to nextScreen when the slide ends.
	 */
	private int pScr, sScr, mScr;
	/**
	 * Mode handed to play when an out-animation ends with bPlay set. It also chooses the tutorial
	 * text in setTexts. startAnimation overwrites it, which is why the tutorial in-animation
	 * passes the current value through.
	 */
	private int gameType;
	/**
	 * goStep counts revealed game-over lines (0 to 3), and goCounter holds the milliseconds since
	 * the last step. iAnimStep is the per-tick speed gain shared by every slide, set to WIDTH /
	 * 128 in init.
	 */
	int goStep, goCounter, iAnimStep;
	/**
	 * When set, the end of the out-animation calls play(gameType, ...) instead of nextScreen, so a
	 * new round starts rather than just changing state.
	 */
	private boolean bPlay;
	/**
	 * Raised by a shop purchase the total score cannot cover. updateShopError clears it after two
	 * seconds, and nextScreen clears it when leaving a state whose code is MENU_SHOP.
	 */
	private boolean bPaintShopError;

	// instructions scroll bar
	private int iInstructionsWidth;
	/**
	 * Size and centre of the instructions text box, set in init. It serves the drag hit test, the
	 * clip rectangle and the arrow positions.
	 */
	private int iInstructionsHeight;
	private int iInstructionsCenterY;

	// temporal
	private int delay;
	/**
	 * Set around loading steps and play. While true, update returns at once without repainting,
	 * and paintInstructions skips the text.
	 */
	public boolean bLoading = false;
	/**
	 * True while a drag that began inside the instructions box continues. It switches
	 * updateInstructions from decaying scroll speed to applying only the drag deltas.
	 */
	public boolean bDragInstructions = false;

	// TEXT
	// text for menu items or messages
	private int iTextLines = 1;
	/**
	 * Body or title text of the current state, set by setTexts. For one-message screens it is also
	 * what setTitleCenter wraps into prepText.
	 */
	public String strTextBody;
	/**
	 * Row labels for the list showing now. Four entries cover the largest list, and setTexts
	 * overwrites them per state.
	 */
	String strTextMenu[] = new String[4];
	/**
	 * Helper strings: the joined instructions text in entry 0, and the About name and version
	 * lines in entries 0 and 1.
	 */
	String strTextPom[] = new String[3];

	/**
	 * Word-wrapped lines for the instructions or the centred message. Whichever of setTitleCenter
	 * or the instructions branch of setTexts ran last decides its content, together with
	 * iTextLines.
	 */
	PreparedText prepText;
	private int updateCounter = 0;

	// text shift for instructions
	private int iTextShiftY = 0;
	/**
	 * Current scroll of the instructions text in pixels, kept between 0 and
	 * iInstructionsMaxShiftY. iTextShiftY just above is the speed added to it each tick.
	 */
	private int iInstructionsShiftY = 0;
	/**
	 * Text height minus visible height, computed in setTexts. When the text fits it is 0 or
	 * negative, the down arrow stays hidden and scrolling is refused.
	 */
	private int iInstructionsMaxShiftY = 0;

	// touch areas of the language flags
	private Rectangle rectLanguages[] = new Rectangle[MAX_LANGUAGES];

	// point to game logics
	private Game game;

	// point to main canvas
	public MainCanvas mainCanvas;

	public boolean bStart = false;

	/**
	 * Set on every tick spent in GAME_OVER or GAME_PAUSE, and consumed by the GAME_MAIN branch of
	 * update.
	 */
	private boolean showFullAdMob;

	// animator veriable
	int accMenu = 0;
	/**
	 * Speed accumulators for the slides: each call adds iAnimStep and moves its offset by the sum,
	 * so motion speeds up. startAnimation zeroes all four. Shop items share accMenu, and shop
	 * prices share accLogo.
	 */
	int accLogo = 0;
	int accFk = 0;
	int accTopBar = 0;

	/**
	 * Only stores the canvas and clears the ad flag. Graphics and state come later, through
	 * beforeShow and the loading states run by update.
	 */
	public ScreenMain(MainCanvas mc) {
		mainCanvas = mc;

		showFullAdMob = false;
	} // end of method ScreenMain

	public void updateShift() {

	} // end of method updateShift

	/**
	 * Per-tick entry point. lTick is the elapsed time in milliseconds, which the logo delay, shop
	 * error timer and game-over reveal all count down with. The state's own work runs first, then
	 * the slide animations, then a repaint.
	 */
	public void update(long lTick) {
		// While interrupted or loading, nothing advances and no repaint is asked for, so a loading
		// step never races with painting from here.
		if (mainCanvas.isInterrupted() || bLoading)
			return;

		switch (screen) {

		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LANGUAGE:
				updateShift();
				break;
			case INTRO_INIT_GRAPHICS:
				initGraphics();
				break;
			case INTRO_INIT:
				initIntro();
				break;
			case INTRO_LOGO_INLOGIC:
				// Counts DELAY_TIME down. Once it is used up, the text table and the full init run
				// from this tick.
				if (delay > 0) {
					delay -= lTick;
				} else {
					initTexts();
					// On a first run, sound is switched on and saved before init. init then reads
					// Profile.bMusic as true and starts the menu music.
					if (Profile.bFirstTime) {
						soundOn();
						init();
					} else {
						init();
					}
				}
				break;
			} // end of switch subScreen

			break;
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				updateShift();

				// Requested on every main-menu tick, not once, so the ad call repeats for as long
				// as the menu is shown.
				MainCanvas.badd.forceShowAd(InlogicMidletActivity.DEFAULT_ACTIVITY);
				
				MainCanvas.inGameButton.showButton();

				break;
			case MENU_INSTRUCTIONS:
				updateInstructions();
				break;
			case MENU_SELECT_GAMETYPE:
				updateShift();

				MainCanvas.inGameButton.showButton();
				
				break;
			// The shop ticks its error timer here, so the not-enough-cups line disappears two
			// seconds after it is raised.
			case MENU_SHOP:
				updateShift();

				updateShopError(lTick);

				MainCanvas.inGameButton.hideButton();

				break;
			}

			break;

		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_MAIN:
				game.update(lTick);

				// The flag is set on game over or pause, so the full-screen ad is requested once, on
				// the first game tick after returning from either.
				if (showFullAdMob) {
					MainCanvas.fullad.show();
					showFullAdMob = false;
				}

				break;
			case GAME_OVER:

				showFullAdMob = true;

				break;
			case GAME_PAUSE:
				updateShift();

				showFullAdMob = true;
				
				break;
			case GAME_QUIT_MESSAGE:
				break;
			// Hides both the ad and the in-game button while the tutorial message is up.
			case GAME_TUTORIAL:

				MainCanvas.badd.hideAd();

				MainCanvas.inGameButton.hideButton();

				break;
			} // end of switch subScreen

			break;
		}

		// Runs after the state switch, so a nextScreen fired by a finished slide is painted on
		// this same tick's repaint.
		updateAnimations(lTick);

		mainCanvas.repaint();
	} // end of method update

	/**
	 * Chains the slide helpers for the current state. Each helper returns true while its offset is
	 * still moving. When the out-slides all report false, the stored target is applied through
	 * nextScreen, or through play when bPlay is set. dt is passed along, but only
	 * animationGameOver uses it; the slides advance per call.
	 */
	private void updateAnimations(long dt) {
		if (screen == SCREEN_MENU) {
			switch (subScreen) {
			case MENU_MAIN:
				if (bInAnimation) {
					// logo and soft keys move once the menu items are in place
					if (!animationInMenu(dt)) {
						// update for imgTitle
						boolean a = animationInMenuLogo(dt);

						// update sprFkIcons
						boolean c = animationInFk(dt);

						// update animation
						if (!a && !c) {
							bInAnimation = false;
						}
					}
				}
				else if (bOutAnimation) {
					// logo and soft keys move once the menu items are out
					if (!animationOutMenu(dt)) {
						// update for imgTitle
						boolean a = animationOutMenuLogo(dt);

						// update sprFkIcons
						boolean c = animationOutFk(dt);

						// update animation
						if (!a && !c) {
							bOutAnimation = false;
							nextScreen(mScr, sScr, pScr);
						}
					}
				}
				break;

			case MENU_ABOUT:
			case MENU_INSTRUCTIONS:
			case MENU_QUIT:
				if (bInAnimation) {

					// update sprFkIcons
					boolean b = animationInFk(dt);

					boolean a = animationInTopBar(dt);

					// update animation
					if (!b && !a) {
						bInAnimation = false;
					}
				}
				else if (bOutAnimation) {

					// update sprFkIcons
					boolean b = animationOutFk(dt);

					boolean a = animationOutTopBar(dt);

					// update animation
					if (!b && !a) {
						bOutAnimation = false;
						nextScreen(mScr, sScr, pScr);
					}
				}

				break;

			case MENU_SELECT_GAMETYPE:
				if (bInAnimation) {
					// soft keys move once the menu items are in place
					if (!animationInMenu(dt) && !animationInFk(dt)) {
						bInAnimation = false;
					}
				}
				else if (bOutAnimation) {
					if (!animationOutMenu(dt) && !animationOutFk(dt)) {
						bOutAnimation = false;
						// Reached after a mode pick with no pending tutorial. play starts the
						// round in place of nextScreen.
						if (bPlay) {
							play(gameType, MENU_SELECT_GAMETYPE);
						}
						else {
							nextScreen(mScr, sScr, pScr);
						}
					}
				}

				break;

			case MENU_SHOP:

				if (bInAnimation) {
					// soft keys and top bar move once the shop items are in place
					if (!animationInShopItem(dt) && !animationInShopPrice(dt)) {
						boolean a = animationInFk(dt);

						boolean d = animationInTopBar(dt);

						// update animation
						if (!a && !d) {
							bInAnimation = false;
						}
					}
				}
				else if (bOutAnimation) {
					if (!animationOutShopItem(dt) && !animationOutShopPrice(dt)) {
						boolean a = animationOutFk(dt);

						boolean d = animationOutTopBar(dt);

						// update animation
						if (!a && !d) {
							bOutAnimation = false;
							nextScreen(mScr, sScr, pScr);
						}
					}
				}

				break;
			}
		}
		else if (screen == SCREEN_GAME) {
			switch (subScreen) {
			case GAME_MAIN:
				break;
			case GAME_PAUSE:
				if (bInAnimation) {
					// The break keeps an in-slide from also testing the out-slide on the same
					// tick.
					if (!animationInMenu(dt) && !animationInFk(dt)) {
						bInAnimation = false;
					}
					break;
				}

				if (bOutAnimation) {
					if (!animationOutMenu(dt) && !animationOutFk(dt)) {
						bOutAnimation = false;
						nextScreen(mScr, sScr, pScr);
					}
				}
				break;
			case GAME_RESET_MESSAGE:
			case GAME_QUIT_MESSAGE:
				// Confirmation screens slide only the top bar and soft keys. A confirmed restart
				// ends with play, a cancel with nextScreen.
				if (bInAnimation) {

					// update for sprMenuIcons
					boolean b = animationInFk(dt);

					boolean a = animationInTopBar(dt);

					// update animation
					if (!b && !a) {
						bInAnimation = false;
					}
				}
				else if (bOutAnimation) {
					boolean b = animationOutFk(dt);

					boolean a = animationOutTopBar(dt);

					// update animation
					if (!b && !a) {
						bOutAnimation = false;
						if (bPlay) {
							play(gameType, GAME_RESET_MESSAGE);
						}
						else {
							nextScreen(mScr, sScr, pScr);
						}
					}
				}
				break;
			case GAME_TUTORIAL:
				if (bInAnimation) {

					// update for sprMenuIcons
					boolean b = animationInFk(dt);

					boolean a = animationInTopBar(dt);

					// update animation
					if (!b && !a) {
						bInAnimation = false;
					}
					break;
				}
				else if (bOutAnimation) {
					boolean b = animationOutFk(dt);

					boolean a = animationOutTopBar(dt);

					// update animation
					if (!b && !a) {
						bOutAnimation = false;
						if (bPlay) {
							play(gameType, GAME_TUTORIAL);
						}
						else {
							nextScreen(mScr, sScr, pScr);
						}
					}
				}
				// continues with the game over animation
			case GAME_OVER:
				// Also reached by fall-through from GAME_TUTORIAL once its in-slide has finished.
				if (bInAnimation) {

					// update for sprMenuIcons
					boolean b = animationInFk(dt);

					boolean a = animationInTopBar(dt);

					// score lines appear once the bars are in place
					if (!b && !a && !animationGameOver(dt)) {
						bInAnimation = false;
					}
				}
				else if (bOutAnimation) {
					boolean b = animationOutFk(dt);

					boolean a = animationOutTopBar(dt);

					// update animation
					if (!b && !a) {
						bOutAnimation = false;
						if (bPlay) {
							play(gameType, GAME_OVER);
						}
						else {
							nextScreen(mScr, sScr, pScr);
						}
					}
				}
				break;
			}
		}

	}

	/**
	 * Resets all accumulators and the game-over counters, then stores the target and raises one of
	 * the two flags. In-animations are started by nextScreen with -1 targets, which
	 * updateAnimations never reads for them.
	 */
	private void startAnimation(boolean in, int mainscr, int suscr, int prvscr, boolean play, int gametype) {
		accMenu = 0;
		accLogo = 0;
		accFk = 0;
		accTopBar = 0;

		mScr = mainscr;
		sScr = suscr;
		pScr = prvscr;
		gameType = gametype;
		bPlay = play;

		goStep = 0;
		goCounter = 0;

		if (in) {
			bInAnimation = true;
		}
		else {
			bOutAnimation = true;
		}
	}

	/**
	 * Steps goStep from 0 to 3, one step each time more than 400 ms have gathered, with a sound
	 * per step. With 50 ms ticks, the ninth tick reaches 450 and gives step 1, so all three lines
	 * show after about 1.35 s.
	 */
	private boolean animationGameOver(long dt) {
		boolean moving = false;
		if (goStep < 3) {
			goCounter += dt;
			if (goCounter > 400) {
				goStep++;
				goCounter = 0;
				playSfx(Sounds.SOUND_MENU_YES);
			}
			moving = true;
		}

		return moving;
	}

	/**
	 * Moves the rows toward rest by a growing amount. Example: WIDTH 480 gives iAnimStep 3, and a
	 * 400 px border gives a start of 240 + 200 = 440. Per-tick moves are 3, 6, 9 and so on,
	 * totalling 408 after 16 ticks and 459 after 17, so tick 17 clamps to 0. That tick still
	 * reports moving, and the next call returns false.
	 */
	private boolean animationInMenu(long dt) {
		boolean moving = false;

		accMenu += iAnimStep;

		if (bInAnimation && iMenuAnimOffX > 0) {
			iMenuAnimOffX -= accMenu;
			if (iMenuAnimOffX < 0) {
				iMenuAnimOffX = 0;
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	/**
	 * The limit, half the screen plus half the border, equals the hidden value init assigns. The
	 * next in-slide therefore starts from fully off-screen.
	 */
	private boolean animationOutMenu(long dt) {
		boolean moving = false;

		accMenu += iAnimStep;

		if (bOutAnimation && iMenuAnimOffX < (MainCanvas.WIDTH >> 1) + (sprBorder.getWidth() >> 1)) {
			iMenuAnimOffX += accMenu;
			if (iMenuAnimOffX > (MainCanvas.WIDTH >> 1) + (sprBorder.getWidth() >> 1)) {
				iMenuAnimOffX = (MainCanvas.WIDTH >> 1) + (sprBorder.getWidth() >> 1);
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	/**
	 * Same easing applied to the title's vertical offset. paintTitle subtracts the offset from y,
	 * so the title rises as the offset grows.
	 */
	private boolean animationInMenuLogo(long dt) {
		boolean moving = false;

		accLogo += iAnimStep;

		if (bInAnimation && iMenuAnimLogoOffY > 0) {
			iMenuAnimLogoOffY -= accLogo;
			if (iMenuAnimLogoOffY < 0) {
				iMenuAnimLogoOffY = 0;
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	/**
	 * The limit is the title image height, matching the hidden value from init.
	 */
	private boolean animationOutMenuLogo(long dt) {
		boolean moving = false;

		accLogo += iAnimStep;

		if (bOutAnimation && iMenuAnimLogoOffY < imgTitle.getHeight()) {
			iMenuAnimLogoOffY += accLogo;
			if (iMenuAnimLogoOffY > imgTitle.getHeight()) {
				iMenuAnimLogoOffY = imgTitle.getHeight();
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	/**
	 * The soft-key offset is added to their y, so larger values push them below the bottom edge.
	 * The limit is one sprite height.
	 */
	private boolean animationInFk(long dt) {
		boolean moving = false;

		accFk += iAnimStep;

		if (bInAnimation && iFkAnimOffY > 0) {
			iFkAnimOffY -= accFk;
			if (iFkAnimOffY < 0) {
				iFkAnimOffY = 0;
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	private boolean animationOutFk(long dt) {
		boolean moving = false;

		accFk += iAnimStep;

		if (bOutAnimation && iFkAnimOffY < sprFkIcons.getHeight()) {
			iFkAnimOffY += accFk;
			if (iFkAnimOffY > sprFkIcons.getHeight()) {
				iFkAnimOffY = sprFkIcons.getHeight();
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	/**
	 * The top bar is drawn at its y minus this offset, so the hidden value of one menu-icon height
	 * lifts it above the screen.
	 */
	private boolean animationInTopBar(long dt) {
		boolean moving = false;

		accTopBar += iAnimStep;

		if (bInAnimation && iTopBarAnimOffY > 0) {
			iTopBarAnimOffY -= accTopBar;
			if (iTopBarAnimOffY < 0) {
				iTopBarAnimOffY = 0;
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	private boolean animationOutTopBar(long dt) {
		boolean moving = false;

		accTopBar += iAnimStep;

		if (bOutAnimation && iTopBarAnimOffY < sprMenuIcons.getHeight()) {
			iTopBarAnimOffY += accTopBar;
			if (iTopBarAnimOffY > sprMenuIcons.getHeight()) {
				iTopBarAnimOffY = sprMenuIcons.getHeight();
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	/**
	 * Uses accLogo because no shop state runs the title slide, so the two never advance in the
	 * same state.
	 */
	private boolean animationInShopPrice(long dt) {
		boolean moving = false;

		accLogo += iAnimStep;

		if (bInAnimation && iShopPriceOff > 0) {
			iShopPriceOff -= accLogo;
			if (iShopPriceOff < 0) {
				iShopPriceOff = 0;
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	private boolean animationOutShopPrice(long dt) {
		boolean moving = false;

		accLogo += iAnimStep;

		// The limit matches the iShopPriceOff that init assigns, which is the x where prices are
		// right-aligned.
		if (bOutAnimation && iShopPriceOff < (MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3)) {
			iShopPriceOff += accLogo;
			if (iShopPriceOff > (MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3)) {
				iShopPriceOff = (MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3);
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	/**
	 * Uses accMenu, shared with the menu-row slide, which the shop never runs.
	 */
	private boolean animationInShopItem(long dt) {
		boolean moving = false;

		accMenu += iAnimStep;

		if (bInAnimation && iShopItemOff > 0) {
			iShopItemOff -= accMenu;
			if (iShopItemOff < 0) {
				iShopItemOff = 0;
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	private boolean animationOutShopItem(long dt) {
		boolean moving = false;

		accMenu += iAnimStep;

		if (bOutAnimation && iShopItemOff < (MainCanvas.WIDTH >> 1) + sprMenuIcons.getWidth()) {
			iShopItemOff += accMenu;
			if (iShopItemOff > (MainCanvas.WIDTH >> 1) + sprMenuIcons.getWidth()) {
				iShopItemOff = (MainCanvas.WIDTH >> 1) + sprMenuIcons.getWidth();
			}
			else {
				moving = true;
			}
		}

		return moving;
	}

	int iPaintCounter = 0;

	/**
	 * Accumulates tick time while the shop error is shown, and clears the flag and counter once
	 * 2000 ms have passed.
	 */
	private void updateShopError(long dt) {
		if (bPaintShopError) {
			iPaintCounter += dt;
			if (iPaintCounter >= 2000) {
				bPaintShopError = false;
				iPaintCounter = 0;
			}
		}
	}

	/**
	 * Clears the whole screen to white, draws the state's content, and then draws the soft keys on
	 * top through paintControls.
	 */
	public void paint(Graphics g) {

		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(Resources.COLOR_WHITE);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);

		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				paintLogoInlogic(g);
				break;
			case INTRO_LANGUAGE:
				paintLanguages(g);
				break;
			case INTRO_ENABLE_MUSIC:
				paintEnableMusic(g);
				break;
			}
			break;
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				paintMainMenu(g);
				break;
			case MENU_INSTRUCTIONS:

				paintInstructions(g);

				break;
			case MENU_ABOUT:
				paintAbout(g);

				break;
			case MENU_QUIT:
				paintQuit(g);

				break;
			case MENU_SELECT_GAMETYPE:
				paintSelectGame(g);

				break;
			case MENU_SHOP:
				paintShop(g);

				break;
			}
			break;

		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_MAIN:

				game.paint(g);

				break;
			case GAME_OVER:
				paintGameOver(g);

				break;
			case GAME_PAUSE:
				paintPause(g);

				break;
			case GAME_RESET_MESSAGE:
				paintReset(g);

				break;
			case GAME_QUIT_MESSAGE:
				paintQuitToMenu(g);

				break;
			case GAME_TUTORIAL:
				paintTutorial(g);
				break;
			}
		}

		paintControls(g);
	} // end of method paint

	/**
	 * The frame numbers pick which sprFkIcons icon sits at each soft-key corner. States with none,
	 * such as GAME_MAIN, draw nothing here.
	 */
	public void paintControls(Graphics g) {

		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_ENABLE_MUSIC:
				paintLeftButton(g, 0);
				paintRightButton(g, 1);
				break;
			}
			break;
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				paintRightButton(g, 4);
				break;
			case MENU_INSTRUCTIONS:
			case MENU_ABOUT:
				paintRightButton(g, 2);
				break;
			case MENU_QUIT:
				paintLeftButton(g, 0);
				paintRightButton(g, 1);
				break;
			case MENU_SELECT_GAMETYPE:
				paintRightButton(g, 2);
				break;
			case MENU_SHOP:
				paintRightButton(g, 2);
				break;
			} // end of sub-switch
			break;

		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_MAIN:
				break;
			case GAME_OVER:
				paintLeftButton(g, 0);
				paintRightButton(g, 3);
				break;
			case GAME_PAUSE:
				paintLeftButton(g, 3);
				paintRightButton(g, 2);
				break;
			case GAME_RESET_MESSAGE:
				paintLeftButton(g, 0);
				paintRightButton(g, 1);
				break;
			case GAME_QUIT_MESSAGE:
				paintLeftButton(g, 0);
				paintRightButton(g, 1);
				break;
			case GAME_TUTORIAL:
				paintLeftButton(g, 0);
				break;
			} // end of sub-switch
			break;
		} // end of switch
	}

	/**
	 * Bottom-left soft key, pushed down by iFkAnimOffY while sliding. isLeftButtonPressed tests
	 * the same corner at the sprite's full size.
	 */
	public void paintLeftButton(Graphics g, int iFrame) {
		sprFkIcons.setFrame(iFrame);
		sprFkIcons.setPosition(0, MainCanvas.HEIGHT - sprFkIcons.getHeight() + iFkAnimOffY);
		sprFkIcons.paint(g);
	}
	
	/**
	 * Same as paintLeftButton but always at rest, whatever the slide offset.
	 */
	public void paintLeftButtonWoAnim(Graphics g, int iFrame) {
		sprFkIcons.setFrame(iFrame);
		sprFkIcons.setPosition(0, MainCanvas.HEIGHT - sprFkIcons.getHeight());
		sprFkIcons.paint(g);
	}

	/**
	 * Bottom-right counterpart of paintLeftButton. Its area matches isRightButtonPressed.
	 */
	public void paintRightButton(Graphics g, int iFrame) {
		sprFkIcons.setFrame(iFrame);
		sprFkIcons.setPosition(MainCanvas.WIDTH - sprFkIcons.getWidth(), MainCanvas.HEIGHT - sprFkIcons.getHeight() + iFkAnimOffY);
		sprFkIcons.paint(g);
	}

	/**
	 * Centres the logo image on the screen using half its size on each axis.
	 */
	public void paintLogoInlogic(Graphics g) {
		g.drawImage(imgInlogic, (MainCanvas.WIDTH >> 1) - (imgInlogic.getWidth() >> 1), (MainCanvas.HEIGHT >> 1) - (imgInlogic.getHeight() >> 1), Graphics.TOP | Graphics.LEFT);
	}

	public void paintConfirmMessage(Graphics g) {
		paintBorders(g, true, true);
	}
	
	/**
	 * Draws each flag frame at the rectangle built for it in initIntro. The same rectangles take
	 * the taps in pointerReleased.
	 */
	public void paintLanguages(Graphics g) {
		for (int i = 0; i < MAX_LANGUAGES; i++) {
			sprLanguage.setFrame(LANGUAGES[i]);
			sprLanguage.setPosition(rectLanguages[i].x, rectLanguages[i].y);
			sprLanguage.paint(g);
		}
	}

	public void paintEnableMusic(Graphics g) {
		paintBorders(g, true, true);
		paintTextInRectangle(g, rectTitleCenter);
	} // end of method paintEnableMusic

	/**
	 * The top border sits just below the top-bar height. The bottom copy is the same frame rotated
	 * 180 degrees, placed one top-bar height above the bottom edge.
	 */
	public void paintBorders(Graphics g, boolean top, boolean bot) {
		sprBorder.setFrame(0);
		if (top) {
			sprBorder.setTransform(Sprite.TRANS_NONE);
			sprBorder.setPosition((MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1), sprMenuIcons.getHeight());
			sprBorder.paint(g);
		}
		if (bot) {
			sprBorder.setTransform(Sprite.TRANS_ROT180);
			sprBorder.setPosition((MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1), MainCanvas.HEIGHT - sprMenuIcons.getHeight());
			sprBorder.paint(g);
		}
	}

	/**
	 * Draws the shop rows, then the player's total score centred in the soft-key row, with a cup
	 * icon to its left and the error line while it is raised.
	 */
	public void paintShop(Graphics g) {
		paintTopBar(g, 9, strTextBody);

		paintBorders(g, false, true);

		for (int i = 0; i < ID_SHOP_TOTAL; i++) {
			if (i == iSelectedMenuItem) {
				paintShopItem(g, i, rectShopItems[i], shopItemsFrames[i], true);
			}
			else {
				paintShopItem(g, i, rectShopItems[i], shopItemsFrames[i], false);
			}
		}

		// The leading space widens the measured width. The icon's x is the centre minus the icon
		// width minus half of that width, so it lands just left of the centred number, which is
		// drawn without the space.
		String strScore = " " + Profile.iTotalScore;

		int strW = fontMain.stringWidth(strScore.toCharArray());

		sprGameIcons.setFrame(2);
		sprGameIcons.setPosition((MainCanvas.WIDTH >> 1) - sprGameIcons.getWidth() - (strW >> 1), MainCanvas.HEIGHT - (sprFkIcons.getHeight() >> 1)
				- (sprGameIcons.getHeight() >> 1) + iFkAnimOffY);
		sprGameIcons.paint(g);

		fontMain.drawString(g, ("" + Profile.iTotalScore).toCharArray(), MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT - (sprFkIcons.getHeight() >> 1) + iFkAnimOffY,
				GFont.HCENTER | GFont.VCENTER);

		// Placed one small-font line above the first shop row.
		if (bPaintShopError) {
			fontSmall.drawString(g, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_NOT_ENOUGH_CUPS).toCharArray(), MainCanvas.WIDTH >> 1, rectShopItems[0].y
					- fontSmall.getHeight(), GFont.HCENTER | GFont.TOP);
		}
	}

	/**
	 * Reveals the game-over lines according to goStep: round score at 1, total score at 2,
	 * play-again prompt at 3. The top-bar icon follows the mode: frames 7 and 6, as in the
	 * game-type list, for moves and time, and 0 otherwise.
	 */
	public void paintGameOver(Graphics g) {
		int frame = 0;

		if (game.gameType == Defs.MODE_MOVES) {
			frame = 7;
		}
		else if (game.gameType == Defs.MODE_TIME) {
			frame = 6;
		}

		String score = "" + game.iScore;

		// A quarter of the soft-key height. It lifts the first score block and, doubled, lowers
		// the prompt to keep the lines apart.
		int off = sprFkIcons.getHeight() >> 2;

		if (goStep > 0) {
			paintOverTextLine(g, (MainCanvas.HEIGHT >> 1) - (fontMain.getHeight() << 1) - off, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CUPS), score);
		}
		if (goStep > 1) {
			paintOverTextLine(g, (MainCanvas.HEIGHT >> 1), Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TOTAL_CUPS), "" + Profile.iTotalScore);
		}
		if (goStep > 2) {
			fontMain.drawString(g, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY_AGAIN).toCharArray(), MainCanvas.WIDTH >> 1, (off << 1)
					+ ((MainCanvas.HEIGHT >> 1) + (fontMain.getHeight() << 1)), GFont.HCENTER | GFont.TOP);
		}

		paintTopBar(g, frame, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_GAME_OVER));

		paintBorders(g, false, true);
	}

	/**
	 * Draws a label and, one font line below, its value, both centred horizontally.
	 */
	private void paintOverTextLine(Graphics g, int startY, String text, String score) {
		fontMain.drawString(g, text.toCharArray(), MainCanvas.WIDTH >> 1, startY, GFont.HCENTER | GFont.TOP);
		fontMain.drawString(g, score.toCharArray(), MainCanvas.WIDTH >> 1, startY + fontMain.getHeight(), GFont.HCENTER | GFont.TOP);
	}

	/**
	 * Draws one shop row. The item icon sits left of the centre and slides right by iShopItemOff,
	 * the cup and price slide left by iShopPriceOff, and the owned-bonus count is right-aligned at
	 * the centre. The selected row shifts by iShiftX only when no slide runs.
	 */
	public void paintShopItem(Graphics g, int type, Rectangle rect, int frame, boolean bselected) {
		int offX = 0, iNumberOff;
		if (bselected && !bInAnimation && !bOutAnimation) {
			offX = iShiftX;
		}

		// rect
		sprMenuIcons.setFrame(frame);
		sprMenuIcons.setPosition((MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() + offX + iShopItemOff, rect.y);
		sprMenuIcons.paint(g);

		// cups
		sprGameIcons.setFrame(2);
		sprGameIcons.setPosition(iShopItemCupX - iShopPriceOff, rect.getCenterY() - (sprGameIcons.getHeight() >> 1));
		sprGameIcons.paint(g);

		// On screens under 320 px tall, the count is drawn at the row's top edge. Taller screens
		// lower it by half a small-font line.
		if (MainCanvas.HEIGHT < 320) {
			iNumberOff = 0;
		}
		else {
			iNumberOff = fontSmall.getHeight() >> 1;
		}

		// numbers
		// price
		switch (type) {
		case ID_SHOP_MOVES:
			fontSmall.drawString(g, ("" + Bonus.getInstance().getValue(Bonus.MOVES_ADD)).toCharArray(), (MainCanvas.WIDTH >> 1) + offX + iShopItemOff, rect.y + iNumberOff,
					GFont.TOP | GFont.RIGHT);
			fontMain.drawString(g, Defs.PRICE_MOVES.toCharArray(), (MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3) - iShopPriceOff,
					rect.getCenterY(), GFont.RIGHT | GFont.VCENTER);
			fontSmall.drawString(g, strTextMenu[ID_SHOP_MOVES].toCharArray(), (MainCanvas.WIDTH >> 1) + iShopItemOff, rect.getCenterY(), GFont.LEFT | GFont.VCENTER);
			break;
		case ID_SHOP_TIME:
			fontSmall.drawString(g, ("" + Bonus.getInstance().getValue(Bonus.TIME_FREEZE)).toCharArray(), (MainCanvas.WIDTH >> 1) + offX + iShopItemOff, rect.y + iNumberOff,
					GFont.TOP | GFont.RIGHT);
			fontMain.drawString(g, Defs.PRICE_TIME.toCharArray(), (MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3) - iShopPriceOff,
					rect.getCenterY(), GFont.RIGHT | GFont.VCENTER);
			fontSmall.drawString(g, strTextMenu[ID_SHOP_TIME].toCharArray(), (MainCanvas.WIDTH >> 1) + iShopItemOff, rect.getCenterY(), GFont.LEFT | GFont.VCENTER);
			break;
		case ID_SHOP_DOTS:
			fontSmall.drawString(g, ("" + Bonus.getInstance().getValue(Bonus.DELETE_DOT)).toCharArray(), (MainCanvas.WIDTH >> 1) + offX + iShopItemOff, rect.y + iNumberOff,
					GFont.TOP | GFont.RIGHT);
			fontMain.drawString(g, Defs.PRICE_DOTS.toCharArray(), (MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3) - iShopPriceOff,
					rect.getCenterY(), GFont.RIGHT | GFont.VCENTER);
			fontSmall.drawString(g, strTextMenu[ID_SHOP_DOTS].toCharArray(), (MainCanvas.WIDTH >> 1) + iShopItemOff, rect.getCenterY(), GFont.LEFT | GFont.VCENTER);
			break;
		case ID_SHOP_COLOR:
			fontSmall.drawString(g, ("" + Bonus.getInstance().getValue(Bonus.DELETE_COLOR)).toCharArray(), (MainCanvas.WIDTH >> 1) + offX + iShopItemOff, rect.y + iNumberOff,
					GFont.TOP | GFont.RIGHT);
			fontMain.drawString(g, Defs.PRICE_COLOR.toCharArray(), (MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3) - iShopPriceOff,
					rect.getCenterY(), GFont.RIGHT | GFont.VCENTER);
			fontSmall.drawString(g, strTextMenu[ID_SHOP_COLOR].toCharArray(), (MainCanvas.WIDTH >> 1) + iShopItemOff, rect.getCenterY(), GFont.LEFT | GFont.VCENTER);
			break;
		}
	}

	/**
	 * The title's rest y is fixed at 80 px. A logo offset of its full height moves it up by that
	 * height.
	 */
	public void paintTitle(Graphics g) {
		g.drawImage(imgTitle, (MainCanvas.WIDTH >> 1) - (imgTitle.getWidth() >> 1), 80 - iMenuAnimLogoOffY, Graphics.TOP | Graphics.LEFT);
	}

	/**
	 * Each row is painted through paintMenuButton, with i % 2 deciding from which side the row
	 * slides.
	 */
	public void paintSelectGame(Graphics g) {

		for (int i = 0; i < ID_SELECT_TOTAL; i++) {
			if (i == iSelectedMenuItem) {
				paintMenuButton(g, rectSelectGameItems[i], strTextMenu[i], selectGameItemsFrames[i], i % 2, true);
			}
			else {
				paintMenuButton(g, rectSelectGameItems[i], strTextMenu[i], selectGameItemsFrames[i], i % 2, false);
			}
		}
	}

	/**
	 * Paints the pause rows with the same alternating layout as the other lists.
	 */
	public void paintPause(Graphics g) {
		for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
			if (i == iSelectedMenuItem) {
				paintMenuButton(g, rectPauseItems[i], strTextMenu[i], pauseItemsFrames[i], i % 2, true);
			}
			else {
				paintMenuButton(g, rectPauseItems[i], strTextMenu[i], pauseItemsFrames[i], i % 2, false);
			}
		}
	}

	/**
	 * The title goes first, so the menu rows are drawn over it.
	 */
	public void paintMainMenu(Graphics g) {
		paintTitle(g);

		for (int i = 0; i < iMenuItemsTotal; i++) {
			if (i == iSelectedMenuItem) {
				paintMenuButton(g, rectMenuItems[i], strTextMenu[i], menuItemsFrames[i], i % 2, true);
			}
			else {
				paintMenuButton(g, rectMenuItems[i], strTextMenu[i], menuItemsFrames[i], i % 2, false);
			}
		}
	}

	/**
	 * Draws one list row: a border strip, an icon and the label to the icon's right. Even rows
	 * (odd == 0) are indented by one soft-key width. During a slide, even rows move right by
	 * iMenuAnimOffX and odd rows move left, so rows enter from alternating sides.
	 */
	private void paintMenuButton(Graphics g, Rectangle rect, String text, int iconFrame, int odd, boolean selected) {
		int offsetX = 0;
		int animOff = 0;

		if (odd == 0) {
			offsetX = sprFkIcons.getWidth();
		}
		if (selected && !bInAnimation && !bOutAnimation) {
			offsetX += iShiftX;
		}

		if (bInAnimation || bOutAnimation) {
			if (odd == 0) {
				animOff = animOff + iMenuAnimOffX;
			}
			else {
				animOff = animOff - iMenuAnimOffX;
			}
		}

		sprBorder.setFrame(0);
		sprBorder.setTransform(Sprite.TRANS_NONE);
		// The border is bottom-aligned to the row rectangle, while the icon and text align to its
		// top and centre.
		sprBorder.setPosition((MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1) + animOff, rect.getBottom() - sprBorder.getHeight());
		sprBorder.paint(g);

		sprMenuIcons.setFrame(iconFrame);
		sprMenuIcons.setPosition((MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1) - (sprMenuIcons.getWidth() >> 2) + offsetX + animOff, rect.y);
		sprMenuIcons.paint(g);

		fontMain.drawString(g, text.toCharArray(), (MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1) - (sprMenuIcons.getWidth() >> 2)
				+ sprMenuIcons.getWidth() + offsetX + animOff, rect.getCenterY(), GFont.LEFT | GFont.VCENTER);
	} // end of method paintMenuButton

	/**
	 * Draws the border and top bar, then the scrolled text. The text is skipped while bLoading is
	 * set by the instructions branch of setTexts.
	 */
	public void paintInstructions(Graphics g) {
		paintBorders(g, false, true);

		// paint top bar
		paintTopBar(g, 1, strTextBody);

		if (!bLoading) {
			paintInstructionsText(g);
		}
	} // end of method paintInstructions

	/**
	 * Applies the scroll speed iTextShiftY to the scroll position each tick and clamps it to 0 and
	 * iInstructionsMaxShiftY. At either limit the speed drops to 0. During a drag it is zeroed
	 * after each use, so only new drag deltas count. Otherwise it decays toward 0 by HEIGHT / 64
	 * per tick.
	 */
	public void updateInstructions() {
		if (iTextShiftY < 0) {
			if (iInstructionsShiftY > 0) {
				iInstructionsShiftY += iTextShiftY;
				if (iInstructionsShiftY <= 0) {
					iInstructionsShiftY = 0;
					iTextShiftY = 0;

				}
				else {
					if (bDragInstructions) {
						iTextShiftY = 0;
					}
					else {
						// Example of the decay: HEIGHT 640 gives a loss of 10 per tick. A speed of
						// 35 scrolls by 35, 25, 15 and 5, and is then clamped to 0, 80 px in all.
						iTextShiftY += (MainCanvas.HEIGHT >> 6);
						if (iTextShiftY > 0) {
							iTextShiftY = 0;
						}
					}
				}
			}
			else {
				iTextShiftY = 0;
			} // end of else-if
		}

		else if (iTextShiftY > 0) {
			if (iInstructionsShiftY < iInstructionsMaxShiftY) {
				iInstructionsShiftY += iTextShiftY;
				if (iInstructionsShiftY >= iInstructionsMaxShiftY) {
					iInstructionsShiftY = iInstructionsMaxShiftY;
					iTextShiftY = 0;

				}
				else {
					if (bDragInstructions) {
						iTextShiftY = 0;
					}
					else {
						iTextShiftY -= (MainCanvas.HEIGHT >> 6);
						if (iTextShiftY < 0) {
							iTextShiftY = 0;
						}
					}
				}
			}
			else {
				iTextShiftY = 0;
			} // end of else-if
		} // end of else-if

	} // end of method updateInstructions

	/**
	 * check if the point lies inside the instructions text area
	 * 
	 */
	public boolean isPressedInstructionsText(int x, int y) {
		// Strict comparisons, so a point exactly on the box edge counts as outside.
		return (x >(MainCanvas.WIDTH>>1)-(iInstructionsWidth>>1) &&
				x<(MainCanvas.WIDTH>>1)+(iInstructionsWidth>>1) &&
				y>iInstructionsCenterY-(iInstructionsHeight>>1) &&
				y<iInstructionsCenterY+(iInstructionsHeight>>1));
	} // end of method isPressedInstructionsText

	/**
	 * Paint scrolling instructions text with arrows
	 * 
	 * 
	 */
	public void paintInstructionsText(Graphics g) {
		// Shows an up arrow when scrolled below the top and a down arrow while more text remains.
		// It then clips drawing to the text box and paints only the lines that fit entirely inside
		// it.
		int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1);
		int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1);

		// draw arrows
		if (iInstructionsShiftY > 0) {
			sprArrows.setFrame(0);
			sprArrows.setPosition((MainCanvas.WIDTH >> 1) - (sprArrows.getWidth() >> 1), iTextYUp - sprArrows.getHeight());
			sprArrows.paint(g);
		}
		if (iInstructionsShiftY < iInstructionsMaxShiftY) {
			sprArrows.setFrame(1);
			sprArrows.setPosition((MainCanvas.WIDTH >> 1) - (sprArrows.getWidth() >> 1), iTextYDown);
			sprArrows.paint(g);

		}

		// change scissors
		g.setClip(0, iTextYUp, MainCanvas.WIDTH, iTextYDown - iTextYUp);

		// draw scrolling text
		int lineY;

		for (int i = 0; i < iTextLines; i++) {
			// Line i sits (i + 1) font heights below the box top, minus the scroll, so the first
			// line starts one line below the top edge.
			lineY = iTextYUp + (i + 1) * fontMain.getHeight() - iInstructionsShiftY;

			if (lineY > iInstructionsCenterY - (iInstructionsHeight >> 1) && lineY + fontMain.getHeight() < iInstructionsCenterY + (iInstructionsHeight >> 1)) {
				fontMain.drawString(g, prepText.getText(i).toCharArray(), MainCanvas.WIDTH >> 1, lineY, GFont.HCENTER | GFont.TOP);
			}
		}

		// Restores the full-screen clip that paint set, so the soft keys drawn afterwards are not
		// cut off.
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
	}

	/**
	 * Centres a block of the logo image plus two text lines, 2.5 font lines tall in all, inside
	 * the area between the top bar and the soft keys.
	 */
	public void paintAbout(Graphics g) {
		paintBorders(g, false, true);

		// paint top bar
		paintTopBar(g, 2, strTextBody);

		int pomHeight = imgInlogic.getHeight() + (fontMain.getHeight() << 1) + (fontMain.getHeight() >> 1);
		// Shift binds looser than minus, so this is (HEIGHT - top bar - soft keys) / 2 plus the
		// top-bar height. Example: HEIGHT 640 with 60 px bars gives 260 + 60 = 320.
		int pomY = (MainCanvas.HEIGHT - (sprMenuIcons.getHeight() + sprFkIcons.getHeight()) >> 1) + sprMenuIcons.getHeight();

		g.drawImage(imgInlogic, (MainCanvas.WIDTH >> 1) - (imgInlogic.getWidth() >> 1), pomY - (pomHeight >> 1), Graphics.TOP | Graphics.LEFT);

		pomY += imgInlogic.getHeight() + (fontMain.getHeight() >> 1);

		fontMain.drawString(g, strTextPom[0].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontMain.stringWidth(strTextPom[0].toCharArray()) >> 1), pomY
				- (pomHeight >> 1), Graphics.LEFT | Graphics.TOP);

		pomY += fontMain.getHeight();
		fontSmall.drawString(g, strTextPom[1].toCharArray(), (MainCanvas.WIDTH >> 1) - (fontSmall.stringWidth(strTextPom[1].toCharArray()) >> 1), pomY
				- (pomHeight >> 1), Graphics.LEFT | Graphics.TOP);

	} // end of method paintAbout

	/**
	 * The border and icon are raised by iTopBarAnimOffY while sliding. The text starts right after
	 * the icon and is vertically centred on the bar.
	 */
	public void paintTopBar(Graphics g, int icon, String text) {
		sprBorder.setFrame(0);
		sprBorder.setTransform(Sprite.TRANS_NONE);
		sprBorder.setPosition((MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1), rectTopBar.getBottom() - sprBorder.getHeight() - iTopBarAnimOffY);
		sprBorder.paint(g);

		sprMenuIcons.setFrame(icon);
		sprMenuIcons.setPosition(rectTopBar.x, rectTopBar.y - iTopBarAnimOffY);
		sprMenuIcons.paint(g);

		fontMain.drawString(g, text.toCharArray(), rectTopBar.x + sprMenuIcons.getWidth(), rectTopBar.getCenterY() - iTopBarAnimOffY, GFont.LEFT | GFont.VCENTER);
	}
	
	/**
	 * Same drawing as paintTopBar at the rest position, whatever the slide offset.
	 */
	public void paintTopBarWoAnim(Graphics g, int icon, String text) {
		sprBorder.setFrame(0);
		sprBorder.setTransform(Sprite.TRANS_NONE);
		sprBorder.setPosition((MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1), rectTopBar.getBottom() - sprBorder.getHeight());
		sprBorder.paint(g);

		sprMenuIcons.setFrame(icon);
		sprMenuIcons.setPosition(rectTopBar.x, rectTopBar.y);
		sprMenuIcons.paint(g);

		fontMain.drawString(g, text.toCharArray(), rectTopBar.x + sprMenuIcons.getWidth(), rectTopBar.getCenterY(), GFont.LEFT | GFont.VCENTER);
	}
	
	/**
	 * Each one-message screen pairs a top bar with the wrapped text in prepText, which setTexts
	 * prepared through setTitleCenter.
	 */
	public void paintQuit(Graphics g) {
		paintTopBar(g, 11, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT));
		paintBorders(g, false, true);
		paintTextInRectangle(g, rectTitleCenter);
	} // end of method paintQuit

	public void paintReset(Graphics g) {
		paintTopBar(g, 3, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_RESTART));
		paintBorders(g, false, true);
		paintTextInRectangle(g, rectTitleCenter);
	} // end of method paintReset

	public void paintTutorial(Graphics g) {
		paintTopBar(g, 1, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TUTORIAL));
		paintBorders(g, false, true);
		paintTextInRectangle(g, rectTitleCenter);
	} // end of method paintTutorial

	public void paintQuitToMenu(Graphics g) {
		paintTopBar(g, 11, Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_QUIT_TO_MENU_QUESTION));
		paintBorders(g, false, true);
		paintTextInRectangle(g, rectTitleCenter);
	} // end of method paintQuitToMenu

	/**
	 * paints text in defined center of screen
	 * 
	 */
	public void paintTextInRectangle(Graphics g, Rectangle rect) {
		// Only the rectangle's horizontal centre is used. The block is vertically centred on the
		// screen middle. Example: a 20 px font and 3 lines start at HEIGHT / 2 - 30 - 1.
		int pomY;

		// precalculate center Y
		int iCenterY = (MainCanvas.HEIGHT >> 1);

		// precalculate Y for first line
		pomY = iCenterY - ((fontMain.getHeight() * iTextLines) >> 1) - 1;

		// draw text
		for (int i = 0; i < iTextLines; i++) {
			fontMain.drawString(g, prepText.getText(i).toCharArray(), rect.getCenterX(), pomY, GFont.HCENTER | GFont.TOP);
			pomY += fontMain.getHeight();
		} // end of for
	}

	/**
	 * Wraps s to seven eighths of rectTitleCenter's width. It sets iTextLines from the wrapped
	 * height and grows the box by one font height per extra line.
	 */
	public void setTitleCenter(String s) {
		// set title rectangle properties
		rectTitleCenter.height = fontMain.getHeight() + (fontMain.getHeight() >> 1);

		// Example: a width of 360 gives a wrap width of 360 - 45 = 315.
		int textMaxWidth = rectTitleCenter.width - (rectTitleCenter.width >> 3);

		// word wrap the text
		prepText = new PreparedText(fontMain);
		prepText.prepareText(s, textMaxWidth);
		// Integer division, so a partial last line is not counted.
		iTextLines = prepText.getTextHeight() / fontMain.getHeight();

		if (iTextLines > 1) {
			rectTitleCenter.height += (iTextLines - 1) * fontMain.getHeight() + 1;
		}
	}

	/**
	 * Input is acted on when keys are released; presses do nothing here.
	 */
	public void keyPressed(int keyCode) {
	} // end of method keyPressed

	/**
	 * Sets the music flag, tells the sound manager, and saves the profile at once, so the choice
	 * survives a restart.
	 */
	public void soundOn() {
		Profile.bMusic = true;
		MainCanvas.soundManager.SetSoundOn(true);
		Profile.save();
	} // end of method soundOn

	public void soundOff() {

		Profile.bMusic = false;
		MainCanvas.soundManager.SetSoundOn(false);
		Profile.save();

	} // end of method soundOff

	/**
	 * Moves the language choice over the flag layout from initIntro: two columns of two with one
	 * flag below. Types 0 and 1 move by a row (±2, with the lone bottom flag at 4). Types 2 and 3
	 * step through 0 to 4 and wrap. Examples: type 0 from 3 gives 1, and from 1 gives 4; type 1
	 * from 2 gives 4, and from 4 gives 0.
	 */
	public void changeLanguage(int iType) {
		switch (iType) {

		case 0:
			if (iSelectedLanguage > 1) {
				iSelectedLanguage -= 2;
			}
			else {
				iSelectedLanguage = 4;
			}

			break;
		case 1:
			if (iSelectedLanguage == 3) {
				iSelectedLanguage++;
			}
			else if (iSelectedLanguage == 4) {
				iSelectedLanguage = 0;
			}
			else {
				iSelectedLanguage += 2;
			}

			break;
		case 2:
			if (iSelectedLanguage > 0) {
				iSelectedLanguage--;
			}
			else {
				iSelectedLanguage = 4;
			}
			break;
		case 3:
			if (iSelectedLanguage < 4) {
				iSelectedLanguage++;
			}
			else {
				iSelectedLanguage = 0;
			}
			break;
		} // end of sub-switch
	} // end of method changeLanguage

	/**
	 * Flips the music flag and saves. On turning music on it restarts the menu tune. setTexts then
	 * rebuilds the labels so the sound row shows the new on or off word.
	 */
	public void changeSound() {
		Profile.bMusic = !Profile.bMusic;

		Profile.save();

		if (Profile.bMusic) {
			soundOn();
			playMusic(Sounds.MUSIC_MENU, -1);
		}
		else {
			soundOff();
		}

		setTexts();
	} // end of method changeSound

	/**
	 * itemsTotal is the item count of the current list. Forward wraps with %, and backward from 0 jumps
	 * to the last item.
	 */
	public void changeSelectedMenuItem(int iShift) {
		int itemsTotal = 0;

		switch (screen) {
		case SCREEN_INTRO:

			break;

		case SCREEN_MENU:

			if (subScreen == MENU_MAIN) {
				itemsTotal = iMenuItemsTotal;
			}
			else if (subScreen == MENU_SELECT_GAMETYPE) {
				itemsTotal = ID_SELECT_TOTAL;
			}
			else if (subScreen == MENU_SHOP) {
				itemsTotal = ID_SHOP_TOTAL;
			}

			break;
		case SCREEN_GAME:

			itemsTotal = ID_PAUSE_ITEMS_TOTAL;

			break;
		}

		// Example with the 4-row main menu: forward from 3 gives (3 + 1) % 4 = 0, and backward
		// from 0 gives 3.
		if (iShift > 0) {
			iSelectedMenuItem = (iSelectedMenuItem + 1) % itemsTotal;
		}
		else {
			if (iSelectedMenuItem > 0) {
				iSelectedMenuItem--;
			}
			else {
				iSelectedMenuItem = itemsTotal - 1;
			}
		}

	} // end of method changeSelectedMenuItem

	/**
	 * Handles soft keys and navigation on release. It returns at once while a slide runs, so a
	 * second key cannot replace a target already stored by startAnimation.
	 */
	public void keyReleased(int keyCode) {

		if (bInAnimation || bOutAnimation) {
			return;
		}

		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				// Shortens the logo wait to 100 ms instead of ending it, so the normal update path
				// still performs the init.
				if (delay > 100) {
					delay = 100;
				}
				break;
			case INTRO_ENABLE_MUSIC:
				if (Keys.isFKLeftCode(keyCode)) {
					soundOn();
					init();
				}
				else if (Keys.isFKRightCode(keyCode)) {
					soundOff();
					init();
				}
				break;
			case INTRO_LANGUAGE:

				// Each action and key check maps to a direction for changeLanguage. The confirm
				// inputs move on to the music question.
				if (Keys.isActionPressed(1) || Keys.isKeyPressed(9)) {
					changeLanguage(0);
				}
				else if (Keys.isActionPressed(2) || Keys.isKeyPressed(15)) {
					changeLanguage(1);
				}
				else if (Keys.isActionPressed(3) || Keys.isKeyPressed(11)) {
					changeLanguage(2);
				}
				else if (Keys.isActionPressed(4) || Keys.isKeyPressed(13)) {
					changeLanguage(3);
				}
				else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(12)) {
					nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC, INTRO_LANGUAGE);
				}

				break;
			} // end of switch subScreen

			break;
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				if (Keys.isActionPressed(2) || Keys.isKeyPressed(15)) {
					changeSelectedMenuItem(1);
				}
				else if (Keys.isActionPressed(1) || Keys.isKeyPressed(9)) {
					changeSelectedMenuItem(-1);
				}
				else if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					startAnimation(false, SCREEN_MENU, MENU_QUIT, MENU_MAIN, false, 0);
				}
				else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(12)) {
					switch (iSelectedMenuItem) {
					case ID_MENU_PLAY:
						startAnimation(false, SCREEN_MENU, MENU_SELECT_GAMETYPE, MENU_MAIN, false, 0);
						break;
					case ID_MENU_INSTRUCTIONS:
						startAnimation(false, SCREEN_MENU, MENU_INSTRUCTIONS, MENU_MAIN, false, 0);
						break;
					case ID_MENU_ABOUT:
						startAnimation(false, SCREEN_MENU, MENU_ABOUT, MENU_MAIN, false, 0);
						break;
					case ID_MENU_SOUND:
						changeSound();
						break;
					}
				}
				break;

			case MENU_INSTRUCTIONS:

				if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					// Pause passes GAME_PAUSE as the previous code, which has the same value as
					// SCREEN_GAME, so this test sends the player back to pause. From the main
					// menu, MENU_MAIN is passed and the else branch applies.
					if (prevScreen == SCREEN_GAME) {
						startAnimation(false, SCREEN_GAME, GAME_PAUSE, MENU_INSTRUCTIONS, false, 0);
					}
					else {
						startAnimation(false, SCREEN_MENU, MENU_MAIN, MENU_INSTRUCTIONS, false, 0);
					}
				}

				break;
			case MENU_ABOUT:
				if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					startAnimation(false, SCREEN_MENU, MENU_MAIN, MENU_ABOUT, false, 0);
				}

				break;
			case MENU_QUIT:

				if (Keys.isFKLeftCode(keyCode) || Keys.isKeyPressed(-7)) {
					quit();
				}
				else if (Keys.isFKRightCode(keyCode)) {
					startAnimation(false, SCREEN_MENU, MENU_MAIN, MENU_QUIT, false, 0);
				}

				break;
			case MENU_SELECT_GAMETYPE:

				if (Keys.isActionPressed(2) || Keys.isKeyPressed(15)) {
					changeSelectedMenuItem(1);
				}
				else if (Keys.isActionPressed(1) || Keys.isKeyPressed(9)) {
					changeSelectedMenuItem(-1);
				}
				else if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					startAnimation(false, SCREEN_MENU, MENU_MAIN, MENU_SELECT_GAMETYPE, false, 0);
				}
				else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(12)) {
					switch (iSelectedMenuItem) {
					case ID_SELECT_ENDLESS:
						// The tutorial flag is cleared here, before the slide, and the tutorial is
						// entered without bPlay. The round itself starts when the tutorial is
						// confirmed.
						if (bTutorialEndless) {
							bTutorialEndless = false;
							startAnimation(false, SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE, false, Defs.MODE_ENDLESS);
						}
						else {
							startAnimation(false, SCREEN_GAME, GAME_MAIN, MENU_SELECT_GAMETYPE, true, Defs.MODE_ENDLESS);
						}
						break;
					case ID_SELECT_TIME:
						if (bTutorialTime) {
							bTutorialTime = false;
							startAnimation(false, SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE, false, Defs.MODE_TIME);
						}
						else {
							startAnimation(false, SCREEN_GAME, GAME_MAIN, MENU_SELECT_GAMETYPE, true, Defs.MODE_TIME);
						}
						break;
					case ID_SELECT_MOVES:
						if (bTutorialMoves) {
							bTutorialMoves = false;
							startAnimation(false, SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE, false, Defs.MODE_MOVES);
						}
						else {
							startAnimation(false, SCREEN_GAME, GAME_MAIN, MENU_SELECT_GAMETYPE, true, Defs.MODE_MOVES);
						}
						break;
					case ID_SELECT_SHOP:
						startAnimation(false, SCREEN_MENU, MENU_SHOP, MENU_SELECT_GAMETYPE, false, 0);
						break;
					}
				}
				break;

			case MENU_SHOP:

				if (Keys.isActionPressed(2) || Keys.isKeyPressed(15)) {
					changeSelectedMenuItem(1);
				}
				else if (Keys.isActionPressed(1) || Keys.isKeyPressed(9)) {
					changeSelectedMenuItem(-1);
				}
				else if (Keys.isFKLeftCode(keyCode) || Keys.isActionPressed(5) || Keys.isKeyPressed(12)) {
					switch (iSelectedMenuItem) {
					case ID_SHOP_MOVES:
						// Defs prices are strings, parsed on each purchase. If the total is too
						// low, the error is raised and the inner break skips the purchase.
						// Otherwise five units of the bonus are added and the price is taken off
						// the total through game, which also saves it.
						if (Profile.iTotalScore < Integer.parseInt(Defs.PRICE_MOVES)) {
							bPaintShopError = true;
							break;
						}
						Bonus.getInstance().addBonus(Bonus.MOVES_ADD, 5);
						game.changeTotalScoreAndSave(-Integer.parseInt(Defs.PRICE_MOVES));
						break;
					case ID_SHOP_TIME:
						if (Profile.iTotalScore < Integer.parseInt(Defs.PRICE_TIME)) {
							bPaintShopError = true;
							break;
						}
						Bonus.getInstance().addBonus(Bonus.TIME_FREEZE, 5);
						game.changeTotalScoreAndSave(-Integer.parseInt(Defs.PRICE_TIME));
						break;
					case ID_SHOP_DOTS:
						if (Profile.iTotalScore < Integer.parseInt(Defs.PRICE_DOTS)) {
							bPaintShopError = true;
							break;
						}
						Bonus.getInstance().addBonus(Bonus.DELETE_DOT, 5);
						game.changeTotalScoreAndSave(-Integer.parseInt(Defs.PRICE_DOTS));
						break;
					case ID_SHOP_COLOR:
						if (Profile.iTotalScore < Integer.parseInt(Defs.PRICE_COLOR)) {
							bPaintShopError = true;
							break;
						}
						Bonus.getInstance().addBonus(Bonus.DELETE_COLOR, 5);
						game.changeTotalScoreAndSave(-Integer.parseInt(Defs.PRICE_COLOR));
						break;
					}
				}
				else if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					// Entered from pause, the previous code is GAME_PAUSE. Entered from the
					// game-type list, it is MENU_SELECT_GAMETYPE (4), which falls to the last
					// branch. A code of 0 also returns to pause.
					if (prevScreen == GAME_PAUSE) {
						startAnimation(false, SCREEN_GAME, GAME_PAUSE, MENU_SHOP, false, 0);
					}
					else if (prevScreen == 0) {
						startAnimation(false, SCREEN_GAME, GAME_PAUSE, MENU_SHOP, false, 0);
					}
					else {
						startAnimation(false, SCREEN_MENU, MENU_SELECT_GAMETYPE, MENU_SHOP, false, 0);
					}
				}

				break;
			} // end of sub-switch
			break;
		case SCREEN_GAME:
			switch (subScreen) {
			case GAME_MAIN:
				// The key goes to the game first. A right soft key then switches to pause at once,
				// with no out-slide, and starts the menu music.
				game.keyReleased(keyCode);

				if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					nextScreen(SCREEN_GAME, GAME_PAUSE, GAME_MAIN);
					playMusic(Sounds.MUSIC_MENU, -1);
				}

				break;
			case GAME_OVER:
				if (Keys.isFKLeftCode(keyCode)) {
					// Restarts the same mode. play runs when the out-slide ends.
					startAnimation(false, SCREEN_GAME, GAME_MAIN, GAME_OVER, true, game.gameType);
				}
				else if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					startAnimation(false, SCREEN_MENU, MENU_MAIN, GAME_OVER, false, 0);
				}

				break;
			case GAME_PAUSE:
				if (Keys.isActionPressed(2) || Keys.isKeyPressed(15)) {
					changeSelectedMenuItem(1);
				}
				else if (Keys.isActionPressed(1) || Keys.isKeyPressed(9)) {
					changeSelectedMenuItem(-1);
				}
				else if (Keys.isActionPressed(5) || Keys.isKeyPressed(12)) {
					// Confirm on the highlighted pause row mirrors the tap handling in
					// pointerReleased, without the sound effects.
					switch (iSelectedMenuItem) {
					case ID_PAUSE_RESTART:
						startAnimation(false, SCREEN_GAME, GAME_RESET_MESSAGE, GAME_PAUSE, false, 0);
						break;
					case ID_PAUSE_INSTRUCTIONS:
						startAnimation(false, SCREEN_MENU, MENU_INSTRUCTIONS, GAME_PAUSE, false, 0);
						break;
					case ID_PAUSE_SOUND:
						changeSound();
						break;
					case ID_PAUSE_SHOP:
						startAnimation(false, SCREEN_MENU, MENU_SHOP, GAME_PAUSE, false, 0);
						break;
					}
				}
				else if (Keys.isFKLeftCode(keyCode)) {
					startAnimation(false, SCREEN_GAME, GAME_QUIT_MESSAGE, GAME_PAUSE, false, 0);
				}
				else if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					startAnimation(false, SCREEN_GAME, GAME_MAIN, GAME_PAUSE, false, 0);
				}

				break;

			case GAME_RESET_MESSAGE:

				if (Keys.isFKLeftCode(keyCode)) {
					startAnimation(false, SCREEN_GAME, GAME_MAIN, GAME_RESET_MESSAGE, true, game.gameType);
				}
				else if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					startAnimation(false, SCREEN_GAME, GAME_PAUSE, GAME_RESET_MESSAGE, false, 0);
				}

				break;
			case GAME_QUIT_MESSAGE:

				if (Keys.isFKLeftCode(keyCode)) {
					startAnimation(false, SCREEN_MENU, MENU_MAIN, GAME_QUIT_MESSAGE, false, 0);
				}
				else if (Keys.isFKRightCode(keyCode) || Keys.isKeyPressed(-7)) {
					startAnimation(false, SCREEN_GAME, GAME_PAUSE, GAME_QUIT_MESSAGE, false, 0);
				}

				break;
			case GAME_TUTORIAL:

				if (Keys.isFKLeftCode(keyCode)) {
					startAnimation(false, SCREEN_GAME, GAME_MAIN, GAME_TUTORIAL, true, gameType);
				}

				break;
			} // end of sub-switch
			break;
		}

	} // end of method keyReleased

	/**
	 * Starts an instructions drag only when the press lands inside the text box. In the game
	 * proper the press goes straight to game.
	 */
	public void pointerPressed(int x, int y) {

		if (screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) {
			if (isPressedInstructionsText(x, y)) {
				bDragInstructions = true;
			}
		}
		else if (screen == SCREEN_GAME && subScreen == GAME_MAIN) {
			game.pointerPressed(x, y);
		}

	} // end of method pointerPressed

	/**
	 * Quits the app at once; MENU_QUIT's left soft key and tap call this without any slide.
	 */
	public void quit() {
		X.quitApp();
	}

	/**
	 * Inclusive bounds. The bottom-left area is one soft-key sprite in size, the same as where
	 * paintLeftButton draws at rest.
	 */
	public boolean isLeftButtonPressed(int x, int y) {
		return (x <= sprFkIcons.getWidth() && y >= MainCanvas.HEIGHT - sprFkIcons.getHeight());
	}

	public boolean isRightButtonPressed(int x, int y) {
		return (x >= MainCanvas.WIDTH - sprFkIcons.getWidth() && y >= MainCanvas.HEIGHT - sprFkIcons.getHeight());
	}

	/**
	 * The pause hotspot is the bottom-right area the size of imgPause.
	 */
	public boolean isMenuPausePressed(int x, int y) {
		return (x >= MainCanvas.WIDTH - imgPause.getWidth() && y >= MainCanvas.HEIGHT - imgPause.getHeight());
	}

	/**
	 * Adds the movement since the last pointer position to the scroll speed. Moving up gives a
	 * positive value, which scrolls the text down. Leaving the box ends the drag, so the speed
	 * then decays normally in updateInstructions.
	 */
	public void pointerDragged(int x, int y) {
		if (screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) {

			if (bDragInstructions) {
				if (!isPressedInstructionsText(x, y)) {
					bDragInstructions = false;
				}

				// Updating the shared last-pointer y means each drag event adds only its own step,
				// not the total distance since the press.
				iTextShiftY += (MainCanvas.lastPointerPressedY - y);
				MainCanvas.lastPointerPressedY = y;
			} // end of if--1
		}
		else if (screen == SCREEN_GAME && subScreen == GAME_MAIN) {
			game.pointerDragged(x, y);
		}

	} // end of method pointerDragged

	/**
	 * Touch counterpart of keyReleased. It hit-tests the same rectangles paint uses, plays the yes
	 * or no sound effects, and is ignored while a slide runs.
	 */
	public void pointerReleased(int x, int y) {
		if (bInAnimation || bOutAnimation) {
			return;
		}

		// stop dragging the instructions text
		if ((screen == SCREEN_MENU && subScreen == MENU_INSTRUCTIONS) || screen == SCREEN_GAME || (screen == SCREEN_GAME && subScreen == GAME_MAIN && bStart)) {
			// Any release ends an instructions drag, so later ticks go back to decaying the scroll
			// speed.
			if (bDragInstructions) {
				bDragInstructions = false;
			}
		}

		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				if (delay > 100) {
					delay = 100;
				}
				break;
			case INTRO_ENABLE_MUSIC:
				if (isLeftButtonPressed(x, y)) {
					soundOn();
					init();
				}
				else if (isRightButtonPressed(x, y)) {
					soundOff();
					init();
				}
				break;
			case INTRO_LANGUAGE:
				// The tapped flag's index becomes the selected language. Only the first matching
				// rectangle is used.
				for (int i = 0; i < MAX_LANGUAGES; i++) {
					if (rectLanguages[i].contains(x, y)) {
						iSelectedLanguage = i;
						nextScreen(SCREEN_INTRO, INTRO_ENABLE_MUSIC, INTRO_LANGUAGE);
						break;
					}
				}
				break;
			} // end of switch subScreen

			break;
		case SCREEN_MENU:
			switch (subScreen) {
			case MENU_MAIN:
				if (isRightButtonPressed(x, y)) {
					startAnimation(false, SCREEN_MENU, MENU_QUIT, MENU_MAIN, false, 0);
					playSfx(Sounds.SOUND_MENU_NO);
				}
				else {
					// The first rectangle containing the point wins. Because neighbouring rows
					// overlap by a quarter of their height, a tap in an overlap picks the upper
					// row.
					for (int i = 0; i < iMenuItemsTotal; i++) {
						if (rectMenuItems[i].contains(x, y)) {
							iSelectedMenuItem = i;
							switch (iSelectedMenuItem) {
							case ID_MENU_PLAY:
								startAnimation(false, SCREEN_MENU, MENU_SELECT_GAMETYPE, MENU_MAIN, false, 0);
								playSfx(Sounds.SOUND_MENU_YES);
								break;
							case ID_MENU_INSTRUCTIONS:
								startAnimation(false, SCREEN_MENU, MENU_INSTRUCTIONS, MENU_MAIN, false, 0);
								playSfx(Sounds.SOUND_MENU_YES);
								break;
							case ID_MENU_ABOUT:
								startAnimation(false, SCREEN_MENU, MENU_ABOUT, MENU_MAIN, false, 0);
								playSfx(Sounds.SOUND_MENU_YES);
								break;
							case ID_MENU_SOUND:
								playSfx(Sounds.SOUND_MENU_YES);
								changeSound();
								break;
							}
							break;
						}
					}
				}
				break;

			case MENU_INSTRUCTIONS:

				if (isRightButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_NO);
					if (prevScreen == SCREEN_GAME) {
						startAnimation(false, SCREEN_GAME, GAME_PAUSE, MENU_INSTRUCTIONS, false, 0);
					}
					else {
						startAnimation(false, SCREEN_MENU, MENU_MAIN, MENU_INSTRUCTIONS, false, 0);
					}
				}

				break;
			case MENU_ABOUT:
				if (isRightButtonPressed(x, y)) {
					startAnimation(false, SCREEN_MENU, MENU_MAIN, MENU_ABOUT, false, 0);
					playSfx(Sounds.SOUND_MENU_NO);
				}
				break;
			case MENU_QUIT:

				if (isLeftButtonPressed(x, y)) {
					quit();
				}
				else if (isRightButtonPressed(x, y)) {
					startAnimation(false, SCREEN_MENU, MENU_MAIN, MENU_QUIT, false, 0);
					playSfx(Sounds.SOUND_MENU_YES);
				}

				break;

			case MENU_SELECT_GAMETYPE:

				if (isRightButtonPressed(x, y)) {
					startAnimation(false, SCREEN_MENU, MENU_MAIN, MENU_SELECT_GAMETYPE, false, 0);
					playSfx(Sounds.SOUND_MENU_NO);
				}
				else {
					for (int i = 0; i < ID_SELECT_TOTAL; i++) {
						if (rectSelectGameItems[i].contains(x, y)) {
							iSelectedMenuItem = i;
							switch (iSelectedMenuItem) {
							case ID_SELECT_ENDLESS:
								playSfx(Sounds.SOUND_MENU_YES);
								if (bTutorialEndless) {
									bTutorialEndless = false;
									startAnimation(false, SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE, false, Defs.MODE_ENDLESS);
								}
								else {
									startAnimation(false, SCREEN_GAME, GAME_MAIN, MENU_SELECT_GAMETYPE, true, Defs.MODE_ENDLESS);
								}
								break;
							case ID_SELECT_TIME:
								playSfx(Sounds.SOUND_MENU_YES);
								if (bTutorialTime) {
									bTutorialTime = false;
									startAnimation(false, SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE, false, Defs.MODE_TIME);
								}
								else {
									startAnimation(false, SCREEN_GAME, GAME_MAIN, MENU_SELECT_GAMETYPE, true, Defs.MODE_TIME);
								}
								break;
							case ID_SELECT_MOVES:
								playSfx(Sounds.SOUND_MENU_YES);
								if (bTutorialMoves) {
									bTutorialMoves = false;
									startAnimation(false, SCREEN_GAME, GAME_TUTORIAL, MENU_SELECT_GAMETYPE, false, Defs.MODE_MOVES);
								}
								else {
									startAnimation(false, SCREEN_GAME, GAME_MAIN, MENU_SELECT_GAMETYPE, true, Defs.MODE_MOVES);
								}
								break;
							case ID_SELECT_SHOP:
								playSfx(Sounds.SOUND_MENU_YES);
								startAnimation(false, SCREEN_MENU, MENU_SHOP, MENU_SELECT_GAMETYPE, false, 0);
								break;
							}
							break;
						}
					}
				}

				break;

			case MENU_SHOP:

				if (isRightButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_NO);
					if (prevScreen == GAME_PAUSE) {
						startAnimation(false, SCREEN_GAME, GAME_PAUSE, MENU_SHOP, false, 0);
					}
					else if (prevScreen == 0) {
						startAnimation(false, SCREEN_GAME, GAME_PAUSE, MENU_SHOP, false, 0);
					}
					else {
						startAnimation(false, SCREEN_MENU, MENU_SELECT_GAMETYPE, MENU_SHOP, false, 0);
					}
				}
				else {
					for (int i = 0; i < ID_SHOP_TOTAL; i++) {
						if (rectShopItems[i].contains(x, y)) {
							iSelectedMenuItem = i;
							switch (iSelectedMenuItem) {
							case ID_SHOP_MOVES:
								if (Profile.iTotalScore < Integer.parseInt(Defs.PRICE_MOVES)) {
									playSfx(Sounds.SOUND_SHOP_BLOCKED);
									bPaintShopError = true;
									break;
								}
								playSfx(Sounds.SOUND_MENU_YES);
								Bonus.getInstance().addBonus(Bonus.MOVES_ADD, 5);
								game.changeTotalScoreAndSave(-Integer.parseInt(Defs.PRICE_MOVES));
								break;
							case ID_SHOP_TIME:
								if (Profile.iTotalScore < Integer.parseInt(Defs.PRICE_TIME)) {
									bPaintShopError = true;
									playSfx(Sounds.SOUND_SHOP_BLOCKED);
									break;
								}
								playSfx(Sounds.SOUND_MENU_YES);
								Bonus.getInstance().addBonus(Bonus.TIME_FREEZE, 5);
								game.changeTotalScoreAndSave(-Integer.parseInt(Defs.PRICE_TIME));
								break;
							case ID_SHOP_DOTS:
								if (Profile.iTotalScore < Integer.parseInt(Defs.PRICE_DOTS)) {
									bPaintShopError = true;
									playSfx(Sounds.SOUND_SHOP_BLOCKED);
									break;
								}
								playSfx(Sounds.SOUND_MENU_YES);
								Bonus.getInstance().addBonus(Bonus.DELETE_DOT, 5);
								game.changeTotalScoreAndSave(-Integer.parseInt(Defs.PRICE_DOTS));
								break;
							case ID_SHOP_COLOR:
								if (Profile.iTotalScore < Integer.parseInt(Defs.PRICE_COLOR)) {
									bPaintShopError = true;
									playSfx(Sounds.SOUND_SHOP_BLOCKED);
									break;
								}
								playSfx(Sounds.SOUND_MENU_YES);
								Bonus.getInstance().addBonus(Bonus.DELETE_COLOR, 5);
								game.changeTotalScoreAndSave(-Integer.parseInt(Defs.PRICE_COLOR));
								break;
							}
							break;
						}
					}
				}

				break;
			} // end of sub-switch
			break;
		case SCREEN_GAME:

			switch (subScreen) {
			case GAME_MAIN:
				game.pointerReleased(x, y);
				// The release goes to the game first. A tap on the pause hotspot then opens pause
				// directly, without an out-slide.
				if (isMenuPausePressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_YES);
					nextScreen(SCREEN_GAME, GAME_PAUSE, GAME_MAIN);
					playMusic(Sounds.MUSIC_MENU, -1);
				}
				break;
			case GAME_PAUSE:
				if (isLeftButtonPressed(x, y)) {
					startAnimation(false, SCREEN_GAME, GAME_QUIT_MESSAGE, GAME_PAUSE, false, 0);
					playSfx(Sounds.SOUND_MENU_NO);
				}
				else if (isRightButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_YES);
					startAnimation(false, SCREEN_GAME, GAME_MAIN, GAME_PAUSE, false, 0);
				}
				else {
					for (int i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
						if (rectPauseItems[i].contains(x, y)) {
							switch (i) {
							case ID_PAUSE_RESTART:
								playSfx(Sounds.SOUND_MENU_YES);
								startAnimation(false, SCREEN_GAME, GAME_RESET_MESSAGE, GAME_PAUSE, false, 0);
								break;
							case ID_PAUSE_INSTRUCTIONS:
								playSfx(Sounds.SOUND_MENU_YES);
								startAnimation(false, SCREEN_MENU, MENU_INSTRUCTIONS, GAME_PAUSE, false, 0);
								break;
							case ID_PAUSE_SOUND:
								playSfx(Sounds.SOUND_MENU_YES);
								changeSound();
								break;
							case ID_PAUSE_SHOP:
								playSfx(Sounds.SOUND_MENU_YES);
								startAnimation(false, SCREEN_MENU, MENU_SHOP, GAME_PAUSE, false, 0);
								break;
							}
							break;
						}
					}
				}

				break;
			case GAME_RESET_MESSAGE:

				if (isRightButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_NO);
					startAnimation(false, SCREEN_GAME, GAME_PAUSE, GAME_RESET_MESSAGE, false, 0);
				}
				else if (isLeftButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_YES);
					// In endless mode the current round score is added to the saved total before
					// restarting. The same happens before quitting to the menu.
					if (game.gameType == Defs.MODE_ENDLESS) {
						game.changeTotalScoreAndSave(game.iScore);
					}

					startAnimation(false, SCREEN_GAME, GAME_MAIN, GAME_RESET_MESSAGE, true, game.gameType);
				}
				break;
			case GAME_QUIT_MESSAGE:

				if (isRightButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_NO);
					startAnimation(false, SCREEN_GAME, GAME_PAUSE, GAME_QUIT_MESSAGE, false, 0);
				}
				else if (isLeftButtonPressed(x, y)) {
					if (game.gameType == Defs.MODE_ENDLESS) {
						game.changeTotalScoreAndSave(game.iScore);
					}

					playSfx(Sounds.SOUND_MENU_YES);
					startAnimation(false, SCREEN_MENU, MENU_MAIN, GAME_QUIT_MESSAGE, false, 0);
				}
				break;
			case GAME_OVER:

				if (isRightButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_NO);
					startAnimation(false, SCREEN_MENU, MENU_MAIN, GAME_OVER, false, 0);
					playMusic(Sounds.MUSIC_MENU, -1);
				}
				else if (isLeftButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_YES);
					startAnimation(false, SCREEN_GAME, GAME_MAIN, GAME_OVER, true, game.gameType);
					playMusic(Sounds.MUSIC_GAME, -1);
				}
				break;
			case GAME_TUTORIAL:

				if (isLeftButtonPressed(x, y)) {
					playSfx(Sounds.SOUND_MENU_YES);
					startAnimation(false, SCREEN_GAME, GAME_MAIN, GAME_TUTORIAL, true, gameType);
				}
				break;
			}

			break;
		} // end of switch

	} // end of method pointerReleased

	public void afterHide() {
	} // end of method afterHide

	/**
	 * Loads the profile and points the state machine at graphics loading, which the next update
	 * tick performs.
	 */
	public void beforeShow() {
		Profile.load();

		screen = SCREEN_INTRO;
		subScreen = INTRO_INIT_GRAPHICS;

	} // end of method beforeShow

	// pause game on interruption
	public void beforeInteruption() {
		// Sound stops on any interruption after the intro. A running round is moved straight to
		// pause, so it does not continue unseen.
		if (screen != SCREEN_INTRO) {
			MainCanvas.soundManager.Stop();

			// if we are in game mode and display is not paused then go to game
			// pause menu
			if (screen == SCREEN_GAME && subScreen == GAME_MAIN) {
				nextScreen(SCREEN_GAME, GAME_PAUSE, GAME_MAIN);
			}
		}

	} // end of method beforeInteruption

	/**
	 * Resumes the tune for the state left in place: game music for a running round, menu music
	 * otherwise.
	 */
	public void afterInteruption() {
		if (screen != SCREEN_INTRO) {
			if (screen == SCREEN_GAME && subScreen == GAME_MAIN) {
				playMusic(Sounds.MUSIC_GAME, -1);
			}
			else {
				playMusic(Sounds.MUSIC_MENU, -1);
			}
		}
	} // end of method afterInteruption

	/**
	 * Loads fonts, images and sprites into the shared fields, then moves to INTRO_INIT. bLoading
	 * keeps update from ticking in the meantime.
	 */
	public void initGraphics() {
		bLoading = true;

		// Set before the image loads so the images that follow use this bitmap format.
		Image.setImageConfig(Bitmap.Config.RGB_565);

		Resources.loadGFonts(new int[] { Resources.GFONT_MAIN_1, Resources.GFONT_SMALL });

		fontMain = Resources.resGFonts[Resources.GFONT_MAIN_1];
		fontSmall = Resources.resGFonts[Resources.GFONT_SMALL];

		Resources.loadImages(new int[] { Resources.IMG_PAUSE, Resources.IMG_TITLE, Resources.IMG_INLOGIC });

		imgPause = Resources.resImgs[Resources.IMG_PAUSE];
		imgTitle = Resources.resImgs[Resources.IMG_TITLE];
		imgInlogic = Resources.resImgs[Resources.IMG_INLOGIC];

		Resources.loadSprites(new int[] { Resources.SPR_LANGUAGE, Resources.SPR_BORDER, Resources.SPR_DOTS, Resources.SPR_FKICONS, Resources.SPR_GAME_ICONS, Resources.SPR_MENU_ICONS, Resources.SPR_ARROWS });

		sprArrows = Resources.resSprs[Resources.SPR_ARROWS];
		sprLanguage = Resources.resSprs[Resources.SPR_LANGUAGE];
		sprBorder = Resources.resSprs[Resources.SPR_BORDER];
		sprDots = Resources.resSprs[Resources.SPR_DOTS];
		sprFkIcons = Resources.resSprs[Resources.SPR_FKICONS];
		sprGameIcons = Resources.resSprs[Resources.SPR_GAME_ICONS];
		sprMenuIcons = Resources.resSprs[Resources.SPR_MENU_ICONS];

		nextScreen(SCREEN_INTRO, INTRO_INIT, 0);

		bLoading = false;

	} // end of method initGraphics

	/**
	 * Builds the five flag rectangles around the screen centre: two columns half a flag apart,
	 * with a quarter-flag gap between rows. It also sizes the centred message box and the
	 * highlight step, then starts the timed logo.
	 */
	public void initIntro() {
		bLoading = true;

		iSelectedLanguage = 0;

		// top-left
		rectLanguages[0] = new Rectangle((MainCanvas.WIDTH >> 1) - sprLanguage.getWidth() - (sprLanguage.getWidth() >> 2), (MainCanvas.HEIGHT >> 1)
				- (sprLanguage.getHeight() >> 1) - (sprLanguage.getHeight() >> 2) - sprLanguage.getHeight(), sprLanguage.getWidth(), sprLanguage.getHeight());

		// top-right
		rectLanguages[1] = new Rectangle((MainCanvas.WIDTH >> 1) + (sprLanguage.getWidth() >> 2), (MainCanvas.HEIGHT >> 1) - (sprLanguage.getHeight() >> 1)
				- (sprLanguage.getHeight() >> 2) - sprLanguage.getHeight(), sprLanguage.getWidth(), sprLanguage.getHeight());

		// center-left
		rectLanguages[2] = new Rectangle((MainCanvas.WIDTH >> 1) - sprLanguage.getWidth() - (sprLanguage.getWidth() >> 2), (MainCanvas.HEIGHT >> 1)
				- (sprLanguage.getHeight() >> 1), sprLanguage.getWidth(), sprLanguage.getHeight());

		// center-right
		rectLanguages[3] = new Rectangle((MainCanvas.WIDTH >> 1) + (sprLanguage.getWidth() >> 2), (MainCanvas.HEIGHT >> 1) - (sprLanguage.getHeight() >> 1),
				sprLanguage.getWidth(), sprLanguage.getHeight());

		// bottom-center
		rectLanguages[4] = new Rectangle((MainCanvas.WIDTH >> 1) - (sprLanguage.getWidth() >> 1), (MainCanvas.HEIGHT >> 1) + (sprLanguage.getHeight() >> 1)
				+ (sprLanguage.getHeight() >> 2), sprLanguage.getWidth(), sprLanguage.getHeight());

		// The message box is 4.5 font lines tall and three quarters of the screen wide, centred on
		// the screen.
		int pomMenuButtonHeight = (fontMain.getHeight() << 2) + (fontMain.getHeight() >> 1);
		int pomMenuButtonWidth = MainCanvas.WIDTH - (MainCanvas.WIDTH >> 2);

		rectTitleCenter = new Rectangle((MainCanvas.WIDTH >> 1) - (pomMenuButtonWidth >> 1), (MainCanvas.HEIGHT >> 1) - (pomMenuButtonHeight >> 1),
				pomMenuButtonWidth, pomMenuButtonHeight);

		iShiftDirection = 1;
		iShiftX = 0;
		// The step is WIDTH / 120, or HEIGHT / 160 in landscape, so it scales with the shorter
		// side. Example: 480 px wide portrait gives 4.
		iShiftStep = MainCanvas.WIDTH / 120;

		if (MainCanvas.WIDTH > MainCanvas.HEIGHT) {
			iShiftStep = MainCanvas.HEIGHT / 160;
		}

		nextScreen(SCREEN_INTRO, INTRO_LOGO_INLOGIC, 0);
		bLoading = false;

	} // end of method initIntro

	/**
	 * Creates the Game, puts every slide offset at its hidden value, re-arms the tutorials and
	 * enters the main menu. It then frees the language sprite, lays out every list's rectangles
	 * and frames, and starts or silences music from the profile. It needs iMenuItemsTotal from
	 * initTexts.
	 */
	public void init() {
		bLoading = true;

		game = new Game(this);
		game.initGameGraphics();
		game.initGameVarsOnFirstStart();

		bInAnimation = false;
		bOutAnimation = false;
		// These hidden values equal the limits of the matching out-slides, so each in-slide has
		// its full distance to travel.
		iMenuAnimOffX = (MainCanvas.WIDTH >> 1) + (sprBorder.getWidth() >> 1);
		iMenuAnimLogoOffY = imgTitle.getHeight();
		iFkAnimOffY = sprFkIcons.getHeight();
		iTopBarAnimOffY = sprMenuIcons.getHeight();
		iShopItemOff = (MainCanvas.WIDTH >> 1) + sprMenuIcons.getWidth();
		iShopPriceOff = (MainCanvas.WIDTH >> 1) - sprMenuIcons.getWidth() - (sprMenuIcons.getWidth() >> 3);

		bTutorialEndless = true;
		bTutorialTime = true;
		bTutorialMoves = true;

		// Example: WIDTH 480 gives 3, so slides gain 3 px of speed per tick.
		iAnimStep = MainCanvas.WIDTH / 128;

		// Called before the rectangles below exist. It only sets state, starts the in-slide and
		// loads strings, and nothing is painted until this method returns and bLoading is cleared.
		nextScreen(SCREEN_MENU, MENU_MAIN, 0);

		// After this the language screen can no longer be painted, as sprLanguage is null.
		Resources.freeSprites(new int[] { Resources.SPR_LANGUAGE });

		sprLanguage = null;

		System.gc();

		// The top bar spans the border width, centred, and is one menu-icon height tall.
		rectTopBar = new Rectangle((MainCanvas.WIDTH >> 1) - (sprBorder.getWidth() >> 1), 0, sprBorder.getWidth(), sprMenuIcons.getHeight());

		// Item 1 = Play, etc
		rectMenuItems = new Rectangle[iMenuItemsTotal];

		int i;
		int iTitleH = imgTitle.getHeight();
		int iControlH = sprFkIcons.getHeight();
		int iMnuItemsH = MainCanvas.HEIGHT - iTitleH - iControlH;

		// Rows step by three quarters of the icon height, so neighbours overlap, and the block is
		// centred between the title and the soft keys. Example: HEIGHT 640, title 160, soft keys
		// 60 and icon 80 give an area of 420, a block of 240 and offY 90, so rows start at y 250,
		// 310, 370 and 430.
		int iMnuH = ((sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)) * iMenuItemsTotal);
		int offY = ((iMnuItemsH - iMnuH) >> 1);

		for (i = 0; i < iMenuItemsTotal; i++) {
			rectMenuItems[i] = new Rectangle((sprFkIcons.getWidth() >> 1), iTitleH + offY + ((sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)) * i),
					MainCanvas.WIDTH - sprFkIcons.getWidth(), sprMenuIcons.getHeight());
		}

		menuItemsFrames = new int[iMenuItemsTotal];

		menuItemsFrames[ID_MENU_PLAY] = 0;
		menuItemsFrames[ID_MENU_INSTRUCTIONS] = 1;
		menuItemsFrames[ID_MENU_ABOUT] = 2;
		menuItemsFrames[ID_MENU_SOUND] = 4;

		rectSelectGameItems = new Rectangle[ID_SELECT_TOTAL];

		// The game-type list has no title, so it is centred over the whole height above the soft
		// keys, counted from y 0.
		iMnuItemsH = MainCanvas.HEIGHT - iControlH;

		iMnuH = ((sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)) * ID_SELECT_TOTAL);
		offY = ((iMnuItemsH - iMnuH) >> 1);

		for (i = 0; i < ID_SELECT_TOTAL; i++) {
			rectSelectGameItems[i] = new Rectangle((sprFkIcons.getWidth() >> 1), ((sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)) * i) + offY,
					MainCanvas.WIDTH - sprFkIcons.getWidth(), sprMenuIcons.getHeight());
		}

		selectGameItemsFrames = new int[ID_SELECT_TOTAL];

		selectGameItemsFrames[ID_SELECT_MOVES] = 7;
		selectGameItemsFrames[ID_SELECT_TIME] = 6;
		selectGameItemsFrames[ID_SELECT_ENDLESS] = 10;
		selectGameItemsFrames[ID_SELECT_SHOP] = 9;

		// Pause menu
		rectPauseItems = new Rectangle[ID_PAUSE_ITEMS_TOTAL];

		// Pause rows use the same area as the main menu, below the title height.
		iMnuItemsH = MainCanvas.HEIGHT - iControlH - iTitleH;

		iMnuH = ((sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)) * ID_PAUSE_ITEMS_TOTAL);
		offY = ((iMnuItemsH - iMnuH) >> 1);

		for (i = 0; i < ID_PAUSE_ITEMS_TOTAL; i++) {
			rectPauseItems[i] = new Rectangle((sprFkIcons.getWidth() >> 1), iTitleH + offY + ((sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 2)) * i),
					MainCanvas.WIDTH - sprFkIcons.getWidth(), sprMenuIcons.getHeight());
		}

		pauseItemsFrames = new int[ID_PAUSE_ITEMS_TOTAL];

		pauseItemsFrames[ID_PAUSE_RESTART] = 3;
		pauseItemsFrames[ID_PAUSE_INSTRUCTIONS] = 1;
		pauseItemsFrames[ID_PAUSE_SOUND] = 4;
		pauseItemsFrames[ID_PAUSE_SHOP] = 9;

		// instructions
		iInstructionsCenterY = (MainCanvas.HEIGHT >> 1) + ((sprMenuIcons.getHeight() - sprFkIcons.getHeight()) >> 1);
		// The text box is the full width minus one icon. Its height leaves out both bars, two
		// border heights and two arrow heights.
		iInstructionsWidth = MainCanvas.WIDTH - sprMenuIcons.getWidth();
		iInstructionsHeight = (MainCanvas.HEIGHT - sprFkIcons.getHeight() - sprMenuIcons.getHeight() - (sprBorder.getHeight() << 1) - (sprArrows.getHeight() << 1));

		// shop

		iMnuItemsH = MainCanvas.HEIGHT - iControlH - sprMenuIcons.getHeight();

		// Shop rows step by seven eighths of the icon height and are centred in the space between
		// the top bar and the soft keys.
		iMnuH = ((sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 3)) * (ID_SHOP_TOTAL));
		offY = ((iMnuItemsH - iMnuH) >> 1);

		rectShopItems = new Rectangle[ID_SHOP_TOTAL];

		for (i = 0; i < ID_SHOP_TOTAL; i++) {
			rectShopItems[i] = new Rectangle((sprFkIcons.getWidth() >> 1), sprMenuIcons.getHeight() + offY
					+ ((sprMenuIcons.getHeight() - (sprMenuIcons.getHeight() >> 3)) * i), MainCanvas.WIDTH - sprFkIcons.getWidth(), sprMenuIcons.getHeight());
		}

		shopItemsFrames = new int[ID_SHOP_TOTAL];

		shopItemsFrames[ID_SHOP_MOVES] = 7;
		shopItemsFrames[ID_SHOP_TIME] = 6;
		shopItemsFrames[ID_SHOP_DOTS] = 8;
		shopItemsFrames[ID_SHOP_COLOR] = 5;

		// Measures "000" in fontMain to reserve space for a three-digit price, right-aligned where
		// init puts iShopPriceOff.
		iShopItemCupX = (MainCanvas.WIDTH >> 1) - (sprMenuIcons.getWidth() >> 3) - sprMenuIcons.getWidth() - fontMain.stringWidth("000".toCharArray())
				- sprGameIcons.getWidth();

		// soundOn and soundOff also save the profile. With music on, the current tune is stopped
		// before the menu tune starts looping.
		if (Profile.bMusic) {
			soundOn();
			MainCanvas.soundManager.Stop();
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		else {
			soundOff();
		}

		bLoading = false;
	} // end of method init

	/**
	 * Loads the main text table from the directory set here and resets the main menu's selection
	 * and row count. Every call to setTexts reads from this table.
	 */
	public void initTexts() {
		Resources.initLangDirs("es");
		Resources.loadText(Resources.TEXT_MAIN);

		iSelectedMenuItem = 0;
		iMenuItemsTotal = ID_MENU_ITEMS_TOTAL;

	} // end of method initTexts

	/**
	 * Fills the strings the paint methods read for the state just entered, and wraps any centred
	 * message through setTitleCenter. nextScreen calls it after each state change, and changeSound
	 * calls it after a toggle.
	 */
	public void setTexts() {
		switch (screen) {
		case SCREEN_INTRO:
			iTextLines = 1;

			switch (subScreen) {
			case INTRO_ENABLE_MUSIC:
				strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC_QUESTION);
				setTitleCenter(strTextBody);
				break;
			default:
				break;
			}
			break;

		case SCREEN_MENU:

			iTextLines = 1;

			switch (subScreen) {
			case MENU_MAIN:

				strTextMenu[ID_MENU_PLAY] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_PLAY);
				strTextMenu[ID_MENU_INSTRUCTIONS] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				strTextMenu[ID_MENU_ABOUT] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ABOUT);

				strTextMenu[ID_MENU_SOUND] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND);
				if (Profile.bMusic) {
					strTextMenu[ID_MENU_SOUND] += (" " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ON));
				}
				else {
					strTextMenu[ID_MENU_SOUND] += (" " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_OFF));
				}

				break;

			case MENU_INSTRUCTIONS:
				strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);

				// word wrap and count lines
				bLoading = true;
				// The instructions text is joined with the touch-controls text, separated by a
				// blank line, then wrapped to the box width. bLoading hides the text from paint
				// while this runs.
				strTextPom[0] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS_TEXT);

				strTextPom[0] += "\n\n";

				strTextPom[0] += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_CONTROLS_TEXT_TOUCH);

				int textMaxWidth = iInstructionsWidth;

				prepText = new PreparedText(fontMain);
				prepText.prepareText(strTextPom[0], textMaxWidth);
				iTextLines = prepText.getTextHeight() / fontMain.getHeight();

				// The scroll range uses a box inset by three arrow heights at each end. Example:
				// box height 400 with 20 px arrows leaves 280, so 1200 px of text gives a maximum
				// scroll of 920.
				int iTextYUp = iInstructionsCenterY - (iInstructionsHeight >> 1) + (sprArrows.getHeight() * 3);
				int iTextYDown = iInstructionsCenterY + (iInstructionsHeight >> 1) - (sprArrows.getHeight() * 3);

				// total height of drawable Area
				int iTextHeight = iTextYDown - iTextYUp;

				iTextShiftY = 0;
				iInstructionsShiftY = 0;
				iInstructionsMaxShiftY = prepText.getTextHeight() - iTextHeight;

				bDragInstructions = false;

				bLoading = false;

				break;
			case MENU_ABOUT:
				strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ABOUT);
				// Name and version come from the app properties and are upper-cased. A property
				// missing there would fail here.
				strTextPom[0] = X.singleton.getAppProperty("MIDlet-Name").toUpperCase();
				strTextPom[1] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_VERSION) + " "
						+ X.singleton.getAppProperty("MIDlet-Version").toUpperCase();

				break;
			case MENU_QUIT:
				strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_EXIT_APP_QUESTION);
				setTitleCenter(strTextBody);
				break;
			case MENU_SHOP:
				strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SHOP);

				strTextMenu[ID_SHOP_MOVES] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ADD5MOVES);
				strTextMenu[ID_SHOP_TIME] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ADD5SEC);
				strTextMenu[ID_SHOP_DOTS] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_REMOVE_DOT);
				strTextMenu[ID_SHOP_COLOR] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_REMOVE_COLOR);

				break;
			case MENU_SELECT_GAMETYPE:
				strTextMenu[ID_SELECT_MOVES] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_MOVES);
				strTextMenu[ID_SELECT_TIME] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_TIME);
				strTextMenu[ID_SELECT_ENDLESS] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ENDLESS);
				strTextMenu[ID_SELECT_SHOP] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SHOP);

				break;
			} // end of sub-switch

			break;
		case SCREEN_GAME:

			switch (subScreen) {
			case GAME_PAUSE:
				strTextMenu[ID_PAUSE_RESTART] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_RESTART);

				strTextMenu[ID_PAUSE_INSTRUCTIONS] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS);
				strTextMenu[ID_PAUSE_SOUND] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SOUND);
				if (Profile.bMusic) {
					strTextMenu[ID_PAUSE_SOUND] += (" " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ON));
				}
				else {
					strTextMenu[ID_PAUSE_SOUND] += (" " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_OFF));
				}
				strTextMenu[ID_PAUSE_SHOP] = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_SHOP);

				break;
			case GAME_RESET_MESSAGE:
				strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_AREYOU_SURE);
				setTitleCenter(strTextBody);
				break;
			case GAME_QUIT_MESSAGE:
				strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_AREYOU_SURE);
				setTitleCenter(strTextBody);
				break;
			case GAME_TUTORIAL:
				// Relies on gameType surviving the tutorial's in-slide, which nextScreen arranges
				// by passing it on. The [XX] placeholder gets a fixed value for moves and time;
				// the endless text has none.
				switch (gameType) {
				case Defs.MODE_MOVES:
					strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_AIM_OF_GAME_MOVES);
					strTextBody = replace(strTextBody, "[XX]", "30");
					break;
				case Defs.MODE_TIME:
					strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_AIM_OF_GAME_TIME);
					strTextBody = replace(strTextBody, "[XX]", "60");
					break;
				case Defs.MODE_ENDLESS:
					strTextBody = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_AIM_OF_GAME_ENDLESS);
					break;
				}

				setTitleCenter(strTextBody);
				break;
			} // end of sub-switch

			break;
		} // end of switch
	} // end of method setTexts

	/**
	 * Replaces every non-overlapping occurrence, left to right, and keeps the text between hits.
	 * Example: "a[XX]b[XX]" with "30" gives "a30b30", and text without the marker comes back
	 * unchanged.
	 */
	private String replace(String _text, String _searchStr, String _replacementStr) {
		// Create a new string buffer with a little extra space
		StringBuffer sb = new StringBuffer(_text.length() + 16);
		int startIdx = 0;
		int idxSearchStart = 0;
		int idxSearch;
		int lenSearchStr = _searchStr.length();

		// While the search string is getting hit...
		while ((idxSearch = _text.indexOf(_searchStr, idxSearchStart)) >= 0) {
			// Append the text up to the search string
			sb.append(_text.substring(startIdx, idxSearch));

			// Append the replacement string
			sb.append(_replacementStr);

			// Reset the start point and search start point
			startIdx = idxSearchStart = idxSearch + lenSearchStr;
		}

		// Append the last bit when the search string is gone
		sb.append(_text.substring(startIdx));

		return sb.toString();
	} // end of method replace

	/**
	 * Starts a round of the given mode and enters GAME_MAIN, which starts the game music.
	 * prevScreen records where play was called from.
	 */
	public void play(int gameType, int prevScreen) {
		bLoading = true;

		game.start(gameType);
		nextScreen(SCREEN_GAME, GAME_MAIN, prevScreen);

		bLoading = false;

	} // end of method play

	/**
	 * Applies a state change. It sets the three state fields, clears the shop error when the
	 * previous code equals MENU_SHOP (a value GAME_TUTORIAL shares), starts the in-slide or timer
	 * that fits the new state, and reloads texts last, so setTexts sees the new state.
	 */
	public void nextScreen(int nextScreen, int nextSubScreen, int previousScreen) {
		screen = nextScreen;
		subScreen = nextSubScreen;
		prevScreen = previousScreen;

		if (previousScreen == MENU_SHOP) {
			bPaintShopError = false;
			iPaintCounter = 0;
		}

		switch (screen) {
		case SCREEN_INTRO:
			switch (subScreen) {
			case INTRO_LOGO_INLOGIC:
				delay = DELAY_TIME;
				break;
			case INTRO_ENABLE_MUSIC:
				initTexts();
				break;
			}
			break;

		case SCREEN_MENU:

			if (subScreen == MENU_MAIN) {
				iSelectedMenuItem = 0;

				// List screens reset the highlight to the first row and slide in. The -1 targets
				// are never read, since only out-slides trigger a transition.
				startAnimation(true, -1, -1, -1, false, 0);
			}
			else if (subScreen == MENU_SELECT_GAMETYPE) {
				iSelectedMenuItem = 0;

				startAnimation(true, -1, -1, -1, false, 0);
			}
			else if (subScreen == MENU_SHOP) {
				iSelectedMenuItem = 0;

				startAnimation(true, -1, -1, -1, false, 0);
			}
			else if (subScreen == MENU_INSTRUCTIONS || subScreen == MENU_ABOUT || subScreen == MENU_QUIT) {
				startAnimation(true, -1, -1, -1, false, 0);
			}

			break;

		case SCREEN_GAME:

			if (subScreen == GAME_PAUSE) {
				iSelectedMenuItem = 0;

				startAnimation(true, -1, -1, -1, false, 0);
			}
			else if (subScreen == GAME_RESET_MESSAGE || subScreen == GAME_QUIT_MESSAGE) {
				startAnimation(true, -1, -1, -1, false, 0);
			}
			else if (subScreen == GAME_OVER) {
				startAnimation(true, -1, -1, -1, false, 0);
			}
			else if (subScreen == GAME_TUTORIAL) {
				// Passes the current gameType because startAnimation overwrites it. setTexts,
				// called next, needs it to choose the tutorial text.
				startAnimation(true, -1, -1, -1, false, gameType);
			}
			else if (subScreen == GAME_MAIN) {
				playMusic(Sounds.MUSIC_GAME, -1);
			}

			break;

		}

		setTexts();
	} // end of method nextScreen

	/**
	 * Stops whatever is playing before starting the new tune. Every caller here passes a repeat of
	 * -1.
	 */
	public void playMusic(int iType, int repeat) {
		MainCanvas.soundManager.Stop();
		MainCanvas.soundManager.Play(iType, repeat);
	}

	/**
	 * s indexes Sounds.GAME_SOUND_FILES, so it must be one of the Sounds effect constants.
	 */
	public void playSfx(int s) {
		SoundManager.playSfx(Sounds.GAME_SOUND_FILES[s]);
	} // end of method playSfx

	/**
	 * Reads the locale property and returns its first two letters when it begins with one of the
	 * five listed codes, for example "de_AT" gives "de". Any other locale gives "en".
	 */
	private String getLangCode() {
		String strDefaultLanguage = MIDlet.DEFAULT_MIDLET.getAppProperty("locale");
		boolean bSupported = false;

		bSupported |= strDefaultLanguage.startsWith("en");
		bSupported |= strDefaultLanguage.startsWith("de");
		bSupported |= strDefaultLanguage.startsWith("fr");
		bSupported |= strDefaultLanguage.startsWith("es");
		bSupported |= strDefaultLanguage.startsWith("pt");

		return bSupported ? strDefaultLanguage.substring(0, 2) : "en";
	}

} // end of class ScreenMain
