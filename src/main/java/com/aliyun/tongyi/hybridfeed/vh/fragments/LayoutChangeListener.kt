/*
 * Finishes a deferred scroll-to-bottom check for the card after its next layout pass, using the
 * container height recorded before the text update. It repeats the same conditions
 * postSmoothBottom uses when layout has already settled.
 */
package com.aliyun.tongyi.hybridfeed.vh.fragments

import android.view.View
import com.aliyun.tongyi.chatfeeds.databinding.ItemNativeAiWriteMultiResultsCardBinding

class LayoutChangeListener (
    private val binding: ItemNativeAiWriteMultiResultsCardBinding,
    private val lastCardContainerHeight: Int) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removed before anything else so the check runs once; a null view here would throw.
        v!!.removeOnLayoutChangeListener(this)
        binding.apply {
            val newCardContainerHeight = layoutCardContainer.height
            // The height comparison and canScrollVertically(1) stop scrolling when nothing grew or
            // nothing lies below.
            if (newCardContainerHeight != lastCardContainerHeight && nestedScrollViewCardContainer.canScrollVertically(1)) {
                if (nestedScrollViewCardContainer.hasRecordMoveTouchEvent()) {
                    val contentScrollHeight = nestedScrollViewCardContainer.getContentScrollHeight()
                    if (contentScrollHeight == lastCardContainerHeight) {
                        nestedScrollViewCardContainer.resetRecordTouchEvent()
                        nestedScrollViewCardContainer.smoothScrollTo(0, newCardContainerHeight)
                    }
                } else {
                    nestedScrollViewCardContainer.smoothScrollTo(0, newCardContainerHeight)
                }
            }
        }
    }

}
