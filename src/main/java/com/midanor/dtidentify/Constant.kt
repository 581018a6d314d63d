/*
 * Holds shared key names and user-type codes for the security settings.
 */
package com.midanor.dtidentify

/**
 * @instructions: 常量
 */
object Constant {
    const val APP_BACKGROUND_FINGERPRINT_AUTH = "BackFingerprintAuth"
    const val APP_SPLASH_FINGERPRINT_AUTH = "SplashFingerAuth"
    const val USER_ID = "user_id"
    /**
     * PERSON and LEGAL_PERSON are the values stored under USER_TYPE, and SecurityHelper treats a
     * missing type as PERSON.
     */
    const val PERSON = 1
    const val LEGAL_PERSON = 2
    const val USER_TYPE = "user_type"
    /**
     * SecuritySp appends the current user id to the pattern, fingerprint and app-auth keys.
     */
    const val PATTERN_PWD = "PatternPwd"
    const val PATTERN_TRACK = "PatternTrack"
    const val PATTERN_AUTH = "PatternAuth"
    const val FINGERPRINT_AUTH = "FingerprintAuth"
    const val U_THIRD_LOGIN = "ThirdLogin"
    const val PATTERN_AUTH_TIMES = "PatternAuthTimes"
    const val APP_AUTH = "WJAppAuth"
}
