/*
 * Starts BrowserActivity, advances the looper by a second, and walks the home page's view tree.
 * The find helper returns the first view of a type in depth-first order, and texts collects the
 * text of TextViews that are shown. The test finds the launcher and its folder widget carrying the
 * "more" label, clicks that widget, and then looks for the first default navigation title among
 * the visible texts of the new top window.
 */
package com.alrivik.feature.navigation;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrivik.BrowserActivity;
import com.alrivik.feature.flutter.FlutterPageSide;
import com.alrivik.feature.homepage.HomePageProxyManager;
import com.alrivik.feature.navigation.more.NaviMoreWindow;
import com.alrivik.feature.navigation.view.FolderWidget;
import com.alrivik.feature.navigation.view.LauncherView;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.bririlin.browser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home page's navigation: asked for by the start's home page (CREATE_NAVIGATION_VIEW), the
 * controller loads the sites and its launcher shows the "more" entry; a click on it opens the more-navigation
 * window, which lists the user's sites (a first start's default ones).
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

    private static List<String> texts(View view, List<String> out) {
        // isShown requires this view and all of its ancestors to be visible, so texts in hidden
        // branches are skipped.
        if (view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private static void idle() {
        // Ten 100 ms steps advance the looper clock by one second in all, running delayed tasks
        // that a single idle would leave queued.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    @Test
    public void theLauncherShowsAndItsMoreEntryListsTheSites() {
        Activity activity = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        idle();
        // The start's home page asked for its navigation (CREATE_NAVIGATION_VIEW) and holds it.
        View page = (View) HomePageProxyManager.getInstance().getView();

        LauncherView launcher = find(page, LauncherView.class);
        assertNotNull(launcher);
        assertTrue(launcher.isShown());
        // Takes the first FolderWidget in the launcher as the more entry; the label check below
        // confirms it.
        FolderWidget more = find(launcher, FolderWidget.class);
        // A positive height shows the widget has been laid out, not merely added.
        assertTrue(more.getHeight() > 0);
        assertTrue(texts(more, new ArrayList<>()).contains("更多"));

        more.performClick();
        idle();
        AbsWindow top = FlutterPageSide.topWindow();
        assertTrue(String.valueOf(top), top instanceof NaviMoreWindow);
        // Only shown texts count, so a title that is present in the list but hidden would fail the
        // check.
        List<String> listed = texts(top, new ArrayList<>());
        // On a first start the list holds the default sites, so the first default title from the
        // resources must appear.
        String[] defaults = activity.getResources().getStringArray(R.array.hardcode_navigation_titles_cn);
        assertTrue(listed.toString(), listed.contains(defaults[0]));
    }
}
