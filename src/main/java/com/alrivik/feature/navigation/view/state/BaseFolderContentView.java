package com.alrivik.feature.navigation.view.state;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * The icons shown inside a folder-like navigation widget (a folder's first sites, the recent
 * sites): its image views, recoloured with the theme.
 */
public abstract class BaseFolderContentView extends FrameLayout {
    /** The image views of the icons, in the order they are filled. */
    protected ImageView[] mImageViews;

    public BaseFolderContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Applies the current theme's colours. */
    public abstract void onThemeChanged();

    public ImageView[] getImageViews() {
        return mImageViews;
    }
}
