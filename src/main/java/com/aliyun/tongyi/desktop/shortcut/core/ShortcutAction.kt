/*
 * Declares the create, update and permission-dialog steps of a shortcut, two of which receive an
 * Executor.
 */
package com.aliyun.tongyi.desktop.shortcut.core

import android.content.Context

abstract class ShortcutAction {
    abstract fun onCreateAction(requestPinShortcut: Boolean, check: Int, executor: Executor)
    abstract fun onUpdateAction(updatePinShortcut: Boolean)
    abstract fun showPermissionDialog(context: Context, check: Int, executor: Executor)
}
