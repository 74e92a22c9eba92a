/*
 * A hold-to-talk voice input control: pressing the inner layout starts speech recognition through
 * the NuiManager singleton, and releasing or cancelling the touch stops it. Touch handling checks
 * the RECORD_AUDIO permission, runs the pulsing ring animations and swaps the microphone icon,
 * while startVoice and stopVoice drive the recognizer and keep isInputting in step. Each start and
 * stop also hands an OpenSharePanelEvent with a start or end tag to EventBus.a().c. Partial and
 * final transcripts arrive through VoiceAsrCallback and are re-posted through MainThreadHelper to
 * the registered InputVoiceListener.
 */
package com.aliyun.tongyi.widget.inputview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.alibaba.idst.nui.AsrResult
import com.aliyun.iicbaselib.utils.OpenSharePanelEvent
import com.aliyun.midware.nui.AsrCallback
import com.aliyun.midware.nui.NuiError
import com.aliyun.midware.nui.NuiManager
import com.aliyun.tongyi.R
import com.aliyun.tongyi.init.AppInitializer
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.MainThreadHelper
import com.aliyun.tongyi.utils.PermissionUtils
import com.aliyun.tongyi.widget.dialog.MessageDialogHelper
import org.greenrobot.eventbus.EventBus

/**
 * The layout is inflated into this LinearLayout itself, so every lazy view below resolves against
 * view_input_voice.
 */
@SuppressLint("ViewConstructor")
class TYInputVoiceView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {

    /**
     * These lazy lookups work only after the inflate in init; touching them earlier would make
     * findViewById return null and fail the non-null type.
     */
    private val voiceInputLayout: View by lazy { findViewById(R.id.voice_input_layout) }
    private val voiceInputBgOuter: ImageView by lazy { findViewById(R.id.voice_bg_outer) }
    private val voiceInputBgMid: ImageView by lazy { findViewById(R.id.voice_bg_mid) }
    private val voiceInputTitle: TextView by lazy { findViewById(R.id.voice_input_title) }
    private val voiceImg: ImageView by lazy { findViewById(R.id.voice_img) }

    /**
     * While this is null, recognition results are dropped rather than queued.
     */
    private var listener: InputVoiceListener? = null
    /**
     * Set true only in the start success callback and false in stopVoice, so it stays false when
     * starting fails.
     */
    private var isInputting = false
    /**
     * Sent as the c1 value of the tracking event on each press.
     */
    var agentId = ""

    companion object {
        /** 录音权限申请 */
        private const val EVENT_REQUEST_PERMISSION = "event_request_permission"
        /** 开始录音 */
        private const val EVENT_INPUT_START = "event_invoice_input_start"
        /** 结束录音 */
        private const val EVENT_INPUT_END = "event_invoice_input_end"
    }

    /**
     * Inner ring pulse that grows from 1.0 to 1.4 times its size around its centre while fading
     * from 1.0 to 0.5 alpha, repeating forever; at 500 ms it sits at about 1.2 scale and 0.75
     * alpha.
     */
    private val midAS: AnimationSet by lazy {
        val selfScale = 1.0f
        val endScale = 1.4f
        val selfRollingScaleA =
            ScaleAnimation(
                selfScale,
                endScale,
                selfScale,
                endScale,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        selfRollingScaleA.repeatCount = Animation.INFINITE
        selfRollingScaleA.duration = 1000
        val selfRollingAlphaA =
            AlphaAnimation(1.0f, 0.5f)
        selfRollingAlphaA.repeatCount = Animation.INFINITE
        val animationSet = AnimationSet(true)
        // The set's 1000 ms duration also covers the alpha child, which has no duration of its
        // own.
        animationSet.setDuration(1000)
        animationSet.addAnimation(selfRollingScaleA)
        animationSet.addAnimation(selfRollingAlphaA)
        animationSet
    }

    /**
     * Outer ring continues from where the inner ring ends, going from 1.4 to 1.8 scale and from
     * 0.5 to 0 alpha, so the two rings read as one widening ripple.
     */
    private val outerAS: AnimationSet by lazy {
        val selfScale = 1.4f
        val endScale = 1.8f
        val selfRollingScaleA =
            ScaleAnimation(
                selfScale,
                endScale,
                selfScale,
                endScale,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        selfRollingScaleA.repeatCount = Animation.INFINITE
        selfRollingScaleA.duration = 1000
        val selfRollingAlphaA =
            AlphaAnimation(0.5f, 0.0f)
        selfRollingAlphaA.repeatCount = Animation.INFINITE
        val animationSet = AnimationSet(true)
        animationSet.setDuration(1000)
        animationSet.addAnimation(selfRollingScaleA)
        animationSet.addAnimation(selfRollingAlphaA)
        animationSet
    }

    /**
     * Declared above the init block so it already exists when initView registers it; property
     * initializers and init blocks run in source order.
     */
    private val mAsrCallback = VoiceAsrCallback()

    init {
        LayoutInflater.from(context).inflate(R.layout.view_input_voice, this)
        this.orientation = VERTICAL
        this.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        initView()
    }

    /**
     * set voice callback
     */
    fun setListener(ivListener: InputVoiceListener) {
        this.listener = ivListener
    }

    /**
     * 设置按钮可用（参数不生效，按钮始终可用）
     */
    fun setEnabledVoice(isEnabled: Boolean) {
        voiceInputLayout.setEnabled(true)
    }

    /**
     * 结束语音输入
     */
    fun stopInputVoice() {
        // The guard means a stop before start has succeeded does nothing here, unlike the touch
        // release path, which always stops.
        if (isInputting) {
            stopVoice()
            stopPressAnim()
        }
    }

    /**
     * 开始语音输入
     */
    fun startInputVoice() {
        // Checks only the flag, which stays false until the recognizer reports success.
        if (!isInputting) {
            startPressAnim()
            startVoice()
        }
    }

    /**
     * init
     */
    private fun initView() {
        voiceInputLayout.setOnTouchListener(object : View.OnTouchListener {
            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(v: View, event: MotionEvent?): Boolean {
                when (event?.action) {
                    // On a press without permission, only the permission request event is sent and
                    // nothing is recorded; the user must press again once permission is granted.
                    MotionEvent.ACTION_DOWN -> {
                        // 先申请权限，后设置文本转录
                        if (!PermissionUtils.hasPermission(Manifest.permission.RECORD_AUDIO)) {
                            // 权限申请
                            EventBus.a()
                                .c(OpenSharePanelEvent(EVENT_REQUEST_PERMISSION, Manifest.permission.RECORD_AUDIO))
                        } else {
                            startPressAnim()
                            startVoice()
                        }

                        // 埋点
                        UtTracker.track(context, "Qwen-App-Page-Chat", "voiceInput",
                            mapOf("c1" to agentId))
                    }

                    // Runs on every release or cancel, including presses that only asked for
                    // permission or failed to start, so the title and icon always return to the
                    // idle state.
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                        stopVoice()
                        stopPressAnim()
                    }
                }
                // Consuming every event, ACTION_DOWN included, is what keeps the matching
                // ACTION_UP and ACTION_CANCEL coming to this listener.
                return true
            }
        })

        registerVoiceCallback()
        isInputting = false
    }

    /**
     * 注册录音回调
     */
    fun registerVoiceCallback() {
        // Public so callers can register the same callback again with NuiManager.
        NuiManager.getInstance().registerCallback(mAsrCallback)
    }

    /**
     * 开始语音录制
     */
    private fun startVoice() {
        // When the recognizer is not ready, start is never called; initialization is triggered
        // instead and the user is told to retry via a dialog.
        val isInit = NuiManager.getInstance().isInitialized()
        if (isInit) {
            NuiManager.getInstance().start(object : NuiManager.StartResultListener {
                override fun onSuccess() {
                    // The title update is posted because this success callback may not run on the
                    // main thread.
                    MainThreadHelper.post(object : Runnable {
                        override fun run() {
                            voiceInputTitle.setText(context.getString(R.string.main_input_voice_dealing))
                        }
                    })
                    isInputting = true
                    EventBus.a().c(OpenSharePanelEvent(EVENT_INPUT_START, ""))
                }

                // Only token and init errors reinitialize and show a dialog; any other error code
                // leaves the view silent with isInputting still false.
                override fun onFail(errorCode: Int, errorMsg: String) {
                    val errorType: NuiError.ErrorType = NuiError.getErrorType(errorCode)
                    if (errorType == NuiError.ErrorType.ERR_TOKEN_INVALID ||
                        errorType == NuiError.ErrorType.ERR_INIT
                    ) {
                        AppInitializer.initialize()
                        MessageDialogHelper.show(context.getString(R.string.main_input_voice_init))
                    }
                }
            })
        } else {
            AppInitializer.initialize()
            MessageDialogHelper.show(context.getString(R.string.main_input_voice_init))
        }
    }

    /**
     * 结束语音录制
     */
    private fun stopVoice() {
        // Any exception from the title update, the stop call or the event dispatch is printed and
        // swallowed, and the steps after the failing one are skipped.
        try {
            voiceInputTitle.setText(context.getText(R.string.main_input_press_title))
            NuiManager.getInstance().stop()
            isInputting = false
            EventBus.a().c(OpenSharePanelEvent(EVENT_INPUT_END, ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Swaps the icon to the wave image and starts both ring animations, which keep looping until
     * stopPressAnim clears them.
     */
    private fun startPressAnim() {
        voiceInputBgMid.startAnimation(midAS)
        voiceInputBgOuter.startAnimation(outerAS)
        voiceImg.setImageResource(R.drawable.icon_voice_wave)
    }

    private fun stopPressAnim() {
        voiceInputBgMid.clearAnimation()
        voiceInputBgOuter.clearAnimation()
        voiceImg.setImageResource(R.drawable.icon_voice_microphone)
    }

    /**
     * 语音回调接口
     */
    private inner class VoiceAsrCallback : AsrCallback {

        override fun onAsrFinalResult(taskId: String, content: String, asrResult: AsrResult) {
            listener?.run {
                // Binds the listener present when the result arrives, so a listener swapped in
                // afterwards does not receive this result.
                MainThreadHelper.post(FinalContentRunnable(this, content))
            }
        }

        /**
         * Partial results follow the same path but reach inputVoicePartialContent, letting the
         * listener show text while speech is still going on.
         */
        override fun onAsrPartialResult(taskId: String, content: String) {
            listener?.run {
                MainThreadHelper.post(PartialContentRunnable(this, content))
            }
        }

        inner class FinalContentRunnable(
            private val listener: InputVoiceListener,
            private val content: String
        ) : Runnable {
            override fun run() {
                listener.inputVoiceContent(content)
            }
        }

        inner class PartialContentRunnable(
            private val listener: InputVoiceListener,
            private val content: String
        ) : Runnable {
            override fun run() {
                listener.inputVoicePartialContent(content)
            }
        }
    }

    /**
     * 语音输入监听
     */
    interface InputVoiceListener {

        /** 语音内容返回 */
        fun inputVoiceContent(content: String)

        /** 语音中间内容返回 */
        fun inputVoicePartialContent(content: String)

        /** 关闭语音输入 */
        fun closeInputVoice()
    }
}
