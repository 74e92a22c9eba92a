/*
 * Holds private constants for two item types (file 1, image 2) and a count of 100, and calls
 * ReportUtil when the class loads.
 */
package com.alrivik.brarelor.component.file;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AiFileItemAdapterKt {
    private static final int ITEM_TYPE_FILE = 1;
    private static final int ITEM_TYPE_IMAGE = 2;
    private static final int MAX_ITEM_COUNT = 100;

    static {
        ReportUtil.addClassCallTime(1230748273);
    }
}
