/*
 * Declares a single callback that a host implements to leave edit mode.
 */
package com.midanor.dtuser.activity

interface ExitEditModeCallback {
  fun exitEditMode()
}
