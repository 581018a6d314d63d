/*
 * Registers LegalAuthorizationManagerActivity under "LegalAuthorizationManager". Unlike the other
 * keys here, it drops the "Activity" suffix, so the key is not the class name.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtlegalauthorization.activity.LegalAuthorizationManagerActivity;

public final class RouterMapping_LegalAuthorizationManager {

    public static final void map() {

        ExtraTypes entryActivityTypes = new ExtraTypes();
        entryActivityTypes.setTransfer(null);
        Routers.map("LegalAuthorizationManager", LegalAuthorizationManagerActivity.class, null,
                             entryActivityTypes);
    }
}
