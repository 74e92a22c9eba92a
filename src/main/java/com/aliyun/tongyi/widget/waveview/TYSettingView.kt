/*
 * Drives a progress status widget. It shows a water wave whose height animates toward a target,
 * status and info texts, a success image and the enabled state of the main button. Callers pass a
 * Progress value to setProgress. setBlocked(false) and stopLoading re-apply the last saved value,
 * and startLoading swaps the texts for a Lottie spinner. Only one wave ValueAnimator is kept, and
 * it is cancelled before the next one is built. CUSTOM takes its target from the enum's shared
 * customValue field, so callers must set it before calling setProgress(Progress.CUSTOM).
 */
package com.aliyun.tongyi.widget.waveview

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Outline
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.utils.UiKitUtils

/**
 * The layout is inflated into this view in init before initView runs, so the lazy lookups below
 * resolve against the inflated children.
 */
class TYSettingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {
    private val settingRL: View by lazy { findViewById(R.id.setting_layout) }
    private val infoLL: LinearLayout by lazy { findViewById(R.id.info_ll) }
    private val lottie: LottieAnimationView by lazy { findViewById(R.id.lottie) }
    /**
     * Enabled only while the progress value is 99 or 100, unless setBlocked(true) overrides it.
     */
    val mainButton: ImageView by lazy { findViewById(R.id.setting_bg) }
    private val point: RoundView by lazy { findViewById(R.id.point) }
    private val stateTV: TextView by lazy { findViewById(R.id.setting_state) }
    private val infoTV: TextView by lazy { findViewById(R.id.setting_info) }
    private val waveView: WaterWave by lazy { findViewById(R.id.dynamic_view) }
    private val waveView1: WaveView by lazy { findViewById(R.id.wave_view) }
    private val waveLottie: LottieAnimationView by lazy { findViewById(R.id.lottie_view) }
    private val waveView2: WaveView2 by lazy { findViewById(R.id.wave_view2) }
    private val successIV: ImageView by lazy { findViewById<ImageView>(R.id.success_iv) }

    /**
     * Target height of the last wave animation and the start point of the next one. It is reset to
     * 0 only by PREPARE.
     */
    private var curWaveValue = 0

    /**
     * Animator currently driving the wave, or null; cancelWaveAnimator clears it.
     */
    private var waveAnimator: ValueAnimator? = null

    /**
     * Last value given to setProgress, re-applied by setBlocked(false) and stopLoading.
     */
    private var saveInstanceProgress: Progress = Progress.PREPARE

    init {
        LayoutInflater.from(context).inflate(R.layout.view_setting_state, this)
        orientation = VERTICAL
        initView()
    }

    /**
     * Value thresholds drive visibility: below 0 hides settingRL, below 1 makes the wave
     * invisible, and 99..100 shows the success image and enables the button. MAX_LIMIT is at least
     * 1 but outside 99..100, so its wave stays visible and its button disabled.
     */
    enum class Progress(val value: Int) {
        SETTING(-2), PREPARE(-1), ZERO(1), CUSTOM(3), EXPECTED_COMPLETE(99), MUST_COMPLETE(100), MAX_LIMIT(Int.MAX_VALUE)
        ;

        /**
         * A property on an enum constant, so it is shared by every instance of this view; only
         * CUSTOM's value is read.
         */
        var customValue: Int = 0
    }

    fun setProgress(progress: Progress) {
        saveInstanceProgress = progress
        lottie.visibility = GONE
        if (infoLL.visibility != VISIBLE) {
            infoLL.visibility = VISIBLE
        }
        // SETTING (-2) and PREPARE (-1) hide the setting area.
        settingRL.visibility = if (progress.value < 0) GONE else VISIBLE
        successIV.visibility = if (progress.value in 99..100) {
            VISIBLE
        } else {
            GONE
        }
        stateTV.setTextColor(ContextCompat.getColor(context, if (progress.value in 99..100) R.color.white else R.color.general_text_2))
        mainButton.isEnabled = progress.value in 99..100
        point.setBackgroundColor(ContextCompat.getColor(context, if (progress == Progress.MAX_LIMIT) R.color.text_color_warn else R.color.text_color_normal))
        // INVISIBLE rather than GONE keeps the wave's layout space for SETTING and PREPARE.
        waveView.visibility = if (progress.value < 1) {
            INVISIBLE
        } else {
            VISIBLE
        }

        when (progress) {
            Progress.PREPARE -> {
                // Resetting to 0 makes the next CUSTOM animate from empty. Cancelling removes the
                // tail listener, so the success background stays transparent.
                curWaveValue = 0
                cancelWaveAnimator()
                successIV.setBackgroundColor(Color.TRANSPARENT)
                infoTV.text = context.getString(R.string.agent_creating_btn_info_1)
                infoTV.setTextColor(ContextCompat.getColor(context, R.color.general_text_2))
            }

            Progress.ZERO -> {
                // Sets the height directly and leaves curWaveValue unchanged, so a following
                // CUSTOM animates from the previous target, not from 5.
                waveView.setWaveHeight(5)
                stateTV.text = context.getString(R.string.agent_creating_state_1)
                infoTV.text = context.getString(R.string.agent_creating_btn_info_3)
                infoTV.setTextColor(ContextCompat.getColor(context, R.color.general_text_2))
            }

            Progress.CUSTOM -> {
                val value = Progress.CUSTOM.customValue
                // Example: curWaveValue 0 and customValue 40 animate the height 0→40 over 1500 ms;
                // a later customValue 70 animates 40→70.
                obtainAnimator(curWaveValue, value).start()
                // Updated at start, not at the end, so a call during the animation starts from
                // this target rather than the displayed height.
                curWaveValue = value
                stateTV.text = context.getString(R.string.agent_creating_state_1)
                infoTV.text = context.getString(R.string.agent_creating_btn_info_3)
                infoTV.setTextColor(ContextCompat.getColor(context, R.color.general_text_2))
            }

            Progress.EXPECTED_COMPLETE -> {
                // The tail action turns the success background white only if this animation
                // reaches its end.
                obtainAnimator(curWaveValue, 100, true).start()
                curWaveValue = 100
                stateTV.text = context.getString(R.string.agent_creating_state_3)
                infoTV.text = context.getString(R.string.agent_creating_btn_info_4)
                infoTV.setTextColor(ContextCompat.getColor(context, R.color.general_text_2))
            }

            Progress.MUST_COMPLETE -> {
                obtainAnimator(curWaveValue, 100, true).start()
                curWaveValue = 100
                stateTV.text = context.getString(R.string.agent_creating_state_3)
                infoTV.text = context.getString(R.string.agent_creating_btn_info_5)
                infoTV.setTextColor(ContextCompat.getColor(context, R.color.general_color))
            }

            // The wave height is left as it was; the warn color is applied to both the info text
            // and the point.
            Progress.MAX_LIMIT -> {
                stateTV.text = context.getString(R.string.agent_creating_state_3)
                infoTV.text = context.getString(R.string.agent_creating_btn_info_6)
                infoTV.setTextColor(ContextCompat.getColor(context, R.color.text_color_warn))
            }

            else -> {
                // Reached only by SETTING, whose negative value already hid settingRL above.
                settingRL.visibility = GONE
                infoTV.text = context.getString(R.string.agent_creating_btn_info_1)
                infoTV.setTextColor(ContextCompat.getColor(context, R.color.general_text_2))
            }
        }
    }

    /**
     * Both areas come back on the next setProgress call.
     */
    fun hitFAQ() {
        infoLL.visibility = GONE
        settingRL.visibility = GONE
    }

    /**
     * Blocking forces settingRL visible even for negative progress and leaves saveInstanceProgress
     * untouched. Unblocking re-runs setProgress, which for 99 or 100 restarts a 100→100 animation
     * with its tail action.
     */
    fun setBlocked(isBlock: Boolean) {
        if (isBlock) {
            if (settingRL.visibility != VISIBLE) {
                settingRL.visibility = VISIBLE
            }
            mainButton.isEnabled = false
            stateTV.setTextColor(ContextCompat.getColor(context, R.color.general_text_2))
        } else {
            setProgress(saveInstanceProgress)
        }
    }

    private fun initView() {
        // Each outline below is computed from the view's current size with a 70 dp corner radius,
        // and clipping rounds the drawn content.
        waveLottie.playAnimation()

        waveView1.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, UiKitUtils.dp2px(context, 70f).toFloat());
            }
        }
        waveView1.clipToOutline = true

        waveLottie.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, UiKitUtils.dp2px(context, 70f).toFloat());
            }
        }
        waveLottie.clipToOutline = true

        successIV.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, UiKitUtils.dp2px(context, 70f).toFloat());
            }
        }
        successIV.clipToOutline = true

        waveView2.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, UiKitUtils.dp2px(context, 70f).toFloat());
            }
        }
        waveView2.clipToOutline = true
        // waveView2 is rounded like the others, but this class only hides it.
        waveView2.setVisibility(GONE)

        // Sets the initial state and records PREPARE as the saved progress.
        setProgress(Progress.PREPARE)
    }

    fun stopLoading() {
        with(lottie) {
            cancelAnimation()
            visibility = GONE
        }
        // Re-applying the saved progress makes infoLL visible again, since startLoading left it
        // invisible.
        setProgress(saveInstanceProgress)
    }

    fun startLoading() {
        settingRL.visibility = GONE
        // INVISIBLE keeps the info row's space so the layout does not jump while the spinner
        // plays; any running wave animation keeps going.
        infoLL.visibility = INVISIBLE
        with(lottie) {
            playAnimation()
            visibility = VISIBLE
        }
    }

    /**
     * Replaces any running animator and stores the new one, but the caller must call start().
     */
    private fun obtainAnimator(fromVal: Int, endVal: Int, hasTailAction: Boolean = false): ValueAnimator {
        cancelWaveAnimator()
        val valueAnimator = ValueAnimator.ofInt(fromVal, endVal)
        waveAnimator = valueAnimator
        valueAnimator.setDuration(1500L)

        valueAnimator.setInterpolator(AccelerateDecelerateInterpolator())
        // Pushes each interpolated integer into the wave height on every frame.
        valueAnimator.addUpdateListener { valueAnimator ->
            waveView.setWaveHeight(valueAnimator.animatedValue as Int)
        }

        if (hasTailAction) {
            valueAnimator.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    successIV.setBackgroundColor(Color.WHITE)
                }
            })
        }
        return valueAnimator
    }

    private fun cancelWaveAnimator() {
        // Listeners are removed first because cancel() also fires onAnimationEnd, which would
        // otherwise turn the success background white for an interrupted animation.
        waveAnimator?.removeAllListeners()
        waveAnimator?.cancel()
        waveAnimator = null
    }

}
