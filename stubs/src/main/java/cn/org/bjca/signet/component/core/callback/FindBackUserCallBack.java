// Stand-in for the BJCA Signet signing component's request to recover a signing certificate by
// name and identity number; the answer comes to onFindBackResult (see SignetCoreApi). The
// component learns no name or identity number when it registers a certificate (only the
// server-issued code), so it holds none to recover: the answer is the "no certificate" code.
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.activity.SignetDevice;
import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.enums.IdCardType;

public abstract class FindBackUserCallBack extends SignetCallBack {

    public FindBackUserCallBack(Context context, String name, String idNumber, IdCardType idCardType) {
        super(context);
    }

    public abstract void onFindBackResult(FindBackUserResult result);

    @Override
    protected void answer(SignetDevice device) {
        onFindBackResult(new FindBackUserResult(SignetDevice.NO_CERTIFICATE, SignetDevice.NO_CERTIFICATE_MSG));
    }
}
