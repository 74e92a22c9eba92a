/*
 * Runs the chat screen for one agent. onCreate reads the agent id and entry flags from the intent,
 * puts a single AgentChatFragment in a ViewPager, wires the avatar card and toolbar buttons, and
 * registers for EventBus and network callbacks. Every onResume shows the cached agent detail at
 * once, then asks the server for fresh detail; updateAgentDetail pushes either result into the
 * avatar card, the page's availability, the fragment and the local cache. Posted events from other
 * screens can trigger a refetch, a switch to the small card or a ban exit. The current agent id is
 * set on AgentConversationManager in onCreate and cleared in onDestroy.
 */
package com.aliyun.tongyi.agent.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.iicbaselib.utils.OpenSharePanelEvent
import com.aliyun.iicbaselib.utils.ToastUtils
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.BanActivity
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.R
import com.aliyun.tongyi.adapter.ViewPagerFragmentAdapter
import com.aliyun.tongyi.agent.view.fragment.AgentChatFragment
import com.aliyun.tongyi.base.TongYiBaseActivity
import com.aliyun.tongyi.beans.AgentDetailBean
import com.aliyun.tongyi.beans.AgentDetailResponse
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.browser.launcher.BrowserLauncher
import com.aliyun.tongyi.conversation.AgentConversationManager
import com.aliyun.tongyi.conversation.ConversationFragment
import com.aliyun.tongyi.conversation.MessageCache
import com.aliyun.tongyi.conversation.SessionContext
import com.aliyun.tongyi.databinding.ActivityAgentChatBinding
import com.aliyun.tongyi.event.EventData
import com.aliyun.tongyi.mine.OtherSettingsActivity
import com.aliyun.tongyi.mine.PersonAgentListActivity
import com.aliyun.tongyi.mine.PersonalCenterActivity
import com.aliyun.tongyi.network.NetworkClient
import com.aliyun.tongyi.router.UrlRouter
import com.aliyun.tongyi.ut.SPM
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.ActionManager
import com.aliyun.tongyi.utils.AgentCacheUtils
import com.aliyun.tongyi.utils.DisplayUtils
import com.aliyun.tongyi.utils.NetworkStateNotify
import com.aliyun.tongyi.utils.NetworkUtils
import com.aliyun.tongyi.utils.SpUtils
import com.aliyun.tongyi.widget.actionbar.ActionBarItem
import com.aliyun.tongyi.widget.actionbar.ActionViewBase
import com.aliyun.tongyi.widget.actionbar.ActionViewImpl
import com.aliyun.tongyi.widget.dialog.MessageDialogHelper
import com.aliyun.tongyi.widget.msgview.AvatarView
import com.ut.mini.UTAnalytics
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * The page identity here is used for manual tracking, because onCreate turns off automatic page
 * tracking for this screen.
 */
@SPM(value = "5176.28857528", page = "Qwen-App-Page-AgentChat")
class AgentConversationActivity : TongYiBaseActivity(), NetworkStateNotify.NetworkStateListener {

    private val TAG = "AgentConversationActivity"
    /**
     * Comes from the "agentId" intent extra. It is null if that extra is absent, and request
     * bodies then send an empty string instead.
     */
    private var agentId: String? = null
    /**
     * The latest agent detail, from the cache or the server. onBackPressed reads its status, so it
     * stays null until the first detail arrives.
     */
    var bean: AgentDetailBean? = null
    private lateinit var binding: ActivityAgentChatBinding

    private var actionMoreMenu: ActionViewImpl? = null
    /**
     * Holds the last connectivity code: -1 after onLost and 2 after onAvailable. showErrorPage
     * reads the state again before it decides which page to show.
     */
    private var networkState: Int = 2
    private var networkStateNotify: NetworkStateNotify? = null

    private val fragments = mutableListOf<Fragment>()

    /**
     * Time in milliseconds of the previous ACTION_DOWN on the ViewPager, used to detect a double
     * tap.
     */
    private var lastClickTime: Long = 0L //上次点击时间
    /**
     * Filled from the "agent_have_history" extra, false when that extra is missing. It decides
     * whether finishing the avatar transition broadcasts the big-to-small event, and it is stored
     * in the cached bean as bigCardState.
     */
    private var isShowBigCard = true // 是否展示大卡
    /**
     * Holds the "from" extra. The value "create" marks an agent that was just created: the
     * fragment then gets new_create=true, and the card-shrink event is posted.
     */
    private var h5ParamsCreate: String = ""  // H5页面传递参数
    /**
     * Makes sure updateCardState runs only on the first onResume and not each time the screen
     * returns to the foreground.
     */
    private var isFirst = true
    /**
     * Names the screen that back navigation returns to. It defaults to "agentList", which opens
     * ConversationActivity on the agent list tab.
     */
    private var pageFrom: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityAgentChatBinding.inflate(layoutInflater)
        this.binding = binding
        setContentView(binding.root)
        this.agentId = intent.extras?.getString("agentId")
        this.isShowBigCard = intent.extras?.getBoolean("agent_have_history") ?: false
        this.h5ParamsCreate = intent.extras?.getString("from") ?: ""
        this.pageFrom = intent.extras?.getString("backPage") ?: "agentList"

        // 关闭自动采集
        UTAnalytics.getInstance().turnOffAutoPageTrack()
        // 设置跳过自动采集一次
        setSkipPage(true)
        // 跳过自定采集一次
        UTAnalytics.getInstance().defaultTracker.skipPage(this)
        // initUI must run before initUIListener, because the listeners cast the ViewPager adapter
        // that initViewPager (called from initUI) sets up.
        initUI()
        initUIListener()
        // With no agent id the manager still gets an empty id, so no previous agent stays current,
        // and the dislike list is not fetched.
        agentId?.let {
            AgentConversationManager.setCurrentAgentId(it)
            initAgentDislikeList(it)
        } ?: run {
            AgentConversationManager.setCurrentAgentId("")
        }
    }

    /**
     * 拉取不感兴趣列表
     */
    private fun initAgentDislikeList(agentIdServer: String) {
        // Fetches the dislike list unless the stored "agents_item_id" equals this agent's id. For
        // example, stored "a1" and current "a1" skip the request, while stored "a1" and current
        // "b2" send it.
        if (!SpUtils.contains(this, "agents_item_id")) {
            invokeAgentDislikeList(agentIdServer)
        } else {
            val agentId = SpUtils.getString("agents_item_id")
            if (agentIdServer == agentId) {
                // 缓存的agentId和当前的agentId相同，不重新拉取
            } else {
                invokeAgentDislikeList(agentIdServer)
            }
        }
    }

    private fun invokeAgentDislikeList(agentIdServer: String) {
        ActionManager.getInstance().sendAgentDislikeList(this, agentIdServer)
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onRestart() {
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the detail is refreshed each time the user returns to this
        // screen, not only the first time.
        getAgentDetail()

        if (isFirst) {
            this.updateCardState()
            isFirst = false
        }
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initUIListener, so this destroyed activity receives no
        // more events.
        EventBus.getDefault().unregister(this)
        this.actionMoreMenu = null
        // Resets the shared per-agent state that onCreate set, so the next screen does not see
        // this agent as current.
        AgentConversationManager.clear()
    }

    /**
     * Handles events posted by the fragment and by other screens. Cases that carry an agent id act
     * only when it matches this screen's agentId, so events for other agents are ignored.
     */
    @Subscribe
    override fun onMessageEvent(event: OpenSharePanelEvent) {
        super.onMessageEvent(event)
        when (event.type) {
            "motion_to_small" -> {
                binding.agentAvatar.motionToSmallCard()
            }
            "event_open_h5" -> {
                val data = event.payload
                // Opens the URL only when the payload is H5Data for this same agent.
                if (data is EventData.H5Data && data.agentId == agentId) {
                    TYWebViewActivity.start(this, data.url)
                }
            }
            "event_fast_fill_input" -> {      // 推荐问题点击
                // Only tracking happens here. The event's data is sent both as c2 and c3, and the
                // filling of the input itself is left to other handlers.
                UtTracker.track(
                    this, "agentOpenDemo",
                    hashMapOf(
                        "c1" to (this.bean?.name ?: ""),
                        "c2" to event.data,
                        "c3" to event.data,
                        "c4" to agentId.toString()
                    )
                )
            }
            "event_ban" -> {
                // A banned user is sent to BanActivity, and this screen finishes so back cannot
                // return to it.
                val intent = Intent(this, BanActivity::class.java)
                startActivity(intent)
                finish()
            }
            "event_agent_disable_status" -> {
                if (this.agentId == event.data) {
                    // Refetches the detail when this agent's disabled state changes, so the share
                    // button, avatar and availability page get updated.
                    this.getNewAgentDetail()
                }
            }
            "message_lifecycle_agent_edit_success" -> {
                // After an edit, the card first switches to small and then the new detail is
                // fetched.
                this.updateCardState()
                this.getNewAgentDetail()
            }
        }
    }

    private fun initUI() {
        // Takes the current network state once at start. After that the listener callbacks keep
        // networkState up to date.
        networkState = NetworkStateNotify.getNetworkState(this, null)
        networkStateNotify = NetworkStateNotify()
        networkStateNotify?.register(this, this)

        // android11全面屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.setDecorFitsSystemWindows(false)
            binding.root.fitsSystemWindows = false
            // With edge-to-edge layout on Android 11 and later, the top bar gets top padding equal
            // to the status bar height so it does not sit under it. The insets are returned
            // unconsumed, so other views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(binding.clTop) { view, insets ->
                val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
                view.setPadding(view.paddingLeft, statusBars.top, view.paddingRight, view.paddingBottom)
                insets
            }
        }
        initViewPager()
        binding.agentAvatar.setAvatarMotionCallback(object : AvatarView.AvatarMotionCallback {
            override fun onTransitionCompleted() {
                // Once the avatar animation ends, other components are told the card went from big
                // to small. This happens only for agents with history or agents just created.
                if (isShowBigCard || h5ParamsCreate == "create") {
                    EventBus.getDefault().post(OpenSharePanelEvent("message_lifecycle_agent_card_big_to_small", agentId))
                }
            }
        })

        binding.agentAvatar.setClkCallback(object : AvatarView.AvatarCallback {
            override fun onLike(isLike: Boolean) {
                // The like state is sent to the server first. The tracking call then reports
                // whether the tap came from the big or the small card.
                likeAgentOrNot(isLike)
                UtTracker.track(
                    this@AgentConversationActivity,
                    "Qwen-App-Page-Chat",
                    "clkAgentLove",
                    hashMapOf(
                        "c1" to (agentId ?: ""),
                        "c2" to if (binding.agentAvatar.isBigCard()) "big_card" else "small_card"
                    )
                )
            }

            override fun onHot(isHot: Boolean) {

            }
        })
    }

    /**
     * Posts a like or unlike for this agent's "like" tag. The callback is empty, so the result is
     * not handled and the avatar keeps the state it shows.
     */
    private fun likeAgentOrNot(isLike: Boolean) {
        val bodyMap: MutableMap<String, Any> = HashMap()
        bodyMap["agentId"] = agentId ?: ""
        bodyMap["tag"] = "like"
        bodyMap["enable"] = isLike
        NetworkClient.getInstance().request(
            ApiUrls.URL_AGENT_TAG_MODIFY,
            "POST",
            JSONObject.toJSONString(bodyMap),
            object : NetworkClient.ResponseCallback<Any?>() {}
        )
    }

    /**
     * Applies one detail bean to the screen. The order matters: availability is first set from
     * status, and later, when isNew is false, dealAgentAllStatusInActivity sets it again from
     * isBan, and that later call wins. When isNew is true, the method returns after the avatar and
     * status steps, leaving the cache, title and fragment as they were.
     */
    private fun updateAgentDetail(bean: AgentDetailBean, isNew: Boolean = false) {
        this.bean = bean
        // Stores the disabled flag in the shared manager so that other components can check it for
        // this agent.
        if (bean.isDisable) {
            AgentConversationManager.setAgentDisabled(bean.agentId)
        } else {
            AgentConversationManager.setAgentEnabled(bean.agentId)
        }

        // The voice button is shown only when the agent has a voice. The click works only on page
        // 0, and it is refused with a dialog while an answer is still streaming.
        if (bean.voice.isNotBlank()) {
            val voiceId = bean.voice
            binding.ivVoice.visibility = View.VISIBLE
            binding.ivVoice.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    val viewPager = binding.viewPager
                    if (viewPager.currentItem == 0) {
                        val fragment =
                            (viewPager.adapter as ViewPagerFragmentAdapter).getItem(0) as ConversationFragment
                        if (fragment.isWaitingAnswer()) {
                            MessageDialogHelper.show(
                                this@AgentConversationActivity,
                                getString(R.string.conversation_waiting_answer)
                            )
                            return
                        }
                        fragment.startVoiceChat()
                        UtTracker.track(
                            this@AgentConversationActivity,
                            "Qwen-App-Page-Chat",
                            "clkVoiceChatIcon",
                            hashMapOf("c1" to (agentId ?: ""), "c2" to "top_right_corner")
                        )
                    }
                }
            })
        }

        binding.agentAvatar.setData(
            AvatarView.AvatarData(
                bean.profilePictureUrl,
                bean.name,
                bean.bigCard,
                bean.smallCard,
                null,
                bean.likeCount,
                bean.chatCount,
                bean.tag.contains("like")
            )
        )
        // Status 0 or 2 shows the unavailable layout and status 1 shows the chat. Any other value
        // leaves the visibility as it was.
        if (bean.status == 0 || bean.status == 2) {
            setAgentAvailablePage(false)
        } else if (bean.status == 1) {
            setAgentAvailablePage(true)
        }
        if (isNew) return

        // Copies the locally held chat preview, time and draft flag into the fresh bean, so saving
        // it does not wipe those local fields.
        val localBean = AgentCacheUtils.getCacheBean(bean.agentId)
        if (localBean != null) {
            bean.chatContent = localBean.chatContent
            bean.chatTime = localBean.chatTime
            bean.isDraft = localBean.isDraft
        }
        // Saves how this screen was entered as bigCardState in the cached copy.
        bean.bigCardState = isShowBigCard
        AgentCacheUtils.saveDetail(bean)

        binding.tvTitle.text = bean.createBy
        // The fragment is taken from the list, and only a ConversationFragment gets updated, so
        // any other fragment type is skipped.
        val fragment = fragments.getOrNull(0)
        if (fragment is ConversationFragment) {
            fragment.updateAgent(bean)
        }
        dealAgentAllStatusInActivity(bean)
    }

    private fun dealAgentAllStatusInActivity(bean: AgentDetailBean) {
        // INVISIBLE is used instead of GONE, so the share button still takes up its space and the
        // top bar layout does not shift.
        binding.ivShare.visibility = if (bean.isDisable) View.INVISIBLE else View.VISIBLE
        setAgentAvailablePage(!bean.isBan)
        // A disabled agent's avatar ignores gestures, even when the page itself stays available.
        binding.agentAvatar.isEnabled = !bean.isDisable   // 屏蔽手势和触摸反应
    }

    private fun initUIListener() {
        EventBus.getDefault().register(this)
        // While the chat page is showing, this listener takes the avatar's touches unless the
        // fragment is resumed and idle. Touches are blocked while the fragment is not resumed.
        // While an answer is pending they are blocked too, and the waiting dialog appears on
        // finger up only, so one tap does not show it twice.
        binding.agentAvatar.getMotionLayout().setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                val viewPager = binding.viewPager
                if (viewPager.currentItem == 0) {
                    val fragment =
                        (viewPager.adapter as ViewPagerFragmentAdapter).getItem(0) as ConversationFragment

                    if (fragment.isResumed) {
                        if (!fragment.isWaitingAnswer()) {
                            return false
                        }
                        if (event?.action == MotionEvent.ACTION_UP) {
                            MessageDialogHelper.show(
                                this@AgentConversationActivity,
                                getString(R.string.conversation_waiting_answer)
                            )
                        }
                    }
                    return true
                }
                // On any other page the touch goes on to the motion layout as usual.
                return false
            }
        })

        binding.ivMore.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val viewPager = binding.viewPager
                if (viewPager.currentItem == 0) {
                    val fragment =
                        (viewPager.adapter as ViewPagerFragmentAdapter).getItem(0) as ConversationFragment
                    // The waiting check happens only when the fragment is resumed. Otherwise the
                    // manage page opens directly.
                    if (fragment.isResumed && fragment.isWaitingAnswer()) {
                        MessageDialogHelper.show(this@AgentConversationActivity, getString(R.string.conversation_waiting_answer))
                        return
                    }
                }
                // The manage page gets the agent id and the back target, so leaving the web page
                // can return to the matching screen.
                val params: Map<String, String?> = mapOf(Pair("agentId", agentId), Pair("hideNavBar", "true"), Pair("pha", "true"), Pair("wh_ttid", "native"), Pair("backPage", pageFrom))
                BrowserLauncher.open(Uri.parse(UrlRouter.buildUrl(ApiUrls.URL_MANAGE_AGENT, params)), this@AgentConversationActivity)
            }
        })

        binding.ivShare.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val viewPager = binding.viewPager
                if (viewPager.currentItem == 0) {
                    val fragment =
                        (viewPager.adapter as ViewPagerFragmentAdapter).getItem(0) as ConversationFragment
                    // Share does nothing until the chat fragment is resumed, and it is refused
                    // while an answer is still streaming.
                    if (!fragment.isResumed) return
                    if (fragment.isWaitingAnswer()) {
                        MessageDialogHelper.show(
                            this@AgentConversationActivity,
                            getString(R.string.conversation_waiting_answer)
                        )
                        return
                    }
                    // The share panel is opened through an event with a null payload, so whatever
                    // listens for it shows the panel.
                    EventBus.getDefault().post(OpenSharePanelEvent("event_open_share_panel", null))
                }
            }
        })

        binding.ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })

        // 双击点赞
        binding.viewPager.setOnTouchListener { _, event ->
            var handled = false
            if (event.action == MotionEvent.ACTION_DOWN) {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime < 200) {
                    binding.agentAvatar.like()
                    likeAgentOrNot(true)
                    handled = true
                }
                // Updated on every down, liked or not, so each gap is measured from the previous
                // touch.
                lastClickTime = currentTime
            }
            return@setOnTouchListener handled
        }
    }

    /**
     * Builds the only page the ViewPager has. Code elsewhere casts page 0 to ConversationFragment,
     * so this fragment must stay at position 0.
     */
    private fun initViewPager() {
        val sessionContext = SessionContext()

        val conversationFragment = AgentChatFragment(
            binding.root,
            "agent_conversation_",
            sessionContext
        )

        val bundle = Bundle()
        bundle.putString("agentId", agentId)
        // new_create is true only when the "from" extra is exactly "create".
        bundle.putBoolean("new_create", "create" == h5ParamsCreate)
        conversationFragment.arguments = bundle
        fragments.add(conversationFragment)

        binding.viewPager.adapter =
            ViewPagerFragmentAdapter(supportFragmentManager, fragments, arrayListOf(""))
        binding.viewPager.currentItem = 0
    }

    private fun initMoreMenu() {
        if (null != this.actionMoreMenu) return
        actionMoreMenu = ActionViewImpl(
            this, false, 2, -DisplayUtils.dp2px(
                this, 6f
            ), -DisplayUtils.dp2px(
                this, 0f
            ), 2, 0
        )

        actionMoreMenu?.mWindowWidth = ViewGroup.LayoutParams.WRAP_CONTENT
        actionMoreMenu?.mWindowHeight = ViewGroup.LayoutParams.WRAP_CONTENT

        val edit = ActionBarItem(
            0,
            getString(R.string.ai_partner_edit),
            ContextCompat.getDrawable(this, R.drawable.ic_ai_partner_edit)
        )
        actionMoreMenu?.addActionItem(edit, true)

        val studyMode =
            ActionBarItem(
                1,
                getString(R.string.personal_center),
                ContextCompat.getDrawable(this, R.drawable.ic_more_personal_center)
            )
        actionMoreMenu?.addActionItem(studyMode, true)

        val clearCache =
            ActionBarItem(
                2,
                "清除缓存",
                ContextCompat.getDrawable(this, R.drawable.ic_voice_chat_new_session)
            )
        actionMoreMenu?.addActionItem(clearCache, true)

        actionMoreMenu?.setOnActionItemClickListener(object : ActionViewBase.OnActionItemClickListener {
            override fun onItemClick(source: ActionViewBase, itemId: Int, position: Int) {
                when (position) {
                    0 -> {  // 编辑
                        val params: Map<String, String?> = mapOf(Pair("agentId", agentId), Pair("hideNavBar", "true"), Pair("pha", "true"), Pair("wh_ttid", "native"))
                        BrowserLauncher.open(Uri.parse(UrlRouter.buildUrl(ApiUrls.URL_MANAGE_AGENT, params)), this@AgentConversationActivity)
                    }
                    1 -> {  // 个人中心
                        val intent = Intent(this@AgentConversationActivity, OtherSettingsActivity::class.java)
                        startActivity(intent)
                        UtTracker.track(this@AgentConversationActivity, "Qwen-App-Page-Chat", "menuBtnAvatar", null)
                    }
                    2 -> {
                        MessageCache.clear(this@AgentConversationActivity.agentId)
                    }
                }
            }
        })

        actionMoreMenu?.setRootViewBackgroundWithPadding(
            ContextCompat.getDrawable(this, R.drawable.more_bg_light),
            DisplayUtils.dp2px(this, 12f), DisplayUtils.dp2px(this, 8f),
            DisplayUtils.dp2px(this, 12f), DisplayUtils.dp2px(this, 8f)
        )
    }

    /**
     * When the back key is released on page 0, the chat fragment's handleBack runs first. The
     * event is then still passed to super, so the usual back handling goes on.
     */
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.action == KeyEvent.ACTION_UP) {
            when (event.keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    val viewPager = binding.viewPager
                    // Checks that the adapter exists, has the right type and is not empty before
                    // it reads item 0, so the cast and lookup are not done on a missing page.
                    if (viewPager.currentItem == 0 && viewPager.adapter != null && viewPager.adapter is ViewPagerFragmentAdapter && (viewPager.adapter as ViewPagerFragmentAdapter).count > 0) {
                        val fragment = (viewPager.adapter as ViewPagerFragmentAdapter).getItem(0)
                        if (fragment.isVisible && fragment is ConversationFragment) {
                            fragment.handleBack()
                        }
                    }
                }
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun onBackPressed() {
        // If the agent's status is 0 or 2, the screen just finishes and skips the navigation
        // below.
        if (this.bean?.status == 0 || this.bean?.status == 2) {
            finish()
        } else {
            val viewPager = binding.viewPager
            if (viewPager.adapter != null && viewPager.adapter is ViewPagerFragmentAdapter && (viewPager.adapter as ViewPagerFragmentAdapter).count > 0) {
                val fragment = (viewPager.adapter as ViewPagerFragmentAdapter).getItem(0)
                if (fragment.isVisible && fragment is ConversationFragment) {
                    // Back is ignored in voice chat mode and while the fragment is not idle, so a
                    // running exchange is not left.
                    if (fragment.isVoiceChatMode() || !fragment.isIdle()) return
                    // The screen named by backPage is reopened before this one finishes. Any value
                    // not listed here goes to the main conversation screen on its agent list tab.
                    when(this.pageFrom) {
                        "userCenter" -> startActivity(Intent(this, PersonalCenterActivity::class.java))
                        "recentAgentList" -> startActivity(Intent(this, AgentRecentlyUsedActivity::class.java))
                        "privateAgentList" -> startActivity(Intent(this, PersonAgentListActivity::class.java))
                        else -> {
                            val intent = Intent(this, ConversationActivity::class.java)
                            intent.putExtra("tab", "agentList")
                            startActivity(intent)
                        }
                    }
                    // Plays the slide animation for going back and not the default open animation.
                    overridePendingTransition(R.anim.left_in, R.anim.right_out)
                    finish()
                } else {
                    finish()
                }
            }
        }
    }

    private fun getAgentDetail() {
        // Shows cached detail at once when there is any, and the loading spinner otherwise. The
        // network request is sent in both cases and replaces the cached view when it succeeds.
        val bean = AgentCacheUtils.getDetail(agentId)
        if (bean == null) {
            showLoading()
        } else {
            updateAgentDetail(bean)
        }
        val content: MutableMap<String, Any> = HashMap()
        content["agentId"] = agentId ?: ""
        NetworkClient.getInstance().request(
            ApiUrls.URL_AGENT_GET_DETAIL, "POST", JSON.toJSONString(content),
            object : NetworkClient.ResponseCallback<AgentDetailResponse?>() {
                override fun onSuccess(response: AgentDetailResponse?) {
                    super.onSuccess(response)
                    // hideLoading posts its work, so the content comes back only after the current
                    // UI work is done.
                    hideLoading()
                    if (response != null && response.success && response.data != null) {
                        // The bean is applied through post, so the views are changed on the main
                        // thread and in order after hideLoading's task.
                        binding.root.post(object : Runnable {
                            override fun run() {
                                updateAgentDetail(response.data!!)
                            }
                        })
                    } else {
                        // A response that is not successful or has no data is handled like a
                        // failure and goes to the error page.
                        showErrorPage()
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                    hideLoading()
                    showErrorPage()
                }
            })
    }

    /**
     * Fetches the detail without showing the spinner or the error page, so a refresh here never
     * hides the current chat. Failures are passed only to the base callback.
     */
    private fun getNewAgentDetail() {
        val content: MutableMap<String, Any> = HashMap()
        content["agentId"] = agentId ?: ""
        NetworkClient.getInstance().request(
            ApiUrls.URL_AGENT_GET_DETAIL, "POST", JSON.toJSONString(content),
            object : NetworkClient.ResponseCallback<AgentDetailResponse?>() {
                override fun onSuccess(response: AgentDetailResponse?) {
                    super.onSuccess(response)

                    if (response != null && response.success && response.data != null) {
                        binding.root.post(object : Runnable {
                            override fun run() {
                                updateAgentDetail(response.data!!)
                                // 更新缓存
                                AgentCacheUtils.saveDetail(response.data)
                            }
                        })
                    }
                }

                override fun onFailure(call: Call, e: Exception) {
                    super.onFailure(call, e)
                }
            })
    }

    /**
     * Created once on the first showLoading and reused after that, so repeated loads do not build
     * new animators.
     */
    private var rotationAnimator: ObjectAnimator? = null

    private fun showLoading() {
        if (rotationAnimator == null) {
            // One full turn takes 2000 ms and repeats forever, until hideLoading ends it.
            rotationAnimator = ObjectAnimator.ofFloat(binding.commonLeftView, "rotation", 0f, 360f)
            rotationAnimator?.duration = 2000
            rotationAnimator?.repeatCount = ValueAnimator.INFINITE
        }
        rotationAnimator?.start()
        // While loading, every content and error layout is hidden, so only the spinner is visible.
        binding.loadingLayout.visibility = View.VISIBLE
        binding.clTop.visibility = View.GONE
        binding.viewPager.visibility = View.GONE
        binding.layoutAgentUnavailable.root.visibility = View.GONE
        binding.layoutNetworkError.root.visibility = View.GONE
    }

    private fun hideLoading() {
        val task = object : Runnable {
            override fun run() {
                rotationAnimator?.end()
                binding.loadingLayout.visibility = View.GONE
                binding.clTop.visibility = View.VISIBLE
                binding.viewPager.visibility = View.VISIBLE
                binding.layoutAgentUnavailable.root.visibility = View.GONE
                binding.layoutNetworkError.root.visibility = View.GONE
            }
        }
        binding.loadingLayout.post(task)
    }

    /**
     * Switches between the chat and the unavailable layout. It also hides the loading and network
     * error layouts and turns the avatar on or off along with it.
     */
    private fun setAgentAvailablePage(isAvailable: Boolean) {
        if (isAvailable) {
            binding.agentAvatar.isEnabled = true
            binding.loadingLayout.visibility = View.GONE
            binding.viewPager.visibility = View.VISIBLE
            binding.layoutAgentUnavailable.root.visibility = View.GONE
            binding.layoutNetworkError.root.visibility = View.GONE
        } else {
            binding.agentAvatar.isEnabled = false
            binding.loadingLayout.visibility = View.GONE
            binding.viewPager.visibility = View.GONE
            binding.layoutAgentUnavailable.root.visibility = View.VISIBLE
            binding.layoutNetworkError.root.visibility = View.GONE
        }
    }

    /**
     * Decides on the main thread which failure page to show. The network state is read again here,
     * because the stored value may be stale.
     */
    private fun showErrorPage() {
        // 网络异常时，请求报错，判断网络进行显示
        binding.root.post(object : Runnable {
            override fun run() {
                networkState = NetworkStateNotify.getNetworkState(this@AgentConversationActivity, null)
                // -1 means no connection: only the network error page is shown, and the avatar is
                // hidden too.
                if (networkState == -1) {
                    binding.loadingLayout.visibility = View.GONE
                    binding.clTop.visibility = View.GONE
                    binding.viewPager.visibility = View.GONE
                    binding.agentAvatar.visibility = View.GONE
                    binding.layoutAgentUnavailable.root.visibility = View.GONE
                    binding.layoutNetworkError.root.visibility = View.VISIBLE

                    //点击刷新
                    val btnRefresh = findViewById<Button>(R.id.btn_refresh)
                    // Refresh acts only when a connection exists. It brings back the top bar and
                    // avatar, starts a new detail fetch, and then shows the spinner until the
                    // response arrives.
                    btnRefresh.setOnClickListener {
                        val network: Boolean = NetworkUtils.isConnected(this@AgentConversationActivity)
                        if (network) {
                            binding.clTop.visibility = View.VISIBLE
                            binding.agentAvatar.visibility = View.VISIBLE
                            binding.layoutNetworkError.root.visibility = View.GONE
                            getAgentDetail()
                            showLoading()
                        }
                    }

                    //检查网络
                    val btnCheckNetwork = findViewById<Button>(R.id.btn_check_network)
                    btnCheckNetwork.setOnClickListener {
                        // Opens the system Wi-Fi settings. The page stays on the error layout
                        // until the user taps refresh.
                        val wifiSettingsIntent = Intent(Settings.ACTION_WIFI_SETTINGS)
                        startActivity(wifiSettingsIntent)
                    }
                } else {
                    // When the network is up, the failure is treated as a server error: the
                    // existing content stays visible and a toast asks the user to retry.
                    binding.loadingLayout.visibility = View.GONE
                    binding.clTop.visibility = View.VISIBLE
                    binding.viewPager.visibility = View.VISIBLE
                    binding.layoutAgentUnavailable.root.visibility = View.GONE
                    binding.layoutNetworkError.root.visibility = View.GONE
                    ToastUtils.show(this@AgentConversationActivity, "服务异常，请重试")
                }
            }
        })
    }

    /**
     * Records the state code reported by the listener. The page does not redraw from here;
     * showErrorPage reads the state when it is needed.
     */
    override fun notifyNetwork(networkState: Int) {
        this.networkState = networkState
    }

    /**
     * 网络断开时被调用
     */
    override fun onLost() {
        networkState = -1
    }

    /**
     * 网络连接并可用时被调用
     */
    override fun onAvailable() {
        networkState = 2
    }

    /**
     * Forces the avatar to its small card and tells listeners for this agent to do the same,
     * through the event carrying the agent id.
     */
    private fun updateCardState() {
        binding.agentAvatar.useSmallCard()
        EventBus.getDefault().post(OpenSharePanelEvent("event_agent_small_card", agentId))
    }
}
