/*
 * Runs the plus-navigation start task twice: first with nothing saved, then after a record holding
 * only a file URL is saved under the cms_plusnavi_sites key. A JDK HttpServer on a free loopback
 * port serves a small JSON body at that URL. The test then polls the main looper until the model's
 * first saved record has a file path. Finally it checks that the file at that path holds exactly
 * the served bytes.
 */
package com.alrivik.startup;

import android.os.Looper;

import com.alrivik.feature.navigation.addnavigation.cms.PlusNaviCmsData;
import com.alrivik.feature.navigation.addnavigation.cms.PlusNaviCmsModel;
import com.alrivik.services.cms.model.CmsJavaModelSaver;
import com.alrivik.startup.task.InitPlusNaviCmsTask;
import com.sun.net.httpserver.HttpServer;
import com.ucweb.common.util.file.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start's plus-navigation task hands the saved sites on as a configuration change: on a first
 * start nothing is saved and nothing happens; a site file whose download never finished is fetched
 * again and its path saved.
 */
@RunWith(RobolectricTestRunner.class)
public class InitPlusNaviCmsTaskTest {

    @Test
    public void anUnfinishedSitesFileIsFetchedAtTheStart() throws Exception {
        // This runs before anything is saved, so the empty list shows the task adds no sites of
        // its own on a first start.
        new InitPlusNaviCmsTask(0).execute();
        assertTrue(PlusNaviCmsModel.getInstance().getSavedSites().isEmpty());

        byte[] sites = "{\"sites\":[\"https://www.example.com\"]}".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the OS pick any free port; the real port is read back through getAddress
        // when the URL is built, so no fixed port has to be free.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/plusnavi_sites.json", exchange -> {
            // The declared length equals the body size, so the client gets a fixed-length response
            // that ends when the exchange is closed.
            exchange.sendResponseHeaders(200, sites.length);
            exchange.getResponseBody().write(sites);
            exchange.close();
        });
        server.start();
        try {
            PlusNaviCmsData unfinished = new PlusNaviCmsData();
            unfinished.mFileUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/plusnavi_sites.json";
            // The saved record has a URL and no file path, which is the state this test treats as
            // a download that never finished.
            new CmsJavaModelSaver<>("cms_plusnavi_sites", PlusNaviCmsData::new).saveData(Collections.singletonList(unfinished));

            new InitPlusNaviCmsTask(0).execute();
            String path = null;
            // Polls for up to 500 rounds, about 5 seconds with the 10 ms sleeps, idling the main
            // looper each round so callbacks posted from work off the main thread get to run.
            for (int i = 0; i < 500 && path == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                List<PlusNaviCmsData> saved = PlusNaviCmsModel.getInstance().getSavedSites();
                path = saved.isEmpty() ? null : saved.get(0).mFilePath;
                Thread.sleep(10);
            }
            assertNotNull(path);
            assertEquals(new String(sites, StandardCharsets.UTF_8), FileUtils.readString(path));
        } finally {
            // Stopping with no delay inside finally frees the port even when an assertion above
            // fails.
            server.stop(0);
        }
    }
}
