/*
 * Runs Luban compression end to end on JPEG files it draws itself, with real native graphics. The
 * picture helper writes either a flat blue or a seeded random-noise image. The compress helper
 * launches Luban with a 100 KB threshold and a given filter, then collects the listener callbacks
 * in order: "start", followed by the result file or the error. The tests check that a small file
 * comes back as is, that a large one is scaled to Luban.MAX_SIDE with its aspect ratio kept, that
 * a filter can skip compression, and that a missing file ends in an IOException.
 */
package com.midanor.dtbase.luban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LubanTest {

    private static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Sets every second pixel in both directions. The Random is seeded with 7, so the noisy
     * picture is the same on every run. Noise compresses poorly as JPEG, which keeps the large
     * file above 100 KB, while flat blue stays far below it.
     */
    private File picture(String name, int width, int height, boolean noisy) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Random random = new Random(7);
        for (int y = 0; y < height; y += 2) {
            for (int x = 0; x < width; x += 2) {
                int c = noisy ? Color.rgb(random.nextInt(256), random.nextInt(256), random.nextInt(256)) : Color.BLUE;
                bitmap.setPixel(x, y, c);
            }
        }
        File file = new File(context().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /**
     * Entry 0 of the result is "start" and entry 1 is the File or Throwable handed to onSuccess or
     * onError.
     */
    private List<Object> compress(File file, CompressionPredicate filter) throws InterruptedException {
        List<Object> results = new ArrayList<>();
        Luban.with(context()).load(file.getAbsolutePath()).ignoreBy(100)
                .setTargetDir(new File(context().getCacheDir(), "out").getAbsolutePath())
                .filter(filter)
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        results.add("start");
                    }

                    @Override
                    public void onSuccess(File result) {
                        results.add(result);
                    }

                    @Override
                    public void onError(Throwable e) {
                        results.add(e);
                    }
                }).launch();
        // Polls up to 200 times at 20 ms each, about 4 seconds, and idles the main looper each
        // time so callbacks queued there run. It stops as soon as two entries are present.
        for (int i = 0; i < 200 && results.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results;
    }

    @Test
    public void aSmallPictureIsHandedBackUntouched() throws Exception {
        File small = picture("small.jpg", 40, 30, false);
        assertTrue(small.length() < 100 * 1024);
        // The file is under the 100 KB set by ignoreBy, so the same File object is expected back
        // instead of a new one.
        List<Object> results = compress(small, path -> true);
        assertEquals("start", results.get(0));
        assertEquals(small, results.get(1));
    }

    @Test
    public void aLargePhotoIsScaledDownAndWrittenSmaller() throws Exception {
        File large = picture("large.jpg", 2600, 1800, true);
        assertTrue(large.length() > 100 * 1024);
        List<Object> results = compress(large, path -> true);
        File result = (File) results.get(1);
        assertNotEquals(large, result);
        assertTrue(result.length() < large.length());
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream in = new FileInputStream(result)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // The longer side, 2600, is scaled down to exactly Luban.MAX_SIDE. The width-to-height
        // ratio 2600/1800, about 1.444, must hold within 0.01.
        assertEquals(Luban.MAX_SIDE, Math.max(options.outWidth, options.outHeight));
        assertEquals(2600f / 1800f, (float) options.outWidth / options.outHeight, 0.01f);

        // A filter that rejects .jpg paths makes Luban return the original file even though it is
        // large.
        assertEquals(large, compress(large, path -> !path.endsWith(".jpg")).get(1));
    }

    @Test
    public void aMissingPictureIsReportedAsAnError() throws Exception {
        // No such file exists in the cache dir, so entry 1 must be an IOException.
        List<Object> results = compress(new File(context().getCacheDir(), "none.jpg"), path -> true);
        assertTrue(results.get(1) instanceof IOException);
    }
}
