/*
 * Shows the first cold-start guide screen: an avatar, a greeting line and a card of prompt
 * suggestions, with taps passed to a host through Listener. Only when
 * GuideSettings.showGuideHello() is true does construction wire the click handlers and start
 * loading guide data. The data comes from a future already stored under "coldChatGuideData", or
 * else from a new request, and is capped at two seconds. If no data arrives in time, mock data is
 * used. On the main thread, a posted block fills the avatar, greeting and prompt card, moves the
 * layout into a ScrollView, and then adds a clipboard-derived Buwang card either at once or when
 * the clipboard checker reports a result.
 */
package com.aliyun.tongyi.guide.mainchatguide

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ScrollView
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.SelectAssistantActivity
import com.aliyun.tongyi.browser.pha.TyPhaThreadHandler
import com.aliyun.tongyi.databinding.LayoutNewGuideFirstViewBinding
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.hybridfeed.bean.chatguide.BuwangActiveResultRealtimeConfig
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideContent
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideData
import com.aliyun.tongyi.guide.mainchatguide.models.IColdChatGuideContent
import com.aliyun.tongyi.hybridfeed.bean.chatguide.QueryItem
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicRecommendItem
import com.aliyun.tongyi.hybridfeed.bean.chatguide.getMockColdChatGuideData
import com.aliyun.tongyi.hybridfeed.widget.NewGuidePromptCard
import com.aliyun.tongyi.kit.extension.expandTouch
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.spm.SpmHost
import com.aliyun.tongyi.kit.utils.AsyncUtils
import com.aliyun.tongyi.kit.utils.CFMapUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.network.beans.RequestResult
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import com.aliyun.tongyi.pasteboardcode.model.BuwangActiveResult
import com.aliyun.tongyi.request.RequestEntry
import com.aliyun.tongyi.router.RouterUtils
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.ut.monitor.FunctionMonitor
import com.aliyun.ut.tracker.UTTrackerHelper
import com.bumptech.glide.Glide
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * 首次进入：引导页第一个页面
 */
class NewGuideFirstView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Callbacks the host supplies; prompt taps made in this view always reach onClickPrompt with a
     * null TopicRecommendItem and FROM_COLD_ASSISTANT_RECOMMEND as the scene.
     */
    interface Listener {
        // 点击提示词卡片中的某个提示词
        fun onClickPrompt(
            queryItem: QueryItem,
            item: TopicRecommendItem?,
            fromScene: String
        )

        // 点击电话图标
        fun onClickCall()

        // 语音播报欢迎语
        fun playVoiceIfNeeded(
            text: String?
        )
    }

    /**
     * Inflated and attached to this view at construction; allAnimationEnd later moves its root
     * into a ScrollView, so the root's parent is not fixed.
     */
    private val binding: LayoutNewGuideFirstViewBinding =
        LayoutNewGuideFirstViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Stays null until the load callback in initCharacter runs, and stays null for good when
     * showGuideHello() is false because loading never starts.
     */
    var guideData: ColdChatGuideData? = null
        private set

    var listener: Listener? = null

    /**
     * When the setting is off, only the inflated layout exists: no click handlers are set and no
     * data is requested.
     */
    init {
        if (GuideSettings.showGuideHello()) {
            initView()
        }
    }

    /**
     * Returns the greeting text built in initCharacter once data has loaded; before that it
     * returns whatever text the layout holds.
     */
    fun titleString(): String? = binding.textViewSmall.text?.toString()

    /**
     * Not called from this class; the host chooses when the page exposure is reported.
     */
    fun reportExposure() {
        UTTrackerHelper.viewExposureManualReporter("main_agent_coldstart", "0", "show", null)
    }

    private fun initView() {
        binding.promptCard.listener = object : NewGuidePromptCard.Listener {

            // A missing role or prompt is reported as an empty string, so the tracking map never
            // holds null values.
            override fun onClickPrompt(
                queryItem: QueryItem, content: ColdChatGuideContent
            ) {
                val role = content.role ?: ""
                val prompt = queryItem.prompt ?: ""
                UTTrackerHelper.viewClickReporter(
                    "main_agent_coldstart",
                    "card",
                    "card_prompt_clk",
                    mapOf(
                        "c1" to role,
                        "c2" to prompt
                    )
                )
                listener?.onClickPrompt(queryItem, null, FROM_COLD_ASSISTANT_RECOMMEND)
            }

            // Only two content types are tracked here; any other IColdChatGuideContent
            // implementation produces no exposure event.
            override fun onCardExposure(content: IColdChatGuideContent) {
                if (content is ColdChatGuideContent) {
                    val role = content.role
                    UTTrackerHelper.viewExposureManualReporter(
                        "main_agent_coldstart",
                        "card",
                        "card_blank_exp",
                        mapOf("c1" to (role ?: ""))
                    )
                } else if (content is BuwangActiveResultRealtimeConfig) {
                    val subTitle = content.subTitle
                    val jumpUrl = content.jumpUrl
                    BuwangTrackerHelper.viewExposureManualReporter(
                        BuwangTrackerHelper.FromType.ACTIVATE,
                        "main_agent_coldstart",
                        "card",
                        "card_blank_exp",
                        mapOf("c1" to (subTitle ?: ""), "c4" to (jumpUrl ?: ""))
                    )
                }
            }

            // Only Buwang cards navigate. Navigation needs the context to be an Activity;
            // otherwise only the click is tracked. A null jumpUrl is passed on as a null Uri.
            override fun onCardClick(content: IColdChatGuideContent) {
                if (content is ColdChatGuideContent) {
                    val role = content.role
                    UTTrackerHelper.viewClickReporter(
                        "main_agent_coldstart",
                        "card",
                        "card_blank_clk",
                        mapOf("c1" to (role ?: ""))
                    )
                } else if (content is BuwangActiveResultRealtimeConfig) {
                    val subTitle = content.subTitle
                    val jumpUrl = content.jumpUrl
                    BuwangTrackerHelper.viewClickReporter(
                        BuwangTrackerHelper.FromType.ACTIVATE,
                        "main_agent_coldstart",
                        "card",
                        "card_blank_clk",
                        mapOf("c1" to (subTitle ?: ""), "c4" to (jumpUrl ?: ""))
                    )
                    val activity = context as? Activity
                    if (activity != null) {
                        RouterUtils.handleExternalRoute(
                            activity,
                            content.jumpUrl?.let { Uri.parse(it) },
                            "nu_jump"
                        )
                    }
                }
            }

        }

        binding.ivAvatar.setOnClickListener {
            val hostName: String = (this.context as? SpmHost)?.pageName ?: ""
            UTTrackerHelper.viewClickReporter(hostName, "avatar", "avatar_clk", null)
        }
        initCharacter()
        // Guests are sent to login instead of assistant selection; the debounce guards against
        // repeated taps opening several screens.
        binding.ivAvatar.onDebounceClick {
            val hostName: String = (context as? SpmHost)?.pageName ?: ""
            UTTrackerHelper.viewClickReporter(hostName, "avatar", "avatar_clk", null)
            if (LoginManager.isGuestMode()) {
                LoginManager.openHavanaLogin(true)
            } else {
                SelectAssistantActivity.start(context)
            }
        }
        // Enlarges the phone icon's hit area through expandTouch(10f). The call callback reaches
        // the host only for logged-in users; guests get the login screen.
        binding.ivPhone.expandTouch(10f)
        binding.ivPhone.onDebounceClick {
            if (LoginManager.isGuestMode()) {
                LoginManager.openHavanaLogin(true)
            } else {
                listener?.onClickCall()
            }
        }
    }


    /**
     * 初始化数字人
     */
    private fun initCharacter() {
        // checkPreparedData never waits longer than two seconds. On timeout it completes with
        // RequestResult(0, null, ""), so the null result takes the mock branch. For example, a
        // request that takes three seconds shows mock data.
        AsyncUtils.thenAcceptOnMain(context, checkPreparedData()) { it ->
            var data: ColdChatGuideData? = null
            it.result?.let {
                TLogger.debug("NewGuideFirstView", "使用接口数据")
                data = it
            } ?: kotlin.run {
                TLogger.debug("NewGuideFirstView", "使用兜底数据")
                data = getMockColdChatGuideData()
            }
            this.guideData = data
            // post defers the UI work to the view's message queue, so it runs after the current
            // layout pass rather than inside the future callback.
            data?.let { data ->
                post {

                    configAvatar(data)

                    // consume returns a start time only once for "cold_welcome". The display event
                    // is sent only if this view is visible at that moment, and c2 is always
                    // "true".
                    FunctionMonitor.consume("cold_welcome")?.let { time ->
                        if (visibility == VISIBLE) {
                            UTTrackerHelper.viewClickReporter(
                                "main_agent_monitor",
                                "display",
                                "welcome_page_display",
                                mapOf("c1" to time.toLong().toString(), "c2" to "true")
                            )
                        }
                    }

                    val result = StringBuilder()
                        .append(data.helloWord?.prefix ?: "")
                        .append(data.helloWord?.role ?: "")
                        .append(data.helloWord?.suffix ?: "")
                        .toString()
                    binding.textViewSmall.text = result
                    listener?.playVoiceIfNeeded(result)

                    binding.promptCard.config(data.content)
                    binding.promptCard.visibility = VISIBLE

                    // Reparenting happens after the greeting and prompt card are filled, so the
                    // scroll container wraps the finished content.
                    allAnimationEnd()

                    // 检查剪切板有没有不忘参数
                    ClipBoardCodeChecker.activeResult?.let { activeResult ->
                        // 已经检查出了结果，直接配置
                        configBuWangCard(activeResult)
                    } ?: kotlin.run {
                        // 还没检查出结果，等待结果更新后配置
                        ClipBoardCodeChecker.setOnActiveResultUpdate { activeResult ->
                            configBuWangCard(activeResult)
                        }
                    }

                }
            }
        }
    }

    /**
     * Checked in priority order: custom, then male, then non-gender, with female as the fallback.
     * Each branch uses the matching local placeholder until Glide loads the remote image.
     */
    private fun configAvatar(data: ColdChatGuideData) {
        if (data?.characterConfig?.isCustom == true) {
            Glide.with(binding.ivAvatar).load(data?.avatarConfig?.custom)
                .placeholder(R.drawable.ai_character_female).into(binding.ivAvatar)
        } else if (data?.characterConfig?.isMale == true) {
            Glide.with(binding.ivAvatar).load(data?.avatarConfig?.male_new)
                .placeholder(R.drawable.ai_character_male).into(binding.ivAvatar)
        } else if (data?.characterConfig?.isNonGender == true) {
            Glide.with(binding.ivAvatar).load(data?.avatarConfig?.pure_new)
                .placeholder(R.drawable.ai_character_pure).into(binding.ivAvatar)
        } else {
            Glide.with(binding.ivAvatar).load(data?.avatarConfig?.female_new)
                .placeholder(R.drawable.ai_character_female).into(binding.ivAvatar)
        }
    }

    /**
     * 根据不忘给的配置数据，配置布忘入口数据
     */
    fun configBuWangCard(activeResult: BuwangActiveResult) {
        // Only a valid model is used. It sets the sticky input button from its jumpUrl and is
        // inserted at the front of the prompt card; an invalid or missing model just logs.
        val realtimeConfigModel = activeResult.extraInfo?.realtimeConfigModel
        if (realtimeConfigModel?.isValid == true) {
            TLogger.debug("NewGuideFirstView", "成功归因到话题")
            InputViewSceneDataCenter.trySetStickyInputFunButtonAndEvent(realtimeConfigModel.jumpUrl)
            binding.promptCard.insertAtFirst(realtimeConfigModel);
        } else {
            TLogger.debug("NewGuideFirstView", "未归因到话题")
        }
    }

    /**
     * The cast to the expected future type is unchecked. If the key holds nothing or the cast
     * fails, a new request runs on the PHA thread handler's executor. Either future is then
     * wrapped with a two-second timeout whose default carries a null result.
     */
    @Suppress("UNCHECKED_CAST")
    private fun checkPreparedData(): CompletableFuture<RequestResult<ColdChatGuideData?>?> {
        return AsyncUtils.withTimeout(
            CFMapUtils.getInstance().getCF("coldChatGuideData") as? CompletableFuture<RequestResult<ColdChatGuideData?>?>
                ?: RequestEntry.startColdChatGuideDataRequest(TyPhaThreadHandler.getInstance().executor),
            2, TimeUnit.SECONDS, RequestResult(0, null, "")
        )
    }

    /**
     * Wraps the content so it scrolls: the ScrollView fills this view, and the moved root keeps
     * full width with wrap-content height, so taller content can scroll.
     */
    private fun allAnimationEnd() {
        // 放进去，使得支持滚动。
        val scrollView = ScrollView(context)
        addView(scrollView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        removeView(binding.root)
        scrollView.addView(binding.root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    companion object {
        /**
         * Scene tag passed to Listener.onClickPrompt for taps on prompts from the cold-start card.
         */
        const val FROM_COLD_ASSISTANT_RECOMMEND: String = "chat_cold_assistant_recommend"
    }

}
