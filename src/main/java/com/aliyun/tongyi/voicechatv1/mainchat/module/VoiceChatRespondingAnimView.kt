/*
 * Runs a two-phase "responding" animation on a pair of child views: a one-second fade-in of both,
 * then a mirrored horizontal swing that repeats for as long as its set stays stored in its field.
 * The conversation state decides whether the animation starts or stops, and a start request while
 * either phase is running does nothing. The swing's end listener restarts whatever set is held in
 * its field, so clearing that field before cancelling is what ends the loop. Cancelling either
 * phase hides this whole view.
 */
package com.aliyun.tongyi.voicechatv1.mainchat.module

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import com.aliyun.tongyi.databinding.LayoutVoiceChatRespondingAnimViewBinding
import com.aliyun.tongyi.uikit.extension.dpFloat
import com.aliyun.tongyi.kit.extension.gone
import com.aliyun.tongyi.kit.extension.visible
import com.aliyun.tongyi.voicechatv1.enums.VoiceChatConvState

class VoiceChatRespondingAnimView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Lazily inflates the layout and attaches it to this FrameLayout, so the child views are only
     * added the first time binding is read.
     */
    private val binding: LayoutVoiceChatRespondingAnimViewBinding by lazy {
        LayoutVoiceChatRespondingAnimViewBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Set when the fade-in set is built and cleared only by cancelRespondingAnim, so isRunning,
     * not nullness, tells whether the fade-in is active.
     */
    private var fadeInAnim: Animator? = null
    private var translationAnim: Animator? = null

    fun startOrCancelRespondingAnim(state: VoiceChatConvState) {
        // Every state other than Responding stops both phases.
        if (state == VoiceChatConvState.Responding) {
            startRespondingAnim()
        } else {
            cancelRespondingAnim()
        }
    }

    fun cancelRespondingAnim() {
        fadeInAnim?.cancel()
        fadeInAnim = null
        // Clear the field before cancelling so the end callback does not restart the loop
        val translationAnim = this.translationAnim
        this.translationAnim = null
        translationAnim?.cancel()
    }

    private fun startRespondingAnim() {
        // Keeps repeated Responding calls from stacking animations: a second call during the swing
        // leaves the current loop running untouched.
        if (fadeInAnim?.isRunning == true || translationAnim?.isRunning == true) {
            return
        }
        runRespondingAnim()
    }

    private fun runRespondingAnim() {
        val leftView = binding.leftRespondingView
        val rightView = binding.rightRespondingView
        AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // Resets both views to transparent and centred before the first frame, so a
                    // restart after a mid-swing cancel begins from rest.
                    onAnimStarted()
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Chains the phases: the swing starts only after both fades finish.
                    startTranslationAnim()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimCanceled()
                }
            })
            // Stored before start() so that cancelRespondingAnim can reach this set as soon as it
            // begins.
            fadeInAnim = this
            val animLeftAlpha = ObjectAnimator.ofFloat(leftView, "alpha", 0f, 1f).setDuration(1000)
            val animRightAlpha = ObjectAnimator.ofFloat(rightView, "alpha", 0f, 1f).setDuration(1000)
            playTogether(animLeftAlpha, animRightAlpha)
            start()
        }
    }

    private fun startTranslationAnim() {
        val leftView = binding.leftRespondingView
        val rightView = binding.rightRespondingView
        AnimatorSet().apply {
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // Loop the swing while the field still holds this animation
                    translationAnim?.start()
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    onAnimCanceled()
                }
            })
            // Must be assigned before start(), because the end listener restarts the set through
            // this field rather than through the local reference.
            translationAnim = this
            val anim1 = AnimatorSet().apply {
                val animLeftTranslationX = ObjectAnimator.ofFloat(leftView, "translationX", 0f, 40.dpFloat).setDuration(2000)
                val animRightTranslationX = ObjectAnimator.ofFloat(rightView, "translationX", 0f, (-40).dpFloat).setDuration(2000)
                playTogether(animLeftTranslationX, animRightTranslationX)
            }
            val anim2 = AnimatorSet().apply {
                val animLeftTranslationX = ObjectAnimator.ofFloat(leftView, "translationX", 40.dpFloat, 0f).setDuration(2000)
                val animRightTranslationX = ObjectAnimator.ofFloat(rightView, "translationX", (-40).dpFloat, 0f).setDuration(2000)
                playTogether(animLeftTranslationX, animRightTranslationX)
            }
            val anim3 = AnimatorSet().apply {
                val animLeftTranslationX = ObjectAnimator.ofFloat(leftView, "translationX", 0f, (-40).dpFloat).setDuration(2000)
                val animRightTranslationX = ObjectAnimator.ofFloat(rightView, "translationX", 0f, 40.dpFloat).setDuration(2000)
                playTogether(animLeftTranslationX, animRightTranslationX)
            }
            val anim4 = AnimatorSet().apply {
                val animLeftTranslationX = ObjectAnimator.ofFloat(leftView, "translationX", (-40).dpFloat, 0f).setDuration(2000)
                val animRightTranslationX = ObjectAnimator.ofFloat(rightView, "translationX", 40.dpFloat, 0f).setDuration(2000)
                playTogether(animLeftTranslationX, animRightTranslationX)
            }
            // One cycle moves the left view 0 → +40dp → 0 → −40dp → 0 while the right view mirrors
            // it, 2000 ms per leg, so each pass takes 8 seconds before the end listener restarts
            // it.
            playSequentially(anim1, anim2, anim3, anim4)
            start()
        }
    }

    /**
     * Makes this view visible again, because a cancel in either phase left it gone.
     */
    private fun onAnimStarted() {
        visible()
        binding.leftRespondingView.apply {
            alpha = .0f
            translationX = .0f
        }
        binding.rightRespondingView.apply {
            alpha = .0f
            translationX = .0f
        }
    }

    private fun onAnimCanceled() {
        // Hides the whole container; the next onAnimStarted is what shows it again.
        gone()
    }
}
