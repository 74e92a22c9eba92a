/*
 * Empty ViewGroup: onLayout positions no children and onThemeChanged does nothing, so only the
 * base ViewGroup behavior applies.
 */
package com.alrivik.business.promotion.doodle.view;

import android.content.Context;
import android.view.ViewGroup;

public class DoodlePage extends ViewGroup {

    public DoodlePage(Context context) {
        super(context);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    public void onThemeChanged(){

    }
}
