package com.alrivik.feature.searchweb.trace;

import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.GetFrameIdTask;
import com.alrivik.feature.webwindow.injection.jssdk.handler.sgi.task.GetWindowStateTask;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.uc.base.jssdk.JSApiResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A result page asks for its frame id and its window's state (sgi.getFrameId, sgi.getWindowState):
 * each search URL bound to its web view gives its page a new frame id, and the window's states are
 * told as they come; a web view nothing was bound to has none.
 */
@RunWith(RobolectricTestRunner.class)
public class SgiFrameTasksTest {
    private static final int WEB_VIEW_ID = 4711;

    @Test
    public void aPageHearsItsFrameIdAndWindowState() throws Exception {
        List<JSApiResult> results = new ArrayList<>();
        try {
            new GetFrameIdTask().runTask("sgi.getFrameId", new JSONObject(), WEB_VIEW_ID, "https://so.example", results::add);
            assertEquals("", new JSONObject(results.get(0).getResult()).getString("framid"));

            TraceIdManager.bindUrl(WEB_VIEW_ID, "https://so.example/s?q=a");
            TraceIdManager.bindUrl(WEB_VIEW_ID, "https://so.example/s?q=b");
            new GetFrameIdTask().runTask("sgi.getFrameId", new JSONObject(), WEB_VIEW_ID, "https://so.example", results::add);
            String frameId = new JSONObject(results.get(1).getResult()).getString("framid");
            assertEquals(WEB_VIEW_ID + "_2", frameId);
            assertEquals(WEB_VIEW_ID, TraceIdManager.getWebViewId(frameId));
            assertEquals(-1, TraceIdManager.getWebViewId(WEB_VIEW_ID + "_1"));

            TraceIdManager.onWindowStateChange(WEB_VIEW_ID, AbsWindow.STATE_SHOW);
            TraceIdManager.onWindowStateChange(WEB_VIEW_ID, AbsWindow.STATE_HIDE);
            new GetWindowStateTask().runTask("sgi.getWindowState", new JSONObject(), WEB_VIEW_ID, "https://so.example", results::add);
            JSONObject state = new JSONObject(results.get(2).getResult());
            assertEquals(AbsWindow.STATE_HIDE, state.getInt("win_state"));
            assertEquals((1 << AbsWindow.STATE_SHOW) | (1 << AbsWindow.STATE_HIDE), state.getInt("win_flag"));
        } finally {
            TraceIdManager.remove(WEB_VIEW_ID);
        }
    }
}
