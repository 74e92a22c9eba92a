/*
 * A navigation cell whose icon area is a FolderIconView. Both constructors call init, which adds
 * that view and applies the theme. Each measure pass then sizes it as an exact square, and each
 * layout pass centres it horizontally at the inherited top margin. setIcons forwards to the folder
 * view. The delete-button animation methods do nothing beyond the ISurgeon hook, and
 * enableDeleteButton always hides the button.
 */
package com.alrivik.feature.navigation.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Keep;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.compose.ComposeProxy;
import com.taobao.codetrack.sdk.util.ReportUtil;

@ComposeProxy(bizURI = "getBizURI()", disableExpo = true, spmName = "getPosition()", type = ComposeProvider.CONSUMER)
public class FolderWidget extends NavigationWidget {
    private static transient ISurgeon $surgeonFlag;

    /**
     * Created in init, so it is non-null once construction ends; measure and layout rely on that.
     */
    private FolderIconView mFolderIconView;

    static {
        ReportUtil.addClassCallTime(2130081422);
    }

    public FolderWidget(Context context) {
        super(context);
        init();
    }

    public FolderWidget(Context context, AbstractWidgetCallbacks widgetCallbacks, WidgetInfo widgetInfo) {
        super(context, widgetCallbacks, widgetInfo);
        init();
    }

    private void init() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        initFolderIcon();
        onThemeChange();
    }

    private void initFolderIcon() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        mFolderIconView = new FolderIconView(getContext());
        // Inserting at getChildCount() - 1 puts the folder view below the last existing child,
        // which stays drawn on top.
        addView(mFolderIconView, getChildCount() - 1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutFolderIconView();
    }

    private void layoutFolderIconView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The subtraction and division are integer before widening; width 100 and icon width 41
        // give left 29.
        float iconViewRealLeft = (getWidth() - mFolderIconView.getMeasuredWidth()) / 2;
        float iconViewRealTop = sIconMarginTopPortrait ;
        mFolderIconView.layout((int) iconViewRealLeft, (int) iconViewRealTop,
                mFolderIconView.getMeasuredWidth() + (int) iconViewRealLeft,
                mFolderIconView.getMeasuredHeight() + (int) iconViewRealTop);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureFolderIconView();
    }

    private void measureFolderIconView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Both specs use the width constant, so the folder view is always square.
        final int widthSpec = MeasureSpec.makeMeasureSpec(sIconViewWidthPortrait, MeasureSpec.EXACTLY);
        final int heightSpec = MeasureSpec.makeMeasureSpec(sIconViewWidthPortrait, MeasureSpec.EXACTLY);
        mFolderIconView.measure(widthSpec, heightSpec);
    }

    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        super.onThemeChange();
        // The null check covers any call that arrives before init has created the folder view.
        if (mFolderIconView != null) {
            mFolderIconView.onThemeChanged();
        }
    }

    public void setIcons(Drawable[] icons) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, icons});
            return;
        }
        mFolderIconView.setIcons(icons);
    }

    public void setIcons(Drawable[] icons, boolean isInnerFolder) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, icons, isInnerFolder});
            return;
        }
        // isInnerFolder becomes needShowBg, so inner folders get a circle behind each icon.
        mFolderIconView.setIcons(icons,isInnerFolder);
    }

    @Override
    public void zoomInDeleteButton() {
        // Unless the hook takes the call, nothing happens; the superclass animation is not run.
        // The same holds for the other zoom methods below.
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
        }
    }

    @Override
    public void zoomInDeleteButton(boolean needZoomOutAnim) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[]{this, needZoomOutAnim});
        }
    }

    @Override
    public void zoomOutDeleteButton() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            surgeon.surgeon$dispatch("10", new Object[]{this});
        }
    }

    @Override
    public boolean isPrefetchForce() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (Boolean) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        // Always false unless the hook supplies a value.
        return false;
    }

    @Override
    public void zoomOutDeleteButton(TimeInterpolator interpolator) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this, interpolator});
        }
    }

    @Override
    public void enableDeleteButton(boolean enable) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            surgeon.surgeon$dispatch("12", new Object[]{this, enable});
            return;
        }
        // The button is hidden whatever value enable has.
        if (mDeleteButton != null) {
            mDeleteButton.setVisibility(GONE);
        }
        mShowingDeleteButton = false;
    }

    @Override
    public FolderIconView getFolderIconView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (FolderIconView) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return mFolderIconView;
    }

    @Override
    public View getAnimView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (View) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        // Animations target the folder thumbnail rather than the whole cell.
        return getFolderIconView();
    }

    @Keep
    @Override
    public String getBizURI() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (String) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return "floder" ;
    }
}
