package com.github.mzule.activityrouter.router;

/**
 * Fills Routers with every module's routes before the first URL is opened: calls map() on each
 * module's RouterMapping table. A table comes into the build with the module whose activities it
 * maps, so each one is looked up by name and a module not yet built is passed over.
 */
public final class RouterInit {

    private static final String[] TABLES = {
            "com.github.mzule.activityrouter.router.RouterMapping_App",
            "com.github.mzule.activityrouter.router.RouterMapping_Hybrid",
            "com.github.mzule.activityrouter.router.RouterMapping_Search",
            "com.midanor.dtrouter.RouterMapping_User",
            "com.github.mzule.activityrouter.router.RouterMapping_News",
            "com.github.mzule.activityrouter.router.RouterMapping_Feedback",
            "com.github.mzule.activityrouter.router.RouterMapping_CityLocation",
            "com.github.mzule.activityrouter.router.RouterMapping_Address",
            "com.github.mzule.activityrouter.router.RouterMapping_Account",
            "com.github.mzule.activityrouter.router.RouterMapping_Material",
            "com.github.mzule.activityrouter.router.RouterMapping_Certificate",
            "com.github.mzule.activityrouter.router.RouterMapping_Subscribe",
            "com.github.mzule.activityrouter.router.RouterMapping_Identify",
            "com.github.mzule.activityrouter.router.RouterMapping_Collection",
            "com.github.mzule.activityrouter.router.RouterMapping_LegalAuthorizationManager",
            "com.github.mzule.activityrouter.router.RouterMapping_HealthCode",
            "com.github.mzule.activityrouter.router.RouterMapping_Card",
    };

    public static void init() {
        for (String table : TABLES) {
            Class<?> mapping;
            try {
                mapping = Class.forName(table);
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                mapping.getMethod("map").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot map the routes of " + table, e);
            }
        }
    }
}
