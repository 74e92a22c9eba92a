/*
 * Builds two windows and marks the top one with its own URL through setIntercptSugUrl, as the
 * search page would. It then loads a suggested URL in it and presses back twice. A receiver on
 * MSG_SEARCH_PAGE_BACK_TO_SUG counts the hand-offs to the search page. The first back must produce
 * one and keep the window; the second, after the mark is emptied, must produce none and return to
 * the first window.
 */
package com.alrivik.feature.webwindow;

import android.os.Looper;
import android.view.KeyEvent;

import com.alrivik.BrowserActivity;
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
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * A suggestion of the search page opened over a web page (the search page marks the page it stood
 * over): back from the suggestion's page goes to the search page's suggestions, not back in the
 * window; once the mark is cleared, back leaves as before.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWindowSugBackTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static WebWindow currentWebWindow() {
        return (WebWindow) MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW);
    }

    /**
     * Sends a key down, then up, and idles, so the back handling has run before the caller checks.
     */
    private static void pressBack(BrowserActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void backFromASuggestionsPageGoesToTheSuggestions() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        idle();
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.org/first");
        idle();
        WebWindow first = currentWebWindow();
        UrlLoadParam link = new UrlLoadParam();
        link.url = "https://example.org/page";
        link.openInNewWindow = true;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, link);
        idle();
        WebWindow window = currentWebWindow();
        // A second window is needed so that a back which leaves it shows up as the first window
        // returning.
        assertNotSame(first, window);

        List<Integer> toSearchPage = new ArrayList<>();
        MsgDispatcher.Receiver searchPage = (id, message) -> toSearchPage.add(id);
        int[] ids = {MessageDef.MSG_SEARCH_PAGE_BACK_TO_SUG};
        MsgDispatcher.ReceiverProvider provider = () -> searchPage;
        MsgDispatcher.getInstance().register(ids, provider);
        try {
            // The mark is the URL the window shows now, before the suggested page replaces it.
            window.setIntercptSugUrl(window.getUrl());
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, "https://example.org/suggested");
            idle();

            pressBack(activity.get());
            // One message reached the search page instead of the window going back.
            assertEquals(1, toSearchPage.size());
            assertSame(window, currentWebWindow());

            // the search page clears the mark as it goes back to its suggestions
            window.setIntercptSugUrl("");
            pressBack(activity.get());
            // The count stays at one: with an empty mark, back no longer goes to the search page.
            assertEquals(1, toSearchPage.size());
            // Back now leaves the window as usual, and the first window is on top again.
            assertSame(first, currentWebWindow());
        } finally {
            MsgDispatcher.getInstance().unregister(ids, provider);
            activity.pause().stop().destroy();
        }
    }
}
