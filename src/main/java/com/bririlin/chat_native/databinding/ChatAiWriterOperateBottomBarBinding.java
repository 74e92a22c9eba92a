/*
 * Binds the R.layout.chat_ai_writer_operate_bottom_bar layout to typed fields: a ConstraintLayout
 * root and seven child views (two ConstraintLayouts, two ImageViews, two TextViews and a plain
 * View). The inflate overloads build the view tree and pass its root to bind. bind looks up each
 * child by id in a fixed order and creates the immutable binding only when all seven are found.
 * Each public method first checks the static $surgeonFlag hook under its own key, "1" for getRoot
 * through "4" for bind, and returns the hook's result instead when that key is supported.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatAiWriterOperateBottomBarBinding implements ViewBinding {
  // Hot-patch hook; when it supports a method, the call is dispatched to it instead.
  private static transient ISurgeon $surgeonFlag;

  /**
   * Root of the inflated layout; it is private and reached only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout editContainer;

  @NonNull
  public final ImageView editIcon;

  @NonNull
  public final ImageView reviewIcon;

  @NonNull
  public final ConstraintLayout reviewContainer;

  @NonNull
  public final View splitView;

  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView reviewText;

  static {
    ReportUtil.addClassCallTime(690688457);
  }

  /**
   * Private, so instances come only from bind, which has already checked every view for null; the
   * final fields never change afterwards.
   */
  private ChatAiWriterOperateBottomBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout editContainer, @NonNull ImageView editIcon,
      @NonNull ImageView reviewIcon, @NonNull ConstraintLayout reviewContainer,
      @NonNull View splitView, @NonNull TextView editText, @NonNull TextView reviewText) {
    this.rootView = rootView;
    this.editContainer = editContainer;
    this.editIcon = editIcon;
    this.reviewIcon = reviewIcon;
    this.reviewContainer = reviewContainer;
    this.splitView = splitView;
    this.editText = editText;
    this.reviewText = reviewText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // Key "1" is getRoot's; a supported hook's result is cast to ConstraintLayout and returned
    // without reading rootView.
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatAiWriterOperateBottomBarBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatAiWriterOperateBottomBarBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Equivalent to inflating with no parent and no attachment, so the root gets no layout params
    // derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAiWriterOperateBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatAiWriterOperateBottomBarBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // Passing parent with attachToRoot false lets the inflater build layout params for parent but
    // leaves the view detached, so the call returns the inflated root itself rather than parent,
    // and bind receives that root.
    View root = inflater.inflate(R.layout.chat_ai_writer_operate_bottom_bar, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent; with parent null this line throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAiWriterOperateBottomBarBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatAiWriterOperateBottomBarBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // id is assigned before each lookup, so when a lookup fails and the labeled block is left, id
    // still holds the id that was not found.
    int id;
    missingId: {
      id = R.id.edit_cl;
      ConstraintLayout editContainer = ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView editIcon = ViewBindings.findChildViewById(rootView, id);
      if (editIcon == null) {
        break missingId;
      }

      id = R.id.iv_review;
      ImageView reviewIcon = ViewBindings.findChildViewById(rootView, id);
      if (reviewIcon == null) {
        break missingId;
      }

      id = R.id.review_cl;
      ConstraintLayout reviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (reviewContainer == null) {
        break missingId;
      }

      id = R.id.split_view;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.tv_review;
      TextView reviewText = ViewBindings.findChildViewById(rootView, id);
      if (reviewText == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout; a root of any other type throws
      // ClassCastException here.
      return new ChatAiWriterOperateBottomBarBinding((ConstraintLayout) rootView, editContainer,
          editIcon, reviewIcon, reviewContainer, splitView, editText, reviewText);
    }
    // Reached only through a break: if iv_edit is absent, edit_cl has been found, id equals
    // R.id.iv_edit, the later ids are never checked, and the message ends with that id's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
