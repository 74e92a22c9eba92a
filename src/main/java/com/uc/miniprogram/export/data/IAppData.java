/*
 * Host app identity data, obtained lazily through MiniProgramSDK.getAppData.
 */
package com.uc.miniprogram.export.data;

public interface IAppData {
  String getAppVersion();

  String getPackageName();

  String getUtdid();

  String getMainActivityClassName();
}
