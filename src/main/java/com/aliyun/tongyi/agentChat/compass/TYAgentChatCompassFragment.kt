/*
 * Hosts an agent chat page in a fragment and styles the native top bar, nav buttons, model picker
 * and background around a web chat page, whose URL processUrl rewrites and to which postJSEvent
 * sends events. Base-class callbacks drive it. Config changes arrive through onGlobalChanged and
 * updateNavBar, and both consult isEnableMediaInput to choose between a themed look (background
 * image and gradient masks) and a plain look on the primary background color. A second web view in
 * flForeground is preloaded, shown and hidden by bridge events handled on the main thread, and
 * each handled event's reply reports whether it took effect. onCreate records the start time and
 * syncs cookies, requestSessionId reports load time once, and onDestroy ends tracing and destroys
 * the extra web view.
 */
package com.aliyun.tongyi.agentChat.compass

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
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.agentChat.repo.TYAgentChatRepo
import com.aliyun.tongyi.agentChat.trace.TYAgentChatTracer
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.chatcard.ChatConst
import com.aliyun.tongyi.chatcard.TYAgentChatConfigHelper
import com.aliyun.tongyi.chatcard.bean.Global
import com.aliyun.tongyi.chatcard.bean.NavBar
import com.aliyun.tongyi.chatcard.bean.NavBarChatModel
import com.aliyun.tongyi.chatcard.ui.ChatModelsMenuPopupWindow
import com.aliyun.tongyi.chatcard.ui.changeWebpImage
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.databinding.FragmentTyAgentChatCompassBinding
import com.aliyun.tongyi.uikit.extension.dp
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.login.AliyunCookieManager
import com.aliyun.tongyi.voicechat.bean.VoiceChatResultParam
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentResultBean
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bririlin.browser.R
import com.uc.webview.export.CookieManager

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The page identifiers in this annotation are the same pair passed to the page load report in
 * requestSessionId.
 */
@SPM(page = "Qwen-App-Page-AgentChat", value = "5176.28857528")
class TYAgentChatCompassFragment :
    TYAgentChatCompassAbstractFragment<TYHybridChatBaseViewModel, FragmentTyAgentChatCompassBinding>() {

    /**
     * Set in onCreate and cleared after the first report in requestSessionId, so page load time is
     * sent at most once per instance; null means it was already reported.
     */
    private var pageStartTime: Long? = null
    /**
     * Optional customUrl argument; when it is absent, getDefaultTitle falls back to
     * ChatConst.URL_AGENT_CHAT.
     */
    private var customUrl: String? = null
    /**
     * Created lazily with the fragment's context on first access; it becomes the full-screen
     * overlay added to flForeground in onFragmentResume and is destroyed in onDestroy.
     */
    private val webView: TYWebView by lazy { TYWebView(context) }

    /**
     * Only ever switched to true, by processUrl when the URL carries isDeepThink=true; nothing
     * here resets it.
     */
    private var isDeepThink = false

    /**
     * Read from the hasBgImg argument, which must be exactly the string "true"; it forces the
     * themed look in isEnableMediaInput even without a theme image.
     */
    private var hasBgImg = false

    /**
     * Restores the normal top bar and hides the share bar and shadow, the reverse of
     * hideInput(true).
     */
    override fun showInputView() {
        super.showInputView()
        binding.clTop.isVisible = true
        binding.clShare.isVisible = false
        binding.vShadow.isVisible = false
    }

    override fun initArguments() {
        super.initArguments()
        hasBgImg = arguments?.getString("hasBgImg") == "true"
    }

    /**
     * The progress value becomes the root's bottom padding in pixels, and the other three sides
     * keep their padding; onPageReset sets it back to 0.
     */
    override fun onProgressChanged(progress: Int) {
        binding.rootView.setPadding(
            binding.rootView.paddingLeft,
            binding.rootView.paddingTop,
            binding.rootView.paddingRight,
            progress
        )
    }

    override fun onSessionReset() {
        // Arguments arrive as strings, so the flags are compared with TextUtils.equals, which also
        // accepts null; hideNavBar counts only as "true" and inFullScreen only as "1".
        val hideNavBar = arguments?.getString("hideNavBar")
        val inFullScreen = arguments?.getString("inFullScreen")
        val isHideNavBar =
            TextUtils.equals(hideNavBar, "true") || TextUtils.equals(inFullScreen, "1")
        binding.clTop.isVisible = isHideNavBar
        val headerTitle = arguments?.getString("pha_header_title")
        if (headerTitle != null) {
            binding.tvTitle.text = headerTitle
        }
        // Listeners are attached on every reset, and setOnClickListener replaces the previous one,
        // so repeated resets do not stack handlers.
        binding.ivBack.setOnClickListener {
            goBack()
        }
        // The author chip and the more icon send the same More event.
        binding.llAuthor.setOnClickListener {
            sendClickNavBarEvent(Btn.More)
        }
        binding.ivShare.setOnClickListener {
            sendClickNavBarEvent(Btn.Share)
        }
        binding.ivMore.setOnClickListener {
            sendClickNavBarEvent(Btn.More)
        }
        binding.ivCancelShare.setOnClickListener {
            sendClickNavBarEvent(Btn.Cancel)
        }
        binding.ivSpeech.setOnClickListener {
            // The click reports the state before any toggle: 1 when speech is currently open, 0
            // otherwise, including while the value is still null; the icon itself is updated by
            // observeSpeechState.
            val currentState = viewModel.isSpeechOpen.value == true
            sendClickNavBarEvent(Btn.Speech, if (currentState) 1 else 0)
        }
        binding.ivHistory.setOnClickListener {
            sendClickNavBarEvent(Btn.History)
        }
        binding.ivNewSession.setOnClickListener {
            sendClickNavBarEvent(Btn.NewSession)
        }
    }

    override fun onStopView() {
        super.onStopView()
        // Both the main top bar and the starting view's top bar get the same setup.
        setupTopBar(binding.flTop)
        setupTopBar(binding.startingView.flTop)
    }

    override fun onGlobalChanged(global: Global?) {
        super.onGlobalChanged(global)
        TYAgentChatTracer.reportConfig()
        // The starting view gets its title from the current nav bar config, not from global.
        binding.startingView.configData(
            lifecycleScope,
            global,
            viewModel.chatConfig.value?.data?.navBar?.title
        )
        if (isEnableMediaInput()) {
            // Falls back to the default gray both when themeColor is missing and when parseColor
            // throws on a malformed value.
            val parsedColor = try {
                Color.parseColor(global?.theme?.themeColor ?: "#424554")
            } catch (e: Exception) {
                Color.parseColor("#424554")
            }

            val colorDrawable = ColorDrawable(parsedColor)
            val red = Color.red(parsedColor)
            val green = Color.green(parsedColor)
            val blue = Color.blue(parsedColor)
            // Three stops of the theme color run top to bottom with alpha 0, 243 and 255; for
            // #336699 they are fully transparent, nearly opaque and opaque #336699, so content
            // fades into the theme color.
            val gradientColors = intArrayOf(
                Color.argb(0, red, green, blue),
                Color.argb(243, red, green, blue),
                Color.argb(255, red, green, blue)
            )

            // The window background takes the solid theme color, and the navigation bar turns
            // transparent so that color shows beneath it.
            requireActivity().window.setBackgroundDrawable(colorDrawable)
            requireActivity().window.navigationBarColor = Color.TRANSPARENT

            configThemeBgImage()

            binding.ivBgImage.isVisible = true
            binding.maskCurrentThemeGradient.isVisible = true
            binding.maskCurrentThemeGradient.background =
                GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors).apply {
                    shape = GradientDrawable.RECTANGLE
                }

            // The top mask covers the status bar height plus 60dp, measured when the config
            // arrives.
            binding.maskGradientTop.layoutParams =
                binding.maskGradientTop.layoutParams.apply {
                    height =
                        StatusBarTool.getStatusBarHeight(requireContext()) + UiKitUtils.dip2px(requireContext(), 60f)
                }
            binding.maskGradientTop.isVisible = true

            // The bottom mask height is the input view's current height plus 160dp; an input not
            // yet laid out still reports height 0, and onPageIndexChanged recomputes this height
            // later.
            binding.maskGradientBottom.layoutParams =
                binding.maskGradientBottom.layoutParams.apply {
                    height =
                        getInputView().height + UiKitUtils.dip2px(requireContext(), 160f)
                }
            binding.maskGradientBottom.isVisible = true

            // The root turns transparent so the background image and masks behind it are visible.
            binding.rootView.setBackgroundColor(Color.TRANSPARENT)
        } else {
            // Plain look: every themed layer is hidden and the root gets the primary background
            // color again, undoing an earlier themed pass.
            binding.ivBgImage.isVisible = false
            binding.rootView.setBackgroundResource(R.color.background_primary)
            binding.maskCurrentThemeGradient.isVisible = false
            binding.maskGradientTop.isVisible = false
            binding.maskGradientBottom.isVisible = false
        }
    }

    /**
     * Any one of three conditions turns on the themed look: agent type exactly "ROLE_CHAT", the
     * hasBgImg argument, or a non-empty theme bgImg in the current config.
     */
    override fun isEnableMediaInput(): Boolean {
        return "ROLE_CHAT" == getAgentType()
                || hasBgImg
                || !viewModel.chatConfig.value?.data?.global?.theme?.bgImg.isNullOrEmpty()
    }

    /**
     * Loads the theme background through a custom target so the scale type can change per outcome:
     * the loaded image is center-cropped, while placeholder, cleared and error drawables are shown
     * centered without cropping.
     */
    private fun configThemeBgImage() {
        val ivBgImage = binding.ivBgImage
        Glide.with(ivBgImage)
            .load(viewModel.chatConfig.value?.data?.global?.theme?.bgImg ?: "")
            .placeholder(R.drawable.ic_agent_chat_placeholder_bg)
            .centerCrop()
            .into(object : CustomViewTarget<ImageView, Drawable>(ivBgImage) {
                override fun onResourceCleared(placeholder: Drawable?) {
                    ivBgImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    ivBgImage.setImageDrawable(placeholder)
                }

                override fun onResourceReady(
                    resource: Drawable,
                    transition: Transition<in Drawable>?
                ) {
                    ivBgImage.scaleType = ImageView.ScaleType.CENTER_CROP
                    ivBgImage.setImageDrawable(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    ivBgImage.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    ivBgImage.setImageDrawable(errorDrawable)
                }
            })
    }

    /**
     * Nav bar data sets the title and avatar and hides the official badge when models are offered;
     * the method then rebuilds button visibility, colors and the model picker.
     */
    override fun updateNavBar(navBar: NavBar?) {
        super.updateNavBar(navBar)
        navBar?.let { data ->
            binding.tvTitle.text = data.title
            Glide.with(this).load(data.profilePictureUrl)
                .placeholder(R.drawable.ic_header_default_2).centerCrop()
                .into(binding.ivAvatar);

            data.models?.let {
                // Only a non-empty models list hides the badge here; observeData can also set this
                // badge from agent info, so whichever runs last wins.
                if (it.isNotEmpty()) binding.ivOfficial.visibility = View.GONE
            }
        }

        // All four flags are reset before the loop so a button missing from btns stays hidden.
        // Share sets isKeyboardShown, Speech sets isNavBarVisible, History sets isInputEnabled and
        // NewSession sets isVoiceEnabled, and these flags drive ivShare, ivSpeech, ivHistory and
        // ivNewSession in that order.
        isKeyboardShown = (false)
        isNavBarVisible = (false)
        isInputEnabled = (false)
        isVoiceEnabled = (false)
        navBar?.btns?.forEach { navBtn ->
            when (navBtn) {
                Btn.Share.value -> {
                    isKeyboardShown = (true)
                }

                Btn.Speech.value -> {
                    isNavBarVisible = (true)
                }

                Btn.History.value -> {
                    isInputEnabled = (true)
                }

                Btn.NewSession.value -> {
                    isVoiceEnabled = (true)
                }
            }
        }

        binding.ivShare.isVisible = isKeyboardShown
        binding.ivSpeech.isVisible = isNavBarVisible
        binding.ivHistory.isVisible = isInputEnabled
        binding.ivNewSession.isVisible = isVoiceEnabled

        // The themed look uses the agent primary color for texts and white tints for icons; the
        // plain branch uses text_primary for both, and each branch swaps which of cvAvatarBg and
        // llAuthor carries a background.
        if (isEnableMediaInput()) {
            val context = requireContext()
            binding.ivCancelShare.setTextColor(context.getColor(R.color.agent_primary_color))
            binding.tvCancelShareTitle.setTextColor(context.getColor(R.color.agent_primary_color))
            binding.tvTitle.setTextColor(context.getColor(R.color.agent_primary_color))

            val navColor = ContextCompat.getColor(context, R.color.white)
            val navColorStateList = ColorStateList.valueOf(navColor)

            binding.ivBack.imageTintList = navColorStateList
            binding.ivHistory.imageTintList = navColorStateList
            binding.ivNewSession.imageTintList = navColorStateList
            binding.ivShare.imageTintList = navColorStateList
            binding.ivMore.imageTintList = navColorStateList

            binding.ivSpeech.imageTintList = navColorStateList
            // The speech icon is set again here because the tint and theme can change while the
            // speech state stays the same.
            binding.ivSpeech.setImageResource(
                getVolumeIconRes(viewModel.isSpeechOpen.value)
            )

            binding.cvAvatarBg.setBackgroundColor(Color.TRANSPARENT)
            binding.llAuthor.background = ContextCompat.getDrawable(
                context,
                R.drawable.bg_radius_16_background_floating
            )
        } else {
            val context = requireContext()
            val navColor = ContextCompat.getColor(context, R.color.text_primary)
            val navColorStateList = ColorStateList.valueOf(navColor)

            binding.ivCancelShare.setTextColor(navColor)
            binding.tvCancelShareTitle.setTextColor(navColor)
            binding.tvTitle.setTextColor(navColor)

            binding.ivBack.imageTintList = navColorStateList
            binding.ivHistory.imageTintList = navColorStateList
            binding.ivNewSession.imageTintList = navColorStateList
            binding.ivShare.imageTintList = navColorStateList
            binding.ivMore.imageTintList = navColorStateList

            binding.ivSpeech.imageTintList = navColorStateList
            binding.ivSpeech.setImageResource(
                getVolumeIconRes(viewModel.isSpeechOpen.value)
            )

            binding.cvAvatarBg.setBackgroundResource(R.drawable.bg_radius_12_border_theme10)
            binding.llAuthor.setBackgroundColor(Color.TRANSPARENT)
        }

        val models = navBar?.models
        if (!models.isNullOrEmpty()) {
            // getSelectedModel picks the default from the list for this agent, and it is stored as
            // the current model before the button label is set.
            val default = TYAgentChatConfigHelper.getSelectedModel(getAgentId(), models)
            TYAgentChatConfigHelper.currentModel = default

            binding.btnPopupMenu.visibility = View.VISIBLE
            updatePopupMenuText(default.shortName)
            binding.ivPopupMenu.setImageResource(R.drawable.ic_arrow_down_menu)

            // The arrow flips up when the menu opens and back down in the popup's dismiss
            // listener.
            binding.btnPopupMenu.setOnClickListener { _ ->
                binding.ivPopupMenu.setImageResource(R.drawable.ic_arrow_up_menu)
                showChatModelsMenu(models)
            }
        } else {
            // Without models, the picker button is hidden entirely.
            binding.btnPopupMenu.visibility = View.GONE
        }
    }

    /**
     * Sets the label and widens the button to the measured text width plus 36dp; a label measuring
     * 40px where 36dp is 108px gives a minimum width of 148px, and an empty label leaves just the
     * 36dp.
     */
    private fun updatePopupMenuText(text: String?) {
        binding.tvPopupMenu.text = text
        val textWidth = if (text.isNullOrEmpty()) 0f
        else binding.tvPopupMenu.paint.measureText(text)
        binding.btnPopupMenu.minimumWidth = textWidth.toInt() + 36.dp
        binding.btnPopupMenu.requestLayout()
    }

    private fun showChatModelsMenu(models: List<NavBarChatModel>) {
        // Shows nothing when the fragment is detached.
        val context = context ?: return
        val popupView = ChatModelsMenuPopupWindow(context)
        popupView.config(models, TYAgentChatConfigHelper.getSelectedModel(getAgentId(), models))
        // A focusable popup that closes on an outside touch; the offsets below shift it 95dp left
        // and 12dp down from the button's bottom-left corner.
        val popupWindow = PopupWindow(
            popupView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        popupWindow.isOutsideTouchable = true
        popupWindow.isTouchable = true
        popupWindow.elevation = 24f
        // A pick becomes the current model and is saved for this agent id; the button is relabeled
        // and the popup dismissed, which also resets the arrow through the dismiss listener.
        popupView.onItemClick = { selected ->
            TYAgentChatConfigHelper.currentModel = selected
            TYAgentChatConfigHelper.saveSelectedModel(getAgentId(), selected)
            updatePopupMenuText(selected.shortName)
            popupWindow.dismiss()
        }
        popupWindow.setOnDismissListener {
            binding.ivPopupMenu.setImageResource(R.drawable.ic_arrow_down_menu)
        }
        popupWindow.showAsDropDown(
            binding.btnPopupMenu,
            UiKitUtils.dip2px(context, -95f),
            UiKitUtils.dip2px(context, 12f)
        )
    }

    override fun onPageReset() {
        binding.rootView.setPadding(
            binding.rootView.paddingLeft,
            binding.rootView.paddingTop,
            binding.rootView.paddingRight,
            0
        )
    }

    /**
     * A null value counts as false and shows the outline history icon.
     */
    override fun onCanExitChanged(canExit: Boolean?) {
        binding.ivHistory.setImageResource(
            if (canExit == true) R.drawable.ic_history_fill
            else R.drawable.ic_history
        )
    }

    /**
     * The long-press menu offers copy only.
     */
    override fun buildContextMenuItems(context: Context): List<String> {
        return listOf(
            context.getString(R.string.action_copy)
        )
    }

    /**
     * Hands the background image view to changeWebpImage, with configThemeBgImage as its callback.
     */
    override fun handleFunctionList(functionList: List<String>?, background: Int?) {
        val container = binding.ivBgImage
        changeWebpImage(
            lifecycleScope,
            container,
            functionList,
            background,
            { configThemeBgImage() }
        )
    }

    /**
     * When the URL contains isDeepThink=true, its base is replaced by the deep think agent URL and
     * the query string is kept; page?isDeepThink=true&x=1 becomes URL_DEEP_THINK_AGENT followed by
     * ?isDeepThink=true&x=1. Without a '?', the deep think URL is used alone.
     */
    override fun processUrl(url: String): String {
        var processedUrl = url

        if (processedUrl.contains("isDeepThink=true")) {
            isDeepThink = true
            val queryStartIndex = processedUrl.indexOf('?')
            if (queryStartIndex != -1) {
                processedUrl =
                    ChatConst.URL_DEEP_THINK_AGENT + processedUrl.substring(queryStartIndex)
            } else {
                processedUrl = ChatConst.URL_DEEP_THINK_AGENT
            }
        }
        // The URL finally used is reported to the tracer, whether rewritten or not.
        TYAgentChatTracer.reportPHAUrl(processedUrl)
        return processedUrl
    }

    /**
     * Hiding the input swaps the top bar for the share bar; showing it restores the top bar and
     * puts up a shadow as tall as the status bar plus 60dp.
     */
    override fun hideInput(hide: Boolean) {
        super.hideInput(hide)
        if (hide) {
            binding.clTop.isVisible = false
            binding.clShare.isVisible = true
        } else {
            binding.clTop.isVisible = true
            binding.clShare.isVisible = false
            binding.vShadow.layoutParams?.apply {
                height = ScreenUtils.getStatusBarHeight(context) + DPUtil.dip2px(60f)
            }
            binding.vShadow.isVisible = true
            // An empty click listener makes the shadow clickable, so it consumes taps instead of
            // passing them to views beneath it.
            binding.vShadow.setOnClickListener {}
        }
    }

    /**
     * Each resume adds the overlay web view to flForeground at full size and re-initializes the
     * starting view with the current theme decision.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        binding.flForeground.addView(
            webView,
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        )
        binding.startingView.initView(isEnableMediaInput(), getAgentId())
        webView.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * The time since onCreate is sent to two reports as load cost; created at 10000 ms and reached
     * at 11250 ms gives cost "1250".
     */
    override fun requestSessionId() {
        super.requestSessionId()
        pageStartTime?.let { startTime ->
            val cost = System.currentTimeMillis() - startTime
            UTTrackerHelper.customReporterSpm(
                "5176.28857528",
                "Qwen-App-Page-AgentChat",
                "page_load_time",
                mapOf("c1" to getAgentId(), "c2" to cost.toString())
            )
            UTTrackerHelper.customReporterSpm(
                "5176.agent_monitor.display.0",
                "agent_monitor",
                "agent_chat_display",
                mapOf("agentId" to getAgentId(), "cost" to cost.toString(), "page_type" to "h5")
            )
            // Clearing the start time stops later calls from reporting again.
            this.pageStartTime = null
        }
        // The starting view and tracer are told the page is ready on every call, not only the
        // first.
        binding.startingView.onPageReady()
        TYAgentChatTracer.reportReady()
    }

    /**
     * A blocked state hides the top bar, and unblocking shows it.
     */
    override fun onBlockStateChanged(blocked: Boolean) {
        binding.clTop.isVisible = !blocked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The start time is taken right after super.onCreate, so the load cost also covers tracing
        // setup and cookie sync.
        pageStartTime = System.currentTimeMillis()
        TYAgentChatTracer.startTrace(getAgentId())
        TYAgentChatTracer.reportCreate()
        customUrl = arguments?.getString("customUrl")
        // Cookies are synced during creation, before onFragmentResume adds the overlay web view.
        syncCookieDomains()
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.ivBgImage.clearLastAnimatedImage()
        TYAgentChatTracer.reportExit()
        TYAgentChatTracer.stopTrace()
        // Tracing ends with an exit report, and the overlay web view is torn down through
        // destroyWebView.
        destroyWebView(webView)
    }

    override fun getDefaultTitle(): String = customUrl ?: ChatConst.URL_AGENT_CHAT

    /**
     * Both bottom gradients get the input height plus 160dp and sit bottom pixels above the
     * parent's bottom edge; the cast requires their layout params to be margin layout params.
     */
    override fun onPageIndexChanged(bottom: Int) {
        val inputViewHeight = getInputView().height
        val gradientHeight = inputViewHeight + UiKitUtils.dip2px(requireContext(), 160f)
        binding.maskCurrentThemeGradient.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = gradientHeight
                bottomMargin = bottom
            }
        }
        binding.maskGradientBottom.apply {
            layoutParams = (layoutParams as ViewGroup.MarginLayoutParams).apply {
                height = gradientHeight
                bottomMargin = bottom
            }
        }
    }

    /**
     * Besides the base observers, it watches speech state and fetches agent info once in
     * lifecycleScope; a failed result leaves the official badge as it was.
     */
    override fun observeData() {
        super.observeData()
        observeSpeechState()
        lifecycleScope.launch {
            val result = TYAgentChatRepo.getAgentInfo(getAgentId())
            if (result.isSuccess) {
                val data = result.getOrNull()
                binding.ivOfficial.isVisible = data?.isOfficial() == true
            }
        }
    }

    /**
     * Runs on the main thread because the handlers change views; the base class sees each message
     * first, and only the types below are handled here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    override fun onMessageEvent(message: MessageEvent) {
        super.onMessageEvent(message)
        when (message.type) {
            "wv_event_close_full_screen" -> {
                // The reply's status is true only when this call actually hid the overlay, and
                // false when it was already hidden.
                var changed = false
                if (binding.flForeground.isVisible) {
                    binding.flForeground.isVisible = false
                    changed = true
                }
                val result = WVResult()
                result.setSuccess()
                result.setData(org.json.JSONObject().put("status", changed))
                message.callback.onCallback(true, result.toJsonString())
            }

            "wv_event_open_full_screen" -> {
                var changed = false
                // The reply's status is true only when the overlay was hidden before this call.
                if (!binding.flForeground.isVisible) {
                    binding.flForeground.isVisible = true
                    changed = true
                }
                val result = WVResult()
                result.setSuccess()
                result.setData(org.json.JSONObject().put("status", changed))
                message.callback.onCallback(true, result.toJsonString())
            }

            "wv_event_preload_full_screen" -> {
                // message.data must be non-null or the !! throws; a missing or empty url skips
                // loading and replies with status false.
                val data = JsonUtil.parseObject(message.data!!)
                val url = data?.getString("url")
                if (!url.isNullOrEmpty()) {
                    webView.loadUrl(url)
                }
                val result = WVResult()
                result.setSuccess()
                result.setData(org.json.JSONObject().put("status", !url.isNullOrEmpty()))
                message.callback.onCallback(true, result.toJsonString())
            }

            "event_voice_chat_result_agent" -> {
                // A result for another agent returns early with no reply; the duration is in whole
                // seconds, so a call from 0 to 65400 ms gives 65.
                val item = message.objectData as? VoiceChatResultParam
                if (item != null) {
                    if (item.agentId != getAgentId()) return
                    val bean = VoiceAgentResultBean().apply {
                        sessionId = item.sessionId
                        textSessionId = item.textSessionId
                        chatDuration = ((item.finishTime - item.startTime) / 1000).toInt()
                        textMsgId = item.textMsgId
                    }
                    sendVoiceChatResult(bean, message.data)
                }
            }

            "event_voice_chat_result_old" -> {
                // For this event, message.data carries the agent id, and the same value is
                // forwarded as agentId in the result.
                if (message.data != getAgentId()) return
                val bean = message.objectData as? VoiceAgentResultBean
                sendVoiceChatResult(bean, message.data)
            }

            "wv_event_update_chat_input_status" -> {
                // Replies false with an empty payload when data is missing or has no isFocus;
                // otherwise sets keyboard focus to that value and replies true.
                val isFocus = message.data?.let { data ->
                    JsonUtil.parseObject(data)?.getBoolean("isFocus")
                }
                if (isFocus != null) {
                    getInputView().setFocusKeyboard(isFocus)
                    message.callback.onCallback(true, "")
                } else {
                    message.callback.onCallback(false, "")
                }
            }
        }
    }

    /**
     * The observer is bound to the view lifecycle, so updates stop once the view is destroyed.
     */
    private fun observeSpeechState() {
        viewModel.isSpeechOpen.observe(viewLifecycleOwner) { isOpen ->
            binding.ivSpeech.setImageResource(getVolumeIconRes(isOpen))
        }
    }

    /**
     * Only buttons listed in the current nav bar config change; enable == true hides them, and
     * false or null shows them.
     */
    override fun onEnabledChanged(enable: Boolean?) {
        val visibility = if (enable == true) {
            View.GONE
        } else {
            View.VISIBLE
        }
        viewModel.chatConfig.value?.data?.navBar?.btns?.forEach { btn ->
            when (btn) {
                Btn.Share.value -> {
                    binding.ivShare.visibility = visibility
                }

                Btn.Speech.value -> {
                    binding.ivSpeech.visibility = visibility
                }

                Btn.NewSession.value -> {
                    binding.ivNewSession.visibility = visibility
                }

                Btn.History.value -> {
                    binding.ivHistory.visibility = visibility
                }

            }
        }
    }

    /**
     * 语音通话结果回传给网页
     */
    private fun sendVoiceChatResult(result: VoiceAgentResultBean?, agentId: String?) {
        // The payload has the shape {"value": result as JSON, "agentId": id}, and agentId is left
        // out when it is null or empty.
        val voiceResult = JSONObject()
        voiceResult["value"] = JSON.toJSON(result)
        if (agentId != null && agentId.isNotEmpty()) {
            voiceResult["agentId"] = agentId
        }

        val script = voiceResult.toJSONString()

        // The JSON text goes to postJSEvent under TYChatEvent.onExitVoiceChat.
        postJSEvent("TYChatEvent.onExitVoiceChat", script)
    }

    /**
     * cookie注入
     */
    private fun syncCookieDomains() {
        // For each listed domain, the cookie is written only when the stored value is missing or
        // lacks the tongyi_sso_ticket entry; the check reads only the com.uc.webview cookie store.
        listOf("portal-a.example", "portal-b.example", "portal-c.example").forEach { domain ->
            val existingCookie = CookieManager.getInstance().getCookie(".$domain")

            if (existingCookie == null || !existingCookie.contains("tongyi_sso_ticket")) {
                // The same cookie string from AliyunCookieManager, scoped to the dot-prefixed
                // domain and root path, goes into both the com.uc.webview and the platform cookie
                // managers, so either web view engine sees it.
                CookieManager.getInstance().setCookie(
                    ".$domain",
                    "${AliyunCookieManager.getCookie()}; Domain=.$domain; Path=/"
                )

                android.webkit.CookieManager.getInstance().setCookie(
                    ".$domain",
                    "${AliyunCookieManager.getCookie()}; Domain=.$domain; Path=/"
                )
            }
        }
    }
}
