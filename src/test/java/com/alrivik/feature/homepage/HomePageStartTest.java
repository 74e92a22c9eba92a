package com.alrivik.feature.homepage;

import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.webwindow.WebWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's start shows the home page: its first window is a web window at its home page that
 * holds the home page with its search bar; a tap on the search bar opens the search page's window.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageStartTest {

    @Test
    public void theStartShowsTheHomePageAndItsSearchBarOpensTheSearchPage() {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        assertNotNull(window);
        assertTrue(window.isInHomePage());
        HomePage homePage = (HomePage) HomePageProxyManager.getInstance().getView();
        View searchBar = homePage.getSearchBar();
        assertTrue(homePage.isShown());
        assertTrue(searchBar.isShown());
        View parent = homePage;
        while (parent != null && parent != window) {
            parent = (View) parent.getParent();
        }
        assertSame(window, parent);

        searchBar.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AbsWindow[] top = new AbsWindow[1];
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WINDOW, (ValueCallback<AbsWindow>) w -> top[0] = w);
        assertTrue(String.valueOf(top[0]), top[0] instanceof SearchPageWindow);
    }
}
