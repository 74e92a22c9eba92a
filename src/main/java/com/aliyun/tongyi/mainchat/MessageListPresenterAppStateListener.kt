/*
 * Relays app background and foreground transitions to the presenter, setting its foreground flag
 * before telling the collector, which then switches its batching limits.
 */
package com.aliyun.tongyi.mainchat

import com.aliyun.tongyi.lifecycle.AppStateListener

/**
 * 由于采用了缓存消息队列方案，需要把前后台切换通知给消息收集器
 * 所以用专一职责的接口来管理这类事件
 */
internal class MessageListPresenterAppStateListener(private val presenter: MessageListPresenter) :
    AppStateListener {

    override fun onEnterBackground() {
        presenter.isAppInForeground = false
        presenter.messageListCollector.onAppEnterBackground()
    }

    override fun onEnterForeground() {
        presenter.isAppInForeground = true
        presenter.messageListCollector.onAppEnterForeground()
    }

}
