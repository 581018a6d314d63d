/*
 * Connects the personal-centre screens to the remote mine data repository. Each public method
 * sends one asynchronous request. On success it hands the result to the host screen if that screen
 * is one of the activity or fragment types the method checks for. On failure it shows the error
 * detail as a toast. Most methods open a loading dialog before the request and close it on both
 * callback paths, so the dialog closes whichever way the request ends; the licence list and
 * blockchain list fetches open no dialog. User identifiers are read from shared preferences at
 * call time and are not held as state here.
 */
package com.midanor.qdgovernment.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.base.BaseFragment;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.MineApplyLicenceListData;
import com.midanor.dtdataengine.bean.MineAuthDataDetailsInfo;
import com.midanor.dtdataengine.bean.MineBlockChainDataInfo;
import com.midanor.dtdataengine.bean.MineLicenceListData;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtdataengine.resp.BaseResp;
import com.midanor.qdgovernment.activity.MineAddLicenceActivity;
import com.midanor.qdgovernment.activity.MineAuthDataDetailsActivity;
import com.midanor.qdgovernment.activity.MineLicenceActivity;
import com.midanor.qdgovernment.activity.MineLicenceApplyActivity;
import com.midanor.qdgovernment.activity.MineLicenceApplyListActivity;
import com.midanor.qdgovernment.activity.MineLicenceDetailsActivity;
import com.midanor.qdgovernment.activity.MineSelectBlockChaniAuthDataActivity;
import com.midanor.qdgovernment.activity.MineSelectLicenceAuthActivity;
import com.midanor.qdgovernment.fragment.MineLicenceMyAuth1Fragment;
import com.midanor.qdgovernment.fragment.MineLicenceMyAuth2Fragment;

import java.util.Map;

public class MineActivityController extends BaseController {

    /**
     * Activity form: every method in this class delivers to an activity type except the
     * my-authorisation list and update methods, which check only the fragment.
     */
    public MineActivityController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public MineActivityController(BaseFragment baseFragment) {
        super(baseFragment);
    }

    /**
     * 获取证照列表数据
     * @param type
     * @param page
     */
    public void getLicenceListData(String type,String page){
        // Reads the value stored under id_original_number, not the user_id key used by most other
        // methods; an empty string is sent if nothing is stored.
        String userId = SharedPreferencesUtil.getString("id_original_number", "");
        DataRepository.sRemoteMineDataRepository.getMyLicenceListData(userId,type,page, new IRequestCallback<MineLicenceListData>() {
            @Override
            public void onFetchSuccess(MineLicenceListData licenceListData) {
                // Three screens share this listing, so the result goes to whichever of them hosts
                // the controller; for any other host the data is dropped.
                if (mBaseActivity instanceof MineLicenceActivity) {
                    ((MineLicenceActivity) mBaseActivity).setListData(licenceListData);
                }

                if (mBaseActivity instanceof MineAddLicenceActivity) {
                    ((MineAddLicenceActivity) mBaseActivity).setListData(licenceListData);
                }

                if (mBaseActivity instanceof MineSelectLicenceAuthActivity) {
                    ((MineSelectLicenceAuthActivity) mBaseActivity).setListData(licenceListData);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                // No dialog was opened for this request, so the failure path only reports the
                // error.
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 获取区块链数据列表
     */
    public void getMineBlockChainDataList(){
        // Takes no user or page argument; the result goes only to the blockchain-data selection
        // screen.
        DataRepository.sRemoteMineDataRepository.getMineBlockChainDataList(new IRequestCallback<MineBlockChainDataInfo>() {
            @Override
            public void onFetchSuccess(MineBlockChainDataInfo data) {
                if (mBaseActivity instanceof MineSelectBlockChaniAuthDataActivity) {
                    ((MineSelectBlockChaniAuthDataActivity) mBaseActivity).setListData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 添加证照
     * @param categoryId
     * @param certNo
     * @param confirmCode
     * @param userName
     */
    public void addLicence(String categoryId, String certNo, String confirmCode,String userName){
        // The dialog opens before the request and is closed first in both callbacks, so it closes
        // whether the request succeeds or fails.
        showDialog();
        DataRepository.sRemoteMineDataRepository.addLicenceEvent(categoryId, certNo, confirmCode, userName, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
                // Dismissed before delivery so the screen's handler runs with the dialog already
                // closed.
                dismissDialog();
                if (mBaseActivity instanceof MineAddLicenceActivity) {
                    ((MineAddLicenceActivity) mBaseActivity).fetchAddLicence(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });

    }

    /**
     * 解绑证照或数据
     * @param certificateId 证照id
     * @param unboundType 解绑类型
     */
    public void setLicenceUnbound(String certificateId,String unboundType){
        showDialog();
        // unboundType is passed through as is; this controller does not check its value.
        DataRepository.sRemoteMineDataRepository.unboundLicenceEvent(certificateId,unboundType, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
                dismissDialog();
                // Only the licence list screen receives the unbind response, as a raw BaseResp
                // that it must interpret itself.
                if (mBaseActivity instanceof MineLicenceActivity) {
                    ((MineLicenceActivity) mBaseActivity).unboundEvent(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });

    }

    /**
     * 获取证照明细
     * @param certId
     * @param type
     */
    public void getLicenceDetailsData(String certId, String type) {
        showDialog();
        // The detail arrives as a generic BaseResp rather than a typed bean, so unpacking it is
        // left to the details screen.
        DataRepository.sRemoteMineDataRepository.getLicenceDetailsData(certId, type, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
                dismissDialog();
                if (mBaseActivity instanceof MineLicenceDetailsActivity) {
                    ((MineLicenceDetailsActivity) mBaseActivity).setData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 区块链数据详情
     * @param userId
     * @param id
     * @param type
     */
    public void getBlockChainDataAuthDetails(String userId, String id, String type){
        showDialog();
        // Unlike the list calls, the user id here comes from the caller, not from shared
        // preferences.
        DataRepository.sRemoteMineDataRepository.getBlockChainDataAuthDetails(userId, id, type, new IRequestCallback<MineAuthDataDetailsInfo>() {
            @Override
            public void onFetchSuccess(MineAuthDataDetailsInfo data) {
                dismissDialog();
                if (mBaseActivity instanceof MineAuthDataDetailsActivity) {
                    ((MineAuthDataDetailsActivity) mBaseActivity).setData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 申请证照授权用
     * @param map
     */
    public void sendLicenseAuthorization(Map<String, String> map){
        showDialog();
        // The map is forwarded unchanged as the request parameters; the caller builds its keys.
        DataRepository.sRemoteMineDataRepository.sendLicenseAuthorization(map, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
                dismissDialog();
                // Licence and blockchain authorisation requests both report to this apply screen
                // through setData, so the screen must track which kind it sent.
                if (mBaseActivity instanceof MineLicenceApplyActivity) {
                    ((MineLicenceApplyActivity) mBaseActivity).setData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 申请区块链授权
     * @param map
     */
    public void sendBlockChainAuthorization(Map<String, String> map) {
        showDialog();
        DataRepository.sRemoteMineDataRepository.sendBlockChainAuthorization(map, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
                dismissDialog();
                // Same target and delivery as sendLicenseAuthorization; only the repository call
                // differs.
                if (mBaseActivity instanceof MineLicenceApplyActivity) {
                    ((MineLicenceApplyActivity) mBaseActivity).setData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 获取用户申请证照列表
     */
    public void getUserApplyLicenceList() {
        showDialog();
        // Value stored under user_id, or an empty string if none is stored.
        String userId = SharedPreferencesUtil.getString("user_id", "");
        DataRepository.sRemoteMineDataRepository.getUserApplyLicenceList(userId, new IRequestCallback<MineApplyLicenceListData>() {
            @Override
            public void onFetchSuccess(MineApplyLicenceListData data) {
                dismissDialog();
                if (mBaseActivity instanceof MineLicenceApplyListActivity) {
                    ((MineLicenceApplyListActivity) mBaseActivity).setData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 获取用户申请的区块链列表
     */
    public void getUserApplyBlockChainDataList(){
        showDialog();
        String userId = SharedPreferencesUtil.getString("user_id", "");
        // Uses the same bean type and target screen as the licence application list, so the
        // apply-list screen shows either list through one setData.
        DataRepository.sRemoteMineDataRepository.getUserApplyBlockChainDataList(userId, new IRequestCallback<MineApplyLicenceListData>() {
            @Override
            public void onFetchSuccess(MineApplyLicenceListData data) {
                dismissDialog();
                if (mBaseActivity instanceof MineLicenceApplyListActivity) {
                    ((MineLicenceApplyListActivity) mBaseActivity).setData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 我的授权 证照授权
     * @param state
     */
    public void getMyAuthorizeDataList(String state){
        showDialog();
        String userId = SharedPreferencesUtil.getString("user_id", "");
        // state is forwarded as given; both my-authorisation fragment types accept the result, so
        // one method serves either fragment.
        DataRepository.sRemoteMineDataRepository.getMyAuthorizeDataList(userId, state, new IRequestCallback<MineApplyLicenceListData>() {
            @Override
            public void onFetchSuccess(MineApplyLicenceListData data) {
                dismissDialog();
                // This method uses only fragment checks, so results are delivered only when the
                // host fragment is one of these two types.
                if (mBaseFragment instanceof MineLicenceMyAuth1Fragment) {
                    ((MineLicenceMyAuth1Fragment) mBaseFragment).setData(data);
                }

                if (mBaseFragment instanceof MineLicenceMyAuth2Fragment) {
                    ((MineLicenceMyAuth2Fragment) mBaseFragment).setData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 获取我的授权中区块链授权的数据列表
     * @param state
     */
    public void getBlockChainDataList(String state){
        showDialog();
        String userId = SharedPreferencesUtil.getString("user_id", "");
        // Sends both the user_id value and the id_original_number value, the two identifiers that
        // other methods use separately.
        String cardNumber = SharedPreferencesUtil.getString("id_original_number", "");

        DataRepository.sRemoteMineDataRepository.getBlockChainDataList(userId, state, cardNumber, new IRequestCallback<MineApplyLicenceListData>() {
            @Override
            public void onFetchSuccess(MineApplyLicenceListData data) {
                dismissDialog();
                if (mBaseFragment instanceof MineLicenceMyAuth1Fragment) {
                    ((MineLicenceMyAuth1Fragment) mBaseFragment).setData(data);
                }

                if (mBaseFragment instanceof MineLicenceMyAuth2Fragment) {
                    ((MineLicenceMyAuth2Fragment) mBaseFragment).setData(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 授权更新
     * @param item
     */
    public void updateLicenseAuthorizationState(MineApplyLicenceListData.ApplyLicenceItemModel item) {
        showDialog();
        String userId = SharedPreferencesUtil.getString("user_id", "");
        // The whole item model is passed so the repository can read the fields it needs; userId is
        // added from shared preferences.
        DataRepository.sRemoteMineDataRepository.updateLicenseAuthorizationState(item, userId, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
                dismissDialog();
                // Only the first authorisation fragment refreshes after an update; a host of the
                // second fragment type gets no call on success.
                if (mBaseFragment instanceof MineLicenceMyAuth1Fragment) {
                    ((MineLicenceMyAuth1Fragment) mBaseFragment).refreshView(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });
    }

    /**
     * 授权更新 区块链
     * @param item
     */
    public void updateBlockChainAuthorizationState(MineApplyLicenceListData.ApplyLicenceItemModel item){
        showDialog();
        String userId = SharedPreferencesUtil.getString("user_id", "");
        // Mirrors updateLicenseAuthorizationState but uses the blockchain update call; dialog
        // handling and delivery are the same.
        DataRepository.sRemoteMineDataRepository.updateBlockChaniAuthorizationState(item, userId, new IRequestCallback<BaseResp>() {
            @Override
            public void onFetchSuccess(BaseResp data) {
                dismissDialog();
                if (mBaseFragment instanceof MineLicenceMyAuth1Fragment) {
                    ((MineLicenceMyAuth1Fragment) mBaseFragment).refreshView(data);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                dismissDialog();
                Tools.showToast(errorMessage.getErrorDetail());
            }
        });

    }
}
