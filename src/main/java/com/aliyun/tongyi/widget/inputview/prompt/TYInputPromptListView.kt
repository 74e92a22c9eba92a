/*
 * Shows prompt suggestions as a horizontally scrolling grid of buttons. Data goes from
 * getDataByPromptType through TYInputPromptDataCenter, back onto the UI thread, and into the
 * RecyclerView adapter through setButtonData. setButtonData also reports an exposure event for
 * image suggestions. initParams changes the number of rows.
 */
package com.aliyun.tongyi.widget.inputview.prompt

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem
import com.aliyun.tongyi.chatcard.bean.ChatPromptModel
import com.aliyun.tongyi.databinding.LayoutInputViewPluginButtonListBinding
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper
import com.aliyun.ut.tracker.UTTrackerHelper

class TYInputPromptListView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {
    /**
     * Inflated with attachToParent set to true, so the list becomes a child of this layout.
     */
    private val binding =
        LayoutInputViewPluginButtonListBinding.inflate(LayoutInflater.from(context), this, true)

    private var spanCount: Int = 1

    /**
     * A single instance is kept so that initParams can change its span count later. With
     * HORIZONTAL orientation, each span is a row.
     */
    private val layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)

    init {
        initView()
    }

    /**
     * Skips work when the count is unchanged. Otherwise the new count takes effect on the next
     * layout pass.
     */
    fun initParams(spanCount: Int) {
        if (this.spanCount != spanCount) {
            this.spanCount = spanCount
            layoutManager.spanCount = spanCount
            binding.rvButtonList.requestLayout()
        }
    }

    private fun initView() {
        binding.rvButtonList.apply {
            adapter = TYInputPromptAdapter()
            // Inside apply, the left side is the RecyclerView's own property, so the right side
            // must be qualified to reach this view's field.
            layoutManager = this@TYInputPromptListView.layoutManager
            addItemDecoration(InputViewUIHelper.getHorizonLinearlayoutItemDecoration(context))
        }
    }

    fun getDataByPromptType(
        type: TYInputPromptTypeEnum,
        url: String,
        onSetDataCallback: () -> Unit,
        onTapCallback: ((ChatPromptItem, Int) -> Unit)
    ) {
        // For fixed types this lambda can run twice, first with cached data and then with
        // refreshed data, and it replaces the buttons each time.
        TYInputPromptDataCenter.getPrompt(type, url) { model ->
            MainLooper.runOnUiThread {
                // A null or empty result leaves the current buttons untouched and skips
                // onSetDataCallback.
                if (!model?.instructions.isNullOrEmpty()) {
                    setButtonData(model, type, url, onTapCallback)
                    onSetDataCallback.invoke()
                }
            }
        }
    }

    private fun setButtonData(
        buttons: ChatPromptModel,
        type: TYInputPromptTypeEnum,
        url: String,
        onTapCallback: ((ChatPromptItem, Int) -> Unit)
    ) {
        // Exposure is reported only for image suggestions. c1 joins the non-empty commands, so
        // commands "a", "" and "b" give "a,b". When the context is not an SpmHost, the page name
        // and spm prefix are empty strings.
        if (type == TYInputPromptTypeEnum.IMAGE) {
            val pageName = (context as? SpmHost)?.pageName ?: ""
            val spm = (context as? SpmHost)?.pageSpmCntHeader ?: ""
            UTTrackerHelper.viewExposureManualReporterSpm(
                "$spm.photo_sug_show.0", pageName, "photo_sug_show", mapOf(
                    "c1" to (buttons.instructions?.map { it.command }?.filter { it.isNotEmpty() }
                        ?.joinToString(",") ?: "")
                )
            )
        }
        (binding.rvButtonList.adapter as TYInputPromptAdapter).setData(
            buttons, type, url, onTapCallback
        )
    }
}
