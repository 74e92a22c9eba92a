/*
 * Builds a title row by inflating layout_recent_title_view into this FrameLayout and keeping its
 * title text view and "more" icon view. Construction runs init, which inflates first and then
 * calls onThemeChanged, so the theme colours land on views that already exist. Callers can call
 * onThemeChanged again to recolour the row and setTitle to change its text. Each method first
 * checks InstrumentAPI for its key and, when that key is supported, hands the call to the ISurgeon
 * object instead of running its own body.
 */
package com.alrivik.feature.recent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class ToolItemView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;
    private TextView mTvTitle;
    private ImageView mIvMore;
    private View mRootView;

    static {
        ReportUtil.addClassCallTime(1078114158);
    }

    public ToolItemView(@NonNull Context context) {
        // The shorter constructors chain down to the three-argument one, so init runs once
        // whichever constructor is used.
        this(context, null);
    }

    public ToolItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToolItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        initView();
        onThemeChanged();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Inflated with a null parent, so the inflater attaches nothing and the root is added as a
        // child by addView below.
        mRootView = View.inflate(getContext(), R.layout.layout_recent_title_view, null);
        mTvTitle = mRootView.findViewById(R.id.tv_title);
        mIvMore = mRootView.findViewById(R.id.iv_more);
        this.addView(mRootView);
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Text colour and icon tint both come from "text_black", so the title and the icon change
        // together on a theme switch.
        mTvTitle.setTextColor(ResHelper.getColor("text_black"));
        mIvMore.setImageDrawable(ResHelper.getTintedDrawable("recent_title_more.png", "text_black"));
    }

    public void setTitle(String title) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, title});
            return;
        }
        mTvTitle.setText(title);
    }
}
