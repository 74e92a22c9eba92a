package com.alrivik.feature.aiagenttask;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The AI task panel starts folded to a tab at the right edge; a tap on the tab unfolds it, and a
 * drag of the unfolded panel past the left edge folds it to that edge. A window grown shorter
 * keeps the panel above its bottom.
 */
@RunWith(RobolectricTestRunner.class)
public class AiAgentTaskFloatPanelTest {

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void theTabUnfoldsOnATapAndADragPastTheLeftEdgeFoldsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AiAgentTaskFloatPanel panel = new AiAgentTaskFloatPanel(activity, "search", null);
        root.addView(panel, new FrameLayout.LayoutParams(1080, 1920));
        layout(root);
        assertEquals(1, panel.getDisplayState());

        View container = panel.getContainer();
        float tabX = container.getTranslationX() + 20;
        float tabY = container.getTranslationY() + container.getHeight() / 2f;
        touch(panel, MotionEvent.ACTION_DOWN, tabX, tabY);
        touch(panel, MotionEvent.ACTION_UP, tabX, tabY);
        assertEquals(0, panel.getDisplayState());
        // the panel slides out and back in unfolded; once in, it may be dragged again
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        container.animate().cancel();
        panel.setEnableDrag(true);
        layout(root);
        container.setTranslationX(1080 - container.getWidth() - 20);

        // the unfolded panel, dragged 1000 px to the left, goes past the left edge: folded there
        float x = container.getTranslationX() + 10;
        float y = container.getTranslationY() + 10;
        touch(panel, MotionEvent.ACTION_DOWN, x, y);
        touch(panel, MotionEvent.ACTION_MOVE, x - 500, y);
        touch(panel, MotionEvent.ACTION_MOVE, x - 1000, y);
        touch(panel, MotionEvent.ACTION_UP, x - 1000, y);
        assertEquals(1, panel.getDisplayState());
    }

    @Test
    public void aWindowGrownShorterPullsTheTabBackAboveItsBottom() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        AiAgentTaskFloatPanel panel = new AiAgentTaskFloatPanel(activity, "search", null);
        root.addView(panel, new FrameLayout.LayoutParams(1080, 1920));
        layout(root);
        View container = panel.getContainer();

        // the window keeps its width and loses half its height, as in split screen
        panel.setLayoutParams(new FrameLayout.LayoutParams(1080, 960));
        layout(root);
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(container.getTranslationY() + container.getHeight() <= 960);
    }
}
