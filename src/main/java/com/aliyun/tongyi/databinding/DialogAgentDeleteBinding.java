/*
 * Gives typed access to the root and four text views of the dialog_agent_delete layout. Either
 * inflate overload inflates the layout and hands its root to bind. bind looks up each child by id
 * and builds the instance, throwing on the first id it cannot find. Every method first asks
 * InstrumentAPI whether the static $surgeonFlag hook handles that method's key; if so, it returns
 * the hook's surgeon$dispatch result instead of running its own body.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogAgentDeleteBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, and only once all four children have been found
   * non-null.
   */
  private DialogAgentDeleteBinding(@NonNull ConstraintLayout rootView, @NonNull TextView tvAction,
      @NonNull TextView tvCancel, @NonNull TextView tvTips, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvAction = tvAction;
    this.tvCancel = tvCancel;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-300595588")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("-300595588", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogAgentDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1094110304")) {
      return (DialogAgentDeleteBinding) surgeon.surgeon$dispatch("1094110304", new Object[]{inflater});
    }
    // Delegates with a null parent and false, so the root is built without parent layout params
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAgentDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1422599735")) {
      return (DialogAgentDeleteBinding) surgeon.surgeon$dispatch("1422599735", new Object[]{inflater, parent, attachToParent});
    }
    // The inflater is never allowed to attach, so the parent only supplies layout params and
    // attaching is done by hand below. With attachToParent true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.dialog_agent_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAgentDeleteBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-575047682")) {
      return (DialogAgentDeleteBinding) surgeon.surgeon$dispatch("-575047682", new Object[]{rootView});
    }
    // id is reassigned before each lookup, so a break leaves it holding the id that was not found.
    int id;
    missingId: {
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

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DialogAgentDeleteBinding((ConstraintLayout) rootView, tvAction, tvCancel, tvTips,
          tvTitle);
    }
    // Reached only by a break. For example, if tv_action is found but tv_cancel is not, id is
    // R.id.tv_cancel here and the message names that resource; tv_tips and tv_title are never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
