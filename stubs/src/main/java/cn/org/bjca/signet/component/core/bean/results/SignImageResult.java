// Stand-in for the BJCA Signet signing component's signature image (Base64) of a user. The
// component is not on this device: the result carries a failure code and no image.
package cn.org.bjca.signet.component.core.bean.results;

public class SignImageResult extends SignetResult {

    public SignImageResult(String errCode, String errMsg) {
        super(errCode, errMsg);
    }

    public String getSignImageSrc() {
        return null;
    }
}
