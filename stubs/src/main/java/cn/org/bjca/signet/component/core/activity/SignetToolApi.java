// Stand-in for the BJCA Signet signing component's direct queries, answered at once from what the
// component keeps on this device (SignetDevice): the users held, a held user's signature image
// (the "no certificate" code for anyone else) and the device's id.
package cn.org.bjca.signet.component.core.activity;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.GetDeviceIdResult;
import cn.org.bjca.signet.component.core.bean.results.GetUserListResult;
import cn.org.bjca.signet.component.core.bean.results.SignImageResult;

public class SignetToolApi {

    public static GetUserListResult getUserList(Context context) {
        return new GetUserListResult(SignetDevice.OK, "", new SignetDevice(context).users());
    }

    public static SignImageResult getSignImage(Context context, String userId) {
        SignetDevice device = new SignetDevice(context);
        if (!device.holds(userId)) {
            return new SignImageResult(SignetDevice.NO_CERTIFICATE, SignetDevice.NO_CERTIFICATE_MSG, null);
        }
        return new SignImageResult(SignetDevice.OK, "", device.signImage(userId));
    }

    public static GetDeviceIdResult getDeviceId(Context context) {
        return new GetDeviceIdResult(SignetDevice.OK, "", new SignetDevice(context).deviceId());
    }
}
