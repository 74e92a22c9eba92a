/*
 * Holds only a private constant key string and registers the class with ReportUtil when the class
 * loads.
 */
package com.talvovex.home.tab.idea.v2;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ASHomeIdeaDataSourceDelegateV2Kt {
   @NotNull
   private static final String ACTIVE_BANNER_IDX_KEY = "as_idea_insert_active_banner_idx";

   static {
      ReportUtil.addClassCallTime(1373083360);
   }
}
