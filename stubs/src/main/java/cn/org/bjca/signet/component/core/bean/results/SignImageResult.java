// Stand-in for the BJCA Signet signing component's signature image (Base64) of a user: "" while
// none is set, null with a failure code (see SignetToolApi, SetSignImageCallBack).
package cn.org.bjca.signet.component.core.bean.results;

public class SignImageResult extends SignetResult {

    private final String signImageSrc;

    public SignImageResult(String errCode, String errMsg, String signImageSrc) {
        super(errCode, errMsg);
        this.signImageSrc = signImageSrc;
    }

    public String getSignImageSrc() {
        return signImageSrc;
    }
}
