/*
 * Checks BitmapUtil's base64 decoding and band cropping on real bitmaps drawn with native
 * graphics. The decoding test encodes a 3×2 red PNG itself, so the expected size and pixel colour
 * are known. It then feeds the text in both with and without a data URI prefix, as well as empty
 * and non-picture input. The cropping test uses a blank 10×20 bitmap to check the band's width and
 * height and what happens at the bottom edge.
 */
package com.midanor.dtbase.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BitmapUtilTest {

    @Test
    public void base64PicturesDecodeWithOrWithoutADataUriPrefix() {
        Bitmap red = Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        // NO_WRAP keeps the text on one line, so the decoder gets no line breaks to skip.
        String base64 = Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);

        Bitmap plain = BitmapUtil.base64ToBitmap(base64);
        Bitmap prefixed = BitmapUtil.base64ToBitmap("data:image/png;base64," + base64);
        assertEquals(3, plain.getWidth());
        assertEquals(Color.RED, prefixed.getPixel(2, 1));
        // Empty and non-image input both give null rather than an exception.
        assertNull(BitmapUtil.base64ToBitmap(""));
        assertNull(BitmapUtil.base64ToBitmap("not a picture"));
    }

    @Test
    public void cropBitmapCutsAFullWidthBandAndStopsAtTheBottom() {
        Bitmap source = Bitmap.createBitmap(10, 20, Bitmap.Config.ARGB_8888);
        // Judging by the assertions, the third argument is the band height and the fifth is its
        // top row. A band 5 high taken from row 4 keeps the full width of 10.
        Bitmap band = BitmapUtil.cropBitmap(null, source, 5, 0, 4);
        assertEquals(10, band.getWidth());
        assertEquals(5, band.getHeight());
        // A band 8 high from row 16 of a 20-row source is cut down to the 4 rows left.
        assertEquals(4, BitmapUtil.cropBitmap(null, source, 8, 0, 16).getHeight());
        // Starting at row 20, one past the last row, returns null.
        assertNull(BitmapUtil.cropBitmap(null, source, 5, 0, 20));
    }
}
