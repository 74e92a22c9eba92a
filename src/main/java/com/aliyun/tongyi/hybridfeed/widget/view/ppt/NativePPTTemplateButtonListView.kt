package com.aliyun.tongyi.hybridfeed.widget.view.ppt

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePPTTemplateEntity

/**
 * The PPT templates of a message as single-select buttons in a horizontal row.
 */
class NativePPTTemplateButtonListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val buttonAdapter = NativePPTTemplateButtonAdapter()

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = buttonAdapter
    }

    fun setButtonData(msgId: String, buttons: List<NativePPTTemplateEntity>) {
        buttonAdapter.setData(msgId, buttons)
    }

    fun setEventCallback(eventCallback: (Event) -> Unit) {
        buttonAdapter.setEventCallback(eventCallback)
    }

    /**
     * Brings the item at [position] into view after [delay] milliseconds, smoothly or at once; a
     * negative position (nothing selected) leaves the list where it is.
     */
    fun scrollToPosition(smooth: Boolean, position: Int, delay: Long = 0L) {
        if (position < 0) {
            return
        }
        postDelayed({
            if (smooth) smoothScrollToPosition(position) else scrollToPosition(position)
        }, delay)
    }
}
