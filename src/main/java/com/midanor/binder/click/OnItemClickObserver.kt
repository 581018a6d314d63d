package com.midanor.binder.click

/**
 * Marks a click callback that an adapter or binder hands on to its holders; each screen's observer
 * adds its own methods, and a holder finds it by type.
 */
interface OnItemClickObserver
