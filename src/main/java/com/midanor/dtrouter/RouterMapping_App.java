/*
 * Registers seven app-level screens with Routers, each under its own class's simple name. Every
 * entry is built the same way: an anonymous Object whose instance initializer creates a fresh
 * ExtraTypes, sets its transfer to null and passes it to Routers.map with null as the third
 * argument.
 */
package com.midanor.dtrouter;

import com.midanor.qdgovernment.activity.AboutUsActivity;
import com.midanor.qdgovernment.activity.MainActivity;
import com.midanor.qdgovernment.activity.MessageActivity;
import com.midanor.qdgovernment.activity.MineOftenDataActivity;
import com.midanor.qdgovernment.activity.ShareUsActivity;
import com.midanor.qdgovernment.activity.SystemSettingActivity;
import com.midanor.qdgovernment.activity.UpdateAppActivity;

public final class RouterMapping_App
{
    public static final void map() {
        // The anonymous Object exists only for its initializer block, which runs once at
        // construction; the object is then dropped, and the block keeps extraTypes local so each
        // registration gets its own instance.
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                // Transfer is set to null explicitly for every route in this method, so no entry
                // here carries a transfer mapping.
                extraTypes.setTransfer(null);
                Routers.map("UpdateAppActivity", UpdateAppActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("MainActivity", MainActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("MessageActivity", MessageActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("MineOftenDataActivity", MineOftenDataActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("ShareUsActivity", ShareUsActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("AboutUsActivity", AboutUsActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("SystemSettingActivity", SystemSettingActivity.class, null, extraTypes);
            }
        };
    }

}
