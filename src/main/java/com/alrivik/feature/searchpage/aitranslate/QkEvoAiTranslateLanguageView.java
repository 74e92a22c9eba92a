/*
 * Shows a titled, rounded card holding a vertical list of languages to pick from, backed by
 * QkEvoSearchAiTranslateAdapter. initView builds the card, the title and the RecyclerView, and
 * subscribes to the adapter's selection callbacks. Each callback records the chosen language and
 * is passed on to an optional outside listener. setData, reset and setTitle feed content in, and
 * getCurrentSelectLanguage reads back the last language the adapter reported. Most methods route
 * through the static $surgeonFlag hook when InstrumentAPI.support accepts their key, skipping the
 * local body.
 */
package com.alrivik.feature.searchpage.aitranslate;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.airship.IThemeChanged;
import com.alrivik.feature.searchpage.cms.AiTranslateData;
import com.alrivik.ui.resource.ResHelper;

import java.util.List;

public class QkEvoAiTranslateLanguageView extends FrameLayout implements IThemeChanged {
    private static transient ISurgeon $surgeonFlag;
    private QkEvoSearchAiTranslateAdapter mTranslateAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayout mContainerLayout;
    private TextView mTitleTv;
    /**
     * The last language reported by the adapter, whether it came from a click or from setData or
     * reset. It is null until the first callback.
     */
    private AiTranslateData.LanguageData mCurrentSelectLanguage;
    /**
     * Outside listener, which may be set at any time; callbacks fired before it is set are not
     * replayed to it.
     */
    private QkEvoSearchAiTranslateAdapter.onItemSelectChangeListener mSelectChangeListener;

    static {
        ReportUtil.addClassCallTime(1214337769);
        ReportUtil.addClassCallTime(1123207903);
    }

    public QkEvoAiTranslateLanguageView(@NonNull Context context) {
        super(context);
        // initView must run before onThemeChanged, which styles mContainerLayout and mTitleTv and
        // would otherwise find them null.
        initView();
        onThemeChanged();
    }

    private void initView(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        mContainerLayout = new LinearLayout(getContext());
        mContainerLayout.setOrientation(LinearLayout.VERTICAL);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        addView(mContainerLayout,layoutParams);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_HORIZONTAL;
        mTitleTv = new TextView(getContext());
        // The size is given in pixels converted from 12dp, so it does not follow the user's font
        // scale setting.
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPx(12));
        layoutParams2.topMargin = ResHelper.dpToPx(16);
        mContainerLayout.addView(mTitleTv,layoutParams2);

        mRecyclerView = new RecyclerView(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setHasFixedSize(true);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams1.topMargin = ResHelper.dpToPx(10);
        layoutParams1.bottomMargin = ResHelper.dpToPx(10);
        mContainerLayout.addView(mRecyclerView,layoutParams1);

        mTranslateAdapter = new QkEvoSearchAiTranslateAdapter();
        mRecyclerView.setAdapter(mTranslateAdapter);
        // Subscribes at build time, so the selection reported by the adapter's setData is recorded
        // even before an outside listener exists.
        mTranslateAdapter.setSelectChangeListener((te, index, isCurrentSelect) -> {
            mCurrentSelectLanguage = te;
            if(mSelectChangeListener != null){
                mSelectChangeListener.onItemSelectChange(te,index,isCurrentSelect);
            }
        });
    }

    public AiTranslateData.LanguageData getCurrentSelectLanguage(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            return (AiTranslateData.LanguageData) surgeon.surgeon$dispatch("5", new Object[]{this});
        }
        return mCurrentSelectLanguage;
    }

    @Override
    public void onThemeChanged() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Draws a 1dp Line_OnPage stroke around an OnPage_Bg_White fill with 12dp corners. It is
        // rebuilt on each theme change so the colours follow the theme.
        mContainerLayout.setBackground(ResHelper.createStrokeRoundRectDrawable(ResHelper.getColorWithAlpha("Line_OnPage", 1.0f), ResHelper.dpToPxI(1),
                ResHelper.getColorWithAlpha("OnPage_Bg_White", 1.0f), ResHelper.getColorWithAlpha("OnPage_Bg_White", 1.0f),
                ResHelper.dpToPx(12)));
        mTitleTv.setTextColor(ResHelper.getColor("Text_Grey2"));
    }

    public void reset(){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Moves the selection back to the first item, which fires a non-click callback with that
        // item when the list is non-empty. setSelectedIndex does not redraw, so the full notify is
        // needed to move the highlight.
        mTranslateAdapter.setSelectedIndex(0);
        mTranslateAdapter.notifyDataSetChanged();
    }

    public void setData(List<AiTranslateData.LanguageData> languages){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, languages});
            return;
        }
        // The adapter's setData reports the language at the current index but does not refresh
        // rows, hence the notify.
        mTranslateAdapter.setData(languages);
        mTranslateAdapter.notifyDataSetChanged();
    }

    public void setSelectChangeListener(QkEvoSearchAiTranslateAdapter.onItemSelectChangeListener selectChangeListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, selectChangeListener});
            return;
        }
        mSelectChangeListener = selectChangeListener;
    }

    public void setTitle(String title){
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, title});
            return;
        }
        mTitleTv.setText(title);
    }

}
