/*
 * Callback the host implements to receive ad action events from games.
 */
package com.uc.miniprogram.export;

import com.uc.miniprogram.base.MiniProgramAdEventData;

public interface MiniProgramAdListener {

  /**
   * 游戏广告行为事件回调
   *
   * @param adEvent 广告事件数据
   */
  void onGameAdAction(MiniProgramAdEventData adEvent);
}
