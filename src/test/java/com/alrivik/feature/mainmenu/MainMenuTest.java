/*
 * Boots BrowserActivity under Robolectric and drives it only through the main looper and the
 * message dispatcher, then inspects the resulting view tree. The openMenu helper loads a page in
 * the current web window and taps its address bar's menu button. Each test then locates the menu
 * page with a depth-first view search. The first test records dispatched ids through a receiver
 * registered only around one click. The second test lets the settings message reach its real
 * handler and walks the settings window's rows.
 */
package com.alrivik.feature.mainmenu;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.setting.model.SettingItemKeyDef;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.window.DefaultSettingWindow;
import com.alrivik.feature.setting.view.window.DownloadSettingWindow;
import com.alrivik.feature.webwindow.WebWindow;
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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the browser's start, a page's address bar menu button opens the main menu over the windows
 * with its items and its sign-in row; an item's tap closes the menu and sends its message. Its 设置
 * opens the settings, whose 下载设置 row opens the download settings.
 */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Runs the tasks already queued on the main looper; without it, UI work posted by a tap or by
     * startup stays pending and the views would not yet reflect it.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first, pre-order search that returns the first view that is an instance of type, root
     * included, or null when none matches; when several match, the one earliest in child order
     * wins.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Appends each TextView's text in tree order; visibility is not checked, so the texts of
     * hidden rows are collected too.
     */
    private static void collectTexts(View root, List<String> texts) {
        if (root instanceof TextView) {
            texts.add(String.valueOf(((TextView) root).getText()));
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collectTexts(((ViewGroup) root).getChildAt(i), texts);
            }
        }
    }

    /** A page loaded in the current window, and its address bar's menu button tapped: the menu shown. */
    private static MainMenuPage openMenu(ActivityController<BrowserActivity> activity) {
        // Idling first lets the activity's startup work finish so the synchronous message has a
        // current web window to return.
        idle();
        WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
        window.loadUrl("https://example.com/");
        idle();
        window.getAddressBar().getAddressToolbar().getMenuBtn().performClick();
        idle();
        // The search starts at the decor view because the menu is placed over the windows rather
        // than inside the web window; null here means no menu page was added.
        return find(activity.get().getWindow().getDecorView(), MainMenuPage.class);
    }

    @Test
    public void menuButtonOpensTheMenuAndAnItemSendsItsMessage() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        MainMenuPage page = openMenu(activity);
        assertNotNull(page);
        assertEquals(View.VISIBLE, page.getVisibility());
        List<String> texts = new ArrayList<>();
        collectTexts(page, texts);
        // The list's toString is the failure message, so a missing label shows every text that was
        // found.
        assertTrue(texts.toString(), texts.containsAll(List.of("书签/历史", "下载", "刷新", "设置", "无痕浏览", "夜间模式", "反馈")));
        // Nobody is signed in: the sign-in row offers WeChat and QQ.
        assertNotNull(page.getMenuContainer().getMenuTopLoginView());
        assertTrue(texts.containsAll(List.of("微信登录", "QQ登录")));

        List<Integer> sent = new ArrayList<>();
        MsgDispatcher.Receiver receiver = (id, message) -> sent.add(id);
        int[] ids = {MessageDef.MSG_SHOW_MAIN_SETTING};
        MsgDispatcher.ReceiverProvider provider = () -> receiver;
        // The receiver is registered only for the settings message, so other messages the tap may
        // send are not recorded in sent.
        MsgDispatcher.getInstance().register(ids, provider);
        try {
            page.findViewById(MainMenuPresenter.ITEM_SETTING).performClick();
            idle();
        } finally {
            // Unregistering in finally removes the receiver from the shared dispatcher even when
            // the click throws, so it cannot record messages in later tests.
            MsgDispatcher.getInstance().unregister(ids, provider);
        }
        assertEquals(List.of(MessageDef.MSG_SHOW_MAIN_SETTING), sent);
        // A plain idle runs only tasks that are already due; advancing the clock by 500 ms also
        // runs delayed ones, which the menu needs before it reports GONE.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertEquals(View.GONE, page.getVisibility());
        // Taking the activity through pause, stop and destroy tears it down before the next test
        // builds a new one.
        activity.pause().stop().destroy();
    }

    @Test
    public void theSettingsDownloadRowOpensTheDownloadSettings() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        // With no receiver registered here, the settings message reaches its handler and the
        // settings window becomes the top window within the 500 ms advanced below.
        openMenu(activity).findViewById(MainMenuPresenter.ITEM_SETTING).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        // The cast expects the default settings window on top; every row whose key is the download
        // key is clicked, and if none matches, the top window stays the settings and the assertion
        // fails.
        for (ISettingItemView row : ((DefaultSettingWindow) FlutterPageSide.topWindow()).getSettingListView().getAdapter().getItemViews()) {
            if (row.getKey() == SettingItemKeyDef.SETTING_ITEM_DOWNLOAD) {
                row.getSettingItemView().performClick();
            }
        }
        idle();
        assertTrue(FlutterPageSide.topWindow() instanceof DownloadSettingWindow);
        activity.pause().stop().destroy();
    }
}
