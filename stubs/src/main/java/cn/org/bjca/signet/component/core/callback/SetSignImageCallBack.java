// Stand-in for the BJCA Signet signing component's request to set a user's signature image (e.g.
// handwritten); the answer comes to onSetSignImageResult (see SignetCoreApi).
package cn.org.bjca.signet.component.core.callback;

import android.content.Context;

import cn.org.bjca.signet.component.core.bean.results.SignImageResult;
import cn.org.bjca.signet.component.core.enums.SetSignImgType;

public abstract class SetSignImageCallBack extends SignetCallBack {

    public SetSignImageCallBack(Context context, String userId, SetSignImgType type) {
        super(context);
    }

    public abstract void onSetSignImageResult(SignImageResult result);

    @Override
    public void deliverFailure(String errCode, String errMsg) {
        onSetSignImageResult(new SignImageResult(errCode, errMsg));
    }
}
