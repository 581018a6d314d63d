// Stand-in for the BJCA Signet signing component's result of signing data. The component is not
// on this device: the result carries a failure code and no signing job.
package cn.org.bjca.signet.component.core.bean.results;

public class SignDataResult extends SignetResult {

    public SignDataResult(String errCode, String errMsg) {
        super(errCode, errMsg);
    }

    public String getSignDataJobId() {
        return null;
    }
}
