package com.alrivik;

import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The browser's activity starts with its window manager's root filling it, and ends cleanly. */
@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {

    @Test
    public void startsAndHoldsTheWindowRoot() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        BrowserActivity activity = controller.get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof android.widget.FrameLayout);
        assertFalse(activity.isFinishing());
        controller.pause().stop().destroy();
    }
}
