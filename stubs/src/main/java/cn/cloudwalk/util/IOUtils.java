// Stand-in for the Cloudwalk face SDK's file helper: checks, copies (from the app's assets) and
// deletes files.
package cn.cloudwalk.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils {

    private static final String TAG = "IOUtils";

    public static boolean isFileExist(String path) {
        return path != null && new File(path).isFile();
    }

    public static boolean copyAssetsToDest(Context context, String assetName, String destPath) {
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(destPath)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "cannot copy asset " + assetName + ": " + e.getMessage());
            new File(destPath).delete();
            return false;
        }
    }

    public static boolean deleteFile(String path) {
        return path != null && new File(path).delete();
    }
}
