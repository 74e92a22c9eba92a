/*
 * Holds route path strings for the oral practice and agent chat screens as constants, with one
 * shared instance created when the class initializes.
 */
package com.aliyun.tongyi.router;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class RouterConst {
   @NotNull
   public static final RouterConst INSTANCE;
   @NotNull
   public static final String ROUTE_ORAL_PRACTICE = "/oralPractice";
   @NotNull
   public static final String ROUTE_AGENT_CHAT = "/agentChat";
   @NotNull
   public static final String ROUTE_AGENT_CHAT_COMMON = "/agentChatCommon";
   @NotNull
   public static final String ROUTE_AGENT_CHAT_COMPASS = "/agentChatCompass";

   static {
      ReportUtil.addClassCallTime(1306669704);
      INSTANCE = new RouterConst();
   }

   /**
    * Private, so INSTANCE stays the only object of this class.
    */
   private RouterConst() {
   }
}
