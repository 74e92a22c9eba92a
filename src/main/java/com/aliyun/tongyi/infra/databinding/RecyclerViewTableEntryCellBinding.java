/*
 * Wraps the recycler_view_table_entry_cell layout, whose only view is a CustomTextView, in a
 * ViewBinding. Calls flow from either inflate overload into bind, which casts the root and keeps
 * it as both rootView and tableLayoutTextView, so both fields name one view. Each method starts by
 * checking the static ISurgeon handler for support of its key, and when the handler supports it,
 * returns what the handler dispatches.
 */
package com.aliyun.tongyi.infra.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.infra.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerViewTableEntryCellBinding implements ViewBinding {
  /**
   * Static handler read at the start of every method; nothing in this file writes it.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView tableLayoutTextView;

  private RecyclerViewTableEntryCellBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView tableLayoutTextView) {
    this.rootView = rootView;
    this.tableLayoutTextView = tableLayoutTextView;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "804353372")) {
      // The dispatch receives this binding, and its result is cast to CustomTextView.
      return (CustomTextView) surgeon.surgeon$dispatch("804353372", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1723584765")) {
      return (RecyclerViewTableEntryCellBinding) surgeon.surgeon$dispatch("1723584765",
          new Object[]{inflater});
    }
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "781906758")) {
      return (RecyclerViewTableEntryCellBinding) surgeon.surgeon$dispatch("781906758",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflation always passes false, and attaching happens only through the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_view_table_entry_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewTableEntryCellBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2116803231")) {
      return (RecyclerViewTableEntryCellBinding) surgeon.surgeon$dispatch("2116803231",
          new Object[]{rootView});
    }
    // A null root is rejected with the message rootView before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the root is not a CustomTextView.
    CustomTextView tableLayoutTextView = (CustomTextView) rootView;

    return new RecyclerViewTableEntryCellBinding((CustomTextView) rootView, tableLayoutTextView);
  }
}
