// Stand-in for the BJCA Signet signing component's device id (the one certificates are registered
// under; see SignetDevice).
package cn.org.bjca.signet.component.core.bean.results;

public class GetDeviceIdResult extends SignetResult {

    private final String deviceId;

    public GetDeviceIdResult(String errCode, String errMsg, String deviceId) {
        super(errCode, errMsg);
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
