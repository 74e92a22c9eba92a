package com.aliyun.tongyi;

import android.app.Activity;
import android.app.Dialog;

import com.aliyun.tongyi.host.Launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The start, as the manifest gives it: the launcher leads to the screen that the code shows. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsThePrivacyStatementOnTheSplash() throws Exception {
        Launcher launcher = new Launcher();
        launcher.start(Launcher.intentFor(""));
        Activity top = launcher.top();
        assertEquals(SplashActivity.class, top.getClass());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UserPrivateStatementDialog);
        assertTrue(dialog.isShowing());
    }
}
