/*
 * Holds a token plus new and old password strings, all immutable.
 */
package com.midanor.dtdataengine.body.kt

data class LegalChangePwd(
    val token: String,
    val passwd: String,
    val oldPasswd: String
)
