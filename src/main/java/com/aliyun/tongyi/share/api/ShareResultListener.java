package com.aliyun.tongyi.share.api;

/**
 * Callbacks from the share panel, one per user outcome; platform arguments use SharePlatform, not
 * the string keys in ShareServiceParams.
 */
public interface ShareResultListener {

  /**
   * 点击功能
   * @param code {@link ShareServiceParams#FUNCTION_COLLECTION ShareServiceParams#FUNCTION_COPY}
   *             {@link ShareServiceParams#FUNCTION_RELOAD}
   */
  void onClickFunction(String code, String json);

  /**
   * 点击扩展分享
   * @param index
   * @param title
   * @param href
   */
  void onClickExtensions(int index, String title, String href);

  /**
   * 点击分享结果
   * @param platform
   */
  void onResult(SharePlatform platform);

  /**
   * 分享错误
   * @param platform
   * @param error
   */
  void onError(SharePlatform platform, Throwable error);

  /**
   * 取消分享
   * @param platform
   */
  void onCancel(SharePlatform platform);
}
