package com.alrivik.feature.clouddrive.mutualtransfer;

import android.app.Dialog;
import android.content.Context;

import com.aliyun.tongyi.host.HostServices;
import com.alrivik.BrowserActivity;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.elmeza.group.model.Constant;
import com.elmeza.group.model.MessageData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Sending a page's selected text to the computer (the long-press menu's "send to PC", as the search
 * page's content view calls it): with nobody signed in it asks for a sign-in first; given up, the
 * caller hears the text as not sent, for the sign-in's reason (-2). Signed in, the text goes to the
 * send-to-PC group on the drive (its chat), the caller hears it sent, and the first send shows the
 * guide to the computer's side.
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
        dialog.dismiss();
        ShadowLooper.idleMainLooper();

        assertEquals(1, results.size());
        MessageData sent = results.get(0);
        assertEquals("会议纪要", sent.getMessage());
        assertEquals(String.valueOf(Constant.sendFail), sent.getStatusCode());
        assertEquals(-2, new JSONObject(sent.getStatusMsg()).getInt("code"));
    }

    @Test
    public void signedInTheTextGoesToTheDriveAndTheFirstSendShowsTheComputerGuide() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        String host = server.start();
        RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                .edit().putString("cloud_drive_host", host).commit();
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        Dialog guide = null;
        try {
            // the drive is the group chat's host once a drive page opened
            HostServices.serve(RuntimeEnvironment.getApplication());
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED);
            ShadowLooper.idleMainLooper();
            ProcessSafeSPUtil.putString("account_uid", "42");
            List<MessageData> results = new CopyOnWriteArrayList<>();
            MutualTransferManager.sendTextToPc("周报草稿", "longpress_text", true, results::add);
            for (int i = 0; i < 300 && !(results.size() == 1 && ShadowDialog.getLatestDialog() instanceof SendTextToPCGuideDialog); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }

            assertEquals(1, results.size());
            assertEquals("周报草稿", results.get(0).getMessage());
            assertNotEquals(results.get(0).getStatusMsg(), String.valueOf(Constant.sendFail), results.get(0).getStatusCode());
            guide = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(guide), guide instanceof SendTextToPCGuideDialog && guide.isShowing());
        } finally {
            if (guide != null) {
                guide.dismiss();
            }
            ProcessSafeSPUtil.putString("account_uid", "");
            browser.pause().stop().destroy();
            ShadowLooper.idleMainLooper();
            server.stop();
        }
    }

}
