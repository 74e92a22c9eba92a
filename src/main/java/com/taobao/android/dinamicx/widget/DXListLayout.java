/*
 * A linear-layout widget node whose native view is a DXNativeListLayout. Both the node's own build
 * method and its Builder create a new, empty node and ignore the argument passed to them.
 */
package com.taobao.android.dinamicx.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.view.DXNativeListLayout;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class DXListLayout extends DXLinearLayoutWidgetNode {

  static {
    ReportUtil.addClassCallTime(1787953937);
  }

  {
    // Instance initializer: sets bit 2 in propertyInitFlag for every node, while leaving any bits
    // already set.
    propertyInitFlag |= 2;
  }

  @Nullable
  @Override
  public DXWidgetNode build(@Nullable Object obj) {
    // Returns a fresh node; none of this node's state is carried over.
    return new DXListLayout();
  }

  @Override
  protected View onCreateView(Context context) {
    return new DXNativeListLayout(context);
  }

  /**
   * Builder that hands out a new DXListLayout each time it is called.
   */
  public static class Builder implements IDXBuilderWidgetNode {

    static {
      ReportUtil.addClassCallTime(1094353812);
      ReportUtil.addClassCallTime(458241426);
    }

    @Nullable
    @Override
    public DXWidgetNode build(@Nullable Object obj) {
      return new DXListLayout();
    }
  }
}
