/*
 * Wraps the toast_content layout in a holder that exposes a LinearLayout root, a TextView content
 * and an ImageView icon. A caller either inflates the layout through one of the inflate overloads
 * or passes an existing root to bind. Either path ends in bind, which finds both children or
 * throws a NullPointerException naming the first ID that was not found.
 */
package com.aliyun.tongyi.common.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.common.R;

public final class ToastContentBinding implements ViewBinding {
  /**
   * Read at the start of every method; a supported handler takes over the call through
   * surgeon$dispatch, and its result is cast to the method's return type.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  private ToastContentBinding(@NonNull LinearLayout rootView, @NonNull TextView content,
      @NonNull ImageView icon) {
    this.rootView = rootView;
    this.content = content;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"-990287169")){
        return (android.widget.LinearLayout) iSurgeon.surgeon$dispatch("-990287169",new Object[]{this}) ;

      }
    }
    return rootView;
  }

  @NonNull
  public static ToastContentBinding inflate(@NonNull LayoutInflater inflater) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"400423011")){
        return  (com.aliyun.tongyi.common.databinding.ToastContentBinding) iSurgeon.surgeon$dispatch("400423011",new Object[]{inflater}) ;

      }
    }
    // Delegates with no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"343667712")){
        return  (com.aliyun.tongyi.common.databinding.ToastContentBinding) iSurgeon.surgeon$dispatch("343667712",new Object[]{inflater,parent,Boolean.valueOf( attachToParent)}) ;

      }
    }
    // Passing parent with false lets the inflater build matching layout params without attaching;
    // addView then runs only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.toast_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastContentBinding bind(@NonNull View rootView) {
    {
      ISurgeon iSurgeon=$surgeonFlag;
      if(InstrumentAPI.support(iSurgeon,"1925629511")){return  (com.aliyun.tongyi.common.databinding.ToastContentBinding) iSurgeon.surgeon$dispatch("1925629511",new Object[]{rootView});

      }
    }
    int id;
    // Lookups run content first, then icon. Each miss breaks out with id set to that view's ID, so
    // later lookups are skipped.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root must be a LinearLayout or the cast throws; the children may be any depth below
      // it, since findChildViewById searches the whole subtree.
      return new ToastContentBinding((LinearLayout) rootView, content, icon);
    }
    // Reached only after a failed lookup; the resource name of the recorded id forms the message
    // of the NullPointerException thrown next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
