/*
 * Mode constants 1, 2 and 3; 3 equals 1 | 2.
 */
package lorlelin;

public class ModeFlags {

    public static final int MODE_FIRST = 0x1;
    public static final int MODE_SECOND = 0x2;
    public static final int MODE_THIRD = 0x3;

}
