package com.aliyun.tongyi.uikit.widget.circleindicator

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper

/**
 * A row of dots, one per page of a RecyclerView that a SnapHelper pages; the dot of the snapped
 * page shows selected. An adapter that repeats its pages for looping tells the real page count
 * through RealCountProvider, and the snapped position is taken modulo it.
 */
class CircleIndicatorToSnap @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface RealCountProvider {
        fun getRealItemCount(): Int
    }

    private var recyclerView: RecyclerView? = null
    var snapHelper: SnapHelper? = null
        private set
    private var selectedRes = 0
    private var unselectedRes = 0
    private var selectedTint: Int? = null
    private var unselectedTint: Int? = null
    private var lastPosition = -1

    val adapterDataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = createIndicators()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = createIndicators()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = createIndicators()
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            val position = snapPosition()
            if (position != RecyclerView.NO_POSITION && position != lastPosition) {
                select(position)
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun changeIndicatorResource(selectedRes: Int, unselectedRes: Int) {
        this.selectedRes = selectedRes
        this.unselectedRes = unselectedRes
        createIndicators()
    }

    fun tintIndicator(selectedColor: Int, unselectedColor: Int) {
        selectedTint = selectedColor
        unselectedTint = unselectedColor
        createIndicators()
    }

    fun attachToRecyclerView(recyclerView: RecyclerView, snapHelper: SnapHelper) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        this.snapHelper = snapHelper
        recyclerView.addOnScrollListener(scrollListener)
        createIndicators()
    }

    private fun realCount(): Int {
        val adapter = recyclerView?.adapter ?: return 0
        return (adapter as? RealCountProvider)?.getRealItemCount() ?: adapter.itemCount
    }

    private fun snapPosition(): Int {
        val layoutManager = recyclerView?.layoutManager ?: return RecyclerView.NO_POSITION
        val snapView = snapHelper?.findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        val position = layoutManager.getPosition(snapView)
        val count = realCount()
        return if (count > 0) position % count else RecyclerView.NO_POSITION
    }

    private fun createIndicators() {
        removeAllViews()
        lastPosition = -1
        val count = realCount()
        if (count <= 0) return
        val size = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val dot = ImageView(context)
            val params = LayoutParams(size, size)
            params.leftMargin = size / 2
            params.rightMargin = size / 2
            addView(dot, params)
        }
        val position = snapPosition()
        select(if (position == RecyclerView.NO_POSITION) 0 else position)
    }

    private fun select(position: Int) {
        lastPosition = position
        for (i in 0 until childCount) {
            val dot = getChildAt(i) as ImageView
            val selected = i == position
            dot.setImageDrawable(drawable(if (selected) selectedRes else unselectedRes, if (selected) selectedTint else unselectedTint))
            dot.visibility = View.VISIBLE
        }
    }

    private fun drawable(res: Int, tint: Int?): Drawable? {
        if (res == 0) return null
        val drawable = context.getDrawable(res)?.mutate() ?: return null
        tint?.let { drawable.setTint(it) }
        return drawable
    }
}
