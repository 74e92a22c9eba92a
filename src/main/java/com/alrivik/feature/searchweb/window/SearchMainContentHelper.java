/*
 * Builds and owns a PopWebViewLayer around an ISearchPopWebView and wraps the layer's threshold,
 * drag and over-scroll controls. The constructor wires the pop web view into the layer, binds a
 * default JS invoke implementation to the underlying web view and registers two translation
 * listeners. Later calls delegate to the layer, while theme changes go straight to the pop web
 * view. Each public method is first offered to $surgeonFlag under its own id.
 */
package com.alrivik.feature.searchweb.window;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.popwebview.PopWVSlideChangeJsNotify;
import com.alrivik.feature.webwindow.popwebview.PopWebViewJsInvokeDefaultImpl;
import com.alrivik.popwebview.IPopViewJSDispatcher;
import com.alrivik.popwebview.PopWebViewGlobalMapper;
import com.alrivik.popwebview.PopWebViewLayer;
import com.alrivik.popwebview.PopWebViewTouchHandler;

public class SearchMainContentHelper {
    private static transient ISurgeon $surgeonFlag;

    private PopWebViewLayer popWebViewLayer;
    /**
     * Kept so that theme changes can be forwarded to the hosted pop web view.
     */
    private ISearchPopWebView searchPopWebView;
    private PopWebViewJsInvokeDefaultImpl jsInvokeImpl;

    static {
        ReportUtil.addClassCallTime(1265166843);
    }

    public SearchMainContentHelper(@NonNull Context context, @NonNull ISearchPopWebView searchPopWebView) {
        this.searchPopWebView = searchPopWebView;
        popWebViewLayer = new PopWebViewLayer(context);
        jsInvokeImpl = new PopWebViewJsInvokeDefaultImpl();
        // The pop web view must already hold a ContentWebView with its web view at construction
        // time, because the JS implementation is bound to it here.
        jsInvokeImpl.setWebViewRef(searchPopWebView.getContentWebView().getWebView());
        // The pop web view receives its hosting layer before the layer configures it to fill the
        // parent with MATCH_PARENT in both directions.
        searchPopWebView.setPopViewHelper(popWebViewLayer);
        popWebViewLayer.configPopView(searchPopWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        popWebViewLayer.setInitState(2);
        // Two translation listeners are registered in this order: a PopWVSlideChangeJsNotify bound
        // to the pop web view, then the pop web view itself.
        popWebViewLayer.addTranslationChangeListener(new PopWVSlideChangeJsNotify(PopWebViewGlobalMapper.getInstance()).bindWebView(searchPopWebView));
        popWebViewLayer.addTranslationChangeListener(searchPopWebView);
        // Dragging starts off, and only setDragEnabled(true) turns it on.
        popWebViewLayer.setDragEnable(false);
    }

    public void setThreshold(@PopWebViewTouchHandler.ThresholdState int state, boolean isJS, boolean withAnimation,
                             PopWebViewLayer.ThresholdFinishListener finishListener) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, state, isJS, withAnimation, finishListener});
            return;
        }
        if (null != popWebViewLayer) {
            // The state, the JS-origin flag, the animation choice and the finish listener are all
            // passed through unchanged.
            popWebViewLayer.setThreshold(state, isJS, withAnimation, finishListener);
        }
    }

    public void overScrollWebView(int deltaX, int deltaY) {
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this, deltaX, deltaY});
            return;
        }
        // Unlike the other delegates, this one has no null check on the layer.
        popWebViewLayer.doWebViewOverScroll(deltaX, deltaY);
    }


    public void setDragEnabled(boolean enabled) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, enabled});
            return;
        }
        if (null != popWebViewLayer) {
            popWebViewLayer.setDragEnable(enabled);
        }
    }

    public IPopViewJSDispatcher getJsDispatcher() {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            return (IPopViewJSDispatcher) $surgeonFlag.surgeon$dispatch("6", new Object[]{this});
        }
        // Returns the single instance created in the constructor, which stays bound to the content
        // web view from construction.
        return jsInvokeImpl;
    }

    public PopWebViewLayer getPopViewLayer() {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            return (PopWebViewLayer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this});
        }
        return popWebViewLayer;
    }

    public void notifyThemeChange() {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // Theme changes are sent only to the pop web view; the layer itself is not notified here.
        if (searchPopWebView != null) {
            searchPopWebView.onThemeChange();
        }
    }
}
