/*
 * A press-and-hold voice input view. Pressing the button shows a voice bar, stops speech and other
 * media, and starts recognition through a ChatPush2TalkManager. Releasing the button stops
 * recognition. The manager is set up, and asrKitCallback registered, when the view attaches inside
 * a FragmentActivity, and the callback is unregistered on detach. The callback starts the wave
 * when the recorder starts and hands the final text to onAsrCompleted, which cancels, warns on
 * empty text, or forwards the text to the InputListener. A 60 s timeout posted on the voice bar
 * ends a recording the user is still holding.
 */
package com.aliyun.tongyi.widget.inputsimpleview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.annotation.StringRes
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.asr.service.AsrInitializer
import com.aliyun.tongyi.asr.service.AsrOnCompletedParam
import com.aliyun.tongyi.chatcard.ChatPush2TalkManager
import com.aliyun.tongyi.chatcard.IPush2TalkAsrCallback
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.databinding.ViewVoiceSimpleBinding
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.player.api.IPlayerService
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.CustomVoiceTouchListener
import kotlin.LazyThreadSafetyMode
import org.greenrobot.eventbus.EventBus

/**
 * The layout is inflated into the view itself. Results and cancel notices reach the host only
 * after setListener has been called.
 */
class TYVoiceSimpleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Passing this as the parent attaches the inflated layout directly under this LinearLayout.
     */
    private val binding: ViewVoiceSimpleBinding =
        ViewVoiceSimpleBinding.inflate(LayoutInflater.from(context), this)

    // 是否处于沉浸模式
    private var isImmersive = false

    /// 当前长按语音录制控件是否显示
    private var isVoiceBarShow = false

    // 互动场景监听器
    private var listener: InputListener? = null

    // 取消语音识别：
    // 1.手指移动到控件外部
    // 2.语音录制时长太短(<1s)
    private var mCancelCurrentVoiceAst = false

    // 超过最大录音时长自动结束输入
    private val voiceTimeoutRunnable = Runnable {
        // A press without permission, or with the recognizer not ready, hides the bar, but the
        // down handler still posts this runnable. This visibility check makes those stray timeouts
        // do nothing.
        if (binding.voiceBar.visibility == VISIBLE) {
            TLogger.debug(TAG, "录音时长超时，结束录音并发送")
            voicePressedTimeOut()
        } else {
            TLogger.debug(TAG, "录音时长超时，但是录音条已经隐藏")
        }
    }

    /**
     * 互动场景监听器
     */
    interface InputListener {
        /**
         * 语音按钮的触摸事件MotionEvent
         */
        fun onActionEvent(mv: MotionEvent)

        /**
         * 获取当前会话ID
         */
        fun getCurrentSessionId(): String?

        /**
         * 输入内容
         */
        fun onInputContent(content: String)

        /**
         * button start
         */
        fun onStart();

        /**
         * 动作取消了
         */
        fun onCancel();

    }

    init {
        isFocusable = true
        orientation = VERTICAL
        // Enable children to draw outside the bounds of the ViewGroup
        clipToPadding = false
        // With clipping off, the voice bar can draw beyond this view's bounds while it is shown.
        clipChildren = false

        binding.btnPressToSpeak.setOnTouchListener(getVoiceTouchListener(false))
    }

    /**
     * 设置互动场景监听器
     *
     */
    fun setListener(inputListener: InputListener) {
        this.listener = inputListener
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setVoiceBarShow(isShow: Boolean) {
        // Hiding also stops the wave and removes any pending timeout, so an old timer cannot later
        // end a new recording.
        isVoiceBarShow = isShow
        if (isVoiceBarShow) {
            binding.voiceBar.visibility = View.VISIBLE
            binding.voiceBar.pressedInside(DarkThemeManager.isDarkMode())
        } else {
            binding.voiceBar.stopWave()
            binding.voiceBar.visibility = View.GONE
            binding.voiceBar.removeCallbacks(voiceTimeoutRunnable)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val activity = context.tryAsFragmentActivity()
        activity?.also {
            // The session supplier returns an empty string when there is no listener or it has no
            // session id. If the context is not a FragmentActivity, nothing is registered and
            // recognition results never reach this view.
            push2talkManager.init(it) {
                listener?.getCurrentSessionId() ?: ""
            }
            push2talkManager.registerAsrCallback(asrKitCallback)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The callback is registered again on the next attach, so a re-added view keeps working.
        push2talkManager.unRegisterAsrCallback()
    }

    /**
     * 设置默认文案
     */
    fun setDefaultText(text: String) {
        binding.btnPressToSpeak.text = text
    }

    /**
     * 设置语音按钮文字颜色
     *
     */
    fun setDefaultTextColor(color: Int) {
        binding.btnPressToSpeak.setTextColor(color)
    }

    /**
     * 支持设置浅色长按区域背景
     *
     */
    fun setDefaultPressInsideDrawable(drawable: Drawable?) {
        binding.voiceBar.setDefaultPressInsideDrawable(drawable)
    }

    /**
     * 支持设置深色长按区域背景
     *
     */
    fun setDarkPressInsideDrawable(drawable: Drawable?) {
        binding.voiceBar.setDarkPressInsideDrawable(drawable)
    }

    /**
     * 支持设置浅色下滑取消背景
     *
     */
    fun setDefaultPressOutsideDrawable(drawable: Drawable?) {
        binding.voiceBar.setDefaultPressOutsideDrawable(drawable)
    }

    /**
     * 支持设置深色下滑取消背景
     *
     */
    fun setDarkPressOutsideDrawable(drawable: Drawable?) {
        binding.voiceBar.setDarkPressOutsideDrawable(drawable)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun getVoiceTouchListener(isClick: Boolean): OnTouchListener {
        // The three lambdas handle press, move, and release; the release lambda also receives the
        // press time. Only the press is forwarded to listener.onActionEvent.
        return CustomVoiceTouchListener(isClick, { v: View, event: MotionEvent ->
            listener?.onActionEvent(event)
            if (checkTouchIntercept(v, event)) return@CustomVoiceTouchListener true
            setVoiceBarShow(true)

            // 开始语音识别
            startRecordVoice()
            // This drops any timeout posted by an earlier press. Otherwise an old 60 s timer could
            // end this recording early. Only the timeout runnable is removed; other posted work
            // stays.
            binding.voiceBar.removeCallbacks(voiceTimeoutRunnable)
            // MAX_ASR_DURATION is 60000 ms, counted from the press.
            binding.voiceBar.postDelayed(voiceTimeoutRunnable, MAX_ASR_DURATION)

            true
        }, { v, event ->
            if (checkTouchIntercept(v, event)) return@CustomVoiceTouchListener true
            // Allows 40 px of slack above and below the button. For example, with a height of 100,
            // y from -40 to 140 shows the inside state; y of -41 or 141 shows the slide-away
            // cancel state.
            if (event.y >= -40 && event.y <= v.height + 40) {
                binding.voiceBar.pressedInside(DarkThemeManager.isDarkMode())
            } else {
                binding.voiceBar.pressedOutside(DarkThemeManager.isDarkMode())
            }
            true
        }, { v, event, downTimeStamp ->
            if (checkTouchIntercept(v, event)) return@CustomVoiceTouchListener true

            // 发起麦克风权限申请时，取消当前录音
            if (!PermissionHelper.hasRecordAudioPermission()) {
                setVoiceBarShow(false)
            } else {
                // With permission, each release starts as not cancelled; the slide-away and
                // too-short checks below may then set the flag.
                mCancelCurrentVoiceAst = false
            }
            if (event.y < -40 || event.y > v.height + 40) {
                mCancelCurrentVoiceAst = true
            }
            // A hold under 1000 ms is cancelled; for example, down at 5000 and up at 5800 gives
            // 800. Recognition is still stopped below, and onAsrCompleted discards the result
            // because the flag is set.
            if (System.currentTimeMillis() - downTimeStamp < 1000) {
                mCancelCurrentVoiceAst = true
                setVoiceBarShow(false)
                showToast(R.string.conversation_input_voice_too_short)
            }
            stopInputVoice()
            setVoiceBarShow(false)

            true
        })
    }

    /**
     * 是否拦截 OnTouchEvent.
     *
     */
    private fun checkTouchIntercept(v: View, event: MotionEvent): Boolean {
        return false
    }

    // 录音超时，结束录音
    private fun voicePressedTimeOut() {
        // Follows the same stop path as a release but leaves the cancel flag as it is, so text
        // from a timed-out recording is delivered.
        stopInputVoice()
        setVoiceBarShow(false)
    }

    private fun startRecordVoice() {
        if (PermissionHelper.hasRecordAudioPermission()) {
            // 1.停止正在播放的音乐
            IntentActionHelper.stopSpeech(context)
            // Tells the player service, fetched through ARouter, that other media has started.
            ARouter.getInstance().navigation(IPlayerService::class.java).otherMediaPlayed(true)
            // 2.语音识别
            startAsr()
        } else {
            // 请求麦克风权限
            PermissionHelper.requestRecordAudioPermission(context, null);
            // No recording starts, so the bar is hidden right away.
            setVoiceBarShow(false)
        }
    }

    /**
     * 启动语音识别
     */
    private fun startAsr() {
        // If the manager is not ready, the SDK is initialised, a toast is shown, and the bar is
        // hidden. The user must press again; this press records nothing.
        if (push2talkManager.ensureReady()) {
            push2talkManager.startAsr();
            // onStart fires only after startAsr has been requested.
            listener?.onStart()
        } else {
            onAsrSDKNotInit {
                AsrInitializer.init()
            }
        }
    }

    private fun onAsrSDKNotInit(initAsr: () -> Unit) {
        initAsr()
        showToast(R.string.main_input_voice_init)
        // Hiding goes through the main looper because it changes the view.
        MainLooper.runOnUiThread { setVoiceBarShow(false) }
    }


    /**
     * Invoked from onStartRecorder. post queues startWave on the view's UI thread. The start event
     * pairs with the end event posted in stopInputVoice.
     */
    internal fun onStartAsrSuccess() {
        post {
            binding.voiceBar.startWave()
        }
        VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
        EventBus.getDefault().post(
            MessageEvent(
                "event_invoice_input_start", ""
            )
        )
    }

    private fun onAsrCompleted(
        recognizeText: String, asrTaskId: String? = null, asrRequestId: String? = null
    ) {
        // The cancel flag is checked before empty text, so a cancelled recording with no text
        // reports onCancel rather than the empty-text toast. Clearing the flag keeps the next
        // recording from being cancelled.
        MainLooper.runOnUiThread {
            // 判断是否取消语音输入
            if (mCancelCurrentVoiceAst) {
                mCancelCurrentVoiceAst = false
                setVoiceBarShow(false)
                listener?.onCancel()
                return@runOnUiThread
            }
            if (recognizeText.isEmpty()) {
                setVoiceBarShow(false)
                showToast(R.string.main_input_error_empty);
                return@runOnUiThread;
            }
            // 回传识别结果
            listener?.onInputContent(recognizeText);
        }
    }

    // 停止语音识别
    private fun stopInputVoice() {
        // If stopAsr throws, the error is printed and the end event is not posted; callers still
        // hide the bar afterwards.
        try {
            push2talkManager.stopAsr()
            // 通知语音输入结束
            EventBus.getDefault().post(MessageEvent("event_invoice_input_end", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    private fun showToast(@StringRes id: Int) {
        val toastText = context.getString(id)
        KAliyunUI.showSnackBar(
            context,
            toastText,
            KAliyunUI.ToastType.WARNING,
            isImmersive || DarkThemeManager.isDarkMode()
        )
    }
    /**
     * Push To Talk ASR 回调
     */
    private val asrKitCallback: IPush2TalkAsrCallback by lazy(LazyThreadSafetyMode.NONE) {
        // Created without locking on first access.
        object : IPush2TalkAsrCallback {
            override fun onResultChanged(partialText: String) {
                TLogger.debug(TAG, "onResultChanged: AsrKit，partialText=$partialText")
            }

            override fun onCompleted(param: AsrOnCompletedParam) {
                TLogger.debug(TAG, "onCompleted: AsrKit，param=$param")
                // Only the whole text and the request id are passed on; asrTaskId stays null.
                onAsrCompleted(param.wholeText, asrRequestId = param.reqId)
            }

            override fun onRecordError(t: Throwable) {
                // Recorder errors are only logged; the bar is hidden later by the release or the
                // timeout.
                TLogger.debug(TAG, "onRecordError: AsrKit，t=${t.localizedMessage}")
            }

            override fun onStartRecorder() {
                TLogger.debug(TAG, "onAsrStarted: AsrKit")
                this@TYVoiceSimpleView.onStartAsrSuccess()
            }

            override fun onStopRecorder() {
                // ignore
            }
        }
    }

    /** PushToTalk 实现组件 */
    private val push2talkManager: ChatPush2TalkManager by lazy {
        // Each view builds its own manager on first use.
        ChatPush2TalkManager()
    }

    companion object {
        private const val TAG = "TYInputSimpleView"
        private const val MAX_ASR_DURATION = 60000L

    }
}
