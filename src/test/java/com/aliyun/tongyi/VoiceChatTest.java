/*
 * Two Robolectric tests each build a bare host Activity and drive the voice chat views through it.
 * The first constructs the role popup directly and sets its duplex switch two ways, through
 * updateVoiceMode and through a click. It then lays out the popup's role list to read the rows.
 * The second starts the video call through launchVideoChat and catches the Intent that call fires,
 * then builds the called page from that Intent. Nothing is shared between the tests.
 */
package com.aliyun.tongyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.voicechat2.bean.VoiceAgentParamBean;
import com.aliyun.tongyi.voicechat2.bean.VoiceRoleItem;
import com.aliyun.tongyi.voicechat2.popwindow.CustomPopWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice chat pages' role popup: its duplex switch follows the page's voice mode and tells the
 * page the mode the user picks; the role list shows the roles under their header, and an agent's
 * popup has no role list. An agent's video call, opened as the chat opens it, shows its page,
 * and its back arrow hangs up.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceChatTest {

    @Test
    public void rolePopupKeepsTheVoiceModeAndListsRolesOnlyForTheMainChat() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first item uses the two-argument constructor with type 0. The second is set up field
        // by field as type 1 and selected. The list below is expected to show them in this order,
        // the first as a plain row and the second with its check mark.
        ArrayList<VoiceRoleItem> roles = new ArrayList<>();
        roles.add(new VoiceRoleItem(0, "官方音色"));
        VoiceRoleItem role = new VoiceRoleItem();
        role.setType(1);
        role.setTitle("知小夏");
        role.setSource("official");
        role.setSelected(true);
        roles.add(role);

        // The third argument false builds the main chat's popup. The agent popup at the end passes
        // true and expects no role list.
        CustomPopWindow popup = new CustomPopWindow(activity, roles, false);
        List<Boolean> picked = new ArrayList<>();
        // Each value the switch listener reports is appended, so the last entry is the mode the
        // user last picked.
        popup.setSwitchListener(picked::add);
        Switch duplex = popup.getContentView().findViewById(R.id.sw_intercept);
        // A fresh popup, before any mode is given, starts with the switch unchecked.
        assertFalse(duplex.isChecked());

        // updateVoiceMode is expected to set both the switch and the stored default mode, so both
        // are checked.
        popup.updateVoiceMode("duplex");
        assertTrue(duplex.isChecked());
        assertEquals("duplex", popup.getVoiceDefaultMode());

        // A click on the checked switch unchecks it. The popup must then store "tap2talk" and
        // report false to the listener.
        duplex.performClick();
        assertEquals("tap2talk", popup.getVoiceDefaultMode());
        assertEquals(Boolean.FALSE, picked.get(picked.size() - 1));

        RecyclerView list = popup.getContentView().findViewById(R.id.voice_roles);
        assertEquals(View.VISIBLE, list.getVisibility());
        // RecyclerView creates its child rows only during measure and layout. An exact 1080 by
        // 1920 space leaves room for both rows, so the child count reads 2.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getChildCount());
        assertEquals("官方音色", ((TextView) list.getChildAt(0).findViewById(R.id.actionTv)).getText().toString());
        View roleRow = list.getChildAt(1);
        assertEquals("知小夏", ((TextView) roleRow.findViewById(R.id.actionTv)).getText().toString());
        // The check icon is visible because this role was set selected.
        assertEquals(View.VISIBLE, roleRow.findViewById(R.id.iv_voice_role_check).getVisibility());

        CustomPopWindow agentPopup = new CustomPopWindow(activity, new ArrayList<>(), true);
        assertEquals(View.GONE, agentPopup.getContentView().findViewById(R.id.voice_roles).getVisibility());
    }

    @Test
    public void agentVideoCallOpensItsPage() {
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        VoiceAgentParamBean agent = new VoiceAgentParamBean();
        agent.setAgentId("agent-video-1");
        agent.setName("视频助手");
        // Robolectric does not run the started page. It records the Intent, which the host's
        // shadow hands back below.
        DigitalHumanChatActivity.launchVideoChat(chat, agent);
        Intent started = shadowOf(chat).getNextStartedActivity();
        assertEquals(DigitalHumanChatActivity.class.getName(), started.getComponent().getClassName());

        // The record-audio permission is granted before the page is built. The assertions then
        // expect the page to stay open and show its interaction area.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        DigitalHumanChatActivity page = Robolectric.buildActivity(DigitalHumanChatActivity.class, started).setup().get();
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.interaction_cl).isShown());

        // A click on the back arrow must finish the page, which ends the call.
        page.findViewById(R.id.back_arrow).performClick();
        assertTrue(page.isFinishing());
    }
}
