package com.aliyun.tongyi;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.conversation.ConversationConstants;
import com.aliyun.tongyi.conversation.IntentActionHelper;
import com.aliyun.tongyi.discovery.FakeDiscoveryTabFragment;
import com.aliyun.tongyi.host.Launcher;
import com.aliyun.tongyi.mainchat.TYMainChatFragment;
import com.aliyun.tongyi.personal.PersonalCenterFragment;
import com.aliyun.tongyi.conversation.SSEErrorListener;
import com.aliyun.tongyi.conversation.SessionContext;
import com.aliyun.tongyi.conversation.service.ConversationService;
import com.aliyun.tongyi.kit.utils.MessageEvent;
import com.aliyun.tongyi.network.ApiCaller;
import com.aliyun.tongyi.session.SessionConst;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.sse.EventSourceListener;
import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's pager and its moves between pages; the chat page in it, where a typed message
 * is sent and the stand-in server's streamed answer shows in the list; the chat's answer stream
 * read by the app's own stream reader, and the session it leaves.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJoinTest {
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // The app's client reads the server setting once; take its port when an earlier test set it.
        String url = System.getProperty("tongyi.server.url");
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void mainScreenShowsItsPagesAndOpensLeftAndRight() {
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        ViewPager2 pager = activity.findViewById(R.id.view_pager);
        idle();
        // The pager's own pages: the chat in the middle is shown first.
        assertTrue(activity.isMainPageShow());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f1") instanceof TYMainChatFragment);
        // Not shown, the left page is not closed unless forced.
        assertFalse(activity.closeLeftPage(false));

        assertTrue(activity.openLeftPage());
        idle();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f0") instanceof PersonalCenterFragment);
        assertFalse(activity.openLeftPage());
        assertTrue(activity.closeLeftPage(false));
        idle();
        assertTrue(activity.isMainPageShow());

        assertTrue(activity.openRightPage(null));
        idle();
        assertTrue(activity.isRightPageShow());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("f2") instanceof FakeDiscoveryTabFragment);
        assertTrue(activity.closeRightPage(false, false));
        assertTrue(activity.isMainPageShow());

        activity.setHorizontalScrollEnabled(false);
        assertFalse(pager.isUserInputEnabled());
    }

    @Test
    public void messageTypedOnTheChatPageIsSentAndItsStreamedAnswerShowsInTheList() throws Exception {
        List<Activity> shown = new Launcher().start(Launcher.intentFor(ConversationActivity.class.getName()));
        ConversationActivity activity = (ConversationActivity) shown.get(shown.size() - 1);
        TYMainChatFragment page = activity.getMainChatFragment();
        assertNotNull(page);
        assertTrue(activity.isMainPageShow());
        assertTrue(page.isResumed());

        // The input bar starts on voice; its toggle turns it to the keyboard.
        page.requireView().findViewById(R.id.btnToggleVoice).performClick();
        idle();
        EditText edit = page.getTyInputView().getEditView();
        edit.setText("今天适合跑步吗");
        idle();
        ShadowApplication shadowApp = shadowOf(RuntimeEnvironment.getApplication());
        shadowApp.clearStartedServices();
        page.requireView().findViewById(R.id.btnSend).performClick();
        assertEquals("", edit.getText().toString());

        // The page hands its requests to the conversation service, which the host that launched the
        // activity creates and gives each one; the chat request is built off the main thread.
        View list = page.requireView().findViewById(R.id.native_chat_list_container);
        long end = System.currentTimeMillis() + 20000;
        while (!contains(list, "第 1 个问题") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        boolean asked = false;
        for (Intent started : shadowApp.getAllStartedServices()) {
            assertEquals(ConversationService.class.getName(), started.getComponent().getClassName());
            asked |= ConversationConstants.ACTION_START_SSE.equals(started.getAction());
        }
        assertTrue(asked);
        assertTrue(ConversationService.Companion.isRun());
        // The question and the server's answer to it, streamed, are in the list.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(contains(list, "今天适合跑步吗"));
        assertTrue(contains(list, "第 1 个问题"));

        // With the stream closed, the service's idle check stops it, and the host destroys it.
        for (int i = 0; i < 5 && ConversationService.Companion.isRun(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertFalse(ConversationService.Companion.isRun());
    }

    @Test
    public void typedMessageSentLeavesTheInputBarOnItsHint() throws Exception {
        List<Activity> shown = new Launcher().start(Launcher.intentFor(ConversationActivity.class.getName()));
        TYMainChatFragment page = ((ConversationActivity) shown.get(shown.size() - 1)).getMainChatFragment();
        page.requireView().findViewById(R.id.btnToggleVoice).performClick();
        idle();
        page.getTyInputView().getEditView().setText("Which is larger, 7 or 12?");
        idle();
        page.requireView().findViewById(R.id.btnSend).performClick();
        idle();
        // Sent from the keyboard: the emptied field gives way to its hint, which a tap turns back
        // into the field; neither the press-to-speak button nor the voice wave shows.
        View bar = page.getTyInputView();
        assertEquals(View.GONE, bar.findViewById(R.id.edit_text).getVisibility());
        assertEquals(View.VISIBLE, bar.findViewById(R.id.tvHint).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.btnPressToSpeak).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.voiceBar).getVisibility());
        // The message goes out off the main thread: its answer comes (so that no send of this test
        // reaches the conversation service during the next one), its stream ends and the service
        // stops, as after any send.
        View list = page.requireView().findViewById(R.id.native_chat_list_container);
        long end = System.currentTimeMillis() + 20000;
        while (!contains(list, "第 1 个问题") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue(contains(list, "第 1 个问题"));
        for (int i = 0; i < 10 && ConversationService.Companion.isRun(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(50);
        }
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (contains(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void answerStreamsBackFromTheMessageAndItsSessionIsListed() throws Exception {
        List<JSONObject> first = ask("今天天气怎么样", "");
        List<JSONObject> answers = messages(first);
        assertTrue(answers.size() > 1);
        String answer = content(answers.get(answers.size() - 1));
        assertTrue(answer, answer.contains("今天天气怎么样") && answer.contains("第 1 个问题"));
        // The answer grows event by event and only the last is finished.
        assertTrue(answer.startsWith(content(answers.get(0))));
        assertEquals("generating", answers.get(0).getJSONObject("data").getString("msgStatus"));
        assertEquals("finished", answers.get(answers.size() - 1).getJSONObject("data").getString("msgStatus"));
        assertEquals("onClosed", first.get(first.size() - 1).getString("type"));

        // A question sent in the same session is counted there; the session is listed by its first.
        String sessionId = answers.get(0).getJSONObject("data").getString("sessionId");
        List<JSONObject> second = messages(ask("明天呢", sessionId));
        assertTrue(content(second.get(second.size() - 1)).contains("第 2 个问题"));
        JSONArray sessions = ApiCaller.getInstance().callApi(SessionConst.URL_SESSION_RECENTLY_USED, "POST", "{\"limit\":50}")
                .getJSONObject("data").getJSONArray("data");
        List<String> summaries = new ArrayList<>();
        for (int i = 0; i < sessions.size(); i++) {
            summaries.add(sessions.getJSONObject(i).getString("summary"));
        }
        // The other tests' questions start sessions of their own on the same server.
        assertTrue(summaries.toString(), summaries.contains("今天天气怎么样") && !summaries.contains("明天呢"));
    }

    @Test
    public void messageSentThroughTheConversationServiceGetsItsStreamedAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowApp.clearStartedServices();
        // A stop is dropped while the service is not running: it never starts the service.
        IntentActionHelper.INSTANCE.stopSSE(app);
        assertNull(shadowApp.getNextStartedService());

        ServiceController<?>[] service = new ServiceController<?>[1];
        List<JSONObject> answers = messages(ask("讲个笑话", "", params -> {
            IntentActionHelper.INSTANCE.callSSE(app, params);
            Intent intent = shadowApp.getNextStartedService();
            assertEquals(ConversationService.class.getName(), intent.getComponent().getClassName());
            service[0] = Robolectric.buildService(ConversationService.class, intent).create().startCommand(0, 1);
        }));
        assertTrue(ConversationService.Companion.isRun());
        String answer = content(answers.get(answers.size() - 1));
        assertTrue(answer, answer.contains("讲个笑话") && answer.contains("第 1 个问题"));
        assertEquals("finished", answers.get(answers.size() - 1).getJSONObject("data").getString("msgStatus"));

        // With the stream closed, the service's idle check stops it.
        ConversationService running = (ConversationService) service[0].get();
        for (int i = 0; i < 5 && !shadowOf(running).isStoppedBySelf(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        assertTrue(shadowOf(running).isStoppedBySelf());
        service[0].destroy();
        assertFalse(ConversationService.Companion.isRun());
    }

    @Test
    public void personalCenterListsTheSessionsAndDeletesOne() throws Exception {
        List<JSONObject> answers = messages(ask("personal center question", ""));
        String sessionId = answers.get(0).getJSONObject("data").getString("sessionId");

        com.aliyun.tongyi.personal.PersonalCenterViewModel model = new com.aliyun.tongyi.personal.PersonalCenterViewModel();
        model.fetchSessionLogData(true);
        kotlin.Result<?> page = await(model.getSessionData());
        com.aliyun.tongyi.personal.ConversationRecordViewModel.SessionItemWithToken list =
                (com.aliyun.tongyi.personal.ConversationRecordViewModel.SessionItemWithToken) unbox(page);
        List<String> ids = new ArrayList<>();
        for (com.aliyun.tongyi.session.data.SessionItem item : list.getItems()) {
            ids.add(item.getSessionData().getSessionId());
        }
        assertTrue(ids.toString(), ids.contains(sessionId));
        // The page ends in one footer row.
        int last = list.getItems().get(list.getItems().size() - 1).getCode();
        assertTrue(last == com.aliyun.tongyi.personal.adapter.PersonCenterItemType.TYPE_NO_MORE_FOOTER.getCode()
                || last == com.aliyun.tongyi.personal.adapter.PersonCenterItemType.TYPE_LOADING_FOOTER.getCode());

        model.deleteSession(java.util.Collections.singletonList(sessionId));
        kotlin.Pair<List<String>, com.aliyun.tongyi.beans.ApiDataResp<String>> deleted = await(model.getDeleteSessionData_2());
        assertEquals(java.util.Collections.singletonList(sessionId), deleted.getFirst());
        assertTrue(deleted.getSecond().getSuccess());
        JSONArray sessions = ApiCaller.getInstance().callApi(SessionConst.URL_SESSION_RECENTLY_USED, "POST", "{\"limit\":50}")
                .getJSONObject("data").getJSONArray("data");
        for (int i = 0; i < sessions.size(); i++) {
            assertFalse(sessionId.equals(sessions.getJSONObject(i).getString("sessionId")));
        }
    }

    /** The first value the live data takes, the main looper run until it comes. */
    private static <T> T await(androidx.lifecycle.LiveData<T> data) {
        List<T> values = new ArrayList<>();
        androidx.lifecycle.Observer<T> observer = values::add;
        data.observeForever(observer);
        try {
            for (int i = 0; i < 200 && values.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                if (values.isEmpty()) {
                    try { Thread.sleep(50); } catch (InterruptedException e) { throw new RuntimeException(e); }
                }
            }
        } finally {
            data.removeObserver(observer);
        }
        assertFalse(values.isEmpty());
        return values.get(0);
    }

    /** A Kotlin Result as Java sees it: the value, or the failure thrown. */
    private static Object unbox(Object result) throws Exception {
        java.lang.reflect.Field f = kotlin.Result.class.getDeclaredField("value");
        f.setAccessible(true);
        Object value = result instanceof kotlin.Result ? f.get(result) : result;
        if (value != null && value.getClass().getName().equals("kotlin.Result$Failure")) {
            java.lang.reflect.Field e = value.getClass().getDeclaredField("exception");
            e.setAccessible(true);
            throw new AssertionError((Throwable) e.get(value));
        }
        return value;
    }

    /** Sends a question through the app's stream reader; the events it dispatched, in order. */
    private static List<JSONObject> ask(String text, String sessionId) throws Exception {
        return ask(text, sessionId, params -> new SessionContext().sendMessageForJsBridge(params, new EventSourceListener() {
        }, new SSEErrorListener() {
            @Override
            public void onAccountError(@NonNull String errorCode) {
            }
        }, ""));
    }

    /** Builds the chat request's parameters as the web page's bridge does and hands them to send. */
    private static List<JSONObject> ask(String text, String sessionId, Consumer<String> send) throws Exception {
        JSONObject content = new JSONObject();
        content.put("contentType", "text");
        content.put("content", text);
        JSONObject data = new JSONObject();
        data.put("sessionId", sessionId);
        data.put("requestId", "r-" + text);
        data.put("contents", new JSONArray(java.util.Collections.singletonList(content)));
        JSONObject params = new JSONObject();
        params.put("sseId", "sse-" + text);
        params.put("apiUrl", "");
        params.put("data", data.toJSONString());

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            send.accept(params.toJSONString());
            assertTrue(events.done.await(20, TimeUnit.SECONDS));
        } finally {
            EventBus.getDefault().unregister(events);
        }
        return events.list;
    }

    private static List<JSONObject> messages(List<JSONObject> events) {
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : events) {
            if ("onMessage".equals(e.getString("type"))) {
                list.add(e);
            }
        }
        return list;
    }

    private static String content(JSONObject event) {
        return event.getJSONObject("data").getJSONArray("contents").getJSONObject(0).getString("content");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static class Events {
        final List<JSONObject> list = new ArrayList<>();
        final CountDownLatch done = new CountDownLatch(1);

        @Subscribe
        public void onEvent(MessageEvent event) {
            if (!"EVENT_RECEIVED_CHAT_MESSAGE_NATIVE".equals(event.type)) {
                return;
            }
            JSONObject e = JSON.parseObject(event.data);
            synchronized (list) {
                list.add(e);
            }
            if ("onClosed".equals(e.getString("type")) || "onFailure".equals(e.getString("type"))) {
                done.countDown();
            }
        }
    }
}
