/*
 * Drives the search page's window on the shared window stack. Entering pushes the window unless it
 * is already on top, then makes it visible and calls the page's onEnter. Exit, cancel and the back
 * key take the window off the stack again. The back key first closes a showing soft keyboard and
 * only leaves the page on a later press. Whether to pop or to remove is chosen by checking whether
 * the window is currently on top.
 */
package com.alrivik.simple.presenter;

import android.app.Activity;
import android.view.View;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.simple.page.SimpleSearchPage;
import com.alrivik.simple.window.SimpleSearchPageWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.ucweb.common.util.SystemUtil;
import com.ucweb.common.util.os.KeyboardManager;

public class SimpleSearchPagePresenter implements MvpPresenter {

    private static final String TAG = "SimpleSpPresenter";

    private final Activity activity;
    private final AbsWindowManager windowManager;
    private final SimpleSearchPageWindow window;
    private final SimpleSearchPage page;

    public SimpleSearchPagePresenter(Activity activity, AbsWindowManager windowManager,
                                     SimpleSearchPageWindow window, SimpleSearchPage page) {
        this.activity = activity;
        this.windowManager = windowManager;
        this.window = window;
        this.page = page;
        // The page gets its presenter here at construction, before init or enter run.
        this.page.setPresenter(this);
    }

    public void init() {
        KeyboardManager.INSTANCE.init();
    }
    public void enter() {
        // 展示本page所在的window
        showPage();
    }

    public void exit() {
        // 隐藏本page,展示Home Window
        switchWindow();
        dismissKeyboard();
    }


    public void onKeyBack() {
        if (KeyboardManager.INSTANCE.isKeyboardShowing()) {
            // 关闭键盘, 不退出当前搜索页
            dismissKeyboard();
        } else {
            onClickCancelOrBack();
        }
    }

    public void onClickCancelOrBack() {
        handleCancelOrBack();
    }

    public void onWindowDestroy() {
    }

    private void handleCancelOrBack() {
        // 隐藏本窗口,展示Home所在窗口
        switchWindow();
    }

    private void switchWindow() {
        if (isWindowShowing()) {
            windowManager.popWindow(false);
        } else {
            // When another window sits above this one, popping would drop that other window, so
            // this window is removed from the stack directly, passing true.
            windowManager.removeWindow(window, true);
        }
    }

    private void showPage() {
        if (isWindowShowing()) {
            return;
        }
        hideWindow();
        window.setVisibility(View.VISIBLE);
        page.onEnter();
    }

    private void hideWindow() {
        windowManager.pushWindow(window, false);
    }

    private boolean isWindowShowing() {
        return windowManager.getCurrentWindow() == window;
    }

    private void dismissKeyboard() {
        SystemUtil.hideSoftInput(activity, page);
    }
}
