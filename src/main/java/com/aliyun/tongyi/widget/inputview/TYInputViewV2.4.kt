package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.util.InputViewCheckHelper
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * A FrameLayout input bar that switches between keyboard and hold-to-talk voice input, toggles
 * deep think, deep research and online search, and turns a send click into a prompt, scene form
 * data and extra info passed to the InputListener; click handlers read inputMode when they fire,
 * so it must be assigned before the first click, since reading an unassigned lateinit throws.
 */
class TYInputViewV2 @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context), ITYInputViewAction {

    private lateinit var binding: InputViewNewTyBinding
    /**
     * Supplies stateModel.sceneEnum for the send action and inputConfig for the touch check while
     * answering.
     */
    private val viewModel = com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel()

    private var topToolBar: TYInputFieldTopToolBar? = null

    private var listener: InputListener? = null

    private lateinit var inputMode: InputMode

    private var inputTextWatcher: TextWatcher? = null

    /**
     * When true, checkTouchIntercept blocks voice touches unless
     * inputConfig.allowSendWhenAnswering is exactly true.
     */
    private var isAnswering = false

    /**
     * Toggled by the more-function button; its value before the toggle picks the tracker's open or
     * close label.
     */
    private var isBottomPanelExpand = false

    // ---- 键盘是否弹出 ----
    private var isKeyboardShow = false;

    /**
     * While true, checkTouchIntercept swallows every voice touch before any other check.
     */
    private var isRecording = false

    private var btnMoreFunction: ImageView? = null

    private var btnToggleVoice: ImageView? = null

    // ---- 深度思考开启 ----
    private var isDeepThinkOpen = false

    // ---- 深度研究开启 ----
    private var isDeepResearchOpen = false;

    // ---- 联网能力开启 ----
    private var isOnlineSearch = false;

    enum class InputMode(val value: Int) {
        VOICE(1),       // 语音
        KEYBOARD(2);    // 键盘
    }


    /**
     * The watcher is created only when still null, so repeated calls reuse the same instance.
     */
    private fun initView(inputConfig: TYInputConfig) {
        if (inputTextWatcher == null) {
            initTextWatcher()
        }
        binding.editText.addTextChangedListener(inputTextWatcher)
        // A null listener makes the comparison null rather than false, so without a listener the
        // mode never switches.
        btnToggleVoice?.onDebounceClick {
            if (listener?.interceptToggleVoiceClick() == false) {
                // 键盘输入模式，点击图标后切换语音输入模式
                when (inputMode) {
                    InputMode.KEYBOARD -> {
                        UTTrackerHelper.viewClickReporter(
                            context,
                            "Qwen-App-Page-Chat",
                            "clickVoiceBtn",
                            mapOf<String, String>("c1" to getAgentId())
                        )
                        switchVoiceMode()
                    }

                    // 语音输入模式，点击图标后切换键盘模式
                    InputMode.VOICE -> {
                        UTTrackerHelper.viewClickReporter(context, "Qwen-App-Page-Chat", "keyboardInput", null)
                        switchTextMode()
                    }
                }
            }
        }
        // functionBtnPreCheck returning true aborts the click before any keyboard, tracking or
        // panel change.
        btnMoreFunction?.onDebounceClick {
            //公共拦截
            if (functionBtnPreCheck()) {
                return@onDebounceClick;
            }
            if (isKeyboardShow()) {
                KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
            }
            // c1 is taken before the toggle below, so "open" means the panel is about to open.
            UTTrackerHelper.viewClickReporter(
                context, "Qwen-App-Page-Chat", "menuClk", mapOf(
                    "c1" to if (isBottomPanelExpand) "close" else "open",
                    "c2" to "first",
                    "c3" to "main_chat",
                    "eventId" to "menuClk"
                )
            )
            // The record exposure is reported only on the opening click.
            if (!isBottomPanelExpand) {
                //暴露纪录
                UTTrackerHelper.viewExposureManualReporterSpm(
                    "5176.record_icon.0.0", "record_icon", "record_icon_show"
                )
            }
            setBottomPanelExpand(!isBottomPanelExpand)
            // The flag is read again after setBottomPanelExpand, so the description follows
            // whatever state that call leaves.
            if (isBottomPanelExpand) {
                binding.btnMore.setContentDescription(context.getString(R.string.new_main_input_more_close))
            } else {
                binding.btnMore.setContentDescription(context.getString(R.string.new_main_input_more))
            }
            listener?.reportClickNeedSessionId("clkFunctionPanel")
        }
        binding.btnSceneUpload.setVisibility(GONE)
        binding.btnStopAnswer.onDebounceClick {
            listener?.stopAnswer()
        }
        binding.btnSend.isEnabled = false
        binding.btnSend.onDebounceClick {
            handleClickSendMsg()
        }
        // Like the voice toggle, the hint tap switches to text mode only when a listener exists
        // and returns false.
        binding.tvHint.onDebounceClick {
            if (listener?.interceptHintViewClick() == false) {
                // 语音输入模式，点击提示语后切换键盘模式
                switchTextMode(0);
            }
        }
        // With deep research open, closeDeepResearch runs first, so these two buttons do not leave
        // both modes on together.
        binding.btnDeepThinkSwitch.onDebounceClick {
            if (isDeepResearchOpen) {
                closeDeepResearch()
            }
            isDeepThinkOpen = !isDeepThinkOpen
            binding.btnDeepThinkSwitch.setHighlight(isDeepThinkOpen)
            binding.topToolBar.updateDeepThinkSwitch(isDeepThinkOpen)
            UTTrackerHelper.viewClickReporter(
                getPageName(), "input", "deep_think_clk", mapOf(
                    "c1" to if (isDeepThinkOpen) "open" else "close"
                )
            )
        }
        binding.btnDeepResearchSwitch.onDebounceClick {
            if (isDeepThinkOpen) {
                closeDeepThink();
            }
            // Deep research goes through setDeepResearchOpen, while deep think assigns its flag
            // directly.
            setDeepResearchOpen(!isDeepResearchOpen)
            binding.btnDeepResearchSwitch.setHighlight(isDeepResearchOpen)
            binding.topToolBar.updateDeepResearchSwitch(isDeepResearchOpen)
        }
        binding.btnOnlineSearch.onDebounceClick {
            setOnlineSearchInternal(!isOnlineSearch, true)
        }
        // With ASR disabled both touch listeners are removed, so holding the hint or speak button
        // does nothing.
        if (!inputConfig.isAsrDisabled) {
            binding.tvHint.setOnTouchListener(getVoiceTouchListener(true))
            binding.btnPressToSpeak.setOnTouchListener(getVoiceTouchListener(false))
        } else {
            binding.tvHint.setOnTouchListener(null)
            binding.btnPressToSpeak.setOnTouchListener(null)
        }
        // The saved mode is applied only when the config asks for it; otherwise inputMode has to
        // be set elsewhere.
        if (inputConfig.rememberUserPreference) {
            setInputMode(TYInputViewUserPreference.readInputMode())
        }
        binding.tvAiWaterMark.setTextColor(ContextCompat.getColor(context, if(inputConfig.isImmersive) R.color.white_20 else R.color.line_border));
    }

    /**
     * Maps the scene to a click name; scenes other than smart write and AI PPT report an empty
     * name under the same page header plus ".tool_form.0" SPM.
     */
    private fun handleSpmClickSceneUploadFile() {
        val clk = when (getScene()) {
            InputViewNavBarEnum.SMART_WRITE.code -> {
                "write_upload_clk"
            }

            InputViewNavBarEnum.AI_PPT.code -> {
                "ppt_upload_clk"
            }

            else -> {
                ""
            }
        }
        UTTrackerHelper.viewClickReporterSpm(getPageSpmCntHeader() + ".tool_form.0", getPageName(), clk, null);
    }

    /**
     * Same mapping as the file upload tracker, with album click names.
     */
    private fun handleSpmClickSceneUploadMedia() {
        val clk = when (getScene()) {
            InputViewNavBarEnum.SMART_WRITE.code -> {
                "write_album_upload_clk"
            }

            InputViewNavBarEnum.AI_PPT.code -> {
                "ppt_album_upload_clk"
            }

            else -> {
                ""
            }
        }
        UTTrackerHelper.viewClickReporterSpm(getPageSpmCntHeader() + ".tool_form.0", getPageName(), clk, null);
    }

    /**有【录音态】【回答态】【禁用状态】不拦截点击逻辑*/
    private fun handleClickSendMsg() {
        // Blocked or disabled states stop the send here, before any validation or toast.
        if(blockOrDisabled("sendBtn")){
            return;
        }
        // In voice mode the content is empty, so a send then depends on attachments or the scene
        // form.
        val content =
            if (inputMode == InputMode.KEYBOARD) getEditTextContent() else ""
        // The toast fires only when there is no text, no final-state attachment and the scene form
        // check is not true (null or false); the form check gets the edit text even in voice mode,
        // so typed text in voice mode can pass it while content stays empty.
        if (content.isEmpty() && !hasFinalStateAttachment() && InputViewCheckHelper.checkSendEnableInSceneForm(getScene(),
                getEditTextContent(),
                inputMode,
                getFileUsController()
            ) != true
        ) {
            showToast(R.string.main_input_error_empty)
            return
        }
        val tryPrompt = InputViewQueryHelper.getScenePromptAndSaveScene(context, content, getScene(), getFileUsController())
        val sceneFormAction =
            InputViewQueryHelper.getFormSceneAction(viewModel.stateModel.sceneEnum)
        val sceneFormParam = InputViewQueryHelper.getSceneFormParam(
            context,
            content,
            getFileUsController(),
            getScene()
        )
        val bizExtInfo: JSONObject? =
            InputViewQueryHelper.getSendMsgSceneExtra(getScene())?.getJSONObject("bizExtInfo");
        // deep_research is put first and bizExtInfo merged after, so a deep_research key inside
        // bizExtInfo overwrites it; research off with no bizExtInfo gives null, research on with
        // bizExtInfo {a:1} gives {deep_research:true, a:1}.
        val resultExtInfo: JSONObject = JSONObject()
        if (isDeepResearchOpen) {
            resultExtInfo.put("deep_research", true)
        }
        if (bizExtInfo != null) {
            resultExtInfo.putAll(bizExtInfo);
        }
        val extInfo: JSONObject? = if (resultExtInfo.isEmpty()) {
            null
        } else {
            resultExtInfo
        }
        // Tracking and logging happen before dispatch, so they run even when no listener is set.
        trackerSendMsg(tryPrompt)
        TLogger.debug("TYInputViewV2", "SendMsg: tryGetPrompt: $tryPrompt")
        TLogger.debug("TYInputViewV2", "SendMsg: sceneAction: $sceneFormAction")
        TLogger.debug("TYInputViewV2", "SendMsg: sceneFormParam: $sceneFormParam")
        // With a null listener the message is silently dropped.
        listener?.inputContent(tryPrompt, sceneFormAction, sceneFormParam, extInfo)
    }

    private fun trackerSendMsg(prompt: String) {
        // Only the training record scene is tracked, with the full prompt as c1.
        if (getScene() == InputViewNavBarEnum.TRAINING_RECORD.code) {
            // 运动打卡场景的 tracker
            UTTrackerHelper.viewClickReporter(getPageName(), "tool_form_sports", "sports_send", mapOf("c1" to prompt))
        }
    }

    // 录音中、回答中不允许发送，或场景表单不满足发送条件时拦截语音按钮的触摸
    private fun checkTouchIntercept(view: View, event: MotionEvent): Boolean {
        // Returning true means the touch is intercepted; the checks run in order: recording,
        // answering, then scene form.
        if (isRecording) {
            return true
        }
        if (isAnswering && viewModel.inputConfig?.allowSendWhenAnswering != true) {
            // The toast is shown only on ACTION_DOWN, so one blocked gesture shows it once rather
            // than on every move event.
            if (event.action == MotionEvent.ACTION_DOWN) {
                showDisableMsgToast()
            }
            return true
        }
        // VOICE is passed explicitly because this guards the hold-to-talk touch, whatever
        // inputMode currently is.
        val sendEnable = InputViewCheckHelper.checkSendEnableInSceneForm(
            getScene(),
            getEditTextContent(),
            InputMode.VOICE,
            getFileUsController()
        )
        // A null result means the scene has no form rule, so the touch falls through to not
        // intercepted.
        if (sendEnable != null) {
            return !sendEnable
        }
        return false
    }
}
