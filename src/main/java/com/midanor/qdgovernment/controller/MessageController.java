/*
 * Loads the user's message list, turns it into a multitype Items list and shows it on a
 * MessageFragment or a MessageActivity; it can also mark an app's messages read. Both fetch
 * methods store the response's inner list in mMessageData, then call setData, which chooses
 * between the empty view and the list. Each fetch replaces the held list with the returned page
 * rather than adding to it. In each host check the fragment is tested before the activity.
 */
package com.midanor.qdgovernment.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtdataengine.body.AllMessage;
import com.midanor.dtdataengine.body.ReadMessage;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.remote.RemoteBusinessDataRepository;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.qdgovernment.activity.MessageActivity;
import com.midanor.qdgovernment.fragment.MessageFragment;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;

public class MessageController extends BaseController {
    /**
     * Holds the last page received. It starts empty and may become null when a response carries a
     * null inner list; setData treats null and empty alike.
     */
    private List<MessageInfo.DataBeanX.DataBean> mMessageData = new ArrayList<>();
    /**
     * This list is reused across refreshes: setData clears it before refilling, so entries from an
     * earlier page never remain.
     */
    private Items mItems = new Items();
    private RemoteBusinessDataRepository mRepo = DataRepository.sRemoteBusinessDataRepository;

    public MessageController(BaseActivity activity) {
        super(activity);
    }

    public MessageController(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * Page numbers are sent as text, so page 1 of 20 becomes AllMessage("1", "20"). The list is
     * updated and shown only when the host is a MessageFragment or MessageActivity. A response
     * without data leaves the earlier list in place and shows it again.
     */
    public void fetchMessage(int pageNo, int pageSize) {
        AllMessage message = new AllMessage("" + pageNo, "" + pageSize);
        mRepo.fetchAllMessage(new ParamInfo<>(true, new IRequestCallback<MessageInfo>() {
            @Override
            public void onFetchSuccess(MessageInfo messageInfo) {
                if (mBaseFragment instanceof MessageFragment) {
                    if (messageInfo != null && messageInfo.getData() != null) {
                        mMessageData = messageInfo.getData().getData();
                    }
                    setData();
                } else if (mBaseActivity instanceof MessageActivity) {
                    if (messageInfo != null && messageInfo.getData() != null) {
                        mMessageData = messageInfo.getData().getData();
                    }
                    setData();
                }
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
                // A failed request shows the empty view on whichever host type matches.
                if (mBaseFragment instanceof MessageFragment) {
                    ((MessageFragment) mBaseFragment).showEmptyView();
                } else if (mBaseActivity instanceof MessageActivity) {
                    ((MessageActivity) mBaseActivity).showEmptyView();
                }
            }
        }, ""), SharedPreferencesUtil.getString("access_token", ""), message);
    }

    /**
     * Both outcomes are ignored, so the screen is not updated after marking messages read.
     */
    public void readMessage(String appId) {
        ReadMessage message = new ReadMessage();
        message.setAppId(appId);
        mRepo.readMessage(getToken(), message, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp baseResp) {
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
            }
        });
    }

    /**
     * With no messages the host shows its empty view; otherwise the items go to initMessageData.
     */
    private void setData() {
        mItems.clear();
        if (mMessageData == null || mMessageData.size() == 0) {
            if (mBaseFragment instanceof MessageFragment) {
                ((MessageFragment) mBaseFragment).showEmptyView();
            } else if (mBaseActivity instanceof MessageActivity) {
                ((MessageActivity) mBaseActivity).showEmptyView();
            }
        } else {
            mItems.addAll(mMessageData);
            if (mBaseFragment instanceof MessageFragment) {
                ((MessageFragment) mBaseFragment).initMessageData(mItems);
            } else if (mBaseActivity instanceof MessageActivity) {
                ((MessageActivity) mBaseActivity).initMessageData(mItems);
            }
        }
    }

    /**
     * Unlike fetchMessage, this skips a null inner list and keeps the previous one, and it calls
     * setData for any host. The dialog is dismissed on both outcomes; on failure nothing else
     * changes.
     */
    public void getMoreMessage(int pageNo, int pageSize, boolean showProgress) {
        if (showProgress) {
            showDialog();
        }
        AllMessage message = new AllMessage("" + pageNo, "" + pageSize);
        DataRepository.sRemoteBusinessDataRepository.fetchAllMessage(new ParamInfo<>(true, new IRequestCallback<MessageInfo>() {
            @Override
            public void onFetchSuccess(MessageInfo messageInfo) {
                dismissDialog();
                if (messageInfo != null && messageInfo.getData() != null && messageInfo.getData().getData() != null) {
                    mMessageData = messageInfo.getData().getData();
                }
                setData();
            }

            @Override
            public void onFetchFail(ErrorMessage error) {
                dismissDialog();
            }
        }, ""), SharedPreferencesUtil.getString("access_token", ""), message);
    }

}
