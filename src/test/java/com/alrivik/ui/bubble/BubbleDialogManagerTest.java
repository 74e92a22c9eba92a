/*
 * Tests the BubbleDialogManager singleton with a minimal speaker view that adds a bubble's view on
 * show and removes it on hide. The speaker's child count therefore tells whether a bubble is up.
 * track records the state listener's calls, and texts collects every TextView depth first to find
 * the tip and the buttons. One test answers a tips bubble through its yes button. The other lets a
 * text bubble time out on the main looper's clock, then passes a null speaker to see a bubble
 * abandoned.
 */
package com.alrivik.ui.bubble;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrivik.ui.base.environment.windowmanager.AbsWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bubble shows from its window's speaker, answers its buttons and goes when its time is up. */
@RunWith(RobolectricTestRunner.class)
public class BubbleDialogManagerTest {

    /**
     * Implements the speaker interface with nothing more than addView and removeView on itself.
     */
    static class Speaker extends FrameLayout implements IBubbleSpeakerView {
        Speaker(Context context) {
            super(context);
        }

        @Override
        public void showBubble(View bubbleView) {
            addView(bubbleView);
        }

        @Override
        public void hideBubble(View bubbleView) {
            removeView(bubbleView);
        }
    }

    /**
     * Returns a list that the listener appends show, dismiss and abandon to, in the order they are
     * called.
     */
    private static List<String> track(BubbleConfig<?> config) {
        List<String> states = new ArrayList<>();
        config.setStateListener(new BubbleConfig.IBubbleStateListener() {
            @Override
            public void onShow() {
                states.add("show");
            }

            @Override
            public void onDismiss() {
                states.add("dismiss");
            }

            @Override
            public void onAbandon() {
                states.add("abandon");
            }
        });
        return states;
    }

    /**
     * Walks the view tree depth first, children in index order, appending to out so the caller can
     * pick views by position.
     */
    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void aTipsBubbleShowsItsTipAndItsYesButtonAnswersAndClosesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Speaker speaker = new Speaker(activity);
        BubbleConfig<BubbleConfig.SimpleUIData> config = BubbleConfig.create(BubbleConfig.STYLE_TIPS);
        config.getUIData().setTips("Update ready");
        config.getUIData().setRightButtonText("Install");
        List<Integer> clicked = new ArrayList<>();
        config.getUIData().setOnClickListener((buttonId, sceneJson) -> clicked.add(buttonId));
        List<String> states = track(config);

        // The bubble appears without idling the looper, so the text checks can follow straight
        // away.
        BubbleDialogManager.getInstance().showBubble(speaker, new AbsWindow(activity), config);

        assertTrue(BubbleDialogManager.getInstance().hasBubbleShown());
        List<TextView> views = texts(speaker, new ArrayList<>());
        assertEquals("Update ready", views.get(0).getText().toString());
        // In depth-first order, index 0 holds the tip and index 2 the button carrying the given
        // right-button text.
        TextView yes = views.get(2);
        assertEquals("Install", yes.getText().toString());
        yes.performClick();
        assertEquals(List.of(BubbleConfig.IBubbleOnClickListener.ID_YES_BUTTON), clicked);
        // The single click both reports ID_YES_BUTTON and dismisses the bubble, taking its view
        // off the speaker.
        assertEquals(0, speaker.getChildCount());
        assertEquals(List.of("show", "dismiss"), states);
        assertFalse(BubbleDialogManager.getInstance().hasBubbleShown());
    }

    @Test
    public void aBubbleGoesAfterItsDurationAndOneWithNoSpeakerIsAbandoned() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Speaker speaker = new Speaker(activity);
        BubbleConfig<BubbleConfig.DynamicUIData> config = BubbleConfig.create(BubbleConfig.STYLE_TEXT);
        // The text comes from a JSON string set as UI data, not from a setter.
        config.getData().setUIData("{\"text\":\"From the configuration\"}");
        config.setDuration(3000);
        List<String> states = track(config);

        BubbleDialogManager.getInstance().showBubble(speaker, new AbsWindow(activity), config);
        assertEquals("From the configuration", texts(speaker, new ArrayList<>()).get(0).getText().toString());
        // 2900 ms of looper time keeps the 3000 ms bubble up; 200 ms more, 3100 in total, passes
        // its duration and its view is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(1, speaker.getChildCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(0, speaker.getChildCount());
        assertEquals(List.of("show", "dismiss"), states);

        BubbleConfig<BubbleConfig.DynamicUIData> lost = BubbleConfig.create(BubbleConfig.STYLE_TEXT);
        List<String> lostStates = track(lost);
        // With a null speaker the bubble never shows: only onAbandon fires, and nothing counts as
        // shown.
        BubbleDialogManager.getInstance().showBubble(null, new AbsWindow(activity), lost);
        assertEquals(List.of("abandon"), lostStates);
        assertFalse(BubbleDialogManager.getInstance().hasBubbleShown());
    }
}
