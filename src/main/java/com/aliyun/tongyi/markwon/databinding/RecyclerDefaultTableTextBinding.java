/*
 * Binds a table-text layout whose root is a SelectableTextView, exposed both as the root and as
 * tableLayoutTextView. There are no child ids to resolve, so bind only rejects null and casts.
 * Both inflate overloads finish in bind. Every method can be handed over to the static surgeon
 * hook when InstrumentAPI supports its key, and then only the cast dispatch result is returned.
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
import com.aliyun.tongyi.infra.view.selectable.SelectableTextView;

public final class RecyclerDefaultTableTextBinding implements ViewBinding {
  /**
   * Static redirect hook read first in every method.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final SelectableTextView rootView;

  @NonNull
  public final SelectableTextView tableLayoutTextView;

  private RecyclerDefaultTableTextBinding(@NonNull SelectableTextView rootView,
      @NonNull SelectableTextView tableLayoutTextView) {
    this.rootView = rootView;
    // Always the same object as rootView, since bind passes the root twice.
    this.tableLayoutTextView = tableLayoutTextView;
  }

  @Override
  @NonNull
  public SelectableTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1278753170")) {
      return (SelectableTextView)surgeon.surgeon$dispatch("-1278753170", new Object[] {this});
    }

    return rootView;
  }

  @NonNull
  public static RecyclerDefaultTableTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1315690665")) {
      return (RecyclerDefaultTableTextBinding)surgeon.surgeon$dispatch("1315690665", new Object[] {inflater});
    }

    // Same as calling inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDefaultTableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-650432762")) {
      return (RecyclerDefaultTableTextBinding)surgeon.surgeon$dispatch("-650432762", new Object[] {inflater, parent,
              Boolean.valueOf(attachToParent)});
    }

    // Inflated without attaching; the manual addView below needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_default_table_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDefaultTableTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1309846049")) {
      return (RecyclerDefaultTableTextBinding)surgeon.surgeon$dispatch("-1309846049", new Object[] {rootView});
    }

    // Guards null up front, because casting null succeeds and would otherwise produce a binding
    // holding null views.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any SelectableTextView is accepted; any other view type throws ClassCastException.
    return new RecyclerDefaultTableTextBinding((SelectableTextView) rootView,
        (SelectableTextView) rootView);
  }
}
