/*
 * Shared key names, and one request code, used by the city location screens for intent extras and
 * stored values.
 */
package com.midanor.dtcitylocation.common;

public interface CityConstant {
    String CITY_NAME = "city_name";
    String CITY_ID = "city_id";
    String COUNTY_NAME = "county_name";
    String COUNTY_ID = "county_id";
    String WEATHER_CITY = "weather_city";
    String LOCATION_DATA = "LocationData";

    /**
     * These two keys match the literal keys SelectCityActivity uses for its result extras and
     * preferences.
     */
    String LOCATION_NAME = "locationName";
    String CITY_CODE = "cityCode";

    String SHOW_LOCATION_DIALOG = "show_location_dialog";

    int REQUEST_LOCATION_CODE = 52;

}
