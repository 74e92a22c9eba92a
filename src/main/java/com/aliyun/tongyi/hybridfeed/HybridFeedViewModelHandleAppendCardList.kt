/*
 * Raises the view model's append-message counter by one, treating null as zero.
 */
package com.aliyun.tongyi.hybridfeed

class HybridFeedViewModelHandleAppendCardList(private val viewModel: HybridFeedViewModel) {
    suspend operator fun invoke() {
        viewModel._appendMessageAccumulator.value = (viewModel.appendMessageAccumulator.value ?: 0) + 1
    }
}
