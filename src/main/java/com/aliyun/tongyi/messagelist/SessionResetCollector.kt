/*
 * Resets the fragment presenter's session for every emitted value except 0, which is ignored.
 */
package com.aliyun.tongyi.messagelist

import kotlinx.coroutines.flow.FlowCollector

internal class SessionResetCollector(private val fragment: MessageListFragment) :
    FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        if(value == 0L) return
        fragment.listPresenter.resetSession()
    }
}
