/*
 * Contract for a delete popup driven by a card list and a selected count; setListener attaches the
 * nested listener, whose cancel and delete callbacks hand back the cards and count.
 */
package com.aliyun.tongyi.mainchat.popup

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

interface IDeletePopupDialog {
    fun showPopup(baseCards: List<BaseCardData>, selectCount: Int)

    fun dismissPopup()

    fun updateCount(baseCards: List<BaseCardData>, selectCount: Int)

    interface IDeletePopupDialogListener {
        fun onShowPopup()
        fun onDismissPopup()
        fun onCancel(baseCards: List<BaseCardData>, selectCount: Int)
        fun onDeleted(baseCards: List<BaseCardData>, selectCount: Int)
    }

    fun setListener(listener: IDeletePopupDialogListener)
}
