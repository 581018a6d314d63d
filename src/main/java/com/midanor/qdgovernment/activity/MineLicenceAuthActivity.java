/*
 * Shows an entry screen with two rows: the first opens the application form and the second opens
 * the user's own authorizations. The mode arrives as a plain string under "pushType" and is turned
 * into the enum in initView. Both rows then forward that enum as a serializable extra under the
 * same key, which the next screens cast back.
 */
package com.midanor.qdgovernment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtdataengine.utils.MineBlockChain;
import com.midanor.qdgovernment.R;

public class MineLicenceAuthActivity extends BaseActivity {

    private TextView mTvContent;
    private TextView mTvContent1;
    private ImageView mIvAuth;
    private ImageView mIvAuth1;
    private LinearLayout mLlOne;
    private LinearLayout mLlTwo;
    private MineBlockChain.MineBlockChainType mType;


    @Override
    protected void findView() {
        initDefaultTitle();
        mTvContent = findViewById(R.id.tv_content);
        mTvContent1 = findViewById(R.id.tv_content1);
        mIvAuth = findViewById(R.id.iv_auth);
        mIvAuth1 = findViewById(R.id.iv_auth1);
        mLlOne = findViewById(R.id.ll_one);
        mLlTwo = findViewById(R.id.ll_two);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Only the string "data" selects data mode, and any other value means licences. A missing
        // extra makes getStringExtra return null, so the equals call throws.
        if ((getIntent().getStringExtra("pushType")).equals("data")) {
            mType = MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_DATA;
        } else {
            mType = MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_LICENCE;
        }
        Log.e("TAG", "initView: " + mType);

        if (mType == MineBlockChain.MineBlockChainType.MINE_BLOCK_CHAIN_LICENCE) {
            setTitle("证照授权");
            mTvContent.setText("证照申请");
            mTvContent1.setText("我的授权");
        } else {
            setTitle("信息授权");
            mTvContent.setText("信息申请");
            mTvContent1.setText("我的授权");
        }

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_mine_auth;
    }

    @Override
    protected void initListener() {
        // Inside the anonymous listeners, this would be the listener, so the activity is kept here
        // to build intents and start screens.
        MineLicenceAuthActivity self = this;
        mLlOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(self, MineLicenceApplyActivity.class);
                Bundle bundle = new Bundle();
                // mType is read at click time, after initView has set it.
                bundle.putSerializable("pushType", mType);
                intent.putExtras(bundle);
                self.startActivity(intent);
            }
        });

        mLlTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the user's own authorizations for the same mode.
                Intent intent = new Intent(self, MineLicenceMyAuthActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("pushType", mType);
                intent.putExtras(bundle);
                self.startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        super.finish();

    }
}
