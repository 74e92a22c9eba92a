/*
 * Checks that the ARouter route /app/videoChat resolves to VideoChatActivity. It then builds that
 * activity from the routed intent, with an agent attached and audio permission granted, and
 * asserts that the page stays open, shows its interaction panel, and finishes on the back arrow.
 */
package com.aliyun.tongyi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agent's video call page that the route /app/videoChat opens. */
@RunWith(RobolectricTestRunner.class)
public class VideoChatPageTest {

    /** The route opens the video call, which shows its call controls for the agent; its back arrow ends it. */
    @Test
    public void videoChatRouteOpensTheCall() {
        // A bare Activity serves as the navigation context, so the routed intent is recorded as
        // its next started activity and can be reused to build the page.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/app/videoChat").navigation(chat);
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), started.getComponent().getClassName());

        VoiceAgentParamBean agent = new VoiceAgentParamBean();
        agent.setAgentId("agent-video-2");
        agent.setName("视频助手");
        // The agent goes into the routed intent under "AgentParamKey" before the page is built.
        started.putExtra("AgentParamKey", agent);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VideoChatActivity page = Robolectric.buildActivity(VideoChatActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.interaction_cl).isShown());

        page.findViewById(R.id.back_arrow).performClick();
        assertTrue(page.isFinishing());
    }
}
