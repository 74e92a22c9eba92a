package com.alrivik.feature.searchpage.customize;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page's panel, closed with its close button and opened again by a tap while it is
 * still sliding out, ends shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizePanelViewTest {

    @Test
    public void aPanelReopenedWhileSlidingOutStaysShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CustomizePanelView panel = new CustomizePanelView(activity);
        activity.setContentView(panel);
        panel.showSelfByClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        panel.cancelByClick();
        // a few frames of the slide-out, one at a time
        for (int frame = 0; frame < 3; frame++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(panel.getAlpha() < 1f);
        panel.showSelfByClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(1f, panel.getAlpha(), 0f);
    }
}
