/*
 * Starts the browser with the promotion's home-page flag cleared, then checks the flag and the
 * current window's in-home answer at start, after loading a page and after GO_HOME. The flag is
 * cleared again before going home, so finding it set afterwards shows that the return itself
 * reached the listeners.
 */
package com.alrivik.feature.webwindow;

import android.os.Looper;
import android.webkit.ValueCallback;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.lowactivity.performer.PromoteActivityDepartment;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the browser's start, the first web window's home page display reaches the home page's
 * listeners (the low-activity promotion marks the home page visible); the home toolbar's home
 * button brings a window that left for a page back to its home page, and its listeners hear of it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageDisplayTest {

    /**
     * Sends CURRENT_WINDOW_IS_IN_HOME synchronously with a callback that fills a one-slot array;
     * the result is null if the callback has not run by the time the send returns.
     */
    private static Boolean isInHome() {
        Boolean[] answer = new Boolean[1];
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.CURRENT_WINDOW_IS_IN_HOME,
                (ValueCallback<Boolean>) value -> answer[0] = value);
        return answer[0];
    }

    @Test
    public void theHomePageShowsFromTheStartAndAgainOnGoingHome() {
        PromoteActivityDepartment department = PromoteActivityDepartment.getInstance();
        // Cleared before the activity exists, so a true value afterwards comes from this start's
        // home page display.
        department.setHomepageVisible(false);
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        try {
            // Idling runs the start-up work posted to the main looper, which the home page display
            // is expected to be part of.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(department.isHomepageVisible());
            assertEquals(Boolean.TRUE, isInHome());

            MsgDispatcher.getInstance().sendMessageSync(MessageDef.LOAD_URL, "https://www.example.com/");
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Boolean.FALSE, isInHome());
            department.setHomepageVisible(false);

            MsgDispatcher.getInstance().sendMessageSync(MessageDef.GO_HOME);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Boolean.TRUE, isInHome());
            assertTrue(department.isHomepageVisible());
            Object[] window = new Object[1];
            MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_GET_CURRENT_WEBWINDOW,
                    (ValueCallback<Object>) value -> window[0] = value);
            // goBack is expected to return false once the window is back on its home page.
            assertFalse(((WebWindow) window[0]).goBack());
        } finally {
            activity.pause().stop().destroy();
        }
    }
}
