/*
 * Sends the show and hide messages through the dispatcher, idling the main looper after each.
 * After each message it counts the float views anywhere under the activity's decor view.
 */
package com.alrivik.feature.bugreport;

import android.view.View;
import android.view.ViewGroup;

import com.alrivik.BrowserActivity;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

/** The bug report's floating entry: shown over the browser's windows on its message, gone on the hide message. */
@RunWith(RobolectricTestRunner.class)
public class QKWoodPeckerControllerTest {

    private static int count(View view) {
        // Counting rather than finding one catches a second float view added on show, which a null
        // check would miss.
        int n = view instanceof QKWoodPeckerFloatView ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i));
            }
        }
        return n;
    }

    @Test
    public void theFloatingEntryShowsAndHides() {
        ActivityController<BrowserActivity> activity = Robolectric.buildActivity(BrowserActivity.class).setup();
        // Lets the activity's setup tasks finish before the first message is sent.
        ShadowLooper.idleMainLooper();
        View decor = activity.get().getWindow().getDecorView();

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_WOODPECKER_FLOAT_VIEW);
        ShadowLooper.idleMainLooper();
        // Exactly one is required: none means the show message was not handled, two means it was
        // added twice.
        assertEquals(1, count(decor));

        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HIDE_WOODPECKER_FLOAT_VIEW);
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(decor));
        activity.pause().stop().destroy();
    }
}
