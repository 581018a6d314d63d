// Stand-in for the BJCA Signet signing component's result of signing data: the signing job's id
// on success (see SignDataCallBack).
package cn.org.bjca.signet.component.core.bean.results;

public class SignDataResult extends SignetResult {

    private final String signDataJobId;

    public SignDataResult(String errCode, String errMsg, String signDataJobId) {
        super(errCode, errMsg);
        this.signDataJobId = signDataJobId;
    }

    public String getSignDataJobId() {
        return signDataJobId;
    }
}
