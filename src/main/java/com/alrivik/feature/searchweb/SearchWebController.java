/*
 * Routes search-web messages and notifications to handler objects kept in two maps keyed by id,
 * and reacts to window and window-stack events. onCreate must run first: it registers this
 * controller for window switches and stack changes and builds the SGIController and
 * SearchWebRecycleController. It then fills both maps and hands each handler the shared managers,
 * and gives the message handlers the context and SGI controller as well. onMessage and
 * onNotification look up the id and pass the Message's obj to the matching handler, ignoring ids
 * that have no handler. Stack count changes are turned into a notification for the stack-count
 * handler, and onDestroy clears the SGI state, releases the recycle controller and destroys the
 * search web windows.
 */
package com.alrivik.feature.searchweb;

import android.os.Message;
import android.view.View;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.message.BaseSearchWebMsgHandler;
import com.alrivik.feature.searchweb.message.CancelPreRenderSearchWebWindowMsgHandler;
import com.alrivik.feature.searchweb.message.CommitPreRenderSearchWebWindowMsgHandler;
import com.alrivik.feature.searchweb.message.DestroyPreRenderSearchWebWindowMgsHandler;
import com.alrivik.feature.searchweb.message.OpenSearchWebWindowMsgHandler;
import com.alrivik.feature.searchweb.message.PreRenderSearchWebWindowMsgHandler;
import com.alrivik.feature.searchweb.message.PreRenderSgiWebWindowMgsHandler;
import com.alrivik.feature.searchweb.message.SgiFeedSearchInfoMsgHandler;
import com.alrivik.feature.searchweb.message.SgiGetQTabInfoMsgHandler;
import com.alrivik.feature.searchweb.message.SgiGetSearchInfoMsgHandler;
import com.alrivik.feature.searchweb.message.SgiGetWindowBehindInfoMsgHandler;
import com.alrivik.feature.searchweb.message.SgiInjectInfoMsgHandler;
import com.alrivik.feature.searchweb.message.SgiLoadingStateMsgHandler;
import com.alrivik.feature.searchweb.notification.BaseSearchNotifyHandler;
import com.alrivik.feature.searchweb.notification.ClosePicViewerNotifyHandler;
import com.alrivik.feature.searchweb.notification.IncognitoModeChangeNotifyHandler;
import com.alrivik.feature.searchweb.notification.ReceiveT2NotifyHandler;
import com.alrivik.feature.searchweb.notification.ResetHomeIndicatorNotifyHandler;
import com.alrivik.feature.searchweb.notification.ResetToolbarStyleNotifyHandler;
import com.alrivik.feature.searchweb.notification.ThemeChangeNotifyHandler;
import com.alrivik.feature.searchweb.notification.WindowStackCountChangeNotifyHandler;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;
import com.alrivik.feature.searchweb.window.sgi.ConfigManager;
import com.alrivik.feature.searchweb.window.sgi.SGIController;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.feature.webwindow.addressbar.AddressBar;
import com.alrivik.feature.webwindow.addressbar.AddressBarHelper;
import com.alrivik.feature.webwindow.addressbar.animation.ToolBarAnimManager;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.util.IHandler;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.SwitchType;
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.NotificationDef;

import java.util.HashMap;
import java.util.Map;

public class SearchWebController extends AbstractController implements IWindowStackManager.Listener, WindowSwitchCallbacks {
    /**
     * When InstrumentAPI.support reports that this hook takes a method's id string, that method
     * hands its arguments to surgeon$dispatch and returns without running its own body. Each
     * method in this class uses a different id, from "1" to "12".
     */
    private static transient ISurgeon $surgeonFlag;
    /**
     * Maps a MessageDef id to its one handler and is filled only by initSearchMsgHandler, so a
     * later put for the same id would replace the earlier handler.
     */
    private final Map<Integer, BaseSearchWebMsgHandler> mSearchWebMsgMap = new HashMap();
    /**
     * Maps a NotificationDef id to its handler. onNotification reads it, and
     * onWindowStackCountChanged also reads it to reach the stack-count handler directly.
     */
    private final Map<Integer, BaseSearchNotifyHandler> mSearchWebNotifyMap = new HashMap();
    /**
     * Set in onCreate and handed to every message handler. onSwitchWindowStack, onWindowSwitch and
     * onDestroy call it without a null check, so none of them may run before onCreate.
     */
    private SGIController mSGIController;
    private SearchWebRecycleController mSearchWebRecycleController;

    static {
        ReportUtil.addClassCallTime(1090738766);
        ReportUtil.addClassCallTime(1461547070);
        ReportUtil.addClassCallTime(418565186);
    }

    /**
     * The order matters here. The two controllers are built before initSearchMsgHandler because
     * that method passes mSGIController to each message handler, which would otherwise receive
     * null. The listeners are registered first so that window and stack events arriving after
     * creation reach this controller.
     */
    @Override
    protected void onCreate(Environment environment) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, environment});
            return;
        }
        super.onCreate(environment);
        AbsWindowManager windowManager = getWindowManager();
        windowManager.addWindowSwitchCallbacks(this);
        IWindowStackManager windowStackManager = getWindowStackManager();
        windowStackManager.registerListener(this);
        this.mSGIController = new SGIController(getContext(), windowManager, windowStackManager);
        this.mSearchWebRecycleController = new SearchWebRecycleController(windowManager, windowStackManager);
        initSearchMsgHandler();
        initSearchNotifyHandler();
    }

    /**
     * Removing a stack, like adding one in onAddWindowStack, only reports a count change; index
     * and window are ignored.
     */
    @Override
    public void onRemoveWindowStack(int index, AbsWindow window) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, index, window});
            return;
        }
        onWindowStackCountChanged();
    }

    @Override
    public void onAddWindowStack(int index, AbsWindow window) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, index, window});
            return;
        }
        onWindowStackCountChanged();
    }

    /**
     * Stack switches reach the SGI controller only while ConfigManager.isSearchWebEnabled() is
     * true; otherwise nothing happens.
     */
    @Override
    public void onSwitchWindowStack(int index, AbsWindow window) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, index, window});
            return;
        }
        if (ConfigManager.isSearchWebEnabled()) {
            this.mSGIController.onWindowStackSwitched(index, window);
        }
    }

    /**
     * Sends a stack count change through the same handler that onNotification would use for
     * MSG_ON_WINDOW_STACK_COUNT_CHANGE, with null as its payload. Nothing happens if that id has
     * no handler.
     */
    public void onWindowStackCountChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
            return;
        }
        int type = NotificationDef.MSG_ON_WINDOW_STACK_COUNT_CHANGE;
        BaseSearchNotifyHandler handler = this.mSearchWebNotifyMap.get(type);
        if (handler != null) {
            handler.dispatchNotify(type, null);
        }
    }

    /**
     * Runs two independent steps. SGI is told about the switch only when search web is enabled.
     * The address bar mirroring below runs whenever the address bar type is NEW, whatever that
     * flag says.
     */
    @Override
    public void onWindowSwitch(SwitchType switchType, AbsWindow currentWindow, AbsWindow targetWindow, boolean onTop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, switchType, currentWindow, targetWindow, onTop});
            return;
        }
        if (ConfigManager.isSearchWebEnabled()) {
            this.mSGIController.onWindowSwitch(switchType, currentWindow, targetWindow, onTop);
        }
        if (AddressBarHelper.getAddressBarType() == AddressBar.AddressBarType.NEW) {
            // Copies the address bar from a WebWindow to a search web window, or the other way
            // back. The WebWindow side must not be on its home page and must have an address bar
            // that is visible. All other window pairs are left alone.
            if ((currentWindow instanceof WebWindow) && !((WebWindow) currentWindow).isInHomePage() && ((WebWindow) currentWindow).getAddressBar() != null && ((WebWindow) currentWindow).getAddressBar().getVisibility() == View.VISIBLE && (targetWindow instanceof BaseSearchWebWindow)) {
                ToolBarAnimManager.copyMirror(((WebWindow) currentWindow).getAddressBar(), ((BaseSearchWebWindow) targetWindow).getAddressBar());
            } else if ((currentWindow instanceof BaseSearchWebWindow) && (targetWindow instanceof WebWindow) && ((WebWindow) targetWindow).getAddressBar() != null && ((WebWindow) targetWindow).getAddressBar().getVisibility() == View.VISIBLE && !((WebWindow) targetWindow).isInHomePage()) {
                ToolBarAnimManager.copyMirror(((BaseSearchWebWindow) currentWindow).getAddressBar(), ((WebWindow) targetWindow).getAddressBar());
            }
        }
    }

    private void initSearchMsgHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Twelve message ids are registered here, and onMessage ignores any id not listed.
        this.mSearchWebMsgMap.put(MessageDef.MSG_OPEN_SEARCH_WEB_WINDOW, new OpenSearchWebWindowMsgHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_PRERENDER_SEARCH_WEB_WINDOW, new PreRenderSearchWebWindowMsgHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_COMMIT_PRERENDER_SEARCH_WEB_WINDOW, new CommitPreRenderSearchWebWindowMsgHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_CANCEL_PRERENDER_SEARCH_WEB_WINDOW, new CancelPreRenderSearchWebWindowMsgHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_DESTROY_PRERENDER_SEARCH_WEB_WINDOW, new DestroyPreRenderSearchWebWindowMgsHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_PRERENDER_SGI_WEB_WINDOW, new PreRenderSgiWebWindowMgsHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_SGI_INJECT_INFO, new SgiInjectInfoMsgHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_SGI_GET_WINDOW_BEHIND_INFO, new SgiGetWindowBehindInfoMsgHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_SGI_GET_QTAB_INFO, new SgiGetQTabInfoMsgHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_SGI_SEARCH_INFO, new SgiFeedSearchInfoMsgHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_SGI_GET_SEARCH_NFO, new SgiGetSearchInfoMsgHandler());
        this.mSearchWebMsgMap.put(MessageDef.MSG_SGI_LOADING_STATE_CHANGE, new SgiLoadingStateMsgHandler());
        // Handlers are built with no-argument constructors and set up afterwards, so all of them
        // share this controller's context, SGI controller, window manager and window stack
        // manager.
        for (BaseSearchWebMsgHandler handler : this.mSearchWebMsgMap.values()) {
            if (handler != null) {
                handler.setContext(getContext());
                handler.setSgiController(this.mSGIController);
                handler.setWindowManager(getWindowManager());
                handler.setWindowStackManager(getWindowStackManager());
            }
        }
    }

    /**
     * Looks up the boxed msg id. The handler gets message.obj rather than the Message itself, or
     * null when message is null, and unknown ids are dropped without any effect.
     */
    @Override
    public void onMessage(int msg, Message message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, msg, message});
            return;
        }
        BaseSearchWebMsgHandler handler = this.mSearchWebMsgMap.get(msg);
        if (handler != null) {
            handler.dispatchMessage(msg, message != null ? message.obj : null);
        }
    }

    private void initSearchNotifyHandler() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Seven notification ids are registered here. Unlike the message handlers, these get only
        // the window manager and window stack manager, with no context or SGI controller.
        this.mSearchWebNotifyMap.put(NotificationDef.N_THEME_CHANGE, new ThemeChangeNotifyHandler());
        this.mSearchWebNotifyMap.put(NotificationDef.WEBVIEW_CLOSE_PICVIEWER, new ClosePicViewerNotifyHandler());
        this.mSearchWebNotifyMap.put(NotificationDef.N_ON_RESET_TOOLBAR_STYLE, new ResetToolbarStyleNotifyHandler());
        this.mSearchWebNotifyMap.put(NotificationDef.N_ON_RESET_HOME_INDICATOR, new ResetHomeIndicatorNotifyHandler());
        this.mSearchWebNotifyMap.put(NotificationDef.N_INCOGNITO_MODE_CHANGED, new IncognitoModeChangeNotifyHandler());
        this.mSearchWebNotifyMap.put(NotificationDef.N_ON_RECEICE_T2, new ReceiveT2NotifyHandler());
        this.mSearchWebNotifyMap.put(NotificationDef.MSG_ON_WINDOW_STACK_COUNT_CHANGE, new WindowStackCountChangeNotifyHandler());
        for (BaseSearchNotifyHandler handler : this.mSearchWebNotifyMap.values()) {
            if (handler != null) {
                handler.setWindowManager(getWindowManager());
                handler.setWindowStackManager(getWindowStackManager());
            }
        }
    }

    /**
     * Uses the same lookup as onMessage: the handler receives msg.obj, or null when msg is null,
     * and ids without a handler are ignored.
     */
    @Override
    public void onNotification(int type, Message msg) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, type, msg});
            return;
        }
        BaseSearchNotifyHandler handler = this.mSearchWebNotifyMap.get(type);
        if (handler != null) {
            handler.dispatchNotify(type, msg != null ? msg.obj : null);
        }
    }

    private void destroyWebView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this});
            return;
        }
        // The count is read once, so the loop walks stack indexes 0 to count-1. With 3 stacks it
        // traverses 0, 1 and 2, and a stack added during the loop is not visited.
        int newSize = getWindowStackManager().getWindowStackCount();
        // Destroys every search web window in each window stack
        IHandler handler = view -> {
            if (view instanceof BaseSearchWebWindow) {
                ((BaseSearchWebWindow) view).destroy();
            }
            return false;
        };
        for (int index = 0; index < newSize; index++) {
            getEnv().getWindowManager().traverseWindowStack(index, handler);
        }
    }

    /**
     * super.onDestroy runs before this class's own cleanup. mSGIController and
     * mSearchWebRecycleController are used without null checks, so onCreate must have run. The
     * search web windows are destroyed only after the SGI state is cleared and the recycle
     * controller is released.
     */
    @Override
    public void onDestroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        super.onDestroy();
        this.mSGIController.clearAll();
        this.mSearchWebRecycleController.release();
        destroyWebView();
    }
}
