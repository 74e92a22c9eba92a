/*
 * Callback that receives each game ad event as a GameAdEventData.
 */
package com.uc.minigame.export;

import com.uc.minigame.base.GameAdEventData;

/**
 * 广告事件
 */
public interface MiniGameAdListener {
    void onGameAdAction(GameAdEventData data);
}
