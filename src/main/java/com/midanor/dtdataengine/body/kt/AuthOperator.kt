/*
 * Holds six read-only strings, with generated equals, hashCode, copy and toString.
 */
package com.midanor.dtdataengine.body.kt

data class AuthOperator(
    val token: String,
    val legalId: String,
    val accountId: String,
    val authStart: String,
    val authEnd: String,
    val id: String
)
