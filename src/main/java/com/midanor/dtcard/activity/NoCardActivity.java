/*
 * Shows a placeholder card for a credential that is not yet linked, chosen by the cardSign extra.
 * initView first builds the RecyclerView with a MultiTypeAdapter that renders CardDetailInfo
 * through CardDetailViewBinder. It then reads the extra, which sets the title and fills mItems
 * with at most one dash-filled card before the list goes to the adapter. The back button only
 * finishes the page.
 */
package com.midanor.dtcard.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtcard.R;
import com.midanor.dtview.bean.CardDetailInfo;
import com.midanor.dtview.component.CardDetailViewBinder;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 *  未关联电子证照展示界面
 */

public class NoCardActivity extends BaseActivity {
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRvNoCard;
    private String mCardSign;

    private MultiTypeAdapter mMultiTypeAdapter;
    /**
     * Owned by this page; it is cleared and refilled on each initRecyclerViewData call, then
     * handed to the adapter.
     */
    private Items mItems = new Items();

    @Override
    protected int initLayout() {
        return R.layout.dtcard_activity_no_card;
    }

    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mRvNoCard = findViewById(R.id.rv_no_card);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Must run before getIntentData, because initPersonInfoData skips the refresh while the
        // adapter is still null.
        initRecyclerView();
        getIntentData();
    }

    /**
     * 获取传递的数据
     */
    private void getIntentData(){
        // Without extras the title keeps its layout text and the list stays empty.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }

        // The "" default also covers an extra mapped to null, so neither switch statement receives
        // a null string, which would throw.
        mCardSign = getIntent().getExtras().getString("cardSign", "");
        initTitle(mCardSign);
        initRecyclerViewData(mCardSign);
    }

    /**
     * 设置标题
     *
     * @param cardSign 标识
     */
    private void initTitle(String cardSign) {
        // Unknown or empty signs fall back to the ID-card title, so "" shows 电子身份证关联.
        switch (cardSign) {
            case "net":
                mTvTitle.setText("电子身份证关联");
                break;
            case "business":
                mTvTitle.setText("营业执照关联");
                break;
            case "proSocialCard":
                mTvTitle.setText("电子社保卡关联");
                break;
            default:
                mTvTitle.setText("电子身份证关联");
                break;
        }
    }

    /**
     * 初始化 RecyclerView
     */
    private void initRecyclerView() {
        mMultiTypeAdapter = new MultiTypeAdapter();
        CardDetailViewBinder cardDetailViewBinder = new CardDetailViewBinder();
        mMultiTypeAdapter.register(CardDetailInfo.class, cardDetailViewBinder);
        mRvNoCard.setLayoutManager(new LinearLayoutManager(this));
        mRvNoCard.setAdapter(mMultiTypeAdapter);
    }

    private void initRecyclerViewData(String cardSign) {
        // Both cards are built on every call, although at most one is added below; every field
        // shows a dash because nothing is linked.
        CardDetailInfo info1 = new CardDetailInfo();
        info1.setLlBgColorId(R.color.grey_f2);
        info1.setFrBgResId(R.drawable.dtcard_bg_card);
        info1.setIvCardResId(R.drawable.dtcard_ic_id_card);
        info1.setTvCardName("电子身份证");
        info1.setIvCardBottomResId(R.drawable.dtcard_ic_id_bottom);
        info1.setTvCardItemTop("姓名：-");
        info1.setTvCardItemMiddle("身份证号：-");
        // The ID card uses only two text rows, so its third row is hidden; the business licence
        // shows a third row for the credit code.
        info1.setTvCardItemBottomShow(false);

        CardDetailInfo info2 = new CardDetailInfo();
        info2.setLlBgColorId(R.color.grey_f2);
        info2.setFrBgResId(R.drawable.dtcard_bg_business_license);
        info2.setIvCardResId(R.drawable.dtcard_ic_business_license);
        info2.setTvCardName("营业执照");
        info2.setIvCardBottomResId(R.drawable.dtcard_ic_business_license_bottom);
        info2.setTvCardItemTop("企业名称：-");
        info2.setTvCardItemMiddle("法定代表人：-");
        info2.setTvCardItemBottomShow(true);
        info2.setTvCardItemBottom("社会统一信用代码：-");

        // Clearing first keeps repeated calls from stacking duplicate cards.
        mItems.clear();

        // Only net and business add a card. proSocialCard gets its own title in initTitle but an
        // empty list here, as does any other sign.
        switch (cardSign){
            case "net":
                mItems.add(info1);
                break;
            case "business":
                mItems.add(info2);
                break;
            default:
                break;
        }
        initPersonInfoData(mItems);
    }

    /**
     * 刷新列表数据
     *
     * @param items 对应的Items
     */
    private void initPersonInfoData(Items items){
        // Guards against calls made before initRecyclerView created the adapter; such calls leave
        // mItems filled but not shown.
        if(mMultiTypeAdapter != null){
            mMultiTypeAdapter.setItems(items);
            // A full refresh is used because the list can change from one card to none or to the
            // other card.
            mMultiTypeAdapter.notifyDataSetChanged();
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
}
