/*
 * Registers the route key "AccountCancellationActivity" for AccountCancellationActivity, with a
 * null third argument and a new ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtaccount.activity.AccountCancellationActivity;

public final class RouterMapping_Account {

    public static final void map() {
        ExtraTypes cancelAccountTypes = new ExtraTypes();
        cancelAccountTypes.setTransfer(null);
        Routers.map("AccountCancellationActivity", AccountCancellationActivity.class, null,
                             cancelAccountTypes);
    }
}
