package com.alrivik.feature.clouddrive.saveto;

import android.os.Bundle;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fast download's save to the cloud drive (SaveToManager.requestSaveTo, as CloudDriveVideoHelper
 * sends it): the request reaches the drive, the listener hears the save taken with its running task,
 * the saved file lists in the drive, the task is done when asked, the same address saved again
 * answers its own task finished, and a request without an address hears the server's code.
 */
@RunWith(RobolectricTestRunner.class)
public class SaveToManagerTest {
    private AppStandInServer server;
    private String host;

    @Before
    public void startServer() throws Exception {
        server = new AppStandInServer(0);
        host = server.start();
        System.setProperty("tongyi.server.url", host);
    }

    @After
    public void stopServer() {
        System.clearProperty("tongyi.server.url");
        server.stop();
    }

    /** The save's answer: the task id, the saved file's id and whether it was finished, or the failure's code. */
    private static String[] save(Bundle params) throws InterruptedException {
        String[] heard = new String[3];
        SaveToManager.requestSaveTo(params, new SaveToRequestListener("fastdown", "fastdown") {
            @Override
            protected void onResult(int status, String errorMessage) {
                heard[0] = "result " + status;
            }

            @Override
            protected void onStat(Map<String, String> params) {
            }

            @Override
            protected void onRequestFail(String errorCode, String errorMessage) {
                heard[0] = "fail " + errorCode;
            }

            @Override
            protected void onSuccess(boolean finished, long size, List<SaveToInfo> infos, String path, PlayInfo playInfo,
                                     FileInfo fileInfo, String taskId, String fileId, DownloadInfo downloadInfo,
                                     int status, int tipsType) {
                heard[0] = taskId;
                heard[1] = fileId;
                heard[2] = finished + " " + status;
            }
        });
        for (int i = 0; i < 1000 && heard[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return heard;
    }

    private String get(String path) throws Exception {
        try (InputStream in = new URL(host + path).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aSaveReachesTheDriveAndTheListenerHearsItsTask() throws Exception {
        Bundle params = SaveToManager.buildSaveToBundle("save_to", "http://video.example/v/clip.mp4?k=1", "",
                "http://video.example/v/clip.mp4?k=1", "http://video.example/v", "fastdown", "片段.mp4", "", false, 14);

        String[] first = save(params);
        assertTrue(first[0], first[0].startsWith("save-"));
        assertFalse(first[1].isEmpty());
        assertEquals("false 1", first[2]);
        String list = get("/1/clouddrive/file/sort?pdir_fid=0");
        assertTrue(list, list.contains(first[1]) && list.contains("片段.mp4"));
        assertTrue(get("/1/clouddrive/task?task_id=" + first[0]).contains("\"status\":2"));

        String[] again = save(params);
        assertEquals(first[0], again[0]);
        assertEquals(first[1], again[1]);
        assertEquals("true 2", again[2]);

        assertEquals("fail 41000", save(new Bundle())[0]);
    }
}
