/*
 * Shows the logged-in user's profile, which is a round avatar plus a list of rows for name, ID
 * number, phone, authentication level and address, and lets the user replace the avatar. Each time
 * the screen resumes it either finishes, when no user is logged in, or asks PersonInfoController
 * to fetch data; initUserData turns a fetched UserInfo into display strings and rebuilds the rows.
 * Tapping the avatar asks for camera and storage permission, then offers camera or album. The
 * chosen image is recompressed in place on a pool thread and passed to the main thread through
 * mHandler, which uploads it through SetAvatarController. updateAvatar then stores the returned
 * value and previews the file kept in mFile.
 */
package com.midanor.dtuser.activity;

import android.Manifest;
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

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.ThreadPoolUtils;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.CommonInfo;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.PersonInfoController;
import com.midanor.dtuser.controller.SetAvatarController;
import com.midanor.dtuser.dialog.ChooseImgDialog;
import com.midanor.dthealthcode.utils.GlideLoader;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtview.bean.CommonSettingInfo;
import com.midanor.dtview.component.CommonSettingViewBinder;
import com.midanor.dtview.holder.CommonSettingViewHolder;
import com.github.mzule.activityrouter.router.Routers;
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

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, CommonSettingViewHolder.onSettingClickListener, ChooseImgDialog.OnChooseImgItemClick {

    /**
     * Request code for the camera intent; onActivityResult tells it apart from 1002, the code it
     * treats as the image selector's result.
     */
    private static final int CAMERA_REQUEST = 666;
    /**
     * Message what-code that compressImage posts once the file has been rewritten; handleMessage
     * acts on no other code.
     */
    private static final int MESSAGE_COMMIT = 6;
    private static final int CAMERA_PERMISSION_CODE = 100;
    private Items mItems;
    private MultiTypeAdapter mMultiTypeAdapter;
    private CommonSettingViewBinder mCommonSettingViewBinder;

    private ImageView mIvBack, mIvUserIcon;
    private TextView mTvBack, mTvTitle;
    private LinearLayout mLlUserIcon;
    private RecyclerView mRvPersonInfoView;
    private PersonInfoController mPersonInfoController;
    /**
     * Last compressed avatar file, set on the main thread in handleMessage; updateAvatar previews
     * it, so it holds the file of the most recent upload.
     */
    private File mFile;
    private Message message;
    /**
     * True only between onStart and onStop; avatarPreview skips the Glide load outside that
     * window.
     */
    private boolean isActivityExist;
    /**
     * Row texts filled by initUserData with fallbacks before initRecyclerViewData reads them;
     * until the first fetch they are null.
     */
    private String iconUrl, mRealName, mIdNumber, mAuthLevel, mOriginalPhone, mPhoneNumber;
    private RequestManager mRequestManager;
    private Handler mHandler;
    private Bitmap newBitmap;
    /**
     * Absolute path the camera is told to write to; onActivityResult rebuilds the same path if
     * this is still null when the result arrives.
     */
    private String uploadImg;
    private SetAvatarController mSetAvatarController;

    public PersonInfoActivity() {
        mItems = new Items();
        // The no-argument Handler binds to the looper of the constructing thread, which for an
        // activity is the main thread, so commitPhotoToServer runs there even though compressImage
        // posts from a pool thread.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MESSAGE_COMMIT) {
                    // A message without a file is ignored, so nothing is uploaded.
                    mFile = (File) msg.obj;
                    if (mFile != null)
                        commitPhotoToServer(mFile);
                }
            }
        };
    }

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_person_info;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvBack = findViewById(R.id.tv_rightOfLeft);
        mTvTitle = findViewById(R.id.tv_title);
        mLlUserIcon = findViewById(R.id.ll_user_icon);
        mIvUserIcon = findViewById(R.id.iv_user_head);
        mRvPersonInfoView = findViewById(R.id.rv_person_info_view);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Glide.with(this) ties image requests to this activity's lifecycle; both the profile load
        // and the preview reuse it.
        mRequestManager = Glide.with(this);
        mTvBack.setVisibility(View.GONE);
        mTvTitle.setText("用户信息");
        mLlUserIcon.setVisibility(View.VISIBLE);
        mPersonInfoController = new PersonInfoController(this);
        mSetAvatarController = new SetAvatarController(this);
        initRecyclerView();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mLlUserIcon.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning to this screen after logging out closes it instead
        // of fetching data.
        if (Tools.isLogin()){
            if (mPersonInfoController != null) {
                mPersonInfoController.fetchUseInfo();
            }
        }else{
            finish();
        }
    }

    /*初始化personInfo列表*/
    private void initRecyclerView() {
        mMultiTypeAdapter = new MultiTypeAdapter();
        mCommonSettingViewBinder = new CommonSettingViewBinder();
        // Left inset passed to the binder, which applies it to every row it draws.
        mCommonSettingViewBinder.setMarginLeft(10);
        mCommonSettingViewBinder.setOnSettingClickListener(this);
        mMultiTypeAdapter.register(CommonSettingInfo.class, mCommonSettingViewBinder);
        mRvPersonInfoView.setLayoutManager(new LinearLayoutManager(this));
        mRvPersonInfoView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every attached row has a position below the item count, so each row, the last
                // one included, gets a 1 dp gap under it.
                if (parent.getChildAdapterPosition(view) < parent.getAdapter().getItemCount()) {
                    outRect.bottom = Tools.dp2px(1);
                }
            }
        });
        mRvPersonInfoView.setAdapter(mMultiTypeAdapter);
    }

    /*初始化用户信息列表*/
    public void initRecyclerViewData() {
        // Label styling is fixed; the right-hand texts come from the fields initUserData sets, so
        // this must run after them. The phone and auth-level rows also get an arrow icon, unlike
        // name and ID.
        CommonSettingInfo commonInfo = new CommonSettingInfo();
        commonInfo.setTvLeftColorId(R.color.black_333);
        commonInfo.setTvLeftTextSize(16.0f);
        commonInfo.setTvLeft("姓名");
        commonInfo.setTvRightColorId(R.color.grey_a2);
        commonInfo.setTvRightTextSize(16.0f);
        commonInfo.setTvRight(mRealName);
        CommonSettingInfo commonInfo2 = new CommonSettingInfo();
        commonInfo2.setTvLeftColorId(R.color.black_333);
        commonInfo2.setTvLeftTextSize(16.0f);
        commonInfo2.setTvLeft("身份证号");
        commonInfo2.setTvRightColorId(R.color.grey_a2);
        commonInfo2.setTvRightTextSize(16.0f);
        commonInfo2.setTvRight(mIdNumber);
        CommonSettingInfo commonInfo3 = new CommonSettingInfo();
        commonInfo3.setTvLeftColorId(R.color.black_333);
        commonInfo3.setTvLeftTextSize(16.0f);
        commonInfo3.setTvLeft("手机号");
        commonInfo3.setTvRightColorId(R.color.grey_a2);
        commonInfo3.setTvRightTextSize(16.0f);
        commonInfo3.setTvRight(mPhoneNumber);
        commonInfo3.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);
        CommonSettingInfo commonInfo4 = new CommonSettingInfo();
        commonInfo4.setTvLeftColorId(R.color.black_333);
        commonInfo4.setTvLeftTextSize(16.0f);
        commonInfo4.setTvLeft("认证等级");
        commonInfo4.setTvRightColorId(R.color.grey_a2);
        commonInfo4.setTvRightTextSize(16.0f);
        commonInfo4.setTvRight(mAuthLevel);
        commonInfo4.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);
        CommonSettingInfo commonInfo5 = new CommonSettingInfo();
        // The address row hides its right-hand text and shows only the arrow.
        commonInfo5.setRightTextShow(false);
        commonInfo5.setTvLeftColorId(R.color.black_333);
        commonInfo5.setTvLeftTextSize(16.0f);
        commonInfo5.setTvLeft("我的地址");
        commonInfo5.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);
        CommonSettingInfo commonInfo6 = new CommonSettingInfo();
        commonInfo6.setRightTextShow(false);
        commonInfo6.setTvLeftColorId(R.color.black_333);
        commonInfo6.setTvLeftTextSize(16.0f);
        commonInfo6.setTvLeft("账号注销");
        commonInfo6.setIvRightResId(R.drawable.dtuser_ic_common_setting_right);
        // Clearing first keeps repeated calls, one per resume, from stacking rows. Five rows are
        // added, and their order fixes the positions onSettingClick matches on.
        mItems.clear();
        mItems.add(commonInfo);
        mItems.add(commonInfo2);
        mItems.add(commonInfo3);
        mItems.add(commonInfo4);
        mItems.add(commonInfo5);
        initPersonInfoData(mItems);
    }

    /*初始化用户头像*/
    public void initUserData(UserInfo userInfo) {
        // A null UserInfo or null data leaves the fields and the list unchanged.
        if (userInfo != null) {
            if (userInfo.getData() != null) {
                //需要进行null值的判断（避免异常）
                iconUrl = userInfo.getData().getHeadpicture();
                // The placeholder shows while loading; CircleCrop makes the avatar round.
                mRequestManager.load(iconUrl).apply(new RequestOptions().placeholder(R.drawable.dtuser_ic_user_icon).transform(new CircleCrop())).into(mIvUserIcon);
                // A missing username or ID number shows the same unverified label instead of null.
                mRealName = userInfo.getData().getUsername() == null ? "未认证" : userInfo.getData().getUsername();
                mIdNumber = userInfo.getData().getIdnum() != null ? userInfo.getData().getIdnum() : "未认证";
                // A null level is mapped to an empty string first, because switching on a null
                // String throws NullPointerException. Example: "2" gives the real-name label, "3"
                // the advanced label, and "", "4" or "1" all give the registered-user label.
                switch (userInfo.getData().getAuthlevel() == null ? "" : userInfo.getData().getAuthlevel()) {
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
                }
                // Phone and original phone change only when a non-empty mobile number arrives;
                // otherwise the previous values stay.
                if (!TextUtils.isEmpty(userInfo.getData().getMobilephone())) {
                    mPhoneNumber = userInfo.getData().getMobilephone();
                    mOriginalPhone = userInfo.getData().getOriginalPhone();
                }
                initRecyclerViewData();
            }
        }
    }

    private void initPersonInfoData(Items items) {
        // Guard in case the adapter has not been created yet.
        if (null != mMultiTypeAdapter) {
            mMultiTypeAdapter.setItems(items);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.ll_user_icon) {//修改头像
            checkPermission();
        }
    }

    @Override
    public void onSettingClick(View v) {
        // Unboxing the tag throws if it is null or not an Integer. Cases 2, 3 and 4 line up with
        // the phone, auth-level and address rows in the order initRecyclerViewData adds them;
        // other positions do nothing.
        int position = (int) v.getTag();
        switch (position) {
            case 2:
                Bundle bundle = new Bundle();
                // The phone screen gets the displayed number under the key "phone"; it may be null
                // if no number was fetched.
                bundle.putString("phone", mPhoneNumber);
                turnToNextActivity(VerifyPhoneActivity.class, bundle);
                break;
            case 3:
                turnToNextActivity(AuthIdentityActivity.class);
                break;
            case 4:
                // The address screen is opened by router URL rather than by class.
                Routers.open(PersonInfoActivity.this,"router://ReceivingAddressActivity");
                break;
        }
    }

    //检查相机、读写权限
    private void checkPermission() {
        // Asks for camera and storage together. The result comes back through
        // onRequestPermissionsResult to the methods annotated with CAMERA_PERMISSION_CODE.
        AndPermission.with(this)
                .requestCode(CAMERA_PERMISSION_CODE)
                .permission(Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to AndPermission, which calls the method annotated with the matching
        // request code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(CAMERA_PERMISSION_CODE)
    private void getCameraYes(List<String> data) {
        // The listener is attached right after show; the dialog's choice comes back through
        // chooseImgItemClick.
        ChooseImgDialog chooseImgDialog = new ChooseImgDialog();
        chooseImgDialog.show(getSupportFragmentManager(), "");
        chooseImgDialog.setOnChooseImgItemClick(this);
    }

    @PermissionNo(CAMERA_PERMISSION_CODE)
    private void getCameraNo(List<String> data) {
        // Shown when permission is refused. It cannot be dismissed by tapping outside; the
        // positive button opens this app's system settings page, and the negative button only
        // closes it.
        new AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage(getString(R.string.no_camera_permission))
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
                    }
                })
                .setCancelable(false)
                .show();
    }

    @Override
    public void chooseImgItemClick(View v) {
        // Only the PHOTO and ALBUM tags start a flow; any other tag is ignored.
        int tag = (int) v.getTag();
        switch (tag) {
            case ChooseImgDialog.PHOTO:
                imageCapture();
                break;
            case ChooseImgDialog.ALBUM:
                initImageConfig();
                break;

        }
    }

    /**
     * 调用相机拍摄
     */
    private void imageCapture() {
        Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mIntent.addCategory("android.intent.category.DEFAULT");
        // 判断是否挂载了SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // This local shadows the mFile field. The capture always goes to the same avatar.jpg
            // at the external storage root, overwriting any earlier one.
            File mFile = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");
            uploadImg = mFile.getAbsolutePath();
            // 指定存储路径，这样就可以保存原图了
            Uri uri = Uri.fromFile(mFile);
            Uri onUri;
            if (Build.VERSION.SDK_INT >= 24) {
                onUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".myprovider", mFile);
            } else {
                onUri = uri;
            }
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, onUri);
            startActivityForResult(mIntent, CAMERA_REQUEST);
        } else {
            Tools.showToast("SD卡不可用");
        }

    }

    /**
     * 调用图片选择器
     */
    private void initImageConfig() {

        // Single selection with crop; the result comes back to onActivityResult as a path list.
        ImageConfig imageConfig = new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.black))
                .titleBgColor(getResources().getColor(R.color.black))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop()
                .singleSelect()//单选
                .filePath("/ImageSelector/Pictures")
                .build();

        ImageSelector.open(this, imageConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results do nothing. The controller's dialog is shown for every OK result, even
        // for a request code neither branch handles.
        if (resultCode == RESULT_OK) {
            mSetAvatarController.showDialog();
            // 1002：图片选择器返回
            if (requestCode == 1002 && data != null) {
                // Each returned path is compressed and uploaded on its own; with singleSelect the
                // list holds one path.
                List<String> pathList = data.getStringArrayListExtra("select_result");
                for (String path : pathList) {
                    Log.i("ImagePathList", path);
                    compressImage(path);
                }
            } else if (requestCode == CAMERA_REQUEST) {
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    // Rebuilds the same path imageCapture used, so the capture is still found when
                    // uploadImg was never set.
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
     * 图片压缩
     */
    private void compressImage(final String path) {
        // Decoding and writing run on a pool thread to keep the main thread free; the result
        // returns only through mHandler.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                final File mFile = new File(path);
                // A missing file ends the task without posting, so no upload starts.
                if (!mFile.exists()) {
                    return;
                }
                // 压缩图片
                newBitmap = BitmapUtil.getSmallBitmap(path);
                if (newBitmap != null) {
                    FileOutputStream outputStream = null;
                    try {
                        outputStream = new FileOutputStream(mFile);
                    } catch (FileNotFoundException e) {
                        Logger.e(e, "Documents can't find");
                    }
                    if (outputStream != null) {
                        // Overwrites the source file in place as JPEG at quality 80, so the file
                        // uploaded and previewed is the smaller copy.
                        newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                        try {
                            outputStream.flush();
                            // The message is sent only after the flush succeeds; if writing fails,
                            // nothing is uploaded.
                            message = Message.obtain();
                            message.obj = mFile;
                            message.what = MESSAGE_COMMIT;
                            mHandler.sendMessage(message);
                        } catch (IOException e) {
                            Logger.e(e, "IO Exception ");
                        } finally {
                            // Closed in finally, whether the flush succeeds or throws; a failure
                            // to close is ignored.
                            if (outputStream != null) {
                                try {
                                    outputStream.close();
                                } catch (IOException e) {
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
     * The returned data is cast to String, which throws if it is another type. It is saved under
     * "icon" and passed to the controller. The preview of mFile runs even when the response or its
     * data is null.
     */
    public void updateAvatar(CommonInfo response) {
        if (response != null ) {
            if (response.getData() != null) {
                SharedPreferencesUtil.putString("icon", (String) response.getData());
                mSetAvatarController.updateAvatar((String) response.getData());
            }
        }
        if (mFile != null) {
            avatarPreview(mFile);
        }
    }

    /* 头像预览*/
    private void avatarPreview(File file) {
        //如果Activity已经销毁了，再使用Glide的话，会出现异常。
        if (isActivityExist) {
            // Both memory and disk caching are skipped because the same file path is rewritten on
            // every change; a cached copy would show the old picture.
            mRequestManager.load(file).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(new CircleCrop())).into(mIvUserIcon);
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
        // From here on avatarPreview skips loading until the next onStart.
        isActivityExist = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending commit messages so a compression that finishes after destroy does not
        // start an upload.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
