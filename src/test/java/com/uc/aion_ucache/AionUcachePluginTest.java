/*
 * Builds a zip with one entry in the cache dir and attaches AionUcachePlugin to a fresh
 * FlutterEngine. It then calls loadBundleByUrl on the aion_ucache channel, passing the bundle name
 * and the zip's absolute path as the url. The answer is polled for about two seconds. It is read
 * as a map whose data list gives the bundle's name and the folder it was unpacked to, which must
 * contain index.html.
 */
package com.uc.aion_ucache;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A Flutter page's aion_ucache loadBundleByUrl call: the bundle at the url is fetched and unpacked,
 * and the page is answered with its name and the folder it is in.
 */
@RunWith(RobolectricTestRunner.class)
public class AionUcachePluginTest {

    @Test
    @SuppressWarnings("unchecked")
    public void aPageLoadsABundleByItsUrl() throws Exception {
        File zip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "b1.zip");
        // Try-with-resources closes the stream, which finishes the zip file before the plugin
        // reads it.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("index.html"));
            out.write("<p>b1</p>".getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        FlutterEngine engine = new FlutterEngine(RuntimeEnvironment.getApplication());
        new AionUcachePlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(
                RuntimeEnvironment.getApplication(), engine, engine.getDartExecutor()));
        Map<String, Object> args = new HashMap<>();
        args.put("name", "b1");
        args.put("url", zip.getAbsolutePath());
        Object[] answer = new Object[1];
        new MethodChannel(engine.getDartExecutor().getDartSide(), "aion_ucache").invokeMethod("loadBundleByUrl", args,
                new MethodChannel.Result() {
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
        // Runs up to 80 rounds of 25 ms, about two seconds. It sleeps before each idle so work
        // finishing elsewhere can post its answer to the main looper.
        for (int i = 0; i < 80 && answer[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(answer[0]);
        // A success result is a map whose data list describes the loaded bundles, and the first
        // entry is taken. A non-map answer, such as an error code, fails here with a
        // ClassCastException.
        Map<String, Object> bundle = ((List<Map<String, Object>>) ((Map<String, Object>) answer[0]).get("data")).get(0);
        assertEquals("b1", bundle.get("name"));
        // The returned path is the folder holding the unpacked entries, so index.html must sit
        // directly inside it.
        assertTrue(new File((String) bundle.get("path"), "index.html").isFile());
    }
}
