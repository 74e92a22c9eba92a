/*
 * Wraps the recycler_default_table_text layout in a ViewBinding; that layout consists of a single
 * SelectableTextView that serves as both the root and the table text view. inflate creates the
 * view and optionally attaches it, then bind casts the root and stores the same object in rootView
 * and tableLayoutTextView. Before its own body, every method lets the static ISurgeon handler take
 * the call when the handler supports that method's key.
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
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView;

public final class RecyclerDefaultTableTextBinding implements ViewBinding {
  /**
   * Static handler shared by all instances and consulted first in every method; this class never
   * sets it.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final SelectableTextView rootView;

  @NonNull
  public final SelectableTextView tableLayoutTextView;

  private RecyclerDefaultTableTextBinding(@NonNull SelectableTextView rootView,
      @NonNull SelectableTextView tableLayoutTextView) {
    this.rootView = rootView;
    this.tableLayoutTextView = tableLayoutTextView;
  }

  @Override
  @NonNull
  public SelectableTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1616856469")) {
      // The handler is passed this binding, and its return value must be a SelectableTextView for
      // the cast to succeed.
      return (SelectableTextView) surgeon.surgeon$dispatch("1616856469", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerDefaultTableTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-688379173")) {
      return (RecyclerDefaultTableTextBinding) surgeon.surgeon$dispatch("-688379173",
          new Object[]{inflater});
    }
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDefaultTableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "415160998")) {
      return (RecyclerDefaultTableTextBinding) surgeon.surgeon$dispatch("415160998",
          new Object[]{inflater, parent, attachToParent});
    }
    // The parent is used only for layout params here; the explicit addView below does the
    // attaching, and it needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_default_table_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDefaultTableTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1505023745")) {
      return (RecyclerDefaultTableTextBinding) surgeon.surgeon$dispatch("-1505023745",
          new Object[]{rootView});
    }
    // Fails fast with the message rootView before the cast, instead of returning a binding that
    // holds null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException when the root is not a SelectableTextView.
    SelectableTextView tableLayoutTextView = (SelectableTextView) rootView;

    return new RecyclerDefaultTableTextBinding((SelectableTextView) rootView, tableLayoutTextView);
  }
}
