/*
 * Runs the app end to end through Launcher against an AppStandInServer: it starts the app, gets
 * past the first dialog, opens the conversation page, asks two questions in one session, then
 * opens the left page and checks its history list and row sizes. Work is done by settle, which
 * advances the main looper, lets Launcher idle and sleeps so background replies can land. The
 * server's url travels through the tongyi.server.url system property, which is restored or cleared
 * in the finally block.
 */
package com.aliyun.tongyi.personal;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.host.Launcher;
import com.aliyun.tongyi.mainchat.TYMainChatFragment;
import com.aliyun.tongyi.personal.adapter.PersonCenterItemType;
import com.aliyun.tongyi.personal.adapter.SessionLogGroupPersonAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.List;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The left page's history after two questions in one conversation: one row, readable, then the end line. */
@RunWith(RobolectricTestRunner.class)
public class LeftPageHistoryTest {
    @Test
    public void twoQuestionsInOneConversationListItOnceAboveTheEndLine() throws Exception {
        // The server reuses the port of an already set url, or is given 0 when none is set; the
        // property is then pointed at what start() returns, so the app talks to this server.
        String url = System.getProperty("tongyi.server.url");
        AppStandInServer server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("tongyi.server.url", server.start());
        try {
            // Starting with an empty target brings up the first dialog; its right button is
            // clicked to get past it before the conversation page is started.
            new Launcher().start(Launcher.intentFor(""));
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_right).performClick();
            settle(10);
            // start returns every activity it brought up; the last one is taken as the
            // conversation page.
            List<Activity> shown = new Launcher().start(Launcher.intentFor(ConversationActivity.class.getName()));
            ConversationActivity main = (ConversationActivity) shown.get(shown.size() - 1);
            settle(10);
            TYMainChatFragment chat = main.getMainChatFragment();
            // The input mode is toggled before ask, which types into the edit view and presses
            // btnSend.
            chat.requireView().findViewById(R.id.btnToggleVoice).performClick();
            ask(chat, "帮我写一句关于秋天的话");
            ask(chat, "Which is larger, 7 or 12?");

            main.openLeftPage();
            settle(10);
            RecyclerView list = main.findViewById(R.id.rv_conversation_record);
            SessionLogGroupPersonAdapter adapter = (SessionLogGroupPersonAdapter) list.getAdapter();
            // Two items means one session row for both questions plus the footer; the row's
            // summary is the first question, not the second.
            assertEquals(2, adapter.getItemCount());
            assertEquals("帮我写一句关于秋天的话", adapter.getData().get(0).getSessionData().getSummary());
            assertEquals(PersonCenterItemType.TYPE_NO_MORE_FOOTER.getCode(), adapter.getData().get(1).getCode());
            // The row's background holds its text; the end line is a line, not a page.
            View row = list.getChildAt(0);
            assertTrue(row.findViewById(R.id.inner_person_background).getHeight() >= row.findViewById(R.id.session_person_text).getHeight());
            assertTrue(row.findViewById(R.id.session_person_text).getHeight() > 0);
            assertTrue(list.getChildAt(1).getHeight() < list.getHeight() / 2);
        } finally {
            // Stops the server and puts the property back, or clears it, so later tests see what
            // they had before.
            server.stop();
            if (url == null) System.clearProperty("tongyi.server.url"); else System.setProperty("tongyi.server.url", url);
        }
    }

    /**
     * Types the question, settles 2 rounds so the input reacts, presses send, then settles 40
     * rounds, which is 4 s of looper time and 2 s of real sleep for the answer to arrive.
     */
    private static void ask(TYMainChatFragment chat, String question) throws InterruptedException {
        chat.getTyInputView().getEditView().setText(question);
        settle(2);
        chat.requireView().findViewById(R.id.btnSend).performClick();
        settle(40);
    }

    /**
     * Each round advances the main looper by 100 ms, runs Launcher.idle and sleeps 50 ms of real
     * time; settle(10) gives 1 s of looper time and 0.5 s of sleep.
     */
    private static void settle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Launcher.idle();
            Thread.sleep(50);
        }
    }
}
