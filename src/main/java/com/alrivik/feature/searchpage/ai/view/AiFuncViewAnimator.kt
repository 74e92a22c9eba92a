/*
 * Animates an AI function view in and out with one 0-to-1 ValueAnimator held in currentAnimator,
 * whose value sets the view's alpha and, in the slide variant, the content's vertical offset.
 * Starting a new animation reads the running animator's current value and cancels it, so hiding
 * continues from that value without a jump, while showing restarts from 0. Each animator's end
 * listener clears currentAnimator.
 */
package com.alrivik.feature.searchpage.ai.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.alrivik.feature.searchpage.ai.listener.OnAiViewShowingListener

class AiFuncViewAnimator(
    private val aiFuncView: BaseAiFuncView,
    private val contentView: View = aiFuncView.getContentView()
) {
    /**
     * Both the slide and fade methods share this one animator, so starting either interrupts the
     * other.
     */
    var currentAnimator: ValueAnimator? = null
    /**
     * Holds the last measured content height, refreshed on every frame so the slide follows size
     * changes.
     */
    var contentHeight = 0

    /** Stops a slide still running, without its end callback. */
    fun cancelRunning() {
        currentAnimator?.removeAllListeners()
        currentAnimator?.cancel()
        currentAnimator = null
    }

    fun startTranslateAnimation(
        show: Boolean,
        onAiViewShowingListener: OnAiViewShowingListener?,
        onAnimationEnd: Animator.AnimatorListener?
    ) {
        var curValue = 1f
        if (currentAnimator != null) {
            // A missing or non-Float value falls back to 1, so hiding then starts from fully
            // visible.
            curValue = (currentAnimator!!.animatedValue as? Float) ?: curValue
            // The old listeners are removed first so cancelling does not run the old end callback;
            // the new animator is assigned afterwards.
            cancelRunning()
        }
        if (show) {
            currentAnimator = ValueAnimator.ofFloat(0f, 1f)
            aiFuncView.alpha = 0f
        } else {
            currentAnimator = ValueAnimator.ofFloat(curValue, 0f)
            aiFuncView.alpha = curValue
        }
        contentHeight = contentView.measuredHeight
        // The content begins offset by its full height; the first update frame then sets the
        // offset from the animated value.
        contentView.translationY = contentHeight.toFloat()
        currentAnimator?.addUpdateListener(AnimatorUpdateListener { valueAnimator: ValueAnimator ->
            val alphaNum = (valueAnimator.getAnimatedValue() as Float)
            aiFuncView.alpha = (alphaNum)
            contentHeight = contentView.measuredHeight
            val contentEndTransY =
                (contentHeight - contentHeight * alphaNum)
            contentView.translationY = contentEndTransY
            if (onAiViewShowingListener != null) {
                onAiViewShowingListener.onAiViewShowingChange(
                    aiFuncView,
                    show,
                    (contentHeight - contentEndTransY).toInt(),
                    alphaNum
                )
            }
        })
        currentAnimator?.addListener(object : AnimatorListenerAdapter() {
            public override fun onAnimationEnd(animator: Animator) {
                if (onAnimationEnd != null) {
                    onAnimationEnd.onAnimationEnd(animator)
                }
                // Clearing the field here lets the next start call skip reading and cancelling a
                // finished animator.
                currentAnimator = null
            }
        })
        currentAnimator?.interpolator = DecelerateInterpolator()
        currentAnimator?.duration = 250
        currentAnimator?.start()
    }

    fun startAlphaAnimation(
        show: Boolean,
        duration: Long,
        delay: Long,
        onAnimationEnd: Animator.AnimatorListener?
    ) {
        var curValue = 1f
        if (currentAnimator != null) {
            curValue = (currentAnimator!!.animatedValue as? Float) ?: curValue
            // Unlike the slide path, the old listeners stay attached, so cancel runs the previous
            // end callback, which also nulls currentAnimator, before the new animator replaces it.
            currentAnimator!!.cancel()
        }
        if (show) {
            currentAnimator = ValueAnimator.ofFloat(0f, 1f)
            aiFuncView.alpha = 0f
        } else {
            currentAnimator = ValueAnimator.ofFloat(curValue, 0f)
            aiFuncView.alpha = curValue
        }
        currentAnimator?.addUpdateListener { valueAnimator: ValueAnimator ->
            val value = valueAnimator.animatedValue as Float
            aiFuncView.alpha = value
        }
        currentAnimator?.addListener(object : AnimatorListenerAdapter() {
            public override fun onAnimationEnd(animator: Animator) {
                onAnimationEnd?.onAnimationEnd(animator)
                currentAnimator = null
            }
        })
        currentAnimator?.interpolator = DecelerateInterpolator()
        currentAnimator?.startDelay = delay
        currentAnimator?.duration = duration
        currentAnimator?.start()
    }
}
