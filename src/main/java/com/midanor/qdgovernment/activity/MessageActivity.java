/*
 * Shows the user's message list with pull-to-refresh, or a login prompt when nobody is logged in.
 * On each resume and each refresh it reads the stored user type and calls fetchUserInfo or
 * fetchLegalUserInfo. It then checks the login state, switches between the list and the empty
 * panel, and asks MessageController for 10 messages. Results come back through initMessageData or
 * showEmptyView. Tapping a row marks that app's messages read and opens MessageDetailListActivity
 * for it.
 */
package com.midanor.qdgovernment.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.component.MessageCommonViewBinder;
import com.midanor.dtview.view.DividerListItemDecoration;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.controller.MessageController;
import com.hanweb.android.weexlib.HanwebWeex;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Description: 我的消息VIew
 */
public class MessageActivity extends BaseActivity implements View.OnClickListener, MessageCommonViewBinder.onMessageCommonClickListener {

    private ImageView mIvBack;
    private TextView mTvTitle;
    private SmartRefreshLayout mPtrMessageView;
    private RecyclerView mRvMessageView;
    private MultiTypeAdapter mMultiTypeAdapter;
    private MessageCommonViewBinder mMessageCommonViewBinder;
    private MessageController mMessageController;
    /**
     * Holds the Items last passed to initMessageData; row clicks index into it, so it must match
     * what the adapter is showing.
     */
    private Items mItems;
    /**
     * Read from the shared preference "user_type". A value of 1, which is also the default when
     * nothing is stored, selects fetchUserInfo; any other value selects fetchLegalUserInfo.
     */
    private int mUserType;
    /**
     * Page number that onResume requests, 10 messages per page; it starts at 1.
     */
    private int mPage = 1;
    private LinearLayout mLlEmpty;
    private TextView mTvTip;
    private TextView mTvLogin;


    @Override
    protected void findView() {
        mIvBack = findViewById(R.id.iv_left);
        mTvTitle = findViewById(R.id.tv_title);
        mPtrMessageView = findViewById(R.id.ptr_message_view);
        mRvMessageView = findViewById(R.id.rv_message_view);
        mLlEmpty = findViewById(R.id.ll_empty);
        mTvTip = findViewById(R.id.tv_tip);
        mTvLogin = findViewById(R.id.tv_login);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mTvTitle.setText("我的消息");
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.ic_mine_list_divider);
        mRvMessageView.addItemDecoration(new DividerListItemDecoration(this, DividerItemDecoration.VERTICAL, dividerDrawable));
        initPtr();
        initMessageView();
        mItems = new Items();
        // The controller is created last; onResume checks it for null before making any request.
        mMessageController = new MessageController(this);
    }

    @Override
    protected void initListener() {
        mIvBack.setOnClickListener(this);
        mTvLogin.setOnClickListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The null check skips every fetch if onResume runs before initView has created the
        // controller.
        if (mMessageController != null) {
            mUserType = SharedPreferencesUtil.getInt("user_type", 1);
            if (mUserType == 1) {
                mMessageController.fetchUserInfo();
            } else {
                mMessageController.fetchLegalUserInfo();
            }
            // When not logged in, the refresh layout and list are hidden and the empty panel shows
            // the login button without the tip. This way "not logged in" looks different from "no
            // messages".
            if (!Tools.isLogin()) {
                mPtrMessageView.setVisibility(View.GONE);
                mRvMessageView.setVisibility(View.GONE);
                mLlEmpty.setVisibility(View.VISIBLE);
                mTvLogin.setVisibility(View.VISIBLE);
                mTvTip.setVisibility(View.GONE);
            } else {
                mLlEmpty.setVisibility(View.GONE);
                mTvLogin.setVisibility(View.GONE);
                mPtrMessageView.setVisibility(View.VISIBLE);
                mRvMessageView.setVisibility(View.VISIBLE);
                // Requests page mPage with a page size of 10.
                mMessageController.fetchMessage(mPage, 10);
            }
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_login:
                // After the login flow returns, this activity resumes, so onResume reloads the
                // list with the new login state.
                HanwebWeex.intnetLogin(this);
                break;
            default:
                break;
        }
    }

    private void initPtr() {
        // The refresh handler repeats onResume's user-info and login checks, but it always asks
        // for page 1.
        mPtrMessageView.setEnableOverScrollBounce(true);
        mPtrMessageView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mUserType = SharedPreferencesUtil.getInt("user_type", 1);
                if (mUserType == 1) {
                    mMessageController.fetchUserInfo();
                } else {
                    mMessageController.fetchLegalUserInfo();
                }
                if (!Tools.isLogin()) {
                    mPtrMessageView.setVisibility(View.GONE);
                    mRvMessageView.setVisibility(View.GONE);
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mTvLogin.setVisibility(View.VISIBLE);
                    mTvTip.setVisibility(View.GONE);
                } else {
                    mLlEmpty.setVisibility(View.GONE);
                    mTvLogin.setVisibility(View.GONE);
                    mPtrMessageView.setVisibility(View.VISIBLE);
                    mRvMessageView.setVisibility(View.VISIBLE);
                    mMessageController.fetchMessage(1, 10);
                }

                // finishRefresh(2000) closes the refresh indicator after a 2000 ms delay, whether
                // or not the fetch has answered by then.
                mPtrMessageView.finishRefresh(2000);
            }
        });
    }

    /**
     * Builds a new MultiTypeAdapter with a single binder for DataBean rows, routes row clicks back
     * to onMessageCommonClick, and attaches the adapter to the RecyclerView. initMessageData calls
     * it again, so each non-empty result gets a fresh adapter.
     */
    private void initMessageView() {
        mMultiTypeAdapter = new MultiTypeAdapter();
        mMessageCommonViewBinder = new MessageCommonViewBinder();
        mMessageCommonViewBinder.setArrowImgRes(R.drawable.ic_common_setting_right);
        mMessageCommonViewBinder.setOnMessageCommonClickListener(this);
        mMessageCommonViewBinder.setNotificationImgRes(R.drawable.ic_message_unread);
        mMultiTypeAdapter.register(MessageInfo.DataBeanX.DataBean.class, mMessageCommonViewBinder);
        mRvMessageView.setLayoutManager(new LinearLayoutManager(this));
        mRvMessageView.setAdapter(mMultiTypeAdapter);
    }

    public void initMessageData(Items items) {
        mItems = items;
        // An empty result shows the empty panel with the tip and no login button, the same state
        // as showEmptyView.
        if (items.size() == 0) {
            mPtrMessageView.setVisibility(View.GONE);
            mRvMessageView.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
            mTvLogin.setVisibility(View.GONE);
            mTvTip.setVisibility(View.VISIBLE);
        } else {

            // The adapter is rebuilt before the new items are set, so the rows shown are exactly
            // the items stored in mItems.
            initMessageView();
            if (mMultiTypeAdapter != null) {
                mMultiTypeAdapter.setItems(items);
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Gives the same visibility state as an empty result: list hidden, tip shown, login button
     * hidden.
     */
    public void showEmptyView() {
        mPtrMessageView.setVisibility(View.GONE);
        mRvMessageView.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
        mTvLogin.setVisibility(View.GONE);
        mTvTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessageCommonClick(View view) {
        // isFastDoubleClick filters rapid repeat taps, so one tap cannot start two detail screens.
        if (!Tools.isFastDoubleClick()) {
            // The row view's tag is read as an Integer position into mItems; a null tag would
            // throw on unboxing.
            int position = (int) view.getTag();
            MessageInfo.DataBeanX.DataBean dataBean =
                    (MessageInfo.DataBeanX.DataBean) mItems.get(position);
            // Marks that app's messages read, then passes the same appId and the app name to the
            // detail screen as extras.
            mMessageController.readMessage(dataBean.getAppId());
            Intent intent = new Intent(this, MessageDetailListActivity.class);
            intent.putExtra("appId", dataBean.getAppId());
            intent.putExtra("title", dataBean.getAppName());
            startActivity(intent);
        }
    }
}
