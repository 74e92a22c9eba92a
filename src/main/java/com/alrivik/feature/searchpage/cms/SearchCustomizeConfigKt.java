/*
 * String constants naming the biz id and query panel id that the search customize CMS models use
 * as map keys; the static block only records a class call.
 */
package com.alrivik.feature.searchpage.cms;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索定制CMS配置常量
 */
public final class SearchCustomizeConfigKt {
    /** 高考业务ID */
    @NotNull
    public static final String BIZ_ID_GAOKAO = "gaokao";
    
    /** 高考query面板ID */
    @NotNull
    public static final String PANEL_ID_GAOKAO_QUERY = "gaokao_query";

    static {
        ReportUtil.addClassCallTime(1745829151);
    }
}
