/*
 * Binds item_ai_note_saved_msg_layout, whose only bound view is its own LinearLayout root. inflate
 * creates the tree and passes it to bind, and each method defers to a registered hook for its key
 * before running its body.
 */
package com.aliyun.tongyi.chatfeeds.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.chatfeeds.R;

public final class ItemAiNoteSavedMsgLayoutBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout savedMsg;

  private ItemAiNoteSavedMsgLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout savedMsg) {
    this.rootView = rootView;
    this.savedMsg = savedMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    if (InstrumentAPI.support($surgeonFlag, "-674592744")) {
      return (LinearLayout) $surgeonFlag.surgeon$dispatch("-674592744", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ItemAiNoteSavedMsgLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    if (InstrumentAPI.support($surgeonFlag, "-707146639")) {
      return (ItemAiNoteSavedMsgLayoutBinding) $surgeonFlag.surgeon$dispatch("-707146639", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAiNoteSavedMsgLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    if (InstrumentAPI.support($surgeonFlag, "376218502")) {
      return (ItemAiNoteSavedMsgLayoutBinding) $surgeonFlag.surgeon$dispatch("376218502", new Object[]{inflater,parent,attachToParent});
    }
    View root = inflater.inflate(R.layout.item_ai_note_saved_msg_layout, parent, false);
    // With attachToParent true, a null parent throws a NullPointerException here, since the
    // inflate above always runs with attach set to false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAiNoteSavedMsgLayoutBinding bind(@NonNull View rootView) {
    if (InstrumentAPI.support($surgeonFlag, "-1239595745")) {
      return (ItemAiNoteSavedMsgLayoutBinding) $surgeonFlag.surgeon$dispatch("-1239595745", new Object[]{rootView});
    }
    // Without this check a null would pass the casts below and be stored, since casting null never
    // throws.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens: savedMsg is the root itself, so rootView and savedMsg name the same
    // view. A root that is not a LinearLayout throws a ClassCastException.
    LinearLayout savedMsg = (LinearLayout) rootView;

    return new ItemAiNoteSavedMsgLayoutBinding((LinearLayout) rootView, savedMsg);
  }
}
