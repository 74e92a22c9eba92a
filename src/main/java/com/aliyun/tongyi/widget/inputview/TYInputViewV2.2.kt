/*
 * Drives a chat input bar as a FrameLayout implementing ITYInputViewAction. It fills and hints the
 * edit text, switches between keyboard and voice input, opens tool bar plugins and prompt tips,
 * and forwards sent content and clicks to an InputListener. setConfig stores a TYInputConfig in
 * the view model, then applies placeholder, draft, fast functions, bottom panel, top tool bar,
 * theme and view in that order. Attaching to a window registers with EventBus and the push-to-talk
 * manager, and detaching unregisters both. The flags isKeyboardShow, inputMode and isBlock decide
 * whether keyboard and fill actions run.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.activity.PhotoFoodActivity
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.realtimerecording.mainpage.RecordingActivityDataManager
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.utils.isParseSuccess
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper
import org.greenrobot.eventbus.EventBus

/**
 * Ty的 inpuView
 * ITYInputViewAction 的具体实现者，抽象输入框的能力action
 */
class TYInputViewV2 : FrameLayout, ITYInputViewAction {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    companion object {
        private const val TAG = "TYInputViewV2"
    }

    private lateinit var binding: InputViewNewTyBinding
    /**
     * Holds the current input config; setPlaceHolder falls back to its placeholder when the
     * placeholder manager has no label.
     */
    private val viewModel = com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel()

    private var isVoiceBarShow = false
    private var isRecording = false
    private var isKeyboardShow = false
    //  当前是否使能【语音输入/普通输入】
    private var inputMode = InputMode.KEYBOARD
    /**
     * Defaults to true; initAttrs overwrites it from styleable index 0 when attributes are given.
     */
    private var autoShowStopAnswer = true
    /**
     * While true, fastFill shows a toast and leaves the text unchanged.
     */
    private var isBlock = false
    private var mediaUsController: TYMediaUsController? = null

    enum class InputMode(val value: Int) {
        VOICE(1),
        KEYBOARD(2);
    }

    /**
     * 键盘展示后，延迟展开面板 延时参数
     */
    fun getDelayWhenExpand(): Long = if (isKeyboardShow) 300L else 0L

    /**
     * Resets the expanded flag and restores the more button's accessibility label to the collapsed
     * text.
     */
    fun closeBottomPanelExpand() {
        isBottomPanelExpand = false
        binding.btnMore.contentDescription = context.getString(R.string.new_main_input_more)
    }

    /**
     * Showing makes the main tool bar INVISIBLE, which keeps its space, while hiding makes the
     * voice bar GONE. The background, top tool bar and divider are rechecked after every change in
     * either direction.
     */
    private fun setVoiceBarShow(show: Boolean) {
        this.isVoiceBarShow = show
        if (show) {
            binding.voiceBar.visibility = View.VISIBLE
            binding.voiceBar.pressedInside(isImmersive(), DarkThemeManager.isDarkMode())
            binding.mainToolBar.visibility = View.INVISIBLE
        } else {
            binding.voiceBar.stopWave()
            binding.voiceBar.visibility = View.GONE
            // Drops the pending recording timeout so it can't run after hiding.
            voiceTimeoutRunnable?.let { binding.voiceBar.removeCallbacks(it) }
            binding.mainToolBar.visibility = View.VISIBLE
        }
        updateContainerBackground()
        checkTopToolBarVisible()
        checkContainerDividerVisible()
    }

    /**
     * Every forwarding call uses a safe call, so with no listener set they do nothing.
     */
    private var listener: InputListener? = null
    private var agentId: String = ""

    private val placeholderManager = InputPlaceholderManager()
    /**
     * When set, the next successful tryCloseScenePlugin reports buwangTraceToolBar(false) and
     * clears it, so that report happens once per value.
     */
    private var openToolByNuTraceId: String? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Paired with unregister in onDetachedFromWindow; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
        setRecording(RecordingActivityDataManager.isRecording())

        // 初始化push2talk接口
        val push2talkManager = getPush2talkManager()
        // Init and ASR callback registration happen only when the context resolves to a
        // FragmentActivity. The session id lambda reads the listener each time it is invoked, not
        // at attach time.
        context.tryAsFragmentActivity()?.let { activity ->
            push2talkManager.init(activity) {
                listener?.getCurrentSessionId()
            }
            push2talkManager.registerAsrCallback(getAsrKitCallback())
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this);

        getPush2talkManager().unRegisterAsrCallback()
    }

    /**
     * Replaces the text and puts the cursor at the end. The view switches to text mode only for
     * non-blank content, so a message of "  " fills the field but stays in the current mode.
     */
    override fun fastFill(msg: String) {
        if (isBlock) {
            showToast(R.string.chat_another_point)
            return
        }
        binding.editText.setText(msg)
        binding.editText.setSelection(binding.editText.text.length)
        if (getEditTextContent().isNotBlank()) {
            switchTextMode()
        }
    }

    // 快速回填查询词，如果输入框为空
    override fun fastFillIfEmpty(msg: String) {
        // isNullOrEmpty treats text of only spaces as filled, so such text is not replaced.
        if (binding.editText.text.isNullOrEmpty()) {
            fastFill(msg)
        }
    }

    /**
     * The label text falls back to the config placeholder, then to the default main chat hint.
     * When the result equals that default, the edit text shows the shorter
     * conversation_input_hint, while tvHint keeps the full text.
     */
    override fun setPlaceHolder(placeholder: TYChatInputPlaceholder) {
        placeholderManager.updatePlaceholder(placeholder)
        val text = placeholderManager.getCurrentLabelText()
            .ifNullOrEmpty {
                viewModel.getInputConfig()?.placeholder.ifNullOrEmpty {
                    context.getString(R.string.conversation_input_hint_main_chat)
                }
            }
        binding.editText.hint = if (text == ContextUtil.getString(R.string.conversation_input_hint_main_chat)) {
            ContextUtil.getString(R.string.conversation_input_hint)
        } else {
            text
        }
        binding.tvHint.text = text
        val voiceText = placeholderManager.getCurrentVoiceText()
            .ifNullOrEmpty {
                context.getString(R.string.conversation_input_voice_main_chat)
            }
        binding.btnPressToSpeak.text = voiceText
    }

    override fun openScenePlugin(button: InputFunButton) {
        // Closing first means opening a plugin replaces the current one instead of stacking on it.
        closeScenePlugin()
        showToolBarPlugin(button)
    }

    override fun tryCloseScenePlugin(closeKeyBoard: Boolean) {
        // With a null listener the comparison is null == false, so nothing closes; only an
        // explicit false lets it close.
        if (listener?.interceptCloseButtonClick() == false) {
            closeScenePlugin(closeKeyBoard)

            if (openToolByNuTraceId != null) {
                buwangTraceToolBar(false)
                openToolByNuTraceId = null
            }
        }
    }

    override fun sendInputContent(
        content: String,
        action: String?,
        formParam: String?,
        bizExtInfo: JSONObject?
    ) {
        listener?.inputContent(content, action, formParam, bizExtInfo)
    }

    override fun onFunctionClick(clickWhere: String, item: String, targetView: View?) {
        listener?.onItemViewClick(clickWhere, item, targetView)
    }

    override fun updateSendButtonAndSpeakerColor() {
        checkSendButtonEnable()
        updateBtnPressToSpeakColor()
    }

    override fun handlePluginContainerScroll(
        delay: Long,
        direction: Int,
        afterScroll: (() -> Unit)?
    ) {
        // Negative delays are clamped to 0. An exception from the scroll or the callback is caught
        // and logged, and afterScroll is skipped if fullScroll throws.
        binding.pluginScrollView.postDelayed({
            try {
                binding.pluginScrollView.fullScroll(direction)
                afterScroll?.invoke()
            } catch (e: Exception) {
                e.printStackTrace()
                TLogger.debug(TAG, "handlePluginContainerScroll error: $Unit")
            }
        }, if (delay < 0) 0 else delay)
    }

    override fun getKeyboardShow(): Boolean = isKeyboardShow
    override fun tryTriggerKeyboardShow() {
        if (inputMode == InputMode.KEYBOARD) {
            triggerKeyboardShow()
        }
    }

    override fun tryTriggerKeyboardHide() {
        // Hides only in keyboard mode and only when the keyboard is currently reported shown.
        if (inputMode == InputMode.KEYBOARD && isKeyboardShow) {
            triggerKeyboardHide()
        }
    }

    override fun getInputViewFileUsController(): TYFileUsController? {
        return getFileUsController()
    }

    private fun initAttrs(attrs: AttributeSet?) {
        attrs?.let {
            // The typed array must be recycled after reading; index 0 defaults to true when
            // absent.
            context.obtainStyledAttributes(it, R.styleable.tyInputView).apply {
                autoShowStopAnswer = getBoolean(
                    0,
                    true
                )
                recycle()
            }
        }
    }

    fun setConfig(config: TYInputConfig) {
        viewModel.setInputConfig(config)
        this.agentId = config.agentId
        // An empty placeholder or draft leaves the current hint or text unchanged.
        config.placeholder.let {
            if (it.isNotEmpty()) {
                setPlaceHolder(TYChatInputPlaceholder.build(it))
            }
        }
        config.draftText.let {
            if (it.isNotEmpty()) {
                tryFillDraft(it)
            }
        }
        initFastFunction(config)
        initBottomPanel(config.funcList)
        initTopToolBar()
        initTheme()
        invalidate()
        initView(config)

    }

    fun getPromptTip(promptType: TYInputPromptTypeEnum, url: String) {
        // The first callback runs when data is set; the second handles an item click and then
        // reports it with its position.
        binding.promptTipContainer.getDataByPromptType(promptType, url, {
            onPromptSetDataCallback(promptType)
        }, { promptItem, pos ->
            handlePromptClick(promptItem)
            handlePromptSpmClick(promptType, promptItem, pos)
        })
    }

    private fun handlePromptClick(data: ChatPromptItem) {
        // A known command launches a local flow; any other command sends the item's query as
        // input.
        when(data.command) {
            "jiedatimu" -> {
                // Uses only the first real file's URL; with no controller or no files nothing is
                // launched.
                getMediaUsController()?.getRealFiles(getScene())?.firstOrNull()?.url?.let {
                    InputViewUIHelper.handleCommandAnswerQuestionLaunch(it)
                }
            }

            "shiwureliangfenxi" -> {
                // Takes the first three files before filtering, so with five files where the
                // second failed to parse, two URLs remain, not three.
                val list = getMediaUsController()?.getRealFiles(getScene())
                    ?.take(3)
                    ?.filter { it.isParseSuccess() }
                    ?.map { it.url }
                list?.let {
                    // An empty list, for example when none of the first three parsed, starts no
                    // activity.
                    if (it.isNotEmpty()) {
                        val intent = Intent(context, PhotoFoodActivity::class.java)
                        intent.putStringArrayListExtra("key_remote_urls", ArrayList(list))
                        context.startActivity(intent)
                    }
                }
            }
            else -> {
                listener?.inputContent(data.query)
            }
        }
    }

}
