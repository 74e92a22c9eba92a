/*
 * Holds typed references to the root ConstraintLayout, the ImageView and the AppCompatTextView of
 * the chat_upload_image_audit_error layout. Both inflate methods lead to bind, and callers can
 * also call bind on a view they already have. bind looks up both children and throws if either is
 * absent. Each public method first reads the static $surgeonFlag. When InstrumentAPI.support
 * accepts it for that method's key, the method returns whatever surgeon$dispatch produces, with
 * its arguments packed into an array, instead of running its own body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatUploadImageAuditErrorBinding implements ViewBinding {
  /**
   * Static, so one value is shared by all instances. Every method reads it first, and the keys "1"
   * to "4" tell the methods apart in the dispatch.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSingleAuditError;

  @NonNull
  public final AppCompatTextView tvSingleAuditError;

  static {
    // Runs once when the class is initialised, before any binding object exists.
    ReportUtil.addClassCallTime(1606311438);
  }

  private ChatUploadImageAuditErrorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSingleAuditError, @NonNull AppCompatTextView tvSingleAuditError) {
    this.rootView = rootView;
    this.ivSingleAuditError = ivSingleAuditError;
    this.tvSingleAuditError = tvSingleAuditError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatUploadImageAuditErrorBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatUploadImageAuditErrorBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatUploadImageAuditErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatUploadImageAuditErrorBinding) surgeon.surgeon$dispatch("3",
          new Object[]{inflater, parent, attachToParent});
    }
    // Passing parent with attach set to false lets the inflater use the parent's layout parameters
    // while still returning the inflated root instead of the parent. Attaching is left to the next
    // step, and that step needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.chat_upload_image_audit_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatUploadImageAuditErrorBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatUploadImageAuditErrorBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    int id;
    // Each failed lookup breaks straight out of this labelled block to the error path. id always
    // holds the id of the lookup that failed, so the message names the first missing view, checked
    // image first, then text.
    missingId: {
      id = R.id.ivSingleAuditError;
      ImageView ivSingleAuditError = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleAuditError == null) {
        break missingId;
      }

      id = R.id.tvSingleAuditError;
      AppCompatTextView tvSingleAuditError = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleAuditError == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Any other root type fails here
      // with a ClassCastException.
      return new ChatUploadImageAuditErrorBinding((ConstraintLayout) rootView, ivSingleAuditError,
          tvSingleAuditError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
