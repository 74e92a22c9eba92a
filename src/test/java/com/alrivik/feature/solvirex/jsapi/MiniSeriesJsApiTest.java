/*
 * Drives the mini series JS handlers through a JSApiManager bound to a stub page, the same path a
 * web page's SDK call takes. Each call() invokes one method with a JSON argument string and a
 * fresh callback id. It then waits for the stub's sendCallback to record the status and data under
 * that id in the shared answers map. The status is compared as the ordinal of
 * JSApiResult.JsResultStatus written as a string, since that is how sendCallback receives it.
 * setUp must run before any call so that a manager exists, and tearDown releases it for the same
 * page object.
 */
package com.alrivik.feature.solvirex.jsapi;

import com.alrivik.feature.webwindow.injection.JavascriptInjection;
import com.uc.base.jssdk.IJsApiInterface;
import com.uc.base.jssdk.JSApiManager;
import com.uc.base.jssdk.JSApiResult;
import com.uc.base.jssdk.JsSdkManager;
import com.uc.webview.export.extension.JSInterface;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A mini series page follows a series through the JS SDK's handlers as the web windows register
 * them (miniseries.*): the series is then followed, listed with what the page sent, and unfollowed.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniSeriesJsApiTest {

    /**
     * Keyed by callback id. Each call in a test uses its own id, so an earlier answer is never
     * read back for a later call.
     */
    private final Map<String, String[]> answers = new HashMap<>();
    private final IJsApiInterface page = new IJsApiInterface() {
        @Override
        public String getCallerUrl() {
            return "https://www.example.com/miniseries.html";
        }

        @Override
        public void sendCallback(String sid, int status, String data, int port, JSInterface.JSRoute jsRoute) {
            // Stores the status as text next to the data so call() can hand both back as one
            // array: index 0 is the status, index 1 the data.
            answers.put(sid, new String[]{String.valueOf(status), data});
        }

        @Override
        public void sendEvent(String eventName, JSONObject data) {
        }

        @Override
        public void addJavascriptInterface(Object exports, String name) {
        }

        @Override
        public void injectJsSdkBridge(String url) {
        }
    };
    private JSApiManager manager;

    @Before
    public void setUp() {
        JavascriptInjection.getInstance().preload();
        manager = JsSdkManager.getInstance().getJsApiManager(page, 0, false);
    }

    @After
    public void tearDown() {
        JsSdkManager.getInstance().releaseJsApiManager(page);
    }

    /**
     * Polls at most 80 times with 25 ms sleeps, about two seconds, and idles the main looper each
     * round so posted handler work runs. The final idle flushes anything posted together with the
     * answer. Returns null when no answer arrived, so the caller's index access then fails.
     */
    private String[] call(String method, String args, String sid) throws Exception {
        manager.sdkInvoke(method, args, sid, null, null);
        for (int i = 0; i < 80 && !answers.containsKey(sid); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        return answers.get(sid);
    }

    @Test
    public void aPageFollowsListsAndUnfollowsASeries() throws Exception {
        String ok = String.valueOf(JSApiResult.JsResultStatus.OK.ordinal());
        String[] added = call("miniseries.addFollow",
                "{\"id\":\"s-42\",\"name\":\"Night Train\",\"episode_total_count\":30,\"episode_no\":3}", "1");
        assertEquals(ok, added[0]);

        String[] state = call("miniseries.getFollowState", "{\"series_id\":\"s-42\"}", "2");
        assertEquals(ok, state[0]);
        assertEquals(1, new JSONObject(state[1]).getInt("follow"));

        String[] list = call("miniseries.getFollowList", "{}", "3");
        JSONArray series = new JSONObject(list[1]).getJSONArray("series");
        boolean found = false;
        for (int i = 0; i < series.length(); i++) {
            JSONObject item = series.getJSONObject(i);
            if ("s-42".equals(item.optString("id"))) {
                found = true;
                assertEquals("Night Train", item.optString("name"));
                assertEquals(3, item.optInt("episode_no"));
            }
        }
        assertTrue(list[1], found);

        // removeFollow takes an array of ids under series, unlike getFollowState's single
        // series_id. The second test sends it without one and expects INVALID_PARAM.
        String[] removed = call("miniseries.removeFollow", "{\"series\":[\"s-42\"]}", "4");
        assertEquals(ok, removed[0]);
        String[] after = call("miniseries.getFollowState", "{\"series_id\":\"s-42\"}", "5");
        assertEquals(0, new JSONObject(after[1]).getInt("follow"));
    }

    @Test
    public void aCallWithoutItsSeriesIsRefused() throws Exception {
        String[] answer = call("miniseries.removeFollow", "{}", "9");
        assertEquals(String.valueOf(JSApiResult.JsResultStatus.INVALID_PARAM.ordinal()), answer[0]);
    }
}
