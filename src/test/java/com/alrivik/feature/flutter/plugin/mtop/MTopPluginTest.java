/*
 * Runs a local HTTP server as the gateway, points MtopBuilder at it through a system property and
 * drives MTopPlugin on a bare FlutterEngine through its channel. The page first adds a global body
 * parameter, then POSTs. The server echoes the request's data field inside its JSON answer, so the
 * reply shows that both the page's body and the global parameter were sent. tearDown removes the
 * global parameter from the MTManager singleton.
 */
package com.alrivik.feature.flutter.plugin.mtop;

import android.os.Looper;

import com.alrivik.feature.flutter.plugin.mtop.core.MTManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import mtopsdk.mtop.intf.MtopBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter pages' gateway channel: a page's POST, with the global body it added before, goes to the
 * gateway (a local one answering the data it was sent) and the page gets the gateway's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MTopPluginTest {
    private HttpServer gateway;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port on the loopback address; setUp builds the base URL from it
        // below.
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Answers any path under this prefix, which the POST's url and apiVersion, mtop.test.echo
        // and 2.0, make up.
        gateway.createContext("/mtop.test.echo/2.0/", exchange -> {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(out);
            }
            String form = out.toString(StandardCharsets.UTF_8.name());
            // Takes everything after the first data= in the form body as the data value and
            // URL-decodes it, assuming data is the last form field. The value is spliced unquoted
            // into the answer, so it must already be JSON.
            String data = URLDecoder.decode(form.substring(form.indexOf("data=") + 5), StandardCharsets.UTF_8.name());
            // Keeps the gateway's envelope: api, v, a ret list whose item starts with SUCCESS, and
            // the echoed data.
            byte[] answer = ("{\"api\":\"mtop.test.echo\",\"v\":\"2.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":" + data + "}")
                    .getBytes(StandardCharsets.UTF_8);
            // The length is known in advance, so the full body is declared before it is written
            // and the exchange is closed.
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        gateway.start();
        System.setProperty(MtopBuilder.SERVER_URL_SETTING, "http://127.0.0.1:" + gateway.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(MtopBuilder.SERVER_URL_SETTING);
        // MTManager's instance is shared, so without this the uid the page added would ride on
        // later requests.
        MTManager.getInstance().removeBodyParam("uid");
        gateway.stop(0);
    }

    @Test
    public void postWithGlobalBodyGetsTheGatewaysAnswer() throws Exception {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.addPlugin(new MTopPlugin());
        MethodChannel page = new MethodChannel(engine.getDartExecutor().getDartSide(), MTopPlugin.PLUGIN_NAME);
        Object[] answer = new Object[1];
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answer[0] = value;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "not implemented";
            }
        };
        Map<String, Object> global = new HashMap<>();
        global.put("uid", "7");
        // Asserted right after the call with no looper wait, so this call is expected to be
        // answered synchronously with "0".
        page.invokeMethod("addGlobalBody", global, result);
        assertEquals("0", answer[0]);

        answer[0] = null;
        Map<String, Object> body = new HashMap<>();
        body.put("q", "hi");
        Map<String, Object> call = new HashMap<>();
        call.put("url", "mtop.test.echo");
        call.put("apiVersion", "2.0");
        call.put("body", body);
        // The POST answers asynchronously, so the loop below idles the main looper every 20 ms for
        // up to 10 s.
        page.invokeMethod("POST", call, result);
        long end = System.currentTimeMillis() + 10_000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(answer[0]);
        Map<?, ?> response = (Map<?, ?>) answer[0];
        // The answer map carries httpCode as an integer and the raw response body as the content
        // text.
        assertEquals(200, response.get("httpCode"));
        JSONObject content = new JSONObject((String) response.get("content"));
        // retCode SUCCESS is expected to come from the ret item SUCCESS::ok, the part before the
        // colons.
        assertEquals("SUCCESS", content.getString("retCode"));
        assertEquals("hi", content.getJSONObject("data").getString("q"));
        // uid 7 in the echoed data shows that the global body was merged into the POST's data
        // alongside q.
        assertEquals("7", content.getJSONObject("data").getString("uid"));
        engine.destroy();
    }
}
