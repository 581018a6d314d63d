/*
 * Lets adapters and view holders expose the click registry they own.
 */
package com.midanor.binder.click

interface OnItemClickOwner {
    fun getOnItemClick(): OnItemClick
}
