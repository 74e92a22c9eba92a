/*
 * Waits the given delay if it is positive, then logs the intent and sends it into the view model's
 * intent channel.
 */
package com.aliyun.tongyi.hybridfeed

import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedIntent
import com.aliyun.tongyi.kit.utils.TLogger
import kotlinx.coroutines.delay

class HybridFeedViewModelSendIntent(private val delayMillis: Long, private val intent: HybridFeedIntent, private val viewModel: HybridFeedViewModel) {
    suspend operator fun invoke() {
        // A zero or negative delay skips the wait, so the intent is sent at once.
        if (delayMillis > 0) {
            delay(delayMillis)
        }
        TLogger.info("HybridFeedViewModel", "-> sendIntent launch on ${Thread.currentThread().name}: $intent")
        viewModel._intentChannel.send(intent)
    }
}
