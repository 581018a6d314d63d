package com.midanor.qdgovernment.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.common.GlobalConstant;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.SplashPicInfo;
import com.midanor.dtguide.activity.GuideActivity;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.SplashController;
import com.midanor.qdgovernment.dialog.QDProtocolDialog;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The launcher. Shows the splash picture (the one downloaded last time, else the app's own) and
 * fetches the next one. On the first run of this version it asks for consent to the agreements
 * and, once given, opens the guide; afterwards it opens the main screen when the splash time is
 * up.
 */
public class SplashActivity extends BaseActivity {
    public static final String SPLASH_FILE = "splash.jpg";
    /**
     * How long the splash shows before the main screen opens.
     */
    public static final long SPLASH_TIME = 2000;

    private ImageView mIvSplash;
    private SplashController mSplashController;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected int initLayout() {
        return R.layout.activity_splash;
    }

    @Override
    protected void findView() {
        mIvSplash = findViewById(R.id.iv_splash);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        File splash = new File(getFilesDir(), SPLASH_FILE);
        if (splash.exists()) {
            Glide.with(this).load(splash).into(mIvSplash);
        }
        mSplashController = new SplashController(this);
        mSplashController.fetchSplashData();
    }

    @Override
    protected void initListener() {
        if (SharedPreferencesUtil.getBoolean(GlobalConstant.V_NEW_FRIST, true)) {
            showProtocol();
        } else {
            mHandler.postDelayed(this::openMain, SPLASH_TIME);
        }
    }

    /**
     * Consent to the privacy and user agreements: agreeing ends the first run and opens the guide,
     * refusing closes the app (the next start asks again).
     */
    private void showProtocol() {
        QDProtocolDialog protocolDialog = new QDProtocolDialog(this);
        protocolDialog.setCancelable(false);
        protocolDialog.setListener(new QDProtocolDialog.OnDialogClick() {
            @Override
            public void onCancelListener() {
                protocolDialog.dismiss();
                finish();
            }

            @Override
            public void onAgreeListener() {
                protocolDialog.dismiss();
                SharedPreferencesUtil.putBoolean(GlobalConstant.V_NEW_FRIST, false);
                turnToActivity(GuideActivity.class);
                finish();
            }
        });
        protocolDialog.show();
    }

    private void openMain() {
        turnToActivity(MainActivity.class);
        finish();
    }

    /**
     * The backend's splash picture, by SplashController's rule: none clears the saved one; a new
     * address is downloaded and remembered, so the same address is fetched once.
     */
    public void initSplashData(SplashPicInfo splashPicInfo) {
        if (splashPicInfo == null || splashPicInfo.getData() == null) {
            return;
        }
        String img = splashPicInfo.getData().getImg();
        if (Tools.isEmpty(img)) {
            File file = new File(getFilesDir(), SPLASH_FILE);
            if (file.exists()) {
                file.delete();
            }
            SharedPreferencesUtil.putString(SplashController.SPLASH_IMG_URL, "");
        } else if (!SharedPreferencesUtil.getString(SplashController.SPLASH_IMG_URL, "").equals(img)) {
            downloadSplashImg(img);
        }
    }

    /**
     * Saves the picture as splash.jpg, shown from the next start on; the download goes on after
     * the splash closes.
     */
    public void downloadSplashImg(String url) {
        OkGo.get(url).execute(new FileCallback(getFilesDir().getPath(), SPLASH_FILE + ".tmp") {
            @Override
            public void onSuccess(File file, Call call, Response response) {
                if (file.renameTo(new File(getFilesDir(), SPLASH_FILE))) {
                    SharedPreferencesUtil.putString(SplashController.SPLASH_IMG_URL, url);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
