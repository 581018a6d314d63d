/*
 * Builds a TabLayout whose tabs are inflated from the dtview_tab_view2 layout and can each be
 * sized to an equal share of the screen width. Selection is shown by restyling each tab's name and
 * indicator view. The constructor installs one selection listener that restyles tabs and forwards
 * the selected position to listener. addSubTab creates and appends a tab, using whatever tabSize
 * holds at that moment.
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

class CustomTabLayout : TabLayout {

    /**
     * Any value under 1, including this default of -1, leaves each tab's custom view at its
     * layout's own width. It is read only when a tab is created.
     */
    private var tabSize = -1
    var listener: TabListener? = null

    fun setTabSize(tabSize: Int) {
        this.tabSize = tabSize
    }

    /** For Kotlin callers that set the listener by the setter's name. */
    @JvmName("setTabListener")
    fun setListener(listener: TabListener?) {
        this.listener = listener
    }

    constructor(context: Context, attr: AttributeSet?) : super(context, attr) {
        // Zero height hides the built-in indicator, and the v_tab_indicator view inside each
        // custom tab takes its place.
        setSelectedTabIndicatorHeight(0)
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab?) {
                tab?.customView?.run {
                    val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
                    val vTabIndicator by lazy { findViewById<View>(R.id.v_tab_indicator) }
                    tvName.setTextColor(resources.getColor(R.color.app_main_color3))
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                    vTabIndicator.visibility = View.VISIBLE

                }
                // Reports the layout's selectedTabPosition rather than reading the tab argument,
                // and runs even when the tab has no custom view.
                listener?.onTabSelected(selectedTabPosition)
            }

            override fun onTabUnselected(tab: Tab?) {
                tab?.customView?.run {
                    val tvName by lazy { findViewById<TextView>(R.id.tv_name) }
                    val vTabIndicator by lazy { findViewById<View>(R.id.v_tab_indicator) }

                    tvName.setTextColor(resources.getColor(R.color.black_333))
                    tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)

                    vTabIndicator.visibility = View.GONE
                }
            }

            // Left empty, so tapping the current tab again neither restyles it nor calls listener.
            override fun onTabReselected(tab: Tab?) {
            }
        })
    }

    private fun createTab(text: String): Tab {
        val tab = newTab()
        tab.setCustomView(R.layout.dtview_tab_view2)
        // tabSize is read here, so setTabSize must run before addSubTab to affect a tab; tabs
        // already added keep their width.
        if (tabSize > 0) {
            tab.customView?.run {
                val lp = layoutParams
                // Integer division drops the remainder: a width of 1080 with tabSize 4 gives 270,
                // and 1080 with 7 gives 154.
                lp.width = Tools.getScreenWidth() / tabSize
                layoutParams = lp
            }
        }
        tab.customView?.run {
            // When the layout has no tv_name view, the text is left unset and the tab is still
            // returned and added.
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
