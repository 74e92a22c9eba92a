package com.aliyun.tongyi;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;

import com.aliyun.biz.buwang.BuwangLaunchTracker;
import com.aliyun.tongyi.efficiency.activity.RecordingActivity;
import com.aliyun.tongyi.efficiency.idl.RecordingState;
import com.aliyun.tongyi.efficiency.util.RecordingActivityDataManager;
import com.aliyun.tongyi.host.Launcher;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.realtime.transcription.TYTranscriptionService;
import com.aliyun.tongyi.router.RouterFilterActivity;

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

    @Test
    public void recordingScreenStartedByNameGetsItsTranscriptionServiceBound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Launcher launcher = new Launcher();
        launcher.start(Launcher.intentFor(RecordingActivity.class.getName()));
        // The page stays open: the reset that its binding makes does not close it.
        assertTrue(launcher.top() instanceof RecordingActivity && !launcher.top().isFinishing());
        // The host created the service that the page binds: it put up its recording notification.
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(shadowOf(manager).getNotification(TYTranscriptionService.NOTIFICATION_ID));

        // A request over the binder that the host handed to the page is answered: the answer to the
        // init starts the recording.
        RecordingActivityDataManager.INSTANCE.nuiInit(new MessageEvent("jsb_nui_init", "{}"));
        for (int i = 0; i < 50 && RecordingActivityDataManager.INSTANCE.getState().getRecordingState() != RecordingState.START; i++) {
            Thread.sleep(50);
            Launcher.idle();
        }
        assertEquals(RecordingState.START, RecordingActivityDataManager.INSTANCE.getState().getRecordingState());
    }

    /** A link whose query holds a lone percent sign still starts the app, and its start is kept as given. */
    @Test
    public void linkWithALonePercentSignStartsTheApp() throws Exception {
        List<Activity> shown = new Launcher().start(Launcher.intentFor("tongyi://page/agentChat?q=100%"));
        assertEquals(RouterFilterActivity.class, shown.get(0).getClass());
        assertEquals("tongyi://page/agentChat?q=100%", BuwangLaunchTracker.INSTANCE.getLaunchParams().get("boot_uri"));
    }
}
