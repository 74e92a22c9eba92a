/*
 * Lays out back, home and forward image buttons in a single horizontal ConstraintLayout chain,
 * with the forward button drawn as the back icon turned 180 degrees. initView sets ids, icons and
 * sizes, adds the views, and then applies the chain constraints. Callers attach click listeners
 * through the three setters. The two update methods dim or restore the back and forward icons by
 * image alpha.
 */
package com.alrivik.simple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.alrivik.ui.resource.ResHelper;

public class SimpleSearchAddressBar extends ConstraintLayout {
    /**
     * Field initialisers run after the super constructor, so getContext is already valid here.
     */
    private ImageView mBackBtn = new ImageView(getContext());
    private ImageView mHomeBtn = new ImageView(getContext());
    private ImageView mForwardBtn = new ImageView(getContext());

    public SimpleSearchAddressBar(Context context) {
        super(context);
        initView();
    }

    /**
     * Each button is linked to its neighbours on both sides and the outer ones to the parent,
     * forming a spread chain; clone reads the children already added, so this must run after every
     * addView.
     */
    private void applyConstraintSet() {
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(this);
        constraintSet.connect(mBackBtn.getId(), ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START);
        constraintSet.connect(mBackBtn.getId(), ConstraintSet.END, mHomeBtn.getId(), ConstraintSet.START);
        constraintSet.connect(mHomeBtn.getId(), ConstraintSet.START, mBackBtn.getId(), ConstraintSet.END);
        constraintSet.connect(mHomeBtn.getId(), ConstraintSet.END, mForwardBtn.getId(), ConstraintSet.START);
        constraintSet.connect(mForwardBtn.getId(), ConstraintSet.START, mHomeBtn.getId(), ConstraintSet.END);
        constraintSet.connect(mForwardBtn.getId(), ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END);
        constraintSet.applyTo(this);
    }

    private void initView() {
        setPadding(0, ResHelper.dpToPx(18.0F), 0, ResHelper.dpToPx(38.0F));
        mBackBtn.setId(View.generateViewId());
        mHomeBtn.setId(View.generateViewId());
        mForwardBtn.setId(View.generateViewId());

        mBackBtn.setImageDrawable(ResHelper.getDrawable("home_toolbar_back_new.png"));
        mHomeBtn.setImageDrawable(ResHelper.getDrawable("home_toolbar_home.png"));
        // The forward button reuses the back icon, turned around.
        mForwardBtn.setImageDrawable(ResHelper.getDrawable("home_toolbar_back_new.png"));
        mForwardBtn.setRotation(180);

        // A 40dp square with 8dp padding on each side leaves 24dp for the icon.
        int largeSize = ResHelper.dpToPx(40.0F);
        int normalSize = ResHelper.dpToPx(8.0F);
        ConstraintLayout.LayoutParams backParams = new ConstraintLayout.LayoutParams(largeSize, largeSize);
        mBackBtn.setId(View.generateViewId());
        mBackBtn.setPadding(normalSize, normalSize, normalSize, normalSize);

        mHomeBtn.setId(View.generateViewId());
        mHomeBtn.setPadding(normalSize, normalSize, normalSize, normalSize);

        mForwardBtn.setId(View.generateViewId());
        mForwardBtn.setPadding(normalSize, normalSize, normalSize, normalSize);

        addView(mBackBtn, backParams);
        ConstraintLayout.LayoutParams centerParams = new ConstraintLayout.LayoutParams(largeSize, largeSize);
        // The 8dp margins on home widen its gap from both neighbours within the chain.
        centerParams.leftMargin = centerParams.rightMargin = ResHelper.dpToPx(8F);
        addView(mHomeBtn, centerParams);
        ConstraintLayout.LayoutParams rightParams = new ConstraintLayout.LayoutParams(largeSize, largeSize);
        addView(mForwardBtn, rightParams);
        applyConstraintSet();
    }

    public void setBackListener(OnClickListener listener) {
        mBackBtn.setOnClickListener(listener);
    }

    public void setForwardListener(OnClickListener listener) {
        mForwardBtn.setOnClickListener(listener);
    }

    public void setHomeListener(OnClickListener listener) {
        mHomeBtn.setOnClickListener(listener);
    }

    /**
     * An alpha of 255 is fully opaque and 50 dims the icon to about a fifth; the listener still
     * fires either way.
     */
    public void updateBackBtnDrawable(boolean enable) {
        mBackBtn.setImageAlpha(enable ? 255 : 50);
    }

    public void updateForwardBtnDrawable(boolean enable) {
        mForwardBtn.setImageAlpha(enable ? 255 : 50);
    }

    /**
     * This constructor and the next only call super, so the buttons are created but never added,
     * sized or chained.
     */
    SimpleSearchAddressBar(Context context, AttributeSet set) {
        super(context, set);
    }

    public SimpleSearchAddressBar(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
    }
}
