/*
 * Registers fifteen route entries for the dtuser activity classes through Routers and ExtraTypes
 * from the com.github.mzule.activityrouter.router package. Each entry uses an anonymous
 * initializer with its own ExtraTypes and a null transfer. Most names equal the target class's
 * simple name, but two names are registered twice, giving thirteen distinct names:
 * "RegisterActivity" first for ProvinceRegisterActivity and later for RegisterActivity, and
 * "InformationConflictActivity" first for ProvinceBindActivity and later for
 * InformationConflictActivity.
 */
package com.midanor.dtrouter;

import com.github.mzule.activityrouter.router.ExtraTypes;
import com.github.mzule.activityrouter.router.Routers;
import com.midanor.dtuser.activity.AuthIdentityActivity;
import com.midanor.dtuser.activity.ChangePwdActivity;
import com.midanor.dtuser.activity.ConnectedSuccessActivity;
import com.midanor.dtuser.activity.ForgetPwdActivity;
import com.midanor.dtuser.activity.InformationConflictActivity;
import com.midanor.dtuser.activity.LegalChooseAuthActivity;
import com.midanor.dtuser.activity.LegalPersonInfoActivity;
import com.midanor.dtuser.activity.LoginActivity;
import com.midanor.dtuser.activity.PersonInfoActivity;
import com.midanor.dtuser.activity.ProvinceBindActivity;
import com.midanor.dtuser.activity.ProvinceRegisterActivity;
import com.midanor.dtuser.activity.RegisterActivity;
import com.midanor.dtuser.activity.RegisterByThirdPartyActivity;
import com.midanor.dtuser.activity.UserAgreementActivity;
import com.midanor.dtuser.activity.UserPrivacyActivity;

public final class RouterMapping_User
{
    public static final void map() {
        // Entries are added in source order, which fixes the sequence of the two repeated names
        // further down.
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("RegisterByThirdPartyActivity", RegisterByThirdPartyActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("UserAgreementActivity", UserAgreementActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("UserPrivacyActivity", UserPrivacyActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("ChangePwdActivity", ChangePwdActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("AuthIdentityActivity", AuthIdentityActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("LegalChooseAuthActivity", LegalChooseAuthActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("LegalPersonInfoActivity", LegalPersonInfoActivity.class, null, extraTypes);
            }
        };
        // First of two entries under "RegisterActivity": this one targets
        // ProvinceRegisterActivity, and a later block registers RegisterActivity under the same
        // name. Which class a lookup of that name reaches depends on how Routers resolves repeated
        // names, so moving either block can change which screen opens.
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("RegisterActivity", ProvinceRegisterActivity.class, null, extraTypes);
            }
        };
        // First of two entries under "InformationConflictActivity": this one targets
        // ProvinceBindActivity, and the entry near the end of the method targets
        // InformationConflictActivity under the same name. The resolution of the shared name rests
        // on Routers, so keep this relative order when editing.
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("InformationConflictActivity", ProvinceBindActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("ForgetPwdActivity", ForgetPwdActivity.class, null, extraTypes);
            }
        };
        // Second use of the name "RegisterActivity", here for RegisterActivity itself; it is added
        // after the ProvinceRegisterActivity entry above.
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("RegisterActivity", RegisterActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("LoginActivity", LoginActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("ConnectedSuccessActivity", ConnectedSuccessActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                // Second use of the name "InformationConflictActivity", here for the class of that
                // name; it is added after the ProvinceBindActivity entry above.
                Routers.map("InformationConflictActivity", InformationConflictActivity.class, null, extraTypes);
            }
        };
        new Object() {
            {
                ExtraTypes extraTypes = new ExtraTypes();
                extraTypes.setTransfer(null);
                Routers.map("PersonInfoActivity", PersonInfoActivity.class, null, extraTypes);
            }
        };
    }

}
