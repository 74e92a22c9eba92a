/*
 * Hosts the chat input area as a FrameLayout and reacts to two kinds of triggers: taps on toolbar
 * capsules through showToolBarPlugin, and EventBus messages delivered to onMessageEvent on the
 * main thread. A capsule with an action URL is routed away; any other capsule's code picks a
 * branch that opens a scene panel, an activity, a bottom-sheet fragment or a listener callback.
 * Scene panels go through showScenePlugin, which swaps the scene container's child and then
 * re-runs the visibility and enablement checks. The flags isAnswering, isDeepThinkOpen and
 * isDeepResearchOpen, together with inputMode, are shared by these paths and decide whether the
 * keyboard pops and how the two deep modes exclude each other.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.InputViewNewTyBinding
import com.aliyun.tongyi.floating.FloatTask
import com.aliyun.tongyi.hybridfeed.util.HealthMsgFillinHelper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.note.AINoteActivity
import com.aliyun.tongyi.realtimerecording.landing.RecentRecordsListFragment
import com.aliyun.tongyi.realtimerecording.landing.SpeedReadFragment
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputfield.TYInputFieldViewModel
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputunderstand.media.TYMediaUsController
import com.aliyun.tongyi.widget.inputview.scene.builder.InputViewSceneBuilderFactory
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewSceneActionEnum
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewQueryHelper
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.util.InputViewSceneUseTracker
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 新版输入框组合容器
 */
class TYInputViewV2(context: Context) : FrameLayout(context), ITYInputViewAction {
    private var listener: InputListener? = null // 输入框页面交互回调

    /**
     * Gate for onMessageEvent: while false, every bus event is ignored.
     */
    private var isReceiver = true

    private var isAnswering = false // 是否正在回复
    private var isDeepThinkOpen = false // 是否开启深度思考
    private var isDeepResearchOpen = false // 是否开启深度研究
    private var isBottomPanelExpand = false // 底部面板是否展开
    /**
     * UUIDs of deep research tasks already reported; a UUID missing from this set triggers
     * closeDeepResearch once, on its first sighting.
     */
    private val researchTaskSet = mutableSetOf<String>()
    private var openToolByNuTraceId: String? = null
    /**
     * Last task received with event_deep_research_working, possibly null; the DEEP_RESEARCH branch
     * compares its sessionId with the listener's current session.
     */
    private var runningResearchTask: FloatTask.TaskDeepResearch? = null
    private var fileUsController: TYFileUsController? = null
    private var mediaUsController: TYMediaUsController? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; the
     * DEEP_THINK_SWITCH, DEEP_RESEARCH and scene paths read it.
     */
    private lateinit var inputMode: InputMode
    private val viewModel: TYInputFieldViewModel =
        TYInputFieldViewModel()

    private lateinit var binding: InputViewNewTyBinding

    fun showToolBarPlugin(
        item: InputFunButton,
        param: String?,
        itemView: View? = null,
        nuTraceId: String?
    ) {
        // The trace id counts only when it is non-null and non-empty; otherwise the earlier value
        // is kept and buwangTraceToolBar is not called.
        if (nuTraceId?.isNotEmpty() == true) {
            openToolByNuTraceId = nuTraceId
            buwangTraceToolBar(true)
        }
        // Any capsule other than deep research closes an open deep research first, even one that
        // then leaves through its action URL.
        if (item.code != InputViewNavBarEnum.DEEP_RESEARCH.code && isDeepResearchOpen) {
            closeDeepResearch()
        }

        val extProp = item.extProp
        val action = extProp?.action
        // A non-empty action URL short-circuits: the click is reported and routed, and the return
        // skips both the code switch and the bottom panel collapse at the end.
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
                // An unknown code makes getEnum return null, and the return then also skips the
                // panel collapse.
                val enum = InputViewNavBarEnum.getEnum(item.code) ?: return
                showScenePlugin(item, enum, param)
            }
            InputViewNavBarEnum.AI_NOTE.code -> {
                // Opening the note is refused while an answer is streaming, and the return leaves
                // the bottom panel as it was.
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
                // The flag is copied from the item's highlight state rather than toggled here, so
                // the item must already reflect the new state.
                isDeepThinkOpen = item.isSwitchHighlight()
                if (isDeepThinkOpen && inputMode == InputMode.KEYBOARD) {
                    triggerKeyboardShow()
                }
            }
            InputViewNavBarEnum.DEEP_RESEARCH.code -> {
                // Example: research is closed, a task is running and its sessionId equals the
                // listener's currentSessionId; the tap then switches to text mode and closes
                // research instead of opening it again.
                if (!isDeepResearchOpen && runningResearchTask != null && runningResearchTask?.sessionId == listener?.currentSessionId) {
                    switchTextMode()
                    closeDeepResearch()
                } else {
                    // Deep think and deep research are kept mutually exclusive; deep think is
                    // closed before the research flag flips.
                    if (isDeepThinkOpen) {
                        // 与深度思考互斥
                        closeDeepThink()
                    }
                    setDeepResearchOpen(!isDeepResearchOpen)
                    if (isDeepResearchOpen && inputMode == InputMode.KEYBOARD) {
                        triggerKeyboardShow()
                    }
                }
            }

            InputViewNavBarEnum.RECORD.code -> {
                // If the context is not a FragmentActivity, the manager is null and no sheet is
                // shown.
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
        // Every branch that did not return collapses an expanded bottom panel and restores the
        // button's accessibility text.
        if(isBottomPanelExpand) {
            setBottomPanelExpand(false)
            binding.btnMore.contentDescription = context.getString(R.string.new_main_input_more)
        }

    }

    /**
     * Item may be null, in which case no scene header is shown; param is handed to the scene
     * builder unchanged.
     */
    fun showScenePlugin(
        item: InputFunButton?,
        enumN: InputViewNavBarEnum,
        param: String? = null

    ) {

        hideRecommendCapsule()

        //切换场景,隐藏文件
        fileUsController?.hide(scene)
        mediaUsController?.hide(scene)
        // The scene enum is set before the check calls below, which all run after the new view is
        // in place.
        viewModel.stateModel.sceneEnum = enumN

        // The header is hidden first and shown again only when the item has text, so a scene
        // opened without a label keeps it hidden.
        binding.sceneHeader.visibility = GONE
        item?.text?.let {
            binding.sceneHeader.initParam(it, enumN, object : InputViewSceneViewListener {
                override fun getInputView(): ITYInputViewAction {
                    return this@TYInputViewV2
                }
            })
            binding.sceneHeader.visibility = VISIBLE
        }


        // The built view gets a listener whose getInputView returns this container, so the scene
        // can drive the input view.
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
        // Clearing first keeps exactly one scene view in the container.
        binding.sceneContainer.removeAllViews()
        binding.sceneContainer.addView(view)

        checkSceneUploadButtonVisible()
        checkFileUnderstandListVisible()
        checkBtnMoreFunctionVisible()
        checkBtnFastFunctionVisible()
        checkTopToolBarVisible()
        checkMediaUnderstandListVisible()
        checkSendButtonEnable()
        checkContainerDividerVisible()
        updateBtnPressToSpeakColor()

        // The keyboard pops only in keyboard mode and only for scenes outside the no-keyboard
        // list.
        if (inputMode == InputMode.KEYBOARD && !InputViewNavBarEnum.isNotShowKeyBoardFormScene(enumN.code)) {
            triggerKeyboardShow()
        }
    }

    private fun openMagicNote() {
        val intent = Intent(context, AINoteActivity::class.java)
        context.startActivity(intent)
    }

    /**
     * Runs on the main thread, so the view updates in the branches below need no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (!isReceiver) {
            return
        }
        when (event.type) {
            "HEALTH_MSG_INFO_SAVE" -> {
                // Missing event data becomes an empty query; the saved health options go along as
                // the request payload.
                val query = event.data ?: ""
                val herReq= JSONObject().apply {
                    put("healthData",HealthMsgFillinHelper.getOptionParam())
                }
                listener?.inputContent(query, InputViewNavBarEnum.HEALTH_INFO_SAVE.code, null, herReq)
            }
            "event_personal_podcast_series_create" -> {
                val query = event.data ?: ""
                TLogger.debug(TAG, "onMessageEvent() 创建系列播客提交:$query")
                // The series podcast passes no file controller, unlike CREATE_PODCAST below, which
                // builds its prompt and form parameters from the attached files.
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
                // objectData must be a Boolean here; the hard cast throws otherwise, unlike the
                // safe casts used for the research and hint events.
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
                val promptText = InputViewQueryHelper.getScenePromptAndSaveScene(
                    context, query,
                    InputViewNavBarEnum.CREATE_PODCAST.code, getFileUsController()
                )

                // The form parameters use an empty query, so they come from the attached files,
                // while the prompt above uses the event text.
                val sceneParam =
                    InputViewQueryHelper.getSceneFormParam(context, "", getFileUsController(),
                        InputViewNavBarEnum.CREATE_PODCAST.code)
                listener?.inputContent(
                    promptText, InputViewNavBarEnum.CREATE_PODCAST.code,
                    sceneParam, null
                )
            }

            "event_recording_working" -> {
                // Same hard Boolean cast as the buttons event.
                setRecording(event.objectData as Boolean)
            }

            "event_input_view_chat_config_update"-> {
                // A chat config change rebuilds the top toolbar.
                initTopToolBar()
            }
        }
    }

    /**
     * Example: task A arrives first and closes deep research; later updates for A leave it alone;
     * a new task B closes it again. A null task only clears runningResearchTask.
     */
    private fun handleResearchTaskWorking(newTask: FloatTask.TaskDeepResearch?) {
        runningResearchTask = newTask
        newTask?.run {
            if (!researchTaskSet.contains(taskUUId)) {
                closeDeepResearch()
            }
            researchTaskSet.add(taskUUId)
        }
    }


    /**
     * The container background is refreshed after every layout pass, not only when the size
     * changes.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        updateContainerBackground()
    }

    companion object {
        private const val TAG = "TYInputViewV2"
    }


    /**
     * The integer values are voice 1 and keyboard 2; triggerKeyboardShow is only ever called here
     * when the mode is KEYBOARD.
     */
    enum class InputMode(val value: Int) {
        VOICE(1), KEYBOARD(2)
    }


}
