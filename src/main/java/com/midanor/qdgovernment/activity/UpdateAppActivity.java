/*
 * Shows the installed version beside the version offered in the launching intent, and lets the
 * user fetch the update. The Download button either hands off to the Huawei app market or, when a
 * URL was passed, asks for storage write permission. The permission result reaches the listener,
 * which adds a scheme to the URL if needed and starts a DownloadHelper that writes
 * qdGovernment.apk. The IDownload callbacks then switch between three panels (before, updating and
 * after). A successful download starts installation at once, while a failure returns to the first
 * panel.
 */
package com.midanor.qdgovernment.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.inter.IDownload;
import com.midanor.qdgovernment.utils.DownloadHelper;
import com.lzy.okgo.request.BaseRequest;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.util.List;

import javax.annotation.Nullable;

import okhttp3.Call;
import okhttp3.Response;

/*
 * 类描述：版本检测更新主界面
 */

public class UpdateAppActivity extends BaseActivity implements IDownload, View.OnClickListener {

    private ImageView ivTop;
    private TextView tvOldversion;
    private TextView tvNewversion;
    private Button btnDownload;
    private LinearLayout llBefore;
    private ProgressBar progressBar;
    private TextView tvProgress;
    private LinearLayout llUpdating;
    private TextView tvBestNewVersion;
    private Button btnInstall;
    private LinearLayout llAfter;
    private TextView tvTitle;
    private ImageView ivBack;
    private static final String DOUBLE_CLICK_EXIT = "再次点击返回键退出";
    private static final String NET_ERROR = "网络连接异常";
    private static final String CLICK_INSTALL = "点击安装";
    private static final String DOWNLOADERROR = "下载失败,请重试";
    /**
     * Download address from the "url" extra. It is null when the intent lacks that extra, and
     * onSucceed may prefix it with a scheme.
     */
    private String mUrl;
    /**
     * Version text from the "version" extra, shown as the newest available version.
     */
    private String mVersionCode;
    /**
     * Created in startDown and then used by the install button and by onSuccess. It stays null
     * until a download has been started.
     */
    private DownloadHelper downloadHelper;
    private static final int APP_BACK = 1;

    @Override
    protected void findView() {
        ivTop = (ImageView) findViewById(R.id.iv_top);
        tvOldversion = (TextView) findViewById(R.id.tv_oldversion);
        tvNewversion = (TextView) findViewById(R.id.tv_newversion);
        btnDownload = (Button) findViewById(R.id.btn_download);
        llBefore = (LinearLayout) findViewById(R.id.ll_before);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        tvProgress = (TextView) findViewById(R.id.tv_progress);
        llUpdating = (LinearLayout) findViewById(R.id.ll_updating);
        tvBestNewVersion = (TextView) findViewById(R.id.tv_bestNewVersion);
        btnInstall = (Button) findViewById(R.id.btn_install);
        llAfter = (LinearLayout) findViewById(R.id.ll_after);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_left);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        // The extras must be read first, because the version label below is built from
        // mVersionCode.
        getIntentData();
        tvTitle.setText("软件更新");
        tvNewversion.setText("当前最新的版本为: " + mVersionCode);
        tvOldversion.setText("您当前的版本为: " + Tools.getVersionName(UpdateAppActivity.this));
    }

    @Override
    protected void initListener() {
        btnDownload.setOnClickListener(this);
        btnInstall.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    /**
     * Leaves both fields null when there is no intent or the extras are absent.
     */
    private void getIntentData() {
        if (getIntent() == null)
            return;
        mUrl = getIntent().getStringExtra("url");
        mVersionCode = getIntent().getStringExtra("version");
    }

    @Override
    public int initLayout() {
        return R.layout.activity_update_app;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_download:
                // The market route ignores mUrl entirely. Other devices go on only when a URL was
                // supplied; otherwise the tap does nothing.
                if (isHuaWei()) {
                    goToHuaWeiMarket();
                } else {
                    if (!TextUtils.isEmpty(mUrl)) {
                        checkWritePermission();
                    }
                }
                break;
            case R.id.btn_install:
                // Relies on downloadHelper having been assigned by startDown.
                downloadHelper.installApk();
                break;
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Receives the outcome of the request sent in checkWritePermission, which is routed here
     * through onRequestPermissionsResult.
     */
    private PermissionListener listener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            if (!mUrl.contains("http://") && !mUrl.contains("https://")) {
                mUrl = "https://" + mUrl;
            }
            startDown(mUrl);
        }

        // On denial, a dialog that can't be cancelled offers to open this app's system settings
        // page, where the permission can be granted by hand. The cancel button just closes the
        // dialog.
        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // 权限申请失败回调。
            new AlertDialog.Builder(UpdateAppActivity.this)
                    .setTitle(R.string.permission)
                    .setMessage(R.string.write_permission)
                    .setPositiveButton(R.string.permission_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setCancelable(false)
                    .show();
        }
    };

    /**
     * getPhoneBrand lowercases the manufacturer, so a maker reported as "HONOR" arrives here as
     * "honor" and matches.
     */
    public boolean isHuaWei() {
        String phoneBrand = getPhoneBrand();
        return phoneBrand.contains("HUAWEI") || phoneBrand.contains("OCE")
                || phoneBrand.contains("huawei") || phoneBrand.contains("honor");
    }

    /**
     * Falls back to "unknown" when Build.MANUFACTURER is null or empty, and that value matches
     * none of the brand checks.
     */
    public String getPhoneBrand() {
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer != null && manufacturer.length() > 0) {
            manufacturer = manufacturer.toLowerCase();
            return manufacturer;
        }
        return "unknown";
    }

    /**
     * Targets the market app by its package so that this app's details page opens there.
     * FLAG_ACTIVITY_NEW_TASK starts it in its own task.
     */
    public void goToHuaWeiMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage("com.huawei.appmarket");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Replaces any earlier helper, so a repeated tap starts a fresh download with the same file
     * name and tag.
     */
    private void startDown(String url) {
        downloadHelper = DownloadHelper.newBuild(this)
                .setDestFileName("qdGovernment.apk")
                .url(url)
                .tag("start_apk");
        downloadHelper.download(this);
    }

    /**
     * Any failure shows a toast and restores the download panel so the user can try again.
     */
    @Override
    public void onError(Call call, @Nullable Response response, @Nullable Exception e) {
        Tools.showToast(DOWNLOADERROR);
        llBefore.setVisibility(View.VISIBLE);
        llUpdating.setVisibility(View.GONE);
        llAfter.setVisibility(View.GONE);
    }

    @Override
    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
        progressBar.setProgress((int) (progress * 100));
        tvProgress.setText((int) (progress * 100) + "%");
    }

    /**
     * Fires when the request starts. It resets the bar to zero and shows only the progress panel.
     */
    @Override
    public void onBefore(BaseRequest request) {
        llBefore.setVisibility(View.GONE);
        llUpdating.setVisibility(View.VISIBLE);
        llAfter.setVisibility(View.GONE);
        progressBar.setProgress(0);
        tvProgress.setText(String.valueOf(0));
    }

    @Override
    public void onSuccess(File file, Call call, Response response) {
        llBefore.setVisibility(View.GONE);
        llUpdating.setVisibility(View.GONE);
        llAfter.setVisibility(View.VISIBLE);
        tvBestNewVersion.setText("您当前有最新版本 ");
        btnInstall.setText(CLICK_INSTALL);
        downloadHelper.installApk();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Request code 10 identifies this request, and the answer comes back through
     * onRequestPermissionsResult.
     */
    private void checkWritePermission() {
        AndPermission.with(this)
                .requestCode(10)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, listener);
    }
}
