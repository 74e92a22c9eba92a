/*
 * Serves a known body over a loopback HTTP server and downloads it through the downloader that the
 * transfer service's registered engine service returns. The server answers 204800 seeded random
 * bytes for /video/clip.m3u8 and 404 with no body for any other path. Before each test its address
 * goes into the OkHttpProvider server-url property, which is cleared afterwards. Each test builds
 * a request with downloader(), starts it, and pumps the main looper through Listener.await until a
 * COMPLETE or ERROR event arrives. The assertions then read the Listener's last event and the
 * recorded states.
 */
package com.alrivik.feature.clouddrive.download.apollo;

import android.os.Looper;

import com.aliyun.tongyi.network.OkHttpProvider;
import com.alrivik.feature.clouddrive.upload.service.UCFileUpDownService;
import com.sun.net.httpserver.HttpServer;
import com.uc.base.module.service.Services;
import com.uc.framework.fileupdown.download.adapter.apollo.export.ApolloMediaDlRequest;
import com.uc.framework.fileupdown.download.adapter.apollo.export.ApolloMediaDlState;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlEventListener;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlInfo;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDlService;
import com.uc.framework.fileupdown.download.adapter.apollo.export.IApolloMediaDownloader;
import com.uc.framework.fileupdown.download.adapter.apollo.model.SegmentDlStatusInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud drive's video engine downloads: the transfer service registers the engine's download
 * service; a downloader it gives fetches a request's address into the request's file, whole,
 * telling its listener the download running and then complete; a refused address ends in the
 * error with the server's status.
 */
@RunWith(RobolectricTestRunner.class)
public class ApolloMediaDownloadTest {
    /**
     * 200 * 1024 = 204800 bytes. The same array is both the server's body and the expected file
     * content at the end.
     */
    private final byte[] video = new byte[200 * 1024];
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // The fixed seed 20 gives the same bytes on every run.
        new Random(20).nextBytes(video);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only this exact path is known. The second test's /video/gone.m3u8 falls through to
            // 404.
            boolean known = exchange.getRequestURI().getPath().equals("/video/clip.m3u8");
            // A length of -1 sends headers with no body, so the 404 carries nothing. For the known
            // path the exact length is declared.
            exchange.sendResponseHeaders(known ? 200 : 404, known ? video.length : -1);
            // Closing the stream ends the exchange, including in the 404 case where nothing is
            // written.
            try (OutputStream out = exchange.getResponseBody()) {
                if (known) {
                    out.write(video);
                }
            }
        });
        server.start();
        // The property is set only after start(), because the chosen port is known only then.
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty(OkHttpProvider.SERVER_URL_PROPERTY);
        server.stop(0);
    }

    private static final class Listener implements IApolloMediaDlEventListener {
        /**
         * Events may be added from download threads while the test thread reads them, hence the
         * copy-on-write list.
         */
        final List<ApolloMediaDlState> states = new CopyOnWriteArrayList<>();
        /**
         * A count of one means the first COMPLETE or ERROR releases await. Later events are still
         * recorded.
         */
        final CountDownLatch ended = new CountDownLatch(1);
        /**
         * Volatile, so the test thread sees the info most recently written by another thread.
         */
        volatile IApolloMediaDlInfo last;

        @Override
        public void onDlEvent(ApolloMediaDlRequest request, IApolloMediaDlInfo info) {
            states.add(info.getDlState());
            last = info;
            if (info.getDlState() == ApolloMediaDlState.COMPLETE || info.getDlState() == ApolloMediaDlState.ERROR) {
                ended.countDown();
            }
        }

        /**
         * The remaining callbacks are ignored; only onDlEvent feeds the assertions.
         */
        @Override
        public void onProgressChanged(long progress, ApolloMediaDlRequest request, IApolloMediaDlInfo info) {
        }

        @Override
        public void onSwitchSourceCallback(ApolloMediaDlRequest request, IApolloMediaDlInfo info, boolean success, long errorCode, String detail) {
        }

        @Override
        public void onSegmentDlStatusCallback(SegmentDlStatusInfo segmentDlStatusInfo) {
        }

        @Override
        public void onSuggestSwitchSourceEvent(ApolloMediaDlRequest request, IApolloMediaDlInfo info, long reason) {
        }

        @Override
        public void onDownloadFileAutoRename(long code, String newFileName, ApolloMediaDlRequest request, IApolloMediaDlInfo info) {
        }

        @Override
        public void onIpRaceCallback(ApolloMediaDlRequest request, IApolloMediaDlInfo info, long code, String detail, HashMap<String, String> result) {
        }

        /**
         * Each round idles the main looper, then waits up to 10 ms on the latch. After 3000 rounds
         * (at least 30 seconds) it returns without failing, and the following asserts on the last
         * state report the problem.
         */
        void await() throws InterruptedException {
            int rounds = 0;
            do {
                shadowOf(Looper.getMainLooper()).idle();
            } while (!ended.await(10, TimeUnit.MILLISECONDS) && ++rounds < 3000);
        }
    }

    private IApolloMediaDownloader downloader(String path, File dir, Listener listener) {
        // Creating the service is what makes Services.get below find the engine's download
        // service.
        Robolectric.buildService(UCFileUpDownService.class).create();
        IApolloMediaDlService service = Services.get(IApolloMediaDlService.class);
        IApolloMediaDownloader downloader = service.getApolloDownloader();
        ApolloMediaDlRequest request = new ApolloMediaDlRequest();
        request.id = "record-1";
        request.url = "https://video.example.com" + path;
        request.pageUrl = "https://example.com/watch";
        // filePath is the folder and fileName the name; the finished file is read back from
        // dir/clip.m3u8.
        request.filePath = dir.getPath();
        request.fileName = "clip.m3u8";
        request.isVideo = true;
        // No looper is pumped between init and the next line, so the INIT event has to arrive
        // before init returns.
        assertTrue(downloader.init(request, listener));
        assertEquals(ApolloMediaDlState.INIT, listener.states.get(0));
        return downloader;
    }

    @Test
    public void aVideoDownloadThroughTheEngineArrivesWhole() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apollo_dl");
        Listener listener = new Listener();
        IApolloMediaDownloader downloader = downloader("/video/clip.m3u8", dir, listener);
        assertTrue(downloader.start());
        listener.await();

        assertEquals(ApolloMediaDlState.COMPLETE, listener.last.getDlState());
        assertTrue(listener.states.contains(ApolloMediaDlState.RUNNING));
        // The total size reported must equal the 204800 bytes served.
        assertEquals(video.length, listener.last.getTotalSize());
        assertArrayEquals(video, Files.readAllBytes(new File(dir, "clip.m3u8").toPath()));
    }

    @Test
    public void aRefusedAddressEndsInTheErrorWithTheServersStatus() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "apollo_dl_missing");
        Listener listener = new Listener();
        IApolloMediaDownloader downloader = downloader("/video/gone.m3u8", dir, listener);
        assertTrue(downloader.start());
        listener.await();

        assertEquals(ApolloMediaDlState.ERROR, listener.last.getDlState());
        // The error code carries the HTTP status the server sent.
        assertEquals(404, listener.last.getErrCode());
    }
}
