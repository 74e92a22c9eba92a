/*
 * Sends N_ON_HOMEPAGE_VISIBILITY_CHANGED through NotificationCenter, with 0 for shown and 1 for
 * hidden, and drains the main looper after each send. Each listener call is recorded as
 * previous>current. Sending 0 twice yields only one change, so the manager tells its listeners
 * only when the index actually moves.
 */
package com.alrivik.newfeature;

import android.os.Looper;

import com.ucweb.common.util.msg.NotificationCenter;
import com.ucweb.common.util.msg.NotificationDef;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home page shown makes page 0 current, hidden page -1; listeners hear each change once. */
@RunWith(RobolectricTestRunner.class)
public class UTPageChangeManagerTest {

    @Test
    public void theHomePagesVisibilityMovesTheCurrentPageAndTellsTheListeners() {
        UTPageChangeManager manager = UTPageChangeManager.getInstance();
        // The manager outlives a test: an earlier start may have shown the home page. Hide it first.
        NotificationCenter.getInstance().sendNotificationWithArg(NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED, 1);
        // Drained before the listener is added so that the reset itself is not recorded.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> changes = new ArrayList<>();
        UTPageChangeManager.IPageChangeListener listener = (previous, current) -> changes.add(previous + ">" + current);
        manager.addPageChangeListener(listener);

        NotificationCenter.getInstance().sendNotificationWithArg(NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED, 0);
        shadowOf(Looper.getMainLooper()).idle();
        NotificationCenter.getInstance().sendNotificationWithArg(NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UTPageChangeManager.PAGE_HOME, manager.getCurrentIndex());
        NotificationCenter.getInstance().sendNotificationWithArg(NotificationDef.N_ON_HOMEPAGE_VISIBILITY_CHANGED, 1);
        shadowOf(Looper.getMainLooper()).idle();

        // The repeated 0 added nothing: -1 to 0 happened once, then 0 went back to -1 when the
        // home page was hidden.
        assertEquals(List.of("-1>0", "0>-1"), changes);
        assertEquals(UTPageChangeManager.PAGE_OTHER, manager.getCurrentIndex());
        // Removed because the singleton would otherwise keep this listener, and this test's list,
        // for later tests.
        manager.removePageChangeListener(listener);
    }
}
