/*
 * Collects photos of both sides of a resident ID card and uploads them with a category id taken
 * from the launching intent. Tapping either side's frame opens CameraActivity2, and each image
 * path that comes back is stored in mPaths and shown as a preview. Upload is allowed only when
 * mPaths holds exactly two paths. A pool thread then recompresses each file in place and fills
 * mUploadList, and posts MESSAGE_COMMIT to mHandler. On the main thread the handler either shows
 * the failure dialog or passes the list to MaterialController.uploadMaterial2.
 */
package com.midanor.dtmaterials.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.BitmapUtil;
import com.midanor.dtbase.utils.ThreadPoolUtils;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtcamera.camera.CameraActivity2;
import com.midanor.dtmaterials.R;
import com.midanor.dtmaterials.bean.UploadMaterialInfo;
import com.midanor.dtmaterials.controller.MaterialController;
import com.midanor.dtmaterials.dialog.UploadFailureAlterDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class UploadIdCodeMaterialActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private FrameLayout mFlIdCodePeople;
    private ImageView mIvIdCodePeople;
    private LinearLayout mLlIdCodePeople;
    private FrameLayout mFlIdCodeCountry;
    private ImageView mIvIdCodeCountry;
    private LinearLayout mLlIdCodeCountry;
    private TextView mTvUploadIdCode;
    private RequestManager mRequestManager;
    /**
     * Sent by the worker once every path has been processed; only mHandler reads it.
     */
    private static final int MESSAGE_COMMIT = 101;
    /**
     * Camera paths for the two sides, with no path listed twice; the upload button needs exactly
     * two entries.
     */
    private List<String> mPaths = new ArrayList<>();
    /**
     * Read from the "categoryId" extra; stays 0 when the intent has no extras, because getInt also
     * returns 0 for a missing key.
     */
    private int mCategoryId;
    /**
     * Decoded previews, kept so onDestroy can recycle them.
     */
    private Bitmap mPeopleBitmap, mCountryBitmap;
    private MaterialController mMaterialController;
    /**
     * Filled on the worker thread by compressImage and read in handleMessage only after the worker
     * has sent its message, so every write comes before the read.
     */
    private List<UploadMaterialInfo> mUploadList = new ArrayList<>();
    /**
     * True only between onStart and onStop; showFailDialog shows nothing outside that window.
     */
    private boolean isActivityExist;
    /**
     * Built without a Looper argument while the activity is being constructed, so messages are
     * handled on the main thread, where the dialogs and the controller are used.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_COMMIT:
                    if (mMaterialController == null) {
                        // Created on the first commit and then reused for later ones.
                        mMaterialController = new MaterialController(UploadIdCodeMaterialActivity.this);
                    }
                    // The list is short when any path was missing or failed to recompress. The
                    // progress dialog is closed here because no upload follows to close it.
                    if (mUploadList == null || mUploadList.size() == 0 || mUploadList.size() < mPaths.size()) {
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
        return R.layout.dtmaterial_activity_upload_idcode;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mFlIdCodePeople = findViewById(R.id.fl_id_code_people);
        mIvIdCodePeople = findViewById(R.id.iv_id_code_people);
        mLlIdCodePeople = findViewById(R.id.ll_id_code_people);
        mFlIdCodeCountry = findViewById(R.id.fl_id_code_country);
        mIvIdCodeCountry = findViewById(R.id.iv_id_code_country);
        mLlIdCodeCountry = findViewById(R.id.ll_id_code_country);
        mTvUploadIdCode = findViewById(R.id.tv_upload_id_code);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("添加居民身份证");
        // Starts each creation with no selected pictures.
        mPaths.clear();
        mRequestManager = Glide.with(this);
        getIntentData();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mFlIdCodePeople.setOnClickListener(this);
        mFlIdCodeCountry.setOnClickListener(this);
        mTvUploadIdCode.setOnClickListener(this);
    }

    private void getIntentData() {
        // Without extras, mCategoryId keeps its default of 0.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        Bundle bundle = getIntent().getExtras();
        mCategoryId = bundle.getInt("categoryId");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            // 0 is RESULT_CANCELED, the same result code the back key uses.
            setResult(0);
            finish();
        } else if (id == R.id.fl_id_code_people) {
            // Opens the camera for the tapped side; the picture comes back through
            // onActivityResult.
            CameraActivity2.toCameraActivity(UploadIdCodeMaterialActivity.this, 1);
        } else if (id == R.id.fl_id_code_country) {
            CameraActivity2.toCameraActivity(UploadIdCodeMaterialActivity.this, 2);
        } else if (id == R.id.tv_upload_id_code) {
            // Two paths are needed, one per side. With fewer, only the toast appears and nothing
            // is compressed or sent.
            if (mPaths != null && 2 == mPaths.size()) {
                commitToServerIncludeImage();
            } else {
                Tools.showToast("本次操作需上传2张,请上传完整！");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request codes 17 and 20 come back from CameraActivity2 for the two sides of the card
        if (requestCode == 17 && resultCode == 18) {
            String path = CameraActivity2.getImagePath(data);
            if (!Tools.isEmpty(path)) {
                if (mPaths != null) {
                    // Removing before adding means the same file returned twice still counts once
                    // toward the two-path rule.
                    mPaths.remove(path);
                }
                mPaths.add(path);
                mLlIdCodePeople.setVisibility(View.GONE);
                mIvIdCodePeople.setVisibility(View.VISIBLE);
                // Decodes the full file with default options for the preview.
                mPeopleBitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                mIvIdCodePeople.setImageBitmap(mPeopleBitmap);
            }
        } else if (requestCode == 20 && resultCode == 18) {
            String path = CameraActivity2.getImagePath(data);
            if (!Tools.isEmpty(path)) {
                if (mPaths != null) {
                    mPaths.remove(path);
                }
                mPaths.add(path);
                mLlIdCodeCountry.setVisibility(View.GONE);
                mIvIdCodeCountry.setVisibility(View.VISIBLE);
                mCountryBitmap = BitmapFactory.decodeFile(path, new BitmapFactory.Options());
                mIvIdCodeCountry.setImageBitmap(mCountryBitmap);
            }
        }
    }

    private void commitToServerIncludeImage() {
        // Stays open until the handler reports failure or hands the list to the controller.
        showDialog("  上传中...  ");
        ThreadPoolUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Cleared so a second tap does not resend entries from an earlier attempt.
                mUploadList.clear();
                for (String path : mPaths) {
                    // Empty paths are skipped and produce no upload entry.
                    if (path.equals("")) {
                        continue;
                    }
                    // Runs synchronously on this worker thread, so every path has been handled
                    // before the message is sent.
                    compressImage(path);
                }
                Message msg = Message.obtain();
                msg.what = MESSAGE_COMMIT;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Overwrites the picture at path with a quality-50 JPEG of BitmapUtil.getSmallBitmap's result
     * and queues that same file with mCategoryId. A missing file, a null bitmap, a stream that
     * won't open or a failed flush queues nothing, which leaves mUploadList shorter than mPaths so
     * the commit fails.
     */
    private void compressImage(String path) {
        UploadMaterialInfo uploadMaterialInfo = new UploadMaterialInfo();
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Bitmap newBitmap = BitmapUtil.getSmallBitmap(path);
        if (newBitmap != null) {
            FileOutputStream outputStream = null;
            try {
                // Opening the stream empties the original file, so afterwards its contents come
                // only from newBitmap.
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            if (outputStream != null) {
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
                try {
                    outputStream.flush();
                    uploadMaterialInfo.setFile(file);
                    uploadMaterialInfo.setCategoryId(mCategoryId);
                    // Queued only after the flush has succeeded.
                    mUploadList.add(uploadMaterialInfo);
                } catch (IOException e) {
                    e.printStackTrace();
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
        if (mPeopleBitmap != null) {
            // Frees the preview pixel memory; these bitmaps must not be drawn afterwards.
            mPeopleBitmap.recycle();
        }
        if (mCountryBitmap != null) {
            mCountryBitmap.recycle();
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
