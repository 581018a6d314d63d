/*
 * Lays out a row of ProgressItemView steps and passes each one its label, its date and the shared
 * progress index. Setting progressItemCount rebuilds every child, and setData only updates
 * children that already exist.
 */
package com.midanor.dtview.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

class ProgressView : LinearLayout {

    var progressItemCount = 3
        set(value) {
            field = value
            updateItem(progressItemCount)
        }

    constructor(context: Context) : super(context) {
        updateItem(progressItemCount)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(
        context, attrs
    ) {
        updateItem(progressItemCount)
    }

    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        updateItem(progressItemCount)
    }

    /**
     * Discards the existing steps and creates count new ones in order, each given its position and
     * the total; a count of 0 leaves the view empty.
     */
    private fun updateItem(count: Int) {
        if (childCount > 0) {
            removeAllViews()
        }
        repeat(count) {
            val view = ProgressItemView(context).apply {
                index = it
                itemCount = count
            }
            addView(view, it)
        }
    }

    fun setData(progressNameList: List<String>?, dateList: List<String>?, progressIndex: Int) {
        progressNameList?.forEachIndexed { index, progressName ->
            val date = if (dateList != null && index < dateList.size) dateList[index] else ""
            if (index < childCount) {
                (getChildAt(index) as ProgressItemView).setData(progressIndex, progressName, date)
            }
        }
    }
}
