// Stand-in for the BJCA Signet signing component's list of the signing certificates (users) held
// on this device, keyed by id (see SignetDevice).
package cn.org.bjca.signet.component.core.bean.results;

import java.util.HashMap;

public class GetUserListResult extends SignetResult {

    private final HashMap<String, String> userListMap;

    public GetUserListResult(String errCode, String errMsg, HashMap<String, String> userListMap) {
        super(errCode, errMsg);
        this.userListMap = userListMap;
    }

    public HashMap<String, String> getUserListMap() {
        return userListMap;
    }
}
