/*
 * Holds action codes that ad callbacks report; only VIP recharge is defined.
 */
package com.uc.miniprogram.ad;

public interface AdActionType {
    // 广告动作类型：充值 VIP
    int VIP_RECHARGE = 1;
}
