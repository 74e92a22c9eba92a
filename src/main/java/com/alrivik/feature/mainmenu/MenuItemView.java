/*
 * Draws one menu item as a vertical cell: a 32 dp frame holding the 26 dp icon with a 6 dp dot at
 * its top-end corner, above an 11 dp single-line title. The constructor builds the views once.
 * onThemeChanged reads the item's highlight, dot and enabled state each time it runs, so a change
 * to the item shows only after it is called again.
 */
package com.alrivik.feature.mainmenu;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrivik.ui.resource.ResHelper;

/**
 * One cell of the main menu's rows: the item's icon (its selected icon while highlighted) over its
 * title, with a dot at the icon's corner while the item is marked. Style 1 draws the title in the
 * accent colour.
 */
public class MenuItemView extends LinearLayout {
    public static final int STYLE_DEFAULT = 0;
    public static final int STYLE_ACCENT = 1;

    private final MainMenuItem mItem;
    /**
     * Fixed at construction; it picks the title colour, the accent colour for STYLE_ACCENT and
     * grey otherwise.
     */
    private final int mStyle;
    private final ImageView mIconView;
    private final TextView mTitleView;
    private final View mDotView;

    public MenuItemView(Context context, MainMenuItem item, int style) {
        super(context);
        mItem = item;
        mStyle = style;
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        FrameLayout iconFrame = new FrameLayout(context);
        mIconView = new ImageView(context);
        int iconSize = ResHelper.dpToPxI(26f);
        iconFrame.addView(mIconView, new FrameLayout.LayoutParams(iconSize, iconSize, Gravity.CENTER));
        mDotView = new View(context);
        int dotSize = ResHelper.dpToPxI(6f);
        iconFrame.addView(mDotView, new FrameLayout.LayoutParams(dotSize, dotSize, Gravity.TOP | Gravity.END));
        addView(iconFrame, new LayoutParams(ResHelper.dpToPxI(32f), ResHelper.dpToPxI(32f)));
        mTitleView = new TextView(context);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTitleView.setSingleLine();
        mTitleView.setText(item.getTitle());
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = ResHelper.dpToPxI(6f);
        addView(mTitleView, titleParams);
        // Colours and item state go through onThemeChanged, so a fresh cell and a theme change
        // give the same look.
        setEnabled(item.isEnabled());
        onThemeChanged();
    }

    public MainMenuItem getItem() {
        return mItem;
    }

    public void onThemeChanged() {
        mIconView.setImageDrawable(mItem.isHighlighted() ? mItem.getSelectedIconDrawable() : mItem.getIconDrawable());
        mTitleView.setTextColor(ResHelper.getColor(mStyle == STYLE_ACCENT ? "default_purpleblue" : "default_maintext_gray"));
        // A 3 dp corner radius on the 6 dp square makes the dot a circle.
        mDotView.setBackground(ResHelper.getRoundRectDrawable(ResHelper.dpToPxI(3f), ResHelper.getColor("default_red")));
        mDotView.setVisibility(mItem.isShowDot() ? VISIBLE : GONE);
        // A disabled item stays visible, drawn at 30% opacity.
        setAlpha(mItem.isEnabled() ? 1f : 0.3f);
    }

    /** Fades the item's icon in (visible) or out over duration ms; the listener hears the animation. */
    public void updateAnim(boolean visible, int duration, String anim, Animator.AnimatorListener listener) {
        // Starting from the icon's current alpha lets a fade that is reversed midway go on from
        // where it stopped instead of jumping.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mIconView, "alpha", mIconView.getAlpha(), visible ? 1f : 0f);
        animator.setDuration(duration);
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.start();
    }
}
