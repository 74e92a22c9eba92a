package com.alrivik.ui.mtransition;

import org.junit.Test;
import org.junit.runner.RunWith;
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
        MTransition transition = MTransitionManager.getInstance().createTransition("search_page_to_chat");
        assertSame(transition, MTransitionManager.getInstance().createTransition("search_page_to_chat"));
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

        transition.start(false);
        assertTrue(transition.isRunning());
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);

        assertFalse(transition.isRunning());
        assertEquals(List.of("start false", "end false"), events);
        assertEquals(1f, progress.get(progress.size() - 1), 0f);
    }
}
