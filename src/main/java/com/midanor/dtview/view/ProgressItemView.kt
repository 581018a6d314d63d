package com.midanor.dtview.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.midanor.dtbase.utils.toPx
import com.midanor.dtview.R

class ProgressItemView : LinearLayout {
    /**
     * Resolved on first access, after a constructor has added the inflated layout, so findViewById
     * searches that child's tree.
     */
    private val lineLeft by lazy { findViewById<View>(R.id.line_left) }
    private val lineRight by lazy { findViewById<View>(R.id.line_right) }
    private val viewStatus by lazy { findViewById<View>(R.id.view_status) }
    private val tvStatus by lazy { findViewById<TextView>(R.id.tv_status) }
    private val tvDate by lazy { findViewById<TextView>(R.id.tv_date) }
    /**
     * Hex strings parsed by Color.parseColor on every setData call, so a malformed value throws
     * there rather than when assigned.
     */
    var colorTodo = "#F2F2F2"
    var colorDone = "#1677ff"
    /**
     * Each setter reruns updateView, so setting index before itemCount briefly uses the old count;
     * the final state follows the last assignment.
     */
    var index = 0
        set(value) {
            field = value
            updateView(index, itemCount)
        }
    var itemCount = 3
        set(value) {
            field = value
            updateView(index, itemCount)
        }

    constructor(context: Context) : super(context) {
        // Inflated without a parent and then added as a child, so the layout is wrapped inside
        // this LinearLayout rather than merged into it.
        addView(LayoutInflater.from(context).inflate(R.layout.dtview_progress_item, null, false))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(LayoutInflater.from(context).inflate(R.layout.dtview_progress_item, null, false))
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        addView(LayoutInflater.from(context).inflate(R.layout.dtview_progress_item, null, false))
    }


    /**
     * Hides the connector that would point past either end: with count 3, index 0 loses its left
     * line, index 2 its right line, and index 1 keeps both.
     */
    fun updateView(index: Int, count: Int) {

        if (index == 0) {
            lineLeft.visibility = View.GONE
        } else {
            lineLeft.visibility = View.VISIBLE
        }

        if (index == count - 1) {
            lineRight.visibility = View.GONE
        } else {
            lineRight.visibility = View.VISIBLE
        }
    }

    fun setData(progressIndex: Int, status: String, date: String) {
        // Steps up to and including the current one are drawn done: the marker becomes a rounded
        // outline in colorDone and the incoming line turns done.
        if (progressIndex >= this.index) {
            viewStatus.background = GradientDrawable().apply {
                cornerRadius = 10.toPx.toFloat()
                setStroke(4.toPx, Color.parseColor(colorDone))
            }
            lineLeft.setBackgroundColor(Color.parseColor(colorDone))
            // The outgoing line turns done only once progress has passed this step; for the
            // current step it keeps its previous color.
            if (progressIndex > this.index) {
                lineRight.setBackgroundColor(Color.parseColor(colorDone))
            }
        } else {
            // Later steps get a filled rounded marker and both lines in colorTodo.
            viewStatus.background = GradientDrawable().apply {
                cornerRadius = 10.toPx.toFloat()
                setColor(Color.parseColor(colorTodo))
            }
            lineLeft.setBackgroundColor(Color.parseColor(colorTodo))
            lineRight.setBackgroundColor(Color.parseColor(colorTodo))

        }
        tvDate.text = date
        tvStatus.text = status
    }
}
