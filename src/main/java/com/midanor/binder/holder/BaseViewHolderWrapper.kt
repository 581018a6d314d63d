/*
 * Concrete view holder that stores the bound item, makes the whole item view clickable, and owns a
 * registry that the adapter fills with observers. Subclasses can then look up an observer by type.
 */
package com.midanor.binder.holder

import android.view.View
import com.midanor.binder.click.OnItemClick
import com.midanor.binder.click.OnItemClickObserver
import com.midanor.binder.click.OnItemClickRegistry

open class BaseViewHolderWrapper<T>(itemView: View) : BaseViewHolder<T>(itemView), View.OnClickListener {

    private val onItemRegistry = OnItemClickRegistry(this)

    override fun setData(t: T) {
        mT = t
        itemView.setOnClickListener(this)
    }

    /**
     * Returns the first observer that is an instance of clazz, or null when the list is null or
     * nothing matches.
     */
    fun <R : OnItemClickObserver> getObserver(clazz: Class<R>): R? {
        val observers = getOnItemClick().getObserver()
        if (observers != null) {
            for (observer in observers) {
                if (clazz.isInstance(observer)) {
                    return observer as R
                }
            }
        }
        return null
    }

    override fun getOnItemClick(): OnItemClick {
        return onItemRegistry
    }

    override fun onClick(v: View) {
        // Subclasses override to handle item clicks
    }
}
