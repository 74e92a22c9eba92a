/*
 * Wraps NativeTranslateMultiImageAdapter in a horizontal list, passing the photo list, the
 * translation result and the click callback straight to it.
 */
package com.aliyun.tongyi.hybridfeed.widget.view.multiimage

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.translate.TranslateResult

/**
 * The photos of a translation, in a horizontal row, each with its translated result.
 */
class NativeTranslateMultiImageListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val buttonAdapter = NativeTranslateMultiImageAdapter()

    init {
        // Not reversed, so the first photo sits at the start edge.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = buttonAdapter
    }

    /**
     * Null entries are dropped before the adapter sees them, so ["a", null, "b"] arrives as ["a",
     * "b"]; positions can therefore differ from the caller's list. The one translateResult goes
     * with the whole list.
     */
    fun setButtonData(buttons: List<String?>, translateResult: TranslateResult) {
        buttonAdapter.setData(buttons.filterNotNull(), translateResult)
    }

    /**
     * Clicks are reported only through the callback held by the adapter.
     */
    fun setEventCallback(eventCallback: (Event) -> Unit) {
        buttonAdapter.setEventCallback(eventCallback)
    }
}
