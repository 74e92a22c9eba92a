/*
 * A GridLayoutManager whose layout pass catches IndexOutOfBoundsException from the standard
 * layout, so that error does not propagate to the caller.
 */
package com.aliyun.tongyi.widget.recyclerview

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * @Description: 布局时忽略越界异常的 GridLayoutManager
 */
class WrapContentGridLayoutManager(context: Context, spanCount: Int) : GridLayoutManager(context, spanCount) {

    /**
     * Only IndexOutOfBoundsException is caught, and any other exception from the superclass still
     * propagates. A caught one ends this layout pass early, with no retry.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // 忽略数据与布局不同步导致的越界异常
        }
    }

}
