/*
 * Runs the launch screen: it keeps the system splash up for launcher starts, requires the privacy
 * statement to be accepted, and then either goes straight to ConversationActivity or stays to run
 * the login flow. On the login path, initPage waits for the login SDK, either by checking it
 * directly or through a local broadcast, and then sets havanaInitLiveData to true. The observer
 * that confirmedAction attaches to it calls loginAndGetUserInfo, which clears a stale ticket,
 * opens login or guest init, or syncs cookies and fetches user info. The user-info result leads to
 * BanActivity, to ConversationActivity or to a retry busy page, and EventBus login events re-enter
 * getUserInfo or openHavanaLogin. The companion flag isFirstStart is shared by every instance and
 * decides which branch of confirmedAction a new instance takes.
 */
package com.aliyun.tongyi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.os.StrictMode
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.splashscreen.SplashScreen
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.ali.user.mobile.base.ui.BaseActivity
import com.ali.user.mobile.coordinator.Coordinator
import com.ali.user.mobile.service.NumberAuthService
import com.ali.user.mobile.service.ServiceFactory
import com.alibaba.fastjson.JSONObject
import com.aliyun.biz.buwang.BuwangColdLaunchReferrer
import com.aliyun.biz.buwang.BuwangLaunchTracker
import com.aliyun.biz.buwang.BuwangTrackerHelper
import com.aliyun.midware.account.UserInfo
import com.aliyun.tongyi.analytics.APMSubTaskUtils
import com.aliyun.tongyi.analytics.AppStartupAnalytics
import com.aliyun.tongyi.asr.service.AsrInitializer
import com.aliyun.tongyi.browser.pha.TyPhaThreadHandler
import com.aliyun.tongyi.guest.GuestInfo
import com.aliyun.tongyi.guest.GuestInitResult
import com.aliyun.tongyi.init.ApplicationConst
import com.aliyun.tongyi.init.QianWenInitializer
import com.aliyun.tongyi.kit.utils.AesUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SecurityGuardManager
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.StatusBarTool
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.login.LoginManager
import com.aliyun.tongyi.login.AliyunCookieManager
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.network.utils.NetworkStateNotify
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import com.aliyun.tongyi.setting.SettingDataProvider
import com.aliyun.tongyi.setting.bean.UserInfoResponse
import com.aliyun.tongyi.kit.utils.dark.DarkThemeManager
import com.aliyun.tongyi.utils.ActivityRecordManager
import com.aliyun.tongyi.utils.AgentConversationUtils
import com.aliyun.tongyi.utils.AppEnvModeUtils
import com.aliyun.tongyi.utils.DeveloperUtil
import com.aliyun.tongyi.utils.ULinkUtils
import com.aliyun.tongyi.utils.UserManager
import com.aliyun.ut.DeviceUtils
import com.aliyun.ut.tracker.SPM
import com.aliyun.ut.tracker.UTTrackerHelper
import com.taobao.login4android.Login
import com.taobao.login4android.login.LoginController
import com.uc.channelsdk.activation.export.Bridge
import com.uc.crashsdk.export.CrashApi
import com.ut.mini.UTAnalytics

import java.util.concurrent.atomic.AtomicBoolean

import kotlinx.coroutines.launch

import okhttp3.Call

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements NetworkStateListener so that, once initPage registers this activity, the callbacks at
 * the end of the class keep networkState current.
 */
@SPM(value = "5176.28517638", page = "Qwen-App-Page-Welcome")
class SplashActivity : BaseActivity(), NetworkStateNotify.NetworkStateListener {

    companion object {
        private const val TAG = "SplashActivity"
        /**
         * Starts true once per process. onCreate replaces it with the main_first_start extra, and
         * both the privacy-dialog path and the stay-and-login path set it false, so later
         * instances take the non-first branch of confirmedAction.
         */
        private var isFirstStart: Boolean = true
    }

    @Volatile
    private var firstRequest: Int = 0
    /**
     * Computed once in onCreate. It also decides whether this instance registers with EventBus,
     * and onDestroy checks the same flag so that register and unregister match.
     */
    private var isLoginned: Boolean = false
    private var networkStateNotify: NetworkStateNotify? = null
    /**
     * Holds -1 while unknown or lost and 2 after onAvailable. Otherwise it holds whatever value
     * notifyNetwork delivers.
     */
    private var networkState: Int = -1
    /**
     * Starts as false, so the observer attached in confirmedAction first receives false and does
     * nothing. Only a later true triggers loginAndGetUserInfo.
     */
    private var havanaInitLiveData: MutableLiveData<Boolean> = MutableLiveData(false)
    private val loginInitBR = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Uses postValue because onReceive only signals readiness; the observer then runs on
            // the main thread. The receiver is registered in initPage and removed in getUserInfo
            // and in onDestroy.
            havanaInitLiveData.postValue(true)
        }
    }
    /**
     * The splash condition reads this flag while the splash is shown. Each exit or content-showing
     * path changes it from true to false with compareAndSet, so it goes false once and stays
     * false.
     */
    private val keepSplash: AtomicBoolean = AtomicBoolean(true)
    private var firstWinFocus = true
    private var accountCookies: String = ""

    /**
     * Returns false for a null intent and for any intent lacking either ACTION_MAIN or the
     * LAUNCHER category.
     */
    private fun isLaunchedFromLauncher(): Boolean {
        return intent?.let {
            it.action == Intent.ACTION_MAIN && it.hasCategory(Intent.CATEGORY_LAUNCHER)
        } ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // These timing markers close the app-to-main stage and open the window-focus and
        // pre-conversation stages, which later methods close.
        AppStartupAnalytics.instance().end("goMainActivity")
        AppStartupAnalytics.instance().start("goConversation")
        APMSubTaskUtils.end("ui-app2Main")
        APMSubTaskUtils.start("ui-mainWinFocus")
        APMSubTaskUtils.start("ui-mainPre2Conv")
        // installSplashScreen has to run before super.onCreate, as the androidx splashscreen
        // library requires.
        val splashScreen: SplashScreen = installSplashScreen()
        StatusBarTool.translucent(window)
        super.onCreate(savedInstanceState)
        // The splash is held only for launcher starts. Other starts release it as soon as the
        // first frame is drawn.
        if (isLaunchedFromLauncher()) {
            splashScreen.setKeepOnScreenCondition {
                keepSplash.get()
            }
        }
        StatusBarTool.initStatusBarStyle(
            this,
            DarkThemeManager.isDarkMode(),
            this.getColor(R.color.background_primary)
        )
        StatusBarTool.setNavigationBarColor(this, Color.TRANSPARENT)
        val privateStatementConfirmed: Boolean = SharedPreferencesUtils.getBoolean(
            ApplicationConst.PRIVATE_STATEMENT_CONFIRM,
            false
        )
        // The intent extra overrides the shared flag. closeBusyPage sets it to true, so a
        // relaunched instance takes the first-start branch again.
        isFirstStart = getIntent().getBooleanExtra("main_first_start", isFirstStart)
        // Counts as logged in only when both checks pass. Otherwise this instance subscribes to
        // login events.
        isLoginned = AppEnvModeUtils.isLoginned() && AppEnvModeUtils.isConnectedBefore2ConversationPage(this)

        if (!isLoginned) {
            EventBus.getDefault().register(this)
        }
        // Launch parameters are collected only if no earlier instance has stored them.
        if (BuwangLaunchTracker.launchParams == null) {
            BuwangLaunchTracker.launchParams = BuwangLaunchTracker.collectLaunchParams(this)
        }
        if (privateStatementConfirmed) {
            confirmedAction()
        } else {
            // The splash is released first, because the privacy dialog would stay hidden behind it
            // otherwise.
            keepSplash.compareAndSet(true, false)
            setContentView(R.layout.activity_splash)
            showPrivateDialog()
            // When the user taps ok, confirmedAction therefore runs with isFirstStart false and
            // goes through the top-activity checks. Because the SDK was just initialised in ok, it
            // usually ends in initPage.
            isFirstStart = false
        }
    }

    /**
     * Attaches the login-SDK observer and then chooses one of three paths: go straight to the
     * conversation, stay and log in, or handle a repeat start.
     */
    private fun confirmedAction() {
        val havanaInitCallback = { isHavanaInited: Boolean ->
            TLogger.debug(TAG, "Havana SDK is ready: $isHavanaInited")
            if (isHavanaInited) {
                loginAndGetUserInfo()
            }
        }
        // The observer is bound to this activity's lifecycle, so it is removed when the activity
        // is destroyed.
        havanaInitLiveData.observe(this) {
            havanaInitCallback(it)
        }

        if (isFirstStart) {
            // Fast path for a user who is already logged in: the conversation opens at once and
            // this activity finishes. initPage is not called on this path.
            if (isLoginned) {
                TLogger.debug("opt", "***direct2ConvPage")
                directToConversationPage()
                asyncULink()
                SettingDataProvider.requestAfterLogin()
                UserManager.getInstance().refreshUserInfo()
                keepSplash.compareAndSet(true, false)
                finish()
            } else {
                // Not logged in: shows the layout, finishes every other recorded activity and
                // starts waiting for the login SDK through initPage.
                TLogger.debug("opt", "***hold In MainActivity")
                setContentView(R.layout.activity_splash)
                clearAllActivity()
                isFirstStart = false
                initPage()
                asyncULink()
            }
        } else {
            // A repeat start acts only when this instance is the top recorded activity. Otherwise
            // none of the branches below run and nothing is opened.
            if (ActivityRecordManager.topActivityRecord is SplashActivity) {
                // The SDK is ready but there is no session id, so this is treated as logged out:
                // the stack is cleared and login starts again.
                if ((LoginController.getInstance().isLoginSDKInited() && TextUtils.isEmpty(Login.getSid()))) {
                    setContentView(R.layout.activity_splash)
                    clearAllActivity()
                    initPage()
                } else {
                    // With this activity as the only recorded one, it continues with initPage.
                    // Otherwise it finishes after 500 ms and leaves the existing stack in front.
                    if (ActivityRecordManager.allActivityNames.size == 1) {
                        initPage()
                    } else {
                        MainLooper.getInstance().postDelayed({
                            TLogger.info(
                                TAG,
                                "LoginController.getInstance().isLoginSDKInited() ? " + LoginController.getInstance()
                                    .isLoginSDKInited()
                            )
                            TLogger.info(
                                TAG,
                                "TextUtils.isEmpty(Login.getSid() ? " + (TextUtils.isEmpty(
                                    Login.getSid()
                                ))
                            )
                            finish()
                        }, 500)
                    }
                }
            }
        }
    }

    /**
     * Asynchronously fetches the UMLink for the current intent on the PHA thread.
     */
    private fun asyncULink() {
        // The UM link lookup runs on the PHA handler thread instead of the main thread.
        TyPhaThreadHandler.getInstance().post {
            ULinkUtils.getInstance().getUMLink(QianWenApplication.getInstance(), intent)
        }
    }

    /**
     * Returns whether this is the first window focus event of the SplashActivity instance.
     *
     * @return {@code true} if this is the first window focus event of the SplashActivity instance, {@code false}
     * otherwise.
     */
    fun isFirstWinFocus(): Boolean {
        return firstWinFocus
    }

    /**
     * Sets the `firstWinFocus` property.
     *
     * @param isFirstWinFocus The new value of the `firstWinFocus` property.
     */
    fun setFirstWinFocus(isFirstWinFocus: Boolean) {
        this.firstWinFocus = isFirstWinFocus
    }

    /**
     * Called when the window focus state of the activity changes.
     *
     * @param hasFocus True if the window has focus; false otherwise.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // The window-focus timing ends at the first focus gain only. Later focus changes are
        // ignored.
        if (hasFocus && firstWinFocus) {
            firstWinFocus = false
            APMSubTaskUtils.end("ui-mainWinFocus")
        }
    }

    override fun onStart() {
        super.onStart()
    }


    /**
     * Re-initializes the page when a new intent is delivered.
     *
     * @param intent The new intent received by the activity.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Every new intent runs initPage again, which re-registers the network listener and the
        // login-SDK wait.
        initPage()
    }


    /**
     * Takes one of three branches. A cookie holding login_tongyi_ticket triggers a background
     * logout and nothing more here. An empty session id resets status and opens login. Anything
     * else syncs cookies and fetches user info.
     */
    private fun loginAndGetUserInfo() {
        if (isTongYiLoginTicket()) {
            // 清除旧tongyi_ticket，强制重新登录的
            Thread {
                LoginManager.loginOut(false)
            }.start()
        } else if (TextUtils.isEmpty(Login.getSid())) {
            LoginManager.resetLoginStatus()
            openHavanaLogin()
        } else {
            LoginManager.syncCookie()
            getUserInfo()
        }
    }

    private fun isTongYiLoginTicket(): Boolean {
        // Caches the cookie string in accountCookies as a side effect of the check.
        accountCookies = AliyunCookieManager.getCookie()
        return accountCookies.contains("login_tongyi_ticket")
    }

    /**
     * Initializes the user page when the activity is first shown.
     */
    private fun initPage() {
        val policy: StrictMode.ThreadPolicy = StrictMode.ThreadPolicy.Builder().permitAll().build()
        StrictMode.setThreadPolicy(policy)
        // Takes a snapshot of the current state first; the registered listener keeps it current
        // afterwards.
        networkState = NetworkStateNotify.getNetworkState(this, null)
        networkStateNotify = NetworkStateNotify()
        networkStateNotify?.registerNotify(this, this)

        // 注册登陆初始化完毕的广播
        val myIntentFilter: IntentFilter = IntentFilter()
        myIntentFilter.addAction("com.ali.user.sdk.biz.inited.action");
        // If the SDK is already initialised, readiness is signalled at once. Otherwise the
        // activity waits for the SDK's init-finished local broadcast.
        if (LoginController.getInstance().isLoginSDKInited()) {
            havanaInitLiveData.postValue(true)
        } else {
            LocalBroadcastManager.getInstance(this@SplashActivity).registerReceiver(
                loginInitBR,
                myIntentFilter
            )
        }
    }

    /**
     * Despite the name, this returns the 0, 1 or 2 stage described at the field.
     */
    fun isFirstRequest(): Int {
        return firstRequest
    }

    fun setFirstRequest(firstRequest: Int) {
        this.firstRequest = firstRequest
    }

    /**
     * isGuestToLogin is passed through to ConversationActivity.launch once a normal status comes
     * back.
     */
    private fun getUserInfo(isGuestToLogin: Boolean = false) {
        // Removing the receiver before the request stops a late init broadcast from starting a
        // second login pass.
        LocalBroadcastManager.getInstance(this@SplashActivity).unregisterReceiver(loginInitBR)
        // The cookie is read before the request and handed to goToConversionPage.
        val aliyunSid = AliyunCookieManager.getCookie()
        if (firstRequest == 0) {
            firstRequest = 1
            APMSubTaskUtils.start("re-getUserInfo")
        }
        AppStartupAnalytics.instance().start("gettUserInfo")
        UserManager.getInstance()
            .refreshUserInfo(object : ApiCaller.ApiCallback<UserInfoResponse?>() {

                override fun onResponse(result: UserInfoResponse?) {
                    super.onResponse(result)
                    TLogger.debug(TAG, "initPage userInfo:$result")
                    // A null response shows the busy page. A response with null data is only
                    // logged, and no page is shown for it.
                    if (result == null) {
                        TLogger.error(TAG, "userInfo is null")
                        showBusyPage()
                        return
                    }
                    val data: UserInfo = result.data ?: run {
                        TLogger.error(TAG, "user data is null")
                        return
                    }
                    val accountId = data.userId
                    val status: Int = data.status
                    StringBuilder().append("--userInfo accountId = ").append(accountId)
                        .append("  status = ").append(status)
                    SettingDataProvider.requestAfterLogin()

                    if (isFirstRequest() == 1) {
                        setFirstRequest(2)
                        APMSubTaskUtils.end("re-getUserInfo")
                    }
                    // Tags all later analytics events with this account id.
                    UTAnalytics.getInstance().defaultTracker.setGlobalProperty("typarm2", accountId)
                    // A status of 5 opens BanActivity and finishes this activity. Any other status
                    // goes on to the conversation.
                    if (status == 5) {
                        val it = Intent(this@SplashActivity, BanActivity::class.java)
                        startActivity(it)
                        finish()
                    } else {
                        AppStartupAnalytics.instance().end("gettUserInfo")
                        goToConversionPage(aliyunSid, isGuestToLogin)
                    }
                }

                override fun onFailure(call: Call, e: java.lang.Exception) {
                    showBusyPage()
                }
            })
        // Runs as soon as the request is sent, without waiting for its response.
        reqUserSetting()
    }

    /**
     * All view work happens on the UI thread, whatever thread calls this. It returns quietly when
     * the current layout has no busy page or refresh button.
     */
    private fun showBusyPage() {
        runOnUiThread {
            val busyPage: View? = findViewById<FrameLayout?>(R.id.busy_page)
            if (busyPage == null)
                return@runOnUiThread
            val tvRefresh = busyPage.findViewById<TextView?>(R.id.tv_refresh_page)
            if (tvRefresh == null)
                return@runOnUiThread
            tvRefresh.setOnClickListener {
                closeBusyPage()
            }
            // The splash is released only once the busy page is known to exist, so the page can be
            // seen.
            keepSplash.compareAndSet(true, false)
            busyPage.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Retries by finishing and then starting the same intent with main_first_start set to true.
     * The new instance then reruns the first-start logic.
     */
    fun closeBusyPage() {
        runOnUiThread {
            findViewById<View>(R.id.busy_page).setVisibility(View.GONE)
            val intent = getIntent()
            intent.putExtra("main_first_start", true)
            this@SplashActivity.finish()
            startActivity(intent)
        }
    }

    /**
     * Navigates to the conversation page unless the main page has already been started,
     * then finishes this activity after a short delay.
     *
     * @param cookie The Aliyun cookie read before the user info request.
     */
    private fun goToConversionPage(cookie: String, isGuestToLogin: Boolean = false) {
        // If the main page has already started, no second conversation is launched. The session
        // marker is set only when this call launches it.
        if (SystemUtils.isStartMainPage.not()) {
            directToConversationPage(isGuestToLogin)
            AppEnvModeUtils.setAliyunSid("LOGINNED")
        }
        // The activity finishes 1000 ms later rather than at once, whichever branch ran.
        MainLooper.getInstance().postDelayed({
            finish()
        }, 1000)
    }

    private fun directToConversationPage(isGuestToLogin: Boolean = false) {
        // Guest state is consumed before the launch. The launch then closes the pre-conversation
        // timing and opens the main-to-conversation timing.
        LoginManager.consumeGuest()
        ConversationActivity.launch(this@SplashActivity, getIntent(), isGuestToLogin)
        APMSubTaskUtils.end("ui-mainPre2Conv")
        APMSubTaskUtils.start("ui-main2Conv")
    }

    /**
     * Displays a private statement dialog and initializes the app if the user confirms.
     * If the user cancels, the app will exit.
     */
    private fun showPrivateDialog() {
        val dialog: UserPrivateStatementDialog =
            UserPrivateStatementDialog(this, object : UserPrivateStatementDialog.DialogListener {
                // Declining the statement closes this activity without starting any SDK.
                override fun cancel() {
                    finish()
                }

                override fun ok() {
                    try {
                        // The SDKs are initialised before the confirmation is saved and before
                        // confirmedAction runs, so the login SDK check in confirmedAction can
                        // pass. An exception skips every remaining step and is only logged.
                        QianWenApplication.initAppSDK(application, false)
                        SharedPreferencesUtils.setBoolean(
                            ApplicationConst.PRIVATE_STATEMENT_CONFIRM,
                            true
                        )
                        ULinkUtils.getInstance()
                            .getUMLink(this@SplashActivity, this@SplashActivity.getIntent())
                        confirmedAction()
                        BuwangColdLaunchReferrer.saveLaunchIntentInfo(this@SplashActivity)
                        ClipBoardCodeChecker.buwangInit(this@SplashActivity) { result ->
                            TLogger.info(TAG, "buwang result ${result}")
                        }
                        Bridge.getInstance().initSession(this@SplashActivity.intent);

                        BuwangTrackerHelper.viewClickReporterSpm(
                            BuwangTrackerHelper.FromType.ACTIVATE,
                            "5176.captcha_login.privacy_agreement_click.0",
                            "captcha_login",
                            "privacy_agreement_click"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        TLogger.error(TAG, "start init error ${e.message}")
                    }
                }
            })
        dialog.show()
    }

    /**
     * Called when the activity is finishing or being destroyed by the user.
     */
    override fun onDestroy() {
        super.onDestroy()
        networkStateNotify?.unregisterNotify(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginInitBR)
        // Same condition as the registration in onCreate, so EventBus is unregistered only if this
        // instance registered.
        if (!isLoginned)
            EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread and only while this instance is registered, that is, when it
     * was not logged in at create.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        TLogger.debug(TAG, "onMessageEvent: $event")
        // After a login succeeds, old user data and other activities are cleared before user info
        // is fetched for the new session. A tracking event is then posted.
        if ("aliyun_login_success" == event.type) {
            val map = event.objectData as? Map<*, *>
            // Is true only when the map holds the Boolean true; a missing map or any other value
            // gives false.
            val isGuestToLogin = map?.get("isGuestToLogin") == true
            UserManager.getInstance().logout(this)
            clearAllActivity()
            AgentConversationUtils.clearAllData(this)
            getUserInfo(isGuestToLogin)
            UTTrackerHelper.viewClickReporter(this, "loginSuccess", null)
            val value = JSONObject()
            value.put("type", "CLK")
            value.put("value", UTTrackerHelper.getAllGlobalParamsString() + "&eventId=loginSuccess")
            ApiCaller.getInstance().callApiAsync<Any>(URLConst.API_EVENT_TRACK, "POST", value.toJSONString(), null)
        } else if ("aliyun_login_cancel" == event.type) {
        } else if ("aliyun_logout" == event.type) {
            openHavanaLogin()
        }

        // A separate if, so it is checked even after one of the login branches above has run.
        if ("message_on_finish_register" == event.type) {
            getUserInfo()
        }
    }

    private fun openHavanaLogin() {
        // While there is no session and the number-auth service exists, its prefetch runs on the
        // Coordinator.
        if (TextUtils.isEmpty(Login.getSid()) && ServiceFactory.getService(
                NumberAuthService::class.java
            ) != null
        ) {
            Coordinator.execute {
                ServiceFactory.getService(NumberAuthService::class.java).preFecth()
            }
        }
        var guestInfo: GuestInfo? = LoginManager.getGuestInfo()
        // Saved guest info while not in guest mode means the login page opens at once and guest
        // init is skipped.
        if (guestInfo != null && LoginManager.isGuestMode().not()) {
            LoginManager.openHavanaLogin(true)
            return
        }
        val aliyunCookieManager = AliyunCookieManager
        aliyunCookieManager.updateEnableCookieJar(true)
        if (guestInfo != null && LoginManager.isGuestMode()) {
            val expirationTime = guestInfo.expirationTime
            // An unexpired guest ticket is sent as a cookie with the init request. An expired one
            // is left out.
            if (expirationTime >= System.currentTimeMillis()) {
                val guestLoginTicket = guestInfo.tongyiGuestTicket

                TLogger.info(
                    TAG,
                    "fetchGuestInit isGuestMode,expirationTime=${expirationTime}"
                )
                aliyunCookieManager.setCookie(arrayListOf("tongyi_guest_ticket=$guestLoginTicket"))
            }
        }
        // Runs in lifecycleScope, so the request is cancelled if the activity is destroyed.
        lifecycleScope.launch {
            ApiCaller.getInstance().callPostApi(
                GuestCompatConstants.URL_GUEST_INIT,
                mapOf("encrypted" to getEncrypted()),
                clazz = GuestInitResult::class.java
            )
                .onSuccess {
                    TLogger.info(TAG, "fetchGuestInit onSuccess ${it}")
                    // Creates a fresh GuestInfo when none was saved, then fills it from the
                    // result.
                    guestInfo = guestInfo ?: GuestInfo()
                    guestInfo?.let { g ->
                        g.guestEnable = it.guestEnable ?: false
                        // The login page is turned off only when guest mode is on and loginPage is
                        // false. For example, guestEnable true with loginPage false gives false,
                        // but guestEnable false gives true.
                        g.loginPageEnable = !(it.guestEnable ?: false && it.loginOptions?.loginPage == false)
                        g.loginCanClosed = (it.guestEnable ?: false) && it.loginOptions != null
                        val guestLoginTicket = it.ticket
                        if (guestLoginTicket != null) {
                            // 有效期30天
                            g.tongyiGuestTicket = guestLoginTicket
                            // Thirty days in milliseconds: 30 × 24 × 60 × 60 × 1000 =
                            // 2,592,000,000. The 1000L keeps the product in Long.
                            g.expirationTime = System.currentTimeMillis() + 30 * 24 * 60 * 60 * 1000L
                        }
                    }
                    if (CrashApi.getInstance() != null) {
                        CrashApi.getInstance().addHeaderInfo("wk_is_guest", "${guestInfo?.guestEnable}");
                    }
                    LoginManager.setGuestInfo(guestInfo)
                    AsrInitializer.init()
                    // With the login page disabled, the user goes straight to the conversation as
                    // a guest.
                    if (guestInfo?.loginPageEnable == false) {
                        ConversationActivity.launch(this@SplashActivity, intent)
                    } else {
                        LoginManager.openHavanaLogin(true)
                    }
                }.onFailure {
                    TLogger.error(TAG, "fetchGuestInit onFailure $it")
                    // If guest init fails, the normal login page opens.
                    LoginManager.openHavanaLogin(true)
                }
        }
    }

    override fun notifyNetwork(netWorkState: Int) {
        this.networkState = netWorkState
    }

    override fun onLost() {
        networkState = -1
    }

    override fun onAvailable() {
        networkState = 2
    }

    //监听方法，音量-调用再次调用开发者填写信息dialog
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Volume down opens the developer dialog. Calling super afterwards still lets the key
        // change the volume.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            DeveloperUtil.showDeveloperDialog(this)
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Initializes the chat guide data if the user is logged in.
     */
    private fun reqUserSetting() {
        QianWenInitializer.initChatGuideDataIfLogged(true)
    }

    /**
     * Finishes every recorded activity except those whose simple name matches SplashActivity,
     * ignoring case. Null entries are skipped.
     */
    private fun clearAllActivity() {
        val activityNames = ActivityRecordManager.allActivityNames
        for (activityName in activityNames) {
            if (activityName.equals(SplashActivity::class.java.getSimpleName(), true)) {
                continue
            }
            val activities = ActivityRecordManager.getActivitiesBySimpleName(activityName)
            for (activity in activities) {
                activity?.finish()
            }
        }
    }

    private fun getEncrypted(): String {
        // 明文：utdid#时间戳#10位随机串
        val keyBase: String = SecurityGuardManager.getSecurityGuardExtraData(this, "guest_init_key")
        val ivBase: String = SecurityGuardManager.getSecurityGuardExtraData(this, "guest_init_iv")
        // The timestamp is in milliseconds. take(10) keeps at most the first ten characters of the
        // random key.
        val raw = "${DeviceUtils.getUtdid()}#${System.currentTimeMillis()}#${AesUtil.getRandomKey().take(10)}"
        val encrypted = AesUtil.encrypt(raw, AesUtil.generateKey(keyBase), AesUtil.generateIv(ivBase))
        return encrypted
    }

}
