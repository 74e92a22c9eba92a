package com.alrivik.ui.widget.rounded;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A rounded frame holding one picture that fills it (centre crop), cut to its corners; the
 * picture's ImageView is handed out for loaders.
 */
public class RoundedImageLayout extends RoundedFrameLayout {
    private final ImageView mImageView;

    public RoundedImageLayout(Context context) {
        this(context, null);
    }

    public RoundedImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setImageDrawable(Drawable drawable) {
        mImageView.setImageDrawable(drawable);
    }
}
