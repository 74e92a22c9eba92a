/*
 * Serves a zip holding doc_det/graph.binarypb from a local JDK HttpServer, registers a model
 * config entry that points at it, and loads the graph by model name through GraphLoader's
 * callback. The load helper blocks the test thread on a latch until onSuccess or onFail, so a
 * failed load shows up as null rather than a hang. tearDown resets the download manager and clears
 * the server URL property, so a later test sees neither this model nor this server.
 */
package com.alrivik.upipe.graph;

import com.aliyun.tongyi.network.OkHttpProvider;
import com.alrivik.brivanix.MNN.download.cms.CmsNetData;
import com.alrivik.brivanix.MNN.download.manager.MNNDownloadManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A pipeline's graph is loaded by its model's name: the configured package is fetched once, unpacked,
 * and its graph file handed on (then kept, so the cached graph is the same); a model that no
 * configuration names fails.
 */
@RunWith(RobolectricTestRunner.class)
public class GraphLoaderTest {
    /**
     * Created only by the test that serves the package, which is why tearDown checks it for null.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        MNNDownloadManager.getInstance().reset();
        System.clearProperty(OkHttpProvider.SERVER_URL_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Both callbacks count the latch down, but only onSuccess sets the result, so null means the
     * load failed.
     */
    private static GraphInfo load(String model) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<GraphInfo> loaded = new AtomicReference<>();
        new GraphLoader(model).setListener(new GraphLoader.OnLoaderListener() {
            @Override
            public void onSuccess(GraphInfo graph) {
                loaded.set(graph);
                done.countDown();
            }

            @Override
            public void onFail() {
                done.countDown();
            }
        }).load();
        // Fails the test if neither callback came within 20 s.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        return loaded.get();
    }

    @Test
    public void aConfiguredModelIsFetchedUnpackedAndKept() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The single entry sits under a doc_det folder, and the asserted graph path keeps that
            // folder.
            out.putNextEntry(new ZipEntry("doc_det/graph.binarypb"));
            out.write("node {}".getBytes("UTF-8"));
            out.closeEntry();
        }
        // Port 0 lets the system pick a free port, which is read back below through getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/doc_det.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip.toByteArray());
            }
        });
        server.start();
        // the app's client sends every request to the server this setting names (an earlier test may have left another's)
        String address = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getAddress().getPort();
        System.setProperty(OkHttpProvider.SERVER_URL_PROPERTY, address);
        CmsNetData data = new CmsNetData();
        // The item's key is the model name that load() asks for, and its file name is the entry
        // looked for after unpacking.
        CmsNetData.NetItem item = new CmsNetData.NetItem("doc_det_test");
        item.setFileName("graph.binarypb");
        item.setDownloadUrl(address + "/doc_det.zip");
        data.addItem(item);
        MNNDownloadManager.getInstance().changeModelConfig(data, null);

        GraphInfo graph = load("doc_det_test");
        // The path ends in the zip's folder and file name, showing that the package was unpacked
        // rather than used as a whole.
        assertTrue(graph.graphPath.endsWith("doc_det" + File.separator + "graph.binarypb"));
        assertTrue(new File(graph.graphPath).isFile());
        // A fresh loader for the same model finds the kept graph without another download.
        assertEquals(graph.graphPath, new GraphLoader("doc_det_test").getCachedGraph().graphPath);

        // A model with no config entry reaches onFail, so the helper returns null, and nothing is
        // cached under that name.
        assertNull(load("no_such_model"));
        assertNull(new GraphLoader("no_such_model").getCachedGraph());
    }
}
