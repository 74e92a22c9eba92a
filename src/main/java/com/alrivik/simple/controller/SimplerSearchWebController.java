/*
 * Opens, updates and closes a single full-screen search results window in response to dispatched
 * messages. onCreate subscribes this controller to window-switch and window-stack events, and all
 * of those callbacks are left empty. The first open message lazily creates the window and its
 * presenter, and later opens reuse that same instance. A String payload is either loaded as a URL
 * or turned into a search URL before the window is pushed. A pop request first asks for the
 * current window and pops only when it is this search window. Back key-ups on the window are
 * forwarded to its go-back handling.
 */
package com.alrivik.simple.controller;

import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;

import com.alrivik.feature.searchpage.data.searchengine.SearchEngineManager;
import com.alrivik.simple.presenter.SimpleSearchWebPresenter;
import com.alrivik.simple.window.SimpleSearchWebWindow;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager;
import com.alrivik.ui.base.environment.windowmanager.SwitchType;
import com.alrivik.ui.base.environment.windowmanager.WindowCallBacks;
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;
import com.ui.edittext.ContextMenuItem;

public class SimplerSearchWebController extends AbstractController implements IWindowStackManager.Listener, WindowSwitchCallbacks, WindowCallBacks {

    private SimpleSearchWebWindow mSearchWebWindow;
    /**
     * Appended as the "from" query parameter to every search URL built by getSearchUrl.
     */
    private String SIMPLE_FROM = "quark_external_trial";


    private void changeSearchWebWindowPrivacyView(Object obj) {
        // Any payload other than a Boolean, including null, counts as false and hides the privacy
        // view.
        boolean show = obj instanceof Boolean ? (boolean) obj : false;
        // Nothing happens before the first open message has created the window.
        if (mSearchWebWindow == null) return;
        mSearchWebWindow.changePrivacyViewVisibleState(show);
    }

    @Override
    protected void onCreate(Environment env) {
        super.onCreate(env);
        // Registers for window-switch and stack callbacks; the implementations below are empty.
        getWindowManager().addWindowSwitchCallbacks(this);
        getWindowStackManager().registerListener(this);
    }

    /**
     * 根据搜索框内容获取搜索结果url
     *
     * @param content 搜索框内容
     * @return 搜索结果url
     */
    private String getSearchUrl(String content) {
        // The active search engine builds the base URL, and the "from" parameter is then added to
        // it.
        String url = SearchEngineManager.INSTANCE.buildSearchUrl(content);
        return URLUtil.addParam(url, "from", SIMPLE_FROM, true);
    }

    private void openSimpleSearchWebWin(Object obj) {
        // The window and presenter are built only once; setting this controller as window
        // callbacks is what routes key events to onWindowKeyEvent.
        if (mSearchWebWindow == null) {
            mSearchWebWindow = new SimpleSearchWebWindow(this.getContext());
            mSearchWebWindow.setWindowCallBacks(this);
            SimpleSearchWebPresenter presenter = new SimpleSearchWebPresenter(getWindowManager(), mSearchWebWindow);
            mSearchWebWindow.setPresenter(presenter);
        }
        // A non-String payload, including null, still creates the window but neither loads nor
        // pushes it.
        if (obj instanceof String) {
            String url = (String) obj;
            // Input classified as a URL is loaded unchanged; other text, such as "weather", is
            // treated as a query, shown as the search text, and its built search URL is loaded.
            if (URLUtil.getInputType(url) == URLUtil.InputType.URL) {
                mSearchWebWindow.loadUrl(url);
            } else {
                String searchUrl = getSearchUrl(url);
                mSearchWebWindow.setCurrentSearchText(url);
                mSearchWebWindow.loadUrl(searchUrl);
            }
            // The same window instance is pushed on every String message.
            getWindowManager().pushWindow(mSearchWebWindow, false);
        }
    }

    @Override
    public void onMessage(int msgType, Message msg) {
        // Message types other than these three are ignored.
        if (msgType == MessageDef.MSG_OPEN_SIMPLE_SEARCH_WEB_WINDOW) {
            openSimpleSearchWebWin(msg.obj);
        } else if (msgType == MessageDef.MSG_SHOW_PRIVACY_VIEW_IN_SIMPLE_SEARCH_WEB) {
            changeSearchWebWindowPrivacyView(msg.obj);
        } else if (msgType == MessageDef.MSG_POP_SIMPLE_SEARCH_WEB_WIN) {
            popWindow();
        }
    }

    private void popWindow() {
        // The current window arrives through a callback, so a pop request made while another
        // window is current does nothing.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_WINDOW, (ValueCallback<AbsWindow>) window -> {
            if (!(window instanceof SimpleSearchWebWindow)) return;
            AbsWindowManager absWindowManager = getWindowManager();
            if (absWindowManager == null) return;
            absWindowManager.popWindow(false);
        });

    }

    @Override
    public void onNotification(int msgType, Message msg) {

    }

    @Override
    public boolean onWindowKeyEvent(AbsWindow window, int subType, KeyEvent event) {
        // Only the key-up of Back acts; returning false reports the event as not consumed.
        if (event.getAction() == KeyEvent.ACTION_UP && subType == KeyEvent.KEYCODE_BACK) {
            mSearchWebWindow.handleGoBack();
        }
        return false;
    }

    @Override
    public void onAddWindowStack(int beforeSize, AbsWindow curWindow) {

    }

    @Override
    public void onContextMenuHide() {

    }

    @Override
    public void onContextMenuItemClick(ContextMenuItem menuItem, Object obj) {

    }

    @Override
    public void onContextMenuShow() {

    }

    @Override
    public View onGetViewBehind(View content) {
        return null;
    }

    @Override
    public void onRemoveWindowStack(int beforeSize, AbsWindow curWindow) {

    }

    @Override
    public void onSwitchWindowStack(int index, AbsWindow topWindow) {

    }

    @Override
    public void onWindowExitEvent(boolean immediately) {

    }

    @Override
    public void onWindowStateChange(AbsWindow window, byte whichState) {

    }

    @Override
    public void onWindowSwitch(SwitchType switchType, AbsWindow absWindow, AbsWindow absWindow1, boolean b) {

    }
}
