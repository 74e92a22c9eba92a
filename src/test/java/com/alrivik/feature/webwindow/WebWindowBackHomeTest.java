/*
 * Starts the activity at its default window and twice opens the home toolbar's choice item. It
 * returns home once by dispatching a back key press to the activity and once by clicking the
 * address bar's back button. openChoice checks that the page opened in the same window, and
 * assertAtHomePage checks that the home view and toolbar are shown while the web view is not.
 */
package com.alrivik.feature.webwindow;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A page opened from the home page in its own window (the home toolbar's 精选) goes back to the home
 * page with the back key and with the address bar's back button.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWindowBackHomeTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void openChoice(WebWindow window) {
        window.getHomeToolbar().getItemView(HomeToolbar.ITEM_CHOICE).performClick();
        idle();
        // The window on top must be the same instance, so opening the page in another window fails
        // here.
        assertSame(window, MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW));
        assertFalse(window.isInHomePage());
        assertTrue(window.getWebView().isShown());
    }

    private static void assertAtHomePage(WebWindow window) {
        assertTrue(window.isInHomePage());
        assertFalse(window.getWebView().isShown());
        assertTrue(((View) HomePageProxyManager.getInstance().getView()).isShown());
        assertTrue(((View) window.getHomeToolbar()).isShown());
    }

    @Test
    public void backFromAPageOpenedAtHomeShowsTheHomePage() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            idle();
            WebWindow window = (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
            openChoice(window);
            // A full key press is dispatched as ACTION_DOWN followed by ACTION_UP.
            activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            idle();
            // Back must go to the home page and not fall through to finishing the activity.
            assertFalse(activity.get().isFinishing());
            assertAtHomePage(window);

            openChoice(window);
            window.getAddressBar().getAddressToolbar().getBackBtn().performClick();
            idle();
            assertAtHomePage(window);
        } finally {
            activity.pause().stop().destroy();
            // Idling after destroy runs the work posted during teardown now rather than in the
            // next test.
            idle();
        }
    }
}
