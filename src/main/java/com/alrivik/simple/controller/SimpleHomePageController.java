/*
 * Shows and hides the simple home window in response to dispatcher messages. A create message
 * builds the window once, registers this controller as its callbacks, and pushes it. A pop message
 * asks the dispatcher for the current window and pops only when that is the home window. Back-key
 * releases on the window are passed to ExitManager, and the remaining window and context-menu
 * callbacks do nothing.
 */
package com.alrivik.simple.controller;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alrivik.main.ExitManager;
import com.alrivik.simple.window.SimpleHomeWindow;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ui.edittext.ContextMenuItem;

public class SimpleHomePageController extends AbstractController implements WindowCallBacks {

    private SimpleHomeWindow mSimpleHomeWindow;

    /**
     * The window is created and wired only on first use; every later create message pushes that
     * same instance again.
     */
    private void createHomePage() {
        if (mSimpleHomeWindow == null) {
            mSimpleHomeWindow = new SimpleHomeWindow(getContext());
            mSimpleHomeWindow.setWindowCallBacks(this);
        }

        getWindowManager().pushWindow(mSimpleHomeWindow, false);
    }

    private void popWindow() {
        // The callback receives the current window, and checking its type keeps a different window
        // that sits on top from being popped by this message.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_WINDOW, (ValueCallback<AbsWindow>) window -> {
            if (!(window instanceof SimpleHomeWindow)) {
                return;
            }

            AbsWindowManager windowManager = getWindowManager();
            if (windowManager == null) return;
            windowManager.popWindow(false);
        });
    }

    //关注相关消息
    @Override
    public void onMessage(int what, Message msg) {
        if (MessageDef.CREATE_SIMPLE_HOMEPAGE == what) {
            createHomePage();
        } else if (what == MessageDef.MSG_POP_SIMPLE_HOMEPAGE_WIN) {
            popWindow();
        }
    }

    @Override
    public void onNotification(int what, Message msg) {

    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte state) {

    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int keyCode, KeyEvent event) {
        // Only the release of the back key is forwarded, so a press and its release are not both
        // handled; false is returned either way.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            ExitManager.getInstance().handleBackKey(getActivity(), event);
        }
        return false;
    }

    @Override
    public void onWindowExitEvent(boolean immediately) {

    }

    @Override
    public View onGetViewBehind(View viewDefault) {
        return null;
    }

    @Override
    public void onContextMenuShow() {

    }

    @Override
    public void onContextMenuHide() {

    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem item, Object data) {

    }
}
