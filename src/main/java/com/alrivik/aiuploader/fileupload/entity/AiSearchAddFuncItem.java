/*
 * AiSearchFileItem subclass with no file data, built from empty strings, false and 0L.
 */
package com.alrivik.aiuploader.fileupload.entity;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AiSearchAddFuncItem extends AiSearchFileItem {
    static {
        ReportUtil.addClassCallTime(780728060);
    }

    public AiSearchAddFuncItem() {
        super("", false, 0L, "", "");
    }
}
