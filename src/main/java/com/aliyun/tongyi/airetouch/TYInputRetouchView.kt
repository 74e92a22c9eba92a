/*
 * Implements a chat input bar that switches between typing and press-to-talk voice input, and
 * hands the finished text to an InputListener. Keyboard visibility callbacks, the text watcher and
 * mode switches all end in two recomputations, checkEditTextAndHintVisible and
 * checkSendButtonVisibleAndEnable, which derive view visibility from inputMode, isKeyboardShow and
 * the edit text. Voice input runs press, show voice bar, start ASR through ChatPush2TalkManager,
 * release, stop ASR, and then the completion callback delivers text. mCancelCurrentVoiceAst
 * carries the release decision to that later callback. The ASR manager and keyboard helper are
 * registered in onAttachedToWindow and released in onDetachedFromWindow.
 */
package com.aliyun.tongyi.airetouch

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.asr.service.AsrInitializer
import com.aliyun.tongyi.asr.service.AsrOnCompletedParam
import com.aliyun.tongyi.chatcard.ChatPush2TalkManager
import com.aliyun.tongyi.chatcard.IPush2TalkAsrCallback
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.databinding.InputViewRetouchBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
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
import com.aliyun.tongyi.widget.inputview.TYEditText
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import org.greenrobot.eventbus.EventBus

/**
 * 输入框 View
 *
 * - 通过 [InputViewRetouchBinding] 直接管理 View
 */
class TYInputRetouchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Passed with every delivered message so the receiver can tell typed text from recognised
     * speech.
     */
    enum class InputMode(val value: Int) {
        VOICE(1),
        KEYBOARD(2)
    }

    /**
     * messageSendEnable gates both the send button and voice presses; getCurrentSessionId is read
     * lazily by the ASR manager.
     */
    interface InputListener {
        fun messageSendEnable(): Boolean
        fun onInputContent(content: String, inputMode: InputMode)
        fun keyBoardUpAction()
        fun getCurrentSessionId(): String?
    }

    private val binding: InputViewRetouchBinding
    private var isKeyboardShow = false
    private var isVoiceBarShow = false
    private var isImmersive = false
    private var inputMode = InputMode.KEYBOARD
    private var listener: InputListener? = null
    /**
     * Set when the current recording should be discarded; read and reset in onAsrCompleted.
     */
    private var mCancelCurrentVoiceAst = false

    /**
     * Posted on the voice bar for MAX_ASR_DURATION when a press starts; it stops ASR so the
     * completion callback can still deliver the text.
     */
    private val voiceTimeoutRunnable = Runnable {
        if (binding.voiceBar.visibility == VISIBLE) {
            TLogger.debug(TAG, "录音时长超时，结束录音并发送")
            voicePressedTimeOut()
        } else {
            TLogger.debug(TAG, "录音时长超时，但是录音条已经隐藏")
        }
    }

    private val push2talkManager by lazy { ChatPush2TalkManager() }
    /**
     * Only onCompleted and onStartRecorder drive the view; the other callbacks just log or do
     * nothing.
     */
    private val asrKitCallback by lazy(LazyThreadSafetyMode.NONE) {
        object : IPush2TalkAsrCallback {
            override fun onResultChanged(partialText: String) {
                TLogger.debug(TAG, "onResultChanged: AsrKit，partialText=$partialText")
            }

            override fun onCompleted(param: AsrOnCompletedParam) {
                TLogger.debug(TAG, "onCompleted: AsrKit，param=$param")
                onAsrCompleted(param.wholeText, asrRequestId = param.reqId)
            }

            override fun onRecordError(t: Throwable) {
                TLogger.debug(TAG, "onRecordError: AsrKit，t=${t.localizedMessage}")
            }

            override fun onStartRecorder() {
                TLogger.debug(TAG, "onAsrStarted: AsrKit")
                onStartAsrSuccess()
            }

            override fun onStopRecorder() {

            }
        }
    }

    /**
     * Keeps isKeyboardShow in step with the system keyboard so visibility recomputes on every show
     * or dismiss.
     */
    private val keyboardListener = object : IKeyboardVisibilityListener {
        override fun onKeyboardSlide(distance: Int, slope: Float, keyboardHeight: Int, maxHeight: Int) {
            super.onKeyboardSlide(distance, slope, keyboardHeight, maxHeight)
        }

        override fun onKeyboardShow(height: Int) {
            setKeyboardShow(true)
        }

        override fun onKeyboardDismiss() {
            setKeyboardShow(false)
        }
    }

    private val inputTextWatcher = object : TextWatcher {
        // Length before the edit, clamped to MAX_INPUT_COUNT, used to work out how much of an
        // insertion still fits.
        private var hasInputCnt = 0
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            val count = s?.takeIf { it.isNotEmpty() }?.length ?: 0
            hasInputCnt = if (count <= MAX_INPUT_COUNT) count else MAX_INPUT_COUNT
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val editable = binding.editText.text
            if (editable.length > MAX_INPUT_COUNT) {
                showToast(R.string.main_input_max_input_count)
                // Example: 49990 chars before, 20 pasted at start 49990 with before 0 gives
                // maxEdit 10; replace(50000, 50010) deletes the 10 chars past the limit, and the
                // recursive change then sees length 50000 and stops.
                val maxEdit = MAX_INPUT_COUNT - hasInputCnt + before
                // When maxEdit exceeds the inserted count, the edit is left in place after the
                // toast.
                if (maxEdit > count) return
                editable.replace(maxEdit + start, start + count, "")
            }
        }

        // Re-evaluated after every edit, including the trim above.
        override fun afterTextChanged(s: Editable?) {
            checkSendButtonVisibleAndEnable()
        }
    }

    init {
        // Inflates into this LinearLayout, so the binding's views are children of this view.
        binding = InputViewRetouchBinding.inflate(LayoutInflater.from(context), this)
        isFocusable = true
        orientation = VERTICAL
        clipToPadding = false
        clipChildren = false

        // Click listeners
        binding.btnToggleVoice.onDebounceClick {
            if (inputMode == InputMode.KEYBOARD) {
                setInputMode(InputMode.VOICE)
            } else if (inputMode == InputMode.VOICE) {
                switchTextMode()
            }
        }
        // Starts disabled until text exists and the listener allows sending.
        binding.btnSend.isEnabled = false
        binding.btnSend.onDebounceClick { onClickBtnSend() }
        binding.tvHint.onDebounceClick { switchTextMode() }
        // Focus alone does not raise the IME; the keyboard is opened explicitly in
        // delayTriggerKeyboardShow.
        binding.editText.showSoftInputOnFocus = false
        binding.editText.touchListener = object : TYEditText.TouchListener {
            override fun onTouch(event: MotionEvent?) {
                if (event == null) return
                // Lifting a finger on the edit text always returns to keyboard mode and reopens
                // the keyboard.
                if (event.action == MotionEvent.ACTION_UP) {
                    switchTextMode()
                }
            }
        }
        binding.editText.addTextChangedListener(inputTextWatcher)

        // Voice touch listeners
        binding.tvHint.setOnTouchListener(voiceTouchListener(true))
        // The hint gets the voice listener with isSupportClick true; the press-to-speak button
        // uses the default false.
        binding.btnPressToSpeak.setOnTouchListener(voiceTouchListener())
    }

    fun setListener(inputListener: InputListener) {
        this.listener = inputListener
    }

    private fun setKeyboardShow(show: Boolean) {
        this.isKeyboardShow = show
        // Clearing focus on dismiss keeps a hidden keyboard from leaving the caret active.
        if (!show) {
            binding.editText.clearFocus()
        }
        this.checkEditTextAndHintVisible()
        this.checkSendButtonVisibleAndEnable()
    }

    private fun setInputMode(value: InputMode) {
        this.inputMode = value
        val isVoice = value == InputMode.VOICE
        binding.btnToggleVoice.isActivated = isVoice
        if (isVoice) {
            binding.btnPressToSpeak.visibility = VISIBLE
            // Entering voice mode closes the keyboard; the keyboard listener then clears
            // isKeyboardShow.
            KeyboardUtil.hideKeyBoardAndClearFocus(binding.btnPressToSpeak)
        } else {
            binding.btnPressToSpeak.visibility = GONE
        }
        this.checkEditTextAndHintVisible()
        this.checkSendButtonVisibleAndEnable()
    }

    private fun setVoiceBarShow(voiceBarShow: Boolean) {
        this.isVoiceBarShow = voiceBarShow
        if (isVoiceBarShow) {
            binding.voiceBar.visibility = VISIBLE
            // A new press always starts in the inside state; dragging later switches to
            // pressedOutside.
            binding.voiceBar.pressedInside(this.isImmersive, DarkThemeManager.isDarkMode())
            // INVISIBLE rather than GONE, so the toolbar keeps its space while the voice bar
            // covers it.
            binding.mainToolBar.visibility = INVISIBLE
        } else {
            binding.voiceBar.stopWave()
            binding.voiceBar.visibility = GONE
            // Also drops the pending MAX_ASR_DURATION timeout.
            binding.voiceBar.removeCallbacks(voiceTimeoutRunnable)
            binding.mainToolBar.visibility = VISIBLE
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.tryAsFragmentActivity()?.let {
            KeyboardVisibilityHelper.register(it, keyboardListener)
        }
        push2talkManager.apply {
            context.tryAsFragmentActivity()?.let {
                // The session id is supplied on demand, falling back to an empty string without a
                // listener or id.
                this.init(it) { listener?.getCurrentSessionId() ?: "" }
                // Registration only happens when the context resolves to a FragmentActivity;
                // otherwise no ASR callbacks arrive.
                this.registerAsrCallback(asrKitCallback)
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        context.tryAsFragmentActivity()?.let {
            KeyboardVisibilityHelper.unregister(it, keyboardListener)
        }
        // Unregisters the callback so results after detach no longer reach this view.
        push2talkManager.unRegisterAsrCallback()
    }

    fun setPlaceHolder(text: String) {
        binding.editText.hint = text
        binding.tvHint.text = text
    }

    fun fastFill(msg: String) {
        binding.editText.setText(msg)
        // Moves the cursor to the end of the filled text; blank text leaves the current mode
        // unchanged.
        binding.editText.setSelection(binding.editText.text.length)
        if (getEditTextContent().isNotBlank()) {
            switchTextMode()
        }
    }

    fun getKeyBoardShow() = isKeyboardShow

    /**
     * Returns trimmed text, or an empty string when the field is null or blank.
     */
    fun getEditTextContent(): String {
        return if (binding.editText.text.isNullOrBlank()) ""
        else binding.editText.text.toString().trim()
    }

    private fun onClickBtnSend() {
        // In voice mode content is always empty, so a send there only shows the empty-input toast;
        // the field is not cleared after sending.
        val content = if (inputMode == InputMode.KEYBOARD) getEditTextContent() else ""
        if (content.isEmpty()) {
            showToast(R.string.main_input_error_empty)
            return
        }
        TLogger.debug(TAG, "onClickBtnSend: $content")
        listener?.onInputContent(content, inputMode)
    }

    /**
     * Switches state immediately and shows the keyboard after delay ms, 200 by default.
     */
    private fun switchTextMode(delay: Long = 200) {
        setInputMode(InputMode.KEYBOARD)
        listener?.keyBoardUpAction()
        delayTriggerKeyboardShow(delay)
    }

    fun delayTriggerKeyboardShow(delay: Long) {
        postDelayed({
            binding.editText.visibility = VISIBLE
            binding.editText.requestFocus()
            KeyboardUtil.showKeyboard(binding.editText)
            // Sets isKeyboardShow directly instead of waiting for the keyboard listener.
            setKeyboardShow(true)
        }, delay)
    }

    /**
     * Because setKeyboardShow reruns checkEditTextAndHintVisible, an edit text that still holds
     * text becomes visible again.
     */
    fun triggerKeyboardHide() {
        binding.editText.visibility = GONE
        KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
        setKeyboardShow(false)
    }

    private fun checkEditTextAndHintVisible() {
        if (inputMode == InputMode.VOICE) {
            binding.editText.visibility = GONE
            binding.tvHint.visibility = GONE
        } else {
            // In keyboard mode exactly one of editText and tvHint is visible: the field while
            // typing or holding text, the hint otherwise.
            binding.editText.visibility = if (isKeyboardShow || binding.editText.text.isNotEmpty()) {
                VISIBLE
            } else GONE
            binding.tvHint.visibility = if (binding.editText.visibility == VISIBLE) GONE else VISIBLE
        }
    }

    private fun hasContent(): Boolean {
        return when (inputMode) {
            InputMode.VOICE -> {
                // Side effect: voice mode refreshes the press-to-speak colour and always disables
                // send.
                updateBtnPressToSpeakColor()
                false
            }
            InputMode.KEYBOARD -> {
                binding.editText.text.isNotEmpty() && listener?.messageSendEnable() == true
            }
        }
    }

    fun checkSendButtonVisibleAndEnable() {
        binding.btnSend.isEnabled = hasContent()
        binding.btnSend.visibility = if (!sendVisible()) GONE else VISIBLE
    }

    /**
     * Example: keyboard mode, keyboard hidden, text "a" is visible; the same with empty text is
     * GONE; voice mode is always GONE.
     */
    private fun sendVisible(): Boolean {
        return if (inputMode == InputMode.KEYBOARD) {
            if (isKeyboardShow) true else binding.editText.text.isNotEmpty()
        } else false
    }

    /**
     * True only when a listener exists and refuses sending; without a listener presses are never
     * intercepted.
     */
    private fun interceptStreamTouch(): Boolean {
        return listener != null && listener?.messageSendEnable() == false
    }

    /**
     * The three lambdas handle press, move and release; an intercepted touch is consumed without
     * recording.
     */
    private fun voiceTouchListener(isSupportClick: Boolean = false) = CustomVoiceTouchListener(
        isSupportClick,
        { _, _ ->
            if (interceptStreamTouch()) return@CustomVoiceTouchListener true
            setVoiceBarShow(true)
            startRecordVoice()
            // Removing first keeps only one pending timeout per press.
            binding.voiceBar.removeCallbacks(voiceTimeoutRunnable)
            binding.voiceBar.postDelayed(voiceTimeoutRunnable, MAX_ASR_DURATION)
            true
        },
        { view, event ->
            if (interceptStreamTouch()) return@CustomVoiceTouchListener true
            // A 40 px margin counts as inside: with height 100, y of 130 is inside and 150 is
            // outside.
            if (event.y in -40f..(view.height + 40f)) {
                binding.voiceBar.pressedInside(this.isImmersive, DarkThemeManager.isDarkMode())
            } else {
                binding.voiceBar.pressedOutside(this.isImmersive, DarkThemeManager.isDarkMode())
            }
            true
        },
        { view, e, upTime ->
            if (interceptStreamTouch()) return@CustomVoiceTouchListener true
            // Without permission the bar is hidden; the cancel flag is only reset when permission
            // exists.
            if (PermissionHelper.hasRecordAudioPermission()) {
                mCancelCurrentVoiceAst = false
            } else {
                setVoiceBarShow(false)
            }
            // Releasing outside the margin discards the result that arrives later.
            if (e.y !in -40f..(view.height + 40f)) {
                mCancelCurrentVoiceAst = true
            }
            // Less than 1000 ms after upTime counts as too short: the result is discarded and a
            // toast is shown.
            if (System.currentTimeMillis() - upTime < 1000) {
                this.mCancelCurrentVoiceAst = true
                setVoiceBarShow(false)
                showToast(R.string.conversation_input_voice_too_short)
            }
            // ASR is stopped in every branch; a discarded result is dropped when onCompleted
            // arrives.
            this.stopInputVoice()
            setVoiceBarShow(false)
            true
        }
    )

    private fun voicePressedTimeOut() {
        this.stopInputVoice()
        this.setVoiceBarShow(false)
    }

    private fun startRecordVoice() {
        if (PermissionHelper.hasRecordAudioPermission()) {
            IntentActionHelper.stopSpeech(context)
            // Stops ongoing speech and reports to the player service before the microphone is
            // taken.
            ARouter.getInstance().navigation(IPlayerService::class.java).otherMediaPlayed(true)
            startAsr()
        } else {
            // Asks for permission and hides the bar; the press records nothing.
            PermissionHelper.requestRecordAudioPermission(context, null)
            setVoiceBarShow(false)
        }
    }

    private fun updateBtnPressToSpeakColor() {
        val available = listener?.messageSendEnable() == true
        binding.btnPressToSpeak.setTextColor(
            if (available) {
                ContextCompat.getColor(context, if (isImmersive) R.color.white else R.color.text_theme)
            } else {
                ContextCompat.getColor(context, if (isImmersive) R.color.tyinput_text_hint_color else R.color.theme_color_30)
            }
        )
    }

    private fun startAsr() {
        // If the manager is not ready, the SDK is initialised and this press ends without
        // recording; nothing retries it.
        if (push2talkManager.ensureReady()) {
            push2talkManager.startAsr()
        } else {
            onAsrSDKNotInit {
                AsrInitializer.init()
            }
        }
    }

    private fun onAsrSDKNotInit(initRun: (() -> Unit)) {
        initRun()
        showToast(R.string.main_input_voice_init)
        // Hides the bar on the main thread, since the bar was shown by the press.
        MainLooper.runOnUiThread {
            setVoiceBarShow(false)
        }
    }

    /** ASR 开始录音成功回调 */
    internal fun onStartAsrSuccess() {
        // The wave starts through post so it runs on the view's UI thread; vibration and the start
        // event follow at once.
        post {
            binding.voiceBar.startWave()
        }
        VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
        EventBus.getDefault().post(MessageEvent("event_invoice_input_start", ""))
    }

    /**
     * Invoked from the ASR completion callback with the full recognised text.
     */
    private fun onAsrCompleted(
        content: String,
        asrTaskId: String? = null,
        asrRequestId: String? = null
    ) {
        // Runs on the main thread before touching views and the cancel flag.
        MainLooper.runOnUiThread {
            // A cancelled recording is dropped and the flag reset, so the next recording starts
            // clean.
            if (mCancelCurrentVoiceAst) {
                mCancelCurrentVoiceAst = false
                setVoiceBarShow(false)
                return@runOnUiThread
            }
            if (content.isEmpty()) {
                setVoiceBarShow(false)
                showToast(R.string.main_input_error_empty)
                return@runOnUiThread
            }
            // The voice bar was already hidden on release or timeout, so only the text is
            // forwarded.
            listener?.onInputContent(content, InputMode.VOICE)
        }
    }

    private fun stopInputVoice() {
        // Exceptions are printed and swallowed so release handling still hides the voice bar
        // afterwards.
        try {
            push2talkManager.stopAsr()
            EventBus.getDefault().post(MessageEvent("event_invoice_input_end", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows a warning snackbar, dark-styled in immersive or dark mode.
     */
    private fun showToast(@StringRes strRes: Int) {
        KAliyunUI.showSnackBar(
            context,
            context.getString(strRes),
            KAliyunUI.ToastType.WARNING,
            isImmersive || DarkThemeManager.isDarkMode()
        )
    }

    companion object {
        private const val TAG = "TYInputRetouchView"
        /**
         * Upper bound on characters in the edit text, enforced by inputTextWatcher.
         */
        private const val MAX_INPUT_COUNT = 50000
        /**
         * Longest recording in milliseconds, 60 seconds, before voiceTimeoutRunnable stops ASR.
         */
        private const val MAX_ASR_DURATION = 60000L
    }
}
