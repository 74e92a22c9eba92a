/*
 * Image view for home AI widgets that reports its own exposure and click events through
 * SpmComponent. The exposure callback also stores the SpmData it receives. Before any exposure,
 * spmData returns a blank consumer SpmData with sampling 1000; after that it returns the stored
 * value.
 */
package com.alrivik.feature.homepage.widget

import android.content.Context
import androidx.annotation.Keep
import androidx.appcompat.widget.AppCompatImageView
import com.bririlin.monitor.compose.ComposeProvider
import com.bririlin.monitor.compose.ComposeProxy
import com.bririlin.monitor.spm.SpmContextManager
import com.bririlin.monitor.spm.SpmData
import com.bririlin.monitor.spm.SpmStructure
import com.bririlin.monitor.spm.api.SpmEventListener
import com.alrivik.base.monitor.itrace.biz.SpmComponent

@ComposeProxy(
    type = ComposeProvider.CONSUMER,
    spmName = "getSpmName()",
    useSpmEventListener = true
)
class HomeAiImageWidget(context: Context, spanName: String) :
    AppCompatImageView(
        context
    ), SpmEventListener {
    val widgetSpanName: String = spanName

    override fun onProviderExpo(data: SpmData) {}

    override fun onConsumerExpo(data: SpmData) {
        this.widgetSpmData = data
        SpmComponent.reportExpo(data, "", mutableMapOf())
    }

    override fun onClick(data: SpmData) {
        // The click is recorded with the same 1000 sampling value before the click report is sent.
        SpmContextManager.recordClick(this, KEY_CLICK_EVENT_SAMPLING, true)
        SpmComponent.reportClick(data, "", mutableMapOf())
    }

    var widgetSpmData: SpmData? = null

    val spmData: SpmData
        /**
         * 获取自己的消费者spmData
         */
        get() = widgetSpmData ?: SpmData(
            "",
            SpmStructure(),
            ComposeProvider.CONSUMER,
            null,
            "",
            KEY_CLICK_EVENT_SAMPLING.toInt()
        )

    @Keep
    fun getSpmName(): String {
        return widgetSpanName
    }

    companion object {
        private const val KEY_CLICK_EVENT_SAMPLING = 1000L
    }
}
