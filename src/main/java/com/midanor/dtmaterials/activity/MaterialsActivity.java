/*
 * Screen that lists the user's uploaded materials, shows their storage usage and drives the upload
 * and delete flows. Loading is delegated to a controller built in initView, which later calls back
 * into setMaterialData, setMoreMaterialData and setMaterialContentSize with server responses.
 * Paging state (mPageId, mTotal, mPageSize) is shared between those callbacks and the
 * pull-to-refresh and load-more listeners. Uploading goes through a permission check, a choice
 * dialog, then either the camera or a gallery picker, and finally hands a path list to
 * UploadMaterialActivity. Deleting collects the ids of checked rows into a comma-separated string,
 * confirms with a dialog, then asks the controller to delete them.
 */
package com.midanor.dtmaterials.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.DataCleanUtil;
import com.midanor.dtbase.utils.QDGlideEngine;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MaterialContentInfo;
import com.midanor.dtdataengine.bean.MaterialListInfo;
import com.midanor.dtmaterials.R;
import com.midanor.dtmaterials.adapter.MaterialListAdapter;
import com.midanor.dtmaterials.adapter.ScreenshotAdapter;
import com.midanor.dtmaterials.controller.MaterialController;
import com.midanor.dtmaterials.dialog.ChooseImgDialog;
import com.midanor.dtmaterials.dialog.DeleteSelectedDialog;
import com.midanor.dtmaterials.dialog.MaterialNotifyAlterDialog;
import com.midanor.dtmaterials.view.NumberProgressBar;
import com.hanweb.android.weexlib.HanwebWeex;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

/**
 * Registered as the listener for its own views, both dialogs and the list adapter, so all user
 * actions funnel through the override methods below.
 */
public class MaterialsActivity extends BaseActivity implements View.OnClickListener, ScreenshotAdapter.OnClickListener, ChooseImgDialog.OnChooseImgItemClick, MaterialListAdapter.OnCollectionClick, MaterialListAdapter.OnItemClick, DeleteSelectedDialog.OnChooseDeleteItemClick {
    /**
     * Request codes used to tell apart results in onActivityResult and the permission callbacks;
     * they only need to be distinct from each other.
     */
    private static final int REQUEST_CODE_CHOOSE = 1100;
    private static final int REQUEST_CAMERA = 1101;
    private static final int PERMISSION_REQ_CODE = 1102;
    private static final int REQUEST_TURN_UPLOAD = 1103;


    private MaterialController mMaterialController;
    private MaterialListAdapter mMaterialListAdapter;

    private ImageView mIvBack;

    private LinearLayout mLlRight;
    private ImageView mIvSort;
    private ImageView mIvSelect;
    private TextView mTvDeleteCancel;

    private TextView mTvContentSize;
    private NumberProgressBar mNpbMaterialContent;

    private SmartRefreshLayout mPtrRefreshMaterialList;
    private RecyclerView mRvMaterialListView;

    private LinearLayout mLlEmpty;

    private LinearLayout mLlUploadMaterial;
    private LinearLayout mLlDeleteMaterial;

    private String mContentTotalSize;
    private String mContentUsedSize;
    /**
     * Holds the rows currently shown; setMaterialData replaces it with the response list and
     * setMoreMaterialData appends to it, and onItemClick and deleteSelected index into it, so it
     * must stay the same list the adapter was given.
     */
    private List<MaterialListInfo.DataBean.ListBean> mData = new ArrayList<>();

    /**
     * Next page to request on load-more; set to 2 after a first page that has more behind it and
     * incremented after each appended page.
     */
    private int mPageId = 1;
    private int mPageSize = 10;
    private int mTotal;

    /**
     * Upper bound for the gallery picker, set by addScreenshot before the permission request
     * starts.
     */
    private int mMaxSelectable;
    private int mOrderType = 0;// 0 创建时间  1,大小

    /**
     * Path list for the upload screen that always ends with an empty-string placeholder; it starts
     * as [""] and each result removes the placeholder, adds new paths, then re-appends it.
     */
    private ArrayList<String> mPaths = new ArrayList<>();
    /**
     * Absolute path of the file the camera was told to write, remembered so onActivityResult can
     * add it after the capture app returns.
     */
    private String mPhotoPath;
    private RelativeLayout mRlAuthNotify;
    private ChooseImgDialog mChooseImgDialog;
    private ImageView mIvMaterialNotify;
    /**
     * True only between onStart and onStop, used to avoid showing the notice dialog while the
     * screen is not visible.
     */
    private boolean isActivityExist;
    private DeleteSelectedDialog mDeleteSelectedDialog;
    /**
     * Comma-separated ids built by deleteSelected and consumed later by chooseDeleteItemClick once
     * the user confirms.
     */
    private String delete;


    @Override
    protected int initLayout() {
        return R.layout.dtmaterials_activity_materials;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mLlRight = findViewById(R.id.ll_right);
        mIvSort = findViewById(R.id.iv_sort);
        mIvSelect = findViewById(R.id.iv_select_all);
        mTvDeleteCancel = findViewById(R.id.tv_select_cancel);
        mTvContentSize = findViewById(R.id.tv_user_content_size);
        mIvMaterialNotify = findViewById(R.id.iv_material_notify);
        mNpbMaterialContent = findViewById(R.id.pb_material_content);
        mRlAuthNotify = findViewById(R.id.rl_auth_notify);
        mPtrRefreshMaterialList = findViewById(R.id.ptr_material_view);
        mRvMaterialListView = findViewById(R.id.rv_material_list_view);
        mLlEmpty = findViewById(R.id.ll_empty);
        mLlUploadMaterial = findViewById(R.id.ll_upload_material);
        mLlDeleteMaterial = findViewById(R.id.ll_delete_material);

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // initListener dereferences the controller's peers, the dialogs and the adapter, so all of
        // them have to be created here first.
        mMaterialController = new MaterialController(this);
        mChooseImgDialog = new ChooseImgDialog();
        mDeleteSelectedDialog = new DeleteSelectedDialog();
        // Seeds the trailing placeholder that onActivityResult relies on removing with
        // mPaths.size() - 1.
        mPaths.add("");
        initAuthNotify();
        initPrt();

        initAdapter();
    }


    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvSort.setOnClickListener(this);
        mIvSelect.setOnClickListener(this);
        mIvMaterialNotify.setOnClickListener(this);
        mRlAuthNotify.setOnClickListener(this);
        mLlUploadMaterial.setOnClickListener(this);
        mLlDeleteMaterial.setOnClickListener(this);
        mChooseImgDialog.setOnChooseImgItemClick(this);
        mDeleteSelectedDialog.setOnChooseDeleteItemClick(this);
        mMaterialListAdapter.setOnCollectionClick(this);
        mMaterialListAdapter.setOnItemClick(this);
        mTvDeleteCancel.setOnClickListener(this);
    }

    private void initAuthNotify() {
        // The banner is shown only when the stored "auth_level" equals "2"; a missing value
        // defaults to the empty string and hides it.
        String auth_level = SharedPreferencesUtil.getString("auth_level", "");
        if ("2".equals(auth_level)) {
            mRlAuthNotify.setVisibility(View.VISIBLE);
        } else {
            mRlAuthNotify.setVisibility(View.GONE);
        }
    }


    private void initPrt() {
        mPtrRefreshMaterialList.setEnableOverScrollBounce(false);//是否开启越界回弹功能
        // Load-more starts off and is switched on by setMaterialData only when the server total
        // exceeds one page.
        mPtrRefreshMaterialList.setEnableLoadMore(false);
        mPtrRefreshMaterialList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh reloads from the first page and also re-reads the storage
                // usage; the spinner is closed after a fixed 2000 ms delay rather than when the
                // response arrives.
                mPageId = 1;
                if (mMaterialController != null) {
                    mMaterialController.getMaterialContentSize();
                    mMaterialController.getMaterialList(mOrderType, mPageId, 10, false);
                }
                mPtrRefreshMaterialList.finishRefresh(2000);
            }
        });

            mPtrRefreshMaterialList.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    if (mMaterialController != null) {
                        // Requests page mPageId; the counter advances only in setMoreMaterialData
                        // once that page has been appended.
                        mMaterialController.getMoreMaterialList(mOrderType, mPageId, mPageSize);
                    }
                    mPtrRefreshMaterialList.finishLoadMore(2000);
                }
            });
    }

    private void initAdapter() {
        mMaterialListAdapter = new MaterialListAdapter(this);
        mRvMaterialListView.setLayoutManager(new LinearLayoutManager(this));
        mRvMaterialListView.setAdapter(mMaterialListAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();

        } else if (id == R.id.iv_sort) {
            showSortPopView(mIvSort);

        } else if (id == R.id.iv_select_all) {
            // Enters selection mode: the adapter shows its selection state, the cancel text
            // replaces the right-hand icons and the delete bar replaces the upload bar; the
            // tv_select_cancel branch below undoes exactly these four changes.
            if (mMaterialListAdapter != null) {
                mMaterialListAdapter.setShowSelect(true);
                mMaterialListAdapter.notifyDataSetChanged();
            }
            mTvDeleteCancel.setVisibility(View.VISIBLE);
            mLlRight.setVisibility(View.GONE);
            mLlDeleteMaterial.setVisibility(View.VISIBLE);
            mLlUploadMaterial.setVisibility(View.GONE);

        } else if (id == R.id.rl_auth_notify) {
            HanwebWeex.intentUserInfo(MaterialsActivity.this);

        } else if (id == R.id.iv_material_notify) {
            if (isActivityExist) {
                showMaterialNotifyDialog();
            }

        } else if (id == R.id.ll_upload_material) {
            turnToNextActivity(MaterialCategoryActivity.class);

        } else if (id == R.id.ll_delete_material) {
            deleteSelected();
        } else if (id == R.id.tv_select_cancel) {
            if (mMaterialListAdapter != null) {
                mMaterialListAdapter.setShowSelect(false);
                mMaterialListAdapter.notifyDataSetChanged();
            }
            mTvDeleteCancel.setVisibility(View.GONE);
            mLlRight.setVisibility(View.VISIBLE);
            mLlDeleteMaterial.setVisibility(View.GONE);
            mLlUploadMaterial.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen becomes visible, so returning from upload or detail screens
        // reloads the storage figure and the first page with the current sort order; a logged-out
        // user is sent back by finishing.
        if (Tools.isLogin()) {
            if (null != mMaterialController) {
                mMaterialController.getMaterialContentSize();
                mMaterialController.getMaterialList(mOrderType, 1, 10, false);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop to bracket the visible lifetime checked before showing the notice
        // dialog.
        isActivityExist = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isActivityExist = false;
    }

    private void showMaterialNotifyDialog() {
        MaterialNotifyAlterDialog message = new MaterialNotifyAlterDialog(MaterialsActivity.this);
        message.show();
    }

    private void showSortPopView(View v) {
        View popupWindowView = View.inflate(MaterialsActivity.this, R.layout.dtmaterial_popup_sort, null);
        // The content view is measured with unspecified specs so its natural size can be used as
        // the popup's width and height.
        popupWindowView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        TextView tv_sort_by_time = popupWindowView.findViewById(R.id.tv_sort_by_time);
        TextView tv_sort_by_size = popupWindowView.findViewById(R.id.tv_sort_by_size);

        final PopupWindow popupWindow = new PopupWindow(popupWindowView, popupWindowView.getMeasuredWidth(), popupWindowView.getMeasuredHeight());
        popupWindow.setFocusable(true);
        // A non-null background together with focusable and outside-touchable lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));//对话框背景完全透明
        popupWindow.setOutsideTouchable(true);

        tv_sort_by_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a sort stores the order for later refreshes and immediately reloads
                // page 1 with it.
                mOrderType = 0;
                if (mMaterialController != null) {
                    mMaterialController.getMaterialList(0, 1, 10, true);
                }

                popupWindow.dismiss();
            }
        });

        tv_sort_by_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOrderType = 1;
                if (mMaterialController != null) {
                    mMaterialController.getMaterialList(1, 1, 10, true);
                }
                popupWindow.dismiss();
            }

        });

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        popupWindow.getContentView().measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The x offset right-aligns the popup to the anchor with a 12 px inset: for a popup 300 px
        // wide and an anchor 60 px wide the offset is -(300 - 60 + 12) = -252, so the popup's
        // right edge lands 12 px left of the anchor's right edge.
        popupWindow.showAsDropDown(v, -(popupWindow.getContentView().getMeasuredWidth() - v.getMeasuredWidth() + 12), 0);
    }

    /**
     * Swaps the list for the empty-state layout; setMaterialData reverses this when a non-empty
     * page arrives.
     */
    public void showEmpty() {
        mLlEmpty.setVisibility(View.VISIBLE);
        mPtrRefreshMaterialList.setVisibility(View.GONE);
    }

    /**
     * Fills the usage text and progress bar from the response, or falls back to the zeroed view
     * when the response or its data is null.
     */
    public void setMaterialContentSize(MaterialContentInfo data) {
        double total_size;
        double used_size;
        if (null != data && null != data.getData()) {
            total_size = data.getData().getTotalSize();
            used_size = data.getData().getUsedSize();
            mContentTotalSize = DataCleanUtil.getMFormatSize(0, total_size);
            mContentUsedSize = DataCleanUtil.getMFormatSize(2, used_size);
            // Progress is the used share as a truncated percentage: 30 used of 120 total gives
            // (int)(0.25 * 100) = 25.
            int progress = (int) (used_size / total_size * 100);
            Log.e("material", "the progress is:" + progress);
            mTvContentSize.setText("存储容量：" + mContentUsedSize + "/" + mContentTotalSize);
            mNpbMaterialContent.setProgress(progress);
        } else {
            showErrorSizeView();
        }

    }

    /**
     * Fallback shown when usage could not be read: zero used, with the capacity text picked by
     * whether the stored "auth_level" equals "2".
     */
    public void showErrorSizeView() {
        String auth_level = SharedPreferencesUtil.getString("auth_level", "");
        if ("2".equals(auth_level)) {
            mTvContentSize.setText("存储容量：0M/60M");
        } else {
            mTvContentSize.setText("存储容量：0M/120M");
        }

        mNpbMaterialContent.setProgress(0);
    }

    /**
     * Handles a first-page response: the old rows are cleared first, and a null response, null
     * data or empty list all end in the empty state.
     */
    public void setMaterialData(MaterialListInfo data) {
        mData.clear();
        if (null != data && null != data.getData()) {
            if (data.getData().getList().size() > 0) {
                mLlEmpty.setVisibility(View.GONE);
                mPtrRefreshMaterialList.setVisibility(View.VISIBLE);
                mTotal = data.getData().getTotal();
                // With total 25 and page size 10 load-more is enabled and the next page is 2; with
                // total 10 or less load-more is turned off and mPageId is left unchanged.
                if (mTotal > mPageSize) {
                    mPageId = 2;
                    mPtrRefreshMaterialList.setEnableLoadMore(true);
                } else {
                    mPtrRefreshMaterialList.setEnableLoadMore(false);
                }

                // mData is switched to the response's list and handed to the adapter, so later
                // appends in setMoreMaterialData go into the same list the adapter shows.
                mData = data.getData().getList();
                mMaterialListAdapter.setData(mData);

                mMaterialListAdapter.notifyDataSetChanged();
            } else {
                showEmpty();
            }

        } else {
            showEmpty();
        }
    }

    /**
     * Appends a load-more page while fewer rows are held than the server total, then advances the
     * page counter; with total 25 and 10 per page this fetches pages 2 and 3 and leaves mPageId at
     * 4. A null response changes nothing.
     */
    public void setMoreMaterialData(MaterialListInfo data) {
        if (null != data && null != data.getData()) {
            if (mData.size() < mTotal) {
                mData.addAll(data.getData().getList());
                mMaterialListAdapter.setData(mData);
                mPageId++;
            } else {
                Tools.showToast("没有更多了");
            }
        }
    }

    /**
     * Entry point of the upload flow from the screenshot adapter: stores the selection limit, then
     * asks for storage and camera permission before any chooser is shown.
     */
    @Override
    public void addScreenshot(int max) {
        mMaxSelectable = max;
        checkPhotoPermission();
    }

    private void checkPhotoPermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQ_CODE)
                .permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .send();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the system result to the permission library, which then calls the method
        // annotated with the matching request code, getCameraYes or getCameraNo.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionYes(PERMISSION_REQ_CODE)
    private void getCameraYes(List<String> grantResults) {
        showBottomDialog();
    }

    /**
     * On denial, a non-cancelable dialog offers to open this app's system settings page; the
     * negative button only closes it.
     */
    @PermissionNo(PERMISSION_REQ_CODE)
    private void getCameraNo(List<String> grantResults) {
        new AlertDialog.Builder(this).setTitle("友好提醒")
                .setMessage(getString(R.string.no_storage_permission)).setPositiveButton("去设置", (dialog, which) -> {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
        }).setNegativeButton("取消", (dialog, which) -> {

        }).setCancelable(false).show();
    }

    private void showBottomDialog() {
        mChooseImgDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * The choice dialog tags its items: tag 0 takes a new photo with the camera, tag 1 opens the
     * gallery picker; any other tag does nothing.
     */
    @Override
    public void chooseImgItemClick(View view) {
        int tag = (int) view.getTag();
        if (tag == 0) {
            imageCapture();
        } else if (tag == 1) {
            selectScreenshot(mMaxSelectable);
        }
    }

    /**
     * Launches the camera to write a new file in external storage named by the current time in
     * milliseconds plus ".jpg"; when storage is not mounted it shows a toast and returns without
     * launching.
     */
    private void imageCapture() {

        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");

        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            File dir = new File(Environment.getExternalStorageDirectory(), new Date().getTime() + ".jpg");
            mPhotoPath = dir.getAbsolutePath();
            Uri uri = Uri.fromFile(dir);
            if (Build.VERSION.SDK_INT < 24) {
                //普通的方式
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            } else {
                //兼容android 7.0及以上版本
                Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName()  + ".myprovider",
                        dir);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
            }
        } else {
            Tools.showToast("SD卡不可用");
            return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Opens the multi-select image picker limited to maxSelectable images, with its own in-picker
     * camera option; results come back under REQUEST_CODE_CHOOSE.
     */
    private void selectScreenshot(int maxSelectable) {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(maxSelectable)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.midanor.qdgovernment.myprovider"))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(new QDGlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker result: the placeholder is dropped, the chosen paths added, the placeholder
        // re-appended, e.g. [""] with two picks becomes [a, b, ""], and the list is sent to the
        // upload screen.
        if (requestCode == REQUEST_CODE_CHOOSE && resultCode == RESULT_OK) {
            mPaths.remove(mPaths.size() - 1);
            mPaths.addAll(Matisse.obtainPathResult(data));
            mPaths.add("");
            Intent intent = new Intent(this, UploadMaterialActivity.class);
            intent.putStringArrayListExtra("paths", mPaths);
            startActivityForResult(intent, REQUEST_TURN_UPLOAD);
        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            mPaths.remove(mPaths.size() - 1);
            mPaths.add(mPhotoPath);
            mPaths.add("");
            Intent intent = new Intent(this, UploadMaterialActivity.class);
            intent.putStringArrayListExtra("paths", mPaths);
            startActivityForResult(intent, REQUEST_TURN_UPLOAD);
        } else if (requestCode == REQUEST_TURN_UPLOAD) {
            if (null != mPaths) {
                mPaths.clear();
                mPaths.add("");
            }
        }
    }

    /**
     * Asks the controller to delete the single material whose id is carried in the clicked view's
     * tag.
     */
    @Override
    public void onCollectionCLick(View view) {
        if (null != mMaterialController) {
            mMaterialController.deleteMaterial(view.getTag() + "");
        }

    }

    /**
     * position indexes mData directly, which matches the adapter because both hold the same list;
     * the tapped row's name, url, id and category id are passed to the detail screen.
     */
    @Override
    public void onItemClick(View view, int position) {
        String url = mData.get(position).getUrl();
        String name = mData.get(position).getName();
        int id = mData.get(position).getId();
        int categoryId = mData.get(position).getCategoryId();
        Intent intent = new Intent(this, MaterialDetailActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("categoryId", categoryId);
        startActivity(intent);
    }

    /**
     * Leaves selection mode and reloads page 1 with the current sort order plus the storage usage.
     */
    public void refresh() {
        change2DefaultState();
        if (null != mMaterialController) {
            mPageId = 1;
            mMaterialController.getMaterialList(mOrderType, mPageId, mPageSize, false);
            mMaterialController.getMaterialContentSize();
        }
    }

    private void change2DefaultState() {
        if (mMaterialListAdapter != null) {
            mMaterialListAdapter.setShowSelect(false);
            mMaterialListAdapter.notifyDataSetChanged();
        }
        mTvDeleteCancel.setVisibility(View.GONE);
        mLlRight.setVisibility(View.VISIBLE);
        mLlDeleteMaterial.setVisibility(View.GONE);
        mLlUploadMaterial.setVisibility(View.VISIBLE);
    }

    /**
     * Collects ids of rows whose status is 1 into a string with a trailing comma, e.g. rows 5 and
     * 9 give "5,9,"; with none checked it shows a toast instead of the confirmation dialog.
     */
    private void deleteSelected() {

        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mData.size(); i++) {
            int status = mData.get(i).getStatus();
            if (1 == status) {
                stringBuilder.append(mData.get(i).getId() + ",");
            }
        }
        delete = stringBuilder.toString();


        if (Tools.isEmpty(delete)) {
            Tools.showToast("请选择需要删除的内容");
        } else {
            showDeleteDialog();
        }
    }


    private void showDeleteDialog() {
        mDeleteSelectedDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Only tag 0 confirms the deletion; the id string stored by deleteSelected is sent, and a
     * fresh controller is built if the field is null.
     */
    @Override
    public void chooseDeleteItemClick(View view) {
        int tag = (int) view.getTag();
        if (tag == 0) {
            if (null != mMaterialController) {
                mMaterialController.deleteMaterial(delete);
            } else {
                new MaterialController(MaterialsActivity.this).deleteMaterial(delete);
            }
        }
    }
}
