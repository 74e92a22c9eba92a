package com.elmeza.group;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.alrivik.BrowserActivity;
import com.aliyun.tongyi.host.HostServices;
import com.aliyun.tongyi.host.Launcher;
import com.alrivik.feature.flutter.FlutterAppWindow;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.personal.login.dialog.LoginDialog;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The group chat page's link (MSG_OPEN_FLUTTER_APP) is held by the Flutter business interceptor while
 * nobody is signed in: the sign-in window shows instead. Once the user is signed in and the window
 * closes, the held link opens the group page, whose engine carries the group channel (GroupPlugin,
 * added by FlutterManager before the first page): messages the page stores come back by time, newest
 * first, within the asked range; a call without its conversation is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPluginTest {
    private static final String GROUP_PAGE =
            "https://www.cloud.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/group/main";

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
}
