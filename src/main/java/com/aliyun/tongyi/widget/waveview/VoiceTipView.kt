/*
 * Shows a voice-input status panel inflated from voice_tip_ty into this layout. firstShow runs
 * once at creation and puts up the default bold prompt with its second line. showTip swaps in a
 * caller's text in normal weight and hides the second line and the Lottie animation. hide makes
 * the container invisible while it keeps its space in the layout.
 */
package com.aliyun.tongyi.widget.waveview

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R

class VoiceTipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {
    /**
     * Lazy lookups run on first use, which comes after the inflate in init, so the child views
     * exist by then.
     */
    private val mTipTV by lazy {
        findViewById<TextView>(R.id.tv_voice_state)
    }
    private val mSecondTV by lazy {
        findViewById<TextView>(R.id.tv_voice_second_info)
    }
    private val lottieView by lazy {
        findViewById<LottieAnimationView>(R.id.lottie_view)
    }

    private val rootView by lazy {
        findViewById<RelativeLayout>(R.id.ll_state_container)
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.voice_tip_ty, this)
        initView()
    }

    private fun initView() {
        firstShow()
    }

    /**
     * Only the container's visibility is restored here; the second line and the animation keep
     * whatever visibility showTip gave them.
     */
    fun firstShow() {
        if (rootView.visibility != VISIBLE) {
            rootView.visibility = VISIBLE
        }
        mSecondTV.text = context.getString(R.string.voice_state_second)
        mTipTV.setTypeface(null, Typeface.BOLD)
        mTipTV.text = context.getString(R.string.voice_state_5)
    }

    fun hide() {
        if (rootView.visibility != INVISIBLE) {
            rootView.visibility = INVISIBLE
        }
    }


    fun showTip(content: String) {

        if (rootView.visibility != VISIBLE) {
            rootView.visibility = VISIBLE
        }
        if (mSecondTV.visibility != INVISIBLE) {
            mSecondTV.visibility = INVISIBLE
        }
        if (lottieView.visibility != INVISIBLE) {
            lottieView.visibility = INVISIBLE
        }
        executeAnimation(mTipTV, content)
        mTipTV.text = content
        mTipTV.setTypeface(null, Typeface.NORMAL)
    }


    private fun executeAnimation(txvContent: TextView, text: String) {
    }

}
