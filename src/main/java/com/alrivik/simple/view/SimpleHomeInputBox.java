/*
 * Draws a search bar for the simple home page from three children: a shadow strip pinned to the
 * bottom, a 60dp rounded background view and a grey hint text. init adds them in that order, so
 * the hint is drawn last and sits on top. init calls createSearchBarBgDrawable and then initHint,
 * and subclasses can override any of the three. Each can also be replaced through the $surgeonFlag
 * hook.
 */
package com.alrivik.simple.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.homepage.widget.HomeAiSearchShadow;
import com.alrivik.ui.resource.ResHelper;
import com.alrivik.ui.widget.ShadowBackgroundDrawable;

public class SimpleHomeInputBox extends ConstraintLayout {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Field initializers run after the superclass constructor returns, so getContext() is already
     * valid here and these children exist before init() runs.
     */
    private final HomeAiSearchShadow mHomeAiSearchShadow = new HomeAiSearchShadow(getContext());
    protected TextView mHintTv;

    private final View mEmpty = new View(getContext());
    /**
     * Both the background view and the hint text use this height.
     */
    private final int mHeight = ResHelper.dpToPxI(60.0f);
    private static final String TAG = "SimpleHomeInputBox";

    static {
        ReportUtil.addClassCallTime(1637123373);
    }

    public SimpleHomeInputBox(Context context) {
        super(context);
        init();
    }

    protected ShadowBackgroundDrawable createSearchBarBgDrawable() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (ShadowBackgroundDrawable) surgeon.surgeon$dispatch("3", new Object[]{this});
        }
        int bgColor = ResHelper.getColor("home_page_ai_searchbar_solid_color");
        int strokeColor = ResHelper.getColor("home_page_ai_searchbar_stroke_color");
        // Both stroke colors are the same, which gives a single-colored outline, and the shadow is
        // switched off.
        return ShadowBackgroundDrawable.builder().setSolidColor(bgColor).setRadius(16.0f).setStrokeWidth(1.0f).setShadowEnabled(false).setShadowColor(Color.parseColor("#332E4AD6")).setStrokeColors(new int[]{strokeColor, strokeColor}).build();
    }

    protected void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        setFocusable(true);
        setContentDescription(getResources().getString(R.string.access_search_bar));
        // The shadow strip is 30dp tall with 30dp side margins and sits on the parent's bottom
        // edge.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(30.0f));
        layoutParams.leftMargin = ResHelper.dpToPxI(30.0f);
        layoutParams.rightMargin = ResHelper.dpToPxI(30.0f);
        layoutParams.bottomToBottom = 0;
        addView(this.mHomeAiSearchShadow, layoutParams);
        ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.mHeight);
        layoutParams2.bottomToBottom = 0;
        layoutParams2.leftMargin = ResHelper.dpToPxI(30.0f);
        layoutParams2.rightMargin = ResHelper.dpToPxI(30.0f);
        layoutParams2.topToTop = 0;
        layoutParams2.bottomMargin = ResHelper.dpToPxI(20.0f);
        ShadowBackgroundDrawable bg = createSearchBarBgDrawable();
        this.mEmpty.setBackground(bg);
        addView(this.mEmpty, layoutParams2);
        initHint();
    }

    protected void initHint() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.mHintTv = new TextView(getContext());
        // These params have no constraints, so ConstraintLayout places the hint at the top start
        // corner. The 48dp left margin puts the text 18dp inside the bar's 30dp margin.
        ViewGroup.MarginLayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.mHeight);
        params.leftMargin = ResHelper.dpToPxI(48.0f);
        this.mHintTv.setGravity(Gravity.CENTER_VERTICAL);
        this.mHintTv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.0f);
        this.mHintTv.setText(ResHelper.getString(R.string.simple_home_page_search));
        this.mHintTv.setTextColor(ResHelper.getColor("Text_Grey3"));
        addView(this.mHintTv, params);
    }
}
