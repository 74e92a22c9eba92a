/*
 * Shows the regenerate pop menu anchored to the view carried by a SHOW_POP_RE_PLAYER_MENU event.
 * The menu's choice is fed back to the presenter as a new event for the same card list and
 * position.
 */
package com.aliyun.tongyi.messagelist.handler

import android.view.View
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.messagelist.IMessageListPresenter
import com.aliyun.tongyi.widget.conversation.RegeneratePopMenu

/**
 * show replay pop menu handler
 */
class ShowReplayPopMenuHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(
            EventType.SHOW_POP_RE_PLAYER_MENU,
        )
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        TLogger.debug(TAG, "ShowReplayPopMenuHandler")
        // Without a View payload there is nothing to anchor the menu to, so the event is reported
        // as unhandled with false.
        val anchorView = event.obj as? View ?: return false

        val dialog = RegeneratePopMenu(
            anchorView.context,
            cardList[position],
            object : RegeneratePopMenu.PopupListener {
                // The follow-up event carries the anchor view as its obj, along with the original
                // card list and position.
                override fun regenerate(eventType: EventType, bean: BaseCardData?) {
                    addon.handleEvent(Event(eventType, anchorView), cardList, position)
                }
            }
        )
        dialog.show(anchorView)
        return true
    }

    companion object {
        private val TAG = ShowReplayPopMenuHandler::class.java.simpleName
    }
}
