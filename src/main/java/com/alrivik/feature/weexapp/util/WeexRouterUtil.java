/*
 * Reads the qk_original_host parameter from a URL, but only when the URL contains the
 * uc_wx_page_name key anywhere as a substring; empty input or a missing key returns null.
 */
package com.alrivik.feature.weexapp.util;

import android.text.TextUtils;

import com.alrivik.util.QuarkUrlUtil;

public class WeexRouterUtil {

  private static final String PAGE_NAME_KEY = "uc_wx_page_name";
  private static final String ORIGINAL_HOST_KEY = "qk_original_host";

  public static String getOriginalHost(String url) {
    if (TextUtils.isEmpty(url) || !url.contains(PAGE_NAME_KEY)) {
      return null;
    }
    return QuarkUrlUtil.getUrlParam(url, ORIGINAL_HOST_KEY);
  }

}
