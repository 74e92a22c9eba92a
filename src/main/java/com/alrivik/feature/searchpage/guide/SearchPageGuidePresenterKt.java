/*
 * Holds only a private log tag constant and no behavior.
 */
package com.alrivik.feature.searchpage.guide;

import org.jetbrains.annotations.NotNull;

public final class SearchPageGuidePresenterKt {
    @NotNull
    private static final String TAG = "SearchGuidePresenter";
}
