/*
 * Holds typed references to the three child views of the dialog_rename_custom_voice layout under a
 * LinearLayout root. inflate inflates the layout and hands the root to bind, which looks up each
 * view by id and throws on the first one missing, so a returned instance always has all three.
 * Every public method can be diverted through the static ISurgeon field when InstrumentAPI.support
 * accepts its key.
 */
package com.aliyun.tongyi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYEditText;

public final class DialogRenameCustomVoiceBinding implements ViewBinding {
  /**
   * Read into a local once per call, so the support test and the dispatch use the same reference.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TYEditText newName;

  @NonNull
  public final LinearLayout tvCancel;

  @NonNull
  public final LinearLayout tvConfirm;

  private DialogRenameCustomVoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TYEditText newName, @NonNull LinearLayout tvCancel, @NonNull LinearLayout tvConfirm) {
    this.rootView = rootView;
    this.newName = newName;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1503965569")) {
      return (LinearLayout) surgeon.surgeon$dispatch("-1503965569", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogRenameCustomVoiceBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-113963328")) {
      return (DialogRenameCustomVoiceBinding) surgeon.surgeon$dispatch("-113963328", new Object[]{inflater});
    }
    // No parent is given, so the root gets no parent-derived layout params and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRenameCustomVoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1083180125")) {
      return (DialogRenameCustomVoiceBinding) surgeon.surgeon$dispatch("1083180125", new Object[]{inflater, parent, attachToParent});
    }
    // Inflates without attaching so the inflater returns the new root instead of parent. Attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.dialog_rename_custom_voice, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRenameCustomVoiceBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-1472492764")) {
      return (DialogRenameCustomVoiceBinding) surgeon.surgeon$dispatch("-1472492764", new Object[]{rootView});
    }
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Example: if new_name is found but tv_cancel is not, id is R.id.tv_cancel at the break, and
    // tv_confirm is never looked up.
    missingId: {
      id = R.id.new_name;
      TYEditText newName = ViewBindings.findChildViewById(rootView, id);
      if (newName == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      LinearLayout tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      LinearLayout tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups succeed, so a root of
      // another type throws ClassCastException here.
      return new DialogRenameCustomVoiceBinding((LinearLayout) rootView, newName, tvCancel,
          tvConfirm);
    }
    // Converts the id left by the break into its resource name, so the exception names the first
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
