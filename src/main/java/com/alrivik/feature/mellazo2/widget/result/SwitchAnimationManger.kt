package com.alrivik.feature.mellazo2.widget.result

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

/**
 * One switch of the result page's views, played together: the views to show fade in, the views to
 * hide fade out (and are gone at the end), with the extra animators given (the bottom bar's slide).
 */
class SwitchAnimationManger {
    private val shown = ArrayList<View>()
    private val hidden = ArrayList<View>()
    private val animators = ArrayList<Animator>()
    private var duration = 300L

    fun showViews(vararg views: View): SwitchAnimationManger = apply { shown.addAll(views) }

    fun hideViews(vararg views: View): SwitchAnimationManger = apply { hidden.addAll(views) }

    fun addAnimator(animator: Animator): SwitchAnimationManger = apply { animators.add(animator) }

    fun setDuration(duration: Long): SwitchAnimationManger = apply { this.duration = duration }

    /** Plays the switch; onEnd runs once it is over. */
    fun start(onEnd: (() -> Unit)? = null) {
        val all = ArrayList<Animator>(animators)
        shown.forEach { view ->
            view.alpha = 0f
            view.visibility = View.VISIBLE
            all.add(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f))
        }
        hidden.forEach { view -> all.add(ObjectAnimator.ofFloat(view, "alpha", view.alpha, 0f)) }
        AnimatorSet().apply {
            playTogether(all)
            duration = this@SwitchAnimationManger.duration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    hidden.forEach { it.visibility = View.GONE }
                    onEnd?.invoke()
                }
            })
            start()
        }
    }
}
