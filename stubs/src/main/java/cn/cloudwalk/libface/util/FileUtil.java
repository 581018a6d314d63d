// Stand-in for the Cloudwalk face SDK's file helper: the cache folder, making folders, deleting
// and writing files.
package cn.cloudwalk.libface.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {

    private static final String TAG = "FileUtil";

    /** The external cache folder when external storage is mounted, else the internal one. */
    public static String getDiskCachePath(Context context) {
        File external = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? context.getExternalCacheDir() : null;
        return (external != null ? external : context.getCacheDir()).getAbsolutePath();
    }

    public static boolean mkDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }

    public static boolean writeByteArrayToFile(byte[] data, String path) {
        if (data == null || path == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + path + ": " + e.getMessage());
            return false;
        }
    }
}
