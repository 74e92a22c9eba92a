/*
 * Loads and shows interstitial ads through the mixed ad SDK for JS callers. Each result goes back
 * both as a callback keyed by callbackId and as a dispatched event, and analytics go to
 * IAdCallback with type 5. loadAd only preloads into mAdList, while show either uses the first
 * cached ad or loads one and shows it at once. A remote switch gates both paths.
 * mInterstitialAdShowing blocks overlapping shows and is cleared by the dialog's dismiss listener
 * or the SDK close callback. Ads whose source key matches AdSDKType.TT are drawn in a
 * CustomInterstitialAdView inside a non-cancelable Dialog; others get null views.
 */
package com.uc.minigame.ad.mixedad;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.aliwx.android.ad.data.InterstitialAd;
import com.aliwx.android.ad.data.SlotInfo;
import com.aliwx.android.ad.listener.SimpleAdInterstitialListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.MixedAdverSDK;
import com.uapp.adversdk.ad.IAdLoadListener;
import com.uapp.adversdk.export.AdSDKType;
import com.uapp.adversdk.strategy.impl.AdStrategyConstants;
import com.uc.minigame.ad.AbstractInterstitialAd;
import com.uc.minigame.ad.AdStrategyBusinessInfo;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.ad.views.CustomInterstitialAdView;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.util.MiniGameCDUtil;
import com.uc.minigame.util.MiniGameLog;
import com.uc.minigame.util.MiniGameToast;
import com.uc.webview.export.extension.JSInterface;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 混合广告插屏广告
 */
public class MixedInterstitialAdAdapter extends AbstractInterstitialAd {

    /**
     * Used as the source key before any ad is chosen, as in getAdName(-1), and as the error code
     * in the "not supported" and "intercept" messages.
     */
    private static final int UNKNOWN_VALUE = -1;
    /**
     * Filled only by loadAd's success. show takes index 0 and removes it, and loadAd makes a
     * request only while this list is empty.
     */
    private List<InterstitialAd> mAdList = new ArrayList<>();

    private Context mContext;
    private Dialog mAdDialog;
    private boolean mInterstitialAdShowing;

    private IJSCallback mCallback;
    private IAdCallback mAdCallback;
    private String mPlacementId;

    static {
        ReportUtil.addClassCallTime(1653047248);
    }

    public MixedInterstitialAdAdapter(Context context, IJSCallback callback, String placementId,
            IAdCallback adCallback) {
        mContext = context;
        mCallback = callback;
        mAdCallback = adCallback;
        mPlacementId = placementId;
    }

    /**
     * Refuses while an ad is showing, when there is no context, or when the context is an Activity
     * that is finishing.
     */
    private boolean canShowDialog() {
        return !mInterstitialAdShowing && (mContext != null
                && !(mContext instanceof Activity && ((Activity) mContext).isFinishing()));
    }

    /**
     * Sends the close event with isEnded true, reports the close with the ad's own source and
     * slot, then destroys the ad through the SDK, so the ad must not be used afterwards.
     */
    private void closeAd(InterstitialAd ad) {
        // 广告关闭回调
        MiniGameToast.show(mContext, "interstitialAd close", 0);
        JSONObject closeJson = new JSONObject();
        try {
            closeJson.put("isEnded", true);
        } catch (JSONException e) {
        }
        mCallback.dispatchEvent("close_interstitial_ad", closeJson);
        mAdCallback.onAdClose(getAdName(ad.getAdSourceKey()), 5, ad.getSlotId(), null,
                true, ad.getSlotId());
        MixedAdverSDK.getInstance().getAdLoadManager().destroy(ad);
    }

    /**
     * A missing param defaults to "1", which enables ads. Any other value, such as "0", makes both
     * loadAd and show answer with the not-supported error.
     */
    private boolean enableShowInterstitialAd() {
        return TextUtils.equals("1", MiniGameCDUtil.getUcParam("sgame_chaping_control", "1"));
    }

    private String getAdName(int key) {
        return MiniGameMixedAdHelper.convertSDKIdToName(key);
    }

    /**
     * The image size is fixed at 1080x1920 for every request, and the business params are keyed by
     * the minigame business code and this placement.
     */
    private SlotInfo getSlotInfo() {
        return new SlotInfo.Builder()
                .setImgWidth(1080)
                .setImgHeight(1920)
                .codeId(mPlacementId)
                .extraParams(AdStrategyConstants.getBusinessMapParams(
                        AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME, new String[]{mPlacementId}))
                .build();
    }

    private JSONObject getJsonObject(int errorCode, String msg,
            String placementId) throws JSONException {
        JSONObject errorJson = new JSONObject();
        errorJson.put("code", errorCode);
        errorJson.put("message", msg);
        errorJson.put("codeId", placementId);
        return errorJson;
    }

    /**
     * The callback gets code 100003 with the message "-1:Interstitial Ad not support", and the
     * error event carries code -1 with the placement id.
     */
    private void notifyLoadError(String callbackId) {
        mCallback.callback(callbackId, 100003,
                UNKNOWN_VALUE + ":" + "Interstitial Ad not support", null);

        try {
            mCallback.dispatchEvent("load_interstitial_ad_error",
                    getJsonObject(UNKNOWN_VALUE, "Interstitial Ad not support", mPlacementId));
        } catch (JSONException e) {
        }
    }

    /**
     * 插屏广告加载广告，加载的结果只用于下次show广告时
     */
    @Override
    public void loadAd(final String callbackId, JSInterface.JSRoute jsRoute) {
        if (!enableShowInterstitialAd()) {
            notifyLoadError(callbackId);
            return;
        }

        // A cached ad counts as loaded, so success is reported again without a new request.
        if (mAdList.size() > 0) {
            mCallback.callback(callbackId, 0, "interstitialAd loaded", null);
            mCallback.dispatchEvent("load_interstitial_ad_success", null);
            return;
        }

        SlotInfo slotInfo = getSlotInfo();
        MixedAdverSDK.getInstance().getAdLoadManager()
                .loadInterstitialAd(mContext, slotInfo, new IAdLoadListener<InterstitialAd>() {
                    // A failed preload leaves the cache empty and, unlike the failure path in
                    // show, reports no onAdError analytics.
                    public void onLoadError(String requestId, int errorCode, String msg) {
                        MiniGameToast.show(mContext, msg, 0);
                        mCallback.callback(callbackId, 100003,
                                errorCode + ":" + msg, null);

                        try {
                            mCallback.dispatchEvent("load_interstitial_ad_error",
                                    getJsonObject(errorCode, msg, mPlacementId));
                        } catch (JSONException e) {
                        }
                    }

                    @Override
                    public void onLoadSuccess(InterstitialAd data) {
                        // Cached for the next show; loadAd itself never puts anything on screen.
                        mAdList.add(data);
                        MiniGameToast.show(mContext, "interstitialAd loaded", 0);
                        mCallback.callback(callbackId, 0, "interstitialAd loaded", null);
                        mCallback.dispatchEvent("load_interstitial_ad_success", null);
                    }
                });
    }

    @Override
    public void show(final String callbackId, JSInterface.JSRoute jsRoute) {
        if (!enableShowInterstitialAd()) {
            notifyLoadError(callbackId);
            return;
        }
        // An overlapping call returns without answering its callbackId.
        if (mInterstitialAdShowing) {
            MiniGameLog.d("InterstitialAd show intercept");
            return;
        }

        // The source is unknown (-1) here because no ad has been picked yet.
        mAdCallback.onAdRequest(getAdName(UNKNOWN_VALUE), 5, mPlacementId, null);
        if (mAdList.size() > 0) {
            InterstitialAd ad = mAdList.get(0);
            // The ad leaves the cache even if the private show refuses it and destroys it, so a
            // refused cached ad is never retried.
            show(callbackId, ad);
            mAdList.remove(ad);
            return;
        }

        SlotInfo slotInfo = getSlotInfo();
        MixedAdverSDK.getInstance().getAdLoadManager()
                .loadInterstitialAd(mContext, slotInfo, new IAdLoadListener<InterstitialAd>() {
                    // Besides the load-error callback and event, this path also reports onAdError,
                    // because a show was requested.
                    public void onLoadError(String requestId, int errorCode, String msg) {
                        MiniGameToast.show(mContext, msg, 0);
                        mCallback.callback(callbackId, 100003,
                                errorCode + ":" + msg, null);

                        try {
                            mCallback.dispatchEvent("load_interstitial_ad_error",
                                    getJsonObject(errorCode, msg, mPlacementId));
                        } catch (JSONException e) {
                        }
                        mAdCallback.onAdError(getAdName(UNKNOWN_VALUE), 5, mPlacementId,
                                null, msg);
                    }

                    @Override
                    public void onLoadSuccess(InterstitialAd data) {
                        MiniGameToast.show(mContext, "interstitialAd loaded", 0);
                        mCallback.dispatchEvent("load_interstitial_ad_success", null);
                        // A freshly loaded ad is shown at once and never cached. Success for
                        // callbackId is sent only later, from onAdShow.
                        show(callbackId, data);
                    }
                });
    }

    private void show(final String callbackId, final InterstitialAd data) {
        // Reached when show was refused, for example because another ad became visible while this
        // one was loading. The unused ad is destroyed and the caller gets "-1:Interstitial Ad show
        // intercept".
        if (!canShowDialog()) {
            MiniGameLog.d("InterstitialAd show intercept");
            mCallback.callback(callbackId, 100003,
                    UNKNOWN_VALUE + ":" + "Interstitial Ad show intercept", null);
            MixedAdverSDK.getInstance().getAdLoadManager().destroy(data);
            return;
        }

        CustomInterstitialAdView<InterstitialAd> adView = null;
        // Only TT ads get a dialog here. For any other source adView stays null and the SDK is
        // given null views.
        if (data.getAdSourceKey() == AdSDKType.TT.getSdkId()) {
            // 穿山甲展示插屏广告
            mAdDialog = new Dialog(mContext);
            mAdDialog.setCancelable(false);
            // Clearing the flag and the reference on dismiss is what allows the next show to
            // proceed.
            mAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    mInterstitialAdShowing = false;
                    mAdDialog = null;
                }
            });

            adView = new CustomInterstitialAdView<>(mContext, data,
                    new CustomInterstitialAdView.IActionListener() {
                        @Override
                        public void handleAction(int action, Object actionData) {
                            // 点击广告关闭按钮表示广告结束
                            if (action == 1001) {
                                // The close is reported and the ad destroyed before the dialog
                                // goes away; the dismiss listener then resets the showing state.
                                closeAd((InterstitialAd) actionData);
                                mAdDialog.dismiss();
                            }
                        }
                    });
            mAdDialog.setContentView(adView);
            mAdDialog.show();
            mInterstitialAdShowing = true;
        }
        // Set for every source, so any further show is intercepted until a close or dismiss clears
        // it.
        mInterstitialAdShowing = true;

        // The same adView, or null for non-TT ads, is passed for both view arguments.
        MixedAdverSDK.getInstance().getAdLoadManager()
                .showInterstitialAd(mContext, adView, adView, data,
                        new SimpleAdInterstitialListener() {
                            @Override
                            public void onAdShow(View view, InterstitialAd shownAd) {
                                // The only place where callbackId is answered with success on the
                                // show path, so success means the ad was actually displayed.
                                mInterstitialAdShowing = true;
                                MiniGameToast.show(mContext, "interstitialAd show", 0);
                                mCallback.callback(callbackId, 0, "interstitialAd show", null);
                                mAdCallback
                                        .onAdShown(getAdName(data.getAdSourceKey()), 5,
                                                data.getSlotId(), null, data.getSlotId());
                            }

                            @Override
                            public void onAdClicked(View view, InterstitialAd clickedAd) {
                                MiniGameToast.show(mContext, "interstitialAd bar click", 0);
                                mAdCallback
                                        .onAdClick(getAdName(clickedAd.getAdSourceKey()), 5,
                                                clickedAd.getSlotId(), null,
                                                clickedAd.getSlotId());
                            }

                            @Override
                            public void onAdClosed(InterstitialAd closedAd) {
                                // Clears the flag before closeAd so a show triggered by the close
                                // event is not intercepted.
                                mInterstitialAdShowing = false;
                                closeAd(closedAd);
                            }
                        });
    }

}
