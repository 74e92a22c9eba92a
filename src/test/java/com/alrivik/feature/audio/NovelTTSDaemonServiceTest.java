/*
 * Checks the novel read-aloud keep-alive services by starting them with the intents built here or
 * sent by NovelTTSKeepAliveManager, running each through a ServiceController and reading its
 * foreground notification from ShadowService. The second test turns on a dev-mode preference and
 * fakes two running render processes in the shadow ActivityManager. It then follows the manager
 * from a web novel's start through a move to the background and back, matching the started and the
 * stopped service intents in order. The manager is a singleton, so that test ends the reading in
 * finally.
 */
package com.alrivik.feature.audio;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.feature.audio.player.service.NovelTTSDaemonService;
import com.alrivik.feature.audio.player.service.NovelTTSGpuDaemonService;
import com.alrivik.feature.audio.player.service.NovelTTSRenderDaemonService0;
import com.alrivik.feature.audio.player.service.NovelTTSRenderDaemonService1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The novel read aloud's keep-alive service, started the way NovelTTSKeepAliveManager starts it
 * (ACTION_KEEP_ALIVE with its notification id and title), goes to the foreground with the
 * manager's notification; any other action leaves it in the background. While a web novel is read
 * aloud, the manager starts the render processes' keep-alive services when the app goes to the
 * background (with its switch on, for each render process running) and stops them when it comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelTTSDaemonServiceTest {

    @Test
    public void keepAliveGoesToTheForeground() {
        // The GPU subclass takes the keep-alive action here, and the base service below takes
        // another action.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NovelTTSGpuDaemonService.class)
                .setAction(NovelTTSDaemonService.ACTION_KEEP_ALIVE)
                .putExtra(NovelTTSDaemonService.PARAM_KEY_NOTIFICATION_ID, NovelTTSKeepAliveManager.NOTIFY_ID_NOVEL_TTS_KEEP_ALIVE)
                .putExtra(NovelTTSDaemonService.PARAM_KEY_NOTIFICATION_TITLE, "Reading aloud");
        ServiceController<NovelTTSGpuDaemonService> service = Robolectric.buildService(NovelTTSGpuDaemonService.class, intent)
                .create().startCommand(0, 1);
        ShadowService shadow = shadowOf(service.get());
        assertEquals(NovelTTSKeepAliveManager.NOTIFY_ID_NOVEL_TTS_KEEP_ALIVE, shadow.getLastForegroundNotificationId());
        Notification notification = shadow.getLastForegroundNotification();
        assertEquals("Reading aloud", notification.extras.getString(Notification.EXTRA_TITLE));

        ServiceController<NovelTTSDaemonService> other = Robolectric.buildService(NovelTTSDaemonService.class,
                new Intent("OTHER")).create().startCommand(0, 1);
        // A null last notification means startForeground was never called for the other action.
        assertNull(shadowOf(other.get()).getLastForegroundNotification());
    }

    @Test
    public void inTheBackgroundTheReadingKeepsTheRenderProcessesAlive() {
        Application app = RuntimeEnvironment.getApplication();
        // commit writes the switch synchronously, so it is set before the manager reads it.
        app.getSharedPreferences("dev_mode_flag", Context.MODE_PRIVATE).edit()
                .putBoolean("novel_tts_keep_render_alive", true).commit();
        // Two render processes with suffixes 0 and 1 and pids 2 and 3; the loop below expects a
        // service start for each, Render0 first, then Render1.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":sandboxed_privilege_process0", 2, null),
                new ActivityManager.RunningAppProcessInfo(app.getPackageName() + ":sandboxed_privilege_process1", 3, null)));
        NovelTTSKeepAliveManager manager = NovelTTSKeepAliveManager.getInstance();
        try {
            manager.onWebNovelTtsStart();
            // Only the reading has started and the app is still in the foreground, so no service
            // start is recorded yet.
            assertNull("nothing starts while the app is in the foreground", shadowOf(app).getNextStartedService());

            manager.onForegroundStateChanged(false);
            Class<?>[] renders = {NovelTTSRenderDaemonService0.class, NovelTTSRenderDaemonService1.class};
            for (Class<?> render : renders) {
                Intent started = shadowOf(app).getNextStartedService();
                assertEquals(render.getName(), started.getComponent().getClassName());
                // buildService needs the concrete class, so the ternary picks the builder that
                // matches the class just checked.
                ServiceController<? extends NovelTTSDaemonService> service = render == NovelTTSRenderDaemonService0.class
                        ? Robolectric.buildService(NovelTTSRenderDaemonService0.class, started).create().startCommand(0, 1)
                        : Robolectric.buildService(NovelTTSRenderDaemonService1.class, started).create().startCommand(0, 1);
                ShadowService shadow = shadowOf(service.get());
                assertEquals(NovelTTSKeepAliveManager.NOTIFY_ID_NOVEL_TTS_KEEP_ALIVE, shadow.getLastForegroundNotificationId());
                // The title here is the manager's own, not the one the first test passed in its
                // intent.
                assertEquals("正在为你朗读小说", shadow.getLastForegroundNotification().extras.getString(Notification.EXTRA_TITLE));
            }

            // Back in the foreground, both render services must be stopped, in the same order they
            // were started.
            manager.onForegroundStateChanged(true);
            for (Class<?> render : renders) {
                assertEquals(render.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
            }
        } finally {
            manager.onAudioPlayerDestroy();
        }
    }
}
