// Stand-in for the BJCA Signet signing component's state of a signing certificate. The component
// is not on this device: the result carries a failure code and no state.
package cn.org.bjca.signet.component.core.bean.results;

public class UserStateResult extends SignetResult {

    public UserStateResult(String errCode, String errMsg) {
        super(errCode, errMsg);
    }

    public String getUserStateCode() {
        return null;
    }
}
