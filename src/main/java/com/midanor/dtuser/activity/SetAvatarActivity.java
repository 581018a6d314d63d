/*
 * Lets the user replace their profile picture, showing the current one from the "icon" intent
 * extra until a new one is uploaded. Tapping the right header text asks for camera and storage
 * permission. A grant opens ChooseImgDialog, whose item either launches the camera into avatar.jpg
 * on external storage or opens ImageSelector with crop and single select. A denial offers the app
 * settings screen. onActivityResult shows the controller's dialog and compresses each returned
 * image on a pool thread, then mHandler hands the file back to the main thread for upload through
 * SetAvatarController. The controller later calls updateAvatar with the server response, which
 * stores the new icon and previews the uploaded file.
 */
package com.midanor.dtuser.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.ThreadPoolUtils;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.SetAvatarController;
import com.midanor.dtuser.dialog.ChooseImgDialog;
import com.midanor.dthealthcode.utils.GlideLoader;
import com.midanor.dtbase.utils.BitmapUtil;
import com.orhanobut.logger.Logger;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class SetAvatarActivity extends BaseActivity implements View.OnClickListener, ChooseImgDialog.OnChooseImgItemClick {

    /**
     * The what value used by the compression worker when it posts a finished file; mHandler
     * ignores messages with any other value.
     */
    private static final int MESSAGE_COMMIT = 6;

    /**
     * Downscaled bitmap decoded on the worker thread; each compression run overwrites it.
     */
    private Bitmap newBitmap;

    /**
     * Request code for the camera launch, matched in onActivityResult; album results arrive under
     * 1002 instead.
     */
    private static final int CAMERA_REQUEST = 666;
    private static final int CAMERA_PERMISSION_CODE = 100;

    private TextView mTvTitle, mTvRight;
    private TextView mTvBack;
    private ImageView mIvBack;

    private ImageView mIvAvatar;


    /**
     * Absolute path the camera is told to write to, read back in onActivityResult; when it is null
     * there, the same avatar.jpg path is rebuilt.
     */
    private String uploadImg;
    /**
     * Last compressed file handed to mHandler, kept so updateAvatar can preview it once the upload
     * reply arrives.
     */
    private File mFile;

    private SetAvatarController mSetAvatarController;

    private Message message;

    /**
     * Created on the main thread, so messages sent from the compression worker are handled there,
     * where the upload is started.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == MESSAGE_COMMIT){
                mFile = (File) msg.obj;
                if(mFile != null){
                    commitPhotoToServer(mFile);
                }
            }
        }
    };

    @Override
    public int initLayout() {
        return R.layout.dtuser_activity_set_avatar;
    }

    @Override
    protected void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvBack = (TextView) findViewById(R.id.tv_rightOfLeft);
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        // Called only after mIvAvatar has been looked up, because the Glide load targets it.
        getIntentData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initHeaderTitle();
        // The controller receives this activity so it can show its dialog, upload the file and
        // call updateAvatar back.
        mSetAvatarController = new SetAvatarController(this);
    }

    @Override
    protected void initListener() {
        mTvBack.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initHeaderTitle(){
        mTvTitle.setText("个人头像");
        mTvBack.setText("个人信息");
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText("选择");
        mTvRight.setTextColor(getResources().getColor(R.color.app_main_color3));
    }

    /**
     * The placeholder icon shows while the image from the "icon" extra loads.
     */
    public void getIntentData() {
        String url = getIntent().getStringExtra("icon");
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.dtuser_ic_user_icon);
        Glide.with(this)
                .load(url)
                .apply(options)
                .into(mIvAvatar);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_rightOfLeft || id == R.id.iv_left) {
            finish();
        } else if (id == R.id.tv_right) {
            // The choice dialog is reached only through the permission request; getCameraYes shows
            // it after a grant.
            checkPermission();
        }
    }

    //拍照
    private void imageCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera output file lives on external storage, so without mounted storage only a
        // toast is shown and no camera starts.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 指定照片存储路径
            File file = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");

            // The path is remembered so onActivityResult compresses the same file the camera
            // wrote.
            uploadImg = file.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= 24) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.midanor.qdgovernment.myprovider", file));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            }
            startActivityForResult(intent, CAMERA_REQUEST);
        } else {
            Tools.showToast("SD卡不可用");
        }
    }

    private void checkPermission() {
        AndPermission.with(this)
                .requestCode(CAMERA_PERMISSION_CODE)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system callback to AndPermission, which calls getCameraYes or getCameraNo
        // by request code.
        AndPermission.onRequestPermissionsResult(this,requestCode,permissions,grantResults);
    }

    // 用户同意了授权
    @PermissionYes(CAMERA_PERMISSION_CODE)
    private void getCameraYes(List<String> grantPermissions) {
        ChooseImgDialog chooseImgDialog = new ChooseImgDialog();
        chooseImgDialog.show(getSupportFragmentManager(), "");
        // The dialog reports the tapped item back through chooseImgItemClick.
        chooseImgDialog.setOnChooseImgItemClick(this);
    }

    // 用户拒绝了授权
    @PermissionNo(CAMERA_PERMISSION_CODE)
    private void getCameraNo(List<String> deniedPermissions) {
        // The dialog cannot be dismissed by back or outside taps, so the user must choose settings
        // or cancel.
        new android.app.AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage(getString(R.string.no_camera_permission))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 打开应用详情设置界面，由用户自行管理权限
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri packageURI = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(packageURI);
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

    //压缩传入的图片
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The dialog is shown for every successful result before compression begins, so it
            // covers both compressing and uploading.
            mSetAvatarController.showDialog();
            // 1002: 图片选择器的返回
            if (requestCode == 1002 && data != null) {
                // Under single select usually one path comes back; each path would be compressed
                // and uploaded separately.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                for (String path : pathList) {
                    Log.i("ImagePathList", path);
                    compressImage(path);
                }
            } else if (requestCode == CAMERA_REQUEST) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // uploadImg is null if the activity was recreated while the camera ran, so the
                    // fixed path from imageCapture is rebuilt.
                    if (uploadImg == null) {
                        uploadImg = new File(Environment.getExternalStorageDirectory(), "avatar.jpg").getAbsolutePath();
                    }
                    Log.i("ImagePathList", uploadImg);
                    compressImage(uploadImg);
                } else {
                    Tools.showToast("SD卡不可用");
                }
            }

        }
    }

    private void avatarPreview(File file) {
        // The same file path is rewritten on each pick, so memory and disk caching are skipped; a
        // cached copy would show the previous picture.
        Glide.with(this)
                .load(file)
                .apply(new RequestOptions().skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(mIvAvatar);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initImageConfig() {
        ImageConfig imageConfig = new ImageConfig.Builder(
                new GlideLoader())
                // 状态栏颜色
                .steepToolBarColor(getResources().getColor(R.color.black))
                // 标题的背景颜色
                .titleBgColor(getResources().getColor(R.color.black))
                // 提交按钮字体的颜色
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色
                .titleTextColor(getResources().getColor(R.color.white))
                // 开启裁剪功能
                .crop()
                // 开启单选
                .singleSelect()
                // 拍照后存放的图片路径
                .filePath("/ImageSelector/Pictures")
                .build();

        // The picked and cropped image comes back through onActivityResult.
        ImageSelector.open(SetAvatarActivity.this, imageConfig);
    }

    /*压缩传入的图片*/
    private void compressImage(final String imagePath) {
        // Decoding and re-encoding run off the main thread; the result reaches the main thread
        // only through mHandler.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                FileOutputStream fos = null;
                // A labelled block: break note leaves it without sending any message when the
                // source file is missing.
                note: {
                    file = new File(imagePath);
                    if (!file.exists()) {
                        break note;
                    }
                    // When decoding yields null the worker returns and nothing is uploaded.
                    newBitmap = BitmapUtil.getSmallBitmap(imagePath);
                    if (newBitmap == null) {
                        return;
                    }
                    // The source image is deleted and rewritten at the same path, so the uploaded
                    // file replaces the original picture on disk.
                    if (file.exists()) {
                        file.delete();
                    }
                    try {
                        fos = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        Logger.e(e, "Documents can't find");
                    }
                    if (fos == null) {
                        return;
                    }
                    // Re-encodes as JPEG at quality 80 into the just-emptied file.
                    newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
                    try {
                        fos.flush();
                        // The commit message is sent only after flush succeeds; an IOException is
                        // logged and no upload happens.
                        message = Message.obtain();
                        message.obj = file;
                        message.what = MESSAGE_COMMIT;
                        mHandler.sendMessage(message);
                    } catch (IOException e) {
                        Logger.e(e, "IO Exception ");
                    } finally {
                        // The stream is closed whether or not the flush and message send
                        // succeeded.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 提交头像文件到服务端
     */
    private void commitPhotoToServer(final File photo) {
        mSetAvatarController.uploadImg(photo);
    }

    @Override
    protected void onDestroy() {
        // Drops any queued commit message so no upload starts from it after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The response data is cast to String as the new icon value, saved under the "icon" preference
     * key, passed to the controller, and the local file is shown as the preview.
     */
    public void updateAvatar(CommonInfo commonInfo) {
        SharedPreferencesUtil.putString("icon", (String) commonInfo.getData());
        mSetAvatarController.updateAvatar((String) commonInfo.getData());
        if (mFile != null) {
            avatarPreview(mFile);
        }
    }

    /**
     * 设置头像item点击事件
     */
    @Override
    public void chooseImgItemClick(View view) {
        // The tag set by ChooseImgDialog selects the source; PHOTO opens the camera, ALBUM opens
        // the image selector, and any other value does nothing.
        switch ((int) view.getTag()) {
            case ChooseImgDialog.PHOTO:
                imageCapture();
                break;
            case ChooseImgDialog.ALBUM:
                initImageConfig();
                break;

        }
    }


}
