package com.aliyun.tongyi.uikit.brv.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.uikit.brv.BindingAdapter

/** The RecyclerView's BindingAdapter; throws if it has none. */
val RecyclerView.bindingAdapter: BindingAdapter
    get() = adapter as? BindingAdapter
        ?: throw NullPointerException("RecyclerView without BindingAdapter")

/** The rows of the RecyclerView's BindingAdapter. */
var RecyclerView.models: List<Any?>?
    get() = bindingAdapter.models
    set(value) {
        bindingAdapter.models = value
    }

@JvmName("setModelsOf")
fun RecyclerView.setModels(models: List<Any?>?) {
    bindingAdapter.models = models
}

/** Sets the rows through DiffUtil, so that only rows that changed are bound again. */
fun RecyclerView.setDifferModels(models: List<Any?>?) {
    bindingAdapter.setDifferModels(models)
}

/** Gives the RecyclerView a new BindingAdapter, set up by block. */
fun RecyclerView.setup(block: BindingAdapter.(RecyclerView) -> Unit): BindingAdapter {
    val adapter = BindingAdapter()
    adapter.block(this)
    this.adapter = adapter
    return adapter
}

/** A LinearLayoutManager of this orientation; returns the RecyclerView. */
fun RecyclerView.linear(
    @RecyclerView.Orientation orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
): RecyclerView {
    layoutManager = LinearLayoutManager(context, orientation, reverseLayout)
    return this
}

/**
 * Leaves space (px) after each row: below it in a vertical list, after it in a horizontal one,
 * and both in other layouts (grids, flex rows). Returns the RecyclerView.
 */
fun RecyclerView.dividerSpace(space: Int): RecyclerView {
    addItemDecoration(object : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val manager = parent.layoutManager
            if (manager is LinearLayoutManager) {
                val position = parent.getChildAdapterPosition(view)
                if (position == RecyclerView.NO_POSITION || position == state.itemCount - 1) return
                if (manager.orientation == RecyclerView.VERTICAL) outRect.bottom = space else outRect.right = space
            } else {
                outRect.right = space
                outRect.bottom = space
            }
        }
    })
    return this
}
