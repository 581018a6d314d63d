/*
 * Holds one history entry; its two selection flags sit outside the constructor, so equality
 * ignores them.
 */
package com.midanor.dtdataengine.bean

data class HistoryItem(
    val id: String,
    val title: String,
    val url: String,
    val recordId: String,
    val createTime: String,
    val service: AppInfo.DataBean
) {
    var enableSelectMode: Boolean = false //管理模式
    var isSelected: Boolean = false
}
