/*
 * Handles a nullable at-bottom flag by setting the presenter's scroll-to-bottom button visibility
 * according to the recycler view's current auto-scroll state. The button can become visible only
 * in NO_SCROLL or MANUAL_SCROLL_PAUSED and only when the list is not at the bottom; AUTO_SCROLL
 * and MANUAL_SCROLL hide it, and any other state leaves it unchanged.
 */
package com.aliyun.tongyi.mainchat

import android.view.View
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.kit.utils.TLogger

internal class MessageListAtBottomHandler(
    private val recyclerView: HybridFeedRecyclerView,
    private val presenter: MessageListPresenter
) :
    Function1<Boolean?, Unit> {

    override fun invoke(atBottom: Boolean?) {

        TLogger.info("MessageListPresenter", "listAtBottom: $atBottom")

        // A null flag is only logged, so the button keeps whatever visibility it already had.
        if (null == atBottom) return

        // adjust scrollToBottomBtn visibility
        when (recyclerView.autoScrollState) {
            HybridFeedScrollState.AUTO_SCROLL -> {
                // hide scrollToBottomBtn during auto scroll
                presenter.scrollToBottomBtn.visibility = View.GONE
            }

            HybridFeedScrollState.NO_SCROLL -> {
                // decide scrollToBottomBtn visibility base on current is at bottom or not
                presenter.scrollToBottomBtn.visibility = if (atBottom) View.GONE else View.VISIBLE
            }

            HybridFeedScrollState.MANUAL_SCROLL -> {
                // hide scrollToBottomBtn. wait until move stop
                presenter.scrollToBottomBtn.visibility = View.GONE
            }

            // Once a manual drag pauses, this behaves like NO_SCROLL and shows the button again if
            // the list was left above the bottom.
            HybridFeedScrollState.MANUAL_SCROLL_PAUSED -> {
                presenter.scrollToBottomBtn.visibility = if (atBottom) View.GONE else View.VISIBLE
            }

            else -> {}
        }
    }
}
