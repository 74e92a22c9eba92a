package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.ChatPush2TalkManager
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.floating.FloatTask
import com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsConfig
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil

/**
 * Input bar view. Nearly every method and accessor first asks InstrumentAPI.support with
 * surgeonFlag and a fixed id. When that returns true, the surgeon dispatch runs instead of the
 * body, and its result is returned.
 */
class TYInputViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ITYInputViewAction {
    companion object {
        private var surgeonFlag: ISurgeon? = null
        const val MAX_ASR_DURATION = 60000L
        const val MAX_INPUT_COUNT = 50000
        const val TAG = "TYInputViewV2"
    }

    private val viewModel = TYInputFieldViewModel()
    private val placeholderManager = InputPlaceholderManager()

    private val binding =
        InputViewNewTyBinding.inflate(LayoutInflater.from(context), this, true)

    private var btnFastFunction: ImageView? = null
    private var btnToggleVoice: ImageView? = null

    private var btnMoreFunction: ImageView? = null
    private var topToolBar: TYInputFieldTopToolBar? = null

    private var inputTextWatcher: TextWatcher? = null

    private var fileUsController: TYFileUsController? = null

    /**
     * Built on the first request. After resetFileUsController, the next call builds a fresh
     * instance.
     */
    fun getFileUsController(): TYFileUsController? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1917673545")) {
            return (surgeon!!.`surgeon$dispatch`("-1917673545", arrayOf<Any>(this)) as TYFileUsController?)
        }
        if (fileUsController == null) {
            buildFileUsController()
        }
        return fileUsController
    }

    private fun buildFileUsController() {
        val surgeon = surgeonFlag
        val support = InstrumentAPI.support(surgeon, "1933600732")
        if (support) {
            surgeon!!.`surgeon$dispatch`("1933600732", arrayOf<Any>(this))
        } else {
            fileUsController = TYFileUsController.buildInstance(context)
                .buildContainerView(this.binding.fileUnderstandContainer)
                .buildListener(object : TYFileUsController.FileUsListener {
                    private var surgeonFlag: ISurgeon? = null

                    override fun isHostMainChat(): Boolean {
                        val surgeon = surgeonFlag
                        val support = InstrumentAPI.support(surgeon, "440891198")
                        if (support) {
                            return (surgeon!!.`surgeon$dispatch`(
                                "440891198",
                                arrayOf<Any>(this)
                            ) as Boolean)
                        }
                        // The file listener reads the outer listener on each call, not at build
                        // time. With no listener set, this returns false.
                        return listener?.isCurrentMainChat() == true
                    }
                })
        }
    }

    /**
     * Only the reference is dropped; the next getFileUsController call rebuilds it.
     */
    fun resetFileUsController() {
        val surgeon = surgeonFlag
        val support = InstrumentAPI.support(surgeon, "-211305637")
        if (support) {
            surgeon!!.`surgeon$dispatch`("-211305637", arrayOf<Any>(this))
        } else {
            fileUsController = null
        }
    }

    private var mediaUsController: TYMediaUsController? = null

    fun getMediaUsController(): TYMediaUsController? {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-455394679")) {
            return (surgeon!!.`surgeon$dispatch`("-455394679", arrayOf<Any>(this)) as TYMediaUsController?)
        }
        if (mediaUsController == null) {
            buildMediaUsController()
        }
        return mediaUsController
    }

    private fun buildMediaUsController() {
        val surgeon = surgeonFlag
        val support = InstrumentAPI.support(surgeon, "177107674")
        if (support) {
            surgeon!!.`surgeon$dispatch`("177107674", arrayOf<Any>(this))
        } else {
            mediaUsController =
                TYMediaUsController.buildInstance(context)
                    .buildConfig(TYMediaUsConfig().apply {
                        // Limits are fixed when the controller is built: 10 images in the main
                        // chat, 1 otherwise, and always 1 video. If the chat type changes later,
                        // the controller has to be reset and rebuilt to pick up new limits.
                        this.imageMaxSize = if (listener?.isCurrentMainChat() == true) 10 else 1
                        this.videoMaxSize = 1
                    })
                    .buildContainerView(getMediaContainerView(listener?.isCurrentMainChat() == true))
                    .buildListener(listener?.getMediaListener())
        }
    }

    /**
     * Only the reference is dropped; the next getMediaUsController call rebuilds it with the
     * current listener.
     */
    fun resetMediaUsController() {
        val surgeon = surgeonFlag
        val support = InstrumentAPI.support(surgeon, "-1890480325")
        if (support) {
            surgeon!!.`surgeon$dispatch`("-1890480325", arrayOf<Any>(this))
        } else {
            mediaUsController = null
        }
    }

    // 媒体解析容器，主会话与非主会话使用同一容器
    private fun getMediaContainerView(isMainChat: Boolean): ViewGroup {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "90448873")) {
            return (surgeon!!.`surgeon$dispatch`("90448873", arrayOf<Any>(this, isMainChat)) as ViewGroup)
        }
        return binding.innerMediaUnderstandContainer
    }

    // 输入行数
    private var inputLineCount = 0
    // 是否停止作答
    private var isStopShow = false
    // 是否阻塞
    private var isBlock = false
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "1957204021")
            if (support) {
                surgeon!!.`surgeon$dispatch`("1957204021", arrayOf<Any>(this, value))
            } else {
                field = value
                // Any change to the block state recomputes whether send is enabled.
                checkSendButtonEnable()
            }
        }

    // 是否在作答
    private var isAnswering = false
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "2025235212")
            if (support) {
                surgeon!!.`surgeon$dispatch`("2025235212", arrayOf<Any>(this, value))
            } else {
                field = value
                // Any change to the answering state recomputes whether send is enabled.
                checkSendButtonEnable()
            }
        }

    // 软键盘是否弹起
    var isKeyboardShow = false
        get() {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "-620241056")
            if (support) {
                return (surgeon!!.`surgeon$dispatch`("-620241056", arrayOf<Any>(this)) as Boolean)
            }
            return field
        }
        private set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "1757738810")
            if (support) {
                surgeon!!.`surgeon$dispatch`("1757738810", arrayOf<Any>(this, value))
            } else {
                field = value
                // Showing the keyboard folds the bottom panel. Hiding it clears edit-text focus.
                // Both branches then rerun every visibility check that depends on keyboard state.
                if (field) {
                    // The field is already set at this point, so the fold below passes
                    // isKeyboardShow = true to foldPanel. Folding also notifies the listener and
                    // rechecks the fast-function button and AI water.
                    isBottomPanelExpand = false
                    binding.btnMore.contentDescription =
                        context.getString(R.string.new_main_input_more)
                } else {
                    binding.editText.clearFocus()
                }
                checkRecommendCapsuleVisible()
                checkTopToolBarVisible()
                checkContainerDividerVisible()
                checkEditTextAndHintVisible()
                checkDeepThinkSwitchVisible()
                checkDeepResearchSwitchVisible()
                checkOnlineSearchSwitchVisible()
                checkBtnFastFunctionVisible()
                checkSendButtonEnable()
                checkAIWaterVisibility()
            }
        }

    // 底部面板的展开状态
    private var isBottomPanelExpand = false
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "1476934075")
            if (support) {
                surgeon!!.`surgeon$dispatch`("1476934075", arrayOf<Any>(this, value))
            } else {
                field = value
                btnMoreFunction?.isActivated = value
                if (value) {
                    // If the parent is not a ViewGroup, null is passed to the panel.
                    binding.bottomPanel.expandPanel(parent as? ViewGroup, this.isKeyboardShow)
                } else {
                    binding.bottomPanel.foldPanel(parent as? ViewGroup, this.isKeyboardShow)
                }
                // The listener is told after the panel has expanded or folded, and onViewChange
                // fires last.
                this.listener?.actionWhenBottomPanelExpand(value)
                checkBtnFastFunctionVisible()
                checkAIWaterVisibility()
                this.listener?.onViewChange("panelChange")
            }
        }

    // 是否开启在线搜索
    private var isOnlineSearch: Boolean = false

    // 是否开启深度思考
    private var isDeepThinkOpen = false

    // 当前消息是否按深度思考发送
    fun isDeepThinkMsg(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-914528951")) {
            return (surgeon!!.`surgeon$dispatch`("-914528951", arrayOf<Any>(this)) as Boolean)
        }
        // A message counts as deep-think only when the toolbar supports it, the switch is open,
        // and the scene is NONE or a scene that supports deep think.
        if (!isSupportDeepThink()) {
            return false
        }
        if (!isDeepThinkOpen) {
            return false
        }
        // The NONE scene counts as allowing deep think.
        return viewModel.getStateModel().sceneEnum == InputViewNavBarEnum.NONE
                || InputViewNavBarEnum.isDeepThinkSupportScene(getScene())
    }

    private fun isSupportDeepThink(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "202051629")) {
            return (surgeon!!.`surgeon$dispatch`("202051629", arrayOf<Any>(this)) as Boolean)
        }
        return binding.topToolBar.isSupportDeepThink()
    }

    private fun isImmersive(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "879352019")) {
            return (surgeon!!.`surgeon$dispatch`("879352019", arrayOf<Any>(this)) as Boolean)
        }
        return viewModel.getInputConfig()?.isImmersive == true
    }

    // 是否开启深度研究
    private var isDeepResearchOpen: Boolean = false
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "1165255495")
            if (support) {
                surgeon!!.`surgeon$dispatch`("1165255495", arrayOf<Any>(this, value))
            } else {
                field = value
                // While deep research is open, the more, fast-function and upload buttons are
                // dimmed to 0.3 alpha. Only their alpha changes here.
                val alpha = if (value) 0.3f else 1f
                btnMoreFunction?.alpha = alpha
                btnFastFunction?.alpha = alpha
                binding.btnSceneUpload.alpha = alpha
            }
        }

    // 是否对话框消息为接收
    var isReceiver = true
        get() {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "-385188203")
            if (support) {
                return (surgeon!!.`surgeon$dispatch`("-385188203", arrayOf<Any>(this)) as Boolean)
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "787525541")
            if (support) {
                surgeon!!.`surgeon$dispatch`("787525541", arrayOf<Any>(this, value))
            } else {
                field = value
            }
        }

    // 背景是否展开
    private var isBackgroundExpand: Boolean? = null

    // 语音条是否显示
    private var isVoiceBarShow = false

    // 是否正在录音
    private var isRecording = false
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "-222446823")
            if (support) {
                surgeon!!.`surgeon$dispatch`("-222446823", arrayOf<Any>(this, value))
            } else {
                // While recording, the top toolbar and the bottom panel are disabled, and they are
                // re-enabled when this goes false.
                field = value
                updateBtnPressToSpeakColor()
                binding.topToolBar.disableRecording(value)
                binding.bottomPanel.disableByRecording(value)
            }
        }

    private var listener: InputListener? = null

    fun setListener(inputListener: InputListener) {
        val surgeon = surgeonFlag
        val support = InstrumentAPI.support(surgeon, "-1924904634")
        if (support) {
            surgeon!!.`surgeon$dispatch`("-1924904634", arrayOf<Any>(this, inputListener))
        } else {
            // The listener must be assigned before both builds, because they read it. Calling this
            // again replaces both controllers with new ones built for the new listener.
            listener = inputListener
            buildMediaUsController()
            buildFileUsController()
        }
    }

    private var onlineSearchCallback: ((Boolean) -> Unit)? = null

    private var disableMsg = context.getString(R.string.conversation_building)

    private var blockMsg = context.getString(R.string.chat_another_point)

    // 当前运行的深度研究任务
    private var runningResearchTask: FloatTask.TaskDeepResearch? = null

    // 运行中的深度研究任务集合
    private val researchTaskSet = mutableSetOf<String>()

    private var openToolByNuTraceId: String? = null

    private var autoShowStopAnswer = true
    private var mGetUploadFileErrorTipsListener: GetUploadFileErrorTipsListener? = null

    interface GetUploadFileErrorTipsListener {
        fun getTips(): String
    }

    // 是否是客户端取消语音识别
    private var mCancelCurrentVoiceAst = false

    // 调用语音识别的回调接口
    interface InputVoiceListener {
        fun inputVoiceContent(
            content: String,
            action: String? = null,
            formParam: String? = null,
            asrTaskId: String? = null,
            asrRequestId: String? = null,
            bizExtInfo: JSONObject? = null
        )
    }

    private var mVoiceListener: InputVoiceListener? = null

    fun setVoiceListener(voiceListener: InputVoiceListener) {
        val surgeon = surgeonFlag
        val support = InstrumentAPI.support(surgeon, "1637183700")
        if (support) {
            surgeon!!.`surgeon$dispatch`("1637183700", arrayOf<Any>(this, voiceListener))
        } else {
            mVoiceListener = voiceListener
        }
    }

    var agentId = ""
        get() {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "437068096")
            if (support) {
                return (surgeon!!.`surgeon$dispatch`("437068096", arrayOf<Any>(this)) as String)
            }
            return field
        }
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "-952044490")
            if (support) {
                surgeon!!.`surgeon$dispatch`("-952044490", arrayOf<Any>(this, value))
            } else {
                field = value
            }
        }

    enum class InputMode(val value: Int) {
        VOICE(1), KEYBOARD(2)
    }

    private var inputMode = InputMode.KEYBOARD
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "-1514174388")
            if (support) {
                surgeon!!.`surgeon$dispatch`("-1514174388", arrayOf<Any>(this, value))
            } else {
                field = value
                val mode = field
                val isVoice = mode == InputMode.VOICE
                btnToggleVoice?.isActivated = isVoice
                // Capsule, toolbar and divider are rechecked here only while the keyboard is
                // hidden. While it is shown, the isKeyboardShow setter decides them.
                if (!isKeyboardShow) {
                    checkRecommendCapsuleVisible()
                    checkTopToolBarVisible()
                    checkContainerDividerVisible()
                }
                if (isVoice) {
                    btnToggleVoice?.contentDescription =
                        context.getString(R.string.new_main_toggle_keyboard_input)
                    binding.btnPressToSpeak.visibility = VISIBLE

                    // Hide the keyboard
                    KeyboardUtil.hideKeyBoardAndClearFocus(binding.btnPressToSpeak)
                } else {
                    btnToggleVoice?.contentDescription =
                        context.getString(R.string.new_main_toggle_voice_input)
                    binding.btnPressToSpeak.visibility = GONE
                }
                checkEditTextAndHintVisible()
                checkDeepThinkSwitchVisible()
                checkDeepResearchSwitchVisible()
                checkOnlineSearchSwitchVisible()
                checkBtnFastFunctionVisible()
                checkSendButtonEnable()
                val inputConfig = viewModel.getInputConfig()
                // 按配置决定是否记住用户的输入方式
                if (inputConfig?.rememberUserPreference == true) {
                    TYInputViewUserPreference.saveInputMode(mode)
                }
            }
        }

    /**
     * The ChatPush2TalkManager is created on the first read of push2talkManager, not at
     * construction.
     */
    private val push2talkManagerDelegate = lazy {
        ChatPush2TalkManager()
    }

    private val push2talkManager: ChatPush2TalkManager
        get() {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "562235656")
            if (support) {
                return (surgeon!!.`surgeon$dispatch`(
                    "562235656",
                    arrayOf<Any>(this)
                ) as ChatPush2TalkManager)
            }
            return push2talkManagerDelegate.value
        }

    /**
     * This lazy has no locking, so its first access has to happen on a single thread.
     */
    private val asrKitCallbackDelegate =
        lazy(mode = LazyThreadSafetyMode.NONE) { AsrKitCallback(this@TYInputViewV2) }

// Init ------------------------------------------------------------------------------------------

    init {
        // With clipping off, child views such as the expanding panel can draw outside this view's
        // bounds.
        clipChildren = false
        clipToPadding = false
        clipToPadding = false
        clipChildren = false
        // Property initializers above, including the inflated binding, run before this block, so
        // initAttrs can use them.
        initAttrs(attrs)
    }
}
