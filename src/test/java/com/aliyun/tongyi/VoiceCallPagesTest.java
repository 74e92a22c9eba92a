package com.aliyun.tongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.aliyun.tongyi.chatcard.TYHybridChatBaseExt;
import com.aliyun.tongyi.voicechat.VoiceChatForegroundService;
import com.aliyun.tongyi.voicechat.utils.VoiceChatConfigManager;
import com.aliyun.tongyi.voicechat2.AudioPlayer;
import com.aliyun.tongyi.voicechatv1.MainAVChatSelectDialog;
import com.aliyun.tongyi.voicechatv1.agent.AgentVoiceChatActivity;
import com.aliyun.tongyi.voicechatv1.agent.VoiceChatHostImpl;
import com.aliyun.tongyi.voicechatv1.mainchat.MainVoiceChatV2Activity;
import com.aliyun.tongyi.voicechatv1.mainchat.video.MainVideoChatActivity;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.model.ConfigDO;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

/**
 * The voice and video call pages, each opened the way its opener opens it: each shows its call
 * controls on a phone's screen, its call ends in its result (the RTC engine's stand-in reports the
 * join failed, as no media server is here) and its hang-up closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceCallPagesTest {

    private static final String AGENT = "{\"agentId\":\"agent-1\",\"name\":\"知小夏\","
            + "\"profilePictureUrl\":\"https://img.example/a.png\",\"sessionId\":\"s-1\",\"parentMsgId\":\"m-1\"}";

    private static AppStandInServer server;
    private static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        serverUrl = System.getProperty("tongyi.server.url");
        server = new AppStandInServer(0);
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        if (serverUrl == null) {
            System.clearProperty("tongyi.server.url");
        } else {
            System.setProperty("tongyi.server.url", serverUrl);
        }
    }

    /** 通话 on the chat page opens the main voice call; its join fails at the RTC stand-in and the page says so. */
    @Test
    public void mainVoiceCallFromTheChatShowsItsControlsAndItsFailedJoin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TYHybridChatBaseExt.INSTANCE.executeOpenVoiceChat(chat, null, "pcm");
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(MainVoiceChatV2Activity.class.getName(), opened.getComponent().getClassName());

        ActivityController<MainVoiceChatV2Activity> screen =
                Robolectric.buildActivity(MainVoiceChatV2Activity.class, opened).setup();
        MainVoiceChatV2Activity page = screen.get();
        TextView message = page.findViewById(R.id.tv_msg);
        String failed = page.getString(R.string.network_error_please_close_retry);
        waitFor(() -> failed.contentEquals(message.getText()));
        assertOnScreen(page, R.id.sub_scene_switch, R.id.tv_msg, R.id.iv_upload_container, R.id.caption_switch,
                R.id.iv_mic_container, R.id.iv_hangup_container);

        page.findViewById(R.id.iv_hangup_container).performClick();
        assertTrue(page.isFinishing());
        screen.destroy();
        waitForPlayerToStop();
    }

    /** The voice entry's video choice opens the video call; at the RTC stand-in's failed join the page closes itself. */
    @Test
    public void videoCallFromTheVoiceEntryShowsItsControlsAndItsFailedJoin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA);
        VoiceChatConfigManager.INSTANCE.setEnableVideoChat(true);
        try {
            FragmentActivity chat = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            TYHybridChatBaseExt.INSTANCE.executeOpenVoiceChat(chat, null, "pcm");
            ShadowLooper.idleMainLooper();
            MainAVChatSelectDialog dialog = (MainAVChatSelectDialog) chat.getSupportFragmentManager()
                    .findFragmentByTag("MainAVChatSelectDialog");
            dialog.getDialog().findViewById(R.id.btn_video).performClick();
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(chat).getNextStartedActivity();
            assertEquals(MainVideoChatActivity.class.getName(), opened.getComponent().getClassName());

            ActivityController<MainVideoChatActivity> screen =
                    Robolectric.buildActivity(MainVideoChatActivity.class, opened).setup();
            MainVideoChatActivity page = screen.get();
            TextView state = page.findViewById(R.id.state_text);
            String connecting = page.getString(R.string.voice_connecting);
            waitFor(() -> connecting.contentEquals(state.getText()) || page.isFinishing());
            assertOnScreen(page, R.id.change_timbre, R.id.switch_camera, R.id.caption_switch, R.id.mute, R.id.hang_up);
            // The page's own failure state: at the failed join it says so in a toast and closes.
            waitFor(page::isFinishing);
            screen.destroy();
            waitForPlayerToStop();
        } finally {
            VoiceChatConfigManager.INSTANCE.setEnableVideoChat(false);
        }
    }

    /** An agent's voice call, opened as the chat opens it, shows the agent; at the failed join its mute button leaves the call. */
    @Test
    public void agentVoiceCallShowsTheAgentItsControlsAndItsFailedJoin() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        TYHybridChatBaseExt.INSTANCE.executeOpenVoiceChat(chat, AGENT, "pcm");
        Intent opened = shadowOf(chat).getNextStartedActivity();
        assertEquals(AgentVoiceChatActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<AgentVoiceChatActivity> screen =
                Robolectric.buildActivity(AgentVoiceChatActivity.class, opened).setup();
        AgentVoiceChatActivity page = screen.get();
        assertEquals("知小夏", ((TextView) page.findViewById(R.id.tv_agent_name)).getText().toString());
        TextView message = page.findViewById(R.id.tv_msg);
        String failed = page.getString(R.string.network_error_please_close_retry);
        waitFor(() -> failed.contentEquals(message.getText()));
        assertOnScreen(page, R.id.tv_agent_name, R.id.iv_voice_select, R.id.tv_msg, R.id.iv_mute, R.id.iv_exit);

        assertEquals(page.getString(R.string.voice_chat_exit), ((TextView) page.findViewById(R.id.tv_mute)).getText().toString());
        page.findViewById(R.id.iv_mute).performClick();
        assertTrue(page.isFinishing());
        screen.destroy();
        waitForPlayerToStop();
    }

    /** An agent's call asks the server for a greeting only when its controller asks for one. */
    @Test
    public void agentVoiceCallGreetsOnlyWhenAsked() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        TYHybridChatBaseExt.INSTANCE.executeOpenVoiceChat(chat, AGENT, "pcm");
        ActivityController<AgentVoiceChatActivity> screen =
                Robolectric.buildActivity(AgentVoiceChatActivity.class, shadowOf(chat).getNextStartedActivity()).setup();
        VoiceChatHostImpl host = new VoiceChatHostImpl(screen.get());
        assertFalse(host.buildSessionUpdateRequest(false, null).getSession().getSayHello().getEnableSwitch());
        assertTrue(host.buildSessionUpdateRequest(true, null).getSession().getSayHello().getEnableSwitch());
        screen.get().finish();
        screen.destroy();
        waitForPlayerToStop();
    }

    /**
     * With the agents' WebRTC call off, an agent's call opens the older voice screen, whose call
     * runs in the native conversation library (not here): it stays connecting, shows no network
     * banner, keeps its foreground notification, and its hang-up closes it.
     */
    @Test
    public void olderAgentVoiceScreenShowsItsControlsAndHangsUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ConfigDO off = new ConfigDO();
        off.content.put("agentVoiceChatUseNew", "false");
        ConfigCenter.getInstance().getConfigCache().getConfigMap().put("qwen_voice_chat", off);
        try {
            Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
            TYHybridChatBaseExt.INSTANCE.executeOpenVoiceChat(chat, AGENT, "pcm");
            Intent opened = shadowOf(chat).getNextStartedActivity();
            assertEquals(VoiceChatNewActivity.class.getName(), opened.getComponent().getClassName());

            ActivityController<VoiceChatNewActivity> screen =
                    Robolectric.buildActivity(VoiceChatNewActivity.class, opened).setup();
            VoiceChatNewActivity page = screen.get();
            ShadowLooper.idleMainLooper();
            assertEquals("知小夏", ((TextView) page.findViewById(R.id.tv_agent_name)).getText().toString());
            assertOnScreen(page, R.id.tv_agent_name, R.id.iv_voice_select, R.id.tv_msg, R.id.iv_mute, R.id.iv_exit);
            assertFalse(page.findViewById(R.id.tv_network_state).isShown());
            Intent service = shadowOf(page).getNextStartedService();
            assertEquals(VoiceChatForegroundService.class.getName(), service.getComponent().getClassName());
            assertEquals("VoiceChatNewActivity", service.getStringExtra("notification_page_name"));

            page.findViewById(R.id.iv_exit).performClick();
            assertTrue(page.isFinishing());
            screen.destroy();
            waitForPlayerToStop();
        } finally {
            ConfigCenter.getInstance().getConfigCache().getConfigMap().remove("qwen_voice_chat");
        }
    }

    /** Lays the page's window out at a phone's size: each view is shown, with a size, inside the screen. */
    public static void assertOnScreen(Activity page, int... ids) {
        View decor = page.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 2340);
        for (int id : ids) {
            View view = page.findViewById(id);
            String name = page.getResources().getResourceEntryName(id);
            assertTrue(name + " shown", view.isShown());
            int[] at = new int[2];
            view.getLocationInWindow(at);
            assertTrue(name + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
            assertTrue(name + " inside the screen", at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= 1080 && at[1] + view.getHeight() <= 2340);
        }
    }

    /**
     * Waits for the closed call's audio player thread to stop: it polls with SystemClock.sleep
     * until its controller is released, which moves the fake clock under the tests that follow.
     */
    public static void waitForPlayerToStop() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline && Thread.getAllStackTraces().keySet().stream().anyMatch(thread ->
                Arrays.stream(thread.getStackTrace()).anyMatch(frame -> frame.getClassName().startsWith(AudioPlayer.class.getName())))) {
            Thread.sleep(20);
        }
    }

    /** Runs the main looper until the condition holds (the call's requests go over the network). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertFalse("timed out", System.currentTimeMillis() > deadline);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
