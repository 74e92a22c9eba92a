package com.alrivik.feature.asr;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.asr.floatball.RecordFloatBallViewImp;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice note: its controller (ControllerTable row) shows the recording float ball over the
 * browser's windows and takes it away; the recording's keep-alive, started as the recorder starts
 * it, runs its service in the foreground with the recording notification.
 */
@RunWith(RobolectricTestRunner.class)
public class ASRNoteTest {

    private static int count(View view) {
        int n = view instanceof RecordFloatBallViewImp ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void theRecordingFloatBallShowsAndHides() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        ShadowLooper.idleMainLooper();
        View decor = activity.get().getWindow().getDecorView();

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ASR_RECORED_SHOW_FLOAT_BALL);
        ShadowLooper.idleMainLooper();
        assertEquals(1, count(decor));

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_ASR_RECORED_HIDE_FLOAT_BALL);
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(decor));
        activity.pause().stop().destroy();
    }

    @Test
    public void theKeepAliveRunsTheServiceInTheForeground() {
        Bundle extras = new Bundle();
        extras.putString(ASRNoteForegroundService.PARAM_KEY_TITLE, "Meeting note");
        ASRNotificationHelper.startKeepAlive(extras);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ASRNoteForegroundService.class.getName(), started.getComponent().getClassName());

        ServiceController<ASRNoteForegroundService> service = Robolectric.buildService(ASRNoteForegroundService.class, started)
                .create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(63100, shadowOf(service.get()).getLastForegroundNotificationId());
    }
}
