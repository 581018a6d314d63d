/*
 * Extensions that find a view by id lazily, on first access rather than at declaration.
 */
package com.midanor.dtbase.utils

import android.app.Activity
import android.view.View
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment

inline fun <reified V : View> Fragment.bindView(@IdRes id: Int): Lazy<V> = lazy {
    // Throws IllegalArgumentException if read before the fragment's view exists.
    requireNotNull(view)
    view!!.findViewById<V>(id)
}

inline fun <reified V : View> Activity.bindView(@IdRes id: Int): Lazy<V> = lazy { findViewById<V>(id) }

inline fun <reified V : View> View.bindView(@IdRes id: Int): Lazy<V> = lazy { findViewById<V>(id) }
