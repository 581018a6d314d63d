package com.midanor.dtbase.utils

/**
 * This many dp in pixels, for the device's density: 16.toPx is 48 on a 3x screen.
 */
val Number.toPx: Int
    get() = Tools.dp2px(this.toFloat())
