package com.alrivik.feature.webwindow.addressbar.animation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/** A picture of a toolbar as it was drawn, shown in its place while the next toolbar comes in. */
public class ToolBarMirrorWrapper extends FrameLayout {
    private final ImageView mImage;

    public ToolBarMirrorWrapper(Context context) {
        super(context);
        mImage = new ImageView(context);
        mImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(mImage, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Draws the view as it is now; a view not laid out yet leaves the picture empty. */
    public void capture(View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            mImage.setImageBitmap(null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        mImage.setImageBitmap(bitmap);
    }
}
