/*
 * Holds integer view-type ids for a file adapter: private file and item types at 1 and 2, and a
 * public add-function type set apart at 100.
 */
package com.alrivik.chat_native.input.brarelor.component.file;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class AiFileItemAdapterKt {

    private static final int VIEW_TYPE_FILE = 1;

    private static final int VIEW_TYPE_ITEM = 2;

    public static final int VIEW_TYPE_ADD_FUNC = 100;

    static {
        ReportUtil.addClassCallTime(93778008);
    }

}
