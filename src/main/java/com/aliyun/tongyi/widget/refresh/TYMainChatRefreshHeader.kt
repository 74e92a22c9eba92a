/*
 * A SmartRefresh header that reacts only to drag progress. Each onMoving call picks between the
 * release style (next tips, up arrow) and the pull style (tips, down arrow), depending on whether
 * percent has reached 1. It keeps no state besides the inflated binding, so the style always
 * follows the latest percent. The other callbacks do nothing or return fixed values: onFinish
 * returns 0, and horizontal drag and auto open both report false.
 */
package com.aliyun.tongyi.widget.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.aliyun.tongyi.databinding.ViewMainChatRefreshHeaderBinding
import com.bririlin.browser.R
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * 主会话页下拉头：拖动比例达到 1 时显示释放提示与上箭头，否则显示下拉提示与下箭头。
 */
@SuppressLint("RestrictedApi")
class TYMainChatRefreshHeader(private val context: Context) : RefreshHeader {

    /**
     * Inflated without a parent, so its root is the view returned by getView.
     */
    private val binding = ViewMainChatRefreshHeaderBinding.inflate(LayoutInflater.from(context))

    private fun showReleaseState() {
        binding.tvAction.setText(R.string.main_chat_refresh_next_tips)
        binding.ivIcon.setImageResource(R.drawable.ic_arrow_up_tal)
    }

    private fun showPullState() {
        binding.tvAction.setText(R.string.main_chat_refresh_tips)
        binding.ivIcon.setImageResource(R.drawable.ic_arrow_down_tal)
    }

    fun getContext() = context

    override fun getView(): View = binding.root

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun onStateChanged(
        refreshLayout: RefreshLayout,
        oldState: RefreshState,
        newState: RefreshState
    ) {

    }

    override fun onMoving(
        isDragging: Boolean,
        percent: Float,
        offset: Int,
        height: Int,
        maxDragHeight: Int
    ) {
        // The boundary is inclusive. For example, 0.8 shows the pull style, while 1.0 or 1.3 shows
        // the release style. Text and image are set on every move, even when the style is
        // unchanged.
        if (percent >= 1f) {
            showReleaseState()
        } else {
            showPullState()
        }
    }

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(
        kernel: RefreshKernel,
        extendHeight: Int,
        maxDragHeight: Int
    ) {

    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {

    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 0

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(displayHeight: Int, percent: Float, dragging: Boolean): Boolean = false

    companion object {
        const val TAG = "TYMainChatRefreshHeader"
    }
}
