package com.alrivik.filepicker.imagepicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.homepage.util.HomeFileSelectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's picture picking (HomeFileSelectUtil.selectImages sends MSG_OPEN_COMMON_IMAGE_PICKER):
 * the phone's picture chooser opens over the browser, for several pictures; the pictures chosen come
 * back with their paths, names and sizes; leaving the chooser gives nothing back.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonImagePickerTest {

    @Test
    public void picturesChosenInThePhonesChooserComeBackToTheHomePage() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity shadow = shadowOf(browser.get());
            File dir = browser.get().getCacheDir();
            File first = new File(dir, "风景.png");
            File second = new File(dir, "合照.jpg");
            Files.write(first.toPath(), new byte[1200]);
            Files.write(second.toPath(), new byte[300]);

            List<List<ImagePickerData>> results = new ArrayList<>();
            HomeFileSelectUtil.INSTANCE.selectImages(results::add);
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
            assertEquals("image/*", chooser.intent.getType());
            // Leaving the chooser gives nothing back.
            shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
            assertTrue(results.isEmpty());

            HomeFileSelectUtil.INSTANCE.selectImages(results::add);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadow.getNextStartedActivityForResult();
            // The home page's picker takes up to ten pictures (its settings' fallback).
            assertTrue(chooser.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(first));
            clip.addItem(new ClipData.Item(Uri.fromFile(second)));
            Intent result = new Intent();
            result.setClipData(clip);
            shadow.receiveResult(chooser.intent, Activity.RESULT_OK, result);
            assertEquals(1, results.size());
            List<ImagePickerData> picked = results.get(0);
            assertEquals(2, picked.size());
            assertEquals(first.getPath(), picked.get(0).path);
            assertEquals("风景.png", picked.get(0).fileName);
            assertEquals(1200, picked.get(0).size);
            assertEquals("合照.jpg", picked.get(1).fileName);
            assertNull(shadow.getNextStartedActivityForResult());
        } finally {
            browser.pause().stop().destroy();
        }
    }
}
