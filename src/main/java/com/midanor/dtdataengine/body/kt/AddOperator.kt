/*
 * Holds five read-only strings, with generated equals, hashCode, copy and toString.
 */
package com.midanor.dtdataengine.body.kt

data class AddOperator(
        val token: String,
        val smsTransactionId: String,
        val mobile: String,
        val name: String,
        val content: String
)
