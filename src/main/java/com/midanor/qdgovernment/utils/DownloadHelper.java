/*
 * Downloads a file over HTTP with OkGo into a folder on external storage, and can then launch the
 * system installer on it. A caller gets an instance from newBuild and chains setters for the URL,
 * tag, parameters, directory and file name. Calling download then forwards each OkGo callback to
 * an IDownload listener. installApk rebuilds the path from the same directory and file name, so it
 * must run on an instance set up the same way as the download. Requests can be cancelled by tag or
 * all at once.
 */
package com.midanor.qdgovernment.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.midanor.dtbase.utils.Tools;
import com.midanor.qdgovernment.inter.IDownload;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadHelper {

    private static DownloadHelper downloadHelper;
    /**
     * Attached to the request by download; pass the same object to cancelCall to cancel that
     * request.
     */
    private Object mTag;
    private String mUrl;
    // 目的文件目录名
    private String mDestFileDirName = "QDZW";
    // 目的文件名
    private String mDestFileName = "qdGovernment.apk";
    private Context mContext;

    /**
     * Filled by addParmas. Being a HashMap, a repeated key replaces the earlier value.
     */
    private final Map<String, String> mParams;

    private DownloadHelper(Context context) {
        mContext = context;
        mParams = new HashMap<>();
    }

    /**
     * Each call returns a fresh instance with the defaults QDZW and qdGovernment.apk and an empty
     * parameter map, so settings never carry over from an earlier build.
     */
    public static DownloadHelper newBuild(Context context) {
        downloadHelper = new DownloadHelper(context);
        return downloadHelper;
    }

    public DownloadHelper setDestFileDir(String destFileDir) {
        this.mDestFileDirName = destFileDir;
        return this;
    }

    public DownloadHelper setDestFileName(String destFileName) {
        this.mDestFileName = destFileName;
        return this;
    }

    public DownloadHelper url(String url) {
        this.mUrl = url;
        return this;
    }

    public DownloadHelper tag(Object tag) {
        this.mTag = tag;
        return this;
    }

    public DownloadHelper addParmas(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    /**
     * Goes through the global OkGo instance, so it cancels any request carrying that tag, not only
     * ones started here.
     */
    public void cancelCall(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * Cancels every request on the global OkGo instance, including those not started by this
     * helper.
     */
    public void cancelAll() {
        OkGo.getInstance().cancelAll();
    }

    /**
     * Uses the URL given to url(), with a 10000 ms connect timeout and a 10000 ms read timeout.
     */
    public void download(final IDownload mListener) {
        OkGo.get(mUrl)
            .tag(mTag)
            .connTimeOut(10000)
            .readTimeOut(10000)
            .params(mParams)
            .execute(new FileCallback(getDestFileDir(), mDestFileName) {
                @Override
                public void onBefore(BaseRequest request) {
                    mListener.onBefore(request);
                }

                @Override
                public void onSuccess(File file, Call call, Response response) {
                    mListener.onSuccess(file, call, response);
                }

                @Override
                public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                    mListener.downloadProgress(currentSize, totalSize, progress, networkSpeed);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    // The base class's error handling runs before the listener is told of the
                    // error.
                    super.onError(call, response, e);
                    mListener.onError(call, response, e);
                }
            });

    }

    /**
     * Builds the external storage root plus the directory name; with the defaults and a root of
     * /storage/emulated/0 this gives /storage/emulated/0/QDZW. Returns null for any storage state
     * other than mounted.
     */
    private String getDestFileDir() {
        String state = Environment.getExternalStorageState();
        String saveDir = null;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            saveDir = Environment.getExternalStorageDirectory().getPath() + File.separator + mDestFileDirName;
        }
        return saveDir;
    }

    public void installApk() {
        // If getDestFileDir returns null, java.io.File treats the path as just the file name.
        File appFile = new File(getDestFileDir(), mDestFileName);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // 由于没有在Activity环境下启动Activity,设置下面的标签
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, "com.midanor.qdgovernment.myprovider", appFile);
            // 给目标应用一个临时授权
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // From 8.0 installing needs the user's unknown-sources permission. Without it the
            // method opens the settings screen and returns without installing, so installApk has
            // to be called again afterwards.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean hasInstallPermission = mContext.getPackageManager().canRequestPackageInstalls();
                if (!hasInstallPermission) {
                    Tools.showToast("请打开安装未知应用的许可！");
                    startInstallPermissionSettingActivity(mContext);
                    return;
                }
            }
        } else {
            uri = Uri.fromFile(appFile);
        }
        if (uri != null) {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            mContext.startActivity(intent);
        }
    }

    /**
     * 8.0及以上系统 , 请求安装未知应用来源的权限
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void startInstallPermissionSettingActivity(Context context) {
        //注意这个是8.0新API
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        // Needed for the same reason as in installApk: the context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
