/*
 * Connects the mixed ad SDK's interstitial ads to the mini program JS bridge, reporting results
 * through IJSCallback replies and dispatched events. loadAd preloads one ad into mAdList; show
 * uses the first cached ad or, if none is cached, loads one and shows it at once. Both are gated
 * by the remote switch sgame_chaping_control. mInterstitialAdShowing blocks overlapping shows and
 * is cleared only by the dialog's dismiss or the SDK's close callback. Ads whose source is TT are
 * rendered in a CustomInterstitialAdView inside a dialog; other sources reach the SDK with a null
 * view. Request, show, click, error and close are also reported to IAdCallback, and closeAd
 * destroys the ad.
 */
package com.uc.miniprogram.ad.mixedad;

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
import com.uc.miniprogram.ad.AbstractInterstitialAd;
import com.uc.miniprogram.ad.AdStrategyBusinessInfo;
import com.uc.miniprogram.ad.IAdCallback;
import com.uc.miniprogram.ad.views.CustomInterstitialAdView;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.util.MiniProgramCDUtil;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.miniprogram.util.MiniProgramToast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MixedInterstitialAdAdapter extends AbstractInterstitialAd {
    private static final int UNKNOWN_VALUE = -1;
    /**
     * Preload cache; loadAd adds to it only when it is empty, and show consumes index 0.
     */
    private List<InterstitialAd> mAdList = new ArrayList<>();
    private Context mContext;
    private Dialog mAdDialog;
    private IJSCallback mCallback;
    private IAdCallback mAdCallback;
    private String mPlacementId;
    /**
     * True from the moment a show starts until the dialog is dismissed or the SDK reports the ad
     * closed.
     */
    private boolean mInterstitialAdShowing;

    static {
        ReportUtil.addClassCallTime(1238941913);
    }

    public MixedInterstitialAdAdapter(Context context, IJSCallback callback, String placementId, IAdCallback adCallback) {
        mContext = context;
        mCallback = callback;
        mAdCallback = adCallback;
        mPlacementId = placementId;
    }

    @Override
    public void loadAd(final String callbackId) {
        // With the switch off, the error is reported with code -1 and no request is made.
        if(!enableShowInterstitialAd()){
            notifyLoadError(callbackId);
            return ;
        }

        // A cached ad counts as loaded, so repeated loadAd calls get success without a new
        // request.
        if (mAdList.size() > 0) {
            mCallback.callback(callbackId, 0, "interstitialAd loaded");
            mCallback.dispatchEvent("load_interstitial_ad_success", null);
            return;
        }

        final SlotInfo slotInfo = getSlotInfo();
        MixedAdverSDK.getInstance().getAdLoadManager().loadInterstitialAd(mContext, slotInfo, new IAdLoadListener<InterstitialAd>() {

            @Override
            public void onLoadError(String s, int code, String message) {
                // The failure reply joins code and message, so code 40 with "no fill" becomes
                // "40:no fill"; if the JSON cannot be built, the error event is skipped.
                MiniProgramToast.show(mContext, message, 0);
                mCallback.callback(callbackId, 100003, code + ":" + message);
                try {
                    mCallback.dispatchEvent("load_interstitial_ad_error", getJsonObject(code, message, mPlacementId));
                } catch (JSONException e) {
                }
            }

            @Override
            public void onLoadSuccess(final InterstitialAd ad) {
                // Kept for a later show instead of being displayed now.
                mAdList.add(ad);
                MiniProgramToast.show(mContext, "interstitialAd loaded", 0);
                mCallback.callback(callbackId, 0, "interstitialAd loaded");
                mCallback.dispatchEvent("load_interstitial_ad_success", null);
            }
        });
    }

    private void notifyLoadError(String callbackId){
        // The reply text becomes "-1:Interstitial Ad not support".
        mCallback.callback(callbackId, 100003, UNKNOWN_VALUE + ":" + "Interstitial Ad not support");
        try {
            mCallback.dispatchEvent("load_interstitial_ad_error", getJsonObject(UNKNOWN_VALUE, "Interstitial Ad not support", mPlacementId));
        } catch (JSONException e) {
        }
    }

    @Override
    public void show(final String callbackId) {
        if(!enableShowInterstitialAd()){
            notifyLoadError(callbackId);
            return ;
        }

        // Returns without any reply to JS, so the caller gets no callback for this request.
        if(mInterstitialAdShowing){
            MiniProgramLog.d("InterstitialAd show intercept");
            return ;
        }

        // Reported before choosing the cached or fresh path, so every show that gets past the
        // checks counts as one request.
        mAdCallback.onAdRequest(getAdName(UNKNOWN_VALUE), 5, mPlacementId, null);
        if (mAdList.size() > 0) {
            InterstitialAd ad = mAdList.get(0);
            // The ad is removed from the cache after this call whether it was shown or destroyed
            // by the canShowDialog check.
            show(callbackId, ad);
            mAdList.remove(ad);
            return;
        }

        final SlotInfo slotInfo = getSlotInfo();
        // Without a cached ad, the loaded ad is shown directly and never cached.
        MixedAdverSDK.getInstance().getAdLoadManager().loadInterstitialAd(mContext, slotInfo, new IAdLoadListener<InterstitialAd>() {
            @Override
            public void onLoadError(String s, int code, String message) {
                MiniProgramToast.show(mContext, message, 0);
                mCallback.callback(callbackId, 100003, code + ":" + message);
                try {
                    mCallback.dispatchEvent("load_interstitial_ad_error", getJsonObject(code, message, mPlacementId));
                } catch (JSONException e) {
                }
                mAdCallback.onAdError(getAdName(UNKNOWN_VALUE), 5, mPlacementId, null, message);
            }

            @Override
            public void onLoadSuccess(InterstitialAd ad) {
                MiniProgramToast.show(mContext, "interstitialAd loaded", 0);
                mCallback.dispatchEvent("load_interstitial_ad_success", null);
                // Calls the outer adapter's two-argument overload, which does the actual display.
                MixedInterstitialAdAdapter.this.show(callbackId, ad);
            }
        });
    }

    private void show(final String callbackId, InterstitialAd ad){
        // Blocked when an ad is already showing, the context is null or the Activity is finishing;
        // the ad is destroyed because it will not be cached again.
        if(!canShowDialog()){
            MiniProgramLog.d("InterstitialAd show intercept");
            mCallback.callback(callbackId, 100003, UNKNOWN_VALUE + ":" + "Interstitial Ad show intercept");
            MixedAdverSDK.getInstance().getAdLoadManager().destroy(ad);
            return;
        }

        CustomInterstitialAdView adView = null;
        // TT ads are rendered in a custom view hosted by a non-cancelable dialog
        if (ad.getAdSourceKey() == AdSDKType.TT.getSdkId()) {
            mAdDialog = new Dialog(mContext);
            // Back cannot dismiss it; only action 1001 closes it, through closeAd and then
            // dismiss, whose listener clears the showing flag.
            mAdDialog.setCancelable(false);
            mAdDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    mInterstitialAdShowing = false;
                    mAdDialog = null;
                }
            });
            adView = new CustomInterstitialAdView<>(mContext, ad, new CustomInterstitialAdView.IActionListener() {
                @Override
                public void handleAction(int id, Object data) {
                    if (id == 1001) {
                        closeAd((InterstitialAd) data);
                        mAdDialog.dismiss();
                    }
                }
            });
            mAdDialog.setContentView(adView);
            mAdDialog.show();
            mInterstitialAdShowing = true;
        }

        final CustomInterstitialAdView finalAdView = adView;
        // Set for every source before the SDK call so that a second show during display is
        // blocked.
        mInterstitialAdShowing = true;
        MixedAdverSDK.getInstance().getAdLoadManager().showInterstitialAd(mContext, finalAdView, finalAdView, ad, new SimpleAdInterstitialListener() {
            @Override
            public void onAdShow(View hostView, InterstitialAd ad) {
                mInterstitialAdShowing = true;
                MiniProgramToast.show(mContext, "interstitialAd show", 0);
                mCallback.callback(callbackId, 0, "interstitialAd show");
                mAdCallback.onAdShown(getAdName(ad.getAdSourceKey()), 5, ad.getSlotId(), null);
            }

            @Override
            public void onAdClosed(InterstitialAd ad) {
                // closeAd also sends the close event and destroys the ad.
                mInterstitialAdShowing = false;
                closeAd(ad);
            }

            @Override
            public void onAdClicked(View hostView, InterstitialAd ad) {
                MiniProgramToast.show(mContext, "interstitialAd bar click", 0);
                mAdCallback.onAdClick(getAdName(ad.getAdSourceKey()), 5, ad.getSlotId(), null);
            }
        });
    }

    private boolean canShowDialog(){
        // A context that is not an Activity always passes the finishing check.
        return !mInterstitialAdShowing && mContext != null && (!(mContext instanceof Activity) || !((Activity) mContext).isFinishing());
    }

    private void closeAd(InterstitialAd ad){
        MiniProgramToast.show(mContext, "interstitialAd close", 0);
        JSONObject data = new JSONObject();
        try {
            data.put("isEnded", true);
        } catch (JSONException e) {
        }
        mCallback.dispatchEvent("close_interstitial_ad", data);
        mAdCallback.onAdClose(getAdName(ad.getAdSourceKey()), 5, ad.getSlotId(), null, true);
        // Destroyed last, after its source key and slot id have been read for reporting.
        MixedAdverSDK.getInstance().getAdLoadManager().destroy(ad);
    }

    private SlotInfo getSlotInfo() {
        String placementId = mPlacementId;
        // The image size is fixed at 1080x1920, and both codeId and the business parameters come
        // from the placement id.
        SlotInfo slotInfo = new SlotInfo.Builder()
                .setImgWidth(1080)
                .setImgHeight(1920)
                .codeId(placementId)
                .extraParams(AdStrategyConstants.getBusinessMapParams(AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME,
                        new String[]{mPlacementId})).build();
        return slotInfo;
    }

    private String getAdName(int sdkId) {
        return MiniProgramMixedAdHelper.convertSDKIdToName(sdkId);
    }

    private JSONObject getJsonObject(int code, String message, String placementId) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("code", code);
        jsonObject.put("message", message);
        jsonObject.put("codeId", placementId);
        return jsonObject;
    }

    private boolean enableShowInterstitialAd(){
        // The default "1" enables ads when the parameter is absent; any other value disables both
        // loadAd and show.
        return TextUtils.equals("1", MiniProgramCDUtil.getUcParam("sgame_chaping_control", "1"));
    }
}
