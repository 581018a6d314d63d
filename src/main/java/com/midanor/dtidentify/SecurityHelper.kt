/*
 * Exposes session state from the App singleton and shared preferences. Every property is a getter,
 * so each read fetches the current stored value. SecuritySp relies on userId here to build
 * per-user keys.
 */
package com.midanor.dtidentify

import android.app.Application

import com.midanor.dtbase.app.App
import com.midanor.dtbase.utils.SharedPreferencesUtil
import com.midanor.dtbase.utils.Tools

import kotlin.jvm.JvmStatic

object SecurityHelper {
    @JvmStatic
    val application: Application
        get() = App.sInstance as Application
    @JvmStatic
    val userId: String
        get() = SharedPreferencesUtil.getString("user_id", "")
    @JvmStatic
    val isLogin: Boolean
        get() = Tools.isLogin()
    /**
     * The literal "user_type" matches Constant.USER_TYPE. The default of 1 equals Constant.PERSON,
     * so when no type is stored, isPerson is true.
     */
    @JvmStatic
    private val userType: Int
        get() = SharedPreferencesUtil.getInt("user_type", 1)
    @JvmStatic
    val isPerson: Boolean
        get() = userType == Constant.PERSON
    @JvmStatic
    val token: String
        get() = SharedPreferencesUtil.getToken()

    @JvmStatic
    fun logOut(clearUser: Boolean = true) {
        // Clears only SecuritySp's session keys. The per-user fingerprint and pattern settings
        // survive, and clearUser set to false also keeps the user data.
        SecuritySp.logOut()
        if (clearUser) {
            SharedPreferencesUtil.clearUser()
        }
    }

    @JvmStatic
    fun showToast(msg: String) {
        Tools.showToast(msg)
    }

    @JvmStatic
    fun isTurnOnFingerOrPatterAuth(): Boolean {
        // Short-circuits, so when no one is logged in the stored auth flags are not read.
        return isLogin && (SecuritySp.getFingerprintAuth() || SecuritySp.getPatternAuth())
    }
}
