/*
 * Wraps NativeReferRecommendFileAdapter in a horizontal list; the view keeps no state of its own,
 * and both data and clicks go straight through to the adapter.
 */
package com.aliyun.tongyi.hybridfeed.widget.view.referrecommendfiles

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.entity.NativeReferRecommendFilesItem

/**
 * The recommended reference files, in a horizontal row ending with the "find more" entry.
 */
class NativeReferRecommendFileListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val buttonAdapter = NativeReferRecommendFileAdapter()

    init {
        // Not reversed, so the first file sits at the start edge.
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = buttonAdapter
    }

    /**
     * The list is handed to the adapter whole; how it is shown, including the last entry, is the
     * adapter's work.
     */
    fun setButtonData(buttons: List<NativeReferRecommendFilesItem>) {
        buttonAdapter.setData(buttons)
    }

    /**
     * Clicks are reported only through this callback, held by the adapter.
     */
    fun setEventCallback(eventCallback: (Event) -> Unit) {
        buttonAdapter.setEventCallback(eventCallback)
    }
}
