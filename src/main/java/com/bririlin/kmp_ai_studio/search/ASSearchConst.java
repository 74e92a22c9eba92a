/*
 * Lists search type strings in nested SearchType, whose constants are all, user and article. The
 * outer class and the nested class initialize separately, and each reports its own loading.
 * Reading the inlined strings does not trigger either report.
 */
package com.bririlin.kmp_ai_studio.search;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ASSearchConst {
    static {
        ReportUtil.addClassCallTime(733729386);
    }

    public static final class SearchType {

        @NotNull
        public static final String all = "";

        @NotNull
        public static final String user = "user";

        @NotNull
        public static final String article = "article";

        @NotNull
        public static final SearchType INSTANCE;

        static {
            ReportUtil.addClassCallTime(1033440455);
            INSTANCE = new SearchType();
        }

        private SearchType() {
        }
    }
}
