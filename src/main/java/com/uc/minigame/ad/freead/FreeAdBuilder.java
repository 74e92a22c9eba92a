/*
 * Builds ad objects for the mini game that show no real ads but answer the page as if they did.
 * Banner creation hands back a fixed id and reports a load success event. Interstitial loads
 * always report an error. Reward video loads report success, and showing reports a shown ad, then
 * a closed and fully watched one, to both the page and the ad callback. The splash is skipped at
 * once, and toasts mark each step.
 */
package com.uc.minigame.ad.freead;

import android.content.Context;
import android.widget.FrameLayout;

import com.uc.minigame.ad.AbstractBannerAd;
import com.uc.minigame.ad.AbstractInterstitialAd;
import com.aliwx.android.ad.listener.AdSplashListener;
import com.uapp.adversdk.export.IContainerGetter;
import com.uc.minigame.ad.AbstractRewardVideoAd;
import com.uc.minigame.ad.AbstractSplashAd;
import com.uc.minigame.ad.ISplashAdCallback;
import com.uc.webview.export.extension.JSInterface;
import com.uc.minigame.ad.AdBuilder;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.util.MiniGameToast;
import com.uc.util.base.thread.ThreadManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FreeAdBuilder extends AdBuilder {
    private static final int UNKNOWN_VALUE = -1;


    public FreeAdBuilder(IAdInfoGetter adInfoGetter) {
        super(adInfoGetter);
    }

    @Override
    public AbstractBannerAd createBannerAd(final Context context, final IJSCallback iJSCallback, IAdCallback iAdCallback, FrameLayout frameLayout) {
        return new AbstractBannerAd() {
            @Override
            public void destroy() {
            }

            /**
             * 始终返回固定的默认 adId
             */
            public String createInstance(String adId) {
                final String defaultAdId = "0";
                // The success event is sent from a task posted through ThreadManager rather than
                // inline. Its name is the event name with the id appended, giving
                // load_banner_ad_success0.
                ThreadManager.post(2, new Runnable() {
                    @Override
                    public void run() {
                        MiniGameToast.show(context, "free bannerAd loaded", 0);
                        JSONObject obj = new JSONObject();
                        try {
                            // A JSONException here is swallowed, so the event still goes out with
                            // whatever the object holds.
                            obj.put("msg", "use hardCode Id");
                        } catch (JSONException e) {
                        }

                        iJSCallback.dispatchEvent("load_banner_ad_success" + defaultAdId, obj);
                    }
                });
                return defaultAdId;
            }

            // Showing only raises a toast; hiding and destroying do nothing.
            @Override
            public void show(String adId) {
                MiniGameToast.show(context, "免费广告展示", 0);
            }

            @Override
            public void hide(String adId) {
            }

            @Override
            public void destroy(String adId) {

            }
        };
    }

    @Override
    public AbstractInterstitialAd createInterstitialAd(Context context, final IJSCallback iJSCallback, IAdCallback iAdCallback) {
        return new AbstractInterstitialAd() {
            @Override
            public void loadAd(String adId, JSInterface.JSRoute route) {
                // Every load fails and show does nothing, so the page only ever sees the error.
                notifyLoadError(adId, iJSCallback);
            }

            @Override
            public void show(String adId, JSInterface.JSRoute route) {
            }
        };
    }

    private void notifyLoadError(String adId, IJSCallback iJSCallback) {
        // The int and the strings join into the message -1:Interstitial Ad not support. An error
        // event with code -1, the same text and codeId 0 follows; if building that object throws,
        // only the event is skipped.
        iJSCallback.callback(adId, 100003, -1 + ":" + "Interstitial Ad not support", null);
        try {
            iJSCallback.dispatchEvent("load_interstitial_ad_error", getJsonObject(-1, "Interstitial Ad not support", "0"));
        } catch (JSONException e) {
        }
    }

    /**
     * Builds the payload with the keys code, message and codeId; a JSONException goes to the
     * caller.
     */
    private JSONObject getJsonObject(int code, String msg, String reqId) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("code", code);
        obj.put("message", msg);
        obj.put("codeId", reqId);
        return obj;
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public AbstractRewardVideoAd createRewardVideoAd(final Context context, final IJSCallback jsCallback, final IAdCallback iAdCallback) {
        return new AbstractRewardVideoAd() {
            @Override
            public void loadAd(String tag, JSInterface.JSRoute route) {
                // Loading succeeds at once: a toast, a callback with code 0 for the tag and route,
                // then a success event with no payload.
                MiniGameToast.show(context, "Free rewardVideoAd loaded", 0);
                jsCallback.callback(tag, 0, "Free rewardVideoAd loaded", route);
                jsCallback.dispatchEvent("load_reward_ad_success", null);
            }

            @Override
            public void show(String tag, JSInterface.JSRoute route) {
                // No video plays for free: the show is reported and at once closed as watched.
                MiniGameToast.show(context, "Free rewardVideoAd show", 0);
                jsCallback.callback(tag, 0, "Free rewardVideoAd show", route);
                // The ad callback gets the name free, the reward video id in both its first and
                // last id slots, and the banner id.
                iAdCallback.onAdShown(getAdName(), 1, mAdInfoGetter.getRewardVideoId(), mAdInfoGetter.getBannerId(), mAdInfoGetter.getRewardVideoId());
                JSONObject obj = new JSONObject();
                try {
                    // The isEnded true here and the true passed to onAdClose tell both listeners
                    // the video ran to its end; both come after the shown report above.
                    obj.put("isEnded", true);
                } catch (JSONException e) {
                }
                MiniGameToast.show(context, "Free rewardVideoAd close", 0);
                jsCallback.dispatchEvent("close_reward_ad", obj);
                iAdCallback.onAdClose(getAdName(), 1, mAdInfoGetter.getRewardVideoId(), mAdInfoGetter.getBannerId(), true, mAdInfoGetter.getRewardVideoId());
            }
        };
    }

    /** No splash is shown for free: it is skipped at once. */
    @Override
    public AbstractSplashAd createSplashAd(Context context, IJSCallback jsCallback, IAdCallback adCallback,
                                           final ISplashAdCallback splashAdCallback) {
        return new AbstractSplashAd() {
            @Override
            public void show(Context showContext, IContainerGetter containerGetter, AdSplashListener listener) {
                // The listener must be non-null, since it is called directly.
                listener.onAdSkipped(null);
            }
        };
    }

    /**
     * The name handed to the ad callback in the reward video reports.
     */
    private String getAdName() {
        return "free";
    }
}
