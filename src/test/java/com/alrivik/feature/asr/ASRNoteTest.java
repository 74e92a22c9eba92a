/*
 * Opens the voice note's Flutter page in a Robolectric browser activity and plays the page's side
 * through FlutterPageSide: calls on ASRMethodChannelHandler's method channel and listening on
 * ASREventChannelHandler's event channel. count, find and tap walk and touch the decor view tree,
 * so the float ball is checked as a real view. One test shows the ball, taps it and hides it; one
 * destroys the activity and reads the last event heard; one starts a recording, picks out the
 * service start it causes and runs that service to read its foreground notification. Each test
 * destroys its activity in a finally block.
 */
package com.alrivik.feature.asr;

import android.app.Notification;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.aliyun.tongyi.host.HostServices;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.asr.floatball.RecordFloatBallViewImp;
import com.alrivik.feature.flutter.FlutterAppWindow;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.bririlin.browser.R;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice note: its Flutter page (opened by its link) asks on its channel for the recording float
 * ball, which its controller (ControllerTable row) shows over the browser's windows (its tap opens
 * the recording page) and takes away;
 * the page, listening on its event channel, hears the recording end as the app closes (its
 * controller's end); the recording's keep-alive, started as the page starts a recording, runs its service in the foreground
 * with the recording notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ASRNoteTest {
    /** The home page's AI tool "录音纪要" (HomepageAiToolCmsModel's built-in tools): the note list page. */
    private static final String NOTE_LIST_PAGE = "https://www.myapp.example/?qk_biz=cloud_disk&qk_tech=flutter"
            + "&qk_module=/clouddrive/asr_main_list&qk_params=%7B%22statParams%22%3A%7B%22entry%22%3A%22home_page_ai_tools%22%7D"
            + "%2C%22flutter_view_mode%22%3A%7B%22immerse%22%3Atrue%7D%7D";

    /**
     * Depth-first count of every float ball in the tree, nested ones included, so a ball added
     * twice counts 2 and the later assertEquals(1, ...) also proves a single show added one ball.
     */
    private static int count(View view) {
        int n = view instanceof RecordFloatBallViewImp ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    /**
     * Pre-order depth-first search returning the first float ball; null when the tree has none,
     * and tap would then throw.
     */
    private static RecordFloatBallViewImp find(View view) {
        if (view instanceof RecordFloatBallViewImp) {
            return (RecordFloatBallViewImp) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecordFloatBallViewImp found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * dispatchTouchEvent on page takes coordinates relative to page, so the target's screen centre
     * is shifted by the page's screen position: a 40x40 target at (100, 200) inside a page at (80,
     * 180) is hit at (40, 40).
     */
    private static void tap(View page, View target) {
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        int[] pageAt = new int[2];
        page.getLocationOnScreen(pageAt);
        float x = at[0] + target.getWidth() / 2f - pageAt[0];
        float y = at[1] + target.getHeight() / 2f - pageAt[1];
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a click; the idle that follows runs
        // what the click posts.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The note page's call on its channel, as the app registers it on the Flutter engine (FlutterInitTask). */
    private static Object call(String method) {
        // The calls made through here take an empty "data" map.
        Map<String, Object> args = new HashMap<>();
        args.put("data", new HashMap<String, Object>());
        return FlutterPageSide.call(ASRMethodChannelHandler.METHOD_CHANNEL, method, args);
    }

    @Test
    public void theNotePageShowsAndHidesTheRecordingFloatBall() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            // Lets the activity's posted start-up work run before the page is opened.
            ShadowLooper.idleMainLooper();
            View decor = activity.get().getWindow().getDecorView();
            HostServices.serve(RuntimeEnvironment.getApplication());
            // The page is opened by message; the idle that follows lets its window be added before
            // the channel calls.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, NOTE_LIST_PAGE);
            ShadowLooper.idleMainLooper();

            // The reply is a map whose success is compared with the Integer 1, so a Long or
            // Boolean success would fail this check.
            assertEquals(1, ((Map<?, ?>) call("showRecordFloatBall")).get("success"));
            assertEquals(1, count(decor));

            // a tap on the ball opens the recording page (the Flutter page, in its window)
            RecordFloatBallViewImp ball = find(decor);
            tap(ball, ball.findViewById(R.id.ball_container));
            // After the tap the top window must be a Flutter window whose deep link names the
            // recording preview page.
            AbsWindow top = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(top), top instanceof FlutterAppWindow);
            assertTrue(((FlutterAppWindow) top).getDeepLink(),
                    ((FlutterAppWindow) top).getDeepLink().contains("/clouddrive/asr_record_preview"));

            assertEquals(1, ((Map<?, ?>) call("hideRecordFloatBall")).get("success"));
            // Hiding takes the ball out of the decor tree, so the count falls back to 0.
            assertEquals(0, count(decor));
        } finally {
            // Runs even when an assert fails, so the activity is always torn down and its posted
            // work run.
            activity.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void theListeningNotePageHearsTheRecordingEndAsTheAppCloses() throws Exception {
        // open returns the controller of the browser activity the page was opened in.
        ActivityController<BrowserActivity> activity = FlutterPageSide.open(NOTE_LIST_PAGE);
        List<Object> heard = new ArrayList<>();
        try {
            // the note page listens on its event channel (FlutterInitTask registers it as the page opens)
            FlutterPageSide.listen(ASREventChannelHandler.EVENT_CHANNEL, heard);
            // Showing the ball first gives the controller a recording to end when the app closes.
            assertEquals(1, ((Map<?, ?>) call("showRecordFloatBall")).get("success"));

            // Destroying the activity is the app exit here; the idle delivers the event to the
            // listener.
            activity.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            // Reads the last event heard, so any earlier ones on the channel don't matter; if none
            // was heard this throws.
            JSONObject event = new JSONObject((String) heard.get(heard.size() - 1));
            assertEquals("finishRecord", event.getString("event_type"));
            assertEquals("app_exit", event.getJSONObject("data").getString("reason"));
        } finally {
            // Ends the listening even when an assert fails.
            FlutterPageSide.cancel(ASREventChannelHandler.EVENT_CHANNEL);
        }
    }

    @Test
    public void theNotePagesRecordingStartRunsTheKeepAliveServiceInTheForeground() {
        ActivityController<BrowserActivity> activity = FlutterPageSide.open(NOTE_LIST_PAGE);
        try {
            // the note page starts a recording on its channel, as the recording page does
            Map<String, Object> data = new HashMap<>();
            // The fields of a recording start: note id, language, a file under the cache
            // directory, and a time limit.
            data.put("note_id", "note-1");
            data.put("lang", "zh");
            data.put("record_file", new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "note-1.pcm").getPath());
            // The limit is passed as a long of 60000 ms, one minute.
            data.put("max_record_duration_ms", 60_000L);
            Map<String, Object> args = new HashMap<>();
            args.put("data", data);
            FlutterPageSide.call(ASRMethodChannelHandler.METHOD_CHANNEL, "startRecord", args);

            Intent started = null;
            // Drains every recorded service start and keeps the last one aimed at the foreground
            // service; others are skipped, and each start's component must be set or getComponent
            // throws.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (ASRNoteForegroundService.class.getName().equals(next.getComponent().getClassName())) {
                    started = next;
                }
            }
            assertNotNull(started);
            // The playing flag has to be set on the start intent for the recording case.
            assertTrue(started.getBooleanExtra(ASRNoteForegroundService.PARAM_KEY_PLAYING, false));
            // The shadow only records the start, so the service is built and given the captured
            // intent by hand; startCommand passes flags 0 and start id 1.
            ServiceController<ASRNoteForegroundService> service = Robolectric.buildService(ASRNoteForegroundService.class, started)
                    .create().startCommand(0, 1);
            Notification notification = shadowOf(service.get()).getLastForegroundNotification();
            assertNotNull(notification);
            // The foreground notification id the test expects for the recording.
            assertEquals(63100, shadowOf(service.get()).getLastForegroundNotificationId());
            service.destroy();
        } finally {
            // Finishes the recording started above even when an assert fails.
            FlutterPageSide.call(ASRMethodChannelHandler.METHOD_CHANNEL, "finishRecord", Collections.singletonMap("data", new HashMap<>()));
            activity.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }
}
