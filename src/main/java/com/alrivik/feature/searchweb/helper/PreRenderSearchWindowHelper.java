/*
 * Holds one process-wide weak reference to a pre-rendered search window, which the message
 * handlers below read, consume and reset to null.
 */
package com.alrivik.feature.searchweb.helper;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow;

import java.lang.ref.WeakReference;

public class PreRenderSearchWindowHelper {
    public static volatile WeakReference<BaseSearchWebWindow> sPreRenderSearchWindowRef;

    static {
        ReportUtil.addClassCallTime(1486453124);
    }
}
