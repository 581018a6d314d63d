/*
 * Registers a single route: the name "SearchActivity" opens SearchActivity, with a fresh
 * ExtraTypes and null transfer.
 */
package com.midanor.dtrouter;

import com.midanor.dtsearch.activity.SearchActivity;

public final class RouterMapping_Search
{
    public static final void map() {
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("SearchActivity", SearchActivity.class, null, extraTypes);
            }
        };
    }

}
