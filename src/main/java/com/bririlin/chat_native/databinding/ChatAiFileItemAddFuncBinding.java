/*
 * Binds the chat_ai_file_item_add_func layout, whose root bind treats as a FrameLayout holding one
 * ImageView. The inflate methods create the layout unattached and optionally add it to a parent
 * afterwards. bind casts the given root and looks up iv_add, throwing with that ID's name if it is
 * absent.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatAiFileItemAddFuncBinding implements ViewBinding {
  /**
   * Each public method tries this hook first, with keys "1" to "4". When InstrumentAPI.support
   * accepts a key, the dispatch result is returned in place of the method body.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, because bind casts the root rather than searching for it.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final ImageView ivAdd;

  static {
    ReportUtil.addClassCallTime(727431855);
  }

  private ChatAiFileItemAddFuncBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout, @NonNull ImageView ivAdd) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.ivAdd = ivAdd;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (FrameLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatAiFileItemAddFuncBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatAiFileItemAddFuncBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // With no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAiFileItemAddFuncBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatAiFileItemAddFuncBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // Inflating with attachToRoot false lets a non-null parent supply layout params while leaving
    // attachment to the next step.
    View root = inflater.inflate(R.layout.chat_ai_file_item_add_func, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAiFileItemAddFuncBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatAiFileItemAddFuncBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    missingId: {
      // The root must be a FrameLayout. Any other view type throws ClassCastException here rather
      // than taking the missing-ID path.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      return new ChatAiFileItemAddFuncBinding((FrameLayout) rootView, rootLayout, ivAdd);
    }
    // Reached only when iv_add is missing, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
