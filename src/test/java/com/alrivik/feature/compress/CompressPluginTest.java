/*
 * Builds a one-entry zip in the app cache, opens the cloud drive page in a browser activity, and
 * calls the plugin's decompressPreviewFile method through the page side with the archive path, the
 * entry name and the directory flags. The call answers at once with a non-negative task id, while
 * the extraction finishes later. So the test polls for the extracted file before it reads the
 * file's text, then tears the activity down.
 */
package com.alrivik.feature.compress;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.BrowserActivity;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.flutter.FlutterAppController;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.flutter.plugin.compress.CompressPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cloud drive page's decompress call (CompressPlugin, as the app attaches it to the pages'
 * engine) extracts a zip archive's files into the archive's own folder under the public downloads
 * (DirType Formal).
 */
@RunWith(RobolectricTestRunner.class)
public class CompressPluginTest {

    @Test
    public void aZipIsExtractedIntoItsFolder() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The entry name carries a folder, notes/a.txt, so the extracted path below nests that
        // folder inside the archive's own folder, which is named after notes.zip.
        File zip = new File(context.getCacheDir(), "notes.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("notes/a.txt"));
            out.write("hello archive".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        new File(PathConfig.getPublicDownloadPath()).mkdirs();
        // The download root is created and registered in the shadow StatFs with 100,000 blocks
        // total, free and available. A free-space query on that path then sees room.
        ShadowStatFs.registerStats(PathConfig.getPublicDownloadPath(), 100_000, 100_000, 100_000);

        ActivityController<BrowserActivity> browser = FlutterPageSide.open(FlutterAppController.buildCloudDriveDeeplink("home"));
        Map<String, Object> args = new HashMap<>();
        args.put("archivePath", zip.getPath());
        args.put("fileName", "notes/a.txt");
        args.put("dirType", "1");
        args.put("isDirectory", false);
        args.put("isVerifyPassword", false);
        Object answer = FlutterPageSide.call(CompressPlugin.PLUGIN_NAME, "decompressPreviewFile", args);
        assertTrue("task id: " + answer, answer instanceof Integer && (Integer) answer >= 0);

        // The expected path is the download root, then the archive folder, then notes (from
        // notes.zip without its extension), then the entry's own notes/a.txt.
        File extracted = new File(PathConfig.getPublicDownloadPath(), "QuarkArchive/notes/notes/a.txt");
        long deadline = System.currentTimeMillis() + 10_000;
        // Waits up to ten seconds, idling the main looper between checks. The file can exist
        // before all its bytes are written, which is the reason for the extra 100 ms pause before
        // reading.
        while (!extracted.isFile() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Thread.sleep(100);
        assertEquals("hello archive", new String(Files.readAllBytes(extracted.toPath()), StandardCharsets.UTF_8));
        // Destroying the browser and idling once more leaves no open page or pending main-looper
        // message behind.
        browser.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
