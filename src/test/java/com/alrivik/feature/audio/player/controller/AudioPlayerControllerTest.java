package com.alrivik.feature.audio.player.controller;

import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.audio.player.AudioManager;
import com.alrivik.feature.audio.player.controller.floatpage.imp.CloudDriveAudioFloatPageViewImp;
import com.alrivik.feature.flutter.FlutterAppWindow;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Flutter audio page's create call (MSG_AUDIO_CREATE, on the channel the app registers with the
 * pages' engine as the page opens) plays the piece on the app's player, and its
 * float ball call (MSG_AUDIO_SHOW_FLOAT_PAGE, type 1) shows the cloud drive's float page over the
 * browser's windows, whose ball, tapped, opens the full player page (the Flutter audio page in its
 * window); hidden for good, the float page leaves them.
 */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerControllerTest {
    private static final String URL = "https://audio.example/b.mp3";
    /** The app's player page (AudioFlutterHandler's full player link), whose Dart code calls the channels. */
    private static final String PLAYER_PAGE = "https://www.app-portal.example/?qk_tech=flutter&qk_biz=cloud_disk"
            + "&qk_module=/clouddrive/audio_player";

    /** The Flutter audio page's call on its channel (the data under "data"). */
    private static Object call(String channel, String method, Map<String, Object> data) {
        Map<String, Object> args = new HashMap<>();
        args.put("data", data);
        return FlutterPageSide.call(channel, method, args);
    }

    private static CloudDriveAudioFloatPageViewImp find(View view) {
        if (view instanceof CloudDriveAudioFloatPageViewImp) {
            return (CloudDriveAudioFloatPageViewImp) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                CloudDriveAudioFloatPageViewImp found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View page, View target) {
        int[] at = new int[2];
        target.getLocationOnScreen(at);
        int[] pageAt = new int[2];
        page.getLocationOnScreen(pageAt);
        float x = at[0] + target.getWidth() / 2f - pageAt[0];
        float y = at[1] + target.getHeight() / 2f - pageAt[1];
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createPlaysThePieceAndTheFloatBallShowsOverTheWindows() {
        ActivityController<BrowserActivity> browser = FlutterPageSide.open(PLAYER_PAGE);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(URL),
                new HashMap<>()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        try {
            Map<String, Object> create = new HashMap<>();
            create.put("url", URL);
            create.put("fid", "f2");
            create.put("headers", new HashMap<String, Object>());
            call("com.elmeza.flutter/method/audio", "create", create);
            assertEquals(URL, AudioManager.getInstance().getStateInfo().getPlayBean().getUrl());
            assertEquals(2, AudioManager.getInstance().getStateInfo().getState());

            Map<String, Object> ball = new HashMap<>();
            ball.put("showCloseEntry", true);
            ball.put("progress", 0.0);
            ball.put("isPlaying", true);
            call("com.bririlin.flutter/method/qkaudio", "showFloatBall", ball);
            CloudDriveAudioFloatPageViewImp page = find(browser.get().getWindow().getDecorView());
            assertNotNull(page);
            assertEquals(View.VISIBLE, page.getVisibility());

            // a tap on the ball opens the full player page (the Flutter audio page, in its window)
            AbsWindow opener = FlutterPageSide.topWindow();
            tap(page, page.findViewById(R.id.ball_container));
            AbsWindow top = FlutterPageSide.topWindow();
            assertTrue(String.valueOf(top), top instanceof FlutterAppWindow && top != opener);
            assertTrue(((FlutterAppWindow) top).getDeepLink(), ((FlutterAppWindow) top).getDeepLink().contains("/clouddrive/audio_player"));

            Map<String, Object> hide = new HashMap<>();
            hide.put("destroy", true);
            call("com.bririlin.flutter/method/qkaudio", "hideFloatBall", hide);
            assertNull(find(browser.get().getWindow().getDecorView()));
        } finally {
            AudioManager.getInstance().destroy();
            ShadowMediaPlayer.resetStaticState();
            browser.pause().stop().destroy();
        }
    }
}
