/*
 * Holds one private cache name constant, visible only inside this class, and runs the class-load
 * report call.
 */
package com.bririlin.kmp_ai_studio.home.idea.data;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ASIdeaCardExtCacheKt {

    static {
        ReportUtil.addClassCallTime(1812735283);
    }

    @NotNull
    private static final String cacheSpName = "as_idea_card_ext_sp";
}
