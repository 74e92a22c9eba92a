/*
 * Base for ad views that own one ViewGroup, which the subclass builds in initAdView during
 * construction. showAd stores the content and, when getAd then returns non-null, runs
 * callbackBeforeShowAd followed by the subclass's show. attach and detach add the view to a parent
 * or remove it. Subclass click handling reports through callbackClickAd and
 * callbackClickActionButton to the current IAdViewListener, passing the slot id and the stored
 * content.
 */
package com.uc.miniprogram.ad.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.ad.data.AbsAdContent;

import java.util.Map;

public abstract class AbsAdView<V extends ViewGroup> implements View.OnClickListener {
    /**
     * Same values as ViewGroup.LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT (-2), for layout
     * params that subclasses build.
     */
    protected final int MATCH_PARENT = -1;
    protected final int WRAP_CONTENT = -2;
    protected V mAdView;
    protected AbsAdContent mAbsAdContent;
    protected Context mContext;
    protected String mAdSlotUid;

    static {
        ReportUtil.addClassCallTime(998395683);
    }

    public AbsAdView(Context context, String slotId) {
        this.mContext = context;
        this.mAdSlotUid = slotId;
        // Runs inside this base constructor, before any subclass field initializer or constructor
        // body, so initAdView can rely only on mContext and mAdSlotUid.
        initAdView();
    }

    /**
     * 显示广告
     */
    public void showAd(AbsAdContent adContent) {
        this.mAbsAdContent = adContent;
        // Null content skips both steps, but the passed content is still stored and replaces any
        // earlier one.
        if (getAd() != null) {
            callbackBeforeShowAd();
            show();
        }
    }

    /**
     * 将AdView添加到父布局中
     */
    public boolean attach(ViewGroup viewGroup) {
        return attach(viewGroup, null);
    }

    public boolean attach(ViewGroup viewGroup, ViewGroup.LayoutParams layoutParams) {
        if (viewGroup != null && this.mAdView != null) {
            // Without params the view is added at WRAP_CONTENT in both directions; false comes
            // back only when the parent or the ad view is null.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            viewGroup.addView(this.mAdView, layoutParams);
            return true;
        }
        return false;
    }

    /**
     * 将AdView从父布局中移除
     */
    protected boolean detach() {
        boolean isDetached = false;
        if (this.mAdView != null) {
            final ViewParent parent = this.mAdView.getParent();
            if (parent != null && (parent instanceof ViewGroup)) {
                ((ViewGroup) parent).removeView(this.mAdView);
                isDetached = true;
            }
        }
        return isDetached;
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityBackPress() {
    }

    /**
     * 获取view对应的广告信息
     */
    protected AbsAdContent getAd() {
        return mAbsAdContent;
    }

    /**
     * 获取广告view
     */
    public V getAdView() {
        return mAdView;
    }

    /**
     * 获取广告位id
     */
    public String getSlotId() {
        return mAdSlotUid;
    }

    /**
     * 获取view事件监听器，用于处理点击
     */
    protected IAdViewListener getViewListener() {
        return mDefaultViewListener;
    }

    /**
     * Starts as a listener whose callbacks do nothing, so clicks before setAdViewListener have no
     * effect; setAdViewListener replaces this listener outright.
     */
    protected IAdViewListener mDefaultViewListener = new IAdViewListener() {
        @Override
        public void onAdClicked(AbsAdView adView, String adUid, AbsAdContent adContent) {

        }

        @Override
        public void onAdActionClick(AbsAdView adView, String adUid, AbsAdContent adContent, Map<Integer, String> clickAreaConfig) {

        }
    };

    /**
     * 注册view事件监听，用于处理点击
     */
    public void setAdViewListener(IAdViewListener listener) {
        this.mDefaultViewListener = listener;
    }

    /**
     * 创建广告view
     */
    protected abstract void initAdView();

    /**
     * 显示广告回调
     */
    protected void callbackBeforeShowAd() {
    }

    protected void callbackClickAd() {
        getViewListener().onAdClicked(this, mAdSlotUid, getAd());
    }

    protected void callbackClickActionButton(Map<Integer, String> area) {
        getViewListener().onAdActionClick(this, mAdSlotUid, getAd(), area);
    }

    /**
     * For taps that carry no click-area map; the listener receives null for clickAreaConfig.
     */
    protected void callbackClickActionButton() {
        callbackClickActionButton(null);
    }

    /**
     * 广告view设置资源，并将广告view展示
     */
    protected abstract void show();
}
