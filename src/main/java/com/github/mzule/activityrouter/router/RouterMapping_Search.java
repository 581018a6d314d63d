/*
 * Registers SearchActivity under the key "SearchActivity", with a null third argument and a new
 * ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtsearch.activity.SearchActivity;

public final class RouterMapping_Search {

    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("SearchActivity", SearchActivity.class, null, extraTypes1);
    }
}
