package com.alrivik.feature.searchpage.associate;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The search page's suggestion panel: holds the suggestion list that the associate presenter shows
 * under the search bar while text is typed.
 */
public class SearchAssociateWrapperView extends FrameLayout {

    public SearchAssociateWrapperView(Context context) {
        super(context);
    }
}
