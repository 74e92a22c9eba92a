/*
 * Wraps a layout consisting solely of a TypingTextView, which serves as both the root and text1.
 * The view is always inflated detached first, optionally added with parent.addView, and then
 * passed to bind, which only null-checks and casts. Each public method returns surgeon$dispatch's
 * result instead of its own when InstrumentAPI.support accepts the static $surgeonFlag and that
 * method's key.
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
import com.aliyun.tongyi.infra.view.TypingTextView;

public final class RecyclerThinkSimpleTextBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final TypingTextView rootView;

  @NonNull
  public final TypingTextView text1;

  /**
   * Called only from bind, which passes the same view for both parameters.
   */
  private RecyclerThinkSimpleTextBinding(@NonNull TypingTextView rootView,
      @NonNull TypingTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TypingTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1977097988")) {
      return (TypingTextView) surgeon.surgeon$dispatch("1977097988", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerThinkSimpleTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-781631649")) {
      return (RecyclerThinkSimpleTextBinding) surgeon.surgeon$dispatch("-781631649",
          new Object[]{inflater});
    }
    // With no parent, the root gets no parent layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerThinkSimpleTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-909046072")) {
      return (RecyclerThinkSimpleTextBinding) surgeon.surgeon$dispatch("-909046072",
          new Object[]{inflater, parent, attachToParent});
    }
    View root = inflater.inflate(R.layout.recycler_think_simple_text, parent, false);
    // Adding here rather than through inflate keeps the returned view as the layout root. parent
    // must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerThinkSimpleTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-659892913")) {
      return (RecyclerThinkSimpleTextBinding) surgeon.surgeon$dispatch("-659892913",
          new Object[]{rootView});
    }
    // A cast of null would succeed, so this check is what stops a null root from becoming a
    // binding with null fields. The message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TypingTextView text1 = (TypingTextView) rootView;

    return new RecyclerThinkSimpleTextBinding((TypingTextView) rootView, text1);
  }
}
