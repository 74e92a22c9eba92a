/*
 * Binds the simple-text layout, whose root is itself a TypingTextView with no child views to look
 * up. bind only checks for null and casts, so rootView and text1 end up as the same object. Both
 * inflate overloads route through bind. Like every entry point here, each method can be redirected
 * to the static surgeon hook when InstrumentAPI reports support for its key.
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
import com.aliyun.tongyi.infra.view.TypingTextView;

public final class RecyclerDefaultSimpleTextBinding implements ViewBinding {
  /**
   * Static redirect hook; when it is null or does not support a key, each method runs its own
   * body.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final TypingTextView rootView;

  @NonNull
  public final TypingTextView text1;

  private RecyclerDefaultSimpleTextBinding(@NonNull TypingTextView rootView,
      @NonNull TypingTextView text1) {
    this.rootView = rootView;
    // Same instance as rootView; text1 is a named alias of the root.
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TypingTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1225493591")) {
      return (TypingTextView)surgeon.surgeon$dispatch("-1225493591", new Object[] {this});
    }

    return rootView;
  }

  @NonNull
  public static RecyclerDefaultSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-22110593")) {
      return (RecyclerDefaultSimpleTextBinding)surgeon.surgeon$dispatch("-22110593", new Object[] {inflater});
    }

    // Same as calling inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDefaultSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2108163138")) {
      return (RecyclerDefaultSimpleTextBinding)surgeon.surgeon$dispatch("-2108163138", new Object[] {inflater, parent,
              Boolean.valueOf(attachToParent)});
    }

    // The layout is inflated unattached and added to parent only when asked, so attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.recycler_default_simple_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDefaultSimpleTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1970448763")) {
      return (RecyclerDefaultSimpleTextBinding)surgeon.surgeon$dispatch("-1970448763", new Object[] {rootView});
    }

    // Explicit null check, because no child lookup exists whose failure would otherwise report the
    // problem.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view is not a TypingTextView; no id is checked, so
    // any such view is accepted.
    return new RecyclerDefaultSimpleTextBinding((TypingTextView) rootView,
        (TypingTextView) rootView);
  }
}
