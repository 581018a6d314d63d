/*
 * Registers a single route: the name "CredentialsActivity" opens CredentialsActivity, using a
 * fresh ExtraTypes with a null transfer.
 */
package com.midanor.dtrouter;

import com.midanor.dtcard.activity.CredentialsActivity;

public final class RouterMapping_Card
{
    public static final void map() {
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("CredentialsActivity", CredentialsActivity.class, null, extraTypes);
            }
        };
    }

}
