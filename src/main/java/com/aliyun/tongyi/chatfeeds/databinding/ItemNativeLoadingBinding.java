/*
 * Binds the item_native_loading layout to typed fields. The inflate overloads build the view tree
 * and pass it to bind, which finds the single required ImageView and wraps it together with the
 * FrameLayout root. Every public method first asks the shared static surgeon hook whether it
 * handles that method; if it does, the hook's result is returned and the normal path is skipped.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemNativeLoadingBinding implements ViewBinding {
  // Hotfix hook; when it supports a method, the call is dispatched to it
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivLoading;

  private ItemNativeLoadingBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivLoading) {
    this.rootView = rootView;
    this.ivLoading = ivLoading;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "708257687")) {
      return (FrameLayout) surgeon.surgeon$dispatch("708257687", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemNativeLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1164360031")) {
      return (ItemNativeLoadingBinding) surgeon.surgeon$dispatch("1164360031", new Object[]{inflater});
    }
    // With no parent, the root gets no parent-derived layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNativeLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2013624072")) {
      return (ItemNativeLoadingBinding) surgeon.surgeon$dispatch("2013624072",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating against the parent with attach false lets the inflater build layout params from
    // the parent, while attaching is left to the flag below; a true flag therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_native_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNativeLoadingBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-816726321")) {
      return (ItemNativeLoadingBinding) surgeon.surgeon$dispatch("-816726321", new Object[]{rootView});
    }
    // After a break, id still holds the id that was just looked up, so the message names the view
    // that was missing, e.g. "Missing required view with ID: <package>:id/ivLoading".
    int id;
    missingId: {
      id = R.id.ivLoading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new ItemNativeLoadingBinding((FrameLayout) rootView, ivLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
