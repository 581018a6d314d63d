/*
 * Registers IdentifySettingActivity, SecurityActivity and FingerprintAndPatternActivity, each
 * under its simple class name. One local is reassigned to a new ExtraTypes before each Routers.map
 * call, so the three routes never share an instance.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtidentify.FingerprintAndPatternActivity;
import com.midanor.dtidentify.IdentifySettingActivity;
import com.midanor.dtidentify.SecurityActivity;

public final class RouterMapping_Identify {

    public static final void map() {
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("IdentifySettingActivity", IdentifySettingActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("SecurityActivity", SecurityActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("FingerprintAndPatternActivity", FingerprintAndPatternActivity.class, null, extraTypes);
    }
}
