/*
 * Opens Flutter pages in windows and passes the activity's lifecycle and notifications on to the
 * registered presenters. A url that arrives as MSG_OPEN_FLUTTER_APP goes to the biz interceptor
 * first. A url the interceptor does not consume is rewritten by interceptDeepLink and opened by a
 * new FlutterAppPresenter. Presenters join the list through registerPresenter and leave it through
 * unRegisterPresenter or notifyDestroyed, and every broadcast walks a copy of that list. The
 * controller also builds cloud drive deep links, forwards the foreground state to FlutterBoost,
 * and sends memory statistics to Flutter when memory is trimmed.
 */
package com.alrivik.feature.flutter;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.text.TextUtils;

import com.idlefish.flutterboost.FlutterBoost;
import com.uc.sdk.cms.CMSService;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.airship.widget.window.IWindowContainer;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.deeplink.handler.UserCenterHandler;
import com.alrivik.feature.flutter.stat.FlutterStatHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.SwitchType;
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.device.MemoryUtil;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FlutterAppController extends AbstractController implements WindowSwitchCallbacks {
    /**
     * Live presenters, each held at most once; they receive the lifecycle calls and notifications
     * until they are unregistered.
     */
    private final List<Contract.Presenter> presenters = new ArrayList<>();
    /** The pages' own handling of their links (permission, sign-in, the cloud drive's sessions and params). */
    private final FlutterBizInterceptor bizInterceptor = new FlutterBizInterceptor(this);

    public IWindowContainer createFlutterWindow(String url) {
        // The first open is reported once, tagged with whether warm-up had finished, before the
        // page is built.
        FlutterStatHelper.reportFirstOpenOnce(FlutterInitTask.getInstance().isWarmUpDone());
        FlutterAppPresenter presenter = new FlutterAppPresenter(getContext(), this,
                getWindowManager());
        // Unlike openFlutterApp, this path skips the interceptor and hands the built window
        // container back to the caller.
        return presenter.openFlutterPage(url);
    }

    public AbsWindow getCurrentWindow() {
        return getWindowManager().getCurrentWindow();
    }

    public AbsWindow getWindowBehind(AbsWindow currentWindow) {
        return getWindowManager().getWindowBehind(currentWindow);
    }

    public void removeWindow(AbsWindow window) {
        getWindowManager().removeWindow(window, true);
    }

    private String buildCloudDriveDeeplink() {
        // With no entry given, the stats entry defaults to chatapp.
        return buildCloudDriveDeeplink("chatapp");
    }

    /** The cloud drive's main page's link, the entry in its stats (also the personal page's, CloudDriveEntranceConfig). */
    public static String buildCloudDriveDeeplink(String entry) {
        // {"statParams":{"entry":"chatapp"},"flutter_view_mode":{"immerse":true},"params":{"pageType":"home"}}
        Map<String, Object> jsonObj = new HashMap<>();

        Map<String, String> statParams = new HashMap<>();
        statParams.put("entry", entry);
        jsonObj.put("statParams", statParams);

        Map<String, Object> flutterViewMode = new HashMap<>();
        flutterViewMode.put("immerse", true);
        jsonObj.put("flutter_view_mode", flutterViewMode);

        Map<String, String> params = new HashMap<>();
        params.put("pageType", "home");
        jsonObj.put("params", params);

        // The map is serialized to JSON, URL-encoded, and appended to the fixed base link as the
        // single qk_params value. HashMap gives no key order, so the keys may not come out in the
        // order of the example.
        String deeplink = URLUtil.appendParam("https://www.portal.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/main",
                "qk_params", URLCodec.encode(new JSONObject(jsonObj).toString()));

        return deeplink;
    }

    private void openCloudDrive() {
        UrlLoadParam loadParam = new UrlLoadParam();
        // A link set in CMS overrides the built one. When nothing is configured, the empty default
        // falls back to buildCloudDriveDeeplink with the chatapp entry.
        loadParam.url = CMSService.getInstance().getParamConfig("cms_home_toolbar_deeplink_clouddrive", "");
        if (TextUtils.isEmpty(loadParam.url)) {
            loadParam.url = buildCloudDriveDeeplink();
        }
        // The link is sent as a LOAD_URL message, so whichever handler loads urls opens it, not
        // this controller.
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
    }

    private void openUserCenter() {
        DeepLinkManager.getInstance().handleDeepLink(UserCenterHandler.getUserCenterUrl(false));
    }

    private void popLastFlutterWindow(String url) {
        Uri uri = Uri.parse(url);
        if (uri == null) {
            return;
        }
        // Only Flutter uris that carry a window tag are looked up; any other url leaves the window
        // stack unchanged.
        boolean isFlutterUri = FlutterUtil.isFlutterUri(uri);
        String tag = FlutterUtil.getWindowTag(uri);
        if (isFlutterUri && !TextUtils.isEmpty(tag)) {
            AbsWindow window = getWindowManager().getCurrentWindow();
            // Walks from the top window down through getWindowBehind and removes only the first
            // FlutterAppWindow whose tag matches. If no window matches, the loop stops when no
            // window is left.
            while (window != null) {
                if (window instanceof FlutterAppWindow && tag.equals(window.getTag())) {
                    getWindowManager().removeWindow(window, true);
                    break;
                } else {
                    window = getWindowManager().getWindowBehind(window);
                }
            }
        }
    }

    private void exitCurrentFlutterWindowIfNeed() {
    }

    private void postExitWindow(Contract.Presenter presenter) {
        // Both the exit and the null check run later on the UI thread; a null presenter makes the
        // posted task do nothing.
        ThreadManager.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (presenter != null) {
                    presenter.exit(true);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onMessage(int msgId, Message message) {
        // The interceptor sees the url only after both checks pass. Thanks to short-circuiting, a
        // true result from handleDeepLink means the interceptor consumed the url, and nothing is
        // opened here.
        if (msgId == MessageDef.MSG_OPEN_FLUTTER_APP && message.obj instanceof String
                && !bizInterceptor.handleDeepLink((String) message.obj)) {
            openFlutterApp((String) message.obj);
        }
    }

    @Override
    public void onNotification(int msgId, Message message) {
        // Every notification is passed to each registered presenter, with no filtering here.
        notifyPresenters(msgId, message);
    }

    /**
     * Opens the Flutter page of the url in a window of its own, over the window stack, with the
     * parameters that the interceptor adds to its link (a link that the interceptor holds back for
     * a permission or a sign-in comes here when it is given).
     */
    public void openFlutterApp(String url) {
        // A null or empty url is dropped before any presenter is made.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Each call makes a fresh presenter; interceptDeepLink may add parameters to the url
        // before the page opens.
        new FlutterAppPresenter(getContext(), this, getWindowManager()).openFlutterApp(bizInterceptor.interceptDeepLink(url));
    }

    public void registerPresenter(Contract.Presenter presenter) {
        // The contains check, which uses equals, keeps a presenter from being added twice, so each
        // presenter gets each callback once.
        if (!presenters.contains(presenter)) {
            presenters.add(presenter);
        }
    }

    public void unRegisterPresenter(Contract.Presenter presenter) {
        presenters.remove(presenter);
    }

    private void notifyPresenters(int msgId, Message message) {
        // The loop walks a copy, so a presenter that unregisters during its callback, for example
        // through notifyDestroyed, does not change the list being iterated.
        for (Contract.Presenter presenter : new ArrayList<>(presenters)) {
            presenter.onNotification(msgId, message);
        }
    }

    /** A page's window has gone: its presenter hears no more of the activity. */
    public void notifyDestroyed(FlutterAppPresenter presenter) {
        unRegisterPresenter(presenter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same copy is taken here as in notifyPresenters, so presenters may unregister while
        // they are being resumed, paused or stopped.
        for (Contract.Presenter presenter : new ArrayList<>(presenters)) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (Contract.Presenter presenter : new ArrayList<>(presenters)) {
            presenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        for (Contract.Presenter presenter : new ArrayList<>(presenters)) {
            presenter.onStop();
        }
    }

    private void onBackgroundStateChanged() {
        // FlutterBoost hears about the foreground or background change only after warm-up has
        // finished; before that, the change is not forwarded.
        if (FlutterInitTask.getInstance().isWarmUpDone()) {
            if (RuntimeSettings.sIsForeground) {
                FlutterBoost.instance().getPlugin().onForeground();
            } else {
                FlutterBoost.instance().getPlugin().onBackground();
            }
        }
    }

    private void onTrimMemory(int level) {
        // Only the moderate, running-low and running-critical levels are handled; any other level,
        // such as UI hidden, is ignored.
        if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            // The statistics are collected off the calling thread.
            ThreadManager.execute(() -> {
                JSONObject stats = new JSONObject();
                try {
                    // The system figure is divided by 1024. When the result is zero or less,
                    // getAvailMemory is used instead.
                    int availMem = MemoryUtil.getSystemAvailMemory() / 1024;
                    if (availMem <= 0) {
                        availMem = (int) MemoryUtil.getAvailMemory();
                    }
                    long usageSize = MemoryUtil.getJvmTotalMemory();
                    long freeSize = MemoryUtil.getJvmFreeMemory();
                    // For example, with a JVM maximum of 512, a total of 200 and 50 free, used is
                    // 150, so jvm_avai is 512 minus 150, or 362.
                    long usedSize = usageSize - freeSize;

                    long jvmAvai = MemoryUtil.getJvmMaxMemory() - usedSize;

                    stats.put("level", level);
                    stats.put("avai_mem", availMem);
                    stats.put("max_mem", MemoryUtil.getMaxMemory());
                    stats.put("jvm_max", MemoryUtil.getJvmMaxMemory());
                    stats.put("jvm_avai", jvmAvai);
                    stats.put("runtime_64", String.valueOf(SystemUtil.is64BitRuntime()));
                } catch (Exception e) {
                }
                String param = stats.toString();
                // The event carrying the JSON text is sent on the UI thread.
                ThreadManager.postOnUiThread(() -> FlutterManager.getInstance().sendEvent("UCEVT_Flutter_OnReceiveMemoryWarning", param));
            });
        }
    }

    private void warmupFlutter() {
        // Warm-up runs only when FlutterInitTask asks for it, and its duration in milliseconds is
        // reported.
        if (FlutterInitTask.getInstance().shouldWarmUp()) {
            long startTs = System.currentTimeMillis();
            FlutterInitTask.getInstance().warmup();
            long endTs = System.currentTimeMillis();
            FlutterStatHelper.reportWarmUp(endTs - startTs);
        }
    }

    private void setSoftInputMode(int mode) {
        // Nothing is set when there is no activity or the activity has no window.
        if (getActivity() != null) {
            if (getActivity().getWindow() != null) {
                getActivity().getWindow().setSoftInputMode(mode);
            }
        }
    }

    @Override
    protected void onCreate(Environment environment) {
        super.onCreate(environment);
    }

    @Override
    public void onWindowSwitch(SwitchType type, AbsWindow originWindow, AbsWindow targetWindow, boolean isPop) {

    }
}
