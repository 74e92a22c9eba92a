/*
 * Hosts an agent chat page that runs in a web view inside a fragment, and wraps it with a native
 * top bar, theme layers, a model picker popup and handlers for bridge events. The base class
 * drives the flow: getPhaUrl chooses the URL and replacePhaUrlIfNeed may rewrite it;
 * configGlobalTheme and configNavBar apply the loaded chat config; onPageReady ends the load
 * timing that onCreate starts. isDark is the shared switch between light and dark styling, and
 * many methods here read it. Requests from the page arrive as MessageEvents on the main thread and
 * are answered through each event's callback. Voice chat results are passed back to the page as a
 * JS event.
 */
package com.aliyun.tongyi.chatcard

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.taobao.windvane.jsbridge.WVResult
import android.taobao.windvane.util.DPUtil
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agentChat.repo.TYAgentChatRepo
import com.aliyun.tongyi.agentChat.trace.TYAgentChatTracer
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.chatcard.bean.NavBar
import com.aliyun.tongyi.chatcard.bean.NavBarChatModel
import com.aliyun.tongyi.chatcard.ui.ChatModelsMenuPopupWindow
import com.aliyun.tongyi.chatcard.ui.changeWebpImage
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.databinding.FragmentTyAgentChatBinding
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.taobao.monitor.procedure.ViewToken
import com.ut.mini.UTAnalytics
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@SPM(value = "5176.28857528", page = "Qwen-App-Page-AgentChat")
class TYAgentChatFragment : TYAgentChatAbstractFragment<TYHybridChatBaseViewModel, FragmentTyAgentChatBinding>() {
    /**
     * Set to true only when replacePhaUrlIfNeed sees the deep think flag in the URL. Nothing in
     * this class resets it to false.
     */
    private var isDeepThink = false
    /**
     * Filled from the "hasBgImg" argument. It lets isDark return true before the chat config with
     * the theme image has loaded.
     */
    private var urlParamHasBgImg = false
    /**
     * Start time of the page load measurement. onPageReady sets it back to null after reporting,
     * so load time is reported at most once per onCreate.
     */
    private var loadStartTime: Long? = null

    /**
     * Debug builds take the URL from the "manifestUrl" argument, and use an empty string when that
     * argument is missing. Other builds always use the fixed agent chat URL.
     */
    override fun getPhaUrl(): String =
        if (isDebug()) {
            arguments?.getString("manifestUrl").orEmpty()
        } else {
            ChatConst.URL_AGENT_CHAT
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 统计 H5 加载耗时，从 onCreate 至 onPageReady 为止
        loadStartTime = System.currentTimeMillis()
        // Tracing for this agentId starts here and ends with reportExit and stopTrace in
        // onDestroy.
        TYAgentChatTracer.startTrace(agentId)
        TYAgentChatTracer.reportCreate()
    }

    override fun replacePhaUrlIfNeed(url: String): String {
        var newUrl = url
        // The flag is matched as plain text anywhere in the URL. Example:
        // "…/chat?agentId=7&isDeepThink=true" becomes URL_DEEP_THINK_AGENT +
        // "?agentId=7&isDeepThink=true", so the whole query string is kept. A URL without '?'
        // becomes the bare deep think URL.
        if (newUrl.contains("isDeepThink=true")) {
            isDeepThink = true
            // 替换为深度思考页面，保留原 url 的参数
            val index = newUrl.indexOf('?')
            newUrl = if (index != -1) {
                ChatConst.URL_DEEP_THINK_AGENT + newUrl.substring(index)
            } else {
                ChatConst.URL_DEEP_THINK_AGENT
            }
        }
        TYAgentChatTracer.reportPHAUrl(newUrl)
        return newUrl
    }

    override fun isDark(): Boolean {
        // Dark when the agent type is "ROLE_CHAT", when the hasBgImg argument was "true", or when
        // the loaded theme has a non-empty bgImg. Before the chat config arrives only the first
        // two conditions can hold, so later calls can return a different answer than earlier ones.
        return "ROLE_CHAT" == agentType || (urlParamHasBgImg || !viewModel.chatConfig.value?.data?.global?.theme?.bgImg.isNullOrEmpty())
    }

    override fun initArguments() {
        super.initArguments()
        // Only the exact string "true" sets the flag. Values such as "1" or "TRUE", or a missing
        // argument, leave it false.
        urlParamHasBgImg = arguments?.getString("hasBgImg") == "true"
    }

    override fun initView() {
        super.initView()
        // The starting view is styled with isDark as it stands at this moment. configGlobalTheme
        // later passes the theme data to it through configData.
        binding.startingView.initView(isDark(), agentId)
        // The foreground web view gets a transparent background, so any area its page does not
        // paint shows the views beneath it.
        binding.wvForeground.setBackgroundColor(Color.TRANSPARENT)
        // Marks the root view as not yet valid for load monitoring. onPageReady switches the tag
        // to "valid_view".
        binding.rootView.setTag(ViewToken.APM_VIEW_TOKEN, "invalid_view");
    }

    override fun initStatusBar() {
        super.initStatusBar()
        // The fragment's own top bar and the starting view's top bar are both made immersive, so
        // the two line up while the starting view is showing.
        makeTopBarImmersive(binding.flTop)
        makeTopBarImmersive(binding.startingView.flTop)
    }

    override fun initHeader() {
        var hideNavBarMetaData = arguments?.getString("hideNavBar")
        var inFullScreen = arguments?.getString("inFullScreen")
        // The top bar is hidden when hideNavBar is "true" or inFullScreen is "1". Any other value,
        // including a missing argument, shows it.
        val hasHideNavBarParam =
            TextUtils.equals(hideNavBarMetaData, "true") || TextUtils.equals(inFullScreen, "1")
        if (hasHideNavBarParam) {
            binding.clTop.visibility = View.GONE
        } else {
            binding.clTop.visibility = View.VISIBLE
        }
        // A title passed in the arguments shows right away. configNavBar replaces it with the
        // config title once the config arrives.
        arguments?.getString("pha_header_title")?.let {
            binding.tvTitle.text = it
        }
        binding.apply {
            ivBack.setOnClickListener { sendClickNavBarBack() }
            // Tapping the author area sends the same More event as the more button.
            llAuthor.setOnClickListener {
                sendClickNavBarEvent(Btn.More)
            }
            ivShare.setOnClickListener {
                sendClickNavBarEvent(Btn.Share)
            }
            ivMore.setOnClickListener {
                sendClickNavBarEvent(Btn.More)
            }
            ivCancelShare.setOnClickListener {
                sendClickNavBarEvent(Btn.Cancel)
            }
            ivSpeech.setOnClickListener {
                // Sends the current speech state: 1 when open, and 0 when closed or not yet known
                // (null). The icon updates only through the isSpeechOpen observer.
                sendClickNavBarEvent(Btn.Speech, if (viewModel.isSpeechOpen.value == true) 1 else 0)
            }
            ivHistory.setOnClickListener {
                sendClickNavBarEvent(Btn.History)
            }
            ivNewSession.setOnClickListener {
                sendClickNavBarEvent(Btn.NewSession)
            }
        }
    }

    override fun observeData() {
        super.observeData()
        observeSpeech()

        // Fetches agent info in lifecycleScope, and on success shows the official badge only for
        // official agents. On failure the badge is left as it was. configNavBar also hides the
        // badge when models exist, so the later of the two steps decides what is shown.
        lifecycleScope.launch {
            val result = TYAgentChatRepo.getAgentInfo(agentId)
            result.onSuccess {
                binding.ivOfficial.visibility = if (it.isOfficial()) View.VISIBLE else View.GONE
            }
        }
    }

    private fun observeSpeech() {
        // Observing with viewLifecycleOwner removes the observer together with the view, and each
        // change swaps the speech icon.
        viewModel.isSpeechOpen.observe(viewLifecycleOwner) { speechOpen ->
            binding.ivSpeech.setImageResource(getSpeechButtonDrawable(speechOpen))
        }
    }

    override fun onVisible() {
        super.onVisible()
        // Page properties are pushed again every time the fragment becomes visible, so the current
        // agentId is attached to the page.
        UTAnalytics.getInstance().defaultTracker.updatePageProperties(
            activity, mapOf<String, String>(
                "spm-cnt" to "5176.Agent-Chat-H5.0.0",
                "agentId" to agentId,
            )
        )
    }

    /**
     * Delivery on the main thread is needed because every branch below changes views or calls back
     * into the web view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(event: MessageEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "wv_event_open_full_screen" -> {
                // The status is true only if this call made the overlay visible. If it was already
                // visible, the reply still succeeds but reports status false.
                var status = false
                if (binding.wvForeground.visibility != View.VISIBLE) {
                    binding.wvForeground.visibility = View.VISIBLE
                    status = true
                }
                val result = WVResult().apply {
                    setSuccess()
                    setData(JSONObject().put("status", status))
                }
                event.callback.onCallback(true, result.toJsonString())
            }

            "wv_event_preload_full_screen" -> {
                // Missing data or a missing or empty "url" loads nothing and replies with success
                // and status false.
                val jsonObject = event.data?.let { JsonUtil.parseObject(it) }
                val url = jsonObject?.getString("url")
                if (!url.isNullOrEmpty()) {
                    binding.wvForeground.loadUrl(url)
                }
                val result = WVResult().apply {
                    setSuccess()
                    setData(JSONObject().put("status", !url.isNullOrEmpty()))
                }
                event.callback.onCallback(true, result.toJsonString())
            }

            "wv_event_update_chat_input_status" -> {
                val jsonObject = event.data?.let { JsonUtil.parseObject(it) }
                // A missing isFocus value fails the callback. Otherwise the keyboard focus is set
                // and an empty success reply is sent.
                val isFocus = jsonObject?.getBoolean("isFocus")
                if (isFocus != null) {
                    tyInputView.setFocusKeyboard(isFocus)
                    event.callback.onCallback(true, "")
                } else {
                    event.callback.onCallback(false, "")
                }
            }

            "wv_event_close_full_screen" -> {
                // Mirrors the open branch: the status is true only if this call hid a visible
                // overlay.
                var status = false
                if (binding.wvForeground.visibility == View.VISIBLE) {
                    binding.wvForeground.visibility = View.GONE
                    status = true
                }
                val result = WVResult().apply {
                    setSuccess()
                    setData(JSONObject().put("status", status))
                }
                event.callback.onCallback(true, result.toJsonString())
            }

            "event_voice_chat_result_agent" -> {
                val data = event.objectData
                if (data is VoiceChatResultParam) {
                    // Results for another agent are ignored. If objectData is not a
                    // VoiceChatResultParam, this branch does nothing at all.
                    if (data.agentId != agentId) {
                        return
                    }
                    val bean = VoiceAgentResultBean().apply {
                        sessionId = data.sessionId
                        textSessionId = data.textSessionId
                        // Integer division truncates. Example: startTime 1000 and finishTime 62500
                        // give 61500 / 1000 = 61.
                        chatDuration = ((data.finishTime - data.startTime) / 1000).toInt()
                        textMsgId = data.textMsgId
                    }
                    // event.data is passed on as the agentId field of the JS payload.
                    sendExitVoiceChat(bean, event.data)
                    return
                }
            }

            "event_voice_chat_result_old" -> {
                // In this event, data carries the agent id itself and must equal this fragment's
                // agentId.
                if (event.data != agentId) {
                    return
                }
                val data = event.objectData
                // as? yields null when objectData has another type. The page then receives a
                // payload whose value is null.
                sendExitVoiceChat(data as? VoiceAgentResultBean, event.data)
                return
            }
        }
    }

    /**
     * Builds {"value": <bean as JSON>, "agentId": <id>} and posts it to the page as
     * TYChatEvent.onExitVoiceChat. The agentId key is left out when the id is null or empty.
     */
    private fun sendExitVoiceChat(voiceAgentResultBean: VoiceAgentResultBean?, voiceAgentId: String? = "") {
        val obj = com.alibaba.fastjson.JSONObject()
        obj.put("value", JSON.toJSON(voiceAgentResultBean))
        if (!voiceAgentId.isNullOrEmpty()) {
            obj.put("agentId", voiceAgentId)
        }
        val json = obj.toJSONString()
        postJSEvent("TYChatEvent.onExitVoiceChat", json)
    }

    override fun onPageReady() {
        super.onPageReady()

        // Only the first onPageReady after onCreate reports, because loadStartTime is cleared at
        // the end. Later calls skip both reports.
        loadStartTime?.let {
            // Example: onCreate at 1000 and ready at 3400 send "2400" in both reports below.
            val duration = System.currentTimeMillis() - it
            UTTrackerHelper.customReporterSpm(
                "5176.28857528",
                "Qwen-App-Page-AgentChat",
                "page_load_time",
                mapOf("c1" to agentId, "c2" to duration.toString())
            )

            // 上报页面展示耗时
            UTTrackerHelper.customReporterSpm(
                "5176.agent_monitor.display.0",
                "agent_monitor",
                "agent_chat_display",
                mapOf(
                    "agentId" to agentId,
                    "cost" to duration.toString(),
                    "page_type" to "h5",
                )
            )
            loadStartTime = null
        }

        // 标记页面渲染完成
        binding.rootView.setTag(ViewToken.APM_VIEW_TOKEN, "valid_view")
        // The starting view and the tracer are notified on every call, unlike the load time
        // reports above.
        binding.startingView.onPageReady()
        TYAgentChatTracer.reportReady()
    }

    override fun configGlobalTheme(global: Global?) {
        super.configGlobalTheme(global)
        TYAgentChatTracer.reportConfig()
        // The starting view receives the global config together with the nav bar title from the
        // current chat config, and that title may be null.
        binding.startingView.configData(
            lifecycleScope,
            global,
            viewModel.chatConfig.value?.data?.navBar?.title,
        )

        if (isDark()) {
            // Falls back to #424554 when themeColor is null or cannot be parsed, because
            // parseColor throws on a bad string and runCatching catches it.
            val color = kotlin.runCatching {
                Color.parseColor(global?.theme?.themeColor ?: "#424554")
            }.getOrElse {
                Color.parseColor("#424554")
            }
            // The window background takes the theme color and the navigation bar turns
            // transparent, so the theme color fills the space behind the transparent root.
            requireActivity().window.setBackgroundDrawable(ColorDrawable(color))
            requireActivity().window.navigationBarColor = Color.TRANSPARENT
            configThemeBgImage()
            binding.ivBgImage.visibility = View.VISIBLE

            // The gradient keeps the theme's RGB and raises alpha from 0x00 through 0xf3 to 0xff,
            // top to bottom, so the mask fades from clear to solid theme color.
            val red = Color.red(color)
            val green = Color.green(color)
            val blue = Color.blue(color)
            binding.maskCurrentThemeGradient.visibility = View.VISIBLE
            binding.maskCurrentThemeGradient.background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                orientation = GradientDrawable.Orientation.TOP_BOTTOM
                colors = intArrayOf(
                    Color.argb(0x00, red, green, blue),
                    Color.argb(0xf3, red, green, blue),
                    Color.argb(0xff, red, green, blue),
                )
            }

            binding.maskGradientTop.apply {
                layoutParams = layoutParams.apply {
                    // Height is the status bar plus 60dp. Example: a 63px status bar with 60dp at
                    // density 2 gives 63 + 120 = 183px.
                    height = StatusBarTool.getStatusBarHeight(context) + UiKitUtils.dp2px(context, 60f)
                }
                visibility = View.VISIBLE
            }

            binding.maskGradientBottom.apply {
                layoutParams = layoutParams.apply {
                    // Uses the input view's height at this moment, which is 0 if it has not been
                    // laid out yet. adjustInputViewBgMask recomputes this height later.
                    height = tyInputView.height + UiKitUtils.dp2px(context, 160f)
                }
                visibility = View.VISIBLE
            }

            // A transparent root lets the window color and ivBgImage show through the chat layers.
            binding.rootView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            binding.ivBgImage.visibility = View.GONE
            // The light branch hides every dark-only layer again, so a later config that is not
            // dark undoes the dark styling on these views.
            binding.rootView.setBackgroundResource(R.color.background_primary)

            binding.maskCurrentThemeGradient.visibility = View.GONE
            binding.maskGradientTop.visibility = View.GONE
            binding.maskGradientBottom.visibility = View.GONE
        }
    }

    override fun configNavBar(navBar: NavBar?) {
        super.configNavBar(navBar)

        navBar?.apply {
            binding.tvTitle.text = title
            Glide.with(this@TYAgentChatFragment)
                .load(profilePictureUrl)
                .placeholder(R.drawable.ic_header_default_2)
                .centerCrop()
                .into(binding.ivAvatar)
            // The official badge is hidden whenever the nav bar offers models.
            if (!models.isNullOrEmpty()) {
                binding.ivOfficial.visibility = View.GONE
            }
        }

        // Every flag is cleared first, so buttons missing from a new btns list become hidden.
        // Names that match no Btn value are ignored.
        needShowShareBtn = false
        needShowSpeechBtn = false
        needHistoryBtn = false
        needNewSessionBtn = false
        navBar?.btns?.forEach {
            when (it) {
                Btn.Share.value -> needShowShareBtn = true
                Btn.Speech.value -> needShowSpeechBtn = true
                Btn.History.value -> needHistoryBtn = true
                Btn.NewSession.value -> needNewSessionBtn = true
            }
        }
        binding.ivShare.visibility = if (needShowShareBtn) View.VISIBLE else View.GONE
        binding.ivSpeech.visibility = if (needShowSpeechBtn) View.VISIBLE else View.GONE
        binding.ivHistory.visibility = if (needHistoryBtn) View.VISIBLE else View.GONE
        binding.ivNewSession.visibility = if (needNewSessionBtn) View.VISIBLE else View.GONE
        // Dark styling gives the texts the agent primary color, turns the icons white and gives
        // the author area a floating background. Light styling uses text_primary for texts and
        // icons and puts a border on the avatar instead.
        if (isDark()) {
            requireContext().apply {
                binding.ivCancelShare.setTextColor(getColor(R.color.agent_primary_color))
                binding.tvCancelShareTitle.setTextColor(getColor(R.color.agent_primary_color))
                binding.tvTitle.setTextColor(getColor(R.color.agent_primary_color))
                val colorTintList =
                    ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
                binding.ivBack.imageTintList = colorTintList
                binding.ivHistory.imageTintList = colorTintList
                binding.ivNewSession.imageTintList = colorTintList
                binding.ivShare.imageTintList = colorTintList
                binding.ivMore.imageTintList = colorTintList
                binding.ivSpeech.imageTintList = colorTintList
                // The speech icon is reloaded from the current isSpeechOpen value, which may still
                // be null.
                binding.ivSpeech.setImageResource(getSpeechButtonDrawable(viewModel.isSpeechOpen.value))
                binding.cvAvatarBg.setBackgroundColor(Color.TRANSPARENT)
                binding.llAuthor.background =
                    ContextCompat.getDrawable(this, R.drawable.bg_radius_16_background_floating)
            }
        } else {
            requireContext().apply {
                val color = ContextCompat.getColor(this, R.color.text_primary)
                val colorTintList = ColorStateList.valueOf(color)
                binding.ivCancelShare.setTextColor(color)
                binding.tvCancelShareTitle.setTextColor(color)
                binding.tvTitle.setTextColor(color)
                binding.ivBack.imageTintList = colorTintList
                binding.ivHistory.imageTintList = colorTintList
                binding.ivNewSession.imageTintList = colorTintList
                binding.ivShare.imageTintList = colorTintList
                binding.ivMore.imageTintList = colorTintList
                binding.ivSpeech.imageTintList = colorTintList
                binding.ivSpeech.setImageResource(getSpeechButtonDrawable(viewModel.isSpeechOpen.value))
                binding.cvAvatarBg.setBackgroundResource(R.drawable.bg_radius_12_border_theme10)
                binding.llAuthor.setBackgroundColor(Color.TRANSPARENT)
            }
        }


        // 模型选择
        val models = navBar?.models
        if (models.isNullOrEmpty()) {
            binding.btnPopupMenu.visibility = View.GONE
        } else {
            // The selection comes from TYAgentChatConfigHelper for this agent and is stored as its
            // current model. The assignment after the click setup writes the same value again.
            val model = TYAgentChatConfigHelper.getSelectedModel(agentId, models)
            TYAgentChatConfigHelper.currentModel = model
            binding.btnPopupMenu.visibility = View.VISIBLE
            updatePopupText(model.shortName)
            binding.ivPopupMenu.setImageResource(R.drawable.ic_arrow_down_menu)
            // The arrow turns up when the menu opens, and the popup's dismiss listener turns it
            // back down.
            binding.btnPopupMenu.setOnClickListener {
                binding.ivPopupMenu.setImageResource(R.drawable.ic_arrow_up_menu)
                showSwitchModelPopupWindow(models)
            }

            TYAgentChatConfigHelper.currentModel = model
        }
    }

    private fun updatePopupText(title: String?) {
        binding.tvPopupMenu.text = title
        // The minimum width is the measured text width in pixels, truncated, plus 36.getDp(). A
        // null or empty title leaves only the fixed part.
        val textWidth = if (title.isNullOrEmpty()) {
            0
        } else {
            binding.tvPopupMenu.paint.measureText(title)
        }
        binding.btnPopupMenu.minimumWidth = textWidth.toInt() + 36.getDp()
        // The layout is requested again so the new minimum width takes effect.
        binding.btnPopupMenu.requestLayout()
    }

    /**
     * The web view's long-press menu offers only copy.
     */
    override fun getWebViewContextMenu(context: Context): List<String> {
        return listOf(
            context.getString(R.string.action_copy),
        )
    }

    override fun updateNavBarHidden(hidden: Boolean) {
        // Hiding also puts the activity into full screen. With no activity attached, only the top
        // bar visibility changes.
        activity?.apply {
            if (hidden) {
                StatusBarTool.fullScreen(this)
            } else {
                StatusBarTool.cancelFullScreen(this)
            }
        }
        binding.clTop.visibility = if (hidden) View.GONE else View.VISIBLE
    }

    override fun updateNavBarButtonsHidden(hiddenOrNull: Boolean?) {
        // null counts as shown. Only buttons listed in the config's btns are touched, so buttons
        // that configNavBar hid stay hidden.
        val visibility = if (hiddenOrNull == true) View.GONE else View.VISIBLE
        viewModel.chatConfig.value?.data?.navBar?.btns?.forEach {
            when (it) {
                Btn.Share.value -> binding.ivShare.visibility = visibility
                Btn.Speech.value -> binding.ivSpeech.visibility = visibility
                Btn.History.value -> binding.ivHistory.visibility = visibility
                Btn.NewSession.value -> binding.ivNewSession.visibility = visibility
            }
        }
    }

    /**
     * null is treated as not selected.
     */
    override fun updateHistoryButtonSelected(isSelected: Boolean?) {
        binding.ivHistory.setImageResource(
            if (isSelected == true)
                R.drawable.ic_history_fill
            else
                R.drawable.ic_history
        )
    }

    private fun configThemeBgImage() {
        binding.ivBgImage.apply {
            val placeholder = R.drawable.ic_agent_chat_placeholder_bg
            // Uses an empty string when the theme has no bgImg.
            Glide.with(this)
                .load(viewModel.chatConfig.value?.data?.global?.theme?.bgImg ?: "")
                .placeholder(placeholder)
                .centerCrop()
                .into(object : CustomViewTarget<ImageView, Drawable>(this) {
                    // Placeholder states use CENTER_INSIDE so the placeholder is not cropped. Only
                    // a loaded image is drawn with CENTER_CROP.
                    override fun onLoadFailed(placeholder: Drawable?) {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setImageDrawable(placeholder)
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: Transition<in Drawable>?
                    ) {
                        scaleType = ImageView.ScaleType.CENTER_CROP
                        setImageDrawable(resource)
                    }

                    override fun onResourceCleared(placeholder: Drawable?) {
                        scaleType = ImageView.ScaleType.CENTER_INSIDE
                        setImageDrawable(placeholder)
                    }
                })
        }
    }

    override fun changeAgentBgImage(imageUrls: List<String>?, animationTime: Int?) {
        // Hands the scope, the image view and the URLs to changeWebpImage, and passes
        // configThemeBgImage as a function reference for it to call.
        changeWebpImage(
            lifecycleScope,
            binding.ivBgImage,
            imageUrls,
            animationTime,
            ::configThemeBgImage,
        )
    }

    override fun enterShareMode(isChat: Boolean) {
        super.enterShareMode(isChat)
        // In chat share mode the share bar replaces the top bar. Otherwise the top bar stays and a
        // shadow view covers it, sized to the status bar plus 60dp.
        if (isChat) {
            binding.clTop.visibility = View.GONE
            binding.clShare.visibility = View.VISIBLE
        } else {
            binding.clTop.visibility = View.VISIBLE
            binding.clShare.visibility = View.GONE

            binding.vShadow.layoutParams?.apply {
                height = ScreenUtils.getStatusBarHeight(context) + DPUtil.dip2px(60f)
            }
            binding.vShadow.visibility = View.VISIBLE
            // The empty click listener makes the shadow view take taps, so they do not reach the
            // top bar buttons beneath it.
            binding.vShadow.setOnClickListener {
                // 拦截点击，避免穿透到下层视图
            }
        }
    }

    /**
     * Restores the normal top bar and removes the share bar and the shadow view, whichever share
     * mode was entered.
     */
    override fun exitShareMode() {
        super.exitShareMode()
        binding.clTop.visibility = View.VISIBLE
        binding.clShare.visibility = View.GONE
        binding.vShadow.visibility = View.GONE
    }

    override fun adjustInputViewBgMask(marginBottom: Int, keyboardShow: Boolean) {
        val tyInputViewHeight = tyInputView.height
        val maskHeight = tyInputViewHeight + UiKitUtils.dp2px(requireContext(), 160f)
        // With the keyboard shown, the navigation bar height is subtracted from the margin.
        // Example: marginBottom 900 and a 48px navigation bar give 852; with the keyboard hidden
        // the margin stays 900.
        val maskCurrentThemeGradientBottom = if (keyboardShow) {
            marginBottom - StatusBarTool.getNavigationBarHeight(context)
        } else {
            marginBottom
        }

        // Both masks get the same height and bottom margin, so the theme gradient and the bottom
        // mask stay aligned above the input view. Reassigning layoutParams applies the change.
        binding.maskCurrentThemeGradient.apply {
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.height = maskHeight
            marginLayoutParams.bottomMargin = maskCurrentThemeGradientBottom
            layoutParams = marginLayoutParams
        }
        binding.maskGradientBottom.apply {
            val marginLayoutParams = layoutParams as ViewGroup.MarginLayoutParams
            marginLayoutParams.height = maskHeight
            marginLayoutParams.bottomMargin = maskCurrentThemeGradientBottom
            layoutParams = marginLayoutParams
        }
    }

    private fun showSwitchModelPopupWindow(models: List<NavBarChatModel>) {
        // Returns without showing anything when the fragment is detached.
        val context = context ?: return
        val popup = ChatModelsMenuPopupWindow(context)
        // A new popup is built on each tap, with the current selection read from the helper again.
        popup.config(models, TYAgentChatConfigHelper.getSelectedModel(agentId, models))
        val window = PopupWindow(popup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.isOutsideTouchable = true
        window.isTouchable = true
        window.elevation = 24f
        // Choosing an item updates the current model, saves it for this agent, relabels the button
        // and dismisses the popup, which triggers the dismiss listener below.
        popup.onItemClick = {
            TYAgentChatConfigHelper.currentModel = it
            TYAgentChatConfigHelper.saveSelectedModel(agentId, it)
            updatePopupText(it.shortName)
            window.dismiss()
        }
        window.setOnDismissListener {
            binding.ivPopupMenu.setImageResource(R.drawable.ic_arrow_down_menu)
        }
        // The popup drops down from the button, shifted 95dp left and 12dp down.
        window.showAsDropDown(
            binding.btnPopupMenu,
            UiKitUtils.dp2px(context, -95f),
            UiKitUtils.dp2px(context, 12f)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the animated background image before the tracer reports the exit and stops
        // tracing.
        binding.ivBgImage.clearLastAnimatedImage()
        TYAgentChatTracer.reportExit()
        TYAgentChatTracer.stopTrace()
    }
}
