/*
 * Fills the shared Routers table at startup: init calls the map() method of each route group class
 * in a fixed sequence, and the groups shown here register name-to-activity pairs through
 * Routers.map. It has to run before any route is resolved by name.
 */
package com.midanor.dtrouter;

public final class RouterInit
{
    public static final void init() {
        RouterMapping_App.map();
        RouterMapping_Hybrid.map();
        RouterMapping_Search.map();
        RouterMapping_User.map();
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
