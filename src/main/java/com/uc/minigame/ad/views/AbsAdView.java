/*
 * Base for an ad view that wraps a ViewGroup of type V. The constructor calls initAdView, which
 * must create mAdView. Subclass field initializers have not yet run at that point, by Java's
 * construction order. attach adds mAdView to a parent. showAd stores the content and, if it is not
 * null, runs callbackBeforeShowAd and then show. Click helpers pass this view, the slot id and the
 * current content to the listener, which does nothing by default.
 */
package com.uc.minigame.ad.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.data.AbsAdContent;

import java.util.Map;

public abstract class AbsAdView<V extends ViewGroup> implements View.OnClickListener {

    protected final int MATCH_PARENT = ViewGroup.LayoutParams.MATCH_PARENT;
    protected final int WRAP_CONTENT = ViewGroup.LayoutParams.WRAP_CONTENT;

    protected String mAdSlotUid;
    protected Context mContext;
    protected V mAdView;
    protected AbsAdContent mAbsAdContent;
    /**
     * No-op default, so the click helpers have a listener before setAdViewListener is called.
     */
    protected IAdViewListener mDefaultViewListener = new IAdViewListener() {
        @Override
        public void onAdClicked(AbsAdView adView, String slotId, AbsAdContent ad) {
        }

        @Override
        public void onAdActionClick(AbsAdView adView, String slotId, AbsAdContent ad, Map<Integer, String> actionParams) {
        }
    };

    static {
        ReportUtil.addClassCallTime(154532404);
    }

    public AbsAdView(Context context, String adSlotId) {
        this.mContext = context;
        this.mAdSlotUid = adSlotId;
        initAdView();
    }


    /**
     * 初始化广告操作
     */
    protected abstract void initAdView();

    public boolean attach(ViewGroup parent) {
        return attach(parent, null);
    }

    public boolean attach(ViewGroup parent, ViewGroup.LayoutParams lp) {
        // Returns false with nothing added when there is no parent, or when initAdView left
        // mAdView null.
        if (parent == null || mAdView == null) {
            return false;
        }
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
        }
        // Android's addView throws IllegalStateException if mAdView already has a parent, so
        // detach it before attaching it elsewhere.
        parent.addView(mAdView, lp);
        return true;
    }

    /**
     * 从原有ViewGroup上移除
     */
    protected boolean detach() {
        // Returns true only when mAdView had a ViewGroup parent and was removed from it.
        if (mAdView != null) {
            ViewParent parent = mAdView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mAdView);
                return true;
            }
        }
        return false;
    }

    public V getAdView() {
        return mAdView;
    }

    public String getSlotId() {
        return mAdSlotUid;
    }

    public void onActivityPause() {
    }

    public void onActivityResume() {
    }

    public void onActivityBackPress() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * The helpers call the listener without a null check, so a non-null listener is needed.
     */
    public void setAdViewListener(IAdViewListener listener) {
        this.mDefaultViewListener = listener;
    }

    public void showAd(AbsAdContent ad) {
        // Stored even when null, so getAd returns null afterwards and nothing is shown.
        this.mAbsAdContent = ad;
        if (getAd() != null) {
            callbackBeforeShowAd();
            show();
        }
    }

    protected void callbackClickAd() {
        getViewListener().onAdClicked(this, mAdSlotUid, getAd());
    }

    protected void callbackClickActionButton() {
        callbackClickActionButton(null);
    }

    /**
     * actionParams is null when reached through the no-argument overload.
     */
    protected void callbackClickActionButton(Map<Integer, String> actionParams) {
        getViewListener().onAdActionClick(this, mAdSlotUid, getAd(), actionParams);
    }

    protected IAdViewListener getViewListener() {
        return mDefaultViewListener;
    }

    protected AbsAdContent getAd() {
        return mAbsAdContent;
    }


    /**
     * 将广告显示在view上
     */
    protected abstract void show();

    /**
     * 展示广告之前操作
     */
    protected void callbackBeforeShowAd() {
    }

}
