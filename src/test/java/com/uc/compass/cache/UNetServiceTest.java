/*
 * Starts a JDK HttpServer on a loopback port that records each request's path, User-Agent and
 * X-Page header in a queue. It calls UNetService.prefetch first with a file url and then with an
 * http url. Exactly one record, the http one, must arrive within ten seconds, and nothing more
 * within 300 ms.
 */
package com.uc.compass.cache;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The compass network service's prefetch: the page's url fetched ahead with its user agent and headers; no other scheme. */
@RunWith(RobolectricTestRunner.class)
public class UNetServiceTest {

    @Test
    public void prefetchFetchesHttpUrlsAheadWithTheirHeaders() throws Exception {
        // Capacity 4 only bounds the queue; add throws inside the handler if more than four
        // requests arrive.
        BlockingQueue<String> seen = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            seen.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("User-Agent")
                    + " " + exchange.getRequestHeaders().getFirst("X-Page"));
            // A length of -1 sends no body, and closing the exchange ends the response.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            UNetService.getInstance().prefetch("file:///sdcard/page.html", "ua-test", null);
            UNetService.getInstance().prefetch(base + "/page.html", "ua-test", Collections.singletonMap("X-Page", "1"));
            String request = seen.poll(10, TimeUnit.SECONDS);
            assertNotNull(request);
            assertEquals("/page.html ua-test 1", request);
            // The extra 300 ms wait shows the file url made no request, not even one arriving
            // after the http request.
            assertNull(seen.poll(300, TimeUnit.MILLISECONDS));
        } finally {
            server.stop(0);
        }
    }
}
