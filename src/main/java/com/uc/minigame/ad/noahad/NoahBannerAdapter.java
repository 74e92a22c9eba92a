/*
 * Implements the mini-game banner API on Noah native ads, keeping one wrapper per banner instance
 * in a map keyed by a generated numeric string id. Each wrapper holds the layout, the show flag,
 * the loaded view and a presenter that loads and refreshes ads. The presenter reports back through
 * this class's callback methods, which attach the view to the ad layer and dispatch JS events.
 * Showing one banner hides the others, and the second close event destroys every banner. Lifecycle
 * calls are fanned out to all presenters, and all of them share the one RequestInfo built in the
 * constructor.
 */
package com.uc.minigame.ad.noahad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.noah.api.AdError;
import com.noah.api.NativeAd;
import com.noah.api.RequestInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.AbstractBannerAd;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.DisplayUtil;
import com.uc.util.base.device.HardwareUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoahBannerAdapter extends AbstractBannerAd implements NoahAdLoadCallback {
    private @Nullable Context mContext;
    private @Nullable Activity mActivity;
    private @NonNull IJSCallback mJsCallback;
    private @NonNull IAdCallback mAdCallback;
    private @Nullable FrameLayout mAdLayer;
    /**
     * Set on the request and passed to host callbacks; error events also send it in their codeId
     * field.
     */
    private @NonNull String mTrafficInfo;
    private @NonNull RequestInfo mRequestInfo;
    /**
     * Source of instance ids "0", "1", "2" and so on; it only increases, so ids are not reused
     * after destroy.
     */
    private int mGeneratorId = 0;
    private Map<String, NoahBannerAdWrapper> mBannerAdMap = new HashMap<>();
    /**
     * Counts close events across every banner of this adapter, not per instance.
     */
    private int mCloseBtnClickTimes = 0;

    static {
        ReportUtil.addClassCallTime(988684534);
        ReportUtil.addClassCallTime(1423357838);
    }

    public NoahBannerAdapter(@Nullable Context context, @NonNull IJSCallback jsCallback,
            @NonNull IAdCallback adCallback, @Nullable FrameLayout adLayer,
            @NonNull String trafficInfo, @Nullable MiniGameInfo gameInfo) {
        this.mContext = context;
        if (context != null && context instanceof Activity) {
            mActivity = (Activity) context;
        }
        this.mJsCallback = jsCallback;
        this.mAdCallback = adCallback;
        this.mAdLayer = adLayer;
        this.mTrafficInfo = trafficInfo;

        this.mRequestInfo = new RequestInfo();
        mRequestInfo.sdkTaskTimeOut = 4000;
        mRequestInfo.useGDTECPMInterface = true;
        mRequestInfo.trafficInfo = trafficInfo;
        mRequestInfo.isUseNative = true;
        mRequestInfo.forbidPersonalizedAd = true; // 用于屏蔽个性化广告
        // The logo is 28 by 12 dp, right-aligned with a 68 dp top margin; 68 plus 12 equals 80 dp,
        // the banner height used in createInstance, so the logo sits at the banner's bottom right.
        // With a null context every dp value becomes 0.
        FrameLayout.LayoutParams logoLp = new FrameLayout.LayoutParams(dpToPix(mContext, 28), dpToPix(mContext, 12));
        logoLp.gravity = Gravity.RIGHT;
        logoLp.topMargin = dpToPix(mContext, 68);
        mRequestInfo.logoLayoutParams = logoLp;
        NoahAdBuilder.appendRequestInfoParams(mRequestInfo, gameInfo);
    }

    @Override
    public String createInstance(String posParams) {
        // Width is at least the smaller of 350 dp and the screen width. On a 1080 px screen at
        // density 3, 350 dp is 1050 px, so a requested 600 px becomes 1050 px while 1080 px stays.
        // The height is fixed at 80 dp, which is 240 px here.
        int screenWidth = HardwareUtil.getDeviceWidth();
        int width = DisplayUtil.getWidth(posParams, screenWidth);
        int height = dpToPix(mContext, 80);
        width = Math.max(width, Math.min(dpToPix(mContext, 350), screenWidth));
        NoahBannerAdWrapper bannerAdWrapper = new NoahBannerAdWrapper();
        // Position comes from the style string, and then width and height override its size.
        bannerAdWrapper.mLayoutParams = DisplayUtil.transferLayoutParamsFromStyle(posParams);
        bannerAdWrapper.mLayoutParams.width = width;
        bannerAdWrapper.mLayoutParams.height = height;
        String tag = String.valueOf(mGeneratorId++);
        bannerAdWrapper.mBannerPresenter = new NoahBannerAdPresenter(mContext, mRequestInfo, tag, this);
        mBannerAdMap.put(tag, bannerAdWrapper);
        StringBuilder builder = new StringBuilder();
        builder.append("game need load:").append(tag);
        // The first request starts at creation, before any show call; its refresh loop starts only
        // once show resumes the presenter.
        bannerAdWrapper.mBannerPresenter.onCreate();
        return tag;
    }

    @Override
    public void show(String codeId) {
        // Empty or unknown ids are ignored without reporting a request.
        if (TextUtils.isEmpty(codeId)) {
            return;
        }
        NoahBannerAdWrapper bannerAdWrapper = mBannerAdMap.get(codeId);
        if (bannerAdWrapper == null) {
            return;
        }

        StringBuilder builder = new StringBuilder();
        builder.append("game need show:").append(codeId);
        mAdCallback.onAdRequest("noah", 2, null, mTrafficInfo);

        // Must be set before the presenter resumes, because its refresh check and any
        // still-pending load both read this flag.
        bannerAdWrapper.mShowAd = true;

        if (mAdLayer != null) {
            mAdLayer.setVisibility(View.VISIBLE);
        }

        // If no view has loaded yet, onAdLoadSuccess applies the flag and hides the others when
        // the ad arrives.
        if (bannerAdWrapper.mBannerView != null
                && bannerAdWrapper.mBannerView.getVisibility() != View.VISIBLE) {
            bannerAdWrapper.mBannerView.setVisibility(View.VISIBLE);
            hideOthers(codeId);
        }
        bannerAdWrapper.mBannerPresenter.onResume();
    }

    @Override
    public void hide(String codeId) {
        StringBuilder builder = new StringBuilder();
        builder.append("hide:").append(codeId);
        NoahBannerAdWrapper bannerAdWrapper = mBannerAdMap.get(codeId);
        if (bannerAdWrapper == null) {
            return;
        }
        // Cleared even when no view exists yet, so a later load attaches the view invisible and
        // refreshes stop at their next check.
        bannerAdWrapper.mShowAd = false;
        if (bannerAdWrapper.mBannerView == null) {
            return;
        }
        bannerAdWrapper.mBannerView.setVisibility(View.INVISIBLE);
        bannerAdWrapper.mBannerPresenter.onPause();
    }

    @Override
    public void destroy(String codeId) {
        StringBuilder builder = new StringBuilder();
        builder.append("destroy:").append(codeId);
        NoahBannerAdWrapper bannerAdWrapper = mBannerAdMap.get(codeId);
        if (bannerAdWrapper == null) {
            return;
        }
        // Detaches the view from whatever parent holds it, then stops the presenter; later load
        // callbacks for this id find no wrapper and return.
        if (bannerAdWrapper.mBannerView != null) {
            View adView = bannerAdWrapper.mBannerView;
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        }
        bannerAdWrapper.mBannerPresenter.onDestroy();
        mBannerAdMap.remove(codeId);
    }

    private void hideOthers(@NonNull String codeId) {
        for (NoahBannerAdWrapper bannerAdWrapper : mBannerAdMap.values()) {
            // hide only changes wrapper fields and view visibility, so the map is not modified
            // during this iteration.
            if (bannerAdWrapper.mBannerPresenter != null && !codeId.equals(bannerAdWrapper.mBannerPresenter.getTag())) {
                hide(bannerAdWrapper.mBannerPresenter.getTag());
            }
        }
    }

    @Override
    public void onAdLoadSuccess(@Nullable NativeAd noahNativeAd, @NonNull String codeId) {
        // A null ad is turned into an error with a fixed message.
        if (noahNativeAd != null) {
            NoahBannerAdWrapper bannerAdWrapper = mBannerAdMap.get(codeId);
            if (bannerAdWrapper == null) {
                return;
            }
            if (mActivity == null) {
                return;
            }
            // The view is built against the Activity; without one, or when no view comes back, the
            // result is dropped without any event.
            View bannerView = noahNativeAd.getBottomBannerView(mActivity);
            if (bannerView == null) {
                return;
            }
            bannerAdWrapper.mBannerView = bannerView;
            StringBuilder builder = new StringBuilder();
            builder.append("on ad onAdLoadSuccess:").append(codeId);
            // If the layer is null, attach returns without adding anything, but the view is still
            // stored on the wrapper.
            attach(mAdLayer, bannerAdWrapper.mBannerView, bannerAdWrapper.mLayoutParams);
            bannerAdWrapper.mBannerView.setVisibility(bannerAdWrapper.mShowAd ? View.VISIBLE : View.INVISIBLE);
            if (bannerAdWrapper.mShowAd) {
                hideOthers(codeId);
            }
            // The event name carries the instance id as a suffix, for example
            // load_banner_ad_success0 for the first instance.
            mJsCallback.dispatchEvent("load_banner_ad_success" + codeId, null);
        } else {
            onAdLoadError(new AdError("ad data is empty"), codeId);
        }

    }

    /**
     * Removes the child from any current parent first, since a View can have only one parent and
     * addView would otherwise throw. Missing layout params default to wrap-content.
     */
    public void attach(@Nullable ViewGroup container, @Nullable View childView, @Nullable ViewGroup.LayoutParams layoutParams) {
        if (container == null || childView == null) {
            return;
        }
        ViewGroup.LayoutParams params = layoutParams != null ? layoutParams : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (childView.getParent() instanceof ViewGroup) {
            ((ViewGroup) childView.getParent()).removeView(childView);
        }
        container.addView(childView, params);
    }

    @Override
    public void onAdLoadError(@Nullable AdError error, @NonNull String codeId) {
        // A null error produces neither a JS event nor a host report.
        if (error != null) {
            try {
                // The codeId field carries the traffic info; the instance id appears only in the
                // event name.
                JSONObject responseObj = getJsonObject(error.getErrorCode(), error.getErrorMessage(), mTrafficInfo);
                mJsCallback.dispatchEvent("load_banner_ad_error" + codeId, responseObj);
            } catch (JSONException ignored) {
            }
            // 错误监测
            mAdCallback.onAdError("noah", 2, null, mTrafficInfo, error.getErrorMessage());
        }
    }

    @Override
    public void onAdShown(@Nullable NativeAd noahNativeAd) {
        mAdCallback.onAdShown(getAdName(noahNativeAd), 2, null,
                getPlacementId(noahNativeAd), getSlotKey(noahNativeAd));
    }

    @Override
    public void onAdClicked(@Nullable NativeAd noahNativeAd) {
        mAdCallback.onAdClick(getAdName(noahNativeAd), 2, null,
                getPlacementId(noahNativeAd), getSlotKey(noahNativeAd));
    }

    @Override
    public void onAdClosed(@Nullable NativeAd noahNativeAd) {
        // The first close event from any banner is reported as an action click with value 1, and
        // the banners stay. The second and every later close destroys all banners and reports the
        // close.
        if (mCloseBtnClickTimes >= 1) {
            closeAd(noahNativeAd);
        } else {
            mAdCallback.onAdActioinClick(2, null, getPlacementId(noahNativeAd), 1);
        }
        mCloseBtnClickTimes++;
    }

    @Override
    public boolean isBannerAdContainerShown(@NonNull String instanceId) {
        // Unknown or destroyed ids count as not shown, which stops their presenters from
        // requesting.
        NoahBannerAdWrapper wrapper = mBannerAdMap.get(instanceId);
        if (wrapper == null) {
            return false;
        }
        return wrapper.mShowAd;
    }

    @Override
    public void destroy() {
        // Stops all presenters, then removes every child of the ad layer, not only banner views.
        for (NoahBannerAdWrapper bannerAdWrapper : mBannerAdMap.values()) {
            bannerAdWrapper.mBannerPresenter.onDestroy();
        }
        mBannerAdMap.clear();
        if (mAdLayer != null) {
            mAdLayer.removeAllViews();
        }
    }

    private void closeAd(NativeAd noahNativeAd) {
        // Destroys all banners, not only the one whose ad was closed.
        destroy();
        mAdCallback.onAdClose(getAdName(noahNativeAd), 2, null,
                getPlacementId(noahNativeAd), false, getSlotKey(noahNativeAd));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Presenters are resumed here. Each presenter checks isBannerAdContainerShown before loading or refreshing.
        Iterator<Map.Entry<String, NoahBannerAdWrapper>> it = mBannerAdMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, NoahBannerAdWrapper> entry = it.next();
            NoahBannerAdWrapper bannerAdWrapper = entry.getValue();
            bannerAdWrapper.mBannerPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        // Pauses every presenter, which cancels their pending refreshes.
        super.onPause();
        Iterator<Map.Entry<String, NoahBannerAdWrapper>> it = mBannerAdMap.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, NoahBannerAdWrapper> entry = it.next();
            NoahBannerAdWrapper bannerAdWrapper = entry.getValue();
            bannerAdWrapper.mBannerPresenter.onPause();
        }
    }

    /**
     * The result is truncated toward zero: 28 dp at density 2.75 gives 77 px, and a null context
     * yields 0.
     */
    public static int dpToPix(@Nullable Context context, int dp) {
        if (context == null) {
            return 0;
        }
        return (int) (dp * context.getResources().getDisplayMetrics().density);
    }

    private JSONObject getJsonObject(int code, String message, String codeId) throws JSONException {
        JSONObject response = new JSONObject();
        response.put("code", code);
        response.put("message", message);
        response.put("codeId", codeId);
        return response;
    }

    /**
     * This getter and the two after it return an empty string for a null ad instead of calling
     * into it.
     */
    private String getAdName(@Nullable NativeAd noahNativeAd) {
        if (noahNativeAd != null) {
            return noahNativeAd.getAdnName();
        } else {
            return "";
        }
    }

    private String getPlacementId(@Nullable NativeAd noahNativeAd) {
        if (noahNativeAd != null) {
            return noahNativeAd.getAdnPlacementId();
        } else {
            return "";
        }
    }

    private String getSlotKey(@Nullable NativeAd noahNativeAd) {
        if (noahNativeAd != null) {
            return noahNativeAd.getSlotKey();
        } else {
            return "";
        }
    }

    /**
     * Per-instance state. mShowAd is the game's requested visibility, independent of whether a
     * view has loaded.
     */
    public class NoahBannerAdWrapper {
        public @Nullable View mBannerView;
        public boolean mShowAd;
        public @Nullable FrameLayout.LayoutParams mLayoutParams;
        public NoahBannerAdPresenter mBannerPresenter;
    }
}
