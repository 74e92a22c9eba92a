/*
 * Host hook, created lazily by MiniProgramSDK, that returns a URL with its parameters expanded.
 */
package com.uc.miniprogram.export.service;

public interface IParamsExpander {
  String expandUcParamsInUrl(String url);
}
