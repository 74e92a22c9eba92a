package com.alrivik.feature.searchweb;

import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.searchweb.service.SearchSgsKeepAliveManager;
import com.alrivik.feature.searchweb.window.sgi.SGIHelper;
import com.alrivik.feature.searchweb.window.sgi.SGIWebWindow;
import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.ActivityLifeCycleManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The SGI result page's calls to the app (the JS SDK's "sgi" handler, registered at the start):
 * each answers through its task, under the call's id; and its keep-alive signals drive the AI
 * search's keep-alive job as the app goes to the background and the search ends.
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
        window = (SGIWebWindow) FlutterPageSide.topWindow();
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

    @Test
    public void aRunningSearchKeepsAliveInTheBackgroundUntilItEnds() throws Exception {
        SGIHelper.init("test");
        JobScheduler jobs = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        String start = new JSONObject().put("type", "start").put("timeout", 60000).put("notificationTitle", "正在搜索：天气").toString();
        assertNotNull(call("sgi.sgsSignal", start, "sid-start"));
        assertTrue(jobs.getAllPendingJobs().isEmpty());

        // the app goes to the background while the search runs: its timeout job is scheduled
        activity.pause().stop();
        idle();
        assertEquals(1, jobs.getAllPendingJobs().size());
        assertEquals(SearchSgsKeepAliveManager.NOTIFY_ID_SEARCH_SGS_KEEP_ALIVE, jobs.getAllPendingJobs().get(0).getId());

        // the search ends: the keep-alive stops and its job goes
        activity.start().resume();
        idle();
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        assertNotNull(call("sgi.sgsSignal", new JSONObject().put("type", "end").toString(), "sid-end"));
        activity.pause().stop();
        idle();
        assertTrue(jobs.getAllPendingJobs().isEmpty());
        activity.start().resume();
        idle();
    }
}
