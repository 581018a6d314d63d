/*
 * Immutable record of one operator entry; authStart, authEnd and status are plain Strings.
 */
package com.midanor.dtdataengine.bean.kt

data class LegalOperatorInfo(
	val accountId: String,
	val id: String,
	val mobile: String,
	val content: String,
	val name: String,
	val authStart: String,
	val authEnd: String,
	val status: String,
	val enterpriseName: String,
	val legalId: String
)
