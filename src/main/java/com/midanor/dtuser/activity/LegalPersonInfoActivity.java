/*
 * Shows the signed-in legal-person user's profile and lets them replace their avatar. Each
 * onResume asks LegalPersonInfoController for the profile; initUserData turns it into labels,
 * rebuilds the settings rows and loads the round avatar. Tapping the avatar asks for camera and
 * storage permission, then ChooseImgDialog offers the camera or a cropping gallery picker. The
 * result is shrunk and re-saved as JPEG on a pool thread, and mHandler hands the file back to the
 * main thread for SetAvatarController to upload. updateLegalAvatar then stores the returned value
 * and previews the local file.
 */
package com.midanor.dtuser.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.OpenUrlUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.ThreadPoolUtils;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalPersonInfoController;
import com.midanor.dtuser.controller.SetAvatarController;
import com.midanor.dtuser.dialog.ChooseImgDialog;
import com.midanor.dthealthcode.utils.GlideLoader;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtview.bean.CommonSettingInfo;
import com.midanor.dtview.component.CommonSettingViewBinder;
import com.midanor.dtview.holder.CommonSettingViewHolder;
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

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Acts as its own listener for the back and avatar views, the settings rows and the image-source
 * dialog, so all user input is routed through the methods below.
 */
public class LegalPersonInfoActivity extends BaseActivity implements View.OnClickListener, CommonSettingViewHolder.onSettingClickListener, ChooseImgDialog.OnChooseImgItemClick {
    private static final int CAMERA_PERMISSION_CODE = 100;
    /**
     * Marks a camera result in onActivityResult, as distinct from the picker result, which arrives
     * under 1002.
     */
    private static final int CAMERA_REQUEST = 666;
    private LegalPersonInfoController mLegalPersonInfoController;
    private SetAvatarController mSetAvatarController;
    private RecyclerView mRvPersonInfoView;
    private CommonSettingViewBinder mCommonSettingViewBinder;
    private Items mItems = new Items();
    private MultiTypeAdapter mMultiTypeAdapter;
    private ImageView mIvBack;
    private TextView mTvBack;
    private LinearLayout mLlUserIcon;
    private ImageView mIvUserIcon;
    private RequestManager mRequestManager;
    private TextView mTvTitle;
    private String mUserName;
    private String mPhoneNumber;
    private String mAuthLevel;
    private String mOriginalPhone;
    /**
     * Path the camera is told to write to; kept in a field because the photo is only read later,
     * in onActivityResult.
     */
    private String uploadImg;
    private Message message;
    private Bitmap newBitmap;
    private static final int MESSAGE_COMMIT = 6;
    private File mFile;
    /**
     * True only between onStart and onStop; avatarPreview checks it so Glide never loads into a
     * stopped screen.
     */
    private boolean isActivityExist;
    private String iconUrl;
    /**
     * Built without a Looper argument on the thread that creates the activity, so handleMessage
     * runs on the main thread even though compressImage posts from a pool thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_COMMIT) {
                // Saved in a field so updateLegalAvatar can preview this same file once the upload
                // returns.
                mFile = (File) msg.obj;
                if (mFile != null) {
                    commitPhotoToServer(mFile);
                }
            }
        }
    };


    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_person_info;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvBack = (TextView) findViewById(R.id.tv_rightOfLeft);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLlUserIcon = (LinearLayout) findViewById(R.id.ll_user_icon);
        mIvUserIcon = (ImageView) findViewById(R.id.iv_user_head);
        mRvPersonInfoView = (RecyclerView) findViewById(R.id.rv_person_info_view);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvBack.setVisibility(View.GONE);
        mTvTitle.setText("用户信息");
        // Glide is bound to this activity, so its loads follow the activity's lifecycle.
        mRequestManager =  Glide.with(this);
        initRecyclerView();
        mLegalPersonInfoController = new LegalPersonInfoController(this);
        mSetAvatarController = new SetAvatarController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mLlUserIcon.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the profile is fetched again after returning from another
        // screen; a logged-out user is sent away at once.
        if (Tools.isLogin()) {
            if (mLegalPersonInfoController != null) {
                mLegalPersonInfoController.fetchLegalUserInfo(true);
            }
        } else {
            finish();
        }
    }

    private void initRecyclerView() {
        mMultiTypeAdapter = new MultiTypeAdapter();
        mCommonSettingViewBinder = new CommonSettingViewBinder();
        mCommonSettingViewBinder.setMarginLeft(10);
        mCommonSettingViewBinder.setOnSettingClickListener(this);
        // Every row is a CommonSettingInfo, so this one binder draws and handles clicks for the
        // whole list.
        mMultiTypeAdapter.register(CommonSettingInfo.class, mCommonSettingViewBinder);
        mRvPersonInfoView.setLayoutManager(new LinearLayoutManager(this));
        mRvPersonInfoView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount()) {
                    //recyclerView每个item底部边框为1个dp宽
                    outRect.bottom = Tools.dp2px(1);
                }
            }
        });
        mRvPersonInfoView.setAdapter(mMultiTypeAdapter);
    }

    /**
     * Builds the rows from mUserName, mPhoneNumber and mAuthLevel, so it must run after
     * initUserData fills them. The add order sets each row's index: 0 user name, 1 phone, 2 auth
     * level, 3 legal details, 4 legal management, 5 authorization management.
     */
    public void initRecyclerViewData() {
        CommonSettingInfo commonSettingInfo1 = new CommonSettingInfo();
        commonSettingInfo1.setTvLeftColorId(R.color.black_333);
        commonSettingInfo1.setTvLeftTextSize(16);
        commonSettingInfo1.setTvLeft("用户名");
        commonSettingInfo1.setTvRightColorId(R.color.grey_a2);
        commonSettingInfo1.setTvRightTextSize(16);
        commonSettingInfo1.setTvRight(mUserName);

        CommonSettingInfo commonSettingInfo2 = new CommonSettingInfo();
        commonSettingInfo2.setTvLeftColorId(R.color.black_333);
        commonSettingInfo2.setTvLeftTextSize(16);
        commonSettingInfo2.setTvLeft("手机号");
        commonSettingInfo2.setTvRightColorId(R.color.grey_a2);
        commonSettingInfo2.setTvRightTextSize(16);
        commonSettingInfo2.setTvRight(mPhoneNumber);
        commonSettingInfo2.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);

        CommonSettingInfo commonSettingInfo3 = new CommonSettingInfo();
        commonSettingInfo3.setTvLeftColorId(R.color.black_333);
        commonSettingInfo3.setTvLeftTextSize(16);
        commonSettingInfo3.setTvLeft("认证等级");
        commonSettingInfo3.setTvRightColorId(R.color.grey_a2);
        commonSettingInfo3.setTvRightTextSize(16);
        commonSettingInfo3.setTvRight(mAuthLevel);
        commonSettingInfo3.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);

        CommonSettingInfo commonSettingInfo4 = new CommonSettingInfo();
        commonSettingInfo4.setRightTextShow(false);
        commonSettingInfo4.setTvLeftColorId(R.color.black_333);
        commonSettingInfo4.setTvLeftTextSize(16);
        commonSettingInfo4.setTvLeft("重置登录密码");
        commonSettingInfo4.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);

        CommonSettingInfo commonSettingInfo5 = new CommonSettingInfo();
        commonSettingInfo5.setRightTextShow(false);
        commonSettingInfo5.setTvLeftColorId(R.color.black_333);
        commonSettingInfo5.setTvLeftTextSize(16);
        commonSettingInfo5.setTvLeft("法人详情");
        commonSettingInfo5.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);

        CommonSettingInfo commonSettingInfo6 = new CommonSettingInfo();
        commonSettingInfo6.setRightTextShow(false);
        commonSettingInfo6.setTvLeftColorId(R.color.black_333);
        commonSettingInfo6.setTvLeftTextSize(16);
        commonSettingInfo6.setTvLeft("法人管理");
        commonSettingInfo6.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);

        CommonSettingInfo commonSettingInfo7 = new CommonSettingInfo();
        commonSettingInfo7.setRightTextShow(false);
        commonSettingInfo7.setTvLeftColorId(R.color.black_333);
        commonSettingInfo7.setTvLeftTextSize(16);
        commonSettingInfo7.setTvLeft("法人授权管理");
        commonSettingInfo7.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);

        // Clearing first keeps the repeated fetch on each resume from stacking duplicate rows.
        mItems.clear();
        mItems.add(commonSettingInfo1);
        mItems.add(commonSettingInfo2);
        mItems.add(commonSettingInfo3);
        mItems.add(commonSettingInfo5);
        mItems.add(commonSettingInfo6);
        mItems.add(commonSettingInfo7);
        initPersonInfoData(mItems);
    }

    /**
     * Stops quietly when the response or its data is null, leaving the last shown values in place.
     */
    public void initUserData(LegalPersonalInfo legalUserInfo) {
        if (legalUserInfo == null || legalUserInfo.getData() == null) {
            return;
        }
        // The raw level is stored before it is mapped to a display label.
        SharedPreferencesUtil.putString("auth_level",legalUserInfo.getData().getAuthlevel());
        iconUrl = legalUserInfo.getData().getHeadpicture();
        // The placeholder shows while the URL loads; CircleCrop draws the avatar round.
        mRequestManager.load(iconUrl)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.dtuser_ic_user_icon)
                        .transform(new CircleCrop()))
                                .into(mIvUserIcon);
        // Maps level "1", "2" or "3" to a label; any other value shows the same label as level 1.
        switch (String.valueOf(legalUserInfo.getData().getAuthlevel())) {
            case "1":
                mAuthLevel = "注册用户";
                break;
            case "2":
                mAuthLevel = "实名用户";
                break;
            case "3":
                mAuthLevel = "高级实名用户";
                break;
            default:
                mAuthLevel = "注册用户";
                break;
        }
        mUserName = legalUserInfo.getData().getLoginname();
        // An empty phone keeps whatever was shown from an earlier fetch rather than blanking the
        // row.
        if (!TextUtils.isEmpty(legalUserInfo.getData().getMobilephone())) {
            mPhoneNumber = legalUserInfo.getData().getMobilephone();
            mOriginalPhone = legalUserInfo.getData().getOriginalPhone();
        }
        initRecyclerViewData();
    }

    /**
     * Replaces the adapter's list and rebinds every row; nothing happens if the adapter is not yet
     * built.
     */
    private void initPersonInfoData(Items items) {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.setItems(items);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.ll_user_icon) {
            checkPermission();
        }
    }

    @Override
    public void onSettingClick(View view) {
        // The tag is cast straight to int, so every row view must carry an Integer tag.
        int clickPosition = (int) view.getTag();
        // If the tag is the row index from initRecyclerViewData, 2 is the auth-level row and 3 is
        // legal details; 1, 4 and 5 only show a notice, and row 0 does nothing.
        switch (clickPosition) {
            case 2:
                // The fast-click guard stops a double tap from opening the page or screen twice.
                if (!Tools.isFastDoubleClick()) {
                    OpenUrlUtil.openUrl(this,"http://zwfw.sd.gov.cn/JIS/front/login.do?uuid=YOUR_APP_UUID&gotourl=aHR0cDovL3p3Zncuc2QuZ292LmNu&type=2");
                }
                break;
            case 3:
                if (!Tools.isFastDoubleClick()) {
                    turnToNextActivity(LegalAccountInfoActivity.class);
                }
                break;
            case 1:
            case 4:
            case 5:
                Tools.showToast("暂不支持此功能，请去山东省统一政务门户去办理。");
                break;
        }
    }

    /**
     * android 6.0 以上需要动态申请权限
     */
    private void checkPermission() {
        // Camera and external-storage write are requested together; the outcome is delivered to
        // the method annotated with this request code.
        AndPermission.with(this)
                .requestCode(CAMERA_PERMISSION_CODE)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing the system result to AndPermission is what triggers getCameraYes or getCameraNo;
        // without it neither would run.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 同意授权
     */
    @PermissionYes(CAMERA_PERMISSION_CODE)
    private void getCameraYes(List<String> grantedPermissions) {
        // Items chosen in the dialog come back through chooseImgItemClick.
        ChooseImgDialog chooseImgDialog = new ChooseImgDialog();
        chooseImgDialog.show(getSupportFragmentManager(), "");
        chooseImgDialog.setOnChooseImgItemClick(this);
    }

    /**
     * 拒绝授权
     */
    @PermissionNo(CAMERA_PERMISSION_CODE)
    private void getCameraNo(List<String> deniedPermissions) {
        // The dialog cannot be dismissed by tapping outside it; the user must choose settings or
        // cancel, and cancel does nothing.
        new AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage(getString(R.string.no_camera_permission))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's page in system settings so the user can grant the
                        // denied permission by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setCancelable(false).show();
    }

    @Override
    public void chooseImgItemClick(View view) {
        // PHOTO starts the camera and ALBUM opens the picker; any other tag is ignored.
        int clickPosition = (int) view.getTag();
        switch (clickPosition) {
            case ChooseImgDialog.PHOTO:
                imageCapture();
                break;
            case ChooseImgDialog.ALBUM:
                initImageConfig();
                break;
        }
    }

    private void imageCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // Only writes the photo when external storage is mounted; otherwise a toast is shown and
        // no camera is started.
        String sdStatus = Environment.getExternalStorageState();
        if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            // Fixed name in the storage root, so each capture overwrites the previous one.
            File file = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");
            uploadImg = file.getAbsolutePath();
            Uri fromFile = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fromFile = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".myprovider", file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fromFile);
            startActivityForResult(intent, CAMERA_REQUEST);
        } else {
            Tools.showToast("SD卡不可用");
        }
    }

    private void initImageConfig() {
        // Single selection with cropping; onActivityResult reads the chosen paths under request
        // code 1002 and the extra "select_result".
        ImageSelector.open(LegalPersonInfoActivity.this,
                new ImageConfig.Builder(new GlideLoader())
                        .steepToolBarColor(getResources().getColor(R.color.black))
                        .titleBgColor(getResources().getColor(R.color.black))
                        .titleSubmitTextColor(getResources().getColor(R.color.white))
                        .titleTextColor(getResources().getColor(R.color.white))
                        .crop()
                        .singleSelect()
                        .filePath("/ImageSelector/Pictures")
                        .build());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Shown for any successful result, before compression and upload start.
            mSetAvatarController.showDialog();
            // 1002: image selector request
            if (requestCode == 1002 && data != null) {
                List<String> images = data.getStringArrayListExtra("select_result");
                // One path is expected because of singleSelect, but each returned path is
                // compressed and uploaded in turn.
                for (String imagePath : images) {
                    Log.i("ImagePathList", imagePath);
                    compressImage(imagePath);
                }
            } else if (requestCode == CAMERA_REQUEST) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Field values are lost if the activity is recreated while the camera app is
                    // open, so the same fixed path is rebuilt here.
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

    /**
     * Runs off the main thread. It decodes a reduced bitmap and writes it back over the same file
     * as JPEG at quality 80. The upload message is posted only after a successful flush; a missing
     * file, a failed decode or an open failure ends silently.
     */
    private void compressImage(final String imagePath) {
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                FileOutputStream out = null;
                final File file = new File(imagePath);
                if (!file.exists()) {
                    return;
                }
                newBitmap = BitmapUtil.getSmallBitmap(imagePath);
                if (newBitmap != null) {
                    try {
                        // Opening the stream truncates the original image, so the decoded bitmap
                        // must already be in memory at this point.
                        out = new FileOutputStream(file);
                    } catch (FileNotFoundException e) {
                        Logger.e(e, "Documents can't find");
                    }
                    if (null != out) {
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                        try {
                            out.flush();
                            message = Message.obtain();
                            message.obj = file;
                            message.what = MESSAGE_COMMIT;
                            // Posting to mHandler moves the upload back to the main thread, where
                            // the controller is used.
                            mHandler.sendMessage(message);
                        } catch (IOException e) {
                            Logger.e(e, "IO Exception ");
                        } finally {
                            // The stream is closed here whether or not flush succeeded; a close
                            // failure is ignored because the message has already been sent.
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    //ignore
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    private void commitPhotoToServer(File file) {
        mSetAvatarController.uploadImg(file);
    }

    /**
     * Stores the returned value under "icon" and passes it on only when data is present; the local
     * preview still runs whenever a file was uploaded.
     */
    public void updateLegalAvatar(CommonInfo bean) {
        if (bean != null && bean.getData() != null) {
            SharedPreferencesUtil.putString("icon", (String) bean.getData());
            mSetAvatarController.updateLegalAvatar((String) bean.getData());
        }
        if (mFile != null) {
            avatarPreview(mFile);
        }
    }

    private void avatarPreview(File file) {
        if (isActivityExist) {
            // Both caches are skipped because the camera path never changes, so a cached copy
            // would show the old photo.
            mRequestManager.load(file)
                    .apply(new RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new CircleCrop()))
                    .into(mIvUserIcon);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Drops any pending MESSAGE_COMMIT, so a compression that finishes after destroy does
            // not start an upload.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
