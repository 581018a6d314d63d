// Stand-in for the BJCA Signet signing component's device id (the one certificates are registered
// under). The component is not on this device: the result carries a failure code and no id.
package cn.org.bjca.signet.component.core.bean.results;

public class GetDeviceIdResult extends SignetResult {

    public GetDeviceIdResult(String errCode, String errMsg) {
        super(errCode, errMsg);
    }

    public String getDeviceId() {
        return null;
    }
}
