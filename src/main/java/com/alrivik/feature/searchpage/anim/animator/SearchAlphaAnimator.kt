/*
 * Fades the search page in by driving the alpha of the root layout, and of the input history view
 * when present, from 0 to 1 over 250 ms, without going through a named scene. Entering also marks
 * and reports the animation timing. Leaving has no animation and ends the listener at once.
 */
package com.alrivik.feature.searchpage.anim.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.alrivik.feature.searchpage.anim.IAnimListener
import com.alrivik.feature.searchpage.anim.SearchPageAnimator
import com.alrivik.feature.searchpage.util.SearchPagePerfUtil

/**
 * 进到搜索页的透明度入场动画
 */
class SearchAlphaAnimator(pageAnimator: SearchPageAnimator) : BaseSearchAnimator(pageAnimator) {
    private var animator: Animator? = null

    /**
     * The animator is kept after cancel. A cancelled ValueAnimator still calls onAnimationEnd, so
     * the end steps below run anyway.
     */
    override fun cancel() {
        animator?.cancel()
    }

    override fun onEnter(scene: String, listener: IAnimListener?, isCorrect: Boolean) {
        // 其他页
        SearchPagePerfUtil.markAnimationStart()
        startAlphaAnimation2(listener)
    }

    override fun onLeave(to: String, listener: IAnimListener?) {
        listener?.onAnimEnd()
    }

    private fun updateAlpha(animator: SearchAlphaAnimator, animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        animator.rootLayout().alpha = value
        animator.inputHistoryView?.alpha = value
    }

    // 在原xml树结构上，修改alpha值
    private fun startAlphaAnimation2(listener: IAnimListener?) {
        "startAlphaAnimation() called with: listener = $listener"
        // Set before start so no fully opaque frame shows before the first update.
        rootLayout().alpha = 0f
        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 250
        animator.addUpdateListener { animation: ValueAnimator ->
            updateAlpha(
                this,
                animation
            )
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Clears the animating flag before the listener runs; the end report comes last.
                pageAnimator.setSearchAnimating(false)
                listener?.onAnimEnd()
                SearchPagePerfUtil.reportEnterAnimationEnd()
            }
        })
        animator.start()
        this.animator = animator
    }
}
