/*
 * Statistics sink supplied by the host and created lazily by MiniProgramSDK.getStatService. It has
 * separate entry points for exposure, custom events, ad events, controlled statistics and page
 * shows. Each call carries page and title names plus an open-ended string map of extra parameters.
 */
package com.uc.miniprogram.export.service;

import java.util.Map;

public interface IStatService {


  void exposure(String page, String title, String type, String business, String lastPage, String lastTitle, Map<String, String> params);

  void customEvent(String page, int type, String title, String event_id, String business, String event_market, String arg1, Map<String, String> params);

  void customAdver(String page, int type, String title, String event_id, String business, Map<String, String> params);

  void statControl(String page, String title, String businessType, String lastPage, String lastTitle, String businessName, Map<String, String> params, boolean enableRelyMonitor, boolean enableCE);

  void pageShow(String page, String title, String lastPage, Map<String, String> params);
}
