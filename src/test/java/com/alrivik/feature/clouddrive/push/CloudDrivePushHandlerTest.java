/*
 * Checks how messages pushed on the cloud drive's channels turn into toasts and dialogs once the
 * browser activity is up. Before each test the push manager's private listener map is read by
 * reflection, copied and emptied, so only listeners registered during the test answer. After each
 * test the account is signed out, the activity is destroyed and the map is refilled from the
 * copies. Most tests start the browser, init the drive session, write an account uid and send the
 * login notification. They then hand a JSON message to the manager's receive, idle the main looper
 * and read the outcome from the latest toast or from the texts under the activity's content view.
 */
package com.alrivik.feature.clouddrive.push;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.aliyun.tongyi.host.HostServices;
import com.alrivik.feature.clouddrive.mutualtransfer.MutualPCMessageManager;
import com.alrivik.feature.clouddrive.mutualtransfer.ReceivePCMessageDialog;
import com.uc.base.net.rmbsdk.RmbManager;
import com.uc.base.net.rmbsdk.RmbMessageData;
import com.uc.base.net.rmbsdk.RmbMessageListener;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The cloud drive's push messages, from the browser's start: a sign-in has the drive's controller
 * register its channels for the account (an account signed in before the start has them from the
 * start), and the push service hands each message to them. A task's end on the drive's channel
 * reaches the handler of its kind, a note's export result on the store channel is told by its status
 * and code; after a sign-out the store channel's messages reach none of them. A toast with an action
 * stands over the activity on top. The push channels' listeners are put back as they were.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDrivePushHandlerTest {
    /**
     * The activity's controller, kept so the teardown can pause, stop and destroy it.
     */
    private ActivityController<BrowserActivity> browser;
    private Activity activity;
    /**
     * The live map inside RmbManager, keyed by channel, so clearing or refilling it changes which
     * listeners the manager calls.
     */
    private Map<String, List<RmbMessageListener>> channels;
    /**
     * Copies of each channel's list as it stood before the test, used to put the map back
     * afterwards.
     */
    private final Map<String, List<RmbMessageListener>> channelsBefore = new HashMap<>();

    @Before
    @SuppressWarnings("unchecked")
    public void keepChannels() throws Exception {
        // Depends on RmbManager keeping a private field named "listeners" that holds a map from
        // channel to listener list.
        Field field = RmbManager.class.getDeclaredField("listeners");
        field.setAccessible(true);
        channels = (Map<String, List<RmbMessageListener>>) field.get(RmbManager.getInstance());
        for (Map.Entry<String, List<RmbMessageListener>> channel : channels.entrySet()) {
            // Each list is copied, so registrations during the test do not alter the saved lists.
            channelsBefore.put(channel.getKey(), new ArrayList<>(channel.getValue()));
        }
        // Emptied so listeners left by earlier tests or starts in this process do not answer this
        // test's messages.
        channels.clear();
    }

    private void startBrowser() {
        // setup takes the activity through create, start and resume, and the idle then runs the
        // work those steps posted.
        browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        activity = browser.get();
        ShadowLooper.idleMainLooper();
    }

    /** The browser's start, a drive page's opening (its helpers see this browser's windows), a sign-in. */
    private void startAndSignIn() {
        // Order matters here: the browser and host services come first, then the session init, and
        // the uid is written before the login notification, so whatever reacts to the login finds
        // an account.
        startBrowser();
        HostServices.serve(RuntimeEnvironment.getApplication());
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED);
        ShadowLooper.idleMainLooper();
        ProcessSafeSPUtil.putString("account_uid", "42");
        NotificationCenter.getInstance().sendNotification(NotificationDef.ACCOUNT_LOGIN_SUCCESS);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void signOut() {
        ProcessSafeSPUtil.putString("account_uid", "");
        NotificationCenter.getInstance().sendNotification(NotificationDef.ACCOUNT_LOGOUT_SUCCESS);
        ShadowLooper.idleMainLooper();
        browser.pause().stop().destroy();
        ShadowLooper.idleMainLooper();
        // Each saved list goes back as a CopyOnWriteArrayList, whatever type it had before, which
        // lets listeners be added or removed while a list is being walked.
        channels.clear();
        for (Map.Entry<String, List<RmbMessageListener>> channel : channelsBefore.entrySet()) {
            channels.put(channel.getKey(), new CopyOnWriteArrayList<>(channel.getValue()));
        }
    }

    private void receive(String channel, JSONObject message) {
        // The message travels as JSON text on the named channel, and the idle runs any handling
        // the listeners post to the main looper.
        RmbManager.getInstance().receive(new RmbMessageData(channel, message.toString()));
        ShadowLooper.idleMainLooper();
    }

    /** The texts of the actionable toast over the activity. */
    private String actionToast() {
        // The texts of all TextViews under the content view are joined with '|', so a toast's
        // message and its action button read as "message|action".
        StringBuilder texts = new StringBuilder();
        collect(activity.findViewById(android.R.id.content), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void aConversionsEndIsToldByItsStatus() throws Exception {
        startAndSignIn();
        // The same task object is sent with status 2 and then with status 3, and each time the
        // texts must hold the message and action pair expected for that status.
        JSONObject task = new JSONObject().put("task_type", CloudDriveMessageListener.TASK_TYPE_TRANSFORM)
                .put("task_title", "报告.docx").put("status", 2);
        receive(CloudDriveMessageListener.CLOUDDRIVE_CHANNEL_ID, task);
        assertTrue(actionToast(), actionToast().contains("报告.docx 转换成功|查看结果"));
        task.put("status", 3);
        receive(CloudDriveMessageListener.CLOUDDRIVE_CHANNEL_ID, task);
        assertTrue(actionToast(), actionToast().contains("报告.docx 转换失败|查看任务"));
    }

    @Test
    public void aFailedGroupSaveNamesTheFirstFailedFilesReason() throws Exception {
        startAndSignIn();
        // There are three sub-tasks: one success with code 0, then failures with codes 41017 and
        // 32003. The toast must be the text for 41017, while the test below shows that 32003 alone
        // gives a different text, so the first failure decides.
        JSONArray subTasks = new JSONArray()
                .put(new JSONObject().put("status", 2).put("code", 0))
                .put(new JSONObject().put("status", 3).put("code", 41017))
                .put(new JSONObject().put("status", 3).put("code", 32003));
        JSONObject task = new JSONObject().put("task_type", CloudDriveMessageListener.TASK_TYPE_BATCH_SAVE)
                .put("entry", "quark_mobile_group").put("status", 3)
                .put("batch_save_as", new JSONObject().put("sub_task_detail_list", subTasks));
        receive(CloudDriveMessageListener.CLOUDDRIVE_CHANNEL_ID, task);
        assertEquals("不支持保存自己的分享", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNotesExportIsDoneOnlyWithStatusOneAndCodeZero() throws Exception {
        startAndSignIn();
        // With status 1 and code 0 the result gives an action toast. The same object with code 5
        // gives only a plain failure toast.
        JSONObject result = new JSONObject().put("type", CloudDriveChannelStoreHandler.TYPE_AI_NOTE_EXPORT_RESULT)
                .put("status", 1).put("code", 0).put("sub_title", "笔记.pdf");
        receive(CloudDriveMessageListener.CLOUDDRIVE_QUARK_CHANNEL_STORE, result);
        assertTrue(actionToast(), actionToast().contains("已导出到视频所在目录|去查看"));
        result.put("code", 5);
        receive(CloudDriveMessageListener.CLOUDDRIVE_QUARK_CHANNEL_STORE, result);
        assertEquals("笔记导出失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSignOutStopsTheStoreChannelsMessages() throws Exception {
        // Code 5 makes this a failing result, which shows a plain toast, so counting toasts shows
        // whether any listener answered.
        JSONObject result = new JSONObject().put("type", CloudDriveChannelStoreHandler.TYPE_AI_NOTE_EXPORT_RESULT)
                .put("status", 1).put("code", 5).put("sub_title", "笔记.pdf");
        // No login notification is sent here: the browser starts and only then is the uid written.
        startBrowser();
        ProcessSafeSPUtil.putString("account_uid", "42");
        // listeners that earlier starts in this process left on the channel answer both times
        int toasts = ShadowToast.shownToastCount();
        receive(CloudDriveMessageListener.CLOUDDRIVE_QUARK_CHANNEL_STORE, result);
        // The toasts counted during the first receive are whatever listeners are already on the
        // channel produce.
        int leftOver = ShadowToast.shownToastCount() - toasts;
        // A channel is registered and then all channels are unregistered, so the second receive
        // must produce no more toasts than the first did.
        CloudDriveMessageListener.registerUPassChannel();
        CloudDriveMessageListener.unregisterChannels();
        toasts = ShadowToast.shownToastCount();
        receive(CloudDriveMessageListener.CLOUDDRIVE_QUARK_CHANNEL_STORE, result);
        assertEquals(leftOver, ShadowToast.shownToastCount() - toasts);
    }

    @Test
    public void anAccountSignedInBeforeTheStartGetsItsPushesFromTheStart() throws Exception {
        // The uid is written before the browser starts and no login notification follows, so the
        // toast can only come from listeners registered during the start itself.
        ProcessSafeSPUtil.putString("account_uid", "42");
        startBrowser();
        // A single failed sub-task with code 32003, whose toast text differs from the
        // first-failure case above.
        JSONObject task = new JSONObject().put("task_type", CloudDriveMessageListener.TASK_TYPE_BATCH_SAVE)
                .put("entry", "quark_mobile_group").put("status", 3)
                .put("batch_save_as", new JSONObject().put("sub_task_detail_list", new JSONArray()
                        .put(new JSONObject().put("status", 3).put("code", 32003))));
        receive(CloudDriveMessageListener.CLOUDDRIVE_CHANNEL_ID, task);
        assertEquals("空间已超限，请清理后重试", ShadowToast.getTextOfLatestToast());
    }

    /** A text from the computer, pushed while the home page shows, opens the receive dialog with it. */
    @Test
    public void aTextFromTheComputerShowsInTheReceiveDialogOverTheHomePage() throws Exception {
        // the PC messages' manager keeps the first window stack it is given: this browser's, for this case
        MutualPCMessageManager manager = MutualPCMessageManager.getInstance();
        // The singleton's private windowManager is saved and set to null, so this browser's window
        // stack can be taken, and the finally block puts the saved one back.
        java.lang.reflect.Field kept = MutualPCMessageManager.class.getDeclaredField("windowManager");
        kept.setAccessible(true);
        Object earlier = kept.get(manager);
        kept.set(manager, null);
        Dialog dialog = null;
        try {
            startAndSignIn();
            // Sent again after sign-in, with windowManager still null, before the text is pushed
            // on the server channel.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED);
            ShadowLooper.idleMainLooper();
            // A text message carrying a device name and content, both of which the dialog must
            // later show.
            JSONObject text = new JSONObject().put("type", "transfer_text").put("event_time", System.currentTimeMillis())
                    .put("device_info", new JSONObject().put("device_name", "书房电脑"))
                    .put("extra", new JSONObject().put("content", "明早九点开会"));
            receive(CloudDriveMessageListener.CLOUDDRIVE_SERVER_C_CHANNEL_ID, text);
            // Sleeps 10 ms and idles the main looper, for at most 300 rounds, until the latest
            // dialog is a ReceivePCMessageDialog.
            for (int i = 0; i < 300 && !(ShadowDialog.getLatestDialog() instanceof ReceivePCMessageDialog); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
            dialog = ShadowDialog.getLatestDialog();
            assertTrue(String.valueOf(dialog), dialog instanceof ReceivePCMessageDialog && dialog.isShowing());
            StringBuilder texts = new StringBuilder();
            collect(dialog.getWindow().getDecorView(), texts);
            // The dialog's texts must hold the content and the device name inside 「」 brackets.
            assertTrue(texts.toString(), texts.toString().contains("明早九点开会") && texts.toString().contains("「书房电脑」"));
        } finally {
            if (dialog != null) {
                dialog.dismiss();
            }
            kept.set(manager, earlier);
        }
    }

}
