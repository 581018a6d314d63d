/*
 * Lets the user pick a material category from a three-column grid, gathers images for it and hands
 * them to an upload screen. Categories are requested through MaterialController on every resume
 * and shown through initData. Tapping an ID-code category opens UploadIdCodeMaterialActivity.
 * Tapping any other category asks for storage and camera permission, shows ChooseImgDialog, and
 * then opens either the camera or a Matisse gallery picker. The chosen paths are added to
 * mMaterialList, serialized with Gson and sent to UploadMaterialActivity, and a successful result
 * from either upload screen finishes this activity.
 */
package com.midanor.dtmaterials.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.QDGlideEngine;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MaterialCategoryInfo;
import com.midanor.dtmaterials.R;
import com.midanor.dtmaterials.adapter.MaterialCategoryAdapter;
import com.midanor.dtmaterials.adapter.ScreenshotAdapter;
import com.midanor.dtmaterials.bean.MaterialListBean;
import com.midanor.dtmaterials.controller.MaterialController;
import com.midanor.dtmaterials.dialog.ChooseImgDialog;
import com.google.gson.Gson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MaterialCategoryActivity extends BaseActivity implements MaterialCategoryAdapter.OnIdCodeClickListener,
        MaterialCategoryAdapter.OnCategoryClickListener, ScreenshotAdapter.OnClickListener,
        ChooseImgDialog.OnChooseImgItemClick {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvMaterialCategory;
    private MaterialCategoryAdapter mMaterialCategoryAdapter;
    private List<MaterialCategoryInfo.DataBean> mList = new ArrayList<>();
    private MaterialController mMaterialController;
    private ChooseImgDialog mChooseImgDialog;
    private static final int REQUEST_CODE_CHOOSE = 1100;
    private static final int REQUEST_CAMERA = 1101;
    private ArrayList<String> mPaths = new ArrayList<String>();
    /**
     * Always ends with one entry whose path is empty. onActivityResult removes that last entry,
     * appends the new images and then adds a fresh empty entry, so the upload screen receives the
     * images followed by that trailing placeholder.
     */
    private List<MaterialListBean.DataBean> mMaterialList = new ArrayList<>();
    private MaterialListBean mMaterialListBean;
    private static final int PERMISSION_REQ_CODE = 1102;
    /**
     * Kept between addScreenshot and the user's later choice in the dialog, because
     * selectScreenshot runs only after permission is granted and an item is picked.
     */
    private int mMaxSelectable;
    private static final int REQUEST_TURN_UPLOAD = 1103;
    /**
     * Absolute path of the file the camera writes to; the camera result branch reads the photo
     * location from here, not from the returned intent.
     */
    private String mPhotoPath;
    /**
     * Category of the current selection, stamped on each new entry in onActivityResult.
     */
    private int mCategoryId;
    private static final int REQUEST_TURN_UPLOAD_ID_CODE = 1756;

    @Override
    protected int initLayout() {
        return R.layout.dtmaterial_activity_material_category;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mRvMaterialCategory = findViewById(R.id.rv_material_category_view);
    }

    @Override
    protected void initView(Bundle savedInstance) {
        mTvTitle.setText("上传材料");
        // Seeds the trailing empty-path entry that onActivityResult removes; without it the first
        // remove(size - 1) would run on an empty list and throw.
        MaterialListBean.DataBean bottomBarBean = new MaterialListBean.DataBean();
        bottomBarBean.setPath("");
        mMaterialList.add(bottomBarBean);
        mMaterialController = new MaterialController(this);
        mChooseImgDialog = new ChooseImgDialog();
        mMaterialListBean = new MaterialListBean();
        initRv();
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mChooseImgDialog.setOnChooseImgItemClick(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, including coming back from the upload screens, so
        // the grid reflects the latest categories.
        if (mMaterialController != null) {
            mMaterialController.getMaterialCategories();
        }
    }

    private void initRv() {
        mMaterialCategoryAdapter = new MaterialCategoryAdapter(this);
        mMaterialCategoryAdapter.setOnIdCodeClickListener(this);
        mMaterialCategoryAdapter.setOnCategoryClickListener(this);
        mRvMaterialCategory.setLayoutManager(new GridLayoutManager(this, 3));
        mRvMaterialCategory.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every cell gets a 1dp gap on its left and bottom. Cells in the first column,
                // whose position is a multiple of 3, lose the left gap so the grid starts flush
                // with the edge: positions 0, 3 and 6 get no left gap, while position 4 keeps it.
                outRect.left = Tools.dp2px(1);
                outRect.bottom = Tools.dp2px(1);

                if (parent.getChildLayoutPosition(view) % 3 == 0) {
                    outRect.left = 0;
                }
            }
        });
        mRvMaterialCategory.setAdapter(mMaterialCategoryAdapter);
    }

    /**
     * Replaces the grid contents with the given categories; a null result or null data leaves the
     * current list untouched.
     */
    public void initData(MaterialCategoryInfo materialCategoryInfo) {
        if (materialCategoryInfo != null && materialCategoryInfo.getData() != null) {
            mList.clear();
            mList.addAll(materialCategoryInfo.getData());
            mMaterialCategoryAdapter.setData(mList);
            mMaterialCategoryAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onIdCodeClick(View view) {
        // The clicked view's tag must hold the category id as an Integer; a missing or non-integer
        // tag fails the cast.
        int tag = (int) view.getTag();
        Bundle bundle = new Bundle();
        bundle.putInt("categoryId", tag);
        // This request code sends the result to the branch in onActivityResult that closes this
        // screen on success.
        turnToActivityForResult(UploadIdCodeMaterialActivity.class, bundle, REQUEST_TURN_UPLOAD_ID_CODE);
    }

    @Override
    public void onCategoryClick(View view) {
        mCategoryId = (int) view.getTag();
        // Ordinary categories allow up to 6 images per selection.
        addScreenshot(6);
    }

    @Override
    public void addScreenshot(int maxSelectable) {
        mMaxSelectable = maxSelectable;
        // Only records the limit and starts the permission request; the chooser dialog appears
        // from getCameraYes once the permissions are granted.
        checkPhotoPermission();
    }

    @Override
    public void chooseImgItemClick(View view) {
        // Tag 0 takes a photo and tag 1 picks from the gallery; any other tag is ignored.
        int index = (int) view.getTag();
        if (index == 0) {
            imageCapture();
        } else if (index == 1) {
            selectScreenshot(mMaxSelectable);
        }
    }

    private void checkPhotoPermission() {
        // AndPermission reports the outcome to the methods annotated with PERMISSION_REQ_CODE
        // below, not through a return value.
        AndPermission.with(this)
                .requestCode(PERMISSION_REQ_CODE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .send();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 这个方法不能丢，要调用AndPermission.onRequestPermissionsResult，否则回调无效。
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Called by AndPermission when the requested permissions are granted.
     */
    @PermissionYes(PERMISSION_REQ_CODE)
    private void getCameraYes(List<String> permissions) {
        showBottomDialog();
    }

    /**
     * Called when the permissions are refused. The non-cancelable dialog either opens this app's
     * system settings page, where the user can grant the permissions by hand, or does nothing.
     */
    @PermissionNo(PERMISSION_REQ_CODE)
    private void getCameraNo(List<String> permissions) {
        new AlertDialog.Builder(this)
                .setTitle("友好提醒")
                .setMessage(getString(R.string.no_storage_permission))
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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

    private void imageCapture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The file is named after the current time in milliseconds, so each capture gets a new
            // name in the storage root.
            File file = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
            mPhotoPath = file.getAbsolutePath();
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(
                        MaterialCategoryActivity.this,
                        getApplicationContext().getPackageName() + ".myprovider",
                        file);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } else {
            // Without mounted external storage no file can be written, so the camera is not
            // started.
            Tools.showToast("SD卡不可用");
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    private void selectScreenshot(int maxSelectable) {
        // Matisse shows images only, numbers the selections, caps them at the given count and
        // offers its own camera button.
        Matisse.from(MaterialCategoryActivity.this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxSelectable)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.midanor.qdgovernment.myprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new QDGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            // Drops the trailing empty-path entry before appending. For example, [placeholder]
            // with two picked images becomes [a, b] and then [a, b, placeholder] once the new
            // placeholder is added.
            mMaterialList.remove(mMaterialList.size() - 1);
            List<String> list = Matisse.obtainPathResult(data);
            for (String path : list) {
                MaterialListBean.DataBean dataBean = new MaterialListBean.DataBean();
                dataBean.setPath(path);
                dataBean.setCategoryId(mCategoryId);
                mMaterialList.add(dataBean);
            }

            MaterialListBean.DataBean dataBean1 = new MaterialListBean.DataBean();
            dataBean1.setPath("");
            mMaterialList.add(dataBean1);
            mMaterialListBean.setData(mMaterialList);

            Intent intent = new Intent(MaterialCategoryActivity.this, UploadMaterialActivity.class);
            // The whole list is sent as a JSON string under the "paths" key.
            intent.putExtra("paths", new Gson().toJson(mMaterialListBean));
            startActivityForResult(intent, REQUEST_TURN_UPLOAD);
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // Same placeholder swap as the gallery branch, but for the single photo saved at
            // mPhotoPath.
            mMaterialList.remove(mMaterialList.size() - 1);
            MaterialListBean.DataBean dataBean = new MaterialListBean.DataBean();
            dataBean.setPath(mPhotoPath);
            dataBean.setCategoryId(mCategoryId);
            MaterialListBean.DataBean dataBean1 = new MaterialListBean.DataBean();
            dataBean1.setPath("");
            mMaterialList.add(dataBean);
            mMaterialList.add(dataBean1);
            mMaterialListBean.setData(mMaterialList);

            Intent intent = new Intent(MaterialCategoryActivity.this, UploadMaterialActivity.class);
            intent.putExtra("paths", new Gson().toJson(mMaterialListBean));
            startActivityForResult(intent, REQUEST_TURN_UPLOAD);
        } else if (requestCode == REQUEST_TURN_UPLOAD) {
            if (mMaterialList != null) {
                mMaterialList.clear();
                MaterialListBean.DataBean bottomBarBean = new MaterialListBean.DataBean();
                bottomBarBean.setPath("");
                mMaterialList.add(bottomBarBean);
            }
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_TURN_UPLOAD_ID_CODE) {
            // Success on the ID-code upload screen also closes this screen; other results leave it
            // open.
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }
}
