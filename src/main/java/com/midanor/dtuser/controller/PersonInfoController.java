/*
 * Fetches the ordinary user's profile and passes it to PersonInfoActivity. fetchUseInfo reads the
 * stored access token, wraps it in a single-argument Token, and requests the profile through the
 * shared remote user repository. ParamInfo is built with a fixed true flag and the USER_INFO key.
 * On success the profile goes to initUserData, and on failure the error detail is shown as a
 * toast.
 */
package com.midanor.dtuser.controller;

import com.midanor.dtbase.base.BaseActivity;
import com.midanor.dtbase.base.BaseController;
import com.midanor.dtbase.utils.SharedPreferencesUtil;
import com.midanor.dtbase.utils.Tools;
import com.midanor.dtdataengine.DataRepository;
import com.midanor.dtdataengine.bean.UserInfo;
import com.midanor.dtdataengine.body.Token;
import com.midanor.dtdataengine.info.ErrorMessage;
import com.midanor.dtdataengine.info.ParamInfo;
import com.midanor.dtdataengine.inter.IRequestCallback;
import com.midanor.dtuser.activity.PersonInfoActivity;

public class PersonInfoController extends BaseController {
    public static String sDefaultAddress = "DefaultAddress";
    private int type;
    /**
     * Key passed to ParamInfo with each request; the legal-person equivalent is "LegalUserInfo".
     */
    public static final String USER_INFO = "UserInfo";
    public PersonInfoController(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void fetchUseInfo(){
        // Reads the same "access_token" key the login flows write; if none is stored, an empty
        // token is sent and any rejection comes back through onFetchFail.
        String token = SharedPreferencesUtil.getString("access_token", "");
        // Passes a fixed true where fetchLegalUserInfo passes its fromRemote flag, so callers
        // cannot choose this setting.
        DataRepository.sRemoteUserDataRepository.getUserInfo(new Token(token), new ParamInfo<UserInfo>(true, new IRequestCallback<UserInfo>() {
            @Override
            public void onFetchSuccess(UserInfo userInfo) {
                // The profile is delivered only when the owning activity is a PersonInfoActivity;
                // for any other owner it is dropped without a message.
                if (mBaseActivity instanceof PersonInfoActivity){
                    ((PersonInfoActivity)mBaseActivity).initUserData(userInfo);
                }
            }

            @Override
            public void onFetchFail(ErrorMessage errorMessage) {
                Tools.showToast(errorMessage.getErrorDetail());
            }
        },USER_INFO));

    }
}
