/*
 * Owns the simple search window and routes messages and back-key events to its presenter. onCreate
 * builds the window, takes the search page from it, and hands both, with the activity and window
 * manager, to a presenter. Only after that does it configure the window and register this
 * controller as its callbacks. Enter and back messages, and back-key releases on the window, go to
 * the presenter. A pop message removes the window only when it is the current one, and destruction
 * is reported to the presenter.
 */
package com.alrivik.simple.controller;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.alrivik.simple.page.SimpleSearchPage;
import com.alrivik.simple.presenter.SimpleSearchPagePresenter;
import com.alrivik.simple.window.SimpleSearchPageWindow;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ui.edittext.ContextMenuItem;

public class SimpleSearchPageController extends AbstractController implements WindowCallBacks {

    private static final String TAG = "SearchPageController";

    private SimpleSearchPageWindow  mPageWindow;
    private SimpleSearchPage        mSearchPage;
    private SimpleSearchPagePresenter mSearchPagePresenter;

    /**
     * Each link from environment to activity window is checked, so the call quietly does nothing
     * when any of them is missing. Adjust-resize lets the window shrink when the soft keyboard
     * appears.
     */
    private void resetSoftInputMode() {

        Environment env = getEnv();
        if (env == null) return;
        if (env.getActivity() == null) return;
        if (env.getActivity().getWindow() == null) return;
        env.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The presenter is built before setWindowCallBacks, so by the time the window can deliver key
     * events to this controller the presenter already exists.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    protected void onCreate(Environment env) {
        super.onCreate(env);

        mPageWindow = new SimpleSearchPageWindow(getActivity());
        mSearchPage = mPageWindow.getSearchPage();

        mSearchPagePresenter = new SimpleSearchPagePresenter(getActivity(), getWindowManager(), mPageWindow, mSearchPage);
        mSearchPagePresenter.init();
        mPageWindow.setEnableSwipeGesture(false);
        mPageWindow.setWindowCallBacks(this);
        mPageWindow.setTransparent(true);
        mPageWindow.setSingleTop(false);
        // This listener runs on every window switch but resets the input mode only when a search
        // window is the new window, so the mode is set again each time the search window is
        // switched to.
        getWindowManager().addWindowSwitchCallbacks((newPageType, sourceWindow, newWindow, isPushOperation) -> {
            if (newWindow instanceof SimpleSearchPageWindow && mPageWindow != null) {
                resetSoftInputMode();
            }
        });
    }

    private void popWindow() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_WINDOW, (ValueCallback<AbsWindow>) window -> {
            if (!(window instanceof SimpleSearchPageWindow)) return;
            AbsWindowManager windowManager = getWindowManager();
            if (windowManager == null) return;
            windowManager.popWindow(false);
        });
    }

    //关注相关消息
    @Override
    public void onMessage(int what, Message msg) {
        if (what == MessageDef.MSG_POP_SIMPLE_SEARCH_PAGE_WIN) {
            popWindow();
        }else if (what == MessageDef.MSG_ENTER_SIMPLE_SEARCH_PAGE_FROM_HOME) {
            // The presenter is null until onCreate has run, so these messages are ignored if they
            // arrive earlier.
            if (mSearchPagePresenter == null) return;
            mSearchPagePresenter.enter();
        }else if (what == MessageDef.MSG_SIMPLE_SEARCH_PAGE_ON_KEY_BACK) {
            if (mSearchPagePresenter == null) return;
            mSearchPagePresenter.onKeyBack();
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
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            mSearchPagePresenter.onKeyBack();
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

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // A null presenter means onCreate never ran, so there is no window destruction to report.
        if (mSearchPagePresenter == null) return;
        mSearchPagePresenter.onWindowDestroy();
    }
}
