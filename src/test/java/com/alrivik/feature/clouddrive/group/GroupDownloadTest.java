/*
 * Starts an AppStandInServer on a free port and points both the tongyi.server.url property and the
 * cd_params cloud_drive_host at it. It signs in by writing account_uid and opens the group page. A
 * seeded random file is then uploaded through the common uploader, which gives it a fid. The page
 * listens on the group event channel, inserts a file message, and calls createDownload with that
 * fid. The test waits until the group folder holds the whole file and an event shows the message
 * with consume status "2". The finally block undoes each step, stopping the server last.
 */
package com.alrivik.feature.clouddrive.group;

import android.content.Context;
import android.os.Looper;

import com.aliyun.tongyi.host.Launcher;
import com.alrivik.BrowserActivity;
import com.alrivik.config.PathConfig;
import com.alrivik.feature.clouddrive.upload.CDUploadSessionCenter;
import com.alrivik.feature.clouddrive.upload.UploadRecordUtil;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.elmeza.group.GroupHostService;
import com.elmeza.group.GroupPluginTest;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;
import com.uc.framework.fileupdown.upload.FileUploadRecord;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A group chat's file download: the group page (a cloud drive page, opened signed in) makes the drive
 * the group chat's host (GroupService behind GroupHostService); the page's createDownload on the
 * group channel (a file message's fid and name) brings the file from the drive into the group folder
 * under the download root, whole, answers the record id it gave the message, and the page hears the
 * message downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupDownloadTest {
    private static final String GROUP_PAGE =
            "https://www.cloud.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/group/main";
    private static final String GROUP_METHODS = "com.elmeza.flutter/method/bass_group";
    private static final String GROUP_EVENTS = "com.elmeza.flutter/event/bass_group";

    /**
     * Runs at most 1000 rounds of idle-then-sleep-10-ms, about 10 seconds. When time runs out it
     * returns quietly, and the assertion that follows reports the failure.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Whether the page heard the message downloaded (its consume status 2). */
    private static boolean downloaded(List<Object> events, String storeMsgId) {
        // The match is on this store_msg_id, and the message's consume_status must print as "2".
        return GroupPluginTest.heardMessage(events, "store_msg_id", storeMsgId, m -> "2".equals(m.optString("consume_status"))) != null;
    }

    @Test
    public void aGroupFileDownloadArrivesWholeInTheGroupFolder() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        // start() returns the server's address. The same value goes into the system property and
        // the preference.
        String host = server.start();
        System.setProperty("tongyi.server.url", host);
        RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                .edit().putString("cloud_drive_host", host).commit();
        ProcessSafeSPUtil.putString("account_uid", "42");
        ActivityController<BrowserActivity> browser = null;
        try {
            browser = FlutterPageSide.open(GROUP_PAGE);
            // Opening the signed-in group page must already have installed GroupService as the
            // host's delegate.
            assertTrue(GroupHostService.getInstance().getDelegate() instanceof GroupService);

            byte[] bytes = new byte[300 * 1024];
            // The fixed seed 21 makes the 307200 bytes repeatable; they are compared in full at
            // the end.
            new Random(21).nextBytes(bytes);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "群文件.bin");
            Files.write(file.toPath(), bytes);
            FileUploadRecord upload = new FileUploadRecord();
            upload.setFilePath(file.getPath());
            upload.setMetaInfo(new JSONObject().put("pdir_fid", "0"));
            UploadRecordUtil.fillFileInfo(upload);
            CDUploadSessionCenter.getInstance().getCommonUploader().addRecords(Collections.singletonList(upload));
            // The wait also ends on Fail, so a failed upload stops early and the next assert shows
            // its state.
            waitFor(() -> upload.getState() == FileUploadRecord.State.Uploaded || upload.getState() == FileUploadRecord.State.Fail);
            assertEquals(FileUploadRecord.State.Uploaded, upload.getState());

            // the group page has the file message and listens to the group's events
            List<Object> events = new CopyOnWriteArrayList<>();
            FlutterPageSide.listen(GROUP_EVENTS, events);
            Map<String, Object> message = new HashMap<>();
            message.put("store_msg_id", "s-file-1");
            message.put("local_msg_id", "l-file-1");
            message.put("conversation_id", "group-4");
            message.put("msg_type", 30000);
            message.put("msg_time", "100");
            message.put("content", "群文件.bin");
            // The message is inserted before the download, so a later event about s-file-1 refers
            // to a message the page already has.
            FlutterPageSide.await(GROUP_METHODS, "insertMessage", Collections.singletonMap("list", Collections.singletonList(message)));

            // the page asks for the file message's download
            Map<String, Object> item = new HashMap<>();
            // The fid comes from the finished upload, which ties the download to the bytes sent
            // above.
            item.put("fid", upload.getFid());
            item.put("file_name", "群文件.bin");
            item.put("store_msg_id", "s-file-1");
            Map<String, Object> args = new HashMap<>();
            args.put("data", Collections.singletonList(item));
            args.put("conversation_type", "2");
            // The answer is a JSON string holding a data array with one record per requested item.
            JSONObject answer = new JSONObject((String) FlutterPageSide.await(GROUP_METHODS, "createDownload", args));
            JSONObject record = answer.getJSONArray("data").getJSONObject(0);
            assertEquals("s-file-1", record.getString("store_msg_id"));
            assertFalse(record.getString("record_id").isEmpty());
            File arrived = new File(PathConfig.getDownloadRootPath() + GroupConstant.GROUP_DIR, "群文件.bin");
            // Both conditions must hold: the file can reach full length before the page hears the
            // message as downloaded.
            waitFor(() -> arrived.length() == bytes.length && downloaded(events, "s-file-1"));

            assertArrayEquals(bytes, Files.readAllBytes(arrived.toPath()));
            // The message argument prints every heard event if the check fails.
            assertTrue(String.valueOf(events), downloaded(events, "s-file-1"));
        } finally {
            // Teardown runs in reverse: the listener is cancelled, the user signed out, the
            // windows sent home, and the activity destroyed. The property is cleared and the
            // server stopped only after that.
            FlutterPageSide.cancel(GROUP_EVENTS);
            ProcessSafeSPUtil.putString("account_uid", "");
            MsgDispatcher.getInstance().sendMessage(MessageDef.GO_HOME);
            Launcher.idle();
            if (browser != null) {
                browser.pause().stop().destroy();
            }
            Launcher.idle();
            System.clearProperty("tongyi.server.url");
            server.stop();
        }
    }
}
