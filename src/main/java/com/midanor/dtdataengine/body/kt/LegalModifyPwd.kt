/*
 * Holds new and old password strings, with no token, unlike LegalChangePwd.
 */
package com.midanor.dtdataengine.body.kt

data class LegalModifyPwd(
    val passwd: String,
    val oldPasswd: String
)
