/*
 * Collects and submits an application for a static health code made by an agent on behalf of a
 * family member. It prefills the form from an optional intent record and from stored user
 * preferences. Option pickers fill in relation, card type and area. A face photo comes from the
 * camera or an image selector, is compressed on a worker thread and handed back through mHandler,
 * then shown as a circular preview. Submitting needs a compressed photo in mFile plus
 * selectRelation and selectArea. commitPhotoToServer checks the fields in a fixed order before
 * building the request, and applySuccess turns the response into a record that opens the detail
 * screen.
 */
package com.midanor.dthealthcode.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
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

import androidx.annotation.NonNull;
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
import com.midanor.dtdataengine.bean.ApplyStaticCodeInfo;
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
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

/**
 * 家人代办申请
 */
public class QDStaticCodeApplyFamilyActivity extends BaseActivity implements ChooseImgDialog.OnChooseImgItemClick, View.OnClickListener {

    /**
     * Request code for the camera intent; onActivityResult uses it to compress the photo written
     * to uploadImg.
     */
    private static final int CAMERA_REQUEST = 666;
    /**
     * Sent with the permission request; the handlers below are annotated with the literal 100, so
     * both must stay equal for a result to reach them.
     */
    private static final int CAMERA_PERMISSION_CODE = 100;
    private ImageView mIvAvatar;
    private TextInputEditText mTieName;
    private TextInputEditText mTieIdCard;
    private TextInputEditText mTiePhone;
    private Button mBtApply;
    private TextView mTvRelation;
    private TextView mTvArea;
    private TextView mTvIdCard;
    private TextView mTvMyCard;
    /**
     * Record passed under the intent key "data"; it is read once in initView to prefill the form
     * and may be null.
     */
    ApplyStaticCodeListInfo.SendInfo.InsideListInfo sendInfo;
    private TextInputEditText mTiAddress;
    private TextInputEditText mTieUserName;
    private TextInputEditText mTieUserPhone;
    private TextInputEditText mTieUserIdCard;
    private TextView mTvSubmit;

    private RequestManager mRequestManager;
    /**
     * True between onStart and onStop; avatarPreview only loads into the image view while this is
     * true.
     */
    private boolean isActivityExist;

    /**
     * Backing lists for the option pickers, all filled in initView.
     */
    private List<String> mCardTypeArray = new ArrayList<>();
    private List<String> mAreaArray = new ArrayList<>();
    private List<String> mList = new ArrayList<>();
    /**
     * Created in initListener, so a submit only works once that method has run.
     */
    private HealthCodeController mHealthCodeController;

    @Override
    protected int initLayout() {
        return R.layout.activity_static_code_apply_family;
    }

    @Override
    protected void findView() {
        initDefaultTitle();
        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTieName = (TextInputEditText) findViewById(R.id.tie_name);
        mBtApply = (Button) findViewById(R.id.bt_apply);
        mTieIdCard = (TextInputEditText) findViewById(R.id.tie_idCard);
        mTiePhone = (TextInputEditText) findViewById(R.id.tie_phone);
        mTvIdCard = (TextView) findViewById(R.id.tv_idCard);
        mTvMyCard = (TextView) findViewById(R.id.tv_myCard);
        mTiAddress = (TextInputEditText) findViewById(R.id.ti_address);
        mTvArea = (TextView) findViewById(R.id.tv_area);
        mTieUserName = (TextInputEditText) findViewById(R.id.tie_user_name);
        mTieUserPhone = (TextInputEditText) findViewById(R.id.tie_user_phone);
        mTieUserIdCard = (TextInputEditText) findViewById(R.id.tie_user_idCard);
        mTvRelation = (TextView) findViewById(R.id.tv_relation);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
    }

    /**
     * 录入被代办人信息
     */
    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        setTitle("家人代办申请");
        // The notice dialog is shown each time initView runs, before any prefill.
        StaticCodeApplyDialog staticCodeApplyDialog = new StaticCodeApplyDialog(this);
        staticCodeApplyDialog.show();

        // Without this extra, only the agent fields below get values.
        sendInfo = (ApplyStaticCodeListInfo.SendInfo.InsideListInfo) getIntent().getSerializableExtra("data");

        if (sendInfo != null) {
            if (!TextUtils.isEmpty(sendInfo.getAddress())) {
                mTiAddress.setText(sendInfo.getAddress());
            }
            if (!TextUtils.isEmpty(sendInfo.getName())) {
                mTieName.setText(sendInfo.getName());
            }
            if (!TextUtils.isEmpty(sendInfo.getCardNo())) {
                mTieIdCard.setText(sendInfo.getCardNo());
            }
            if (!TextUtils.isEmpty(sendInfo.getPhone())) {
                mTiePhone.setText(sendInfo.getPhone());
            }
            if (!TextUtils.isEmpty(sendInfo.getArea())) {
                // The text view shows the area name mapped from the ID, while selectArea keeps the
                // ID that is submitted, so a prefilled area counts as chosen without opening the
                // picker.
                String area = QDStaticCodeSelectInfoUtils.getAreaWithID(sendInfo.getArea());
                selectArea = sendInfo.getArea();
                mTvArea.setText(area);
            }
        }
        //代办人
        String userName = SharedPreferencesUtil.getString("user_original_name", "");
        String phone = SharedPreferencesUtil.getString("phone", "");
        String userCardCode = SharedPreferencesUtil.getString("id_original_number", "");
        mTieUserName.setText(userName);
        mTieUserIdCard.setText(userCardCode);
        mTieUserPhone.setText(phone);

        mRequestManager = Glide.with(this);

        // Clearing first keeps the lists from doubling if initView runs again on the same
        // instance.
        mList.clear();
        mAreaArray.clear();
        mCardTypeArray.clear();

        // The position in this list becomes the relation code, for example 父子 gives "0" and 其他
        // gives "11", so reordering it changes the codes sent.
        mList.addAll(Arrays.asList(new String[]{"父子", "父女", "母子", "母女", "夫妻", "同事", "朋友", "兄弟", "姐妹", "兄妹", "姐弟", "其他"}));
        mCardTypeArray.add("居民身份证");
        // The order must match the index that QDStaticCodeSelectInfoUtils.getIdWithIndex expects
        // for the same area.
        mAreaArray.addAll(QDStaticCodeSelectInfoUtils.getAreaTexts());
    }


    @Override
    protected void initListener() {
        mIvAvatar.setOnClickListener(this);
        mTvRelation.setOnClickListener(this);
        mTvIdCard.setOnClickListener(this);
        mBtApply.setOnClickListener(this);
        mTvMyCard.setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvArea.setOnClickListener(this);

        mHealthCodeController = new HealthCodeController(this);
    }


    @Override
    public void onClick(View v) {
        // The checks are independent ifs, but a view id matches at most one of them.
        int id = v.getId();
        if (id == R.id.iv_avatar) {
            /**
             * 如果有登录就检查相机权限
             * 没有登录 就跳转去登录界面
             */
            if (Tools.isLogin()) {
                checkPermission();
            } else {
                HanwebWeex.intnetLogin(this);
            }
        }
        if (id == R.id.bt_apply) {
            // Toggles the commitment button; commitPhotoToServer refuses to submit while it is not
            // selected.
            v.setSelected(!v.isSelected());
        }
        if (id == R.id.tv_relation) {
            selectItemShow(mList, mTvRelation);
        }
        if (id == R.id.tv_idCard) {
            // Both card-type pickers only change the displayed text; no field stores the choice,
            // and the body always carries card type "01".
            selectItemShow(mCardTypeArray, mTvIdCard);
        }
        if (id == R.id.tv_myCard) {
            selectItemShow(mCardTypeArray, mTvMyCard);
        }
        if (id == R.id.tv_area) {
            selectItemShow(mAreaArray, mTvArea);
        }
        if (id == R.id.tv_submit) {
            Log.e("TAG", "onClick: 点击了提交");
            commitPhotoToServer();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with a toast; only when all pass
     * is the request body built and sent.
     */
    private void commitPhotoToServer() {
        // mFile is only set after compression succeeds and mHandler delivers the file.
        if (mFile == null) {
            Tools.showToast("请选择人脸照片！");
            return;
        }
        if (TextUtils.isEmpty(mTieName.getText())) {
            Tools.showToast("请填写被代办人姓名！");
            return;
        }
        if (TextUtils.isEmpty(mTieIdCard.getText())) {
            Tools.showToast("请填写被代办人证件号码！");
            return;
        }
        //验证身份证号码
        if(mTieIdCard.getText().length() <18){
            Tools.showToast("请填写正确的证件号码！");
            return;
        }
        //查看申请人的年龄
        int age = AgeUtils.getAge(mTieIdCard.getText().toString());
        if(age > 16 && age < 60){
            Tools.showToast("当前被代办申请人年龄不在申请范围内!");
            return;
        }
        if (TextUtils.isEmpty(mTiePhone.getText())) {
            Tools.showToast("请填写被代办人手机号码！");
            return;
        }
        // selectArea comes from the area picker or from the prefilled record.
        if (TextUtils.isEmpty(selectArea)) {
            Tools.showToast("请选择区县！");
            return;
        }
        if (TextUtils.isEmpty(mTiAddress.getText())) {
            Tools.showToast("请输入详细地址！");
            return;
        }

        if (TextUtils.isEmpty(mTieUserName.getText())) {
            Tools.showToast("请填写代办人姓名！");
            return;
        }
        if (TextUtils.isEmpty(mTieUserIdCard.getText())) {
            Tools.showToast("请填写代办人证件号码！");
            return;
        }
        if (TextUtils.isEmpty(mTieUserPhone.getText())) {
            Tools.showToast("请填写代办人手机号码！");
            return;
        }
        // selectRelation is only set by the relation picker; there is no prefill for it.
        if (TextUtils.isEmpty(selectRelation)) {
            Tools.showToast("请选择与被代办人关系！");
            return;
        }
        if (!mBtApply.isSelected()) {
            Tools.showToast("请勾选承诺!");
            return;
        }
        //用户上传的头像
        String photoBase64 = "data:image/png;base64," + BitmapUtil.fileToBase64(mFile);
        //被代办人
        String iname = mTieName.getText().toString();
        String iphone = mTiePhone.getText().toString();
        String icardCode = mTieIdCard.getText().toString();
        // Holds the detailed address text; the area ID travels separately through selectArea.
        String iarea = mTiAddress.getText().toString();
        //代办人
        String uname = mTieUserName.getText().toString();
        String uphone = mTieUserPhone.getText().toString();
        String ucardCode = mTieUserIdCard.getText().toString();
        ApplyStaticCodeBody body = new ApplyStaticCodeBody();
        body.setType("1");
        body.setUserName(iname);
        body.setCardCode(icardCode);
        body.setPhone(iphone);
        body.setCardType("01");
        body.setPhoto(photoBase64);
        body.setCity("370200");//区无关
        body.setArea(selectArea);//区有关
        body.setAddress(iarea); //详细地址
        body.setAgentName(uname);
        body.setAgentPhone(uphone);
        body.setAgentCardCode(ucardCode);
        body.setAgentCardType("01");//代办人证件号类型
        body.setRelation(selectRelation);
        body.setValidityFlag("1");
        // The request is only sent here; the result is handled in applySuccess.
        mHealthCodeController.applyStaticCode(body);
    }

    /**
     * applyCode提交返回的uid和用户身份证,姓名传给详情界面
     * ApplyStaticCodeResp
     */
    public void applySuccess(ApplyStaticCodeResp resp) {
        String userName = mTieName.getText().toString();
        String cardCode = mTieIdCard.getText().toString();
        ApplyStaticCodeInfo data = resp.getData();
        HashMap<String, String> SendInfo = data.getSendInfo().getData();
        String uid = SendInfo.get("uid");

        // A missing or empty uid becomes an empty string, so the detail screen always receives a
        // non-null uid.
        if (TextUtils.isEmpty(uid)) uid = "";
        //构建申请过的历史证件,跳转到显示详情界面
        ApplyStaticCodeListInfo.SendInfo.InsideListInfo info = new ApplyStaticCodeListInfo.SendInfo.InsideListInfo();
        info.setApplyType("1");
        info.setCardNo(cardCode);
        info.setName(userName);
        info.setUid(uid);

        Intent intent = new Intent(this, QDStaticCodeShowActivity.class);
        intent.putExtra("data", info);
        startActivity(intent);
        finish();
    }


    /**
     * 关系选择的下标就是relationCode
     */

    private String selectRelation;
    /**
     * Holds the area ID, not the display text, for the request body.
     */
    private String selectArea;

    /**
     * The view must be a TextView because the picked text is written into it. Identity comparison
     * with mTvRelation and mTvArea decides whether a code is also stored.
     */
    private void selectItemShow(List<String> list, View view) {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                String content = list.get(options1);
                TextView mTextView = ((TextView) view);
                mTextView.setText(content);

                if (view == mTvRelation) {
                    // The relation code is the picked index as a string, so the fifth item, 夫妻,
                    // gives "4".
                    selectRelation = String.valueOf(options1);
                    Log.e("TAG", "onOptionsSelect: " + selectRelation);
                }
                if (view == mTvArea) {
                    // Converts the picked index into the area ID that commitPhotoToServer sends.
                    selectArea = QDStaticCodeSelectInfoUtils.getIdWithIndex(options1);
                }
            }
        }).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setLineSpacingMultiplier(2.5f).setContentTextSize(20).setCancelText("返回").setSubmitText("完成").setOutSideCancelable(true).build();
        // A single-column picker, so only options1 is used in the callback.
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    /**
     * 上传图片相关
     */
    private void checkPermission() {
        // Asks for camera and storage together; the outcome comes back through
        // onRequestPermissionsResult to getCameraYes or getCameraNo.
        AndPermission.with(this)
                .requestCode(CAMERA_PERMISSION_CODE)
                .permission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .send();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which dispatches to the methods annotated with
        // the matching code.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Opens the camera-or-gallery chooser and registers this activity, so a choice arrives in
     * chooseImgItemClick.
     */
    @PermissionYes(100)
    private void getCameraYes(List<String> grantedPermissions) {
        //设置弹出框
        ChooseImgDialog chooseImgDialog = new ChooseImgDialog();
        chooseImgDialog.show(getSupportFragmentManager(), "");
        chooseImgDialog.setOnChooseImgItemClick(this);
    }

    @PermissionNo(100)
    private void getCameraNo(List<String> deniedPermissions) {
        // The dialog cannot be dismissed by tapping outside; 去设置 opens this app's details page in
        // system settings, and 取消 only closes the dialog.
        new AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage(getString(R.string.no_camera_permission))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                        startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setCancelable(false).show();
    }

    @Override
    public void chooseImgItemClick(View view) {
        // The tag must be a non-null Integer: 0 starts the camera, 1 opens the image selector, and
        // any other value does nothing.
        int pos = (int) view.getTag();
        switch (pos) {
            case 0:
                imageCapture();
                break;
            case 1:
                initImageConfig();
                break;
        }
    }


    /**
     * 压缩相关
     */

    private File mFile;

    /**
     * Each capture targets the same avatar.jpg in the external storage root, overwriting the last
     * one; its path is kept in uploadImg for onActivityResult.
     */
    private void imageCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory(), "avatar.jpg");
            uploadImg = file.getAbsolutePath();
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24 a file URI passed to another app is rejected, so a FileProvider
                // content URI is used; the authority must match the provider declared for this
                // package.
                uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".myprovider", file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(intent, CAMERA_REQUEST);
        } else Tools.showToast("SD卡不可用");
    }

    private void initImageConfig() {
        // Single selection with cropping; the chosen paths return to onActivityResult under
        // "select_result".
        ImageSelector.open(this, new ImageConfig.Builder(new GlideLoader())
                .steepToolBarColor(getResources().getColor(R.color.black))
                .titleBgColor(getResources().getColor(R.color.black))
                .titleSubmitTextColor(getResources().getColor(R.color.white))
                .titleTextColor(getResources().getColor(R.color.white))
                .crop()
                .singleSelect()
                .filePath("/ImageSelector/Pictures")
                .build());
    }

    /**
     * Set by imageCapture and read when the camera result arrives.
     */
    private String uploadImg;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as a cancelled capture, leave the photo state
        // unchanged.
        if (resultCode == RESULT_OK) {
            // The progress dialog opened here is closed in updateAvatar once a compressed file
            // arrives, or as soon as the image cannot be compressed.
            showDialog();
            // 1002 为图片选择器的请求码
            if (requestCode == 1002 && data != null) {
                ArrayList<String> pathList = data.getStringArrayListExtra("select_result");
                // Each returned path is compressed, and every success replaces mFile, so the last
                // file to finish is the one kept.
                for (String path : pathList) {
                    Log.i("ImagePathList", path);
                    compressImage(path);
                }
            } else if (requestCode == CAMERA_REQUEST) {
                // Storage is checked again because the captured file lives on external storage.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.i("ImagePathList", uploadImg);
                    compressImage(uploadImg);
                } else {
                    dismissDialog();
                    Tools.showToast("SD卡不可用");
                }
            }
        }
    }

    /**
     * 上传图片转成file压缩
     *
     * @param imagePath
     */
    private void compressImage(final String imagePath) {
        final File tempFile;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "/");
        } else {
            dismissDialog();
            Tools.showToast("SD卡不可用!");
            return;
        }
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                Luban.with(QDStaticCodeApplyFamilyActivity.this)
                        .load(imagePath)
                        .ignoreBy(1900)
                        .setTargetDir(tempFile.getAbsolutePath())
                        .filter(new CompressionPredicate() {
                            @Override
                            public boolean apply(String path) {
                                // Returns false for empty paths and .gif files, so these are left
                                // out of compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                                Log.e("TAG", "onStart: 开始压缩");
                            }

                            @Override
                            public void onSuccess(File file) {
                                // This callback may run off the main thread, so the file travels
                                // in a Message and is applied in handleMessage.
                                message = Message.obtain();
                                message.obj = file;
                                message.what = MESSAGE_COMMIT;
                                mHandler.sendMessage(message);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Posting through mHandler closes the progress dialog on the
                                // handler's thread rather than the compression thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        dismissDialog();
                                    }
                                });
                                Tools.showToast("图片压缩失败（" + e.getMessage() + "）");
                            }
                        }).launch();
            }
        });
    }

    private static final int MESSAGE_COMMIT = 6;
    private Message message;
    private Bitmap newBitmap;
    /**
     * Built with the no-argument constructor, so it is bound to the looper of the thread that
     * creates the activity; that thread is where mFile and the preview change.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_COMMIT:
                    // A null file leaves mFile null, so the submit keeps asking for a photo.
                    mFile = (File) msg.obj;//照片地址
                    if (mFile != null) updateAvatar();
                    break;
            }
        }
    };

    public void updateAvatar() {
        // Closes the progress dialog opened in onActivityResult before the preview loads.
        dismissDialog();
        if (mFile != null) {
            avatarPreview(mFile);
        }
    }


    /**
     * Memory and disk caches are skipped so a new photo at a reused path is read fresh. While the
     * activity is stopped no preview is loaded, but mFile is still kept for the submit.
     */
    private void avatarPreview(File file) {
        Log.e("TAG", "avatarPreview: " + file);
        if (isActivityExist) {
            final RequestOptions myOptions = new RequestOptions()
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .transform(new CircleCrop());

            mRequestManager.load(file)
                    .apply(myOptions)
                    .into(mIvAvatar);
        }
    }


    /**
     * isActivityExist 控制Glide生命周期
     */

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop to gate avatarPreview.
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
        // 注销Handler
        if (mHandler != null) {
            // Drops pending MESSAGE_COMMIT messages and posted dismissals so none run after the
            // activity is destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 点击空白区域实现输入法隐藏
     *
     * @param ev
     * @return
     */

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The event is always passed on after this check, so hiding the keyboard never consumes
        // the touch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, ev)) {
                hideSoftInput(view.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Compares the touch with the focused field's box in window coordinates: a field at (40,300)
     * sized 600x120 spans x 40 to 640 and y 300 to 420, so a touch at (100,500) is outside and
     * returns true. Points exactly on an edge count as outside, and a non-EditText focus returns
     * false.
     */
    private boolean isShouldHideInput(View v, MotionEvent ev) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            // 获取输入框当前的位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bottom);
        }
        return false;
    }

    // 隐藏键盘
    private void hideSoftInput(IBinder token) {
        // A null token means there is no window to hide the keyboard from, so nothing is done.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
