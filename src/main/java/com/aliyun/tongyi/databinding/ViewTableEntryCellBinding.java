/*
 * Binds a layout whose root is itself a single TextView, so the binding holds only that view and
 * has no children to look up. inflate builds the view and hands it to bind, which wraps it. Each
 * method first lets $surgeonFlag take over the call when InstrumentAPI reports support for its
 * key.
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

public final class ViewTableEntryCellBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final TextView rootView;

  private ViewTableEntryCellBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "647765996")) {
      return (TextView) $surgeonFlag.surgeon$dispatch("647765996", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "1736589058")) {
      return (ViewTableEntryCellBinding) $surgeonFlag.surgeon$dispatch("1736589058", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "2050247141")) {
      return (ViewTableEntryCellBinding) $surgeonFlag.surgeon$dispatch("2050247141", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // With attachToParent true the parent must be non-null, because the view is added by addView
    // after inflating unattached.
    View root = inflater.inflate(R.layout.view_table_entry_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTableEntryCellBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-906846530")) {
      return (ViewTableEntryCellBinding) $surgeonFlag.surgeon$dispatch("-906846530", new Object[]{rootView});
    }
    // The explicit check gives a named exception for a null root; a non-null root that is not a
    // TextView instead throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewTableEntryCellBinding((TextView) rootView);
  }
}
