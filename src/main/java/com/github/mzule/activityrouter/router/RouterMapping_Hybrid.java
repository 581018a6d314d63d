/*
 * Called from RouterInit.init; registers BridgeActivity with Routers under the name
 * "BridgeActivity", with transfer-less ExtraTypes.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dthybrid.BridgeActivity;

public final class RouterMapping_Hybrid {

    public static final void map() {
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("BridgeActivity", BridgeActivity.class, null, extraTypes);
    }
}
