/*
 * Holds a private log tag for ChatModuleElneTia and reports class initialisation to the
 * code-tracking utility.
 */
package com.alrivik.chat_native.input.view;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ChatModuleElneTiaKt {
  @NotNull
  private static final String TAG = "ChatModuleElneTia";

  static {
    ReportUtil.addClassCallTime(954837477);
  }
}
