/*
 * One AppStandInServer is started for the whole class, and its URL is written to the system
 * property tongyi.server.url. The first test posts a question to that server to create a session,
 * points the list fragment's view model at the session, and polls the recycler view until the
 * question's text appears. The other tests call MessageListFragment's presenter directly. They
 * check copying a deep-research link to the clipboard, and regenerate and clear-retry events
 * reaching a listener built as a proxy. They also check that setSupportTts can be called before
 * the fragment is attached.
 */
package com.aliyun.tongyi.messagelist;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData;
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType;
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType;
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType;
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType;
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType;
import com.aliyun.tongyi.hybridfeed.bean.event.Event;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat page's message list: a session's messages from the stand-in server shown by
 * MessageListFragment, and the list presenter's own actions.
 */
@RunWith(RobolectricTestRunner.class)
public class MessageListTest {
    /**
     * These fields are static so that every test shares one server, started in startServer and
     * stopped in stopServer.
     */
    private static AppStandInServer server;
    private static String serverUrl;

    @BeforeClass
    public static void startServer() throws Exception {
        // If the property is already set, the server binds that URL's port, for example 8080 for a
        // URL ending ":8080"; otherwise port 0 lets the system pick a free port.
        String url = System.getProperty("tongyi.server.url");
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        // start returns the URL that is actually served, and it replaces the property so that a
        // port chosen by the system is the one recorded.
        serverUrl = server.start();
        System.setProperty("tongyi.server.url", serverUrl);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * commitNow adds the fragment synchronously, so its view exists on return, and idling then
     * runs work posted to the main looper while the fragment was created.
     */
    private static MessageListFragment showList(ConversationActivity activity) {
        MessageListFragment fragment = new MessageListFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    @Test
    public void sessionMessagesShowInTheList() throws Exception {
        // The session is created over HTTP before any activity exists, so the list has a real
        // session id to load.
        String sessionId = newSession("今天天气怎么样");
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        MessageListFragment fragment = showList(activity);

        // The view model is pointed at the session with the activity and null for its other
        // arguments, and its messages are then expected to load into the list.
        fragment.getViewModel().reset(sessionId, activity, null, null, null);
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_view);
        // Loading is asynchronous, so the loop idles the main looper and sleeps 50 ms between
        // checks, giving up after 20 seconds; the assertions below fail if the text never shows.
        long end = System.currentTimeMillis() + 20000;
        while (!contains(list, "今天天气怎么样") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(list.getAdapter().getItemCount() > 0);
        assertTrue(contains(list, "今天天气怎么样"));
    }

    @Test
    public void copyingADeepResearchLinkNeedsALink() {
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        MessageListFragment fragment = showList(activity);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);

        // An empty URL must leave the clipboard with no primary clip.
        fragment.listPresenter.copyDeepResearchUrl("");
        assertFalse(clipboard.hasPrimaryClip());

        fragment.listPresenter.copyDeepResearchUrl("https://example.com/report");
        assertEquals("https://example.com/report", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The clip's label is checked as well as its text, because the presenter sets both.
        assertEquals("deepResearchWebUrl", clipboard.getPrimaryClip().getDescription().getLabel().toString());
    }

    @Test
    public void settingSupportTtsBeforeTheListShowsIsAllowed() {
        MessageListFragment fragment = new MessageListFragment();
        // setSupportTts is called before the fragment has an activity or a view; the test passes
        // if attaching it afterwards still creates its view.
        fragment.setSupportTts(false);
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertTrue(fragment.getView() != null);
    }

    @Test
    public void retryAsksTheListenerToRegenerateAndClearRetrySaysSo() {
        List<String> regenerated = new ArrayList<>();
        // The proxy records arguments 0, 2 and 3 of each onRegenerateMsg call, joined by spaces.
        // It returns false or 0 for primitive return types, because a proxy returning null for a
        // primitive return throws NullPointerException.
        IMessageListListener listener = (IMessageListListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{IMessageListListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onRegenerateMsg")) {
                        regenerated.add(args[0] + " " + args[2] + " " + args[3]);
                    }
                    Class<?> type = method.getReturnType();
                    return type == boolean.class ? Boolean.FALSE : type == int.class ? 0 : null;
                });
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class).setup().get();
        MessageListFragment fragment = new MessageListFragment();
        // The listener is bound before the fragment is added, so the presenter can reach it once
        // the fragment is created.
        fragment.bindListener(listener);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Card 0 carries message id m1, and card 1 carries no message id.
        List<BaseCardData> cards = Arrays.asList(answer("m1"), answer(null));

        // The last argument is the index of the card that the event is for.
        fragment.listPresenter.handleEvent(new Event(EventType.REGENERATE_RETRY, null, null), cards, 0);
        fragment.listPresenter.handleEvent(new Event(EventType.CLEAR_RETRY, null, null), cards, 0);
        // An answer without its message id is not regenerated.
        fragment.listPresenter.handleEvent(new Event(EventType.REGENERATE_RETRY, null, null), cards, 1);
        // The list must hold exactly two entries: the retry on card 0 and the clear-retry on card
        // 0, with nothing from card 1.
        assertEquals(Arrays.asList("m1 retry false", "m1 clear_retry true"), regenerated);
    }

    /**
     * This builds a bot text card rendered natively, with an empty map and a payload that holds
     * the message id under MESSAGE_ID's key only when one is given.
     */
    private static BaseCardData answer(String messageId) {
        ConcurrentHashMap<String, String> payload = new ConcurrentHashMap<>();
        if (messageId != null) {
            payload.put(PayloadParamType.MESSAGE_ID.getType(), messageId);
        }
        return new BaseCardData(SenderType.BOT.getType(), ContentType.TEXT.getType(), RenderType.NATIVE.getType(),
                "group", Collections.emptyMap(), payload);
    }

    /** Asks the stand-in server's chat a question, as the app does, and returns the new session. */
    private static String newSession(String question) throws Exception {
        // The request posts a JSON body with a single text content.
        HttpURLConnection c = (HttpURLConnection) new URL(serverUrl + "/dialog/conversation").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            // The question is placed into the JSON as it is, so it must contain no double quote or
            // backslash.
            os.write(("{\"contents\":[{\"contentType\":\"text\",\"content\":\"" + question + "\"}]}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The whole streamed reply is read as one string, and only its first sessionId is used.
        String stream = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // 13 is the length of "sessionId":" with its quotes and colon, so at points to the first
        // character of the value; if the key is missing, indexOf gives -1, at becomes 12, and the
        // result is not a session id.
        int at = stream.indexOf("\"sessionId\":\"") + 13;
        // The value ends at the next double quote after its start.
        return stream.substring(at, stream.indexOf('"', at));
    }

    /**
     * This is a depth-first search of the view tree that returns true at the first TextView whose
     * text contains the given text.
     */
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
}
