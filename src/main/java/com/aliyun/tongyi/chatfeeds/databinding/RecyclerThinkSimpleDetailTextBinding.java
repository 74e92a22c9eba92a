/*
 * Binds a layout that is one TypingTextView, returned both by getRoot and as text1. The inflate
 * overloads end in bind, which checks the root for null and casts it. There are no child lookups,
 * so no missing-view path exists. Every public method first forwards to surgeon$dispatch when
 * InstrumentAPI.support accepts the static $surgeonFlag and that method's key.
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

public final class RecyclerThinkSimpleDetailTextBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final TypingTextView rootView;

  @NonNull
  public final TypingTextView text1;

  /**
   * text1 and rootView are the same object in every instance that bind creates.
   */
  private RecyclerThinkSimpleDetailTextBinding(@NonNull TypingTextView rootView,
      @NonNull TypingTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TypingTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-648952781")) {
      return (TypingTextView) surgeon.surgeon$dispatch("-648952781", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static RecyclerThinkSimpleDetailTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "72604159")) {
      return (RecyclerThinkSimpleDetailTextBinding) surgeon.surgeon$dispatch("72604159",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerThinkSimpleDetailTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1769942998")) {
      return (RecyclerThinkSimpleDetailTextBinding) surgeon.surgeon$dispatch("-1769942998",
          new Object[]{inflater, parent, attachToParent});
    }
    // Inflated with attachToRoot false so the return value is the TypingTextView itself.
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.recycler_think_simple_detail_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerThinkSimpleDetailTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1726737871")) {
      return (RecyclerThinkSimpleDetailTextBinding) surgeon.surgeon$dispatch("-1726737871",
          new Object[]{rootView});
    }
    // Needed because casting null succeeds in Java, so without this check a null root would
    // produce a binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TypingTextView throws ClassCastException here.
    TypingTextView text1 = (TypingTextView) rootView;

    return new RecyclerThinkSimpleDetailTextBinding((TypingTextView) rootView, text1);
  }
}
