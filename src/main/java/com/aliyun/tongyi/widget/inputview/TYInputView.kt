/*
 * Builds a chat input bar that inflates its own layout and switches between a text field and a
 * hold-to-talk voice button, with one icon that acts as voice toggle, keyboard toggle or send
 * button depending on mode and text. Callers drive it through setBlockInput, which locks every
 * part of the bar, and the setEnabledInput overloads, which keep the field editable but gate
 * sending and voice; blockOrDisabled reads the resulting flags to decide whether a send or voice
 * action may go on and which snackbar to show. A text watcher caps length at MAX_INPUT_COUNT,
 * redraws the icon and background, and reports line-count changes to the InputListener. Press,
 * move and release events on the voice button swap in the recording panel, request the audio
 * permission and post an end event on the default EventBus. isDark selects every drawable and
 * color, and initTheme must run again after it changes.
 */
package com.aliyun.tongyi.widget.inputview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.aop.compliances.BehaviorWrapper
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.player.api.IPlayerService
import com.aliyun.tongyi.uikit.permission.IPermissionRequestCallback
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.tongyi.widget.voicewave.VoiceWaveView
import com.aliyun.ut.tracker.UTTrackerHelper

import org.greenrobot.eventbus.EventBus

/**
 * 自定义输入框
 */
class TYInputView : LinearLayout {

    companion object {
        // 最大输入字数
        const val MAX_INPUT_COUNT = 50000
        const val TAG = "TYInputView"

        const val DISABLE_LEVEL_COMMON = 1

        const val DISABLE_LEVEL_WARN = 2
    }

    /**
     * Receives send, clear, stop-answer and line-count callbacks; every call site uses a safe
     * call, so without a listener these events are dropped.
     */
    private var listener: InputListener? = null

    /**
     * Warning text shown by blockOrDisabled and showDisableMsgToast while input is disabled;
     * setEnabledInput replaces it only when given a non-empty msg.
     */
    private var disableMsg = context.getString(R.string.conversation_building)

    /**
     * Warning text for the blocked state; replaced only by the two-argument setBlockInput.
     */
    private var blockMsg = context.getString(R.string.chat_another_point)

    /**
     * Set by setBlockInput; while true, setEnabledInput and setSendEnable leave the views as they
     * are, and voice presses and panel styling are ignored.
     */
    private var isBlock = false

    /**
     * Holds the inverse of the last value given to the one-argument setEnabledInput or
     * setEnabledInputFromUploadImg; the two- and three-argument overloads leave it alone.
     */
    private var isAnswering = false

    /**
     * Upward drag in pixels past which a release counts as cancelled; starts at 100 and is reset
     * to the view height plus 100 after every text change.
     */
    private var mTouchThreshold = 100

    /**
     * Upward drag during a move that switches the recording panel to its cancel look;
     * mTouchThreshold is at least 100, so the cancel look can appear before a release would really
     * cancel.
     */
    private var mVoiceThreshold = 60

    private var startX = 0f

    /**
     * Y of the last accepted press on the voice button, in the button's own coordinates; move and
     * release measure drag from it.
     */
    private var startY = 0f

    // 按住录音开始时间
    private var mCurrentPressedTime: Long = 0

    // 当前输入框行数
    private var inputLineCount = 1


    /**
     * Read from styleable index 0 in initAttrs; when true, the one-argument setEnabledInput also
     * swaps the send icon for the stop icon.
     */
    private var autoShowStopAnswer = true  // 默认自动显示

    // icon
    private val switchIconDelegate by lazy { findViewById<ImageView>(R.id.switch_icon) }

    /**
     * The lazy delegates look children up on first use, which is always after the constructor has
     * inflated input_view_ty into this view.
     */
    private fun getSwitchIcon(): ImageView {
        return switchIconDelegate
    }
    // layout
    private val inputLayoutDelegate by lazy { findViewById<LinearLayout>(R.id.input_layout) }

    private fun getInputLayout(): LinearLayout {
        return inputLayoutDelegate
    }
    //edittext
    private val inputEditDelegate by lazy { findViewById<TYEditText>(R.id.input_edit) }

    private fun getInputEdit(): TYEditText {
        return inputEditDelegate
    }
    //icon
    private val inputIconDelegate by lazy { findViewById<ImageView>(R.id.input_icon) }

    private fun getInputIcon():ImageView{
        return inputIconDelegate
    }
    //icon
    private val stopIconDelegate by lazy { findViewById<ImageView>(R.id.stop_icon) }

    private fun getStopIcon():ImageView{
        return stopIconDelegate
    }
    // 语音按钮
    private val inputInvoiceBtnDelegate by lazy { findViewById<TextView>(R.id.input_invoice_btn) }

    private fun getInputInvoiceBtn():TextView{
        return inputInvoiceBtnDelegate
    }

    private val inputViewLayoutDelegate by lazy { findViewById<LinearLayout>(R.id.input_view_layout) }

    /**
     * Text-entry row, swapped out for the recording panel while the voice button is held and shown
     * again on release or timeout.
     */
    private fun getInputViewLayout():View{
        return inputViewLayoutDelegate
    }

    private val inputVoiceLayoutDelegate by lazy { findViewById<LinearLayout>(R.id.input_voice_layout) }

    /**
     * Recording panel shown only between a press and its release or timeout.
     */
    private fun getInputVoiceLayout():View{
        return inputVoiceLayoutDelegate
    }

    private val voiceDotViewDelegate by lazy { findViewById<View>(R.id.input_voice_layout_dot) }

    /**
     * The dot, hint and panel background are recolored together by showInputVoiceView and
     * showCancelInputVoiceView.
     */
    private fun getVoiceDotView():View{
        return voiceDotViewDelegate
    }

    private val voiceHintViewDelegate by lazy { findViewById<TextView>(R.id.input_voice_layout_hint) }

    private fun getVoiceHintView():TextView{
        return voiceHintViewDelegate
    }

    private val voiceViewDelegate by lazy { findViewById<View>(R.id.input_voice_layout_view) }

    private fun getVoiceView():View{
        return voiceViewDelegate
    }

    private val voiceWaveViewDelegate by lazy { findViewById<VoiceWaveView>(R.id.voice_wave_view) }

    /**
     * Configured once in initView and stopped in stopInputVoice.
     */
    private fun getVoiceWaveView():VoiceWaveView{
        return voiceWaveViewDelegate
    }



    /**
     * 输入模式
     */
    enum class InputMode(val value: Int) {
        //默认为文本模式
        KEYBOARD(0),
        //语音模式
        VOICE(1)
    }

    // 当前输入模式
    private var inputMode = InputMode.KEYBOARD

    /**
     * True while the trimmed text is non-empty; written in afterTextChanged and read by
     * handleInputIconClick to choose between sending and switching to voice.
     */
    private var mUnderTextSendingSituation = false

    //是否显示左侧功能区
    private var showFunction = true

    private var placeHolder = context.getString(R.string.main_input_hint)

    // 是否允许语音输入ASR
    private var allowAsr = true

    // 语音输入回调
    private var mVoiceListener: InputVoiceListener? = null

    // 是否取消语音ASR识别
    private var mCancelCurrentVoiceAst = false

    private var onScrollUpListener: OnScrollUpListener? = null

    /**
     * Selects dark or light resources in every resource and color helper; change it through
     * setIsDark so the theme is applied again.
     */
    private var isDark = false

    private var showStopAnswer = false

    /**
     * Sent as the c1 field of the tracking events reported when recording starts and when the
     * input icon is clicked in keyboard mode.
     */
    private var agentId: String = ""

    fun getAgentId(): String {

        return agentId
    }

    fun setAgentId(agentId: String) {

        this.agentId = agentId
    }

    // 上传文件错误提示语回调
    interface GetUploadFileErrorTipsListener {
        // 获取提示语
        fun getTips(): String
    }

    /**
     * Overwritten on every call to the three-argument setEnabledInput, even while blocked; the
     * two-argument and upload overloads pass null and so clear it.
     */
    private var mGetUploadFileErrorTipsListener: GetUploadFileErrorTipsListener? = null

    constructor(context: Context): this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)

    /**
     * Inflation must come before initView, which resolves the lazy child views and wires their
     * listeners.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context,  attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.input_view_ty, this)
        orientation = HORIZONTAL
        initAttrs(attrs)
        initView()
    }

    /**
     * Reads the tyInputView styleable by index: index 1 sets showFunction and index 0 sets
     * autoShowStopAnswer, both defaulting to true; without attrs the field defaults stay.
     */
    private fun initAttrs(attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context.obtainStyledAttributes(attrs, R.styleable.tyInputView)
            showFunction = ta.getBoolean(1, true)
            autoShowStopAnswer = ta.getBoolean(0, true)
            ta.recycle()
        }
    }

    fun setAutoShowStopAnswer(autoShowStopAnswer: Boolean) {
        this.autoShowStopAnswer = autoShowStopAnswer
    }

    /**
     * 获取左侧按钮View
     */
    fun getSwitchView(): View {
        return getSwitchIcon()
    }

    /**
     * 设置左侧按钮切换icon
     */
    fun setSwitchViewIcon(resId: Int) {
        getSwitchIcon().setImageResource(resId)
    }

    /**
     * 获取输入框EditText
     */
    fun getEditView(): EditText {
        return getInputEdit()
    }

    /**
     *  模式切换
     */
    private fun switchModel(mode: InputMode) {
        // The icon shows the mode the user can switch to: the voice icon in keyboard mode, the
        // keyboard icon in voice mode.
        inputMode = mode
        if (mode == InputMode.KEYBOARD) {
            getInputIcon().setImageResource(inputIconVoiceResId())
        } else {
            getInputIcon().setImageResource(inputIconKeyboardResId())
        }
    }

    /**
     * 是否允许开启ASR
     */
    fun setAllowASR(isAllow: Boolean) {
        // With ASR off the icon becomes the send drawable and is disabled only if the trimmed text
        // is blank, so a filled field can still send; turning ASR on re-enables it with the voice
        // icon even when text is present, until the next edit redraws it.
        allowAsr = isAllow
        if (isAllow) {
            getInputIcon().isEnabled = true
            getInputIcon().setImageResource(inputIconVoiceResId())
        } else {
            if(getInputEdit().text.trim().isEmpty()){
                getInputIcon().isEnabled = false
            }
            getInputIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_send_btn))
        }
    }

    /**
     *  当前输入模式
     */
    fun getInputModel() = inputMode

    /**
     * With isShowTip it shows the fixed chat_another_point text, not blockMsg.
     */
    fun isBlock(isShowTip: Boolean = false) : Boolean {
        if (isShowTip && isBlock) {
            showToast(R.string.chat_another_point)
        }
        return isBlock
    }

    /**
     * Reports the view's own enabled flag, which both setEnabledInput and setBlockInput write.
     */
    fun isSendEnabled(isShowTip: Boolean = false) : Boolean {
        if (isShowTip && !isEnabled) {
            showToast(R.string.conversation_input_disable)
        }
        return isEnabled
    }

    fun isAnswering(): Boolean {
        return isAnswering
    }

    /**
     * Stores the message first so blockOrDisabled shows it while blocked.
     */
    fun setBlockInput(isBlocked : Boolean, msg : String){
        blockMsg = msg
        setBlockInput(isBlocked)
    }

    /**
     * 输入框禁止输入
     */
    fun setBlockInput(isBlocked : Boolean){
        // Locks the whole bar including the edit field; a disabled edit field is what makes
        // voicePressedDown and the panel stylers ignore input.
        isBlock = isBlocked
        isEnabled = !isBlocked
        getInputIcon().isActivated = !isBlocked
        getInputLayout().isEnabled = !isBlocked
        getSwitchIcon().isEnabled = !isBlocked
        getInputEdit().isEnabled = !isBlocked
    }

    /**
     * Always resets disableMsg to the default conversation_building text, since that string is
     * never empty.
     */
    fun setEnabledInput(isEnabled: Boolean) {
        isAnswering = !isEnabled
        setEnabledInput(isEnabled,  getContext().getString(R.string.conversation_building))
        if (autoShowStopAnswer) {
            showStopAnswer(!isEnabled)
        }

    }
    /**
     * 回答问题时不能输入。setBlockInput 屏蔽输入权限，setEnabledInput 拦截Icon 点击
     */
    fun setEnabledInput(isEnabled: Boolean, msg: String) {
        // Passes a null tips listener, which clears any upload error listener set earlier.
        setEnabledInput(isEnabled, msg,  null)

    }

    /**
     * Records isAnswering like the one-argument overload but keeps the caller's message and never
     * touches the stop icon.
     */
    fun setEnabledInputFromUploadImg(isEnabled: Boolean, msg: String) {
        isAnswering = !isEnabled
        setEnabledInput(isEnabled, msg,null)
    }

    /**
     * 设置输入是否可用，msg 非空时更新禁用提示语。setBlockInput 屏蔽输入权限，setEnabledInput 拦截Icon 点击。
     */
    fun setEnabledInput(isEnabled: Boolean, msg: String, listener: GetUploadFileErrorTipsListener?) {
        // While blocked, only the listener and message below are stored; the view states stay as
        // setBlockInput left them.
        if(!isBlock){
            this.isEnabled = isEnabled
            getInputIcon().isActivated = isEnabled
            getInputLayout().isEnabled = isEnabled
            // Switch icon and edit field stay enabled so the user can keep typing during an
            // answer; only sending and voice follow isEnabled.
            getSwitchIcon().isEnabled = true
            getInputEdit().isEnabled = true    // 输入框保持可编辑
            setSendEnable(isEnabled)
            setEnabledVoiceInput(isEnabled)
        }
        mGetUploadFileErrorTipsListener = listener

        // An empty msg keeps the previous disable text, which lets realStartRecordVoice re-enable
        // input without overwriting it.
        if (msg.isNotEmpty()) {
            disableMsg = msg
        }
    }

    // 适配发送语音状态
    private fun setEnabledVoiceInput(isEnabled: Boolean) {
        // Text color follows state and theme: white or neutral_12 when enabled, the hint color or
        // neutral_6 when disabled.
        setVoiceButtonEnabled(isEnabled)
        val colorId = if (isEnabled) {
            if (isDark) R.color.white else R.color.neutral_12
        } else {
            if (isDark) R.color.tyinput_text_hint_color else R.color.neutral_6
        }
        getInputInvoiceBtn().setTextColor(ContextCompat.getColor(context, colorId))
    }

    private fun setVoiceButtonEnabled(isEnabled: Boolean) {
        // Posted to the main looper, so the change may land after this call returns; touch
        // handlers and mode switches all go through here.
        MainLooper.runOnUiThread {
            getInputInvoiceBtn().isEnabled = isEnabled
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun initView() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
        setPadding(0, 10, 0, 0)
        getInputEdit().addTextChangedListener(object : TextWatcher {
            /**
             * 文本变化前的字符数，不超过最大输入字数
             */
            var hasInputCnt = 0;
            // Records the pre-change length, capped at MAX_INPUT_COUNT, for the overflow trim in
            // onTextChanged; null or empty counts as 0.
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val s = if (s.isNullOrEmpty()) "" else s
                hasInputCnt = if (s.length <= MAX_INPUT_COUNT) s.length else MAX_INPUT_COUNT
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The toast shows on every change that leaves the text over the limit, before any
                // trimming.
                if (getInputEdit().text.length > MAX_INPUT_COUNT) {
                    showToast(R.string.main_input_max_input_count)
                    // leftLength is how many of the count inserted characters still fit. Example:
                    // 49,990 chars with 20 pasted over nothing (before 0) gives 50,010; leftLength
                    // = 50,000 − 49,990 + 0 = 10, and the replace removes start+10 to start+20,
                    // leaving 50,000. The replace runs this watcher again, which then finds no
                    // overflow.
                    val leftLength = MAX_INPUT_COUNT - hasInputCnt + before
                    // Trims only when the inserted run is longer than the room left; otherwise the
                    // text is kept as is.
                    if (leftLength > count) return
                    getInputEdit().text.replace(leftLength + start, start + count, "")
                }
            }

            override fun afterTextChanged(inputText: Editable?) {
                // The trimmed text is taken before the lone-newline removal below; a field holding
                // only a newline is blank either way.
                val trimText = if (inputText.isNullOrBlank()) "" else inputText.trim()
                // A field whose whole content is one newline is emptied, so a stray Enter on an
                // empty field leaves nothing behind.
                if (inputText != null && inputText.length == 1 && inputText[0] == '\n') {
                    inputText.delete(0, 1)
                }
                // Empty text: idle background plus the voice icon, or a disabled send icon when
                // ASR is off. Non-empty text: active background and an enabled send icon whatever
                // allowAsr is.
                mUnderTextSendingSituation = if (trimText.isEmpty()) {
                    getInputLayout().setBackgroundResource(inputLayoutDisableBgResId())
                    if (allowAsr) {
                        getInputIcon().setImageResource(inputIconVoiceResId())
                    } else {
                        getInputIcon().isEnabled = false
                        getInputIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_send_btn))
                    }
                    false
                } else {
                    getInputIcon().isEnabled = true
                    getInputLayout().setBackgroundResource(inputLayoutEnableBgResId())
                    getInputIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_send_btn))
                    true
                }
                // clearInput fires on every change that leaves the field blank, not only on the
                // change into blank.
                if (inputText.isNullOrBlank()) {
                    listener?.clearInput()
                }

                // 行数发生变化时为 true
                val lineChange = inputLineCount != getInputEdit().lineCount
                // Reports the current line count and whether it differs from the last report, then
                // stores it for the next comparison.
                listener?.afterTextChanged(getInputEdit().lineCount, lineChange)
                inputLineCount = getInputEdit().lineCount
                // A taller bar after multi-line input therefore needs a longer upward drag before
                // a release cancels.
                mTouchThreshold = (height + 100)
            }
        })

        // Starts activated to match the enabled default; setEnabledInput, setBlockInput and
        // setSendEnable change it later.
        getInputIcon().isActivated = true
        BehaviorWrapper.setOnClickListener(getInputIcon()) {
            handleInputIconClick()
        }

        // Returns true for every event, so the button consumes all touches; the handler acts only
        // in voice mode.
        getInputInvoiceBtn().setOnTouchListener { _, event ->
            if (TYInputView@inputMode == InputMode.VOICE) {
                when(event?.action) {
                    MotionEvent.ACTION_DOWN -> {
                        TYInputView@voicePressedDown(event)
                    }
                    MotionEvent.ACTION_MOVE -> {
                        // Moving more than mVoiceThreshold above the press point shows the cancel
                        // look, and moving back restores the normal look. Example: startY 200 and
                        // y 130 give an offset of 70, above 60, so the cancel look shows.
                        val offsetY = Math.abs(event.y - startY)
                        if (event.y < startY && offsetY > mVoiceThreshold) {
                            showCancelInputVoiceView()
                        } else {
                            showInputVoiceView()
                        }
                    }
                    // A cancel is treated like a release so the recording panel is closed either
                    // way.
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> {
                        TYInputView@voicePressedUp(event)
                    }
                }
            }
            true
        }

        // Only notifies the listener; hiding the stop icon is left to showStopAnswer.
        BehaviorWrapper.setOnClickListener(getStopIcon()) {
            listener?.stopAnswer()
        }

        // 语音波形配置
        getVoiceWaveView().apply {
            setDuration(150)
            addHeader(2)
            addHeader(2)
            addHeader(2)
            addHeader(2)
            addHeader(4)
            addHeader(14)
            addBody(27)
            addBody(17)
            addBody(38)
            addBody(91)
            addBody(38)
            addBody(24)
            addBody(8)
            addBody(60)
            addBody(38)
            addBody(14)
            addBody(8)
            addFooter(4)
            addFooter(2)
            addFooter(2)
            addFooter(2)
            addFooter(2)
        }
        // Applied last, once the watcher and listeners are in place.
        initTheme()
    }

    /**
     * Changes only the look of background and icon; mUnderTextSendingSituation is untouched, so
     * the next icon click still follows the real text state.
     */
    fun showInputViewActiveUI(isActive: Boolean) {
        if(isActive) {
            getInputLayout().setBackgroundResource(inputLayoutEnableBgResId())
            getInputIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_send_btn))
        } else {
            getInputLayout().setBackgroundResource(inputLayoutDisableBgResId())
            getInputIcon().setImageResource(inputIconVoiceResId())
        }


    }

    /**
     * initTheme also resets the switch icon, input background and input icon to their idle look.
     */
    fun setIsDark(isDark: Boolean) {
        this.isDark = isDark
        initTheme()
        invalidate()
    }

    fun setPlaceHolder(placeHolder: String) {
        this.placeHolder = placeHolder
        getInputEdit().hint = placeHolder
    }

    private fun initTheme() {
        getSwitchIcon().setImageResource(switchIconAddResId())
        getInputLayout().setBackgroundResource(inputLayoutDisableBgResId())
        getInputEdit().background = inputEditBgDrawable()
        getInputEdit().setTextColor(inputEditTextColor())
        getInputEdit().setHintTextColor(inputEditTextHintColor())
        // textCursorDrawable exists only from API 29; a drawable is chosen only when none is set,
        // so later theme changes keep the first drawable and only change its tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(getInputEdit().textCursorDrawable == null) {
                val cursorResDrawable = if (isDark) R.drawable.bg_input_cursor_dark else R.drawable.bg_input_cursor
                getInputEdit().setTextCursorDrawable(cursorResDrawable)
            }

            getInputEdit().textCursorDrawable?.setTint(textCursorColor())
        }
        getInputInvoiceBtn().setTextColor(inputInvoiceTextColor())
        // Runs whatever the current text is, so a theme change on a filled field shows the voice
        // icon until the next edit redraws it.
        if (allowAsr) {
            getInputIcon().setImageResource(inputIconVoiceResId())
        } else {
            getInputIcon().isEnabled = false
            getInputIcon().setImageDrawable(ContextCompat.getDrawable(context, R.drawable.bg_send_btn))
        }
        // Leaves the recording panel in its normal, non-cancel look.
        showInputVoiceView()
    }

    private fun textCursorColor(): Int {
        return if (isDark) {
            ContextCompat.getColor(context, R.color.color_615ced)
        } else {
            ContextCompat.getColor(context, R.color.general_text_2)
        }
    }

    private fun switchIconAddResId(): Int {
        return if (isDark) R.drawable.ic_panel_add_white else R.drawable.ic_panel_add
    }

    private fun inputIconVoiceResId(): Int {
        return if (isDark) R.drawable.bg_input_icon_voice_white else R.drawable.bg_input_icon_voice
    }

    private fun inputIconKeyboardResId(): Int {
        return if (isDark) R.drawable.bg_input_icon_keyboard_white else R.drawable.bg_input_icon_keyboard
    }

    private fun inputLayoutEnableBgResId(): Int {
        return if (isDark) R.drawable.bg_input_view_enable_white_24 else R.drawable.bg_input_view_enable_24
    }

    private fun inputLayoutDisableBgResId(): Int {
        return if (isDark) R.drawable.bg_input_view_disable_white_24 else R.drawable.bg_input_view_disable_24
    }

    /**
     * The dark theme clears the edit background; the light theme paints it white.
     */
    private fun inputEditBgDrawable(): ColorDrawable? {
        return if (isDark) null else ColorDrawable(ContextCompat.getColor(context, R.color.white))
    }

    private fun inputEditTextColor(): Int {
        return if (isDark) ContextCompat.getColor(context, R.color.white) else ContextCompat.getColor(context, R.color.neutral_9)
    }

    private fun inputEditTextHintColor(): Int {
        return if (isDark) ContextCompat.getColor(context, R.color.tyinput_text_hint_color) else ContextCompat.getColor(context, R.color.input_text_hint_color)
    }

    private fun inputInvoiceTextColor(): Int {
        return if (isDark) ContextCompat.getColor(context, R.color.white) else ContextCompat.getColor(context, R.color.neutral_12)
    }

    /**
     * Returns true when the action must not go ahead. Checked in order: blocked shows blockMsg;
     * disabled shows disableMsg; enabled with a non-empty upload tip returns true and shows the
     * tip only for sendBtn. Example: enabled, tip non-empty, clickWhere editText gives true with
     * no snackbar.
     */
    fun blockOrDisabled(clickWhere: String = "editText"): Boolean {
        if (!isBlock) {
            if (isEnabled) {
                var tips = ""
                // The tips listener is asked on each call, so its text can change between calls.
                if (mGetUploadFileErrorTipsListener != null) {
                    tips = mGetUploadFileErrorTipsListener!!.getTips()
                }

                // 如果上传图片错误， 提示文案
                if (mGetUploadFileErrorTipsListener != null && tips.isNotEmpty()) {
                    if ("editText" == clickWhere) {
                        // 点击输入框时不弹出提示
                    } else if ("sendBtn" == clickWhere) {  // 如果点击发送按钮
                        // 需要弹出异常提示语
                        KAliyunUI.showSnackBar(context, tips,
                                KAliyunUI.ToastType.WARNING)
                    }
                    return true
                }
                return false
            } else {
                KAliyunUI.showSnackBar(context, disableMsg,
                        KAliyunUI.ToastType.WARNING)
                return true
            }
        } else if (isBlock) {
            KAliyunUI.showSnackBar(context, blockMsg,
                    KAliyunUI.ToastType.WARNING)
            return true
        } else {
            EventBus.getDefault().post(MessageEvent("motion_to_small", ""))
            return false
        }
    }

    fun showDisableMsgToast(){
        KAliyunUI.showSnackBar(context, disableMsg,
                KAliyunUI.ToastType.WARNING)
    }

    /**
     *  松开语音按钮
     */
    private fun voicePressedUp(event: MotionEvent) {
        // Uses the default editText argument, so an upload tip stops the release silently; when
        // stopped and the panel is open, voicePressedTimeOut still closes it.
        if (!blockOrDisabled()) {
            // With permission the button is disabled until something re-enables it; without
            // permission it stays usable for another try.
            if (PermissionHelper.hasRecordAudioPermission()) {
                TYInputView@mCancelCurrentVoiceAst = false
                TYInputView@setVoiceButtonEnabled(false)
            }  else {
                TYInputView@setVoiceButtonEnabled(true)
            }

            val offsetY = Math.abs(event.y - TYInputView@startY)
            // Releasing more than mTouchThreshold above the press point marks the recording
            // cancelled. Example: threshold 100, startY 300, release at 180 gives an offset of
            // 120, so cancelled.
            if (event.y < TYInputView@startY && offsetY > TYInputView@mTouchThreshold) {
                TYInputView@mCancelCurrentVoiceAst = true
            }
            // Any hold under one second is cancelled, re-enables the button and shows the
            // too-short warning.
            if (System.currentTimeMillis() - TYInputView@mCurrentPressedTime < 1000) {
                TYInputView@mCancelCurrentVoiceAst = true
                TYInputView@setVoiceButtonEnabled(true)
                KAliyunUI.showSnackBar(context, resources.getString(R.string.conversation_input_voice_too_short), KAliyunUI.ToastType.WARNING, isDark)
            }
            // Stops the wave, posts the end event and returns to the text row whether or not the
            // recording was cancelled.
            TYInputView@stopInputVoice()
            TYInputView@showInputVoiceView()
            TYInputView@getInputViewLayout().visibility = View.VISIBLE
            TYInputView@getInputVoiceLayout().visibility = View.GONE
        } else if (TYInputView@getInputVoiceLayout().visibility == View.VISIBLE) {
            TYInputView@voicePressedTimeOut()
        }
    }

    private fun voicePressedDown(event: MotionEvent) {
        // Ignores presses while blocked or while the edit field is disabled, which in this class
        // only setBlockInput causes.
        if(!TYInputView@isBlock && TYInputView@getInputEdit().isEnabled){
            TYInputView@startY = event.y
            TYInputView@mCurrentPressedTime = System.currentTimeMillis()
            TYInputView@getInputViewLayout().visibility = View.GONE
            TYInputView@getInputVoiceLayout().visibility = View.VISIBLE
            TYInputView@startRecordVoice()
            // Safety stop after 60 s. It only fires if the voice layout is still visible, meaning
            // the finger was never lifted. A normal release hides the layout and a later press
            // changes the press time, so a stale callback does nothing.
            val pressedTime = TYInputView@mCurrentPressedTime
            postDelayed({
                if (TYInputView@mCurrentPressedTime == pressedTime && TYInputView@getInputVoiceLayout().visibility == View.VISIBLE) {
                    TYInputView@voicePressedTimeOut()
                }
            }, 60000)
        }
    }

    // 开始录制语音
    private fun startRecordVoice() {
        // Re-enables the voice button when permission is missing, then asks for it; only the
        // granted callback goes on to realStartRecordVoice.
        if (!PermissionHelper.hasRecordAudioPermission()) {
            TYInputView@setVoiceButtonEnabled( true )
        }
        PermissionHelper.requestRecordAudioPermission(
                context, object : IPermissionRequestCallback {
            override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                realStartRecordVoice()
            }} )

        // 埋点
        UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "voiceInput", mapOf("c1" to TYInputView@agentId))
    }

    // 开始录制
    private fun realStartRecordVoice() {
        // Stops speech output and calls the player service's otherMediaPlayed(true) before showing
        // the start hint.
        context.let { IntentActionHelper.stopSpeech(it) }

        // 停止本地语音播放
        ARouter.getInstance().navigation(IPlayerService::class.java).otherMediaPlayed(true)

        showToast(R.string.main_input_voice_init)
        // Re-enables input on the main thread with an empty message, which keeps the current
        // disable text and passes back the stored tips listener.
        MainLooper.runOnUiThread {
            TYInputView@setEnabledInput(true, "", TYInputView@mGetUploadFileErrorTipsListener)
        }
    }

    // 开始录制音频的动画
    private fun startRecordVoiceAnim() {
        getVoiceWaveView().start()
    }

    /**
     * 停止录制
     */
    private fun stopInputVoice() {
        // Any exception from stopping the wave or posting the event is printed and swallowed, so
        // callers still restore the text row.
        try {
            getVoiceWaveView().stop()

            EventBus.getDefault().post(MessageEvent("event_invoice_input_end", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showInputVoiceView() {
        // Both panel stylers do nothing while blocked or while the edit field is disabled.
        if(!TYInputView@isBlock && TYInputView@getInputEdit().isEnabled){
            TYInputView@getVoiceDotView().setBackgroundResource(if (isDark) R.drawable.ic_dot_gray_dark else R.drawable.ic_dot_gray)
            TYInputView@getVoiceHintView().setTextColor(ContextCompat.getColor(TYInputView@context, if (isDark) R.color.tyinput_voice_warn_tip_color else R.color.color_878aab))
            TYInputView@getVoiceHintView().text = TYInputView@context.getString(R.string.conversation_input_voice_send_hint)
            TYInputView@getVoiceView().setBackgroundResource(if (isDark) R.drawable.bg_input_voice_dark else R.drawable.bg_input_voice)
        }
    }

    private fun showCancelInputVoiceView() {
        if(!TYInputView@isBlock && TYInputView@getInputEdit().isEnabled){
            TYInputView@getVoiceDotView().setBackgroundResource(if (isDark) R.drawable.ic_dot_red_dark else R.drawable.ic_dot_red)
            TYInputView@getVoiceHintView().setTextColor(ContextCompat.getColor(TYInputView@context, if (isDark) R.color.ai_partner_tip else R.color.text_color_warn))
            TYInputView@getVoiceHintView().text = TYInputView@context.getString(R.string.conversation_input_voice_cancel_hint)
            TYInputView@getVoiceView().setBackgroundResource(if (isDark) R.drawable.bg_input_voice_cancel_dark else R.drawable.bg_input_voice_cancel)
        }
    }

    /**
     * 语音识别超时回调函数 60s
     */
    private fun voicePressedTimeOut() {
        // Closes the panel the same way a release does, but skips the permission, short-press and
        // cancel checks.
        TYInputView@stopInputVoice()
        TYInputView@showInputVoiceView()
        TYInputView@getInputViewLayout().visibility = View.VISIBLE
        TYInputView@getInputVoiceLayout().visibility = View.GONE
    }

    //设置点击监听
    private fun handleInputIconClick() {
        // Uses sendBtn so an upload error tip is shown before the click is dropped.
        if(blockOrDisabled("sendBtn") ){
            return
        }
        // In keyboard mode the icon sends trimmed text when the field has content, or switches to
        // voice when it is empty and ASR is allowed; in voice mode it returns to the keyboard.
        if(inputMode == InputMode.KEYBOARD){
            // 埋点
            UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "clickVoiceBtn", mapOf("c1" to agentId))

            if (mUnderTextSendingSituation) {
                val inputText = if (getInputEdit().text.isNullOrBlank()) "" else getInputEdit().text.toString().trim() // 获取并处理输入文本
                if (inputText.isEmpty()) {
                    showToast(R.string.main_input_error_empty)  // 如果inputText为空，弹出Toast
                } else {
                    listener?.inputContent(inputText) // 否则，将inputText传递给inputContent函数
                }
            } else if (allowAsr) {
                switchVoiceMode()  // 激活语音输入
            }
        } else if ( inputMode == InputMode.VOICE ) {
            // 埋点
            UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "keyboardInput", null)
            switchTextMode()
        }
    }


    /**
     * Public and does not check allowAsr; it hides the field and keyboard and shows the
     * hold-to-talk button.
     */
    fun switchVoiceMode() {
        switchModel(InputMode.VOICE)
        getInputEdit().visibility = View.GONE
        getInputInvoiceBtn().visibility = View.VISIBLE
        getInputLayout().setBackgroundResource(inputLayoutDisableBgResId())
        setVoiceButtonEnabled(true)
        KeyboardUtil.hideKeyBoardAndClearFocus(getInputInvoiceBtn())
    }

    /**
     * Only swaps visibility and the icon; focus and the soft keyboard are left as they are.
     */
    fun switchTextMode() {
        switchModel(InputMode.KEYBOARD)
        getInputEdit().visibility = View.VISIBLE
        getInputInvoiceBtn().visibility = View.GONE
    }

    private fun setSendEnable(isEnabled: Boolean) {
        // No change while blocked, matching the guard in setEnabledInput.
        if(!isBlock){
            getInputIcon().isActivated = isEnabled
        }
    }

    /**
     * Shows exactly one of the input icon and the stop icon.
     */
    fun showStopAnswer(showStop: Boolean) {
        showStopAnswer = showStop
        if (showStopAnswer) {
            getInputIcon().visibility = View.GONE
            getStopIcon().visibility = View.VISIBLE
        } else {
            getInputIcon().visibility = View.VISIBLE
            getStopIcon().visibility = View.GONE
        }
    }

    /**
     * Colors only the count digits. Example: 123 gives 123/50000 with neutral_9 on positions 0 to
     * 3.
     */
    private fun showCountText(count: Int): SpannableString {
        val str = SpannableString("$count/$MAX_INPUT_COUNT")
        str.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.neutral_9)),
            0, count.toString().length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return str
    }
    /**
     * 输入回调
     */
    fun setListener(inputListener: InputListener) {
        listener = inputListener
    }

    fun setVoiceListener(voiceListener: InputVoiceListener) {
        mVoiceListener = voiceListener
    }


    /**
     * Only inputContent must be implemented; the rest default to no-ops. This class calls
     * inputContent, clearInput, stopAnswer and afterTextChanged.
     */
    interface InputListener {
        /**
         * 点击发送按钮后回调，返回信息输入内容
         */
        fun inputContent(content: String)

        /**
         * 输入内容为空时回调
         */
        fun clearInput() {}

        /**
         * 选择看点
         */
        fun showOrderView() {}

        /**
         * 选择图片
         */
        fun showPictureView() {}

        /**
         * 停止回答
         */
        fun stopAnswer() {}

        /**
         * 关键字监听 输入框高度变化
         */
        fun afterTextChanged(lineCount: Int, isChange: Boolean) {}

    }

    interface InputVoiceListener {

        /**
         * 语音数据转换的文字
         */
        fun inputVoiceContent(content: String)

    }

    /**
     * Shows the resource text as a warning snackbar styled by the current isDark flag.
     */
    fun showToast(@StringRes resId: Int){
        KAliyunUI.showSnackBar(context, context.getString(resId), KAliyunUI.ToastType.WARNING, isDark)
    }

    interface OnScrollUpListener {
        /**
         * 输入事件达到阈值
         */
        fun onReachThreshold()
    }

    fun setScrollUpListener(listener: OnScrollUpListener) {
        onScrollUpListener = listener
    }

    /**
     *  是否显示左侧按钮
     */
    fun showLeftFunction(isShow: Boolean) {
        // GONE removes the icon from layout, so the input row can take the freed space.
        getSwitchIcon().visibility = if (isShow) View.VISIBLE else View.GONE
        showFunction = isShow
    }

    /**
     * While blocked it warns instead of filling; otherwise setText runs the text watcher, so the
     * icon, length cap and listener callbacks update as they do for typed text.
     */
    fun fastFill(msg: String) {
        if(isBlock){
            showToast(R.string.chat_another_point)
        } else{
            getInputEdit().setText(msg)
        }
    }

}
