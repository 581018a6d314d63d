// Stand-in for the BJCA Signet signing component's result of registering (downloading) a signing
// certificate (see RegisterCallBack).
package cn.org.bjca.signet.component.core.bean.results;

public class RegisterResult extends SignetResult {

    public RegisterResult(String errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
