/*
 * Extension helpers that convert any Number between dp and px through Tools, passing it as a
 * Float.
 */
package com.midanor.qdgovernment.utils

import com.midanor.dtbase.utils.Tools

fun Number.toPx() =  Tools.dp2px(this.toFloat())

fun Number.toDp(): Int {
    return Tools.px2dp(this.toFloat())
}
