package com.alrivik.feature.homepage;

import com.alrivik.ui.resource.ResHelper;
import com.bririlin.browser.R;

/**
 * The home page's layout constants and the places its bubble can point at.
 */
public final class HomepageConfig {

    /** The search bar's icon that a bubble points at. */
    public enum BubbleShowLocation {
        CAMERA,
        FILE_PICK,
        VOICE
    }

    private HomepageConfig() {
    }

    public static int getSearchBarHeight() {
        return ResHelper.getDimensionPixelSize(R.dimen.homepage_searchbar_height);
    }

    /** The gap between the logo's bottom and the search bar's top. */
    public static int getLogoMarginBottom() {
        return ResHelper.getDimensionPixelSize(R.dimen.homepage_logo_margin_bottom);
    }
}
