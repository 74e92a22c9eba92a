/*
 * Both tests call MutualTransferManager.sendTextToPc with a callback that collects each
 * MessageData, then look at the latest dialog. In the signed-out test the login dialog is
 * dismissed, and exactly one failed result is expected. The signed-in test clears the group host's
 * delegate, points cloud_drive_host at an AppStandInServer, and opens the browser. It then signs
 * in by writing account_uid and firing the login notifier's onSuccess, and polls up to 20 seconds
 * for the result. Its finally block restores the delegate and stops the server.
 */
package com.alrivik.feature.clouddrive.mutualtransfer;

import android.app.Dialog;
import android.content.Context;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.personal.login.LoginObserverRegister;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.elmeza.group.GroupHostService;
import com.elmeza.group.IGroupHostService;
import com.elmeza.group.model.Constant;
import com.elmeza.group.model.MessageData;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sending a page's selected text to the computer (the long-press menu's "send to PC", as the search
 * page's content view calls it): with nobody signed in it asks for a sign-in first; given up, the
 * caller hears the text as not sent, for the sign-in's reason (-2); signed in, the sign-in has the
 * drive's controller make the group chat's host first (no drive page opened before), and the caller
 * hears how the text went out.
 */
@RunWith(RobolectricTestRunner.class)
public class SendTextToPcTest {

    @Test
    public void signedOutTheSendAsksForASignInAndGivenUpReportsTheTextNotSent() throws Exception {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        List<MessageData> results = new ArrayList<>();
        MutualTransferManager.sendTextToPc("会议纪要", "longpress_text", true, results::add);
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof LoginDialog && dialog.isShowing());
        // Dismissing the login dialog without signing in is the give-up case.
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        MessageData sent = results.get(0);
        assertEquals("会议纪要", sent.getMessage());
        // The status code is Constant.sendFail printed as a string.
        assertEquals(String.valueOf(Constant.sendFail), sent.getStatusCode());
        // The status message is JSON whose code field carries -2.
        assertEquals(-2, new JSONObject(sent.getStatusMsg()).getInt("code"));
    }

    @Test
    public void signedInOnTheWayTheTextGoesOutThroughTheGroupHostTheSignInAskedFor() throws Exception {
        // The current delegate is kept for restoring in finally. It is cleared so that only the
        // sign-in path can supply one.
        IGroupHostService host = GroupHostService.getInstance().getDelegate();
        GroupHostService.getInstance().setDelegate(null);
        AppStandInServer server = new AppStandInServer(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                .edit().putString("cloud_drive_host", server.start()).commit();
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            List<MessageData> results = new CopyOnWriteArrayList<>();
            MutualTransferManager.sendTextToPc("会议纪要", "longpress_text", true, results::add);
            ShadowLooper.idleMainLooper();
            assertTrue(ShadowDialog.getLatestDialog() instanceof LoginDialog);

            // account_uid is written before onSuccess, so code run by the notifier finds a
            // signed-in user.
            ProcessSafeSPUtil.putString("account_uid", "42");
            LoginObserverRegister.getNotifier().onSuccess("", false);
            // The deadline uses wall-clock time. The do-while checks at least once, then every 20
            // ms until a result arrives or 20 seconds pass.
            long deadline = System.currentTimeMillis() + 20_000;
            do {
                ShadowLooper.idleMainLooper();
                Thread.sleep(20);
            } while (results.isEmpty() && System.currentTimeMillis() < deadline);

            // Exactly one result is expected, so the text must go out once even though the sign-in
            // led to the send.
            assertEquals(1, results.size());
            assertEquals("会议纪要", results.get(0).getMessage());
        } finally {
            // A dialog still showing is dismissed so it doesn't stay up for later tests.
            Dialog shown = ShadowDialog.getLatestDialog();
            if (shown != null && shown.isShowing()) {
                shown.dismiss();
            }
            ProcessSafeSPUtil.putString("account_uid", "");
            GroupHostService.getInstance().setDelegate(host);
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            // The server stops last, after the activity using its address has been destroyed.
            server.stop();
        }
    }
}
