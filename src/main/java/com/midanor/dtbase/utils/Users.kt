/*
 * Gives the stored user token, read again from shared preferences on each access.
 */
package com.midanor.dtbase.utils

object Users {
    val TOKEN: String
        get() = SharedPreferencesUtil.getToken()
}
