/*
 * Shows a 24dp cast icon centered in a frame. The constructor creates the icon view first and then
 * loads the drawable through onThemeChanged, so a later theme change can swap the image without
 * rebuilding the view.
 */
package com.alrivik.feature.video.proj.flutter.floatball;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alrivik.ui.resource.ResHelper;

public class CastFloatBall extends FrameLayout {
    private ImageView mIcon;

    public CastFloatBall(@NonNull Context context) {
        super(context);
        initViews();
        onThemeChanged();
    }

    private void initViews() {
        int size = ResHelper.dpToPxI(24f);
        LayoutParams lp = new LayoutParams(size, size);
        lp.gravity = Gravity.CENTER;
        mIcon = new ImageView(getContext());
        addView(mIcon, lp);
    }

    public void onThemeChanged() {
        mIcon.setImageDrawable(ResHelper.getDrawableForDensity("cast_screen.png", 320));
        mIcon.setVisibility(View.VISIBLE);
    }
}
