/*
 * Shows the empty state of the recent page: a layout with a tip text and a RecommendToolsView,
 * which callers reach through getRecommendToolsView. Construction inflates the layout and then
 * applies the tip colour, and onThemeChanged can be called again later to recolour it. Each method
 * except the constructors first asks InstrumentAPI.support about $surgeonFlag with an id string
 * and, on yes, hands the call to surgeon$dispatch.
 */
package com.alrivik.feature.recent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.ui.resource.ResHelper;

public class RecentEmptyView extends FrameLayout {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(772451673);
    }

    private RecommendToolsView mRecommendToolsView;
    private View mRootView;
    private TextView mTvTip;

    public RecentEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public RecentEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecentEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // initView must run first because onThemeChanged uses mTvTip, which only initView looks
        // up.
        initView();
        onThemeChanged();
    }

    private void initView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        // The null root drops the inflated root's XML layout attributes, so addView gives it
        // FrameLayout's default params.
        View inflate = View.inflate(getContext(), R.layout.layout_recent_empty_view, null);
        this.mRootView = inflate;
        this.mTvTip = (TextView) inflate.findViewById(R.id.tv_recent_tip);
        this.mRecommendToolsView = (RecommendToolsView) this.mRootView.findViewById(R.id.recommend_view);
        addView(this.mRootView);
    }

    public RecommendToolsView getRecommendToolsView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (RecommendToolsView) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return this.mRecommendToolsView;
    }

    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Only the tip text is recoloured, using what ResHelper.getColor("text_grey2") returns at
        // the time of the call.
        this.mTvTip.setTextColor(ResHelper.getColor("text_grey2"));
    }
}
