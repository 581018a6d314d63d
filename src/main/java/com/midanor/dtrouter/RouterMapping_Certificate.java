/*
 * Registers a single route: the name "CertificateActivity" opens CertificateActivity, using a
 * fresh ExtraTypes with a null transfer.
 */
package com.midanor.dtrouter;

import com.midanor.dtcertificate.activity.CertificateActivity;

public final class RouterMapping_Certificate
{
    public static final void map() {
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("CertificateActivity", CertificateActivity.class, null, extraTypes);
            }
        };
    }

}
