/*
 * Callback that receives each game payment event as a GamePayEventData.
 */
package com.uc.minigame.export;

import com.uc.minigame.base.GamePayEventData;

public interface MiniGamePaymentListener {
    void onGamePayAction(GamePayEventData data);
}
