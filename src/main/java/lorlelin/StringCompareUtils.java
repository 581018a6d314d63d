/*
 * Null-tolerant string checks: equality where two nulls count as equal, and a test that rejects
 * null and whitespace-only text.
 */
package lorlelin;

/**
 * @描述 字符串比较
 */
public class StringCompareUtils {

    /**
     * 两者都为null或内容相同
     */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 不为null且含有空白以外的字符
     */
    public static boolean isNotBlank(String str) {
        return str != null && !str.trim().isEmpty();
    }
}
