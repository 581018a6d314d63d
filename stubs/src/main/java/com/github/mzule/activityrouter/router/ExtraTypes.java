// Stand-in for ActivityRouter's ExtraTypes (com.github.mzule.activityrouter), which is not served
// here: how a route hands a URL's query parameters to its activity. The tables set only the
// transfer, a renaming of parameter names to extra names; every other parameter goes in as a string
// under its own name.
package com.github.mzule.activityrouter.router;

import java.util.Map;

public class ExtraTypes {

    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    /** The extra name for a query parameter: its transfer name, else the parameter's own name. */
    String extraName(String parameter) {
        if (transfer != null && transfer.containsKey(parameter)) {
            return transfer.get(parameter);
        }
        return parameter;
    }
}
