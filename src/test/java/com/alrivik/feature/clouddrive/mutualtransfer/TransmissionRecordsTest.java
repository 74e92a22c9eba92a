package com.alrivik.feature.clouddrive.mutualtransfer;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aliyun.tongyi.host.Launcher;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.webwindow.HomeToolbar;
import com.alrivik.feature.webwindow.WebWindow;
import com.bririlin.flutter.method.jsspi.JsMethodCallHandler;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone-to-computer transfer records, as the drive's pages ask for them over their JS API
 * channel (the JS SDK's "clouddrive" calls): a record added lists on its page of the session's
 * records (not on the next page) and counts, and deleted by its file id it is gone; signed in, files
 * the page sends to the computer show the send dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class TransmissionRecordsTest {

    /** The page's JS API call and its answer (the call's data, JSON text). */
    private static JSONObject call(String method, JSONObject args) throws Exception {
        // The handler takes a map holding the method name and the arguments as JSON text.
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("method", method);
        arguments.put("args", args.toString());
        // The answer is turned into text and parsed, so an answer of null becomes "null" and the
        // JSONObject constructor throws.
        return new JSONObject(String.valueOf(FlutterPageSide.await(JsMethodCallHandler.METHOD_CHANNEL, JsMethodCallHandler.METHOD_NAME, arguments)));
    }

    @Test
    public void aRecordAddedByThePageListsCountsAndIsDeletedByItsFileId() throws Exception {
        // The activity is started and idled before the current window is fetched, and the drive
        // calls follow the cloud drive tap and a second idle, so whatever the tap sets up has
        // already run.
        new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
        MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK);
        Launcher.idle();
        WebWindow home = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        home.getHomeToolbar().getItemView(HomeToolbar.ITEM_CLOUD_DRIVE).performClick();
        Launcher.idle();

        // The store may already hold records from earlier tests in this process, so the later
        // checks compare against this count rather than against zero.
        int before = call("clouddrive.getTransmissionRecordsCount", new JSONObject()).getInt("result");
        // The record id takes System.nanoTime so each run adds a new record, while the fid stays
        // fixed because the delete below names it.
        JSONObject record = new JSONObject().put("session_id", "pc-1").put("record_id", "r-" + System.nanoTime()).put("fid", "f-report")
                .put("file_name", "报告.pdf").put("record_type", 1).put("create_time", 1700000000000L).put("size", 2048)
                .put("file_type", 3).put("is_local", false);
        assertEquals(true, call("clouddrive.addTransmissionRecords", new JSONObject().put("data", new JSONArray().put(record)))
                .getBoolean("result"));

        JSONObject query = new JSONObject().put("session_id", "pc-1").put("since_time", "0")
                .put("record_type", new JSONArray().put("1")).put("size", 20);
        // Each page request copies the query through its text before adding "page", so query
        // itself never gains a page field.
        JSONObject listed = call("clouddrive.getTransmissionRecords", new JSONObject(query.toString()).put("page", 1));
        JSONArray records = listed.getJSONArray("data");
        // Exactly one record is expected for session "pc-1" with a page size of 20, and the whole
        // answer is the failure message.
        assertEquals(listed.toString(), 1, records.length());
        assertEquals("f-report", records.getJSONObject(0).getString("fid"));
        // Page 2 must be empty, so the one record lists only on its own page.
        assertEquals(0, call("clouddrive.getTransmissionRecords", new JSONObject(query.toString()).put("page", 2))
                .getJSONArray("data").length());
        assertEquals(before + 1, call("clouddrive.getTransmissionRecordsCount", new JSONObject()).getInt("result"));

        assertEquals(true, call("clouddrive.deleteTransmissionsWithFids", new JSONObject().put("fids", new JSONArray().put("f-report")))
                .getBoolean("result"));
        assertEquals(before, call("clouddrive.getTransmissionRecordsCount", new JSONObject()).getInt("result"));
    }

    /** Signed in, files the page sends to the computer are saved to the send-to-PC group and their dialog shows. */
    @Test
    public void signedInFilesSentToTheComputerShowTheSendDialog() throws Exception {
        // the files' message goes to the drive's chat (here the stand-in, which has no batch send: it fails at once)
        AppStandInServer server = new AppStandInServer(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                .edit().putString("cloud_drive_host", server.start()).commit();
        new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
        MsgDispatcher.getInstance().sendMessage(MessageDef.CREATE_WEBWINDOW_IN_NEW_STACK);
        Launcher.idle();
        WebWindow home = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        home.getHomeToolbar().getItemView(HomeToolbar.ITEM_CLOUD_DRIVE).performClick();
        Launcher.idle();
        // The uid is written only after the drive page is open, and the finally block clears it
        // again.
        ProcessSafeSPUtil.putString("account_uid", "42");
        Dialog dialog = null;
        try {
            JSONObject file = new JSONObject().put("is_local", false).put("fid", "f-plan").put("file_name", "计划.xlsx")
                    .put("size", 1024).put("file_type", 3);
            // A true result is only the call's immediate answer, and the dialog appears later,
            // which is why the loop below waits for it.
            assertEquals(true, call("clouddrive.sendToPC", new JSONObject().put("data", new JSONArray().put(file))).getBoolean("result"));
            // Polls at most 300 rounds of idling the main looper and sleeping 10 ms, and stops as
            // soon as the latest dialog is a SendToPCDialog.
            for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof SendToPCDialog); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof SendToPCDialog && dialog.isShowing());
            // The file name must be the whole text of some TextView in the dialog.
            assertTrue(shows(dialog.getWindow().getDecorView(), "计划.xlsx"));
        } finally {
            // Dismissing the dialog, clearing the uid and stopping the server keep later tests
            // from inheriting a dialog, a signed-in account or a live server.
            if (dialog != null) {
                dialog.dismiss();
            }
            ProcessSafeSPUtil.putString("account_uid", "");
            server.stop();
        }
    }

    /**
     * Searches depth-first, with no visibility check. contentEquals needs the whole text to match,
     * so a TextView with extra words around the name does not count, and views that are neither
     * TextViews nor groups yield false.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

}
