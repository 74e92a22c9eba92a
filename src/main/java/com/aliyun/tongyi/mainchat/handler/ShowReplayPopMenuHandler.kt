/*
 * Shows the regenerate pop menu, anchored to a view, when a SHOW_POP_RE_PLAYER_MENU event arrives.
 * The event payload must be the anchor View, and the card at position is handed to
 * RegeneratePopMenu. When the user picks an item, its event type is wrapped in a new Event
 * carrying the same view and passed to addon.handleEvent with the original list and position.
 */
package com.aliyun.tongyi.mainchat.handler

import android.view.View
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.widget.conversation.RegeneratePopMenu

class ShowReplayPopMenuHandler : IEndPointEventHandler<IMessageListPresenter> {
    companion object {
        private val TAG = ShowReplayPopMenuHandler::class.java.simpleName
    }

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SHOW_POP_RE_PLAYER_MENU)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        TLogger.debug(TAG, "ShowReplayPopMenuHandler")
        // A null or non-View payload returns false before any menu is built.
        val view = event.obj as? View ?: return false
        val data = cardList[position]
        RegeneratePopMenu(view.context, data, object : RegeneratePopMenu.PopupListener {
            override fun regenerate(eventType: EventType, bean: BaseCardData?) {
                // The view is sent on as the payload of the new event.
                addon.handleEvent(Event(eventType, view), cardList, position)
            }
        }).show(view)
        return true
    }
}
