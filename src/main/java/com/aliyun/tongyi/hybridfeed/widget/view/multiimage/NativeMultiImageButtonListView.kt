package com.aliyun.tongyi.hybridfeed.widget.view.multiimage

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.bean.event.Event

/**
 * The images a user sent together, in a horizontal row; a click is reported through the event callback.
 */
class NativeMultiImageButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val buttonAdapter = NativeMultiImageButtonAdapter()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = buttonAdapter
    }

    fun setButtonData(buttons: List<String>) {
        buttonAdapter.setData(buttons)
    }

    fun setEventCallback(eventCallback: (Event) -> Unit) {
        buttonAdapter.setEventCallback(eventCallback)
    }

    /** Moves the list right by [margin] pixels: the space the items leave free in the row. */
    fun updateMargin(margin: Int) {
        val params = layoutParams as? MarginLayoutParams ?: return
        params.marginStart = margin
        layoutParams = params
    }
}
