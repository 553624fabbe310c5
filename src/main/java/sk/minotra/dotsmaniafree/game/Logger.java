/*
 * Writes debug text to standard output: plain messages, method start and end markers, and byte
 * arrays printed one value per line.
 */
package sk.minotra.dotsmaniafree.game;

public class Logger {
    
    public static void l(String msg) {
        System.out.println(msg);
    }
    
    /**
     * The name follows "START" with no space between them.
     */
    public static void mS(String methodName) {
        System.out.println("--- START" + methodName+" START ---");
    }
    
    public static void mE(String methodName) {
        System.out.println("--- END ---" + methodName+"--- END --");
    }
    
    public static void a(byte[] array) {
        System.out.println("--- ARRAY LOG START -- ");
        for(int i =0;i<array.length; i++) {
            System.out.println(array[i]);
        }
        System.out.println("--- ARRAY LOG END -- ");
    }
    
    /**
     * Every row is walked to the length of row 0, so a shorter later row throws
     * ArrayIndexOutOfBoundsException; an empty outer array prints only the markers.
     */
    public static void a(byte[][] array) {
        System.out.println("--- ARRAY LOG START -- ");
        for(int i =0;i<array.length; i++) {
            System.out.println("--- ARRAY : "+i);
            for(int j=0; j<array[0].length; j++) {
                System.out.println(array[i][j]);
            }
        }
        System.out.println("--- ARRAY LOG END -- ");
    }
}
