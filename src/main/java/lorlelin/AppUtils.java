/*
 * Static helpers for hex conversion, checking a QR string against an authorization code, random
 * strings, and launching other apps. verifyCode drives the hex path. It slices the QR text and
 * XORs two 12-character windows with the zero-padded auth code through xorHex, which goes through
 * hex2byte and then bytesToHex. It then checks whether either result starts with the auth code's
 * digital prefix. openUri and openMetroApp start activities, and when launching throws they show a
 * toast built from one shared format string.
 */
package lorlelin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.sdk.qrcode.R;

import java.util.Random;

/**
 * @描述 应用类工具包
 */

public class AppUtils {

    /**
     * Indexed by a nibble value 0..15 to give its uppercase hex digit; it is a public, mutable
     * array.
     */
    public static char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two uppercase hex characters, high nibble first, so the output is twice
     * the input length and an empty array gives "". Example: byte -1 masked to 255 gives "FF".
     */
    public static String bytesToHex(byte b[]) {
        char[] buf = new char[b.length * 2];
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF undoes sign extension, so negative bytes index the table as
            // 128..255 instead of as negative numbers.
            int j = ((int) b[i]) & 0xFF;
            buf[i * 2] = HEX_CHARS[j >>> 4];
            buf[i * 2 + 1] = HEX_CHARS[j & 0x0F];
        }
        return new String(buf);
    }

    /**
     * 16进制异或
     *
     * @param hex
     * @param hex2
     */
    private static String xorHex(String hex, String hex2) {
        // XORs byte by byte over the first value's length, so the second value must decode to at
        // least as many bytes. Example: "0F" with "FF" gives "F0".
        byte[] bHex = hex2byte(hex);
        byte[] bHex2 = hex2byte(hex2);

        for (int i = 0; i < bHex.length; i++) {
            bHex[i] = (byte) (bHex[i] ^ bHex2[i]); // 任何一个数字与0异或都为本身，与1异或都对立；
        }
        return bytesToHex(bHex);
    }

    /**
     * Left-pads with "0" up to the given length, delegating to StringUtils2.
     */
    private static String padLeft(String oldString, int length) {
        return StringUtils2.leftPad(oldString, length, "0");
    }

    /**
     * 16进制字符串转换成16进制byte数组
     *
     * @param hex
     * @return
     */
    public static byte[] hex2byte(String hex) {
        // Null or empty input returns null rather than an empty array.
        if (hex == null || hex.equals("")) {
            return null;
        }
        // Uppercasing lets lowercase digits match the uppercase alphabet in toByte.
        hex = hex.toUpperCase();
        // Integer division drops a trailing odd character, so "ABC" decodes only "AB" into one
        // byte.
        int len = (hex.length() / 2);
        char[] chars = hex.toCharArray();
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // High nibble shifted left four, then OR'd with the low nibble; "7F" gives 7<<4 | 15 =
            // 127.
            bytes[i] = (byte) (toByte(chars[pos]) << 4 | toByte(chars[pos + 1]));
        }
        return bytes;
    }

    private static byte toByte(char c) {
        // For an uppercase hex digit, its position in the alphabet is its nibble value 0..15.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 校验二维码
     *
     * @param qrCode   二维码内容
     * @param authCode 扣件授权码
     * @return
     */
    public static boolean verifyCode(String qrCode, String authCode) {
        // A null or empty auth code always fails verification.
        if (!TextUtils.isEmpty(authCode)) {
            // The digital prefix is the auth code's first eight characters with one leading "00"
            // removed, e.g. "00123456..." becomes "123456".
            String digitalAuthCode = StringUtils2.substring(authCode, 0, 8);
            //去除数字授权码开头的"00"
            digitalAuthCode = StringUtils2.removeStart(digitalAuthCode, "00");

            //校验码
            if (qrCode == null || qrCode.length() < 52) {
                return false;
            }
            // Characters 18..51 (34 chars) form the check region. Its two 12-character windows at
            // offsets 10..21 and 22..33 are each XOR'd with the auth code.
            String verifyCode = StringUtils2.substring(qrCode, 18, 52);
            String verify1 = StringUtils2.substring(verifyCode, 10, 22);
            // The auth code is padded to 12 hex characters so the XOR covers the same six bytes as
            // the window.
            verify1 = xorHex(verify1, padLeft(authCode, 12));

            String verify2 = StringUtils2.substring(verifyCode, 22, 34);
            verify2 = xorHex(verify2, padLeft(authCode, 12));

            // Passes only when a decoded window starts with the prefix (indexOf2 == 0); a match
            // later in the window does not count.
            if (StringUtils2.indexOf2(verify1, digitalAuthCode) == 0 ||
                    StringUtils2.indexOf2(verify2, digitalAuthCode) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * API大于或等于19
     *
     * @return
     */
    public static boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 生成随机字符串
     * @param num
     * @return
     */
    public static String randomString(int num) {
        // Each of num positions draws one character from these 62; num of zero or less gives "".
        final String baseString = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < num; i++) {
            int number = random.nextInt(baseString.length());
            stringBuilder.append(baseString.charAt(number));
        }
        return stringBuilder.toString();
    }

    /**
     * 打开uri
     * @param context
     * @param uriStr
     */
    public static void openUri(Context context,String uriStr){
        if (TextUtils.isEmpty(uriStr)) {
            return;
        }
        try {
            // URI_INTENT_SCHEME accepts intent: URIs as well as plain ones. Adding BROWSABLE and
            // clearing component and selector keep the URI from naming an explicit target
            // activity.
            Intent intent = Intent.parseUri(uriStr, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try{
                // The failure toast names the app from the URI's appName query parameter; if
                // building it fails too, the error is only logged.
                String appName= Uri.parse(uriStr).getQueryParameter("appName");
                String msg = context.getString(R.string.metro_sdk_permission_open_fail_format,
                        appName);
                ToastUtils2.showToast(context,msg);
            }catch (Exception e2){
                e2.printStackTrace();
            }
        }
    }

    /**
     * 打开地铁APP
     * @param context
     */
    public static void openMetroApp(Context context){
        try {
            // getLaunchIntentForPackage gives null when the package has no launch entry. Any
            // exception from launching shows the failure toast with a fixed app name.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.sdjictec.qdmetro");
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            String msg = context.getString(R.string.metro_sdk_permission_open_fail_format,
                    "青岛地铁APP");
            ToastUtils2.showToast(context,msg);
        }
    }
}
