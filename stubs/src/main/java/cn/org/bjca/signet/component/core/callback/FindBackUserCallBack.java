// Stand-in for the BJCA Signet signing component's request to recover a signing certificate by
// name and identity number; the answer comes to onFindBackResult (see SignetCoreApi).
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.FindBackUserResult;
import cn.org.bjca.signet.component.core.enums.IdCardType;

public abstract class FindBackUserCallBack extends SignetCallBack {

    public FindBackUserCallBack(Context context, String name, String idNumber, IdCardType idCardType) {
        super(context);
    }

    public abstract void onFindBackResult(FindBackUserResult result);

    @Override
    public void deliverFailure(String errCode, String errMsg) {
        onFindBackResult(new FindBackUserResult(errCode, errMsg));
    }
}
