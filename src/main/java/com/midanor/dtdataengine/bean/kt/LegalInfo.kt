/*
 * Holds a user's account, identity, contact and token fields as immutable values.
 */
package com.midanor.dtdataengine.bean.kt

/**
 * As a data class, equality and copy cover all eighteen constructor fields, tokens included.
 */
data class LegalInfo(
    val authlevel: String,
    val creditCode: String,
    val enterpriseName: String,
    val idnum: String,
    val isbindemail: String,
    val legalType: Int,
    val loginname: String,
    val mobilephone: String,
    val originalIdnum: String,
    val originalLoginname: String,
    val originalName: String,
    val originalPhone: String,
    val refreshToken: String,
    val token: String,
    val type: Int,
    val userid: String,
    val username: String,
    val headpicture: String,
)
