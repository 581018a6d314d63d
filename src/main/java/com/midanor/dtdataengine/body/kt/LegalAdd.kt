/*
 * Holds five read-only strings, with generated equals, hashCode, copy and toString.
 */
package com.midanor.dtdataengine.body.kt

data class LegalAdd(
        val token: String,
        val creditCode: String,
        val enterpriseName: String,
        val certType: String,
        val legalType: String
)
