package com.aliyun.tongyi.kit.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.aliyun.tongyi.player.floating.FloatingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rules of the app's shared layer: the keyboard a page is told about, the player's floating view. */
@RunWith(RobolectricTestRunner.class)
public class SharedLayerRulesTest {

    private static WindowInsetsCompat insets(boolean imeShown, int imeBottom, int navBottom) {
        return new WindowInsetsCompat.Builder()
                .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, imeBottom))
                .setVisible(WindowInsetsCompat.Type.ime(), imeShown)
                .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 0, 0, navBottom))
                .build();
    }

    @Test
    public void keyboardShowsAboveTheNavigationBarAndIsDismissedOnlyOnceShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View decor = activity.getWindow().getDecorView();
        List<String> events = new ArrayList<>();
        IKeyboardVisibilityListener listener = new IKeyboardVisibilityListener() {
            @Override
            public void onKeyboardShow(int keyboardHeight) {
                events.add("show " + keyboardHeight);
            }

            @Override
            public void onKeyboardDismiss() {
                events.add("dismiss");
            }

            @Override
            public void onKeyboardSlide(int height, float fraction, int from, int to) {
            }
        };
        KeyboardVisibilityHelper.register(activity, listener);

        ViewCompat.dispatchApplyWindowInsets(decor, insets(false, 0, 120));
        ViewCompat.dispatchApplyWindowInsets(decor, insets(true, 920, 120));
        ViewCompat.dispatchApplyWindowInsets(decor, insets(false, 0, 120));
        ViewCompat.dispatchApplyWindowInsets(decor, insets(false, 0, 120));
        assertEquals(Arrays.asList("show 800", "dismiss"), events);
        // The last height is kept for pages that size themselves before the keyboard shows.
        assertEquals(800, KeyboardVisibilityHelper.getPersistentKeyboardHeight());

        KeyboardVisibilityHelper.unregister(activity, listener);
        ViewCompat.dispatchApplyWindowInsets(decor, insets(true, 920, 120));
        assertEquals(2, events.size());
    }

    @Test
    public void floatingPlayerViewFollowsThePageItIsAttachedTo() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        View firstContent = first.findViewById(android.R.id.content);
        View secondContent = second.findViewById(android.R.id.content);

        FloatingView.get().attach(first).add();
        assertSame(firstContent, FloatingView.get().getView().getParent());

        FloatingView.get().detach(first).attach(second);
        assertSame(secondContent, FloatingView.get().getView().getParent());

        FloatingView.get().remove();
        assertNull(FloatingView.get().getView());
        assertEquals(0, ((android.view.ViewGroup) secondContent).getChildCount());
    }
}
