/*
 * Runs one window: it handles the back key and video full-screen changes, closes the window and
 * queues a delayed bubble, and forwards page lifecycle events and banner clicks as dispatcher
 * messages. The config stored by onPageStarted is read later by showConfigBubble, so a bubble
 * appears on close only after that call has run. The orientation saved on entering full screen is
 * read and reset on exiting, so enter and exit are expected to come in pairs.
 */
package com.alrivik.feature.airship;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alrivik.feature.airship.router.RouterManager;
import com.alrivik.feature.airship.util.AirShipWindowHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowManagerImpl;
import com.alrivik.ui.bubble.BubbleConfig;
import com.alrivik.ui.bubble.model.BubbleController;
import com.alrivik.ui.widget.AbsStatusBar;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ui.edittext.ContextMenuItem;

import java.util.HashMap;
import java.util.Map;

public class AirShipPresenter implements Contract.Presenter {
    /**
     * -1 means no orientation is recorded; it is set only when the context is an Activity.
     */
    private int savedOrientation = -1;
    private Context context;
    private Contract.AirShipWindowView windowView;
    private AirShipController controller;
    private AbsWindowManager windowManager;

    /**
     * Stays null until onPageStarted; while null, closing the window shows no bubble.
     */
    private AirShipWindowConfig windowConfig;

    public AirShipPresenter(Context context, AirShipController controller,
                            Contract.AirShipWindowView windowView,
                            AbsWindowManager windowManager) {
        this.context = context;
        this.controller = controller;
        this.windowView = windowView;
        this.windowManager = windowManager;
    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte status) {
        // do nothing
    }

    @Override
    public void onWindowExitEvent(boolean changeWindow) {
        // Both exit paths, this one and the back key, close the window first and then queue the
        // bubble.
        closeWindow();
        showConfigBubble();
    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        // Only the release of the back key is handled; ACTION_DOWN and other keys return false.
        // Three handlers are tried in order: the custom full-screen video view, then the video
        // container, then closing the window. Whichever consumes the key stops the rest, and a
        // back release always returns true.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            if (windowView.exitCustomVideoViewFullScreen()) {
                return true;
            }
            if (handleVideoKeyBack(window)) {
                return true;
            }
            closeWindow();
            showConfigBubble();
            return true;
        }
        return false;
    }

    @Override
    public void switchWindowToWindowStackFromContainer() {

    }

    @Override
    public void enterVideoFullScreen(boolean full, int direction) {
        if (full) {
            enterFullScreen(direction);
        } else {
            exitFullScreen();
        }
    }

    private boolean handleVideoKeyBack(AbsWindow window) {
        if (window == null) {
            return false;
        }
        // The one-element array is an out parameter: the synchronous handler can set handled[0],
        // which is read right after the send returns.
        boolean[] handled = {false};
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_ON_VIDEO_CONTAINER_KEYBACK, window.getID(), 0, handled);
        return handled[0];
    }

    /**
     * The current orientation is saved before the rotate message, so exitFullScreen can decide the
     * container layout from the state before rotation.
     */
    private void enterFullScreen(int rotation) {
        if (context instanceof Activity) {
            savedOrientation = ((Activity) context).getRequestedOrientation();
        }
        windowView.setVideoContainerFillParent(true);
        MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_ROTATE_SCREEN_SYNC, rotation);
        MsgDispatcher.getInstance().dispatchMessage(MessageDef.MSG_WEB_VIDEO_ENTER_FULL, null);
    }

    private void exitFullScreen() {
        MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_ON_WEB_VIDEO_EXIT_FULLSCREEN);
        // For example, entering from SCREEN_ORIENTATION_SENSOR_LANDSCAPE keeps the container
        // filling its parent through the two-argument call. Entering from portrait, or with -1
        // saved, shrinks it.
        if (context instanceof Activity) {
            // keep the container filling the parent if the activity was in a landscape orientation
            if (savedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || savedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    || savedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || savedOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
            ) {
                windowView.setVideoContainerFillParent(true, true);
            } else {
                windowView.setVideoContainerFillParent(false);
            }
        } else {
            windowView.setVideoContainerFillParent(false);
        }

        // The reset stops a later exit without a matching enter from reusing a stale orientation.
        savedOrientation = -1;
    }

    /**
     * Pops the top window and detaches this window's view from the controller; the controller may
     * be null here.
     */
    private void closeWindow() {
        getWindowManager().popWindow(true);
        if (controller != null) {
            controller.unRegisterPresenter(windowView);
        }
    }

    /**
     * Needs a config, a bubble and non-empty UI data; the return value is always false.
     */
    private boolean showConfigBubble() {
        if (windowConfig != null && windowConfig.getBubble() != null && !TextUtils.isEmpty(windowConfig.getBubble().getUiData())) {
            showBubble(windowConfig.getBubble().getStyle(), windowConfig.getBubble().getUiData(), windowConfig.getBubble().getPriority());
        }
        return false;
    }


    /**
     * The task carries the style, the text, the priority and a listener that does nothing, and it
     * is limited to the "page_home" scene.
     */
    private void showBubble(int type, String content, int priority) {
        BubbleController.BubbleTask bubbleTask = new BubbleController.BubbleTask();
        BubbleConfig<BubbleConfig.DynamicUIData> bubbleConfig = BubbleConfig.create(type);
        bubbleConfig.getUIData().setText(content);
        bubbleConfig.setPriority(priority);
        bubbleConfig.setStateListener(new BubbleConfig.IBubbleStateListener() {
            @Override
            public void onShow() {
            }

            @Override
            public void onDismiss() {
            }

            @Override
            public void onAbandon() {
            }
        });
        CustomExtra.ShowScene scene = new CustomExtra.ShowScene();
        scene.addPage("page_home");
        bubbleTask.setShowScene(scene);
        bubbleTask.setConfig(bubbleConfig);
        // The bubble message is sent with an 800 delay, not at once.
        MsgDispatcher.getInstance().sendMessageDelayed(MessageDef.MSG_SHOW_BUBBLE_DIALOG, bubbleTask, 800);
    }

    @Override
    public AbsWindowManager getWindowManager() {
        return windowManager;
    }

    @Override
    public void onPageStarted(AirShipWindowConfig windowConfig) {
        // Only stores the config; it is used when the window closes.
        this.windowConfig = windowConfig;

    }

    @Override
    public void onPageStartedAnimationEnd(AirShipWindowConfig windowConfig) {
        RouterManager routerManager = controller.getRouterManager();
        // The home-page-created message goes out only when the helper does not skip creation. The
        // open-behind message is sent in both cases, after it.
        boolean created = !AirShipWindowHelper.shouldSkipCreateHomePage(windowManager, routerManager, windowConfig);
        if (created) {
            Map<String, Object> map = new HashMap<>();
            map.put("createWebWindowHomePage", true);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_AIRSHIP_WINDOW_CREATED, map);
        }
        // send open window action
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_AIRSHIP_WINDOW_BEHIND, windowConfig);
    }

    @Override
    public void onPageFinished(AirShipWindowConfig windowConfig) {
        // The cast needs windowManager to be a WindowManagerImpl, or it throws ClassCastException.
        // The window whose alias is built from the config is removed before the detach
        // notification is posted.
        AirShipWindowHelper.removeWindowByAlias((WindowManagerImpl) windowManager, AirShipWindowHelper.buildWindowAlias(windowConfig));
        NotificationCenter.getInstance().postNotification(NotificationDef.N_ON_AIRSHIP_WINDOW_DETACH);
    }

    @Override
    public void onThemeChanged() {
        Contract.AirShipWindowView windowView = this.windowView;
        // The theme is refreshed only when the view is also an AbsStatusBar; otherwise nothing
        // happens.
        if (windowView instanceof AbsStatusBar) {
            ((AbsStatusBar) windowView).onThemeChanged();
        }
    }

    @Override
    public View onGetViewBehind(View currView) {
        return null;
    }

    @Override
    public void onClickBanner(String url) {
        // A null or empty url is ignored, and no load message is sent.
        if (!TextUtils.isEmpty(url)) {
            UrlLoadParam loadParam = new UrlLoadParam();
            loadParam.url = url;
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadParam);
        }
    }

    @Override
    public void onContextMenuShow() {

    }

    @Override
    public void onContextMenuHide() {

    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem item, Object extras) {

    }
}
