/*
 * Base RecyclerView adapter that binds each item of data into a BaseViewHolderWrapper and shares
 * click observers with it. The adapter owns one OnItemClickRegistry. On every bind, it stores the
 * item in the holder and then passes the adapter registry's observer list to the holder's own
 * registry through dispatchObserver.
 */
package com.midanor.binder.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.midanor.binder.click.OnItemClick
import com.midanor.binder.click.OnItemClickOwner
import com.midanor.binder.click.OnItemClickRegistry
import com.midanor.binder.holder.BaseViewHolderWrapper

abstract class DTBaseRecyclerViewAdapter<T>(private val context: Context) : RecyclerView.Adapter<BaseViewHolderWrapper<T>>(), OnItemClickOwner {

    private val registry = OnItemClickRegistry(this)

    /**
     * Assigning a new list does not notify the RecyclerView, and getItemCount reads its size
     * directly.
     */
    var data: List<T> = ArrayList()

    override fun getItemCount() = data.size

    /**
     * Inflates with attachToRoot false, so the parent's layout params apply but the RecyclerView
     * attaches the view itself.
     */
    fun getItemView(layoutId: Int, parent: ViewGroup): View = LayoutInflater.from(context).inflate(layoutId, parent, false)

    fun getItemView(parent: ViewGroup): View = LayoutInflater.from(context).inflate(layoutId, parent, false)

    override fun getOnItemClick(): OnItemClick {
        return registry
    }

    override fun onBindViewHolder(holder: BaseViewHolderWrapper<T>, position: Int) {
        holder.setData(data[position])
        holder.getOnItemClick().dispatchObserver(getOnItemClick().getObserver())
    }

    val layoutId: Int
        get() = 0
}
