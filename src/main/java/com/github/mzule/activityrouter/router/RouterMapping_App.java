/*
 * Registers the app module's eighteen screens with Routers, each under a key equal to its
 * activity's simple class name. Every registration takes the same three steps: build a new
 * ExtraTypes, set its transfer to null, then call Routers.map with the key, the class, a null
 * third argument and that ExtraTypes. The calls run one after another, and none uses another's
 * result. No key here repeats a key used by the other RouterMapping classes in this package.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.qdgovernment.activity.AboutUsActivity;
import com.midanor.qdgovernment.activity.HomeAnnouncementActivity;
import com.midanor.qdgovernment.activity.MainActivity;
import com.midanor.qdgovernment.activity.MessageActivity;
import com.midanor.qdgovernment.activity.MineAddLicenceActivity;
import com.midanor.qdgovernment.activity.MineAuthDataDetailsActivity;
import com.midanor.qdgovernment.activity.MineLicenceActivity;
import com.midanor.qdgovernment.activity.MineLicenceApplyActivity;
import com.midanor.qdgovernment.activity.MineLicenceAuthActivity;
import com.midanor.qdgovernment.activity.MineLicenceDetailsActivity;
import com.midanor.qdgovernment.activity.MineOftenDataActivity;
import com.midanor.qdgovernment.activity.MineSelectLicenceAuthActivity;
import com.midanor.qdgovernment.activity.QDBackupsAppActivity;
import com.midanor.qdgovernment.activity.QDMQRActivity;
import com.midanor.qdgovernment.activity.QDNetErrorTestActivity;
import com.midanor.qdgovernment.activity.ShareUsActivity;
import com.midanor.qdgovernment.activity.SystemSettingActivity;
import com.midanor.qdgovernment.activity.UpdateAppActivity;

public final class RouterMapping_App {

    /**
     * One run makes all eighteen Routers.map calls in the written order. An exception from any
     * call ends the method and skips the calls after it.
     */
    public static final void map() {
        ExtraTypes extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        // The key string and the class are kept in step by hand, so renaming an activity does not
        // change its route key unless this string is edited too.
        Routers.map("UpdateAppActivity", UpdateAppActivity.class, null, extraTypes);

        // The local is pointed at a new ExtraTypes rather than reused, so each route gets its own
        // object and a later change to one cannot reach another route's instance.
        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MineSelectLicenceAuthActivity", MineSelectLicenceAuthActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MainActivity", MainActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("HomeAnnouncementActivity", HomeAnnouncementActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("QDMQRActivity", QDMQRActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MineLicenceDetailsActivity", MineLicenceDetailsActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MineAuthDataDetailsActivity", MineAuthDataDetailsActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MineLicenceAuthActivity", MineLicenceAuthActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MessageActivity", MessageActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MineAddLicenceActivity", MineAddLicenceActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MineLicenceActivity", MineLicenceActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MineOftenDataActivity", MineOftenDataActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("MineLicenceApplyActivity", MineLicenceApplyActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("ShareUsActivity", ShareUsActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("QDBackupsAppActivity", QDBackupsAppActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("QDNetErrorTestActivity", QDNetErrorTestActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        Routers.map("AboutUsActivity", AboutUsActivity.class, null, extraTypes);

        extraTypes = new ExtraTypes();
        extraTypes.setTransfer(null);
        // SystemSettingActivity is also started directly by HomeTipDialog through an explicit
        // Intent, so it can be reached both by this key and without the router.
        Routers.map("SystemSettingActivity", SystemSettingActivity.class, null, extraTypes);
    }
}
