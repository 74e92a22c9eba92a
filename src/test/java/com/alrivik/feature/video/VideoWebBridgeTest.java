/*
 * Calls send(null) on a RemoteRequest that names its handler class, and expects the answer through
 * onResponse only after the main looper runs. It also checks the shared black host list of the
 * cloud cache against listed, unlisted and empty addresses.
 */
package com.alrivik.feature.video;

import android.os.Bundle;
import android.os.Looper;

import com.alrivik.feature.video.cache.us.VcsCacheBlackHostManager;
import com.alrivik.feature.video.web.remote.bridge.RemoteRequest;
import com.alrivik.feature.video.web.remote.bridge.RemoteRequestHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The web video's remote bridge and its cloud cache host list.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWebBridgeTest {

    /** Answers a request with its "n" doubled. */
    public static class DoublingHandler extends RemoteRequestHandler {
        @Override
        protected void onHandleRequest(Bundle bundle) {
            // Replies with 21 doubled, which is 42. The reply is sent twice, yet the test expects
            // the list to hold a single 42.
            Bundle reply = new Bundle();
            reply.putInt("n", bundle.getInt("n") * 2);
            sendToRemote(reply);
            sendToRemote(reply);
        }
    }

    /**
     * Every request carries n = 21 and adds each answered n to the given list.
     */
    private static RemoteRequest request(Class<?> handlerClass, List<Integer> answers) {
        return new RemoteRequest() {
            @Override
            public Class getHandlerClass() {
                return handlerClass;
            }

            @Override
            public void onResponse(Bundle data) {
                answers.add(data.getInt("n"));
            }

            @Override
            public Bundle buildRequestBundle() {
                Bundle bundle = new Bundle();
                bundle.putInt("n", 21);
                return bundle;
            }
        };
    }

    @Test
    public void aRequestWithoutResponserIsHandledHereAndAnsweredOnceOnTheMainLooper() {
        List<Integer> answers = new ArrayList<>();
        assertTrue(request(DoublingHandler.class, answers).send(null));
        // The answer is posted rather than delivered inside send, so the list stays empty until
        // the looper idles.
        assertTrue(answers.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(42), answers);

        // A class that is not a RemoteRequestHandler makes send return false.
        assertFalse(request(String.class, new ArrayList<>()).send(null));
    }

    @Test
    public void theCloudCacheSkipsListedSitesAndTheirSubdomainsOnly() {
        VcsCacheBlackHostManager hosts = VcsCacheBlackHostManager.getSharedInstance();
        assertTrue(hosts.isBlackHost("https://v.youku.com/v_show/id_1.html"));
        assertTrue(hosts.isBlackHost("https://feed-one.example/a"));
        // A subdomain of feed-one.example does not match although the bare host does, and an empty
        // string is not a black host.
        assertFalse(hosts.isBlackHost("https://sub.feed-one.example/a"));
        assertFalse(hosts.isBlackHost("https://www.example.com/video.mp4"));
        assertFalse(hosts.isBlackHost(""));
    }
}
