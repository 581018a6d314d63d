/*
 * Registers one route whose name, "LegalAuthorizationManager", differs from its target class
 * LegalAuthorizationManagerActivity, so callers must use the name without the Activity suffix.
 */
package com.midanor.dtrouter;

import com.midanor.dtlegalauthorization.activity.LegalAuthorizationManagerActivity;

public final class RouterMapping_LegalAuthorizationManager
{
    public static final void map() {
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("LegalAuthorizationManager", LegalAuthorizationManagerActivity.class, null, extraTypes);
            }
        };
    }

}
