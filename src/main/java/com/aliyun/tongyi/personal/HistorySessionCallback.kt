/*
 * When a searched session is picked, this closes the drawer at once, then has the chat view model
 * jump to the given position and index.
 */
package com.aliyun.tongyi.personal

import com.alrivik.chat.qk_export.ISearchReturnMainSessionCallback
import com.alrivik.chat_native.slide.topic.ChatTopicEvent

class HistorySessionCallback(private val view: PersonalCenterView): ISearchReturnMainSessionCallback {
    override fun returnMainSession(pos: String, index: Int) {
        view.viewPager.closeDrawerImmediate();
        view.chatVModel.sendEvent(ChatTopicEvent.JumpToTargetPos(pos, index));
    }
}
