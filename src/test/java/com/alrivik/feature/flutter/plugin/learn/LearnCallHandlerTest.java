/*
 * Starts a local HTTP server on a free port and passes its address through a system property. It
 * then calls LearnCallHandler directly for a trial video and waits for its map answer.
 */
package com.alrivik.feature.flutter.plugin.learn;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The learn channel's requestCourseVideo answers a trial's play address from the video parse service. */
@RunWith(RobolectricTestRunner.class)
public class LearnCallHandlerTest {
    private AppStandInServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; the URL that start returns becomes the
        // tongyi.server.url property.
        server = new AppStandInServer(0);
        System.setProperty("tongyi.server.url", server.start());
    }

    @After
    public void stopServer() {
        // Cleared before the server stops, so later tests do not see the address of a closed
        // server.
        System.clearProperty("tongyi.server.url");
        server.stop();
    }

    @Test
    public void trialCourseVideoAnswersItsPlayUrl() throws Exception {
        Map<String, Object> args = new HashMap<>();
        args.put("chapter_id", "p1");
        args.put("video_id", "c7");
        args.put("isPlayTrialVideo", true);
        Object[] answer = new Object[1];
        new LearnCallHandler().onMethodCall(new MethodCall("requestCourseVideo", args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = errorCode + " " + errorMessage;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        });
        // Up to 100 rounds of 50 ms (about 5 s), idling the main looper, because the answer
        // depends on a request to the server.
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message shows what came back instead, such as an error code and its message.
        assertTrue(String.valueOf(answer[0]), answer[0] instanceof Map);
        Map<?, ?> reply = (Map<?, ?>) answer[0];
        // Only the end of the address is checked, because its start depends on the server's port;
        // the path carries chapter p1, video c7 and a trial file name.
        assertTrue(String.valueOf(reply.get("playUrl")).endsWith("/course/p1/c7/trial.m3u8"));
        assertEquals(false, reply.get("isEncryptVideo"));
    }
}
