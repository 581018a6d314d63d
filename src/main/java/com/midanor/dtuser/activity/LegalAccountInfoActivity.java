/*
 * Displays a logged-in user's legal-person record as a list of label/value rows. On every resume
 * it finishes if no one is logged in; otherwise it asks the controller (built with this activity
 * in initView) to fetch the record. The public initUserData takes a LegalPersonalInfo, copies its
 * fields into string fields and rebuilds the rows. The rows are CommonSettingInfo items drawn by
 * one CommonSettingViewBinder registered on a MultiTypeAdapter, and mItems is the single list the
 * adapter shows, cleared and refilled on each rebuild.
 */
package com.midanor.dtuser.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtuser.R;
import com.midanor.dtuser.controller.LegalPersonInfoController;
import com.midanor.dtview.bean.CommonSettingInfo;
import com.midanor.dtview.component.CommonSettingViewBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class LegalAccountInfoActivity extends BaseActivity {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvLegalAccountView;
    /**
     * Display strings for the rows. They keep their values between calls to initUserData, so a
     * null info or an unknown legal type leaves the previous text in place.
     */
    private String mLegalType;
    private String mCompanyName;
    private String mCreditCode;
    private String mRepreName;
    private String mIdCode;
    private String mLegalAuthTime;
    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Reused across rebuilds and handed to the adapter by reference.
     */
    private Items mItems = new Items();
    private LegalPersonInfoController mLegalPersonInfoController;
    private CommonSettingViewBinder mCommonSettingViewBinder;

    @Override
    protected int initLayout() {
        return R.layout.dtuser_activity_legal_account_info;
    }

    @Override
    protected void findView() {
        mIvBack = (ImageView) findViewById(R.id.iv_left);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mRvLegalAccountView = (RecyclerView) findViewById(R.id.rv_legal_account_view);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("法人详情");
        mLegalPersonInfoController = new LegalPersonInfoController(this);
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, so coming back to the screen refetches the record and rebuilds the
        // list.
        if (Tools.isLogin()) {
            if (mLegalPersonInfoController != null) {
                mLegalPersonInfoController.fetchLegalUserInfo(false);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initRecyclerView() {
        mMultiTypeAdapter = new MultiTypeAdapter();
        mCommonSettingViewBinder = new CommonSettingViewBinder();
        mCommonSettingViewBinder.setMarginLeft(10);
        mMultiTypeAdapter.register(CommonSettingInfo.class, mCommonSettingViewBinder);
        mRvLegalAccountView.setLayoutManager(new LinearLayoutManager(LegalAccountInfoActivity.this));
        // getChildAdapterPosition returns a position below getItemCount for every bound row, or -1
        // while a row is being removed, so the test always passes. As a result, each row, the last
        // one included, gets a 1dp bottom gap.
        mRvLegalAccountView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildAdapterPosition(view);
                if (pos < parent.getAdapter().getItemCount()) {
                    outRect.bottom = Tools.dp2px(1f);
                }
            }
        });
        mRvLegalAccountView.setAdapter(mMultiTypeAdapter);
    }

    /**
     * Maps the data into fields and rebuilds the rows. When info or its data is null, the rows are
     * rebuilt from whatever the fields already hold, which on a first call is null for each.
     */
    public void initUserData(LegalPersonalInfo info) {

        if (info != null && info.getData() != null) {
            // Codes 1 to 5 map to the five type labels; for example, 3 gives the
            // public-institution label. Any other code hits default and keeps the previous
            // mLegalType.
            switch (info.getData().getLegalType()) {
                case 1:
                    mLegalType = "企业法人";
                    break;
                case 2:
                    mLegalType = "机关法人";
                    break;
                case 3:
                    mLegalType = "事业单位法人";
                    break;
                case 4:
                    mLegalType = "社会团体法人";
                    break;
                case 5:
                    mLegalType = "其他";
                    break;
                default:
                    break;
            }

            // Null strings become "" so the value column is left blank rather than receiving null.
            mCompanyName = info.getData().getEnterpriseName() == null ? "" : info.getData().getEnterpriseName();
            mCreditCode = info.getData().getCreditCode() == null ? "" : info.getData().getCreditCode();
            mRepreName = info.getData().getLegalRepresentative() == null ? "" : info.getData().getLegalRepresentative();
            mIdCode = info.getData().getLegalIdCode() == null ? "" : info.getData().getLegalIdCode();
            // Only operators get a period, built as start + " 至 " + end. For non-operators it is
            // "", and initRecyclerViewData then leaves that row out.
            mLegalAuthTime = info.getData().isOperator() ? info.getData().getAuthStart() + " 至 " + info.getData().getAuthEnd() : "";

            initRecyclerViewData();
        }else {
            initRecyclerViewData();
        }
    }

    /**
     * Builds six rows sharing one style: labels at 16 in black_333, values at 14 in grey_666. The
     * first five are always added in fixed order, and the period row is added last only when
     * mLegalAuthTime is non-empty, giving 5 or 6 rows.
     */
    private void initRecyclerViewData() {

        CommonSettingInfo mLegalTypeCommonSettingInfo = new CommonSettingInfo();
        mLegalTypeCommonSettingInfo.setTvLeftColorId(R.color.black_333);
        mLegalTypeCommonSettingInfo.setTvLeftTextSize(16f);
        mLegalTypeCommonSettingInfo.setTvLeft("法人类型");
        mLegalTypeCommonSettingInfo.setTvRightColorId(R.color.grey_666);
        mLegalTypeCommonSettingInfo.setTvRightTextSize(14f);
        mLegalTypeCommonSettingInfo.setTvRight(mLegalType);

        CommonSettingInfo mCompanyNameCommonSettingInfo = new CommonSettingInfo();
        mCompanyNameCommonSettingInfo.setTvLeftColorId(R.color.black_333);
        mCompanyNameCommonSettingInfo.setTvLeftTextSize(16f);
        mCompanyNameCommonSettingInfo.setTvLeft("企业机构名称");
        mCompanyNameCommonSettingInfo.setTvRightColorId(R.color.grey_666);
        mCompanyNameCommonSettingInfo.setTvRightTextSize(14f);
        mCompanyNameCommonSettingInfo.setTvRight(mCompanyName);

        CommonSettingInfo mCreditCodeCommonSettingInfo = new CommonSettingInfo();
        mCreditCodeCommonSettingInfo.setTvLeftColorId(R.color.black_333);
        mCreditCodeCommonSettingInfo.setTvLeftTextSize(16f);
        mCreditCodeCommonSettingInfo.setTvLeft("统一社会信用代码");
        mCreditCodeCommonSettingInfo.setTvRightColorId(R.color.grey_666);
        mCreditCodeCommonSettingInfo.setTvRightTextSize(14f);
        mCreditCodeCommonSettingInfo.setTvRight(mCreditCode);

        CommonSettingInfo mRepreNameCommonSettingInfo = new CommonSettingInfo();
        mRepreNameCommonSettingInfo.setTvLeftColorId(R.color.black_333);
        mRepreNameCommonSettingInfo.setTvLeftTextSize(16f);
        mRepreNameCommonSettingInfo.setTvLeft("法定代表人");
        mRepreNameCommonSettingInfo.setTvRightColorId(R.color.grey_666);
        mRepreNameCommonSettingInfo.setTvRightTextSize(14f);
        mRepreNameCommonSettingInfo.setTvRight(mRepreName);

        CommonSettingInfo mIdCodeCommonSettingInfo = new CommonSettingInfo();
        mIdCodeCommonSettingInfo.setTvLeftColorId(R.color.black_333);
        mIdCodeCommonSettingInfo.setTvLeftTextSize(16f);
        mIdCodeCommonSettingInfo.setTvLeft("身份证号");
        mIdCodeCommonSettingInfo.setTvRightColorId(R.color.grey_666);
        mIdCodeCommonSettingInfo.setTvRightTextSize(14f);
        mIdCodeCommonSettingInfo.setTvRight(mIdCode);

        CommonSettingInfo mLegalAuthTimeCommonSettingInfo = new CommonSettingInfo();
        mLegalAuthTimeCommonSettingInfo.setTvLeftColorId(R.color.black_333);
        mLegalAuthTimeCommonSettingInfo.setTvLeftTextSize(16f);
        mLegalAuthTimeCommonSettingInfo.setTvLeft("授权期限");
        mLegalAuthTimeCommonSettingInfo.setTvRightColorId(R.color.grey_666);
        mLegalAuthTimeCommonSettingInfo.setTvRightTextSize(14f);
        mLegalAuthTimeCommonSettingInfo.setTvRight(mLegalAuthTime);

        // Clearing first keeps repeated fetches from stacking duplicate rows.
        mItems.clear();
        mItems.add(mLegalTypeCommonSettingInfo);
        mItems.add(mCompanyNameCommonSettingInfo);
        mItems.add(mCreditCodeCommonSettingInfo);
        mItems.add(mRepreNameCommonSettingInfo);
        mItems.add(mIdCodeCommonSettingInfo);
        if (!Tools.isEmpty(mLegalAuthTime)){
            mItems.add(mLegalAuthTimeCommonSettingInfo);
        }
        initPersonInfoData(mItems);
    }

    /**
     * Calls setItems with the same list object, then a full notify so every row rebinds. The null
     * check makes a call before initRecyclerView a no-op.
     */
    private void initPersonInfoData(Items items) {
        if (mMultiTypeAdapter != null) {
            mMultiTypeAdapter.setItems(items);
            mMultiTypeAdapter.notifyDataSetChanged();
        }
    }


}
