/*
 * Lays out a horizontal title bar: a logo image on the left, a spacer that takes the free width,
 * and an action bar on the right. The constructor builds the children and then applies the theme.
 * onThemeChanged can be called again later to rebuild the rounded background and to reset the logo
 * image and its tint.
 */
package com.alrivik.feature.shortcutnavigation.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.alrivik.ui.widget.titlebar.actionbar.RightTopActionBar;

public class ShortcutTitleBar extends LinearLayout implements IThemeChangeable {

    private static transient ISurgeon $surgeonFlag;

    private ImageView mImageView;

    private RightTopActionBar mActionBar;

    static {
        ReportUtil.addClassCallTime(1651866913);
        ReportUtil.addClassCallTime(173597839);
    }

    public ShortcutTitleBar(@NonNull Context context) {
        super(context);
        init();
        // Must follow init, because onThemeChanged dereferences mImageView. Swapping the two calls
        // would throw a NullPointerException.
        onThemeChanged();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mImageView = new ImageView(getContext());
        // The logo gets a fixed 90 by 20 dp box, and FIT_START scales it to fit while pinning it
        // to the box's start.
        LinearLayout.LayoutParams iconLp = new LinearLayout.LayoutParams(
                ResHelper.dpToPxI(90),
                ResHelper.dpToPxI(20));
        mImageView.setBackgroundColor(Color.TRANSPARENT);
        mImageView.setScaleType(ImageView.ScaleType.FIT_START);
        iconLp.leftMargin = ResHelper.dpToPxI(20);

        addView(mImageView, iconLp);

        View placeHolder = new View(getContext());
        // With zero width and weight 1, this view takes all the leftover width. For example, on a
        // 360 dp bar the spacer gets 360 minus 130 dp (the logo's 20 plus 90 plus the bar's 20 dp
        // margin) minus 40 dp of action bar margins minus the action bar's own width. That pushes
        // the action bar against the right margin.
        LinearLayout.LayoutParams phLp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        phLp.weight = 1;
        addView(placeHolder, phLp);

        mActionBar = new RightTopActionBar(getContext());
        LinearLayout.LayoutParams actionBarLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        actionBarLp.leftMargin = ResHelper.dpToPxI(20);
        actionBarLp.rightMargin = ResHelper.dpToPxI(20);
        addView(mActionBar, actionBarLp);
    }

    public RightTopActionBar getActionBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (RightTopActionBar) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mActionBar;
    }

    public ImageView getImageView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ImageView) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mImageView;
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        int cornerRadius = (int) ResHelper.getDimension(R.dimen.mainmenu_bg_radius);
        // Only the first four radius entries are non-zero. The drawable is rebuilt on each call so
        // it picks up the current background color.
        final RoundRectDrawable bgDrawable = new RoundRectDrawable(new float[]{cornerRadius, cornerRadius,cornerRadius,cornerRadius,0,0,0,0}, ResHelper.getColor("default_background_white", 1.0f));

        mImageView.setImageDrawable(ResHelper.getDrawable("jingxuan_title.png"));
        // The tint is reapplied together with the image, so the logo follows the theme's text
        // color after each theme change.
        mImageView.setColorFilter(ResHelper.getColor("default_maintext_gray", 1.0f));
        this.setBackground(bgDrawable);
    }
}
