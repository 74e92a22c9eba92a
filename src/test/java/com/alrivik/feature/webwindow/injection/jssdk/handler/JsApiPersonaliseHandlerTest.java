/*
 * Calls the set-doodle API of the personalise handler with a ratio that isn't a number, then waits
 * on a latch for its callback, which may run on another thread.
 */
package com.alrivik.feature.webwindow.injection.jssdk.handler;

import com.uc.base.jssdk.JSApiResult;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A page's personalized.setDoodle call whose doodle can't be set is answered, so the page learns
 * that the set failed.
 */
@RunWith(RobolectricTestRunner.class)
public class JsApiPersonaliseHandlerTest {

    @Test
    public void aDoodleWithANonNumericRatioIsAnsweredAsNotSet() throws Exception {
        // The latch starts at one and opens when the callback runs.
        CountDownLatch answered = new CountDownLatch(1);
        JSApiResult[] answer = new JSApiResult[1];
        new JsApiPersonaliseHandler().execute(JsApiPersonaliseHandler.JS_API_PERSONALIZATION_SET_DOODLE,
                new JSONObject("{\"biz\":\"Brand\",\"res_type\":0,\"ratio\":\"wide\"}"), 0,
                "https://www.example.com/doodle.html", result -> {
                    answer[0] = result;
                    answered.countDown();
                });
        // Fails if no answer comes within 5 s, rather than hanging.
        assertTrue(answered.await(5, TimeUnit.SECONDS));
        // The call itself is answered OK; the failure is carried in the result's success field,
        // which must be false.
        assertEquals(JSApiResult.JsResultStatus.OK, answer[0].getStatus());
        assertEquals(false, new JSONObject(answer[0].getResult()).getBoolean("success"));
    }
}
