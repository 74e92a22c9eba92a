/*
 * Starts the full BrowserActivity and drives the setting controller by its messages. The main
 * settings window must open with its known row titles, the privacy row's click must push the
 * privacy window, and a back key must return to the main window. A second test opens the storage
 * scene permission page and closes it through the back key it handles itself. Each step idles the
 * main looper, since the windows change through posted work.
 */
package com.alrivik.feature.setting;

import android.os.Looper;
import android.view.KeyEvent;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.setting.model.SettingItemKeyDef;
import com.alrivik.feature.setting.view.item.ISettingItemView;
import com.alrivik.feature.setting.view.window.DefaultSettingWindow;
import com.alrivik.feature.setting.view.window.MainSettingWindow;
import com.alrivik.feature.setting.view.window.PrivacySettingWindow;
import com.alrivik.feature.setting.view.window.ScenePermissionSettingWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.permission.scene.ScenePermissionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The setting controller, reached from the browser's start: MSG_SHOW_MAIN_SETTING opens the main
 * settings window with its rows, a row's click opens its page and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingControllerTest {

    /**
     * Runs the main looper's tasks due within the next second, so delayed posts run too, not just
     * those due now.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void mainSettingOpensAndItsPrivacyRowOpensThePrivacyPage() {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_MAIN_SETTING);
        idle();
        // The top window is read only after the message's posted work has run.
        AbsWindow main = FlutterPageSide.topWindow();
        assertTrue(main instanceof MainSettingWindow);
        List<String> titles = new ArrayList<>();
        ISettingItemView privacy = null;
        // Row titles are collected for the containment check, and the privacy row is picked out by
        // its key rather than its position.
        for (ISettingItemView row : ((DefaultSettingWindow) main).getSettingListView().getAdapter().getItemViews()) {
            titles.add(row.getTitle());
            if (row.getKey() == SettingItemKeyDef.SETTING_ITEM_PRIVACY_SETTING) {
                privacy = row;
            }
        }
        // containsAll lets the window carry more rows without failing, and the titles are printed
        // on failure.
        assertTrue(titles.toString(), titles.containsAll(List.of("通用设置", "搜索与浏览", "显示样式", "隐私设置", "下载设置", "关于")));

        privacy.getSettingItemView().performClick();
        idle();
        assertTrue(FlutterPageSide.topWindow() instanceof PrivacySettingWindow);

        // Both down and up are sent, as a real key press would send them.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        // assertSame checks that back pops the privacy page and shows the same main window
        // instance again, not a new one.
        assertSame(main, FlutterPageSide.topWindow());
        controller.pause().stop().destroy();
    }

    @Test
    public void thePermissionPageClosesOnTheBackKeyItHandles() {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        // The home window is captured before the permission page opens, so the test can check that
        // closing the page shows that same instance.
        AbsWindow home = FlutterPageSide.topWindow();

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_SCENE_PERMISSION_MANAGE_WINDOW, ScenePermissionType.STORAGE);
        idle();
        AbsWindow page = FlutterPageSide.topWindow();
        assertTrue(page instanceof ScenePermissionSettingWindow);

        // The page's own key handler must report the back key as consumed, and closing the page
        // must leave the home window on top again.
        assertTrue(((ScenePermissionSettingWindow) page).onWindowKeyEvent(page, KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        idle();
        assertSame(home, FlutterPageSide.topWindow());
        controller.pause().stop().destroy();
    }
}
