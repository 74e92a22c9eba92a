/*
 * Checks rules of the shared layer against a local HTTP server that every test in the class uses.
 * The server logs each path it serves. It answers the speech-token path with a token named after
 * the length of the request body, answers the first-guide path with empty data, and returns 500
 * for any other path. Covered here are start-up jobs that depend on a login cookie, listener
 * delivery of activation results, a guide request left in CFMapUtils, keyboard events derived from
 * window insets, and the floating player view moving between activities.
 */
package com.aliyun.tongyi.kit.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.aliyun.tongyi.asr.service.AsrTokenHolder;
import com.aliyun.tongyi.hybridfeed.bean.chatguide.ColdChatGuideData;
import com.aliyun.tongyi.init.CFMapUtils;
import com.aliyun.tongyi.init.QianWenInitializer;
import com.aliyun.tongyi.login.AliyunCookieManager;
import com.aliyun.tongyi.network.OkHttpProvider;
import com.aliyun.tongyi.network.beans.RequestResult;
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker;
import com.aliyun.tongyi.pasteboardcode.model.BuwangActiveResult;
import com.aliyun.tongyi.player.floating.FloatingView;
import com.aliyun.tongyi.request.RequestEntry;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rules of the app's shared layer: the keyboard a page is told about, the player's floating view,
 * the start-up jobs, the promotion activation's result and the new user's guide request.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerRulesTest {
    /**
     * Started once in startServer and stopped in stopServer.
     */
    private static HttpServer server;
    /**
     * Handler threads append to this list while the test thread reads it, so it is a copy-on-write
     * list.
     */
    private static final List<String> requested = new CopyOnWriteArrayList<>();

    /** A local server for the app's client: the speech token (named after the request body) and the first guide. */
    @BeforeClass
    public static void startServer() throws Exception {
        // The app's client sends every request to the host of the server setting, read once.
        String setting = System.getProperty(OkHttpProvider.SERVER_URL_PROPERTY);
        // Reuses the port from an earlier setting so that the URL the client already holds stays
        // valid. Port 0 otherwise picks any free port.
        int port = setting != null ? URI.create(setting).getPort() : 0;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requested.add(path);
            String answer;
            int code = 200;
            if (path.endsWith("/dialog/asr/token/get")) {
                // The body length goes into the token, so "{}" becomes "token-2" and the test can
                // check what the job sent.
                answer = "{\"success\":true,\"data\":{\"token\":\"token-" + body.length() + "\"}}";
            } else if (path.endsWith("/dialog/guide/debut")) {
                answer = "{\"success\":true,\"data\":{}}";
            } else {
                // Any path that is not handled answers 500, so requests the tests do not expect
                // cannot look successful.
                code = 500;
                answer = "server error";
            }
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            // The length passed is the exact byte count of the reply, so the response is sent with
            // a fixed content length.
            exchange.sendResponseHeaders(code, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        // The port actually bound is written back, which matters when 0 was used.
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    /**
     * Runs at most 100 rounds, each running the main looper's pending work and then sleeping 50
     * ms. It returns quietly on timeout and leaves the check to the caller.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void startJobsAskForTheSpeechTokenOnlyWithALoginTicket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without a login ticket, the start-up jobs must neither fetch nor hold a speech token.
        // The sleep and the idle give the scheduled jobs time to run before the checks.
        QianWenInitializer.initAppByScheduler(app, false);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(AsrTokenHolder.INSTANCE.getToken());
        // The recorded paths show that no token request was even sent, not only that no token was
        // stored.
        assertEquals(0, requested.stream().filter(p -> p.endsWith("/asr/token/get")).count());

        // Signed in: the login ticket is among the cookies.
        AliyunCookieManager.INSTANCE.setCookie(Arrays.asList("login_tongyi_ticket=t-1"));
        try {
            QianWenInitializer.initAppByScheduler(app, true);
            waitFor(() -> AsrTokenHolder.INSTANCE.getToken() != null);
            // The body the job sent is "{}".
            assertEquals(requested.toString(), "token-2", AsrTokenHolder.INSTANCE.getToken());
        } finally {
            // The cookie is cleared in finally, so later tests never run signed in even when an
            // assertion fails.
            AliyunCookieManager.INSTANCE.clearCookie(cleared -> { });
        }
    }

    @Test
    public void activationResultReachesTheWaitingPageOnceAndKeepsItsMaterial() {
        List<BuwangActiveResult> heard = new ArrayList<>();
        // The listener is a Kotlin function returning Unit, so the Java lambda has to return
        // Unit.INSTANCE.
        ClipBoardCodeChecker.setOnActiveResultUpdate(result -> {
            heard.add(result);
            return kotlin.Unit.INSTANCE;
        });
        // Setting null when nothing is stored does not call the listener.
        ClipBoardCodeChecker.setActiveResult(null);
        assertEquals(0, heard.size());

        BuwangActiveResult result = new BuwangActiveResult();
        result.setExtraInfo(new BuwangActiveResult.ExtraInfo());
        result.getExtraInfo().setMid("m-7");
        result.getExtraInfo().setRealtimeConfig("{\"mainTitle\":\"Hi\",\"subTitle\":\"there\",\"jumpUrl\":\"tongyi://page/chat\"}");
        ClipBoardCodeChecker.setActiveResult(result);
        // Setting the same result a second time does not notify again, so the listener hears it
        // only once.
        ClipBoardCodeChecker.setActiveResult(result);
        assertEquals(Arrays.asList(result), heard);
        assertSame(result, ClipBoardCodeChecker.getActiveResult());
        assertEquals("m-7", ClipBoardCodeChecker.getBuwangActiveMid());
        // The realtime config is JSON text, and it is read into a model whose jumpUrl comes from
        // that JSON.
        assertEquals("tongyi://page/chat", result.getExtraInfo().getRealtimeConfigModel().getJumpUrl());

        // A card config that is no JSON gives no card.
        result.getExtraInfo().setRealtimeConfig("{broken");
        assertNull(result.getExtraInfo().getRealtimeConfigModel());
        // Clearing the result also clears the mid that is derived from it.
        ClipBoardCodeChecker.setActiveResult(null);
        assertNull(ClipBoardCodeChecker.getBuwangActiveMid());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void firstGuideRequestIsLeftForTheGuidePageAndAnswersWithItsData() throws Exception {
        // Runnable::run makes the request run on the calling thread instead of on a pool.
        CompletableFuture<RequestResult<ColdChatGuideData>> started =
                RequestEntry.Companion.startColdChatGuideDataRequest(Runnable::run);
        // The same future is kept in CFMapUtils under COLD_CHAT_GUIDE_DATA, where the guide page
        // can pick it up.
        assertSame(started, CFMapUtils.getInstance().getCF(CFMapUtils.COLD_CHAT_GUIDE_DATA));
        RequestResult<ColdChatGuideData> result = started.get();
        // The server's reply of success with empty data must give code 1 and a result that is not
        // null.
        assertEquals(1, result.getCode());
        assertNotNull(result.getResult());
    }

    /**
     * Builds insets with the keyboard's bottom inset and visibility and the system bars' bottom
     * inset.
     */
    private static WindowInsetsCompat insets(boolean imeShown, int imeBottom, int navBottom) {
        return new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, imeBottom))
                .setVisible(WindowInsetsCompat.Type.ime(), imeShown)
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, navBottom))
                .build();
    }

    @Test
    public void keyboardShowsAboveTheNavigationBarAndIsDismissedOnlyOnceShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        List<String> events = new ArrayList<>();
        IKeyboardVisibilityListener listener = new IKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                events.add("show " + keyboardHeight);
            }

            @Override
            public void onKeyboardDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onKeyboardSlide(int height, float fraction, int from, int to) {
            }
        };
        KeyboardVisibilityHelper.register(activity, listener);

        // A hidden keyboard before any show produces no event.
        ViewCompat.dispatchApplyWindowInsets(decor, insets(false, 0, 120));
        // The reported height leaves out the navigation bar: 920 − 120 = 800.
        ViewCompat.dispatchApplyWindowInsets(decor, insets(true, 920, 120));
        ViewCompat.dispatchApplyWindowInsets(decor, insets(false, 0, 120));
        // A second hidden state in a row produces no second dismiss.
        ViewCompat.dispatchApplyWindowInsets(decor, insets(false, 0, 120));
        assertEquals(Arrays.asList("show 800", "dismiss"), events);
        // The last height is kept for pages that size themselves before the keyboard shows.
        assertEquals(800, KeyboardVisibilityHelper.getPersistentKeyboardHeight());

        KeyboardVisibilityHelper.unregister(activity, listener);
        // After unregistering, a shown keyboard no longer reaches the listener, so the count stays
        // at 2.
        ViewCompat.dispatchApplyWindowInsets(decor, insets(true, 920, 120));
        assertEquals(2, events.size());
    }

    @Test
    public void floatingPlayerViewFollowsThePageItIsAttachedTo() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        View firstContent = first.findViewById(android.R.id.content);
        View secondContent = second.findViewById(android.R.id.content);

        // add puts the view into the content view of the activity it is attached to.
        FloatingView.get().attach(first).add();
        assertSame(firstContent, FloatingView.get().getView().getParent());

        // Detaching from the first activity and attaching to the second moves the view into the
        // second activity's content.
        FloatingView.get().detach(first).attach(second);
        assertSame(secondContent, FloatingView.get().getView().getParent());

        FloatingView.get().remove();
        assertNull(FloatingView.get().getView());
        // The bare Activity has no content of its own, so a count of zero shows that remove took
        // the view out.
        assertEquals(0, ((android.view.ViewGroup) secondContent).getChildCount());
    }
}
