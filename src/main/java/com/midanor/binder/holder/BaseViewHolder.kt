/*
 * View holder base that keeps the bound item in mT and its view's Context, and leaves setData and
 * getOnItemClick to subclasses.
 */
package com.midanor.binder.holder

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.midanor.binder.click.OnItemClickOwner

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView), OnItemClickOwner {

    var mT: T? = null

    var mContext: Context = itemView.context

    abstract fun setData(t: T)
}
