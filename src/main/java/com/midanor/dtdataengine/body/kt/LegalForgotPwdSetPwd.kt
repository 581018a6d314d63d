/*
 * Holds a mobile number, SMS transaction id and new password as immutable strings.
 */
package com.midanor.dtdataengine.body.kt

data class LegalForgotPwdSetPwd(
    val mobile: String,
    val smsTransactionId: String,
    val passwd: String
)
