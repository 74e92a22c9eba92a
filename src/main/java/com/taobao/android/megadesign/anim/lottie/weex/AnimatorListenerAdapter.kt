/*
 * Adapts LottieView animation callbacks to an optional Animator.AnimatorListener and an optional
 * LottieLoadTaskListener. Load, completion and error become start, end and cancel on the animator
 * listener. Errors and the first prepare are also passed to the load listener.
 */
package com.taobao.android.megadesign.anim.lottie.weex

import android.animation.Animator
import android.animation.ValueAnimator
import com.taobao.android.megadesign.anim.lottie.delegate.LottieLoadTaskListener
import io.unicorn.lottie.LottieView

internal class AnimatorListenerAdapter(
    private val animatorListener: Animator.AnimatorListener?,
    private val loadTaskListener: LottieLoadTaskListener?
) : LottieView.OnAnimatorListener {

    /**
     * Set on the first onPrepare so onCompositionLoaded fires at most once per adapter, however
     * often prepare repeats.
     */
    private var compositionPrepared = false

    private val TAG = "AnimatorListenerAdapter"

    /**
     * LottieView supplies no Animator, so this one zero-length instance is passed to every
     * animator-listener callback.
     */
    private val placeholderAnimator: Animator = ValueAnimator.ofInt(0, 0).apply {
        duration = 0L
    }

    override fun onComplete() {
        animatorListener?.onAnimationEnd(placeholderAnimator)
    }

    override fun onError(error: String) {
        animatorListener?.onAnimationCancel(placeholderAnimator)
        // The error code is always 0; only the message text is forwarded.
        loadTaskListener?.onError(0, error)
    }

    override fun onLoad() {
        animatorListener?.onAnimationStart(placeholderAnimator)
    }

    /**
     * onPrepare called when animation prepare.
     */
    override fun onPrepare(info: LottieView.AnimationInfo) {
        if (!compositionPrepared) {
            compositionPrepared = true
            loadTaskListener?.onCompositionLoaded(null)
        }
    }
}
