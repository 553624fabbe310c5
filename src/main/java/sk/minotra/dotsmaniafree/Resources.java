/*
 * Loads and caches the game's images, sliced sprites, bitmap fonts and text bundle in static
 * arrays that any code can read by index. Call initGraphicsDirs first so that image paths point at
 * the resolution folder, and initLangDirs before loadText so that the bundle path points at the
 * language folder. Each load method maps an index constant to a file through a switch, and then
 * fills the matching array slot only while it is still null. The free methods clear slots so that
 * a later load reads the file again. freeAllResources clears every graphic slot at once.
 */
package sk.minotra.dotsmaniafree;

import inlogic.android.app.InlogicMidletActivity;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.dotsmaniafree.graphics.GFont;
import sk.minotra.dotsmaniafree.text.ResourceBundle;

/**
 * Holds only static members, so every index constant and array here is shared by the whole
 * application.
 */
public class Resources {
    /**
     * This is the only index that loadText maps to a file, and it is the only valid slot in
     * resTexts.
     */
    public static final int TEXT_MAIN = 0;

    /**
     * These TEXT_MAIN_* values are neither contiguous nor in order (SHOP is 40, after ADD5SEC at
     * 42). None of them is a resTexts index, since that array has only TOTAL_TEXTS = 1 slot.
     */
    public static final int TEXT_MAIN_ENABLE_MUSIC_QUESTION = 2;
    public static final int TEXT_MAIN_MENU = 5;
    public static final int TEXT_MAIN_BACK = 6;
    public static final int TEXT_MAIN_PLAY = 7;
    public static final int TEXT_MAIN_INSTRUCTIONS_TEXT = 8;
    public static final int TEXT_MAIN_SOUND = 9;
    public static final int TEXT_MAIN_ABOUT = 10;
    public static final int TEXT_MAIN_MORE_GAMES = 11;
    public static final int TEXT_MAIN_EXIT_APP_QUESTION = 12;
    public static final int TEXT_MAIN_QUIT_TO_MENU_QUESTION = 14;
    public static final int TEXT_MAIN_ON = 15;
    public static final int TEXT_MAIN_OFF = 16;
    public static final int TEXT_MAIN_VERSION = 17;
    public static final int TEXT_MAIN_CONTINUE = 19;
    public static final int TEXT_MAIN_GAME_OVER = 21;
    public static final int TEXT_MAIN_PLAY_AGAIN = 30;
    public static final int TEXT_MAIN_AREYOU_SURE = 31;
    public static final int TEXT_MAIN_INSTRUCTIONS = 36;
    public static final int TEXT_MAIN_MOVES = 37;
    public static final int TEXT_MAIN_TIME = 38;
    public static final int TEXT_MAIN_ENDLESS = 39;

    /**
     * The two controls texts sit at 26 and 27, between values declared above, so add new text ids
     * by value and check for clashes rather than by position.
     */
    public static final int TEXT_MAIN_CONTROLS_TEXT_TOUCH = 26;
    public static final int TEXT_MAIN_CONTROLS_TEXT_KEYBOARD = 27;

    public static final int TEXT_MAIN_ADD5MOVES = 41;
    public static final int TEXT_MAIN_ADD5SEC = 42;
    public static final int TEXT_MAIN_SHOP = 40;
    public static final int TEXT_MAIN_REMOVE_DOT = 43;
    public static final int TEXT_MAIN_REMOVE_COLOR = 44;
    public static final int TEXT_MAIN_NOT_ENOUGH_CUPS = 45;
    public static final int TEXT_MAIN_SELECT_DOT_TOREMOVE = 46;
    public static final int TEXT_MAIN_SELECT_COLOR_TOREMOVE = 47;
    public static final int TEXT_MAIN_CUPS = 48;
    public static final int TEXT_MAIN_TOTAL_CUPS = 49;
    public static final int TEXT_MAIN_QUIT = 50;
    public static final int TEXT_MAIN_RESTART = 51;
    public static final int TEXT_MAIN_AIM_OF_GAME_MOVES = 52;
    public static final int TEXT_MAIN_AIM_OF_GAME_TIME = 53;
    public static final int TEXT_MAIN_AIM_OF_GAME_ENDLESS = 54;
    public static final int TEXT_MAIN_TUTORIAL = 55;


    // number of text localization bundles
    public static final int TOTAL_TEXTS = 1;

    // number of loaded images
    public static final int TOTAL_IMGS = 4;

    /**
     * Each IMG_* index is a slot in resImgs (0 to TOTAL_IMGS - 1) and needs a matching case in
     * loadImage, or loading it does nothing.
     */
    public static final int IMG_ROTATE = 0;
    public static final int IMG_PAUSE = 1;
    public static final int IMG_TITLE = 2;
    public static final int IMG_INLOGIC = 3;


    // number of loaded sprites
    public static final int TOTAL_SPRS = 7;
    /**
     * Each SPR_* index is a slot in resSprs (0 to TOTAL_SPRS - 1), and loadSprite gives each one
     * its file and grid of frames.
     */
    public static final int SPR_LANGUAGE = 0;
    public static final int SPR_BORDER = 1;
    public static final int SPR_DOTS = 2;
    public static final int SPR_GAME_ICONS = 3;
    public static final int SPR_FKICONS = 4;
    public static final int SPR_MENU_ICONS = 5;
    public static final int SPR_ARROWS = 6;

    // number of loaded gfonts
    public static final int TOTAL_GFONTS = 2;

    /**
     * Each GFONT_* index picks both the font image and the width tables used to build it in
     * loadGFont.
     */
    public static final int GFONT_MAIN_1 = 0;
    public static final int GFONT_SMALL = 1;

    // Common Colors
    public static final int COLOR_WHITE = 0xFFFFFF;

    /**
     * initLangDirs sets this back to false each time the language changes.
     */
    public static boolean sysFont = false;

    // display resolution directory
    private static String graphicsBaseDir = "/";
    /**
     * Set by initGraphicsDirs from the activity's own screen size, in the same "/WxH/" form as
     * graphicsBaseDir.
     */
    private static String graphicsDisplayDir = "/";

    // array of loaded images (used globaly in application)
    public static Image[] resImgs = new Image[TOTAL_IMGS];

    // array of loaded sprites (used globaly in application)
    public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];

    // array of loaded gfonts (used globaly in application)
    public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

    // language resources directory
    private static String langDir = "/";

    /**
     * Stays empty until initLangDirs runs. Its name matches the initLangDirs parameter, so that
     * method must qualify it with the class name.
     */
    public static String langCode = "";

    // array of selected resources by language (used globaly in application)
    public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];

    // Initiate graphics resourcea depending on phone resolution
    public static void initGraphicsDirs(int displayWidth, int displayHeight) {
        // For example, 240 and 320 give "/240x320/", so loadImage(IMG_PAUSE) then reads
        // "/240x320/pause.png". Until this runs, the base is "/" and files are looked up at the
        // root.
        graphicsBaseDir = "/" + displayWidth + "x" + displayHeight + "/";
        // Reads the screen size from the default activity instead of from the parameters, so the
        // two folders can differ when the caller passes other numbers.
        graphicsDisplayDir = "/" + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenWidth() + "x"
                + InlogicMidletActivity.DEFAULT_ACTIVITY.getScreenHeight() + "/";
    }

    /**
     * Returns the decoded image, or null when loading fails for any reason. Callers test for null
     * rather than catching exceptions.
     */
    public static Image createImage(String path) {
        Image img = null;

        try {

            // Logs every requested path to standard output, which helps match a missing file
            // against the "null" line printed below.
            System.out.println(path);

            // Catching Throwable means a missing file, an IOException or even an out-of-memory
            // error all end here with img still null.
            img = Image.createImage(path);
        } catch (Throwable t) {
        }

        if (img == null)
            System.out.println("null");

        return img;
    }

    /**
     * Cuts img into a grid of xSlices by ySlices equal frames. For example, a 100x60 image with 5
     * and 5 gives 20x12 frames.
     */
    public static Sprite createSprite(Image img, int xSlices, int ySlices) {
        Sprite spr = null;

        try {
            // Integer division drops any remainder; for a 103-pixel width and 5 slices the frame
            // width is 20, and MIDP's Sprite then rejects the frame size because 103 is not a
            // multiple of 20.
            int width = img.getWidth() / xSlices;
            int height = img.getHeight() / ySlices;

            // A null img (a failed createImage), a zero slice count or a frame size that does not
            // divide the image throws here. The catch then leaves spr null.
            spr = new Sprite(img, width, height);
        } catch (Exception e) {
        }

        return spr;
    }

    /**
     * Fills resImgs[imgIdx] from the resolution folder unless the slot is already filled.
     */
    public static void loadImage(int imgIdx) {
        String imgPath = null;

        switch (imgIdx) {
            case IMG_ROTATE:
                imgPath = graphicsBaseDir + "rot.png";
                break;
            case IMG_PAUSE:
                imgPath = graphicsBaseDir + "pause.png";
                break;
            case IMG_TITLE:
                imgPath = graphicsBaseDir + "splash.png";
                break;
            case IMG_INLOGIC:
                imgPath = graphicsBaseDir + "I.png";
                break;
            default:
                break;
        }

        // Testing imgPath first short-circuits for an index with no case, so an out-of-range index
        // never reaches the array. If createImage fails, the slot stays null and the next call
        // tries again.
        if ((imgPath != null) && (resImgs[imgIdx] == null))
            resImgs[imgIdx] = createImage(imgPath);
    }

    /**
     * Only drops the reference; the next loadImage for this index reads the file again. An index
     * outside resImgs throws ArrayIndexOutOfBoundsException.
     */
    public static void freeImage(int imgIdx) {
        resImgs[imgIdx] = null;
    }

    /**
     * Loads each listed index in order; duplicates cost nothing, because loadImage skips filled
     * slots.
     */
    public static void loadImages(int[] imgsIdx) {
        for (int i = 0; i < imgsIdx.length; i++) {
            loadImage(imgsIdx[i]);
        }
    }

    /**
     * Clears the slots directly with the same effect as calling freeImage for each index.
     */
    public static void freeImages(int[] imgsIdx) {
        for (int i = 0; i < imgsIdx.length; i++) {
            resImgs[imgsIdx[i]] = null;
        }
    }

    /**
     * Grid sizes default to 1x1, so a case that only sets the path makes a single-frame sprite.
     */
    public static void loadSprite(int sprIdx) {
        String imgPath = null;
        int sliceX = 1;
        int sliceY = 1;

        switch (sprIdx) {
            case SPR_LANGUAGE:
                imgPath = graphicsBaseDir + "language.png";
                // 2 columns by 3 rows gives six equal frames from language.png.
                sliceX = 2;
                sliceY = 3;
                break;
            case SPR_BORDER:
                imgPath = graphicsBaseDir + "border.png";
                sliceX = 1;
                sliceY = 1;
                break;
            case SPR_DOTS:
                imgPath = graphicsBaseDir + "dots.png";
                // 5 by 5 gives 25 frames. For a 100x100 image each frame is 20x20.
                sliceX = 5;
                sliceY = 5;
               break;
            case SPR_GAME_ICONS:
                imgPath = graphicsBaseDir + "game_icon.png";
                sliceX = 3;
                sliceY = 1;
                break;
            case SPR_FKICONS:
                imgPath = graphicsBaseDir + "icon.png";
                sliceX = 5;
                sliceY = 1;
                break;
            case SPR_MENU_ICONS:
                imgPath = graphicsBaseDir + "menu_icon.png";
                sliceX = 4;
                sliceY = 3;
                break;
            case SPR_ARROWS:
                imgPath = graphicsBaseDir + "arows.png";
                sliceX = 2;
                sliceY = 1;
                break;
            default:
                break;
        }

        // Builds the image and the sprite in one step. A failed image load yields a null sprite,
        // which leaves the slot null so a later call can retry.
        if ((imgPath != null) && (resSprs[sprIdx] == null))
            resSprs[sprIdx] = createSprite(createImage(imgPath), sliceX, sliceY);
    }

    /**
     * The next loadSprite call re-reads and re-slices the file.
     */
    public static void freeSprite(int sprIdx) {
        resSprs[sprIdx] = null;
    }

    /**
     * Loads each listed sprite in order and skips those already cached.
     */
    public static void loadSprites(int[] sprsIdx) {
        for (int i = 0; i < sprsIdx.length; i++) {
            loadSprite(sprsIdx[i]);
        }
    }

    /**
     * Clears the slots directly, matching freeSprite for each index.
     */
    public static void freeSprites(int[] sprsIdx) {
        for (int i = 0; i < sprsIdx.length; i++) {
            resSprs[sprsIdx[i]] = null;
        }
    }

    /**
     * Builds the main bitmap font by choosing a width table and a letter spacing that match the
     * pixel height of the font image.
     */
    private static GFont createGFontMain(Image img) {
        char[] fontChars = {'A', 0x00C6, 'B', 'C', 'D', 0x00D0, 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
            0x00D8, 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 0x00C1, 0x00C0, 0x00C4, 0x00C5, 0x00C2,
            0x00C3, 0x00C7, 0x010C, 0x010E, 0x00C9, 0x00C8, 0x00CB, 0x00CA, 0x011A, 0x00CD, 0x00CC, 0x00CF, 0x00CE,
            0x0130, 0x013D, 0x0147, 0x00D1, 0x00D3, 0x00D2, 0x00D6, 0x00D4, 0x00D5, 0x00DA, 0x00D9, 0x00DC, 0x00DB,
            0x016E, 0x0154, 0x0158, 0x015A, 0x0160, 0x0164, 0x017D, 0x010C, 0x011E, 0x015E, 0x00DD, 0x00DF,
            // SYMBOLS
            '$', 0x00A3, 0x00A5, '#', '&', '*', '@', '\\', '\\', 0x20AC, 0x00A9, 0x00AE, 0x2122, '[', '(', '{', '}', ')',
            ']', '|', '%', 0x00B0, '<', '>', '+', '=', 0x00F7, '~', '^', 0x2019, '.', ',', ':', ';', '/', '/', '`',
            0x201C, '!', '?', 0x00A1, 0x00BF, '_', '-',
            // NUMBERS
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
        // Stays null unless the image height matches a case below.
        short[] fontCharsWidth = null;
        short spaceBetweenChars = 0;

        // The height must be one of 11, 13, 16, 21, 24, 32, 36, 40 or 48. For any other height
        // fontCharsWidth stays null, and reading fontCharsWidth[0] in the return line throws
        // NullPointerException, which loadGFont does not catch.
        switch (img.getHeight()) {
            case 11:
                // The two smallest heights (11 and 13) use no extra spacing between characters.
                spaceBetweenChars = 0;
                fontCharsWidth = new short[]{4, 5, 4, 4, 4, 5, 3, 3, 4, 4, 1, 4, 4, 3, 5, 4, 4, 5, 4, 4, 4, 4, 3, 4, 5,
                    5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 2, 2, 3, 3, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                    4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, 5, 4, 5, 5, 5, 5, 5, 3, 5, 4, 4, 5, 5, 5, 5, 2, 2, 3, 3, 2, 2,
                    1, 5, 3, 3, 3, 5, 3, 5, 5, 3, 2, 1, 1, 1, 1, 4, 4, 2, 3, 1, 4, 1, 4, 2, 3, 2, 4, 4, 4, 4, 4, 4, 4,
                    4, 4};
                break;
            case 13:
                spaceBetweenChars = 0;
                fontCharsWidth = new short[]{5, 7, 5, 5, 5, 6, 5, 5, 5, 5, 2, 5, 5, 4, 7, 5, 5, 5, 5, 5, 5, 5, 6, 5, 5,
                    7, 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 3, 2, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                    5, 5, 5, 5, 5, 5, 5, 6, 6, 4, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 7, 4, 4, 4, 7, 7, 8, 2, 3, 3, 3, 3, 2,
                    1, 7, 3, 3, 3, 5, 5, 5, 4, 5, 2, 1, 2, 1, 2, 4, 4, 2, 4, 1, 5, 1, 5, 6, 4, 4, 5, 5, 6, 5, 5, 5, 5,
                    5, 5};
                break;
            case 16:
                // Heights 16, 21 and 24 use 1 pixel of spacing, and heights 32 and above use 2.
                spaceBetweenChars = 1;
                fontCharsWidth = new short[]{9, 11, 7, 8, 8, 10, 6, 6, 9, 8, 3, 5, 8, 6, 10, 9, 10, 10, 7, 9, 7, 6, 7,
                    7, 8, 13, 7, 8, 8, 8, 8, 9, 8, 9, 9, 8, 7, 9, 6, 6, 6, 6, 6, 3, 3, 5, 4, 3, 6, 8, 9, 9, 10, 9, 10,
                    9, 8, 8, 8, 8, 7, 7, 7, 7, 6, 7, 8, 8, 9, 6, 8, 7, 6, 6, 8, 7, 9, 6, 10, 4, 4, 8, 9, 5, 8, 3, 3, 3,
                    3, 3, 3, 2, 11, 5, 8, 7, 7, 7, 7, 7, 8, 3, 3, 3, 2, 3, 4, 5, 3, 5, 3, 5, 2, 5, 7, 4, 4, 7, 6, 7, 7,
                    7, 7, 7, 7, 7};
                break;
            case 21:
                spaceBetweenChars = 1;
                fontCharsWidth = new short[]{11, 15, 9, 10, 11, 13, 8, 8, 11, 10, 3, 7, 10, 8, 13, 10, 12, 13, 9, 11,
                    8, 9, 9, 10, 10, 16, 10, 10, 10, 11, 11, 11, 10, 11, 11, 10, 10, 11, 8, 8, 8, 8, 8, 4, 4, 6, 5, 3,
                    8, 11, 10, 12, 12, 12, 12, 12, 10, 10, 10, 10, 10, 9, 9, 8, 8, 10, 9, 10, 11, 8, 10, 9, 8, 9, 8, 8,
                    11, 6, 12, 5, 5, 9, 11, 7, 11, 4, 4, 5, 4, 4, 4, 2, 15, 5, 9, 9, 10, 9, 9, 10, 9, 3, 3, 3, 3, 3, 5,
                    5, 3, 6, 3, 6, 3, 7, 9, 5, 5, 8, 8, 9, 8, 9, 8, 9, 8, 9};
                break;
            case 24:
                spaceBetweenChars = 1;
                fontCharsWidth = new short[]{12, 17, 10, 12, 12, 14, 9, 9, 12, 11, 4, 7, 11, 9, 16, 12, 14, 14, 10, 14,
                    10, 10, 12, 12, 12, 18, 11, 11, 11, 13, 13, 13, 13, 13, 13, 12, 11, 12, 9, 9, 9, 9, 9, 5, 5, 8, 6,
                    4, 9, 11, 12, 14, 14, 14, 14, 14, 11, 12, 11, 11, 12, 10, 10, 11, 10, 11, 11, 11, 12, 10, 12, 11,
                    9, 10, 11, 10, 13, 9, 15, 6, 7, 11, 14, 8, 13, 5, 5, 6, 6, 5, 5, 3, 17, 6, 11, 10, 11, 11, 11, 11,
                    11, 4, 3, 4, 4, 4, 7, 7, 4, 8, 3, 8, 4, 7, 10, 6, 6, 10, 9, 11, 10, 11, 9, 10, 11, 10};
                break;
            case 32:
                spaceBetweenChars = 2;
                fontCharsWidth = new short[]{17, 22, 14, 14, 16, 19, 12, 11, 17, 16, 4, 10, 15, 12, 21, 16, 18, 18,
                    13, 18, 14, 13, 15, 16, 17, 24, 16, 16, 15, 17, 16, 17, 17, 16, 17, 15, 15, 17, 12, 13, 12, 12, 12,
                    7, 7, 9, 9, 5, 11, 15, 17, 18, 18, 19, 18, 19, 15, 15, 16, 15, 16, 14, 14, 13, 13, 15, 15, 15, 17,
                    13, 16, 14, 12, 13, 15, 14, 17, 12, 19, 9, 9, 15, 18, 10, 17, 6, 6, 8, 7, 6, 6, 4, 22, 8, 14, 14,
                    15, 15, 15, 15, 14, 6, 5, 5, 5, 6, 9, 11, 5, 10, 5, 10, 4, 10, 15, 7, 8, 13, 13, 15, 13, 14, 13,
                    14, 13, 14};
                break;
            case 36:
                spaceBetweenChars = 2;
                fontCharsWidth = new short[]{19, 26, 15, 16, 18, 21, 13, 13, 19, 16, 5, 10, 16, 12, 23, 17, 20, 20, 15,
                    21, 15, 14, 17, 17, 19, 26, 17, 18, 16, 19, 19, 19, 18, 18, 18, 16, 16, 18, 13, 14, 14, 13, 13, 7,
                    7, 11, 9, 4, 13, 17, 18, 20, 21, 20, 21, 20, 17, 17, 17, 17, 17, 15, 15, 14, 14, 16, 17, 16, 19,
                    14, 18, 16, 13, 14, 15, 14, 19, 12, 21, 9, 9, 16, 20, 11, 18, 7, 7, 8, 8, 7, 7, 3, 25, 9, 15, 15,
                    15, 15, 16, 16, 14, 5, 4, 5, 4, 6, 9, 10, 6, 11, 4, 11, 4, 11, 14, 8, 8, 14, 13, 16, 13, 15, 13,
                    15, 15, 15};
                break;
            case 40:
                spaceBetweenChars = 2;
                fontCharsWidth = new short[]{21, 28, 16, 18, 20, 23, 14, 14, 20, 17, 5, 11, 18, 14, 25, 19, 22, 22, 16,
                    22, 16, 15, 17, 19, 20, 29, 19, 19, 18, 20, 20, 21, 20, 21, 21, 19, 19, 20, 15, 14, 14, 15, 15, 7,
                    8, 11, 9, 4, 14, 19, 19, 22, 23, 22, 23, 21, 19, 19, 18, 19, 18, 17, 17, 16, 15, 18, 18, 18, 20,
                    15, 19, 17, 15, 15, 17, 16, 21, 12, 23, 11, 11, 17, 21, 12, 20, 7, 7, 9, 9, 7, 7, 4, 27, 9, 16, 16,
                    17, 18, 18, 17, 16, 6, 6, 6, 5, 6, 12, 11, 6, 12, 5, 11, 6, 12, 17, 9, 9, 15, 15, 17, 15, 17, 16,
                    16, 16, 16};
                break;
            case 48:
                spaceBetweenChars = 2;
                fontCharsWidth = new short[]{25, 33, 19, 22, 24, 28, 17, 17, 24, 22, 5, 14, 21, 17, 31, 23, 27, 27, 19,
                    26, 19, 18, 22, 23, 24, 37, 22, 23, 22, 24, 24, 24, 24, 24, 24, 22, 22, 25, 17, 18, 18, 17, 17, 9,
                    9, 13, 10, 5, 17, 22, 24, 27, 27, 27, 27, 27, 23, 22, 22, 23, 22, 19, 20, 18, 19, 21, 22, 22, 24,
                    19, 23, 20, 18, 19, 21, 19, 25, 15, 28, 13, 13, 21, 25, 15, 25, 8, 8, 10, 10, 8, 8, 4, 33, 12, 19,
                    20, 23, 21, 21, 21, 19, 7, 7, 7, 6, 8, 13, 13, 7, 14, 7, 13, 6, 13, 21, 10, 11, 19, 18, 20, 18, 20,
                    18, 20, 20, 20};
                break;
            default:
                break;
        }

        // Passes the first entry of the chosen width table, the width listed for 'A', as the last
        // constructor argument. For height 16 that value is 9.
        return new GFont(img, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
    }

    /**
     * Builds the small font in the same way as createGFontMain, with the same character list, but
     * it accepts only the heights 11, 13, 16, 21 and 32.
     */
    private static GFont createGFontSmall(Image img) {
        char[] fontChars = {'A', 0x00C6, 'B', 'C', 'D', 0x00D0, 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O',
            0x00D8, 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', 0x00C1, 0x00C0, 0x00C4, 0x00C5, 0x00C2,
            0x00C3, 0x00C7, 0x010C, 0x010E, 0x00C9, 0x00C8, 0x00CB, 0x00CA, 0x011A, 0x00CD, 0x00CC, 0x00CF, 0x00CE,
            0x0130, 0x013D, 0x0147, 0x00D1, 0x00D3, 0x00D2, 0x00D6, 0x00D4, 0x00D5, 0x00DA, 0x00D9, 0x00DC, 0x00DB,
            0x016E, 0x0154, 0x0158, 0x015A, 0x0160, 0x0164, 0x017D, 0x010C, 0x011E, 0x015E, 0x00DD, 0x00DF,
            // SYMBOLS
            '$', 0x00A3, 0x00A5, '#', '&', '*', '@', '\\', '\\', 0x20AC, 0x00A9, 0x00AE, 0x2122, '[', '(', '{', '}', ')',
            ']', '|', '%', 0x00B0, '<', '>', '+', '=', 0x00F7, '~', '^', 0x2019, '.', ',', ':', ';', '/', '/', '`',
            0x201C, '!', '?', 0x00A1, 0x00BF, '_', '-',
            // NUMBERS
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
        short[] fontCharsWidth = null;
        short spaceBetweenChars = 0;

        // A font_small.png whose height is not one of these five leaves fontCharsWidth null, so
        // the return line throws NullPointerException.
        switch (img.getHeight()) {
            case 11:
                spaceBetweenChars = 0;
                fontCharsWidth = new short[]{4, 5, 4, 4, 4, 5, 3, 3, 4, 4, 1, 4, 4, 3, 5, 4, 4, 5, 4, 4, 4, 4, 3, 4, 5,
                    5, 5, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 4, 3, 3, 3, 3, 3, 2, 2, 3, 3, 2, 3, 4, 4, 4, 4, 4, 4, 4, 4, 4,
                    4, 4, 4, 4, 4, 4, 4, 5, 4, 4, 4, 4, 5, 4, 5, 5, 5, 5, 5, 3, 5, 4, 4, 5, 5, 5, 5, 2, 2, 3, 3, 2, 2,
                    1, 5, 3, 3, 3, 5, 3, 5, 5, 3, 2, 1, 1, 1, 1, 4, 4, 2, 3, 1, 4, 1, 4, 2, 3, 2, 4, 4, 4, 4, 4, 4, 4,
                    4, 4};
                break;
            case 13:
                spaceBetweenChars = 0;
                fontCharsWidth = new short[]{5, 7, 5, 5, 5, 6, 5, 5, 5, 5, 2, 5, 5, 4, 7, 5, 5, 5, 5, 5, 5, 5, 6, 5, 5,
                    7, 5, 6, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5, 2, 2, 3, 3, 2, 5, 5, 5, 5, 5, 5, 5, 5, 5, 5,
                    5, 5, 5, 5, 5, 5, 5, 6, 6, 4, 5, 5, 6, 5, 5, 5, 5, 5, 6, 5, 7, 4, 4, 4, 7, 7, 8, 2, 3, 3, 3, 3, 2,
                    1, 7, 3, 3, 3, 5, 5, 5, 4, 5, 2, 1, 2, 1, 2, 4, 4, 2, 4, 1, 5, 1, 5, 6, 4, 4, 5, 5, 6, 5, 5, 5, 5,
                    5, 5};
                break;
            case 16:
                // As in the main font, spacing is 0 for heights 11 and 13, 1 for 16 and 21, and 2
                // for 32.
                spaceBetweenChars = 1;
                fontCharsWidth = new short[]{9, 11, 7, 8, 8, 10, 6, 6, 9, 8, 3, 5, 8, 6, 10, 9, 10, 10, 7, 9, 7, 6, 7,
                    7, 8, 13, 7, 8, 8, 8, 8, 9, 8, 9, 9, 8, 7, 9, 6, 6, 6, 6, 6, 3, 3, 5, 4, 3, 6, 8, 9, 9, 10, 9, 10,
                    9, 8, 8, 8, 8, 7, 7, 7, 7, 6, 7, 8, 8, 9, 6, 8, 7, 6, 6, 8, 7, 9, 6, 10, 4, 4, 8, 9, 5, 8, 3, 3, 3,
                    3, 3, 3, 2, 11, 5, 8, 7, 7, 7, 7, 7, 8, 3, 3, 3, 2, 3, 4, 5, 3, 5, 3, 5, 2, 5, 7, 4, 4, 7, 6, 7, 7,
                    7, 7, 7, 7, 7};
                break;
            case 21:
                spaceBetweenChars = 1;
                fontCharsWidth = new short[]{11, 15, 9, 10, 11, 13, 8, 8, 11, 10, 3, 7, 10, 8, 13, 10, 12, 13, 9, 11,
                    8, 9, 9, 10, 10, 16, 10, 10, 10, 11, 11, 11, 10, 11, 11, 10, 10, 11, 8, 8, 8, 8, 8, 4, 4, 6, 5, 3,
                    8, 11, 10, 12, 12, 12, 12, 12, 10, 10, 10, 10, 10, 9, 9, 8, 8, 10, 9, 10, 11, 8, 10, 9, 8, 9, 8, 8,
                    11, 6, 12, 5, 5, 9, 11, 7, 11, 4, 4, 5, 4, 4, 4, 2, 15, 5, 9, 9, 10, 9, 9, 10, 9, 3, 3, 3, 3, 3, 5,
                    5, 3, 6, 3, 6, 3, 7, 9, 5, 5, 8, 8, 9, 8, 9, 8, 9, 8, 9};
                break;
            case 32:
                spaceBetweenChars = 2;
                fontCharsWidth = new short[]{17, 22, 14, 14, 16, 19, 12, 11, 17, 16, 4, 10, 15, 12, 21, 16, 18, 18,
                    13, 18, 14, 13, 15, 16, 17, 24, 16, 16, 15, 17, 16, 17, 17, 16, 17, 15, 15, 17, 12, 13, 12, 12, 12,
                    7, 7, 9, 9, 5, 11, 15, 17, 18, 18, 19, 18, 19, 15, 15, 16, 15, 16, 14, 14, 13, 13, 15, 15, 15, 17,
                    13, 16, 14, 12, 13, 15, 14, 17, 12, 19, 9, 9, 15, 18, 10, 17, 6, 6, 8, 7, 6, 6, 4, 22, 8, 14, 14,
                    15, 15, 15, 15, 14, 6, 5, 5, 5, 6, 9, 11, 5, 10, 5, 10, 4, 10, 15, 7, 8, 13, 13, 15, 13, 14, 13,
                    14, 13, 14};
                break;
            default:
                break;
        }

        // The last argument is again the first width in the table, for example 17 for height 32.
        return new GFont(img, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
    }

    /**
     * The cache check comes before the switch, so an index outside resGFonts throws
     * ArrayIndexOutOfBoundsException even though the switch has a default case.
     */
    public static void loadGFont(int gFontIdx) {
        if (resGFonts[gFontIdx] == null) {
            Image img;

            switch (gFontIdx) {
                case GFONT_MAIN_1:
                    img = createImage(graphicsBaseDir + "font.png");
                    // The font is built only when the image loaded. On failure the slot stays null
                    // and a later call retries. An unsupported image height throws from
                    // createGFontMain instead.
                    if (img != null) resGFonts[gFontIdx] = createGFontMain(img);
                    break;
                case GFONT_SMALL:
                    img = createImage(graphicsBaseDir + "font_small.png");
                    if (img != null) resGFonts[gFontIdx] = createGFontSmall(img);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drops the cached font so that the next loadGFont rebuilds it from the image file.
     */
    public static void freeGFont(int gFontIdx) {
        resGFonts[gFontIdx] = null;
    }

    /**
     * Loads each listed font in order and skips fonts that are already built.
     */
    public static void loadGFonts(int[] gFontsIdx) {
        for (int i = 0; i < gFontsIdx.length; i++) {
            loadGFont(gFontsIdx[i]);
        }
    }

    /**
     * Clears the slots directly, matching freeGFont for each index.
     */
    public static void freeGFonts(int[] gFontsIdx) {
        for (int i = 0; i < gFontsIdx.length; i++) {
            resGFonts[gFontsIdx[i]] = null;
        }
    }

    // Initiate language resourcea depending on selected language
    public static void initLangDirs(String langCode) {
        // The class-qualified name is needed because the parameter has the same name as the static
        // field. Without it the assignment would only change the parameter.
        Resources.langCode = langCode;
        // For example, "en" gives "/lang/en/", and loadText(TEXT_MAIN) then reads
        // "/lang/en/m.csr".
        langDir = "/lang/" + langCode + "/";

        System.out.println(langDir);

        // Switching language resets this flag, so any code that sets it must do so after this
        // call.
        sysFont = false;

    }

    /**
     * Unlike the graphics loaders, this always builds a new bundle and replaces any cached one, so
     * calling it after initLangDirs picks up the new language.
     */
    public static void loadText(int langIdx) {
        String textPath = null;

        switch (langIdx) {
            case TEXT_MAIN:
                // The bundle file name is fixed. Only the folder changes with the language.
                textPath = langDir + "m.csr";
                break;
            default:
                break;
        }

        // The store happens after the bundle is built, so an index other than TEXT_MAIN still
        // constructs a bundle and then throws ArrayIndexOutOfBoundsException on resTexts.
        resTexts[langIdx] = new ResourceBundle(X.singleton, textPath);
    }

    /**
     * Only drops the reference. The bundle is rebuilt on the next loadText.
     */
    public static void freeText(int langIdx) {
        resTexts[langIdx] = null;
    }

    /**
     * Clears images, sprites and fonts, but keeps resTexts and the folder paths, so the next load
     * calls use the same resolution and language folders.
     */
    public static void freeAllResources() {
        int i;

        for (i = 0; i < resImgs.length; i++)
            resImgs[i] = null;

        for (i = 0; i < resSprs.length; i++)
            resSprs[i] = null;

        for (i = 0; i < resGFonts.length; i++)
            resGFonts[i] = null;
    }
}
