/*
 * Holder class whose only code is a static initializer that calls ReportUtil.addClassCallTime on
 * first load.
 */
package com.alrivik.chat.upload.serivce;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class UploadServiceBaseKt {

    static {
        ReportUtil.addClassCallTime(237946647);
    }
}
