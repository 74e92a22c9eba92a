/*
 * Binds an upload file card whose root is a ConstraintLayout holding nine required children: title
 * and description text, an icon, an error image, a file RecyclerView, an inner card layout and
 * audit-error views. inflate builds the tree from the chat_card_upload_file layout and passes it
 * to bind. bind resolves the children in order and throws on the first one absent. Every public
 * method returns the result of surgeon$dispatch instead whenever InstrumentAPI.support accepts its
 * key.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;

public final class ChatCardUploadFileBinding implements ViewBinding {
  /**
   * Static and shared. Each method copies it to a local before testing support with its own key.
   */
  private static transient ISurgeon $surgeonFlag;

  /**
   * Unlike the LinearLayout roots of the other cards, the root here must be a ConstraintLayout,
   * matching the cast in bind and the return type of getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ConstraintLayout fileCardCl;

  @NonNull
  public final RecyclerView fileList;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivSingleAuditError;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final AppCompatTextView tvSingleAuditError;

  /**
   * Bound as a ConstraintLayout, so a view with this ID of another class fails the lookup's cast
   * with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout vAuditError;

  static {
    ReportUtil.addClassCallTime(645798017);
  }

  private ChatCardUploadFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView descriptionTextView, @NonNull ConstraintLayout fileCardCl,
      @NonNull RecyclerView fileList, @NonNull ImageView iconImageView, @NonNull ImageView ivError,
      @NonNull ImageView ivSingleAuditError, @NonNull TextView titleTextView,
      @NonNull AppCompatTextView tvSingleAuditError, @NonNull ConstraintLayout vAuditError) {
    this.rootView = rootView;
    this.descriptionTextView = descriptionTextView;
    this.fileCardCl = fileCardCl;
    this.fileList = fileList;
    this.iconImageView = iconImageView;
    this.ivError = ivError;
    this.ivSingleAuditError = ivSingleAuditError;
    this.titleTextView = titleTextView;
    this.tvSingleAuditError = tvSingleAuditError;
    this.vAuditError = vAuditError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    ISurgeon surgeon = $surgeonFlag;
    // Key "1": a supported dispatch replaces rootView with its own result, cast to
    // ConstraintLayout.
    if (InstrumentAPI.support(surgeon, "1")) {
      return (ConstraintLayout) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootView;
  }

  @NonNull
  public static ChatCardUploadFileBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatCardUploadFileBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // No parent and no attaching: the root comes back detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardUploadFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatCardUploadFileBinding) surgeon.surgeon$dispatch("3", new Object[]{inflater, parent, attachToParent});
    }
    // attachToParent is not passed to the inflater. The view is added by hand below, so parent
    // must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.chat_card_upload_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCardUploadFileBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "4")) {
      return (ChatCardUploadFileBinding) surgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // The order of lookups decides which ID is reported. For example, if both file_list and
    // iv_error were absent, the message would name file_list, because it is searched first and its
    // break skips the rest.
    missingId: {
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.file_card_cl;
      ConstraintLayout fileCardCl = ViewBindings.findChildViewById(rootView, id);
      if (fileCardCl == null) {
        break missingId;
      }

      id = R.id.file_list;
      RecyclerView fileList = ViewBindings.findChildViewById(rootView, id);
      if (fileList == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.ivSingleAuditError;
      ImageView ivSingleAuditError = ViewBindings.findChildViewById(rootView, id);
      if (ivSingleAuditError == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tvSingleAuditError;
      AppCompatTextView tvSingleAuditError = ViewBindings.findChildViewById(rootView, id);
      if (tvSingleAuditError == null) {
        break missingId;
      }

      id = R.id.vAuditError;
      ConstraintLayout vAuditError = ViewBindings.findChildViewById(rootView, id);
      if (vAuditError == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout root is not a ConstraintLayout,
      // even when every child was found.
      return new ChatCardUploadFileBinding((ConstraintLayout) rootView, descriptionTextView,
          fileCardCl, fileList, iconImageView, ivError, ivSingleAuditError, titleTextView,
          tvSingleAuditError, vAuditError);
    }
    // Only a break reaches this line, so id always holds the R.id of the child whose lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
