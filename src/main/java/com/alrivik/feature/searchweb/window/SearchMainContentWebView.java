/*
 * Wraps a supplied ContentWebView in a frame that a PopWebViewLayer drags between threshold
 * states. The frame has a banner strip above the page and a tap strip that shows only in state 0.
 * The constructor builds the child views and then applies theme colours and images. The layer is
 * attached later through setPopViewHelper and reports drag progress through the listener
 * callbacks. When a drag settles, onThresholdChangeEnd swaps which of the banner and the bottom
 * strip is visible and sends a click statistic, merging any arguments from setStatArgs. The
 * isInitPopWebViewState flag suppresses the first such statistic after construction, after loadUrl
 * and after reload.
 */
package com.alrivik.feature.searchweb.window;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.business.stat.StatAgent;
import com.alrivik.business.stat.ut.Spm;
import com.alrivik.business.stat.ut.UtControlEvent;
import com.alrivik.feature.searchweb.webview.ContentWebView;
import com.alrivik.popwebview.PopWebViewLayer;
import com.alrivik.popwebview.PopWebViewTouchHandler;
import com.alrivik.ui.resource.ResHelper;

import java.util.HashMap;
import java.util.Map;

public class SearchMainContentWebView extends FrameLayout implements ISearchPopWebView, PopWebViewTouchHandler.ITranslationChangeListener {
    /**
     * Each method below first asks InstrumentAPI.support whether a handler is registered for its
     * key. If one is, the call and its arguments go to surgeon$dispatch, and the normal body after
     * it is skipped.
     */
    private static transient ISurgeon $surgeonFlag;
    private ContentWebView mContentWebView;
    /**
     * 底部展开摇弹窗状态容器
     */
    private FrameLayout mBottomContainer;

    /**
     * 阻尼点，默认初始状态展开
     */
    @PopWebViewTouchHandler.ThresholdState
    private int mBottomUpThreshold;
    /**
     * 展开图标
     */
    private ImageView mUpIcon;

    /**
     * Heights are in dp and become pixels through ResHelper.dpToPx wherever views are sized;
     * getBottomStateHeight_dp and getTopBannerHeight_dp return them unconverted.
     */
    private final int mBottomHeight = 40;
    private final int mBannerHeight = 20;
    private FrameLayout mBannerContainer;
    private ImageView mBanner;
    /**
     * Set through setPopViewHelper and null until then; while it is null, a click on the bottom
     * strip does nothing.
     */
    private PopWebViewLayer mPopWebViewLayer;
    /**
     * 为 true 时跳过下一次状态上报
     */
    private boolean isInitPopWebViewState;
    /**
     * Extra statistic arguments. They are applied after the built-in keys, so a key here such as
     * url replaces the value computed for the report.
     */
    private Map<String, String> mStatArgs;

    static {
        ReportUtil.addClassCallTime(1468149052);
        ReportUtil.addClassCallTime(1629826846);
        ReportUtil.addClassCallTime(963815134);
    }

    public SearchMainContentWebView(@NonNull Context context, @NonNull ContentWebView webView) {
        super(context);
        // State 2 is the default target for the bottom-strip click. setBottomUpThreshold can
        // change it at any time, because the listener reads the field when the click happens.
        mBottomUpThreshold = 2;
        // Starts true so that the state change reported when the layer first settles is not sent
        // as a statistic.
        isInitPopWebViewState = true;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Pushes the web content below the banner strip. onMeasure adds the same ResHelper.dpToPx(20)
        // to the height, so the web view keeps the full offered height.
        layoutParams.topMargin = ResHelper.dpToPx(mBannerHeight);
        mContentWebView = webView;
        // Added first, so the banner and the bottom strip, which are added after it, are drawn
        // above the page.
        addView(mContentWebView, layoutParams);
        //顶部banner栏
        mBannerContainer = new FrameLayout(context);
        addView(mBannerContainer, new LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPx(mBannerHeight)));
        mBanner = new ImageView(context);
        // The banner image is a 28 by 4 dp bar centred in the 20 dp strip; FIT_XY stretches the
        // drawable to exactly that size.
        FrameLayout.LayoutParams bannerLayoutParam = new FrameLayout.LayoutParams(ResHelper.dpToPx(28), ResHelper.dpToPx(4));
        mBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        bannerLayoutParam.gravity = Gravity.CENTER;
        mBannerContainer.addView(mBanner, bannerLayoutParam);
        //底部展开态容器
        mBottomContainer = new FrameLayout(context);
        // The strip is 41 dp tall, one more than mBottomHeight. It starts INVISIBLE and becomes
        // visible only in onThresholdChangeEnd, when the state settles at 0.
        addView(mBottomContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, ResHelper.dpToPx(mBottomHeight + 1)));
        mUpIcon = new ImageView(context);
        mUpIcon.setScaleType(ImageView.ScaleType.FIT_XY);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ResHelper.dpToPx(34), ResHelper.dpToPx(14));
        params.gravity = Gravity.CENTER;
        mBottomContainer.addView(mUpIcon, params);
        mBottomContainer.setVisibility(View.INVISIBLE);
        // Tapping the strip asks the layer to move to mBottomUpThreshold, using the value the
        // field holds at click time.
        mBottomContainer.setOnClickListener(v -> {
            if (mPopWebViewLayer != null) {
                mPopWebViewLayer.setThreshold(mBottomUpThreshold, true, true, null);
            }
        });
        // Must run after every child view exists. onThemeChange sets images on mUpIcon and mBanner
        // and backgrounds on this view and mBottomContainer, so calling it earlier would reach
        // null fields.
        onThemeChange();
    }

    /**
     * Builds a shape filled with clr whose two top corners are rounded with a 20 dp radius and
     * whose bottom corners are square. RoundRectShape reads the eight values as x and y radii,
     * corner by corner, clockwise from top-left. Each call returns a new drawable, so the frame
     * and the bottom strip do not share one.
     */
    private static Drawable getBlockBackground(int clr) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Drawable) surgeon.surgeon$dispatch("3", new Object[]{clr});
        }
        float r = ResHelper.dpToPx(20);
        RoundRectShape roundRectShape = new RoundRectShape(
                new float[]{r, r, r, r, 0.f, 0.f, 0.f, 0.f}, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(clr);
        drawable.getPaint().setAntiAlias(true);
        return drawable;
    }

    /**
     * Sends one drag statistic for the settled state, unless isInitPopWebViewState is set; in that
     * case it only clears the flag. States 2 and 1 report layer_top and layer_middle with clk_type
     * 2, and state 0 reports layer_bottom with clk_type 1. Any other value leaves the event name
     * empty and adds no clk_type. The url argument is the web view's current URL, percent-decoded.
     */
    private void stateSearchPopViewStateChange(@PopWebViewTouchHandler.ThresholdState int toState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, toState});
            return;
        }
        if (isInitPopWebViewState) {
            isInitPopWebViewState = false;
            return;
        }
        Map<String, String> mapArgs = new HashMap<>();
        String arg1 = "";
        switch (toState) {
            case 2:
                arg1 = "layer_top";
                mapArgs.put("clk_type", String.valueOf(2));
                break;
            case 1:
                arg1 = "layer_middle";
                mapArgs.put("clk_type", String.valueOf(2));
                break;
            case 0:
                arg1 = "layer_bottom";
                mapArgs.put("clk_type", String.valueOf(1));
                break;
        }
        UtControlEvent event = UtControlEvent.create("dl_video_flow_page_native", arg1,
                Spm.create("dl_video_flow_page_native", "search_float", "drag"));
        mapArgs.put("ev_ct", "knowledge_video");
        mapArgs.put("url", Uri.decode(mContentWebView.getUrl()));
        // Merged last, so caller keys override clk_type, ev_ct or url of the same name; a null or
        // empty map is skipped.
        if (mStatArgs != null && !mStatArgs.isEmpty()) {
            mapArgs.putAll(mStatArgs);
        }
        StatAgent.click(event, mapArgs);
    }

    @Override
    public int getTopBannerHeight_dp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (Integer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        return mBannerHeight;
    }

    @Override
    public int getBottomStateHeight_dp() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (Integer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        return mBottomHeight;
    }

    /**
     * Has no local behaviour: only a registered instrumentation handler acts when a drag begins.
     */
    @Override
    public void onThresholdChangeBegin(PopWebViewTouchHandler.State[] cornerStates, int targetState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "17")) {
            surgeon.surgeon$dispatch("17", new Object[]{this, cornerStates, targetState});
        }
    }

    /**
     * Has no local behaviour either: translation updates during a drag only reach a registered
     * instrumentation handler.
     */
    @Override
    public void onTranslationChange(PopWebViewTouchHandler.State[] cornerStates, float range, int currentState, int targetState, boolean callFromTouchDown) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "18")) {
            surgeon.surgeon$dispatch("18", new Object[]{this, cornerStates, range, currentState, targetState, callFromTouchDown});
        }
    }

    /**
     * Runs when a drag settles. In state 0 the bottom strip takes the place of the banner; in
     * every other state the banner shows and the strip is hidden. For example, settling at 1 shows
     * the banner and reports layer_middle, unless this is the first settle since construction,
     * loadUrl or reload.
     */
    @Override
    public void onThresholdChangeEnd(PopWebViewTouchHandler.State[] cornerStates, float range, int currentState) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            surgeon.surgeon$dispatch("15", new Object[]{this, cornerStates, range, currentState});
            return;
        }
        if (currentState == 0) {
            mBottomContainer.setVisibility(View.VISIBLE);
            mBannerContainer.setVisibility(View.INVISIBLE);
        } else {
            mBottomContainer.setVisibility(View.INVISIBLE);
            mBannerContainer.setVisibility(View.VISIBLE);
        }
        stateSearchPopViewStateChange(currentState);
    }

    @Override
    @NonNull
    public View getContentView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (View) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        // The frame itself is the content view handed out, so the banner and the bottom strip come
        // along with the web page.
        return this;
    }

    @Override
    public int getJSDispatcherID() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (Integer) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        // Falls back to 0 when the ContentWebView has no inner web view.
        if (mContentWebView.getWebView() != null) {
            return mContentWebView.getWebView().getJsCallBackId();
        }
        return 0;
    }

    public void loadUrl(String url) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, url});
            return;
        }
        // Null or empty URLs are ignored and leave the statistic flag as it was.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Re-arms the skip so that the state change following this load is not reported; init
        // receives a fresh, empty map.
        isInitPopWebViewState = true;
        mContentWebView.init(url, new HashMap<>());
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int hMode = MeasureSpec.getMode(heightMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Offered heights are grown by the banner height and forced to EXACTLY. For example, an
        // offered 1000 with ResHelper.dpToPx(20) giving 60 measures the frame at 1060, and the web view
        // below the 60 top margin gets 1000. UNSPECIFIED specs are passed through unchanged.
        if (hMode == MeasureSpec.EXACTLY || hMode == MeasureSpec.AT_MOST) {
            int needHeight = h + ResHelper.dpToPx(20);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(needHeight, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    public void reload() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Like loadUrl, re-arms the one-time statistic skip before reloading.
        isInitPopWebViewState = true;
        mContentWebView.reload();
    }


    @Override
    public void onThemeChange() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // The theme colour default_background_white fills both the frame and the bottom strip,
        // each with rounded top corners. The web view then applies its own theme.
        setBackground(getBlockBackground(ResHelper.getColor("default_background_white")));
        mBottomContainer.setBackground(getBlockBackground(ResHelper.getColor("default_background_white")));
        mUpIcon.setImageDrawable(ResHelper.getDrawable("pop_webview_up.png"));
        mBanner.setImageDrawable(ResHelper.getDrawable("pop_webview_banner.png"));
        mContentWebView.onThemeChanged();
    }

    @Override
    public ContentWebView getContentWebView() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (ContentWebView) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return mContentWebView;
    }

    /**
     * 获取webview 滚动距离
     */
    @Override
    public int getWebViewPageScrollY(MotionEvent event) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Integer) surgeon.surgeon$dispatch("6", new Object[]{this, event});
        }
        // Returns -1 when the ContentWebView has no inner web view.
        if (mContentWebView.getWebView() != null) {
            return mContentWebView.getWebView().getPageScrollY();
        }
        return -1;
    }

    @Override
    public void resetWebViewScroll() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Moves the browser view back to scroll position 0; does nothing without an inner web
        // view.
        if (mContentWebView.getWebView() != null) {
            mContentWebView.getWebView().getBrowserWebView().setScrollY(0);
        }
    }

    @Override
    public void destroy() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            surgeon.surgeon$dispatch("11", new Object[]{this});
            return;
        }
        // Destroys only the inner web view; the frame and its own child views are left in place.
        if (mContentWebView.getWebView() != null) {
            mContentWebView.getWebView().destroy();
        }
    }

    public void setBottomUpThreshold(@PopWebViewTouchHandler.ThresholdState int bottomUpThreshold) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, bottomUpThreshold});
            return;
        }
        // Takes effect on the next bottom-strip click; the value is not checked here.
        mBottomUpThreshold = bottomUpThreshold;
    }

    @Override
    public void setPopViewHelper(PopWebViewLayer popWebViewHelper) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            surgeon.surgeon$dispatch("14", new Object[]{this, popWebViewHelper});
            return;
        }
        this.mPopWebViewLayer = popWebViewHelper;
    }

    public void setStatArgs(Map<String, String> args) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "19")) {
            surgeon.surgeon$dispatch("19", new Object[]{this, args});
            return;
        }
        // Keeps the caller's map by reference and reads it on each reported state change, so later
        // edits to it appear in later statistics.
        mStatArgs = args;
    }

}
