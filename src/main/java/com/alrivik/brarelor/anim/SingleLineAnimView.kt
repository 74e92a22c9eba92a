/*
 * Runs a 300 ms transition between the single-line bar and the multi-line layout by hiding the
 * real components and drawing the single-line bar's pick, voice, camera and hint views through
 * element animators. Each frame, updateProgress resizes this view and the editor container between
 * the single-line bar height and the input bar height plus toolbar icon size, then moves every
 * animator; onDraw paints them. startAnimation may defer the run by one posted message when a
 * target view has zero height. When the animation ends, this view hides itself and the container
 * returns to WRAP_CONTENT.
 */
package com.alrivik.brarelor.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import com.alrivik.brarelor.BrareLor
import com.alrivik.brarelor.BrareLorStatus

@SuppressLint("ViewConstructor")
class SingleLineAnimView(context: Context, private val editor: BrareLor) : View(context) {
    var shouldExpandPickIcon: Boolean = false
        private set
    /**
     * Progress 0 maps to curHeight (single-line) and progress 1 to targetHeight (multi-line).
     */
    private var curHeight = 0
    private var targetHeight = 0
    private val animators = ArrayList<ElementAnimator>()
    /**
     * Kept so a new run can cancel the previous one.
     */
    private var animator: Animator? = null
    var isAnimWithPickIconRotation: Boolean = false
        private set

    /**
     * Only isAnimWithPickIconRotation is read here, when animators are built.
     */
    fun setAnimWithPickIcon(isAnimWithPickIconRotation: Boolean, shouldExpandPickIcon: Boolean) {
        this.isAnimWithPickIconRotation = isAnimWithPickIconRotation
        this.shouldExpandPickIcon = shouldExpandPickIcon
    }

    fun startAnimation(status: BrareLorStatus, listener: SingleLineAnimListener) {
        // Only MULTI_LINE expands; every other status collapses back to single line.
        if (status == BrareLorStatus.MULTI_LINE) {
            startAnimation(true, status, listener)
        } else {
            startAnimation(false, status, listener)
        }
    }

    private fun startAnimation(toMultiLine: Boolean, status: BrareLorStatus, animListener: SingleLineAnimListener) {
        val singleLineComponent = editor.singleLineComponent
        if (singleLineComponent == null) {
            // With no single-line component nothing animates and no callback fires.
            return
        }
        animListener.onSingleLineAnimStart(status)
        // A zero-height destination view is not read now; doAnimation is posted to run on a later
        // message-loop pass instead.
        if (toMultiLine && editor.toolbarComponent.view.height == 0) {
            editor.view.post { doAnimation(toMultiLine, status, animListener) }
        } else if (!toMultiLine && singleLineComponent.view.height == 0) {
            singleLineComponent.view.post { doAnimation(toMultiLine, status, animListener) }
        } else {
            doAnimation(toMultiLine, status, animListener)
        }
    }

    private fun doAnimation(toMultiLine: Boolean, status: BrareLorStatus, animListener: SingleLineAnimListener) {
        // Checked again because a posted call runs later.
        val singleLineComponent = editor.singleLineComponent ?: return
        curHeight = singleLineComponent.barHeight
        targetHeight = (editor.inputBarComponent.barHeight +
                editor.toolbarComponent.iconSize)
        // The starting frame: 0 is the single-line height when expanding, 1 the full height when
        // collapsing.
        updateHeight(if (toMultiLine) 0f else 1f)
        onLineAnimationStart()
        initElementAnimators()
        // Only one ValueAnimator should drive the shared animators list.
        animator?.cancel()
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.setDuration(300)
        anim.addUpdateListener { animation: ValueAnimator ->
            val progress = animation.animatedValue as Float
            // Collapsing plays the same 0 to 1 animation backwards, so element progress 1 always
            // means multi-line; raw 0.3 becomes 0.7.
            updateProgress(if (toMultiLine) progress else 1 - progress)
            // The listener receives the raw, unreversed value.
            animListener.onSingleLineAnimProgress(status, progress)
        }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}

            override fun onAnimationEnd(animation: Animator) {
                // The components hidden in onLineAnimationStart are not made visible again here.
                onLineAnimationEnd()
                animListener.onSingleLineAnimEnd(status)
            }
        })
        anim.start()
        animator = anim
    }

    /**
     * Rebuilt on each run because positions and bottom margins are captured from the current
     * layout when each animator is constructed.
     */
    private fun initElementAnimators() {
        animators.clear()
        val singleLineComponent = editor.singleLineComponent ?: return
        // The pick icon is animated only when visible; voice, camera and hint are always added.
        if (singleLineComponent.layout.ivPick.visibility == VISIBLE) {
            val pickAnimator = PickIconAnimator(
                editor.container, singleLineComponent.layout,
                singleLineComponent.layout.ivPick
            )
            if (isAnimWithPickIconRotation) {
                // 135 degrees at the single-line end, 0 at the multi-line end.
                pickAnimator.setRotationRange(135f, 0f)
            }
            animators.add(pickAnimator)
        }
        animators.add(
            IconAnimator(
                editor.container, singleLineComponent.layout,
                singleLineComponent.layout.ivVoice
            )
        )
        animators.add(CameraAnimator(singleLineComponent.layout.ivCamera))

        val hintAnimator = HintAnimator(
            singleLineComponent.layout.tvHint,
            editor.inputBarComponent.textPaddingStart.toFloat(),
            editor.inputBarComponent.textPaddingTop.toFloat()
        )
        animators.add(hintAnimator)
    }

    private fun onLineAnimationEnd() {
        visibility = GONE
        val layoutParams = editor.container.layoutParams
        // Undoes the fixed heights set frame by frame in updateHeight.
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        editor.container.layoutParams = layoutParams
    }

    /**
     * Only VISIBLE components become INVISIBLE, so GONE ones stay GONE; INVISIBLE keeps their
     * layout space.
     */
    private fun onLineAnimationStart() {
        visibility = VISIBLE
        if (editor.inputBarComponent.view.visibility == VISIBLE) {
            editor.inputBarComponent.view.visibility = INVISIBLE
        }
        if (editor.toolbarComponent.view.visibility == VISIBLE) {
            editor.toolbarComponent.view.visibility = INVISIBLE
        }
        if (editor.fileBarComponent.view.visibility == VISIBLE) {
            editor.fileBarComponent.view.visibility = INVISIBLE
        }
        // A null single-line component is skipped by the safe calls.
        if (editor.singleLineComponent?.view?.visibility == VISIBLE) {
            editor.singleLineComponent?.view?.visibility = INVISIBLE
        }
    }

    private fun updateHeight(progress: Float) {
        val layoutParams = this.layoutParams
        // Without layout params nothing is resized, the container included.
        if (layoutParams == null) {
            return
        }
        // E.g. curHeight 56, targetHeight 88, progress 0.5 gives 72.
        val triggerHeight = (curHeight + (targetHeight - curHeight) * progress).toInt()
        layoutParams.height = triggerHeight
        setLayoutParams(layoutParams)
        val containerLayoutParams = editor.container.layoutParams
        containerLayoutParams.height = triggerHeight
        // The container gets the same height because IconAnimator reads
        // container.layoutParams.height to pin icons to the moving bottom.
        editor.container.layoutParams = containerLayoutParams;
    }

    private fun updateProgress(progress: Float) {
        updateHeight(progress)
        for (animator in animators) {
            animator.applyProgress(progress)
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn in list order, so the hint, added last, paints over the icons.
        for (animator in animators) {
            animator.draw(canvas)
        }
    }
}
