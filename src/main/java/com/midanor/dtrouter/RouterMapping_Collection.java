/*
 * Registers a single route: the name "CollectionActivity" opens CollectionActivity, using a fresh
 * ExtraTypes with a null transfer.
 */
package com.midanor.dtrouter;

import com.midanor.dtcollection.activity.CollectionActivity;

public final class RouterMapping_Collection
{
    public static final void map() {
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("CollectionActivity", CollectionActivity.class, null, extraTypes);
            }
        };
    }

}
