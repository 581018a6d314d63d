/*
 * Carries a token and a mobile number together as one immutable value.
 */
package com.midanor.dtdataengine.body.kt

data class LegalChangeMobileSendSms(
    val token: String,
    val mobile: String
)
