package com.elmeza.group;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alrivik.BrowserActivity;
import com.aliyun.tongyi.host.HostServices;
import com.aliyun.tongyi.host.Launcher;
import com.alrivik.feature.clouddrive.push.CloudDriveMessageListener;
import com.alrivik.feature.flutter.FlutterAppWindow;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.elmeza.group.db.GroupDBOpenHelper;
import com.elmeza.group.model.Constant;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.rmbsdk.RmbMessageData;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.function.Supplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group chat page's link (MSG_OPEN_FLUTTER_APP) is held by the Flutter business interceptor while
 * nobody is signed in: the sign-in window shows instead. Once the user is signed in and the window
 * closes, the held link opens the group page, whose engine carries the group channel (GroupPlugin,
 * added by FlutterManager before the first page): messages the page stores come back by time, newest
 * first, within the asked range; a call without its conversation is refused. Signed in, a message
 * pushed on the group chats' channel reaches the page listening on the group's events and is stored
 * (another member's recall removes it);
 * a local file the page sends is uploaded to the drive (the stand-in server) and the group's message
 * sent once it is there; a failed upload is sent when the page retries it.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPluginTest {
    private static final String GROUP_PAGE =
            "https://www.cloud.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/group/main";
    private static final String METHODS = "com.elmeza.flutter/method/bass_group";
    private static final String EVENTS = "com.elmeza.flutter/event/bass_group";

    private static Map<String, Object> message(String localId, long time, String content) {
        Map<String, Object> message = new HashMap<>();
        message.put("store_msg_id", "s-" + localId);
        message.put("local_msg_id", localId);
        message.put("conversation_id", "group-1");
        message.put("conversation_type", "group");
        message.put("msg_type", "text");
        message.put("msg_time", String.valueOf(time));
        message.put("content", content);
        return message;
    }

    private static List<FlutterAppWindow> groupPages(View view, List<FlutterAppWindow> out) {
        if (view instanceof FlutterAppWindow && String.valueOf(((FlutterAppWindow) view).getWindowPageName())
                .startsWith("cloud_disk_/clouddrive/group")) {
            out.add((FlutterAppWindow) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                groupPages(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The first non-null value the supplier gives within 20 s, idling the main looper between tries. */
    private static <T> T waitFor(Supplier<T> found) throws InterruptedException {
        T value = found.get();
        for (long deadline = System.currentTimeMillis() + 20_000; value == null && System.currentTimeMillis() < deadline; value = found.get()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return value;
    }

    /** The conversation's stored message of that id (its idKey), as the page's query gives it, or null. */
    private static JSONObject stored(String conversationId, String idKey, String id) {
        Map<String, Object> query = new HashMap<>();
        query.put("conversation_id", conversationId);
        query.put("size", 50);
        try {
            JSONArray list = new JSONArray((String) FlutterPageSide.await(METHODS, "getMessageListByTime", query));
            for (int i = 0; i < list.length(); i++) {
                if (id.equals(list.getJSONObject(i).optString(idKey))) {
                    return list.getJSONObject(i);
                }
            }
        } catch (Exception e) {
            // no list yet
        }
        return null;
    }

    /** The object of the last event of that name the page heard whose object holds the text, or null. */
    private static String heard(List<Object> events, String name, String text) {
        String found = null;
        for (Object event : events) {
            try {
                JSONObject json = new JSONObject(String.valueOf(event));
                if (name.equals(json.optString("name")) && json.optString("object").contains(text)) {
                    found = json.optString("object");
                }
            } catch (Exception e) {
                // not an event of the group's
            }
        }
        return found;
    }

    /** The last state the page heard (onUpdateMessageInfo) of the message whose id (under that key) is given and that matches, or null. */
    public static JSONObject heardMessage(List<Object> events, String key, String id, Predicate<JSONObject> matches) {
        JSONObject found = null;
        for (Object event : events) {
            try {
                JSONObject json = new JSONObject(String.valueOf(event));
                JSONArray messages = "onUpdateMessageInfo".equals(json.optString("name"))
                        ? new JSONArray(json.optString("object")) : new JSONArray();
                for (int i = 0; i < messages.length(); i++) {
                    JSONObject message = messages.getJSONObject(i);
                    if (id.equals(message.optString(key)) && matches.test(message)) {
                        found = message;
                    }
                }
            } catch (Exception e) {
                // not an event of the group's
            }
        }
        return found;
    }

    /** Signs the user in as a sign-in leaves it (the account's uid, the sign-in notification). */
    private static void signIn() {
        ProcessSafeSPUtil.putString("account_uid", "42");
        NotificationCenter.getInstance().sendNotification(NotificationDef.ACCOUNT_LOGIN_SUCCESS);
        Launcher.idle();
    }

    /** Signs out, goes home and closes the browser (no group page stays on a window stack later tests see). */
    private static void signOutAndClose(ActivityController<BrowserActivity> browser) {
        ProcessSafeSPUtil.putString("account_uid", "");
        NotificationCenter.getInstance().sendNotification(NotificationDef.ACCOUNT_LOGOUT_SUCCESS);
        MsgDispatcher.getInstance().sendMessage(MessageDef.GO_HOME);
        Launcher.idle();
        if (browser != null) {
            browser.pause().stop().destroy();
        }
        Launcher.idle();
    }

    @Test
    public void theHeldGroupPageOpensAfterSignInAndItsStoredMessagesComeBackByTime() throws Exception {
        HostServices.serve(RuntimeEnvironment.getApplication());
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        View root = browser.get().getWindow().getDecorView();
        ProcessSafeSPUtil.putString("account_uid", "");
        try {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, GROUP_PAGE);
            Launcher.idle();
            Dialog signIn = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(signIn), signIn instanceof LoginDialog && signIn.isShowing());
            assertEquals(0, groupPages(root, new ArrayList<>()).size());

            // The sign-in SDK's stand-in signs nobody in: the account's uid goes where a sign-in
            // leaves it, and the sign-in window closes.
            ProcessSafeSPUtil.putString("account_uid", "42");
            signIn.dismiss();
            Launcher.idle();
            assertEquals(1, groupPages(root, new ArrayList<>()).size());
            assertTrue(GroupManager.getInstance().isHostReady());

            List<Object> list = new ArrayList<>();
            list.add(message("m1", 100, "早"));
            list.add(message("m2", 200, "午"));
            list.add(message("m3", 300, "晚"));
            Map<String, Object> insert = new HashMap<>();
            insert.put("list", list);
            FlutterPageSide.await("com.elmeza.flutter/method/bass_group", "insertMessage", insert);

            Map<String, Object> query = new HashMap<>();
            query.put("conversation_id", "group-1");
            query.put("since_msg_pos", 150);
            query.put("max_msg_pos", 400);
            query.put("size", 10);
            JSONArray answer = new JSONArray((String) FlutterPageSide.await("com.elmeza.flutter/method/bass_group", "getMessageListByTime", query));
            assertEquals(2, answer.length());
            assertEquals("晚", answer.getJSONObject(0).getString("content"));
            assertEquals("午", answer.getJSONObject(1).getString("content"));

            query.remove("conversation_id");
            assertEquals("error argument_error: conversationId is Empty", FlutterPageSide.await("com.elmeza.flutter/method/bass_group", "getMessageListByTime", query));
            assertEquals("error argument_error: argument is Empty", FlutterPageSide.await(METHODS, "deleteGroup", query));
        } finally {
            ProcessSafeSPUtil.putString("account_uid", "");
            // back home, and the browser goes: the group page stays on top of no window stack that the
            // drive's window helper (the first one it is given) may still look at in later tests
            MsgDispatcher.getInstance().sendMessage(MessageDef.GO_HOME);
            Launcher.idle();
            browser.pause().stop().destroy();
            Launcher.idle();
        }
    }

    @Test
    public void aPushedGroupMessageReachesTheListeningGroupPageAndIsStored() throws Exception {
        ProcessSafeSPUtil.putString("account_uid", "42");
        ActivityController<BrowserActivity> browser = null;
        List<Object> events = new CopyOnWriteArrayList<>();
        try {
            browser = FlutterPageSide.open(GROUP_PAGE);
            signIn();
            FlutterPageSide.listen(EVENTS, events);
            JSONObject message = new JSONObject().put("store_msg_id", "s-push-1").put("conversation_id", "group-2")
                    .put("conversation_type", "2").put("msg_type", 0).put("msg_time", "500").put("msg_seq", "7")
                    .put("content", "今晚开会");
            // as the push service hands the group channel's message over
            RmbManager.getInstance().receive(new RmbMessageData(CloudDriveMessageListener.CLOUDDRIVE_GROUP_IM,
                    new JSONObject().put("data", new JSONObject().put("msgs", message)).toString()));
            Launcher.idle();

            String heard = heard(events, "insertOrUpdateMessage", "s-push-1");
            assertNotNull(String.valueOf(events), heard);
            assertEquals("今晚开会", new JSONObject(heard).getString("content"));
            JSONObject stored = waitFor(() -> stored("group-2", "store_msg_id", "s-push-1"));
            assertNotNull(stored);
            assertEquals("今晚开会", stored.getString("content"));

            // another member recalls it: the page hears the recall and the message is gone
            JSONObject recall = new JSONObject().put("store_msg_id", "s-recall-1").put("conversation_id", "group-2")
                    .put("conversation_type", "2").put("msg_type", Constant.RECALL_MESSAGE_TYPE)
                    .put("extra", new JSONObject().put("recall_msg", new JSONObject().put("store_msg_id", "s-push-1"))
                            .put("custom_extra", new JSONObject().put("send_user", new JSONObject().put("user_id", "7"))));
            RmbManager.getInstance().receive(new RmbMessageData(CloudDriveMessageListener.CLOUDDRIVE_GROUP_IM,
                    new JSONObject().put("data", new JSONObject().put("msgs", recall)).toString()));
            Launcher.idle();
            assertNotNull(String.valueOf(events), heard(events, "onRecallMessage", "s-push-1"));
            assertEquals(Boolean.TRUE, waitFor(() -> stored("group-2", "store_msg_id", "s-push-1") == null ? Boolean.TRUE : null));
        } finally {
            FlutterPageSide.cancel(EVENTS);
            signOutAndClose(browser);
        }
    }

    @Test
    public void aDatabaseOfTheFirstVersionStoresTheOwnerOfAConversationOnceOpened() {
        ProcessSafeSPUtil.putString("account_uid", "57");
        // the account's group database as the first version left it: no owner on the sessions
        File file = RuntimeEnvironment.getApplication().getDatabasePath("clouddrive_group" + GroupHostService.getInstance().uid() + ".db");
        file.getParentFile().mkdirs();
        SQLiteDatabase.deleteDatabase(file);
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE session_information (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "s_session_id TEXT,s_session_type TEXT,s_unread_count TEXT,s_create_time TEXT)");
        old.execSQL("CREATE TABLE message_information (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "m_session_id TEXT,m_message_id TEXT,m_local_msg_id TEXT,m_message_type TEXT,m_message_from TEXT,"
                + "m_message TEXT,m_msg_seq TEXT,m_send_time TEXT,m_status_code TEXT,m_status_msg TEXT,m_extra TEXT)");
        old.setVersion(1);
        old.close();
        try {
            SQLiteDatabase db = new GroupDBOpenHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
            ContentValues session = new ContentValues();
            session.put("s_session_id", "group-5");
            session.put("owner_id", "57");
            long row = db.insert("session_information", null, session);
            db.close();
            assertTrue(row > 0);
        } finally {
            ProcessSafeSPUtil.putString("account_uid", "");
        }
    }

    @Test
    public void aFileSentToAGroupArrivesWholeAtTheDriveAndTheGroupGetsItsMessage() throws Exception {
        sendAFileToAGroup(false);
    }

    @Test
    public void aFailedUploadRetriedFromTheGroupPageIsSent() throws Exception {
        sendAFileToAGroup(true);
    }

    /**
     * The group page sends a local file (sendFileMessage); the file is uploaded to the drive and the
     * group's message sent. failedFirst: the file is not there yet, so its upload fails (the page
     * hears the message's upload failed), then it is, and the page retries (retrySendFileMessage).
     */
    private static void sendAFileToAGroup(boolean failedFirst) throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        String host = server.start();
        System.setProperty("tongyi.server.url", host);
        RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                .edit().putString("cloud_drive_host", host).commit();
        ProcessSafeSPUtil.putString("account_uid", "42");
        ActivityController<BrowserActivity> browser = null;
        List<Object> events = new CopyOnWriteArrayList<>();
        try {
            browser = FlutterPageSide.open(GROUP_PAGE);
            FlutterPageSide.listen(EVENTS, events);
            byte[] bytes = new byte[400 * 1024];
            new Random(24).nextBytes(bytes);
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "周报.bin");
            if (!failedFirst) {
                Files.write(file.toPath(), bytes);
            }

            // the group page's local file message: its file in the extra's top layer files
            Map<String, Object> topFile = new HashMap<>();
            topFile.put("file_path", file.getPath());
            topFile.put("file_name", "周报.bin");
            topFile.put("size", bytes.length);
            Map<String, Object> custom = new HashMap<>();
            custom.put("top_layer_file_list", Collections.singletonList(topFile));
            Map<String, Object> message = message("local-file-1", 900, "周报.bin");
            message.remove("store_msg_id");
            message.put("conversation_id", "group-3");
            message.put("conversation_type", "2");
            message.put("msg_type", 30000);
            message.put("extra", Collections.singletonMap("custom_extra", custom));
            Map<String, Object> conversation = new HashMap<>();
            conversation.put("conversation_id", "group-3");
            conversation.put("conversation_type", "2");
            conversation.put("file_list", Collections.singletonList(message));
            Map<String, Object> send = new HashMap<>();
            send.put("conversations", Collections.singletonList(conversation));
            send.put("is_local_file", true);
            assertEquals("", FlutterPageSide.await(METHODS, "sendFileMessage", send));

            if (failedFirst) {
                // the page hears the upload failed (state -1) and shows its message so
                String failed = waitFor(() -> heard(events, "onUpdateUploadState", "\"state\":-1"));
                assertNotNull(String.valueOf(events), failed);
                assertNotNull(waitFor(() -> stored("group-3", "local_msg_id", "local-file-1")));
                Files.write(file.toPath(), bytes);
                message.put("message_status", String.valueOf(Constant.uploadFail));
                message.put("record_id", new JSONObject(failed).getString("record_id"));
                assertEquals("", FlutterPageSide.await(METHODS, "retrySendFileMessage", message));
            }

            // uploaded, then sent: the page hears the group's message as the server stored it
            JSONObject sent = waitFor(() -> heardMessage(events, "local_msg_id", "local-file-1", m -> !m.optString("store_msg_id").isEmpty()));
            assertNotNull(String.valueOf(events), sent);
            String storeMsgId = sent.getString("store_msg_id");
            JSONObject stored = waitFor(() -> stored("group-3", "store_msg_id", storeMsgId));
            assertNotNull(stored);
            String fid = stored.getJSONObject("extra").getJSONObject("custom_extra")
                    .getJSONArray("top_layer_file_list").getJSONObject(0).getString("fid");

            // the file the message names is the drive's, whole
            HttpURLConnection post = (HttpURLConnection) new URL(host + "/1/clouddrive/file/download").openConnection();
            post.setDoOutput(true);
            try (OutputStream out = post.getOutputStream()) {
                out.write(new JSONObject().put("fids", new JSONArray().put(fid)).toString().getBytes(StandardCharsets.UTF_8));
            }
            String answer;
            try (InputStream in = post.getInputStream()) {
                answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String address = new JSONObject(answer).getJSONArray("data").getJSONObject(0).getString("download_url");
            try (InputStream in = new URL(address).openStream()) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
        } finally {
            FlutterPageSide.cancel(EVENTS);
            signOutAndClose(browser);
            System.clearProperty("tongyi.server.url");
            server.stop();
        }
    }
}
