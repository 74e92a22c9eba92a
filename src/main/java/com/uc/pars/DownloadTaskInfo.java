/*
 * Plain holder of a download's URL and package name, marked @CalledByNative.
 */
package com.uc.pars;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.pars.api.CalledByNative;

@CalledByNative
public class DownloadTaskInfo {
    public String url;
    public String packageName;

    static {
        ReportUtil.addClassCallTime(994698385);
    }
}
