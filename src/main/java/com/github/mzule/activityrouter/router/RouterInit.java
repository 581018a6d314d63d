package com.github.mzule.activityrouter.router;

/**
 * Fills Routers with every module's routes before the first URL is opened: calls map() on each
 * module's RouterMapping table.
 */
public final class RouterInit {

    public static void init() {
        RouterMapping_App.map();
        RouterMapping_Hybrid.map();
        RouterMapping_Search.map();
        com.midanor.dtrouter.RouterMapping_User.map();
        RouterMapping_News.map();
        RouterMapping_Feedback.map();
        RouterMapping_CityLocation.map();
        RouterMapping_Address.map();
        RouterMapping_Account.map();
        RouterMapping_Material.map();
        RouterMapping_Certificate.map();
        RouterMapping_Subscribe.map();
        RouterMapping_Identify.map();
        RouterMapping_Collection.map();
        RouterMapping_LegalAuthorizationManager.map();
        RouterMapping_HealthCode.map();
        RouterMapping_Card.map();
    }
}
