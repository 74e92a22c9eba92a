/*
 * Forwards the app's background and foreground transitions to the message list collector owned by
 * the given presenter.
 */
package com.aliyun.tongyi.messagelist

import com.aliyun.tongyi.lifecycle.AppStateListener

class MessageListAppStateListener(
    private val presenter: MessageListPresenter
) : AppStateListener {
    override fun onEnterBackground() {
        presenter.messageListCollector.onAppEnterBackground()
    }

    override fun onEnterForeground() {
        presenter.messageListCollector.onAppEnterForeground()
    }
}
