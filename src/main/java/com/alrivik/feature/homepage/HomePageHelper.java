package com.alrivik.feature.homepage;

import com.alrivik.feature.homepage.widget.AbsHomeSearchBar;
import com.alrivik.ui.resource.ResHelper;
import com.ucweb.common.util.ContextManager;

/**
 * Helpers of the home page's gestures.
 */
public final class HomePageHelper {
    /** A pull down on the home page starts only above this y: the top of the page. */
    private static final int PULL_START_DP = 120;
    /** The right edge where a touch belongs to the system's back gesture, not the page's slide. */
    private static final int SLIDE_EDGE_DP = 24;

    private HomePageHelper() {
    }

    public static int getPullStartY() {
        return ResHelper.dpToPx(PULL_START_DP);
    }

    /** A leftward slide of the page starts only left of this x: the screen's width less its right edge. */
    public static int getSlideBoundaryX() {
        return ContextManager.getResources().getDisplayMetrics().widthPixels - ResHelper.dpToPx(SLIDE_EDGE_DP);
    }

    /** The home page exists (it is made once, when the browser starts). */
    public static boolean isHomePageCreatedWhenBoot() {
        return HomePageProxyManager.getInstance().getView() != null;
    }

    /** The search bar's deep-think word follows whether a preset word shows now. */
    public static void refreshSearchBarContent() {
        Contract.View view = HomePageProxyManager.getInstance().getView();
        if (view != null && view.getSearchBar() instanceof AbsHomeSearchBar) {
            ((AbsHomeSearchBar) view.getSearchBar()).changeDTWordVisibility(false);
        }
    }
}
