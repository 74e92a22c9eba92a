/*
 * Shows or hides the presenter's scroll-to-bottom button whenever the list's at-bottom flag
 * changes, depending on the recycler view's current auto-scroll state. The same logic runs whether
 * this is registered as a LiveData observer or called as a plain function.
 */
package com.aliyun.tongyi.messagelist

import android.view.View
import androidx.lifecycle.Observer
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.widget.recyclerview.HybridFeedRecyclerView
import com.aliyun.tongyi.kit.utils.TLogger

class MessageListBottomStateHandler(
    private val recyclerView: HybridFeedRecyclerView,
    private val presenter: MessageListPresenter
) : Function1<Boolean?, Unit>, Observer<Boolean?> {
    override fun onChanged(value: Boolean?) = invoke(value)

    override fun invoke(it: Boolean?) {
        TLogger.info("MessageListPresenter", "listAtBottom: ${it}")
        // A null flag is logged but leaves the button's visibility unchanged.
        if (it != null) {
            when (recyclerView.autoScrollState) {
                // When not scrolling, the button shows only if the list is off the bottom.
                HybridFeedScrollState.NO_SCROLL -> {
                    presenter.scrollToBottomBtn.visibility = if (it) View.GONE else View.VISIBLE
                }

                // While auto-scrolling, the button stays hidden wherever the list is.
                HybridFeedScrollState.AUTO_SCROLL -> {
                    presenter.scrollToBottomBtn.visibility = View.GONE
                }

                HybridFeedScrollState.MANUAL_SCROLL_PAUSED -> {
                    presenter.scrollToBottomBtn.visibility = if (it) View.GONE else View.VISIBLE
                }

                HybridFeedScrollState.MANUAL_SCROLL -> {
                    presenter.scrollToBottomBtn.visibility = View.GONE
                }

                else -> {}
            }
        }
    }
}
