/*
 * Tells the list listener, if one is set, that answering stopped.
 */
package com.aliyun.tongyi.mainchat

fun notifyAnswerStopped(
    viewModel: MessageListViewModel,
) {
    viewModel.listListener?.notifyStopAnswer()
}
