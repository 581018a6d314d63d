/*
 * Holds person and enterprise identity strings; because legalType follows the defaulted certType,
 * a call that omits certType must pass legalType by name.
 */
package com.midanor.dtdataengine.body.kt

data class LegalRegisterAuthInfo(
    val name: String,
    val cardNo: String,
    val enterpriseName: String,
    val creditCode: String,
    val certType: String = "wjgongshang",
    val legalType: String
)
