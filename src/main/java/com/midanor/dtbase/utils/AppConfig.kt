/*
 * Reads the city code from shared preferences, with a built-in default.
 */
package com.midanor.dtbase.utils

object AppConfig {

    val CITY_CODE: String
        get() = SharedPreferencesUtil.getString("cityCode", "370299")
}
