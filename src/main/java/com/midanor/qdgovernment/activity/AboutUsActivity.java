/*
 * Shows the about screen with the version label, a call entry and a check-update entry, and marks
 * the update row with a red dot when a newer version exists. The UpdateController created in
 * initView is asked to check on every onResume and to update when the row is tapped. The public
 * methods updateRed and updateApp take the resulting VersionInfo: the first toggles the dot, the
 * second may open the update dialog. isActivityExist is set in onStart and cleared in onStop, and
 * it gates that dialog. Accepting the dialog hands the download URL and version to
 * UpdateAppActivity.
 */
package com.midanor.qdgovernment.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.VersionInfo;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.UpdateController;
import com.midanor.qdgovernment.dialog.CallDialog;
import com.midanor.qdgovernment.utils.AlertDialogUtils;

public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTvRight;
    private TextView mTvVersionCode;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private LinearLayout mLlCheckUpdate;
    private LinearLayout mLlCall;
    private UpdateController mUpdateController;
    /**
     * True between onStart and onStop; updateApp reads it so the dialog opens only while the
     * activity is started.
     */
    private boolean isActivityExist;
    private ImageView mIvRed;

    @Override
    public int initLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mTvRight = findViewById(R.id.tv_right);
        mTvVersionCode = findViewById(R.id.tv_app_version);
        mLlCheckUpdate = findViewById(R.id.ll_check_update);
        mIvRed = findViewById(R.id.iv_red);
        mLlCall = findViewById(R.id.ll_call);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        mTvTitle.setText("关于我们");
        mTvRight.setVisibility(View.GONE);
        // The label combines the runtime version name with the fixed string passed in, followed by
        // a literal 02 inside the parentheses.
        mTvVersionCode.setText(String.format("版本号 %s (%s02)", Tools.getVersionName(this), "20221114"));
        mUpdateController = new UpdateController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mLlCall.setOnClickListener(this);
        mLlCheckUpdate.setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        isActivityExist = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityExist = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // checkUpdate runs on every resume, so the red dot is refreshed each time the screen
        // returns to the foreground, not only on first launch.
        if (mUpdateController != null) {
            mUpdateController.checkUpdate(Tools.getVersionName(this));
        }
    }

    /**
     * The dot is shown only when both the response and its data part are non-null. Otherwise it
     * becomes INVISIBLE, which keeps its space in the layout instead of collapsing it.
     */
    public void updateRed(VersionInfo versionInfo) {
        if (versionInfo != null && versionInfo.getData() != null) {
            mIvRed.setVisibility(View.VISIBLE);
        } else {
            mIvRed.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.ll_call:
                CallDialog dialog = new CallDialog(this);
                dialog.show();
                break;
            case R.id.ll_check_update:
                // A manual check from the row: it passes the current version name and false to
                // UpdateController.update.
                mUpdateController.update(Tools.getVersionName(this), false);
                break;
            default:
                break;
        }
    }

    /**
     * Responses without data are ignored. A result that arrives after onStop, while
     * isActivityExist is false, is dropped rather than shown later.
     */
    public void updateApp(VersionInfo versionInfo) {
        if (versionInfo == null || versionInfo.getData() == null) {
            return;
        }
        if (isActivityExist) {
            showDialog(versionInfo);
        }
    }

    /**
     * Opens a two-button alert whose message is the release description. The first listener is
     * empty. The second starts UpdateAppActivity with the url and version extras taken from the
     * same response.
     */
    public void showDialog(VersionInfo message) {
        AlertDialogUtils.showAlertDialog(this, "更新提示", message.getData().getDescription(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                },
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        Intent intent = new Intent(AboutUsActivity.this, UpdateAppActivity.class);
                        intent.putExtra("url", message.getData().getDownloadUrl());
                        intent.putExtra("version", message.getData().getVersion());
                        startActivity(intent);
                    }
                });
    }

}
