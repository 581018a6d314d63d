/*
 * Null-tolerant string helpers, with substring delegated to the QR code parser's range method.
 */
package lorlelin;

/**
 * @描述 字符串工具：截取、补位、查找，参数为null时不抛异常
 */
public class StringUtils2 {

    /**
     * 左侧用pad补足到size位，已够长时原样返回
     */
    public static String leftPad(String str, int size, String pad) {
        if (str == null) {
            return null;
        }
        // An empty pad would make the loop below never end, so a null or empty pad falls back to a
        // single space.
        if (pad == null || pad.isEmpty()) {
            pad = " ";
        }
        StringBuilder builder = new StringBuilder();
        // count is the number of pad characters needed. Whole copies of pad are appended, then cut
        // back to exactly count. E.g. str "7", size 5, pad "ab": count 4, builder "abab", result
        // "abab7"; with pad "abc" it is "abca7". A negative count skips the loop and setLength(0)
        // leaves only str.
        int count = size - str.length();
        while (builder.length() < count) {
            builder.append(pad);
        }
        builder.setLength(Math.max(count, 0));
        return builder.append(str).toString();
    }

    /**
     * 截取[start, end)，下标超出时收到字符串范围内，负数从末尾算起
     */
    public static String substring(String str, int start, int end) {
        return QrCodeParser.substringRange(str, start, end);
    }

    /**
     * 去掉开头的remove
     */
    public static String removeStart(String str, String remove) {
        if (str == null || remove == null || remove.isEmpty()) {
            return str;
        }
        return str.startsWith(remove) ? str.substring(remove.length()) : str;
    }

    /**
     * search在str中首次出现的位置，没有或有参数为null时返回-1
     */
    public static int indexOf2(String str, String search) {
        if (str == null || search == null) {
            return -1;
        }
        return str.indexOf(search);
    }
}
