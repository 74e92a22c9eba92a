/*
 * Creates the Noah-backed banner, interstitial, reward-video and splash ad adapters for a mini
 * game, passing each one the slot id and game info from the inherited info getter. It also
 * provides static helpers that those adapters use to build requests. The helpers fill a
 * RequestInfo with stats fields and the app key, and read slot ids from remote config with
 * built-in fallbacks. Another helper turns game identity plus an ad type into a traffic-info JSON
 * string. Initialization is handed to the mini-game manager's Noah check.
 */
package com.uc.minigame.ad.noahad;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.noah.api.RequestInfo;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.AbstractBannerAd;
import com.uc.minigame.ad.AbstractInterstitialAd;
import com.uc.minigame.ad.AbstractRewardVideoAd;
import com.uc.minigame.ad.AbstractSplashAd;
import com.uc.minigame.ad.AdBuilder;
import com.uc.minigame.ad.IAdCallback;
import com.uc.minigame.ad.ISplashAdCallback;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.jsapi.IJSCallback;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.MiniGameCDUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NoahAdBuilder extends AdBuilder {

    public static final String TAG;

    static {
        ReportUtil.addClassCallTime(169173109);
        TAG = NoahAdBuilder.class.getSimpleName();
    }

    public NoahAdBuilder(@Nullable IAdInfoGetter getter) {
        super(getter);
    }

    @Override
    public void init(Context context) {
        MiniGameManager.getInstance().onNoahInitCheck();
    }

    @Override
    public AbstractBannerAd createBannerAd(@Nullable Context context,
            @NonNull IJSCallback jsCallback, @NonNull IAdCallback adCallback,
            @Nullable FrameLayout adLayer) {
        // The getter's banner id is passed in the adapter's trafficInfo position, and the optional
        // layer is where loaded banner views get attached.
        return new NoahBannerAdapter(context, jsCallback, adCallback, adLayer,
                mAdInfoGetter.getBannerId(), mAdInfoGetter.getGameInfo());
    }

    @Override
    public AbstractInterstitialAd createInterstitialAd(@Nullable Context context,
            @NonNull IJSCallback jsCallback, @NonNull IAdCallback adCallback) {
        return new NoahInterstitialAdapter(context, jsCallback, adCallback,
                mAdInfoGetter.getInterstitialId(), mAdInfoGetter.getGameInfo());
    }

    @Override
    public AbstractRewardVideoAd createRewardVideoAd(@Nullable Context context,
            @NonNull IJSCallback jsCallback, @NonNull IAdCallback adCallback) {
        return new NoahRewardVideoAdapter(context, jsCallback, adCallback,
                mAdInfoGetter.getRewardVideoId(), mAdInfoGetter.getGameInfo());
    }

    @Override
    public AbstractSplashAd createSplashAd(@Nullable Context context,
            @NonNull IJSCallback jsCallback, @NonNull IAdCallback adCallback,
            @NonNull ISplashAdCallback splashAdCallback) {
        // Splash ads take no context or JS callback; their results go through the splash callback
        // instead.
        return new NoahSplashAdapter(adCallback, mAdInfoGetter.getSplashId(), splashAdCallback,
                mAdInfoGetter.getGameInfo());
    }

    /**
     * Reuses the request's existing stats map when one is present, so earlier entries are kept;
     * otherwise it installs a new map. With null game info no stats are added, but the app key is
     * set in every case from the config value, with its fallback default.
     */
    public static void appendRequestInfoParams(@NonNull RequestInfo requestInfo,
            @Nullable MiniGameInfo gameInfo) {
        if (gameInfo != null) {
            Map extraRequestInfoForStats;
            if (requestInfo.extraRequestInfoForStats != null) {
                extraRequestInfoForStats = requestInfo.extraRequestInfoForStats;
            } else {
                extraRequestInfoForStats = new HashMap<>();
                requestInfo.extraRequestInfoForStats = extraRequestInfoForStats;
            }
            extraRequestInfoForStats.put("app_id", gameInfo.appId);
            extraRequestInfoForStats.put("game_id", gameInfo.gameId);
        }
        requestInfo.requestAppKey =
                MiniGameCDUtil.getUcParam("noah_mini_game_app_id", "NOAH_APP_ID");
    }

    /**
     * Each slot getter reads its own config key and passes the built-in string as the fallback
     * default.
     */
    public static String getSplashSlot() {
        return MiniGameCDUtil.getUcParam("noah_mini_game_splash_slot", "10001839");
    }

    public static String getRewardVideoId() {
        return MiniGameCDUtil.getUcParam("noah_mini_game_reward_slot",
                "10001838");
    }

    public static String getBannerSlot() {
        return MiniGameCDUtil.getUcParam("noah_mini_game_banner_slot", "10001837");
    }

    public static String getInterstitialSlot() {
        return MiniGameCDUtil.getUcParam("noah_mini_game_inter_slot",
                "10001836");
    }

    /**
     * Null game info gives empty app and game ids rather than an error. For example, type 5 with
     * appId "a" and gameId "g" gives a JSON object with app_id "a", game_id "g" and ad_type 5.
     */
    public static String getNoahTrafficInfo(int type, MiniGameInfo adParam) {
        JSONObject json = new JSONObject();
        String appId = adParam != null ? adParam.appId : "";
        String gameId = adParam != null ? adParam.gameId : "";
        try {
            json.put("app_id", appId);
            json.put("game_id", gameId);
            json.put("ad_type", type);
        } catch (JSONException e) {
            // 不可能发生
        }
        return json.toString();
    }
}
