/*
 * Holds a private log tag for ChatLibElneTia and reports class initialisation to the code-tracking
 * utility.
 */
package com.alrivik.chat_native.input.view;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ChatLibElneTiaKt {
  @NotNull
  private static final String TAG = "ChatLibElneTia";

  static {
    ReportUtil.addClassCallTime(1269933449);
  }
}
