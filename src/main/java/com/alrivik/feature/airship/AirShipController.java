/*
 * Routes window messages to open, stack behind, close or scroll airship windows, and keeps weak
 * references to each window view it creates so that foreground changes can reach them. An open
 * request either pushes a window at once or caches its config in pushCacheAirShipWindowConfig.
 * When a new stack is needed it also asks for one, and the CREATE_NEW_WINDOW_STACK_FINISH message
 * later pushes the cached config if it is marked as from push, then clears it. Opening behind goes
 * through the RouterManager, which either resolves a known route asynchronously or opens a fake
 * home page. Window switch callbacks record the airship window that a pop reveals.
 */
package com.alrivik.feature.airship;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.webkit.ValueCallback;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.sdk.ulog.ULog;
import com.alrivik.config.RuntimeSettings;
import com.alrivik.feature.airship.model.cms.AirShipCmsModel;
import com.alrivik.feature.airship.router.RouterManager;
import com.alrivik.feature.airship.util.AirShipUtils;
import com.alrivik.feature.airship.util.AirShipWindowHelper;
import com.alrivik.feature.integration.feedback.IntegrateCardConsumeFeedback;
import com.alrivik.feature.integration.feedback.IntegrateConsumeType;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.push.PushHelper;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.util.IHandler;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.SwitchType;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks;
import com.ucweb.common.util.Should;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.string.StringUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Description: 飞艇页面管理器. 负责飞艇页面的创建入栈等逻辑。
 */
public class AirShipController extends AbstractController implements Contract.IAirShipController, WindowSwitchCallbacks {
    /**
     * Checked at the top of each method: when InstrumentAPI.support accepts that method's key, the
     * call and its arguments go to the hook's dispatch and the normal body does not run. Methods
     * with a return value return the hook's result instead.
     */
    private static transient ISurgeon $surgeonFlag;
    private static final String TAG = "AirShipController";
    /**
     * Weak references to every window view made by createAirShipWindow, kept unique by identity in
     * registerPresenter. References can be cleared, so every reader checks for a null target
     * before use. The copy-on-write list lets the index loops run while entries are added or
     * removed.
     */
    private final CopyOnWriteArrayList<WeakReference<Contract.AirShipWindowView>> mAirShipWindowRefs = new CopyOnWriteArrayList<>();
    RouterManager mRouterManager;
    /**
     * Written only in onWindowSwitch, to the airship window that a pop lands on.
     */
    WeakReference<AirShipWindow> mLastAirShipWindow;

    // 推送点击事件，需要创建新的空白webview
    AirShipWindowConfig pushCacheAirShipWindowConfig;

    static {
        ReportUtil.addClassCallTime(1595495357);
        ReportUtil.addClassCallTime(644356005);
        ReportUtil.addClassCallTime(418565186);
    }

    @Override
    protected void onCreate(Environment environment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, environment});
            return;
        }
        super.onCreate(environment);
        // pushWindowBehind and getRouterManager use mRouterManager without a null check, so they
        // rely on onCreate having run first.
        mRouterManager = new RouterManager();
        // 监听窗口切换
        getWindowManager().addWindowSwitchCallbacks(this);
    }

    @Override
    public void onMessage(int msg, Message message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, msg, message});
            return;
        }
        // The type of message.obj picks the path: a UrlLoadParam is first wrapped into a config
        // built from its url, a config opens directly, and any other object, or null, is ignored.
        if (msg == MessageDef.MSG_OPEN_AIRSHIP_WINDOW) {
            Object object = message.obj;
            if (object instanceof UrlLoadParam) {
                openAirShipWindowForParam((UrlLoadParam) object);
            } else if (object instanceof AirShipWindowConfig) {
                openAirShipWindow((AirShipWindowConfig) object);
            }
        } else if (msg == MessageDef.MSG_OPEN_AIRSHIP_WINDOW_BEHIND) {
            Object object = message.obj;
            if (object == null || !(object instanceof AirShipWindowConfig)) {
                return;
            }
            pushWindowBehind((AirShipWindowConfig) object);
        } else if (msg == MessageDef.CREATE_NEW_WINDOW_STACK_FINISH) {
            // The cached config is pushed with isNotificationType true only when
            // AirShipWindowHelper counts it as from push. It is cleared in every case, so a later
            // stack creation cannot push it again.
            if (AirShipWindowHelper.isFromPush(pushCacheAirShipWindowConfig)) {
                pushAirShipWindow(pushCacheAirShipWindowConfig, true);
            } else {
                ULog.i(TAG, "pushCacheAirShipWindowConfig is null or not push event");
            }
            pushCacheAirShipWindowConfig = null;
        } else if (msg == MessageDef.MSG_CLOSE_AIRSHIP_WINDOW) {
            popAirshipWindow();
        } else if (msg == MessageDef.MSG_GOTOP_AIRSHIP_WINDOW) {
            gotoTopAirshipWindow();
        }
    }

    private void gotoTopAirshipWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Acts only when an airship window is current; the listener passed in just defers to the
        // adapter's default end handling.
        AbsWindow topWindow = getWindowManager().getCurrentWindow();
        if (topWindow instanceof AirShipWindow) {
            ((AirShipWindow) topWindow).gotoTopAnimator(new AnimatorListenerAdapter() {
                private static transient ISurgeon $surgeonFlag;

                @Override
                public void onAnimationEnd(Animator animation) {
                    ISurgeon surgeon = $surgeonFlag;
                    if (InstrumentAPI.support(surgeon, "1")) {
                        surgeon.surgeon$dispatch("1", new Object[]{this, animation});
                        return;
                    }
                    super.onAnimationEnd(animation);
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The activity result and lifecycle callbacks below add nothing beyond the hook check
        // before deferring to AbstractController.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNotification(int notification, Message message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "20")) {
            surgeon.surgeon$dispatch("20", new Object[]{this, notification, message});
            return;
        }
        if (notification == NotificationDef.N_THEME_CHANGE) {
            onThemeChanged();
        } else if (notification == NotificationDef.WEBVIEW_CLOSE_PICVIEWER) {
            // Checks through Should that this runs on the main thread before picture viewer
            // windows are touched.
            Should.isTrue(Looper.getMainLooper() == Looper.myLooper());
            AirShipWindowHelper.closePictureViewerIfOpened(getWindowManager());
        } else if (notification == NotificationDef.N_FOREGROUND_CHANGE) {
            // Each live view gets onForegroundChange or onBackgroundChange, depending on
            // RuntimeSettings.sIsForeground as read while handling this notification.
            for (int i = 0; i < mAirShipWindowRefs.size(); i++) {
                WeakReference<Contract.AirShipWindowView> ref = mAirShipWindowRefs.get(i);
                if (ref == null) {
                    continue;
                }
                Contract.AirShipWindowView presenter = ref.get();
                if (presenter != null) {
                    if (RuntimeSettings.sIsForeground) {
                        presenter.onForegroundChange();
                    } else {
                        presenter.onBackgroundChange();
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this});
            return;
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this});
            return;
        }
        super.onResume();
    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this});
            return;
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this});
            return;
        }
        super.onDestroy();
    }


    /**
     * 主题切换
     */

    private void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "21")) {
            surgeon.surgeon$dispatch("21", new Object[]{this});
            return;
        }
        final IHandler handler = target -> {
            if (target instanceof AirShipWindow) {
                ((AirShipWindow) target).onThemeChanged();
            }
            return false;
        };
        // Theme changes reach airship windows in every stack, not only the current one: stack
        // indexes 0 to stackCount - 1 are each traversed with a handler that calls onThemeChanged
        // on AirShipWindow targets.
        int stackCount = getEnv().getWindowStackManager().getWindowStackCount();
        for (int i = 0; i < stackCount; i++) {
            getEnv().getWindowManager().traverseWindowStack(i, handler);
        }
    }

    private void popAirshipWindow() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // If an airship window is current, it is popped through popWindow(true). Otherwise the
        // most recently registered view, if still alive, is removed from the window manager. The
        // cast holds because registerPresenter is only fed AirShipWindow instances by
        // createAirShipWindow.
        if (getWindowManager().getCurrentWindow() instanceof AirShipWindow) {
            getWindowManager().popWindow(true);
        } else if (mAirShipWindowRefs.size() > 0) {
            WeakReference<Contract.AirShipWindowView> lastPresenterRef = mAirShipWindowRefs.get(mAirShipWindowRefs.size() - 1);
            if (lastPresenterRef != null && lastPresenterRef.get() != null) {
                final AbsWindow window = (AbsWindow) lastPresenterRef.get();
                getWindowManager().removeWindow(window);
            }
        }
    }

    // 打开飞艇窗口
    private void openAirShipWindowForParam(UrlLoadParam param) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, param});
            return;
        }
        // The config is built from the url, and the whole param is attached so its other load
        // settings stay with the config.
        AirShipWindowConfig windowConfig = AirShipWindowConfig.fromUrl(param.url);
        windowConfig.setLoadParam(param);
        openAirShipWindow(windowConfig);
    }

    private void openAirShipWindow(AirShipWindowConfig windowConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, windowConfig});
            return;
        }
        // There are three cases. If the helper says a new stack is needed, the config is cached
        // and a stack is requested. If the open came from a push, the window is pushed now when
        // the manager has at least one window; with zero windows the config is only cached and
        // waits for CREATE_NEW_WINDOW_STACK_FINISH. Otherwise it is pushed at once. The consume
        // report below runs in all three cases and sends an empty referer when none is set.
        boolean shouldCreateNewWindowStack = AirShipWindowHelper.shouldOpenAirShip(getWindowManager(), windowConfig);
        if (shouldCreateNewWindowStack) {
            ULog.i(TAG, "notify create new window stack");
            this.pushCacheAirShipWindowConfig = windowConfig;
            AirShipStat.reportNewWindowStack(windowConfig.getEntry().value());
            openAirShipWindowWithNewWindowStack();
        } else if (PushHelper.isFromPush()){
            int eleWebViewSize = getWindowManager().getWindowCount();
            if (eleWebViewSize > 0) {
                pushAirShipWindow(windowConfig, false);
            } else {
                this.pushCacheAirShipWindowConfig = windowConfig;
            }
        } else {
            pushAirShipWindow(windowConfig, false);
        }
        // 上报卡片业务给智能卡片使用
        IntegrateCardConsumeFeedback.reportConsume(IntegrateConsumeType.QUARK_AIRSHIP_DISPLAY.getDesc(),
                windowConfig != null && windowConfig.getReferer() != null ? windowConfig.getReferer() : "", "", System.currentTimeMillis(), 300);
    }

    private void pushAirShipWindow(AirShipWindowConfig windowConfig, boolean isNotificationType) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, windowConfig, isNotificationType});
            return;
        }
        ULog.i(TAG, "open airship new window");
        // Reports the open with the entry value, then builds and registers the window through
        // createAirShipWindow before pushing it with the flag false.
        AirShipStat.reportOpenWindow(isNotificationType, windowConfig.getEntry().value());
        Contract.AirShipWindowView presenterView = createAirShipWindow(windowConfig);
        getWindowManager().pushWindow(presenterView, false);
    }


    private void pushWindowBehind(final AirShipWindowConfig windowConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this, windowConfig});
            return;
        }
        // Nothing happens when the CMS switch is off or the referer is "none". A known route is
        // resolved asynchronously unless the referer is "home"; every other case goes to the fake
        // home page path.
        if (!AirShipCmsModel.isEnabled()) {
            return;
        }

        String snapshotUrl = windowConfig.getReferer();
        if ("none".equals(snapshotUrl)) {
            return;
        }

        // 执行预定义路由操作
        if (mRouterManager.isKnownRoute(windowConfig) && !"home".equals(snapshotUrl)) {
            mRouterManager.resolveUrl(windowConfig, new ValueCallback<String>() {
                @Override
                public void onReceiveValue(String url) {
                    // The callback may run after the stack has changed, so it rechecks that an
                    // airship window is current. An empty url stops it, and so does closeWindow
                    // returning true; only then is the resolved url opened.
                    if (getWindowManager().getCurrentWindow() instanceof AirShipWindow) {
                        // 如果异步回调回来时，airshipwindow已经不在栈顶了。就不用放了
                        if (!StringUtils.isNotEmpty(url)) {
                            return;
                        }
                        if (mRouterManager.closeWindow((WindowManagerImpl) getWindowManager(), windowConfig)) {
                            return;
                        }
                        mRouterManager.open(windowConfig, url);
                    }
                }
            });
            return;
        }
        pushFakeHomePageWithWindowBehind(windowConfig);
    }

    private void pushFakeHomePageWithWindowBehind(AirShipWindowConfig windowConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, windowConfig});
            return;
        }
        if (!AirShipCmsModel.isEnabled()) {
            return;
        }
        // Opens the fake home page only when neither home nor search is in the stack. The referer
        // is set to "home" before the stat object is built from the config, and the height comes
        // from AirShipUtils.getPercentHeight.
        boolean isHomeNotExitInStack = !AirShipWindowHelper.isAtHomeOrSearchPage(getWindowManager());
        // 如果首页不存在，则需要先打开首页再打开配置好的网页
        if (isHomeNotExitInStack) {
            windowConfig.setReferer("home");
            AirShipStat airShipStat = new AirShipStat(windowConfig);
            mRouterManager.openFakeHomepage(AirShipUtils.getPercentHeight(windowConfig), airShipStat.buildSpm());
        }
    }


    /**
     * 创建新的飞艇页面
     *
     * @param windowConfig 窗口配置
     * @return AirShipWindowView 飞艇的窗口模块
     */
    @Override
    public Contract.AirShipWindowView createAirShipWindow(AirShipWindowConfig windowConfig) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Contract.AirShipWindowView) surgeon.surgeon$dispatch("12", new Object[]{this, windowConfig});
        }
        // The window and presenter refer to each other: the window is built first, the presenter
        // receives it along with this controller and the window manager, and then the window is
        // given the presenter. The window is what gets registered and returned; pushing it is left
        // to the caller.
        AirShipWindow presenterView = new AirShipWindow(getContext(), windowConfig);
        AirShipPresenter airShipPresenter = new AirShipPresenter(getContext(), this, presenterView, getWindowManager());
        presenterView.setPresenter(airShipPresenter);
        registerPresenter(presenterView);//注册的是对应的view
        return presenterView;
    }

    public RouterManager getRouterManager() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (RouterManager) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mRouterManager;
    }

    private void registerPresenter(Contract.AirShipWindowView presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            surgeon.surgeon$dispatch("13", new Object[]{this, presenter});
            return;
        }
        // A linear identity scan skips views already held, so repeated calls add at most one
        // reference per view.
        for (int i = 0; i < mAirShipWindowRefs.size(); i++) {
            WeakReference<Contract.AirShipWindowView> ref = mAirShipWindowRefs.get(i);
            if (ref != null && ref.get() == presenter) {
                return;
            }
        }
        mAirShipWindowRefs.add(new WeakReference(presenter));
    }

    public void unRegisterPresenter(Contract.AirShipWindowView presenter) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, presenter});
            return;
        }
        int index = -1;
        // Only the first matching entry is removed; when none matches, index stays -1 and the list
        // is left unchanged.
        for (int i = 0; i < mAirShipWindowRefs.size(); i++) {
            if (mAirShipWindowRefs.get(i) != null && mAirShipWindowRefs.get(i).get() == presenter) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            mAirShipWindowRefs.remove(index);
        }
    }

    private void openAirShipWindowWithNewWindowStack() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this});
            return;
        }
        // Boolean.TRUE goes along as obj. onMessage pushes the cached config when
        // CREATE_NEW_WINDOW_STACK_FINISH arrives.
        Message message = Message.obtain();
        message.what = MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK;
        message.obj = Boolean.TRUE;
        MsgDispatcher.getInstance().sendMessage(message);

    }

    @Override
    public void onWindowSwitch(SwitchType switchType, AbsWindow from, AbsWindow to, boolean popByGesture) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "22")) {
            surgeon.surgeon$dispatch("22", new Object[]{this, switchType, from, to, popByGesture});
            return;
        }
        // Only pops that land on an airship window update mLastAirShipWindow; pushes, and pops to
        // other windows, leave it as it was.
        if (switchType == SwitchType.Pop && to instanceof AirShipWindow) {
            mLastAirShipWindow = new WeakReference<>((AirShipWindow) to);
        }
    }
}
