/*
 * Collects a personal application for a static code: name, ID number and phone prefilled from
 * shared preferences, a district chosen from a picker, an address, a face photo and a pledge
 * toggle. The photo comes from the camera or the image selector once camera and storage
 * permissions are granted. It is compressed on a pool thread and handed back through mHandler to
 * the main thread, where it becomes mFile and is previewed. On submit, commitPhotoToServer
 * validates the fields in order, builds an ApplyStaticCodeBody with the photo as a base64 data URI
 * and sends it through HealthCodeController. applySuccess then opens QDStaticCodeShowActivity with
 * the new uid and closes this page.
 */
package com.midanor.dthealthcode.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dtbigkoo.pickerview.builder.OptionsPickerBuilder;
import com.dtbigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dtbigkoo.pickerview.view.OptionsPickerView;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.luban.CompressionPredicate;
import com.midanor.dtbase.luban.Luban;
import com.midanor.dtbase.luban.OnCompressListener;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.ThreadPoolUtils;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.ApplyStaticCodeListInfo;
import com.midanor.dtdataengine.body.ApplyStaticCodeBody;
import com.midanor.dtdataengine.resp.ApplyStaticCodeResp;
import com.midanor.dthealthcode.R;
import com.midanor.dthealthcode.controller.HealthCodeController;
import com.midanor.dthealthcode.dialog.ChooseImgDialog;
import com.midanor.dthealthcode.dialog.StaticCodeApplyDialog;
import com.midanor.dthealthcode.utils.AgeUtils;
import com.midanor.dthealthcode.utils.GlideLoader;
import com.midanor.dthealthcode.utils.QDStaticCodeSelectInfoUtils;
import com.google.android.material.textfield.TextInputEditText;
import com.hanweb.android.weexlib.HanwebWeex;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

public class QDStaticCodeApplyActivity extends BaseActivity implements ChooseImgDialog.OnChooseImgItemClick, View.OnClickListener {

    /**
     * Request code for the camera intent, matched in onActivityResult.
     */
    private final static int CAMERA_REQUEST = 666;
    /**
     * Ties the permission request to the PermissionYes and PermissionNo handlers annotated with
     * the same value.
     */
    private static final int CAMERA_PERMISSION_CODE = 100;
    /**
     * The what value for a message that carries a compressed photo File in obj.
     */
    private static final int MESSAGE_COMMIT = 6;
    private ImageView mIvAvatar;
    private HealthCodeController mHealthCodeController;
    /**
     * Absolute path of the camera output file, kept between launching the camera and
     * onActivityResult so the captured image can be compressed.
     */
    private String uploadImg;
    private TextInputEditText mTieName;
    private TextInputEditText mTieIdCard;
    private TextInputEditText mTiePhone;
    private TextInputEditText mTiAddress;
    private TextView mTvArea;
    /**
     * The compressed face photo. It is null until a compression succeeds, and submission is
     * refused while it is null.
     */
    private File mFile;
    private Button mBtApply;
    /**
     * True between onStart and onStop; avatarPreview loads the image only while it is true.
     */
    private boolean isActivityExist;
    private Message message;
    private RequestManager mRequestManager;
    private TextView mTvSubmit;
    private TextView mTvIdCard;
    /**
     * District ID sent as the area field, as opposed to the display text in mTvArea; it is set
     * from the "data" extra or from the picker.
     */
    private String selectArea;
    private List<String> mCardTypeArray = new ArrayList<>();
    /**
     * Display names for the district picker; their positions must match the indices
     * QDStaticCodeSelectInfoUtils.getIdWithIndex maps to IDs.
     */
    private List<String> mAreaArray = new ArrayList<>();
    /**
     * Created during construction, so it handles messages on the main thread's looper; compression
     * callbacks route results through it so view updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_COMMIT) {
                // msg.obj must be a File or null for this cast; a null file leaves the avatar
                // unchanged.
                mFile = (File) msg.obj;
                if (mFile != null) {
                    updateAvatar();
                }
            }
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_static_code_apply;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mIvAvatar = findViewById(R.id.iv_avatar);
        mTieName = findViewById(R.id.tie_name);
        mBtApply = findViewById(R.id.bt_apply);
        mTieIdCard = findViewById(R.id.tie_idCard);
        mTiePhone = findViewById(R.id.tie_phone);
        mTvSubmit = findViewById(R.id.tv_submit);
        mTvIdCard = findViewById(R.id.tv_idCard);
        mTiAddress = findViewById(R.id.ti_address);
        mTvArea = findViewById(R.id.tv_area);
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("个人申请");
        mRequestManager = Glide.with(this);

        StaticCodeApplyDialog staticCodeApplyDialog = new StaticCodeApplyDialog(this);
        staticCodeApplyDialog.show();
        // The extra is present when re-applying or editing an earlier application. Only its
        // address and district are restored here, while name, ID and phone are always taken from
        // preferences below.
        sendInfo = (ApplyStaticCodeListInfo.SendInfo.InsideListInfo) getIntent().getSerializableExtra("data");
        //重新申请或者编辑信息回显
        if (sendInfo != null) {
            //地址信息回显
            if (!TextUtils.isEmpty(sendInfo.getAddress())) {
                mTiAddress.setText(sendInfo.getAddress());
            }
            //区县信息回显
            if (!TextUtils.isEmpty(sendInfo.getArea())) {
                // The stored value is a district ID: its text is looked up for display, while the
                // ID itself is kept in selectArea for submission.
                String area = QDStaticCodeSelectInfoUtils.getAreaWithID(sendInfo.getArea());
                selectArea = sendInfo.getArea();
                mTvArea.setText(area);
            }
        }
        String userOriginalName = SharedPreferencesUtil.getString("user_original_name", "");
        String phone = SharedPreferencesUtil.getString("phone", "");
        String idOriginalNumber = SharedPreferencesUtil.getString("id_original_number", "");

        mTieName.setText(userOriginalName);
        mTieIdCard.setText(idOriginalNumber);
        mTiePhone.setText(phone);

        // Clearing first keeps the lists from doubling if initView runs again.
        mCardTypeArray.clear();
        mAreaArray.clear();

        // The ID-type picker offers a single entry, and submission always sends card type "01"
        // whatever is shown.
        mCardTypeArray.add("居民身份证");

        mAreaArray.addAll(QDStaticCodeSelectInfoUtils.getAreaTexts());


    }

    @Override
    protected void initListener() {
        mIvAvatar.setOnClickListener(this);
        mBtApply.setOnClickListener(this);
        mTvIdCard.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvArea.setOnClickListener(this);

        // Created here rather than in initView, so commitPhotoToServer and applySuccess depend on
        // initListener having run.
        mHealthCodeController = new HealthCodeController(this);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The photo picker opens only for a logged-in user; otherwise the login flow is started
        // and the tap does nothing else.
        if (id == R.id.iv_avatar) {
            boolean isLogin = Tools.isLogin();
            if (isLogin) {
                checkPermission();
            } else {
                HanwebWeex.intnetLogin(this);
            }
        }
        if (id == R.id.bt_apply) {
            // The apply button works as a checkbox: its selected flag records the pledge, which is
            // checked last before submitting.
            v.setSelected(!v.isSelected());
        }
        if (id == R.id.tv_idCard) {
            selectItemShow(mCardTypeArray, mTvIdCard);
        }
        if (id == R.id.tv_area) {
            selectItemShow(mAreaArray, mTvArea);
        }

        if (id == R.id.tv_submit) {
            commitPhotoToServer();
        }

    }

    /**
     * Each check below stops at the first failure with a toast, so the user sees one missing item
     * at a time, in this order: photo, name, ID, ID length, age, phone, district, address, pledge.
     */
    private void commitPhotoToServer() {
        String photo = "";
        if (mFile == null) {
            Tools.showToast("请选择人脸照片！");
            return;
        }
        if (TextUtils.isEmpty(mTieName.getText())) {
            Tools.showToast("请填写姓名！");
            return;
        }
        if (TextUtils.isEmpty(mTieIdCard.getText())) {
            Tools.showToast("请填写证件号码！");
            return;
        }
        // Only a minimum length is enforced: 17 characters is rejected, while 18 or more passes on
        // to the age check.
        if (mTieIdCard.getText().length() < 18) {
            Tools.showToast("请填写正确的证件号码！");
            return;
        }
        // Age is derived from the ID number by AgeUtils. Applicants strictly between 16 and 60 are
        // refused, so 30 is rejected while 16, 60 and 65 continue.
        int age = AgeUtils.getAge(mTieIdCard.getText().toString());
        if (age > 16 && age < 60) {
            Tools.showToast("当前申请人年龄不在申请范围内!");
            return;
        }
        if (TextUtils.isEmpty(mTiePhone.getText())) {
            Tools.showToast("请填写手机号码！");
            return;
        }
        if ((TextUtils.isEmpty(selectArea))) {
            Tools.showToast("请选择县区！");
            return;

        }
        if ((TextUtils.isEmpty(mTiAddress.getText()))) {
            Tools.showToast("请输入详细地址！");
            return;
        }
        if (!mBtApply.isSelected()) {
            Tools.showToast("请勾选承诺!");
            return;
        }

        if (mFile != null) {
            // The file bytes are base64-encoded and given a fixed PNG data URI prefix.
            String s = BitmapUtil.fileToBase64(mFile);
            photo = "data:image/png;base64," + s;
        }
        String name = mTieName.getText().toString();
        String phone = mTiePhone.getText().toString();
        String cardCode = mTieIdCard.getText().toString();
        mTvArea.getText().toString();
        String address = mTiAddress.getText().toString();


        // Fixed codes accompany the user's entries; the district comes from selectArea, not from
        // the text shown in mTvArea.
        ApplyStaticCodeBody applyStaticCodeBody = new ApplyStaticCodeBody();
        applyStaticCodeBody.setCardCode(cardCode);
        applyStaticCodeBody.setCardType("01");
        applyStaticCodeBody.setPhone(phone);
        applyStaticCodeBody.setPhoto(photo);
        applyStaticCodeBody.setType("0");
        applyStaticCodeBody.setName(name);
        applyStaticCodeBody.setValidityFlag("1");

        applyStaticCodeBody.setCity("370200");
        applyStaticCodeBody.setArea(selectArea);
        applyStaticCodeBody.setAddress(address);

        mHealthCodeController.applyStaticCode(applyStaticCodeBody);
    }

    /**
     * Name and ID are read back from the form fields rather than from the response, so they match
     * what was just submitted.
     */
    public void applySuccess(ApplyStaticCodeResp applyStaticCodeResp) {
        String name = mTieName.getText().toString();
        String cardNo = mTieIdCard.getText().toString();


        // The reply data must be ApplyStaticCodeInfo with a HashMap payload. An empty or missing
        // uid becomes "".
        HashMap<String, String> data = applyStaticCodeResp.getData().getSendInfo().getData();
        String uid = TextUtils.isEmpty(data.get("uid")) ? "" : data.get("uid");
        // Builds the same record type the "data" extra carries, with apply type "0", so the show
        // page receives name, ID and uid.
        ApplyStaticCodeListInfo.SendInfo.InsideListInfo info = new ApplyStaticCodeListInfo.SendInfo.InsideListInfo();
        info.setApplyType("0");
        info.setCardNo(cardNo);
        info.setName(name);
        info.setUid(uid);
        Intent intent = new Intent(this, QDStaticCodeShowActivity.class);
        intent.putExtra("data", info);
        startActivity(intent);
        // Finishing removes the form from the back stack, so going back from the show page skips
        // it.
        finish();
    }

    /**
     * Does nothing for a null or empty list. v must be a TextView, since the chosen entry's text
     * is written into it.
     */
    private void selectItemShow(List<String> list, View v) {
        if (list != null && list.size() > 0) {
            OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View clickedView) {
                    String content = list.get(options1);
                    ((TextView) v).setText(content);
                    if (v == mTvArea) {
                        // Only the district picker updates selectArea, by turning the chosen index
                        // into an ID; for example, index 2 maps through getIdWithIndex(2).
                        selectArea = QDStaticCodeSelectInfoUtils.getIdWithIndex(options1);
                    }
                }
            }).setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                    .setLineSpacingMultiplier((float) 2.5)//刻度线间距
                    .setContentTextSize(20)
                    .setCancelText("返回")
                    .setSubmitText("完成")
                    .setOutSideCancelable(true)
                    .build();
            pvOptions.setPicker(list);
            pvOptions.show();
        }
    }


    /**
     * Asks for camera and external-storage write access. The outcome arrives through
     * onRequestPermissionsResult and is dispatched to getCameraYes or getCameraNo.
     */
    private void checkPermission() {
        AndPermission.with(this)
                .requestCode(CAMERA_PERMISSION_CODE)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to AndPermission, which calls the handler annotated with the
        // matching request code; without this, neither handler runs.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(CAMERA_PERMISSION_CODE)
    private void getCameraYes(List<String> grantedList) {
        // The dialog reports the user's choice back through chooseImgItemClick on this activity.
        ChooseImgDialog chooseImgDialog = new ChooseImgDialog();
        chooseImgDialog.show(getSupportFragmentManager(), "");
        chooseImgDialog.setOnChooseImgItemClick(this);
    }

    @PermissionNo(CAMERA_PERMISSION_CODE)
    private void getCameraNo(List<String> deniedList) {
        new AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage(getString(R.string.no_camera_permission))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's system details page, where the denied permissions can
                        // be granted by hand.
                        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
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

    /**
     * 图片选择dialog回调
     */
    @Override
    public void chooseImgItemClick(View v) {
        // The tag must be an Integer for this cast: 0 starts the camera, 1 opens the image
        // selector, and any other value is ignored.
        switch ((int) v.getTag()) {
            case 0:
                imageCapture();
                break;
            case 1:
                initImageConfig();
                break;
            default:
                break;
        }
    }


    /**
     * 拍照
     */
    private void imageCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // Capture needs mounted external storage, because the photo is written to avatar.jpg in
        // its root and that file is overwritten on each capture.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            File file = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");//创建文件
            uploadImg = file.getAbsolutePath();
            Uri iconUri = Uri.fromFile(file);

            //判断安卓版本，是否大于Android 7.0
            if (Build.VERSION.SDK_INT >= 24) {
                iconUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".myprovider", file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, iconUri);
            // The camera writes to the given URI; onActivityResult reads the file back through
            // uploadImg rather than from the returned intent.
            startActivityForResult(intent, CAMERA_REQUEST);

        } else {
            Tools.showToast("SD卡不可用");
        }
    }


    /**
     * Configures single selection with cropping; the selector's paths are read from the
     * "select_result" extra in onActivityResult.
     */
    private void initImageConfig() {
        //configuration
        ImageConfig imageConfig = new ImageConfig
                .Builder(
                // GlideLoader 可用自己用的缓存库
                new GlideLoader())
                // 如果在 4.4 以上,则修改状态栏颜色 (默认黑色)
                .steepToolBarColor(getResources().getColor(R.color.black))
                // 标题的背景颜色 (默认黑色)
                .titleBgColor(getResources().getColor(R.color.black))
                // 提交按钮字体的颜色  (默认白色)
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                // 标题颜色 (默认白色)
                .titleTextColor(getResources().getColor(R.color.white))
                .crop()
                .singleSelect()
                .filePath("/ImageSelector/Pictures")
                .build();
        ImageSelector.open(this, imageConfig);
    }

    ApplyStaticCodeListInfo.SendInfo.InsideListInfo sendInfo;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK; cancelled results are ignored and no progress dialog is shown.
        if (resultCode == -1) {

            // 1002: 相册选择的请求码
            if (requestCode == 1002 && data != null) {

                // The progress dialog shown here is dismissed in updateAvatar on success or in the
                // compression error callback.
                showDialog();

                // Every returned path is compressed, and each success replaces mFile, so with
                // several paths the last finished one wins.
                for (String url : data.getStringArrayListExtra("select_result")) {
                    Log.i("ImagePathList", url);
                    compressImage(url);
                }

            } else if (requestCode == CAMERA_REQUEST) {
                // Storage is checked again because it may have been unmounted while the camera was
                // open.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.i("ImagePathList", uploadImg);
                    showDialog();
                    compressImage(uploadImg);
                } else {
                    Tools.showToast("SD卡不可用");
                }
            }
        }
    }

    //压缩图片
    private void compressImage(String imagePath) {
        // Compressed output goes to the external storage root; without mounted storage the dialog
        // is closed and nothing is compressed.
        File tempFile = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "/");
        } else {
            Tools.showToast("SD卡不可用!");
            dismissDialog();
            return;
        }
        QDStaticCodeApplyActivity that = this;
        File finalTempFile = tempFile;
        // Compression runs on a pool thread so file work stays off the main thread.
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                Luban.with(that)
                        .load(imagePath)
                        .ignoreBy(1000)
                        .setTargetDir(finalTempFile.getAbsolutePath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Returns false for an empty path or a GIF, with case ignored by
                                // lowercasing (for example, "Photo.GIF" becomes "photo.gif"), so
                                // such files are excluded from compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                Log.e("TAG", "onStart: 开始压缩");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // Hands the result to mHandler rather than updating views here, so
                                // the avatar is updated on the main thread.
                                message = Message.obtain();
                                message.obj = file;
                                message.what = MESSAGE_COMMIT;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onError(Throwable e) {
                                Tools.showToast("图片压缩失败（" + e.getMessage() + "）");
                                // Only dismissing the dialog is moved to the main thread; mFile
                                // keeps its previous value.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog();
                                    }
                                });
                            }
                        })
                        .launch();    //启动压缩
            }
        });
    }

    // 更新头像
    public void updateAvatar() {
        // Runs on the main thread from mHandler and closes the progress dialog first, so it goes
        // away even if no preview is drawn.
        dismissDialog();
        if (mFile != null) {
            avatarPreview(mFile);
        }
    }

    // 头像预览
    private void avatarPreview(File file) {

        Log.e("TAG", "avatarPreview: " + file);
        if (isActivityExist) {
            // Both caches are skipped because a new capture reuses the avatar.jpg path, and a
            // cached image could show an older photo; the image is then cropped to a circle.
            mRequestManager
                    .load(file)
                    .apply(new RequestOptions()
                            .skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new CircleCrop()))
                    .into(mIvAvatar);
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
            // Drops pending compression results so updateAvatar does not run on a destroyed
            // activity.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    //点击空白区域 自动隐藏软键盘
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the touch-down is checked; the event is always passed on to super, so the tap still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftInput(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     */
    private boolean isShouldHideInput(View v, MotionEvent event) {
        // Only a focused EditText is tested; null or other views keep the keyboard. Bounds are
        // compared strictly: left 100 and width 200 give right 300, so x 150 keeps the keyboard
        // and x 300 hides it.
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideSoftInput(IBinder token) {
        // A null token means there is no window to hide from; HIDE_NOT_ALWAYS hides the keyboard
        // unless it was shown with SHOW_FORCED.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
