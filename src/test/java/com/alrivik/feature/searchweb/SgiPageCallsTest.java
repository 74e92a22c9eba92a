package com.alrivik.feature.searchweb;

import android.os.Looper;
import android.webkit.ValueCallback;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.searchweb.service.SearchSgsKeepAliveManager;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.ActivityLifeCycleManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SGI result page's calls to the app (the JS SDK's "sgi" handler, registered at the start):
 * each answers through its task, under the call's id.
 */
@RunWith(RobolectricTestRunner.class)
public class SgiPageCallsTest {
    private static final String RESULT = "https://m.sm.cn/s?q=%E5%A4%A9%E6%B0%94";

    private ActivityController<BrowserActivity> activity;
    private SGIWebWindow window;

    @Before
    public void openResults() {
        activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        UrlLoadParam param = new UrlLoadParam();
        param.url = RESULT;
        param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
        SearchWebInterceptor.openSearchWebWindow(param, "天气", -1, null);
        idle();
        AbsWindow[] top = new AbsWindow[1];
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WINDOW, (ValueCallback<AbsWindow>) w -> top[0] = w);
        window = (SGIWebWindow) top[0];
    }

    @After
    public void closeBrowser() {
        ActivityLifeCycleManager.getInstance().removeAppStateListener(SearchSgsKeepAliveManager.getInstance());
        activity.pause().stop().destroy();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page calls the app as its bridge does; the answer comes back into the page as a script. */
    private String call(String method, String args, String sid) throws InterruptedException {
        window.getWebViewWrapper().getJsApiManager().sdkInvoke(method, args, sid, null, null);
        for (int i = 0; i < 100; i++) {
            idle();
            String js = shadowOf(window.getWebViewWrapper().getBrowserWebView()).getLastEvaluatedJavascript();
            if (js != null && js.contains(sid)) {
                return js;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void thePageAsksWhetherItsAddressWasPrefetched() throws Exception {
        String answer = call("sgi.currentPrefetchInfo", new JSONObject().put("url", RESULT).toString(), "sid-prefetch-info");
        assertNotNull(answer);
        // the prefetch switch is on by default and nothing was prefetched for the address
        assertTrue(answer, answer.contains("\\\"enablePrefetch\\\":true") || answer.contains("\"enablePrefetch\":true"));
        assertTrue(answer, answer.contains("\\\"prefetched\\\":false") || answer.contains("\"prefetched\":false"));
    }
}
