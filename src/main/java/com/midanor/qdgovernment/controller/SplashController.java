/*
 * Fetches splash-screen picture info and passes it to the hosting SplashActivity; a failed fetch
 * does nothing. initSplashData holds the caching rule. The URL of the image last downloaded is
 * stored under SPLASH_IMG_URL in shared preferences, and a new download starts only when the
 * server's URL differs from it. An empty URL deletes the cached splash.jpg in the app files
 * directory and clears the stored key.
 */
package com.midanor.qdgovernment.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.SplashPicInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.activity.SplashActivity;

import java.io.File;

public class SplashController {
    /**
     * Preference key holding the URL of the splash image currently cached on disk; public so other
     * classes can read the same entry.
     */
    public static final String SPLASH_IMG_URL = "SplashImgURL";

    private static final String TAG = SplashController.class.getSimpleName();

    private BaseActivity mBaseActivity;

    public SplashController(BaseActivity baseActivity) {
        mBaseActivity = baseActivity;

    }

    public void fetchSplashData() {
        DataRepository.sRemoteBusinessDataRepository.fetchSplashData(new IRequestCallback<SplashPicInfo>() {
            @Override
            public void onFetchSuccess(SplashPicInfo data) {
                if (mBaseActivity instanceof SplashActivity)
                    ((SplashActivity) mBaseActivity).initSplashData(data);
            }

            @Override
            public void onFetchFail(ErrorMessage message) {

            }
        });
    }

    private void initSplashData(SplashPicInfo splashPicInfo) {
        if (splashPicInfo != null && splashPicInfo.getData() != null) {
            if (Tools.isEmpty(splashPicInfo.getData().getImg())) {
                File file = new File(mBaseActivity.getFilesDir(), "splash.jpg");
                if (file.exists()) {
                    file.delete();
                }
                SharedPreferencesUtil.putString(SPLASH_IMG_URL, "");
            } else {
                // The stored URL defaults to an empty string, so a first run always downloads. A
                // stored "a.jpg" against a server "a.jpg" skips the download. The key is updated
                // only when a download is actually started here.
                if (mBaseActivity instanceof SplashActivity && !SharedPreferencesUtil.getString(SPLASH_IMG_URL, "").equals(splashPicInfo.getData().getImg())) {
                    ((SplashActivity) mBaseActivity).downloadSplashImg(splashPicInfo.getData().getImg());
                    SharedPreferencesUtil.putString(SPLASH_IMG_URL, splashPicInfo.getData().getImg());
                }
            }

        }
    }
}
