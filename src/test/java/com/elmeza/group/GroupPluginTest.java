package com.elmeza.group;

import android.os.Looper;

import com.aliyun.tongyi.host.Launcher;
import com.idlefish.flutterboost.FlutterBoost;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The group chat page's channel (GroupPlugin, which FlutterManager adds to the pages' engine before the
 * first page, here the group page opened by MSG_OPEN_FLUTTER_APP) once the cloud drive made itself the
 * group's host: messages the page stores come back by time, newest first, within the asked range; a call
 * without its conversation is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupPluginTest {
    private static final String GROUP_PAGE =
            "https://www.cloud.example/?qk_tech=flutter&qk_biz=cloud_disk&qk_module=/clouddrive/group/main";

    private static Object call(FlutterEngine engine, String method, Map<String, Object> args) throws Exception {
        Object[] answer = new Object[1];
        CountDownLatch done = new CountDownLatch(1);
        new MethodChannel(engine.getDartExecutor().getDartSide(), "com.elmeza.flutter/method/bass_group")
                .invokeMethod(method, args, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = result;
                        done.countDown();
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        answer[0] = errorCode;
                        done.countDown();
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "notImplemented";
                        done.countDown();
                    }
                });
        // The store answers on its worker thread, the lists over the main looper.
        long deadline = System.currentTimeMillis() + 20_000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < deadline);
        assertEquals(method + " answered", 0, done.getCount());
        return answer[0];
    }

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

    @Test
    public void storedMessagesComeBackByTimeNewestFirst() throws Exception {
        new Launcher().start(Launcher.intentFor("com.alrivik.BrowserActivity"));
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_INIT_CLOUD_DRIVE_SESSION_IF_NEED);
        Launcher.idle();
        assertTrue(GroupManager.getInstance().isHostReady());
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, GROUP_PAGE);
        Launcher.idle();
        FlutterEngine engine = FlutterBoost.instance().getEngine();
        List<Object> list = new ArrayList<>();
        list.add(message("m1", 100, "早"));
        list.add(message("m2", 200, "午"));
        list.add(message("m3", 300, "晚"));
        Map<String, Object> insert = new HashMap<>();
        insert.put("list", list);
        call(engine, "insertMessage", insert);

        Map<String, Object> query = new HashMap<>();
        query.put("conversation_id", "group-1");
        query.put("since_msg_pos", 150);
        query.put("max_msg_pos", 400);
        query.put("size", 10);
        JSONArray answer = new JSONArray((String) call(engine, "getMessageListByTime", query));
        assertEquals(2, answer.length());
        assertEquals("晚", answer.getJSONObject(0).getString("content"));
        assertEquals("午", answer.getJSONObject(1).getString("content"));

        query.remove("conversation_id");
        assertEquals("argument_error", call(engine, "getMessageListByTime", query));
    }
}
