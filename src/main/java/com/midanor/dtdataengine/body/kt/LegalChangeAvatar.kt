/*
 * Pairs an image address with a token and compares them by value.
 */
package com.midanor.dtdataengine.body.kt

data class LegalChangeAvatar(
        val imgAddr: String,
        val token: String
)
