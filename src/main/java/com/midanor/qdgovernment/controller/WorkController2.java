/*
 * Loads the category tabs and the sub-item list for a WorkSubFragment2 host from the business
 * repository, each call carrying the token from shared preferences. getCategory feeds initTabList
 * and getSubCategory feeds initSubData. The two requests are independent. If either fails, it
 * shows the server's error detail as a toast and leaves the fragment untouched.
 */
package com.midanor.qdgovernment.controller;

import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.CardExhibitionInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.qdgovernment.fragment.WorkSubFragment2;

public class WorkController2 extends BaseController {

    public WorkController2(BaseFragment baseFragment) {
        super(baseFragment);
    }


    //获取全部事件分类
    public void getCategory(String code, String parentCode) {
        // The repository takes parentCode before code, which is the reverse of this method's
        // parameter order.
        DataRepository.sRemoteBusinessDataRepository.getServiceWithExhibitionByCode(SharedPreferencesUtil.getToken(),
                parentCode, code, new IRequestCallback<CardExhibitionInfo>() {
            @Override
            public void onFetchSuccess(CardExhibitionInfo data) {
                if (mBaseFragment instanceof WorkSubFragment2)
                    ((WorkSubFragment2) mBaseFragment).initTabList(data);
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                Tools.showToast(message.getErrorDetail());
            }
        });
    }


    //获取子事件列表
    public void getSubCategory(String departmentCode, String code) {
        // Here code goes before departmentCode, again swapped relative to the parameters. The
        // ParamInfo tag is empty, and the trailing true is passed to the repository unchanged.
        DataRepository.sRemoteBusinessDataRepository.fetchExhibitionListByCodeWithEmpty(new ParamInfo<>(false, new IRequestCallback<ServiceInfo>() {
            @Override
            public void onFetchSuccess(ServiceInfo data) {
                if (mBaseFragment instanceof WorkSubFragment2)
                    ((WorkSubFragment2) mBaseFragment).initSubData(data);
            }

            @Override
            public void onFetchFail(ErrorMessage message) {
                Tools.showToast(message.getErrorDetail());
            }
        }, ""), code, departmentCode, SharedPreferencesUtil.getToken(), true);
    }
}
