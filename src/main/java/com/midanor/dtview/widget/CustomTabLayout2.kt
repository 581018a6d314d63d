/*
 * Builds a TabLayout whose tabs are inflated from the dtview_tab_view layout and can be sized to
 * an equal share of the screen width. The selected tab is marked by its name color and a per-tab
 * indicator view. The constructor's listener restyles tabs and forwards the selected position to
 * listener. addSubTab reads the public tabSize at the time each tab is created.
 */
package com.midanor.dtview.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import com.midanor.dtbase.utils.Tools
import com.midanor.dtview.R
import com.google.android.material.tabs.TabLayout

class CustomTabLayout2 : TabLayout {

    /**
     * Values under 1 keep the layout's own width; changing this later does not resize tabs already
     * added.
     */
    var tabSize = -1
    var listener: TabSelectedListener? = null

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        // Hides the built-in indicator in favour of each tab's own v_tab_indicator view.
        setSelectedTabIndicatorHeight(0)
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                tab?.customView?.run {
                    val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
                    val vTabIndicator by lazy { findViewById<View>(R.id.v_tab_indicator) }
                    tvName.setTextColor(resources.getColor(R.color.app_main_color3))
                    // Selected and unselected tabs both use 17sp, so only the text color and
                    // indicator visibility mark the selection.
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
                    vTabIndicator.visibility = View.VISIBLE

                }
                // Forwards selectedTabPosition after restyling. Reselecting a tab sends nothing,
                // because onTabReselected is empty.
                listener?.onTabSelected(selectedTabPosition)
            }

            override fun onTabUnselected(tab: Tab?) {
                tab?.customView?.run {
                    val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
                    val vTabIndicator by lazy { findViewById<View>(R.id.v_tab_indicator) }

                    tvName.setTextColor(resources.getColor(R.color.black_333))
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)

                    vTabIndicator.visibility = View.GONE
                }
            }

            override fun onTabReselected(tab: Tab?) {
            }
        })
    }

    private fun createTab(text: String): Tab {
        val tab = newTab()
        tab.setCustomView(R.layout.dtview_tab_view)
        if (tabSize > 0) {
            tab.customView?.run {
                val lp = layoutParams
                // Integer division: a screen width of 720 with tabSize 3 gives 240 per tab.
                lp.width = Tools.getScreenWidth() / tabSize
                layoutParams = lp
            }
        }
        tab.customView?.run {
            findViewById<TextView>(R.id.tv_name)?.let { nameView ->
                nameView.text = text
            }
        }

        return tab
    }

    fun addSubTab(text: String) {
        addTab(createTab(text))
    }

}
