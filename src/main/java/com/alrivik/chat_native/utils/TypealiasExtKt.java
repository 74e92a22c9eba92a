/*
 * Has no members; loading it only reports class initialisation to the code-tracking utility.
 */
package com.alrivik.chat_native.utils;

import com.taobao.codetrack.sdk.util.ReportUtil;

public final class TypealiasExtKt {
   static {
      ReportUtil.addClassCallTime(335387813);
   }
}
