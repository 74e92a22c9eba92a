/*
 * Chooses the ad integration for a mini game from the remote parameter tt_minigame_ad_switch,
 * which defaults to "4". Each builder receives an IAdInfoGetter whose methods capture the given
 * game info and compute slot IDs on each call. The mixed builder's IDs are fixed strings made from
 * the mini game business code plus a slot suffix. The Noah builder's IDs come from
 * NoahAdBuilder.getNoahTrafficInfo with a per-slot integer code. The free builder gets no IDs. Ad
 * action clicks do nothing, and the close-banner guide is off.
 */
package com.uc.minigame.serviceimpl;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.ad.AdBuilder;
import com.uc.minigame.ad.AdStrategyBusinessInfo;
import com.uc.minigame.ad.freead.FreeAdBuilder;
import com.uc.minigame.ad.mixedad.MiniGameMixedAdBuilder;
import com.uc.minigame.ad.noahad.NoahAdBuilder;
import com.uc.minigame.base.service.IMiniGameAdService;
import com.uc.minigame.entry.MiniGameManager;
import com.uc.minigame.model.MiniGameInfo;
import com.uc.minigame.util.AssertUtil;
import com.uc.minigame.util.MiniGameCDUtil;

import java.util.HashMap;

public class GameAdService implements IMiniGameAdService {
    static {
        ReportUtil.addClassCallTime(107803688);
        ReportUtil.addClassCallTime(600456893);
    }

    @Override
    public AdBuilder getAdBuilder(Context context, final MiniGameInfo gameInfo) {
        // Only "3" and "4" pick a specific builder. Every other value, such as "1", reaches the
        // default branch even though that branch is written first, because a switch tries its
        // cases before falling back to default.
        String adSwitch = MiniGameCDUtil.getUcParam("tt_minigame_ad_switch", "4");
        switch (adSwitch) {
            default:
                // 免广方案
                return new FreeAdBuilder(new AdBuilder.IAdInfoGetter() {
                    @Override
                    public MiniGameInfo getGameInfo() {
                        return gameInfo;
                    }

                    @Override
                    public String getRewardVideoId() {
                        return null;
                    }

                    @Override
                    public String getSplashId() {
                        return null;
                    }

                    @Override
                    public String getInterstitialId() {
                        return null;
                    }

                    @Override
                    public String getBannerId() {
                        return null;
                    }
                });
            case "3":
                // The reward video ID is recomputed on each call, so a missing appId is reported
                // every time that ID is requested.
                return new MiniGameMixedAdBuilder(new AdBuilder.IAdInfoGetter() {
                    @Override
                    public MiniGameInfo getGameInfo() {
                        return gameInfo;
                    }

                    @Override
                    public String getRewardVideoId() {
                        return getMixAdRewardVideoId(gameInfo);
                    }

                    @Override
                    public String getSplashId() {
                        return getMixedAdSplashId();
                    }

                    @Override
                    public String getInterstitialId() {
                        return getMixedAdInterstitialId();
                    }

                    @Override
                    public String getBannerId() {
                        return getMixedBannerId();
                    }
                });
            case "4":
                // Each slot requests its traffic info with its own integer code together with the
                // game info.
                return new NoahAdBuilder(new AdBuilder.IAdInfoGetter() {
                    @Override
                    public MiniGameInfo getGameInfo() {
                        return gameInfo;
                    }

                    @Override
                    public String getRewardVideoId() {
                        return NoahAdBuilder.getNoahTrafficInfo(6, gameInfo);
                    }

                    @Override
                    public String getSplashId() {
                        return NoahAdBuilder.getNoahTrafficInfo(7, gameInfo);
                    }

                    @Override
                    public String getInterstitialId() {
                        return NoahAdBuilder.getNoahTrafficInfo(5, gameInfo);
                    }

                    @Override
                    public String getBannerId() {
                        return NoahAdBuilder.getNoahTrafficInfo(1, gameInfo);
                    }
                });
        }
    }

    private String getMixedBannerId() {
        return AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME + "_bottombanner";
    }

    private String getMixedAdInterstitialId() {
        return AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME + "_interstitial";
    }

    private String getMixedAdSplashId() {
        return AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME + "_splash";
    }

    /**
     * Returns an empty string instead of failing when there is no game info, so the exception log
     * below still gets a game_id entry.
     */
    private String getMiniGameId(MiniGameInfo gameInfo) {
        return gameInfo != null ? gameInfo.gameId : "";
    }

    private String getMixAdRewardVideoId(MiniGameInfo gameInfo) {
        String gameAppId = (gameInfo != null) ? gameInfo.appId : "";
        AssertUtil.mustNotEmpty(gameAppId);

        // A missing appId (null info, or a null or empty field) is only logged to MiniGameManager
        // with the game ID; the reward video ID returned below does not depend on it.
        if (TextUtils.isEmpty(gameAppId)) {
            String gameId = getMiniGameId(gameInfo);
            HashMap<String, String> logExtraInfo = new HashMap<>();
            logExtraInfo.put("game_id", gameId);
            MiniGameManager.getInstance().onMiniGameException("request_ad_strategy", "appId is null", logExtraInfo);
        }

        return AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME + "_videoad";
    }

    @Override
    public void onAdActioinClick(Context context, int actionId, boolean from_banner, String gameId, String page_url) {
    }

    @Override
    public boolean enableCloseBannerGuide() {
        return false;
    }
}
