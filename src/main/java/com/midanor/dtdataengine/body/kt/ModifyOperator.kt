/*
 * Immutable data class holding four strings, with generated equality and copy.
 */
package com.midanor.dtdataengine.body.kt

/**
 * Every field is non-null, so callers must supply all four values.
 */
data class ModifyOperator(val token:String,val id: String,val name: String, val content: String)
