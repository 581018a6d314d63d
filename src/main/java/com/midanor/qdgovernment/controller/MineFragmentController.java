/*
 * Drives the main personal-centre fragment. It loads the user's profile, sign status, service list
 * and interest labels from remote repositories and pushes each result into the fragment when it is
 * a MineFragment. Loading a personal profile leads into the sign-status check. The service list is
 * copied into a reused Items list that the fragment renders. Tokens and user ids are read from
 * shared preferences on each call, and cached requests use keys built on a common MineFragment
 * prefix.
 */
package com.midanor.qdgovernment.controller;

import android.util.Log;

import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.ExhibitionInfo;
import com.midanor.dtdataengine.bean.LegalPersonalInfo;
import com.midanor.dtdataengine.bean.MineLabelInfo;
import com.midanor.dtdataengine.bean.PersonalSettingInfo;
import com.midanor.dtdataengine.bean.ServiceInfo;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.remote.RemoteUserDataRepository;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.dtdataengine.resp.PointResp;
import com.midanor.dthybridlib.internal.utils.ToastUtil;
import com.midanor.qdgovernment.fragment.MineFragment;
import com.umeng.socialize.utils.ContextUtil;

import java.util.List;

import me.drakeet.multitype.Items;

public class MineFragmentController extends BaseController {

    /**
     * Prefix for repository cache keys; adding the account type or "allService" keeps each cached
     * response separate.
     */
    public static String sCacheKey = "MineFragment";

    private RemoteUserDataRepository mRepo;

    /**
     * Created once and reused: every service refresh clears and refills this same list before
     * handing it to the fragment.
     */
    private Items mItems;
    private ServiceInfo mServiceInfo;
    private ExhibitionInfo mExhibitionInfo;

    public MineFragmentController(BaseFragment baseFragment) {
        super(baseFragment);
        // Captured once so that all profile requests go through the user-data repository.
        mRepo = DataRepository.sRemoteUserDataRepository;
        mItems = new Items();
    }

    /**
     * 获取用户签到信息
     */
    public void checkUserSign() {
        // Sign status is requested with the stored token alone; the fragment reads the sign state
        // from the returned PointResp.
        DataRepository.sRemoteIntegralDataRepository.checkIfSign(SharedPreferencesUtil.getToken(), new IRequestCallback<PointResp>() {
            @Override
            public void onFetchSuccess(PointResp pointResp) {
                if (mBaseFragment instanceof MineFragment) {
                    ((MineFragment) mBaseFragment).setCheckStatus(pointResp);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 获取用户个人数据
     *
     * @param showLoading
     * @param typeIndex
     */
    public void fetchBaseUserInfo(boolean showLoading, int typeIndex) {
        // showLoading controls both opening and closing the dialog, so a call made with false
        // neither shows nor dismisses one.
        if (showLoading) {
            showDialog();
        }
        String accessToken = SharedPreferencesUtil.getString("access_token", "");
        Token token = new Token(accessToken);
        // typeIndex selects the account kind. 1 loads personal info with a plain token, and 2
        // loads legal-person info with a token built with 2. The cache key follows the index, e.g.
        // typeIndex 2 gives "MineFragment2".
        if (typeIndex == 1) {
            mRepo.getPersonInfo(token, new ParamInfo<>(true, new IRequestCallback<PersonalSettingInfo>() {
                @Override
                public void onFetchSuccess(PersonalSettingInfo personalSettingInfo) {
                    if (showLoading) {
                        dismissDialog();
                    }
                    if (mBaseFragment instanceof MineFragment) {
                        ((MineFragment) mBaseFragment).initUserData(personalSettingInfo);
                    }
                    // The sign check runs after the personal profile request ends, on success and
                    // on failure; the legal-person path does not start it.
                    checkUserSign();
                }

                @Override
                public void onFetchFail(ErrorMessage errorMessage) {
                    if (showLoading) {
                        dismissDialog();
                    }
                    // A failed personal profile load shows no toast, but the sign check still
                    // runs.
                    checkUserSign();
                }
            }, sCacheKey + typeIndex));
        } else if (typeIndex == 2) {
            mRepo.getLegalPersonInfo(new Token(accessToken, 2), new ParamInfo<>(true, new IRequestCallback<LegalPersonalInfo>() {
                @Override
                public void onFetchSuccess(LegalPersonalInfo legalPersonalInfo) {
                    if (showLoading) {
                        dismissDialog();
                    }
                    if (mBaseFragment instanceof MineFragment) {
                        ((MineFragment) mBaseFragment).initUserData(legalPersonalInfo);
                    }
                }

                @Override
                public void onFetchFail(ErrorMessage errorMessage) {
                    if (showLoading) {
                        dismissDialog();
                    }
                    Tools.showToast(errorMessage.getErrorDetail());
                }
            }, sCacheKey + typeIndex));
        }
    }

    /**
     * 获取全部服务数据
     *
     * @param appCode
     * @param cacheType
     */
    public void fetchAllServiceData(String appCode, final int cacheType) {
        // Cached under "MineFragmentallService"; cacheType is sent as its decimal string, e.g. 1
        // becomes "1".
        DataRepository.sRemoteBusinessDataRepository.fetchAllServiceData(new ParamInfo<>(false, new IRequestCallback<ServiceInfo>() {
            @Override
            public void onFetchSuccess(ServiceInfo serviceInfo) {
                // The last successful response is kept in the field before rendering.
                mServiceInfo = serviceInfo;
                setServiceData(mServiceInfo);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        }, sCacheKey + "allService"), appCode, String.valueOf(cacheType), SharedPreferencesUtil.getToken());
    }

    /**
     * 设置服务市场数据
     *
     * @param serviceInfo
     */
    private void setServiceData(ServiceInfo serviceInfo) {
        // Clearing first means a null or empty response never leaves old services in the list.
        mItems.clear();
        if (serviceInfo == null) {
            // On a null response the fragment is not called, so it keeps whatever it rendered
            // before, even though the list is now empty.
            return;
        }
        List<ServiceInfo.DataBean> resultDataList = serviceInfo.getData();
        // An empty data list still reaches the fragment, as an empty Items.
        if (resultDataList != null && resultDataList.size() != 0) {
            mItems.addAll(resultDataList);
        }
        if (mBaseFragment instanceof MineFragment) {
            ((MineFragment) mBaseFragment).initCommonSettingData(mItems);
        }

    }

    /**
     * 签到并获取积分
     */
    public void addSignPoint() {
        DataRepository.sRemoteIntegralDataRepository.addPointSign(SharedPreferencesUtil.getToken(), new IRequestCallback<PointResp>() {
            @Override
            public void onFetchSuccess(PointResp pointResp) {
                // The fragment receives only the point value taken from the response's point data.
                if (mBaseFragment instanceof MineFragment) {
                    ((MineFragment) mBaseFragment).signSuccess(pointResp.getPointData().getPoint());
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 获取全部标签及用户已选标签
     */
    public void getAllLabelWithUserSelect() {
        String userId = SharedPreferencesUtil.getString("user_id", "");
        DataRepository.sRemoteBusinessDataRepository.getAllLabelWithUserSelect(userId, new IRequestCallback<MineLabelInfo>() {
            @Override
            public void onFetchSuccess(MineLabelInfo mineLabelInfo) {
                ((MineFragment) mBaseFragment).showSelectLabelDialog(mineLabelInfo);
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });
    }

    public void fetchAllMyDataListServiceData(String appCode) {
    }

    /**
     * 设置个性化标签
     */
    public void setUserCustomLabel() {

    }

    /**
     * 更新用户选择的标签
     */
    public void changedUserSelectLabel(String labelInfo) {
        String userId = SharedPreferencesUtil.getString("user_id", "");
        // A null label string is sent as empty, so the request always carries a value.
        String user = labelInfo != null ? labelInfo : "";
        Log.e("TAG", "changedUserSelectLabel: " + labelInfo);
        DataRepository.sRemoteBusinessDataRepository.updInterestUser(userId, user, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp baseResp) {
                // Feedback appears only for result code 200, using the response data as the toast
                // text; other codes show nothing.
                if (baseResp.getResultCode() == 200) {
                    ToastUtil.showToast(ContextUtil.getContext(), (String) baseResp.getData());
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });

    }

    /**
     * 设置不再提醒用户标签
     */
    public void noRemindUserSelect() {
        String userId = SharedPreferencesUtil.getString("user_id", "");
        DataRepository.sRemoteBusinessDataRepository.setNoRemindUserSelect(userId, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp baseResp) {
                // The fixed success toast appears only for result code 200.
                if (baseResp.getResultCode() == 200) {
                    ToastUtil.showToast(ContextUtil.getContext(), "设置成功！");
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {

            }
        });
    }
}
