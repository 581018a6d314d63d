/*
 * Callback through which CustomTabLayout2 reports the newly selected tab's position.
 */
package com.midanor.dtview.widget

interface TabSelectedListener {
    fun onTabSelected(position: Int)
}
