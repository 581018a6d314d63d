/*
 * Bundles login name, password and two device ids; the trailing source and areaCode fall back to
 * fixed defaults when omitted.
 */
package com.midanor.dtdataengine.body.kt

data class LegalLogin(
    val loginname: String,
    val password: String,
    val phoneDeviceId: String,
    val aliDeviceId: String,
    val source: String = "2",
    val areaCode: String = "320509"
)
