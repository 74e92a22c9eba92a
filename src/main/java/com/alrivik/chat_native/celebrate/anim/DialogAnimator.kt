/*
 * Plays a two-phase scale-and-fade entrance on a view using one ValueAnimator whose fraction t
 * runs from 0 to 1. Up to splitRatio, scale eases out from initialScale to overshootScale while
 * alpha fades in. After that point, scale settles to endScale. animateIn waits for layout if the
 * view has no size and cancels any earlier run first. The end and cancel listeners both leave the
 * view at endScale and full opacity.
 */
package com.alrivik.chat_native.celebrate.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup

/**
 * 弹窗进场动画管理器。
 *
 * 从 0.2 缩放到 1.0(带超调微弹)的弹性动画。
 * 动画总时长由 [DialogAnimationConfig.duration] 控制，
 * 前 ~55% 用 easeOutCubic 从 0.2 -> 1.05 同时淡入，
 * 后 ~45% 用 easeInOutCubic 从 1.05 -> 1.0 微释放。
 *
 * 使用方式:
 * ```
 * val animator = DialogAnimator(DialogAnimationConfig.getDefault())
 * animator.animateIn(view) { /* 动画完成回调 */ }
 * ```
 */
class DialogAnimator(
    private val config: DialogAnimationConfig
) {
    /**
     * Kept so a new animateIn or cancelAnimation can stop the current run. The listeners set it
     * back to null when the run ends.
     */
    private var runningAnimator: Animator? = null

    /**
     * 对传入的 View 执行弹窗进场动画。
     *
     * @param targetView  目标 Dialog 的 content view
     * @param onEnd   动画结束回调
     */
    fun animateIn(
        targetView: View,
        onEnd: (() -> Unit)? = null
    ) {
        // This path uses scale 1, not endScale, and calls onEnd synchronously.
        if (!config.enabled) {
            // 动画被禁用，直接显示
            targetView.scaleX = 1f
            targetView.scaleY = 1f
            targetView.alpha = 1f
            targetView.visibility = View.VISIBLE
            onEnd?.invoke()
            return
        }

        // 取消之前的动画
        runningAnimator?.cancel()

        // 确保 View 已经布局完成
        if (targetView.width == 0 || targetView.height == 0) {
            // A zero size means the view is not laid out yet. It is made VISIBLE but transparent
            // so layout can happen, and the whole call retries after the next post. Each retry
            // checks the size again.
            targetView.alpha = 0f
            targetView.visibility = View.VISIBLE
            targetView.post { animateIn(targetView, onEnd) }
            return
        }

        // 设置枢轴点为中心
        targetView.pivotX = targetView.width / 2f
        targetView.pivotY = targetView.height / 2f

        // 从配置的 initialScale 开始，完全透明
        targetView.scaleX = config.initialScale
        targetView.scaleY = config.initialScale
        targetView.alpha = 0f
        targetView.visibility = View.VISIBLE

        // 关闭父容器裁剪，允许视图溢出边界
        var parent = targetView.parent
        // Walks every ViewGroup ancestor so the overshoot above full size is not clipped at any
        // level.
        while (parent != null && parent is ViewGroup) {
            parent.clipChildren = false
            parent.clipToPadding = false
            parent = parent.parent
        }

        val animator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = config.duration          // 总时长由 config 控制
            addUpdateListener { animator ->
                val t = animator.animatedValue as Float
                val scale = computeScale(t)
                val alpha = computeAlpha(t)

                targetView.scaleX = scale
                targetView.scaleY = scale
                targetView.alpha = alpha
            }

            addListener(object : AnimatorListenerAdapter() {
                // On Android, cancel() also triggers onAnimationEnd after onAnimationCancel, so
                // onEnd runs for cancelled animations too.
                override fun onAnimationEnd(animation: Animator) {
                    // 确保结束时精确值
                    targetView.scaleX = config.endScale
                    targetView.scaleY = config.endScale
                    targetView.alpha = 1f
                    runningAnimator = null
                    onEnd?.invoke()
                }

                override fun onAnimationCancel(animation: Animator) {
                    targetView.scaleX = config.endScale
                    targetView.scaleY = config.endScale
                    targetView.alpha = 1f
                    runningAnimator = null
                }
            })
        }

        animator.start()
        runningAnimator = animator
    }

    /** 计算 scale */
    private fun computeScale(t: Float): Float {
        val split = config.splitRatio
        // With the defaults over 600 ms, phase one lasts about 333 ms. At t≈0.278, localT is 0.5
        // and easeOutCubic gives 0.875, so scale = 0.2 + 0.85×0.875 ≈ 0.944. At t = split, scale
        // is exactly 1.05.
        return if (t <= split) {
            val localT = t / split  // 本阶段内 0→1
            config.initialScale + (config.overshootScale - config.initialScale) * easeOutCubic(localT)
        } else {
            // t is above split here, so the range is (0,1] when split < 1. At t = 1,
            // easeInOutCubic(1) = 1, which gives endScale.
            val localT = (t - split) / (1f - split)  // 本阶段内 0→1
            config.overshootScale + (config.endScale - config.overshootScale) * easeInOutCubic(localT)
        }
    }

    /** 淡入 0→1，在前半段快速淡入 */
    private fun computeAlpha(t: Float): Float {
        return when {
            // Alpha follows the same curve as phase-one scale, so the view is fully opaque when
            // the overshoot peaks.
            t <= config.splitRatio -> easeOutCubic(t / config.splitRatio)
            else -> 1f
        }
    }

    /** 取消动画 */
    fun cancelAnimation() {
        // Cancelling fires the listeners, which leave the view at its final scale and opacity.
        runningAnimator?.cancel()
        runningAnimator = null
    }

    /** 三次方缓出曲线 */
    private fun easeOutCubic(t: Float): Float {
        // Gives 1 + (t−1)³. For example, 0 maps to 0, 0.5 to 0.875, and 1 to 1.
        val u = t - 1f
        return u * u * u + 1f
    }

    /** 三次方缓入缓出曲线（对称 S 曲线） */
    private fun easeInOutCubic(t: Float): Float =
        if (t < 0.5f) 4f * t * t * t
        else {
            // Upper half of the S curve. At t = 0.5, u = −1 and the result is 0.5, the same as
            // 4×0.5³ from the lower half, so the curve is continuous.
            val u = 2f * t - 2f
            u * u * u / 2f + 1f
        }
}
