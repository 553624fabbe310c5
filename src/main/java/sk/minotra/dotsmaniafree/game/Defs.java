/*
 * Game-wide constants: mode codes, five dot color types with matching hex colors, a 6 by 6 default
 * board, move and time limits, direction codes, a marker byte value, and bonus prices held as
 * strings.
 */
package sk.minotra.dotsmaniafree.game;

public class Defs {
    public static final int MODE_MOVES = 0;
    public static final int MODE_TIME = 1;
    public static final int MODE_ENDLESS = 2;
    
    public static final byte TYPE_GREEN = 0;
    public static final byte TYPE_YELLOW = 1;
    public static final byte TYPE_BLUE = 2;
    public static final byte TYPE_RED = 3;
    public static final byte TYPE_CYAN = 4;
    /**
     * Equals the number of color types, which run from 0 to 4, so it can serve as an exclusive
     * bound.
     */
    public static final byte TYPE_TOTAL = 5;
    public static final byte DEF_ROWS = 6;
    public static final byte DEF_COLS = 6;
    
    public static final int MOVES_COUNT = 30;
    /**
     * 60*1000 gives 60000, the starting value for timed mode.
     */
    public static final int TIME_COUNT = 60*1000;

    /**
     * Written as 0xRRGGBB with no alpha byte.
     */
    public static final int COLOR_GREEN = 0x4ea20b;
    public static final int COLOR_CYAN = 0x34B7DB;
    public static final int COLOR_YELLOW = 0xffb416;
    public static final int COLOR_BLUE = 0x3559CC;
    public static final int COLOR_RED = 0xdc4126;
    
    
    public static final int DIR_LEFT = 0;
    public static final int DIR_RIGHT = 1;
    public static final int DIR_UP = 2;
    public static final int DIR_DOWN = 3;
    
    public static final byte BYTE_NULL = -99;
    
    /**
     * Prices are kept as strings.
     */
    public static final String PRICE_TIME = "500";
    public static final String PRICE_MOVES = "500";
    public static final String PRICE_DOTS = "250";
    public static final String PRICE_COLOR = "1000";
}
