/*
 * Starts MainActivity with a NotificationCenter observer registered for the foreground-change and
 * back-exit notifications, and records each notification as a string in arrival order. The
 * activity is then sent a back press, paused and stopped, and one assertion compares the whole
 * recorded list. The observer is unregistered in finally, so it does not stay registered in the
 * shared notification center after the test.
 */
package com.alrivik;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ucweb.common.util.msg.INotify;
import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's activity starts with its window manager's root filling it, and tells the
 * controllers of each move to the foreground and background and of back leaving it.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void startsHoldingTheWindowRootAndTellsItsMoves() {
        List<String> heard = new ArrayList<>();
        // message.obj carries the foreground flag and is null for the back exit, which gives
        // strings such as "foreground true" or "back exit null".
        INotify observer = (id, message) -> heard.add(
                (id == NotificationDef.N_FOREGROUND_CHANGE ? "foreground " : "back exit ") + message.obj);
        NotificationCenter.getInstance().register(observer,
                new int[]{NotificationDef.N_FOREGROUND_CHANGE, NotificationDef.N_ACTIVITY_BACK_EXIT});
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            shadowOf(Looper.getMainLooper()).idle();
            ViewGroup content = controller.get().findViewById(android.R.id.content);
            // The content view's first child is expected to be the window root, a FrameLayout.
            assertTrue(content.getChildAt(0) instanceof FrameLayout);
            controller.get().onBackPressed();
            controller.pause().stop();
            // The order is checked too: start gives "foreground true", the back press gives the
            // exit, and pause/stop gives "foreground false".
            assertEquals(List.of("foreground true", "back exit null", "foreground false"), heard);
            controller.destroy();
        } finally {
            NotificationCenter.getInstance().unregisterAll(observer);
        }
    }
}
