/*
 * Registers CertificateActivity under the key "CertificateActivity", with a null third argument
 * and a new ExtraTypes whose transfer is null.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dtcertificate.activity.CertificateActivity;

public final class RouterMapping_Certificate {

    public static final void map() {
        ExtraTypes extraTypes1 = new ExtraTypes();
        extraTypes1.setTransfer(null);
        Routers.map("CertificateActivity", CertificateActivity.class, null, extraTypes1);
    }
}
