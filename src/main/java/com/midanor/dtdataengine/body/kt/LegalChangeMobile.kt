/*
 * Holds four read-only strings, with generated equals, hashCode, copy and toString.
 */
package com.midanor.dtdataengine.body.kt

data class LegalChangeMobile(
        val oldMobile: String,
        val newMobile: String,
        val captcha: String,
        val token: String
)
