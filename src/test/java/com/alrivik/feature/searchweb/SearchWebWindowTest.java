/*
 * Every test starts a fresh BrowserActivity before it runs and destroys it afterwards, idling the
 * main looper each time so pushed or popped windows settle. Searches are opened either through
 * SearchWebInterceptor.openSearchWebWindow or through the prerender and commit messages sent by
 * MsgDispatcher. Each check reads the top window and the address last loaded into that window's
 * browser web view.
 */
package com.alrivik.feature.searchweb;

import android.net.Uri;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A search's results open in the search web window (the SGI window, whose switch is on by default)
 * through SearchWebController's handlers: a query sent as the interceptor sends it, and a window
 * rendered ahead of its search then committed.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWebWindowTest {
    /**
     * Result page address, used both as the load target and, in the prerender test, as the base
     * address.
     */
    private static final String RESULT = "https://m.sm.cn/s?q=%E5%A4%A9%E6%B0%94";

    private ActivityController<BrowserActivity> activity;

    @Before
    public void startBrowser() {
        activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
    }

    @After
    public void closeBrowser() {
        activity.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads from the Robolectric shadow of the window's inner web view, which records the last URL
     * given to its load.
     */
    private static String loadedUrl(SGIWebWindow window) {
        return shadowOf(window.getWebViewWrapper().getBrowserWebView()).getLastLoadedUrl();
    }

    @Test
    public void aQueryOpensTheSearchWindowOnItsResults() {
        AbsWindow home = FlutterPageSide.topWindow();
        UrlLoadParam param = new UrlLoadParam();
        param.url = RESULT;
        param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
        // The remaining arguments are passed as -1 and null, and the window shows up once the
        // looper idles.
        SearchWebInterceptor.openSearchWebWindow(param, "天气", -1, null);
        idle();

        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(top instanceof SGIWebWindow);
        String loaded = loadedUrl((SGIWebWindow) top);
        assertNotNull(loaded);
        // The loaded address is checked by host and decoded q parameter rather than as a whole
        // string, so extra parameters added on the way do not break the check.
        assertEquals(loaded, "m.sm.cn", Uri.parse(loaded).getHost());
        assertEquals(loaded, "天气", Uri.parse(loaded).getQueryParameter("q"));
        assertEquals("天气", ((SGIWebWindow) top).getPresenter().getSearchText());

        // back leaves the results for the page the search came from
        ((SGIWebWindow) top).getPresenter().handleGoBack();
        idle();
        assertSame(home, FlutterPageSide.topWindow());
    }

    @Test
    public void theResultPageIsToldTheSearchTraceIds() {
        UrlLoadParam param = new UrlLoadParam();
        param.url = RESULT;
        param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
        SearchWebInterceptor.openSearchWebWindow(param, "天气", -1, null);
        idle();

        SGIWebWindow window = (SGIWebWindow) FlutterPageSide.topWindow();
        // as the SGI controller does when the page hands over its SGI info
        window.getPresenter().injectT0JS(window, null, "", "");
        WebView web = window.getWebViewWrapper().getBrowserWebView();
        shadowOf(web).getWebViewClient().onPageStarted(web, RESULT, null);
        String js = shadowOf(web).getLastEvaluatedJavascript();
        String traceId = window.getPresenter().getTraceId();
        // The ids sit inside a JSON string nested in the script, hence the escaped quotes. The
        // last check makes sure the trace id is not used as the url value.
        assertTrue(js, js.contains("\\\"traceId\\\":\\\"" + traceId + "\\\""));
        assertTrue(js, js.contains("\\\"subTraceId\\\":\\\"" + window.getPresenter().getSubTraceId() + "\\\""));
        assertFalse(js, js.contains("\\\"url\\\":\\\"" + traceId));
    }

    @Test
    public void aWindowRenderedAheadIsShownOnCommit() {
        Map<String, Object> search = new HashMap<>();
        search.put("url", RESULT);
        search.put("baseUrl", RESULT);
        search.put("searchText", "天气");
        search.put("loadFromWhere", UrlLoadParam.LOAD_FROM_SEARCH);
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_PRERENDER_SEARCH_WEB_WINDOW, search);
        idle();
        // rendered behind the home page, which stays on top
        assertTrue(!(FlutterPageSide.topWindow() instanceof SGIWebWindow));

        // MIN_VALUE marks that the callback has not run; each commit overwrites it with the code
        // it reports.
        int[] code = {Integer.MIN_VALUE};
        // The commit map copies the prerender's fields so it describes the same search, and adds
        // the callback.
        Map<String, Object> commit = new HashMap<>(search);
        commit.put("preRenderCallBack", (ValueCallback<Integer>) c -> code[0] = c);
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_COMMIT_PRERENDER_SEARCH_WEB_WINDOW, commit);
        idle();

        // A commit that succeeds reports 0, and the prerendered window is then on top with the
        // result loaded.
        assertEquals(0, code[0]);
        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(top instanceof SGIWebWindow);
        assertEquals(RESULT, loadedUrl((SGIWebWindow) top));

        // a second commit finds no window rendered ahead
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_COMMIT_PRERENDER_SEARCH_WEB_WINDOW, commit);
        assertEquals(-1002, code[0]);
    }
}
