/*
 * Registers three identity-setting screens with Routers under their class names, adding them in
 * the order IdentifySettingActivity, SecurityActivity, FingerprintAndPatternActivity. Each entry
 * uses the same anonymous-initializer pattern, with its own ExtraTypes whose transfer is null and
 * a null third argument to Routers.map.
 */
package com.midanor.dtrouter;

import com.midanor.dtidentify.FingerprintAndPatternActivity;
import com.midanor.dtidentify.IdentifySettingActivity;
import com.midanor.dtidentify.SecurityActivity;

public final class RouterMapping_Identify
{
    public static final void map() {
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("IdentifySettingActivity", IdentifySettingActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("SecurityActivity", SecurityActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("FingerprintAndPatternActivity", FingerprintAndPatternActivity.class, null, extraTypes);
            }
        };
    }

}
