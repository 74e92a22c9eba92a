/*
 * Contains only a static block that makes the class-load report call.
 */
package com.bririlin.kmp_ai_studio.http.oss_v2;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class OssV2UploadProgressListenerKt {
    static {
        ReportUtil.addClassCallTime(1506476929);
    }
}
