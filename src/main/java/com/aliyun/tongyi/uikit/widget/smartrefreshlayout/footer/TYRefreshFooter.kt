package com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.aliyun.tongyi.uikit.R
import com.aliyun.tongyi.uikit.databinding.RecyclerviewRefreshFooterBinding
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

/**
 * The app's load-more footer: its loading animation plays while more is loaded; once there is no
 * more, it says so instead.
 */
@SuppressLint("RestrictedApi")
class TYRefreshFooter(context: Context) : RefreshFooter {

    private val binding = RecyclerviewRefreshFooterBinding.inflate(LayoutInflater.from(context))
    private var noMoreData = false

    override fun getView(): View = binding.root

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
        if (!noMoreData) {
            binding.loadingIconFooter.playAnimation()
        }
    }

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        binding.loadingIconFooter.cancelAnimation()
        binding.loadingIconFooter.progress = 0f
        return 0
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
    }

    override fun isSupportHorizontalDrag(): Boolean = false

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean = false

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        this.noMoreData = noMoreData
        binding.loadingIconFooter.visibility = if (noMoreData) View.GONE else View.VISIBLE
        binding.refreshStatusTextview.visibility = if (noMoreData) View.VISIBLE else View.GONE
        binding.refreshStatusTextview.setText(R.string.refresh_footer_no_more)
        return true
    }
}
