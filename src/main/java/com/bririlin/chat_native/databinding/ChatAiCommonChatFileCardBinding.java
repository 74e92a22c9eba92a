/*
 * Gives typed access to the views of the chat_ai_common_chat_file_card layout. inflate adds that
 * layout's views into a required parent and then calls bind on that parent, so the parent itself
 * becomes the binding root. bind looks up each of nineteen child views by ID and builds the
 * binding only when all are found; otherwise it throws with the resource name of the first missing
 * ID. Every public method first checks the static ISurgeon hook, and when the hook accepts the
 * method's key, the method returns the dispatch result instead of running its own body.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.browser.R;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.chat_native.contentview.chatlist.chat_message_view.SuffixLoadingTextView;
import com.alrivik.chat_native.views.TopAlignedRoundedImageView;

public final class ChatAiCommonChatFileCardBinding implements ViewBinding {
  /**
   * Static hook read at the start of each public method. getRoot, inflate and bind use keys "1",
   * "2" and "3". When InstrumentAPI.support returns false for a key, the normal body runs.
   */
  private static transient ISurgeon $surgeonFlag;

  @NonNull
  private final View rootView;

  /**
   * Bound from R.id.ai_writer_file_card_cl, so the field name and the ID name differ.
   */
  @NonNull
  public final ConstraintLayout cardLayout;

  @NonNull
  public final View bgGradientView;

  @NonNull
  public final LinearLayout descriptionLayout;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ConstraintLayout editLayout;

  @NonNull
  public final ProgressBar fileProgress;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final TopAlignedRoundedImageView ivPreview;

  @NonNull
  public final ImageView ivReview;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final ConstraintLayout reviewLayout;

  @NonNull
  public final View splitView;

  @NonNull
  public final TextView tagTextView;

  @NonNull
  public final SuffixLoadingTextView titleTextView;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvReview;

  /**
   * Bound from R.id.vLineProgress, which is the last lookup in bind.
   */
  @NonNull
  public final ProgressBar lineProgress;

  static {
    // Runs once at class initialization and reports the class's use to ReportUtil under a fixed
    // numeric key.
    ReportUtil.addClassCallTime(582488653);
  }

  /**
   * Private, so bind is the only way to build an instance, and every field is set from a non-null
   * lookup result.
   */
  private ChatAiCommonChatFileCardBinding(@NonNull View rootView,
      @NonNull ConstraintLayout cardLayout, @NonNull View bgGradientView,
      @NonNull LinearLayout descriptionLayout, @NonNull TextView descriptionTextView,
      @NonNull ConstraintLayout editLayout, @NonNull ProgressBar fileProgress,
      @NonNull ImageView iconImageView, @NonNull ImageView ivEdit,
      @NonNull TopAlignedRoundedImageView ivPreview, @NonNull ImageView ivReview,
      @NonNull LinearLayout loadingLayout, @NonNull ConstraintLayout reviewLayout,
      @NonNull View splitView, @NonNull TextView tagTextView,
      @NonNull SuffixLoadingTextView titleTextView, @NonNull TextView tvEdit,
      @NonNull TextView tvProgress, @NonNull TextView tvReview, @NonNull ProgressBar lineProgress) {
    this.rootView = rootView;
    this.cardLayout = cardLayout;
    this.bgGradientView = bgGradientView;
    this.descriptionLayout = descriptionLayout;
    this.descriptionTextView = descriptionTextView;
    this.editLayout = editLayout;
    this.fileProgress = fileProgress;
    this.iconImageView = iconImageView;
    this.ivEdit = ivEdit;
    this.ivPreview = ivPreview;
    this.ivReview = ivReview;
    this.loadingLayout = loadingLayout;
    this.reviewLayout = reviewLayout;
    this.splitView = splitView;
    this.tagTextView = tagTextView;
    this.titleTextView = titleTextView;
    this.tvEdit = tvEdit;
    this.tvProgress = tvProgress;
    this.tvReview = tvReview;
    this.lineProgress = lineProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Copies the static hook into a local so the support check and the dispatch use the same
    // instance, even if the field changes between them.
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "1")) {
      return (View) surgeon.surgeon$dispatch("1", new Object[]{this});
    }
    // The same object for the life of the binding. For bindings made by inflate, it is the parent
    // that was passed in.
    return rootView;
  }

  @NonNull
  public static ChatAiCommonChatFileCardBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "2")) {
      return (ChatAiCommonChatFileCardBinding) surgeon.surgeon$dispatch("2", new Object[]{inflater, parent});
    }
    // The parent is mandatory because the layout is inflated straight into it. A null parent fails
    // here with the message "parent" rather than inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");}
    // Inflating with a non-null root and no attach flag attaches the inflated views to parent. The
    // returned view is ignored.
    inflater.inflate(R.layout.chat_ai_common_chat_file_card, parent);
    // bind receives the parent, so lookups search all of the parent's descendants. Views the
    // parent held before inflation can therefore also match an ID.
    return bind(parent);
  }

  @NonNull
  public static ChatAiCommonChatFileCardBinding bind(@NonNull View rootView) {
    ISurgeon surgeon = $surgeonFlag;
    if (InstrumentAPI.support(surgeon, "3")) {
      return (ChatAiCommonChatFileCardBinding) surgeon.surgeon$dispatch("3", new Object[]{rootView});
    }
    // id is assigned before each lookup so that, after a break, it still holds the ID that was not
    // found.
    int id;
    // Labelled block: each null result breaks out to the throw after it, and reaching the return
    // means all nineteen views were found. Example: if description_text_view is missing, lookups
    // stop at the fourth, id equals R.id.description_text_view, and the message names that
    // resource.
    missingId: {
      id = R.id.ai_writer_file_card_cl;
      // A view that has the ID but the wrong type fails the implicit generic cast with
      // ClassCastException; it does not take the null path.
      ConstraintLayout cardLayout = ViewBindings.findChildViewById(rootView, id);
      if (cardLayout == null) {
        break missingId;
      }

      id = R.id.bg_gradient_view;
      View bgGradientView = ViewBindings.findChildViewById(rootView, id);
      if (bgGradientView == null) {
        break missingId;
      }

      id = R.id.description_layout;
      LinearLayout descriptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (descriptionLayout == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.edit_cl;
      ConstraintLayout editLayout = ViewBindings.findChildViewById(rootView, id);
      if (editLayout == null) {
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

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      TopAlignedRoundedImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_review;
      ImageView ivReview = ViewBindings.findChildViewById(rootView, id);
      if (ivReview == null) {
        break missingId;
      }

      id = R.id.loading_ll;
      LinearLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.review_cl;
      ConstraintLayout reviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (reviewLayout == null) {
        break missingId;
      }

      id = R.id.split_view;
      View splitView = ViewBindings.findChildViewById(rootView, id);
      if (splitView == null) {
        break missingId;
      }

      id = R.id.tag_text_view;
      TextView tagTextView = ViewBindings.findChildViewById(rootView, id);
      if (tagTextView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      SuffixLoadingTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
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

      id = R.id.tv_review;
      TextView tvReview = ViewBindings.findChildViewById(rootView, id);
      if (tvReview == null) {
        break missingId;
      }

      id = R.id.vLineProgress;
      ProgressBar lineProgress = ViewBindings.findChildViewById(rootView, id);
      if (lineProgress == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The arguments must follow the constructor's
      // parameter order, because many share a type and a swap would still compile.
      return new ChatAiCommonChatFileCardBinding(rootView, cardLayout, bgGradientView,
          descriptionLayout, descriptionTextView, editLayout, fileProgress, iconImageView, ivEdit,
          ivPreview, ivReview, loadingLayout, reviewLayout, splitView, tagTextView, titleTextView,
          tvEdit, tvProgress, tvReview, lineProgress);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message. Only
    // the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
