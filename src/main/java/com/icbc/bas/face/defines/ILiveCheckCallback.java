package com.icbc.bas.face.defines;

import android.content.Context;

import com.icbc.bas.face.base.Result;

/**
 * 活体检测回调. The caller hands it to BASFaceHelper.startLiveCheckService; the check screen finds
 * it again by its tranCode. A failed check is not reported here: the screen closes with the
 * bas_result_* extras (see LiveCheckError).
 */
public interface ILiveCheckCallback {

    /**
     * Called when the face passed the check. The result names the captured face image and the
     * recording; the check screen stays open until result.success() or result.fail() is called.
     *
     * @param context the check screen.
     * @return whether the callback took the result over; the check screen does not read it.
     */
    boolean onCaptureSuccess(Context context, Result result);
}
