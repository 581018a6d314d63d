/*
 * Callback through which CustomTabLayout reports the newly selected tab's position.
 */
package com.midanor.dtview.widget

interface TabListener {
    fun onTabSelected(position: Int)
}
