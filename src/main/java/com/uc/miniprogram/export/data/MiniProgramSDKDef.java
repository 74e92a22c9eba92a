/*
 * Key names for the parameter map given to MiniProgramSDK.init. The shown SDK code reads only
 * INIT_KEY_CHANNEL, through getChannel. The other keys cover statistics, the mixed ad business,
 * three ad app IDs, and default ad slot IDs for splash, reward video, banner and interstitial ads.
 */
package com.uc.miniprogram.export.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class MiniProgramSDKDef {
  public static final String INIT_KEY_CHANNEL = "channel";

  public static final String INIT_KEY_STAT_SPMA = "stat_spma";

  public static final String INIT_KEY_MIXED_AD_BUSINESS_KEY = "mixed_ad_business";

  public static final String INIT_KEY_GDT_AD_APPID = "gdt_appid";
  public static final String INIT_KEY_TT_AD_APPID = "tt_appid";
  public static final String INIT_KEY_HC_AD_APPID = "hc_appid";

  public static final String INIT_KEY_AD_DEFAULT_SPLASH_ID = "default_splash_id";
  public static final String INIT_KEY_AD_DEFAULT_REWARD_VIDEO_ID = "default_reward_video_id";
  public static final String INIT_KEY_AD_DEFAULT_BANNER_ID = "default_banner_id";
  public static final String INIT_KEY_AD_DEFAULT_INTERSTITIAL_ID = "default_interstitial_id";

  static {
    ReportUtil.addClassCallTime(2009598927);
  }
}
