package lorlelin;

/**
 * Null-safe string checks for the metro code SDK's answers.
 */
public class StringCompareUtils {

    /**
     * True when both are null or both hold the same text.
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * True when the text has a character other than white space.
     */
    public static boolean isNotBlank(String s) {
        return s != null && s.trim().length() > 0;
    }
}
