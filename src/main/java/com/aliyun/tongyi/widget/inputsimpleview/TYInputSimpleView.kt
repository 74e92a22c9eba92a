/*
 * Builds a chat input bar with two modes, typing and press-to-talk, and hands finished text to an
 * InputListener. Keyboard visibility, input mode and the stop-answer state feed a chain of check
 * methods. These recompute which of the edit box, hint, send and stop buttons are shown, while
 * onLayout keeps the container background in step. For voice, a press on the hint or the speak
 * button shows the voice bar and starts ASR through a ChatPush2TalkManager. The release stops it,
 * and the recognized text arrives in a callback that either sends it or drops it. The keyboard
 * listener and the ASR manager are registered on attach, only when the context resolves to a
 * FragmentActivity, and released on detach.
 */
package com.aliyun.tongyi.widget.inputsimpleview

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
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
import com.aliyun.tongyi.databinding.InputViewSimpleBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.keyboard.IKeyboardVisibilityListener
import com.aliyun.tongyi.kit.keyboard.KeyboardVisibilityHelper
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.player.api.IPlayerService
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.CustomVoiceTouchListener
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import kotlin.math.abs
import org.greenrobot.eventbus.EventBus

/**
 * Simple 版本的输入视图
 */
class TYInputSimpleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    companion object {
        private const val TAG = "TYInputSimpleView"
        /**
         * Upper bound on characters in the edit box; the text watcher deletes whatever typed or
         * pasted text goes past it.
         */
        private const val MAX_INPUT_COUNT = 50000
        /**
         * Longest press-to-talk session in milliseconds (60 s), after which voiceTimeoutRunnable
         * stops recording.
         */
        private const val MAX_ASR_DURATION = 60000L
    }

    /**
     * The two-argument inflate places the layout's children directly under this LinearLayout.
     */
    private val binding: InputViewSimpleBinding = InputViewSimpleBinding.inflate(LayoutInflater.from(context), this)

    /**
     * Starts in KEYBOARD, and every visibility check branches on it, so change it through
     * setInputMode, which reruns those checks.
     */
    private var inputMode = InputMode.KEYBOARD
    private var listener: InputListener? = null
    /**
     * Selects the immersive drawables, text colors and dark snackbar styling in each method that
     * reads it.
     */
    private var isImmersive: Boolean = false

    // 键盘是否显示
    private var isKeyboardShow = false

    // 语音条是否显示
    private var isVoiceBarShow = false

    // 是否丢弃本次语音识别结果
    private var mCancelCurrentVoiceAst = false

    // 背景当前是否处于展开状态，用于避免重复设置背景
    private var isBackgroundExpand: Boolean? = null

    /**
     * Queued on the voice bar for MAX_ASR_DURATION when a press starts; it acts only if the bar is
     * still visible, so a late run after the bar is gone does nothing.
     */
    private val voiceTimeoutRunnable = Runnable {
        if (binding.voiceBar.visibility == View.VISIBLE) {
            TLogger.debug(TAG, "录音时长超时，结束录音并发送")
            voicePressedTimeOut()
        } else {
            TLogger.debug(TAG, "录音时长超时，但是录音条已经隐藏")
        }
    }

    enum class InputMode(val value: Int) {
        VOICE(0x01), KEYBOARD(0x02)
    }

    /**
     * currentSessionId is passed to the push-to-talk manager through the supplier given at attach;
     * onInputContent receives both typed and recognized text, tagged with the mode.
     */
    interface InputListener {
        val currentSessionId: String?
        fun onInputContent(content: String, inputMode: InputMode)
        fun onStopAnswer()
    }

    /**
     * Ignores the keyboard height and only flips isKeyboardShow through setKeyboardShow, which
     * recomputes the visible controls.
     */
    private val keyboardListener =
        object : IKeyboardVisibilityListener {
            override fun onKeyboardShow(keyboardHeight: Int) {
                setKeyboardShow(true)
            }

            override fun onKeyboardDismiss() {
                setKeyboardShow(false)
            }
        }

    /**
     * Enforces MAX_INPUT_COUNT: beforeTextChanged stores the current length capped at the limit,
     * and onTextChanged deletes the tail of the inserted text that would not fit.
     */
    private val inputTextWatcher = object : TextWatcher {
        var hasInputCnt = 0
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            val temp: CharSequence = if (s.isNullOrEmpty()) "" else s
            hasInputCnt = if ((temp.length) <= MAX_INPUT_COUNT) temp.length else MAX_INPUT_COUNT
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            val editable = binding.editText.text
            if (editable.length > MAX_INPUT_COUNT) {
                showToast(R.string.main_input_max_input_count)
                val selectionEndIndex = start + count
                // Number of inserted characters that fit, which is the free room plus the
                // characters being replaced. Example: with 49,990 chars and 30 pasted at the end
                // (start 49,990, before 0, count 30) this gives 10, so range 50,000..50,020 is
                // deleted and 50,000 remain.
                val selectionStartIndex = MAX_INPUT_COUNT - hasInputCnt + before
                if (selectionStartIndex <= count) {
                    // This edit runs the watcher again; the length is then no longer above the
                    // limit, so the nested call changes nothing.
                    editable.replace(selectionStartIndex + start, selectionEndIndex, "")
                }
            }
        }

        // Runs after every change, including the truncation above, so the send button reflects the
        // final text.
        override fun afterTextChanged(inputText: Editable?) {
            checkSendButtonVisibleAndEnable()
        }
    }

    init {
        isFocusable = true
        orientation = VERTICAL
        clipToPadding = false
        clipChildren = false

        // Toggles between modes; going back to keyboard uses switchTextMode so the keyboard opens
        // as well.
        binding.btnToggleVoice.onDebounceClick {
            if (inputMode == InputMode.KEYBOARD) {
                setInputMode(InputMode.VOICE)
            } else if (inputMode == InputMode.VOICE) {
                switchTextMode()
            }
        }

        binding.btnSend.run {
            // Disabled until text exists; checkSendButtonVisibleAndEnable keeps it in sync from
            // then on.
            isEnabled = false
            onDebounceClick {
                onClickBtnSend()
            }
        }

        binding.tvHint.onDebounceClick {
            switchTextMode()
        }
        binding.editText.addTextChangedListener(inputTextWatcher)
        // Runs while isImmersive still holds its initial false.
        binding.btnStopAnswer.config(isImmersive)
        binding.btnStopAnswer.onDebounceClick {
            listener?.onStopAnswer()
        }
        // The hint reacts both to taps, which open the keyboard, and to press-to-talk; only its
        // listener is built with supportClick true.
        binding.tvHint.setOnTouchListener(getVoiceTouchListener(true))
        binding.btnPressToSpeak.setOnTouchListener(getVoiceTouchListener(false))
    }

    fun setListener(inputListener: InputListener) {
        this.listener = inputListener
    }

    /**
     * Called by the keyboard listener and by the trigger methods; after updating the flag it
     * reruns both checks, which depend on it.
     */
    private fun setKeyboardShow(value: Boolean) {
        isKeyboardShow = value
        if (!isKeyboardShow) {
            binding.editText.clearFocus()
        }
        checkEditTextAndHintVisible()
        checkSendButtonVisibleAndEnable()
    }

    /**
     * Voice mode shows the press-to-speak button and hides the keyboard; the two checks then hide
     * the edit box and hint and disable send.
     */
    private fun setInputMode(value: InputMode) {
        inputMode = value
        val isVoiceMode = inputMode == InputMode.VOICE
        binding.btnToggleVoice.isActivated = isVoiceMode
        if (isVoiceMode) {
            binding.btnPressToSpeak.visibility = View.VISIBLE
            KeyboardUtil.hideKeyBoardAndClearFocus(binding.btnPressToSpeak)
        } else {
            binding.btnPressToSpeak.visibility = View.GONE
        }
        checkEditTextAndHintVisible()
        checkSendButtonVisibleAndEnable()
    }

    /**
     * Showing puts the bar in its pressed-inside state and makes the toolbar INVISIBLE, so it
     * keeps its space. Hiding also stops the wave and drops any pending timeout, which is how the
     * 60 s timer ends.
     */
    private fun setVoiceBarShow(value: Boolean) {
        this.isVoiceBarShow = value
        if (isVoiceBarShow) {
            binding.voiceBar.visibility = View.VISIBLE
            binding.voiceBar.pressedInside(isImmersive, DarkThemeManager.isDarkMode())

            binding.mainToolBar.visibility = View.INVISIBLE
        } else {
            binding.voiceBar.stopWave()
            binding.voiceBar.visibility = View.GONE
            binding.voiceBar.removeCallbacks(voiceTimeoutRunnable)
            binding.mainToolBar.visibility = View.VISIBLE
        }
    }

    /**
     * Runs on every layout pass; the cache in setBackgroundExpand stops this from resetting
     * drawables each time.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateContainerBackground()
    }

    /**
     * Uses the trimmed content, so whitespace alone doesn't count.
     */
    private fun hasSendableText(): Boolean {
        return inputMode == InputMode.KEYBOARD && editTextContent.isNotEmpty()
    }

    /**
     * Expanded while the keyboard is up or sendable text remains; e.g. with the keyboard hidden
     * and "hi" typed it stays expanded.
     */
    private fun updateContainerBackground() {
        setBackgroundExpand(isKeyboardShow || hasSendableText())
    }

    /**
     * null clears the cache so the next value is applied even if unchanged, and an equal value
     * returns early. Expanded puts the background on the outer container and zeroes the toolbar
     * margins. Collapsed gives the toolbar its own background with fixed dp margins, using the
     * immersive or normal drawables.
     */
    private fun setBackgroundExpand(value: Boolean?) {
        if (value == null) {
            isBackgroundExpand = null
            return
        }

        if (isBackgroundExpand == value) {
            return
        }
        isBackgroundExpand = value

        if (isImmersive) {
            if (value) {
                binding.backgroundContainer.setBackgroundResource(R.drawable.bg_input_bar_agent_active)
                binding.mainToolBarBackground.setBackgroundResource(0)
                binding.mainToolBar.setBackgroundResource(0)
                binding.mainToolBar.updateMargin(left = 0, right = 0)
            } else {
                binding.backgroundContainer.setBackgroundResource(0)
                binding.mainToolBarBackground.setBackgroundResource(R.drawable.bg_input_bar_agent_inactive)
                binding.mainToolBar.setBackgroundResource(R.drawable.bg_input_bar_agent_inactive)
                binding.mainToolBar.updateMargin(UiKitUtils.dp2px(context, 12f), UiKitUtils.dp2px(context, 6f), UiKitUtils.dp2px(context, 12f), UiKitUtils.dp2px(context, 6f))
            }
        } else {
            if (value) {
                binding.backgroundContainer.setBackgroundResource(R.drawable.bg_translate_dialog_v2)
                binding.mainToolBarBackground.setBackgroundResource(0)
                binding.mainToolBar.setBackgroundResource(0)
                binding.mainToolBar.updateMargin(0, 0, 0, 0)
            } else {
                binding.backgroundContainer.setBackgroundResource(0)
                binding.mainToolBarBackground.setBackgroundResource(R.drawable.bg_radius_18_background_input_line_parting)
                binding.mainToolBar.setBackgroundResource(R.drawable.bg_radius_18_background_capsule)
                binding.mainToolBar.updateMargin(UiKitUtils.dp2px(context, 12f), UiKitUtils.dp2px(context, 6f), UiKitUtils.dp2px(context, 12f), UiKitUtils.dp2px(context, 6f))
            }
        }
    }

    /**
     * The session-id supplier falls back to an empty string when there is no listener or no id.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.tryAsFragmentActivity()?.let {
            KeyboardVisibilityHelper.register(it, keyboardListener)
        }
        // 初始化 AsrKit
        push2talkManager.run {
            context.tryAsFragmentActivity()?.let {
                init(it) { listener?.currentSessionId ?: "" }
                registerAsrCallback(asrKitCallback)
            }
        }
    }

    /**
     * The ASR callback is unregistered even when the context is not a FragmentActivity.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        context.tryAsFragmentActivity()?.let {
            KeyboardVisibilityHelper.unregister(it, keyboardListener)
        }
        // clear asr
        push2talkManager.unRegisterAsrCallback()
    }

    /**
     * 设置输入框提示文本
     */
    fun setPlaceHolder(text: String) {
        binding.editText.hint = text
        binding.tvHint.text = text
    }

    /**
     * 消息发送完成后的UI更新
     */
    fun afterMsgSent() {
        // Clearing the text fires the watcher, whose afterTextChanged disables send.
        binding.editText.setText("")
        KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
        if (binding.editText.visibility == View.VISIBLE) {
            binding.editText.visibility = View.GONE
            // The hint returns only in keyboard mode with the keyboard hidden; in voice mode both
            // stay hidden.
            if (inputMode == InputMode.KEYBOARD && !isKeyboardShow) {
                binding.tvHint.visibility = View.VISIBLE
            }
        }
    }

    /**
     * 显示/隐藏停止回答按钮
     */
    fun showStopAnswer(showStop: Boolean) {
        // After btnStopAnswer's state changes, the check below reads isAnswering() to choose stop
        // or send and to grey the speak text.
        if (showStop) {
            binding.btnStopAnswer.startAnswer()
        } else {
            binding.btnStopAnswer.hide()
        }
        checkSendButtonVisibleAndEnable()
    }

    /**
     * Empty for null or blank text, otherwise trimmed: "  a " gives "a".
     */
    val editTextContent: String
        get() {
            val text = binding.editText.text
            return if (text.isNullOrBlank()) "" else binding.editText.text.toString().trim()
        }

    fun setMaxLines(lines: Int) {
        binding.editText.maxLines = lines
    }

    /**
     * Moves the cursor to the end; a blank message is placed but neither switches mode nor opens
     * the keyboard.
     */
    fun fastFill(msg: String) {
        binding.editText.setText(msg)
        binding.editText.setSelection(binding.editText.text.length)
        if (editTextContent.isNotBlank()) {
            switchTextMode()
        }
    }

    /**
     * Grey while an answer is running and primary otherwise, with separate colors in immersive
     * mode.
     */
    private fun updateBtnPressToSpeakColor() {
        val isAnswering = binding.btnStopAnswer.isAnswering()
        val usePrimary = !isAnswering
        binding.btnPressToSpeak.setTextColor(
            if (usePrimary)
                ContextCompat.getColor(context, if (isImmersive) R.color.white else R.color.text_primary)
            else
                ContextCompat.getColor(context, if (isImmersive) R.color.tyinput_text_hint_color else R.color.text_disabled)
        )
    }

    private fun onClickBtnSend() {
        // The empty check and the sent content both use the trimmed text, so whitespace-only
        // input shows the empty-input message.
        val content = if (inputMode == InputMode.KEYBOARD) binding.editText.text.toString().trim() else ""
        if (content.isEmpty()) {
            showToast(R.string.main_input_error_empty)
            return
        }

        TLogger.debug(TAG, "onClickBtnSend: $content")
        listener?.onInputContent(content, inputMode)
    }

    /**
     * The mode changes at once, while the keyboard is shown only after showKeyboardDelay ms (200
     * by default) on the view's queue.
     */
    private fun switchTextMode(showKeyboardDelay: Long = 200) {
        setInputMode(InputMode.KEYBOARD)
        postDelayed({
            triggerKeyboardShow()
        }, showKeyboardDelay)
    }

    /**
     * Sets isKeyboardShow immediately rather than waiting for the keyboard listener.
     */
    private fun triggerKeyboardShow() {
        binding.editText.visibility = View.VISIBLE
        binding.editText.requestFocus()
        KeyboardUtil.showKeyboard(binding.editText)
        setKeyboardShow(true)
    }

    /**
     * Clears the flag before hiding, so the checks already treat the keyboard as hidden.
     */
    fun triggerKeyboardHide() {
        setKeyboardShow(false)
        KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
    }

    private fun checkEditTextAndHintVisible() {
        if (inputMode == InputMode.VOICE) {
            binding.editText.visibility = View.GONE
            binding.tvHint.visibility = View.GONE
        } else {
            // In keyboard mode the edit box shows when the keyboard is up or any text exists, and
            // the hint shows exactly when the edit box is gone.
            val flag = if (!isKeyboardShow) binding.editText.text.isNotEmpty() else true
            binding.editText.visibility = if (flag) View.VISIBLE else View.GONE
            binding.tvHint.visibility = if (binding.editText.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    /**
     * Checks the raw text, so whitespace-only input enables send, whereas sendVisible uses the
     * trimmed text.
     */
    private fun sendEnabled(): Boolean {
        if (inputMode == InputMode.KEYBOARD) {
            if (binding.editText.text.isEmpty()){
                return false
            }
        } else if (inputMode == InputMode.VOICE) {
            return false
        }
        return true
    }

    private fun checkSendButtonVisibleAndEnable() {
        binding.btnSend.isEnabled = sendEnabled()
        checkBtnSendAndStopVisible()
        updateBtnPressToSpeakColor()
    }

    /**
     * With the keyboard hidden, "   " leaves send hidden even though sendEnabled returns true.
     */
    private fun sendVisible(): Boolean {
        if (inputMode == InputMode.KEYBOARD) {
            if (isKeyboardShow) {
                return true
            } else if (editTextContent.isNotEmpty()) {
                return true
            }
        }
        return false
    }

    /**
     * The answering state wins: stop replaces send whatever sendVisible says.
     */
    private fun checkBtnSendAndStopVisible() {
        val flag = sendVisible()
        if (binding.btnStopAnswer.isAnswering()) {
            binding.btnSend.visibility = View.GONE
            binding.btnStopAnswer.visibility = View.VISIBLE
        } else {
            binding.btnSend.visibility = if (!flag) View.GONE else View.VISIBLE
            binding.btnStopAnswer.visibility = View.GONE
        }
    }

    /**
     * CustomVoiceTouchListener gets three callbacks. The first shows the bar, starts recording and
     * arms the timeout. The second restyles the bar from the finger's y position. The third ends
     * the session, using l as a start time in milliseconds.
     */
    private fun getVoiceTouchListener(supportClick: Boolean): View.OnTouchListener {
        return CustomVoiceTouchListener(supportClick, { view, event ->
            when {
                checkTouchIntercept(view, event) -> {
                    true
                }

                else -> {
                    setVoiceBarShow(true)
                    startRecordVoice()
                    // Clears any earlier pending timeout so only one 60 s timer is queued. Hiding
                    // the bar removes the same runnable, so the timer fires only while the press
                    // lasts.
                    binding.voiceBar.removeCallbacks(voiceTimeoutRunnable)
                    binding.voiceBar.postDelayed(voiceTimeoutRunnable, MAX_ASR_DURATION)
                    true
                }
            }
        }, { view, event ->
            when {
                checkTouchIntercept(view, event) -> {
                    true
                }

                else -> {
                    // The inside band runs from 40 px above the view to 40 px below it; for height
                    // 100, y from -40 to 140 counts as inside.
                    val n = -40f
                    val x: Float = view.height + abs(n)
                    val x1 = event.y
                    if (n <= x1 && x1 <= x) {
                        binding.voiceBar.pressedInside(isImmersive, DarkThemeManager.isDarkMode())
                    } else {
                        binding.voiceBar.pressedOutside(isImmersive, DarkThemeManager.isDarkMode())
                    }
                    true
                }
            }
        }, { view, event, l ->
            when {
                checkTouchIntercept(view, event) -> {
                    true
                }

                else -> {
                    // Granted permission resets the cancel flag for this press, and a missing
                    // permission hides the bar.
                    if (PermissionHelper.hasRecordAudioPermission()) {
                        mCancelCurrentVoiceAst = false
                    } else {
                        setVoiceBarShow(false)
                    }
                    // 根据手指抬起的位置，判断是否取消本次语音输入
                    val n = -40f
                    val x: Float = view.height + abs(n)
                    val x1 = event.y
                    // Releasing outside the band, e.g. y = 200 with height 100, marks the result
                    // to be dropped.
                    if (!(n <= x1 && x1 <= x)) {
                        mCancelCurrentVoiceAst = true
                    }
                    // Presses shorter than 1000 ms are dropped with a too-short message.
                    if (System.currentTimeMillis() - l < 1000) {
                        mCancelCurrentVoiceAst = true
                        setVoiceBarShow(false)
                        showToast(R.string.conversation_input_voice_too_short)
                    }
                    // ASR is stopped even when cancelled; the flag makes onAsrCompleted discard
                    // the text instead.
                    stopInputVoice()
                    setVoiceBarShow(false)
                    true
                }
            }
        })
    }

    /**
     * Leaves mCancelCurrentVoiceAst unchanged, so the result is sent unless it was already
     * cancelled.
     */
    private fun voicePressedTimeOut() {
        stopInputVoice()
        setVoiceBarShow(false)
    }


    /**
     * With permission it stops speech playback and marks other media as playing before ASR starts.
     * Without permission it requests it and hides the bar, so this press records nothing.
     */
    private fun startRecordVoice() {
        if (PermissionHelper.hasRecordAudioPermission()) {
            IntentActionHelper.stopSpeech(context)
            ARouter.getInstance().navigation(IPlayerService::class.java).otherMediaPlayed(true)
            startAsr()
        } else {
            PermissionHelper.requestRecordAudioPermission(context, null)
            setVoiceBarShow(false)
        }
    }

    /**
     * Created on first use, which is onAttachedToWindow.
     */
    private val push2talkManager: ChatPush2TalkManager by lazy { ChatPush2TalkManager() }
    /**
     * Only onCompleted and onStartRecorder affect the UI; the other callbacks just log or do
     * nothing.
     */
    private val asrKitCallback: IPush2TalkAsrCallback by lazy(mode = LazyThreadSafetyMode.NONE) {
        object : IPush2TalkAsrCallback {
            override fun onResultChanged(partialText: String) {
                TLogger.debug(TAG, "onResultChanged: AsrKit，partialText=${partialText}")
            }

            override fun onCompleted(param: AsrOnCompletedParam) {
                TLogger.debug(TAG, "onCompleted: AsrKit，param=${param}")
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
     * If the manager isn't ready, ASR setup is started, a message is shown and the bar hidden, so
     * the user must press again.
     */
    private fun startAsr() {
        if (push2talkManager.ensureReady()) {
            push2talkManager.startAsr()
        } else {
            onAsrSDKNotInit {
                AsrInitializer.init()
            }
        }
    }

    private fun onAsrSDKNotInit(initAction: () -> Unit) {
        initAction.invoke()
        showToast(R.string.main_input_voice_init)
        // runOnUiThread keeps this view change on the main thread.
        MainLooper.runOnUiThread { setVoiceBarShow(false) }
    }

    /**
     * Reached from onStartRecorder; the wave start is posted to the view's queue, then it vibrates
     * and posts the start event.
     */
    internal fun onStartAsrSuccess() {
        post(Runnable { binding.voiceBar.startWave() })
        VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
        EventBus.getDefault().post(MessageEvent("event_invoice_input_start", ""))
    }


    /**
     * Runs on the UI thread. A cancelled result is dropped and the flag reset for the next press,
     * and empty text hides the bar with a message. Otherwise the text goes to the listener in
     * VOICE mode.
     */
    private fun onAsrCompleted(content: String, asrTaskId: String? = null, asrRequestId: String? = null) {
        MainLooper.runOnUiThread {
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
            listener?.onInputContent(content, InputMode.VOICE)
        }
    }

    /**
     * If stopAsr throws, the end event is not posted and the exception is only printed.
     */
    private fun stopInputVoice() {
        try {
            push2talkManager.stopAsr()
            EventBus.getDefault().post(MessageEvent("event_invoice_input_end", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Shows a warning snackbar, styled dark when immersive or in dark mode.
     */
    private fun showToast(@StringRes stringId: Int) {
        val txt = context.getString(stringId)
        KAliyunUI.showSnackBar(context, txt, KAliyunUI.ToastType.WARNING, isImmersive || DarkThemeManager.isDarkMode())
    }

    // 目前不拦截任何触摸事件
    private fun checkTouchIntercept(view: View, motionEvent: MotionEvent?): Boolean {
        return false
    }

}
