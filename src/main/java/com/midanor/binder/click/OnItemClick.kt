/*
 * Abstract contract for a click-observer registry. Observers are added or removed singly or as
 * lists, read back as a nullable list, and handed on through dispatchObserver.
 */
package com.midanor.binder.click

import java.util.ArrayList

abstract class OnItemClick {

    abstract fun dispatchObserver(observer: ArrayList<OnItemClickObserver>?)

    abstract fun dispatchObserver(observer: OnItemClickObserver)

    abstract fun addObserver(observer: OnItemClickObserver?)

    abstract fun removeObserver(observer: OnItemClickObserver)

    abstract fun removeAll()

    abstract fun getObserver(): ArrayList<OnItemClickObserver>?

    abstract fun addObserver(observer: ArrayList<OnItemClickObserver>?)


}
