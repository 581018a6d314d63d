/*
 * Called from RouterInit.init; registers SelectCityActivity with Routers under the name
 * "SelectCityActivity", with an ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtcitylocation.activity.SelectCityActivity;

public final class RouterMapping_CityLocation {

    public static final void map() {
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("SelectCityActivity", SelectCityActivity.class, null, extraTypes);
    }
}
