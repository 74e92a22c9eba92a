/*
 * Adds bottom-padding control and bottom-anchored scrolling to an intercepting RecyclerView. The
 * first bottom padding it sees is kept as a baseline, and temporary extra padding is always added
 * to that baseline. A forced jump to the end runs as one or two main-looper steps. While it runs,
 * a flag makes the smooth-scroll methods return early. The smooth-scroll methods skip work when
 * the total content height has not changed since their last call. Every scroll path clears a
 * focused child first.
 */
package com.aliyun.tongyi.hybridfeed.widget.recyclerview

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.mvi.HybridFeedScrollState
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.utils.TLogger
import kotlin.math.abs

/**
 * @Description 混合排版列表 RecyclerView
 **/

open class HybridFeedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TYInterceptRecyclerView(context, attrs, defStyle) {
    private val TAG = "HybridFeedRecyclerView"

    /**
     * Baseline bottom padding. It stays null until first read or until set explicitly, so repeated
     * temporary additions never stack on each other.
     */
    private var _initialPaddingBottom: Int? = null

    /**
     * Captures the current padding on first use. tempAddPaddingBottom reads the baseline before it
     * calls setPadding, so the value captured is the padding from before any temporary change.
     */
    private fun getInitialPaddingBottom(): Int {
        if (_initialPaddingBottom == null) {
            _initialPaddingBottom = paddingBottom
        }
        return _initialPaddingBottom ?: 0
    }

    /**
     * Replaces the baseline only. The visible padding changes at the next tempAddPaddingBottom
     * call.
     */
    fun updateInitialPaddingBottom(bottomPx: Int) {
        _initialPaddingBottom = bottomPx
    }

    /**
     * Example: with a baseline of 24 and bottomPx 100, the padding becomes 124; a later call with
     * 0 restores 24.
     */
    fun tempAddPaddingBottom(bottomPx: Int) {
        if (bottomPx == 0) {
            setPadding(paddingLeft, paddingTop, paddingRight, getInitialPaddingBottom())
        } else {
            setPadding(paddingLeft, paddingTop, paddingRight, getInitialPaddingBottom() + bottomPx)
        }
    }

    var autoScrollState: HybridFeedScrollState = HybridFeedScrollState.MANUAL_SCROLL

    /**
     * True from forceScrollToLastBottom until two queued posts later; scrollToLastBottom() and
     * scrollToAfterPosition return early while it is set.
     */
    private var isForceScrolling = false

    private fun setForceScrolling(flag: Boolean) {
        isForceScrolling = flag
        TLogger.debug(TAG, "isForceScrolling: $flag")
    }

    /********************************** 强制 start **********************************/

    private val scrollActionHandler = Handler(Looper.getMainLooper())
    /**
     * Step one of the forced jump. It cancels any pending step two and jumps to the last item. If
     * that item had no laid-out view, it posts step two so the alignment can run after the next
     * layout.
     */
    private val scrollToLastBottomRunnable = Runnable {
        // A drag started after the forced call's stopScroll makes this step do nothing.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            TLogger.debug(
                TAG,
                "scrollToLastBottomRunnable, !SCROLL_STATE_IDLE，return"
            )
            return@Runnable
        }
        val itemCount = adapter?.itemCount
        TLogger.debug(TAG, "滚动到底 第一步, itemCount: ${itemCount}, height: $height")
        if (itemCount != null && itemCount > 0) {
            scrollActionHandler.removeCallbacks(scrollToLastBottomRunnableStep2)
            stopScroll()
            if (scrollToLastBottom(itemCount - 1)) {
                TLogger.debug(TAG, "lastChild is null, 调用第二步")
                scrollActionHandler.post(scrollToLastBottomRunnableStep2)
            }
        }
    }

    /**
     * Step two repeats the alignment once the last item has a view. Its result is ignored, so
     * there is never a third step.
     */
    private val scrollToLastBottomRunnableStep2 = Runnable {
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            TLogger.debug(
                TAG,
                "scrollToLastBottomRunnableStep2, !SCROLL_STATE_IDLE，return"
            )
            return@Runnable
        }
        val itemCount = adapter?.itemCount
        TLogger.debug(TAG, "滚动到底 第二步, itemCount: ${itemCount}, height: $height")
        if (itemCount != null && itemCount > 0) {
            stopScroll()
            scrollToLastBottom(itemCount - 1)
        }
    }

    /**
     * Scroll ranges seen by scrollToLastBottom() and scrollToAfterPosition respectively, kept
     * apart so each skips only its own repeats.
     */
    private var lastHeight: Int = 0
    private var lastHeight2: Int = 0
    /**
     * Always targets the last adapter position; toPosition is only logged. Returns true only when
     * the last item had no view and a plain jump was made, and false after an alignment or a skip.
     */
    private fun scrollToLastBottom(toPosition: Int): Boolean {
        val itemCount = adapter?.itemCount
        TLogger.debug(
            TAG,
            "scrollToLastBottom, toPosition: ${toPosition}, itemCount: ${itemCount}, height: $height"
        )
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            TLogger.debug(TAG, "scrollToLastBottom, !SCROLL_STATE_IDLE，return")
            return false
        }
        if (itemCount != null && itemCount > 0) {
            val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return false
            val lastPosition = itemCount - 1
            val lastChild = linearLayoutManager.findViewByPosition(lastPosition)
            if (lastChild == null) {
                TLogger.debug(
                    TAG,
                    "scrollToLastBottom, lastChild is null, scroll to position $lastPosition"
                )
                tryClearFocusChild()
                // An offset of 0 puts the item's top at the list's start edge; exact bottom
                // alignment has to wait until the item has a view.
                linearLayoutManager.scrollToPositionWithOffset(lastPosition, 0)
                return true
            } else {
                val lastChildHeight = lastChild.height

                val totalHeight = getHeight() - paddingTop - paddingBottom
                // Example: height 1000, paddingTop 0, paddingBottom 100 give totalHeight 900. A
                // 1200px item gets offset -300; a 500px item gets offset -100.
                val offset =
                    if (lastChildHeight > totalHeight) {
                        // 卡片高度大于可见高度，偏移量为可见高度减卡片高度，让卡片底部对齐可见区域底部
                        totalHeight - lastChildHeight
                    } else {
                        // 卡片高度小于总高度，偏移量设为负的padding，让卡片完全显示
                        -paddingBottom
                    }

                TLogger.debug(
                    TAG,
                    "scrollToLastBottom, scroll to position $lastPosition, offset: $offset"
                )
                tryClearFocusChild()
                linearLayoutManager.scrollToPositionWithOffset(lastPosition, offset)
            }
        }
        return false
    }

    /**
     * 强制滚动到底，会无视用户是否正在滑动
     */
    fun forceScrollToLastBottom() {
        TLogger.debug(TAG, "force滚动到底, itemCount: ${adapter?.itemCount}, height: $height")
        // Stopping a fling first lets step one pass its idle check.
        stopScroll()
        setForceScrolling(true)
        // Clearing both pending steps collapses rapid repeated calls into a single jump.
        scrollActionHandler.removeCallbacks(scrollToLastBottomRunnable)
        scrollActionHandler.removeCallbacks(scrollToLastBottomRunnableStep2)

        scrollActionHandler.post(scrollToLastBottomRunnable)
        // Nesting two posts keeps the flag set through two passes of the view's message queue,
        // covering the jump's own steps.
        post {
            post {
                setForceScrolling(false)
            }
        }
    }

    /********************************** 强制 end **********************************/

    /**
     * 滚动页面到底部(可以平滑滚动)
     */
    fun scrollToLastBottom() {
        if (isForceScrolling) {
            TLogger.debug(TAG, "滚动到底, isForceScrolling，return")
            return
        }
        val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return
        val itemCount = adapter?.itemCount
        if (itemCount != null && itemCount > 0) {
            // The total content height; a repeat call with no new content does nothing.
            val height = computeVerticalScrollRange()
            if (lastHeight == height) {
                TLogger.debug(TAG, "高度没变化，不滚动")
                return
            }
            lastHeight = height
            TLogger.debug(TAG, "滚动到底, itemCount: ${adapter?.itemCount}, height: ${getHeight()}")
            // Remaining distance to the end. For example, range 5000, extent 1000 and offset 3600
            // give 400; the result is clamped at 0.
            val finalDy =
                (height - computeVerticalScrollExtent() - computeVerticalScrollOffset()).coerceAtLeast(
                    0
                )
            val smoothScroller =
                SmoothScrollerWithOffset(
                    context,
                    finalDy
                ).apply {
                    targetPosition = itemCount - 1
                }
            linearLayoutManager.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * 滚动到锚点卡片之后的卡片
     */
    fun scrollToAfterPosition(anchorPosition: Int): Boolean? {
        // Returns null when nothing was done: a force scroll is running, the list is empty, the
        // layout manager is not a LinearLayoutManager, or the height is unchanged. Returns true
        // when a later item already sits at the top, and false when a smooth scroll was started.
        if (isForceScrolling) {
            TLogger.debug(TAG, "滚动到底, isForceScrolling，return")
            return null
        }
        val itemCount = adapter?.itemCount
        if (itemCount != null && itemCount > 0) {
            val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return null

            val height = computeVerticalScrollRange()
            if (lastHeight2 == height) {
                TLogger.debug(TAG, "高度没变化，不滚动2")
                return null
            }
            lastHeight2 = height

            val firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition()
            // An item past the anchor whose top is within 16dp of the list top counts as already
            // in place.
            if (firstVisibleItemPosition > anchorPosition) {
                val firstChild = linearLayoutManager.findViewByPosition(firstVisibleItemPosition)
                if (firstChild != null) {
                    val offset = abs(firstChild.top)
                    // 容错 16dp
                    if (offset <= 16.dp2px(context)) {
                        TLogger.debug(
                            TAG,
                            "无需滚动到卡片, anchorPosition: ${anchorPosition}, ,firstVisibleItemPosition: ${firstVisibleItemPosition}, itemCount: $itemCount"
                        )
                        return true
                    }
                }
            }

            // 锚点卡片的下一个卡片，不超过最后一个
            val targetPosition = (anchorPosition + 1).coerceAtMost(itemCount - 1)
            // Example: anchor 7 with itemCount 8 gives target 7.
            TLogger.debug(
                TAG,
                "滚动到卡片, anchorPosition: ${anchorPosition},firstVisibleItemPosition: ${firstVisibleItemPosition}, targetPosition: ${targetPosition}, itemCount: $itemCount"
            )
            // Holds top plus bottom padding. SmoothScrollerToStart subtracts it from the snap
            // distance, which shifts where the target settles.
            val paddingBottomPx = paddingTop + paddingBottom
            tryClearFocusChild()
            // Passed along so the scroller can scale its speed to the distance left.
            val finalDy =
                (height - computeVerticalScrollExtent() - computeVerticalScrollOffset()).coerceAtLeast(
                    0
                )
            TLogger.debug(TAG, "remainingPx==: $finalDy")
            linearLayoutManager.startSmoothScroll(
                SmoothScrollerToStart(
                    context,
                    finalDy,
                    paddingBottomPx,
                    targetPosition
                )
            )
            return false
        }
        return null
    }

    /**
     * 检测最底部item是否在可见区域
     */
    fun isOffsetAtLastBottom(): Boolean? {
        // Returns false when the layout manager is not a LinearLayoutManager or the final item is
        // not the last visible one, and true when the final item has no view. Otherwise it returns
        // whether the item's bottom is above the bottom padding (height 1000 with paddingBottom
        // 100 requires a bottom of at most 900). Any throw gives null.
        try {
            val linearLayoutManager = layoutManager as? LinearLayoutManager ?: return false
            val lastCompletelyVisibleItemPosition =
                linearLayoutManager.findLastVisibleItemPosition()
            // Uses the last partly visible position, so a final item that is only partly on screen
            // still reaches the bottom-edge check.
            if (lastCompletelyVisibleItemPosition != linearLayoutManager.itemCount - 1) {
                return false
            }
            val lastChild =
                linearLayoutManager.findViewByPosition(lastCompletelyVisibleItemPosition)
            if (lastChild == null) {
                return true
            }
            val offset = height - paddingBottom
            return lastChild.bottom <= offset
        } catch (e: Throwable) {
            // 异常时返回 null
        }
        return null
    }

    /**
     * 滚动前先清除子 View 的焦点
     */
    override fun scrollToPosition(position: Int) {
        // Applies the same focus clearing as the other scroll paths before jumping.
        tryClearFocusChild()
        super.scrollToPosition(position)
    }

    /*** 清除子 View 的焦点，并让列表自身获取焦点 */
    private fun tryClearFocusChild() {
        // Only acts when a child holds focus; the list then requests focus for itself.
        val hasFocusView = focusedChild
        if (hasFocusView != null) {
            hasFocusView.clearFocus()
            requestFocus()
        }
    }
}
