/*
 * Registers CollectionActivity under the key "CollectionActivity", with a null third argument and
 * a new ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtcollection.activity.CollectionActivity;

public final class RouterMapping_Collection {

    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("CollectionActivity", CollectionActivity.class, null, extraTypes1);
    }
}
