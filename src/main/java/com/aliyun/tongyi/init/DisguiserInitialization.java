/*
 * Loads a class by name through the app context's class loader and calls its static
 * init(Application), returning whether that call went through.
 */
package com.aliyun.tongyi.init;

import android.app.Application;
import android.content.Context;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.ucweb.common.util.ContextManager;

import java.lang.reflect.Method;

public class DisguiserInitialization {
  static {
    ReportUtil.addClassCallTime(1273785044);
  }

  public static boolean initDisguiser() {
    Context context = ContextManager.getContext();
    // Without a context there is no class loader to use, so it reports false.
    if (context == null) {
      return false;
    } else {
      try {
        Class<?> disguiserClass = context.getClassLoader().loadClass("com.tmall.wireless.disguiser.TMDisguiser");
        Method initMethod = disguiserClass.getMethod("init", Application.class);
        initMethod.invoke(null, context);
        return true;
      } catch (Exception e) {
        return false;
      }
    }
  }
}
