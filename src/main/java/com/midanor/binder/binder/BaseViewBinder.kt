package com.midanor.binder.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.midanor.binder.click.OnItemClick
import com.midanor.binder.click.OnItemClickOwner
import com.midanor.binder.click.OnItemClickRegistry
import com.midanor.binder.holder.BaseViewHolderWrapper
import me.drakeet.multitype.ItemViewBinder

/**
 * MultiType binder whose holders inflate getLayoutId() and receive this binder's click observers
 * on every bind.
 */
abstract class BaseViewBinder<T, R : BaseViewHolderWrapper<T>> : ItemViewBinder<T, R>(), OnItemClickOwner {

    private val registry = OnItemClickRegistry(this)

    /**
     * Read each time a view is inflated, so a binder may change it (e.g. by a type) after it is built.
     */
    abstract fun getLayoutId(): Int

    fun getItemView(inflater: LayoutInflater, parent: ViewGroup): View = inflater.inflate(getLayoutId(), parent, false)

    override fun getOnItemClick(): OnItemClick {
        return registry
    }

    override fun onBindViewHolder(holder: R, item: T & Any) {
        // A recycled holder receives the binder's current observer list.
        holder.getOnItemClick().dispatchObserver(getOnItemClick().getObserver())
        holder.setData(item)
    }
}
