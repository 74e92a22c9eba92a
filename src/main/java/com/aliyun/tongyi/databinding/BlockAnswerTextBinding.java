/*
 * Binds block_answer_text, a layout made of a single AppCompatTextView that is both the root and
 * the answer text view. inflate inflates it and calls bind, which needs no id lookups and only
 * checks and casts the given view. As in the sibling bindings, each public method hands off to
 * surgeon$dispatch when the static hook supports its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class BlockAnswerTextBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final AppCompatTextView rootView;

  @NonNull
  public final AppCompatTextView tvMsgAnswer;

  private BlockAnswerTextBinding(@NonNull AppCompatTextView rootView,
      @NonNull AppCompatTextView tvMsgAnswer) {
    this.rootView = rootView;
    this.tvMsgAnswer = tvMsgAnswer;
  }

  @Override
  @NonNull
  public AppCompatTextView getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2073916288")) {
      return (AppCompatTextView) surgeon.surgeon$dispatch("2073916288", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static BlockAnswerTextBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1819845920")) {
      return (BlockAnswerTextBinding) surgeon.surgeon$dispatch("-1819845920", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlockAnswerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1692938217")) {
      return (BlockAnswerTextBinding) surgeon.surgeon$dispatch("-1692938217",
          new Object[]{inflater, parent, attachToParent});
    }
    // Not attaching here keeps the text view as the returned view; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(R.layout.block_answer_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlockAnswerTextBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1477950562")) {
      return (BlockAnswerTextBinding) surgeon.surgeon$dispatch("-1477950562", new Object[]{rootView});
    }
    // With no child lookups, a null root is the only missing-view case, so it is rejected
    // explicitly with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same object fills both fields; a root that is not an AppCompatTextView throws
    // ClassCastException here.
    AppCompatTextView tvMsgAnswer = (AppCompatTextView) rootView;

    return new BlockAnswerTextBinding((AppCompatTextView) rootView, tvMsgAnswer);
  }
}
