/*
 * Share popup contract driven by a selection count, reporting show and dismiss to a listener.
 */
package com.aliyun.tongyi.mainchat.popup

interface ISharePopupDialog {
    fun show(selectCount: Int)

    fun dismiss()

    fun updateCount(selectCount: Int)

    interface ISharePopupDialogListener {
        fun onShowPopup()
        fun onDismissPopup()
    }

    fun setSharePopupDialogListener(listener: ISharePopupDialogListener)

    /**
     * The default body is empty, so implementers need not override it.
     */
    fun showTitle(title: String) {}
}
