package com.alrivik.feature.webwindow;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The layer over a web window's home page that views shown on the home page (banners, tool tips)
 * are put on; it goes when the window loads a page. It takes no touches itself.
 */
public class HomePageLayer extends FrameLayout {
    public HomePageLayer(Context context) {
        super(context);
    }

    /** Puts the view on the layer, in the layout it has (the whole layer when it has none). */
    public void addLayerView(View view) {
        if (view != null && view.getParent() == null) {
            addView(view);
        }
    }

    public void removeLayerView(View view) {
        removeView(view);
    }
}
