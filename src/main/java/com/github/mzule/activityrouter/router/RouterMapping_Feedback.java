/*
 * Registers AddFeedbackActivity and FeedbackListActivity, each under its simple class name. Each
 * Routers.map call gets its own new ExtraTypes with transfer set to null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtfeedback.activity.AddFeedbackActivity;
import com.midanor.dtfeedback.activity.FeedbackListActivity;

public final class RouterMapping_Feedback {

    public static final void map() {
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("AddFeedbackActivity", AddFeedbackActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("FeedbackListActivity", FeedbackListActivity.class, null, extraTypes);
    }
}
