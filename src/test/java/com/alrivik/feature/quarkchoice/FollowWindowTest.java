/*
 * Checks, against a local HTTP server started on a free port, that following an account reaches
 * that server and that the account-list deep link then opens a FollowWindow showing it. The
 * server's base address is written into the cd_params preferences before the activity is built, so
 * the app's requests go there. Each network effect is polled with waitFor and get, and the
 * window's visible text is gathered by texts. The follow is undone and the server stopped at the
 * end.
 */
package com.alrivik.feature.quarkchoice;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.feature.flutter.FlutterPageSide;
import org.robolectric.RuntimeEnvironment;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.deeplink.DeepLinkManager;
import com.alrivik.feature.navigation.util.ExtensionTypeChecker;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.feature.quarkchoice.util.Util;
import com.alrivik.feature.quarkchoice.follow.FollowWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.server.AppStandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The follow window: an account followed (MSG_FOLLOW_ACCOUNT, sent to the choice server) shows in
 * the window that the account list's deep link opens on its "my follows" tab, loaded from the
 * server (here the stand-in, which the cloud parameter quark_choice_api points at).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowWindowTest {

    /**
     * Runs queued main-looper work and sleeps 10 ms per round, for at most 300 rounds; it returns
     * quietly on timeout, so the assertion that follows is what fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Any failure, such as the server not answering yet, gives an empty string, so a polling
     * condition reads false and the loop simply tries again.
     */
    private static String get(String url) {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Depth-first walk that records only TextViews currently shown, so text in hidden views is not
     * counted; a TextView is never descended into.
     */
    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(String.valueOf(((TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theAccountListLinkOpensTheFollowedAccountsFromTheServer() throws Exception {
        AppStandInServer server = new AppStandInServer(0);
        // Port 0 lets the server pick a free port; start returns the base address that the API
        // path is appended to.
        String api = server.start() + "/choiceapi/api/v1";
        try {
            // commit writes synchronously, so the value is stored before the activity is built and
            // reads its config.
            RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)
                    .edit().putString("quark_choice_api", api).commit();
            Robolectric.buildActivity(BrowserActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();

            // The message is handled asynchronously, so the follow is confirmed by polling the
            // server's follow list rather than right after sending.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_FOLLOW_ACCOUNT, "科技-2");
            waitFor(() -> get(api + "/user/follow").contains("科技-2"));

            // The percent-encoded qk_params value is a JSON object naming the myfollow tab.
            assertTrue(DeepLinkManager.getInstance().handleDeepLink("http://www.app-link.example/?qk_biz=account"
                    + "&qk_module=accountlist&qk_params=%7B%22tab%22%3A%22myfollow%22%7D"));
            // One-element array so the lambda can hand the last top window it saw back to the
            // assertions after the wait.
            AbsWindow[] top = new AbsWindow[1];
            List<String> shown = new ArrayList<>();
            waitFor(() -> {
                top[0] = FlutterPageSide.topWindow();
                // Cleared each round so the list holds only the texts of the latest look at the
                // top window.
                shown.clear();
                if (top[0] != null) {
                    texts(top[0], shown);
                }
                return shown.contains("科技号2");
            });
            // Checked after the wait, so on a timeout the message shows which window was on top
            // instead.
            assertTrue(String.valueOf(top[0]), top[0] instanceof FollowWindow);
            assertTrue(shown.toString(), shown.contains("科技号2") && shown.contains("我的关注"));

            // Closing the window and unfollowing leaves the server's list without the account; the
            // wait keeps the server running until the removal has arrived.
            top[0].getUICallbacks().onWindowExitEvent(false);
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_UNFOLLOW_ACCOUNT, "科技-2");
            waitFor(() -> !get(api + "/user/follow").contains("科技-2"));
        } finally {
            // In finally so a failed assertion does not leave the server running.
            server.stop();
        }
    }

    /**
     * Needs no server: the account URL built by Util must be recognised as an account home page
     * and carry the account id.
     */
    @Test
    public void anAccountsAddressIsAHomePageThatNamesTheAccount() throws Exception {
        WidgetInfo shortcut = new WidgetInfo();
        shortcut.setUrl(Util.buildAccountJsonUrl("科技-2"));

        assertTrue(shortcut.getUrl(), ExtensionTypeChecker.isAccountHomePage(shortcut));
        // 20 is the length of the marker qk_wx_custom_params=, so the substring starts right after
        // it and the rest is read as URL-encoded JSON.
        String params = shortcut.getUrl().substring(shortcut.getUrl().indexOf("qk_wx_custom_params=") + 20);
        assertEquals("科技-2", new JSONObject(URLDecoder.decode(params, "UTF-8")).getString("accountid"));
    }
}
