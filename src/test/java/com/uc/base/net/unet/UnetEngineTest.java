/*
 * Runs a JDK HttpServer on a free localhost port, whose /hello handler answers with the request
 * method. It sends a GET synchronously built with Http.get, then a POST from Http.post queued with
 * a string callback. The instanceof check shows the built request is not the native
 * UnetHttpRequest. A latch with a ten-second limit waits for the queued answer before its text and
 * error are checked.
 */
package com.uc.base.net.unet;

import com.sun.net.httpserver.HttpServer;
import com.uc.base.net.unet.impl.UnetEngineFactory;
import com.uc.base.net.unet.impl.UnetHttpRequest;
import com.uc.base.net.unet.quick.Http;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The network SDK's engine: no native library is loaded, so its requests go to the fallback engine
 * and reach the server, sent at once or queued to a string callback.
 */
@RunWith(RobolectricTestRunner.class)
public class UnetEngineTest {

    @Test
    public void requestsReachTheServerThroughTheFallbackEngine() throws Exception {
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/hello", exchange -> {
            byte[] body = ("hello " + exchange.getRequestMethod()).getBytes(StandardCharsets.UTF_8);
            // The exact body length is sent, so the client reads the whole body and the response
            // ends when the stream closes.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String url = "http://localhost:" + server.getAddress().getPort() + "/hello";
        try {
            HttpRequest request = Http.get(url).build();
            assertFalse(request instanceof UnetHttpRequest);
            HttpResponse response = request.execute();
            assertEquals(200, response.statusCode());
            assertEquals("hello GET", response.string());

            String[] answer = new String[1];
            HttpException[] error = new HttpException[1];
            CountDownLatch done = new CountDownLatch(1);
            // A one-byte body makes this a POST. The handler ignores the body and answers hello
            // POST.
            Http.post(url, new byte[]{1}).enqueue(new HttpStringCallback() {
                @Override
                public void onResponseString(String resp, HttpException e) {
                    answer[0] = resp;
                    error[0] = e;
                    done.countDown();
                }
            });
            assertTrue(done.await(10, TimeUnit.SECONDS));
            assertEquals("hello POST", answer[0]);
            // assertSame requires the shared HttpException.OK instance on success, not null or a
            // new exception.
            assertSame(HttpException.OK, error[0]);
        } finally {
            server.stop(0);
        }
    }
}
