/*
 * Only registers the class with ReportUtil when the class is loaded.
 */
package com.talvovex.home.videoprocess.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class GeneralMediaProcessCallbackKt {
   static {
      ReportUtil.addClassCallTime(761331498);
   }
}
