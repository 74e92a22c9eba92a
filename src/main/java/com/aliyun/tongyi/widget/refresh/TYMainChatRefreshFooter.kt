/*
 * A SmartRefresh footer whose look depends on pull distance. While the offset is below the footer
 * height, it shows the idle tips and gradient icon. Once the offset reaches the height, it starts
 * a one-shot timer that switches to the next-tips style after delayMillis. showStartTime ties
 * these together: it is zero when idle, is set once when the timer starts, and drives
 * isDelayElapsed. Release cancels a pending switch but keeps showStartTime, so the current style
 * stays until a move below the height resets it. Most other callbacks do nothing or return fixed
 * values.
 */
package com.aliyun.tongyi.widget.refresh

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.databinding.ViewMainChatRefreshFooterBinding
import com.bririlin.browser.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * 主会话页上拉页尾（SmartRefresh 协议）。
 * 拖到页尾高度后延迟 [delayMillis] 切换为就绪样式。
 */
@SuppressLint("RestrictedApi")
class TYMainChatRefreshFooter(private val context: Context) : RefreshFooter {

    /**
     * Inflated without a parent, so its root is the view the layout gets from getView.
     */
    private val binding = ViewMainChatRefreshFooterBinding.inflate(LayoutInflater.from(context))
    private val delayMillis = 500L
    private var showStartTime: Long = 0L
    /**
     * Applies the ready style. It runs on the root view's handler only if the offset has not
     * dropped below the height since the timer started, because any such drop removes it.
     */
    private val hideRunnable = Runnable {
        binding.tvAction.setText(R.string.main_chat_refresh_footer_next_tips)
        binding.tvAction.setTextColor(ContextCompat.getColor(context, R.color.text_theme))
        binding.ivIcon.setBackgroundResource(R.drawable.bg_radius_20_gradient)
        binding.ivIcon.setImageResource(R.drawable.ic_new_conversation)
    }

    private fun startHideTimer() {

        // The zero check starts the timer only once per pull, so repeated onMoving calls at or
        // past the height do not restart the delay.
        if (showStartTime == 0L) {
            showStartTime = System.currentTimeMillis()

            // handler is null while the root is detached. In that case no switch is posted, but
            // showStartTime is still set.
            binding.root.handler?.removeCallbacks(hideRunnable)
            binding.root.handler?.postDelayed(hideRunnable, delayMillis)
        }
    }

    // 重置状态
    private fun resetIdleState() {
        // Clearing the start time lets the next pull to full height start a fresh timer.
        showStartTime = 0L

        binding.root.handler?.removeCallbacks(hideRunnable)

        binding.tvAction.setText(R.string.main_chat_refresh_footer_tips)
        binding.tvAction.setTextColor(ContextCompat.getColor(context, R.color.text_theme50))
        binding.ivIcon.setBackgroundResource(R.drawable.bg_radius_20_background_white)
        binding.ivIcon.setImageResource(R.drawable.ic_new_conversation_gradient)
    }

    fun getContext() = context

    fun isDelayElapsed(): Boolean {
        if (showStartTime == 0L) return false
        // For example, if the timer started at 1000 ms, a check at 1400 returns false and a check
        // at 1500 returns true.
        return System.currentTimeMillis() - showStartTime >= delayMillis
    }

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

        // percent is clamped into 0..1, so overdrag keeps the icon fully opaque and negative
        // values keep it invisible.
        binding.ivIcon.alpha = percent.coerceAtLeast(0f).coerceAtMost(1f)

        // 拉到页尾高度后开始计时，否则恢复初始样式
        if (offset >= height) {
            // Each move below the height re-applies the idle style and cancels any pending switch.
            startHideTimer()
        } else {
            resetIdleState()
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

    override fun setNoMoreData(noMoreData: Boolean): Boolean = false

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // Cancels only a pending switch: showStartTime and the currently shown style are left as
        // they are.
        binding.root.handler?.removeCallbacks(hideRunnable)
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int = 0

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(displayHeight: Int, percent: Float, dragging: Boolean): Boolean = false
}
