/*
 * Binds popup_window_copy_text, a layout whose root is itself the only bound view, a TextView. The
 * inflate overloads end in bind, which rejects a null root and casts it. Each public method first
 * offers the call to the static patch hook and returns the hook's result when InstrumentAPI
 * reports support for that method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class PopupWindowCopyTextBinding implements ViewBinding {
  // Hot-patch hook; when set, calls are dispatched to the patch instead.
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvPopupCopy;

  private PopupWindowCopyTextBinding(@NonNull TextView rootView, @NonNull TextView tvPopupCopy) {
    this.rootView = rootView;
    this.tvPopupCopy = tvPopupCopy;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-102291111")) {
      return (TextView) surgeon.surgeon$dispatch("-102291111", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static PopupWindowCopyTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2093868704")) {
      return (PopupWindowCopyTextBinding) surgeon.surgeon$dispatch("2093868704", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupWindowCopyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1132213091")) {
      return (PopupWindowCopyTextBinding) surgeon.surgeon$dispatch("1132213091",
          new Object[]{inflater, parent, attachToParent});
    }
    // parent is used only to build layout params, and attaching is done by hand below. A true
    // attachToParent therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.popup_window_copy_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupWindowCopyTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1791277034")) {
      return (PopupWindowCopyTextBinding) surgeon.surgeon$dispatch("1791277034", new Object[]{rootView});
    }
    // With a single view there are no ID lookups to fail, so a null root is the only case checked.
    // The message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This casts the root itself, so a root that is not a TextView throws ClassCastException here.
    TextView tvPopupCopy = (TextView) rootView;

    // The root is passed twice, so getRoot and tvPopupCopy return the same view.
    return new PopupWindowCopyTextBinding((TextView) rootView, tvPopupCopy);
  }
}
