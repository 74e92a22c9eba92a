/*
 * Shows the long-press action menu for a message card and routes the chosen action back into the
 * presenter. handleEvent first sends guests to login. It then checks the position and the event
 * payload, which must be a map holding the pressed view and its MotionEvent. The menu appears only
 * in NORMAL show mode while the feed is not generating. A chosen item becomes a new Event carrying
 * the same payload, which is passed to addon.handleEvent with the same card list and position.
 */
package com.aliyun.tongyi.mainchat.handler

import android.view.MotionEvent
import android.view.View
import com.aliyun.tongyi.hybridfeed.HybridFeedViewModel
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.HybridAdapterShowMode
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.event.IEndPointEventHandler
import com.aliyun.tongyi.hybridfeed.mvi.HybridAdapterState
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.mainchat.IMessageListPresenter
import com.aliyun.tongyi.widget.conversation.ConversationPopMenu
import com.aliyun.tongyi.widget.newconversation.NewConversationPopMenu

/**
 * SHOW_POP_MENU 事件处理器，负责展示消息操作的气泡菜单
 */
class ShowPopMenuHandler : IEndPointEventHandler<IMessageListPresenter> {

    override fun canHandleEvents(): List<EventType> {
        return listOf(EventType.SHOW_POP_MENU)
    }

    override fun handleEvent(
        cardList: List<BaseCardData>,
        position: Int,
        event: Event,
        viewModel: HybridFeedViewModel,
        addon: IMessageListPresenter
    ): Boolean {
        // 检查是否是游客模式，如果是则提示登录
        if (LoginManager.isGuestMode()) {
            // Guests get the login page instead of a menu, and the event counts as handled.
            LoginManager.openHavanaLogin(true)
            return true
        }

        // 检查位置是否有效
        if (position < 0 || position >= cardList.size) {
            return true
        }

        // 获取视图和MotionEvent
        if (event.obj !is Map<*, *>) return false
        // A payload that is not a map, or a map lacking either entry of the expected type, returns
        // false and shows no menu.
        val view = (event.obj as Map<*, *>).run {
            this["view"] as? View
        } ?: return false
        val motionEvent = (event.obj as Map<*, *>).run {
            this["motionEvent"] as? MotionEvent
        } ?: return false

        // 获取当前消息的DataBean
        val message = cardList[position]
        // 普通消息 -> 弹出普通消息菜单
        if (viewModel.showMode.value == HybridAdapterShowMode.NORMAL &&
            viewModel.state.value !== HybridAdapterState.GENERATING
        ) {
            NewConversationPopMenu(view.context, message, object : ConversationPopMenu.PopupListener {
                override fun confirm(eventType: EventType, bean: BaseCardData?) {
                    addon.handleEvent(Event(eventType, event.obj), cardList, position)
                }
            }).show(view, motionEvent)
            return true
        }
        // In any other show mode, or while generating, no menu is shown and false is returned.
        return false
    }
}
