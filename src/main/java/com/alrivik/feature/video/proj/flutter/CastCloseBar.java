/*
 * Builds a bar that shows a close icon stacked above a short tip text, centered on a red
 * background. The constructor creates the views first and then applies colors and the icon through
 * onThemeChanged, so that method can be called again later to re-skin the same views without
 * rebuilding them.
 */
package com.alrivik.feature.video.proj.flutter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bririlin.browser.R;
import com.alrivik.ui.resource.ResHelper;

public class CastCloseBar extends FrameLayout {
    private LinearLayout mContainer;
    private ImageView mCloseIcon;
    private TextView mTip;

    public CastCloseBar(@NonNull Context context) {
        super(context);
        initViews();
        onThemeChanged();
    }

    /**
     * Centers a vertical LinearLayout in the frame. It holds a 24dp icon with an 8dp gap below it,
     * followed by the tip text, and every size is converted from dp to pixels first.
     */
    private void initViews() {
        mContainer = new LinearLayout(getContext());
        mContainer.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        addView(mContainer, lp);

        mCloseIcon = new ImageView(getContext());
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(ResHelper.dpToPxI(24f), ResHelper.dpToPxI(24f));
        iconLp.bottomMargin = ResHelper.dpToPxI(8f);
        iconLp.gravity = Gravity.CENTER_HORIZONTAL;
        mContainer.addView(mCloseIcon, iconLp);

        mTip = new TextView(getContext());
        // The size is set in raw pixels from a dp conversion, so the text does not follow the
        // user's font scale as an sp size would.
        mTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxI(10f));
        mTip.setText(ResHelper.getString(R.string.cast_float_close_tip));
        LinearLayout.LayoutParams tipLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mContainer.addView(mTip, tipLp);
    }

    /**
     * Must run after initViews because it dereferences mCloseIcon and mTip. The color filter tints
     * the close icon with the reverse icon color whatever the drawable's own colors are.
     */
    public void onThemeChanged() {
        setBackgroundColor(ResHelper.getColor("cast_float_red"));
        mCloseIcon.setImageDrawable(ResHelper.getDrawable("cast_close.png"));
        mCloseIcon.setColorFilter(ResHelper.getColor("default_icon_reverse_color"));

        mTip.setTextColor(ResHelper.getColor("default_maintext_white"));
    }
}
