package com.aliyun.tongyi.share.api;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

/**
 * Share panel entry points, looked up through ARouter as an IProvider. Overloads that take no
 * ShareResultListener give the caller no way to hear about clicks, results, errors or cancels.
 */
public interface ShareService extends IProvider {

  /**
   * 打开 - 部分参数
   * @param title
   * @param content
   */
  void open(String title, String content, String imageUrl, String url);

  /**
   * 打开 - 全部参数
   * @param title
   * @param content
   * @param platforms
   */
  void open(String title, String content, String imageUrl, String url, List<SharePlatform> platforms);

  /**
   * 打开 - 监听分享界限点击事件
   * @param listener
   */
  void open(String title, int eventConfigId, ShareResultListener listener);

  /**
   * 打开 - 监听分享界限点击事件、全部参数
   * @param listener
   */
  void open(String title, String content, String imageUrl, String url, List<SharePlatform> platforms, ShareResultListener listener);

  /**
   * 打开 - 监听分享界限点击事件、部分参数
   * @param title
   * @param content
   * @param imageUrl
   * @param url
   * @param listener
   */
  void open(String title, String content, String imageUrl, String url, ShareResultListener listener);

  /**
   * 打开
   * @param params
   * @param eventConfigId 功能标记
   * @param listener
   */
  void open(ShareServiceParams params, int eventConfigId, ShareResultListener listener);
}
