package com.midanor.binder.click

import java.util.ArrayList

/**
 * The observers of one owner (an adapter, binder or holder). An adapter or binder dispatches its
 * list to each holder it binds, so the holder shares that list and sees observers added later.
 */
class OnItemClickRegistry(val owner: OnItemClickOwner) : OnItemClick() {

    private var observers: ArrayList<OnItemClickObserver>? = ArrayList()

    override fun dispatchObserver(observer: ArrayList<OnItemClickObserver>?) {
        observers = observer
    }

    override fun dispatchObserver(observer: OnItemClickObserver) {
        observers = arrayListOf(observer)
    }

    override fun addObserver(observer: OnItemClickObserver?) {
        if (observer != null) {
            list().add(observer)
        }
    }

    override fun addObserver(observer: ArrayList<OnItemClickObserver>?) {
        if (observer != null) {
            list().addAll(observer)
        }
    }

    override fun removeObserver(observer: OnItemClickObserver) {
        observers?.remove(observer)
    }

    override fun removeAll() {
        observers?.clear()
    }

    override fun getObserver(): ArrayList<OnItemClickObserver>? = observers

    private fun list(): ArrayList<OnItemClickObserver> = observers ?: ArrayList<OnItemClickObserver>().also { observers = it }
}
