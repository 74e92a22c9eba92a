package com.alrivik.feature.compress;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.config.PathConfig;
import com.alrivik.feature.flutter.plugin.compress.CompressPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter page's decompress call (CompressPlugin, as the engine attaches it) extracts a zip
 * archive's files into the archive's own folder under the public downloads (DirType Formal).
 */
@RunWith(RobolectricTestRunner.class)
public class CompressPluginTest {

    @Test
    public void aZipIsExtractedIntoItsFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File zip = new File(context.getCacheDir(), "notes.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("notes/a.txt"));
            out.write("hello archive".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        new File(PathConfig.getPublicDownloadPath()).mkdirs();
        ShadowStatFs.registerStats(PathConfig.getPublicDownloadPath(), 100_000, 100_000, 100_000);

        FlutterEngine engine = new FlutterEngine(context);
        engine.addPlugin(new CompressPlugin());
        Map<String, Object> args = new HashMap<>();
        args.put("archivePath", zip.getPath());
        args.put("fileName", "notes/a.txt");
        args.put("dirType", "1");
        args.put("isDirectory", false);
        args.put("isVerifyPassword", false);
        Object[] answer = new Object[1];
        new MethodChannel(engine.getDartExecutor().getDartSide(), CompressPlugin.PLUGIN_NAME)
                .invokeMethod("decompressPreviewFile", args, new MethodChannel.Result() {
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("task id: " + answer[0], answer[0] instanceof Integer && (Integer) answer[0] >= 0);

        File extracted = new File(PathConfig.getPublicDownloadPath(), "QuarkArchive/notes/notes/a.txt");
        long deadline = System.currentTimeMillis() + 10_000;
        while (!extracted.isFile() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        assertEquals("hello archive", new String(Files.readAllBytes(extracted.toPath()), StandardCharsets.UTF_8));
    }
}
