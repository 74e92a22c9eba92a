/*
 * Opens the long-press context menu for a message card. handleEvent first sends guest users to
 * login. It then checks the position and the view and motion event carried in the event's map, and
 * refuses while the feed is not in NORMAL show mode or is still generating. Before showing the
 * menu it may copy a per-tab feedback status into the card's payload. Choices made in the menu go
 * back through the presenter as new events. setSupportTts decides whether menus built afterwards
 * offer text-to-speech.
 */
package com.aliyun.tongyi.messagelist.handler

import android.view.MotionEvent
import android.view.View
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.safeCastToStringMap
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgFeedbackStatus
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.widget.conversation.ConversationPopMenu
import com.aliyun.tongyi.widget.newconversation.NewConversationPopMenu

/**
 * show pop menu handler
 */
class ShowPopMenuHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.SHOW_POP_MENU,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return true
        }
        // An out-of-range position is swallowed with true, while the missing-payload checks below
        // return false.
        if (position < 0 || position >= cardList.size) return true
        val map = event.obj as? Map<*, *> ?: return false

        val targetView = map["view"] as? View ?: return false
        val motionEvent = map["motionEvent"] as? MotionEvent ?: return false

        // No menu is shown unless the feed is in NORMAL show mode and its state is not GENERATING.
        if (viewModel.showMode.value != HybridAdapterShowMode.NORMAL || viewModel.state.value == HybridAdapterState.GENERATING) {
            return false
        }

        val aiWriteMultiResultTabId = (event.obj as? Map<*, *>)?.get("aiWriteMultiResultTabId") as? String ?: ""
        val aiWriteMultiResultFeedbacksObj = (event.obj as? Map<*, *>)?.get("aiWriteMultiResultFeedbacks")
        val aiWriteMultiResultFeedbacks = if (aiWriteMultiResultFeedbacksObj != null) {
            aiWriteMultiResultFeedbacksObj.safeCastToStringMap()
        } else null
        // This runs only when a tab id is present, and it writes that tab's stored status into the
        // card's payload. For example, tab "t2" with feedbacks {"t2" to the LIKE status} stores
        // LIKE. A tab missing from the map, or any value other than LIKE or DISLIKE, stores NONE.
        if (aiWriteMultiResultTabId.isNotEmpty()) {
            val newStatus = aiWriteMultiResultFeedbacks?.get(aiWriteMultiResultTabId)
            // CardFinder looks the card up again by its id. Nothing is written if that card or its
            // payloadParams is absent.
            CardFinder.findCardByCardId(cardList[position].cardId)?.let {
                it.payloadParams?.let { payload ->
                    val status =
                        if (newStatus == MsgFeedbackStatus.LIKE.status) MsgFeedbackStatus.LIKE.status
                        else if (newStatus == MsgFeedbackStatus.DISLIKE.status) MsgFeedbackStatus.DISLIKE.status
                        else MsgFeedbackStatus.NONE.status
                    payload[PayloadParamType.MSG_FEEDBACK_STATUS.type] = status
                }
            }
        }

        val map2 = event.obj as? Map<*, *>
        val copyTable = map2?.get("copyTable") as? String ?: ""
        val tableText = map2?.get("tableText") as? String ?: ""

        // The extras map passes the target view's class name and the optional table copy texts,
        // each defaulting to an empty string.
        val dialog = NewConversationPopMenu(
            targetView.context,
            cardList[position],
            mapOf(
                "targetView" to targetView.javaClass.simpleName,
                "copyTable" to copyTable,
                "tableText" to tableText,
            ),
            object : ConversationPopMenu.PopupListener {
                // The chosen action is re-dispatched with the original event.obj map, so the next
                // handler sees the same view, motion event and extras for the same card position.
                override fun confirm(eventType: EventType, bean: BaseCardData?) {
                    addon.handleEvent(Event(eventType, event.obj), cardList, position)
                }
            },
            isSupportTts,
        )
        dialog.show(
            targetView,
            motionEvent,
        )


        return true
    }

    /**
     * This is read when each menu is constructed, so a change affects only menus opened
     * afterwards. It defaults to true.
     */
    private var isSupportTts: Boolean = true

    fun setSupportTts(isSupportTts: Boolean) {
        this.isSupportTts = isSupportTts
    }
}
