package com.alrivik.feature.navigation;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.navigation.view.LauncherView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The browser's start shows the navigation in the home page: the home page asks for it
 * (CREATE_NAVIGATION_VIEW), its controller loads the sites and the launcher shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationShownTest {

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void theHomePageShowsTheNavigationsSites() {
        Robolectric.buildActivity(BrowserActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        LauncherView launcher = find(HomePageProxyManager.getInstance().getView(), LauncherView.class);
        assertNotNull(launcher);
        assertTrue(launcher.isShown());
        List<String> shown = new ArrayList<>();
        texts(launcher, shown);
        assertFalse(shown.toString(), shown.isEmpty());
    }
}
