/*
 * Ignores the page URL and broadcasts a fresh session change event on the Rx bus.
 */
package com.aliyun.tongyi.chatcard

import com.aliyun.tongyi.event.rx.SessionChangeEvent
import com.aliyun.tongyi.kit.utils.RxBusUtil

object TYHybridChatBaseFragmentPageReadyListener : Function1<String, Unit> {
    public override fun invoke(url: String) {
        RxBusUtil.send(SessionChangeEvent())
    }
}
