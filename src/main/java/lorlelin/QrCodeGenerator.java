/*
 * Renders text or raw bytes into a square QR bitmap with ZXing, then optionally draws a logo in
 * the centre at one fifth of the width. Both overloads build a fresh hint map with zero margin and
 * paint each matrix cell in one of two colors. The string overload adds UTF-8 only when a
 * character exceeds 0xFF. The byte overload turns each byte into one char through ISO-8859-1 so
 * the bytes pass through unchanged. Any exception along the way returns null.
 */
package lorlelin;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * @描述 二维码生成
 */
public class QrCodeGenerator {
    /**
     * Shared hint table filled once in the static block with UTF-8 and error-correction level H.
     */
    public static final Hashtable<EncodeHintType, Object> HINTS = new Hashtable<>();

    static {
        HINTS.put(EncodeHintType.CHARACTER_SET, "utf-8");
        HINTS.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
    }


    /**
     * 创建二维码Bitmap
     * @param content 二维码内容
     * @param width 宽度
     * @param blackPointColor 前景色
     * @param whitePointColor 背景色
     * @param logoBmp 中间logo
     * @return
     */
    public static Bitmap createQrBitmap(String content,
                                        int width,
                                        int blackPointColor,
                                        int whitePointColor,
                                        Bitmap logoBmp) {

        // Null content returns null before encoding; an empty string makes ZXing throw, which also
        // ends in null.
        if(content == null) {
            return null;
        }
        try {
            Map<EncodeHintType, Object> hst = new EnumMap(EncodeHintType.class);
            //内容含有ISO-8859-1以外的字符时指定字符编码为“UTF-8”
            String encoding = chooseCharset(content);
            // A null charset leaves ZXing on its default ISO-8859-1 encoding.
            if (encoding != null) {
                hst.put(EncodeHintType.CHARACTER_SET, encoding);
            }
            // 边框留白属性 EncodeHintType.MARGIN
            hst.put(EncodeHintType.MARGIN, 0);

            // 生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(content,
                                                         BarcodeFormat.QR_CODE,
                                                         width, width,
                                                         hst);

            //    创建像素数组
            int[] pixels = new int[width * width];
            // The matrix comes back at the requested width×width, so each cell maps to one pixel,
            // stored row-major. With width 300, cell (10,2) lands at index 2*300+10 = 610.
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // 记录黑块信息
                        pixels[y * width + x] = blackPointColor;
                    } else {
                        pixels[y * width + x] = whitePointColor;
                    }
                }
            }

            // ARGB_8888 keeps the alpha channel of both colors.
            Bitmap qrBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            qrBmp.setPixels(pixels, 0, width, 0, 0, width, width);

            // 中间加载Logo
            return overlayLogo(qrBmp, logoBmp);

        }catch (Exception e){
            return null;
        }
    }

    /**
     * 创建二维码Bitmap
     * @param content 二维码内容
     * @param width 宽度
     * @param blackPointColor 前景色
     * @param whitePointColor 背景色
     * @param logoBmp 中间logo
     * @return
     */
    public static Bitmap createQrBitmap(byte[] content,
                                        int width,
                                        int blackPointColor,
                                        int whitePointColor,
                                        Bitmap logoBmp) {

        try {
            // Passing the bytes as an ISO-8859-1 string keeps every byte value 0..255 as a single
            // character, so the payload is encoded unchanged.
            Map<EncodeHintType, Object> hst = new EnumMap(EncodeHintType.class);
            // 边框留白属性 EncodeHintType.MARGIN
            hst.put(EncodeHintType.MARGIN, 0);

            // 生成二维码矩阵信息
            BitMatrix matrix = new QRCodeWriter().encode(new String(content, "ISO-8859-1"),
                                                         BarcodeFormat.QR_CODE,
                                                         width, width,
                                                         hst);

            //    创建像素数组
            int[] pixels = new int[width * width];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // 记录黑块信息
                        pixels[y * width + x] = blackPointColor;
                    } else {
                        pixels[y * width + x] = whitePointColor;
                    }
                }
            }

            Bitmap qrBmp = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            qrBmp.setPixels(pixels, 0, width, 0, 0, width, width);

            // 中间加载Logo
            return overlayLogo(qrBmp, logoBmp);

        }catch (Exception e){
            return null;
        }

    }
    /**
     * 在中间加载logo
     * @param qrBmp
     * @param logBmp
     * @return
     */
    private static Bitmap overlayLogo(Bitmap qrBmp, Bitmap logBmp) {
        // If either bitmap is null, the QR bitmap is returned without a logo.
        if (qrBmp != null && logBmp != null) {
        // 获取原图片和Logo图片的宽高
        int width = qrBmp.getWidth();
        int height = qrBmp.getHeight();
        int logoWidth = logBmp.getWidth();
        int logoHeight = logBmp.getHeight();
             /*

        缩放的核心就是Canvas.scale(float sx, float sy, float px, float py);

        px, py是中心点坐标，sx, sy是相对于原画布的缩放比率，调用scale之后绘图坐标都会按该比率缩放
         */
            float sx = (float) width * 1.0f / 5/*logo宽度缩放为二维码宽度的1/5*/ / logoWidth;

            // The scale sx = width/5/logoWidth is applied about the centre, and the logo is drawn
            // centred in unscaled coordinates, so it ends up centred at one fifth of the width.
            // Example: width 500, logo 200 gives sx 0.5; the logo spans x 150..350, which maps to
            // 200..300, i.e. 100 px.
            Bitmap result = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);
            try {
                Canvas canvas = new Canvas(result);
                // 首先要把原来的核心画布弄出来，画出来原图
                canvas.drawBitmap(qrBmp, 0, 0, null);
                // 在这里直接缩放画布
                canvas.scale(sx, sx, width / 2, height / 2);/*x、y方向使用相同的缩放比率，logo不会畸变*/
                // 在中间加载logo
                canvas.drawBitmap(logBmp, (width - logoWidth) / 2, (height - logoHeight) / 2, null);
                canvas.save();
                canvas.restore();
            } catch (Exception e) {
                // A drawing failure returns null even though the plain QR bitmap was valid.
                result = null;
            }
            return result;
        }
        return qrBmp;
    }

    /**
     * Returns "UTF-8" at the first character above 0xFF and null when all characters fit
     * ISO-8859-1. "é" (0xE9) stays null, while a CJK character triggers UTF-8.
     */
    private static String chooseCharset(CharSequence contents) {
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0xFF) {
                return "UTF-8";
            }
        }
        return null;
    }
}
