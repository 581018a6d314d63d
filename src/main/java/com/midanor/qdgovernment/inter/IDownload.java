/*
 * Callbacks for a file download made with OkGo: one before the request starts, progress updates
 * with sizes and speed, then either the finished file or the failed call with its exception.
 */
package com.midanor.qdgovernment.inter;

import com.lzy.okgo.request.BaseRequest;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

public interface IDownload {
    void onBefore(BaseRequest request);
    void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed);
    void onSuccess(File file, Call call, Response response);
    void onError(Call call, Response response, Exception e);
}
