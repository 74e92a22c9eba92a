/*
 * Binds the table entry cell layout, whose root is itself a CustomTextView exposed again as
 * tableLayoutTextView. bind has no children to look up, so it rejects a null root and casts. Both
 * inflate overloads end in bind. Each method first checks the static surgeon hook and, when
 * InstrumentAPI supports its key, returns the dispatch result instead.
 */
package com.aliyun.tongyi.markwon.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.markwon.R;
import com.aliyun.tongyi.uikit.CustomTextView;

/**
 * Table Cell binding
 */
public final class RecyclerViewTableEntryCellBinding implements ViewBinding {
  /**
   * Static redirect hook read at the start of every method.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView tableLayoutTextView;

  private RecyclerViewTableEntryCellBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView tableLayoutTextView) {
    this.rootView = rootView;
    // Same object as rootView, because bind passes the root for both parameters.
    this.tableLayoutTextView = tableLayoutTextView;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "788589667")) {
      return (CustomTextView)surgeon.surgeon$dispatch("788589667", new Object[] {this});
    }

    return rootView;
  }

  @NonNull
  public static RecyclerViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1299285323")) {
      return (RecyclerViewTableEntryCellBinding)surgeon.surgeon$dispatch("1299285323", new Object[] {inflater});
    }

    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerViewTableEntryCellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1007398310")) {
      return (RecyclerViewTableEntryCellBinding)surgeon.surgeon$dispatch("1007398310", new Object[] {inflater, parent,
              Boolean.valueOf(attachToParent)});
    }

    // Inflated unattached; the manual addView needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_view_table_entry_cell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerViewTableEntryCellBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2138885503")) {
      return (RecyclerViewTableEntryCellBinding)surgeon.surgeon$dispatch("2138885503", new Object[] {rootView});
    }

    // Casting null would succeed, so this check is what stops a binding with null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails here with ClassCastException.
    return new RecyclerViewTableEntryCellBinding((CustomTextView) rootView,
        (CustomTextView) rootView);
  }
}
