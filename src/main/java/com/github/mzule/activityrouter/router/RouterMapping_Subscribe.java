/*
 * Called from RouterInit.init; registers SubscribeServiceActivity with Routers under the name
 * "SubscribeServiceActivity", with an ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtsubscribe.activity.SubscribeServiceActivity;

public final class RouterMapping_Subscribe {

    public static final void map() {
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("SubscribeServiceActivity", SubscribeServiceActivity.class, null, extraTypes);
    }
}
