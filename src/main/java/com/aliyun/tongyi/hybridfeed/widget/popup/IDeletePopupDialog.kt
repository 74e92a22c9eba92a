package com.aliyun.tongyi.hybridfeed.widget.popup

import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData

/**
 * The panel that deletes the cards selected in the feed's delete mode. title is the panel's
 * heading (the selected count as the caller words it).
 */
interface IDeletePopupDialog {
    fun showPopup(selectedCards: List<BaseCardData>, title: String)

    fun updateCount(selectedCards: List<BaseCardData>, title: String)

    fun dismissPopup()

    fun setListener(listener: IDeletePopupDialogListener)

    interface IDeletePopupDialogListener {
        fun onShowPopup()

        fun onCancel(cancelCards: List<BaseCardData>)

        fun onDeleted(selectedCards: List<BaseCardData>)

        fun onDismissPopup()
    }
}
