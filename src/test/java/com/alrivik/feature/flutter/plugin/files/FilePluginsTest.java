/*
 * Registers FileProviderPlugin and FileScannerPlugin on one bare FlutterEngine and drives both
 * through method channels from the engine's Dart side. A row for a new temp file is inserted
 * through execSQL, and accessFile is called with the same path. A query by that path must then
 * return the row with an access time set, so the stamp made through one plugin has to be visible
 * to the other.
 */
package com.alrivik.feature.flutter.plugin.files;

import android.os.Looper;

import com.alrivik.files.db.FileDBConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter pages' file plugins on the engine: the provider's execSQL writes a row of the file
 * database (its changed row count answered), the scanner's accessFile stamps the file's access time,
 * and the provider's query reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class FilePluginsTest {
    /**
     * Sends one call on the given channel and polls up to 100 times, 20 ms apart (about 2 s),
     * idling the main looper until a reply lands; returns null if none came, and only the code for
     * an error.
     */
    private static Object call(FlutterEngine engine, String channel, String method, Map<String, Object> args)
            throws InterruptedException {
        Object[] answer = new Object[1];
        new MethodChannel(engine.getDartExecutor().getDartSide(), channel).invokeMethod(method, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = "notImplemented";
            }
        });
        for (int i = 0; i < 100 && answer[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    @Test
    public void providerWritesAndReadsAndScannerStampsAccess() throws Exception {
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        engine.addPlugin(new FileProviderPlugin());
        engine.addPlugin(new FileScannerPlugin());
        // A real file under the cache directory, so the scanner gets an existing path; its
        // generated name differs from the file_name value, which is set on its own below.
        File note = File.createTempFile("plugin_note", ".txt", RuntimeEnvironment.getApplication().getCacheDir());
        String path = note.getAbsolutePath();

        Map<String, Object> exec = new HashMap<>();
        exec.put("sql", "INSERT INTO " + FileDBConstant.TABLE_NAME + " (" + FileDBConstant.FILE_NAME + ", "
                + FileDBConstant.FILE_PATH + ") VALUES (?, ?)");
        // The arguments bind to the two ? placeholders in order: the name first, then the path.
        exec.put("argument", Arrays.asList("plugin_note.txt", path));
        // 1 is the number of rows the insert changed.
        assertEquals(1, call(engine, FileProviderPlugin.PLUGIN_NAME, "execSQL", exec));

        Map<String, Object> access = new HashMap<>();
        access.put("path", path);
        assertEquals(true, call(engine, FileScannerPlugin.PLUGIN_NAME, "accessFile", access));

        Map<String, Object> query = new HashMap<>();
        query.put("projection", Arrays.asList(FileDBConstant.FILE_NAME, FileDBConstant.ACCESS_TIME));
        // The path is the lookup key, and the row inserted above is expected to be the only match.
        query.put("selection", FileDBConstant.FILE_PATH + " = ?");
        query.put("selectionArgs", Arrays.asList(path));
        List<?> rows = (List<?>) call(engine, FileProviderPlugin.PLUGIN_NAME, "query", query);
        assertEquals(1, rows.size());
        Map<?, ?> row = (Map<?, ?>) rows.get(0);
        assertEquals("plugin_note.txt", row.get(FileDBConstant.FILE_NAME));
        // The insert gave no access time, so a positive value shows that accessFile stamped the
        // row.
        assertTrue(((Number) row.get(FileDBConstant.ACCESS_TIME)).longValue() > 0);
    }
}
