/*
 * Runs the form for sending new feedback: a text body plus optional screenshots from the camera or
 * the gallery. Screenshot paths are kept in mPaths, which always ends with an empty string that
 * stands for the add slot; picking and capture results are inserted before that slot. Adding a
 * screenshot goes through a storage and camera permission request, then a bottom dialog, then the
 * camera or the gallery, and returns through onActivityResult. On commit, screenshots are
 * compressed to JPEG copies in the cache directory on a pool thread. The upload is then handed
 * back to the main thread through mHandler. The mDestroyed flag and the activity's lock stop that
 * work once the activity is destroyed.
 */
package com.midanor.dtfeedback.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.QDGlideEngine;
import com.midanor.dtbase.utils.ThreadPoolUtils;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtfeedback.R;
import com.midanor.dtfeedback.adapter.ScreenshotAdapter;
import com.midanor.dtfeedback.controller.FeedbackController;
import com.midanor.dtfeedback.view.ChooseImgDialog;
import com.midanor.dtfeedback.view.MaxLengthWatcher;
import com.midanor.dtfeedback.view.ScrollEditText;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AddFeedbackActivity extends BaseActivity implements ScreenshotAdapter.OnClickListener, ChooseImgDialog.OnChooseImgItemClick {

    /**
     * Request codes that tell the gallery and camera results apart in onActivityResult, and that
     * tie AndPermission's callbacks to this request.
     */
    private static final int REQUEST_CODE_CHOOSE = 110;
    private static final int REQUEST_CAMERA = 111;
    private static final int PERMISSION_REQ_CODE = 112;
    /**
     * A regex matching a single CR or LF, so line breaks do not count toward the 500-character
     * limit in commit.
     */
    private static final String NEWLINE = "\r|\n";

    private ImageView mIvLeft;
    private TextView mTvTitle;
    private RecyclerView mRvScreenshots;
    private ScreenshotAdapter mAdapter;
    /**
     * Shared with the adapter; the last element is always the "" add slot, so the number of real
     * screenshots is size() - 1.
     */
    private List<String> mPaths;
    private ScrollEditText mEtContent;
    private TextView mTvNum;
    private static final int MAX_NUMBER = 500;
    /**
     * Holds only the most recently compressed bitmap; onDestroy recycles whatever is left here.
     */
    private Bitmap newBitmap;
    /**
     * Compressed copies ready for upload. They are filled by compressImage on a pool thread and
     * read by mHandler on the main thread.
     */
    private ArrayList<File> mFiles = new ArrayList<>();
    private static final int MESSAGE_COMMIT = 0;
    private String mType = "建议";
    /**
     * Set just before the camera launches and read when REQUEST_CAMERA returns, so it names the
     * file the camera was told to write.
     */
    private String mPhotoPath;
    /**
     * Saved here because permission and dialog steps run between the adapter's request and the
     * gallery launch.
     */
    private int mMaxSelectable;
    private ChooseImgDialog mChooseImgDialog;
    private FeedbackController mController;
    /**
     * Written under the activity's lock in onDestroy and read under the same lock by the commit
     * runnable and compressImage.
     */
    private boolean mDestroyed;

    @Override
    protected int initLayout() {
        return R.layout.dtfeedback_activity_add_feedback;
    }

    @Override
    protected void findView() {
        mIvLeft = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRvScreenshots = (RecyclerView) findViewById(R.id.rv_screenshots);
        mEtContent = (ScrollEditText) findViewById(R.id.et_content);
        mTvNum = (TextView) findViewById(R.id.tv_num);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("意见反馈");
        mChooseImgDialog = new ChooseImgDialog();
        mController = new FeedbackController(this);
        // Three screenshot cells per row, with the add slot taking one cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mPaths = new ArrayList<>();
        // Seeds the add slot so the grid starts with a single "add" cell and no screenshots.
        mPaths.add("");
        mAdapter = new ScreenshotAdapter(mPaths, this, this);
        mRvScreenshots.setLayoutManager(gridLayoutManager);
        mRvScreenshots.setAdapter(mAdapter);
    }

    //填充额外信息，包括app版本号-系统版本号-设备信息
    private void insertExtraInfo() {
        String versionName;
        int versionCode = -1;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "获取失败";
        }
        String content = String.format(Locale.CHINA, "** 应用版本号： %s(%d)**%n** 系统版本： %s**%n** 机型: %s**", versionName, versionCode, Build.VERSION.RELEASE, Build.MODEL);
        mEtContent.setText(content);
    }

    @Override
    protected void initListener() {

        mIvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        mChooseImgDialog.setOnChooseImgItemClick(this);

        // Counts against MAX_NUMBER and shows the running count in mTvNum.
        mEtContent.addTextChangedListener(new MaxLengthWatcher(MAX_NUMBER,mEtContent,mTvNum));

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the add slot with the results and appends it again. For example, ["a", ""] plus
        // picks [b, c] becomes ["a", "b", "c", ""].
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mPaths.remove(mPaths.size() - 1);
            mPaths.addAll(Matisse.obtainPathResult(data));
            mPaths.add("");
            mAdapter.refreshData(mPaths);
            Log.d("Matisse", "Paths: " + Matisse.obtainPathResult(data));
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            mPaths.remove(mPaths.size() - 1);
            mPaths.add(mPhotoPath);
            mPaths.add("");
            mAdapter.refreshData(mPaths);
        }
    }

    @Override
    public void addScreenshot(int number) {
        mMaxSelectable = number;
        checkPhotoPermission();
    }

    private void showBottomDialog(){
        mChooseImgDialog.show(getSupportFragmentManager(),"");
    }

    private void selectScreenshot(int number) {
        // Uses the same ".myprovider" FileProvider authority as imageCapture for photos taken
        // inside the picker. The limit is mMaxSelectable, and the result returns as
        // REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(number)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, getPackageName()+".myprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new QDGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    private void imageCapture() {
        Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage, the camera is not launched and mPhotoPath keeps its
        // earlier value.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");//将拍照得到的图片保存到该目录下
            mPhotoPath = file.getAbsolutePath();
            Uri imageUri = Uri.fromFile(file);
            // From Android N on, the output location is given as a content URI through the app's
            // FileProvider rather than a file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".myprovider", file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//指定图片的输出地址
        }else {
            Tools.showToast("SD卡不可用");
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void checkPhotoPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQ_CODE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the system result to AndPermission, which calls the annotated method for
        // PERMISSION_REQ_CODE: getCameraYes or getCameraNo.
        AndPermission.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    @PermissionYes(PERMISSION_REQ_CODE)
    private void getCameraYes(List<String> deniedList) {
        // Both permissions were granted, so let the user choose camera or gallery.
        showBottomDialog();
    }

    @PermissionNo(PERMISSION_REQ_CODE)
    private void getCameraNo(List<String> deniedList) {
        // This dialog cannot be dismissed by tapping outside it; the positive button opens this
        // app's system settings page.
        new AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage(getString(R.string.no_storage_permission))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        return;
                    }
                })
                .setCancelable(false)
                .show();
    }

    public void commit(View view) {
        String content = mEtContent.getText().toString().trim();
        // Only the length check uses the stripped text; the original trimmed content is what gets
        // sent. For example, "ab\r\ncd" filters to "abcd", 4 characters.
        String filteredContent = content.replaceAll(NEWLINE, "");
        if (TextUtils.isEmpty(filteredContent)||filteredContent.length() > MAX_NUMBER) {
            Tools.showToast("内容请控制在1~500字之间");
            return;
        }
        if (Tools.isFastDoubleClick()) {
            return;
        }
        // More than one element means at least one real screenshot beside the add slot.
        if (mPaths.size() > 1) {
            commitToServerIncludeImage(content);
        } else {
            commitToServer(content);
        }
        // Shown after dispatch, while the image path is still compressing in the background.
        showDialog("意见反馈,正在提交...");
    }

    /**
     * Success path: closes the progress dialog, reports RESULT_OK to the caller and closes the
     * form.
     */
    public void showResult(String message) {
        dismissDialog();
        Tools.showToast(message);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Failure path: closes the progress dialog but keeps the form open so the user can retry.
     */
    public void showErrorResult(String message) {
        dismissDialog();
        Tools.showToast(message);
    }

    //有图片时，压缩图片并提交
    private void commitToServerIncludeImage(String content) {
        // Compression and file writing run off the main thread. The commit is posted back to
        // mHandler so the controller is called on the main thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Cleared on each commit, so a retry rebuilds the list, and the feedback_N names
                // start again from 0.
                mFiles.clear();
                for (String path : mPaths) {
                    // Skips the add-slot placeholder.
                    if (path.equals("")) {
                        continue;
                    }
                    compressImage(path);
                }
                Message message = Message.obtain();
                message.what = MESSAGE_COMMIT;
                message.obj = content;
                // Holds the same lock as onDestroy, so no commit message is queued after the
                // activity is marked destroyed.
                synchronized (AddFeedbackActivity.this) {
                    if (!mDestroyed) {
                        mHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    //无图片时，直接提交
    private void commitToServer(String content) {
        mController.commitFeedback(mType, content, new ArrayList<>());
    }

    //压缩图片，写入缓存目录
    private synchronized void compressImage(String path) {
        final File file = new File(path);
        if (mDestroyed || !file.exists()) {
            return;
        }
        newBitmap = BitmapUtil.getSmallBitmap(path);
        if (newBitmap != null) {
            // Named after the current count, so successful writes get feedback_0.jpg,
            // feedback_1.jpg and so on. A failed write adds nothing, so the next file reuses the
            // number.
            final File outFile = new File(getCacheDir(), "feedback_" + mFiles.size() + ".jpg");
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (fileOutputStream != null) {
                // JPEG at quality 50, written to a copy in the cache directory.
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, fileOutputStream);
                try {
                    fileOutputStream.flush();
                    // Added only after a successful flush, so mFiles holds only fully written
                    // files.
                    mFiles.add(outFile);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Created on the main thread, so handleMessage runs there. That lets the controller be called
     * from the main thread after the background compression.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_COMMIT:
                    String content = (String) msg.obj;
                    if (mController == null) {
                        mController = new FeedbackController(AddFeedbackActivity.this);
                    }
                    // Uploads with the fixed mType category and the cache-directory copies, not
                    // the original screenshots.
                    mController.commitFeedback(mType, content, mFiles);
                    break;
                default:
                    break;
            }
        }
    };

    @Override //点击返回键的情况设置为取消
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        synchronized (this) {
            mDestroyed = true;
        }
        if (mHandler != null) {
            // Drops any queued MESSAGE_COMMIT, so an upload is not started for a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (newBitmap != null) {
            newBitmap.recycle();
        }
        dismissDialog();
    }

    @Override
    public void chooseImgItemClick(View v) {
            // The dialog item's tag picks the source: 0 opens the camera and 1 opens the gallery.
            int position=(int) v.getTag();
            if (position==0){
                imageCapture();
            }else if (position==1){
                selectScreenshot(mMaxSelectable);
            }
    }

}
