package com.alrivik.business.us;

import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.business.us.setting.UsClientConfig;
import com.alrivik.business.us.usitem.UsClient;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The update check waits for MSG_INIT_US_REQUEST; on a first install it then waits for the
 * activation (or 2 s), and a resume checks only once the block is released and the interval passed.
 */
@RunWith(RobolectricTestRunner.class)
public class UsUpdateMediatorTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstInstallChecksAfterTheActivationAndResumeWaitsForTheInterval() {
        UsClientConfig.setEnabled(true);
        // The preferences may keep an earlier test's check: count from it.
        long before = UsClient.getInstance().getLastCheckTime();
        // The browser's start sends MSG_INIT_US_REQUEST.
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        assertEquals("waits for the activation", before, UsClient.getInstance().getLastCheckTime());

        NotificationCenter.getInstance().post(NotificationDef.N_ON_ACTIVATION_REQUEST_FINISH);
        idle();
        long checked = UsClient.getInstance().getLastCheckTime();
        assertTrue(checked > before);

        // The 2 s timer was taken back: no second forced check; a resume within the interval asks nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.pause().resume();
        idle();
        assertEquals(checked, UsClient.getInstance().getLastCheckTime());
        activity.pause().stop().destroy();
    }

    @Test
    public void theSwitchOffMakesNoCheckAndTheTimeoutChecksWithoutActivation() {
        UsClientConfig.setEnabled(false);
        long before = UsClient.getInstance().getLastCheckTime();
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(before, UsClient.getInstance().getLastCheckTime());

        UsClientConfig.setEnabled(true);
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_US_REQUEST);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(UsClient.getInstance().getLastCheckTime() > before);
        activity.pause().stop().destroy();
    }
}
