package com.alrivik.feature.navigationbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import java.util.WeakHashMap;

/**
 * The system navigation bar under the browser's windows: a window sets its colour and button mode
 * and resets them when it goes; the activity's own colour is kept to go back to.
 */
public class NavigationBarManager {
    private static final NavigationBarManager INSTANCE = new NavigationBarManager();

    /** Each activity's colour and light-button flag from before the first change. */
    private final WeakHashMap<Activity, int[]> mOriginal = new WeakHashMap<>();

    /** Each activity's colour and light-button flag from before a video went full screen. */
    private final WeakHashMap<Activity, int[]> mBeforeFullScreen = new WeakHashMap<>();

    public static NavigationBarManager getInstance() {
        return INSTANCE;
    }

    public void setNavigationBarColor(Activity activity, int color, NaviBarIconMode mode) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        keep(mOriginal, activity);
        window.setNavigationBarColor(color);
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(mode == NaviBarIconMode.DARK
                ? flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    /** Puts back the activity's colour and buttons from before the first change. */
    public void resetNavigationBarColor(Activity activity) {
        putBack(mOriginal, activity);
    }

    // a full-screen video over the system's navigation bar

    /** A video fills the screen: the navigation bar goes dark under it, with light buttons. */
    public void adaptFullScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        keep(mBeforeFullScreen, activity);
        setNavigationBarColor(activity, android.graphics.Color.BLACK, NaviBarIconMode.LIGHT);
    }

    /** The video left full screen: the bar is as it was before adaptFullScreen. */
    public void restore(Activity activity) {
        putBack(mBeforeFullScreen, activity);
    }

    /** Notes the activity's colour and light-button flag in the map, unless it holds them already. */
    private static void keep(WeakHashMap<Activity, int[]> states, Activity activity) {
        if (!states.containsKey(activity)) {
            Window window = activity.getWindow();
            states.put(activity, new int[]{window.getNavigationBarColor(),
                    window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR});
        }
    }

    /** Puts back the colour and light-button flag that the map holds for the activity, and forgets them. */
    private static void putBack(WeakHashMap<Activity, int[]> states, Activity activity) {
        int[] state = activity == null ? null : states.remove(activity);
        if (state == null || activity.getWindow() == null) {
            return;
        }
        activity.getWindow().setNavigationBarColor(state[0]);
        View decor = activity.getWindow().getDecorView();
        decor.setSystemUiVisibility((decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR) | state[1]);
    }
}
