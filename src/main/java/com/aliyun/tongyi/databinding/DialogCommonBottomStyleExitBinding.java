/*
 * Gives typed access to the dialog_common_bottom_style_exit layout: its RelativeLayout root, an
 * inner container and four text views. The inflate overloads inflate the layout and pass its root
 * to bind, which finds the children by id and fails on the first missing one. Each method can be
 * taken over by the static $surgeonFlag hook whenever InstrumentAPI.support accepts the method's
 * key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogCommonBottomStyleExitBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * Holds the same object as rootView and getRoot(); it is set by casting the root, not by an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind passes the root twice, as rootView and as rootLayout.
   */
  private DialogCommonBottomStyleExitBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlContainer, @NonNull RelativeLayout rootLayout,
      @NonNull TextView tvAction, @NonNull TextView tvCancel, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rlContainer = rlContainer;
    this.rootLayout = rootLayout;
    this.tvAction = tvAction;
    this.tvCancel = tvCancel;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1445761534")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("-1445761534", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogCommonBottomStyleExitBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2016967680")) {
      return (DialogCommonBottomStyleExitBinding) surgeon.surgeon$dispatch("-2016967680", new Object[]{inflater});
    }
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonBottomStyleExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "426835657")) {
      return (DialogCommonBottomStyleExitBinding) surgeon.surgeon$dispatch("426835657", new Object[]{inflater, parent, attachToParent});
    }
    // parent only contributes layout params; the attach is explicit. Passing true with a null
    // parent fails in addView.
    View root = inflater.inflate(R.layout.dialog_common_bottom_style_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonBottomStyleExitBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-2111507824")) {
      return (DialogCommonBottomStyleExitBinding) surgeon.surgeon$dispatch("-2111507824", new Object[]{rootView});
    }
    // Keeps the id of the lookup in progress so a break can report it.
    int id;
    missingId: {
      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // No lookup or null check is needed, because the root is reused directly. A
      // non-RelativeLayout root throws ClassCastException here, after rl_container has been found
      // but before the text views are looked up.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tv_action;
      TextView tvAction = ViewBindings.findChildViewById(rootView, id);
      if (tvAction == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Repeats the root cast already done for rootLayout, so both fields refer to the one view.
      return new DialogCommonBottomStyleExitBinding((RelativeLayout) rootView, rlContainer,
          rootLayout, tvAction, tvCancel, tvTips, tvTitle);
    }
    // For example, if rl_container and tv_action are found but tv_cancel is not, the message names
    // tv_cancel and the last two lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
