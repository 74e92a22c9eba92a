/*
 * Slides a ChatContentView vertically with a view property animation and later returns it to where
 * it started, keeping the offset in one shared immutable state snapshot. animateTranslation
 * records the target offset and, unless a slide is already running, the view's current
 * translationY as the origin. restoreToOriginalPosition animates back to that origin. Both methods
 * swap the snapshot with compareAndSet before starting, and the animator listeners clear
 * isAnimating on cancel or end. The getters read the snapshot rather than the view, and the
 * jump-to-bottom button stays disabled from a slide until the next restore call.
 */
package com.alrivik.chat_native.contentview.markdown.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.alrivik.chat_native.contentview.ChatContentView
import java.util.concurrent.atomic.AtomicReference
import kotlin.math.abs

/**
 * As a singleton, one state snapshot is shared by every ChatContentView passed in.
 */
object ChatContentViewTranslationHelper {

    private const val TAG = "ChatTranslationHelper"
    /**
     * Offsets under one pixel in absolute value count as no offset, both when starting a slide and
     * when checking whether a restore is needed.
     */
    private const val MIN_TRANSLATION = 1f
    private const val SHOW_DURATION_MS = 200L
    private const val RESTORE_DURATION_MS = 100L

    // 封装所有状态为一个不可变对象
    data class TranslationState(
        val translationY: Float = 0f,
        val isAnimating: Boolean = false,
        val animationStartTime: Long = 0L,
        val originalPositionBeforeAnimation: Float = 0f
    )

    // 使用AtomicReference封装状态对象
    private val stateRef = AtomicReference(TranslationState())

    // 更新状态的辅助方法（单次CAS，失败时不重试）
    private fun updateState(update: (TranslationState) -> TranslationState) {
        val current = stateRef.get()!!
        stateRef.compareAndSet(current, update(current))
    }

    fun animateTranslation(
        contentView: ChatContentView,
        translationY: Int,
        onAnimationComplete: (() -> Unit)? = null
    ): Boolean {
        val targetY = translationY.toFloat()
        // For example, a translationY of 0 returns false here and changes neither the view nor the
        // state.
        if (abs(targetY) < MIN_TRANSLATION) {
            Log.d(TAG, "animateTranslation skipped: translation too small ($targetY)")
            return false
        }

        val currentState = stateRef.get()
        val currentY = contentView.translationY
        // An interrupted slide keeps the first origin: with the view at 0, a slide to -300
        // cancelled at -150, then a slide to -500, the origin stays 0 rather than -150.
        val newState = TranslationState(
            translationY = targetY,
            isAnimating = true,
            animationStartTime = System.currentTimeMillis(),
            originalPositionBeforeAnimation = if (currentState.isAnimating)
                currentState.originalPositionBeforeAnimation else currentY
        )

        // 取消之前的动画
        var expectedState = currentState
        if (currentState.isAnimating) {
            Log.d(TAG, "Cancelling previous animation, current translation: ${currentState.translationY}")
            // The cancelled animation's listener may have replaced the state, so the snapshot is
            // read again to give compareAndSet the current expected value.
            contentView.animate().cancel()
            expectedState = stateRef.get()
        }

        // 使用CAS更新状态
        if (!stateRef.compareAndSet(expectedState, newState)) {
            return false // 状态已被其他线程修改
        }

        Log.d(TAG, "Starting translation animation: $targetY")
        contentView.disableJumpToBottomBtn(true)

        // Runs for 200 ms with acceleration toward the target.
        contentView.animate()
            .translationY(targetY)
            .setDuration(SHOW_DURATION_MS)
            .setInterpolator(AccelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    // Only the flag is cleared, so target and origin survive for a later restore.
                    updateState { it.copy(isAnimating = false) }
                    Log.d(TAG, "Translation animation cancelled")
                }

                override fun onAnimationEnd(animation: Animator) {
                    updateState { it.copy(isAnimating = false) }
                    Log.d(TAG, "Translation animation completed: $targetY")
                    onAnimationComplete?.invoke()
                }
            })
            .start()
        return true
    }

    /**
     * 获取当前translationY值
     */
    val currentTranslationY: Float
        get() = stateRef.get().translationY

    /**
     * 获取原始位置Y坐标（动画开始前或初始状态的位置）
     */
    val originalPositionY: Float
        get() = stateRef.get().originalPositionBeforeAnimation

    /**
     * 检查是否有translation偏移
     */
    fun hasTranslation(): Boolean {
        // This checks the stored target, not the view's actual position, so it is true as soon as
        // a slide begins.
        return abs(currentTranslationY) >= MIN_TRANSLATION
    }

    /**
     * 检查是否正在动画中
     */
    fun isAnimating(): Boolean {
        return stateRef.get().isAnimating
    }

    fun restoreToOriginalPosition(
        contentView: ChatContentView,
        onAnimationComplete: (() -> Unit)? = null
    ): Boolean {
        val state = stateRef.get()
        val originalY = state.originalPositionBeforeAnimation
        // The button is re-enabled before the early return, so a skipped restore still releases
        // it.
        contentView.disableJumpToBottomBtn(false)

        // For example, with target -300 and origin 0 this animates back; after a restore both
        // values equal the origin, so a second call is skipped.
        if (abs(state.translationY - originalY) < MIN_TRANSLATION) {
            Log.d(TAG, "restoreToOriginalPosition skipped: already at original position " +
                    "(current: ${state.translationY}, original: $originalY)")
            return false
        }

        // 取消现有动画
        var expectedState = state
        if (state.isAnimating) {
            contentView.animate().cancel()
            expectedState = stateRef.get()
        }

        // 更新状态
        val newState = TranslationState(
            translationY = originalY,
            isAnimating = true,
            animationStartTime = System.currentTimeMillis(),
            originalPositionBeforeAnimation = originalY
        )

        if (!stateRef.compareAndSet(expectedState, newState)) {
            return false
        }

        Log.d(TAG, "Starting restore animation from: ${state.translationY}")
        contentView.animate()
            .translationY(originalY)
            .setDuration(RESTORE_DURATION_MS)
            .setInterpolator(DecelerateInterpolator())
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationCancel(animation: Animator) {
                    // On cancel the state is written as if the restore had finished, with start
                    // time 0, whatever position the view reached.
                    stateRef.set(
                        TranslationState(
                            translationY = originalY,
                            isAnimating = false,
                            animationStartTime = 0L,
                            originalPositionBeforeAnimation = originalY
                        )
                    )
                    Log.d(TAG, "Restore animation cancelled")
                }

                override fun onAnimationEnd(animation: Animator) {
                    stateRef.set(
                        TranslationState(
                            translationY = originalY,
                            isAnimating = false,
                            animationStartTime = 0L,
                            originalPositionBeforeAnimation = originalY
                        )
                    )
                    Log.d(TAG, "Restore animation completed to original position: $originalY")
                    // The callback runs only when the restore ends, not when it is cancelled.
                    onAnimationComplete?.invoke()
                }
            })
            .start()

        return true
    }
}
