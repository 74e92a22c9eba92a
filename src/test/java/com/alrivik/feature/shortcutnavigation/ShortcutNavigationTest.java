/*
 * Starts BrowserActivity, opens the shortcut navigation panel by message and finds it by walking
 * the activity's content view. It checks the tab titles, the URL the first tab's web view loaded,
 * and that a scroll-out gesture removes the panel. It then opens the new shortcut page by message
 * and checks that a back key press takes it off the top of the window stack.
 */
package com.alrivik.feature.shortcutnavigation;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.discoverynavigation.view.DiscoveryNavigationPanelView;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.shortcutnavigation.newshortcut.NewShortcutWindow;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The shortcut navigation panel opens over the browser's windows with its configuration's tabs,
 * the first tab's page loading its address, and closes when dragged out; the new shortcut page
 * opens as a window and back closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutNavigationTest {

    /**
     * Searches depth-first and collects every view of the given type, the root included. It keeps
     * going into matching groups, so nested matches are found, and it returns the list it was
     * given.
     */
    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
        return found;
    }

    @Test
    public void shortcutPanelAndNewShortcutPageOpenFromTheirMessages() {
        ActivityController<BrowserActivity> controller = Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View root = controller.get().findViewById(android.R.id.content);

        // Sending a message only queues work, so the looper is idled before the panel is looked
        // for.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_SHORTCUT_NAVIGATION);
        shadowOf(Looper.getMainLooper()).idle();
        List<DiscoveryNavigationPanelView> panels = find(root, DiscoveryNavigationPanelView.class, new ArrayList<>());
        // Exactly one panel must be in the tree, so an open that added a second would fail here.
        assertEquals(1, panels.size());
        List<String> titles = new ArrayList<>();
        for (TextView text : find(panels.get(0), TextView.class, new ArrayList<>())) {
            titles.add(text.getText().toString());
        }
        assertTrue(titles.toString(), titles.contains("捷径") && titles.contains("肺炎动态"));
        // The first WebView found in the panel is taken as the first tab's page, and its shadow
        // reports the last URL it was asked to load.
        WebView page = find(panels.get(0), WebView.class, new ArrayList<>()).get(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://apps.portal.example/apps/iiryABZFS/"));

        // The gesture's removal runs through the looper, so a full second is run before the panel
        // must be gone from the tree.
        panels.get(0).scrollOutByGesture();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(find(root, DiscoveryNavigationPanelView.class, new ArrayList<>()).isEmpty());

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_NEW_SHORTCUT_PAGE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(FlutterPageSide.topWindow() instanceof NewShortcutWindow);
        // Down and up are both sent so the key reaches the window as a full press.
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Checks only that the new shortcut window is no longer on top, not which window is.
        assertFalse(FlutterPageSide.topWindow() instanceof NewShortcutWindow);
        controller.pause().stop().destroy();
    }
}
