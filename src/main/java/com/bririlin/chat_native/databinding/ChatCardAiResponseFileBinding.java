/*
 * Wraps an inflated AI file-response card layout and exposes typed references to its root plus
 * fourteen child views. Callers get an instance from inflate, which inflates
 * R.layout.chat_card_ai_response_file, attaches it to a parent if asked and then calls bind. They
 * can also call bind on a view that is already inflated. bind looks up each required child in a
 * fixed order and throws on the first one it cannot find, so an instance it builds never holds a
 * null view. Every public method first consults the static $surgeonFlag and may return the result
 * of surgeon$dispatch instead of running its own body.
 */
package com.bririlin.chat_native.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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

public final class ChatCardAiResponseFileBinding implements ViewBinding {
  /**
   * Read at the start of each public method, which passes its own key ("1" to "4") to
   * InstrumentAPI.support. When that returns true, the call and its arguments go to
   * surgeon$dispatch and the method's normal logic is skipped.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ConstraintLayout downloadCl;

  @NonNull
  public final ConstraintLayout editCl;

  @NonNull
  public final ConstraintLayout fileCardCl;

  @NonNull
  public final ProgressBar fileProgress;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final LinearLayout loadingLl;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final TextView tvDownload;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvProgress;

  static {
    // Runs once, when the class is initialized, reporting a fixed integer to
    // ReportUtil.addClassCallTime.
    ReportUtil.addClassCallTime(437503101);
  }

  /**
   * Private, so the shown code creates instances only in bind, after every argument has passed its
   * null check.
   */
  private ChatCardAiResponseFileBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout contentLayout, @NonNull TextView descriptionTextView,
      @NonNull ConstraintLayout downloadCl, @NonNull ConstraintLayout editCl,
      @NonNull ConstraintLayout fileCardCl, @NonNull ProgressBar fileProgress,
      @NonNull ImageView iconImageView, @NonNull ImageView ivDownload, @NonNull ImageView ivEdit,
      @NonNull LinearLayout loadingLl, @NonNull TextView titleTextView,
      @NonNull TextView tvDownload, @NonNull TextView tvEdit, @NonNull TextView tvProgress) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.descriptionTextView = descriptionTextView;
    this.downloadCl = downloadCl;
    this.editCl = editCl;
    this.fileCardCl = fileCardCl;
    this.fileProgress = fileProgress;
    this.iconImageView = iconImageView;
    this.ivDownload = ivDownload;
    this.ivEdit = ivEdit;
    this.loadingLl = loadingLl;
    this.titleTextView = titleTextView;
    this.tvDownload = tvDownload;
    this.tvEdit = tvEdit;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Copied into a local so the support check and the dispatch both see the same reference.
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "1")) {
      return (LinearLayout)iSurgeon.surgeon$dispatch("1", new Object[]{this});
    }
    return rootLayout;
  }

  @NonNull
  public static ChatCardAiResponseFileBinding inflate(@NonNull LayoutInflater inflater) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "2")) {
      return (ChatCardAiResponseFileBinding)iSurgeon.surgeon$dispatch("2", new Object[]{inflater});
    }
    // Delegates with no parent and no attachment, so the root gets no layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatCardAiResponseFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "3")) {
      return (ChatCardAiResponseFileBinding)iSurgeon.surgeon$dispatch("3", new Object[]{inflater, parent, Boolean.valueOf(attachToParent)});
    }
    // Passes false even when attaching. The parent only supplies layout params here, while the
    // three-argument inflate with true would return the parent instead of the layout root that
    // bind needs.
    View root = inflater.inflate(R.layout.chat_card_ai_response_file, parent, false);
    // When attachToParent is true, parent must be non-null, or this call fails with a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatCardAiResponseFileBinding bind(@NonNull View rootView) {
    ISurgeon iSurgeon = $surgeonFlag;
    if (InstrumentAPI.support(iSurgeon, "4")) {
      return (ChatCardAiResponseFileBinding)iSurgeon.surgeon$dispatch("4", new Object[]{rootView});
    }
    // Breaks out with the id of the first required child that is missing.
    int id;
    missingId: {
      // Throws ClassCastException if rootView is not a LinearLayout, before any child lookup runs.
      LinearLayout contentLayout = (LinearLayout) rootView;

      // id is set before each lookup so that a break leaves it naming exactly the view that was
      // absent. Since the checks run in this order, only the first missing view is reported.
      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.download_cl;
      ConstraintLayout downloadCl = ViewBindings.findChildViewById(rootView, id);
      if (downloadCl == null) {
        break missingId;
      }

      id = R.id.edit_cl;
      ConstraintLayout editCl = ViewBindings.findChildViewById(rootView, id);
      if (editCl == null) {
        break missingId;
      }

      id = R.id.file_card_cl;
      ConstraintLayout fileCardCl = ViewBindings.findChildViewById(rootView, id);
      if (fileCardCl == null) {
        break missingId;
      }

      id = R.id.file_progress;
      ProgressBar fileProgress = ViewBindings.findChildViewById(rootView, id);
      if (fileProgress == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.loading_ll;
      LinearLayout loadingLl = ViewBindings.findChildViewById(rootView, id);
      if (loadingLl == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.tv_download;
      TextView tvDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvDownload == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      return new ChatCardAiResponseFileBinding((LinearLayout) rootView, contentLayout,
          descriptionTextView, downloadCl, editCl, fileCardCl, fileProgress, iconImageView,
          ivDownload, ivEdit, loadingLl, titleTextView, tvDownload, tvEdit, tvProgress);
    }
    // Reached only through a break. getResourceName yields the id's "package:type/name" form: if
    // description_text_view and download_cl are found but edit_cl is not, the message ends in
    // ":id/edit_cl".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
