/*
 * Drives one Flutter page shown inside a native window. The controller registers the presenter at
 * construction, and openFlutterApp or openFlutterPage builds a FlutterAppWindow around a view
 * wrapper from FlutterManager. Immersion, orientation, swipe, transparency and animation are set
 * from parameters parsed out of the url. openFlutterApp pushes or inserts the window itself, while
 * openFlutterPage returns it for the caller to host. The window, the view wrapper and the parsed
 * parameters are shared fields replaced on each open. finishContainer, exit and the window exit
 * callback all end in dismissWindow, and detaching the window releases the view wrapper.
 */
package com.alrivik.feature.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bririlin.flutter.NewFlutterImp;
import com.alrivik.feature.airship.widget.window.IWindowContainer;
import com.alrivik.feature.flutter.extra.FlutterExtraHelper;
import com.alrivik.feature.flutter.extra.IFlutterStubView;
import com.alrivik.feature.study.nu.CameraNuStatHelper;
import com.alrivik.main.OrientationHelper;
import com.alrivik.office.UCOfficeService;
import com.alrivik.startup.StartupPerfStat;
import com.alrivik.ui.base.environment.util.WindowUtil;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.string.StringUtils;
import com.ucweb.common.util.thread.ThreadManager;
import com.ui.edittext.ContextMenuItem;

import java.util.Map;

import org.json.JSONObject;

public class FlutterAppPresenter implements Contract.Presenter, NewFlutterImp.IContainerAction {
    private final FlutterAppController controller;
    private final Context context;
    private FlutterAppWindow window;
    private JSONObject extraParams;
    private JSONObject backOfficeParams;
    private final AbsWindowManager windowManager;
    private JSONObject urlParams;
    private NewFlutterViewWrapper flutterView;
    private boolean swipeGestureEnabled = false;
    private IFlutterStubView stubView;
    /**
     * Captured once, when the presenter is constructed, so dismissWindow and restoreOrientation
     * return the activity to the orientation it had before any page was opened.
     */
    private int initialOrientation = OrientationHelper.getOrientation();

    public FlutterAppPresenter(Context context, FlutterAppController controller, AbsWindowManager windowManager) {
        this.context = context;
        this.windowManager = windowManager;
        this.controller = controller;
        controller.registerPresenter(this);
    }

    /**
     * Closes the current window by one of three routes, chosen by where the window sits, then runs
     * the back-to-office check and clears the window field.
     */
    private void dismissWindow(boolean showAnim) {
        if (window != null && window.isLandscapeModel()) {
            // A landscape page that rotated the activity is rotated back first, and the pop
            // animation is forced off so it does not play during the rotation.
            if (OrientationHelper.getOrientation() != initialOrientation) {
                restoreOrientation();
                showAnim = false;
            }
        }
        // If the window is topmost, the soft keyboard is hidden before the window is popped from
        // the environment's window manager.
        if (controller.getEnv().getWindowManager().getCurrentWindow() == window) {
            SystemUtil.hideSoftInput(context, window);
            controller.getEnv().getWindowManager().popWindow(showAnim);
        } else {
            // A window that is not on top is either removed directly through the window manager
            // given to the constructor, or popped through its container when it has a container
            // event.
            if (window == null || window.getWindowContainerEvent() == null) {
                windowManager.removeWindow(window, true);
            } else {
                window.getWindowContainerEvent().popWindow(showAnim);
            }
        }
        openOfficeIfNeeded();
        // Clearing the field makes isWindowOnTop false and stops the lifecycle forwards and theme
        // changes from reaching the closed window.
        window = null;
    }

    /**
     * Builds the window without pushing it, and the caller hosts the returned container. The
     * extraParams used below are parsed from the url.
     */
    public IWindowContainer openFlutterPage(String url) {
        // Creation flag is false here, whereas openFlutterApp passes true.
        flutterView = FlutterManager.getInstance().createFlutterViewWrapper((AppCompatActivity) context, url, this, false);
        window = new FlutterAppWindow(context);
        urlParams = FlutterUtil.getQkParams(Uri.parse(url));
        window.setImmerse(FlutterUtil.isImmerse(urlParams));
        window.setOrientationLandscape(FlutterUtil.isLandscape(urlParams));
        window.setWindowCallBacks(windowCallBacks);
        window.setPresenter(this);
        window.setContentView(flutterView);
        ThreadManager.post(2, () -> reportShortcutNav(url));
        extraParams = FlutterUtil.getViewMode(Uri.parse(url));
        // Uses the page name from the wrapper, so it must run after the wrapper is created on the
        // first line.
        swipeGestureEnabled = FlutterUtil.isSwipeGestureEnabled(flutterView.getPageName(), extraParams);
        window.setEnableSwipeGesture(swipeGestureEnabled);
        if (FlutterUtil.isTransparent(flutterView.getPageName(), extraParams)) {
            window.setTransparent(true);
            // A transparent window is also made non-single-top.
            window.setSingleTop(false);
        }
        NotificationCenter.getInstance().postWithArgs(NotificationDef.N_ON_OPEN_FLUTTER_PAGE, 0, 0, flutterView.getPageName());
        return window;
    }

    private static void reportShortcutNav(String url) {
        // Only this exact url string is recorded, with no normalisation, so any extra query
        // parameter or reordering skips the stat.
        if ("http://www.shortcut-nav.example?qk_biz=shortcut&qk_module=homepage&qk_tech=flutter".equals(url)) {
            StartupPerfStat.record("Nav_Shortcuts", StartupPerfStat.Type.FLUTTER);
        }
    }

    private void destroyView() {
        // Called on window detach: the controller is notified before the wrapper is handed back to
        // FlutterManager.
        controller.notifyDestroyed(this);
        FlutterManager.getInstance().releaseFlutterViewWrapper(flutterView);
    }

    private void unregisterSelf() {
        controller.unRegisterPresenter(this);
    }

    private void openOfficeIfNeeded() {
        if (backOfficeParams == null) {
            return;
        }
        // The key defaults to "0", and only the exact string "1" triggers the return. Only
        // openFlutterApp sets backOfficeParams.
        String backOffice = backOfficeParams.optString("backoffice", "0");
        if (StringUtils.equals("1", backOffice)) {
            UCOfficeService.getInstance().backToOffice(context);
        }
    }

    @Override
    public void exit(boolean showAnim) {
        dismissWindow(showAnim);
    }

    private WindowCallBacks windowCallBacks = new WindowCallBacks() {
        @Override
        public void onWindowExitEvent(boolean anim) {
            dismissWindow(anim);
        }

        @Override
        public void onWindowStateChange(AbsWindow window, byte state) {
            // Only STATE_DETACH releases the flutter view and notifies the controller. Every other
            // state is ignored.
            if (state == AbsWindow.STATE_DETACH) {
                destroyView();
            }
        }

        @Override
        public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent keyEvent) {
            // The back key is consumed on both down and up so it never reaches other handlers, but
            // the stat and the Flutter back handling run only once, on ACTION_UP. Any other key
            // returns false and is passed on.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    CameraNuStatHelper.statBackClick();
                    handleBackKey();
                }
                return true;
            }
            return false;
        }

        @Override
        public void onContextMenuHide() {
        }

        @Override
        public View onGetViewBehind(View window) {
            // Only AbsWindow instances can be looked up in the window stack; any other view gets
            // null.
            if (window instanceof AbsWindow) {
                return controller.getEnv().getWindowManager().getWindowBehind((AbsWindow) window);
            }
            return null;
        }

        @Override
        public void onContextMenuShow() {
        }

        @Override
        public void onContextMenuItemClick(ContextMenuItem item, Object data) {

        }
    };

    @Override
    public void finishContainer(Map<String, Object> dataMap) {
        // Animation defaults to true and is overridden only by a real Boolean under "anim". For
        // example, {"anim": false} closes without animation, while {"anim": "false"} (a String) or
        // a null map still animates.
        boolean anim = true;
        if (dataMap != null) {
            Object obj = dataMap.get("anim");
            if (obj instanceof Boolean) {
                anim = (Boolean) obj;
            }
        }
        exit(anim);
    }

    public IFlutterStubView getStubView() {
        return stubView;
    }

    public void setStubView(IFlutterStubView stubView) {
        this.stubView = stubView;
    }

    public AbsWindowManager getWindowManager() {
        return windowManager;
    }

    public void handleBackKey() {
        if (flutterView != null) {
            flutterView.handleBackKey();
        }
    }

    @Override
    public boolean isWindowOnTop() {
        // Identity comparison against the environment's current window; after dismissWindow clears
        // the field this is false unless no window is current.
        return controller.getEnv().getWindowManager().getCurrentWindow() == window;
    }

    public void onViewChanged(View fromView, int toPageId) {

    }

    public void restoreOrientation() {
        OrientationHelper.setOrientation((Activity) context, initialOrientation);
    }

    public void setPortraitOrientation() {
        OrientationHelper.setPortrait((Activity) context);
    }

    public void setLandscapeOrientation() {
        OrientationHelper.setLandscape((Activity) context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results, like pause, resume and stop below, are forwarded only while this
        // page's window is topmost.
        if (isWindowOnTop() && null != window) {
            window.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNotification(int type, Message msg) {
        // onThemeChanged
        if (type == NotificationDef.N_THEME_CHANGE) {
            onThemeChanged();
        } else if (type == NotificationDef.N_FOREGROUND_CHANGE && flutterView != null) {
            flutterView.onBackgroundStateChanged();
        }
    }

    @Override
    public void onPause() {
        if (isWindowOnTop() && null != window) {
            window.onPause();
        }
    }

    @Override
    public void onResume() {
        if (isWindowOnTop() && null != window) {
            window.onResume();
        }
    }

    @Override
    public void onStop() {
        if (isWindowOnTop() && null != window) {
            window.onStop();
        }
    }

    @Override
    public void onThemeChanged() {
        if (window != null) {
            window.onThemeChanged();
        }
    }

    /**
     * presenter接口
     *
     * @param url url参数
     */
    @Override
    public void openFlutterApp(String url) {
        boolean contain = true;
        // Same creation call as openFlutterPage, but with the flag set to true.
        flutterView = FlutterManager.getInstance().createFlutterViewWrapper((AppCompatActivity) context, url, this, contain);

        window = new FlutterAppWindow(context);
        urlParams = FlutterUtil.getQkParams(Uri.parse(url));

        window.setImmerse(FlutterUtil.isImmerse(urlParams));
        window.setOrientationLandscape(FlutterUtil.isLandscape(urlParams));

        /*使用uri中的tag*/
        Uri uri = Uri.parse(url);
        // The explicit window tag from the uri wins, and the page name is the fallback. If both
        // are null, no tag is set.
        String tag = FlutterUtil.getWindowTag(uri);
        if (tag == null) {
            tag = FlutterUtil.getPageName(uri);
        }
        if (tag != null) {
            window.setTag(tag);
        }

        window.setWindowCallBacks(windowCallBacks);
        window.setPresenter(this);
        window.setContentView(flutterView);
        // The stub view is built with the window manager's context and goes only to the window;
        // the stubView field set through setStubView is left unchanged.
        IFlutterStubView stubView = FlutterExtraHelper.createFlutterStubView(url, getWindowManager().getContext());
        if (stubView != null) {
            window.setStubView(stubView);
        }
        extraParams = FlutterUtil.getViewMode(Uri.parse(url));
        FlutterUtil.WindowAnim anim = FlutterUtil.getWindowAnim(extraParams);
        // Only bottomPush and noAnim replace the push and pop animations; any other value keeps
        // the window's defaults.
        if (anim == FlutterUtil.WindowAnim.bottomPush) {

            window.setPushAnimation(WindowUtil.getBottomPushAnimation(window));
            window.setPopAnimation(WindowUtil.getBottomPopAnimation(window));
        } else if (anim == FlutterUtil.WindowAnim.noAnim) {
            window.setPushAnimation(WindowUtil.getNoPushAnimation(window));
            window.setPopAnimation(WindowUtil.getNoPopAnimation(window));
        }
        // The same qk parameters as urlParams, parsed again and kept for openOfficeIfNeeded when
        // the window is dismissed.
        backOfficeParams = FlutterUtil.getQkParams(Uri.parse(url));

        boolean insertWin = FlutterUtil.isInsertWindow(extraParams);
        // This local shadows the constructor's windowManager field, so the insert and push both go
        // to the environment's window manager.
        AbsWindowManager windowManager = controller.getEnv().getWindowManager();
        String title = FlutterUtil.getWindowTitle(extraParams);
        if (insertWin) {
            int workSpace = windowManager.getCurrentWindowStackIndex();
            int size = windowManager.getWindowStack(workSpace).getWindowCount();
            // Inserts just below the top window, without animation. With 3 windows in the stack,
            // the index is 2, leaving the top window in place. With an empty stack, the index is
            // 0.
            int index = size != 0 ? size - 1 : 0;
            String alias = FlutterUtil.getWindowAlias(extraParams);
            window.setWindowAlias(alias);
            windowManager.insertWindowAt(workSpace, index, window, false);
        } else {
            // This is the normal path: the window is pushed with the parsed title.
            window.setWindowNickName(title);
            windowManager.pushWindow(window, true);
        }

        // Runs the same fixed-url startup stat as reportShortcutNav on thread pool 2, off the
        // calling thread.
        ThreadManager.post(2, new Runnable() {
            @Override
            public void run() {
                if ("http://www.shortcut-nav.example?qk_biz=shortcut&qk_module=homepage&qk_tech=flutter".equals(url)) {
                    StartupPerfStat.record("Nav_Shortcuts", StartupPerfStat.Type.FLUTTER);
                }
            }
        });
        // Swipe and transparency are applied after the window has already been pushed or inserted.
        swipeGestureEnabled = FlutterUtil.isSwipeGestureEnabled(flutterView.getPageName(), extraParams);
        window.setEnableSwipeGesture(swipeGestureEnabled);
        if (FlutterUtil.isTransparent(flutterView.getPageName(), extraParams)) {
            window.setTransparent(true);
            window.setSingleTop(false);
        }
        NotificationCenter.getInstance().postWithArgs(NotificationDef.N_ON_OPEN_FLUTTER_PAGE, 0, 0, flutterView.getPageName());
    }
}
