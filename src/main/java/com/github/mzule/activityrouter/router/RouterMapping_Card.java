/*
 * Registers CredentialsActivity under the key "CredentialsActivity", with a null third argument
 * and a new ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtcard.activity.CredentialsActivity;

public final class RouterMapping_Card {

    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("CredentialsActivity", CredentialsActivity.class, null, extraTypes1);
    }
}
