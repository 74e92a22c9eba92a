/*
 * Checks both picker paths end to end inside a real BrowserActivity. Each request is sent, the
 * chooser intent it starts is captured from the ShadowActivity, and a result is fed back with
 * receiveResult so the registered listener or callback runs. Listeners append to a results list,
 * so its size counts the answers that arrived and its index tells which request answered. Each
 * test idles the main looper after setup and tears the activity down in finally.
 */
package com.alrivik.feature.searchpage.mellazo;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.homepage.util.HomeFileSelectUtil;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoImagePickerListener;
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData;
import com.alrivik.filepicker.imagepicker.ImagePickerData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's picture chooser, opened by both image pickers: the AI picture panel's (asked for
 * through MsgDispatcher: the picture chosen reaches the listener as a file copied from its content
 * address, a chooser left without a pick tells it an empty list) and the home page's album
 * (HomeFileSelectUtil.selectImages sends MSG_OPEN_COMMON_IMAGE_PICKER: several pictures, up to its
 * count, come back with their paths, names and sizes; leaving the chooser gives nothing back).
 */
@RunWith(RobolectricTestRunner.class)
public class AiImagePickerControllerTest {

    @Test
    public void theChosenPictureReachesTheListenerAndNoPickGivesAnEmptyList() throws Exception {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            // Runs whatever setup posted to the main looper before the picker message is sent.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity activity = shadowOf(controller.get());
            List<List<MellaZoPickImageData>> results = new ArrayList<>();

            // sendMessageSync hands the listener to the picker, which starts the chooser for a
            // result. The lambda keeps every list it is given, in order.
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER,
                    (MellaZoImagePickerListener) list -> results.add(list));
            ShadowActivity.IntentForResult chooser = activity.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
            assertEquals("image/*", chooser.intent.getType());
            // The default here is true, so the assertion passes only if the intent sets the extra
            // to false, meaning a single picture.
            assertFalse(chooser.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
            Uri picture = Uri.parse("content://media/external/images/media/7");
            byte[] bytes = {1, 2, 3, 4, 5};
            // The shadow resolver serves these five bytes when the content address is opened, so
            // the copy can be compared byte for byte.
            shadowOf(controller.get().getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(bytes));
            // The result is matched to the chooser by its intent, and the picture comes back as
            // the result's data address.
            activity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));
            assertEquals(1, results.size());
            assertEquals(picture.toString(), results.get(0).get(0).url);
            // The content is copied into the app's cache, so the panel reads a file.
            File copy = new File(results.get(0).get(0).path);
            assertTrue(copy.getPath(), copy.getPath().startsWith(controller.get().getCacheDir().getPath()));
            assertArrayEquals(bytes, Files.readAllBytes(copy.toPath()));

            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_OPEN_AI_PIC_IMAGE_PICKER,
                    (MellaZoImagePickerListener) list -> results.add(list));
            // The result is cancelled and carries no data. The listener still runs, so results
            // gains a second, empty entry at index 1.
            activity.receiveResult(activity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
            assertEquals(0, results.get(1).size());
        } finally {
            // Runs even when an assertion fails, so the activity is always paused, stopped and
            // destroyed in order.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void theHomePagesAlbumTakesSeveralPicturesUpToItsCount() throws Exception {
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity shadow = shadowOf(browser.get());
            // The files are written into the app cache so that Uri.fromFile gives file addresses
            // whose sizes can be read back.
            File dir = browser.get().getCacheDir();
            List<Uri> files = new ArrayList<>();
            // Eleven files, one more than the limit: the first is a 1200-byte .png, the rest are
            // 300-byte .jpg files numbered 1 to 10.
            for (int i = 0; i < 11; i++) {
                File file = new File(dir, i == 0 ? "风景.png" : "合照" + i + ".jpg");
                Files.write(file.toPath(), new byte[i == 0 ? 1200 : 300]);
                files.add(Uri.fromFile(file));
            }

            List<List<ImagePickerData>> results = new ArrayList<>();
            HomeFileSelectUtil.INSTANCE.selectImages(results::add);
            // The looper is idled before the started intent is read, so any work selectImages
            // posted has run.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
            // Leaving the chooser gives nothing back.
            shadow.receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
            assertTrue(results.isEmpty());

            HomeFileSelectUtil.INSTANCE.selectImages(results::add);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadow.getNextStartedActivityForResult();
            // The home page's picker takes up to ten pictures (its settings' fallback): eleven chosen, ten back.
            assertTrue(chooser.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
            // The first address seeds the ClipData and the loop adds the other ten, so the result
            // carries all eleven in order.
            ClipData clip = ClipData.newRawUri("", files.get(0));
            for (int i = 1; i < files.size(); i++) {
                clip.addItem(new ClipData.Item(files.get(i)));
            }
            Intent result = new Intent();
            result.setClipData(clip);
            shadow.receiveResult(chooser.intent, Activity.RESULT_OK, result);
            assertEquals(1, results.size());
            List<ImagePickerData> picked = results.get(0);
            assertEquals(10, picked.size());
            // Order is kept, and the first entry carries that file's path, its name and its
            // 1200-byte size.
            assertEquals(files.get(0).getPath(), picked.get(0).path);
            assertEquals("风景.png", picked.get(0).fileName);
            assertEquals(1200, picked.get(0).size);
            assertEquals("合照1.jpg", picked.get(1).fileName);
            // Only the two choosers were started; nothing more is opened after the result.
            assertNull(shadow.getNextStartedActivityForResult());
        } finally {
            browser.pause().stop().destroy();
        }
    }
}
