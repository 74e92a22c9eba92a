/*
 * Runs process-wide startup as the Android Application subclass. attachBaseContext records startup
 * marks and installs the shared context and the ICommonDelegate. onCreate then sets the static
 * instance, registers two activity-lifecycle callback sets and, only when the
 * PRIVATE_STATEMENT_CONFIRM preference is true, calls initAppSDK. initAppSDK starts the SDKs in a
 * fixed order, registers this object with ProcessLifecycleOwner, adds a foreground listener and
 * queues a version check on a worker thread. The DefaultLifecycleObserver callbacks share the
 * isColdStart flag, so only returns to the foreground after the first start are reported as hot
 * starts. The class also acts as a ViewModelStoreOwner with one store for the whole process.
 */
package com.aliyun.tongyi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Process;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.alibaba.wireless.security.aopsdk.AopManager;
import com.aliyun.aem.AEM;
import com.aliyun.biz.buwang.BuwangLaunchTracker;
import com.aliyun.biz.buwang.OAIDUtil;
import com.aliyun.tongyi.analytics.AppStartupAnalytics;
import com.aliyun.tongyi.floating.FloatingViewTaskManager;
import com.aliyun.tongyi.init.ApplicationConst;
import com.aliyun.tongyi.init.QianWenInitializer;
import com.aliyun.tongyi.init.TYAopBridgeDelegate;
import com.aliyun.tongyi.kit.AppContext;
import com.aliyun.tongyi.kit.ICommonDelegate;
import com.aliyun.tongyi.kit.utils.ContextExtKt;
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils;
import com.aliyun.tongyi.kit.utils.SystemUtils;
import com.aliyun.tongyi.kit.utils.TLogger;
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil;
import com.aliyun.tongyi.lifecycle.AppStateListener;
import com.aliyun.tongyi.lifecycle.TYActivityLifecycleCallbacks;
import com.aliyun.tongyi.lifecycle.TYBaseFragmentSpmExtKt;
import com.aliyun.tongyi.lifecycle.TongYiActivityLifecycleCallbacks;
import com.aliyun.tongyi.login.LoginManager;
import com.aliyun.tongyi.network.ApiCaller;
import com.aliyun.tongyi.network.ApiUTReportCallback;
import com.aliyun.tongyi.network.UNet;
import com.aliyun.tongyi.network.URLConst;
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker;
import com.aliyun.tongyi.player.api.IPlayerService;
import com.aliyun.tongyi.setting.debug.DevelopModeCrashPageActivity;
import com.aliyun.tongyi.utils.ShareKeysUtils;
import com.aliyun.tongyi.socket.im.IMSocketControl;
import com.aliyun.tongyi.kit.utils.dark.DarkThemeManager;
import com.aliyun.tongyi.widget.dialog.KAliyunUI;
import com.aliyun.tongyi.utils.AppEnvModeUtils;
import com.aliyun.tongyi.utils.DeveloperUtil;
import com.aliyun.ut.monitor.FunctionMonitor;
import com.aliyun.ut.tracker.UTTrackerHelper;
import com.bytedance.rheatrace.RheaTrace3;
import com.luck.picture.lib.basic.PictureFileProvider;
import com.taobao.update.provider.UpdateProvider;
import com.uc.channelsdk.activation.export.ActivationConfig;
import com.uc.channelsdk.activation.export.Bridge;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

import kotlin.ExceptionsKt;

public class QianWenApplication extends Application implements DefaultLifecycleObserver, ViewModelStoreOwner {
    /**
     * Read at the top of each method. When InstrumentAPI.support reports that this ISurgeon
     * handles the method's string id, the call and its arguments go to surgeon$dispatch and the
     * local body is skipped. The anonymous classes below keep their own field of the same name.
     */
    private static transient ISurgeon $surgeonFlag;

    private static final String TAG = "TongyiApplication";

    /**
     * Assigned in onCreate and never cleared, so getInstance returns null until
     * Application.onCreate has run.
     */
    private static QianWenApplication instance;
    /**
     * Created in onCreate. getTopActivity reads it, so calling that method before onCreate
     * dereferences null.
     */
    private TongYiActivityLifecycleCallbacks tongyiActivityLifecycleCallbacks;
    /**
     * Created in onCreate before initAppSDK can run, because initAppTracker registers its
     * foreground listener on this object through getTYActivityLifecycleCallbacks.
     */
    private TYActivityLifecycleCallbacks tyActivityLifecycleCallbacks;

    public static QianWenApplication getInstance() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-496825851") ? (QianWenApplication) iSurgeon.surgeon$dispatch("-496825851", new Object[0]) : instance;
    }

    /**
     * Returns whatever activity the TongYi callbacks currently track as top. It is null when they
     * track none.
     */
    @Nullable
    public Activity getTopActivity() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "-551772764") ? (Activity) iSurgeon.surgeon$dispatch("-551772764", new Object[]{this}) : this.tongyiActivityLifecycleCallbacks.getTopActivity();
    }

    /**
     * Marked non-null, but the field is only set in onCreate. Callers must therefore run after
     * Application.onCreate.
     */
    @NonNull
    public TYActivityLifecycleCallbacks getTYActivityLifecycleCallbacks() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "751577056") ? (TYActivityLifecycleCallbacks) iSurgeon.surgeon$dispatch("751577056", new Object[]{this}) : this.tyActivityLifecycleCallbacks;
    }

    /**
     * Runs before onCreate. It sets the timing marks and the context holders that later code
     * reads.
     */
    @Override
    protected void attachBaseContext(Context context) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1664124887")) {
            iSurgeon.surgeon$dispatch("-1664124887", new Object[]{this, context});
        } else {
            FunctionMonitor.record("welcome_page_display");
            FunctionMonitor.record("main_chat_display");
            TLogger.debug("Lifecycle", "Application-attachBaseContext");
            super.attachBaseContext(context);
            // Placed after super.attachBaseContext so that the base context passed on is already
            // attached.
            RheaTrace3.init(context);
            SystemUtils.sApplication = this;
            AppContext.set(this);
            // Installs the delegate here, ahead of onCreate, so code that calls ICommonDelegate
            // during the rest of startup already finds an instance.
            this.injectCommonDelegate();
            final Context finalContext = context;
            // Lets the dark-theme manager apply its setting from the new base context before any
            // activity is created.
            DarkThemeManager.runMethodOnCreate(finalContext);
        }
    }

    /**
     * Main startup entry. The AppStartupAnalytics start and end pair bracket this whole method as
     * the "Application-oncreate" stage.
     */
    @Override
    public void onCreate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-28942153")) {
            iSurgeon.surgeon$dispatch("-28942153", new Object[]{this});
        } else {
            TLogger.debug("Lifecycle", "Application-onCreate");
            AppStartupAnalytics.instance().switchStage("native");
            AppStartupAnalytics.instance().start("Application-oncreate");
            super.onCreate();
            // Must be set before initAppSDK, which calls getInstance() and passes instance to
            // ProcessLifecycleOwner.
            instance = this;
            UNet.getInstance().init(this);
            // The app's toasts are made with this context.
            KAliyunUI.INSTANCE.init(this);
            this.tongyiActivityLifecycleCallbacks = new TongYiActivityLifecycleCallbacks();
            this.tyActivityLifecycleCallbacks = new TYActivityLifecycleCallbacks();
            this.registerActivityLifecycleCallbacks(this.tongyiActivityLifecycleCallbacks);
            this.registerActivityLifecycleCallbacks(this.tyActivityLifecycleCallbacks);
            // SDK initialisation runs only when the PRIVATE_STATEMENT_CONFIRM preference is stored
            // as true. A missing value counts as false. In that case this launch only sets up
            // networking, toasts and lifecycle callbacks. Because initAppSDK is public and static,
            // it can run later from elsewhere with the same arguments.
            if (SharedPreferencesUtils.getBoolean(ApplicationConst.PRIVATE_STATEMENT_CONFIRM, Boolean.FALSE)) {
                initAppSDK(this, this.hasTicket());
            }

            AppStartupAnalytics.instance().end("Application-oncreate");
            // Opens the "goMainActivity" timing span, which this class never closes.
            AppStartupAnalytics.instance().start("goMainActivity");
        }
    }

    private void setupDevelopModeExceptionHandler() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-286069356")) {
            iSurgeon.surgeon$dispatch("-286069356", new Object[]{this});
        } else {
            Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> {
                // 收到异常之后，就打开页面
                Intent developCrashPageIntent = new Intent(getInstance(), DevelopModeCrashPageActivity.class);
                developCrashPageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                DevelopModeCrashPageActivity.Companion.saveCrashStack(ExceptionsKt.stackTraceToString(throwable));
                getInstance().startActivity(developCrashPageIntent);
                Process.killProcess(Process.myPid());
                System.exit(10);
            });
        }
    }

    @Override
    public void onLowMemory() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1821398370")) {
            iSurgeon.surgeon$dispatch("1821398370", new Object[]{this});
        } else {
            TLogger.debug("Lifecycle", "Application-onLowMemory");
            super.onLowMemory();
        }
    }

    /**
     * Only logs, then defers to the framework. No caches are released here for any trim level.
     */
    @Override
    public void onTrimMemory(int level) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1775306893")) {
            iSurgeon.surgeon$dispatch("-1775306893", new Object[]{this, level});
        } else {
            TLogger.debug("Lifecycle", "Application-onTrimMemory");
            super.onTrimMemory(level);
        }
    }

    @Override
    public void onTerminate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1491557622")) {
            iSurgeon.surgeon$dispatch("1491557622", new Object[]{this});
        } else {
            TLogger.debug("Lifecycle", "Application-onTerminate");
            super.onTerminate();
        }
    }

    /**
     * Reads UMENG_APPKEY from the application's manifest meta-data and pre-initialises the Umeng
     * SDK with it. A missing package entry, or a null metaData bundle causing a
     * NullPointerException, is caught and printed, so startup continues without the pre-init.
     */
    private void preinitUMConfigure() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-254679785")) {
            iSurgeon.surgeon$dispatch("-254679785", new Object[]{this});
        } else {
            try {
                UMConfigure.preInit(this, this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("UMENG_APPKEY"), "Umeng");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Moves the version bookkeeping off the calling thread. The preference read and write happen
     * later on a pool thread.
     */
    private static void asyncOtherInit(Application application) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "454344113")) {
            iSurgeon.surgeon$dispatch("454344113", new Object[]{application});
        } else {
            ThreadPoolUtil.runOnSubThread(() -> {
                updateVersion(application);
            });
        }
    }

    /**
     * Records the current version code and marks an upgrade launch. For example, a stored 50005
     * against BuildConfig.VERSION_CODE 50006 stores 50006. It sets START_TYPE to "upgrade" unless
     * AppEnvModeUtils.isFirstGuide() is true.
     */
    private static void updateVersion(Application application) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-216576394")) {
            iSurgeon.surgeon$dispatch("-216576394", new Object[]{application});
        } else {
            ShareKeysUtils shareKeysUtils = ShareKeysUtils.INSTANCE;
            // A fresh install has no stored value, so it reads 0 and always takes the branch below
            // once.
            int oldVersionCode = SharedPreferencesUtils.getInt(application, shareKeysUtils.getKEY_VERSION_CODE(), 0);
            // Equal or lower stored codes leave everything unchanged, so the upgrade mark is set
            // at most once per new version.
            if (BuildConfig.VERSION_CODE > oldVersionCode) {
                SharedPreferencesUtils.setInt(application, shareKeysUtils.getKEY_VERSION_CODE(), BuildConfig.VERSION_CODE);
                // Skips the upgrade mark when first-guide mode is active. This keeps a first
                // launch after a fresh install from counting as an upgrade.
                if (!AppEnvModeUtils.isFirstGuide()) {
                    SystemUtils.START_TYPE = ("upgrade");
                }
            }

        }
    }

    /**
     * True only when both AppEnvModeUtils checks pass: a ticket exists and the conversation-page
     * connection check for this context succeeds.
     */
    private boolean hasTicket() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1826971702") ? (Boolean) iSurgeon.surgeon$dispatch("1826971702", new Object[]{this}) : AppEnvModeUtils.hasTicket() && AppEnvModeUtils.isConnectedBefore2ConversationPage(this);
    }

    /**
     * Forwards the new configuration to the dark-theme manager after the framework has handled it.
     * This way theme changes are seen without waiting for an activity.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-610335557")) {
            iSurgeon.surgeon$dispatch("-610335557", new Object[]{this, newConfig});
        } else {
            TLogger.debug("Lifecycle", "Application-onConfigurationChanged");
            super.onConfigurationChanged(newConfig);
            final Configuration finalNewConfig = newConfig;
            DarkThemeManager.runMethodOnConfigurationChanged(finalNewConfig);
        }
    }

    /**
     * Starts the remaining SDKs in a fixed order. It reads getInstance() and the instance field,
     * so it relies on onCreate having assigned them first. The observer registration picks up the
     * current process state, so a cold start is delivered to onCreate(LifecycleOwner) before the
     * first onStart.
     */
    public static void initAppSDK(Application application, boolean hasTicket) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1599030654")) {
            iSurgeon.surgeon$dispatch("1599030654", new Object[]{application, hasTicket});
        } else {
            OAIDUtil.init(getInstance());
            // Sets up UNet's crypto only here. onCreate has already run the basic UNet init, so
            // both steps apply when this method is reached.
            UNet.getInstance().initCrypt();
            AopManager.getInstance().setDelegate(new TYAopBridgeDelegate());
            // Enabled before ARouter and the scheduler start, so these providers are active before
            // later initialisation runs.
            initFileProvider(application);
            getInstance().preinitUMConfigure();
            ARouter.init(application);
            QianWenInitializer.initAppByScheduler(application, hasTicket);

            // Registers this object for process-level events. After this point,
            // onCreate(LifecycleOwner), onStart and onStop below start firing.
            ProcessLifecycleOwner.get().getLifecycle().addObserver(instance);
            initAppTracker(application);
            initBackView(getInstance());
            // Runs last and hands work to a pool thread, so the version check never delays the
            // steps above.
            asyncOtherInit(application);
        }
    }

    /**
     * Initialises the UC channel Bridge with a default ActivationConfig. No fields are set on the
     * config first.
     */
    private static void initBackView(Application application) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "848127657")) {
            iSurgeon.surgeon$dispatch("848127657", new Object[]{application});
        } else {
            Bridge.initialize(application, new ActivationConfig());
        }
    }

    /**
     * Adds a foreground listener only when the argument is this class. Any other Application
     * subclass gets no listener, and nothing is reported.
     */
    private static void initAppTracker(Application application) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1658516204")) {
            iSurgeon.surgeon$dispatch("-1658516204", new Object[]{application});
        } else {
            if (application instanceof QianWenApplication) {
                ((QianWenApplication) application).getTYActivityLifecycleCallbacks().registerAppStateListener(new AppStateListener() {
                    private static transient ISurgeon $surgeonFlag;

                    @Override
                    public void onEnterForeground() {
                        ISurgeon listenerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(listenerSurgeon, "1903107497")) {
                            listenerSurgeon.surgeon$dispatch("1903107497", new Object[]{this});
                        } else {
                            // Connects the IM socket only for logged-in users. Guests skip it but
                            // can still reach the clipboard check below.
                            if (AppEnvModeUtils.isLoginned()) {
                                IMSocketControl.Companion.getInstance(application).connect();
                            }

                            if (AppEnvModeUtils.isLoginned() || LoginManager.isGuestMode()) {
                                // Waits 100 ms on the UI thread before the check, and then reads
                                // the active activity. Either lookup returning null ends the task
                                // quietly.
                                ThreadPoolUtil.runOnUiThread(() -> {
                                    AppContext appContext = AppContext.getInstance();
                                    if (appContext == null) {
                                        return;
                                    }

                                    Activity topActivity = appContext.getCurrentActiveActivity();
                                    if (topActivity == null) {
                                        return;
                                    }
                                    ClipBoardCodeChecker.tryWhenAnyWhereActive(topActivity);
                                }, 100L);
                            }

                        }
                    }

                    @Override
                    public void onEnterBackground() {
                        ISurgeon listenerSurgeon = $surgeonFlag;
                        if (InstrumentAPI.support(listenerSurgeon, "1274947038")) {
                            listenerSurgeon.surgeon$dispatch("1274947038", new Object[]{this});
                        }
                    }
                });
            }

        }
    }

    /**
     * Switches three provider components to enabled at runtime through ContextExtKt. These are the
     * AndroidX FileProvider, the update provider and the picture-selector provider.
     */
    private static void initFileProvider(Application application) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1055704330")) {
            iSurgeon.surgeon$dispatch("1055704330", new Object[]{application});
        } else {
            ContextExtKt.setComponentEnabled(application, FileProvider.class, true);
            ContextExtKt.setComponentEnabled(application, UpdateProvider.class, true);
            ContextExtKt.setComponentEnabled(application, PictureFileProvider.class, true);
        }
    }

    /**
     * Supplies the ICommonDelegate that shared code calls back into for debug checks, snack bars,
     * tracking, fragment visibility, floating views and media events.
     */
    private void injectCommonDelegate() {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1750057649")) {
            iSurgeon.surgeon$dispatch("1750057649", new Object[]{this});
        } else {
            ICommonDelegate.setInstance(new ICommonDelegate() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public boolean isDebugMode() {
                    ISurgeon delegateSurgeon = $surgeonFlag;
                    // Debug mode here follows DeveloperUtil.enable(), not the build type.
                    return InstrumentAPI.support(delegateSurgeon, "1753326462") ? (Boolean) delegateSurgeon.surgeon$dispatch("1753326462", new Object[]{this}) : DeveloperUtil.enable();
                }

                @Override
                public void showSnackBar(Context context, String msg, int type, boolean outsideClickDismiss) {
                    ISurgeon delegateSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(delegateSurgeon, "-1734181055")) {
                        delegateSurgeon.surgeon$dispatch("-1734181055", new Object[]{this, context, msg, type, outsideClickDismiss});
                    } else {
                        KAliyunUI.ToastType toastType = KAliyunUI.ToastType.SUCCESS;
                        switch (type) {
                            case 0:
                            default:
                                break;
                            case 1:
                                toastType = KAliyunUI.ToastType.WARNING;
                                break;
                            case 2:
                                toastType = KAliyunUI.ToastType.EXCEPTION;
                                break;
                            case 3:
                                toastType = KAliyunUI.ToastType.LOADING;
                        }

                        KAliyunUI.INSTANCE.showSnackBar(context, msg, toastType, outsideClickDismiss);
                    }
                }

                @Override
                public void utClickEvent(@NonNull String page, @NonNull String eventId, @NonNull String buttonName, Map<String, String> trackParams) {
                    ISurgeon delegateSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(delegateSurgeon, "-587294764")) {
                        delegateSurgeon.surgeon$dispatch("-587294764", new Object[]{this, page, eventId, buttonName, trackParams});
                    } else {
                        UTTrackerHelper.viewClickReporter(page, eventId, buttonName, trackParams);
                    }

                }

                @Override
                public void baseFragmentOnVisible(@NonNull Fragment fragment) {
                    ISurgeon delegateSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(delegateSurgeon, "-1818622036")) {
                        delegateSurgeon.surgeon$dispatch("-1818622036", new Object[]{this, fragment});
                    } else {
                        TYBaseFragmentSpmExtKt.tySpmOnVisible(fragment);
                    }
                }

                @Override
                public void baseFragmentOnInvisible(@NonNull Fragment fragment) {
                    ISurgeon delegateSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(delegateSurgeon, "-959947183")) {
                        delegateSurgeon.surgeon$dispatch("-959947183", new Object[]{this, fragment});
                    } else {
                        TYBaseFragmentSpmExtKt.tySpmOnInvisible(fragment);
                    }

                }

                // Attach and detach both go through FloatingViewTaskManager, so the two are
                // expected to be called as a pair for each activity.
                @Override
                public void baseActivityAttachFloatingView(Activity activity) {
                    ISurgeon delegateSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(delegateSurgeon, "959972934")) {
                        delegateSurgeon.surgeon$dispatch("959972934", new Object[]{this, activity});
                    } else {
                        FloatingViewTaskManager.INSTANCE.attach(activity);
                    }

                }

                @Override
                public void baseActivityDetachFloatingView(Activity activity) {
                    ISurgeon delegateSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(delegateSurgeon, "2047751608")) {
                        delegateSurgeon.surgeon$dispatch("2047751608", new Object[]{this, activity});
                    } else {
                        FloatingViewTaskManager.INSTANCE.detach(activity);
                    }

                }

                @Override
                public void baseActivityNotifyOtherMediaPlayed(boolean byForeground) {
                    ISurgeon delegateSurgeon = $surgeonFlag;
                    if (InstrumentAPI.support(delegateSurgeon, "-920108992")) {
                        delegateSurgeon.surgeon$dispatch("-920108992", new Object[]{this, byForeground});
                    } else {
                        // Looks up the player service through ARouter on each call. It therefore
                        // depends on ARouter.init having run in initAppSDK.
                        ARouter.getInstance().navigation(IPlayerService.class).otherMediaPlayed(byForeground);
                    }

                }
            });
        }
    }

    /**
     * Set by the process onCreate event and cleared by the next onStart. This tells the first
     * start of the process apart from later returns to the foreground.
     */
    private boolean isColdStart = false;

    /**
     * 生命周期，只针对 ProcessLifeOwner 生效
     */
    /**
     * 应用冷启动，对应Application的初次create操作
     *
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        // Fires once per process, after initAppSDK registers the observer. The flag it sets makes
        // the following onStart skip the hot-start report.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1484847434")) {
            iSurgeon.surgeon$dispatch("-1484847434", new Object[]{this, owner});
        } else {
            DefaultLifecycleObserver.super.onCreate(owner);
            isColdStart = true;
        }
    }

    //启动应用
    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        // On the first start after process creation, it only clears isColdStart. Every later
        // start, meaning a return from the background, is reported as a hot start. The report goes
        // to the Buwang tracker, UT, AEM and two POST requests.
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "-1519241640")) {
            iSurgeon.surgeon$dispatch("-1519241640", new Object[]{this, owner});
        } else {
            DefaultLifecycleObserver.super.onStart(owner);
            if (isColdStart) {
                isColdStart = false;
            } else {
                BuwangLaunchTracker.appStart(false);

                HashMap<String, String> buttonPropMap = new HashMap<>();
                buttonPropMap.put("c1", "hotStart");
                UTTrackerHelper.viewClickReporter("Global-Events", "coldOrHotStart", buttonPropMap);
                AEM.INSTANCE.sendEvent("coldOrHotStart", buttonPropMap);

                JSONObject json2UT = new JSONObject();
                json2UT.put("type", "CLK");
                // Builds the UT payload by appending the fixed event fields to the global
                // parameters. If the globals were "a=1", the value becomes
                // "a=1&eventId=coldOrHotStart&c1=hotStart".
                String params = UTTrackerHelper.getAllGlobalParamsString() + "&eventId=coldOrHotStart&c1=hotStart";
                json2UT.put("value", params);
                // Sent with a null callback, so the response and any failure are ignored.
                ApiCaller.getInstance().callApiAsync(URLConst.API_EVENT_TRACK, "POST", json2UT.toJSONString(), (ApiCaller.ApiCallback<Object>) null);

                // Carries the same event as a nested eventId/args object, where args.type is
                // "hotStart". The response is handled by ApiUTReportCallback.
                JSONObject json2AEM = new JSONObject();
                JSONObject properties = new JSONObject();
                properties.put("type", "hotStart");
                json2AEM.put("eventId", "coldOrHotStart");
                json2AEM.put("args", properties);
                ApiCaller.getInstance().callApiAsync(URLConst.API_EVENT_ONELOG, "POST", json2AEM.toJSONString(), new ApiUTReportCallback());
            }
        }
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        ISurgeon iSurgeon = $surgeonFlag;
        if (InstrumentAPI.support(iSurgeon, "1255535036")) {
            iSurgeon.surgeon$dispatch("1255535036", new Object[]{this, owner});
        } else {
            DefaultLifecycleObserver.super.onStop(owner);
        }
    }

    /**
     * Reports true while the process lifecycle is STARTED or RESUMED, meaning at least one
     * activity is visible. Otherwise it returns false.
     */
    @MainThread
    public Boolean isAppInForeground() {
        ISurgeon iSurgeon = $surgeonFlag;
        return InstrumentAPI.support(iSurgeon, "1095725974") ? (Boolean) iSurgeon.surgeon$dispatch("1095725974", new Object[]{this}) : ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    @Override
    @NonNull
    public ViewModelStore getViewModelStore() {
        ISurgeon iSurgeon = $surgeonFlag;
        // Returns the same holder store on every call, so view models scoped to the application
        // are shared for the process lifetime.
        return InstrumentAPI.support(iSurgeon, "1789072782") ? (ViewModelStore) iSurgeon.surgeon$dispatch("1789072782", new Object[]{this}) : QianWenApplication.ViewModelStoreHolder.INSTANCE;
    }

    /**
     * Holder idiom: the store is created when the class is first accessed, which happens on the
     * first getViewModelStore call. JVM class initialisation makes that creation happen once.
     */
    private static class ViewModelStoreHolder {
        private static final ViewModelStore INSTANCE = new ViewModelStore();
    }
}
