/*
 * Exercises the deep link manager singleton in three ways. It parses addresses into links and
 * their fields, routes links to handlers while a receiver records the messages sent, and feeds
 * settings links to a running browser as new intents, then checks the window on top. The
 * MsgDispatcher singleton is shared, so each test registers its receiver for a fixed set of ids
 * and unregisters it in finally. Checks come after the main looper is idled, so anything posted
 * there has run.
 */
package com.alrivik.feature.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.setting.view.window.CommonSettingWindow;
import com.alrivik.feature.setting.view.window.FontSizeSettingWindow;
import com.alrivik.feature.setting.view.window.MainSettingWindow;
import com.alrivik.feature.setting.view.window.PrivacySettingWindow;
import com.alrivik.feature.setting.view.window.QuarkLabWindow;
import com.alrivik.feature.setting.view.window.SmartProtectSettingWindow;
import com.alrivik.feature.setting.view.window.UserCenterSettingWindow;
import com.alrivik.feature.setting.view.window.VideoSettingWindow;
import com.alrivik.feature.setting.view.window.VoiceAssistantSettingWindow;
import com.alrivik.feature.webwindow.manualadfilter.AdBlockRuleWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Which links are deep links, what they carry, and which handler takes each; the settings' links that the
 * browser is given open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkManagerTest {

    @Test
    public void matchesLinksToTheHandlerOfTheirBusinessAndModule() {
        DeepLinkManager manager = DeepLinkManager.getInstance();
        // A deep link names its business in the query, whatever its host; other addresses are none.
        assertNull(manager.parseDeepLink("https://www.example.com/page?q=1"));
        // A non-web scheme and a null string both parse to null, without throwing.
        assertNull(manager.parseDeepLink("mailto:someone@example.com"));
        assertNull(manager.parseDeepLink(null));
        // qk_biz and qk_module give the biz and the module. The encoded qk_params value gives the
        // named parameters, and enable_toast=1 turns the tip on. A parameter absent from qk_params
        // yields the default passed in, as entry does here.
        DeepLink link = manager.parseDeepLink("http://www.deeplink.example/?qk_biz=video_flow&qk_module=novel_video"
                + "&enable_toast=1&qk_params=%7B%22novel_video_id%22%3A%2242%22%7D");
        assertEquals("video_flow", link.getBiz());
        assertEquals("novel_video", link.getModule());
        assertEquals("42", link.getParam("novel_video_id", ""));
        assertEquals("none", link.getParam("entry", "none"));
        assertTrue(link.shouldShowTip());
        // Without enable_toast the tip stays off.
        assertFalse(manager.parseDeepLink("http://a.example?qk_biz=setting&qk_module=cache").shouldShowTip());

        List<Object> sent = new ArrayList<>();
        // Only these three ids are observed. The Flutter message records its message object, which
        // the final list shows to be the link address, so the two Flutter links can be told apart.
        // The others record only their id.
        int[] ids = {MessageDef.MSG_OPEN_NOVEL_VIDEO_WINDOW, MessageDef.MSG_OPEN_FLUTTER_APP, MessageDef.MSG_SHOW_WIPE_CACHE_SETTING};
        MsgDispatcher.ReceiverProvider receiver = () -> (id, message) -> sent.add(id == MessageDef.MSG_OPEN_FLUTTER_APP ? message.obj : id);
        MsgDispatcher.getInstance().register(ids, receiver);
        try {
            // The handler of the business and module takes the link.
            assertTrue(manager.handleDeepLink(link));
            assertTrue(manager.handleDeepLink("http://a.example?qk_biz=setting&qk_module=cache"));
            // A module that no handler of its business names is not taken ...
            assertFalse(manager.canHandleDeepLink(manager.parseDeepLink("http://a.example?qk_biz=setting&qk_module=unknown")));
            assertFalse(manager.handleDeepLink("http://a.example?qk_biz=setting&qk_module=unknown"));
            // ... unless a handler takes the whole business.
            String wallpaper = "http://www.browserhome.example?qk_tech=flutter&qk_biz=wallpaper&qk_module=wallpaper_setting";
            // The wallpaper link also carries qk_tech=flutter, and the final list shows it
            // arriving as a Flutter app message that carries its address.
            assertTrue(manager.handleDeepLink(wallpaper));
            // ... or it is a Flutter page's link: taken (as callers check first) and opened as its page.
            String drive = "https://www.app.example/?qk_biz=cloud_disk&qk_tech=flutter&qk_module=/clouddrive/home";
            // canHandleDeepLink is true for the Flutter page link, and handling it then adds its
            // address to the list.
            assertTrue(manager.canHandleDeepLink(manager.parseDeepLink(drive)));
            assertTrue(manager.handleDeepLink(drive));
            // A handler may refuse a link it is given: learning takes only its video page.
            assertTrue(manager.canHandleDeepLink(manager.parseDeepLink("http://a.example?qk_biz=learn&qk_module=other")));
            assertFalse(manager.handleDeepLink("http://a.example?qk_biz=learn&qk_module=other"));
            // A plain web address without qk_biz is not a deep link, so handling it fails.
            assertFalse(manager.handleDeepLink("https://www.example.com/page"));
            shadowOf(Looper.getMainLooper()).idle();
            // The order follows the calls: novel video, cache setting, wallpaper, drive. The exact
            // equality proves that the refused links sent none of the observed messages.
            assertEquals(List.of(MessageDef.MSG_OPEN_NOVEL_VIDEO_WINDOW, MessageDef.MSG_SHOW_WIPE_CACHE_SETTING, wallpaper, drive), sent);
        } finally {
            // Unregistering in finally stops the shared dispatcher from adding to this test's list
            // even after a failed assertion.
            MsgDispatcher.getInstance().unregister(ids, receiver);
        }
    }

    @Test
    public void cloudSyncLinkSendsALoggedOutUserToLogIn() {
        // No account is set up here. Both ids are observed, so the list shows that the cloud sync
        // link is handled by sending only the login window message and not the cloud sync one.
        List<Object> sent = new ArrayList<>();
        int[] ids = {MessageDef.MSG_CLOUD_SYNC_SHOW, MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW};
        MsgDispatcher.ReceiverProvider receiver = () -> (id, message) -> sent.add(id);
        MsgDispatcher.getInstance().register(ids, receiver);
        try {
            assertTrue(DeepLinkManager.getInstance().handleDeepLink("http://a.example?qk_biz=setting&qk_module=cloud_sync"));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(MessageDef.MSG_SHOW_PERSONAL_LOGIN_WINDOW), sent);
        } finally {
            MsgDispatcher.getInstance().unregister(ids, receiver);
        }
    }

    @Test
    public void theSettingsLinksOpenTheirPages() {
        // Each row holds the qk_biz, the qk_module and the window class expected on top once the
        // link arrives. The last row belongs to a different business.
        Object[][] pages = {
                {"setting", "setting", MainSettingWindow.class},
                {"setting", "adblock", AdBlockRuleWindow.class},
                {"setting", "smart_block_img", CommonSettingWindow.class},
                {"setting", "font_page", FontSizeSettingWindow.class},
                {"setting", "privacy", PrivacySettingWindow.class},
                {"setting", "quark_lab", QuarkLabWindow.class},
                {"setting", "user_center_guide", UserCenterSettingWindow.class},
                {"setting", "video_setting", VideoSettingWindow.class},
                {"setting", "voice_assistant", VoiceAssistantSettingWindow.class},
                {"smart_block", "smart_block_page", SmartProtectSettingWindow.class},
        };
        // A fully set-up browser is needed, so that each link arrives through its new-intent
        // handling as it would from outside the app.
        ActivityController<BrowserActivity> browser = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            shadowOf(Looper.getMainLooper()).idle();
            for (Object[] page : pages) {
                // a link from outside comes to the running browser as a new intent
                browser.newIntent(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://www.app-link.example/?qk_biz=" + page[0] + "&qk_module=" + page[1])));
                shadowOf(Looper.getMainLooper()).idle();
                AbsWindow top = FlutterPageSide.topWindow();
                // The failure message names the module and the actual top window, so a failing row
                // shows what opened instead.
                assertTrue(page[1] + ": " + top, ((Class<?>) page[2]).isInstance(top));
            }
        } finally {
            // Teardown runs in finally, so a failed row still destroys the browser and drains its
            // pending messages.
            browser.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
