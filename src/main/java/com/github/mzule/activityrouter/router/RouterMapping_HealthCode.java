/*
 * Registers sixteen health-code screens with Routers, each under a key identical to its activity's
 * simple class name. Every block builds its own ExtraTypes and sets its transfer to null. It then
 * passes that object to Routers.map together with the key, the class and a null third argument.
 * The local names are only labels and do not always match the screen; qdStaticCodeShowTypes, for
 * example, goes with QDStaticCodeShowListActivity. No block reads another's variable, so a block
 * can be added or removed on its own.
 */
package com.github.mzule.activityrouter.router;

import com.midanor.dthealthcode.activity.CardListActivity;
import com.midanor.dthealthcode.activity.HealthQrCodePassByActivity;
import com.midanor.dthealthcode.activity.NewHealthQrCodeTestingActivity;
import com.midanor.dthealthcode.activity.OneCodeActivity;
import com.midanor.dthealthcode.activity.OneCodeGridDetailsActivity;
import com.midanor.dthealthcode.activity.OneCodeSearchActivity;
import com.midanor.dthealthcode.activity.OneCodeVaccineActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyFamilyActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeApplyRecordActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeDownloadListActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeLogOffActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeManageActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeShowActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeShowListActivity;
import com.midanor.dthealthcode.activity.QDStaticCodeSkinSelectActivity;

public final class RouterMapping_HealthCode {

    /**
     * All sixteen calls run in one pass, in the written order. An exception thrown by any
     * Routers.map call ends the method and skips every registration after it.
     */
    public static final void map() {
        ExtraTypes cardListTypes = new ExtraTypes();
        cardListTypes.setTransfer(null);
        Routers.map("CardListActivity", CardListActivity.class, null, cardListTypes);

        // healthTypes belongs only to HealthQrCodePassByActivity. Despite its broad name it is not
        // shared with the other health-code routes.
        ExtraTypes healthTypes = new ExtraTypes();
        healthTypes.setTransfer(null);
        Routers.map("HealthQrCodePassByActivity", HealthQrCodePassByActivity.class, null, healthTypes);

        ExtraTypes qdStaticCodeApplyFamilyTypes = new ExtraTypes();
        qdStaticCodeApplyFamilyTypes.setTransfer(null);
        Routers.map("QDStaticCodeApplyFamilyActivity", QDStaticCodeApplyFamilyActivity.class, null,
                             qdStaticCodeApplyFamilyTypes);

        ExtraTypes qdStaticCodeDownloadTypes = new ExtraTypes();
        qdStaticCodeDownloadTypes.setTransfer(null);
        Routers.map("QDStaticCodeDownloadListActivity", QDStaticCodeDownloadListActivity.class, null,
                             qdStaticCodeDownloadTypes);


        ExtraTypes qdStaticCodeShowTypes = new ExtraTypes();
        qdStaticCodeShowTypes.setTransfer(null);
        // The keys "QDStaticCodeShowListActivity" and "QDStaticCodeShowActivity", registered
        // further down, differ only by "List". They name two separate activities, so keep them
        // distinct when editing.
        Routers.map("QDStaticCodeShowListActivity", QDStaticCodeShowListActivity.class, null,
                             qdStaticCodeShowTypes);

        ExtraTypes oneCodeTypes = new ExtraTypes();
        oneCodeTypes.setTransfer(null);
        // OneCodeSearchActivity uses oneCodeTypes and OneCodeActivity uses oneCodeTypes2. The
        // suffix only keeps the two locals apart; each is a separate ExtraTypes.
        Routers.map("OneCodeSearchActivity", OneCodeSearchActivity.class, null, oneCodeTypes);

        ExtraTypes oneCodeTypes2 = new ExtraTypes();
        oneCodeTypes2.setTransfer(null);
        Routers.map("OneCodeActivity", OneCodeActivity.class, null, oneCodeTypes2);

        ExtraTypes qdStaticCodeManageTypes = new ExtraTypes();
        qdStaticCodeManageTypes.setTransfer(null);
        Routers.map("QDStaticCodeManageActivity", QDStaticCodeManageActivity.class, null,
                             qdStaticCodeManageTypes);

        ExtraTypes qdStaticCodeApplyRecordTypes = new ExtraTypes();
        qdStaticCodeApplyRecordTypes.setTransfer(null);
        Routers.map("QDStaticCodeApplyRecordActivity", QDStaticCodeApplyRecordActivity.class, null,
                             qdStaticCodeApplyRecordTypes);

        ExtraTypes qdStaticCodeLogOffTypes = new ExtraTypes();
        qdStaticCodeLogOffTypes.setTransfer(null);
        Routers.map("QDStaticCodeLogOffActivity", QDStaticCodeLogOffActivity.class, null,
                             qdStaticCodeLogOffTypes);

        ExtraTypes oneCodeVaccineTypes = new ExtraTypes();
        oneCodeVaccineTypes.setTransfer(null);
        Routers.map("OneCodeVaccineActivity", OneCodeVaccineActivity.class, null,
                             oneCodeVaccineTypes);

        ExtraTypes gridDetailsTypes = new ExtraTypes();
        gridDetailsTypes.setTransfer(null);
        Routers.map("OneCodeGridDetailsActivity", OneCodeGridDetailsActivity.class, null,
                             gridDetailsTypes);

        ExtraTypes qdStaticCodeSkinSelectTypes = new ExtraTypes();
        qdStaticCodeSkinSelectTypes.setTransfer(null);
        Routers.map("QDStaticCodeSkinSelectActivity", QDStaticCodeSkinSelectActivity.class, null,
                             qdStaticCodeSkinSelectTypes);

        ExtraTypes qdStaticCodeShowTypes2 = new ExtraTypes();
        qdStaticCodeShowTypes2.setTransfer(null);
        Routers.map("QDStaticCodeShowActivity", QDStaticCodeShowActivity.class, null,
                             qdStaticCodeShowTypes2);

        ExtraTypes newHealthQrCodeTestingActivityTypes = new ExtraTypes();
        newHealthQrCodeTestingActivityTypes.setTransfer(null);
        Routers.map("NewHealthQrCodeTestingActivity", NewHealthQrCodeTestingActivity.class, null,
                             newHealthQrCodeTestingActivityTypes);
        // QDStaticCodeApplyActivity is registered last, well after QDStaticCodeApplyFamilyActivity
        // and QDStaticCodeApplyRecordActivity. The blocks are not grouped by name, so find an
        // entry by its key rather than by its position.
        ExtraTypes qdStaticCodeApplyTypes = new ExtraTypes();
        qdStaticCodeApplyTypes.setTransfer(null);
        Routers.map("QDStaticCodeApplyActivity", QDStaticCodeApplyActivity.class, null,
                             qdStaticCodeApplyTypes);
    }
}
