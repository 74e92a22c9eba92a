/*
 * Warms up the Flutter engine before it is first needed and binds the native side of its platform
 * channels. warmup() posts startWarmUp to the main looper, which starts the Flutter loader with
 * the switches from buildEngineArgs and registers a Dart VM warm-up callback. That callback posts
 * runFlutterSetup back to the main looper, and runFlutterSetup marks the warm-up done. Timestamps
 * taken at each stage feed getTimings. registerMethodChannels binds channel names on a given
 * BinaryMessenger to their handlers. One instance is shared through getInstance, and its flags are
 * volatile so every thread reads their latest values.
 */
package com.alrivik.feature.flutter;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bririlin.flutter.method.NotificationHandler;
import com.bririlin.flutter.method.event.EventHandler;
import com.bririlin.flutter.method.jsspi.FlutterJsApiAdapter;
import com.bririlin.flutter.method.jsspi.JsMethodCallHandler;
import com.bririlin.skbase.SKModule;
import com.bririlin.skbase.module.ISKFlutter;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerLoadResult;
import com.uc.base.module.service.Services;
import com.uc.sdk.cms.CMSService;
import com.alrivik.feature.asr.ASREventChannelHandler;
import com.alrivik.feature.asr.ASRMethodChannelHandler;
import com.alrivik.feature.audio.player.flutterchannel.AudioFlutterHandler;
import com.alrivik.feature.audio.tts.flutter.TTSEventChannelHandler;
import com.alrivik.feature.audio.tts.flutter.TTSMethodChannelHandler;
import com.alrivik.feature.flutter.plugin.accounthistory.AccountHistoryActionHandler;
import com.alrivik.feature.flutter.plugin.tellenor.TelleNorCallHandler;
import com.alrivik.feature.flutter.plugin.common.CommonActionCalHandler;
import com.alrivik.feature.flutter.plugin.common.CommonDataSourceCallHandler;
import com.alrivik.feature.flutter.plugin.flutterbox.FlutterBoxCallHandler;
import com.alrivik.feature.flutter.plugin.learn.LearnCallHandler;
import com.alrivik.feature.flutter.plugin.newshortcut.NewShortcutCallHandler;
import com.alrivik.feature.flutter.plugin.passwordbox.PasswordBoxMethodCallHandler;
import com.alrivik.feature.flutter.plugin.performance.PerformanceCallHandler;
import com.alrivik.feature.flutter.plugin.plusnavi.PlusNaviCallHandler;
import com.alrivik.feature.flutter.plugin.toast.ToastCallHandler;
import com.alrivik.feature.flutter.plugin.us.UsCallHandler;
import com.alrivik.feature.flutter.plugin.usercenter.UserCenterHandler;
import com.alrivik.feature.flutter.plugin.usertrack.UserTrackCallHandler;
import com.alrivik.feature.flutter.plugin.wallpaper.WallpaperMethodCallHandler;
import com.alrivik.feature.flutter.plugin.wpk.WpkHandler;
import com.alrivik.feature.knowledge.KnowledgeController;
import com.alrivik.feature.ucache.UCacheInitHelper;
import com.alrivik.feature.video.proj.flutter.VideoCastFlutterPluginHelper;
import com.alrivik.feature.video.subtitle.VideoSelectSubtitleCallHandler;
import com.alrivik.services.cms.CMSServiceUtil;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.SystemUtil;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlutterInitTask {
    private static final String WARM_UP_NAME = "qk_warm_up";
    private static final String TAG = "FlutterInitTask";
    private volatile boolean surfaceViewEnabled = false; // 是否用surfaceview
    private volatile boolean vmWarmUpEnabled = false; // 是否开启预热
    /**
     * Set only by runFlutterSetup, after the VM warm-up callback has come back; shouldWarmUp and
     * isWarmUpDone read it.
     */
    private volatile boolean warmUpDone = false;
    /**
     * While true, shouldWarmUp returns false.
     */
    private volatile boolean disabled = false;

    /**
     * All timestamps are SystemClock.uptimeMillis values. createTime is taken when the singleton
     * is built and is the base for start_time. A timestamp still at 0 means that stage has not run
     * yet.
     */
    private long createTime;
    private long initStartTime; // Flutter init开始时间戳
    private long syncTime;
    private long vmTime;
    private long fbStartTime;
    private long fbEndTime;
    private long callbackEndTime;
    private long elapsedTime;
    /**
     * Created lazily and then reused, so each getTimings call refreshes the same map and returns
     * it.
     */
    private HashMap<String, String> timings;
    private String separator = "/";

    private FlutterInitTask() {
        createTime = SystemClock.uptimeMillis();
    }

    /**
     * The holder class delays building the instance until getInstance is first called, and class
     * initialization builds it once.
     */
    private static class InstanceHolder {
        static FlutterInitTask INSTANCE = new FlutterInitTask();
    }

    public static FlutterInitTask getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public Application getApplication() {
        return (Application) ContextManager.getContext();
    }

    /**
     * Each entry is a stage gap in milliseconds, or "0" if the later stage has not happened.
     * Example: createTime 1000, initStartTime 1200, vmTime 1500, fbStartTime 1600, fbEndTime and
     * callbackEndTime 1650 give start_time 200, vm_time 300, fb_start_time 100 (measured from
     * vmTime), fb_end_time 50, fb_callback_end_time 50 and total 450.
     */
    public Map<String, String> getTimings() {
        if (timings == null) {
            timings = new HashMap<>();
        }
        timings.put("start_time", initStartTime > 0 ? String.valueOf(initStartTime - createTime) : "0");
        timings.put("sync_time", syncTime > 0 ? String.valueOf(syncTime - initStartTime) : "0");
        timings.put("vm_time", vmTime > 0 ? String.valueOf(vmTime - initStartTime) : "0");
        timings.put("fb_start_time", fbStartTime > 0 ? String.valueOf(fbStartTime - vmTime) : "0");
        timings.put("fb_end_time", fbEndTime > 0 ? String.valueOf(fbEndTime - fbStartTime) : "0");
        timings.put("fb_callback_end_time", callbackEndTime > 0 ? String.valueOf(callbackEndTime - fbStartTime) : "0");
        timings.put("total", callbackEndTime > 0 ? String.valueOf(callbackEndTime - initStartTime) : "0");
        return timings;
    }

    public long getElapsedTime() {
        return elapsedTime;
    }

    public boolean isWarmUpDone() {
        return warmUpDone;
    }

    public void prepare() {
    }

    public void cleanup() {
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isVmWarmUpEnabled() {
        return vmWarmUpEnabled;
    }

    public boolean isSurfaceViewEnabled() {
        return surfaceViewEnabled;
    }

    /**
     * True only when the remote flag is on and no warm-up has been requested, finished or
     * disabled. Once warmup() has run it returns false, because vmWarmUpEnabled is already set.
     */
    public boolean shouldWarmUp() {
        return needWarmUp2() && !warmUpDone && !vmWarmUpEnabled && !disabled;
    }

    private void initUCache() {
        UCacheInitHelper.getInstance().init();
    }

    private boolean needWarmUp2() {
        // The remote config value must be exactly "1". The default "0" keeps warm-up off when the
        // key is absent.
        boolean ret = CMSService.getInstance().getParamConfig("cms_cd_flutter_warmup", "0").equals("1");
        new StringBuilder().append("needWarmUp() ret -> ").append(ret);
        return ret;
    }

    /**
     * Held as a field so the same Runnable instance is posted on every call.
     */
    private Runnable startWarmUpRunnable = this::startWarmUp;

    /**
     * Starts loading the engine ahead of the first page: the VM warm-up path is taken, on the main
     * looper.
     */
    public void warmup() {
        vmWarmUpEnabled = true;
        new Handler(Looper.getMainLooper()).post(startWarmUpRunnable);
    }

    private void startWarmUp() {
        // Asserts the main looper, which warmup() ensures by posting here.
        Should.check(Looper.myLooper() == Looper.getMainLooper());
        // If the flag is false when the posted runnable runs, nothing happens.
        if (vmWarmUpEnabled) {
            initStartTime = SystemClock.uptimeMillis();
            // startInitialization has to come before ensureInitializationCompleteAsync, which
            // waits on the work it begins.
            FlutterInjector.instance().flutterLoader().startInitialization(ContextManager.getContext());
            FlutterInjector.instance().flutterLoader()
                    .ensureInitializationCompleteAsync(
                            ContextManager.getContext(),
                            buildEngineArgs().toArray(new String[buildEngineArgs().size()]),
                            new Handler(Looper.getMainLooper()),
                            FlutterInitTask::onInitComplete);
            // Runs on the main looper once the Dart VM warm-up finishes. It records vmTime and
            // then posts the final setup step.
            FlutterLoader.registerWarmUpDartVMCallback(new Handler(Looper.getMainLooper()), new Runnable() {
                @Override
                public void run() {
                    vmTime = SystemClock.uptimeMillis();
                    onWarmUpCallback(FlutterInitTask.this);
                }
            });
            // Marks when these synchronous calls returned, not when the engine is ready; sync_time
            // is its gap from initStartTime.
            syncTime = SystemClock.uptimeMillis();
        }
    }

    private static void onInitComplete() {

    }

    /**
     * Builds the engine command-line switches from remote config and from any loaded native patch.
     */
    private List<String> buildEngineArgs() {
        List<String> args = new ArrayList<>();
        args.add("--user-authorization-code=" + "YOUR_USER_AUTHORIZATION_CODE");
        args.add("--warm-up-dart-vm");
        // 是否启用surfaceview
        if ("1".equals(CMSService.getInstance().getParamConfig("flutter_wcg_sfc_vw_sw", "1"))
                && CMSServiceUtil.getBooleanConfig("flutter_use_surface_view", true)) {
            // The surface-view choice applies only when both switches are on. The blacklist flag
            // wins over the whitelist. If neither is "1", surfaceViewEnabled keeps its current
            // value, which is false on the first build.
            if ("1".equals(CMSService.getInstance().getParamConfig("flutter_wcg_sfc_vw_bk_lst", "0"))) {
                // 黑名单
                surfaceViewEnabled = false;
            } else if ("1".equals(CMSService.getInstance().getParamConfig("flutter_wcg_sfc_vw_wh_lst", "0"))) {
                // 白名单
                surfaceViewEnabled = true;
            }
            if (surfaceViewEnabled) {
                args.add("--wcg-params=1,0,1,0,0,0,0,0,0,0,0,1,1");
            }
        }
        // The JIT switch defaults to "1", so the flag is added unless config turns it off.
        if ("1".equals(CMSService.getInstance().getParamConfig("cms_flutter_aion_jit_switch", "1"))) {
            args.add("--enable-aion-jit");
        }

        // The ABI picks the patch subfolder. For example, a 64-bit device looks for
        // <patchVersionDirectory>/lib/lib/arm64-v8a/libapp.so.
        String abi = SystemUtil.is64Bit() ? "arm64-v8a" : "armeabi-v7a";
        final Tinker tinker = Tinker.with(ContextManager.getContext());
        // The AOT library is overridden only when native-lib patching is enabled, a patch is
        // loaded, a load result exists and the file is on disk. In every other case the engine's
        // default library is used.
        if (tinker.isEnabledForNativeLib()) {
            if (tinker.isTinkerLoaded()) {
                TinkerLoadResult tinkerLoadResult = tinker.getTinkerLoadResultIfPresent();
                if (tinkerLoadResult != null) {
                    String dexMetaFolder = tinkerLoadResult.patchVersionDirectory;
                    File patchFile = new File(dexMetaFolder + "/lib/lib/" + abi + "/libapp.so");
                    if (patchFile.exists()) {
                        args.add("--aot-shared-library-name=" + patchFile);
                    }
                }
            }
        }
        return args;
    }

    /**
     * Static bridge from the VM callback to the instance; it only reposts work to the main looper.
     */
    private static void onWarmUpCallback(FlutterInitTask flutterInitTask) {
        flutterInitTask.postFinishTask();
    }

    private Runnable postFinishRunnable = this::runFlutterSetup;

    /**
     * fbEndTime and callbackEndTime are read back to back, so their two timings usually match.
     * warmUpDone is written last, so a thread that sees it true also sees the timestamps filled
     * in.
     */
    private void runFlutterSetup() {
        fbStartTime = SystemClock.uptimeMillis();
        runFallbackInit();
        fbEndTime = SystemClock.uptimeMillis();
        callbackEndTime = SystemClock.uptimeMillis();
        warmUpDone = true;
    }

    /**
     * Posted rather than run inline, so setup runs in its own main-looper message after the
     * callback returns.
     */
    private void postFinishTask() {
        new Handler(Looper.getMainLooper()).post(postFinishRunnable);
    }

    private void runFallbackInit() {
    }

    /**
     * Each EventChannel name must match the one the Dart side listens on. The handlers are shared
     * singletons.
     */
    private void registerEventChannels(BinaryMessenger binaryMessenger) {
        // 初始化退到后台之类的事件监听
        new EventChannel(binaryMessenger, "com.bririlin.flutter/event/notification").setStreamHandler(NotificationHandler.getInstance());
        // 初始化tts事件监听
        new EventChannel(binaryMessenger, "com.bririlin.flutter/event/tts_player").setStreamHandler(TTSEventChannelHandler.getInstance());
        // 初始化asr事件监听
        new EventChannel(binaryMessenger, "com.bririlin.flutter/event/qk_asr_note").setStreamHandler(ASREventChannelHandler.getInstance());
    }

    /**
     * Call once for each engine messenger. A later registration of the same channel name on that
     * messenger replaces the earlier handler.
     */
    public void registerMethodChannels(BinaryMessenger binaryMessenger) {
        // The JS API channel's handler takes the Flutter module's JS API bridge from the module services.
        if (Services.get(FlutterJsApiAdapter.class) == null) {
            // Registers an empty adapter only when none is registered, so JsMethodCallHandler can
            // find one and an existing adapter is kept.
            Services.register(FlutterJsApiAdapter.class, new FlutterJsApiAdapter() { });
        }
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/jsapi").setMethodCallHandler(new JsMethodCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/ut").setMethodCallHandler(new UserTrackCallHandler());
        // The performance handler is a singleton, so every messenger shares its state. Most other
        // channels get a new handler on each call.
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/performance").setMethodCallHandler(PerformanceCallHandler.getInstance());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/plusnavi").setMethodCallHandler(new PlusNaviCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/toast").setMethodCallHandler(new ToastCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/flutterbox").setMethodCallHandler(new FlutterBoxCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/us").setMethodCallHandler(new UsCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/wallpaper").setMethodCallHandler(new WallpaperMethodCallHandler());
        // The videolist channel uses the handler owned by KnowledgeController rather than a new
        // one.
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/videolist").setMethodCallHandler(KnowledgeController.getInstance().getCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/tellenor").setMethodCallHandler(new TelleNorCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/action").setMethodCallHandler(new CommonActionCalHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/accounthistory").setMethodCallHandler(new AccountHistoryActionHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/learn").setMethodCallHandler(new LearnCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/wpk").setMethodCallHandler(new WpkHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/usercenter").setMethodCallHandler(new UserCenterHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/newshortcut").setMethodCallHandler(new NewShortcutCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/tts_player").setMethodCallHandler(new TTSMethodChannelHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/qk_asr_note").setMethodCallHandler(new ASRMethodChannelHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/passwordbox").setMethodCallHandler(new PasswordBoxMethodCallHandler());
        new MethodChannel(binaryMessenger, "com.bririlin.flutter/method/video_select_subtitle").setMethodCallHandler(new VideoSelectSubtitleCallHandler());

        // The SK module's Flutter part may be absent; its handlers are registered only when it
        // returns one.
        ISKFlutter flutter = SKModule.getInstance().getFlutter();
        if (flutter != null) {
            flutter.registerHandler(binaryMessenger);
        }
        // These helpers register their own channels on the same messenger.
        AudioFlutterHandler.getInstance().register(binaryMessenger);
        EventHandler.getInstance().init(binaryMessenger);

        VideoCastFlutterPluginHelper.setupChannels(binaryMessenger);

        CommonDataSourceCallHandler.getInstance().register(binaryMessenger);
        // Event channels are set up last, after all method channels.
        registerEventChannels(binaryMessenger);
    }
}
