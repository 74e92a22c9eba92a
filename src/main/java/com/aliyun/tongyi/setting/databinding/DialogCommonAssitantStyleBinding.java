/*
 * Binds dialog_common_assitant_style, whose root is a RelativeLayout, to one container, four text
 * views and the root itself, which is exposed a second time as rootLayout. inflate produces the
 * tree and passes it to bind. bind fills the fields, or throws NullPointerException naming the
 * first missing id. Each public method runs its body only when InstrumentAPI.support rejects the
 * static surgeon hook for its key.
 */
package com.aliyun.tongyi.setting.databinding;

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
import com.aliyun.tongyi.setting.R;

public final class DialogCommonAssitantStyleBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout rlContainer;

  /**
   * Holds the same object as rootView, since bind assigns it from the root rather than finding it
   * by id.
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

  private DialogCommonAssitantStyleBinding(@NonNull RelativeLayout rootView,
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
    if (InstrumentAPI.support(surgeon, "2088875630")) {
      return (RelativeLayout) surgeon.surgeon$dispatch("2088875630", new Object[]{this});
    }
    // Matches rootLayout unless the hook dispatches this call.
    return rootView;
  }

  @NonNull
  public static DialogCommonAssitantStyleBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1408294049")) {
      return (DialogCommonAssitantStyleBinding) surgeon.surgeon$dispatch("-1408294049",
          new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommonAssitantStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1854224880")) {
      return (DialogCommonAssitantStyleBinding) surgeon.surgeon$dispatch("-1854224880",
          new Object[]{inflater, parent, attachToParent});
    }
    // Attach is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_common_assitant_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommonAssitantStyleBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1513355159")) {
      return (DialogCommonAssitantStyleBinding) surgeon.surgeon$dispatch("1513355159",
          new Object[]{rootView});
    }
    // Looks up each required child; the first one missing is reported by its resource name.
    int id;
    // If any lookup fails, the break leaves id at that view's resource, and the code after the
    // block reports it; for example, a missing tv_cancel reports tv_cancel, even when tv_tips is
    // also missing.
    missingId: {
      id = R.id.rl_container;
      RelativeLayout rlContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlContainer == null) {
        break missingId;
      }

      // rootLayout needs no lookup, so it can never take the missing-id path. A root that is not a
      // RelativeLayout fails this cast with ClassCastException before tv_action is searched.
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

      // The root is cast again, so rootView and rootLayout end up as the same instance.
      return new DialogCommonAssitantStyleBinding((RelativeLayout) rootView, rlContainer,
          rootLayout, tvAction, tvCancel, tvTips, tvTitle);
    }
    // The NullPointerException carries the full resource name of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
