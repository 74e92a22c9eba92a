/*
 * Stacks a voice input bar under a keyboard button in one frame and forwards calls to the bar. The
 * constructor adds the bar first, filling the frame; the bar is the supplied view or a new
 * AiVoiceView. It then adds a transparent strip along the end edge, and finally the keyboard
 * button on top. Listener, visibility, touch and theme calls reach the bar only when it is an
 * AiVoiceView, so a custom view receives none of them.
 */
package com.alrivik.brarelor.component.voice

import android.annotation.SuppressLint
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.bririlin.browser.R
import com.alrivik.brarelor.BrareLorContext
import com.alrivik.brarelor.AiVoiceBarListener
import com.alrivik.ui.resource.ResHelper

/**
 * 维护 AiVoiceView 自身和键盘按钮的位置逻辑
 */
@SuppressLint("ViewConstructor")
class AiVoiceLayout(
    val editorContext: BrareLorContext,
    val customVoiceView: View? = null
) : FrameLayout(editorContext.context) {
    val flKeyboard: FrameLayout = FrameLayout(context).apply {
        id = View.generateViewId()
        contentDescription = "键盘按钮"
    }
    val ivKeyboard = ImageView(context).apply {
        id = View.generateViewId()
    }

    val layoutHeight = ResHelper.getDimensionPixelSize(R.dimen.ai_voice_view_height)
    val voiceView = customVoiceView ?: AiVoiceView(context).apply {
        id = View.generateViewId()
    }
    /**
     * With a custom voice view this getter returns null and the setter drops the value, because
     * only AiVoiceView holds a listener.
     */
    var voiceBarListener: AiVoiceBarListener?
        get() = (voiceView as? AiVoiceView)?.listener // 关联 voiceView 的 getter
        set(listener) {
            (voiceView as? AiVoiceView)?.listener = listener
        }

    init {
        initViews()
        initListeners()
        voiceView.contentDescription = "语音输入栏"
    }

    /**
     * 键盘按钮
     */
    private fun initKeyboardIcon() {
        val width = ResHelper.dpToPx(40f)
        val gap = ResHelper.dpToPx(24f)
        // The 40dp button sits 8dp in from the end edge, so it spans 8dp to 48dp from that edge,
        // inside the 52dp strip added before it.
        val flParams = LayoutParams(width, width).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
            marginEnd = ResHelper.dpToPx(8f)
        }
        val ivParams = LayoutParams(gap, gap).apply {
            gravity = Gravity.CENTER
        }
        flKeyboard.addView(ivKeyboard, ivParams)
        addView(flKeyboard, flParams)
    }

    /**
     * 处理点击键盘按钮监听
     */
    private fun initListeners() {
        flKeyboard.setOnClickListener {
            onKeyboardClickListener?.invoke()
        }
    }

    private fun initViews() {
        initVoiceView()
        initKeyboardIcon()
    }

    private fun initVoiceView() {
        addView(voiceView, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // 右侧区域拦截点击，不向下传递
        val touchArea = LayoutParams(ResHelper.dpToPx(52f), ViewGroup.LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.END
        }
        // The click listener makes the strip consume touches, so presses near the button that miss
        // it never reach the voice bar beneath. Because the strip is added before the button, it
        // lies under the button.
        addView(View(context).apply {
            this.setOnClickListener {
                // do nothing
            }
        }, touchArea)
    }

    /**
     * Only true has an effect, making the bar's hint text visible again; false leaves the bar as
     * it is.
     */
    fun handleVisibility(visibility: Boolean) {
        if (visibility) {
            (voiceView as? AiVoiceView)?.showVoiceView()
        }
    }

    fun notifyAiVoiceTouchEvent(event: MotionEvent) {
        (voiceView as? AiVoiceView)?.receiveAiVoiceTouchEventFromLongClick(event)
    }

    fun onThemeChanged() {
        (voiceView as? AiVoiceView)?.onThemeChanged()
        // The icon drawable is assigned only here, so the button shows no image until the first
        // theme call.
        ivKeyboard.setImageDrawable(ResHelper.getDrawable(editorContext.config.uiConfig.voiceKeyboardIcon))
    }


    var onKeyboardClickListener: (() -> Unit)? = null
}
