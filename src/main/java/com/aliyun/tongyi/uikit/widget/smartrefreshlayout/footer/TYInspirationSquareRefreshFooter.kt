/*
 * Footer for SmartRefreshLayout that shows a Lottie loading animation while the user drags up to
 * load more. While dragging, the animation grows with the drag offset and starts playing once per
 * load cycle, tracked by isAnimating. onFinish or onRequestMoreFailure stops it and resets its
 * progress. The failure path and setNoMoreData swap the animation for a text row. After
 * no-more-data is set, onFinish keeps that text visible.
 */
package com.aliyun.tongyi.uikit.widget.smartrefreshlayout.footer

import android.annotation.SuppressLint
import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.uikit.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import kotlin.math.min

/**
 * 灵感广场refreshFooter动画类
 */
@SuppressLint("RestrictedApi")
class TYInspirationSquareRefreshFooter(context: Context?) : RefreshFooter {

    /**
     * 容器 view, 最外层的 view
     */
    private val mContainer: LinearLayout
    /**
     * 状态文本
     */
    private val mTitle: TextView

    /**
     * 动画 view
     */
    private val mLottieView: LottieAnimationView

    /**
     * 标题容器
     */
    private val mTitleContainer: LinearLayout

    /**
     * 是否没更多数据
     */
    private var mNoMoreData = false
    /**
     * 是否正在动画
     */
    private var isAnimating = false

    companion object {
        /**
         * Drag offset at which the animation reaches full size. Larger offsets are capped at scale
         * 1.
         */
        private const val MAX_OFFSET = 260f
    }

    init {
        // Inflated with no parent, so the inflated root itself is what getView hands to the
        // refresh layout.
        mContainer = LayoutInflater.from(context).inflate(R.layout.recyclerview_refresh_footer, null) as LinearLayout
        // 获取动画控件
        mLottieView = mContainer.findViewById(R.id.loading_icon_footer)
        // 获取标题容器
        mTitleContainer = mContainer.findViewById(R.id.listview_footer_text)
        // 获取标题控件
        mTitle = mContainer.findViewById(R.id.refresh_status_textview)
    }

    override fun getView(): View {
        return mContainer
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        // Translate makes the footer move along with the content rather than stay fixed behind it.
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {
        // 设置主色调
    }

    /**
     * Only user drags matter here. Playback starts once, and isAnimating stays true until the load
     * finishes or fails. In no-more-data mode the view is resized but never played.
     */
    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        // 滑动过程中的回调
        if (isDragging) {
            updateLottieViewSize(offset.toFloat())
            if (!mNoMoreData && !isAnimating) {
                startRefreshAnimation()
                isAnimating = true
            }
        }
    }

    /**
     * 根据偏移量更新 Lottie 动画大小
     */
    private fun updateLottieViewSize(sumOffSet: Float) {
        // The scale is the offset divided by MAX_OFFSET, capped at 1. For example, 130 gives 0.5,
        // 390 gives 1.0, and 0 hides the view.
        val scale: Float = min((sumOffSet / MAX_OFFSET).toDouble(), 1.0).toFloat()
        mLottieView.scaleX = scale // 调整宽度
        mLottieView.scaleY = scale // 调整高度
        // Before layout the view has zero size, so the same scale is applied again on a later
        // frame.
        if (mLottieView.width == 0 || mLottieView.height == 0) {
            mLottieView.post {
                updateLottieViewSize(sumOffSet)
            }
        }
    }

    /**
     * The return value is the delay in milliseconds before the layout closes the footer. With no
     * more data, it waits 500 and keeps the text row. Otherwise it restores the animation and
     * closes at once.
     */
    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // 刷新完成的回调
        stopRefreshAnimation()
        isAnimating = false
        if (mNoMoreData) {
            return 500
        }
        mTitleContainer.visibility = View.GONE
        mLottieView.visibility = View.VISIBLE
        return 0
    }

    /**
     * 开始Lottie刷新动画。
     */
    private fun startRefreshAnimation() {
        // 开始Lottie动画的代码
        mLottieView.playAnimation()
    }

    /**
     * 停止刷新动画
     */
    private fun stopRefreshAnimation() {
        mLottieView.cancelAnimation() // Cancel the animation
        // Resetting progress makes the next drag start the animation from its first frame.
        mLottieView.progress = 0f // Reset the progress to start
    }

    /**
     * 请求更多失败
     */
    fun onRequestMoreFailure() {
        // Clearing isAnimating lets the next drag restart playback. The animation is hidden in
        // favour of a retry prompt.
        stopRefreshAnimation()
        isAnimating = false
        mLottieView.visibility = View.GONE
        mTitleContainer.visibility = View.VISIBLE
        mTitle.text = Html.fromHtml("网络异常，<b><font color='#4433FF'>点击重试</font></b>")
    }

    /**
     * A null title or subTitle falls back to the built-in text. An empty subTitle hides the second
     * line. This overload, not the override below, puts the footer into no-more-data mode.
     */
    fun setNoMoreData(title: String? = null, subTitle: String? = null) {
        // 设置没有更多数据
        mNoMoreData = true
        mTitleContainer.visibility = View.VISIBLE
        mTitle.text = title ?: "🧐到底啦～你一定是个探索欲很强的人，"
        val mSubTitle: TextView = mContainer.findViewById(R.id.refresh_status_textview2)
        val text = subTitle ?: "去看看其它分类吧！"
        if (text.isEmpty()) {
            mSubTitle.visibility = View.GONE
        } else {
            mSubTitle.visibility = View.VISIBLE
            mSubTitle.text = text
        }
        mLottieView.visibility = View.GONE
    }

    override fun autoOpen(duration: Int, dragRate: Float, animationOnly: Boolean): Boolean {
        // 自动打开
        return false
    }

    override fun isSupportHorizontalDrag(): Boolean {
        // 是否支持水平拖动
        return false
    }

    override fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int) {
        // 水平拖动的回调
    }

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        // 初始化
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // 松手时的回调
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        // 开始动画
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        // 状态变化
    }

    /**
     * Leaves mNoMoreData unchanged and returns false, so the layout's own no-more-data call has no
     * effect on this footer.
     */
    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // 是否没有更多数据
        return false
    }
}
