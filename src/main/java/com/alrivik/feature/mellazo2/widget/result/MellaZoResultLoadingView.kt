/*
 * Stacks a cover, a horizontal progress bar and a status text in the middle. changeUIState gives
 * each picture step its text. changeVideoUIState does the same for a video, whose success shows
 * the first picture of the first message as the cover, and hands any other state to changeUIState.
 * One animator drives the bar: each step's creep toward 90 carries on from step to step,
 * stopProgress replaces it with a run to 100, and a failure cancels it.
 */
package com.alrivik.feature.mellazo2.widget.result

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alrivik.feature.mellazo2.bean.MellaZoLoadingViewState
import com.alrivik.feature.mellazo2.tools.func.dp
import com.alrivik.feature.mellazo2.tools.func.themeColor

/**
 * The result page while its generation runs: the step in progress over a progress bar that creeps
 * on until the answer comes (stopProgress fills it), the failure's text, or a video's cover.
 */
class MellaZoResultLoadingView(context: Context) : FrameLayout(context) {

    private val progressBar = ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        max = 100
        layoutParams = LinearLayout.LayoutParams(200.dp, 4.dp)
    }

    private val statusText = TextView(context).apply {
        textSize = 15f
        gravity = Gravity.CENTER
        setTextColor(themeColor("Text_Grey1"))
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = 12.dp }
    }

    private val coverView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_CENTER
        visibility = View.GONE
        layoutParams = LinearLayout.LayoutParams(240.dp, 320.dp).apply { bottomMargin = 12.dp }
    }

    /**
     * The only animator that writes the bar's progress; stopProgress and the failure cancel the
     * old one before anything else runs, so two never write it at once.
     */
    private var progressAnimator: ValueAnimator? = null

    init {
        addView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(coverView)
            addView(progressBar)
            addView(statusText)
        }, LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun changeUIState(state: MellaZoLoadingViewState) {
        when (state) {
            MellaZoLoadingViewState.Polish -> showStep("正在润色描述…")
            MellaZoLoadingViewState.Upload -> showStep("正在上传参考图…")
            MellaZoLoadingViewState.Generate -> showStep("图片生成中…")
            is MellaZoLoadingViewState.Success -> showStep("图片已生成")
            is MellaZoLoadingViewState.Fail -> showFail(state)
        }
    }

    fun changeVideoUIState(state: MellaZoLoadingViewState) {
        when (state) {
            MellaZoLoadingViewState.Generate -> showStep("视频生成中…")
            is MellaZoLoadingViewState.Success -> {
                // The creep stops and the bar goes away; the cover takes its place when there is
                // one.
                progressAnimator?.cancel()
                progressBar.progress = 100
                progressBar.visibility = View.GONE
                statusText.text = "视频已生成"
                val cover = state.data?.messages?.firstOrNull()?.metaData?.images?.firstOrNull()?.url
                if (!cover.isNullOrEmpty()) {
                    coverView.visibility = View.VISIBLE
                    Glide.with(this).load(cover).into(coverView)
                }
            }
            else -> changeUIState(state)
        }
    }

    private fun showStep(text: String) {
        coverView.visibility = View.GONE
        progressBar.visibility = View.VISIBLE
        statusText.text = text
        // isRunning != true also covers null. While a creep runs, a new step changes only the
        // text. A new creep starts from where the bar is: after a finished one it runs from 90 to
        // 90, and the bar stays put.
        if (progressAnimator?.isRunning != true) {
            progressAnimator = ValueAnimator.ofInt(progressBar.progress, 90).apply {
                // The time is fixed whatever the distance: from 0 the bar gains 6 points a second,
                // from 60 only 2.
                duration = 15_000L
                addUpdateListener { progressBar.progress = it.animatedValue as Int }
                start()
            }
        }
    }

    private fun showFail(state: MellaZoLoadingViewState.Fail) {
        progressAnimator?.cancel()
        progressBar.visibility = View.GONE
        coverView.visibility = View.GONE
        statusText.text = state.errorMsg ?: "生成失败"
        state.animation?.start()
    }

    /** Fills the progress bar within delayMs, then runs onStopped. */
    fun stopProgress(delayMs: Int, onStopped: () -> Unit) {
        // Goes on from the bar's current value: at 72 with delayMs 300, the last 28 points take
        // 300ms.
        progressAnimator?.cancel()
        progressAnimator = ValueAnimator.ofInt(progressBar.progress, 100).apply {
            duration = delayMs.toLong()
            addUpdateListener { progressBar.progress = it.animatedValue as Int }
            addListener(object : AnimatorListenerAdapter() {
                // Android also calls onAnimationEnd after cancel, so onStopped still runs when a
                // later stopProgress or a failure cuts this run short.
                override fun onAnimationEnd(animation: Animator) {
                    onStopped()
                }
            })
            start()
        }
    }

    /** Leaves the page by the given switch (this view among the ones it hides). */
    fun doDismissAnimation(manager: SwitchAnimationManger) {
        // Nothing is added to manager here, and start gets no end action: the caller has to have
        // listed this view already.
        manager.start()
    }
}
