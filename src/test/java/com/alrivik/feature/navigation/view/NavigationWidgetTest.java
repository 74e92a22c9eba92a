package com.alrivik.feature.navigation.view;

import android.os.Looper;

import com.ucweb.common.util.ContextManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A site's delete button in the launcher's edit mode: a zoom-out asked for while an earlier one
 * still runs ends with the button shrunk.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationWidgetTest {

    @Test
    public void aSecondZoomOutWhileTheFirstRunsShrinksTheDeleteButton() {
        WidgetInfo site = new WidgetInfo();
        site.setTitle("站点");
        site.setUrl("https://s.example.com/");
        site.setCanBeDeleted(true);
        NavigationWidget widget = new NavigationWidget(ContextManager.getContext(), null, site);

        widget.zoomInDeleteButton();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(1f, widget.getDeleteButton().getScaleX(), 0f);

        // A drop shrinks the button, and leaving edit mode asks again before the next frame.
        widget.zoomOutDeleteButton();
        widget.zoomOutDeleteButton();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        assertEquals(0f, widget.getDeleteButton().getScaleX(), 0f);
    }
}
