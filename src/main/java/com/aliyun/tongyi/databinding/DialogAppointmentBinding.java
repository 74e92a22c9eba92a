/*
 * Gives typed access to the LinearLayout root of the dialog_appointment layout plus its back image
 * and its tv_got text view. The inflate overloads inflate the layout and defer to bind, which
 * finds both children in a fixed order. Each method can be taken over by the static $surgeonFlag
 * hook when InstrumentAPI.support accepts the method's key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;

public final class DialogAppointmentBinding implements ViewBinding {
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvGot;

  /**
   * Private; bind supplies both children only after confirming neither is null.
   */
  private DialogAppointmentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TextView tvGot) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvGot = tvGot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1716053891")) {
      return (LinearLayout) surgeon.surgeon$dispatch("1716053891", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogAppointmentBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1305111936")) {
      return (DialogAppointmentBinding) surgeon.surgeon$dispatch("-1305111936", new Object[]{inflater});
    }
    // Shortcut for a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppointmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-30231467")) {
      return (DialogAppointmentBinding) surgeon.surgeon$dispatch("-30231467", new Object[]{inflater, parent, attachToParent});
    }
    // parent only supplies layout params here; the attach happens just after. attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_appointment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppointmentBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1968822620")) {
      return (DialogAppointmentBinding) surgeon.surgeon$dispatch("1968822620", new Object[]{rootView});
    }
    // Tracks the current lookup so the failure message reports the view that was missing.
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_got;
      TextView tvGot = ViewBindings.findChildViewById(rootView, id);
      if (tvGot == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new DialogAppointmentBinding((LinearLayout) rootView, ivBack, tvGot);
    }
    // If both iv_back and tv_got are absent, iv_back is reported because it is checked first and
    // the block breaks before tv_got is tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
