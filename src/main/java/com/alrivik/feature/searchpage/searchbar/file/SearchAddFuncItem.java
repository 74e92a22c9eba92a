/*
 * A SearchFileItem built from empty strings, false and 0L, carrying no file data of its own.
 */
package com.alrivik.feature.searchpage.searchbar.file;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class SearchAddFuncItem extends SearchFileItem {
    public SearchAddFuncItem() {
        super("", false, 0L, "", "");
    }

    static {
        ReportUtil.addClassCallTime(1742465503);
    }
}
