/*
 * Service for ad click handling, building ads for a game and deciding whether a banner close guide
 * is shown.
 */
package com.uc.minigame.base.service;

import android.content.Context;

import com.uc.minigame.ad.AdBuilder;
import com.uc.minigame.model.MiniGameInfo;

public interface IMiniGameAdService extends IService{
    void onAdActioinClick(Context context, int type, boolean isReward, String gameId, String bannerId);
    AdBuilder getAdBuilder(Context context, MiniGameInfo miniGameInfo);
    boolean enableCloseBannerGuide();
}
