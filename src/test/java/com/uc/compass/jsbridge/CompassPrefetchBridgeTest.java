/*
 * Starts a JDK HttpServer on a loopback port chosen by the system, asks a fresh web view's bridge
 * to prefetch from it for PAGE, then waits for the DataPrefetchManager singleton's item to finish
 * and checks how later requests match it. The server is stopped in finally, even when an assertion
 * fails.
 */
package com.uc.compass.jsbridge;

import com.sun.net.httpserver.HttpServer;
import com.uc.compass.export.module.message.ICompassJSBridge;
import com.uc.compass.preheat.DataPrefetch;
import com.uc.compass.preheat.DataPrefetchManager;
import com.uc.compass.webview.DefaultWebViewFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A page's dataPrefetch.fetch fetches the data ahead and keeps it under the page: the page's own
 * request with the same matched parameter takes it once, one with another value does not. A gateway
 * (mtop) request fails without the host's mtop service.
 */
@RunWith(RobolectricTestRunner.class)
public class CompassPrefetchBridgeTest {
    private static final String PAGE = "https://page.example/compass/list.html";

    @Test
    public void aPageTakesItsPrefetchedDataOnce() throws Exception {
        // Port 0 lets the system choose a free port, which is read back below through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/list", exchange -> {
            // The reply echoes the query, so a fetch of /list?id=7 is answered {"page":"id=7"}.
            byte[] body = ("{\"page\":\"" + exchange.getRequestURI().getQuery() + "\"}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/list?id=7";
            ICompassJSBridge bridge = new DefaultWebViewFactory().createWebView(RuntimeEnvironment.getApplication()).getJSBridge();
            JSONObject started = new JSONObject(bridge.invoke("dataPrefetch.fetch", "{\"type\":\"data\",\"url\":\"" + url
                    + "\",\"referer\":\"" + PAGE + "\",\"match\":{\"params\":[\"id\"]}}", "p"));
            assertEquals(0, started.getInt("code"));
            DataPrefetch.PrefetchItem item = DataPrefetchManager.getInstance().getPrefetchResource(url, PAGE);
            // The item is taken before the download ends and is filled in from another thread; the
            // loop polls it up to 100 times at 50 ms, about five seconds, while t1 is still 0.
            for (int i = 0; i < 100 && item.t1 == 0; i++) {
                Thread.sleep(50);
            }
            assertTrue(item.success);
            assertEquals("{\"page\":\"id=7\"}", item.response);

            String base = url.substring(0, url.indexOf('?'));
            // A different id value does not match.
            assertNull(DataPrefetchManager.getInstance().matchPrefetchResource(base + "?id=8", PAGE, null));
            // match.params lists only id, so an added from=page still matches and returns the same
            // item; asking again then gets null because the item has already been taken.
            assertEquals(item, DataPrefetchManager.getInstance().matchPrefetchResource(base + "?id=7&from=page", PAGE, null));
            assertNull(DataPrefetchManager.getInstance().matchPrefetchResource(base + "?id=7", PAGE, null));
        } finally {
            server.stop(0);
        }

        ICompassJSBridge bridge = new DefaultWebViewFactory().createWebView(RuntimeEnvironment.getApplication()).getJSBridge();
        // No mtop service is registered in this test, so the gateway call fails with this message.
        JSONObject mtop = new JSONObject(bridge.invoke("mtop.request", "{\"api\":\"a.b\",\"v\":\"1.0\"}", "m"));
        assertEquals("mtop service not found.", mtop.getString("msg"));
    }
}
