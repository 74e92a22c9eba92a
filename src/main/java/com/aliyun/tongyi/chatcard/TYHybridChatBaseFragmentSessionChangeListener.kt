/*
 * Ignores the URL it receives and posts a new session change event on the Rx bus.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.event.rx.SessionChangeEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil

object TYHybridChatBaseFragmentSessionChangeListener : Function1<String, Unit> {
    public override fun invoke(url: String) {
        RxBusUtil.send(SessionChangeEvent())
    }
}
