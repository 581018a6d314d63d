/*
 * Pairs a token with an id and compares them by value.
 */
package com.midanor.dtdataengine.body.kt

data class DeleteOperator(
    val token: String,
    val id: String
)
