package com.alrivik.feature.audio;

import android.app.Notification;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.feature.audio.player.service.NovelTTSDaemonService;
import com.alrivik.feature.audio.player.service.NovelTTSGpuDaemonService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The novel read aloud's keep-alive service, started the way NovelTTSKeepAliveManager starts it
 * (ACTION_KEEP_ALIVE with its notification id and title), goes to the foreground with the
 * manager's notification; any other action leaves it in the background.
 */
@RunWith(RobolectricTestRunner.class)
public class NovelTTSDaemonServiceTest {

    @Test
    public void keepAliveGoesToTheForeground() {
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
        assertNull(shadowOf(other.get()).getLastForegroundNotification());
    }
}
