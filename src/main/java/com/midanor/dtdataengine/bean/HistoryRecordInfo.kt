/*
 * Groups history entries under a type, which Gson fills from the JSON key id.
 */
package com.midanor.dtdataengine.bean

import com.google.gson.annotations.SerializedName

class HistoryRecordInfo(
    @field:SerializedName("id") val type: Int,
    val recordDoList: List<HistoryItem>,
    val typeName: String
)
