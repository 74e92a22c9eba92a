/*
 * Shows a horizontal row of text tabs from the items attribute, snaps the nearest tab to the
 * center, and reports the tab the row comes to rest on. Tapping a tab or calling smooth2Tab
 * scrolls that tab to the snap point through one shared click callback. A change is detected only
 * when scrolling goes idle, by comparing the snapped view's position with the adapter's selection.
 * The adapter holds the selection, and the listener is told only when it moves.
 */
package com.luck.lib.camerax.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.luck.lib.camerax.R

class ScrollableTabLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val items: Array<CharSequence>
    private val recyclerView: RecyclerView
    private val linearSnapHelper = LinearSnapHelper()
    private val onCenterTabPositionCallback: View.OnClickListener
    private var onTabChange: Listener? = null

    private val adapter: TabAdapter

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ScrollableTabLayout, defStyleAttr, 0)
        // The TypedArray is recycled in the finally block, so it is returned even if reading the
        // text array throws.
        try {
            items = array.getTextArray(R.styleable.ScrollableTabLayout_items)
        } finally {
            array.recycle()
        }
        LayoutInflater.from(context).inflate(R.layout.scrollable_tab_layout, this, true)

        recyclerView = findViewById<RecyclerView>(R.id.scrollable_rv)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager

        linearSnapHelper.attachToRecyclerView(recyclerView)

        onCenterTabPositionCallback = View.OnClickListener { view ->
            (recyclerView.layoutManager as? LinearLayoutManager ?: return@OnClickListener).let { rv ->
                val size = linearSnapHelper.calculateDistanceToFinalSnap(rv, view)
                    ?: return@OnClickListener
                // calculateDistanceToFinalSnap gives the x and y offsets that would bring the
                // tapped view to the snap position, for example [120, 0] in this horizontal list,
                // and smoothScrollBy animates across that distance.
                recyclerView.smoothScrollBy(size[0], size[1])
            }
        }

        adapter = TabAdapter(items, onCenterTabPositionCallback)

        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Checking only at rest skips the tabs that pass through the center during a
                // fling, so they are never reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    (recyclerView.layoutManager as? LinearLayoutManager ?: return).let { rv ->
                        val view = linearSnapHelper.findSnapView(rv) ?: return
                        val childLayoutPosition = recyclerView.getChildLayoutPosition(view)
                        // Settling on the already selected tab, such as after tapping the centered
                        // one, does not repeat the notification.
                        if (childLayoutPosition != adapter.selectedPosition) {
                            adapter.select(childLayoutPosition)
                            onTabChange?.onTabChange(adapter.selectedItem)
                        }
                    }
                }
            }
        })
    }

    fun setOnTabChange(listener: Listener) {
        onTabChange = listener
    }

    fun smooth2Tab(tabIndex: Int) {
        // Adapter position is the tab index plus one, and the first and last positions are excluded.
        // With 5 items, positions 1..3 are accepted, which are tabs 0..2.
        // findViewByPosition returns only laid-out views, so a tab scrolled out of view is ignored.
        val index = tabIndex + 1
        if (index <= 0 || index >= adapter.itemCount - 1) return
        val view = recyclerView.layoutManager?.findViewByPosition(index) ?: return
        // Because this reuses the click path, a programmatic switch is reported by the idle-scroll
        // check rather than here.
        onCenterTabPositionCallback.onClick(view)
    }

    interface Listener {
        fun onTabChange(tab: Int)
    }
}
