/*
 * Shows the signed-in user's messages in a pull-to-refresh list, or a shared empty panel offering
 * either a login link or a tip. updateView and the refresh listener both read the stored user type
 * to request personal or legal-person user info from MessageController, then branch on login
 * state, requesting messages only when logged in. The public methods initMessageData and
 * showEmptyView switch between the list and the tip panel. mItems is shared with the row click
 * handler, which indexes it by the row's tag, stores the message's create time per app and user,
 * and opens the detail screen.
 */
package com.midanor.qdgovernment.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtview.component.MessageCommonViewBinder;
import com.midanor.dtview.view.DividerListItemDecoration;
import com.midanor.qdgovernment.R;
import com.midanor.qdgovernment.activity.MessageDetailListActivity;
import com.midanor.qdgovernment.controller.MessageController;
import com.hanweb.android.weexlib.HanwebWeex;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MessageFragment extends BaseFragment implements View.OnClickListener, MessageCommonViewBinder.onMessageCommonClickListener {

    /**
     * Created in initView and given this fragment; it stays null until then, which updateView
     * checks before use.
     */
    private MessageController mMessageController;
    private FrameLayout mFlHeadLeft;
    private TextView mTvRightOfLeft;
    private TextView mTvTitle;
    private SmartRefreshLayout mPtrMessageView;
    private RecyclerView mRvMessageView;
    private MultiTypeAdapter mMultiTypeAdapter;
    private MessageCommonViewBinder mMessageCommonViewBinder;

    private LinearLayout mLlEmpty;
    private TextView mTvTip;
    private TextView mTvLogin;
    /**
     * Starts at 1 and is never changed in this class, so updateView always requests the same page.
     */
    private int mPage = 1;
    /**
     * Must be the same list the adapter shows, because onMessageCommonClick turns a row position
     * into an index here.
     */
    private Items mItems;
    /**
     * 1 selects the personal-user fetch; any other value selects the legal-person fetch.
     */
    private int mUserType;

    @Override
    public int initLayout() {
        return R.layout.fragment_message;
    }

    @Override
    public void findView(View v) {
        mFlHeadLeft = (FrameLayout) v.findViewById(R.id.fl_left);
        mTvRightOfLeft = (TextView) v.findViewById(R.id.tv_rightOfLeft);
        mTvTitle = (TextView) v.findViewById(R.id.tv_title);

        mPtrMessageView = (SmartRefreshLayout) v.findViewById(R.id.ptr_message_view);
        mRvMessageView = (RecyclerView) v.findViewById(R.id.rv_message_view);

        // One panel serves two states: tv_login is shown when logged out, tv_tip when logged in
        // with no messages.
        mLlEmpty = (LinearLayout) v.findViewById(R.id.ll_empty);
        mTvTip = (TextView) v.findViewById(R.id.tv_tip);
        mTvLogin = (TextView) v.findViewById(R.id.tv_login);
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mFlHeadLeft.setVisibility(View.GONE);
        mTvRightOfLeft.setVisibility(View.GONE);
        mTvTitle.setText("动态");
        Drawable divider = getResources().getDrawable(R.drawable.ic_mine_list_divider);
        mRvMessageView.addItemDecoration(new DividerListItemDecoration(mActivity, 1, divider));

        // Both helpers use views bound in findView, so findView must run before initView.
        initPtr();
        initMessageView();

        // Gives the click handler a non-null list before any message data arrives.
        mItems = new Items();

        mMessageController = new MessageController(this);
    }

    @Override
    public void initListener() {

        mTvLogin.setOnClickListener(this);
    }

    @Override
    public void updateView() {

        // Returns silently if called before initView has created the controller or while no
        // activity is attached.
        if (mActivity == null || mMessageController == null) {
            return;
        }

        // A missing "user_type" entry falls back to 1, the personal-user branch.
        mUserType = SharedPreferencesUtil.getInt("user_type", 1);

        if (1 == mUserType) {
            // 获取个人用户信息
            mMessageController.fetchUserInfo();
        } else {
            //获取法人信息
            mMessageController.fetchLegalUserInfo();
        }

        // The user-info request above is issued before this check, so it goes out whether or not
        // the user is logged in.
        if (!Tools.isLogin()) {
            // 未登录
            mPtrMessageView.setVisibility(View.GONE);
            mRvMessageView.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
            mTvLogin.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.GONE);
        } else {
            // 已登录
            mLlEmpty.setVisibility(View.GONE);
            mTvLogin.setVisibility(View.GONE);
            mPtrMessageView.setVisibility(View.VISIBLE);
            mRvMessageView.setVisibility(View.VISIBLE);
            mMessageController.fetchMessage(mPage, 10);

        }
    }

    @Override
    public void onClick(View v) {

        // Only the login link is handled; other ids fall through to the empty default.
        switch (v.getId()) {
            case R.id.tv_login:

                HanwebWeex.intnetLogin(mActivity);

                break;

            default:
        }
    }

    private void initPtr() {
        mPtrMessageView.setEnableOverScrollBounce(true);
        // The listener uses mMessageController, which initView assigns only after initPtr returns;
        // it works because a refresh can only fire later.
        mPtrMessageView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // Repeats updateView's logic without its null guard, and passes a literal 1
                // instead of mPage.
                mUserType = SharedPreferencesUtil.getInt("user_type", 1);

                if (1 == mUserType) {
                    // 获取个人用户信息
                    mMessageController.fetchUserInfo();
                } else {
                    //获取法人信息
                    mMessageController.fetchLegalUserInfo();
                }

                if (!Tools.isLogin()) {
                    // 未登录
                    mPtrMessageView.setVisibility(View.GONE);
                    mRvMessageView.setVisibility(View.GONE);
                    mLlEmpty.setVisibility(View.VISIBLE);
                    mTvLogin.setVisibility(View.VISIBLE);
                    mTvTip.setVisibility(View.GONE);
                } else {
                    // 已登录
                    mLlEmpty.setVisibility(View.GONE);
                    mTvLogin.setVisibility(View.GONE);
                    mPtrMessageView.setVisibility(View.VISIBLE);
                    mRvMessageView.setVisibility(View.VISIBLE);
                    mMessageController.fetchMessage(1, 10);
                }
                // Closes the refresh header after a 2000 ms delay, independent of when the
                // requests finish.
                mPtrMessageView.finishRefresh(2000);
            }
        });
    }

    private void initMessageView() {
        // Each call builds a new adapter and binder and attaches them, so every later call
        // replaces the list's adapter.
        mMultiTypeAdapter = new MultiTypeAdapter();

        mMessageCommonViewBinder = new MessageCommonViewBinder();
        mMessageCommonViewBinder.setArrowImgRes(R.drawable.ic_common_setting_right);
        mMessageCommonViewBinder.setOnMessageCommonClickListener(this);
        mMessageCommonViewBinder.setNotificationImgRes(R.drawable.ic_message_unread);

        // Only DataBean items have a binder; items of any other class in the list have no view to
        // bind to.
        mMultiTypeAdapter.register(MessageInfo.DataBeanX.DataBean.class, mMessageCommonViewBinder);

        mRvMessageView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRvMessageView.setAdapter(mMultiTypeAdapter);
    }

    public void initMessageData(Items items) {
        mItems = items;

        // An empty list gives the same panel state as showEmptyView: tip shown, login link hidden.
        if (items.size() == 0) {
            mPtrMessageView.setVisibility(View.GONE);
            mRvMessageView.setVisibility(View.GONE);
            mLlEmpty.setVisibility(View.VISIBLE);
            mTvLogin.setVisibility(View.GONE);
            mTvTip.setVisibility(View.VISIBLE);
        } else {

            // Rebuilds the adapter on every non-empty result, so the null check below always
            // passes.
            initMessageView();

            if (mMultiTypeAdapter != null) {
                mMultiTypeAdapter.setItems(items);
                mMultiTypeAdapter.notifyDataSetChanged();
            }
        }
    }

    public void showEmptyView() {
        mPtrMessageView.setVisibility(View.GONE);
        mRvMessageView.setVisibility(View.GONE);
        mLlEmpty.setVisibility(View.VISIBLE);
        mTvLogin.setVisibility(View.GONE);
        mTvTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMessageCommonClick(View view) {
        if (Tools.isFastDoubleClick())
            return;

        // The binder's view tag must hold an Integer row position; it indexes mItems, so mItems
        // must match the adapter's list.
        int position = (int) view.getTag();
        MessageInfo.DataBeanX.DataBean dataBean = (MessageInfo.DataBeanX.DataBean) mItems.get(position);

        // A missing "user_id" entry yields "", so the key below becomes just the app id followed
        // by "QD".
        String userId = SharedPreferencesUtil.getString("user_id", "");
        // 按应用和用户保存该消息的创建时间
        SharedPreferencesUtil.putString(dataBean.getAppId() + "QD" + userId, dataBean.getCreateTime());
        Intent intent = new Intent(mActivity, MessageDetailListActivity.class);
        intent.putExtra("appId", dataBean.getAppId());
        intent.putExtra("title", dataBean.getAppName());
        startActivity(intent);

    }



}
