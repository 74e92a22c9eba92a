/*
 * Logs the requested scroll state, then stores it as the auto-scroll state on the view model's
 * recycler view.
 */
package com.aliyun.tongyi.hybridfeed

import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.kit.utils.TLogger

class HybridFeedViewModelHandleChangeAutoScoll(private val scrollState: HybridFeedScrollState, private val viewModel: HybridFeedViewModel) {
    suspend operator fun invoke() {
        TLogger.info("HybridFeedViewModel", "-> handleChangeAutoScoll $scrollState")
        viewModel.recyclerView.autoScrollState = scrollState
    }
}
