/*
 * Immutable record of one legal-info entry; every property is non-null, so each must be supplied
 * when constructed.
 */
package com.midanor.dtdataengine.bean.kt

data class LegalInfoList(
    val accountId: String,
    val cardNo: String,
    val certChannel: String,
    val createTime: String,
    val creditCode: String,
    val enterpriseName: String,
    val id: String,
    val isCurrentRole: Boolean,
    val legalType: Int,
    val name: String,
    val updateTime: String,
)
