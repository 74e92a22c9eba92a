/*
 * Binds a layout whose root is a lone CustomTextView, also exposed as tableLayoutTextView. The
 * inflate overloads end in bind, which has no child lookups: it null-checks the root and casts it.
 * Each public method defers to surgeon$dispatch and returns its result when InstrumentAPI.support
 * accepts the static $surgeonFlag for that method's key.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;
import com.aliyun.tongyi.uikit.CustomTextView;

public final class RecyclerThinkTableTextBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final CustomTextView rootView;

  @NonNull
  public final CustomTextView tableLayoutTextView;

  /**
   * Both parameters receive the same view from bind.
   */
  private RecyclerThinkTableTextBinding(@NonNull CustomTextView rootView,
      @NonNull CustomTextView tableLayoutTextView) {
    this.rootView = rootView;
    this.tableLayoutTextView = tableLayoutTextView;
  }

  @Override
  @NonNull
  public CustomTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2063064333")) {
      return (CustomTextView) surgeon.surgeon$dispatch("2063064333", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerThinkTableTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1193039841")) {
      return (RecyclerThinkTableTextBinding) surgeon.surgeon$dispatch("-1193039841",
          new Object[]{inflater});
    }
    // Same as passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerThinkTableTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-556010714")) {
      return (RecyclerThinkTableTextBinding) surgeon.surgeon$dispatch("-556010714",
          new Object[]{inflater, parent, attachToParent});
    }
    // attachToRoot false returns the CustomTextView root itself. parent, when non-null, supplies
    // only layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.recycler_think_table_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerThinkTableTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1613072961")) {
      return (RecyclerThinkTableTextBinding) surgeon.surgeon$dispatch("-1613072961",
          new Object[]{rootView});
    }
    // Guards against a null root, which would otherwise pass the casts below unchanged.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a CustomTextView.
    CustomTextView tableLayoutTextView = (CustomTextView) rootView;

    return new RecyclerThinkTableTextBinding((CustomTextView) rootView, tableLayoutTextView);
  }
}
