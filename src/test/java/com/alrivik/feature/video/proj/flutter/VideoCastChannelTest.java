package com.alrivik.feature.video.proj.flutter;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterAppWindow;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.video.proj.flutter.container.CastPageManagerFlutterImpl;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.sun.net.httpserver.HttpServer;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The cast page opens the way the cast opens it (MSG_OPEN_FLUTTER_APP with the cast page's link):
 * FlutterAppController pushes its Flutter window, and the engine's channels are registered then
 * (FlutterInitTask, with the cast plugin's VideoCastFlutterPluginHelper). The page's call on the
 * cast's business channel to download a cloud subtitle reaches VideoCastFlutterBizHandler, which
 * downloads the file and answers with its path.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCastChannelTest {
    private static final String SUBTITLE = "1\n00:00:01,000 --> 00:00:02,000\nhello\n";
    private static final String CAST_HOME = CastPageManagerFlutterImpl.OPEN_CAST_PAGE_URL
            + "%7B%22page%22%3A%22home%22%7D&window_tag=videocast&replace_window=true";

    @Test
    public void theCastPageOpensAndItsSubtitleDownloadIsAnswered() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            run();
        } finally {
            // the page's window ends with the activity (its Flutter container goes)
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    private void run() throws Exception {
        ShadowLooper.idleMainLooper();
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP,
                CastPageManagerFlutterImpl.OPEN_CAST_PAGE_URL + "%7B%22page%22%3A%22home%22%7D&window_tag=videocast&replace_window=true");
        ShadowLooper.idleMainLooper();
        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(top instanceof FlutterAppWindow);
        assertEquals("videocast_home", ((FlutterAppWindow) top).getWindowPageName());

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sub.srt", exchange -> {
            byte[] body = SUBTITLE.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("downloadUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/sub.srt");
            args.put("fid", "cast-test-fid");
            args.put("title", "episode.srt");
            Object answer = FlutterPageSide.await("com.uc.mirror/proj_biz", "downloadCloudSubtitle", args);
            assertTrue(String.valueOf(answer), answer instanceof Map);
            Map<?, ?> result = (Map<?, ?>) answer;
            assertEquals("cast-test-fid", result.get("fid"));
            assertEquals(false, result.get("cached"));
            File file = new File((String) result.get("filePath"));
            assertNotNull(result.get("filePath"));
            assertEquals(SUBTITLE, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            file.delete();
        } finally {
            server.stop(0);
        }
    }

    /** The page's switch of the cloud cast on and off is answered, so the page's await ends. */
    @Test
    public void theCloudCastSwitchIsAnswered() {
        ActivityController<BrowserActivity> browser = FlutterPageSide.open(CAST_HOME);
        try {
            assertNull(FlutterPageSide.call("com.uc.mirror/proj_biz", "cloudCastRmbOnline", null));
            assertNull(FlutterPageSide.call("com.uc.mirror/proj_biz", "cloudCastRmbOffline", null));
        } finally {
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }

    /** A play history without a position is not saved, and the page is told so. */
    @Test
    public void aPlayHistoryWithoutPositionIsAnsweredUnsaved() {
        ActivityController<BrowserActivity> browser = FlutterPageSide.open(CAST_HOME);
        try {
            Map<String, Object> args = new HashMap<>();
            args.put("duration", 90);
            args.put("position", 0);
            args.put("b_stype", "1");
            args.put("title", "episode.mp4");
            assertEquals(Collections.singletonMap("success", 0),
                    FlutterPageSide.call("com.uc.mirror/proj_biz", "saveCastPlayHistory", args));
        } finally {
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }
}
