/*
 * Registers three health-code screens with Routers under their class names, adding them in the
 * order CardListActivity, NewOneCodeActivity, HealthQrCodeActivity. Each entry uses the same
 * anonymous-initializer pattern, with its own ExtraTypes whose transfer is null and a null third
 * argument to Routers.map.
 */
package com.midanor.dtrouter;

import com.midanor.dthealthcode.activity.CardListActivity;
import com.midanor.dthealthcode.activity.HealthQrCodeActivity;
import com.midanor.dthealthcode.activity.NewOneCodeActivity;

public final class RouterMapping_HealthCode
{
    public static final void map() {
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("CardListActivity", CardListActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("NewOneCodeActivity", NewOneCodeActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("HealthQrCodeActivity", HealthQrCodeActivity.class, null, extraTypes);
            }
        };
    }

}
