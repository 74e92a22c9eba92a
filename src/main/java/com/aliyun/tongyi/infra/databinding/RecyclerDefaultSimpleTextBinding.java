/*
 * Wraps the recycler_default_simple_text layout in a ViewBinding; the layout's root view is itself
 * the TypingTextView. Both inflate overloads end in bind, which casts the root and stores it
 * twice, as rootView and as text1, so both fields refer to the same view. Every method first asks
 * the static ISurgeon handler whether it supports that method's key, and if so returns the
 * handler's dispatched result instead of running its own body.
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
import com.aliyun.tongyi.infra.view.TypingTextView;

public final class RecyclerDefaultSimpleTextBinding implements ViewBinding {
  /**
   * Static handler checked at the top of every method; nothing in this class assigns it.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final TypingTextView rootView;

  @NonNull
  public final TypingTextView text1;

  private RecyclerDefaultSimpleTextBinding(@NonNull TypingTextView rootView,
      @NonNull TypingTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TypingTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-738623973")) {
      // The handler receives this binding as its only argument, and its result is cast back to
      // TypingTextView.
      return (TypingTextView) surgeon.surgeon$dispatch("-738623973", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerDefaultSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1702702495")) {
      return (RecyclerDefaultSimpleTextBinding) surgeon.surgeon$dispatch("1702702495",
          new Object[]{inflater});
    }
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerDefaultSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "907370828")) {
      return (RecyclerDefaultSimpleTextBinding) surgeon.surgeon$dispatch("907370828",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with false and then adding the view by hand lets the parent supply layout params,
    // while attaching stays under attachToParent's control; parent must be non-null whenever
    // attachToParent is true, or addView fails.
    View root = inflater.inflate(R.layout.recycler_default_simple_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerDefaultSimpleTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-157239533")) {
      return (RecyclerDefaultSimpleTextBinding) surgeon.surgeon$dispatch("-157239533",
          new Object[]{rootView});
    }
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException when the view is not a TypingTextView, for example a root
    // inflated from another layout.
    TypingTextView text1 = (TypingTextView) rootView;

    return new RecyclerDefaultSimpleTextBinding((TypingTextView) rootView, text1);
  }
}
