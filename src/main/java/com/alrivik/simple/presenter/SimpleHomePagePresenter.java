/*
 * Forwards the home page's request to open search as a single message to the app-wide dispatcher,
 * leaving the window switch to whoever handles that message.
 */
package com.alrivik.simple.presenter;

import com.alrivik.base.mvp.MvpPresenter;
import com.alrivik.simple.page.SimpleHomePage;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

public class SimpleHomePagePresenter implements MvpPresenter {

    /**
     * The dispatcher singleton is fetched once, when the presenter is built.
     */
    private final MsgDispatcher msgDispatcher = MsgDispatcher.getInstance();

    private SimpleHomePage homePage;

    public SimpleHomePagePresenter(SimpleHomePage page) {
        homePage = page;
    }

    public void enterSearchPage() {
        // 进入搜索窗口
        msgDispatcher.sendMessage(MessageDef.MSG_ENTER_SIMPLE_SEARCH_PAGE_FROM_HOME);
    }
}
