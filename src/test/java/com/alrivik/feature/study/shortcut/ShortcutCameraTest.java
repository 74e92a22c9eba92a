/*
 * Launches BrowserActivity with an intent carrying a jump URL extra, as a launcher shortcut would,
 * and then searches the decor view tree for the window that the URL opened. The camera test walks
 * one window through launch, a capture, a second intent delivered to the same activity, and close.
 * The search test only checks which window is present. Each check follows an idle() so that posted
 * work has run first.
 */
package com.alrivik.feature.study.shortcut;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.searchpage.main.view.SearchPageWindow;
import com.alrivik.feature.study.main.window.StudyCameraWindow;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * A launcher shortcut's camera link opens the study camera window at the tab it names; a capture
 * on a device without a camera says so; a second link brings the same window back at its tab, and
 * its close button takes it away. A search shortcut's link opens the search page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutCameraTest {
    /**
     * Ends with camera_tab= so shortcut() can append the tab name; for example, word gives a link
     * ending in camera_tab=word.
     */
    private static final String LINK = "https://www.app.example/?qk_tech=desktop&desktop_entry=camera&camera_tab=";

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first, root first, children in index order. The first match wins, and null
     * means there is none in the tree.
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

    private static TextView findText(View root, String text) {
        // contentEquals compares characters, so styled CharSequence text still matches. The match
        // is exact, not a substring.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Intent shortcut(String tab) {
        return new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(LongPressShortcutIntentHelper.KEY_JUMP_URL, LINK + tab);
    }

    @Test
    public void cameraShortcutOpensTheStudyCameraAtItsTab() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class, shortcut("mit-ocr-trans")).setup();
        try {
            idle();
            View decor = activity.get().getWindow().getDecorView();
            StudyCameraWindow window = find(decor, StudyCameraWindow.class);
            assertNotNull(window);
            assertEquals("mit-ocr-trans", window.getSelectedTab());

            // The first Button found depth-first in the window is taken as the capture button, and
            // the test expects the device-has-no-camera message after it.
            find(window, Button.class).performClick();
            idle();
            assertNotNull(findText(window, "拍照失败：此设备没有可用的相机"));

            // newIntent goes to the running activity, so the same window object must come back
            // with its tab switched to word, rather than a second window.
            activity.newIntent(shortcut("word"));
            idle();
            assertEquals(window, find(decor, StudyCameraWindow.class));
            assertEquals("word", window.getSelectedTab());

            // The view holding the close text is clicked. Afterward the window is detached and
            // absent from the decor.
            findText(window, "关闭").performClick();
            idle();
            assertEquals(AbsWindow.STATE_DETACH, window.getWindowState());
            assertNull(find(decor, StudyCameraWindow.class));
        } finally {
            activity.pause().stop().destroy();
        }
    }

    @Test
    public void searchShortcutOpensTheSearchPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserActivity.class)
                .putExtra(LongPressShortcutIntentHelper.KEY_JUMP_URL, "https://www.app.example/?qk_tech=desktop&desktop_entry=search");
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class, intent).setup();
        try {
            idle();
            assertNotNull(find(activity.get().getWindow().getDecorView(), SearchPageWindow.class));
            // Checks that the search link does not also open the camera window.
            assertNull(find(activity.get().getWindow().getDecorView(), StudyCameraWindow.class));
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
