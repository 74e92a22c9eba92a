/*
 * Wraps the layout_notify_toast layout in a holder that gives typed access to its LinearLayout
 * root and two TextViews, content and title. Calls funnel from the one-argument inflate through
 * the three-argument inflate into bind, which resolves both children by ID in a fixed order. Every
 * method can be redirected through the static $surgeonFlag handler.
 */
package com.aliyun.tongyi.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.common.R;

public final class LayoutNotifyToastBinding implements ViewBinding {
  /**
   * If InstrumentAPI.support reports a handler for a method's key, the call goes to
   * surgeon$dispatch with the method's arguments boxed in an Object array, and that result is
   * returned instead of running the normal body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final TextView title;

  private LayoutNotifyToastBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"1969681487")){
        return (android.widget.LinearLayout) iSurgeon.surgeon$dispatch("1969681487",new Object[]{this}) ;

      }
    }
    return rootView;
  }

  @NonNull
  public static LayoutNotifyToastBinding inflate(@NonNull LayoutInflater inflater) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"-782300417")){
        return  (com.aliyun.tongyi.common.databinding.LayoutNotifyToastBinding) iSurgeon.surgeon$dispatch("-782300417",new Object[]{inflater}) ;

      }
    }
    // Same as inflating with a null parent and attachToParent false, leaving the caller to add the
    // root to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNotifyToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"1641062050")){
        return  (com.aliyun.tongyi.common.databinding.LayoutNotifyToastBinding) iSurgeon.surgeon$dispatch("1641062050",new Object[]{inflater,parent,Boolean.valueOf( attachToParent)}) ;

      }
    }
    // The inflater never attaches; the view is added manually when asked, so bind always gets the
    // layout root rather than parent. A true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_notify_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNotifyToastBinding bind(@NonNull View rootView) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"851561659")){return  (com.aliyun.tongyi.common.databinding.LayoutNotifyToastBinding) iSurgeon.surgeon$dispatch("851561659",new Object[]{rootView});

      }
    }
    int id;
    // content is looked up before title. If both are absent, the exception reports content,
    // because the block exits at the first miss.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Only reached when both lookups succeed; the cast requires the root to be a LinearLayout.
      return new LayoutNotifyToastBinding((LinearLayout) rootView, content, title);
    }
    // id holds whichever lookup failed last, and getResourceName turns it into the full resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
