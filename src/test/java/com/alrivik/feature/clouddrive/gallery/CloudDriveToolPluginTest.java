/*
 * Opens the browser on a Flutter cloud-drive page through FlutterPageSide. The test then puts a
 * handler on the page's end of the cloud tool channel that records each call as the method name, a
 * space, and the arguments. It calls openGallery on the shared plugin and parses the recorded
 * arguments back into JSON. Afterwards the handler is removed and the activity is torn down.
 */
package com.alrivik.feature.clouddrive.gallery;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cloud drive tool's channel is on the pages' engine once a Flutter page opens (the app's
 * plugins, FlutterManager): the gallery the app asks for reaches the listening page as
 * open_gallery with its data.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveToolPluginTest {
    /**
     * This name has to match the plugin's channel exactly, or the handler hears nothing.
     */
    private static final String CHANNEL = "com.bririlin.flutter/method/cloud_tool";

    @Test
    public void theAppsGalleryReachesThePageAsOpenGallery() throws Exception {
        ActivityController<BrowserActivity> browser =
                FlutterPageSide.open("https://www.app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/asr_main_list");
        try {
            List<String> heard = new ArrayList<>();
            new MethodChannel(FlutterPageSide.page(), CHANNEL).setMethodCallHandler((call, result) ->
                    heard.add(call.method + " " + call.arguments));
            CloudDriveToolPlugin.getSharedInstance().openGallery(new JSONObject().put("fid", "f-9").put("index", 2));
            // Idling delivers the channel message before heard is checked.
            ShadowLooper.idleMainLooper();
            assertEquals(1, heard.size());
            assertTrue(heard.get(0), heard.get(0).startsWith("open_gallery "));
            JSONObject data = new JSONObject(heard.get(0).substring("open_gallery ".length()));
            assertEquals("f-9", data.getString("fid"));
            assertEquals(2, data.getInt("index"));
        } finally {
            // A null handler removes this one, so a later test on the same engine doesn't record
            // into this list.
            FlutterPageSide.page().setMessageHandler(CHANNEL, null);
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
        }
    }
}
