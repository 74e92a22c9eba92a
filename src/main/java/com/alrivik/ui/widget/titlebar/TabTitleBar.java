/*
 * Builds a horizontal title bar with three children in a fixed order: a tab layout on the left, a
 * stretching empty view in the middle, and a right-top action bar pinned to the far edge. Callers
 * reach the two working children through the getters to add tabs or set the action listener. The
 * constructor builds the children and then paints the background, and onThemeChanged repaints it
 * from current resources. Every method first asks InstrumentAPI whether its id is supported and,
 * if so, hands the call to surgeon$dispatch and skips its own body.
 */
package com.alrivik.ui.widget.titlebar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.prodialog.IThemeChangeable;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.RoundRectDrawable;
import com.alrivik.ui.widget.tablayout.ProTabLayout;
import com.alrivik.ui.widget.titlebar.actionbar.RightTopActionBar;

public class TabTitleBar extends LinearLayout implements IThemeChangeable {
    /**
     * When InstrumentAPI.support reports a method's id as supported, that method passes this
     * object and its arguments to this field's dispatch instead of running its own code. Each
     * method in the class uses a different id.
     */
    private static transient ISurgeon $surgeonFlag;

    private ProTabLayout mTabLayout;
    private RightTopActionBar mActionBar;

    static {
        ReportUtil.addClassCallTime(1265495966);
        ReportUtil.addClassCallTime(173597839);
    }

    public TabTitleBar(@NonNull Context context) {
        super(context);
        // Children must exist before anything reads them through the getters. The background is
        // set once here, so later theme switches need another onThemeChanged call.
        init();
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

        mTabLayout = new ProTabLayout(getContext());
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.leftMargin = ResHelper.dpToPxI(5f);
        addView(mTabLayout, lp1);

        View space = new View(getContext());
        // A zero width with weight 1 gives the spacer all leftover width. The tab layout keeps its
        // wrapped size at the left and the action bar is pushed to the right edge, with 20dp on
        // each side.
        LayoutParams lp2 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        lp2.weight = 1;
        addView(space, lp2);

        mActionBar = new RightTopActionBar(getContext());
        LayoutParams lp3 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = ResHelper.dpToPxI(20f);
        lp3.rightMargin = ResHelper.dpToPxI(20f);
        addView(mActionBar, lp3);
    }

    public RightTopActionBar getActionBar() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (RightTopActionBar) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        return mActionBar;
    }

    public ProTabLayout getTabLayout() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ProTabLayout) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mTabLayout;
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // A new drawable is built on every call so the radius and colour are read fresh from
        // resources after a theme change.
        int radius = ResHelper.getDimenInt(R.dimen.mainmenu_bg_radius);
        // Only the first four of the eight corner values get the radius and the last four are
        // zero, so only part of the bar's outline is rounded.
        RoundRectDrawable background = new RoundRectDrawable(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, ResHelper.getColor("default_background_white"));
        setBackgroundDrawable(background);
    }
}
