/*
 * Configures the hybrid chat screen's input bar from the chat config the view model loads, and
 * routes taps on input-bar function items to upload, call, translate and other actions.
 * observeData registers LiveData observers for the chat config and the draft text, then starts the
 * view model. A successful config applies the theme, then the nav bar, then configInput, which
 * builds a TYInputConfig for either the main chat or a scene chat. onItemClicked switches on the
 * item string; file items go through two helpers that send guests to login and otherwise either
 * post a delayed popup menu or fall back to the panel file picker. Each method first asks
 * InstrumentAPI.support whether to forward the call and its arguments to `$surgeonFlag`, and if so
 * returns without running its own body.
 */
package com.aliyun.tongyi.chatcard

import android.view.View
import androidx.viewbinding.ViewBinding
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.analytics.AppStartupAnalytics
import com.aliyun.tongyi.chatcard.bean.Input
import com.aliyun.tongyi.chatcard.bean.hasData
import com.aliyun.tongyi.chatcard.bean.isSuccess
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.utils.ContextUtil
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.TYInputConfig
import com.aliyun.tongyi.widget.inputview.scene.constants.InputViewNavBarEnum
import org.greenrobot.eventbus.EventBus

abstract class TYHybridChatBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    TYHybridChatBaseSupportCameraFragment<VB, B>() {
    /**
     * Tracking params for the last camera tap, shaped as "menu_one" -> {"c2" -> clickWhere}; only
     * the camera branch of onItemClicked writes it.
     */
    private var trackerMap: Map<String, Map<String, String>>? = null

    /**
     * Builds a TYInputConfig and assigns it to tyInputView.config. A draft is kept only when the
     * input has a non-empty placeholder and the view model's saved draft exactly equals the text
     * already in the edit view. For example, saved "hello" with edit text "hello" keeps "hello",
     * while edit text "" gives an empty draft. Main chat ignores the input's function list and
     * placeholder and uses fixed lists and a string resource; scene chats take everything from
     * input.
     */
    open fun configInput(input: Input?) {
        val support = InstrumentAPI.support(`$surgeonFlag`, "151585868")
        if (support) {
            `$surgeonFlag`?.`surgeon$dispatch`("151585868", arrayOf<Any?>(this, input))
            return
        }
        var draft = ""
        if (input != null && !input.placeholder.isNullOrEmpty()) {
            val content = tyInputView.editView.text.toString()
            if (!viewModel.draftContent.value.isNullOrEmpty()) {
                if (viewModel.draftContent.value == content) {
                    draft = viewModel.draftContent.value as String
                }
            }
        }
        initUploadView()
        // 底座配置
        val baseMode = listOf(
            "text",
            "asr"
        )
        var builder: TYInputConfig.Builder
        if (isMainChat()) {
            val baseChatList = listOf(
                "camera",
                "image",
                "transcribe",
                "file",
                "voiceChat"
            )
            builder = TYInputConfig.Builder()
                .addFuncList(baseChatList)
                .setMode(baseMode)
                .setPlaceholder(ContextUtil.getString(R.string.conversation_input_hint_main_chat))
                .setDraftText(draft)
                .setUseMainTopToolBar(true)
                .setAllowSendWhenAnswering(true)
                .setShowNewSessionIfBlocked(true)
                .setRememberUserPreference(true)
        } else {
            // Whitelist for scene function buttons. "camera" and "transcribe" are not in it, so a
            // scene funcList entry of "camera" is dropped.
            val sceneFuncList = listOf(
                "image",
                "file",
                "voiceChat",
                "videoChat"
            )
            // funcList is split by the two whitelists. For example,
            // ["text","image","asr","camera"] gives functions ["image"] and modes ["text","asr"].
            // A null input gives null for both lists and an empty placeholder.
            builder = TYInputConfig.Builder()
                .setInputBean(input)
                .setImmersive(isDark())
                .addFuncList(input?.funcList?.filter { sceneFuncList.contains(it) })
                .setAgentId(agentId)
                .setMode(input?.funcList?.filter { baseMode.contains(it) })
                .setPlaceholder(input?.placeholder ?: "")
                .setDraftText(draft)
        }
        tyInputView.config = builder.build()
    }

    /**
     * The view model is started only after both observers are attached. The config observer ends
     * in configInput and the draft observer fills the edit view. Both observers are bound to
     * viewLifecycleOwner, so they stop with the fragment's view rather than the fragment.
     */
    override fun observeData() {
        if (InstrumentAPI.support(`$surgeonFlag`, "-12518365")) {
            `$surgeonFlag`?.`surgeon$dispatch`("-12518365", arrayOf<Any?>(this))
            return
        }
        viewModel.setBinding(true)
        // 底座信息配置
        viewModel.chatConfig.observe(
            viewLifecycleOwner
        ) { response ->
            if (InstrumentAPI.support(`$surgeonFlag`, "1628668298")) {
                `$surgeonFlag`?.`surgeon$dispatch`("1628668298", arrayOf<Any?>(response))
                return@observe
            }
            if (InstrumentAPI.support(`$surgeonFlag`, "1162218712")) {
                `$surgeonFlag`?.`surgeon$dispatch`("1162218712", arrayOf<Any?>(this, response))
                return@observe
            }
            TLogger.info(
                "TYHybridChatBaseFragment", "chatConfig: " + JsonUtil.toJson(response)
            )
            // Theme, nav bar and input are applied in that order from the same response. On
            // failure, a snackbar appears only when errorMsg is non-null and the fragment still
            // has an activity; otherwise only the log line above records it.
            if (response.isSuccess && response.hasData()) {
                configGlobalTheme(response.data?.global)
                configNavBar(response.data?.navBar)
                // configInput reads viewModel.draftContent at this moment, so a draft loaded
                // earlier survives the rebuild only if it still matches the edit view text.
                configInput(response.data?.input)
            } else {
                val errorMsg = response.errorMsg
                if (errorMsg != null) {
                    activity?.let { ctx ->
                        KAliyunUI.showSnackBar(ctx, errorMsg, KAliyunUI.ToastType.EXCEPTION)
                    }
                }
            }
        }
        // 草稿
        viewModel.draftContent.observe(
            viewLifecycleOwner
        ) { text ->
            if (InstrumentAPI.support(`$surgeonFlag`, "2066677801")) {
                `$surgeonFlag`?.`surgeon$dispatch`("2066677801", arrayOf<Any?>(text))
                return@observe
            }
            if (InstrumentAPI.support(`$surgeonFlag`, "-168061277")) {
                `$surgeonFlag`?.`surgeon$dispatch`("-168061277", arrayOf<Any?>(this, text))
                return@observe
            }
            // Runs on every draftContent change, including the value loaded by getDraft below.
            tyInputView.tryFillDraft(
                text
            )
        }
        // init must see the fragment arguments before fetchConfig and getDraft use agentId and
        // agentType.
        viewModel.init(arguments)
        viewModel.fetchConfig(agentId, agentType)
        viewModel.getDraft(agentId)
    }

    /**
     * Routes a tapped function item by its string id. clickWhere goes into tracking params and the
     * upload helpers, and targetView anchors popup menus. Strings not listed fall through the when
     * and do nothing.
     */
    protected fun onItemClicked(clickWhere: String, item: String, targetView: View?) {
        if (InstrumentAPI.support(`$surgeonFlag`, "-1621691574")) {
            `$surgeonFlag`?.`surgeon$dispatch`("-1621691574", arrayOf<Any?>(this, clickWhere, item, targetView))
            return
        }
        when (item) {
            "scene_image" -> {
                // In common-media scenes, the upload warning check runs first, then the image is
                // picked from the source it returns. Other scenes only post an image-upload-start
                // MessageEvent carrying inputScene on the default EventBus.
                if (InputViewNavBarEnum.Companion.isCommonMediaUsScene(this.inputScene)) {
                    uploadMediaWarningCheck(clickWhere, item) { source: String ->
                        if (InstrumentAPI.support(`$surgeonFlag`, "262379537")) {
                            `$surgeonFlag`?.`surgeon$dispatch`("262379537", arrayOf<Any?>(this, source))
                            return@uploadMediaWarningCheck
                        } else {
                            onSelectMedia("image", source)
                        }
                    }
                } else {
                    EventBus.getDefault().post(MessageEvent("event_input_view_image_upload_start", inputScene))
                }
            }

            "scene_file" -> run {
                // Scenes that support WeChat files reuse the file-menu path. All others go
                // straight to the panel file picker once the warning check passes.
                if (InputViewNavBarEnum.Companion.isFormSceneSupportWechat(this.inputScene)) {
                    // 微信文件支持
                    handleTypeFileClick(targetView, clickWhere, item)
                } else {
                    uploadFileWarningCheck {
                        if (InstrumentAPI.support(`$surgeonFlag`, "1422957736")) {
                            `$surgeonFlag`?.`surgeon$dispatch`("1422957736", arrayOf<Any?>(this))
                            return@uploadFileWarningCheck
                        }
                        selectPanelFile()
                    }
                }
            }

            "scene_file_and_media" -> run {
                handleTypeFileAndMediaClick(targetView, clickWhere, item)
            }

            "magic_note" -> openMagicNote()
            "file" -> run {
                // "file" reports uploadDoc with only c2, while "image" below builds its params
                // through createParamsForType.
                report("uploadDoc", mapOf("c2" to clickWhere))
                handleTypeFileClick(targetView, clickWhere, item)
            }

            "image" -> {
                report("uploadImage", createParamsForType(clickWhere, item))
                uploadMediaWarningCheck(clickWhere, item) { source: String ->
                    if (InstrumentAPI.support(`$surgeonFlag`, "239747283")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("239747283", arrayOf<Any?>(this, source))
                        return@uploadMediaWarningCheck
                    } else {
                        onSelectMedia(item, source)
                    }
                }
            }

            "camera" -> {
                // trackerMap is replaced on each camera tap, so it holds only the latest tap's c2
                // value.
                val params = LinkedHashMap<String, String>()
                params["c2"] = clickWhere
                val tracker = LinkedHashMap<String, Map<String, String>>()
                tracker["menu_one"] = params
                trackerMap = tracker
                uploadMediaWarningCheck(clickWhere, item) { source: String ->
                    if (InstrumentAPI.support(`$surgeonFlag`, "228431156")) {
                        `$surgeonFlag`?.`surgeon$dispatch`("228431156", arrayOf<Any?>(this, source))
                        return@uploadMediaWarningCheck
                    } else {
                        onSelectMedia(item, source)
                    }
                }
            }

            "transcribe" -> clickTranscribe()
            "voiceChat" -> selectPanelVoice("点击底部 panel 通话按钮")
            "videoChat" -> selectPanelVideo()
            "translate_meeting" -> selectPanelTranslate("translate_meeting")
            "translate_qa" -> selectPanelTranslate("translate_qa")
            "translate_face_to_face_meeting" -> selectPanelTranslate(
                "translate_face_to_face_meeting"
            )

            "moodChat" -> openMoodChat()
            "analytics" -> AppStartupAnalytics.instance().showDialog(
                requireContext(), layoutInflater
            )
        }
    }

    /**
     * Guests are sent to login and nothing else happens. In main chat with both a view and a
     * context, a menu is posted after 100 ms on the main looper, anchored "horizon_left". Its
     * items are local_file, wechat_file only when the flag allows it, and local_media; with the
     * flag off it becomes [local_file, local_media]. Any other case falls back to the warning
     * check and then the panel file picker.
     */
    private fun handleTypeFileAndMediaClick(
        targetView: View?,
        clickWhere: String,
        item: String
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "681156474")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "681156474", arrayOf<Any?>(
                    this, targetView, clickWhere, item
                )
            )
            return
        }
        if (LoginManager.isGuestMode) {
            LoginManager.openHavanaLogin(true)
            return
        }
        // Copied into a local so the null check smart-casts it and the delayed lambda captures a
        // non-null value.
        val context = context
        if (isMainChat() && targetView != null && context != null) {
            val functionList =
                listOfNotNull(
                    "local_file",
                    "wechat_file".takeIf { orangeEnableWXUploadMenu() },
                    "local_media"
                )
            MainLooper.getInstance().postDelayed({
                if (InstrumentAPI.support(`$surgeonFlag`, "-1251281954")) {
                    `$surgeonFlag`?.`surgeon$dispatch`(
                        "-1251281954",
                        arrayOf<Any?>(
                            this@TYHybridChatBaseFragment,
                            context,
                            targetView,
                            clickWhere,
                            item,
                            functionList
                        )
                    )
                    return@postDelayed
                } else {
                    this@TYHybridChatBaseFragment.openFileMediaUploadMenu(
                        context,
                        targetView,
                        clickWhere,
                        item,
                        functionList,
                        "horizon_left"
                    )
                }
            }, 100)
        } else {
            uploadFileWarningCheck {
                if (InstrumentAPI.support(`$surgeonFlag`, "159340450")) {
                    `$surgeonFlag`?.`surgeon$dispatch`(
                        "159340450",
                        arrayOf<Any?>(this@TYHybridChatBaseFragment)
                    )
                    return@uploadFileWarningCheck
                } else {
                    this@TYHybridChatBaseFragment.selectPanelFile()
                }
            }
        }
    }

    /**
     * Like handleTypeFileAndMediaClick, but the menu needs the WeChat upload flag as well. Its
     * items are fixed at local_file and wechat_file, anchored "horizon_center". With the flag off,
     * even main chat goes straight to the panel file picker.
     */
    private fun handleTypeFileClick(
        targetView: View?,
        clickWhere: String,
        item: String
    ) {
        if (InstrumentAPI.support(`$surgeonFlag`, "1422204807")) {
            `$surgeonFlag`?.`surgeon$dispatch`(
                "1422204807", arrayOf<Any?>(
                    this, targetView, clickWhere, item
                )
            )
            return
        }
        if (LoginManager.isGuestMode) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val context = context
        if (isMainChat() && targetView != null && context != null && orangeEnableWXUploadMenu()) {
            MainLooper.getInstance().postDelayed({
                if (InstrumentAPI.support(`$surgeonFlag`, "-904019717")) {
                    `$surgeonFlag`?.`surgeon$dispatch`(
                        "-904019717",
                        arrayOf<Any?>(
                            this@TYHybridChatBaseFragment,
                            context,
                            targetView,
                            clickWhere,
                            item
                        )
                    )
                    return@postDelayed
                } else {
                    this@TYHybridChatBaseFragment.openFileMediaUploadMenu(
                        context,
                        targetView,
                        clickWhere,
                        item,
                        listOf(
                            "local_file",
                            "wechat_file"
                        ),
                        "horizon_center"
                    )
                }
            }, 100)
        } else {
            uploadFileWarningCheck {
                if (InstrumentAPI.support(`$surgeonFlag`, "-1958285451")) {
                    `$surgeonFlag`?.`surgeon$dispatch`(
                        "-1958285451",
                        arrayOf<Any?>(this@TYHybridChatBaseFragment)
                    )
                    return@uploadFileWarningCheck
                } else {
                    this@TYHybridChatBaseFragment.selectPanelFile()
                }
            }
        }
    }

    /**
     * Reads the string enableWXFileUploadMenu from the ty_input_view_config namespace, passing
     * "true" as the default. Only the exact string "true" enables the menu, so "True" or "1" count
     * as disabled.
     */
    private fun orangeEnableWXUploadMenu(): Boolean {
        if (InstrumentAPI.support(`$surgeonFlag`, "-260617005")) {
            // When dispatched, the forwarded result is cast to Boolean and the config is not read.
            return `$surgeonFlag`!!.`surgeon$dispatch`(
                "-260617005", arrayOf<Any?>(
                    this
                )
            ) as Boolean
        } else {
            val enabled = OrangeCenter.getConfig(
                "ty_input_view_config",
                "enableWXFileUploadMenu",
                "true"
            )
            return "true" == enabled
        }
    }

    /**
     * Lives in the companion, so one dispatcher is shared by every instance and checked by every
     * guarded method above.
     */
    companion object {
        // Hot-patch dispatch hook, set at runtime by the Surgeon framework
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
