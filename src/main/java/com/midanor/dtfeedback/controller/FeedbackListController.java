package com.midanor.dtfeedback.controller;

import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.FeedbackInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtfeedback.activity.FeedbackListActivity;

/**
 * Loads the signed-in user's feedback for FeedbackListActivity, ten entries a page: the first page
 * through setFeedbackData, later pages through setMoreFeedbackData.
 */
public class FeedbackListController extends BaseController {

    private static final int PAGE_SIZE = 10;

    private final FeedbackListActivity mActivity;

    public FeedbackListController(FeedbackListActivity activity) {
        super(activity, false);
        mActivity = activity;
    }

    /**
     * The first page; dialog shows the loading dialog (the first load and the reload after an
     * entry was added), a pull-to-refresh shows none.
     */
    public void fetchFeedback(boolean dialog) {
        if (dialog) {
            showDialog();
        }
        fetch(1, true);
    }

    public void fetchMoreFeedback(int pageId) {
        fetch(pageId, false);
    }

    private void fetch(int pageId, final boolean first) {
        DataRepository.sRemoteBusinessDataRepository.getFeedback(new ParamInfo<>(false, new IRequestCallback<FeedbackInfo>() {
            @Override
            public void onFetchSuccess(FeedbackInfo data) {
                dismissDialog();
                if (first) {
                    mActivity.setFeedbackData(data.getData());
                } else {
                    mActivity.setMoreFeedbackData(data.getData());
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        }), getToken(), getUserId(), pageId, PAGE_SIZE);
    }
}
