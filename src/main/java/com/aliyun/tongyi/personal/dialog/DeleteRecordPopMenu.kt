package com.aliyun.tongyi.personal.dialog

import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.aliyun.tongyi.R

/**
 * The long-press menu of a conversation record: edit or delete.
 */
class DeleteRecordPopMenu(private val context: Context, private val listener: PopupListener) {

    interface PopupListener {
        fun onDelete()
        fun onEdit()
    }

    private var onDismiss: (() -> Unit)? = null

    fun setOnDismissListener(listener: () -> Unit) {
        onDismiss = listener
    }

    fun show(anchor: View) {
        val menu = PopupMenu(context, anchor)
        menu.menu.add(0, MENU_EDIT, 0, R.string.record_menu_edit)
        menu.menu.add(0, MENU_DELETE, 1, R.string.record_delete_confirm)
        menu.setOnMenuItemClickListener {
            when (it.itemId) {
                MENU_EDIT -> listener.onEdit()
                MENU_DELETE -> listener.onDelete()
            }
            true
        }
        // Read when the menu closes, so a listener set after show() is still called.
        menu.setOnDismissListener { onDismiss?.invoke() }
        menu.show()
    }

    companion object {
        private const val MENU_EDIT = 1
        private const val MENU_DELETE = 2
    }
}
