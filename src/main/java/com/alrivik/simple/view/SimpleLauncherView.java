/*
 * Home launcher panel with two five-column grids stacked vertically: AI tools from
 * DefaultAiToolData on top and four fixed entries below. The single-Context constructor must run
 * its steps in order. The grids are created first, then adapters are attached, then each adapter
 * receives its data. Each data step needs its adapter, and the adapter step needs the grids.
 * Clicks in both grids reach onItemClick, which passes the clicked view to the listener from
 * setListener and then logs the tool's label through SimpleStat.
 */
package com.alrivik.simple.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.navigation.cms.data.DefaultAiToolData;
import com.alrivik.feature.navigation.view.LauncherGridView;
import com.alrivik.feature.navigation.view.WidgetInfo;
import com.alrivik.simple.adapter.SimpleLauncherAdapter;
import com.alrivik.simple.data.NaviData;
import com.alrivik.simple.stat.SimpleStat;
import com.alrivik.ui.resource.ResHelper;

import java.util.ArrayList;
import java.util.List;

public class SimpleLauncherView extends ConstraintLayout implements AdapterView.OnItemClickListener {
    /**
     * Both grids are given a literal 5 rather than this constant, so changing it alone does not
     * change the layout.
     */
    public static final int COLUMN_NUM = 5;
    private static transient ISurgeon $surgeonFlag;
    private LauncherGridView mAiGridView;
    private SimpleLauncherAdapter mAiToolAdapter;
    private SimpleLauncherAdapter mLauncherGridAdapter;
    private LauncherGridView mLauncherGridView;
    private View.OnClickListener mListener;

    static {
        ReportUtil.addClassCallTime(829422107);
    }

    public SimpleLauncherView(@NonNull Context context) {
        super(context);
        createLauncherGridView();
        initAdapter();
        initAiData();
        initLauncherData();
    }

    public SimpleLauncherView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // These two constructors only call super, so no grids, adapters or data exist and
        // onItemClick is never registered.
        super(context, attrs);
    }

    public SimpleLauncherView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void createLauncherGridView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        int aiTopPadding = ResHelper.dpToPxI(10);
        LauncherGridView launcherGridView = new LauncherGridView(getContext());
        LauncherGridView aiGridView = new LauncherGridView(getContext());
        launcherGridView.setId(View.generateViewId());
        aiGridView.setId(View.generateViewId());
        int hPadding = ResHelper.getDimensionPixelSize(R.dimen.launcher_horizontal_padding);
        // Only the AI grid gets the 10dp top padding; its bottom padding is zero.
        aiGridView.setPadding(hPadding, aiTopPadding, hPadding, ResHelper.dpToPx(0.0f));
        aiGridView.setPortraitColumnNum(5);
        this.mAiGridView = aiGridView;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topToTop = 0;
        // The AI grid runs from the parent's top to the lower grid's top, and the lower grid from
        // the AI grid's bottom to the parent's bottom. This forms a vertical chain, which is why
        // both IDs are generated before the first addView.
        params.bottomToTop = launcherGridView.getId();
        params.startToStart = 0;
        params.endToEnd = 0;
        addView(aiGridView, params);
        this.mAiGridView.setOnItemClickListener(this);
        int hPadding2 = ResHelper.getDimensionPixelSize(R.dimen.launcher_horizontal_padding);
        launcherGridView.setPadding(hPadding2, 0, hPadding2, 0);
        // Only the lower grid sets vertical spacing between rows; the 23dp top margin below
        // separates it from the AI grid.
        launcherGridView.setVerticalSpacings(ResHelper.getDimensionPixelSize(R.dimen.launcher_grid_spacing_portrait));
        launcherGridView.setPortraitColumnNum(5);
        this.mLauncherGridView = launcherGridView;
        ConstraintLayout.LayoutParams params2 = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params2.topMargin = ResHelper.dpToPxI(23.0f);
        params2.bottomToBottom = 0;
        params2.topToBottom = aiGridView.getId();
        params2.startToStart = 0;
        params2.endToEnd = 0;
        addView(this.mLauncherGridView, params2);
        this.mLauncherGridView.setOnItemClickListener(this);
    }

    private void initAdapter() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        this.mLauncherGridAdapter = new SimpleLauncherAdapter(getContext());
        // Each grid has its own adapter instance, so the two lists never share items.
        this.mLauncherGridView.setAdapter(this.mLauncherGridAdapter);
        this.mAiToolAdapter = new SimpleLauncherAdapter(getContext());
        this.mAiGridView.setAdapter(this.mAiToolAdapter);
    }

    private void initAiData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        List<WidgetInfo> aiTools = DefaultAiToolData.getDefaultTools();
        List<NaviData> naviDataList = new ArrayList<>();
        for (WidgetInfo widgetInfo : aiTools) {
            NaviData naviData = new NaviData();
            // The icon name goes into the url field, which NaviItemView.updateData passes to
            // ResHelper.getDrawable as a resource name.
            naviData.setUrl(widgetInfo.getIconName());
            naviData.setTitle(widgetInfo.getTitle());
            naviDataList.add(naviData);
        }
        this.mAiToolAdapter.setNaviDatas(naviDataList);
        // notifyDataSetChanged tells the grid to rebuild its cells after the list is replaced.
        this.mAiToolAdapter.notifyDataSetChanged();
    }

    private void initLauncherData() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // Four fixed entries, each with a drawable file name and a title, replace whatever the
        // adapter held.
        List<NaviData> naviDataList = new ArrayList<>();
        NaviData naviData = new NaviData();
        naviData.setUrl("wangpan.png");
        naviData.setTitle("网盘");
        naviDataList.add(naviData);
        NaviData naviData2 = new NaviData();
        naviData2.setUrl("saomiaowang.png");
        naviData2.setTitle("扫描王");
        naviDataList.add(naviData2);
        NaviData naviData3 = new NaviData();
        naviData3.setUrl("xuexi.png");
        naviData3.setTitle("学习");
        naviDataList.add(naviData3);
        NaviData naviData4 = new NaviData();
        naviData4.setUrl("ribao.png");
        naviData4.setTitle("日报");
        naviDataList.add(naviData4);
        this.mLauncherGridAdapter.setNaviDatas(naviDataList);
        this.mLauncherGridAdapter.notifyDataSetChanged();
    }

    private void stat(View view) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, view});
        } else if (view instanceof NaviItemView) {
            TextView nameView = ((NaviItemView) view).getName();
            if (nameView != null) {
                CharSequence charSequence = nameView.getText();
                SimpleStat.logHomeToolClick(getContext(), charSequence == null ? "" : charSequence.toString());
            }
        }
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, parent, view, Integer.valueOf(position), Long.valueOf(id)});
        } else if (this.mListener != null) {
            this.mListener.onClick(view);
            stat(view);
        }
    }

    public void setListener(View.OnClickListener listener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, listener});
        } else {
            // A later call replaces the earlier listener, and passing null turns click handling
            // and logging off.
            this.mListener = listener;
        }
    }
}
