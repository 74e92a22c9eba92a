/*
 * An empty class whose only code passes a fixed id to ReportUtil.addClassCallTime at
 * initialization.
 */
package com.alrivik.feature.searchpage.model.fileupload;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SearchAiFileUploaderService {
    static {
        ReportUtil.addClassCallTime(84701562);
    }
}
