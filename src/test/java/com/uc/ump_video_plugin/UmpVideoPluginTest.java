/*
 * Builds a FlutterEngine on a Robolectric activity, adds UmpVideoPlugin and attaches the engine to
 * the activity, then acts as the Dart side: call sends a method on the plugin's channel and keeps
 * whatever reply comes back. The window's FLAG_KEEP_SCREEN_ON bit is checked after create, after
 * dispose and after releaseExtendChannel to see when the plugin lets the screen turn off.
 */
package com.uc.ump_video_plugin;

import android.app.Activity;
import android.view.WindowManager;

import com.uc.apollo.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * A Flutter page's video player: "create" (platform-view based) makes a player and answers its id, the
 * registered view factory shows that player's video view, the screen stays on while a player is
 * registered and is let go when the last one releases its channels; a call for an unknown id is
 * answered null.
 */
@RunWith(RobolectricTestRunner.class)
public class UmpVideoPluginTest {
    /**
     * The channel name the plugin's method handler is registered under.
     */
    private static final String CHANNEL = "flutter.io/umpVideoPlayer";

    private static Object call(FlutterEngine engine, String method, Map<String, Object> args) {
        // The reply is kept in an array so the anonymous Result can write to it; the value stays
        // "none" if no reply has come by the time invokeMethod returns.
        Object[] answer = {"none"};
        new MethodChannel(engine.getDartExecutor().getDartSide(), CHANNEL).invokeMethod(method, args,
                new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = result;
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answer[0] = "error " + errorCode;
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "notImplemented";
                    }
                });
        return answer[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPageCreatesAPlayerShowsItsViewAndReleasesIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FlutterEngine engine = new FlutterEngine(activity);
        engine.addPlugin(new UmpVideoPlugin());
        // Attaching to the activity gives the plugin the window whose keep-screen-on flag is
        // checked below.
        engine.attachToActivity(activity);

        Map<String, Object> args = new HashMap<>();
        args.put("uri", "https://video.example/v1.mp4");
        args.put("isPlatformViewBased", true);
        Object reply = call(engine, "create", args);
        long id = ((Number) ((Map<String, Object>) reply).get("textureId")).longValue();
        // A platform-view based player is answered with Long.MAX_VALUE as its textureId.
        assertEquals(Long.MAX_VALUE, id);
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

        Map<String, Object> creation = new HashMap<>();
        creation.put("playerId", id);
        // The factory is looked up by its view type and is given the player's id as playerId in
        // the creation params.
        PlatformView view = engine.getPlatformViewRegistry().getFactory("flutter.io/umpVideoPlayerPlatformView")
                .create(activity, 1, creation);
        assertTrue(view.getView() instanceof VideoView);

        Map<String, Object> unknown = new HashMap<>();
        unknown.put("textureId", 5);
        // No player has id 5, so pause is answered with null.
        assertNull(call(engine, "pause", unknown));

        Map<String, Object> player = new HashMap<>();
        player.put("textureId", id);
        call(engine, "dispose", player);
        // dispose alone leaves the flag set; only releaseExtendChannel, which ends the last
        // player's registration, clears it.
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        call(engine, "releaseExtendChannel", player);
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
