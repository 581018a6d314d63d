// Stand-in for the BJCA Signet signing component's direct queries. The component and its signing
// certificates are not on this device: each query answers at once with its result carrying the
// failure code (no certificate), an empty user list, no image and no device id.
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.GetDeviceIdResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;

public class SignetToolApi {

    public static GetUserListResult getUserList(Context context) {
        return new GetUserListResult(SignetUnavailable.ERR_CODE, SignetUnavailable.ERR_MSG);
    }

    public static SignImageResult getSignImage(Context context, String userId) {
        return new SignImageResult(SignetUnavailable.ERR_CODE, SignetUnavailable.ERR_MSG);
    }

    public static GetDeviceIdResult getDeviceId(Context context) {
        return new GetDeviceIdResult(SignetUnavailable.ERR_CODE, SignetUnavailable.ERR_MSG);
    }
}
