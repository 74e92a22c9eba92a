/*
 * Supplies a SmartRefreshLayout header that, instead of a spinner, fades in a bubble layout and
 * scales its gradient text as the user pulls down. Each drag step goes through onMoving into
 * setPercentFrame, which sets alpha and scale and posts the clamped scale on EventBus under
 * event_page_blur. The other callbacks do nothing.
 */
package com.aliyun.tongyi.widget.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.widget.font.GradientTextView
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

import org.greenrobot.eventbus.EventBus
import kotlin.math.min

@SuppressLint("RestrictedApi")
class TYBubbleRefreshHeader(val context: Context) : RefreshHeader {
    private val container =
        LayoutInflater.from(context).inflate(R.layout.recyclerview_refresh_bubble_header, null)
            .let { it as LinearLayout }

    private val textView = container.findViewById<GradientTextView>(R.id.bubble_ue_tv).apply {
        setGradientWidth(context.getString(R.string.negative_page_ue_tips))
    }

    init {
        // Starts fully transparent with zero-scaled text, and posts a blur event of 0 at
        // construction.
        setPercentFrame(0f)
    }

    override fun getView() = container

    override fun getSpinnerStyle() = SpinnerStyle.FixedFront

    override fun onInitialized(
        kernel: RefreshKernel,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        setPercentFrame(percent)
    }

    /**
     * Alpha takes the raw percent, which can exceed 1 when pulled past the header height, while
     * scale is clamped. So percent 1.4 gives scale 1, and 0.5 gives alpha 0.5 and half-size text.
     */
    private fun setPercentFrame(percent: Float) {
        //滚动下拉不透明度变化
        container.alpha = percent
        //回复文字缩放 最大为 1不再变化
        val scaleValue = min(percent, 1f)
        // The pivot sits at the top-left corner so the text grows from its start rather than from
        // its centre.
        textView.pivotX = 0f
        textView.pivotY = 0f
        textView.scaleX = scaleValue
        textView.scaleY = scaleValue
        EventBus.getDefault()
            .post(MessageEvent("event_page_blur", scaleValue))
    }

    override fun onReleased(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    override fun autoOpen(
        animationOpenTime: Int,
        percent: Float,
        lastFrameAuto: Boolean
    ): Boolean {
        return false
    }

    override fun isSupportHorizontalDrag() = false

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun onStartAnimator(
        refreshLayout: RefreshLayout,
        height: Int,
        maxDragHeight: Int
    ) {
    }

    /**
     * Returns a delay of 0 before the layout retracts the header.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean) = 0

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }
}
