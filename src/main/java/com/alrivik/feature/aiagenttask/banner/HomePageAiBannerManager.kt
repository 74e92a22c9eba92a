/*
 * Shows a single push banner on the home page layer of the top web window, driven by messages from
 * an RMB push channel. Each parsed message becomes latestBanner and goes through tryShowBanner,
 * which filters it by test flag, already-shown item ids, platform, time window and a daily count
 * limit from CMS config, then claims it as currentBanner. The banner is shown at once or after
 * responseTime seconds on mainHandler; showBanner then loads a title image and an optional icon
 * with Glide before an AiBannerView is added to the layer. After display, recordBannerDisplayed
 * persists the count, time and recent item ids to process-safe shared preferences. A non-null
 * currentBanner blocks new messages until a load failure or a recorded display sets it back to
 * null.
 */
package com.alrivik.feature.aiagenttask.banner

import android.app.Activity
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.uc.base.net.rmbsdk.RmbManager
import com.uc.base.net.rmbsdk.RmbMessageData
import com.uc.base.net.rmbsdk.RmbMessageListener
import com.alrivik.feature.aiagenttask.cms.AiTaskBannerConfigData
import com.alrivik.feature.aiagenttask.cms.AiTaskBannerConfigDataModel
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.feature.webwindow.WebWindow
import com.alrivik.model.setting.SettingModel
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ActivityLifeCycleManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.TimeUtil
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.string.StringUtils
import com.ucweb.common.util.thread.ThreadManager
import android.webkit.ValueCallback
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object HomePageAiBannerManager {

    private const val LOG_TAG = "HomePageAiBannerManager"
    private const val LOCAL_DATA_SP_KEY = "FE1717A56C5341A7"
    private const val RMB_CHANNEL_ID = "upush_sender_persistence_mobile_pop_up"
    /**
     * Cap on persisted item ids, stored newest first, so an id pushed out after 20 newer displays
     * no longer counts as consumed.
     */
    private const val MAX_ITEM_ID_COUNT = 20

    // === 状态字段 ===

    /** RMB 下发的最新 banner 数据 */
    private var latestBanner: AiBannerData? = null
    /** 当前正在展示或即将展示的 banner */
    private var currentBanner: AiBannerData? = null
    /** 本地持久化的展示记录 */
    private var localData: AiBannerLocalData? = null

    /** 当前展示的 banner view */
    private var bannerViewRef: WeakReference<AiBannerView>? = null
    /** 标题图异步加载任务 */
    private var titleDrawableTarget: FutureTarget<Drawable>? = null
    /** icon 图异步加载任务 */
    private var iconDrawableTarget: FutureTarget<Drawable>? = null

    /** 应用在首页退到后台时置位，dealWithLeaveHomePage 跳过一次清理逻辑 */
    private var skipLeaveReset: Boolean = false

    /**
     * Keeps the RMB channel and the app-state listener from being added twice; getAndSet flips the
     * flag and returns the old value in one step.
     */
    private val isRegistered = AtomicBoolean(false)

    /**
     * Item id of the last banner added to the layer, test banners included; test messages compare
     * only against it, and dealWithBannerDismiss uses it to tell whether latestBanner is new.
     */
    private var lastDisplayedItemId: String? = ""
    /**
     * False while a delayed show is waiting on mainHandler, true once showing starts; the
     * background handler uses it to drop only a banner that is still waiting.
     */
    private val displayReady = AtomicBoolean(false)
    /**
     * Carries delayed shows; removeCallbacksAndMessages(null) on it cancels whatever is pending.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Registers now if enabled and subscribes to CMS config changes, so later switch flips
     * register or unregister the listeners.
     */
    fun init() {
        registerListeners()
        AiTaskBannerConfigDataModel.getInstance().setDataChangedListener { onConfigChanged(it) }
    }

    /**
     * The data argument is not read; the decision is taken again from isBannerEnabled.
     */
    private fun onConfigChanged(data: AiTaskBannerConfigData) {
        if (isBannerEnabled()) {
            registerListeners()
        } else {
            unregisterListeners()
        }
    }

    /**
     * Both the user setting, which counts as on when unset, and the CMS function switch must be
     * on.
     */
    private fun isBannerEnabled(): Boolean {
        val isOn = SettingModel.getInstance().getBoolean("setting_ai_banner_setting", true)
        return isOn && AiTaskBannerConfigDataModel.getInstance().isFuncSwitchOn()
    }

    private fun registerListeners() {
        // Checking enabled first means a disabled state never sets isRegistered to true.
        if (!isBannerEnabled()) return
        if (isRegistered.getAndSet(true)) return
        RmbManager.getInstance().registerChannelByUtdid(RMB_CHANNEL_ID, rmbListener)
        ActivityLifeCycleManager.getInstance().addAppStateListener(appStateListener)
    }

    private fun unregisterListeners() {
        // Returns at once unless listeners were registered, so repeated calls are harmless.
        if (!isRegistered.getAndSet(false)) return
        RmbManager.getInstance().unregisterChannel(RMB_CHANNEL_ID, rmbListener)
        ActivityLifeCycleManager.getInstance().removeAppStateListener(appStateListener)
    }

    private val rmbListener = RmbMessageListener { data -> onRmbMessage(data) }

    /**
     * Each message replaces latestBanner even while another banner is in flight; a payload that
     * fails to parse leaves latestBanner as it was and is not reported.
     */
    private fun onRmbMessage(data: RmbMessageData?) {
        if (data == null || StringUtils.isEmpty(data.data)) {
            return
        }
        try {
            log("RMB消息: ${data.data}")
            latestBanner = JSON.parseObject(data.data, AiBannerData::class.java)
            // Clearing the last shown id lets the same test item be shown again.
            if (latestBanner?.test == true) {
                log("测试数据返回，重置mLastDisplayItemId")
                lastDisplayedItemId = ""
            }
            checkShowTaskBanner()
            AiBannerStatHelper.reportNoticeReceive(latestBanner)
        } catch (_: Exception) {
        }
    }

    private val appStateListener = object : ActivityLifeCycleManager.AppStateListener {
        override fun onForegroundStateChanged(isForeground: Boolean) {
            // When the app goes to the background on the home page, skipLeaveReset makes the next
            // dealWithLeaveHomePage call only clear delayed tasks and leave any shown banner in
            // place.
            if (!isForeground) {
                MsgDispatcher.getInstance().sendMessage(MessageDef.CURRENT_WINDOW_IS_IN_HOME,
                    ValueCallback<Boolean> { isOnHome ->
                        if (isOnHome == true) {
                            skipLeaveReset = true
                            if (!displayReady.get()) {
                                // A banner still waiting on its delay is released and its task
                                // removed below; when the app returns to the foreground,
                                // tryShowBanner finds latestBanner unconsumed and can schedule it
                                // again.
                                currentBanner = null
                            }
                            mainHandler.removeCallbacksAndMessages(null)
                        }
                    })
            } else {
                // Returning to the foreground clears the flag and retries latestBanner.
                skipLeaveReset = false
                if (isBannerEnabled()) {
                    checkShowTaskBanner()
                }
            }
        }

        override fun onActivityDestroyed(activity: Activity?) {
        }

        override fun onTopActivityChanged(activity: Activity?) {
        }
    }

    /** 切到主线程检查是否可展示 banner */
    private fun checkShowTaskBanner() {
        // Keeps state changes and view work on the UI thread, whatever thread the push or
        // app-state callback came on.
        ThreadManager.runOnUiThread { showTaskBannerIfInHomePage() }
    }

    /** 在主线程检查是否在首页并 展示 banner */
    private fun showTaskBannerIfInHomePage() {
        // The top window arrives through a message callback; showing goes on only for a WebWindow
        // on its home page with a home page layer.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback<AbsWindow> { curWebWindow ->
            if (curWebWindow is WebWindow && curWebWindow.isInHomePage() && curWebWindow.homePageLayer != null) {
                // 已有 banner 在展示，不重复加载
                if (bannerViewRef?.get() != null) {
                    return@ValueCallback
                }
                tryShowBanner()
            }
        })
    }

    /**
     * 尝试展示 banner。
     * 逻辑：
     * 1. 检查是否有进行中的任务
     * 2. 测试数据与上次展示的 itemId 比较，正式数据判断是否已展示过
     * 3. 判断 system 字段及消息展示有效期
     * 4. 测试数据直接延迟展示
     * 5. 跨天清零展示次数，判断日展示次数是否到达 CMS 配置的上限
     * 6. 执行 banner 任务（responseTime <= 0 直接展示，否则延迟 post 到主线程）
     */
    fun tryShowBanner() {
        val safeLatestBanner = latestBanner ?: return
        if (safeLatestBanner.content == null) {
            return
        }
        if (!isBannerEnabled()) {
            return
        }
        // After this call localData is never null.
        loadLocalData()
        // 有进行中的 banner 任务，不重复加载
        currentBanner?.let {
            log("有进行中的任务, itemId: ${it.content?.itemId}")
            return
        }
        val itemId = safeLatestBanner.content?.itemId
        // A mutable copy of the stored ids; it is passed down the chain and the new id is added to
        // it when the display is recorded.
        val itemIds: MutableList<String> = localData?.itemIds?.toMutableList() ?: ArrayList()

        // 测试数据只与上次展示的比较，正式推送判断是否已展示过
        if (safeLatestBanner.test) {
            // 测试数据，只要和最后一次展示的不一样就可以展示
            if (safeLatestBanner.content?.itemId == lastDisplayedItemId) {
                log("这个推送任务上一次已经展示过了，不展示banner")
                return
            }
        } else {
            // 正式Push，判断这个消息是否已经被消费掉了
            if (!itemId.isNullOrEmpty() && itemIds.contains(itemId)) {
                return
            }
        }
        val currentTime = System.currentTimeMillis()
        val system = safeLatestBanner.system
        // system is matched by substring; a missing or empty value allows every platform.
        if (!system.isNullOrEmpty() && !system.contains("android")) {
            log("该消息不支持Android平台")
            return
        }
        val startTime = currentTime / 1000
        // Bounds are in seconds and inclusive; for example 1,234,567 ms becomes 1,234 s, which
        // passes for a window of 1,000 to 1,234.
        if (startTime < safeLatestBanner.showStartTime || startTime > safeLatestBanner.showEndTime) {
            log("该消息不在展示有效期内")
            return
        }
        val alreadyDisplayCount: Int
        // Test messages skip the daily limit, are never counted, and always go through the
        // handler, even with a responseTime of 0.
        if (safeLatestBanner.test) {
            log("测试消息")
            currentBanner = latestBanner
            scheduleShowBanner(0, null)
            return
        } else {
            // displayTime is 0 when nothing was ever shown. The reset is only in memory until a
            // display is recorded; for example, a limit of 3 and a count of 3 from an earlier day
            // becomes 0, the banner shows, and 1 is saved.
            if (!TimeUtil.isSameDay(localData?.displayTime ?: 0L, currentTime)) {
                localData?.displayCount = 0
                log("不是同一天，把展示次数清零")
            }
            // 判断展示次数是否到达上限
            val cmsDisplayCount = AiTaskBannerConfigDataModel.getInstance().getDisplayCount()
            // This value goes down the chain and becomes displayCount + 1 when recorded, rather
            // than being read from localData again.
            alreadyDisplayCount = localData?.displayCount ?: 0
            log("showBanner cmsDisplayCount = $cmsDisplayCount, alreadyDisplayCount = $alreadyDisplayCount")
            if (alreadyDisplayCount >= cmsDisplayCount) {
                log("超出今天可展示次数, 不展示banner itemId: $itemId")
                return
            }
        }
        // Claims the message; image load failures and recordBannerDisplayed set it back to null.
        currentBanner = latestBanner
        // responseTime is in seconds. A value of 0 or less shows the banner at once and marks it
        // as ready for display.
        if (currentBanner!!.responseTime <= 0) {
            displayReady.set(true)
            showBanner(alreadyDisplayCount, itemIds)
        } else {
            scheduleShowBanner(alreadyDisplayCount, itemIds)
        }
    }

    /**
     * Reports that processing has started, marks the banner not ready, then posts at uptime plus
     * responseTime * 1000 ms; a responseTime of 3 runs about 3,000 ms later, and uptime does not
     * advance during deep sleep.
     */
    private fun scheduleShowBanner(alreadyDisplayCount: Int, itemIds: MutableList<String>?) {
        AiBannerStatHelper.reportNoticeProcessAsync(currentBanner, true)
        displayReady.set(false)
        mainHandler.postAtTime({ showBannerAfterDelay(alreadyDisplayCount, itemIds) },
            SystemClock.uptimeMillis() + (currentBanner?.responseTime ?: 0) * 1000)
    }

    /**
     * Runs on the main looper after the delay, reports that processing ended, then continues as
     * the immediate path does.
     */
    private fun showBannerAfterDelay(alreadyDisplayCount: Int, itemIds: MutableList<String>?) {
        AiBannerStatHelper.reportNoticeProcessAsync(currentBanner, false)
        displayReady.set(true)
        showBanner(alreadyDisplayCount, itemIds)
    }

    /**
     * A banner without bizId is dropped and frees the claim.
     */
    private fun showBanner(alreadyDisplayCount: Int, itemIds: MutableList<String>?) {
        val bizId = currentBanner?.content?.bizId
        if (bizId.isNullOrEmpty()) {
            log("banner bizId == null")
            currentBanner = null
            return
        }
        // Cancels image loads from an earlier banner that are still in flight before starting new
        // ones.
        titleDrawableTarget?.cancel(true)
        iconDrawableTarget?.cancel(true)

        val picUrl = currentBanner?.content?.picUrl
        val itemId = currentBanner?.content?.itemId

        // A CMS title path for this bizId is loaded remotely; otherwise only the two known bizIds
        // get a built-in drawable, and any other bizId gets null and is dropped in loadBannerIcon.
        val titleIconPath = AiTaskBannerConfigDataModel.getInstance().getTitleIconPath(bizId)
        if (titleIconPath.isNullOrEmpty()) {
            var titleDrawable: Drawable? = null
            if (bizId == "hotspot") {
                titleDrawable = ResHelper.getDrawable("home_push_banner_hotspot.png")
            } else if (bizId == "hotquest") {
                titleDrawable = ResHelper.getDrawable("home_push_banner_hotquest.png")
            }
            loadBannerIcon(alreadyDisplayCount, itemIds, titleDrawable, itemId, picUrl)
        } else {
            // submit() loads into a FutureTarget with no view; returning true from onResourceReady
            // marks the result handled here, and the work goes on on the UI thread.
            titleDrawableTarget = Glide.with(ContextManager.getApplicationContext())
                .load(titleIconPath)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?, model: Any?,
                        target: Target<Drawable?>, isFirstResource: Boolean
                    ): Boolean {
                        log("title图片下载失败, 不展示banner")
                        // Freeing the claim without recording the item lets this message, or a
                        // later one, be tried again.
                        currentBanner = null
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable, model: Any,
                        target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean
                    ): Boolean {
                        log("title图片下载成功")
                        ThreadManager.runOnUiThread {
                            loadBannerIcon(alreadyDisplayCount, itemIds, resource, itemId, picUrl)
                        }
                        return true
                    }
                })
                .submit()
        }
    }

    private fun loadBannerIcon(alreadyDisplayCount: Int, itemIds: MutableList<String>?,
                               titleDrawable: Drawable?, itemId: String?, picUrl: String?) {
        // Null here means no remote path and no built-in image for this bizId.
        if (titleDrawable == null) {
            log("title图片为null, 不展示banner")
            currentBanner = null
            return
        }
        // Without picUrl the banner is shown with the title image only.
        if (picUrl.isNullOrEmpty()) {
            addBannerToHomePageLayer(null, titleDrawable, alreadyDisplayCount, itemIds, itemId)
            return
        }
        // The icon is center-cropped and given 6 dp rounded corners.
        iconDrawableTarget = Glide.with(ContextManager.getApplicationContext())
            .load(picUrl)
            .transform(CenterCrop(), RoundedCorners(ResHelper.dpToPxI(6f)))
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?,
                    target: Target<Drawable?>, isFirstResource: Boolean
                ): Boolean {
                    log("图标下载失败, 不展示banner")
                    currentBanner = null
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any,
                    target: Target<Drawable?>, dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    ThreadManager.runOnUiThread {
                        log("图标下载成功")
                        addBannerToHomePageLayer(resource, titleDrawable, alreadyDisplayCount, itemIds, itemId)
                    }
                    return true
                }
            })
            .submit()
    }

    /**
     * 添加 banner 到首页 Layer，并设置 listener：
     * - onClickBanner: 打开 banner url，移除 View，上报点击
     * - onClickClose/removeBySwipeUp: 只上报关闭，不移除
     * - onDismiss: 移除 View，调用 dealWithBannerDismiss 检查是否需要展示新 banner
     */
    private fun addBannerToHomePageLayer(iconDrawable: Drawable?, titleDrawable: Drawable?,
                                          alreadyDisplayCount: Int, itemIds: MutableList<String>?,
                                          itemId: String?) {
        // && binds tighter than ||, so this reads: no title image, or a picUrl is set but the icon
        // is null.
        if (titleDrawable == null || currentBanner?.content?.picUrl.isNullOrEmpty().not() && iconDrawable == null) {
            log(if (titleDrawable == null) "title的图标为null" else "icon图标配置了但是下载失败")
            return
        }
        // The home page is checked again because the top window may have changed while the images
        // loaded.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback<AbsWindow> { tmp ->
            if (tmp !is WebWindow) {
                return@ValueCallback
            }
            if (!tmp.isInHomePage() || tmp.getHomePageLayer() == null) {
                log("dealWithAddBannerToHomePageLayer 不在首页")
                return@ValueCallback
            }
            val currentWebWindow = tmp
            // Removes any earlier banner view first, so the layer holds at most one.
            if (bannerViewRef != null) {
                val oldView = bannerViewRef!!.get()
                if (oldView != null) {
                    currentWebWindow.homePageLayer.removeLayerView(oldView)
                }
                bannerViewRef = null
            }
            lastDisplayedItemId = itemId

            val url = currentBanner?.content?.url
            val bizId = currentBanner?.content?.bizId
            val context = ContextManager.getContext()
            val homeBannerView = AiBannerView(context)
            // The listener captures this window, url, bizId and itemId at add time, so later
            // messages do not change what a click opens or reports.
            homeBannerView.listener = (object : OnPushBannerActionListener {
                // Opens url as a banner load and reports the click only when url is set; the view
                // is removed either way.
                override fun onClickBanner() {
                    currentWebWindow.homePageLayer.removeLayerView(homeBannerView)
                    bannerViewRef = null
                    if (url != null) {
                        val param = UrlLoadParam()
                        param.url = url
                        param.isFromBanner = true
                        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
                        AiBannerStatHelper.reportBannerClick(bizId, itemId, false)
                    }
                    currentBanner = null
                }

                // Close and swipe-up only report, with true as the close flag; neither removes the
                // view here, which is done in onDismiss.
                override fun onClickClose() {
                    AiBannerStatHelper.reportBannerClick(bizId, itemId, true)
                }

                override fun removeBySwipeUp() {
                    AiBannerStatHelper.reportBannerClick(bizId, itemId, true)
                }

                override fun onDismiss() {
                    currentWebWindow.homePageLayer.removeLayerView(homeBannerView)
                    bannerViewRef = null
                    dealWithBannerDismiss()
                }
            })
            log("添加banner")
            currentWebWindow.homePageLayer.addLayerView(homeBannerView)
            // The non-null assertions rely on currentBanner still being claimed here;
            // recordBannerDisplayed then releases it.
            homeBannerView.updateView(currentBanner!!.content!!, iconDrawable, titleDrawable)
            bannerViewRef = WeakReference(homeBannerView)
            // Test banners pass null itemIds, which becomes an empty list; they are not persisted
            // anyway.
            recordBannerDisplayed(alreadyDisplayCount, itemIds ?: ArrayList())
        })
    }

    /** banner 消失后检查是否需要展示新 banner */
    private fun dealWithBannerDismiss() {
        // After a dismiss, a message that arrived in the meantime with a different item id gets
        // its own attempt, if still on the home page.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_WEBWINDOW,
            ValueCallback<WebWindow?> { currentWebWindow ->
                if (currentWebWindow == null || !currentWebWindow.isInHomePage()) {
                    return@ValueCallback
                }
                // A missing latest id becomes "" for the comparison.
                val lastItemId = latestBanner?.content?.itemId ?: ""
                if (lastItemId != lastDisplayedItemId) {
                    tryShowBanner()
                }
            })
    }

    /** 记录本次展示到本地存储，并清空 currentBanner */
    private fun recordBannerDisplayed(alreadyDisplayCount: Int, itemIds: MutableList<String>) {
        // Test banners release the claim without counting.
        if (currentBanner == null || currentBanner!!.test) {
            currentBanner = null
            return
        }
        val savedLocalData = localData ?: run {
            currentBanner = null
            return
        }
        // For example, one display earlier today gives alreadyDisplayCount 1, so 2 is saved.
        savedLocalData.displayCount = alreadyDisplayCount + 1
        savedLocalData.displayTime = System.currentTimeMillis()
        // The newest id goes first so the cut below keeps the most recent; 20 stored ids plus 1
        // new gives 21, and the oldest is dropped.
        currentBanner!!.content?.itemId?.let { itemIds.add(0, it) }
        currentBanner = null
        try {
            if (itemIds.size > MAX_ITEM_ID_COUNT) {
                savedLocalData.itemIds = itemIds.subList(0, MAX_ITEM_ID_COUNT)
            } else {
                savedLocalData.itemIds = itemIds
            }
            // The whole record is written as JSON under one key; a failed write is ignored while
            // the in-memory record keeps the new values.
            ProcessSafeSPUtil.putString(LOCAL_DATA_SP_KEY, JSON.toJSONString(localData))
        } catch (_: Exception) {
        }
    }

    /** 从 SP 加载本地展示数据，首次加载时若无记录则新建 */
    private fun loadLocalData() {
        // Storage is read only while localData is null; afterwards the in-memory copy is used.
        if (localData == null) {
            try {
                val customData = ProcessSafeSPUtil.getString(LOCAL_DATA_SP_KEY, "")
                if (!customData.isNullOrEmpty()) {
                    localData = JSON.parseObject(customData, AiBannerLocalData::class.java)
                }
            } catch (_: Exception) {
            }
        }
        // A missing or unparseable record becomes a fresh one with no displays and no ids.
        if (localData == null) {
            localData = AiBannerLocalData(0L, 0, ArrayList())
        }
    }

    /** 跟随主题更新 banner 样式 */
    fun onThemeChanged() {
        bannerViewRef?.get()?.onThemeChanged()
    }

    /**
     * 离开首页时重置状态。
     * 如果 skipLeaveReset 为 true（应用在首页退到后台），只清除延迟任务并复位标记，跳过清理。
     */
    fun dealWithLeaveHomePage() {
        // Pending delayed shows are dropped even when the reset below is skipped.
        mainHandler.removeCallbacksAndMessages(null)

        // One-shot flag from the background handler; clearing it makes the next leave do the full
        // reset.
        if (skipLeaveReset) {
            skipLeaveReset = false
            return
        }

        // Full reset: cancels image loads, releases the claim, then removes the shown view from
        // the current window through an async callback.
        titleDrawableTarget?.cancel(true)
        iconDrawableTarget?.cancel(true)
        currentBanner = null
        if (bannerViewRef?.get() != null) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_WEBWINDOW,
                ValueCallback<WebWindow?> { currentWebWindow ->
                    if (currentWebWindow == null || currentWebWindow.homePageLayer == null) {
                        return@ValueCallback
                    }
                    if (bannerViewRef != null) {
                        val oldView = bannerViewRef!!.get()
                        if (oldView != null) {
                            currentWebWindow.homePageLayer.removeLayerView(oldView)
                        }
                    }
                    bannerViewRef = null
                })
        }
    }

    /** 根据开关注册或注销 banner 相关监听 */
    fun setBannerListening(enable: Boolean) {
        if (enable) {
            registerListeners()
        } else {
            unregisterListeners()
        }
    }

    /**
     * All log output goes through AiBannerStatHelper.
     */
    private fun log(message: String) {
        AiBannerStatHelper.logMessage(message)
    }
}
