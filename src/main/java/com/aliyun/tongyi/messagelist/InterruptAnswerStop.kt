/*
 * Forwards a stop-answer notice to the list listener, doing nothing when none is set.
 */
package com.aliyun.tongyi.messagelist

internal suspend fun MessageListViewModel.interruptAnswerStop() {
    listListener?.notifyStopAnswer()
}
