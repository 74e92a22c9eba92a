package com.alrivik.feature.searchweb.service;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI search's keep-alive services, driven the way the keep-alive manager drives them: a keep-alive
 * command holds the service in the foreground under its notification (the search's title), a stop
 * command stops it, and its end takes the notification away.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchSgsDaemonServiceTest {

    private static Intent command(String action) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchSgsGpuDaemonService.class)
                .setAction(action)
                .putExtra(SearchSgsDaemonService.PARAM_KEY_NOTIFICATION_ID, 4242)
                .putExtra(SearchSgsDaemonService.PARAM_KEY_NOTIFICATION_TITLE, "正在搜索：天气");
    }

    @Test
    public void keepAliveHoldsTheForegroundUntilStopped() {
        ServiceController<SearchSgsGpuDaemonService> controller =
                Robolectric.buildService(SearchSgsGpuDaemonService.class, command(SearchSgsDaemonService.ACTION_KEEP_ALIVE));
        SearchSgsGpuDaemonService service = controller.create().startCommand(0, 1).get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(4242, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("正在搜索：天气", notification.extras.getString(Notification.EXTRA_TITLE));

        controller.withIntent(command(SearchSgsDaemonService.ACTION_STOP_SELF)).startCommand(0, 2);
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        assertTrue(shadowOf(service).isForegroundStopped());
    }
}
