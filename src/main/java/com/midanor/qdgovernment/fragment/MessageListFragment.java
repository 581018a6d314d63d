/*
 * Shows one app's messages as a paged list. newInstance stores the app id in the fragment
 * arguments, and initView reads it back. registerBinder picks one of four item layouts for each
 * message. updateView, refresh and load-more all go through fetchMessages, which asks the remote
 * repository for one page using the stored token. It hands that page's list, or null when the
 * request fails, to the base class's onComplete along with the page number, and answers that
 * arrive while mActivity is null are dropped.
 */
package com.midanor.qdgovernment.fragment;

import android.os.Bundle;

import com.midanor.dtbase.base.BaseRecyclerViewFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.MessageInfo;
import com.midanor.dtdataengine.body.AppMessage;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtview.component.MessageImageTextViewBinder;
import com.midanor.dtview.component.MessageImageViewBinder;
import com.midanor.dtview.component.MessageProgressViewBinder;
import com.midanor.dtview.component.MessageTextViewBinder;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.ItemViewBinder;

/**
 * The messages of one app, page by page: a message with steps shows its progress, one with a
 * picture the picture (with its text when it has one), any other its text.
 */
public class MessageListFragment extends BaseRecyclerViewFragment {
    private static final String ARG_APP_ID = "appId";

    private String mAppId;

    public static MessageListFragment newInstance(String appId) {
        MessageListFragment fragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_APP_ID, appId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The id is read before super.initView so it is in place before the base class's setup
        // runs; without arguments it stays null and is sent as null in every request.
        mAppId = getArguments() != null ? getArguments().getString(ARG_APP_ID) : null;
        super.initView(savedInstanceState);
        setShowEmptyView(true);
    }

    @Override
    protected void registerBinder() {
        mMultiTypeAdapter.register(MessageInfo.DataBeanX.DataBean.class)
                .to(new MessageProgressViewBinder(), new MessageImageTextViewBinder(), new MessageImageViewBinder(),
                        new MessageTextViewBinder())
                .withClassLinker(new ClassLinker<MessageInfo.DataBeanX.DataBean>() {
                    @Override
                    public Class<? extends ItemViewBinder<MessageInfo.DataBeanX.DataBean, ?>> index(MessageInfo.DataBeanX.DataBean data) {
                        // The tests run in order, so a non-empty process list wins even over a
                        // picture, and a picture whose text is null or empty gets the picture-only
                        // layout; a message with none of these fields shows as text.
                        if (data.getProcessList() != null && !data.getProcessList().isEmpty()) {
                            return MessageProgressViewBinder.class;
                        }
                        if (data.getImgUrl() != null && !data.getImgUrl().isEmpty()) {
                            return data.getText() != null && !data.getText().isEmpty()
                                    ? MessageImageTextViewBinder.class : MessageImageViewBinder.class;
                        }
                        return MessageTextViewBinder.class;
                    }
                });
    }

    @Override
    public void updateView() {
        if (mMultiTypeAdapter != null) {
            // Nothing is fetched before the adapter exists; otherwise the list reloads from page
            // 1.
            fetchMessages(1);
        }
    }

    @Override
    protected void onBaseRefresh() {
        fetchMessages(1);
    }

    @Override
    protected void onBaseLoadMore() {
        // page is kept by the base class, and the same number goes back to onComplete with the
        // result.
        fetchMessages(page);
    }

    private void fetchMessages(int pageNo) {
        DataRepository.sRemoteBusinessDataRepository.fetchAppMessage(new ParamInfo<>(false, new IRequestCallback<MessageInfo>() {
            @Override
            public void onFetchSuccess(MessageInfo messageInfo) {
                if (mActivity != null) {
                    onComplete(pageNo, messageInfo.getData().getData());
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                if (mActivity != null) {
                    // A failed request still reports completion for its page, with null in place
                    // of the list.
                    onComplete(pageNo, null);
                }
            }
        }, ""), SharedPreferencesUtil.getToken(), new AppMessage(mAppId, pageNo, pageSize));
    }
}
