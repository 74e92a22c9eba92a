/*
 * Hosts one horizontal RecyclerView of tool chips, pinned to the bottom of this frame. Theme
 * changes are passed to its adapter so every bound chip is redrawn.
 */
package com.alrivik.brarelor.aitool.view

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrivik.ui.resource.ResHelper

class AiToolBarLayout(context: Context) : FrameLayout(context) {
    val rvList = RecyclerView(context)
    val adapter = AiToolItemAdapter()

    init {
        initViews()
    }

    private fun initViews() {
        rvList.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rvList.adapter = adapter
        // Without an item animator, diff updates and theme rebinds appear at once, with no change
        // animation.
        rvList.itemAnimator = null
        // Because clipToPadding is off, chips scroll through the 12dp start and 4dp end padding
        // instead of being cut off at its edge.
        rvList.clipToPadding = false
        rvList.setPadding(ResHelper.convertDpToPixel(12f), 0, ResHelper.convertDpToPixel(4f), 0)
        addView(rvList, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })
    }

    fun onThemeChanged() {
        adapter.onThemeChanged()
    }
}
