// Stand-in for the BJCA Signet signing component's result of recovering a signing certificate
// (see FindBackUserCallBack).
package cn.org.bjca.signet.component.core.bean.results;

public class FindBackUserResult extends SignetResult {

    public FindBackUserResult(String errCode, String errMsg) {
        super(errCode, errMsg);
    }
}
