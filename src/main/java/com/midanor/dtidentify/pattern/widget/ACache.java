/*
 * get() creates the folder and returns a new handle on it. put() writes a key's bytes to a file
 * named after the key, and getAsBinary() reads that whole file back.
 */
package com.midanor.dtidentify.pattern.widget;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/** Values kept in files of the app's cache folder ("ACache"), one file a key. */
public final class ACache {

    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
    }

    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        dir.mkdirs();
        return new ACache(dir);
    }

    private File file(String key) {
        // The file name is key.hashCode() in decimal, so a given key always maps to the same file;
        // for example, "abc" maps to file 96354.
        return new File(mDir, String.valueOf(key.hashCode()));
    }

    public void put(String key, byte[] value) {
        // Overwrites any earlier value for the key; a write error is only printed and the caller
        // is not told.
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The bytes kept under the key, or null if none are. */
    public byte[] getAsBinary(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        // The buffer is sized to the file's length at this moment.
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                // read() returns -1 at end of stream, which ends the loop early.
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } catch (IOException e) {
            // A read error gives null, the same answer as a missing key.
            return null;
        }
    }
}
