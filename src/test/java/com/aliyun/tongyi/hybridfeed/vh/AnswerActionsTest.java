package com.aliyun.tongyi.hybridfeed.vh;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.conversation.service.ConversationService;
import com.aliyun.tongyi.host.Launcher;
import com.aliyun.tongyi.mainchat.TYMainChatFragment;
import com.aliyun.tongyi.widget.webview.BottomWebDialogFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The answer's action row on the main chat: a question asked there is answered, the answer gets the
 * row of the actions that the server names, and its copy, share (a link that serves the answer) and
 * dislike end in their results.
 */
@RunWith(RobolectricTestRunner.class)
public class AnswerActionsTest {
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        String url = System.getProperty("tongyi.server.url");
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void answersRowCopiesSharesAndDislikesIt() throws Exception {
        List<Activity> shown = new Launcher().start(Launcher.intentFor(ConversationActivity.class.getName()));
        ConversationActivity activity = (ConversationActivity) shown.get(shown.size() - 1);
        TYMainChatFragment page = activity.getMainChatFragment();
        page.requireView().findViewById(R.id.btnToggleVoice).performClick();
        idle();
        page.getTyInputView().getEditView().setText("帮我写一句关于秋天的话");
        idle();
        page.requireView().findViewById(R.id.btnSend).performClick();

        // The finished answer shows its row: the buttons of the actions that the server names.
        View list = page.requireView().findViewById(R.id.native_chat_list_container);
        View copy = await(() -> shownView(list, R.id.ivCopy));
        assertNotNull(shownView(list, R.id.ivShare));
        assertNotNull(shownView(list, R.id.ivLike));
        assertNotNull(shownView(list, R.id.ivRegenerate));
        View dislike = shownView(list, R.id.ivDislike);
        assertNotNull(dislike);

        // Copy puts the whole answer on the clipboard.
        copy.performClick();
        idle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(copied, copied.contains("帮我写一句关于秋天的话") && copied.contains("第 1 个问题"));

        // Share opens the share board, titled with what it shares.
        shownView(list, R.id.ivShare).performClick();
        idle();
        Dialog board = ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        assertNotNull(board.findViewById(R.id.tv_share_title));

        // Share link makes a share of the question and its answer: its link, copied, serves them.
        ((View) shown(board.getWindow().getDecorView(),
                v -> v instanceof TextView && "Share link".contentEquals(((TextView) v).getText())).getParent()).performClick();
        String link = await(() -> {
            String text = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
            return text.startsWith("我向通义提了一个问题，点击链接查看：") ? text.substring(text.indexOf("http")) : null;
        });
        String shared;
        try (InputStream in = new URL(link).openStream()) {
            shared = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(shared, shared.contains("帮我写一句关于秋天的话") && shared.contains("第 1 个问题"));
        assertFalse(board.isShowing());

        // Dislike is sent to the server; once it is taken the row shows it and the reasons page opens.
        dislike.performClick();
        await(() -> activity.getString(R.string.chat_feeds_dislike_cancel)
                .equals(String.valueOf(shownView(list, R.id.ivDislike).getContentDescription())) ? Boolean.TRUE : null);
        Fragment reasons = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BottomWebDialogFragment).findFirst().orElse(null);
        assertNotNull(reasons);

        // The answer's stream has ended: the conversation service stops, as after any answer.
        for (int i = 0; i < 10 && ConversationService.Companion.isRun(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Thread.sleep(50);
        }
        assertEquals(false, ConversationService.Companion.isRun());
    }

    /** The view of the id that shows in the tree, or null. */
    private static View shownView(View view, int id) {
        return shown(view, v -> v.getId() == id);
    }

    /** The first view in the tree that shows and is the one looked for, or null. */
    private static View shown(View view, Predicate<View> wanted) {
        if (wanted.test(view) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = shown(group.getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until what is asked for comes (for 20 seconds at most). */
    private static <T> T await(Supplier<T> what) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        T value = what.get();
        while (value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
            value = what.get();
        }
        assertNotNull(value);
        return value;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
