/*
 * Registers one route, the name "AccountCancellationActivity" for AccountCancellationActivity,
 * built with a fresh ExtraTypes whose transfer is null.
 */
package com.midanor.dtrouter;

import com.midanor.dtaccount.activity.AccountCancellationActivity;

public final class RouterMapping_Account
{
    public static final void map() {
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("AccountCancellationActivity", AccountCancellationActivity.class, null, extraTypes);
            }
        };
    }

}
