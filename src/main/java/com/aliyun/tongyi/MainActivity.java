/*
 * Startup activity that holds the splash screen and then routes the user. It either forwards
 * straight to the conversation screen, or stays to handle privacy consent and login, fetch the
 * account and open a ban, registration or conversation screen. onCreate branches on the stored
 * consent flag and the static first-start flag. initPage starts network listening, registers a
 * local receiver for login-SDK readiness and calls loginAndGetUserInfo. Login results arrive
 * through that receiver or through EventBus messages in onMessageEvent, and both paths end in
 * getUserInfo. keepSplash is cleared when an error, busy or privacy screen must be visible, and
 * networkState decides whether the network error layout appears.
 */
package com.aliyun.tongyi;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.splashscreen.SplashScreen;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.config.ConfigKeys;
import com.aliyun.tongyi.beans.UserInfo;
import com.aliyun.tongyi.browser.navigator.BrowserLauncher;
import com.aliyun.tongyi.browser.pha.TyPhaThreadHandler;
import com.aliyun.tongyi.conversation.ConversationConfig;
import com.aliyun.tongyi.kit.utils.EventMessage;
import com.aliyun.tongyi.kit.utils.PrefUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.login.LoginManager;
import com.aliyun.tongyi.login.LoginSession;
import com.aliyun.tongyi.mine.bean.UserInfoResponse;
import com.aliyun.tongyi.network.HttpClient;
import com.aliyun.tongyi.recommend.RecommendManager;
import com.aliyun.tongyi.ut.PageTrack;
import com.aliyun.tongyi.ut.UtTracker;
import com.aliyun.tongyi.utils.ActivityStack;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.aliyun.tongyi.utils.DeepLinkHandler;
import com.aliyun.tongyi.utils.GlobalState;
import com.aliyun.tongyi.utils.Logger;
import com.aliyun.tongyi.utils.MainThread;
import com.aliyun.tongyi.utils.NetworkStateNotify;
import com.aliyun.tongyi.utils.SessionCleaner;
import com.aliyun.tongyi.utils.StatusBarUtils;
import com.aliyun.tongyi.utils.UserManager;
import com.aliyun.tongyi.monitor.PerfTimer;
import com.aliyun.tongyi.monitor.UsageTracker;
import com.taobao.login4android.Login;
import com.taobao.login4android.login.LoginController;
import com.ut.mini.UTAnalytics;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PageTrack(page = "Qwen-App-Page-Welcome", value = "5176.28517638")
public class MainActivity extends AppCompatActivity implements NetworkStateNotify.NetworkStateListener {
    private static final String TAG = MainActivity.class.getSimpleName();
    /**
     * Static, so its value is shared by every instance in the process. It starts true and is set
     * false once an instance stays to show a page. The "main_first_start" extra can force it true
     * again, which closeBusyPage uses so that the restarted instance takes the first-start branch.
     */
    private static boolean isFirstStart = true;

    private NetworkStateNotify networkStateNotify;
    /**
     * Only the value -1 is acted on, in showErrorPage, where it selects the network error layout.
     * Other values come from notifyNetwork, onAvailable (2) and NetworkStateNotify.getNetworkType.
     */
    private int networkState = -1;

    /**
     * Registered in initPage for the login SDK's initialized broadcast. Work is moved to the main
     * thread. With no session id it calls Login.login(true). With a tongyi ticket cookie it runs
     * ticket login on a new background thread. Otherwise it calls getUserInfo, which unregisters
     * this receiver.
     */
    private BroadcastReceiver loginInitBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainThread.Companion.runOnMain(new Runnable() {
                @Override
                public void run() {
                    if (TextUtils.isEmpty(Login.getSid())) {
                        Login.login(true);
                    } else {
                        if (isTongYiLoginTicket()) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    LoginManager.INSTANCE.loginWithTicket(false);
                                }
                            }).start();
                        } else {
                            getUserInfo();
                        }
                    }
                }
            });
        }
    };

    /**
     * The splash screen's keep-on-screen condition reads this flag, so the system splash stays
     * while it is true. compareAndSet(true, false) makes clearing repeatable without effect, and
     * nothing here sets it back to true. The direct-forward path never clears it and relies on
     * finish instead.
     */
    private final AtomicBoolean keepSplash = new AtomicBoolean(true);
    /**
     * Guards the window-focus timing so that it is ended only on the first focus gain.
     */
    boolean isFirstWinFocus = true;

    @Override
    public void notifyNetwork(int type) {
        networkState = type;
    }

    @Override
    public void onAvailable() {
        // The value 2 marks the network as present, so a later showErrorPage call does not show
        // the network error layout.
        networkState = 2;
    }

    @Override
    public void onLost() {
        // Resetting to -1 means the next failed request shows the network error layout.
        networkState = -1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Closes the app-to-main timing and opens timings for the first window focus and for
        // main-to-conversation. For share intents, "ui-mainPre2Conv" is ended when the
        // conversation screen is started.
        PerfTimer.getInstance().stop("goMainActivity");
        PerfTimer.getInstance().start("goConversation");
        UsageTracker.end("ui-app2Main");
        UsageTracker.begin("ui-mainWinFocus");
        UsageTracker.begin("ui-mainPre2Conv");
        // installSplashScreen has to run before super.onCreate for the androidx splash library to
        // take over the starting window.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        super.onCreate(savedInstanceState);
        // The splash is held only for launcher starts (MAIN action plus LAUNCHER category). Share
        // or deep-link entries show this activity's own content directly.
        if (isLaunchedFromLauncher()) {
            splashScreen.setKeepOnScreenCondition(keepSplash::get);
        }
        boolean privateDialogConfirm = PrefUtils.getBoolean(ConfigKeys.PRIVATE_STATEMENT_CONFIRM, false);

        // The intent extra overrides the static default. For example, closeBusyPage puts true, so
        // the restarted instance re-runs first-start routing even after the static flag became
        // false.
        isFirstStart = getIntent().getBooleanExtra("main_first_start", isFirstStart);

        EventBus.getDefault().register(this);
        if (privateDialogConfirm) {
            // On a first start with consent already given, there are two paths. If online and
            // logged in per AppEnvModeUtils, this screen is skipped: the conversation opens, the
            // deep link is handled in the background and the activity finishes. Otherwise the
            // activity stays, clears other activities, drops the first-start flag and starts
            // login.
            if (isFirstStart) {
                boolean isOnline = AppEnvModeUtils.isOnline();
                boolean isLoginned = AppEnvModeUtils.isLoginned(this);
                boolean direct2ConvPage = isOnline && isLoginned;
                if (direct2ConvPage) {
                    Logger.debug("opt", "***direct2ConvPage");
                    directToConversationPage();
                    asyncULink();
                    finish();
                } else {
                    Logger.debug("opt", "***hold In MainActivity");
                    setContentView(R.layout.activity_main);
                    clearAllActivity();
                    isFirstStart = false;
                    initPage();
                    asyncULink();
                }
            } else {
                // Later starts act only when this instance is on top of the tracked stack. If the
                // login SDK is ready with no session id, the page is shown and the other
                // activities are cleared. If it is the only tracked activity, the page is shown.
                // Otherwise it closes after 500 ms without showing content.
                if (ActivityStack.INSTANCE.getTopActivity() instanceof MainActivity) {
                    if (LoginController.getInstance().isLoginSDKInited() && TextUtils.isEmpty(Login.getSid())) {
                        setContentView(R.layout.activity_main);
                        clearAllActivity();
                        initPage();
                    } else if (ActivityStack.INSTANCE.getActivityNames().size() == 1) {
                        setContentView(R.layout.activity_main);
                        initPage();
                    } else {
                        MainThread.Companion.getHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.info(TAG, "LoginController.getInstance().isLoginSDKInited() ? " + LoginController.getInstance().isLoginSDKInited());
                                Logger.info(TAG, "TextUtils.isEmpty(Login.getSid() ? " + TextUtils.isEmpty(Login.getSid()));
                                finish();
                            }
                        }, 500);
                        // Returning here also skips the status-bar styling at the end of onCreate.
                        return;
                    }
                }
            }
        } else {
            // Without consent the splash is dropped at once so that the privacy dialog is visible.
            // Login only starts after the dialog's ok.
            keepSplash.compareAndSet(true, false);
            setContentView(R.layout.activity_main);
            showPrivateDialog();
            isFirstStart = false;
        }
        // Runs on every path that does not return early, including the forward path that has
        // already called finish.
        StatusBarUtils.setStatusBarDarkText(MainActivity.this, false);
        StatusBarUtils.setStatusBarColor(MainActivity.this, Color.TRANSPARENT);

    }

    /**
     * Share intents (SEND or SEND_MULTIPLE) are retargeted to ConversationActivity, keeping their
     * action and extras, so the shared content reaches it, and the timing switches to
     * "ui-main2Conv". Any other start opens a plain ConversationActivity intent.
     */
    private void directToConversationPage() {
        if (getIntent() != null && (Objects.equals(getIntent().getAction(), Intent.ACTION_SEND)
                || Objects.equals(getIntent().getAction(), Intent.ACTION_SEND_MULTIPLE))) {
            getIntent().setClass(this, ConversationActivity.class);
            startActivity(getIntent());
            UsageTracker.end("ui-mainPre2Conv");
            UsageTracker.begin("ui-main2Conv");
        } else {
            Intent intent = new Intent(this, ConversationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Cancel closes the activity. Ok initializes the app SDKs, stores consent so the next onCreate
     * skips the dialog, handles the deep link with this activity as context, then runs initPage.
     * If any step throws, the exception is only printed, so the later steps, including storing
     * consent, do not run.
     */
    private void showPrivateDialog() {
        UserPrivateStatementDialog userPrivateStatementDialog = new UserPrivateStatementDialog(this, new UserPrivateStatementDialog.DialogListener() {
            @Override
            public void cancel() {
                finish();
            }

            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void ok() {
                try {
                    QianWenApplication.initAppSDK(getApplication(), false);
                    PrefUtils.putBoolean(ConfigKeys.PRIVATE_STATEMENT_CONFIRM, true);
                    DeepLinkHandler.getInstance().handle(MainActivity.this, MainActivity.this.getIntent());
                    initPage();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        userPrivateStatementDialog.show();
    }


    /**
     * Deep-link handling is posted to TyPhaThreadHandler with the application instance as context,
     * which stays valid when this activity finishes right after the call on the forward path.
     */
    private void asyncULink() {
        TyPhaThreadHandler.getInstance().post(() -> {
            DeepLinkHandler.getInstance().handle(QianWenApplication.getInstance(), this.getIntent());
        });
    }

    private void initPage() {
        // Lifts all StrictMode thread checks on the current thread before the network and login
        // work that follows.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

        // networkState is seeded synchronously. Any previous listener is stopped before a new one
        // starts, because initPage runs again from onNewIntent and from the error-page refresh
        // button.
        networkState = NetworkStateNotify.getNetworkType(this, null);
        if (networkStateNotify != null) {
            networkStateNotify.stopListening(this);
        }
        networkStateNotify = new NetworkStateNotify();
        networkStateNotify.startListening(this, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.ali.user.sdk.biz.inited.action");
        LocalBroadcastManager.getInstance(this).registerReceiver(loginInitBR, intentFilter);

        // This kicks off login. Its result comes back through loginInitBR, EventBus or a direct
        // getUserInfo call.
        loginAndGetUserInfo();
    }

    /**
     * POSTs an empty body and halves two counts from "data" using integer division, so 20 gives 10
     * and 7 gives 3. Any exception, such as a missing "data" object or a null Integer being
     * unboxed, is swallowed and the ConversationConfig values stay as they were. A failed request
     * shows the error page.
     */
    private void getConfig() {
        HttpClient.getInstance().request(ApiUrls.URL_INIT_INFO, "POST", "", new HttpClient.ResponseCallback<JSONObject>() {

            @Override
            public void onFailure(Call call, Exception e) {
                showErrorPage();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                super.onSuccess(jsonObject);
                try {
                    ConversationConfig.Companion.setWarnSessionContextCount(jsonObject.getJSONObject("data").getInteger("warnSessionContextCount")/2);
                    ConversationConfig.Companion.setAudioSessionContextCount(jsonObject.getJSONObject("data").getInteger("audioSessionContextCount")/2);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The login receiver is unregistered first, so the SDK broadcast cannot start a second fetch
     * through it. Cookies are read before the request and handed to goToConversionPage.
     * reqUserSetting runs right after the request is queued, without waiting for its response.
     */
    private void getUserInfo() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(loginInitBR);
        String aliyunSid = LoginSession.INSTANCE.getCookies();
        // isFirstRequest moves from 0 to 1 here and to 2 on the first successful response, so
        // "re-getUserInfo" measures only the first fetch.
        if (isFirstRequest == 0) {
            isFirstRequest = 1;
            UsageTracker.begin("re-getUserInfo");
        }
        PerfTimer.getInstance().start("gettUserInfo");
        HttpClient.getInstance().request(ApiUrls.URL_ACCOUNT_INFO_V2, "GET", "", new HttpClient.ResponseCallback<UserInfoResponse>() {

            @Override
            public void onFailure(Call call, final Exception e) {
                // A request failure shows the busy page rather than the error page.
                showBusyPage();
            }

            @Override
            public void onSuccess(UserInfoResponse userInfoResponse) {
                super.onSuccess(userInfoResponse);
                PerfTimer.getInstance().start("gettUserInfo");
                Logger.debug(TAG, "initPage userInfo:" + userInfoResponse);
                if (userInfoResponse == null) {
                    Logger.warn(TAG, "userInfo is null");
                    showErrorPage();
                    return;
                }
                // Config is requested as soon as a non-null response arrives, before the user data
                // inside it is checked.
                getConfig();
                UserInfo userInfo = userInfoResponse.getData();
                if (userInfo == null) {
                    Logger.warn(TAG, "user data is null");
                    showErrorPage();
                    return;
                }
                UserManager.Companion.getInstance().setUserInfo(userInfo);
                String accountId = userInfo.getUserId();
                Integer status = userInfo.getStatus();

                String debugInfo = "--userInfo accountId = " + accountId + "  status = " + status;

                if (isFirstRequest == 1) {
                    isFirstRequest = 2;
                    UsageTracker.end("re-getUserInfo");
                }
                Logger.debug(TAG, "user accountId: " + accountId + " status = " + status);
                // The account id is stored in three places: global state, preferences and a global
                // tracking property.
                GlobalState.ACCOUNT_ID = accountId;
                PrefUtils.putString("account_id", accountId);
                UTAnalytics.getInstance().getDefaultTracker().setGlobalProperty("typarm2", accountId);

                // Routing runs in this order. Status 5 opens BanActivity with the freeze text and
                // finishes this activity. A new user opens the registration URL in the browser and
                // this activity stays; the "message_on_finish_register" event later calls
                // getUserInfo again. Anyone else goes to the conversation screen.
                if (status != null && status.intValue() == 5) {
                    Intent intent = new Intent(MainActivity.this, BanActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("freezeText", userInfo.getFreezeText());
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                } else if (userInfoResponse.getData().isNewHand()) {
                    BrowserLauncher.open(Uri.parse(ApiUrls.URL_NEW_REGISTER), MainActivity.this);
                } else {
                    PerfTimer.getInstance().stop("gettUserInfo");
                    goToConversionPage(aliyunSid);
                }


            }
        });
        reqUserSetting();
    }

    /**
     * Finishes every tracked activity whose simple class name differs from "MainActivity",
     * compared ignoring case. Every MainActivity instance survives, including this one.
     */
    private void clearAllActivity() {
        for (String className : ActivityStack.INSTANCE.getActivityNames()) {
            if (!className.equalsIgnoreCase(MainActivity.class.getSimpleName())) {
                Activity[] activities = ActivityStack.INSTANCE.getActivities(className);
                for (Activity activity : activities) {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * When SystemUtils.isStartMainPage is true, nothing is started and only the delayed finish
     * runs. Otherwise share intents are forwarded like in directToConversationPage and the login
     * state is saved as "LOGINNED". In both cases this activity finishes after 1000 ms.
     */
    private void goToConversionPage(String aliyunSid) {
        if (!SystemUtils.isStartMainPage) {
            if (getIntent() != null && (Objects.equals(getIntent().getAction(), Intent.ACTION_SEND)
                    || Objects.equals(getIntent().getAction(), Intent.ACTION_SEND_MULTIPLE))) {
                getIntent().setClass(this, ConversationActivity.class);
                startActivity(getIntent());
                UsageTracker.end("ui-mainPre2Conv");
                UsageTracker.begin("ui-main2Conv");
            } else {
                Intent intent = new Intent(this, ConversationActivity.class);
                startActivity(intent);
            }
            AppEnvModeUtils.setLoginState("LOGINNED");

        }
        MainThread.Companion.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 1000);
    }

    /**
     * Returns true only for the MAIN action with the LAUNCHER category. A null intent returns
     * false.
     */
    private boolean isLaunchedFromLauncher() {
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        return Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_LAUNCHER);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent kevent) {
        return super.onKeyDown(keyCode, kevent);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // An already running instance repeats network setup and login when it receives a new
        // intent.
        initPage();
    }

    /**
     * The splash is cleared on every call. The network error layout is shown only while
     * networkState is -1, so on other values nothing becomes visible. Refresh reruns initPage and
     * the other button opens Wi-Fi settings. The work is posted to the UI thread because HTTP
     * callbacks call this.
     */
    private void showErrorPage() {
        keepSplash.compareAndSet(true, false);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (networkState == -1) {
                    ConstraintLayout lyNetworkErr = findViewById(R.id.layout_network_error);
                    if (lyNetworkErr != null) {
                        lyNetworkErr.setVisibility(View.VISIBLE);
                        Button btnRefresh = findViewById(R.id.btn_refresh);
                        btnRefresh.setOnClickListener(view -> {
                            initPage();
                        });

                        Button btnCheckNetwork = findViewById(R.id.btn_check_network);
                        btnCheckNetwork.setOnClickListener(view -> {
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                        });
                    }
                }
            }
        });
    }

    /**
     * Also stores the cookie string in accountCookies, then reports whether it contains
     * "login_tongyi_ticket".
     */
    private boolean isTongYiLoginTicket() {
        accountCookies = LoginSession.INSTANCE.getCookies();
        if (accountCookies.contains("login_tongyi_ticket")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Polls every 200 ms until the login SDK reports ready. For example, if it becomes ready after
     * 600 ms, three retries happen. When ready, a ticket cookie leads to ticket login on a
     * background thread, a missing session id starts Login.login, and otherwise getUserInfo runs.
     */
    private void loginAndGetUserInfo() {
        long start = System.currentTimeMillis();
        if (LoginController.getInstance().isLoginSDKInited()) {
            if (isTongYiLoginTicket()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        LoginManager.INSTANCE.loginWithTicket(false);
                    }
                }).start();
            } else {
                if (TextUtils.isEmpty(Login.getSid())) {
                    LoginManager.INSTANCE.onLoginStart();
                    Login.login(true);
                } else {
                    LoginManager.INSTANCE.onLoggedIn();
                    getUserInfo();
                }
            }
        } else {
            Logger.warn(TAG, "Login SDK is not ready");
            MainThread.Companion.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loginAndGetUserInfo();
                }
            }, 200);
        }
    }

    /**
     * Both fetches are delegated to UserManager. Neither result is awaited here.
     */
    private void reqUserSetting() {
        UserManager.Companion.getInstance().fetchUserSetting();
        UserManager.Companion.getInstance().fetchUserPreference();
    }

    /**
     * The states are 0 before any fetch, 1 while the first fetch is timed, and 2 once that timing
     * has ended. volatile makes a write from a response callback visible to callers on other
     * threads.
     */
    volatile int isFirstRequest = 0;

    @Override
    protected void onDestroy() {
        // Stops the network listener and undoes the EventBus registration made in onCreate.
        super.onDestroy();
        if (networkStateNotify != null) {
            networkStateNotify.stopListening(this);
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns quietly when the busy layout or its refresh button is missing, and in that case the
     * splash is not cleared. Refresh calls closeBusyPage.
     */
    private void showBusyPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout busyFrameLayout = (FrameLayout) findViewById(R.id.busy_page);
                if (busyFrameLayout == null) {
                    return;
                }
                ImageView backgroundImage = (ImageView) busyFrameLayout.findViewById(R.id.backgroundImage);
                Button btnRefresh = busyFrameLayout.findViewById(R.id.btn_refresh_page);
                if (btnRefresh == null) {
                    return;
                }
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeBusyPage();
                    }
                });
                keepSplash.compareAndSet(true, false);
                busyFrameLayout.setVisibility(View.VISIBLE);
                if (backgroundImage != null) {
                    backgroundImage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides the busy views, then restarts this activity with the same intent marked
     * "main_first_start". The new instance therefore takes the first-start branch of onCreate.
     */
    public void closeBusyPage() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FrameLayout busyFrameLayout = (FrameLayout) findViewById(R.id.busy_page);
                ImageView backgroundImage = (ImageView) busyFrameLayout.findViewById(R.id.backgroundImage);
                busyFrameLayout.setVisibility(View.GONE);
                if (backgroundImage != null) {
                    backgroundImage.setVisibility(View.GONE);
                }
                Intent intent = MainActivity.this.getIntent();
                intent.putExtra("main_first_start", true);
                finish();
                startActivity(intent);
            }
        });
    }


    /**
     * Handled on the main thread. On login success it clears other activities and the session,
     * fetches the account, sends a tracking POST with no callback, and requests news
     * recommendations only when the request state is 0 and the guide was shown. Logout starts
     * Login.login again, and a finished registration refetches the account.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EventMessage event) {
        Logger.debug(TAG, "onMessageEvent: " + event.toString());
        if (Objects.equals(event.action, "aliyun_login_success")) {
            UserManager.Companion.getInstance().onLoginSuccess(this);
            clearAllActivity();
            SessionCleaner.clear(this);
            getUserInfo();
            UtTracker.trackEvent(this, "loginSuccess", null);

            JSONObject trackObject = new JSONObject();
            trackObject.put("type", "CLK");
            trackObject.put("value", UtTracker.getTrackParams() + "&eventId=loginSuccess");
            HttpClient.getInstance().request(ApiUrls.API_EVENT_TRACK, "POST", trackObject.toJSONString(), null);
            //login success
            RecommendManager.Companion recommendCompanion = RecommendManager.Companion;
            if (recommendCompanion.getSharedInstance().getRecRequestState() == 0 && recommendCompanion.getSharedInstance().isGuideShown()) {
                recommendCompanion.getSharedInstance().requestNewsRecommend(ApiUrls.RECOMMEND_NEWS_CARD_V2);
            }
        }
        if (Objects.equals(event.action, "aliyun_login_cancel")) {
            // nothing to do on cancel
        }
        if (Objects.equals(event.action, "aliyun_logout")) {
            Login.login(true);
        }
        if (Objects.equals(event.action, "message_on_finish_register")) {
            getUserInfo();
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Both conditions must hold, so "ui-mainWinFocus" ends once, on the first gain of focus.
        if (hasFocus && isFirstWinFocus) {
            isFirstWinFocus = false;
            UsageTracker.end("ui-mainWinFocus");
        }
    }

    /**
     * Holds the last cookie string read by isTongYiLoginTicket, which is its only writer.
     */
    String accountCookies = null;


}
