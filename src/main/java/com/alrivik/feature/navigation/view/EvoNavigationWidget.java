/*
 * A navigation grid cell built on AiToolWidget. It switches icon padding by navigation kind, holds
 * the bizId tag that the adapter's asynchronous icon loads check, traces when the icon is hidden,
 * and reports SPM exposure and clicks. Both reporting callbacks rewrite the incoming SpmData with
 * getBizURI() and the getPosition() value as the fourth spm part, then send it with a navi_type
 * attribute.
 */
package com.alrivik.feature.navigation.view;

import android.content.Context;
import android.view.ViewGroup;

import com.bririlin.monitor.compose.ComposeProvider;
import com.bririlin.monitor.compose.ComposeProxy;
import com.bririlin.monitor.spm.SpmData;
import com.bririlin.monitor.spm.api.SpmEventListener;
import com.alrivik.base.monitor.itrace.biz.SpmComponent;
import com.alrivik.feature.navigation.evo.EvoNavigationManager;
import com.alrivik.feature.navigation.trace.NavigationTraceManager;
import com.alrivik.ui.resource.ResHelper;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

@ComposeProxy(
        bizURI = "getBizURI()",
        spmName = "getPosition()",
        clickSession = true,
        type = ComposeProvider.CONSUMER,
        useSpmEventListener = true
)
public class EvoNavigationWidget extends AiToolWidget implements SpmEventListener {

    /**
     * 4dp, computed once when the class loads and shared by every instance.
     */
    private static final int sNormalPadding = ResHelper.dpToPx(4.0f);

    /**
     * Set to empty when a cell is bound and to the entry's bizId when a download starts; Glide
     * callbacks act only when it still matches.
     */
    private String mBizId;

    public EvoNavigationWidget(Context context, AbstractWidgetCallbacks widgetCallbacks, WidgetInfo widgetInfo) {
        super(context, widgetCallbacks, widgetInfo);

        // These statics on AbstractWidget are assigned after the superclass constructor has run,
        // so that constructor sees their earlier values. The new values affect every later read,
        // for example resetIconViewSize in any instance.
        AbstractWidget.sTitleMarginTopPortrait = ResHelper.dpToPx(6.0f);
        AbstractWidget.sIconViewWidthPortrait = ResHelper.dpToPx(40f);
        AbstractWidget.sIconViewHeightPortrait = ResHelper.dpToPx(40f);
    }

    public EvoNavigationWidget(Context context) {
        super(context);
    }

    public void setBizNavigationPadding() {
        mIconView.setPadding(0, 0, 0, 0);
        resetIconViewSize();
    }

    public void setNormalNavigationPadding() {
        mIconView.setPadding(sNormalPadding, sNormalPadding, sNormalPadding, sNormalPadding);
        resetIconViewSize();
    }

    /**
     * The box returns to the static portrait size, 40dp once set by the full constructor, so the
     * padding shrinks the image inside a fixed box: 4dp padding leaves 32dp for it. Missing layout
     * params leave the view unchanged.
     */
    private void resetIconViewSize() {
        // 切换不同的padding后，把大小 恢复到初始化
        ViewGroup.LayoutParams iconParam = mIconView.getLayoutParams();
        if (iconParam != null) {
            iconParam.width = sIconViewWidthPortrait;
            iconParam.height = sIconViewHeightPortrait;
            mIconView.setLayoutParams(iconParam);
        }
    }

    public void setBizId(String bizId) {
        this.mBizId = bizId;
    }

    public String getBizId() {
        return mBizId;
    }

    @Override
    protected void hideIconView() {
        EvoNavigationManager.log("---导航图标隐藏--- bizId = " + mWidgetInfo.getBizId());
        super.hideIconView();

        NavigationTraceManager.traceIconViewState(mWidgetInfo, false, "");
    }

    /**
     * Null passes through unchanged; otherwise spm A, B and C are kept and D becomes the position,
     * so a.b.c.x at position 2 becomes a.b.c.2.
     */
    private SpmData fixSpmData(SpmData spmData) {
        if (spmData != null) {
            spmData = spmData.withBizUri(getBizURI());
            spmData = spmData.withSpm(
                    spmData.getSpm().copy(spmData.getSpm().getSpmA(), spmData.getSpm().getSpmB(), spmData.getSpm().getSpmC(), String.valueOf(getPosition()))
            );
        }
        return spmData;
    }

    private Map<String, String> getAttrs() {
        Map<String, String> attrs = new HashMap<>();
        // "custom" only when widget info exists and is not biz; a null widget info is reported as
        // "biz".
        attrs.put("navi_type", getWidgetInfo() != null && !getWidgetInfo().isBizNavigation() ? "custom" : "biz");
        return attrs;
    }

    /**
     * Left empty: the annotation declares this class a CONSUMER, so exposure is reported in
     * onConsumerExpo.
     */
    @Override
    public void onProviderExpo(@NotNull SpmData spmData) {

    }

    @Override
    public void onConsumerExpo(@NotNull SpmData spmData) {
        spmData = fixSpmData(spmData);
        SpmComponent.INSTANCE.reportExpo(spmData, getBizURI(), getAttrs());
    }

    @Override
    public void onClick(@NotNull SpmData spmData) {
        spmData = fixSpmData(spmData);
        SpmComponent.INSTANCE.reportClick(spmData, getBizURI(), getAttrs());
    }
}
