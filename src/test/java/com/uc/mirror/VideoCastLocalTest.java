package com.uc.mirror;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Casting a video on this device: with no Vturbo proxy engine the cast address falls back to the
 * local server, the screen's service is asked to play that address, and the server answers a range
 * request, and a request for the file's last bytes, with those bytes of the file.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCastLocalTest {

    private static String read(String url, String range) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url.trim()).openConnection();
        conn.setRequestProperty("Range", range);
        assertEquals(206, conn.getResponseCode());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[64];
            int n;
            while ((n = in.read(buf)) > 0) body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }

    @Test
    public void localVideoIsCastThroughTheLocalServer() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write("0123456789abcdef".getBytes(StandardCharsets.UTF_8));
        }
        ProjManager manager = ProjManager.getInstance();
        manager.setCmsHandler(new IVideoCastCmsHandler() {
            @Override public boolean getCmsParamBoolean(String key, boolean defaultVal) { return defaultVal; }
            @Override public String getParamConfig(String key, String defaultVal) { return defaultVal; }
        });
        ProjectionServiceTest.NoScreenService service = new ProjectionServiceTest.NoScreenService();
        boolean[] inited = new boolean[1];
        manager.init(RuntimeEnvironment.getApplication(), service, success -> inited[0] = success);
        assertTrue(inited[0]);

        VideoCastInfo info = new VideoCastInfo();
        info.setUrl(video.getAbsolutePath());
        info.setLocalVideo(true);
        info.setTitle("clip");
        ProjectionDevice tv = new ProjectionDevice();
        tv.setName("TV");
        manager.cast(info, tv);
        // The address is prepared on the proxy's thread and handed back on the main thread.
        for (int i = 0; i < 100 && service.projected == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        String url = service.projected;
        assertTrue(url, url != null && url.contains("play.do?action=mp4"));
        assertEquals(tv, service.getTransaction().getDevice());

        assertEquals("2345", read(url, "bytes=2-5"));
        // A player that asks for the file's tail (a suffix range, as for an index at the end)
        // gets the last bytes.
        assertEquals("cdef", read(url, "bytes=-4"));
        com.uc.mirror.enhance.fallback.VideoLocalServer.stopService();
    }
}
