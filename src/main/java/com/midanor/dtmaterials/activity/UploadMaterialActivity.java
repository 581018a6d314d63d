/*
 * Lets the user add pictures from the camera or a gallery picker to a three-column grid, then
 * re-encodes them into the cache directory and uploads them through MaterialController. The grid's
 * list comes from a JSON "paths" extra, and its last entry is treated as an empty-path add cell.
 * Each result handler removes that cell and appends it again after the new pictures. Tapping add
 * in the adapter first asks for storage and camera permission, then ChooseImgDialog chooses
 * between camera and gallery. On upload, a pool thread runs compressImage for each non-empty
 * entry, then posts MESSAGE_COMMIT so the main-thread handler can fail or pass mUploadList to
 * uploadMaterial2.
 */
package com.midanor.dtmaterials.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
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
import com.midanor.dtmaterials.R;
import com.midanor.dtmaterials.adapter.ScreenshotAdapter;
import com.midanor.dtmaterials.bean.MaterialListBean;
import com.midanor.dtmaterials.bean.UploadMaterialInfo;
import com.midanor.dtmaterials.controller.MaterialController;
import com.midanor.dtmaterials.dialog.ChooseImgDialog;
import com.midanor.dtmaterials.dialog.UploadFailureAlterDialog;
import com.google.gson.Gson;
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

public class UploadMaterialActivity extends BaseActivity implements View.OnClickListener, ScreenshotAdapter.OnClickListener, ChooseImgDialog.OnChooseImgItemClick {

    private TextView mTvCancel;
    private TextView mTvUpload;
    private RecyclerView mRvUpload;
    private ScreenshotAdapter mMaterialAdapter;
    private ChooseImgDialog mChooseImgDialog;
    /**
     * Request code for the Matisse gallery picker result.
     */
    private static final int REQUEST_CODE_CHOOSE = 2120;
    /**
     * Request code for the system camera capture result.
     */
    private static final int REQUEST_CAMERA = 2121;
    private static final int PERMISSION_REQ_CODE = 2122;
    /**
     * Sent by the worker once every entry has been compressed; only mHandler reads it.
     */
    private static final int MESSAGE_COMMIT = 20;
    private ArrayList<File> mFiles = new ArrayList<>();
    /**
     * Backs the adapter, which gets the same list; the last element is treated as the empty-path
     * add cell.
     */
    private List<MaterialListBean.DataBean> mMaterialList = new ArrayList<>();
    private MaterialListBean mMaterialListBean;
    /**
     * Filled on the worker thread and read in handleMessage after the message is sent, so every
     * write comes before the read.
     */
    private List<UploadMaterialInfo> mUploadList = new ArrayList<>();
    private MaterialController mMaterialController;
    /**
     * Highest number of pictures for the next gallery pick, kept from addScreenshot until the
     * dialog's choice arrives.
     */
    private int mMaxSelectable;
    /**
     * Target file of the current camera capture. onActivityResult takes the path from here rather
     * than from the result intent.
     */
    private String mPhotoPath;
    /**
     * True only between onStart and onStop; showFailDialog shows nothing outside that window.
     */
    private boolean isActivityExist;
    /**
     * Set when an output file can't be opened or flushed, and cleared at the start of each commit.
     */
    private boolean mCompressFailed;
    /**
     * Built without a Looper argument while the activity is being constructed, so messages are
     * handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_COMMIT:
                    if (mMaterialController == null) {
                        mMaterialController = new MaterialController(UploadMaterialActivity.this);
                    }
                    // The list is empty when no image could be recompressed, and an image that
                    // could not be written fails the whole upload. The progress dialog
                    // is closed here because no upload follows to close it.
                    if (mUploadList == null || mUploadList.size() == 0 || mCompressFailed) {
                        dismissDialog();
                        showFailDialog("上传失败");
                        return;
                    }
                    mMaterialController.uploadMaterial2(mUploadList);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.dtmaterial_activity_upload_material;
    }

    @Override
    protected void findView() {
        mTvCancel = findViewById(R.id.tv_cancel);
        mTvUpload = findViewById(R.id.tv_upload);
        mRvUpload = findViewById(R.id.rv_material_upload);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        getIntentData();
        mChooseImgDialog = new ChooseImgDialog();
        // Created here, so the null check in handleMessage normally finds it already set.
        mMaterialController = new MaterialController(UploadMaterialActivity.this);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // The adapter works on mMaterialList itself and calls back through this activity.
        mMaterialAdapter = new ScreenshotAdapter(mMaterialList, this, this);
        mRvUpload.setLayoutManager(layoutManager);
        mRvUpload.setAdapter(mMaterialAdapter);
    }

    @Override
    protected void initListener() {
        mTvCancel.setOnClickListener(this);
        mTvUpload.setOnClickListener(this);
        mChooseImgDialog.setOnChooseImgItemClick(this);
    }

    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }
        // The extra must hold JSON for a MaterialListBean; its data list seeds the grid.
        String paths = getIntent().getStringExtra("paths");
        Gson gson = new Gson();
        mMaterialListBean = gson.fromJson(paths, MaterialListBean.class);
        mMaterialList.addAll(mMaterialListBean.getData());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            setResult(0);
            finish();
        } else if (id == R.id.tv_upload) {
            // More than one entry means at least one picture besides the add cell: [photo, ""] has
            // size 2 and uploads, while [""] alone only shows the toast.
            if (mMaterialList.size() > 1) {
                commitToServerIncludeImage();
            } else {
                Tools.showToast("请选择图片");
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(0);
        finish();
    }

    @Override
    public void addScreenshot(int count) {
        // The count passed by the adapter, stored for selectScreenshot because the permission step
        // and the dialog come in between.
        mMaxSelectable = count;
        checkPhotoPermission();
    }

    private void checkPhotoPermission() {
        // The outcome comes back through onRequestPermissionsResult, which AndPermission routes to
        // getCameraYes or getCameraNo by PERMISSION_REQ_CODE.
        AndPermission.with(this).requestCode(PERMISSION_REQ_CODE).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(PERMISSION_REQ_CODE)
    private void getCameraYes(@NonNull List<String> permissions) {
        showBottomDialog();
    }

    @PermissionNo(PERMISSION_REQ_CODE)
    private void getCameraNo(@NonNull List<String> permissions) {
        // The dialog can't be dismissed by tapping outside it; the positive button opens this
        // app's system settings page and the negative button only closes it.
        new AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage(getString(R.string.no_storage_permission))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setCancelable(false)
                .show();
    }

    private void showBottomDialog() {
        mChooseImgDialog.show(getSupportFragmentManager(), "");
    }

    @Override
    public void chooseImgItemClick(View view) {
        // The tapped row's tag is unboxed as an int: 0 starts the camera, 1 opens the gallery, and
        // any other value does nothing.
        int tag = (int) view.getTag();
        if (tag == 0) {
            imageCapture();
        } else if (tag == 1) {
            selectScreenshot(mMaxSelectable);
        }
    }

    private void imageCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Named after the current time in milliseconds, in the root of external storage.
            File file = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
            mPhotoPath = file.getAbsolutePath();
            Uri uri = Uri.fromFile(file);
            //为拍摄的图片指定一个存储的路径
            if (Build.VERSION.SDK_INT >= 24) {
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".myprovider", file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            Tools.showToast("SD卡不可用");
            return;
        }
        // Skipped when storage isn't mounted, so no capture starts without a target file.
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void selectScreenshot(int count) {
        // Limits the pick to count images, numbers the selections and shows thumbnails at 0.85
        // scale through QDGlideEngine.
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(count)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.midanor.qdgovernment.myprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)/*选择时自动旋转角度*/
                .thumbnailScale(0.85f)
                .imageEngine(new QDGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // The add cell is removed before the picks are appended and a fresh one is added after
            // them, so it stays last. For example, [a, ""] plus picks b and c becomes [a, b, c,
            // ""].
            mMaterialList.remove(mMaterialList.size() - 1);
            List<String> paths = Matisse.obtainPathResult(data);
            for (String path : paths) {
                MaterialListBean.DataBean bean = new MaterialListBean.DataBean();
                bean.setPath(path);
                // Every new picture gets category id 1, which compressImage sends with its file.
                bean.setCategoryId(1);
                mMaterialList.add(bean);
            }
            MaterialListBean.DataBean bean = new MaterialListBean.DataBean();
            bean.setPath("");
            mMaterialList.add(bean);
            mMaterialAdapter.refreshData(mMaterialList);
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Same remove and re-append as for the gallery, using the file that was passed as
            // EXTRA_OUTPUT.
            mMaterialList.remove(mMaterialList.size() - 1);
            MaterialListBean.DataBean bean = new MaterialListBean.DataBean();
            bean.setPath(mPhotoPath);
            bean.setCategoryId(1);
            MaterialListBean.DataBean dataBean = new MaterialListBean.DataBean();
            dataBean.setPath("");
            mMaterialList.add(bean);
            mMaterialList.add(dataBean);
            mMaterialAdapter.refreshData(mMaterialList);
        }
    }

    private void commitToServerIncludeImage() {
        showDialog("  上传中...  ");
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Cleared so a second tap does not resend entries from an earlier attempt.
                mUploadList.clear();
                // Reset so a failure from an earlier attempt doesn't block this one.
                mCompressFailed = false;
                for (MaterialListBean.DataBean bean : mMaterialList) {
                    // Skips the add cell and any other empty-path entry.
                    if (bean.getPath().equals("")) {
                        continue;
                    }
                    // Runs synchronously on this worker thread, so every entry has been handled
                    // before the message is sent.
                    compressImage(bean);
                }
                Message msg = Message.obtain();
                msg.what = MESSAGE_COMMIT;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Re-encodes the picture as JPEG at quality 50 into a file of the same name in the cache
     * directory, leaving the original untouched, then queues that file
     * with the entry's own category id. Nothing is queued when the file is gone, no bitmap is
     * returned, the file can't be opened for writing, or the flush fails.
     */
    private void compressImage(MaterialListBean.DataBean bean) {
        UploadMaterialInfo uploadMaterialInfo = new UploadMaterialInfo();
        String path = bean.getPath();
        int categoryId = bean.getCategoryId();
        File file = new File(path);
        // A missing file or a null bitmap is skipped without setting mCompressFailed, so the
        // upload goes ahead with the remaining pictures.
        if (!file.exists()) {
            return;
        }
        Bitmap newBitmap = BitmapUtil.getSmallBitmap(path);
        if (newBitmap != null) {
            // One folder per queued picture, so two pictures of the same name stay apart.
            File outDir = new File(getCacheDir(), "upload" + mUploadList.size());
            outDir.mkdirs();
            // The folder index is the queue size at that moment, so a skipped picture doesn't use
            // one up. For example, two files both named a.jpg become upload0/a.jpg and
            // upload1/a.jpg.
            File outFile = new File(outDir, file.getName());
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(outFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // Fails the whole upload even if other pictures were queued.
                mCompressFailed = true;
            }
            if (outputStream != null) {
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                try {
                    outputStream.flush();
                    uploadMaterialInfo.setFile(outFile);
                    uploadMaterialInfo.setCategoryId(categoryId);
                    // Queued only after the flush has succeeded.
                    mUploadList.add(uploadMaterialInfo);
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed flush fails the whole upload, as a failed open does.
                    mCompressFailed = true;
                } finally {
                    try {
                        // Runs whether the flush succeeded or threw.
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops a MESSAGE_COMMIT that is still queued, so it is not handled after destroy.
            mHandler.removeCallbacksAndMessages(null);
        }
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

    public void showFailDialog(String reson) {
        // Nothing is shown while the activity is stopped.
        if (isActivityExist) {
            UploadFailureAlterDialog failureAlterDialog = new UploadFailureAlterDialog(this);
            failureAlterDialog.setFailureReason(reson);
            failureAlterDialog.show();
        }
    }
}
