// Stand-in for OkGo's FileCallback (com.lzy.net:okgo): saves a response body into a file (the
// given folder, or external storage's download folder; the given name, or the URL's last
// segment), reporting progress on the main thread about five times a second, then hands over
// the file.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lzy.okgo.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String mDestFileDir;
    private final String mDestFileName;

    public FileCallback(String destFileDir, String destFileName) {
        mDestFileDir = destFileDir;
        mDestFileName = destFileName;
    }

    public void onBefore(BaseRequest request) {
    }

    public abstract void onSuccess(File file, Call call, Response response);

    public void onError(Call call, Response response, Exception e) {
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    /** Writes the body into the destination file, on the calling (network) thread. */
    public File convertSuccess(Response response) throws IOException {
        File dir = mDestFileDir != null ? new File(mDestFileDir)
                : new File(Environment.getExternalStorageDirectory(), "download");
        // Here the name comes only from the URL's last path segment, where OkGo first looks for a
        // file name in the response's Content-Disposition header.
        String name = mDestFileName != null ? mDestFileName : response.request().url().pathSegments()
                .get(response.request().url().pathSize() - 1);
        if (name.isEmpty()) {
            name = "download_" + System.currentTimeMillis();
        }
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("Empty response for " + response.request().url());
        }
        long total = body.contentLength();
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        long current = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS || current == total) {
                    lastReport = now;
                    report(current, total, now - start);
                }
            }
        }
        if (current != total) {
            report(current, total, SystemClock.elapsedRealtime() - start);
        }
        return file;
    }

    private void report(long current, long total, long elapsedMs) {
        float progress = total > 0 ? (float) current / total : 0f;
        long speed = elapsedMs > 0 ? current * 1000 / elapsedMs : current;
        MAIN.post(() -> downloadProgress(current, total, progress, speed));
    }
}
