/*
 * Base holder for rows that contain a RecyclerView with the id recycler_view. The view is found
 * lazily, and subclasses attach its adapter and layout.
 */
package com.midanor.qdgovernment.view.item

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.midanor.binder.holder.BaseViewHolderWrapper
import com.midanor.qdgovernment.R

open class RecyclerViewViewHolder<T>(itemView: View) : BaseViewHolderWrapper<T>(itemView) {

    val recyclerView by lazy {
        itemView.findViewById<RecyclerView>(R.id.recycler_view)
    }

}
