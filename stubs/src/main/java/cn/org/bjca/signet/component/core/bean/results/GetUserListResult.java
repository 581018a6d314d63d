// Stand-in for the BJCA Signet signing component's list of the signing certificates (users) held
// on this device, keyed by id. The component is not on this device: the list is empty and the
// result carries a failure code.
package cn.org.bjca.signet.component.core.bean.results;

import java.util.HashMap;

public class GetUserListResult extends SignetResult {

    private final HashMap<String, String> userListMap = new HashMap<>();

    public GetUserListResult(String errCode, String errMsg) {
        super(errCode, errMsg);
    }

    public HashMap<String, String> getUserListMap() {
        return userListMap;
    }
}
