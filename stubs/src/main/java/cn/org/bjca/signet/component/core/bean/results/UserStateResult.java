// Stand-in for the BJCA Signet signing component's state of a signing certificate: "0" when
// normal, the "no certificate" code when the user is not held (see CheckStateCallBack).
package cn.org.bjca.signet.component.core.bean.results;

public class UserStateResult extends SignetResult {

    private final String userStateCode;

    public UserStateResult(String errCode, String errMsg, String userStateCode) {
        super(errCode, errMsg);
        this.userStateCode = userStateCode;
    }

    public String getUserStateCode() {
        return userStateCode;
    }
}
