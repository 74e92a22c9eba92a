package com.alrivik.feature.searchweb;

import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.searchweb.window.SearchCode;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.feature.webwindow.WebWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Search result addresses: which are the engine's result pages, their page ids, and a search
 * started from a result page loads in the web window on top, as the search window's load.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWebInterceptorTest {
    private static final String RESULT = "https://m.sm.cn/s?q=%E5%A4%A9%E6%B0%94&pageid=p42";

    @Test
    public void resultPagesAndTheirPageIds() {
        assertTrue(SearchWebInterceptor.isSearchWebPageUrl(RESULT));
        assertFalse(SearchWebInterceptor.isSearchWebPageUrl("https://example.org/s?q=x"));
        assertEquals("p42", SearchWebInterceptor.extractPageId(RESULT));
        // the path form wins over the parameter
        assertEquals("abc", SearchWebInterceptor.extractPageId("https://quark.sm.cn/s/abc?pageid=p1"));
        assertEquals("", SearchWebInterceptor.extractPageId("https://example.org/s/abc"));
        // with the SGI switch at its default (on), a result page opens in the SGI window
        assertEquals(SearchCode.SIG_OPEN, SGIHelper.getSearchCode(RESULT));
        assertEquals(SearchCode.NOT_SEARCH_URL, SGIHelper.getSearchCode("https://example.org/"));
        // a search's address: the engine's result page for the words, with the AI modality asked
        assertEquals("https://m.search.example/s?q=%E5%A4%A9%E6%B0%94&modality=ai",
                SearchWebInterceptor.buildSearchUrl("天气", "", false, "ai", null));
    }

    @Test
    public void aSearchFromAResultPageLoadsInTheWindowOnTop() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.LOAD_URL, RESULT);
        shadowOf(Looper.getMainLooper()).idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);

        SearchWebInterceptor.loadSearchPage(RESULT, "https://m.sm.cn/s?q=next");
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(window, MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW));
        assertEquals("https://m.sm.cn/s?q=next",
                shadowOf(window.getWebView().getBrowserWebView()).getLastLoadedUrl());
        // the result page it came from is its referer
        assertEquals(RESULT, SearchReferHelper.getInstance().getRefer("https://m.sm.cn/s?q=next"));
        activity.pause().stop().destroy();
    }
}
