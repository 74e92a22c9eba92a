/*
 * Decides which ad builder a mini program gets and which placement keys it sees. getAdBuilder
 * reads the tt_minigame_ad_switch parameter, defaulting to "3". For that value it hands
 * MiniProgramMixedAdBuilder a getter whose keys are built from
 * AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME plus a suffix; any other value yields
 * FreeAdBuilder with getters returning null. The getters are evaluated lazily, each time the
 * builder asks for a key, and the reward-video path also checks the program's appId and reports a
 * missing one.
 */
package com.uc.miniprogram.serviceimpl;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.ad.AdBuilder;
import com.uc.miniprogram.ad.AdStrategyBusinessInfo;
import com.uc.miniprogram.ad.freead.FreeAdBuilder;
import com.uc.miniprogram.ad.mixedad.MiniProgramMixedAdBuilder;
import com.uc.miniprogram.base.service.IMiniProgramAdService;
import com.uc.miniprogram.entry.MiniProgramManager;
import com.uc.miniprogram.model.MiniProgramInfo;
import com.uc.miniprogram.util.AssertUtil;
import com.uc.miniprogram.util.MiniProgramCDUtil;

import java.util.HashMap;

public class ProgramAdService implements IMiniProgramAdService {

    static {
        ReportUtil.addClassCallTime(562524682);
        ReportUtil.addClassCallTime(903716357);
    }

    /**
     * Returns the program's id, or "" when miniProgramInfo is null; a non-null info whose id field
     * is null yields null.
     */
    private String getMiniGameId(MiniProgramInfo miniProgramInfo) {
        String miniGameId = "";
        if (miniProgramInfo != null) {
            miniGameId = miniProgramInfo.id;
        }
        return miniGameId;
    }

    @Override
    public boolean enableCloseBannerGuide() {
        //如果你想要开启引导关闭banner功能，返回true;
        return false;
    }

    @Override
    public void onAdActioinClick(Context context, int adType, boolean isReceiveReward, String src, String errorMsg) {
        //广告相关的返回,一般用不到
    }

    /**
     * The appId is only checked here. When it is empty, or the info is null, an exception event
     * carrying the game id is sent to MiniProgramManager. The returned key is built from the
     * business code alone, so it is the same for every program.
     */
    private String getMixAdRewardVideoId(MiniProgramInfo miniProgramInfo) {
        String id = "";
        if (miniProgramInfo != null) {
            id = miniProgramInfo.appId;
        }
        AssertUtil.mustNotEmpty(id);
        if (TextUtils.isEmpty(id)) {
            String miniGameId = getMiniGameId(miniProgramInfo);
            HashMap<String, String> map = new HashMap<>();
            map.put("game_id", miniGameId);
            MiniProgramManager.getInstance().onMiniGameException("request_ad_strategy", "appId is null", map);
        }
        return AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME+"_videoad";
    }

    private String getMixedBannerId() {
        return AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME + "_bottombanner";
    }

    private String getMixedAdSplashId() {
        return AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME+  "_splash";
    }

    private String getMixedAdInterstitialId() {
        return AdStrategyBusinessInfo.BUSINESS_CODE_MINIGAME+  "_interstitial";
    }

    @Override
    public AdBuilder getAdBuilder(Context context, final MiniProgramInfo mMiniProgramInfo) {
        // Any mode other than exactly "3", including an empty string, selects the free builder
        // below.
        String mode = MiniProgramCDUtil.getUcParam("tt_minigame_ad_switch", "3");
        switch (mode) {
            case "3":
                // The anonymous getter keeps a reference to this service and to mMiniProgramInfo,
                // so changes to that object's fields made before a key is requested are seen.
                return new MiniProgramMixedAdBuilder(new AdBuilder.IAdInfoGetter() {
                    @Override
                    public String getRewardVideoId() {
                        return getMixAdRewardVideoId(mMiniProgramInfo);
                    }

                    @Override
                    public String getBannerId() {
                        return getMixedBannerId();
                    }

                    @Override
                    public String getSplashId() {
                        return getMixedAdSplashId();
                    }

                    @Override
                    public String getInterstitialId() {
                        return getMixedAdInterstitialId();
                    }
                });

            default:
                //免广不用实现任何的接口
                return new FreeAdBuilder(new AdBuilder.IAdInfoGetter() {
                    @Override
                    public String getRewardVideoId() {
                        return null;
                    }

                    @Override
                    public String getBannerId() {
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
                });
        }
    }
}
