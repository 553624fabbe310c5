/*
 * Holds the player's stock of four bonus kinds in a lazily created singleton. setDefaults sets the
 * starting counts. addBonus and subtractBonus change one count chosen by a type code and then
 * persist through Profile.saveBonus. save and load move all four counts through data streams as
 * ints.
 */
package sk.minotra.dotsmaniafree.game;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import sk.minotra.dotsmaniafree.Profile;

public class Bonus {
    
    private static Bonus instance;
    
    /**
     * Type codes used as the switch keys in getValue, addBonus and subtractBonus.
     */
    public static final byte TIME_FREEZE = 0;
    public static final byte MOVES_ADD = 1;
    public static final byte DELETE_DOT = 2;
    public static final byte DELETE_COLOR = 3;
    
    private int bonTimeFreeze;
    private int bonMovesAdd;
    private int bonDeleteDot;
    private int bonDeleteColor;
    
    private Bonus() {
        
    }
    
    /**
     * Created on the first call; later calls return the same object.
     */
    public static Bonus getInstance() {
        if(instance==null) {
            instance = new Bonus();
        }
        return instance;
    }
    
    /**
     * load overwrites these counts when saved data is read.
     */
    public void setDefaults() {
        bonTimeFreeze = 5;
        bonDeleteDot = 10;
        bonDeleteColor = 3;
        bonMovesAdd = 7;
    }

    /**
     * Any code outside 0 to 3 returns -1.
     */
    public int getValue(int bonusType) {
        int value = -1;
        switch (bonusType) {
        case TIME_FREEZE:
            value = bonTimeFreeze;
            break;
        case MOVES_ADD:
            value = bonMovesAdd;
            break;
        case DELETE_DOT:
            value = bonDeleteDot;
            break;
        case DELETE_COLOR:
            value = bonDeleteColor;
            break;
        }
        return value;
    }
    
    /**
     * An unknown type changes no count but still triggers a save.
     */
    public void addBonus(int bonusType, int value) {
        switch (bonusType) {
        case TIME_FREEZE:
            bonTimeFreeze += value;
            break;
        case MOVES_ADD:
            bonMovesAdd += value;
            break;
        case DELETE_DOT:
            bonDeleteDot += value;
            break;
        case DELETE_COLOR:
            bonDeleteColor += value;
            break;
        }
        Profile.saveBonus();
    }
    
    /**
     * There is no lower bound, so subtracting 2 from a count of 1 leaves -1.
     */
    public void subtractBonus(int bonusType, int value) {
        switch (bonusType) {
        case TIME_FREEZE:
            bonTimeFreeze -= value;
            break;
        case MOVES_ADD:
            bonMovesAdd -= value;
            break;
        case DELETE_DOT:
            bonDeleteDot -= value;
            break;
        case DELETE_COLOR:
            bonDeleteColor -= value;
            break;
        }
        Profile.saveBonus();
    }
    
    /**
     * Writes 16 bytes in the order time freeze, moves add, delete color, delete dot, which is not
     * the type-code order; load must read in exactly this order.
     */
    public void save(DataOutputStream dos) throws IOException {
        dos.writeInt(bonTimeFreeze);
        dos.writeInt(bonMovesAdd);
        dos.writeInt(bonDeleteColor);
        dos.writeInt(bonDeleteDot);
    }
    
    public void load(DataInputStream dis) throws IOException {
        bonTimeFreeze = dis.readInt();
        bonMovesAdd = dis.readInt();
        bonDeleteColor = dis.readInt();
        bonDeleteDot = dis.readInt();
    }
}
