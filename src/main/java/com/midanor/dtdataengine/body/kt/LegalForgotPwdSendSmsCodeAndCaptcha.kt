/*
 * Groups a mobile number with a code and that code's id.
 */
package com.midanor.dtdataengine.body.kt

data class LegalForgotPwdSendSmsCodeAndCaptcha(
    val mobile: String,
    val code: String,
    val codeId: String
)
