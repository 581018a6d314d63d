/*
 * Stores security settings in a private SharedPreferences file named "SecuritySp". Per-user flags
 * use the constant plus the current userId as the key, so after a user change the same getter
 * reads a different entry. Every write uses apply(): memory updates at once and the disk write
 * happens asynchronously. Getters default to false when a key is absent.
 */
package com.midanor.dtidentify

import android.content.Context
import android.content.SharedPreferences

import kotlin.jvm.JvmStatic

object SecuritySp {
    /**
     * The preferences file is opened lazily on first use, which requires
     * SecurityHelper.application to resolve by then.
     */
    private val sharedPreferences: SharedPreferences by lazy {
        SecurityHelper.application.getSharedPreferences("SecuritySp", Context.MODE_PRIVATE)
    }

    @JvmStatic
    fun putInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    @JvmStatic
    fun getInt(key: String, defaultValue: Int): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    @JvmStatic
    fun putBoolean(key: String, flag: Boolean) {
        sharedPreferences.edit().putBoolean(key, flag).apply()
    }

    @JvmStatic
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    @JvmStatic
    fun removeKey(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    @JvmStatic
    fun putFingerprintAuth(flag: Boolean) {
        // For example, user id "42" stores this flag under the key "FingerprintAuth42".
        putBoolean(Constant.FINGERPRINT_AUTH + SecurityHelper.userId, flag)
    }

    @JvmStatic
    fun getFingerprintAuth(): Boolean {
        return getBoolean(Constant.FINGERPRINT_AUTH + SecurityHelper.userId, false)
    }

    @JvmStatic
    fun putPatternAuth(value: Boolean) {
        putBoolean(Constant.PATTERN_AUTH + SecurityHelper.userId, value)
    }

    @JvmStatic
    fun logOut() {
        // These session keys have no user suffix, so they are removed for all users.
        sharedPreferences.edit().remove(Constant.APP_BACKGROUND_FINGERPRINT_AUTH).apply()
        sharedPreferences.edit().remove(Constant.APP_SPLASH_FINGERPRINT_AUTH).apply()
        sharedPreferences.edit().remove(Constant.PATTERN_AUTH_TIMES).apply()
    }

    @JvmStatic
    fun clearSp() {
        // Removes every key, including all users' per-user flags, which logOut leaves intact.
        sharedPreferences.edit().clear().apply()
    }

    @JvmStatic
    fun clearAuth() {
        // Removes only the current user's pattern auth and track, leaving fingerprint and app-auth
        // flags untouched.
        removeKey(Constant.PATTERN_AUTH + SecurityHelper.userId)
        removeKey(Constant.PATTERN_TRACK + SecurityHelper.userId)
    }

    @JvmStatic
    fun getPatternAuth(): Boolean {
        return getBoolean(Constant.PATTERN_AUTH + SecurityHelper.userId, false)
    }

    @JvmStatic
    fun getAppAuth(): Boolean {
        return getBoolean(Constant.APP_AUTH + SecurityHelper.userId, false)
    }

    @JvmStatic
    fun putAppAuth(value: Boolean) {
        putBoolean(Constant.APP_AUTH + SecurityHelper.userId, value)
    }

    @JvmStatic
    fun putPatternTrack(value: Boolean) {
        putBoolean(Constant.PATTERN_TRACK + SecurityHelper.userId, value)
    }

    @JvmStatic
    fun getPatternTrack(): Boolean {
        return getBoolean(Constant.PATTERN_TRACK + SecurityHelper.userId, false)
    }

}
