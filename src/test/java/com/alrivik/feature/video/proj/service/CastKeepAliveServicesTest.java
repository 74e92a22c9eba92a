/*
 * Drives each keep-alive service through Robolectric's ServiceController: create, then
 * startCommand, then read the ShadowService for the last foreground notification's id and title,
 * then send the stop and check isStoppedBySelf. Both services are expected to use the same
 * notification id, so one asserted value covers both.
 */
package com.alrivik.feature.video.proj.service;

import android.app.Notification;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The cast's keep-alive services. Nothing in this version starts them, so each is started by its
 * class name (as `am start` would): each shows the casting notification in the foreground (one
 * slot, 62010) and ends when its stop comes (the stop action; the app's task removed).
 */
@RunWith(RobolectricTestRunner.class)
public class CastKeepAliveServicesTest {

    /**
     * Reads the title from the notification's extras; String.valueOf turns a missing title into
     * "null", so the equality check fails with a readable message instead of a
     * NullPointerException.
     */
    private static String title(Notification notification) {
        return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE));
    }

    @Test
    public void theRemindServiceShowsTheCastingNotificationUntilTheTaskGoes() {
        // startCommand(0, 1) passes no flags and start id 1; no intent or action is given, yet the
        // service is expected in the foreground.
        ServiceController<ProjRemindService> service = Robolectric.buildService(ProjRemindService.class).create().startCommand(0, 1);
        ShadowService shadow = shadowOf(service.get());
        assertEquals(62010, shadow.getLastForegroundNotificationId());
        assertEquals("正在投屏播放", title(shadow.getLastForegroundNotification()));

        // Removing the app's task is this service's stop; an empty Intent is enough because only
        // the call itself is checked.
        service.get().onTaskRemoved(new Intent());
        assertTrue(shadow.isStoppedBySelf());
    }

    @Test
    public void theDaemonServiceGoesToTheForegroundOnStartCastAndStopsOnItsStopAction() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoCastDaemonService.class)
                .setAction(VideoCastDaemonService.ACTION_START_VIDEO_CAST);
        // The start intent is handed to buildService so the first startCommand delivers
        // ACTION_START_VIDEO_CAST.
        ServiceController<VideoCastDaemonService> service = Robolectric.buildService(VideoCastDaemonService.class, start)
                .create().startCommand(0, 1);
        ShadowService shadow = shadowOf(service.get());
        assertEquals(62010, shadow.getLastForegroundNotificationId());
        assertEquals("视频正在增强投屏中，请保持应用开启", title(shadow.getLastForegroundNotification()));
        assertFalse(shadow.isStoppedBySelf());

        // withIntent swaps the intent for the next start: a copy of the start intent with the stop
        // action, sent as start id 2.
        service.withIntent(new Intent(start).setAction(VideoCastDaemonService.ACTION_STOP_SERVICE)).startCommand(0, 2);
        assertTrue(shadow.isStoppedBySelf());
    }
}
