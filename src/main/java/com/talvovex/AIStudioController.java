/*
 * Opens AI picture windows when messages arrive, and keeps a stack of the studio windows it pushed
 * to the window manager. A MSG_OPEN_AI_STUDIO_PAGE message loads the CMS config, builds an
 * AIStudioSimpleWindow from the route data, pushes it on both the stack and the window manager,
 * and makes it current. The window sends its close requests back to onClose, which drops the
 * current window and pops the manager once. onDestroy pops every tracked window. Image editor
 * windows go onto the window manager only and close themselves.
 */
package com.talvovex;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.brarelor.BrareLorMainWindow;
import com.talvovex.cms.AiCutCmsModel;
import com.alrivik.feature.aistudio.data.AiStudioRouteData;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ui.edittext.ContextMenuItem;

import java.util.Stack;

public class AIStudioController extends AbstractController implements WindowCallBacks, OnCloseListener {

    /**
     * Holds the studio windows this controller pushed, oldest at the bottom; its size is the
     * number of pops onDestroy performs.
     */
    private final Stack<AIStudioSimpleWindow> windowStack = new Stack<>();

    /**
     * The newest tracked window, or null once the stack is empty; onClose acts only on this
     * window.
     */
    private AIStudioSimpleWindow currentWindow;

    private AiStudioRouteData currentRoute;

    @Override
    public void onClose(boolean showAnimation) {
        // When nothing is tracked, for example after the last close or after onDestroy, the window
        // manager is not popped.
        if (currentWindow != null && windowStack.contains(currentWindow)) {
            windowStack.remove(currentWindow);
            getWindowManager().popWindow(showAnimation);
            // Example: windows A and B are open and B is current. Closing removes B, pops once and
            // makes A current. A later close removes A and leaves null.
            currentWindow = (windowStack.isEmpty() ? null : windowStack.peek());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pops without animation once per tracked window, so windows this controller did not put
        // on the stack are left alone.
        while (!windowStack.isEmpty()) {
            windowStack.pop();
            getWindowManager().popWindow(false);
        }
        currentWindow = null;
    }

    @Override
    public View onGetViewBehind(View view) {
        // Ignores the view passed in and asks the window manager for the window under its current
        // one.
        return getEnv().getWindowManager().getWindowBehind(getEnv().getWindowManager().getCurrentWindow());
    }

    @Override
    public void onMessage(int msgId, Message message) {
        if (message.what == MessageDef.MSG_OPEN_AI_STUDIO_PAGE) {
            // The config is loaded before the window is built, because the window's constructor
            // reads the cut and expand options from the same model.
            AiCutCmsModel.getInstance().loadConfig();
            currentRoute = (AiStudioRouteData) message.obj;

            AIStudioSimpleWindow window = new AIStudioSimpleWindow(ContextManager.getContext(), getWindowManager(),
                    currentRoute);
            window.setWindowCallBacks(this);
            // Close requests from the window come back to onClose, which pops whichever window is
            // current.
            window.setOnCloseListener(this::onClose);
            // load stamps the window's open time.
            window.load(currentRoute);
            // The window is tracked and made current before it is shown, so a close that arrives
            // right after the push finds it.
            windowStack.push(window);

            currentWindow = window;
            getEnv().getWindowManager().pushWindow(window, true);
        } else if (message.what == MessageDef.MSG_OPEN_AI_IMAGE_EDITOR_WINDOW
                && message.obj instanceof AiStudioRouteData) {
            // The image editor on a picture: its window closes itself (back) by popping.
            BrareLorMainWindow editor = new BrareLorMainWindow(ContextManager.getContext(), getWindowManager(),
                    (AiStudioRouteData) message.obj, () -> {
                        // The editor's back callback pops the top window with animation. It
                        // returns kotlin.Unit because the callback is a Kotlin function type.
                        getWindowManager().popWindow(true);
                        return kotlin.Unit.INSTANCE;
                    });
            // The editor never goes on windowStack, so onClose and onDestroy do not count it.
            getEnv().getWindowManager().pushWindow(editor, true);
        }
    }

    @Override
    public void onContextMenuHide() {

    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem contextMenuItem, Object o) {

    }

    @Override
    public void onContextMenuShow() {

    }

    @Override
    public void onNotification(int id, Message message) {

    }

    @Override
    public void onWindowExitEvent(boolean b) {

    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow absWindow, int i, KeyEvent keyEvent) {
        // Returning false leaves every key event to default handling.
        return false;
    }

    @Override
    public void onWindowStateChange(AbsWindow absWindow, byte b) {

    }
}
