/*
 * Custom bottom bar: a LinearLayout that inflates its own layout holding four radio buttons, plus
 * a center block with an image and a text view. Construction only inflates and looks up the child
 * views. Callers must then supply four labels, four checked and four unchecked top drawables, the
 * color ids and the center drawable through the setters, and call initView. initView applies the
 * unchecked look to every button and to the center text. changeCheckStatus swaps one button
 * between its checked and unchecked drawable and color.
 */
package com.midanor.dtview.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.midanor.dtview.R;

public class BottomNavigation extends LinearLayout {

    private OnClickPositionListener mOnClickPositionListener;
    private OnClickCenterListener mOnClickCenterListener;
    private Context mContext;
    private int mCheckedColorResId;
    private int mUncheckedColorResId;
    /**
     * Indexed by button position 0 to 3, matching mRb0 to mRb3; the checked and unchecked arrays
     * must line up index by index.
     */
    private int[] mRbCheckedTopDrawableResIdList;
    private int[] mRbUncheckedTopDrawableResIdList;
    private int mTvTopDrawableResId;
    private String[] mStrings;
    private RadioButton mRb0, mRb1, mRb2, mRb3;
    private TextView mTv;
    private RadioGroup mRadioGroup;
    @SuppressWarnings("unused")
    private int mPosition;

    private ImageView mIvConterImage;

    private LinearLayout mLlCenter;

    public BottomNavigation(Context context) {
        this(context, null);
    }

    public BottomNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors funnel here, so the child views exist right after construction,
        // before any data is set.
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing true attaches the inflated views as children of this LinearLayout, so
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.dtview_bottom_navigation, this, true);
        findView();
    }

    private void findView() {
        mLlCenter = findViewById(R.id.ll_main_center);
        mIvConterImage = findViewById(R.id.iv_center_top_image);
        mTv = findViewById(R.id.tv);
        mRadioGroup = findViewById(R.id.rg);
        mRb0 = findViewById(R.id.rb_0);
        mRb1 = findViewById(R.id.rb_1);
        mRb2 = findViewById(R.id.rb_2);
        mRb3 = findViewById(R.id.rb_3);
    }

    public void initView() {
        // Nothing is applied unless all three arrays are present with exactly four entries; for
        // example, three labels make initView return without touching any view.
        if (!isDataOK()) {
            return;
        }
        initTextView();
        initRadioButton();
        initListener();
    }

    /**
     * 设置文本相关的颜色以及top icon
     */
    private void initTextView() {
        // A color or drawable id that can't be resolved throws Resources.NotFoundException; the
        // exception is printed and the rest of this block is skipped.
        try {
            mTv.setTextColor(ContextCompat.getColor(mContext, mUncheckedColorResId));
            mIvConterImage.setImageResource(mTvTopDrawableResId);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置RadioButton相关的文本颜色
     */
    private void initRadioButton() {
        // All four buttons share one try block, so if the color lookup fails on mRb1, its drawable
        // and buttons 2 and 3 are left unset.
        try {
            mRb0.setText(mStrings[0]);
            mRb0.setTextColor(ContextCompat.getColor(mContext, mUncheckedColorResId));
            mRb0.setCompoundDrawablesWithIntrinsicBounds(0, mRbUncheckedTopDrawableResIdList[0], 0, 0);

            mRb1.setText(mStrings[1]);
            mRb1.setTextColor(ContextCompat.getColor(mContext, mUncheckedColorResId));
            mRb1.setCompoundDrawablesWithIntrinsicBounds(0, mRbUncheckedTopDrawableResIdList[1], 0, 0);

            mRb2.setText(mStrings[2]);
            mRb2.setTextColor(ContextCompat.getColor(mContext, mUncheckedColorResId));
            mRb2.setCompoundDrawablesWithIntrinsicBounds(0, mRbUncheckedTopDrawableResIdList[2], 0, 0);

            mRb3.setText(mStrings[3]);
            mRb3.setTextColor(ContextCompat.getColor(mContext, mUncheckedColorResId));
            mRb3.setCompoundDrawablesWithIntrinsicBounds(0, mRbUncheckedTopDrawableResIdList[3], 0, 0);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置RadioButton的相关状态
     */
    private void changeCheckStatus(RadioButton radioButton, int position) {
        try {
            // position selects the entry in both drawable arrays, so it must be 0 to 3, and
            // isChecked decides which array and which color id apply; for example, a checked
            // button at position 2 gets mRbCheckedTopDrawableResIdList[2] and mCheckedColorResId.
            radioButton.setCompoundDrawablesWithIntrinsicBounds(0, radioButton.isChecked() ? mRbCheckedTopDrawableResIdList[position] :
                    mRbUncheckedTopDrawableResIdList[position], 0, 0);
            radioButton.setTextColor(ContextCompat.getColor(mContext, radioButton.isChecked() ? mCheckedColorResId : mUncheckedColorResId));
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判斷资源是否为空
     */
    private boolean isDataOK() {
        // Only the arrays are checked here; the color ids and the center drawable are not.
        boolean status0 = mRbCheckedTopDrawableResIdList != null && mRbCheckedTopDrawableResIdList.length == 4;
        boolean status1 = mRbUncheckedTopDrawableResIdList != null && mRbUncheckedTopDrawableResIdList.length == 4;
        boolean status2 = mStrings != null && mStrings.length == 4;
        return status0 && status1 && status2;
    }

    /**
     * 显示或者隐藏Tv details
     */
    public void showQuickAccess(boolean bool) {
        // GONE removes the text from the layout rather than only hiding it.
        mTv.setVisibility(bool ? VISIBLE : GONE);
    }

    public void setText(String text) {
        mTv.setText(text);
    }

    /**
     * These setters only store values; they take effect on the next initView call.
     */
    public void setStrings(String[] strings) {
        this.mStrings = strings;
    }

    public void setCheckedColorResId(int checkedColorResId) {
        this.mCheckedColorResId = checkedColorResId;
    }

    public void setUncheckedColorResId(int uncheckedColorResId) {
        this.mUncheckedColorResId = uncheckedColorResId;
    }

    public void setTvTopDrawableResId(int tvTopDrawableResId) {
        this.mTvTopDrawableResId = tvTopDrawableResId;
    }

    public void setRbCheckedTopDrawableResIdList(int[] rbCheckedTopDrawableResIdList) {
        this.mRbCheckedTopDrawableResIdList = rbCheckedTopDrawableResIdList;
    }

    public void setRbUncheckedTopDrawableResIdList(int[] rbUncheckedTopDrawableResIdList) {
        this.mRbUncheckedTopDrawableResIdList = rbUncheckedTopDrawableResIdList;
    }

    public void setOnClickPositionListener(OnClickPositionListener onClickPositionListener) {
        this.mOnClickPositionListener = onClickPositionListener;
    }

    public void setOnClickCenterListener(OnClickCenterListener onClickCenterListener) {
        this.mOnClickCenterListener = onClickCenterListener;
    }

    private void initListener() {
    }

    /**
     * 点击Center的回调
     */
    public interface OnClickCenterListener {
        void onCLickCenter(View view);
    }

    /**
     * 点击选中RadioButton的回调
     */
    public interface OnClickPositionListener {
        void onCLickPosition(int position);
    }
}
