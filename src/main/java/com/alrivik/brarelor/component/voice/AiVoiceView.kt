/*
 * Turns a press-and-hold gesture into voice-bar callbacks and treats an upward drag as cancel.
 * Touches arrive through the view's own onTouchEvent or are forwarded by
 * receiveAiVoiceTouchEventFromLongClick. A flag tells the listener which of these two paths the
 * gesture came through. Down records the start time and Y, move toggles the cancel state as the
 * finger crosses 50dp above the start, and up or cancel reports the outcome.
 */
package com.alrivik.brarelor.component.voice

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.TextView
import com.bririlin.browser.R
import com.alrivik.brarelor.AiVoiceBarListener
import com.alrivik.brarelor.base.IThemeChangeable
import com.alrivik.brarelor.util.VibratorHelper
import com.alrivik.ui.ext.applyTextWeight
import com.alrivik.ui.resource.ResHelper
import java.util.Locale

/**
 * 业务层封装，处理上滑取消，touch未结束是不会输出结果的
 */
class AiVoiceView(context: Context) : FrameLayout(context), IThemeChangeable {
    /**
     * Set while the finger is more than mThreshold above the down point; on ACTION_UP it chooses
     * between cancel and end.
     */
    private var mInCancelState = false
    private var mStartDownY = 0f

    private var startDownTime: Long = 0L
    private val mThreshold = ResHelper.dpToPxFloat(50f)
    private val clickTimeThreshold: Int = 300
    val textView = TextView(context)

    init {
        with(textView) {
            text = ResHelper.getString(R.string.search_page_editor_voice_hold_to_speak)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(17f).toFloat())
            gravity = Gravity.CENTER
            // Uses text weight 500 on one manufacturer's devices and 600 everywhere else.
            if (isXiaomiDevice()) {
                applyTextWeight(this, 500)
            } else {
                applyTextWeight(this, 600)
            }
        }
        addView(textView)
    }

    /**
     * On the long-click path, ACTION_DOWN hides the hint and starts timing without calling
     * onVoiceBarClick. Later actions go through handleTouchEvent with the long-click flag set.
     */
    fun receiveAiVoiceTouchEventFromLongClick(event: MotionEvent) {
        if (event.action == MotionEvent.ACTION_DOWN) {
            textView.visibility = GONE
            enterVoiceRecordState(event.y)
        } else {
            handleTouchEvent(event, true)
        }
    }

    fun showVoiceView() {
        if (textView.visibility == VISIBLE) {
            return
        }
        textView.visibility = VISIBLE
    }

    private fun enterVoiceRecordState(downY: Float) {
        startDownTime = System.currentTimeMillis()
        mInCancelState = false
        mStartDownY = downY
        VibratorHelper.vibrate()
    }

    private fun handleTouchEvent(event: MotionEvent, triggerFromLongClick: Boolean) {
        // Compares the raw action value, so secondary-pointer actions match no branch and are
        // ignored.
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                enterVoiceRecordState(event.y)
                listener?.onVoiceBarClick()
            }

            // Example: at 3px per dp the threshold is 150px. Down at y=400 and a move to y=250
            // gives 150, which does not cancel; a move to y=249 gives 151 and enters cancel.
            // updateRecordViewState fires only when the state flips.
            MotionEvent.ACTION_MOVE -> if (mStartDownY - event.y > mThreshold) {
                if (!mInCancelState) {
                    updateRecordViewState(true)
                }
                mInCancelState = true
            } else {
                if (mInCancelState) {
                    updateRecordViewState(false)
                }
                mInCancelState = false
            }
            MotionEvent.ACTION_UP -> {
                VibratorHelper.vibrate()
                // A release within 300ms reports onVoiceBarTouchTooShort and then still goes on to
                // cancel or end.
                if (System.currentTimeMillis() - startDownTime < clickTimeThreshold) {
                    listener?.onVoiceBarTouchTooShort()
                }
                if (mInCancelState) {
                    cancel(triggerFromLongClick)
                } else {
                    listener?.onVoiceBarEnd(triggerFromLongClick)
                }
            }
            MotionEvent.ACTION_CANCEL -> cancel(triggerFromLongClick)
        }
    }

    /**
     * 小米设备上使用较细的字重
     */
    private fun isXiaomiDevice(): Boolean {
        return Build.MANUFACTURER.lowercase(Locale.ROOT) == "xiaomi"
    }

    override fun onThemeChanged() {
        textView.setTextColor(ResHelper.getColor("Text_Black"))
    }

    fun updateRecordViewState(cancel: Boolean) {
        VibratorHelper.vibrate()
        listener?.onVoiceBarStateUpdate(cancel)
    }

    private fun cancel(triggerFromLongClick: Boolean = false) {
        listener?.onVoiceBarCancel(triggerFromLongClick)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        handleTouchEvent(event, false)
        // Returning true claims the whole gesture, so move and up events keep arriving here.
        return true
    }


    var listener: AiVoiceBarListener? = null

    companion object {
        const val TAG = "AiVoiceView"
    }
}
