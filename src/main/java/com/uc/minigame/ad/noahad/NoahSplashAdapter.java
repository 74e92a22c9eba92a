/*
 * Loads and shows a splash ad through the ad SDK's SplashAd API and passes its lifecycle to two
 * consumers: the IAdCallback reporting hooks and the caller's AdSplashListener. The constructor
 * fills one RequestInfo with traffic, timeout and feature settings, and each show call reuses it
 * after setting the image height. Showing can start from an IContainerGetter, which hands its
 * container to the ViewGroup overload, or directly with a container. Either way, a loaded ad is
 * rendered into that container. Once the ad appears, the close callback is asked to delay closing
 * the splash.
 */
package com.uc.minigame.ad.noahad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aliwx.android.ad.listener.AdSplashListener;
import com.noah.api.AdError;
import com.noah.api.IInteractionInfo;
import com.noah.api.RequestInfo;
import com.noah.api.SplashAd;
import com.noah.replace.ISplashRewardListener;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uapp.adversdk.ad.AdSlotInfo;
import com.uapp.adversdk.export.IContainerGetter;
import com.uc.minigame.ad.AbstractSplashAd;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.ad.ISplashAdCallback;
import com.uc.minigame.ad.splash.SplashContainerView;
import com.uc.minigame.model.MiniGameInfo;

import java.util.Map;

public class NoahSplashAdapter extends AbstractSplashAd {
    /**
     * Receives request, show, click, close and error reports, each passing the fixed value 6.
     */
    @NonNull
    private IAdCallback mAdCallback;
    /**
     * The game app id, sent as trafficInfo in the request and used as the id in request and error
     * reports.
     */
    @NonNull
    private String mTrafficInfo;
    /**
     * Built once in the constructor and shared by every request this adapter makes, so the height
     * set in show stays until the next show overwrites it.
     */
    @NonNull
    private RequestInfo mRequestInfo;
    /**
     * Asked to delay closing the splash as soon as an ad is shown.
     */
    @NonNull
    private ISplashAdCallback mCloseCallBack;

    static {
        ReportUtil.addClassCallTime(1048230481);
    }

    public NoahSplashAdapter(@NonNull IAdCallback adCallback, @NonNull String gameAppId,
        @NonNull ISplashAdCallback closeCallback, @Nullable MiniGameInfo miniGameInfo) {
        mAdCallback = adCallback;
        mTrafficInfo = gameAppId;
        mRequestInfo = new RequestInfo();
        mCloseCallBack = closeCallback;
        //（非必要字段）设置使用GDT ECPM接口
        mRequestInfo.useGDTECPMInterface = true;
        // 流量标识
        mRequestInfo.trafficInfo = gameAppId;
        // 设置支持开屏TopView广告
        mRequestInfo.supportSplashTopView = true;
        // 设置支持交互型开屏广告
        mRequestInfo.supportSplashInteraction = true;
        //（非必要字段）设置请求的超时时间
        mRequestInfo.sdkTaskTimeOut = 4000L;
        //（非必要字段）禁止投放个性化广告
        mRequestInfo.forbidPersonalizedAd = true;

        // Appends per-game parameters after the fixed settings above; miniGameInfo may be null
        // here.
        NoahAdBuilder.appendRequestInfoParams(mRequestInfo, miniGameInfo);
    }

    /**
     * This getter and the two below return an empty string for a null ad, so the reporting calls
     * get "" instead of throwing a NullPointerException.
     */
    private String getAdName(SplashAd splashAd){
        String adName = "";
        if(splashAd != null){
            adName = splashAd.getAdnName();
        }
        return adName;
    }

    private String getAdnPlacementId(SplashAd splashAd) {
        String adnPlacementId = "";
        if(splashAd != null){
            adnPlacementId = splashAd.getAdnPlacementId();
        }
        return adnPlacementId;
    }

    private String getSlotKey(SplashAd splashAd) {
        String slotKey = "";
        if(splashAd != null){
            slotKey = splashAd.getSlotKey();
        }
        return slotKey;
    }


    @Override
    public void show(@NonNull final Context context,
                     @NonNull IContainerGetter containerGetter,
                     @NonNull final AdSplashListener listener) {
        // Waits for the container asynchronously. A null container means no request is made and
        // the listener hears nothing.
        containerGetter.showViewInContainer(new IContainerGetter.CallBack() {
            @Override
            public void onGetContainer(ViewGroup container) {
                if (container != null) {
                    show(context, container, listener);
                }
            }
        }, new AdSlotInfo());
    }

    /**
     * Requests a splash ad and renders it into splashContainer once it loads; results reach the
     * listener only through the SDK callbacks below.
     */
    public void show(@NonNull final Context context,
                     @NonNull final ViewGroup splashContainer,
                     @NonNull final AdSplashListener listener) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // A non-Activity context ends the call silently: no request is made and no listener method
        // runs.
        if (activity == null) {
            return;
        }
        // Set before getAd so the request asks for images matching the same container height that
        // MiniGameSplashAdContentView lays out.
        mRequestInfo.requestImageHeight = SplashContainerView.getContainerHeight(context);
        // Reported before the SDK call, so a request report exists even when loading later fails.
        mAdCallback.onAdRequest("noah", 6, mTrafficInfo, null);
        SplashAd.getAd(activity, null, NoahAdBuilder.getSplashSlot(), mRequestInfo, new SplashAd.InteractionSplashAdListener() {

            // The interaction and reward callbacks are left empty, so these events reach neither
            // mAdCallback nor the listener.
            public void onAdInteractionStart(@NonNull SplashAd adInstance,
                                             @Nullable IInteractionInfo interactionInfo) {

            }

            public void onAdInteractionEnd(@NonNull SplashAd adInstance) {

            }

            public void onAdInteractionClick(@NonNull SplashAd adInstance,
                                             @Nullable IInteractionInfo interactionInfo) {

            }

            public void onAdReward(@NonNull ISplashRewardListener adInstance) {
            }

            public void onAdJumpUrl(@NonNull SplashAd adInstance,
                                    @Nullable String jumpUrl) {
                // 使用媒体侧自己的能力打开跳转链接
                if (TextUtils.isEmpty(jumpUrl)) {
                    return;
                }
                // The context was checked to be an Activity before the request, so the view intent
                // starts from that Activity.
                Uri uri = Uri.parse(jumpUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            }

            @Override
            public void onSplashLpShow(boolean isShow) {
            }

            @Override
            public void onAdClicked(SplashAd splashAd) {
                // The click and show callbacks pass null arguments to the listener; the ad's name,
                // placement id and slot key go only to mAdCallback.
                mAdCallback.onAdClick(getAdName(splashAd), 6, getAdnPlacementId(splashAd), null, getSlotKey(splashAd));
                listener.onAdClicked(null,null);

            }

            @Override
            public void onAdError(AdError adError) {
                // A null error is dropped, and neither the report nor the listener is notified.
                if (null != adError) {
                    mAdCallback.onAdError("noah", 6, mTrafficInfo, null, adError.getErrorMessage());
                    listener.onError(adError.getErrorCode(), adError.getErrorMessage());

                }
            }

            @Override
            public void onAdLoaded(SplashAd splashAd) {
                // A null ad is turned into error -1 "result is empty" so the listener still gets
                // onError.
                if (splashAd != null) {
                    // 进行广告展示
                    splashAd.showSplashAd(splashContainer);
                } else {
                    // 广告加载失败
                    onAdError(new AdError(-1, "result is empty"));
                }
            }

            @Override
            public void onAdShown(SplashAd splashAd) {
                // Postpones the splash close now that an ad is on screen, before the show is
                // reported.
                mCloseCallBack.delayCloseSplash();
                mAdCallback.onAdShown(getAdName(splashAd), 6, getAdnPlacementId(splashAd), null, getSlotKey(splashAd));
                listener.onAdShow(null,null);
            }

            // Skip and time-over both report a close. The boolean is false here and true on
            // time-over, which separates a user skip from the natural end of the ad.
            @Override
            public void onAdSkip(SplashAd splashAd) {
                // 用户点击跳过
                mAdCallback.onAdClose(getAdName(splashAd), 6, getAdnPlacementId(splashAd), null,false, getSlotKey(splashAd));
                listener.onAdSkipped(null);
            }

            @Override
            public void onAdTimeOver(SplashAd splashAd) {
                // 广告展示时间结束
                mAdCallback.onAdClose(getAdName(splashAd), 6, getAdnPlacementId(splashAd), null, true, getSlotKey(splashAd));
                listener.onAdTimeOver(null);
            }

            @Override
            public void onAdExtraStat(int type, String msg, Map<String, String> data) {
            }

            @Override
            public void onInterceptClick(int errCode, Map<String, String> data) {
                // Forwarded unchanged with the SDK's error code and data map.
                listener.onInterceptClick(errCode, data);
            }
        });
    }

}
