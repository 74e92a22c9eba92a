/*
 * Implements a chat input bar as a FrameLayout that switches between keyboard typing and
 * press-to-speak voice input, and hosts scene plugins, file and media attachment lists, prompt
 * tips and recommendation capsules. Sends, clicks and tracking requests are handed to an
 * InputListener that the host sets. State is kept in flags such as keyboard shown, bottom panel
 * expanded, recording, answering, blocked, deep think, deep research and online search; their
 * setters call the check* methods that recompute child visibility and whether send is enabled.
 * setListener builds the media and file controllers, and setConfig stores the TYInputConfig and
 * then wires buttons, toolbars, theme and touch listeners from it. Voice goes through
 * ChatPush2TalkManager while the view is attached, results come back in onAsrCompleted, and
 * main-thread EventBus messages drive podcast creation, keyboard requests, recording state and
 * toolbar refreshes.
 */
package com.aliyun.tongyi.widget.inputview

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.biz.buwang.BuwangContext
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.asr.service.AsrOnCompletedParam
import com.aliyun.tongyi.camerax.activity.PhotoFoodActivity
import com.aliyun.tongyi.chatcard.ChatPush2TalkManager
import com.aliyun.tongyi.chatcard.bean.ChatPromptItem
import com.aliyun.tongyi.constant.AppMemeryCache
import com.aliyun.tongyi.conversation.IntentActionHelper
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.floating.FloatTask
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.hybridfeed.bean.entity.OpsRecommendedQuestions
import com.aliyun.tongyi.hybridfeed.util.HealthMsgFillinHelper
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.uikit.extension.updateMargin
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.utils.VibrationUtils
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.kit.utils.tryAsFragmentActivity
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.note.AINoteActivity
import com.aliyun.tongyi.player.api.IPlayerService
import com.aliyun.tongyi.efficiency.activity.RecentRecordsListFragment
import com.aliyun.tongyi.realtimerecording.landing.SpeedReadFragment
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.tongyi.uikit.permission.PermissionHelper
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.utils.isParseSuccess
import com.aliyun.tongyi.widget.dialog.TYGeneralCommonDialog
import com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsConfig
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptAdapter2
import com.aliyun.tongyi.widget.inputview.prompt.TYInputPromptTypeEnum
import com.aliyun.tongyi.widget.inputview.scene.builder.InputViewSceneBuilderFactory
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneActionEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.util.InputViewCheckHelper
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import com.aliyun.tongyi.widget.inputview.util.InputViewUIHelper
import com.aliyun.tongyi.widget.inputview.widget.DeepResearchGuidePopupWindow
import com.aliyun.tongyi.widget.kpswitch.util.KeyboardUtil
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracker.UTTrackerHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements ITYInputViewAction, so the scene header and the scene views built by
 * InputViewSceneBuilderFactory reach back into this bar through getInputView() to send content,
 * close the plugin, scroll the container or raise the keyboard.
 */
class TYInputViewV2 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ITYInputViewAction {
    /**
     * surgeonFlag is the ISurgeon consulted at the top of most methods. MAX_ASR_DURATION and
     * MAX_INPUT_COUNT hold the same 60,000 ms and 50,000-character values that the recording
     * timeout and the text watcher write out as literals. TAG labels the TLogger output of this
     * class.
     */
    companion object {
        private var surgeonFlag: ISurgeon? = null
        const val MAX_ASR_DURATION = 60000L
        const val MAX_INPUT_COUNT = 50000
        const val TAG = "TYInputViewV2"
    }

    /**
     * Holds the current TYInputConfig and the state model whose sceneEnum defines the open scene;
     * scene, isImmersive, the send checks and the deep switches all read from it, so a null
     * inputConfig falls back to defaults everywhere it is used.
     */
    private val viewModel = TYInputFieldViewModel()
    /**
     * Keeps the active placeholder; setPlaceHolder pushes each new placeholder through it and then
     * reads back its currentLabelText and currentVoiceText to fill the hint, the edit text hint
     * and the press-to-speak label.
     */
    private val placeholderManager = InputPlaceholderManager()

    /**
     * Inflated with attachToParent true while the property initialises, so the layout's views are
     * already children of this FrameLayout before the init block and initAttrs run.
     */
    private val binding =
        InputViewNewTyBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until initFastFunction assigns it from binding, and only when the config has at
     * least one function; the theme tint, alpha and enable code therefore go through ?. and do
     * nothing for a bar without a fast button.
     */
    private var btnFastFunction: ImageView? = null
    /**
     * Assigned only when the config does not disable ASR; with ASR disabled the voice toggle stays
     * null, so initView attaches no toggle click handler.
     */
    private var btnToggleVoice: ImageView? = null

    /**
     * Assigned only when the config lists two or more functions; checkBtnMoreFunctionVisible
     * returns early while it is null, so a single-function config never shows the more button.
     */
    private var btnMoreFunction: ImageView? = null
    /**
     * Set by initTopToolBar only when there are toolbar buttons to show, and cleared when there
     * are none; checkTopToolBarVisible returns early while it is null.
     */
    private var topToolBar: TYInputFieldTopToolBar? = null

    /**
     * Created once by initTextWatcher; initView reuses the existing instance instead of building a
     * new watcher.
     */
    private var inputTextWatcher: TextWatcher? = null

    /**
     * Built lazily by getFileUsController or directly by setListener; resetFileUsController drops
     * the reference so the next getter call builds a fresh controller.
     */
    private var fileUsController: TYFileUsController? = null

    fun getFileUsController(): TYFileUsController? {
        // Most methods open with this pattern: when InstrumentAPI.support reports that the surgeon
        // handles the given id, the call and its arguments go to surgeon$dispatch and the local
        // body is skipped, so the code below runs only when that check fails.
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1917673545")) {
            return (surgeon!!.`surgeon$dispatch`("-1917673545", arrayOf<Any>(this)) as TYFileUsController?)
        }
        // Lazy creation means isPluginContainerEmpty, the send checks and the scene code can all
        // call the getter freely; the first call builds the controller with whatever listener is
        // set at that moment.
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
            // Binds the controller to fileUnderstandContainer. Its isHostMainChat answer is
            // computed from the outer listener each time it is asked rather than captured at build
            // time.
            fileUsController = TYFileUsController.buildInstance(context)
                .buildContainerView(this.binding.fileUnderstandContainer)
                .buildListener(object : TYFileUsController.FileUsListener {
                    // This anonymous listener declares its own surgeonFlag, which shadows the
                    // companion's, so the dispatch check inside isHostMainChat reads this separate
                    // field.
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
                        // A null listener counts as not the main chat, because null == true is
                        // false.
                        return listener?.isCurrentMainChat() == true
                    }
                })
        }
    }

    /**
     * Only clears the field; nothing in the container is touched here, and the getter builds a new
     * controller on its next call.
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

    /**
     * Built lazily by getMediaUsController or by setListener; its image limit depends on the
     * listener at build time, so it has to be rebuilt when the listener changes.
     */
    private var mediaUsController: TYMediaUsController? = null

    /**
     * Returns the media controller, building it on first use with the current listener's main-chat
     * answer.
     */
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
                        // Main chat allows up to 10 images and any other host 1; video is capped
                        // at 1 either way. These limits are fixed when the controller is built,
                        // and setListener rebuilds it so they follow the new host.
                        this.imageMaxSize = if (listener?.isCurrentMainChat() == true) 10 else 1
                        this.videoMaxSize = 1
                    })
                    .buildContainerView(getMediaContainerView(listener?.isCurrentMainChat() == true))
                    .buildListener(listener?.getMediaListener())
        }
    }

    /**
     * Only clears the field; the next getMediaUsController call rebuilds the controller with the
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
        // The isMainChat argument does not change the result: both kinds of host get
        // innerMediaUnderstandContainer.
        return binding.innerMediaUnderstandContainer
    }

    // 输入行数
    private var inputLineCount = 0
    // 是否停止作答
    private var isStopShow = false
    // 是否阻塞
    private var isBlock = false
        set(value) {
            // Setter for isBlock: apart from storing the value, it recomputes the send button at
            // once, so assigning the property rather than the field keeps btnSend in step.
            // setBlockInput is the only writer in this class.
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "1957204021")
            if (support) {
                surgeon!!.`surgeon$dispatch`("1957204021", arrayOf<Any>(this, value))
            } else {
                field = value
                checkSendButtonEnable()
            }
        }

    // 是否在作答
    private var isAnswering = false
        set(value) {
            // Setter for isAnswering, written only by setEnabledInput as the opposite of its
            // argument. While it is true and allowSendWhenAnswering is off, sends, voice presses
            // and chat-type functions are refused, and the send area shows the stop button.
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "2025235212")
            if (support) {
                surgeon!!.`surgeon$dispatch`("2025235212", arrayOf<Any>(this, value))
            } else {
                field = value
                checkSendButtonEnable()
            }
        }

    // 软键盘是否弹起
    var isKeyboardShow = false
        get() {
            // Public getter; writes are private and happen only in triggerKeyboardShow,
            // triggerKeyboardHide, onKeyboardShow and onKeyboardHide, each of which runs the full
            // refresh in the setter below.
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
                // Showing the keyboard folds the bottom panel through its setter, so the two never
                // occupy the space together; hiding the keyboard drops the edit text's focus.
                if (field) {
                    isBottomPanelExpand = false
                    binding.btnMore.contentDescription =
                        context.getString(R.string.new_main_input_more)
                } else {
                    binding.editText.clearFocus()
                }
                // Every check below reads isKeyboardShow through the getter, so they must follow
                // the assignment above to see the new value; the send check comes after the
                // visibility checks that it depends on.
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
            // Setter for isBottomPanelExpand. It runs on every assignment, even when the value
            // does not change, so closeBottomPanelExpand always folds the panel and notifies the
            // listener. expandPanel and foldPanel get the parent and the current keyboard state.
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "1476934075")
            if (support) {
                surgeon!!.`surgeon$dispatch`("1476934075", arrayOf<Any>(this, value))
            } else {
                field = value
                // isActivated mirrors the panel state so the more button's state-based drawable
                // can show open or closed.
                btnMoreFunction?.isActivated = value
                if (value) {
                    binding.bottomPanel.expandPanel(parent as? ViewGroup, this.isKeyboardShow)
                } else {
                    binding.bottomPanel.foldPanel(parent as? ViewGroup, this.isKeyboardShow)
                }
                this.listener?.actionWhenBottomPanelExpand(value)
                checkBtnFastFunctionVisible()
                checkAIWaterVisibility()
                // The listener receives "panelChange" after the panel has moved and the fast
                // button and watermark have been recomputed.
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
        // Three gates, in order: the top toolbar must support deep think, the switch must be open,
        // and the scene must allow it.
        if (!isSupportDeepThink()) {
            return false
        }
        if (!isDeepThinkOpen) {
            return false
        }
        // With no scene open any deep-think message counts; inside a scene only the scenes
        // accepted by isDeepThinkSupportScene do. Example: with the switch on inside a scene not
        // on that list, the message is sent without deep think even though the switch stays
        // highlighted.
        return viewModel.stateModel.sceneEnum == InputViewNavBarEnum.NONE
                || InputViewNavBarEnum.isDeepThinkSupportScene(scene)
    }

    private fun isSupportDeepThink(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "202051629")) {
            return (surgeon!!.`surgeon$dispatch`("202051629", arrayOf<Any>(this)) as Boolean)
        }
        // Support is decided by the configured top toolbar, so a bar without a deep-think toolbar
        // item never shows the inline switch or sends deep-think messages.
        return binding.topToolBar.isSupportDeepThink()
    }

    private fun isImmersive(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "879352019")) {
            return (surgeon!!.`surgeon$dispatch`("879352019", arrayOf<Any>(this)) as Boolean)
        }
        // A null config counts as non-immersive; backgrounds, text and icon colours, snackbar
        // style and the voice bar look all branch on this.
        return viewModel.inputConfig?.isImmersive == true
    }

    // 是否开启深度研究
    private var isDeepResearchOpen: Boolean = false
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "1165255495")
            if (support) {
                surgeon!!.`surgeon$dispatch`("1165255495", arrayOf<Any>(this, value))
            } else {
                // Setter for isDeepResearchOpen. While research is on, the more, fast-function and
                // scene-upload buttons dim to 30% alpha, and functionBtnPreCheck refuses their
                // clicks with a toast. It is never true together with deep think: each path here
                // that turns one on turns the other off first.
                field = value
                val alpha = if (value) 0.3f else 1f
                btnMoreFunction?.alpha = alpha
                btnFastFunction?.alpha = alpha
                binding.btnSceneUpload.alpha = alpha
            }
        }

    // 是否对话框消息为接收
    var isReceiver = true
        get() {
            // isReceiver gates onMessageEvent: while it is false every bus event is ignored,
            // including recording state and toolbar refreshes.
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

    // 录音超时任务
    private var voiceTimeoutRunnable: Runnable? = null

    // 是否正在录音
    private var isRecording = false
        set(value) {
            val surgeon = surgeonFlag
            val support = InstrumentAPI.support(surgeon, "-222446823")
            if (support) {
                surgeon!!.`surgeon$dispatch`("-222446823", arrayOf<Any>(this, value))
            } else {
                // Setter for isRecording. Its value comes from RecordingActivityDataManager on
                // attach and from the event_recording_working bus event. While true, voice presses
                // are swallowed and the top toolbar and bottom panel are disabled.
                field = value
                updateBtnPressToSpeakColor()
                binding.topToolBar.disableRecording(value)
                binding.bottomPanel.disableByRecording(value)
            }
        }

    /**
     * Nullable host callback. Every call goes through ?., so actions before setListener are
     * dropped silently, and the intercept checks written as "== false" treat a missing listener as
     * a veto.
     */
    private var listener: InputListener? = null

    /**
     * Sets the listener and then rebuilds both controllers unconditionally, replacing any built
     * earlier, so the image limit, media listener and container follow the new host.
     */
    fun setListener(inputListener: InputListener) {
        val surgeon = surgeonFlag
        val support = InstrumentAPI.support(surgeon, "-1924904634")
        if (support) {
            surgeon!!.`surgeon$dispatch`("-1924904634", arrayOf<Any>(this, inputListener))
        } else {
            listener = inputListener
            buildMediaUsController()
            buildFileUsController()
        }
    }

    /**
     * Invoked only when the user taps the online-search button; setOnlineSearch from code updates
     * the highlight without calling it.
     */
    private var onlineSearchCallback: ((Boolean) -> Unit)? = null

    /**
     * Snackbar text for a disabled send. setEnabledInput resets it to the conversation_building
     * string, and the two upload setters replace it with the message they are given.
     */
    private var disableMsg = context.getString(R.string.conversation_building)

    /**
     * Text shown while input is blocked; setBlockInput overwrites it only when it receives a
     * non-null message.
     */
    private var blockMsg = context.getString(R.string.chat_another_point)

    // 当前运行的深度研究任务
    private var runningResearchTask: FloatTask.TaskDeepResearch? = null

    // 运行中的深度研究任务集合
    private val researchTaskSet = mutableSetOf<String>()

    /**
     * Set when showToolBarPlugin receives a non-empty nuTraceId; tryCloseScenePlugin reports the
     * toolbar closing for that id once and then clears it.
     */
    private var openToolByNuTraceId: String? = null

    /**
     * Read from index 0 of R.styleable.tyInputView with default true; it decides whether
     * setEnabledInput and afterMsgSent show the stop button.
     */
    private var autoShowStopAnswer = true
    /**
     * When this is set and returns non-empty tips, sends from the button and from voice are
     * refused with those tips. setEnabledInput and setEnabledInputFromUploadImg clear it.
     */
    private var mGetUploadFileErrorTipsListener: GetUploadFileErrorTipsListener? = null

    interface GetUploadFileErrorTipsListener {
        /**
         * An empty string means there is no upload error.
         */
        fun getTips(): String
    }

    // 是否是客户端取消语音识别
    private var mCancelCurrentVoiceAst = false

    // 调用语音识别的回调接口
    interface InputVoiceListener {
        /**
         * Receives recognized speech already turned into a scene prompt with its form action and
         * parameters; this class passes null for asrTaskId and the ASR reqId as asrRequestId.
         */
        fun inputVoiceContent(
            content: String,
            action: String? = null,
            formParam: String? = null,
            asrTaskId: String? = null,
            asrRequestId: String? = null,
            bizExtInfo: JSONObject? = null
        )
    }

    /**
     * Without a voice listener, recognized text is dropped in onAsrCompleted: nothing is sent,
     * tracked or reported.
     */
    private var mVoiceListener: InputVoiceListener? = null

    /**
     * Only stores the voice listener; it takes effect from the next onAsrCompleted.
     */
    fun setVoiceListener(voiceListener: InputVoiceListener) {
        val surgeon = surgeonFlag
        val support = InstrumentAPI.support(surgeon, "1637183700")
        if (support) {
            surgeon!!.`surgeon$dispatch`("1637183700", arrayOf<Any>(this, voiceListener))
        } else {
            mVoiceListener = voiceListener
        }
    }

    /**
     * Copied from the config in setConfig; it is passed to the top toolbar and to the voice-button
     * click report.
     */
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

    /**
     * Assigning inputMode is how the bar switches modes. The setter updates the toggle icon and
     * description, swaps the edit text for the press-to-speak button, hides the keyboard when
     * entering voice, reruns the visibility and send checks, and can save the mode as a
     * preference.
     */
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
                // The capsule, top toolbar and divider are refreshed here only while the keyboard
                // is down; with it up, they keep the state the keyboard setter gave them.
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
                val inputConfig = viewModel.inputConfig
                // 按配置决定是否记住用户的输入方式
                if (inputConfig?.rememberUserPreference == true) {
                    TYInputViewUserPreference.saveInputMode(mode)
                }
            }
        }

    /**
     * Created on first access; the getter below runs the surgeon check before touching the lazy
     * value.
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
     * Uses LazyThreadSafetyMode.NONE, so the first read must come from one thread;
     * onAttachedToWindow, which runs on the UI thread, makes that first read.
     */
    private val asrKitCallbackDelegate =
        lazy(mode = LazyThreadSafetyMode.NONE) { TYInputViewV2AsrKitCallback(this@TYInputViewV2) }

// Init ------------------------------------------------------------------------------------------

    init {
        // Turning off clipping lets children draw outside this view's bounds and padding.
        clipChildren = false
        clipToPadding = false
        clipToPadding = false
        clipChildren = false
        // Reads autoShowStopAnswer; binding is already inflated at this point because its
        // initialiser runs first.
        initAttrs(attrs)
    }

    /**
     * Returns 300 ms while the keyboard is up and 0 otherwise, giving callers a wait to use before
     * reacting to a panel expansion.
     */
    fun getDelayWhenExpand(): Long = if (isKeyboardShow) 300L else 0L


    fun closeBottomPanelExpand() {
        // Goes through the panel setter, so the panel folds and the listener is notified even if
        // the panel was already closed.
        isBottomPanelExpand = false
        binding.btnMore.contentDescription = context.getString(R.string.new_main_input_more)
    }


    /**
     * Showing the bar makes the main toolbar INVISIBLE rather than GONE, so the bar keeps its
     * height under the voice bar. Hiding stops the wave and restores the toolbar. Both paths then
     * recompute the background, top toolbar and divider.
     */
    private fun setVoiceBarShow(show: Boolean) {
        this.isVoiceBarShow = show
        if (show) {
            binding.voiceBar.visibility = View.VISIBLE
            // Starts in the pressed-inside look; onMove switches between inside and outside as the
            // finger moves.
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
     * Registers for EventBus and push-to-talk only while attached; onDetachedFromWindow undoes
     * both.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        EventBus.getDefault().register(this);
        // Picks up any recording already in progress, since the bus event for it may have fired
        // while this view was detached.
        isRecording = RecordingActivityDataManager.isRecording

        // 初始化push2talk接口
        val push2talkManager = push2talkManager
        // Push-to-talk is initialised only when the context resolves to a FragmentActivity;
        // otherwise no ASR callback is registered.
        context.tryAsFragmentActivity()?.let { activity ->
            push2talkManager.init(activity) {
                // The session id is supplied lazily, read from the listener whenever the manager
                // asks, with an empty string when it is unknown.
                listener?.getCurrentSessionId() ?: ""
            }
            push2talkManager.registerAsrCallback(getAsrKitCallback())
        }
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(this);

        // Unregisters the ASR callback on every detach, whether or not attach managed to register
        // it.
        push2talkManager.unRegisterAsrCallback()
    }


    override fun fastFill(msg: String) {
        // Blocked input refuses the fill with a toast and leaves the text untouched.
        if (isBlock) {
            showToast(R.string.chat_another_point)
            return
        }
        // Replaces all current text and moves the cursor to the end; non-blank text then forces
        // keyboard mode, whose keyboard appears after switchTextMode's 100 ms delay.
        binding.editText.setText(msg)
        binding.editText.setSelection(binding.editText.text.length)
        if (getEditTextContent().isNotBlank()) {
            switchTextMode()
        }
    }


    // 快速回填查询词，如果输入框为空
    override fun fastFillIfEmpty(msg: String) {
        // Checks the raw text rather than the trimmed content, so text made only of spaces still
        // blocks the fill.
        if (binding.editText.text.isNullOrEmpty()) {
            fastFill(msg)
        }
    }


    override fun setPlaceHolder(placeholder: TYChatInputPlaceholder) {
        // Fallback chain for the label: the placeholder's label, then the config placeholder, then
        // the main-chat hint string.
        placeholderManager.updatePlaceholder(placeholder)
        val text = placeholderManager.currentLabelText
            .ifNullOrEmpty {
                viewModel.inputConfig?.placeholder.ifNullOrEmpty {
                    context.getString(R.string.conversation_input_hint_main_chat)
                }
            }
        // When the resolved text is the main-chat hint, the edit text shows
        // conversation_input_hint while tvHint keeps the main-chat text. Example: empty label and
        // no config placeholder give conversation_input_hint in editText and
        // conversation_input_hint_main_chat in tvHint.
        binding.editText.hint = if (text == ContextUtil.getString(R.string.conversation_input_hint_main_chat)) {
            ContextUtil.getString(R.string.conversation_input_hint)
        } else {
            text
        }
        binding.tvHint.text = text
        val voiceText = placeholderManager.currentVoiceText
            .ifNullOrEmpty {
                context.getString(R.string.conversation_input_voice_main_chat)
            }
        // The press-to-speak label falls back to the main-chat voice text when the placeholder has
        // none.
        binding.btnPressToSpeak.text = voiceText
    }


    override fun openScenePlugin(button: InputFunButton) {
        // Closes the open scene before the new one is shown through the same path as a toolbar
        // tap.
        closeScenePlugin()
        showToolBarPlugin(button)
    }


    override fun tryCloseScenePlugin(closeKeyBoard: Boolean) {
        // The listener can veto the close; a null listener also blocks it, because null == false
        // is false.
        if (listener?.interceptCloseButtonClick() == false) {
            closeScenePlugin(closeKeyBoard)

            // If the plugin was opened from a traced entry, the close is reported once and the
            // trace id is cleared so it is not reported again.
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
        // Passes the content straight to the listener without the empty, block or upload checks
        // that handleClickSendMsg runs.
        listener?.inputContent(content, action, formParam, bizExtInfo)
    }


    override fun onFunctionClick(clickWhere: String, item: String, targetView: View?) {
        listener?.onItemViewClick(clickWhere, item, targetView)
    }


    override fun updateSendButtonAndSpeakerColor() {
        // Send state first, then the press-to-speak colour; both read the same block, answering
        // and scene-form conditions.
        checkSendButtonEnable()
        updateBtnPressToSpeakColor()
    }


    override fun handlePluginContainerScroll(
        delay: Long,
        direction: Int,
        afterScroll: (() -> Unit)?
    ) {
        // Posted on the scroll view so the scroll happens after pending layout. A negative delay
        // is clamped to 0, and exceptions from fullScroll or afterScroll are caught and logged,
        // not rethrown.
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
        // Voice mode ignores the request; the keyboard is raised only in keyboard mode.
        if (inputMode == InputMode.KEYBOARD) {
            triggerKeyboardShow()
        }
    }


    override fun tryTriggerKeyboardHide() {
        // Acts only in keyboard mode with the keyboard currently shown.
        if (inputMode == InputMode.KEYBOARD && isKeyboardShow) {
            triggerKeyboardHide()
        }
    }


    override fun getInputViewFileUsController(): TYFileUsController? {
        return getFileUsController()
    }


    private fun initAttrs(attrs: AttributeSet?) {
        // Views created in code with no attrs keep autoShowStopAnswer true; otherwise the single
        // attribute is read and the typed array recycled.
        attrs?.let {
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
        // Stored first because setPlaceHolder falls back to
        // viewModel.inputConfig.placeholder. Empty placeholder and draft values below are
        // skipped.
        viewModel.inputConfig = config
        // The agent id is set before initTopToolBar, which passes it to the toolbar.
        this.agentId = config.agentId
        config.placeholder.let {
            if (it.isNotEmpty()) {
                setPlaceHolder(TYChatInputPlaceholder.build(it))
            }
        }
        config.draftText.let {
            if (it.isNotEmpty()) {
                // The draft is filled on a later pass and only into an empty edit text, so text
                // the user has already typed wins.
                tryFillDraft(it)
            }
        }
        // Order matters: initFastFunction assigns btnFastFunction, btnMoreFunction and
        // btnToggleVoice, and initTheme and initView then tint them and attach their click
        // handlers, so it must run first.
        initFastFunction(config)
        initBottomPanel(config.funcList)
        // Rebuilding the top toolbar also turns deep think off.
        initTopToolBar()
        initTheme()
        invalidate()
        // Runs last: it attaches the watcher and listeners and may restore the saved input mode,
        // whose setter reruns every check against the now-configured views.
        initView(config)

    }


    fun getPromptTip(promptType: TYInputPromptTypeEnum, url: String) {
        // The first callback fires when prompt data is set and decides whether to show the row;
        // the second handles a tap on a prompt, running its command and then reporting it.
        binding.promptTipContainer.getDataByPromptType(promptType, url, {
            onPromptSetDataCallback(promptType)
        }, { promptItem, pos ->
            handlePromptClick(promptItem)
            handlePromptSpmClick(promptType, promptItem, pos)
        })
    }


    private fun handlePromptClick(data: ChatPromptItem) {
        // Dispatches on the prompt command: "jiedatimu" and "shiwureliangfenxi" act on the current
        // scene's media files, and any other command sends the prompt's query as a message.
        when(data.command) {
            "jiedatimu" -> {
                // Uses only the first real media file of the scene; with no file or no url,
                // nothing happens.
                getMediaUsController()?.getRealFiles(scene)?.firstOrNull()?.url?.let {
                    InputViewUIHelper.handleCommandAnswerQuestionLaunch(it)
                }
            }

            "shiwureliangfenxi" -> {
                // Takes at most the first three files and keeps the parsed ones. Example: five
                // files with the second unparsed give the urls of files 1 and 3, and files 4 and 5
                // are never looked at.
                val list = getMediaUsController()?.getRealFiles(scene)
                    ?.take(3)
                    ?.filter { it.isParseSuccess }
                    ?.map { it.url }
                list?.let {
                    // The activity opens only when at least one parsed url remains.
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


    private fun initTheme() {
        // Clearing the cached state forces updateContainerBackground to reapply drawables for a
        // possibly changed immersive flag.
        setBackgroundExpand(null)
        updateContainerBackground()
        binding.tvHint.setTextColor(ContextCompat.getColor(context,if(isImmersive()) R.color.white_50 else R.color.text_disabled))
        binding.editText.setHintTextColor(ContextCompat.getColor(context,if(isImmersive()) R.color.white_50 else R.color.text_disabled))
        binding.editText.setTextColor(ContextCompat.getColor(context,if(isImmersive()) R.color.white else R.color.text_primary))
        updateBtnPressToSpeakColor()

        val iconTint =
            ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    if (isImmersive()) R.color.white else R.color.text_primary
                )
            )
        // Immersive mode uses the dark variants of the more and voice-toggle drawables; the shared
        // tint below is then applied to all icons.
        btnMoreFunction?.setImageResource(if(isImmersive())  R.drawable.bg_input_btn_toggle_more_panel_dark else R.drawable.bg_input_btn_toggle_more_panel)
        btnToggleVoice?.setImageResource(if(isImmersive())  R.drawable.bg_input_btn_toggle_voice_keyboard_dark else R.drawable.bg_input_btn_toggle_voice_keyboard)

        btnToggleVoice?.imageTintList = iconTint
        btnFastFunction?.imageTintList = iconTint
        btnMoreFunction?.imageTintList = iconTint
        binding.btnStopAnswer.imageTintList = iconTint
    }


    private fun updateContainerBackground() {
        // Expanded whenever the plugin container holds anything, the keyboard is up, or there is
        // sendable keyboard text. onLayout calls this on every pass, and the cache in
        // setBackgroundExpand skips repeated work.
        val shouldExpand = !isPluginContainerEmpty() || isKeyboardShow || hasSendableText()
        setBackgroundExpand(shouldExpand)
    }


    private fun setBackgroundExpand(expand: Boolean?) {
        // Null resets the cached state without touching views, so the next true or false call
        // always reapplies the drawables.
        if (expand == null) {
            isBackgroundExpand = null
            return
        }
        // An unchanged value returns early, which keeps the per-layout call from resetting
        // backgrounds and margins.
        if (isBackgroundExpand == expand) {
            return
        }
        isBackgroundExpand = expand

        // The immersive and normal branches differ only in drawables. Expanded puts the background
        // on the outer container and zeroes the toolbar margins; collapsed gives the toolbar its
        // own capsule with margins of 12, 6, 12 and 6 dp and the voice bar a 6 dp bottom margin.
        if (isImmersive()){
            if (expand) {
                binding.backgroundContainer.setBackgroundResource(R.drawable.bg_input_bar_agent_active)
                binding.mainToolBarBackground.setBackgroundResource(0)
                binding.mainToolBar.setBackgroundResource(0)
                binding.mainToolBar.updateMargin(0, 0, 0, 0)
                binding.voiceBar.updateMargin(bottom = 0)
                binding.backgroundContainer.updateMargin(top = UiKitUtils.dp2px(context, 8f))

            } else {
                binding.backgroundContainer.setBackgroundResource(0)
                binding.mainToolBarBackground.setBackgroundResource(R.drawable.bg_input_bar_agent_inactive)
                binding.mainToolBar.setBackgroundResource(R.drawable.bg_input_bar_agent_inactive)
                binding.mainToolBar.updateMargin(
                    UiKitUtils.dp2px(context, 12f),
                    UiKitUtils.dp2px(context, 6f),
                    UiKitUtils.dp2px(context, 12f),
                    UiKitUtils.dp2px(context, 6f)
                )
                binding.voiceBar.updateMargin(bottom = UiKitUtils.dp2px(context, 6f))
                binding.backgroundContainer.updateMargin( top = UiKitUtils.dp2px(context, 2f))
            }
        }else{

            if (expand) {
                binding.backgroundContainer.setBackgroundResource(R.drawable.bg_translate_dialog_v2)
                binding.mainToolBarBackground.setBackgroundResource(0)
                binding.mainToolBar.setBackgroundResource(0)
                binding.mainToolBar.updateMargin(0, 0, 0, 0)
                binding.voiceBar.updateMargin(bottom = 0)
                binding.backgroundContainer.updateMargin(top = UiKitUtils.dp2px(context, 8f))
            } else {
                binding.backgroundContainer.setBackgroundResource(0)
                binding.mainToolBarBackground.setBackgroundResource(R.drawable.bg_radius_18_background_input_line_parting)
                binding.mainToolBar.setBackgroundResource(R.drawable.bg_radius_18_background_capsule)
                binding.mainToolBar.updateMargin(
                    UiKitUtils.dp2px(context, 12f),
                    UiKitUtils.dp2px(context, 6f),
                    UiKitUtils.dp2px(context, 12f),
                    UiKitUtils.dp2px(context, 6f)
                )
                binding.voiceBar.updateMargin(bottom = UiKitUtils.dp2px(context, 6f))
                binding.backgroundContainer.updateMargin( top = UiKitUtils.dp2px(context, 2f))
            }
        }
    }


    private fun updateBtnPressToSpeakColor() {
        // The scene form is checked as VOICE mode here because this colours the voice button.
        val sceneCheck = InputViewCheckHelper.checkSendEnableInSceneForm(
            scene,
            getEditTextContent(),
            InputMode.VOICE,
            getFileUsController()
        )
        // A null scene answer counts as allowed, the same rule that checkTouchIntercept applies.
        val canSceneSend = sceneCheck ?: true
        val isSendDisabled = isAnswering && viewModel.inputConfig?.allowSendWhenAnswering != true
        // The button looks enabled only when it is not blocked, not barred by answering, not
        // recording, and the scene form allows it.
        val isEnable = !isBlock && !isSendDisabled && !isRecording && canSceneSend
        binding.btnPressToSpeak.setTextColor(if(isEnable) ContextCompat.getColor(context, if(isImmersive()) R.color.white else R.color.text_primary) else ContextCompat.getColor(context, if(isImmersive()) R.color.tyinput_text_hint_color else R.color.text_disabled))
    }


    private fun initTextWatcher() {
        inputTextWatcher = object: TextWatcher {
            // Pre-change length, capped at 50000, recorded by beforeTextChanged for the overflow
            // arithmetic in onTextChanged.
            var hasInputCnt: Int = 0;
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                val ss = if (s.isNullOrEmpty()) "" else s
                hasInputCnt = if (ss.length > 50000) 50000 else ss.length
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val inputText = binding.editText.text
                // The cap applies to the whole text: anything past 50,000 characters is cut from
                // the newly inserted run and a toast is shown.
                if (inputText.length > 50000) {
                    showToast(R.string.main_input_max_input_count)
                    // number of newly inserted characters that still fit into the limit
                    var n = 50000 - hasInputCnt + before
                    // Example: 49,990 characters, nothing selected (before 0), pasting 20 at start
                    // 100: n = 50000 - 49990 + 0 = 10, which is below count 20, so n becomes 110
                    // and characters 110 to 120 are removed, keeping 10 of the 20.
                    if(n > count) return

                    n += start
                    // Replacing inside onTextChanged runs the watcher again; that second pass sees
                    // exactly 50,000 characters and changes nothing.
                    inputText.replace(n, start + count, "")
                }
            }

            override fun afterTextChanged(inputText: Editable?) {
                // Runs on every edit, so the send button follows the text.
                checkSendButtonEnable()
                // Blank text, including spaces only, tells the listener that the input was
                // cleared.
                if(inputText.isNullOrBlank()){
                    listener?.clearInput()
                }
                // Posted so the line count is read after the EditText has laid out the new text;
                // empty text counts as 0 lines.
                this@TYInputViewV2.post {
                    val curLineCount = if (inputText.isNullOrEmpty()) {
                        0
                    } else {
                        binding.editText.lineCount
                    }
                    listener?.afterTextChanged(
                        curLineCount,
                        inputLineCount != curLineCount
                    )

                    // Saved for the next comparison; the listener gets isChange true only when the
                    // count differs from the last report.
                    inputLineCount = curLineCount
                }
            }

        }
    }


    private fun handlePromptSpmClick(tyipte: TYInputPromptTypeEnum, prompt: ChatPromptItem, pos: Int) {
        // Image prompts are reported directly with the page's spm header; other types go through
        // the listener, with DOC reported as "file" and every other type by its code.
        if (tyipte == TYInputPromptTypeEnum.IMAGE) {
            val ut = mapOf("c1" to prompt.command)
            UTTrackerHelper.viewClickReporterSpm(
                "${getPageSpmCntHeader()}.photo_sug_click.0",
                getPageName(),
                "photo_sug_click",
                ut
            )
        } else {
            listener?.reportClickNeedSessionId(
                "recommendPromptClk", mapOf(
                    "c2" to prompt.desc,
                    "c3" to "input_box",
                    "prompt_pos" to pos.toString(),
                    "prompt_type" to if (tyipte == TYInputPromptTypeEnum.DOC) "file" else tyipte.code
                )
            )
        }
    }


    private fun onPromptSetDataCallback(tyipte: TYInputPromptTypeEnum) {
        // The row is shown only if the matching attachment list is visible in the current scene;
        // otherwise the loaded prompts stay hidden.
        if (!checkCurrentUsContainerVisible(tyipte)) {
            return
        }

        // Showing the row can change emptiness of the plugin container, so the more, fast, toolbar
        // and divider checks rerun.
        handlePromptTipVisibility(View.VISIBLE)
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkContainerDividerVisible()
    }


    private fun checkCurrentUsContainerVisible(tyipte: TYInputPromptTypeEnum): Boolean {
        return when (tyipte) {
            // IMAGE and VIDEO follow the media controller and DOC the file controller; any other
            // prompt type is never shown.
            TYInputPromptTypeEnum.IMAGE, TYInputPromptTypeEnum.VIDEO -> getMediaUsController()?.getVisible(scene) == true
            TYInputPromptTypeEnum.DOC -> getFileUsController()?.getVisible(scene) == true
            else -> false
        }
    }

    /**
     * 校验 AI 水印
     */

    public fun checkAIWaterVisibility() {
        // The watermark shows only when the keyboard, the bottom panel and the plugin container
        // are all closed.
        val isAllPanelClosed = !isKeyboardShow && !isBottomPanelExpand && isPluginContainerEmpty()
        binding.tvAiWaterMark.visibility = if (isAllPanelClosed) View.VISIBLE else View.GONE
    }



    private fun initView(inputConfig: TYInputConfig) {
        if (inputTextWatcher == null) {
            initTextWatcher()
        }
        binding.editText.addTextChangedListener(inputTextWatcher)
        btnToggleVoice?.onDebounceClick {
            // A null listener suppresses the toggle, since null == false is false; the click
            // report is sent before the mode switch.
            if (listener?.interceptToggleVoiceClick() == false) {
                // 键盘输入模式，点击图标后切换语音输入模式
                when (inputMode) {
                    InputMode.KEYBOARD -> {
                        UTTrackerHelper.viewClickReporter(
                            context,
                            "Qwen-App-Page-Chat",
                            "clickVoiceBtn",
                            mapOf<String, String>("c1" to agentId)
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
        btnMoreFunction?.onDebounceClick {
            //公共拦截
            if (functionBtnPreCheck()) {
                return@onDebounceClick;
            }
            // The keyboard is hidden before the panel opens; the panel setter also receives the
            // keyboard state for its animation.
            if (isKeyboardShow) {
                KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
            }
            // The report carries the state before the toggle: "open" when the panel is about to
            // expand.
            UTTrackerHelper.viewClickReporter(
                context, "Qwen-App-Page-Chat", "menuClk", mapOf(
                    "c1" to if (isBottomPanelExpand) "close" else "open",
                    "c2" to "first",
                    "c3" to "main_chat",
                    "eventId" to "menuClk"
                )
            )
            if (!isBottomPanelExpand) {
                //暴露纪录
                UTTrackerHelper.viewExposureManualReporterSpm(
                    "5176.record_icon.0.0", "record_icon", "record_icon_show"
                )
            }
            // Toggles through the setter, so the panel animates and the listener is told; the
            // description then follows the new state for accessibility.
            isBottomPanelExpand = !isBottomPanelExpand
            if (isBottomPanelExpand) {
                binding.btnMore.setContentDescription(context.getString(R.string.new_main_input_more_close))
            } else {
                binding.btnMore.setContentDescription(context.getString(R.string.new_main_input_more))
            }
            listener?.reportClickNeedSessionId("clkFunctionPanel")
        }
        // The scene upload button stays hidden until checkSceneUploadButtonVisible runs when a
        // scene opens or closes.
        binding.btnSceneUpload.setVisibility(GONE)
        binding.btnStopAnswer.onDebounceClick {
            listener?.stopAnswer()
        }
        // Starts disabled; checkSendButtonEnable enables it once there is something to send. The
        // click still goes through handleClickSendMsg, which checks again.
        binding.btnSend.isEnabled = false
        binding.btnSend.onDebounceClick {
            handleClickSendMsg()
        }
        binding.tvHint.onDebounceClick {
            // A tap on the hint opens the keyboard with no delay unless the listener intercepts; a
            // null listener blocks it.
            if (listener?.interceptHintViewClick() == false) {
                // 语音输入模式，点击提示语后切换键盘模式
                switchTextMode(0);
            }
        }
        binding.btnDeepThinkSwitch.onDebounceClick {
            // Closes research first to keep the two modes exclusive, then flips deep think and
            // mirrors it on the inline switch and the toolbar.
            if (isDeepResearchOpen) {
                closeDeepResearch()
            }
            isDeepThinkOpen = !isDeepThinkOpen
            binding.btnDeepThinkSwitch.isHighlight = isDeepThinkOpen
            binding.topToolBar.updateDeepThinkSwitch(isDeepThinkOpen)
            UTTrackerHelper.viewClickReporter(
                getPageName(), "input", "deep_think_clk", mapOf(
                    "c1" to if (isDeepThinkOpen) "open" else "close"
                )
            )
        }
        binding.btnDeepResearchSwitch.onDebounceClick {
            // Same exclusivity in the other direction: deep think closes before research toggles.
            if (isDeepThinkOpen) {
                closeDeepThink();
            }
            isDeepResearchOpen = !isDeepResearchOpen
            binding.btnDeepResearchSwitch.isHighlight = isDeepResearchOpen
            binding.topToolBar.updateDeepResearchSwitch(isDeepResearchOpen)
        }
        binding.btnOnlineSearch.onDebounceClick {
            // User taps pass emit true, so onlineSearchCallback hears about the change.
            setOnlineSearchInternal(!isOnlineSearch, true)
        }
        // With ASR allowed, both the hint and the press-to-speak button start recording on press;
        // tvHint's listener is built with supportClick true. With ASR disabled both touch
        // listeners are removed.
        if (!inputConfig.isAsrDisabled()) {
            binding.tvHint.setOnTouchListener(getVoiceTouchListener(true))
            binding.btnPressToSpeak.setOnTouchListener(getVoiceTouchListener(false))
        } else {
            binding.tvHint.setOnTouchListener(null)
            binding.btnPressToSpeak.setOnTouchListener(null)
        }
        // Restoring the saved mode goes through the inputMode setter, so its checks run and it
        // saves the same mode back.
        if (inputConfig.rememberUserPreference) {
            inputMode = TYInputViewUserPreference.readInputMode()
        }
        binding.tvAiWaterMark.setTextColor(ContextCompat.getColor(context, if(inputConfig.isImmersive) R.color.white_20 else R.color.line_border));
    }


    private fun handleSpmClickSceneUploadFile() {
        // Only SMART_WRITE and AI_PPT have a click name; other scenes report an empty one.
        val clk = when (scene) {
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


    private fun handleSpmClickSceneUploadMedia() {
        // Same scene mapping as the file upload report, with album click names.
        val clk = when (scene) {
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
        // With "sendBtn", blockOrDisabled shows upload tips, disableMsg or blockMsg and returns
        // true whenever sending is not allowed.
        if(blockOrDisabled("sendBtn")){
            return;
        }
        // Voice mode sends no edit-box text, so only attachments or the scene form can make it
        // sendable.
        val content =
            if (inputMode == InputMode.KEYBOARD) getEditTextContent() else ""
        // An empty send is refused unless there is a final-state attachment or the scene form
        // check explicitly returns true; a null scene answer counts as not sendable here.
        if (content.isEmpty() && !hasFinalStateAttachment() && InputViewCheckHelper.checkSendEnableInSceneForm(scene,
                getEditTextContent(),
                inputMode,
                getFileUsController()
            ) != true
        ) {
            showToast(R.string.main_input_error_empty)
            return
        }
        // Prompt, form action and form parameters all come from the same content and the current
        // scene.
        val tryPrompt = InputViewQueryHelper.getScenePromptAndSaveScene(context, content, scene, getFileUsController())
        val sceneFormAction =
            InputViewQueryHelper.getFormSceneAction(viewModel.stateModel.sceneEnum)
        val sceneFormParam = InputViewQueryHelper.getSceneFormParam(
            context,
            content,
            getFileUsController(),
            scene
        )
        val bizExtInfo: JSONObject? =
            InputViewQueryHelper.getSendMsgSceneExtra(scene)?.getJSONObject("bizExtInfo");
        val resultExtInfo: JSONObject = JSONObject()
        // deep_research is put first and the scene's bizExtInfo merged after it, so a scene key of
        // the same name overrides it.
        if (isDeepResearchOpen) {
            resultExtInfo.put("deep_research", true)
        }
        if (bizExtInfo != null) {
            resultExtInfo.putAll(bizExtInfo);
        }
        // An empty ext object is sent as null. Example: research off and no scene extras give
        // null; research on gives {"deep_research": true}.
        val extInfo: JSONObject? = if (resultExtInfo.isEmpty()) {
            null
        } else {
            resultExtInfo
        }
        trackerSendMsg(tryPrompt)
        TLogger.debug("TYInputViewV2", "SendMsg: tryGetPrompt: $tryPrompt")
        TLogger.debug("TYInputViewV2", "SendMsg: sceneAction: $sceneFormAction")
        TLogger.debug("TYInputViewV2", "SendMsg: sceneFormParam: $sceneFormParam")
        listener?.inputContent(tryPrompt, sceneFormAction, sceneFormParam, extInfo)
    }


    private fun trackerSendMsg(prompt: String) {
        // Only the training record scene reports its send, with the prompt as the value.
        if (scene == InputViewNavBarEnum.TRAINING_RECORD.code) {
            // 运动打卡场景的 tracker
            UTTrackerHelper.viewClickReporter(getPageName(), "tool_form_sports", "sports_send", mapOf("c1" to prompt))
        }
    }


    // 录音中、回答中不允许发送，或场景表单不满足发送条件时拦截语音按钮的触摸
    private fun checkTouchIntercept(view: View, event: MotionEvent): Boolean {
        // Recording swallows every event silently. Answering shows its toast only on ACTION_DOWN
        // so a gesture does not repeat it on each move.
        if (isRecording) {
            return true
        }
        if (isAnswering && viewModel.inputConfig?.allowSendWhenAnswering != true) {
            if (event.action == MotionEvent.ACTION_DOWN) {
                showDisableMsgToast()
            }
            return true
        }
        val sendEnable = InputViewCheckHelper.checkSendEnableInSceneForm(
            scene,
            getEditTextContent(),
            InputMode.VOICE,
            getFileUsController()
        )
        // A false scene answer intercepts the touch; null lets it through.
        if (sendEnable != null) {
            return !sendEnable
        }
        return false
    }


    /**
     * Press shows the bar, starts ASR and arms a 60 s timeout. Move switches the bar between
     * inside and cancel looks. Release cancels the result when outside the band or under one
     * second; ASR stops and the bar hides in every case that passes the intercept check.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun getVoiceTouchListener(supportClick: Boolean): OnTouchListener {
        return CustomVoiceTouchListener(
            supportClick,
            onDown@{ view, event ->
                if (checkTouchIntercept(view, event)) {
                    return@onDown true
                }
                setVoiceBarShow(true)
                startRecordVoice()
                // Drops any timeout left from an earlier press before arming a new one, so at most
                // one is pending.
                voiceTimeoutRunnable?.let { binding.voiceBar.removeCallbacks(it) }
                // 录音最长 60 秒，超时自动结束
                val timeout = Runnable {
                    // The timeout acts only while the bar is still visible, meaning the press has
                    // not ended yet.
                    if (binding.voiceBar.visibility == VISIBLE) {
                        TLogger.debug("TYInputViewV2", "录音时长超时，结束录音并发送")
                        voicePressedTimeOut()
                    } else {
                        TLogger.debug("TYInputViewV2", "录音时长超时，但是录音条已经隐藏")
                    }
                }
                voiceTimeoutRunnable = timeout
                binding.voiceBar.postDelayed(timeout, 60 * 1000L)
                true
            }, onMove@{ view, event ->
                if (checkTouchIntercept(view, event)) {
                    return@onMove true
                }
                // The inside band reaches 40 px above and below the view. Example: a 100 px view
                // counts y from -40 to 140 as inside.
                if (event.y <= view.height + 40f && event.y >= -40f) {
                    binding.voiceBar.pressedInside(isImmersive(), DarkThemeManager.isDarkMode())
                } else {
                    binding.voiceBar.pressedOutside(isImmersive(), DarkThemeManager.isDarkMode())
                }
                true
            }, onUp@{ view, event, downTime ->
                if (checkTouchIntercept(view, event)) {
                    return@onUp true
                }

                // A permitted release starts from not-cancelled, and the two checks below may then
                // set the flag; without permission the bar is hidden right away.
                if (PermissionHelper.hasRecordAudioPermission()) {
                    mCancelCurrentVoiceAst = false
                } else {
                    setVoiceBarShow(false)
                }


                if (event.y > view.height + 40f || event.y < -40f) {
                    mCancelCurrentVoiceAst = true
                }

                // Example: releasing 600 ms after the press marks the result cancelled, hides the
                // bar and shows the too-short snackbar; stopInputVoice below still runs to stop
                // the recognizer.
                if (System.currentTimeMillis() - downTime < 1000) {
                    mCancelCurrentVoiceAst = true
                    setVoiceBarShow(false)
                    KAliyunUI.showSnackBar(
                        context,
                        resources.getString(R.string.conversation_input_voice_too_short),
                        KAliyunUI.ToastType.WARNING,
                        isImmersive() || DarkThemeManager.isDarkMode()
                    )
                }

                stopInputVoice()
                setVoiceBarShow(false)
                true
            })
    }



    private fun initFastFunction(config: TYInputConfig) {

        // A null function list behaves as an empty one: no fast button and no more button.
        val popItemList = config.funcList ?: emptyList()

        // 1. 快捷功能
        // 1.1 取第一个
        val firstItem = popItemList.firstOrNull()

        // The first function becomes the fast button, with its icon and name from TYInputFunction.
        if (firstItem != null) {
            binding.btnFastFunction.apply {
                setImageResource(TYInputFunction.getIconResource(firstItem))
                contentDescription = TYInputFunction.getItemName(firstItem)
                visibility = VISIBLE

                onDebounceClick {
                    // 判断功能合法性
                    if (functionBtnPreCheck()) return@onDebounceClick
                    (this@TYInputViewV2.context as SpmHost).pageName?.let {
                        if (it.isNotEmpty()) {
                            UTTrackerHelper.viewClickReporter(
                                it,
                                "input",
                                "quick_access_clk",
                                null
                            )
                        }
                    }
                    // Answering or blocked state can veto the item; when it runs, the keyboard is
                    // hidden.
                    if (checkItemCanExecute(firstItem)) {
                        listener?.onItemViewClick("fastFunction", firstItem)
                        KeyboardUtil.hideKeyBoard(this@TYInputViewV2.context)
                    }
                }

                btnFastFunction = this
            }
        }
        // The more button appears only with two or more functions. Example: a one-item list gives
        // a fast button and no more button.
        if (popItemList.size > 1) {
            binding.btnMore.visibility = VISIBLE
            btnMoreFunction = binding.btnMore
        } else {
            binding.btnMore.visibility = GONE
        }

        // Disabling ASR hides the toggle and leaves btnToggleVoice null.
        if (config.isAsrDisabled()) {
            binding.btnToggleVoice.visibility = GONE
        } else {
            binding.btnToggleVoice.visibility = VISIBLE
            btnToggleVoice = binding.btnToggleVoice
        }
    }


    private fun initTopToolBar() {
        val data =
            (if (viewModel.inputConfig?.useMainTopToolBar == true) {
                InputViewSceneDataCenter.getInputNavBarDataFromCacheWithSticky()?.funButtons
            } else {
                viewModel.inputConfig?.inputBean?.funButtons
            })?.filter { it.aboveVisible != false }

        if (data != null && data.isNotEmpty()) {
            binding.topToolBar.config(agentId, data, object :
                TYInputFieldTopToolBar.OnItemClickListener {
                override fun onInterceptClick(item: InputFunButton, position: Int): Boolean {
                    // Only the deep research item is intercepted, and only while research is off
                    // and a task is running. In the task's own session the click proceeds; in
                    // another session it opens the task's detail page instead.
                    if (item.code == InputViewNavBarEnum.DEEP_RESEARCH.code && !isDeepResearchOpen && runningResearchTask != null) {
                        return if (listener?.getCurrentSessionId() == runningResearchTask?.sessionId) {
                            false
                        } else {
                            RouterUtils.routerNavigator(context, runningResearchTask?.detailUrl)
                            true
                        }
                    }
                    return false
                }

                override fun onItemClick(item: InputFunButton, position: Int, itemView: View) {
                    // The listener gets the first chance at a toolbar click; a null listener means
                    // no plugin is opened.
                    if (null != listener && !listener!!.interceptToolBarItemClick(item)) {
                        showToolBarPlugin(item, itemView = itemView)
                    }
                }
            }, {})

            // Reconfiguring the toolbar resets deep think to off.
            closeDeepThink()

            binding.topToolBar.visibility = VISIBLE
            topToolBar = binding.topToolBar
        } else {
            binding.topToolBar.visibility = GONE
            topToolBar = null
        }
    }



    private fun initBottomPanel(items: List<String>? = null) {
        // A null or empty list leaves the existing panel content in place; otherwise the panel is
        // rebuilt from scratch.
        if (items.isNullOrEmpty()) return
        binding.bottomPanel.removeAllViews()
        binding.bottomPanel.config(
            items = items,
            isImmersive = isImmersive(),
            itemSelectedListener = { itemName, itemView ->
                UTTrackerHelper.viewClickReporter(
                    getPageName(),
                    "panel",
                    "function_button_clk",
                    mapOf("c1" to itemName)
                )
                listener?.onItemViewClick("secondMenu", itemName, itemView)
                KeyboardUtil.hideKeyBoard(context)
            },
            itemClickCheckListener = { itemName ->
                checkItemCanExecute(itemName)
            },
        )


    }


    private fun checkItemCanExecute(itemType: String): Boolean {
        //回复过程中不能执行的功能
        if (isAnswering && TYInputFunction.isChatType(itemType)) {
            // Chat-type functions are refused while answering.
            KAliyunUI.showSnackBar(
                context,
                context.getString(R.string.conversation_building),
                KAliyunUI.ToastType.WARNING
            )
            return false
        }

        //回复过程中不能执行的功能
        if (isBlock && TYInputFunction.isAnsweringBanFunc(itemType)) {
            // Functions banned during answering are refused while blocked, with blockMsg as the
            // warning.
            KAliyunUI.showSnackBar(
                context, blockMsg, KAliyunUI.ToastType.WARNING
            )
            return false
        }
        return true
    }


    fun showToolBarPlugin(
        item: InputFunButton,
        param: String? = null,
        itemView: View? = null,
        nuTraceId: String? = null
    ) {
        // A traced entry is recorded so tryCloseScenePlugin can report the matching close.
        if (nuTraceId?.isNotEmpty() == true) {
            openToolByNuTraceId = nuTraceId
            buwangTraceToolBar(true)
        }
        // Any item other than deep research closes research first.
        if (item.code != InputViewNavBarEnum.DEEP_RESEARCH.code && isDeepResearchOpen) {
            closeDeepResearch()
        }

        val extProp = item.extProp
        val action = extProp?.action
        // Items with an extProp action are routed and return early, before the bottom panel is
        // folded at the end.
        if (!action.isNullOrEmpty()) {
            TLogger.debug(TAG, "点击胶囊: " + item.text + ", actionUrl: " + action)
            InputViewSceneUseTracker.useSceneReport(
                item.code,
                InputViewSceneActionEnum.CLICK
            )
            RouterUtils.routerNavigator(context, action)
            return
        }

        when (item.code) {
            InputViewNavBarEnum.SMART_WRITE.code,
            InputViewNavBarEnum.AI_IMAGE.code,
            InputViewNavBarEnum.AI_PPT.code,
            InputViewNavBarEnum.TRANSLATE.code ,
            InputViewNavBarEnum.HEALTH_MANAGE.code ,
            InputViewNavBarEnum.TRAINING_RECORD.code ,
            InputViewNavBarEnum.AI_RETOUCH.code ,
            InputViewNavBarEnum.AI_VIDEO.code  -> {
                // An unknown enum returns early, leaving the bottom panel as it is.
                val enum = InputViewNavBarEnum.getEnum(item.code) ?: return
                showScenePlugin(item, enum, param)
            }
            InputViewNavBarEnum.AI_NOTE.code -> {
                // AI_NOTE is refused while answering.
                if (isAnswering) {
                    showToast(R.string.conversation_building)
                    return
                }
                openMagicNote()
            }
            InputViewNavBarEnum.CHIT_CHAT.code -> listener?.onClickChitChat()
            InputViewNavBarEnum.PHOTO_QUESTION.code -> listener?.onItemViewClick(
                "topToolBar",
                "camera"
            )
            InputViewNavBarEnum.DEEP_THINKING.code -> {
                InputViewSceneUseTracker.useSceneReport(item.code, InputViewSceneActionEnum.CLICK)
                val config = InputViewSceneDataCenter.getDeepThinkingConfigFromCache()
                config?.getActionUrl()?.let { action ->
                    RouterUtils.routerNavigator(context, Uri.parse(action))
                }

            }
            InputViewNavBarEnum.DEEP_THINK_SWITCH.code -> {
                // Takes the new state from the item's highlight rather than toggling, and raises
                // the keyboard when switching on in keyboard mode.
                isDeepThinkOpen = item.isSwitchHighlight()
                if (isDeepThinkOpen && inputMode == InputMode.KEYBOARD) {
                    triggerKeyboardShow()
                }
            }
            InputViewNavBarEnum.DEEP_RESEARCH.code -> {
                // With research off and a running task in this session, the tap enters keyboard
                // mode and keeps research closed instead of opening it again; otherwise research
                // toggles.
                if (!isDeepResearchOpen && runningResearchTask != null && runningResearchTask?.sessionId == listener?.getCurrentSessionId()) {
                    switchTextMode()
                    closeDeepResearch()
                } else {
                    if (isDeepThinkOpen) {
                        // 与深度思考互斥
                        closeDeepThink()
                    }
                    isDeepResearchOpen = !isDeepResearchOpen
                    if (isDeepResearchOpen && inputMode == InputMode.KEYBOARD) {
                        triggerKeyboardShow()
                    }
                }
            }

            InputViewNavBarEnum.RECORD.code -> {
                // These sheets need a FragmentActivity context; with any other context the case
                // does nothing.
                with((context as? FragmentActivity)?.getSupportFragmentManager()) {
                    this?.let {
                        RecentRecordsListFragment.newInstance()
                            .show(
                                it,
                                "recentRecordsListFragment"
                            )
                    }
                }
            }

            InputViewNavBarEnum.SPEED_READING.code-> {
                with((context as? FragmentActivity)?.getSupportFragmentManager()) {
                    this?.let { SpeedReadFragment.newInstance().show(it, "Fragment") }
                }
            }

            InputViewNavBarEnum.DOC_READ.code -> {
                listener?.onItemViewClick("topToolBar", "file", itemView)
            }

            InputViewNavBarEnum.PERSONAL_PODCAST.code -> {
                // Sends a fixed query with the PERSONAL_PODCAST action and reports the use.
                listener?.inputContent(
                    "专属播客",
                    InputViewNavBarEnum.PERSONAL_PODCAST.code
                )
                InputViewSceneUseTracker.useSceneReport(item.code, InputViewSceneActionEnum.CLICK)
            }
            else -> {
                TLogger.debug(TAG, "点击胶囊: " + item.text)
            }
        }
        // Every branch that does not return folds the bottom panel.
        if(isBottomPanelExpand) {
            isBottomPanelExpand = false
            binding.btnMore.contentDescription = context.getString(R.string.new_main_input_more)
        }

    }


    fun showScenePlugin(
        item: InputFunButton?,
        enumN: InputViewNavBarEnum,
        param: String? = null

    ) {

        // Entering a scene clears the recommendation capsules.
        hideRecommendCapsule()

        //切换场景,隐藏文件
        fileUsController?.hide(scene)
        // Attachments are hidden for the outgoing scene before sceneEnum changes; from the next
        // line on, scene returns the new code.
        mediaUsController?.hide(scene)
        viewModel.stateModel.sceneEnum = enumN

        binding.sceneHeader.visibility = GONE
        // The header is shown only when the item has text; showScenePlugin called with a null item
        // leaves it hidden.
        item?.text?.let {
            binding.sceneHeader.initParam(it, enumN, object : InputViewSceneViewListener {
                override fun getInputView(): ITYInputViewAction {
                    return this@TYInputViewV2
                }
            })
            binding.sceneHeader.visibility = VISIBLE
        }


        val view = InputViewSceneBuilderFactory.buildSceneView(
            context,
            enumN,
            param,
            object : InputViewSceneViewListener {
                override fun getInputView(): ITYInputViewAction {
                    return this@TYInputViewV2
                }
            }
        )
        binding.sceneContainer.visibility = VISIBLE
        // The scene container holds one scene view at a time.
        binding.sceneContainer.removeAllViews()
        binding.sceneContainer.addView(view)

        // Each check depends on scene or on the container's child count, so all of them rerun
        // after the new view is added.
        checkSceneUploadButtonVisible()
        checkFileUnderstandListVisible()
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkMediaUnderstandListVisible()
        checkSendButtonEnable()
        checkContainerDividerVisible()
        updateBtnPressToSpeakColor()

        // Some scenes opt out of the automatic keyboard through isNotShowKeyBoardFormScene.
        if (inputMode == InputMode.KEYBOARD && !InputViewNavBarEnum.isNotShowKeyBoardFormScene(enumN.code)) {
            triggerKeyboardShow()
        }
    }


    private fun openMagicNote() {
        val intent = Intent(context, AINoteActivity::class.java)
        context.startActivity(intent)
    }


    /**
     * Runs on the main thread. All events are ignored while isReceiver is false, and null event
     * data becomes an empty query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (!isReceiver) {
            return
        }
        when (event.type) {
            "HEALTH_MSG_INFO_SAVE" -> {
                val query = event.data ?: ""
                // The health save sends the query with HEALTH_INFO_SAVE and the options from
                // HealthMsgFillinHelper as its extra.
                val herReq= JSONObject().apply {
                    put("healthData",HealthMsgFillinHelper.getOptionParam())
                }
                listener?.inputContent(query, InputViewNavBarEnum.HEALTH_INFO_SAVE.code, null, herReq)
            }
            "event_personal_podcast_series_create" -> {
                val query = event.data ?: ""
                TLogger.debug(TAG, "onMessageEvent() 创建系列播客提交:$query")
                // The series podcast passes no file controller, so the query alone shapes the
                // prompt and the form.
                val promptText = InputViewQueryHelper.getScenePromptAndSaveScene(
                    context, query,
                    InputViewNavBarEnum.PERSONAL_SERIES_PODCAST.code, null
                )

                val sceneParam =
                    InputViewQueryHelper.getSceneFormParam(
                        context, query, null,
                        InputViewNavBarEnum.PERSONAL_SERIES_PODCAST.code
                    )
                listener?.inputContent(
                    promptText, InputViewNavBarEnum.PERSONAL_SERIES_PODCAST.code,
                    sceneParam, null
                )
            }

            "event_input_view_show_keyboard" -> {
                tryTriggerKeyboardShow()
            }
            "event_input_view_buttons_visible" -> {
                // The event's objectData carries the toolbar visibility flag.
                updateToolBarContainerVisibility(event.objectData as Boolean)
            }
            "event_deep_research_working" -> {
                handleResearchTaskWorking(event.objectData as? FloatTask.TaskDeepResearch)
            }
            "event_input_view_hint_update" -> {
                (event.objectData as? TYChatInputPlaceholder)?.let { placeHolder ->
                    setPlaceHolder(placeHolder)
                }
            }

            "event_podcast_create" -> {
                val query = event.data ?: ""
                TLogger.debug(TAG, "onMessageEvent() 创建播客提交:$query")
                // Create podcast passes the file controller, and an empty content string for the
                // form parameters.
                val promptText = InputViewQueryHelper.getScenePromptAndSaveScene(
                    context, query,
                    InputViewNavBarEnum.CREATE_PODCAST.code, getFileUsController()
                )

                val sceneParam =
                    InputViewQueryHelper.getSceneFormParam(context, "", getFileUsController(),
                        InputViewNavBarEnum.CREATE_PODCAST.code)
                listener?.inputContent(
                    promptText, InputViewNavBarEnum.CREATE_PODCAST.code,
                    sceneParam, null
                )
            }

            "event_recording_working" -> {
                isRecording = event.objectData as Boolean
            }

            "event_input_view_chat_config_update"-> {
                // Config changes rebuild the toolbar, which also resets deep think.
                initTopToolBar()
            }
        }
    }


    private fun handleResearchTaskWorking(newTask: FloatTask.TaskDeepResearch?) {
        // Example: task A reported twice closes research only on the first report. A null task
        // clears runningResearchTask and leaves the set untouched.
        runningResearchTask = newTask
        newTask?.run {
            if (!researchTaskSet.contains(taskUUId)) {
                closeDeepResearch()
            }
            researchTaskSet.add(taskUUId)
        }
    }



    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Each layout pass re-evaluates background expansion; the cache keeps unchanged passes
        // cheap.
        super.onLayout(changed, l, t, r, b)
        updateContainerBackground()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "525223835")) {
            return surgeon!!.`surgeon$dispatch`("525223835", arrayOf(this, ev)) as Boolean
        } else {
            // While blocked, the gesture is taken from the children here. Guests are sent to
            // login; otherwise a new-chat dialog or the block snackbar is shown, chosen by
            // showNewSessionIfBlocked.
            if (isBlock) {
                if (LoginManager.isGuestMode()) {
                    LoginManager.openHavanaLogin(true)
                    return true
                }

                val config: TYInputConfig? = viewModel.inputConfig
                if (config != null && config.showNewSessionIfBlocked) {
                    showCreateNewChatWarnDialog()
                } else {
                    KAliyunUI.showSnackBar(getContext(), blockMsg, KAliyunUI.ToastType.WARNING)
                }

                return true
            } else {
                return super.onInterceptTouchEvent(ev)
            }
        }
    }



    private fun updateToolBarContainerVisibility(isVisible: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1861169579")) {
            surgeon!!.`surgeon$dispatch`(
                "1861169579",
                arrayOf<Any>(this as Any, isVisible as java.lang.Boolean)
            )
        } else {
            // Showing only happens when the filtered button list is non-empty; with no config
            // nothing is shown.
            if (isVisible) {
                var list: List<InputFunButton?>? = null
                if (viewModel.inputConfig != null && viewModel.inputConfig!!.useMainTopToolBar) {
                    list = InputViewSceneDataCenter.getInputNavBarDataFromCacheWithSticky()
                        ?.funButtons
                } else if (viewModel.inputConfig != null && viewModel.inputConfig!!.inputBean != null) {
                    list = viewModel.inputConfig!!.inputBean!!.funButtons
                }

                var resultList: MutableList<InputFunButton?>? = null
                if (list != null) {
                    resultList = ArrayList()
                    val it: Iterator<*> = list.iterator()

                    while (it.hasNext()) {
                        val item = it.next() as InputFunButton?
                        // only buttons explicitly marked as not visible above are skipped
                        if (item!!.aboveVisible != false) {
                            resultList!!.add(item)
                        }
                    }
                }

                if (resultList != null && !resultList.isEmpty()) {
                    binding.topToolBar.setVisibility(View.VISIBLE)
                }
            } else if (binding.topToolBar.getVisibility() == View.VISIBLE) {
                binding.topToolBar.setVisibility(View.INVISIBLE)
            }
        }
    }


    /**
     * 关闭场景插件
     */

    override fun closeScenePlugin(hideKeyboard: Boolean) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1749251151")) {
            surgeon!!.`surgeon$dispatch`(
                "-1749251151",
                arrayOf<Any>(this as Any, hideKeyboard as java.lang.Boolean)
            )
        } else {
            // No scene is open, so there is nothing to close.
            if (viewModel.stateModel.sceneEnum == InputViewNavBarEnum.NONE) {
                return
            }

            // The builder factory is told which scene view is going away before the container is
            // emptied.
            InputViewSceneBuilderFactory.onRemoveSceneView(
                context,
                viewModel.stateModel.sceneEnum
            )
            binding.sceneHeader.setVisibility(View.GONE)
            binding.sceneContainer.removeAllViews()
            // hide() gets scene while sceneEnum still holds the closing scene.
            if (fileUsController != null){
                fileUsController!!.hide(this.scene)
            }
            if (mediaUsController != null){
                mediaUsController!!.hide(this.scene)
            }

            // The placeholder resets to an empty one, so setPlaceHolder falls back to the config
            // or default hint.
            viewModel.stateModel.sceneEnum = InputViewNavBarEnum.NONE
            this.setPlaceHolder(TYChatInputPlaceholder("", "", TYChatInputPlaceholder.Priority.normal))
            this.checkFileUnderstandListVisible()
            this.checkMediaUnderstandListVisible()
            this.checkBtnMoreFunctionVisible()
            this.checkBtnFastFunctionVisible()
            this.checkTopToolBarVisible()
            this.checkSceneUploadButtonVisible()
            this.checkSendButtonEnable()
            this.updateBtnPressToSpeakColor()
            this.checkContainerDividerVisible()
            binding.sceneContainer.setVisibility(View.GONE)
            // The keyboard is hidden only when the caller asks and it is currently shown.
            if (isKeyboardShow && hideKeyboard) {
                KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
            }

            checkAIWaterVisibility()
            // The parent is asked to relayout because the bar's height changes once the scene is
            // removed.
            parent.requestLayout()
            invalidate()
        }
    }


    override fun getScrollView(): NestedScrollView? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "777650527")) {
            surgeon!!.`surgeon$dispatch`(
                "777650527",
                arrayOf<Any>(this as Any)
            ) as NestedScrollView?
        } else {
            binding.pluginScrollView
        }
    }


    override fun getContainerHeadDividerHeight(): Int? {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "2034407314")) {
            surgeon!!.`surgeon$dispatch`("2034407314", arrayOf<Any>(this as Any)) as Int?
        } else {
            binding.containerHeadDivider.height
        }
    }


    private fun blockOrDisabled(clickWhere: String = "editText"): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1671561474")) {
            return surgeon!!.`surgeon$dispatch`(
                "1671561474",
                arrayOf<Any>(this as Any, clickWhere)
            ) as Boolean
        } else if (!isBlock) {
            // Not blocked and send enabled: refuses only when upload tips are non-empty, showing
            // them for "sendBtn" and silently for "editText". Example: "editText" with tips
            // present returns true without a snackbar.
            return if (binding.btnSend.isEnabled) {
                var errorTips: String? = ""
                if (mGetUploadFileErrorTipsListener != null) {
                    errorTips = mGetUploadFileErrorTipsListener!!.getTips()
                }
                if (mGetUploadFileErrorTipsListener == null || errorTips!!.isEmpty()) {
                    return false
                }
                if (clickWhere != "editText") {
                    if (clickWhere == "sendBtn") {
                        KAliyunUI.showSnackBar(context, errorTips, KAliyunUI.ToastType.WARNING)
                    }
                }
                true
            } else {
                // Not blocked but send disabled: shows disableMsg and refuses.
                KAliyunUI.showSnackBar(getContext(), disableMsg, KAliyunUI.ToastType.WARNING)
                true
            }
        } else if (isBlock) {
            // Blocked: shows blockMsg and refuses.
            KAliyunUI.showSnackBar(getContext(), blockMsg, KAliyunUI.ToastType.WARNING)
            return true
        } else {
            EventBus.getDefault().post(MessageEvent("motion_to_small", ""))
            return false
        }
    }



    private fun disableSendByUploadFile(): Boolean {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1697489568")) {
            return surgeon!!.`surgeon$dispatch`(
                "1697489568",
                arrayOf<Any>(this as Any)
            ) as Boolean
        } else {
            // Same tips lookup as blockOrDisabled, but it always shows the snackbar when refusing.
            var errorTips: String? = ""
            if (mGetUploadFileErrorTipsListener != null) {
                errorTips = mGetUploadFileErrorTipsListener!!.getTips()
            }

            if (mGetUploadFileErrorTipsListener == null || errorTips!!.isEmpty()) {
                return false
            } else {
                KAliyunUI.showSnackBar(context, errorTips, KAliyunUI.ToastType.WARNING)
                return true
            }
        }
    }


    private fun showCreateNewChatWarnDialog() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1983081293")) {
            surgeon!!.`surgeon$dispatch`("-1983081293", arrayOf<Any>(this as Any))
        } else {
            // Uses the application's top activity rather than this view's context; nothing shows
            // unless it is a live AppCompatActivity.
            val activity = QianWenApplication.getInstance().getTopActivity()
            if (activity != null && !activity.isFinishing()) {
                if (activity is AppCompatActivity) {
                    val dialog = TYGeneralCommonDialog.Instance
                        .create(
                            activity,
                            if (blockMsg.isEmpty()) ContextUtil.getString(R.string.chat_another_point) else blockMsg,
                            TYGeneralCommonDialog.ContentViewType.HYPERTEXT.ordinal,
                            "",
                            ContextUtil.getString(R.string.action_cancel),
                            "",
                            ContextUtil.getString(R.string.new_conversation),
                            object : TYGeneralCommonDialog.DialogListener() {
                                override fun buttonRClick(dialog: DialogInterface?) {
                                    val listenerSurgeon = surgeonFlag
                                    if (InstrumentAPI.support(listenerSurgeon, "-1839803333")) {
                                        listenerSurgeon!!.`surgeon$dispatch`(
                                            "-1839803333",
                                            arrayOf(this, dialog)
                                        )
                                    } else {
                                        super.buttonRClick(dialog)
                                        // The right button asks the host to create a new
                                        // conversation.
                                        listener?.onClickCreateNewConversation()
                                    }
                                }
                            }
                        )
                    dialog.setContentAlign(Gravity.CENTER)
                    dialog.setBtnRTextBackGroundResource(TYGeneralCommonDialog.ButtonBackGroundColor.WARNING.ordinal)
                    dialog.showNow(activity.supportFragmentManager, "create_new_chat_warn")
                }
            }
        }
    }


    private fun showDisableMsgToast() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "60172559")) {
            surgeon!!.`surgeon$dispatch`("60172559", arrayOf<Any>(this as Any))
        } else {
            // Shows the current disableMsg, set by setEnabledInput or the upload setters.
            KAliyunUI.showSnackBar(context, this.disableMsg, KAliyunUI.ToastType.WARNING)
        }
    }


    private fun startRecordVoice() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1533698219")) {
            surgeon!!.`surgeon$dispatch`("1533698219", arrayOf<Any>(this as Any))
        } else {
            val hasPermission = PermissionHelper.hasRecordAudioPermission()
            // With permission: stops speech playback, tells the player another media is playing,
            // and starts ASR. Without it: asks for permission and hides the bar. The press is
            // reported either way.
            if (hasPermission) {
                IntentActionHelper.stopSpeech(context)
                val playerService =
                    ARouter.getInstance().navigation(IPlayerService::class.java) as IPlayerService
                playerService.otherMediaPlayed(true)
                this.startAsr()
            } else {
                PermissionHelper.requestRecordAudioPermission(context, null)
                this.setVoiceBarShow(false)
            }
            UTTrackerHelper.viewClickReporter(
                context, "Qwen-App-Page-Chat",
                "voiceInput",
                mapOf(Pair("c1", "press"))
            )
        }
    }


    private fun getAsrKitCallback(): TYInputViewV2AsrKitCallback {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(surgeon, "860541407")) {
            surgeon!!.`surgeon$dispatch`(
                "860541407",
                arrayOf<Any>(this as Any)
            ) as TYInputViewV2AsrKitCallback
        } else {
            asrKitCallbackDelegate.value
        }
    }


    private fun startAsr() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-1288711124")) {
            surgeon!!.`surgeon$dispatch`("-1288711124", arrayOf<Any>(this as Any))
        } else {
            // If the manager is not ready, the user gets the voice-init toast and the bar is
            // hidden.
            if (push2talkManager.ensureReady()) {
                push2talkManager.startAsr()
            } else {
                this.onAsrSDKNotInit { }
            }
        }
    }



    private fun onAsrSDKNotInit(initAction: () -> Unit) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "626784989")) {
            surgeon!!.`surgeon$dispatch`(
                "626784989",
                arrayOf<Any>(this as Any, initAction)
            )
        } else {
            // Runs initAction, shows the voice-init toast, then hides the bar on the UI thread;
            // the caller here passes an empty action.
            initAction.invoke()
            showToast(R.string.main_input_voice_init)
            MainLooper.runOnUiThread {
                val lambdaSurgeon = surgeonFlag
                if (InstrumentAPI.support(lambdaSurgeon, "-1536989775")) {
                    lambdaSurgeon!!.`surgeon$dispatch`("-1536989775", arrayOf<Any>(this as Any))
                } else {
                    setVoiceBarShow(false)
                }
            }
        }
    }


    internal fun onStartAsrSuccess() {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "1366573466")) {
            surgeon!!.`surgeon$dispatch`("1366573466", arrayOf<Any>(this as Any))
        } else {
            // The wave starts on a later UI pass; the vibration and event_invoice_input_start
            // follow right away, and stopInputVoice posts the matching end event.
            post {
                val lambdaSurgeon = surgeonFlag
                if (InstrumentAPI.support(lambdaSurgeon, "689421940")) {
                    lambdaSurgeon!!.`surgeon$dispatch`("689421940", arrayOf<Any>(this as Any))
                } else {
                    binding.voiceBar.startWave()
                }
            }
            VibrationUtils.vibrate(context, VibrationUtils.VibrationType.MEDIUM.value)
            EventBus.getDefault().post(MessageEvent("event_invoice_input_start", ""))
        }
    }

    internal fun onAsrCompleted(param: AsrOnCompletedParam) {
      val totalText = param.wholeText
      val reqId = param.reqId
      // All handling runs on the UI thread, in order: cancelled result, non-empty text, then empty
      // text.
      MainLooper.runOnUiThread {
        val size = totalText.length
        // A cancelled press drops the result and clears the flag, so the next press starts clear.
        if (mCancelCurrentVoiceAst) {
          mCancelCurrentVoiceAst = false
          setVoiceBarShow(false)
          reportASR(false)
          return@runOnUiThread
        }

        if (size != 0) {
          // Recognized text is refused while answering unless allowSendWhenAnswering is set; the
          // upload tips check below can refuse it as well.
          if (viewModel.inputConfig?.allowSendWhenAnswering != true && isAnswering) {
            showDisableMsgToast()
            return@runOnUiThread
          }

          if (disableSendByUploadFile()) {
            return@runOnUiThread
          }

          this.mVoiceListener?.let {
            // Uses the field rather than the getter, so a controller that was never built passes
            // null.
            val query = InputViewQueryHelper.getScenePromptAndSaveScene(
              context, totalText, scene, fileUsController
            )
            val aciton = InputViewQueryHelper.getFormSceneAction(viewModel.stateModel.sceneEnum)
            val formParams = InputViewQueryHelper.getSceneFormParam(context, totalText, fileUsController, scene)
            val sceneExtraParams = InputViewQueryHelper.getSendMsgSceneExtra(scene)
            val taskId = sceneExtraParams?.getJSONObject("bizExtInfo")

            // Same merge as handleClickSendMsg: deep_research first, then the scene's bizExtInfo,
            // and an empty object becomes null.
            val bizExtInfo = JSONObject()
            if (isDeepResearchOpen) {
              bizExtInfo.put("deep_research", true)
            }
            taskId?.let { bizExtInfo.putAll(it) }
            it.inputVoiceContent(query, aciton, formParams, null, reqId, if (bizExtInfo.isEmpty()) null else bizExtInfo)
            trackerSendMsg(query)
            reportASR(true)
          }
          return@runOnUiThread
        }

        // Empty text hides the bar and shows one of two warnings, chosen by param.isSuccess().
        setVoiceBarShow(false)
        reportASR(false)
        var msg = if (param.isSuccess()) "没有识别到文字" else "网络异常，请稍后重试"
        KAliyunUI.showSnackBar(context, msg, KAliyunUI.ToastType.WARNING)
      }
    }

    /**
     * 停止语音输入
     */

    private fun stopInputVoice() {
        // Exceptions from stopAsr or the bus are printed and swallowed; if stopAsr throws, the end
        // event is not posted.
        try {
            push2talkManager.stopAsr()
            EventBus.getDefault().post(MessageEvent("event_invoice_input_end", ""))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 点击 press to talk 按钮超时
     */

    private fun voicePressedTimeOut() {
        // Stops and hides like a release but does not set the cancel flag, so the recognized text
        // is still sent.
        stopInputVoice()
        setVoiceBarShow(false)
    }

    /**
     * 切换为语音输入
     */

    fun switchVoiceMode() {
        // The setter hides the keyboard and shows the press-to-speak button.
        inputMode = InputMode.VOICE
    }

    /**
     * 切换为文本输入
     * @param showKeyboardDelay 键盘弹出延迟
     */

    private fun switchTextMode(showKeyboardDelay: Long = 100) {
        inputMode = InputMode.KEYBOARD
        // The keyboard appears after showKeyboardDelay ms unless the listener intercepts; with no
        // listener it never appears.
        listener?.let { listener ->
            if (listener.interceptSwitchTextMode()) {
                // 被拦截了不能对editText获焦
            } else {
                postDelayed({
                    triggerKeyboardShow()
                }, showKeyboardDelay)
            }
        }
    }


    fun isMediaUploading(): Boolean {
        val media = mediaUsController
        // False while the controller is not built; uses the field, so no controller is created
        // here.
        return media != null && media.isMediaUploading(scene)
    }


    fun isFileUploading(): Boolean {
        val file = fileUsController
        return file != null && file.isFileUploading(scene)
    }

    /**
     * 刷新相机功能文本
     * @param reset 若为true, 重置相机功能文本
     */

    fun updateCameraFunctionName(reset: Boolean = false) {
        // reset always restores the default name. Otherwise the name changes only when
        // SEARCH_QUESTION_AGAIN is set, and is left as it is when that flag is clear.
        if (reset) {
            binding.bottomPanel.updateCameraItemName(false)
            return
        }

        if (AppMemeryCache.SEARCH_QUESTION_AGAIN) {
            binding.bottomPanel.updateCameraItemName(true)
        }
    }


    private fun showToast(@StringRes resId: Int) {
        // Uses the dark snackbar style in immersive or dark mode.
        KAliyunUI.showSnackBar(context, context.getString(resId), KAliyunUI.ToastType.WARNING, isImmersive() || DarkThemeManager.isDarkMode())
    }

    /**
     * 上报语音输入结果
     * @param isSuccess
     */

    internal fun  reportASR(isSuccess: Boolean) {
        // Reports success or failure and the current input mode; nothing is sent when the page
        // name is empty.
        val pageName = (context as SpmHost).pageName
        if (!pageName.isNullOrEmpty()) {
            UTTrackerHelper.viewClickReporter(
                pageName,
                "input",
                "input_box_press",
                mapOf(
                    "c1" to if (isSuccess) "success" else "fail",
                    "c2" to if (inputMode == InputMode.VOICE) "voice" else "text"
                )
            )
        }
    }

    /**
     * 设置输入框获焦
     */

    fun setFocusKeyboard(isFocus: Boolean, force: Boolean = false) {
        // Focus in voice mode switches to text only when force is true; otherwise nothing happens.
        if (isFocus) {
            if (isKeyboardShow) {
                 // 键盘已经弹出，不做操作
            } else if (inputMode == InputMode.KEYBOARD) {
                triggerKeyboardShow()
            } else if (force) {
                switchTextMode()
            }
        } else {
            if (!isKeyboardShow) {
                // 键盘已隐藏，不做操作
            } else {
                KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
            }
        }
    }


    fun triggerKeyboardShow() {
        // The edit text is made visible first so it can take focus, and the flag is set at once
        // instead of waiting for onKeyboardShow, so dependent views update now.
        binding.editText.visibility = View.VISIBLE
        binding.editText.requestFocus()
        KeyboardUtil.showKeyboard(binding.editText)
        isKeyboardShow = true
    }


    fun triggerKeyboardHide() {
        // The flag is cleared before hiding, so the setter clears focus and refreshes the views.
        isKeyboardShow = false
        KeyboardUtil.hideKeyBoardAndClearFocus(binding.editText)
    }


    fun onKeyboardShow() {
        TLogger.debug(TAG, "showKeyboardView")
        // External signal that the keyboard is shown; it sets the flag and notifies the listener
        // with "bottomChange".
        isKeyboardShow = true
        listener?.onViewChange("bottomChange")
    }


    fun onKeyboardHide() {
        TLogger.debug(TAG, "hideKeyboardView")

        // The flag is cleared on a later UI pass and only if it is set; the listener is notified
        // at once either way.
        if (isKeyboardShow) {
            post {
                isKeyboardShow = false
            }
        }
        listener?.onViewChange("bottomChange")
    }


    fun getEditView(): EditText {
        return binding.editText
    }


    /**
     * 输入框里有贴框（DrawableSpan）
     */
    var isDrawableNotEmpty = false


    /**
     * 换掉输入框的文字，保留其中的贴框
     */
    fun setMessage(msg: CharSequence) {
        // Unlike fastFill, this ignores the block state and does not switch mode.
        binding.editText.setText(msg)
        binding.editText.setSelection(binding.editText.text.length)
    }


    val scene: String
        get() {
            // The open scene's code, which equals NONE's code when no scene is open; the
            // controllers keep their per-scene lists under this string.
            return viewModel.stateModel.sceneEnum.code
        }

    /**
     * 获得inputModel
     */

    fun getInputModel(): InputMode {
        return inputMode
    }

    /**
     * 是否输入被阻止
     */

    fun isBlock(isShowTip: Boolean = false): Boolean {
        // The toast appears only when asked for and blocked; the return value is the same either
        // way.
        if (isShowTip && isBlock) {
            showToast(R.string.chat_another_point)
        }
        return isBlock
    }

    /**
     * 是否可发送消息
     */

    fun isSendEnabled(isShowTip: Boolean = false): Boolean {
        // Reads View.isEnabled, which setBlockInput sets to the opposite of blocked.
        if (isShowTip && !isEnabled) {
            showToast(R.string.conversation_input_disable)
        }
        return isEnabled
    }

    /**
     * 设置输入栏阻断，输入框和按钮均不可用
     */

    fun setBlockInput(isBlocked: Boolean, msg: String? = null) {
        // A null message keeps the previous blockMsg.
        msg?.let { blockMsg = it }
        TLogger.debug(TAG, "setBlockInput:$isBlocked")
        // 输入被阻断
        isBlock = isBlocked
        // Besides the isBlock setter's send check, every interactive part is disabled and
        // onInterceptTouchEvent starts consuming touches.
        isEnabled = !isBlocked
        binding.pluginContainer.isEnabled = !isBlocked
        btnMoreFunction?.isEnabled = !isBlocked
        btnFastFunction?.isEnabled = !isBlocked
        binding.editText.isEnabled = !isBlocked
        binding.btnPressToSpeak.isEnabled = !isBlocked
        updateBtnPressToSpeakColor()
    }

    /**
     * 根据上传图片状态刷新发送按钮
     */

    fun setEnabledInputFromUploadImg(isEnabled: Boolean, msg: String) {
        // Clears the upload tips listener and sets disableMsg before rechecking send.
        TLogger.debug(TAG, "setEnabledInputFromUploadImg:$isEnabled")
        mGetUploadFileErrorTipsListener = null
        disableMsg = msg
        checkSendButtonEnable()
    }

    /**
     * 根据上传文件状态刷新发送按钮
     */

    fun setEnabledInputFromUploadFile(isEnabled: Boolean, msg: String, listener: GetUploadFileErrorTipsListener?) {
        TLogger.debug(TAG, "setEnabledInputFromUploadFile:$isEnabled")
        // Stores the tips listener that blockOrDisabled and disableSendByUploadFile consult on the
        // next send.
        mGetUploadFileErrorTipsListener = listener
        disableMsg = msg
        checkSendButtonEnable()
    }

    /**
     * 设置输入状态
     */

    fun setEnabledInput(isEnabled: Boolean) {
        TLogger.debug(TAG, "setEnabledInput:$isEnabled")
        // isEnabled false means an answer is in progress: isAnswering turns true and the upload
        // tips are cleared.
        isAnswering = !isEnabled
        mGetUploadFileErrorTipsListener = null
        disableMsg = context.getString(R.string.conversation_building)
        // The stop button is shown or hidden only when autoShowStopAnswer is on.
        if (autoShowStopAnswer) {
            showStopAnswer(!isEnabled)
        }
        // While blocked, setBlockInput has already set the voice button colour, so it is left
        // alone here.
        if (!isBlock) {
            updateBtnPressToSpeakColor()
        }
        checkBtnFastFunctionVisible()
    }

    /**
     * 开启深度思考模式
     */

    fun openDeepThink() {
        // Does nothing when already open; otherwise closes research, turns both deep-think
        // switches on and raises the keyboard in keyboard mode.
        if (this.isDeepThinkOpen) {
            return
        }
        closeDeepResearch()
        this.isDeepThinkOpen = true
        binding.btnDeepThinkSwitch.isHighlight = true
        binding.topToolBar.updateDeepThinkSwitch(this.isDeepThinkOpen)
        if (inputMode == InputMode.KEYBOARD) {
            triggerKeyboardShow()
        }
    }


    fun isEnabledOnlineSearch(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-508205582")) {
            return surgeonFlag!!.`surgeon$dispatch`("-508205582", arrayOf<Any>(this)) as Boolean
        }
        // A null config means online search is off.
        return this.viewModel.inputConfig?.enableOnlineSearch ?: false
    }


    fun setOnlineSearchCallback(callback: (Boolean) -> Unit) {
        if (InstrumentAPI.support(surgeonFlag, "762595940")) {
            surgeonFlag!!.`surgeon$dispatch`("762595940", arrayOf<Any>(this, callback))
        } else {
            this.onlineSearchCallback = callback
        }
    }


    private fun setOnlineSearchInternal(isOpen: Boolean, emit: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "725468198")) {
            surgeonFlag!!.`surgeon$dispatch`("725468198", arrayOf<Any?>(this, isOpen, emit))
            return
        }
        // An unchanged value returns before the button or callback is touched, so repeated calls
        // never emit twice.
        if (this.isOnlineSearch == isOpen) {
            return
        }
        this.isOnlineSearch = isOpen
        binding.btnOnlineSearch.setHighlight(this.isOnlineSearch)
        if (emit) {
            onlineSearchCallback?.invoke(this.isOnlineSearch)
        }
    }


    fun setOnlineSearch(isOpen: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "441924113")) {
            surgeonFlag!!.`surgeon$dispatch`("441924113", arrayOf<Any?>(this, isOpen))
        } else {
            setOnlineSearchInternal(isOpen, false)
        }
    }


    fun openDeepResearch() {
        if (InstrumentAPI.support(surgeonFlag, "-930635015")) {
            surgeonFlag!!.`surgeon$dispatch`("-930635015", arrayOf<Any>(this))
            return
        }
        // Does nothing when already open; otherwise closes deep think, highlights both research
        // switches and raises the keyboard in keyboard mode.
        if (this.isDeepResearchOpen) {
            return
        }
        this.closeDeepThink()
        this.isDeepResearchOpen = true

        binding.btnDeepResearchSwitch.isHighlight = this.isDeepResearchOpen
        binding.topToolBar.updateDeepResearchSwitch(this.isDeepResearchOpen)
        if (this.inputMode == InputMode.KEYBOARD) {
            triggerKeyboardShow()
        }
    }


    fun closeDeepThink() {
        if (InstrumentAPI.support(surgeonFlag, "-232983332")) {
            surgeonFlag!!.`surgeon$dispatch`("-232983332", arrayOf<Any>(this))
            return
        }
        // Runs without checking the current state and can be called repeatedly.
        this.isDeepThinkOpen = false
        binding.btnDeepThinkSwitch.isHighlight = false
        binding.topToolBar.updateDeepThinkSwitch(false)
    }


    fun closeDeepResearch() {
        if (InstrumentAPI.support(surgeonFlag, "-2058288703")) {
            surgeonFlag!!.`surgeon$dispatch`("-2058288703", arrayOf<Any>(this))
            return
        }

        // Setting the property also restores full alpha on the dimmed buttons.
        this.isDeepResearchOpen = false
        binding.btnDeepResearchSwitch.isHighlight = false
        binding.topToolBar.updateDeepResearchSwitch(false)
    }


    fun showStopAnswer(show: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "-890859801")) {
            surgeonFlag!!.`surgeon$dispatch`("-890859801", arrayOf<Any?>(this, show))
            return
        }
        // isStopShow keeps the stop area visible in _checkBtnSendAndStopVisible even when
        // isAnswering is false.
        this.isStopShow = show
        binding.btnStopAnswer.setVisibility(if (show) VISIBLE else GONE)
        checkSendButtonEnable()
    }


    fun setUploadFileViewVisibility(visibility: Int) {
        if (InstrumentAPI.support(surgeonFlag, "-1480068743")) {
            surgeonFlag!!.`surgeon$dispatch`("-1480068743", arrayOf<Any>(this, visibility))
            return
        }
        // Showing files closes any scene that does not accept files.
        if (!InputViewNavBarEnum.isFileUsScene(this.scene) && visibility == VISIBLE) {
            closeScenePlugin()
        }
        // Already in keyboard mode, this still goes through switchTextMode, with a 1000 ms
        // keyboard delay.
        if (this.inputMode == InputMode.KEYBOARD && visibility == VISIBLE) {
            switchTextMode(1000)
        }
        if (visibility == VISIBLE) {
            hideRecommendCapsule()
            closeBottomPanelExpand()
        }
        // The scroll is scheduled before the early return, so it runs even when the list was
        // already visible.
        handleFileListScroll(visibility)

        val controller = this.getFileUsController()
        val isShow = controller?.getVisibility(this.scene)

        // The checks below run only on a real visibility change.
        if (controller != null && isShow != null && isShow == visibility) {
            return
        }
        this.getFileUsController()?.setVisibility(this.scene, visibility)
        handlePromptTipVisibility(GONE)
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkDeepThinkSwitchVisible()
        checkContainerDividerVisible()
        checkSendButtonEnable()
        this.checkAIWaterVisibility()
    }


    private fun handleFileListScroll(visibility: Int) {
        if (InstrumentAPI.support(surgeonFlag, "714940552")) {
            surgeonFlag!!.`surgeon$dispatch`("714940552", arrayOf<Any?>(this, visibility))
            return
        }
        // 问题：此时如果正在输入文字，则会raise keyboard
        if (visibility == VISIBLE) {
            // Waits 2000 ms, scrolls the plugin container and refocuses the edit text if it is
            // visible; the file list itself scrolls to its end right away.
            this.handlePluginContainerScroll(2000) {
                if (InstrumentAPI.support(surgeonFlag, "-123067194")) {
                    surgeonFlag!!.`surgeon$dispatch`("-123067194", arrayOf<Any>(this))
                    return@handlePluginContainerScroll
                }
                if (binding.editText.visibility == VISIBLE) {
                    binding.editText.requestFocus()
                }
            }
            getFileUsController()?.handleListScrollToEnd(this.scene)
        }
    }


    private fun handleMediaListScroll(visibility: Int) {
        if (InstrumentAPI.support(surgeonFlag, "1045952234")) {
            surgeonFlag!!.`surgeon$dispatch`("1045952234", arrayOf<Any?>(this, visibility))
            return
        }

        if (visibility == VISIBLE) {
            // Same timing as the file list: 2000 ms container scroll and refocus, immediate scroll
            // of the media list.
            this.handlePluginContainerScroll(2000) {
                if (InstrumentAPI.support(surgeonFlag, "-885302654")) {
                    surgeonFlag!!.`surgeon$dispatch`("-885302654", arrayOf<Any>(this))
                    return@handlePluginContainerScroll
                }
                if (binding.editText.visibility == VISIBLE) {
                    binding.editText.requestFocus()
                }
            }
            getMediaUsController()?.handleListScrollToEnd(this.scene)
        }
    }


    private fun handlePromptTipVisibility(visibility: Int) {
        if (InstrumentAPI.support(surgeonFlag, "-748180892")) {
            surgeonFlag!!.`surgeon$dispatch`("-748180892", arrayOf<Any?>(this, visibility))
            return
        }

        // Prompt tips exist only with no scene open; inside any scene they are forced GONE
        // whatever is requested.
        if (this.scene == InputViewNavBarEnum.NONE.code) {
            binding.promptTipContainer.setVisibility(visibility)
        } else {
            binding.promptTipContainer.setVisibility(GONE)
        }
    }


    fun setUploadMediaViewVisibility(visibility: Int) {
        if (InstrumentAPI.support(surgeonFlag, "-2133685327")) {
            surgeonFlag!!.`surgeon$dispatch`("-2133685327", arrayOf<Any>(this, visibility))
            return
        }


        // Like the file version, but it uses switchTextMode's default 100 ms delay and leaves the
        // bottom panel alone.
        if (!InputViewNavBarEnum.isCommonMediaUsScene(this.scene) && visibility == VISIBLE) {
            closeScenePlugin()
        }
        if (this.inputMode == InputMode.KEYBOARD && visibility == VISIBLE) {
            switchTextMode()
        }
        if (visibility == VISIBLE) {
            hideRecommendCapsule()
        }

        handleMediaListScroll(visibility)

        val controller = this.getMediaUsController()
        val isShow = controller?.getVisibility(this.scene)

        if (controller != null && isShow != null && isShow == visibility) {
            return
        }
        this.getMediaUsController()?.setVisibility(this.scene, visibility)
        handlePromptTipVisibility(GONE)
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkDeepThinkSwitchVisible()
        checkContainerDividerVisible()
        checkSendButtonEnable()
        checkAIWaterVisibility()
    }


    fun setRecommendCapsule(items: List<OpsRecommendedQuestions>) {
        if (InstrumentAPI.support(surgeonFlag, "148944862")) {
            surgeonFlag!!.`surgeon$dispatch`("148944862", arrayOf<Any>(this, items))
            return
        }

        // Capsules are ignored while the plugin container holds anything.
        if (!isPluginContainerEmpty()) {
            return
        }
        binding.rvRecommendCapsule.setButtonData(
            items,
            object : TYInputPromptAdapter2.OnButtonClickListener {
                override fun onMainTextClick(data: ChatPromptItem) {
                    if (InstrumentAPI.support(surgeonFlag, "-1716178141")) {
                        surgeonFlag!!.`surgeon$dispatch`("-1716178141", arrayOf<Any>(this, data))
                        return
                    }
                    // Tapping the main text runs the prompt command, the same as a prompt tip tap.
                    this@TYInputViewV2.handlePromptClick(data)
                }

                override fun onArrowImageClick(data: ChatPromptItem) {
                    if (InstrumentAPI.support(surgeonFlag, "1599428079")) {
                        surgeonFlag!!.`surgeon$dispatch`(
                            "1599428079",
                            arrayOf<Any>(this, data)
                        )
                        return
                    }
                    // The arrow appends the query and a full-width comma, then removes that
                    // capsule; removing the last one hides the row.
                    binding.editText.append(data.query + "，")
                    binding.rvRecommendCapsule.removeItem(data)
                    if (!binding.rvRecommendCapsule.hasData()) {
                        binding.rvRecommendCapsule.visibility = GONE
                        this@TYInputViewV2.updateByRecommendCapsuleChange()
                    }
                }
            })

        // Visibility is decided now only if the keyboard is up; otherwise the next keyboard or
        // mode change decides it.
        if (this.isKeyboardShow) {
            checkRecommendCapsuleVisible()
            checkContainerDividerVisible()
        }
    }


    fun hideRecommendCapsule() {
        if (InstrumentAPI.support(surgeonFlag, "-1122206697")) {
            surgeonFlag!!.`surgeon$dispatch`("-1122206697", arrayOf<Any>(this))
            return
        }
        // Clearing the data too keeps later checks, which require hasData, from showing the row
        // until new items arrive.
        binding.rvRecommendCapsule.clearData()
        binding.rvRecommendCapsule.visibility = GONE
    }


    fun updateByRecommendCapsuleChange() {
        if (InstrumentAPI.support(surgeonFlag, "-343825847")) {
            surgeonFlag!!.`surgeon$dispatch`("-343825847", arrayOf<Any>(this))
            return
        }

        // Capsule changes alter emptiness of the plugin container, so the buttons, toolbar and
        // divider are recomputed.
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkContainerDividerVisible()
    }


    fun clearInputContent() {
        if (InstrumentAPI.support(surgeonFlag, "977464612")) {
            surgeonFlag!!.`surgeon$dispatch`("977464612", arrayOf<Any>(this))
            return
        }
        // setText fires the watcher, which tells the listener the input was cleared.
        binding.editText.setText("")

        // Attachments of the current scene are hidden; the getters build a missing controller
        // first.
        this.getFileUsController()?.hide(this.scene)
        this.getMediaUsController()?.hide(this.scene)
        handlePromptTipVisibility(GONE)
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkContainerDividerVisible()
        checkSendButtonEnable()
    }

    /**
     * Fills the draft on a later pass of the message queue, only while the edit text is still empty.
     */

    fun tryFillDraft(draft: String) {
        if (InstrumentAPI.support(surgeonFlag, "238554609")) {
            surgeonFlag!!.`surgeon$dispatch`("238554609", arrayOf<Any>(this, draft))
            return
        }


        this.post(Runnable {
            if (InstrumentAPI.support(surgeonFlag, "-2133304339")) {
                surgeonFlag!!.`surgeon$dispatch`(
                    "-2133304339",
                    arrayOf<Any>(draft, this)
                )
                return@Runnable
            }
            // Checks raw text, so a bar holding only spaces does not receive the draft.
            if (!draft.isNullOrEmpty() && binding.editText.text.isNullOrEmpty()) {
                this.fastFill(draft)
            }
        })
    }


    fun afterMsgSent() {
        if (InstrumentAPI.support(surgeonFlag, "-213339443")) {
            surgeonFlag!!.`surgeon$dispatch`("-213339443", arrayOf<Any>(this))
            return
        }

        // Shows stop at once when autoShowStopAnswer is on.
        if (this.autoShowStopAnswer) {
            binding.btnStopAnswer.visibility = VISIBLE
        }

        if (this.viewModel.stateModel.sceneEnum != InputViewNavBarEnum.NONE) {
            closeScenePlugin()
        }
        binding.editText.setText("")
        // 隐藏键盘: the view's own keyboard state goes down with it, so keyboard mode shows the hint
        // in place of the emptied edit text (and voice mode its press-to-speak button).
        triggerKeyboardHide()
        // With the keyboard now down, keyboard mode shows the hint in place of the emptied edit
        // text.
        if (binding.editText.visibility == VISIBLE) {
            binding.editText.visibility = GONE
            if (this.inputMode == InputMode.KEYBOARD && !this.isKeyboardShow) {
                binding.tvHint.visibility = VISIBLE
            }
        }
    }


    /**
     * The head divider follows emptiness of the plugin container; the bottom divider appears only
     * with a scene view and goes INVISIBLE, keeping its space, while the voice bar is up.
     */
    private fun checkContainerDividerVisible() {
        if (InstrumentAPI.support(surgeonFlag, "1385924120")) {
            surgeonFlag!!.`surgeon$dispatch`("1385924120", arrayOf<Any>(this))
            return
        }

        // For promptTipContainer & rvRecommendCapsule
        binding.containerHeadDivider.visibility =
            if (isPluginContainerEmpty()) GONE else VISIBLE


        // For bottom container
        if (binding.sceneContainer.childCount == 0) {
            binding.containerDivider.visibility = GONE
        } else {
            binding.containerDivider.visibility = if (this.isVoiceBarShow) INVISIBLE else VISIBLE
        }
    }


    private fun isPluginContainerEmpty(): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1569346213")) {
            return surgeonFlag!!.`surgeon$dispatch`("1569346213", arrayOf<Any>(this)) as Boolean
        }
        // getMediaUsController builds a missing controller, so in practice only its getVisible
        // answer matters, and a null answer counts as content because of the != false test.
        if (this.getMediaUsController() != null && this.getMediaUsController()?.getVisible(
                this.scene
            ) != false
        ) {
            return false
        }
        if (this.getFileUsController() != null && this.getFileUsController()?.getVisible(
                this.scene
            ) != false
        ) {
            return false
        }
        // Empty means no visible prompt tips, no visible capsules and no scene view.
        return !(binding.promptTipContainer.visibility == VISIBLE ||
                binding.rvRecommendCapsule.visibility == VISIBLE ||
                binding.sceneContainer.childCount != 0)
    }

    /**
     * Shows the recommendation capsule only when it has data and either the keyboard is shown
     * or there is sendable text.
     */

    private fun checkRecommendCapsuleVisible() {
        if (InstrumentAPI.support(surgeonFlag, "-1415260847")) {
            surgeonFlag!!.`surgeon$dispatch`("-1415260847", arrayOf<Any>(this))
            return
        }

        // Visible only with capsule data and either the keyboard up or sendable text.
        var show = false
        if (binding.rvRecommendCapsule.hasData()) {
            if (this.isKeyboardShow || hasSendableText()) {
                show = true
            }
        }

        binding.rvRecommendCapsule.visibility = if (show) VISIBLE else GONE
    }



    private fun checkTopToolBarVisible() {

        val targetView = topToolBar ?: return
        // While the voice bar is up the toolbar goes INVISIBLE, keeping its space; otherwise it is
        // GONE whenever the plugin container holds anything.
        if (isVoiceBarShow) {
            //语音条出现时隐藏 topToolBar
            if (targetView.visibility == View.VISIBLE) targetView.visibility = View.INVISIBLE
        } else {
            //插件容器非空时，消除 topToolBar 占用的位置
            val isSceneGone = !isPluginContainerEmpty()
            targetView.visibility = if (isSceneGone) View.GONE else View.VISIBLE
        }
    }

    /**
     * 空态场景，“+”按钮显隐
     * 非空态场景不显示此按钮
     */

    private fun checkBtnMoreFunctionVisible() {

        // Visible only while no scene view is present.
        val targetView = btnMoreFunction ?: return
        // 是否是空态场景
        val isNoneScene = binding.sceneContainer.childCount == 0
        targetView.visibility = if (isNoneScene) View.VISIBLE else View.GONE
    }


    private fun checkBtnFastFunctionVisible() {

        // Visible only with the keyboard down, nothing in the plugin container, no sendable text,
        // not answering, the edit text hidden and the bottom panel closed; opening the panel hides
        // it.
        val isLimitOverTip = isPluginContainerEmpty() && !hasSendableText() && !isAnswering
        var isVisible =
            !isKeyboardShow && isLimitOverTip && !(binding.editText.visibility == View.VISIBLE || isBottomPanelExpand)
        btnFastFunction?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }


    private fun isDeepThinkSwitchVisible(v: TYInputViewV2): Boolean {

        // Hidden while research is on, without support, in voice mode, or while the top toolbar is
        // visible.
        if (v.isDeepResearchOpen) {
            return false
        }
        if (!v.isSupportDeepThink()) {
            return false
        }
        if (v.inputMode == InputMode.VOICE) {
            return false
        }
        if (v.binding.topToolBar.isVisible) {
            return false
        }
        // With no scene it needs the keyboard up; in supported scenes the keyboard or non-empty
        // text is enough.
        if (v.viewModel.stateModel.sceneEnum == InputViewNavBarEnum.NONE) {
            return v.isKeyboardShow
        }
        if (InputViewNavBarEnum.isDeepThinkSupportScene(v.scene)) {
            return v.isKeyboardShow || v.getEditTextContent().isNotEmpty()
        }
        return false
    }


    private fun checkDeepThinkSwitchVisible() {

        val isVisible = isDeepThinkSwitchVisible(this)
        val isVisibleActual = binding.btnDeepThinkSwitch.visibility == View.VISIBLE
        // Exposure is reported only on the GONE-to-VISIBLE change, so repeated checks do not
        // report again.
        if (isVisible != isVisibleActual) {
            binding.btnDeepThinkSwitch.visibility =
                if (isVisible) View.VISIBLE else View.GONE
            if (isVisible) getPageName().takeIf { it.isNotEmpty() }?.let { UTTrackerHelper.viewExposureManualReporter(it, "input", "deep_think_exp", null) }
        }
        // While visible, the switch replaces the hint and reflects isDeepThinkOpen.
        if (binding.btnDeepThinkSwitch.visibility == View.VISIBLE) {
            binding.tvHint.visibility = View.GONE
            binding.btnDeepThinkSwitch.isHighlight = isDeepThinkOpen
        }
    }


    private fun isDeepResearchSwitchVisible(v: TYInputViewV2): Boolean {

        // Shown only with research on, keyboard mode, no visible toolbar, no scene and the
        // keyboard up.
        if (!v.isDeepResearchOpen) {
            return false
        }
        if (v.inputMode == InputMode.VOICE) {
            return false
        }
        if (v.binding.topToolBar.isVisible) {
            return false
        }
        if (v.viewModel.stateModel.sceneEnum == InputViewNavBarEnum.NONE) {
            return v.isKeyboardShow
        }
        return false
    }


    private fun checkDeepResearchSwitchVisible() {

        val isVisible = isDeepResearchSwitchVisible(this)
        val isVisibleActual = binding.btnDeepResearchSwitch.visibility == View.VISIBLE
        if (isVisible != isVisibleActual) {
            binding.btnDeepResearchSwitch.visibility =
                if (isVisible) View.VISIBLE else View.GONE
            // On becoming visible it takes its label from the toolbar's research-switch item when
            // present and may show the one-time guide.
            if (isVisible) {
                val btnItem = binding.topToolBar.getItems().find { InputViewNavBarEnum.isDeepResearchSwitch(it.code) }
                if (btnItem != null){
                    binding.btnDeepResearchSwitch.setName(btnItem.text)
                }
                checkShowDeepResearchTipsIfNeed(binding.btnDeepResearchSwitch)
            }
        }
        if (binding.btnDeepResearchSwitch.visibility == View.VISIBLE) {
            binding.tvHint.visibility = View.GONE
            binding.btnDeepResearchSwitch.isHighlight = true
        }
    }


    private fun isOnlineSearchSwitchVisible(v: TYInputViewV2): Boolean {

        // Shown only with online search enabled, keyboard mode, no visible toolbar, no scene and
        // the keyboard up.
        if (!v.isEnabledOnlineSearch()) {
            return false
        }
        if (v.inputMode == InputMode.VOICE) {
            return false
        }
        if (v.binding.topToolBar.isVisible) {
            return false
        }
        if (v.viewModel.stateModel.sceneEnum == InputViewNavBarEnum.NONE) {
            return v.isKeyboardShow
        }
        return false
    }


    private fun checkOnlineSearchSwitchVisible() {

        val isVisible = isOnlineSearchSwitchVisible(this)
        if (isVisible != (binding.btnOnlineSearch.visibility == View.VISIBLE)) {
            binding.btnOnlineSearch.visibility =
                if (isVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * 展示 DeepResearch相关引导玩法
     * @param anchorView 引导锚点View
     */

    private fun checkShowDeepResearchTipsIfNeed(anchorView: View) {
        // The guide shows 250 ms later and is consumed only if the anchor is still visible, so a
        // switch hidden in between keeps the guide for next time.
        if (!GuideSettings.showGuideDeepResearchTips()) return
        postDelayed({
            if (anchorView.visibility == View.VISIBLE) {
                DeepResearchGuidePopupWindow.show(anchorView.context, anchorView)
                GuideSettings.consumeGuideDeepResearchTips()
            }
        }, 250)
    }


    /**
     * Voice mode hides both. Keyboard mode shows the edit text when the keyboard is up or text
     * exists, otherwise the hint; the deep switches may hide the hint again afterwards.
     */
    private fun checkEditTextAndHintVisible() {
        //EditText, TextView(hint)
        if (inputMode == InputMode.VOICE) {
            binding.editText.visibility = View.GONE
            binding.tvHint.visibility = View.GONE
        } else {
            binding.editText.visibility =
                if (isKeyboardShow || getEditTextContent().isNotEmpty()) View.VISIBLE else View.GONE
            binding.tvHint.visibility =
                if (binding.editText.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }


    private fun getSendAndStopCondition(v: TYInputViewV2) : Boolean {

        // Visible attachments in the current scene count toward showing the send area.
        val hasUnsupportedFiles = (v.getFileUsController()?.getVisible(v.scene) == true) || (v.getMediaUsController()?.getVisible(v.scene) == true)
        // Decides whether the send area appears, not whether send is enabled: with the keyboard up
        // it always appears, with it down it needs attachments or text.
        if (v.inputMode == InputMode.KEYBOARD) {
            if (v.isKeyboardShow) {
                return true
            }
            return hasUnsupportedFiles || (v.getEditTextContent().isNotEmpty())
        } else {
            // Voice mode shows the send area only with no scene open and visible attachments.
            if (v.scene == InputViewNavBarEnum.NONE.code) {
                //空态场景
                return hasUnsupportedFiles
            } else {
                //非空态场景
                return false
            }
        }
    }


    private fun _checkBtnSendAndStopVisible() {

        val isSendAndStop = getSendAndStopCondition( this)
        // While answering or with stop shown, send replaces stop only if allowSendWhenAnswering is
        // set and send would show enabled. Example: answering, sending allowed, text typed but
        // blocked gives a disabled send, so stop shows.
        if (isAnswering || isStopShow) {
            val inputConfig = viewModel.inputConfig
            if (inputConfig != null && inputConfig.allowSendWhenAnswering) {
                val showSend = isSendAndStop && binding.btnSend.isEnabled
                binding.btnSend.visibility = if(showSend) View.VISIBLE else View.GONE
                binding.btnStopAnswerContainer.visibility = if (showSend) View.GONE else View.VISIBLE
            } else {
                binding.btnSend.visibility = View.GONE
                binding.btnStopAnswerContainer.visibility = View.VISIBLE
            }
        } else {
            // When idle, stop is hidden and send follows the condition.
            binding.btnSend.visibility = if(isSendAndStop) View.VISIBLE else View.GONE
            binding.btnStopAnswerContainer.visibility = View.GONE
        }
    }


    private fun getSendButtonEnableCondition(v: TYInputViewV2): Boolean {

        // Blocked always disables send.
        if (v.isBlock) {
            return false
        }
        if (v.inputMode == InputMode.KEYBOARD) {
            if (v.scene == InputViewNavBarEnum.NONE.code) {
                // With no scene, keyboard mode needs text or a final-state attachment.
                return v.getEditTextContent().isNotEmpty() || v.hasFinalStateAttachment()
            } else {
                // 场景特判优先判断
                val sceneFormEnable = InputViewCheckHelper.checkSendEnableInSceneForm(
                    v.scene,
                    v.getEditTextContent(),
                    v.inputMode,
                    v.getFileUsController()
                )
                // In a scene, the scene form answer wins, falling back to non-empty text when it
                // is null.
                return sceneFormEnable ?: v.getEditTextContent().isNotEmpty()
            }
        } else if (v.inputMode == InputMode.VOICE) {
            // 场景特判优先判断
            val sceneFormEnable = InputViewCheckHelper.checkSendEnableInSceneForm(
                v.scene,
                v.getEditTextContent(),
                v.inputMode,
                v.getFileUsController()
            )
            // Voice mode uses the scene form answer, else requires a final-state attachment.
            return sceneFormEnable ?: v.hasFinalStateAttachment()
        } else {
            return true
        }
    }


    private fun checkSendButtonEnable() {

        val isEnable = getSendButtonEnableCondition(this)
        // Enabled state is set before the visibility pass because _checkBtnSendAndStopVisible
        // reads btnSend.isEnabled.
        binding.btnSend.isEnabled = isEnable
        _checkBtnSendAndStopVisible()
    }

    private fun checkSceneUploadButtonVisible() {
        // Scenes that allow both files and images get one combined button; otherwise a file-only
        // or image-only icon; with neither it is hidden.
        if (InputViewNavBarEnum.showSceneUploadFile(scene) && InputViewNavBarEnum.showSceneUploadImage(
                scene
            )
        ) {
            binding.btnSceneUpload.setImageResource(
                R.drawable.bg_input_btn_toggle_more_panel
            )
            binding.btnSceneUpload.onDebounceClick {
                if (functionBtnPreCheck()) return@onDebounceClick
                handleSpmClickSceneUploadFile()
                listener?.onItemViewClick("fastFunction", "scene_file_and_media", binding.btnSceneUpload)
            }
            binding.btnSceneUpload.visibility = View.VISIBLE
        } else if (InputViewNavBarEnum.showSceneUploadFile(scene)) {
            binding.btnSceneUpload.setImageResource(R.drawable.ic_uploadfiles_line)
            binding.btnSceneUpload.onDebounceClick {
                if (functionBtnPreCheck()) return@onDebounceClick
                handleSpmClickSceneUploadFile()
                listener?.onItemViewClick(
                    "fastFunction",
                    "scene_file",
                    binding.btnSceneUpload
                )
            }
            binding.btnSceneUpload.visibility = View.VISIBLE
        } else if (InputViewNavBarEnum.showSceneUploadImage(scene)) {
            binding.btnSceneUpload.setImageResource(R.drawable.ic_imageupload_line)
            binding.btnSceneUpload.onDebounceClick {
                if (functionBtnPreCheck()) return@onDebounceClick
                handleSpmClickSceneUploadMedia()
                listener?.onItemViewClick(
                    "fastFunction",
                    "scene_image"
                )
            }
            binding.btnSceneUpload.visibility = View.VISIBLE
        } else {
            binding.btnSceneUpload.visibility = View.GONE
        }
    }


    private fun functionBtnPreCheck(): Boolean {
        // Returns true to block the click: guests are sent to login first, and deep research
        // refuses these functions with a toast.
        if (LoginManager.isGuestMode()) {
            LoginManager.openHavanaLogin(true)
            return true
        }
        if (isDeepResearchOpen) {
            showToast(R.string.input_deep_think_not_support_file)
            return true
        }
        return false
    }

    /**
     * 检测文件理解列表是否可见。
     */

    private fun checkFileUnderstandListVisible() {
        // Reads the field, not the getter, so a controller that was never built stays unbuilt.
        val controller = fileUsController
        val files = controller?.getRealFiles(scene)
        if (files.isNullOrEmpty()) {
            controller?.hide(scene)
        } else {
            controller?.show(scene)
        }
    }

    /**
     * 检测媒体理解列表是否可见。
     */

    private fun checkMediaUnderstandListVisible() {
        // Same field-only read as the file check.
        val controller = mediaUsController
        val files = controller?.getRealFiles(scene)
        if (files.isNullOrEmpty()) {
            controller?.hide(scene)
        } else {
            controller?.show(scene)
        }
    }

    /**
     * 获取输入框文本内容
     */

    fun getEditTextContent(): String {
        // Trimmed text, or empty when blank; most emptiness tests in this class go through it.
        return if (binding.editText.text.isNullOrBlank()) ""
        else binding.editText.text.toString().trim()
    }

    /**
     * 判断用户当前是否真正可以发送输入框文本
     */

    private fun hasSendableText(): Boolean {
        // Voice mode never counts as having sendable text, even if the edit box still holds some.
        return inputMode == InputMode.KEYBOARD && getEditTextContent().isNotEmpty()
    }

    /**
     * 判断当前是否有最终态附件。
     */

    private fun hasFinalStateAttachment(): Boolean {
        // Needs both the list visible and the listener confirming a final state; a null listener
        // means no.
        if (fileUsController?.getVisible(scene) == true && listener?.hasFinalStateFile() == true) {
            return true
        }
        return mediaUsController?.getVisible(scene) == true && listener?.hasFinalStateMedia() == true
    }

    /**
     * 埋点：工具条展开/收起
     */

    private fun buwangTraceToolBar(isEnable: Boolean) {
        val traceId = openToolByNuTraceId
        val traceItem = BuwangContext.getTraceItem(traceId)
        // Reports only trace items marked isFromNewUser.
        if (traceItem?.isFromNewUser != true) {
            return
        }
        val originUrl = BuwangContext.getTraceItem(traceId)?.originUrl ?: ""
        // Carries the DeviceUtils.getUtdid value, the origin url, the current time and 1 for open
        // or 0 for close.
        BuwangTrackerHelper.customReporterSpm(
            "5176.main_agent.nu_deepthink_tool_bar.0",
            "main_agent",
            "main_agent_nu_deepthink_tool_bar",
            mapOf(
                "c1" to DeviceUtils.getUtdid(),
                "c2" to originUrl,
                "c3" to System.currentTimeMillis().toString(),
                "c4" to if (isEnable) "1" else "0"
            )
        )
    }


    private fun getPageSpmCntHeader(): String {
        // Empty when the context is not an SpmHost.
        return (context as? SpmHost)?.getPageSpmCntHeader() ?: ""
    }


    private fun getPageName(): String {
        // Empty when the context is not an SpmHost; several reports check this before sending.
        return (context as? SpmHost)?.getPageName() ?: ""
    }


    /**
     * Host contract. Members with bodies default to no-op or false; a host must implement
     * clearInput, inputContent, getMediaListener, stopAnswer, getCurrentSessionId, onViewChange
     * and afterTextChanged.
     */
    interface InputListener {

        // 默认是不需要处理的
        fun actionWhenBottomPanelExpand(isBottomPanelExpand: Boolean) {
        }

        /**
         * 清空输入框
         */
        fun clearInput()

        /**
         * 输入框内容及输入数据
         *
         * @param content String 输入的文字内容
         * @return void
         */
        fun inputContent(
            content: String,
            action: String? = null,
            formParam: String? = null,
            bizExtInfo: JSONObject? = null
        )


        fun onClickChitChat() {}

        fun onClickCreateNewConversation() {}

        /**
         * Read when the media controller is built, which setListener does.
         */
        fun getMediaListener(): TYMediaUsController.MediaUsListener?

        /**
         * 切换文本模式
         * return：是否拦截这个事件
         */
        fun interceptSwitchTextMode(): Boolean {
            // The default false lets switchTextMode raise the keyboard.
            return false
        }

        /**
         * 点击功能按钮
         * return: 是否由使用方去处理这个事件
         */
        fun interceptToolBarItemClick(item: InputFunButton): Boolean {
            // Returning true stops showToolBarPlugin for toolbar clicks.
            return false
        }

        /**
         * 停止回答
         */
        fun stopAnswer()

        /**
         * 功能项点击回调
         */
        fun onItemViewClick(
            clickWhere: String,
            item: String,
            targetView: View? = null
        ) {
        }

        /**
         * Used for push-to-talk init and to match a running research task with the current
         * session.
         */
        fun getCurrentSessionId(): String?

        /**
         * 上报给app
         */
        fun reportClickNeedSessionId(viewId: String, args: Map<String, String>? = null) {
        }

        /**
         * Receives "panelChange" from the bottom panel setter and "bottomChange" from keyboard
         * show and hide.
         */
        fun onViewChange(event: String)

        /**
         * 是否是当前主会话
         */
        fun isCurrentMainChat(): Boolean {
            // Decides the image limit, 10 or 1, and the file controller's isHostMainChat answer.
            return false
        }

        /**
         * 当关闭按钮点击时的事件
         * return: 是否由使用方去处理这个事件
         */
        fun interceptCloseButtonClick(): Boolean {
            // The default false lets tryCloseScenePlugin close the scene.
            return false
        }

        /**
         * 拦截提示点击事件
         */
        fun interceptHintViewClick(): Boolean {
            // The default false lets a hint tap switch to text mode with no delay.
            return false
        }

        /**
         * 当语音按钮点击时的事件
         * return: 是否由使用方去处理这个事件
         */
        fun interceptToggleVoiceClick(): Boolean {
            // The default false lets the voice toggle switch modes.
            return false
        }

        /**
         * 判断快速相册是否可用
         */
        fun showFastAlbumView(): Boolean {
            return false
        }

        /**
         * 判断是否有最终状态的文件
         */
        fun hasFinalStateFile(): Boolean {
            // Consulted only while the file list is visible in the current scene.
            return false
        }

        /**
         * 判断是否有最终状态的图片
         */
        fun hasFinalStateMedia(): Boolean {
            // Consulted only while the media list is visible in the current scene.
            return false
        }

        /**
         * 输入框内容变化，当前有几行
         *
         * @param lineCount Int 行数
         */
        fun afterTextChanged(lineCount: Int, isChange: Boolean)

    }
}
