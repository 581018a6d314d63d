/*
 * Converts between Bitmaps and Base64 text: encoding compresses to JPEG and then to Base64, and
 * decoding reverses it.
 */
package lorlelin;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ImageCodec {

    /**
     * 将一个Bitmap转化为Base64编码格式的字符串
     *
     * @param bitmap {@link Bitmap}
     */
    public static String encodeBitmap(Bitmap bitmap) {
        String data = null;
        byte[] bytes = null;
        if (bitmap != null) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                // Quality 100 is the highest JPEG setting. JPEG keeps no alpha channel, so
                // transparent areas do not survive a round trip.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                baos.close();
                bytes = baos.toByteArray();
                // Base64.DEFAULT inserts line breaks, so long output spans several lines. A null
                // bitmap or an IOException leaves data null.
                data = Base64.encodeToString(bytes, Base64.DEFAULT);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (baos != null) {
                    try {
                        baos.flush();
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return data;
    }

    /**
     * 将Base64编码格式的字符串转化为Bitmap
     */
    public static Bitmap decodeBitmap(String base64String) {
        byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
        // Returns null when the bytes are not a decodable image. Invalid Base64 makes
        // Base64.decode throw IllegalArgumentException.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

}
