/*
 * Services the mini-game runtime needs from the host app: toasts, logging, version and feature
 * flags, image loader and ad setup, injected scripts, sandbox and subpackage paths, and status bar
 * layout. It also receives forwarded activity results and permission results.
 * MiniProgramSDK.getMiniGameService creates it through the adapter factory and keeps it once the
 * result is non-null.
 */
package com.uc.miniprogram.export.service;

import android.app.Activity;
import android.content.Intent;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.uc.miniprogram.export.IMiniProgramLog;

public interface IMiniProgramBaseService {

  void showCommonToast(String msg, int duration);

  IMiniProgramLog getMiniGameLogImpl();

  boolean isReleaseVersion();

  boolean isDevelopVersion();

  String getProduct();

  boolean isMiniGameDevMode();

  boolean isEnableMiniGame();

  void initImageLoader();

  void initAdSDK();

  String getInjectJS(String jsName);

  String getMiniProgramSandboxDir();

  String getSubPackageConfig();

  void onMiniGameActivityCreate();

  void handleOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

  int getFixStatusBarHeight(boolean isPortrait);

  void configStatusBar(Activity activity, boolean hasNotch, boolean pauseRender);

  void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);

  /**
   * Both navigation calls report their outcome asynchronously through the Boolean callback, not
   * through a return value.
   */
  void addNavigation(String url, String port_view, String type, ValueCallback<Boolean> callback);

  void checkIfNavigationExist(String url, String port_view, String type, ValueCallback<Boolean> callback);
}
