/*
 * Holds typed references to the views of the dialog_session_group_name_edit layout under a
 * ConstraintLayout root. inflate inflates the layout and passes the root to bind. bind looks up
 * six child views by id, throws NullPointerException naming the first one missing, and uses the
 * root itself for parentLayout. Every public method can return a result from the static ISurgeon
 * field's dispatch instead, when InstrumentAPI.support accepts the method's key.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.aliyun.tongyi.R;
import com.aliyun.tongyi.widget.inputview.TYEditText;

public final class DialogSessionGroupNameEditBinding implements ViewBinding {
  /**
   * Copied into a local on every call, so the support test and the dispatch use the same
   * reference.
   */
  private static transient ISurgeon $surgeonFlag;
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TYEditText etGroupName;

  @NonNull
  public final LinearLayout headerLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivConfirm;

  /**
   * Holds the same object as rootView, so parentLayout and getRoot() return one and the same view.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  @NonNull
  public final TextView textCounter;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private so only bind creates instances, once every reference is known to be non-null.
   */
  private DialogSessionGroupNameEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull TYEditText etGroupName, @NonNull LinearLayout headerLayout,
      @NonNull ImageView ivClose, @NonNull ImageView ivConfirm,
      @NonNull ConstraintLayout parentLayout, @NonNull TextView textCounter,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.etGroupName = etGroupName;
    this.headerLayout = headerLayout;
    this.ivClose = ivClose;
    this.ivConfirm = ivConfirm;
    this.parentLayout = parentLayout;
    this.textCounter = textCounter;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "430896126")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("430896126", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static DialogSessionGroupNameEditBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-105204232")) {
      return (DialogSessionGroupNameEditBinding) surgeon.surgeon$dispatch("-105204232", new Object[]{inflater});
    }
    // A null parent and false leave the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSessionGroupNameEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-920857275")) {
      return (DialogSessionGroupNameEditBinding) surgeon.surgeon$dispatch("-920857275", new Object[]{inflater, parent, attachToParent});
    }
    // Inflates without attaching so the inflater returns the new root, not parent. That root is
    // what bind must receive.
    View root = inflater.inflate(R.layout.dialog_session_group_name_edit, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSessionGroupNameEditBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "-55237410")) {
      return (DialogSessionGroupNameEditBinding) surgeon.surgeon$dispatch("-55237410", new Object[]{rootView});
    }
    // Leaves the block at the first missing view; id then holds that view's id.
    int id;
    // Example: if et_group_name resolves but header_layout does not, id is R.id.header_layout at
    // the break, and the message names that view alone.
    missingId: {
      id = R.id.et_group_name;
      TYEditText etGroupName = ViewBindings.findChildViewById(rootView, id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.header_layout;
      LinearLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      // No lookup happens for parentLayout, so it cannot be missing and id keeps R.id.iv_confirm.
      // If the root is not a ConstraintLayout, this cast throws ClassCastException before
      // text_counter and tv_title are checked.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      id = R.id.text_counter;
      TextView textCounter = ViewBindings.findChildViewById(rootView, id);
      if (textCounter == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all six lookups succeeded. The root is cast again here for the rootView
      // field.
      return new DialogSessionGroupNameEditBinding((ConstraintLayout) rootView, etGroupName,
          headerLayout, ivClose, ivConfirm, parentLayout, textCounter, tvTitle);
    }
    // Runs only after a break. getResourceName turns the failing id into its package:type/entry
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
