package com.aliyun.tongyi.personal.dialog

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import com.aliyun.tongyi.R

/**
 * Asks before a conversation record is deleted; confirming runs the confirm listener.
 */
class RecordDeleteDialog : DialogFragment() {

    private var onConfirm: (() -> Unit)? = null

    fun setOnConfirmListener(listener: () -> Unit): RecordDeleteDialog {
        onConfirm = listener
        return this
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return AlertDialog.Builder(requireContext())
            .setMessage(R.string.record_delete_title)
            .setPositiveButton(R.string.record_delete_confirm) { _, _ -> onConfirm?.invoke() }
            .setNegativeButton(R.string.record_delete_cancel, null)
            .create()
    }

    companion object {
        fun create(): RecordDeleteDialog = RecordDeleteDialog()
    }
}
