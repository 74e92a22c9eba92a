/*
 * Plugs a view inflated from the header layout into the refresh library's header contract, and the
 * library then drives it through callbacks. Only two callbacks act. onStateChanged starts the icon
 * when the pull enters PullDownToRefresh, and onFinish stops it and rewinds it to the start. Every
 * other callback is empty, so the pull distance never moves the animation.
 */
package com.aliyun.tongyi.uikit.widget.smartrefreshlayout.header

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.aliyun.tongyi.uikit.databinding.RecyclerviewRefreshHeaderBinding
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * The app's pull-to-refresh header: its loading animation plays from the pull until the refresh
 * finishes.
 */
@SuppressLint("RestrictedApi")
class TYRefreshHeader(context: Context) : RefreshHeader {

    private val binding = RecyclerviewRefreshHeaderBinding.inflate(LayoutInflater.from(context))

    override fun getView(): View = binding.root

    /**
     * Translate makes the header slide down together with the content instead of staying fixed
     * behind it.
     */
    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.Translate

    override fun setPrimaryColors(vararg colors: Int) {
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
    }

    /**
     * Rewinding to progress 0 after cancelling leaves the icon on its first frame for the next
     * pull. The 0 returned is the delay in ms before the layout closes the header, so it closes at
     * once.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        binding.loadingIconHeader.cancelAnimation()
        binding.loadingIconHeader.progress = 0f
        return 0
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // The isAnimating check keeps a pull that re-enters PullDownToRefresh (down, up, down
        // again) from restarting a running animation.
        if (newState == RefreshState.PullDownToRefresh && !binding.loadingIconHeader.isAnimating) {
            binding.loadingIconHeader.playAnimation()
        }
    }
}
