/*
 * Registers NewsActivity under the key "NewsActivity", with a null third argument and a new
 * ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtnews.activity.NewsActivity;

public final class RouterMapping_News {

    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("NewsActivity", NewsActivity.class, null, extraTypes1);
    }
}
