package com.aliyun.tongyi.realtimerecording.landing

import com.aliyun.tongyi.uikit.widget.dialog.CommonBottomDialog

/**
 * Fragment-bound listener for the delete dialog; show and dismiss keep the default behaviour.
 */
class DeleteFileDialogListener(private val fragment: SpeedReadFragment) : CommonBottomDialog.IListener {
    override fun onDismissPopup() {
        super.onDismissPopup()
    }

    override fun onShowPopup() {
        super.onShowPopup()
    }

    // The cancel button of this dialog is the one that performs the deletion.
    override fun onClickCancel(dialog: CommonBottomDialog) {
        fragment.realDeleteFile()
    }

    /**
     * Confirm deletes nothing; only onClickCancel reaches realDeleteFile.
     */
    override fun onClickConfirm(dialog: CommonBottomDialog) {
    }
}
