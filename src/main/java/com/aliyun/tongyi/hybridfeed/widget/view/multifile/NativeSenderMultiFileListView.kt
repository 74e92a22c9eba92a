package com.aliyun.tongyi.hybridfeed.widget.view.multifile

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeSenderFileEntity

/**
 * The files a user sent together, in a horizontal row; a click is reported through the event callback.
 */
class NativeSenderMultiFileListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val buttonAdapter = NativeSenderMultiFileAdapter()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = buttonAdapter
    }

    fun setButtonData(buttons: List<NativeSenderFileEntity>) {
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
