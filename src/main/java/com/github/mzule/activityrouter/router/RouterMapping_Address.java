/*
 * Called from RouterInit.init; registers ReceivingAddressActivity with Routers under the route
 * name "ReceivingAddressActivity", with an ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtaddress.activity.ReceivingAddressActivity;

public final class RouterMapping_Address {

    public static final void map() {
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("ReceivingAddressActivity", ReceivingAddressActivity.class, null, extraTypes);
    }
}
