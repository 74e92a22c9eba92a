/*
 * Wraps a horizontal RecyclerView with a LinearSnapHelper so tab labels scroll and snap to the
 * centre. setTabItems must run first: it installs a ScrollableAdapter and a scroll listener. When
 * scrolling stops, that listener reads the snapped view's adapter position and reports position
 * minus one to the Listener if it differs from the adapter's center. It then moves the center
 * there. Tapping a tab or calling smooth2Tab only scrolls the chosen view to its snap point, and
 * the change is reported through that same idle path.
 */
package com.aliyun.tongyi.camerax.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R

/**
 * 可滑动+吸附的Tab
 */
class ScrollableTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var adapter: ScrollableAdapter? = null
    private val recyclerView: NonFlingRecyclerView
    private val linearSnapHelper: LinearSnapHelper
    var tabs: Array<out CharSequence> = emptyArray()
        private set
    private var onTabChange: Listener? = null
    private var scrollListener: RecyclerView.OnScrollListener? = null

    /**
     * Computes the offset from the tapped view to the snap target and animates by it; the
     * selection itself changes later, when the scroll goes idle.
     */
    private val onCenterTabPositionCallback = View.OnClickListener { view ->
        val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return@OnClickListener
        val distances = linearSnapHelper.calculateDistanceToFinalSnap(layoutManager, view)
            ?: return@OnClickListener
        recyclerView.smoothScrollBy(distances[0], distances[1])
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.scrollable_tab_layout, this, true)
        recyclerView = findViewById(R.id.scrollable_rv)
        recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        linearSnapHelper = LinearSnapHelper()
        linearSnapHelper.attachToRecyclerView(recyclerView)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun setTabItems(items: Array<out CharSequence>, defaultTab: Int) {
        tabs = items
        val adapter = ScrollableAdapter(items, onCenterTabPositionCallback).also { adapter ->
            adapter.setCenterIndex(defaultTab + 1)
            this.adapter = adapter
        }
        recyclerView.adapter = adapter
        recyclerView.setHasFixedSize(true)
        // Removes the previous listener so repeated setTabItems calls do not stack listeners.
        scrollListener?.let { recyclerView.removeOnScrollListener(it) }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // On idle the snapped view decides the tab; every other state (dragging or
                // settling) reports onTabScrolled, which can fire more than once per gesture.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    val layoutManager =
                        recyclerView.layoutManager as? LinearLayoutManager ?: return
                    val snapView = linearSnapHelper.findSnapView(layoutManager) ?: return
                    val targetPos = recyclerView.getChildLayoutPosition(snapView)
                    // onTabChanged fires only when the snapped position differs from the current
                    // center, but onTabIdle fires on every idle state.
                    if (targetPos != this@ScrollableTabLayout.adapter?.centerIndex) { //确定滑动
                        // targetPos - 1 turns the adapter position back into a tab index.
                        onTabChange?.onTabChanged(targetPos - 1)
                    }
                    this@ScrollableTabLayout.adapter?.setCenterIndex(targetPos)
                    onTabChange?.onTabIdle()
                } else {
                    onTabChange?.onTabScrolled()
                }
            }
        }.also { scrollListener = it })

    }

    /**
     * Holds one listener; a new call replaces the previous one.
     */
    fun setOnTabChange(listener: Listener) {
        this.onTabChange = listener
    }

    /**
     * index counts laid-out children, not adapter positions; returns null when no child exists
     * there or the child has no tv_tab_text.
     */
    fun obtainTextView(index: Int): TextView? {
        return recyclerView.layoutManager?.getChildAt(index)
            ?.findViewById(R.id.tv_tab_text)
    }

    interface Listener {
        /**
         * 当结束滑动时...
         * @param tab 中间停留的Tab
         */
        fun onTabChanged(tab: Int)

        /**
         * 当滑动结束时
         */
        fun onTabIdle()

        /**
         * 当滑动中时
         */
        fun onTabScrolled()
    }

    fun smooth2Tab(tabIndex: Int) {
        // Out-of-range indices and an empty tab list are ignored.
        if (this.tabs.isEmpty() || tabIndex < 0 || tabIndex >= this.tabs.size) return
        val tab = tabs[tabIndex]
        // Starts as the adapter position; becomes a child index if the label is found among
        // laid-out children.
        var position = tabIndex + 1
        var found = false
        val childCount = recyclerView.layoutManager?.childCount ?: 1
        // Matches by label text, so with duplicate labels the first laid-out match wins.
        for (i in 0 until childCount) {
            val textView =
                obtainTextView(i)
            if (textView?.text == tab) {
                position = i
                found = true
                break
            }
        }
        // A match always has a child, because obtainTextView returned a view for it; otherwise
        // childAt stays null.
        var childAt = if (found) recyclerView.layoutManager?.getChildAt(position) else null
        // If the tab is not among the laid-out children, the code jumps to the position and finishes the
        // snap after the next layout pass.
        if (childAt == null) {
            // Jumps without animation so the tab gets laid out, then waits for the next layout
            // pass to finish the snap.
            recyclerView.scrollToPosition(position)
            recyclerView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val layoutManager = recyclerView.layoutManager ?: return
                    // 取消监听，防止内存泄漏
                    recyclerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // The children are searched again by label after layout, because the jump
                    // changes which children exist.
                    var finalPosition = position
                    var finalView: View? = layoutManager.getChildAt(position)
                    val childCount = recyclerView.layoutManager?.childCount ?: 1
                    for (i in 0 until childCount) {
                        val textView =
                            obtainTextView(i)
                        if (textView?.text == tab) {
                            finalView = layoutManager.getChildAt(i)
                            finalPosition = i
                            break
                        }
                    }
                    val targetView = finalView
                    // 此时视图已经渲染完成，可以安全地访问视图的尺寸和位置
                    if (targetView != null) {
                        val textView =
                            obtainTextView(finalPosition)
                        // Scrolls only when the view at finalPosition shows the requested label,
                        // so a non-matching child is left where it is.
                        if (textView?.text == tab) {
                            val distances = linearSnapHelper.calculateDistanceToFinalSnap(layoutManager, targetView) ?: return
                            // scrollBy moves instantly, unlike the smooth scroll used for taps.
                            recyclerView.scrollBy(distances[0], distances[1])
                        }
                    }
                }
            })
        } else {
            // A visible tab takes the same path as a tap: a smooth scroll to its snap point.
            onCenterTabPositionCallback.onClick(childAt);
        }
    }
}
