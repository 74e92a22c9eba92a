/*
 * Runs transitions on Robolectric's paused main looper and checks what their listeners and bound
 * views see. The first test takes a shared transition from the manager, starts it backwards and
 * idles the looper past its duration so every callback fires. The second binds a root view to each
 * page, registers the views that move, and compares each progress step with those views' alpha and
 * translation. Listeners must be added before start(), and the animation only advances while the
 * looper is idled.
 */
package com.alrivik.ui.mtransition;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** A transition tells its listeners its start, its progress up to 1 and its end, in its direction. */
@RunWith(RobolectricTestRunner.class)
public class MTransitionTest {

    @Test
    public void listenersFollowTheTransitionToItsEnd() {
        // The manager must hand back the same instance for the same key, so a listener added here
        // reaches every caller that asks for this name.
        MTransition transition = MTransitionManager.getInstance().createTransition("search_page_to_chat");
        assertSame(transition, MTransitionManager.getInstance().createTransition("search_page_to_chat"));
        // Idling 400 ms below covers this 300 ms duration with room to spare.
        transition.setDuration(300);
        List<String> events = new ArrayList<>();
        List<Float> progress = new ArrayList<>();
        transition.addTransitListener(new OnTransitListenerAdapter() {
            @Override
            public void onTransitStart(MTransition t, boolean isForward) {
                events.add("start " + isForward);
            }

            @Override
            public void onTransitProgress(MTransition t, boolean isForward, float p) {
                progress.add(p);
            }

            @Override
            public void onTransitEnd(MTransition t, boolean isForward) {
                events.add("end " + isForward);
            }
        });

        // false runs the transition backwards, and both the start and end events must carry that
        // same direction.
        transition.start(false);
        assertTrue(transition.isRunning());
        // Nothing moves until the paused main looper is run, so this call plays the whole
        // animation.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        assertFalse(transition.isRunning());
        assertEquals(List.of("start false", "end false"), events);
        // Whatever steps came before, the last reported progress must be exactly 1.
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
    }

    /** The pages' views go from their start to their end with the progress, and are put back at the end. */
    @Test
    public void pageViewsFollowTheProgressAndArePutBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout from = new FrameLayout(activity);
        FrameLayout to = new FrameLayout(activity);
        View history = new View(activity);
        View content = new View(activity);
        from.addView(history);
        to.addView(content);
        FrameLayout root = new FrameLayout(activity);
        root.addView(from);
        root.addView(to);
        activity.setContentView(root);
        MTransition transition = new MTransition("pages");
        // A transition made directly, with no pages bound, is not ready yet.
        assertFalse(transition.isReady());
        List<Float> contentAlpha = new ArrayList<>();
        // The callback registers the views that take part once the root is bound; history gets no
        // animation, and setKeepVisible(false) is expected to leave it INVISIBLE at the end.
        transition.fromPage().bindRoot(from, mtv -> transition.fromPage().addTransitionView("history", history).setKeepVisible(false));
        // content runs from alpha 0 to 1 and translationX 100 to 0, so at progress p it sits at
        // alpha p and 100*(1-p); for example, p = 0.25 gives alpha 0.25 and x 75.
        transition.toPage().bindRoot(to, mtv -> transition.toPage().addTransitionView("content", content).alpha(0f, 1f).translateX(100, 0));
        // Binding a root to both pages is what makes it ready.
        assertTrue(transition.isReady());
        transition.addTransitListener(new OnTransitListenerAdapter() {
            @Override
            public void onTransitProgress(MTransition t, boolean isForward, float p) {
                // Read inside the callback, so the views must already hold this step's values when
                // listeners are told.
                contentAlpha.add(content.getAlpha());
                assertEquals(p, content.getAlpha(), 0.001f);
                assertEquals(100 * (1 - p), content.getTranslationX(), 0.01f);
            }
        });

        transition.start(true);
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        // More than one step shows that progress was reported along the way, not only at the end.
        assertTrue(contentAlpha.size() > 1);
        assertEquals(1f, content.getAlpha(), 0f);
        assertEquals(0f, content.getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, history.getVisibility());
        // Clearing the from page makes history visible again and leaves the transition no longer
        // ready.
        transition.fromPage().clear();
        assertEquals(View.VISIBLE, history.getVisibility());
        assertFalse(transition.isReady());
    }
}
