/*
 * Shows a right-aligned card built entirely in code: a 140x75dp horizontal row holding a 33dp
 * profile image and a vertical column that stacks a title image above a small subtitle text.
 * setData keeps the item and copies its title into the subtitle when that title is a String. A
 * click anywhere on the view reports the item's id to the listener passed in through
 * setOnItemClickListener. onThemeChange reloads the images and the text colour from ResHelper, and
 * the constructor already calls it once.
 */
package com.alrivik.feature.mainmenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.TextView;

public class MenuTopFloatView extends FrameLayout {
    /**
     * When InstrumentAPI.support accepts a method's key, surgeon$dispatch runs in place of that
     * method's body.
     */
    private static transient ISurgeon $surgeonFlag;
    private MainMenuItem mData;
    private ImageView mProfileView;
    private LinearLayout mInfoLayout;
    private ImageView mTitleView;
    private TextView mSubTitleView;
    private LinearLayout mContainer;
    private MenuContentPanel.OnMenuClickListener mOnMenuClickListener;

    static {
        ReportUtil.addClassCallTime(1004989024);
    }

    public MenuTopFloatView(@NonNull Context context) {
        super(context);
        // The container is sized in dp and aligned right inside this frame, so the frame itself
        // only wraps around it.
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams layoutParams = new LayoutParams(ResHelper.dpToPxI(140), ResHelper.dpToPxI(75));
        layoutParams.gravity = Gravity.RIGHT;
        addView(mContainer, layoutParams);
        mProfileView = new ImageView(context);
        LinearLayout.LayoutParams profileLp = new LinearLayout.LayoutParams(ResHelper.dpToPxI(33), ResHelper.dpToPxI(33));
        profileLp.leftMargin = ResHelper.dpToPxI(3);
        profileLp.topMargin = ResHelper.dpToPxI(3);
        mContainer.addView(mProfileView, profileLp);
        mInfoLayout = new LinearLayout(context);
        mInfoLayout.setOrientation(LinearLayout.VERTICAL);
        mContainer.addView(mInfoLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mTitleView = new ImageView(context);
        LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(ResHelper.dpToPxI(42), ResHelper.dpToPxI(10));
        titleLp.leftMargin = ResHelper.dpToPxI(6);
        titleLp.topMargin = ResHelper.dpToPxI(9);
        mInfoLayout.addView(mTitleView, titleLp);
        mSubTitleView = new TextView(context);
        // The 8sp size is set directly on the view and is not taken from a resource.
        mSubTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        LinearLayout.LayoutParams subTitleLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        subTitleLp.leftMargin = ResHelper.dpToPxI(6);
        subTitleLp.topMargin = ResHelper.dpToPxI(1);
        mInfoLayout.addView(mSubTitleView, subTitleLp);
        // Called here so the drawables and colour are in place before any theme change arrives.
        onThemeChange();
        // A click does nothing until both the data and the listener have been set.
        setOnClickListener(view -> {
            if (mData != null && mOnMenuClickListener != null) {
                mOnMenuClickListener.onItemClicked(mData.getId());
            }
        });
    }

    /**
     * Always stores the item. The subtitle changes only when getTitle() returns a String; any
     * other title leaves the previous text in place.
     */
    public void setData(@NonNull MainMenuItem data) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, data});
            return;
        }
        mData = data;
        if (data.getTitle() instanceof String) {
            mSubTitleView.setText(data.getTitle());
        }
    }

    /**
     * Reloads every resource by name on each call, so switching themes replaces all three images
     * and the text colour.
     */
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mProfileView.setImageDrawable(ResHelper.getDrawable("menu_top_float_view_default_profile.png"));
        mContainer.setBackgroundDrawable(ResHelper.getDrawable("menu_top_float_view_bg.png"));
        mTitleView.setBackgroundDrawable(ResHelper.getDrawable("menu_top_float_view_3_year_title.png"));
        mSubTitleView.setTextColor(ResHelper.getColor("default_maintext_white"));
    }

    /**
     * Only stores the listener; the click handler set up in the constructor reads it at click
     * time.
     */
    public void setOnItemClickListener(MenuContentPanel.OnMenuClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, listener});
            return;
        }
        mOnMenuClickListener = listener;
    }
}
