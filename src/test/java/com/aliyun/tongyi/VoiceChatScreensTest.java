/*
 * Tests the call's foreground service and the chat's voice entry under Robolectric. The first test
 * registers this object on the default EventBus and builds the service. It then sends
 * package-scoped broadcasts for a timer tick and a close, idling the main looper after each before
 * checking the notification and the recorded events. The second test opens the entry twice with
 * video enabled and follows each dialog choice to the activity it starts.
 */
package com.aliyun.tongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.tongyi.chatcard.TYHybridChatBaseExt;
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager;
import com.aliyun.tongyi.voicechatv1.MainAVChatSelectDialog;
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatV2Activity;
import com.aliyun.tongyi.voicechatv1.mainchat.video.MainVideoChatActivity;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.model.ConfigDO;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.voicechat.VoiceChatForegroundService;
import com.aliyun.tongyi.voicechatv1.agent.AgentVoiceChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice call screens' entry and notification: the call's foreground service keeps a
 * notification that leads back to the call, and its hang-up button ends the call. Without an agent
 * the voice entry offers voice or video (MainAVChatSelectDialog), which open the main voice call
 * (route /app/voice_chat) and the video call (the pages themselves: VoiceCallPagesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatScreensTest {

    /**
     * Types of every MessageEvent posted on the default bus while this object is registered, in
     * order; only the first test registers, so it stays empty in the second.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        events.add(event.type);
    }

    @After
    public void unregister() {
        // Runs after each test, even a failing one, so the video switch on the shared
        // VoiceChatConfigManager singleton and any qwen_voice_chat config entry do not carry into
        // later tests.
        VoiceChatConfigManager.INSTANCE.setEnableVideoChat(false);
        ConfigCenter.getInstance().getConfigCache().getConfigMap().remove("qwen_voice_chat");
        // Only the first test registers, so this check skips the unregister after the second.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void callNotificationLeadsBackToTheCallAndItsHangUpEndsIt() {
        EventBus.getDefault().register(this);
        Context app = RuntimeEnvironment.getApplication();
        Intent start = new Intent(app, VoiceChatForegroundService.class)
                .putExtra("notification_name", "千问通话中")
                .putExtra("notification_page_name", "AgentVoiceChatActivity")
                .putExtra("is_mute", false);
        // create() then startCommand(0, 1), with flags 0 and start id 1, follows the system's
        // order; the service must be in the foreground right after.
        ServiceController<VoiceChatForegroundService> controller =
                Robolectric.buildService(VoiceChatForegroundService.class, start).create().startCommand(0, 1);
        VoiceChatForegroundService service = controller.get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        // A timer tick redraws the notification, now with the page it leads back to.
        app.sendBroadcast(new Intent("update_timer_string_action").setPackage(app.getPackageName())
                .putExtra("timer_string", "00:05"));
        // Receivers run on the main looper, so it is idled before the redrawn notification,
        // expected under id 2, is read back.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(2);
        assertNotNull(shown);
        assertEquals(AgentVoiceChatActivity.class.getName(),
                shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        // The notification's hang-up tells the call page to hang up and stops the service.
        app.sendBroadcast(new Intent("close_action").setPackage(app.getPackageName()));
        // Idling again lets the close receiver post the hang-up event and stop the service before
        // both are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("event_voice_chat_send_hang_up_the_call"));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** The chat's voice entry with video enabled offers voice or video; each choice opens its call. */
    @Test
    public void chatVoiceEntryOffersVoiceAndVideoCalls() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceChatConfigManager.INSTANCE.setEnableVideoChat(true);
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();

        TYHybridChatBaseExt.INSTANCE.executeOpenVoiceChat(chat, null, "pcm");
        // Idling lets the dialog fragment commit so findFragmentByTag can find it.
        ShadowLooper.idleMainLooper();
        MainAVChatSelectDialog dialog = (MainAVChatSelectDialog) chat.getSupportFragmentManager()
                .findFragmentByTag("MainAVChatSelectDialog");
        assertNotNull(dialog);
        dialog.getDialog().findViewById(R.id.btn_voice).performClick();
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity removes the intent it returns, so the video choice below reads
        // its own intent, not this one.
        Intent voice = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainVoiceChatV2Activity.class.getName(), voice.getComponent().getClassName());

        // The entry is opened again and the dialog looked up again by its tag, since the voice
        // choice was already used.
        TYHybridChatBaseExt.INSTANCE.executeOpenVoiceChat(chat, null, "pcm");
        ShadowLooper.idleMainLooper();
        dialog = (MainAVChatSelectDialog) chat.getSupportFragmentManager().findFragmentByTag("MainAVChatSelectDialog");
        dialog.getDialog().findViewById(R.id.btn_video).performClick();
        ShadowLooper.idleMainLooper();
        Intent video = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainVideoChatActivity.class.getName(), video.getComponent().getClassName());
    }
}
