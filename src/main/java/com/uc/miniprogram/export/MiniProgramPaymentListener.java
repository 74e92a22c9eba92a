package com.uc.miniprogram.export;

import com.uc.miniprogram.base.MiniProgramPayEventData;

/**
 * Host callback for payment events from the game provider.
 */
public interface MiniProgramPaymentListener {

  /**
   * 游戏提供商 支付数据回调
   *
   * @param gamePayData 支付事件数据
   */
  void onGamePayAction(MiniProgramPayEventData gamePayData);

}
