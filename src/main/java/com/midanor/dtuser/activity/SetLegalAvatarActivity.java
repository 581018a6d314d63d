/*
 * Shows the current avatar from the "icon" extra and lets the user replace it by camera or album,
 * once camera and storage permission are granted. A picked or captured file path arrives in
 * onActivityResult. compressImage rewrites that file as a JPEG on a pool thread and posts it to
 * mHandler, which starts the upload through SetAvatarController on the main thread.
 * updateLegalAvatar takes a CommonInfo whose data is the new icon string, stores it, forwards it
 * to the controller and previews the uploaded file. uploadImg, the camera target path, survives
 * instance-state saves so a camera result can still find its file.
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
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

public class SetLegalAvatarActivity extends BaseActivity implements View.OnClickListener, ChooseImgDialog.OnChooseImgItemClick {

    /**
     * Request code for the camera capture; onActivityResult uses it to know the photo sits at
     * uploadImg rather than in the result Intent.
     */
    private static final int CAMERA_REQUEST = 666;

    /**
     * The only Message.what value mHandler acts on; any other code is ignored.
     */
    private static final int MESSAGE_COMMIT = 6;
    private static final int CAMERA_PERMISSION_CODE = 100;

    private TextView mTvTitle;
    private ImageView mIvRight;
    private ImageView mIvAvatar;
    private TextView mTvBack;
    private ImageView mIvBack;
    private SetAvatarController mSetAvatarController;

    /**
     * Downscaled bitmap produced on the worker thread in compressImage, then written back over the
     * source file.
     */
    private Bitmap newBitmap;
    /**
     * Last compressed file received by mHandler; updateLegalAvatar previews it once the upload
     * result comes back.
     */
    private File mFile;
    /**
     * Absolute path of the camera output file, set just before launching the camera and restored
     * in onRestoreInstanceState.
     */
    private String uploadImg;
    private Message message;

    @Override
    public int initLayout() {
        return R.layout.dtuser_activity_set_avatar;
    }

    @Override
    protected void findView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvRight = (ImageView) findViewById(R.id.iv_right);
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvBack = (TextView) findViewById(R.id.tv_rightOfLeft);
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        // Called from findView, so the avatar load starts as soon as mIvAvatar is bound.
        getIntentData();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initHeaderTitle();
        mSetAvatarController = new SetAvatarController(this);
    }

    @Override
    protected void initListener() {
        mTvBack.setOnClickListener(this);
        mIvRight.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
    }

    private void initHeaderTitle() {
        mTvTitle.setText("法人头像");
        mTvBack.setText("法人信息");
        mIvRight.setVisibility(View.VISIBLE);
        mIvRight.setImageResource(R.drawable.dtuser_ic_more);
    }

    /**
     * Loads the URL from the "icon" extra into the avatar view, with the default user icon as
     * placeholder while loading.
     */
    public void getIntentData() {
        String iconUrl = getIntent().getStringExtra("icon");
        Glide.with(this).load(iconUrl).apply(new RequestOptions().placeholder(R.drawable.dtuser_ic_user_icon)).into(mIvAvatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
            case R.id.tv_rightOfLeft:
                finish();
                break;
            // The "more" icon is the only way to change the avatar, and it always goes through the
            // permission check first.
            case R.id.iv_right:
                //获取权限
                checkPermission();
                break;
            default:
                break;
        }
    }

    /**
     * Requests camera and external storage write together; the result comes back through
     * onRequestPermissionsResult and is routed by request code to getCameraYes or getCameraNo.
     */
    private void checkPermission() {
        AndPermission.with(this)
                .requestCode(CAMERA_PERMISSION_CODE)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission so it can invoke the annotated methods below.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs once the permissions are granted: shows the photo/album chooser with this activity as
     * its item listener.
     */
    @PermissionYes(CAMERA_PERMISSION_CODE)
    private void getCameraYes(@NonNull List<String> grantedPermissions) {
        ChooseImgDialog chooseImgDialog = new ChooseImgDialog();
        chooseImgDialog.show(getSupportFragmentManager(), "");
        chooseImgDialog.setOnChooseImgItemClick(this);
    }

    /**
     * On denial, shows a non-cancelable dialog whose positive button opens this app's system
     * details page, where the permission can be granted; the negative button only closes the
     * dialog.
     */
    @PermissionNo(CAMERA_PERMISSION_CODE)
    private void getCameraNo(@NonNull List<String> deniedPermissions) {
        new AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage(getString(R.string.no_camera_permission))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", SetLegalAvatarActivity.this.getPackageName(), null);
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

    @Override
    public void chooseImgItemClick(View view) {
        // Each clicked chooser item must carry an Integer tag, PHOTO or ALBUM, for this unboxing
        // cast to succeed.
        int tag = (int) view.getTag();
        switch (tag) {
            case ChooseImgDialog.PHOTO:
                //拍照
                imageCapture();
                break;
            case ChooseImgDialog.ALBUM:
                //选择照片
                initImageConfig();
                break;
            default:
                break;
        }
    }

    /**
     * Launches the camera writing to the fixed file "legalavatar.jpg" in the external storage
     * root, so each capture overwrites the previous one.
     */
    private void imageCapture() {
        Intent cameraIntent = new Intent(
                android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        cameraIntent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File cameraFile = new File(
                    Environment.getExternalStorageDirectory(),
                    "legalavatar.jpg");
            // Stored before launch because the camera result is read from this path, not from the
            // returned Intent.
            uploadImg = cameraFile.getAbsolutePath();
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(this, "com.midanor.qdgovernment.myprovider",
                        cameraFile);

            } else {
                uri = Uri.fromFile(cameraFile);
            }
            cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(cameraIntent, CAMERA_REQUEST);

        } else {
            // Without mounted external storage there is nowhere to write the photo, so the camera
            // is not launched.
            Tools.showToast("SD卡不可用");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing; any OK result shows the controller's dialog first, before
        // the request code is even checked.
        if (resultCode == RESULT_OK) {
            mSetAvatarController.showDialog();
            // Results with request code 1002 carry chosen paths under "select_result"; each path
            // is compressed and uploaded on its own.
            if (requestCode == 1002) {
                if (data == null) {
                    return;
                }
                List<String> pathList = data.getStringArrayListExtra("select_result");
                for (String path : pathList) {
                    Log.i("ImagePathList", path);
                    compressImage(path);
                }

            } else if (requestCode == CAMERA_REQUEST) {
                if (Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    Log.i("ImagePathList", uploadImg);
                    compressImage(uploadImg);
                } else {
                    Tools.showToast("SD卡不可用");
                }
            }
        }
    }

    /**
     * Memory and disk caches are skipped because the compressed file keeps its original path, so a
     * cached entry for that path could show an earlier image.
     */
    private void avatarPreview(File imageFile) {
        Glide.with(this).load(imageFile).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(mIvAvatar);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uploadImg", uploadImg);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        uploadImg = savedInstanceState.getString("uploadImg");
    }

    /**
     * Opens the image selector with black bars, white title text, cropping and single selection,
     * using "/ImageSelector/Pictures" as its file path.
     */
    private void initImageConfig() {
        ImageConfig imageConfig
                = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.black))
                .titleBgColor(getResources().getColor(R.color.black))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop()             // 开启裁剪功能
                .singleSelect()
                .filePath("/ImageSelector/Pictures")
                .build();

        ImageSelector.open(this, imageConfig);
    }

    /**
     * On a pool thread: returns if the file no longer exists; otherwise loads a downscaled bitmap
     * via BitmapUtil, deletes the file, and writes the bitmap back to the same path as a
     * quality-80 JPEG. After a successful flush it posts the File to mHandler as MESSAGE_COMMIT.
     * No message is sent if decoding returns null, the stream cannot be opened or the flush
     * throws.
     */
    private void compressImage(String imagePath) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(imagePath);
                if (!file.exists()) return;
                newBitmap = BitmapUtil.getSmallBitmap(imagePath);
                if (newBitmap != null) {
                    if (file.exists()) {
                        file.delete();
                    }
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        Logger.e(e, "Documents can't find");
                    }
                    // A null stream means opening failed; nothing is written or posted.
                    if (out != null) {
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        try {
                            try {
                                out.flush();
                                // 发送消息通知UI线程
                                message = Message.obtain();
                                message.obj = file;
                                message.what = MESSAGE_COMMIT;
                                // Posting hands the file to the main thread, where mHandler starts
                                // the upload.
                                mHandler.sendMessage(message);
                            } catch (IOException e) {
                                Logger.e(e, "IO Exception ");
                            }
                        } finally {
                            // Close failures are ignored; the message has already been posted by
                            // this point.
                            try {
                                if (out != null) {
                                    out.close();
                                }
                            } catch (IOException ie) {
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Created as a field, so it is bound to the main thread that constructs the activity. It takes
     * compressed files, records each in mFile for the later preview and starts the upload.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_COMMIT) {
                mFile = (File) msg.obj;
                if (mFile != null) {
                    commitPhotoToServer(mFile);
                }
            }
        }
    };

    /**
     * 上传图片给服务器
     */
    private void commitPhotoToServer(File mFile) {
        mSetAvatarController.uploadImg(mFile);
    }

    @Override
    protected void onDestroy() {
        // Drops pending messages so a compression that finishes after the activity is gone starts
        // no upload.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Saves the new icon string under "icon" in SharedPreferences, passes it to the controller,
     * then previews the local compressed file rather than reloading the image from the server.
     */
    public void updateLegalAvatar(CommonInfo commonInfo) {
        SharedPreferencesUtil.putString("icon", (String) commonInfo.getData());
        mSetAvatarController.updateLegalAvatar((String) commonInfo.getData());
        if (mFile != null) {
            avatarPreview(mFile);
        }
    }
}
