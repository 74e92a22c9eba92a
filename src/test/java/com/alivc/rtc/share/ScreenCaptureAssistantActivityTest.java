/*
 * Opens the capture permission screen under Robolectric with and without a share in the static
 * ScreenShareControl.current, then checks what it starts, where a granted answer goes and that it
 * finishes.
 */
package com.alivc.rtc.share;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screen share's permission screen asks the system's capture dialog and hands a granted answer
 * to the share; with no share going it closes at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenCaptureAssistantActivityTest {
    /**
     * current is static and outlives a test, so it is reset after each one; a share left by the
     * first test would otherwise be found by the second.
     */
    @After
    public void clear() {
        ScreenShareControl.current = null;
    }

    @Test
    public void aGrantedCaptureGoesToTheShare() {
        ScreenShareControl share = new ScreenShareControl();
        share.state.set(1);
        ScreenShareControl.current = share;
        ScreenCaptureAssistantActivity activity = Robolectric.buildActivity(ScreenCaptureAssistantActivity.class).setup().get();
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(asked);
        // Robolectric records the request with this code, and receiveResult below answers that
        // recorded intent.
        assertEquals(1001, asked.requestCode);

        Intent granted = new Intent();
        // Stands in for the system dialog granting capture; the screen is expected to store this
        // very intent on the share and to finish.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, granted);
        assertSame(granted, share.resultData);
        assertEquals(2, share.state.get());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withNoShareItClosesAtOnce() {
        ScreenCaptureAssistantActivity activity = Robolectric.buildActivity(ScreenCaptureAssistantActivity.class).setup().get();
        assertTrue(activity.isFinishing());
        // The screen finishes without starting any request, not merely one that is declined.
        assertEquals(null, shadowOf(activity).getNextStartedActivityForResult());
    }
}
