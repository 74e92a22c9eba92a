/*
 * Only registers the class with ReportUtil when the class is loaded.
 */
package com.talvovex.home.videoprocess.videoclip.viewmodel;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class VideoClipViewModelKt {
   static {
      ReportUtil.addClassCallTime(1200854769);
   }
}
