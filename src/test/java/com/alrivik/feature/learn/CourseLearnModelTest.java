/*
 * Starts a local server before each test and publishes the address its start returns in the
 * tongyi.server.url system property, which CourseLearnModel's requests go to. Afterwards it clears
 * the property and stops the server. request() turns the model's asynchronous callback into a
 * blocking call that returns the reply's fields, and the test compares a trial request with a
 * normal one.
 */
package com.alrivik.feature.learn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A course video's play address comes from the video parse service (the stand-in server): a trial
 * plays for anyone, a full course only for a signed-in user, whose failure names the service's error.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseLearnModelTest {
    /**
     * A fresh server for each test, started in startServer and stopped in stopServer.
     */
    private AppStandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new AppStandInServer(0);
        System.setProperty("tongyi.server.url", server.start());
    }

    @After
    public void stopServer() {
        // The property is cleared as well as the server stopped, so no later test reads an address
        // that no longer answers.
        System.clearProperty("tongyi.server.url");
        server.stop();
    }

    private static String[] request(int actionType) throws InterruptedException {
        // Slot 0 holds "ok" or the failure message. On success, slot 1 is the url and slot 2 the
        // encrypt flag; on failure, slot 1 is the error code.
        String[] out = new String[3];
        CountDownLatch done = new CountDownLatch(1);
        CourseLearnModel.requestCourseVideoInfo("p1", "c7", actionType, new CourseLearnModel.ICourseVideoInfoCallback() {
            @Override
            public void onSuccess(boolean encrypt, String url, String seed) {
                out[0] = "ok";
                out[1] = url;
                out[2] = String.valueOf(encrypt);
                done.countDown();
            }

            @Override
            public void onFail(String msg, String errorCode) {
                out[0] = msg;
                out[1] = errorCode;
                done.countDown();
            }
        });
        // Waits at most 10 seconds for either callback; a timeout fails here instead of returning
        // empty slots.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        return out;
    }

    @Test
    public void trialPlaysWithoutAccountAndFullCourseNeedsOne() throws Exception {
        String[] trial = request(CourseLearnModel.ActionType.TRIAL);
        assertEquals("ok", trial[0]);
        assertTrue(trial[1], trial[1].endsWith("/course/p1/c7/trial.m3u8"));
        assertEquals("false", trial[2]);

        String[] full = request(CourseLearnModel.ActionType.NORMAL);
        // Without a signed-in user the normal request fails, and its error code carries the
        // service's 401 status.
        assertEquals("result fail", full[0]);
        assertTrue(full[1], full[1].contains("code=401"));
    }
}
