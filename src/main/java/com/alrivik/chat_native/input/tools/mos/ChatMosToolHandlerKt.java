/*
 * Holds the public log tag for ChatMosToolHandler and reports class initialisation to the
 * code-tracking utility.
 */
package com.alrivik.chat_native.input.tools.mos;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ChatMosToolHandlerKt {
  @NotNull
  public static final String TAG = "ChatMosToolHandler";

  static {
    ReportUtil.addClassCallTime(1976485740);
  }
}
