/*
 * Shows one material image full screen and lets the user rename it, move it to another category or
 * delete it. The image name, URL, id and category id come from the launching intent.
 * MaterialController carries out each change, and the results come back through
 * dismissChangeNameDialog and initCategoryNames. The top-right button opens a popup menu whose
 * three entries lead to the rename dialog, a category picker built from the loaded categories, or
 * an immediate delete request.
 */
package com.midanor.dtmaterials.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.dtbigkoo.pickerview.builder.OptionsPickerBuilder;
import com.dtbigkoo.pickerview.listener.OnOptionsSelectListener;
import com.dtbigkoo.pickerview.view.OptionsPickerView;
import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MaterialCategoryInfo;
import com.midanor.dtmaterials.R;
import com.midanor.dtmaterials.controller.MaterialController;
import com.midanor.dtmaterials.dialog.ChangeNameAlterDialog;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class MaterialDetailActivity extends BaseActivity implements View.OnClickListener,
        ChangeNameAlterDialog.OnConfirmClickListener {

    private ImageView mIvBack, mIvMore;
    private TextView mTvTitle;
    private PhotoView mIvMaterialDetail;
    private RequestManager mRequestManager;
    private String mImageUrl;
    private String mImageName;
    private int mImageId;
    private MaterialController mMaterialController;
    private ChangeNameAlterDialog mChangeNameAlterDialog;
    /**
     * Runs parallel to mCategoryIds: the name at index i belongs to the id at index i, so the
     * picker's selected index maps straight to an id.
     */
    private ArrayList<String> mCategoryNames = new ArrayList<String>();
    /**
     * Current category of the image; it defaults to 1 when the intent carries none and is
     * overwritten whenever the user picks a category.
     */
    private int mImageCategoryId;
    private ArrayList<Integer> mCategoryIds = new ArrayList<Integer>();
    private OptionsPickerView mCategoryPicker;

    @Override
    protected int initLayout() {
        return R.layout.dtmaterial_activity_material_detail;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mIvMore = (ImageView) findViewById(R.id.iv_right);
        mIvMaterialDetail = (PhotoView) findViewById(R.id.iv_material_detail_image);
    }

    @Override
    protected void initView(Bundle savedInstance) {
        // The Glide manager has to exist before getIntentData runs, because that method loads the
        // image through it.
        mRequestManager = Glide.with(this);
        mChangeNameAlterDialog = new ChangeNameAlterDialog(this);
        getIntentData();
        mMaterialController = new MaterialController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mIvMore.setOnClickListener(this);
        mChangeNameAlterDialog.setOnConfirmClickListener(this);
    }

    private void getIntentData() {
        if (getIntent() == null) {
            return;
        }

        mImageName = getIntent().getStringExtra("name");
        mImageUrl = getIntent().getStringExtra("url");
        // Falls back to -1 when the intent has no id.
        mImageId = getIntent().getIntExtra("id", -1);
        mImageCategoryId = getIntent().getIntExtra("categoryId", 1);
        mTvTitle.setText(mImageName);
        mRequestManager.load(mImageUrl).into(mIvMaterialDetail);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Category data is requested again on each resume, but initCategoryNames keeps only the
        // first non-empty set.
        if (mMaterialController != null) {
            mMaterialController.getMaterialCategories();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            finish();
        } else if (id == R.id.iv_right) {
            showSortPopView(mIvMore);
        }
    }

    private void showSortPopView(View anchorView) {
        //加载弹出框的布局
        View contentView = View.inflate(this, R.layout.dtmaterial_popup_more, null);
        //在显示前测量具体宽高
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //声明一个popupwindow
        TextView changeName = contentView.findViewById(R.id.tv_detail_change_name);
        TextView changeCategory = contentView.findViewById(R.id.tv_detail_change_category);
        TextView delete = contentView.findViewById(R.id.tv_detail_delete);
        // The popup is sized to the width and height measured by the measure call above.
        final PopupWindow popWindow = new PopupWindow(contentView, contentView.getMeasuredWidth(),
                contentView.getMeasuredHeight());
        // Focusable, with a transparent background and outside touches enabled, so a tap outside
        // the popup or the back key dismisses it.
        popWindow.setFocusable(true);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        popWindow.setBackgroundDrawable(colorDrawable);
        popWindow.setOutsideTouchable(true);

        changeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each rename starts with a new EditText and cleared input, so text from an
                // earlier attempt does not carry over.
                mChangeNameAlterDialog.setView(new EditText(MaterialDetailActivity.this));
                mChangeNameAlterDialog.clearEditText();
                mChangeNameAlterDialog.show();
                popWindow.dismiss();
            }
        });

        changeCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPickerView();
                popWindow.dismiss();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The delete request is sent at once with the image id as a string, without a
                // confirmation step.
                mMaterialController.deleteMaterial(mImageId + "");
                popWindow.dismiss();
            }
        });
        //获取 view 在屏幕上的位置
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        popWindow.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //获取 xoff yoff
        //用于移动到指定位置，通过x、y调整
        //计算xoff ： popwindow宽度-anchorview宽度 = 弹框与anchorview左侧差距
        int xoff = -(popWindow.getContentView().getMeasuredWidth() - anchorView.getMeasuredWidth() + 12);

        // xoff moves the popup left by its width minus the anchor's width plus 12 pixels, bringing
        // its right edge near the anchor's right edge. For example, a 300 px popup on a 48 px
        // anchor gives -(300 - 48 + 12) = -264.
        popWindow.showAsDropDown(anchorView, xoff, 0);//显示的view 显示的位置x，y
    }

    @Override
    public void OnConfirmClick(View v) {
        String inputName = mChangeNameAlterDialog.getInputName();
        if (Tools.isEmpty(inputName)) {
            Tools.showToast("请输入文件名");
        } else {
            if (inputName.length() > 15) {
                Tools.showToast("您输入的文件名过长");
            } else {
                if (mMaterialController != null) {
                    mMaterialController.changeName(mImageId, inputName);
                }
            }
        }
    }

    /**
     * Closes the rename dialog if it is still showing and puts the given name in the title bar.
     */
    public void dismissChangeNameDialog(String name) {
        if (mChangeNameAlterDialog != null && mChangeNameAlterDialog.isShowing()) {
            mChangeNameAlterDialog.dismiss();
        }
        if (mTvTitle != null) {
            mTvTitle.setText(name);
        }
    }

    public void initCategoryNames(MaterialCategoryInfo materialCategoryInfo) {
        if (materialCategoryInfo == null || materialCategoryInfo.getData() == null) {
            return;
        }

        // Fills the lists only once; while names are already present, later results, such as those
        // requested on each resume, are ignored.
        if (mCategoryNames.size() > 0) {
            return;
        }

        mCategoryNames.clear();
        mCategoryIds.clear();

        for (int i = 0; i < materialCategoryInfo.getData().size(); i++) {
            mCategoryIds.add(materialCategoryInfo.getData().get(i).getId());
            mCategoryNames.add(materialCategoryInfo.getData().get(i).getName());
        }
    }

    /**
     * A new picker is built on each call. When no categories have been loaded yet, the method
     * returns before showing anything, so the tap has no visible effect.
     */
    private void showPickerView() {// 弹出条件选择器
        mCategoryPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is the index of the chosen row, which is mapped to an id through the
                // parallel mCategoryIds list.
                if (options1 >= 0 && mCategoryNames.size() > 0) {
                    mImageCategoryId = mCategoryIds.get(options1);
                }
                if (mMaterialController != null) {
                    mMaterialController.changeCategory(mImageId, mImageCategoryId);
                }
            }
        }).setTitleText("").setDividerColor(getResources().getColor(R.color.grey_f2))
                .setTextColorCenter(getResources().getColor(R.color.app_main_color3))
                .setCancelColor(getResources().getColor(R.color.grey_a2))
                .setContentTextSize(14)
                .setSubmitColor(getResources().getColor(R.color.app_main_color3))
                .setSubCalSize(14)
                .setLineSpacingMultiplier(3.0f)
                .setOutSideCancelable(false)
                .build();
        //添加数据源
        if (mCategoryNames.isEmpty()) {
            return;
        }
        mCategoryPicker.setPicker(mCategoryNames);
        mCategoryPicker.show();
    }
}
