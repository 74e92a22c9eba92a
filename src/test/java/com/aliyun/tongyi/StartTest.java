package com.aliyun.tongyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.aliyun.tongyi.host.Launcher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, as the manifest gives it: the launcher leads to the screen that the code shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppStandInServer(0);
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void firstStartAsksForConsentThenGoesOnAsAGuest() throws Exception {
        Launcher launcher = new Launcher();
        launcher.start(Launcher.intentFor(""));
        assertEquals(SplashActivity.class, launcher.top().getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserPrivateStatementDialog);
        assertTrue(dialog.isShowing());

        // Agreeing sets the SDKs up and asks the server for guest access, which lets the guest in.
        dialog.findViewById(R.id.btn_right).performClick();
        Intent next = null;
        for (int i = 0; i < 50 && next == null; i++) {
            Launcher.idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Thread.sleep(100);
        }
        assertNotNull(next);
        List<Activity> shown = new Launcher().start(next);
        assertEquals(ConversationActivity.class, shown.get(0).getClass());
    }
}
