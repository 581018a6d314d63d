/*
 * Connects the remote news repository to the screens. fetchNewsData loads the category overview
 * for an activity, and fetchNewsDataList loads one category's items for a fragment. On success
 * each callback passes the data on only if the host is a NewsActivity or a NewsFragment, and on
 * failure it shows the error detail as a toast. Build the controller with the activity for
 * fetchNewsData and with the fragment for fetchNewsDataList, since each callback reaches only a
 * host of its matching type.
 */
package com.midanor.dtnews.controller;

import android.text.TextUtils;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.NewsInfo;
import com.midanor.dtdataengine.bean.NewsListInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtnews.activity.NewsActivity;
import com.midanor.dtnews.fragment.NewsFragment;

public class NewsController extends BaseController {

    public NewsController(BaseActivity activity) {
        super(activity);
    }

    public NewsController(BaseFragment fragment) {
        super(fragment);
    }

    /**
     * The city code goes to the repository as given, with no empty check here.
     */
    public void fetchNewsData(String cityCode) {

        DataRepository.sRemoteNewsDataRepository
                .fetchNewsData(new ParamInfo<>(false, new IRequestCallback<NewsInfo>() {
                    @Override
                    public void onFetchSuccess(NewsInfo info) {
                        // 更新界面
                        updateView(info);
                    }

                    @Override
                    public void onFetchFail(ErrorMessage msg) {
                        Tools.showToast(msg.getErrorDetail());
                    }
                }, ""), cityCode);
    }

    public void fetchNewsDataList(String cityCode, String id) {
        // An empty or null city code skips the request, so the fragment gets neither data nor the
        // error view.
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        DataRepository.sRemoteNewsDataRepository
                .fetchNewsList(new ParamInfo<>(false, new IRequestCallback<NewsListInfo>() {
                    @Override
                    public void onFetchSuccess(NewsListInfo info) {
                        // 更新界面
                        if (mBaseFragment instanceof NewsFragment) {
                            ((NewsFragment) mBaseFragment).setData(info.getData());
                        }
                    }

                    @Override
                    public void onFetchFail(ErrorMessage msg) {
                        Tools.showToast(msg.getErrorDetail());
                        // Besides the toast, a NewsFragment host is told to show its error view.
                        if (mBaseFragment instanceof NewsFragment) {
                            ((NewsFragment) mBaseFragment).showErrorView();
                        }
                    }
                }, ""), cityCode, id);
    }


    /**
     * Does nothing when the host is not a NewsActivity.
     */
    private void updateView(NewsInfo info) {
        if (mBaseActivity instanceof NewsActivity) {
            ((NewsActivity) mBaseActivity).updateData(info);
        }
    }
}
