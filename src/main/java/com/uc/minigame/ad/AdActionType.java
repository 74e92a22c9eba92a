/*
 * Action codes passed to onAdActioinClick; AdManager acts only on VIP_RECHARGE.
 */
package com.uc.minigame.ad;

public interface AdActionType {
    int VIP_RECHARGE = 1;
}
