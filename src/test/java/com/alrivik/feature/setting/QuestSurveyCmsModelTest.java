/*
 * Serves a small zip with day and night folders from a local HTTP server. The survey model gets a
 * CMS item pointing at it, with an end time an hour ahead, and the test waits for the worker
 * thread to download, unpack and set its tips mark. It then checks the unpacked files, web URL,
 * size and active flag, and shows that a click ends the survey.
 */
package com.alrivik.feature.setting;

import android.os.Looper;

import com.alrivik.feature.setting.questsurvey.model.QuestSurveyCmsData;
import com.alrivik.feature.setting.questsurvey.model.QuestSurveyCmsModel;
import com.alrivik.services.tips.TipsManager;
import com.sun.net.httpserver.HttpServer;
import com.uc.sdk.cms.data.BaseCMSBizData;
import com.uc.sdk.cms.data.CMSMultiData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings' survey card from its remote config: a survey still running has its zip downloaded
 * and unpacked (its day and night folders recorded), its "new" mark turned on; a click ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestSurveyCmsModelTest {

    @Test
    public void aRunningSurveyIsDownloadedAndUnpackedAndAClickEndsIt() throws Exception {
        // The zip is built in memory with one index.html under each of day/ and night/, the two
        // folders whose paths the model records.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"day/index.html", "night/index.html"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write("<p>问卷</p>".getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        // Port 0 lets the system pick a free port; the URL below reads the port actually bound.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/survey.zip", exchange -> {
            // The length is sent up front from the finished byte array, so the response has a
            // fixed size rather than being chunked.
            exchange.sendResponseHeaders(200, zip.size());
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(zip.toByteArray());
            }
        });
        server.start();
        try {
            String fileUrl = "http://localhost:" + server.getAddress().getPort() + "/survey.zip";
            CMSMultiData<BaseCMSBizData> delivery = new CMSMultiData<>();
            // End time is in seconds: the current time plus 3600, so the survey is still running
            // when the change is delivered.
            delivery.setEndTime(System.currentTimeMillis() / 1000 + 3600);
            QuestSurveyCmsModel model = QuestSurveyCmsModel.getInstance();
            // convert builds one data object from the item JSON and the delivery's timing; width
            // 300 comes back later as the first entry of getDimensions.
            QuestSurveyCmsData data = model.convert("{\"items\":[{\"web_url\":\"https://survey.example/q\",\"file_url\":\""
                    + fileUrl + "\",\"width\":300,\"height\":200}]}", delivery);
            model.onCMSDataChange(2, Collections.singletonList(data), false);

            // The paths are set before the unpacking and the mark, all on a worker thread: wait for the mark.
            String mark = "D151BC40C4C713DF534AD9EA65BD62BF";
            // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each
            // round. It stops early once the mark reads true, and the assertions below fail if it
            // never does.
            for (int i = 0; i < 500 && !TipsManager.getInstance().tipsValue(mark); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue(new File(model.getDayFilePath(), "index.html").isFile());
            assertTrue(new File(model.getNightFilePath(), "index.html").isFile());
            assertEquals("https://survey.example/q", model.getWebUrl());
            assertEquals(300, model.getDimensions()[0]);
            assertTrue(TipsManager.getInstance().tipsValue(mark));

            assertTrue(model.isSurveyActive());
            // markClicked ends the survey, so the same model reports inactive right after.
            model.markClicked();
            assertFalse(model.isSurveyActive());
        } finally {
            // The server is stopped at once, with no delay, even when an assertion fails.
            server.stop(0);
        }
    }
}
