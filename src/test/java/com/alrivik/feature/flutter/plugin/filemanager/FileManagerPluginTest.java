/*
 * Registers FileManagerPlugin on a bare FlutterEngine and drives it as a page would, through a
 * MethodChannel on the engine's Dart side, with the shared answer field and result callback
 * collecting each reply. It builds a cached playlist with one segment, checks the size, duration
 * and segment folder read from it, then deletes the playlist.
 */
package com.alrivik.feature.flutter.plugin.filemanager;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter file pages' file manager channel: a cached m3u8 video's size, length and segment
 * folder are read, and a file the app may write is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerPluginTest {
    /**
     * Shared by every call; call clears it first, so a null value means no reply has come yet.
     */
    private final Object[] answer = new Object[1];
    private final MethodChannel.Result result = new MethodChannel.Result() {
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

    /**
     * Waits up to 10 s, idling the main looper every 20 ms so that a reply posted to the main
     * thread can arrive; returns null on timeout.
     */
    private Object call(MethodChannel page, String method, Map<String, Object> args) throws InterruptedException {
        answer[0] = null;
        page.invokeMethod(method, args, result);
        long end = System.currentTimeMillis() + 10_000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return answer[0];
    }

    private static void write(File file, String text) throws IOException {
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
    }

    @Test
    public void m3u8InfoIsReadAndAFileDeleted() throws Exception {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.addPlugin(new FileManagerPlugin());
        MethodChannel page = new MethodChannel(engine.getDartExecutor().getDartSide(), FileManagerPlugin.PLUGIN_NAME);

        // Layout: cache/video/video.m3u8 names ts/0.ts, a segment of 10 bytes.
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "video");
        File segments = new File(dir, "ts");
        segments.mkdirs();
        write(new File(segments, "0.ts"), "0123456789");
        File playlist = new File(dir, "video.m3u8");
        // One segment marked #EXTINF 4.5, so the expected duration is 4.5. The expected size of 10
        // is the segment's byte count, not the playlist's, and the first entry of tfDirs is the
        // segment folder.
        write(playlist, "#EXTM3U\n#EXTINF:4.5,\nts/0.ts\n#EXT-X-ENDLIST\n");
        Map<String, Object> args = new HashMap<>();
        args.put("path", playlist.getAbsolutePath());
        Object info = call(page, "getM3U8Info", args);
        assertNotNull(info);
        assertEquals(10L, ((Number) ((Map<?, ?>) info).get("size")).longValue());
        assertEquals(4.5, ((Number) ((Map<?, ?>) info).get("duration")).doubleValue(), 0.001);
        assertEquals(segments.getAbsolutePath(), ((List<?>) ((Map<?, ?>) info).get("tfDirs")).get(0));

        // Reuses the same args, so the path passed to delete is the playlist itself; the answer
        // true must match the file being gone.
        assertEquals(true, call(page, "delete", args));
        assertFalse(playlist.exists());
        engine.destroy();
    }
}
