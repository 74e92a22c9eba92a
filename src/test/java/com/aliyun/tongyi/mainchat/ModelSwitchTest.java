/*
 * Covers a first launch through SplashActivity against the local AppStandInServer: the consent
 * dialog is accepted, and the test waits for the chat intent in guest mode. It then builds
 * ConversationActivity from that intent and waits while MainChatModelManager is loading. Next it
 * opens the model popup, picks Fast, and checks the label and the manager's picked model. Finally
 * it sends a typed question and reads the SSE service intent to confirm that its parameters name
 * the picked model. idle sleeps briefly and then advances the main looper by 300 ms, so background
 * replies get posted.
 */
package com.aliyun.tongyi.mainchat;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.tongyi.ConversationActivity;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.SplashActivity;
import com.aliyun.tongyi.conversation.ConversationConstants;
import com.aliyun.tongyi.host.Launcher;
import com.aliyun.tongyi.login.LoginManager;
import com.aliyun.tongyi.mainchat.util.MainChatModelManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main chat's model button: the server's models, one picked, and the pick sent with the next question. */
@RunWith(RobolectricTestRunner.class)
public class ModelSwitchTest {
    private static AppStandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        String url = System.getProperty("tongyi.server.url");
        // Reuses an already set port so the app keeps reaching the server; with no property the
        // port is 0.
        server = new AppStandInServer(url == null ? 0 : URI.create(url).getPort());
        System.setProperty("tongyi.server.url", server.start());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void modelButtonListsTheModelsAndThePickedOneGoesWithTheNextQuestion() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        // A first start: the consent, then the server's guest access lets the guest into the chat.
        Robolectric.buildActivity(SplashActivity.class, Launcher.intentFor("")).setup();
        // The newest dialog after the splash starts is the consent, and its right button accepts.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.btn_right).performClick();
        Intent next = null;
        // Up to 50 idle rounds, stopping at the first started activity intent.
        for (int i = 0; i < 50 && next == null; i++) {
            idle();
            next = shadowApp.getNextStartedActivity();
        }
        assertNotNull(next);
        assertTrue(LoginManager.isGuestMode());
        // Robolectric only records the started intent, so the chat activity is built from it by
        // hand.
        ConversationActivity activity = Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
        TYMainChatFragment page = activity.getMainChatFragment();
        // Waits at most 50 rounds for the model list to load, then carries on either way.
        for (int i = 0; i < 50 && MainChatModelManager.INSTANCE.isLoading(); i++) {
            idle();
        }
        View top = page.requireView();
        assertEquals(View.VISIBLE, top.findViewById(R.id.ivPopupMenu).getVisibility());

        // The button lists the server's models, the default one picked.
        top.findViewById(R.id.changeModelContainer).performClick();
        idle();
        PopupWindow popup = shadowApp.getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View rows = popup.getContentView();
        assertNotNull(find(rows, "Auto"));
        assertNotNull(find(rows, "Deep"));
        View fast = find(rows, "Fast");
        // The row's listener sits on an ancestor of the label, so the search climbs until it finds
        // one.
        while (!fast.hasOnClickListeners()) {
            fast = (View) fast.getParent();
        }
        fast.performClick();
        idle();
        TextView selected = top.findViewById(R.id.tvSelectedModel);
        assertEquals(View.VISIBLE, selected.getVisibility());
        assertEquals("Fast", selected.getText().toString());
        // The label shows "Fast", while the manager holds the server's model name for that row.
        assertEquals("standin-fast", MainChatModelManager.INSTANCE.getPickedModel().getModelName());

        // The next question names the picked model.
        top.findViewById(R.id.btnToggleVoice).performClick();
        idle();
        EditText edit = page.getTyInputView().getEditView();
        edit.setText("哪个模型在回答？");
        idle();
        // Cleared so only services started by this send are scanned.
        shadowApp.clearStartedServices();
        top.findViewById(R.id.btnSend).performClick();
        String params = null;
        for (int i = 0; i < 100 && params == null; i++) {
            idle();
            Thread.sleep(50);
            // Each round scans every started service and keeps the last SSE start intent's params.
            for (Intent started : shadowApp.getAllStartedServices()) {
                if (ConversationConstants.ACTION_START_SSE.equals(started.getAction())) {
                    params = started.getStringExtra(ConversationConstants.KEY_SSE_PARAMS);
                }
            }
        }
        assertNotNull(params);
        // The params JSON holds its "data" field as a JSON string, so it is parsed a second time.
        JSONObject question = JSON.parseObject(JSON.parseObject(params).getString("data"));
        assertEquals("哪个模型在回答？", question.getJSONArray("contents").getJSONObject(0).getString("content"));
        assertEquals("standin-fast", question.getJSONObject("params").getString("specifiedModel"));
    }

    /**
     * Returns the first TextView in depth-first order whose text equals the given text, or null
     * when none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idle() throws InterruptedException {
        // The real sleep comes first, so network threads can post before the looper runs.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
